// Replacement for the B4A runtime's EditTextWrapper.
package anywheresoftware.b4a.objects;

import android.text.InputType;

public class EditTextWrapper extends TextViewWrapper<android.widget.EditText> {
	public final int INPUT_TYPE_NUMBERS = InputType.TYPE_CLASS_NUMBER;

	public void setInputType(int type) {
		getObject().setInputType(type);
	}
}
