// Replacement for the B4A runtime's ActivityWrapper: an activity's BALayout, its layouts, menu and title.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends ViewWrapper<BALayout> {
	private final BA ba;

	public ActivityWrapper(BA ba, String eventName) {
		this.ba = ba;
		setObject(ba.vg);
	}

	public void reinitializeForShell(BA ba, String eventName) {
	}

	/** Inflates res/layout/<name>.xml; a view's tag is its designer name: field _tag gets it, a click raises tag_click. */
	public void LoadLayout(String name, BA ba) throws Exception {
		Context c = ba.context;
		// B4A's LoadLayout reads .bal files made by its own designer from the assets, not Android
		// XML layout resources.
		View root = LayoutInflater.from(c).inflate(c.getResources().getIdentifier(name.toLowerCase(BA.cul), "layout", c.getPackageName()), getObject(), false);
		getObject().addView(root);
		bind(root, ba);
	}

	private static void bind(View view, final BA ba) throws Exception {
		if (view.getTag() instanceof String) {
			final String name = ((String) view.getTag()).toLowerCase(BA.cul);
			for (Field f : ba.activity.getClass().getFields())
				if (f.getName().equals("_" + name)) {
					ViewWrapper<?> w = (ViewWrapper<?>) f.getType().getDeclaredConstructor().newInstance();
					w.setObject(view);
					f.set(ba.activity, w);
				}
			view.setOnClickListener(v -> ba.raiseEvent(v, name + "_click"));
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				bind(((ViewGroup) view).getChildAt(i), ba);
	}

	public void AddMenuItem(String title, String eventName) {
		((B4AActivity) ba.activity).addMenuItem(new B4AMenuItem(title, null, eventName));
	}

	public int getNumberOfViews() {
		return getObject().getChildCount();
	}

	public void RemoveViewAt(int index) {
		getObject().removeViewAt(index);
	}

	public void setTitle(CharSequence title) {
		ba.activity.setTitle(title);
	}

	public void Invalidate() {
		getObject().invalidate();
	}

	public void Finish() {
		ba.activity.finish();
	}
}
