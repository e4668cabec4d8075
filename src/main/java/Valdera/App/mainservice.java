/*
 * Runs a foreground service that polls a remote server every two minutes with the stored account
 * name. When the reply contains "Alert", it stops polling, beeps every two seconds, raises the
 * volume, wakes the screen, shows the main activity and starts a countdown taken from the reply.
 * When the countdown expires, it speaks a message and dials a number from the reply. The Android
 * lifecycle callbacks feed the shared processBA, which dispatches named events such as
 * service_create, service_start and timer ticks to the static underscore methods. Those handlers
 * share the static timers, GPS, wake state and last reply, which _process_globals must create
 * first.
 */
package Valdera.App;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class mainservice extends Service {

	/**
	 * Forwards any broadcast it receives to this service, packing the original intent as an extra
	 * so handleStart can hand it to service_start.
	 */
	public static class mainservice_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			android.content.Intent in = new android.content.Intent(context, mainservice.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy; the static handlers reach _service and the other
     * module references through it, so they assume a live instance.
     */
    static mainservice mostCurrent;
	/**
	 * Static, so it outlives a single service instance; a recreated service reuses it and skips
	 * the one-time setup below.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return mainservice.class;
	}
	@SuppressWarnings("deprecation")
    @Override
	public void onCreate() {
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this, null, null, "Valdera.App", "Valdera.App.mainservice");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Runs initializeProcessGlobals on the package's main class by reflection; any
                // failure is rethrown unchecked rather than letting the service run with uncreated
                // globals.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Registers this class's methods so raiseEvent and the htSubs lookup in handleStart
            // can find handlers by lowercase name.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "Valdera.App.mainservice", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When this returns false, service_create is not raised here but deferred into the
        // waitForLayout runnable set in onStartCommand.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("** Service (mainservice) Create **");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
	}
		/**
		 * Older start path, passed to onStartCommand with zero flags and start id.
		 */
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the starter is ready the start event runs now; otherwise the runnable captures this
    	// intent and later raises both create and start in order.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
            handleStart(intent);
        }
        else {
            ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (mainservice) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                }};
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky, so the system does not recreate the service by itself; restarting relies on
		// the alarm set in _service_destroy.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (mainservice) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// Picks the handler signature by its parameter count; a null intent still passes an
    		// uninitialized wrapper, and a forwarded broadcast is unwrapped from the extra.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			if (intent != null) {
                    if (intent.hasExtra("b4a_internal_intent"))
                        iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
                    else
                        iw.setObject(intent);
    			}
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
	@Override
	public void onDestroy() {
        BA.LogInfo("** Service (mainservice) Destroy **");
		// Raised before service and mostCurrent are cleared so the destroy handler can still use
		// them.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.audio.Beeper _alertbeep = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputils2service = null;
public static anywheresoftware.b4a.objects.Timer _timer1 = null;
public static anywheresoftware.b4a.gps.GPS _gps1 = null;
public static anywheresoftware.b4a.objects.Timer _alerttimer = null;
public static anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
/**
 * Last successful server reply; a failed job leaves the previous value.
 */
public static String _server = "";
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _wake = null;
public static anywheresoftware.b4a.phone.Phone.PhoneId _phoneid = null;
public static anywheresoftware.b4a.phone.PhoneEvents _pe = null;
/**
 * Read from Account.dat on each poll and sent URL-encoded; stays empty until that file exists.
 */
public static String _account = "";
public static String _la = "";
public static String _lo = "";
public static boolean _screenstatus = false;
public static boolean _scron = false;
/**
 * Polls since the last forced screen wake; reset after it passes 20.
 */
public static int _pollcount = 0;
public static anywheresoftware.b4a.objects.Timer _timetorespond = null;
public Valdera.App.main _main = null;
public Valdera.App.starter _starter = null;
public Valdera.App.register _register = null;
public Valdera.App.spkr _spkr = null;
public Valdera.App.delay _delay = null;
public static String  _activity_permissionresult(String _permission,boolean _result) throws Exception{
// Once fine location is granted, restarts GPS with 6000 ms minimum time and no minimum distance.
if ((_permission).equals(_rp.PERMISSION_ACCESS_FINE_LOCATION) && _result) { 
_gps1.Start(processBA,6000,0);};
return "";
}
/**
 * Fires every 2000 ms while the alert is active, using the 900/500 settings from _service_create.
 */
public static String  _alerttimer_tick() throws Exception{
_alertbeep.Beep();
return "";
}
public static String  _gps_locationchanged(anywheresoftware.b4a.gps.LocationWrapper _location1) throws Exception{
_la = BA.NumberToString(_location1.getLatitude());
_lo = BA.NumberToString(_location1.getLongitude());
return "";
}
public static boolean  _isscreenon() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _ref = null;
_ref = new anywheresoftware.b4a.agraham.reflection.Reflection();
// Walks context, then the "power" system service, then isScreenOn, all by reflection.
_ref.Target = _ref.GetContext(processBA);
_ref.Target = _ref.RunMethod2("getSystemService","power","java.lang.String");
return BA.ObjectToBoolean(_ref.RunMethod("isScreenOn"));
}
public static String  _jobdone(anywheresoftware.b4a.samples.httputils2.httpjob _j) throws Exception{
// Only successful jobs are handled; the job is released either way.
if (_j._success) { 
_server = _j._getstring();
// Matches "Alert" anywhere in the reply. Disabling timer1 stops further polls until service_start
// runs again.
if (_j._getstring().contains("Alert")) { 
anywheresoftware.b4a.keywords.Common.DoEvents();
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_alerttimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._main._pmain.SetVolume(mostCurrent._main._pmain.VOLUME_MUSIC,mostCurrent._main._pmain.GetMaxVolume(mostCurrent._main._pmain.VOLUME_MUSIC),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._register.getObject(),"Cancel_Click");
_screenon();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,mostCurrent._main.getObject());
// For example, a reply "Alert,x,5551234,30" gives components[2] = "5551234", dialed later, and
// components[3] = "30", a 30000 ms countdown. With fewer than four fields or a non-numeric fourth
// field, the next line throws.
mostCurrent._main._components = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_j._getstring());
// the fourth field is the response time in seconds
_timetorespond.Initialize(processBA,"TimeToRespond",(long)(Double.parseDouble(mostCurrent._main._components[3])*1000.0));
_timetorespond.setEnabled(anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mostCurrent._main.getObject(),"Alert",_j._getstring());
};
};
_j._release();
return "";
}
public static String  _makecall(String _num) throws Exception{
anywheresoftware.b4a.phone.Phone.PhoneCalls _pcall = null;
// Starts the Spkr service before launching the dial intent returned by Call.
anywheresoftware.b4a.keywords.Common.StartService(processBA,"Spkr");
_pcall = new anywheresoftware.b4a.phone.Phone.PhoneCalls();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,_pcall.Call(_num));
return "";
}
public static String  _pe_screenoff(anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
_screenstatus = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,"Main");
return "";
}
public static String  _pe_screenon(anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
_screenstatus = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Creates every shared object and resets counters and strings; it must run before any handler,
 * which initializeProcessGlobals in onCreate ensures.
 */
public static String  _process_globals() throws Exception{
_alertbeep = new anywheresoftware.b4a.audio.Beeper();
_timer1 = new anywheresoftware.b4a.objects.Timer();
_gps1 = new anywheresoftware.b4a.gps.GPS();
_alerttimer = new anywheresoftware.b4a.objects.Timer();
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
_server = "";
_wake = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
_phoneid = new anywheresoftware.b4a.phone.Phone.PhoneId();
_pe = new anywheresoftware.b4a.phone.PhoneEvents();
_account = "";
_la = "";
_lo = "";
_screenstatus = false;
_scron = false;
_pollcount = 0;
_timetorespond = new anywheresoftware.b4a.objects.Timer();
return "";
}
public static String  _screenon() throws Exception{
// Drops any held keep-alive and takes a fresh one. This is how alerts and every 21st poll wake the
// screen.
_wake.ReleaseKeepAlive();
_wake.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _service_create() throws Exception{
anywheresoftware.b4a.objects.NotificationWrapper _n = null;
_gps1.Initialize("GPS");
// Asks for updates at least 10000 ms and 5 m apart before permission is requested;
// _activity_permissionresult restarts GPS when it is granted.
_gps1.Start(processBA,10000,5);
_rp.CheckAndRequest(processBA,_rp.PERMISSION_ACCESS_FINE_LOCATION);
_n = new anywheresoftware.b4a.objects.NotificationWrapper();
_n.Initialize();
_n.setIcon("icon");
_n.SetInfo(processBA,"Care Check","monitor-service.example",mostCurrent._main.getObject());
_n.setOnGoingEvent(anywheresoftware.b4a.keywords.Common.True);
_n.setSound(anywheresoftware.b4a.keywords.Common.False);
_n.setVibrate(anywheresoftware.b4a.keywords.Common.False);
_n.setLight(anywheresoftware.b4a.keywords.Common.False);
// Id 1 with an ongoing, silent notification that opens the main activity keeps the service in the
// foreground.
mostCurrent._service.StartForeground(1,_n.getObject());
// The partial lock keeps the CPU running so the poll timer fires while the screen is off.
_wake.PartialLock(processBA);
_alertbeep.Initialize(900,500);
// Events prefixed "PE" reach _pe_screenon and _pe_screenoff, which track _screenstatus.
_pe.InitializeWithPhoneState(processBA,"PE",_phoneid);
return "";
}
public static String  _service_destroy() throws Exception{
// restart this service five seconds after it was destroyed
anywheresoftware.b4a.keywords.Common.StartServiceAtExact(processBA,getObject(),anywheresoftware.b4a.keywords.Common.DateTime.getNow()+5000,anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// 2*60*1000 = 120000 ms between polls; the alert timer is prepared here but left disabled until
// _jobdone enables it.
_timer1.Initialize(processBA,"Timer1",2*60*1000);
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_alerttimer.Initialize(processBA,"AlertTimer",2000);
_alerttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"startup");
// Polls at once instead of waiting the first two minutes.
_timer1_tick();
return "";
}
public static String  _timer1_tick() throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _r = null;
// The count goes 1..21; on the 21st tick it resets to 0 and the screen is woken, about every 42
// minutes.
_pollcount = _pollcount+1;
// Released on every tick, so keep-alive persists only if the file check below reacquires it.
_wake.ReleaseKeepAlive();
if (_pollcount>20) { 
_pollcount = 0;
_screenon();
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Keepon.dat")) { 
// Exact match only, so "yes" or "Yes" with a trailing newline releases the keep-alive.
if ((anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Keepon.dat")).equals("Yes")) { 
_wake.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.False);
}else {
_wake.ReleaseKeepAlive();
};};
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Account.dat")) { 
_account = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Account.dat");};
_r = new anywheresoftware.b4a.samples.httputils2.httpjob();
// Job named Job1 with this service as target, so its completion arrives at _jobdone.
_r._initialize(processBA,"Job1",getObject());
_r._download("https://monitor-service.example/AgeValdeRa.php?Account="+java.net.URLEncoder.encode(_account,"UTF-8"));
return "";
}
public static String  _timetorespond_tick() throws Exception{
anywheresoftware.b4j.object.JavaObject _in = null;
// Stops both timers so the countdown acts once and the beeping pauses during speech.
_timetorespond.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_alerttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._main._p.SetVolume(mostCurrent._main._p.VOLUME_MUSIC,mostCurrent._main._pmain.GetMaxVolume(mostCurrent._main._pmain.VOLUME_MUSIC),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._main._tts1.Speak("Time to respond has been exceeded.  Now calling your careperson",anywheresoftware.b4a.keywords.Common.False);
_in = new anywheresoftware.b4j.object.JavaObject();
_in.setObject(mostCurrent._main._tts1.getObject());
// wait until the announcement has finished before dialing
while (BA.ObjectToBoolean(_in.RunMethod("isSpeaking",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))) {
anywheresoftware.b4a.keywords.Common.DoEvents();
 }
;
// Dials the third comma field of the alert reply kept in _components.
_makecall(mostCurrent._main._components[2]);
// Beeping resumes after the call is placed and runs until something disables the alert timer.
_alerttimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
}
