/*
 * A started service that turns the device's speakerphone on each time it is started. onCreate
 * makes its own process BA once, registers itself as that BA's service, and lets StarterHelper
 * decide whether service_create is raised now. Each start command that StarterHelper lets through
 * raises service_start, which _service_start handles. START_NOT_STICKY means the system does not
 * recreate it on its own after it is killed, and onBind returns null, so it cannot be bound.
 */
package Valdera.App;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class spkr extends Service {
    static spkr mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return spkr.class;
	}
    @Override
	public void onCreate() {
        mostCurrent = this;
        // processBA is built only while it is null; Host sets it back to null so that a relaunch
        // rebuilds it as a new process would.
        if (processBA == null) {
            processBA = new BA(this, null, null, "Valdera.App", "Valdera.App.spkr");
            processBA.loadHtSubs(this.getClass());
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("** Service (spkr) Create **");
            processBA.raiseEvent(null, "service_create");
        }
	}
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
            BA.LogInfo("** Service (spkr) Start **");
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
        BA.LogInfo("** Service (spkr) Destroy **");
        // The service link and mostCurrent are cleared, but processBA is kept, so a later onCreate
        // reuses it instead of building a new one.
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public static String  _process_globals() throws Exception{
return "";
}
public static String  _service_start() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _ref = null;
anywheresoftware.b4j.object.JavaObject _audio = null;
_ref = new anywheresoftware.b4a.agraham.reflection.Reflection();
// The call goes through reflection: the context becomes the target, and getSystemService("audio")
// yields the platform AudioManager, whose setSpeakerphoneOn is then called by name with true.
_ref.Target = _ref.GetContext(processBA);
_audio = new anywheresoftware.b4j.object.JavaObject();
_audio.setObject(_ref.RunMethod2("getSystemService","audio","java.lang.String"));
// the careperson is called next: on the speakerphone
_audio.RunMethod("setSpeakerphoneOn",new Object[]{anywheresoftware.b4a.keywords.Common.True});
return "";
}
}
