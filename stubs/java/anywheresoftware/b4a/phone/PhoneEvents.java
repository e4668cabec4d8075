// Replacement for B4A's PhoneEvents: raises <event>_ScreenOff / <event>_ScreenOn (Intent) from the screen broadcasts.
package anywheresoftware.b4a.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

public class PhoneEvents {
	/**
	 * Only ScreenOff and ScreenOn are raised and phoneId is ignored, while B4A's PhoneEvents
	 * raises many more events.
	 */
	public void InitializeWithPhoneState(final BA ba, String eventName, Phone.PhoneId phoneId) {
		final String event = eventName.toLowerCase(BA.cul);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		ba.context.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				IntentWrapper iw = new IntentWrapper();
				iw.setObject(intent);
				ba.raiseEvent(PhoneEvents.this, event + (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) ? "_screenoff" : "_screenon"), iw);
			}
		}, filter, Context.RECEIVER_NOT_EXPORTED);
	}
}
