/*
 * Hosts the app's main Android screen on top of the BA event runtime. Lifecycle callbacks create
 * one process-wide BA, wait for the first layout pass, and then raise script events such as
 * activity_create, activity_resume and activity_pause, which the underscore-prefixed static
 * methods below handle. Those handlers share static state with the mainservice module, chiefly the
 * comma-separated _server string, its timers and its GPS coordinates. An alert found in _server
 * shows either an acknowledge button or a random addition question answered with the digit
 * buttons. A correct answer calls _allok, which reports back over HTTP and clears the alert. A
 * settings screen saves checkbox choices to small files in the internal directory and can download
 * and launch an update package.
 */
package Valdera.App;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity{
	/**
	 * The instance currently in front, or null while paused. Static handlers reach every view
	 * through it, so they must only run while an instance is current.
	 */
	public static main mostCurrent;
	/**
	 * Set once WaitForLayout has seen a non-zero layout width. It stops further polling and keeps
	 * afterFirstLayout from running twice for one creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised; passed to that event as
	 * its first-time flag.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so each module's process globals are set up only once per
     * process, however many times the activity is recreated.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide event dispatcher, created on the first onCreate and reused by every later
	 * instance and by all static handlers.
	 */
	public static BA processBA;
	BA activityBA;
	 ActivityWrapper _activity;
     ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. A new instance finishes it in
     * onCreate so that only one copy stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cached answers to subExists, looked up on the first key event so later key presses skip the
     * lookup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Only the first creation in a process builds processBA and records the display density.
        // Later creations reuse both and instead close any stale instance that is still alive.
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "Valdera.App", "Valdera.App.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // Hooks run before mostCurrent is reassigned, so at this point they still see the old
        // instance state.
        processBA.runHook("oncreate", this, null);
		mostCurrent = this;
        // Clears the link to the previous activity-level BA. afterFirstLayout sets a fresh one
        // once the new layout has a size.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so the new WaitForLayout polls again even though an earlier instance already
		// finished its layout.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The first poll is posted only when startFromActivity returns true; afterwards
        // WaitForLayout re-posts itself until the layout has been measured.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a width. It then fixes the layout params to the
	 * measured size, so views added later are placed against a known size, and hands off to
	 * afterFirstLayout.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// Stops polling if the layout is already done or no instance is current, for example
			// after onPause cleared mostCurrent.
			if (afterFirstLayout || mostCurrent == null)
				return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Finishes creation once sizes are known: builds the activity BA and the activity wrapper,
	 * sets up globals, raises activity_create and then the first activity_resume. This is why
	 * onResume skips resume while activityBA is still null.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become current while this one waited for layout; the stale one
        // does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "Valdera.App", "Valdera.App.main");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this new activity will create.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "Valdera.App.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before the globals event runs, because _globals and
        // _activity_create use the static timers, TTS and Phone objects.
        initializeProcessGlobals();        
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may start another activity, and pausing clears mostCurrent, so resume is
		// raised only if this instance is still in front.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				// Called by reflection so the code still loads on platform levels without this
				// method; it rebuilds the menu with the items that activity_create added.
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
        }
	}
	/**
	 * Collects items from AddMenuItem; they are turned into real menu entries later in
	 * onCreateOptionsMenu.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
		try {
	        // The action bar home button is enabled only when an activity_actionbarhomeclick
	        // handler exists; onOptionsItemSelected forwards the home press to it.
	        if (processBA.subExists("activity_actionbarhomeclick")) {
				Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
					getClass().getMethod("getActionBar").invoke(this), true);
	        }
        } catch (Exception e) {
			e.printStackTrace();
		} 
        // A hook returning true takes over the menu completely, and the collected items are not
        // added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false when no items were collected tells the platform to show no menu.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// The event name is lower-cased, so the item added as "Settings" in _activity_create
			// raises settings_click, which _settings_click handles.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The event is raised only when a handler exists, so focus changes cost nothing otherwise.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
	/**
	 * Raises <eventName>_click with the item title as the sender and always reports the click as
	 * handled.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return main.class;
	}
    /**
     * Runs the activity_keypress handler. It is used directly for most keys and posted to the
     * handler for Back on newer platforms.
     */
    private class HandleKeyDelayed implements Runnable {
    	int keyCode;
		public void run() {
			runDirectly(keyCode);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result means the handler consumed the key. A false result for Back
			// closes the activity, and for any other key returns false so the default handling
			// runs.
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
            }
            return false;
		}
		
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
    		return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On JELLY_BEAN_MR2 and later, Back is always reported as handled at once and the
			// keypress handler runs in a later message. The finish decision in runDirectly
			// therefore happens after onKeyDown has returned.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.keyCode = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Same rule as keypress: a null or true result consumes the key, and only an explicit
			// false lets the default onKeyUp run.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it rather than the one that first
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
        }
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null if the activity is paused before afterFirstLayout ran; no pause event
        // is raised then.
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        // isFinishing is passed on as UserClosed: true when the activity is closing, false when it
        // is only going to the background.
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // With mostCurrent null, pending WaitForLayout and ResumeMessage runs do nothing until
        // onResume sets it again.
        mostCurrent = null;
        // Only an instance that is still alive is kept, so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Drops the reference so a destroyed instance is never finished again.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is posted rather than raised here, so it runs after onResume has returned and
        	// only if this instance is still current then.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// Skips the event if another instance took over or this one was paused again before
			// the message ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
        }
	/**
	 * Raises the globals event, which _globals handles; run on every creation, so view wrappers
	 * are new for each instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
        public void onRequestPermissionsResult(int requestCode,
                String permissions[], int[] grantResults) {
            Object[] o;
            // Only the first permission and its grant state are reported. An empty result is
            // passed on as an empty name and false.
            if (permissions.length > 0)
                o = new Object[] {permissions[0], grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            else
                o = new Object[] {"", false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
            
        }

public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.obejcts.TTS _tts1 = null;
public static anywheresoftware.b4a.phone.Phone _pmain = null;
/**
 * Music volume saved by _alert and restored by _allok after the acknowledgement has been spoken.
 */
