/*
 * An Android activity for the screen titled "Delay". onCreate builds a BALayout and an activity BA
 * for each instance, and on the first create only a process-wide BA. It then raises
 * activity_create, which _activity_create handles by setting the title. isFirst stays true until
 * the first create finishes, so the event's argument tells the first launch from later ones.
 * onPause and onResume keep mostCurrent pointing at the live instance and tell processBA whether
 * the activity is paused.
 */
package Valdera.App;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

public class delay extends Activity {
	public static delay mostCurrent;
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
	 ActivityWrapper _activity;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "Valdera.App", "Valdera.App.delay");
			processBA.loadHtSubs(this.getClass());
		}
		mostCurrent = this;
		layout = new BALayout(this);
		setContentView(layout);
		activityBA = new BA(this, layout, processBA, "Valdera.App", "Valdera.App.delay");
        // The process context holds this activity's BA only weakly, so the static processBA does
        // not keep a finished activity alive.
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        BA.LogInfo("** Activity (delay) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
	}
    public static Class<?> getObject() {
		return delay.class;
	}
    @Override 
	public void onPause() {
		super.onPause();
        BA.LogInfo("** Activity (delay) Pause, UserClosed = " + isFinishing() + " **");
        processBA.setActivityPaused(true);
        mostCurrent = null;
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        processBA.setActivityPaused(false);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
// mostCurrent is assigned in onCreate before activity_create is raised, so it is set whenever this
// handler runs from there.
mostCurrent._activity.setTitle("Delay");
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
