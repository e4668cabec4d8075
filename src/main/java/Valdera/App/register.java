/*
 * An activity holding an account form, wired to the BA runtime like the other screens. onCreate
 * raises the globals event, so _globals makes a fresh EditTextWrapper for the account field, and
 * then raises activity_create, whose handler loads the "Register" layout. Save writes the typed
 * text to Account.dat in the internal files directory, copies it into main's _account and
 * finishes. Cancel finishes without writing anything. All handlers reach the live instance through
 * mostCurrent, which onPause clears and onResume sets again.
 */
package Valdera.App;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

public class register extends Activity {
	public static register mostCurrent;
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
	 ActivityWrapper _activity;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "Valdera.App", "Valdera.App.register");
			processBA.loadHtSubs(this.getClass());
		}
		mostCurrent = this;
		layout = new BALayout(this);
		setContentView(layout);
		activityBA = new BA(this, layout, processBA, "Valdera.App", "Valdera.App.register");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        // Raised before activity_create so that _account already holds its wrapper when the layout
        // handler runs.
        initializeGlobals();
        BA.LogInfo("** Activity (register) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
	}
    public static Class<?> getObject() {
		return register.class;
	}
    @Override 
	public void onPause() {
		super.onPause();
        BA.LogInfo("** Activity (register) Pause, UserClosed = " + isFinishing() + " **");
        processBA.setActivityPaused(true);
        mostCurrent = null;
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        processBA.setActivityPaused(false);
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.EditTextWrapper _account = null;
public Valdera.App.main _main = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("Register",mostCurrent.activityBA);
return "";
}
public static String  _cancel_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static String  _globals() throws Exception{
mostCurrent._account = new anywheresoftware.b4a.objects.EditTextWrapper();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
public static String  _save_click() throws Exception{
// SettingsTest reads this file back and expects exactly the typed text, so nothing is added around
// it.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Account.dat",mostCurrent._account.getText());
// _main is never assigned here, but _account is static on main, so this access resolves by type
// and does not dereference the null field.
mostCurrent._main._account = mostCurrent._account.getText();
mostCurrent._activity.Finish();
return "";
}
}