public static int _musicvolume = 0;
/**
 * Fields of the last comma-split text: _alert reads index 1 and _update_click reads index 4.
 */
public static String[] _components = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _imok = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _cornerlogo = null;
public anywheresoftware.b4a.objects.EditTextWrapper _answer = null;
public anywheresoftware.b4a.objects.LabelWrapper _q = null;
/**
 * Operands of the current addition question, both in 1..8; the digit-button handlers compare the
 * typed answer to _a+_b.
 */
public static int _a = 0;
public static int _b = 0;
/**
 * Rotation in degrees of the spinner square drawn by _timer2_tick.
 */
public static int _angle = 0;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _lockapp = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _keepon = null;
public anywheresoftware.b4a.objects.ButtonWrapper _b1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _b2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _b3 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _b4 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _b5 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _b6 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _b7 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _b8 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _b9 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _b0 = null;
public static String _account = "";
public anywheresoftware.b4a.objects.LabelWrapper _accountlabel = null;
public anywheresoftware.b4a.objects.LabelWrapper _gpslocation = null;
public anywheresoftware.b4a.objects.LabelWrapper _waitinglabel = null;
public anywheresoftware.b4a.objects.LabelWrapper _spinner = null;
public static anywheresoftware.b4a.phone.Phone _p = null;
public static anywheresoftware.b4a.phone.PackageManagerWrapper _pm = null;
public static anywheresoftware.b4a.objects.Timer _timer2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _triggernormal = null;
public anywheresoftware.b4a.objects.ButtonWrapper _triggerskill = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _canvas1 = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _rect1 = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputils2service = null;
public Valdera.App.starter _starter = null;
public Valdera.App.register _register = null;
public Valdera.App.mainservice _mainservice = null;
public Valdera.App.spkr _spkr = null;
public Valdera.App.delay _delay = null;
/**
 * Runs every module's process-globals setup once per process, in a fixed order. A checked
 * exception is rethrown unchecked, so a failed setup stops creation.
 */
