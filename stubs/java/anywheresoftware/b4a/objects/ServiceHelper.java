// Replacement for the B4A runtime's ServiceHelper: the foreground state of a service module, and the
// starter service, which runs before any other module; what waits for it runs once it has started.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
	public static final String CHANNEL = "b4a";
	private final Service service;

	public ServiceHelper(Service service) {
		this.service = service;
	}

	/** The channel that the service's notifications use. */
	public static void init() {
		BA.applicationContext.getSystemService(NotificationManager.class)
				.createNotificationChannel(new NotificationChannel(CHANNEL, "Service", NotificationManager.IMPORTANCE_LOW));
	}

	public void StartForeground(int id, Notification notification) {
		service.startForeground(id, notification);
	}

	public static class StarterHelper {
		public static Runnable waitForLayout;
		static boolean starterStarted;

		public static boolean startFromActivity(BA ba, Runnable afterStarter, boolean unused) {
			if (starterStarted)
				return true;
			waitForLayout = afterStarter;
			startStarter(ba);
			return false;
		}

		public static boolean startFromServiceCreate(BA ba, boolean isStarter) {
			if (!isStarter && !starterStarted)
				startStarter(ba);
			return isStarter || starterStarted;
		}

		/** The starter's start lets what waited for it run; another service starts once the starter has. */
		public static boolean onStartCommand(BA ba) {
			if (ba.service.getClass().getSimpleName().equals("starter")) {
				starterStarted = true;
				if (waitForLayout != null)
					BA.handler.post(waitForLayout);
				waitForLayout = null;
			}
			return starterStarted;
		}

		private static void startStarter(BA ba) {
			ba.context.startService(new Intent().setClassName(ba.context, ba.context.getPackageName() + ".starter"));
		}
	}
}
