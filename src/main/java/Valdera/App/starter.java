/*
 * The app's starter service, which has the same lifecycle wiring as spkr. Its service_create and
 * service_start handlers do nothing, so starting it only sets up the shared BA state and
 * StarterHelper's bookkeeping. Unlike spkr, it passes true to startFromServiceCreate.
 */
package Valdera.App;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class starter extends Service {
    static starter mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return starter.class;
	}
    @Override
	public void onCreate() {
        mostCurrent = this;
        // Host resets this field to null before each launch, so a relaunch builds a new BA and
        // loads the handlers again.
        if (processBA == null) {
            processBA = new BA(this, null, null, "Valdera.App", "Valdera.App.starter");
            processBA.loadHtSubs(this.getClass());
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        // Host clears StarterHelper's private starterStarted flag before each launch, so this call
        // sees the same state as in a newly started process.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("** Service (starter) Create **");
            processBA.raiseEvent(null, "service_create");
        }
	}
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
            BA.LogInfo("** Service (starter) Start **");
            processBA.raiseEvent(null, "service_start");
        }
		return android.app.Service.START_NOT_STICKY;
    }
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
	@Override
	public void onDestroy() {
        BA.LogInfo("** Service (starter) Destroy **");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public static String  _process_globals() throws Exception{
return "";
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_start() throws Exception{
return "";
}
}