public static void initializeProcessGlobals() {
    if (processGlobalsRun == false) {
	    processGlobalsRun = true;
		try {
		        anywheresoftware.b4a.samples.httputils2.httputils2service._process_globals();
		main._process_globals();
		starter._process_globals();
		register._process_globals();
		mainservice._process_globals();
		spkr._process_globals();
		delay._process_globals();
		
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
/**
 * True while at least one of main, register or delay is in front, since each one's mostCurrent is
 * non-null only between resume and pause.
 */
public static boolean  isAnyActivityVisible() {
        boolean vis = false;
vis = vis | (main.mostCurrent != null);
vis = vis | (register.mostCurrent != null);
vis = vis | (delay.mostCurrent != null);
return vis;}
public static String  _activity_create(boolean _firsttime) throws Exception{
// TTS is static and outlives the activity, so it is initialized only on the first creation and
// reused afterwards.
if (!_tts1.IsInitialized()) { 
_tts1.Initialize(processBA,"TTS1");};
// A 20 by 20 dip square, from 225 to 245 across and 215 to 235 down, used as the rotating spinner
// mark.
mostCurrent._rect1.Initialize(anywheresoftware.b4a.keywords.Common.DipToCurrent(225),anywheresoftware.b4a.keywords.Common.DipToCurrent(215),anywheresoftware.b4a.keywords.Common.DipToCurrent(245),anywheresoftware.b4a.keywords.Common.DipToCurrent(235));
// A stored account is loaded into _account; without Account.dat the Register activity opens to
// create one.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Account.dat")) { 
_account = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Account.dat");
 }else {
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,"Register");
 };
anywheresoftware.b4a.keywords.Common.StartService(mostCurrent.activityBA,"MainService");
mostCurrent._activity.LoadLayout("First",mostCurrent.activityBA);
mostCurrent._activity.AddMenuItem("Settings","Settings");
// Ticks once per second, and each tick advances the spinner by 20 degrees.
_timer2.Initialize(processBA,"Timer2",1000);
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// The canvas must be created after LoadLayout so it draws on the activity that now holds the
// loaded views.
mostCurrent._canvas1.Initialize(mostCurrent._activity.getObject());
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// With Lock.dat set to "Yes", leaving the screen starts Main again. A missing file or any other
// value lets the pause go ahead.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Lock.dat")) { 
if ((anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Lock.dat")).equals("Yes")) { 
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,"Main");
 };
 };
return "";
}
public static String  _activity_resume() throws Exception{
// An alert still pending in the service's _server text is shown again on every resume, so it is
// not lost while the screen was hidden.
if (mostCurrent._mainservice._server.contains("Alert")==anywheresoftware.b4a.keywords.Common.True) { 
_alert(mostCurrent._mainservice._server);
 };
// Register opens again on resume as long as no account has been saved.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Account.dat")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,"Register");
 };
