// Replacement for the B4A runtime's NotificationWrapper: a status bar notification that opens an activity.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class NotificationWrapper {
	private Notification.Builder builder;
	private int defaults;

	public void Initialize() {
		builder = new Notification.Builder(BA.applicationContext, ServiceHelper.CHANNEL);
		defaults = Notification.DEFAULT_ALL;
	}

	public void setIcon(String name) {
		Context c = BA.applicationContext;
		builder.setSmallIcon(c.getResources().getIdentifier(name, "drawable", c.getPackageName()));
	}

	public void SetInfo(BA ba, String title, String body, Object activity) {
		Intent open = new Intent(ba.context, (Class<?>) activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		builder.setContentTitle(title).setContentText(body)
				.setContentIntent(PendingIntent.getActivity(ba.context, 0, open, PendingIntent.FLAG_IMMUTABLE));
	}

	public void setOnGoingEvent(boolean ongoing) {
		builder.setOngoing(ongoing);
	}

	public void setSound(boolean on) {
		flag(Notification.DEFAULT_SOUND, on);
	}

	public void setVibrate(boolean on) {
		flag(Notification.DEFAULT_VIBRATE, on);
	}

	public void setLight(boolean on) {
		flag(Notification.DEFAULT_LIGHTS, on);
	}

	private void flag(int flag, boolean on) {
		defaults = on ? defaults | flag : defaults & ~flag;
	}

	public Notification getObject() {
		return builder.setDefaults(defaults).build();
	}
}
