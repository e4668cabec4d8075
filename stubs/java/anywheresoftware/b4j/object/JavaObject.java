// Replacement for the JavaObject library: calls a method of the wrapped object by name.
package anywheresoftware.b4j.object;

import java.lang.reflect.Method;

import anywheresoftware.b4a.AbsObjectWrapper;

public class JavaObject extends AbsObjectWrapper<Object> {
	public Object RunMethod(String method, Object[] arguments) throws Exception {
		int count = arguments == null ? 0 : arguments.length;
		for (Method m : getObject().getClass().getMethods())
			if (m.getName().equals(method) && m.getParameterTypes().length == count)
				return m.invoke(getObject(), arguments);
		throw new NoSuchMethodException(method);
	}
}