return "";
}
public static String  _alert(String _text) throws Exception{
// Acts only when neither the acknowledge button nor the question is visible, so a prompt already
// on screen is not rebuilt or given a new question.
if (mostCurrent._imok.getVisible()==anywheresoftware.b4a.keywords.Common.False && mostCurrent._q.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
_removeviews();
mostCurrent._activity.LoadLayout("First",mostCurrent.activityBA);
mostCurrent._spinner.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._waitinglabel.setVisible(anywheresoftware.b4a.keywords.Common.False);
// Volume is saved before anything is spoken so _allok can put it back afterwards.
_musicvolume = _p.GetVolume(_p.VOLUME_MUSIC);
// For example "Alert,Skilltest,5550101234 ,9 ," splits into fields where index 1 is "Skilltest",
// which selects the arithmetic question; any other second field shows the plain acknowledge
// button.
_components = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_text);
if (_components[1].contains("Skilltest")) { 
// Rnd takes the upper bound exclusively, so each operand is 1 to 8 and the sum is 2 to 16.
_a = anywheresoftware.b4a.keywords.Common.Rnd(1,9);
_b = anywheresoftware.b4a.keywords.Common.Rnd(1,9);
mostCurrent._q.setText(BA.NumberToString(_a)+" + "+BA.NumberToString(_b));
mostCurrent._imok.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._answer.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._q.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._answer.setInputType(mostCurrent._answer.INPUT_TYPE_NUMBERS);
mostCurrent._answer.setText("");
_tts1.Speak("How much is "+BA.NumberToString(_a)+"plus "+BA.NumberToString(_b),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._b0.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._b1.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._b2.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._b3.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._b4.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._b5.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._b6.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._b7.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._b8.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._b9.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._q.setText("");
mostCurrent._answer.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._imok.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
 };
return "";
}
/**
 * Acknowledges the current alert. It stops the service's alert timers and resets _server to a
 * value with no "Alert", hides the prompt, speaks a confirmation and sends the acknowledgement.
 * After speech ends it restores the volume and restarts the timers.
 */
public static String  _allok() throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _download = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
mostCurrent._mainservice._timetorespond.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// "Null, , , ,1" holds no "Alert", so the checks in _activity_resume and _cancel_click stop
// showing the prompt again.
mostCurrent._mainservice._server = "Null, , , ,1";
mostCurrent._imok.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._mainservice._alerttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._answer.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._q.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._waitinglabel.setVisible(anywheresoftware.b4a.keywords.Common.True);
_p.SetVolume(_p.VOLUME_MUSIC,13,anywheresoftware.b4a.keywords.Common.False);
_tts1.Speak("Alert acknowledged.  Thank you!",anywheresoftware.b4a.keywords.Common.False);
_download = new anywheresoftware.b4a.samples.httputils2.httpjob();
_download._initialize(processBA,"Job1",main.getObject());
// Account and the service's latitude and longitude are URL-encoded as UTF-8. The reply arrives in
// _jobdone as Job1 and is shown in _label1.
_download._download("https://service.example/AgeCareAck.php?Account="+java.net.URLEncoder.encode(_account,"UTF-8")+"&GPS="+java.net.URLEncoder.encode(mostCurrent._mainservice._la,"UTF-8")+","+java.net.URLEncoder.encode(mostCurrent._mainservice._lo,"UTF-8"));
mostCurrent._b0.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._b1.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._b2.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._b3.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._b4.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._b5.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._b6.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._b7.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._b8.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._b9.setVisible(anywheresoftware.b4a.keywords.Common.False);
// wait until the text-to-speech engine has finished speaking
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.setObject(_tts1.getObject());
while (BA.ObjectToBoolean(_jo.RunMethod("isSpeaking",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))) {
anywheresoftware.b4a.keywords.Common.DoEvents();
 }
;
// Restored only after speech has finished, so the confirmation plays at level 13 and the earlier
// music volume returns afterwards.
_p.SetVolume(_p.VOLUME_MUSIC,_musicvolume,anywheresoftware.b4a.keywords.Common.False);
mostCurrent._mainservice._timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._canvas1.Initialize(mostCurrent._activity.getObject());
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Each digit button appends its digit and then runs the same check. For example, with 6+7 the
 * first "1" gives 1, which is neither under 10 nor above 9 for a two-digit sum, so nothing
 * happens; then "3" makes 13 and _allok runs.
 */
public static String  _b0_click() throws Exception{
mostCurrent._answer.setText(mostCurrent._answer.getText()+"0");
// one-digit sums are checked at once, two-digit sums once two digits are entered
if ((_a+_b)<10) { 
// With 4+3, typing "5" gives 5, which differs from 7, so _wrong runs and later empties the field
// for another try.
if ((int)(Double.parseDouble(mostCurrent._answer.getText()))!=_a+_b) { 
_wrong();
 }else {
_allok();
 };
 }else if((int)(Double.parseDouble(mostCurrent._answer.getText()))>9) { 
if ((int)(Double.parseDouble(mostCurrent._answer.getText()))==_a+_b) { 
_allok();
 }else {
_wrong();
 };
 };
return "";
}
public static String  _b1_click() throws Exception{
mostCurrent._answer.setText(mostCurrent._answer.getText()+"1");
if ((_a+_b)<10) { 
if ((int)(Double.parseDouble(mostCurrent._answer.getText()))!=_a+_b) { 
_wrong();
 }else {
_allok();
 };
 }else if((int)(Double.parseDouble(mostCurrent._answer.getText()))>9) { 
if ((int)(Double.parseDouble(mostCurrent._answer.getText()))==_a+_b) { 
_allok();
 }else {
_wrong();
 };
 };
return "";
}
public static String  _b2_click() throws Exception{
mostCurrent._answer.setText(mostCurrent._answer.getText()+"2");
if ((_a+_b)<10) { 
if ((int)(Double.parseDouble(mostCurrent._answer.getText()))!=_a+_b) { 
_wrong();
 }else {
_allok();
 };
 }else if((int)(Double.parseDouble(mostCurrent._answer.getText()))>9) { 
if ((int)(Double.parseDouble(mostCurrent._answer.getText()))==_a+_b) { 
_allok();
 }else {
_wrong();
 };
 };
return "";
}
public static String  _b3_click() throws Exception{
mostCurrent._answer.setText(mostCurrent._answer.getText()+"3");
if ((_a+_b)<10) { 
if ((int)(Double.parseDouble(mostCurrent._answer.getText()))!=_a+_b) { 
_wrong();
 }else {
_allok();
 };
 }else if((int)(Double.parseDouble(mostCurrent._answer.getText()))>9) { 
if ((int)(Double.parseDouble(mostCurrent._answer.getText()))==_a+_b) { 
_allok();
 }else {
_wrong();
 };
 };
return "";
}
public static String  _b4_click() throws Exception{
mostCurrent._answer.setText(mostCurrent._answer.getText()+"4");
if ((_a+_b)<10) { 
if ((int)(Double.parseDouble(mostCurrent._answer.getText()))!=_a+_b) { 
_wrong();
 }else {
_allok();
 };
 }else if((int)(Double.parseDouble(mostCurrent._answer.getText()))>9) { 
if ((int)(Double.parseDouble(mostCurrent._answer.getText()))==_a+_b) { 
_allok();
 }else {
_wrong();
 };
 };
return "";
}
public static String  _b5_click() throws Exception{
mostCurrent._answer.setText(mostCurrent._answer.getText()+"5");
if ((_a+_b)<10) { 
if ((int)(Double.parseDouble(mostCurrent._answer.getText()))!=_a+_b) { 
_wrong();
 }else {
_allok();
 };
 }else if((int)(Double.parseDouble(mostCurrent._answer.getText()))>9) { 
if ((int)(Double.parseDouble(mostCurrent._answer.getText()))==_a+_b) { 
_allok();
 }else {
_wrong();
 };
 };
return "";
}
public static String  _b6_click() throws Exception{
mostCurrent._answer.setText(mostCurrent._answer.getText()+"6");
if ((_a+_b)<10) { 
if ((int)(Double.parseDouble(mostCurrent._answer.getText()))!=_a+_b) { 
_wrong();
 }else {
_allok();
 };
 }else if((int)(Double.parseDouble(mostCurrent._answer.getText()))>9) { 
if ((int)(Double.parseDouble(mostCurrent._answer.getText()))==_a+_b) { 
_allok();
 }else {
_wrong();
 };
 };
return "";
}
public static String  _b7_click() throws Exception{
mostCurrent._answer.setText(mostCurrent._answer.getText()+"7");
if ((_a+_b)<10) { 
if ((int)(Double.parseDouble(mostCurrent._answer.getText()))!=_a+_b) { 
_wrong();
 }else {
_allok();
 };
 }else if((int)(Double.parseDouble(mostCurrent._answer.getText()))>9) { 
if ((int)(Double.parseDouble(mostCurrent._answer.getText()))==_a+_b) { 
_allok();
 }else {
_wrong();
 };
 };
return "";
}
public static String  _b8_click() throws Exception{
mostCurrent._answer.setText(mostCurrent._answer.getText()+"8");
if ((_a+_b)<10) { 
if ((int)(Double.parseDouble(mostCurrent._answer.getText()))!=_a+_b) { 
_wrong();
 }else {
_allok();
 };
 }else if((int)(Double.parseDouble(mostCurrent._answer.getText()))>9) { 
if ((int)(Double.parseDouble(mostCurrent._answer.getText()))==_a+_b) { 
_allok();
 }else {
_wrong();
 };
 };
return "";
}
public static String  _b9_click() throws Exception{
mostCurrent._answer.setText(mostCurrent._answer.getText()+"9");
if ((_a+_b)<10) { 
if ((int)(Double.parseDouble(mostCurrent._answer.getText()))!=_a+_b) { 
_wrong();
 }else {
_allok();
 };
 }else if((int)(Double.parseDouble(mostCurrent._answer.getText()))>9) { 
if ((int)(Double.parseDouble(mostCurrent._answer.getText()))==_a+_b) { 
_allok();
 }else {
_wrong();
 };
 };
return "";
}
/**
 * Rebuilds the main screen from settings. It creates a new canvas on the reloaded views, restarts
 * the spinner and shows any alert that is still pending.
 */
public static String  _cancel_click() throws Exception{
_removeviews();
mostCurrent._activity.LoadLayout("First",mostCurrent.activityBA);
mostCurrent._canvas1.Initialize(mostCurrent._activity.getObject());
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (mostCurrent._mainservice._server.contains("Alert")==anywheresoftware.b4a.keywords.Common.True) { 
_alert(mostCurrent._mainservice._server);
 };
return "";
}
public static String  _changeaccount_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,"Register");
return "";
}
public static String  _cornerlogo_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,new anywheresoftware.b4a.phone.Phone.PhoneIntents().OpenBrowser("http://www.service.example/AccountConfig.php"));
return "";
}
public static String  _delaysetting_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,"Delay");
return "";
}
/**
 * Runs on every creation. It resets the question operands and gives the new instance fresh view
 * wrappers, which LoadLayout then binds to views by name.
 */
