// Replacement for the Reflection library: calls methods of Target by name.
package anywheresoftware.b4a.agraham.reflection;

import android.content.Context;

import anywheresoftware.b4a.BA;

public class Reflection {
	public Object Target;

	public Context GetContext(BA ba) {
		return BA.applicationContext;
	}

	public Object RunMethod(String method) throws Exception {
		return Target.getClass().getMethod(method).invoke(Target);
	}

	/** Calls a method that takes one argument, of the named type. */
	public Object RunMethod2(String method, String argument, String type) throws Exception {
		return Target.getClass().getMethod(method, Class.forName(type)).invoke(Target, argument);
	}
}