public static String  _globals() throws Exception{
_a = 0;
_b = 0;
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._imok = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cornerlogo = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._answer = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._q = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lockapp = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._keepon = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._b1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._b2 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._b3 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._b4 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._b5 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._b6 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._b7 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._b8 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._b9 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._b0 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._accountlabel = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._gpslocation = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._waitinglabel = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._spinner = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._triggernormal = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._triggerskill = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._canvas1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
mostCurrent._rect1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
return "";
}
public static String  _imok_click() throws Exception{
_allok();
return "";
}
/**
 * Job1 is the acknowledgement, whose reply text goes into _label1. Job2 is the update download,
 * which is written to ValdeRa.apk in the external Download folder and opened with the
 * package-archive MIME type. Any failure hides the progress dialog and shows the error as a toast.
 */
public static String  _jobdone(anywheresoftware.b4a.samples.httputils2.httpjob _job) throws Exception{
 anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
 anywheresoftware.b4a.objects.IntentWrapper _pa = null;
if (_job._success) { 
switch (BA.switchObjectToInt(_job._jobname,"Job1","Job2")) {
case 0: {
mostCurrent._label1.setText(_job._getstring());
 break; }
case 1: {
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/Download/","ValdeRa.apk",anywheresoftware.b4a.keywords.Common.False);
try {
// The output stream is closed in finally, so the file handle is released even if the copy throws.
anywheresoftware.b4a.keywords.Common.File.Copy2(_job._getinputstream().getObject(),_out.getObject());
} finally {
_out.Close();
}
_pa = new anywheresoftware.b4a.objects.IntentWrapper();
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
_pa.Initialize(_pa.ACTION_VIEW,"file://"+anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/Download/","ValdeRa.apk"));
_pa.SetType("application/vnd.android.package-archive");
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,_pa.getObject());
 break; }
}
;
 }else {
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Error: "+_job._errormessage,anywheresoftware.b4a.keywords.Common.True);
 };
// Released in every case, success or failure, once the result has been used.
_job._release();
return "";
}
/**
 * Saves the checkbox state as "Yes" or "No" in Keepon.dat; _settings_click reads it back when the
 * settings screen opens.
 */
public static String  _keepon_click() throws Exception{
if (mostCurrent._keepon.getChecked()) { 
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Keepon.dat","Yes");
 }else {
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Keepon.dat","No");
 };
return "";
}
/**
 * Saves the checkbox state as "Yes" or "No" in Lock.dat; _activity_pause and _settings_click both
 * read it.
 */
public static String  _lockapp_click() throws Exception{
if (mostCurrent._lockapp.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Lock.dat","Yes");
 }else {
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Lock.dat","No");
 };
return "";
}
/**
 * Creates the static objects that persist across activity instances; called once per process
 * through initializeProcessGlobals.
 */
public static String  _process_globals() throws Exception{
_tts1 = new anywheresoftware.b4a.obejcts.TTS();
_pmain = new anywheresoftware.b4a.phone.Phone();
_musicvolume = 0;
_components = new String[0];
_angle = 0;
_account = "";
_p = new anywheresoftware.b4a.phone.Phone();
_pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
_timer2 = new anywheresoftware.b4a.objects.Timer();
return "";
}
public static String  _removeviews() throws Exception{
int _i = 0;
// Removes from the last index down, so removing a view never shifts the index of one still waiting
// to be removed.
_i = mostCurrent._activity.getNumberOfViews()-1;
while (_i>=0) {
mostCurrent._activity.RemoveViewAt(_i);
_i = _i-1;
}
;
return "";
}
public static String  _screendim() throws Exception{
_pmain.SetScreenBrightness(processBA,0.05f);
return "";
}
/**
 * Replaces the main views with the Settings layout, with the installed version code in the title.
 * It stops the spinner, blanks the last spinner mark in white, and fills the labels and checkboxes
 * from saved state.
 */
public static String  _settings_click() throws Exception{
_removeviews();
mostCurrent._activity.LoadLayout("Settings",mostCurrent.activityBA);
mostCurrent._activity.setTitle("Settings - ValdeRa v."+BA.NumberToString(_pm.GetVersionCode("Valdera.App")));
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._canvas1.DrawRectRotated(mostCurrent._rect1.getObject(),anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.True,2,_angle);
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Account.dat")) { 
// The account is reloaded from file only when the value in memory is shorter than 3 characters.
if (_account.length()<3) { 
_account = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Account.dat");
 };};
mostCurrent._accountlabel.setText("Account: "+_account);
mostCurrent._gpslocation.setText(mostCurrent._mainservice._la+","+mostCurrent._mainservice._lo);
// When a settings file is missing, its checkbox keeps whatever state the layout gave it.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Lock.dat")) { 
if ((anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Lock.dat")).equals("Yes")) { 
mostCurrent._lockapp.setChecked(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._lockapp.setChecked(anywheresoftware.b4a.keywords.Common.False);
 };
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Keepon.dat")) { 
if ((anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Keepon.dat")).equals("Yes")) { 
mostCurrent._keepon.setChecked(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._keepon.setChecked(anywheresoftware.b4a.keywords.Common.False);
 };
 };
return "";
}
public static String  _startup() throws Exception{
mostCurrent._imok.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._answer.setVisible(anywheresoftware.b4a.keywords.Common.False);
if (!mostCurrent._mainservice._gps1.getGPSEnabled()) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Please enable the GPS device.",anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Erases the previous mark by drawing it in white, advances 20 degrees and draws it again in blue.
 * Going 0, 20, ..., 340 and then 360, which is over 358, wraps back to 0, giving 18 positions.
 */
public static String  _timer2_tick() throws Exception{
mostCurrent._canvas1.DrawRectRotated(mostCurrent._rect1.getObject(),anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.True,2,_angle);
_angle = _angle+20;
if (_angle>358) { 
_angle = 0;
 };
mostCurrent._canvas1.DrawRectRotated(mostCurrent._rect1.getObject(),anywheresoftware.b4a.keywords.Common.Colors.Blue,anywheresoftware.b4a.keywords.Common.True,2,_angle);
// Invalidate makes the activity redraw so the new canvas drawing is shown.
mostCurrent._activity.Invalidate();
return "";
}
/**
 * Starts a test alert by hand: rebuilds the main screen, starts the service's alert timer, sets
 * music volume to maximum and passes a literal alert text to _alert. Its second field is empty, so
 * the acknowledge button is shown.
 */
public static String  _triggernormal_click() throws Exception{
_removeviews();
mostCurrent._activity.LoadLayout("First",mostCurrent.activityBA);
mostCurrent._activity.setTitle("ValdeRa v."+BA.NumberToString(_pm.GetVersionCode("Valdera.App")));
mostCurrent._mainservice._alerttimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_pmain.SetVolume(_pmain.VOLUME_MUSIC,_pmain.GetMaxVolume(_pmain.VOLUME_MUSIC),anywheresoftware.b4a.keywords.Common.False);
_alert("Alert,,5550101234 ,9 ,");
return "";
}
/**
 * Same as the normal trigger, but the second field is "Skilltest", so _alert asks the addition
 * question.
 */
public static String  _triggerskill_click() throws Exception{
_removeviews();
mostCurrent._activity.LoadLayout("First",mostCurrent.activityBA);
mostCurrent._activity.setTitle("ValdeRa v."+BA.NumberToString(_pm.GetVersionCode("Valdera.App")));
mostCurrent._mainservice._alerttimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_pmain.SetVolume(_pmain.VOLUME_MUSIC,_pmain.GetMaxVolume(_pmain.VOLUME_MUSIC),anywheresoftware.b4a.keywords.Common.False);
_alert("Alert,Skilltest,5550101234 ,9 ,");
return "";
}
public static String  _update_click() throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _download = null;
int _response = 0;
// The split is taken before timer1_tick runs, so the version check uses _server as it was before
// this call. After _allok it is "Null, , , ,1", so field 4 is "1" and an update is offered only
// below version code 1.
_components = anywheresoftware.b4a.keywords.Common.Regex.Split(",",mostCurrent._mainservice._server);
anywheresoftware.b4a.keywords.Common.CallSubNew(mostCurrent.activityBA,mostCurrent._mainservice.getObject(),"timer1_tick");
if (Double.parseDouble(_components[4])>_pm.GetVersionCode("Valdera.App")) { 
_response = anywheresoftware.b4a.keywords.Common.Msgbox2("Download new code","version "+_components[4],"OK","Cancel","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
// The download starts only after OK. The progress dialog is hidden again in _jobdone when Job2
// ends, whether it succeeded or failed.
if (_response==anywheresoftware.b4a.keywords.Common.DialogResponse.OK) { 
anywheresoftware.b4a.keywords.Common.Msgbox("Make sure you restart the ValdeRa app after the update!","Important!",mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,"Fetching file...");
_download = new anywheresoftware.b4a.samples.httputils2.httpjob();
_download._initialize(processBA,"Job2",main.getObject());
_download._download("https://www.service.example/ValdeRa.apk");
 };
 }else {
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.Msgbox("You are already at the most current version of this app","version",mostCurrent.activityBA);
 };
return "";
}
public static String  _vr_result(boolean _success,anywheresoftware.b4a.objects.collections.List _results) throws Exception{
return "";
}
public static String  _wrong() throws Exception{
long _time1 = 0L;
// Unlike _allok, this method leaves the music volume at 13 when it returns.
_p.SetVolume(_p.VOLUME_MUSIC,13,anywheresoftware.b4a.keywords.Common.False);
_tts1.Speak("That is incorrect. Please try again!",anywheresoftware.b4a.keywords.Common.False);
// keep the UI responsive for about two seconds before clearing the answer
_time1 = anywheresoftware.b4a.keywords.Common.DateTime.getNow()+2000L;
while (anywheresoftware.b4a.keywords.Common.DateTime.getNow()<_time1) { 
anywheresoftware.b4a.keywords.Common.DoEvents();
 }
;
mostCurrent._answer.setText("");
return "";
}
}
