// Replacement for B4A's Phone library: volume, brightness, wake locks and the intents to browse and call.
package anywheresoftware.b4a.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.PowerManager;
import android.view.WindowManager;

import anywheresoftware.b4a.BA;

public class Phone {
	public final int VOLUME_MUSIC = AudioManager.STREAM_MUSIC;

	private static AudioManager audio() {
		return BA.applicationContext.getSystemService(AudioManager.class);
	}

	public void SetVolume(int channel, int volume, boolean showUI) {
		audio().setStreamVolume(channel, volume, showUI ? AudioManager.FLAG_SHOW_UI : 0);
	}

	public int GetVolume(int channel) {
		return audio().getStreamVolume(channel);
	}

	public int GetMaxVolume(int channel) {
		return audio().getStreamMaxVolume(channel);
	}

	/** Sets the brightness of the activity that is shown (0 to 1). */
	public void SetScreenBrightness(BA ba, float value) {
		Activity activity = ba.sharedProcessBA.activityBA.get().activity;
		WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
		attributes.screenBrightness = value;
		activity.getWindow().setAttributes(attributes);
	}

	public static class PhoneIntents {
		public Intent OpenBrowser(String url) {
			return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		}
	}

	public static class PhoneCalls {
		public Intent Call(String number) {
			return new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
		}
	}

	/**
	 * Empty here, while B4A's PhoneId has methods such as GetDeviceId and GetLine1Number.
	 */
	public static class PhoneId {
	}

	public static class PhoneWakeState {
		private PowerManager.WakeLock partial, keepAlive;

		private static PowerManager power(BA ba) {
			return (PowerManager) ba.context.getSystemService(Context.POWER_SERVICE);
		}

		/** Keeps the CPU running while the screen is off. */
		public void PartialLock(BA ba) {
			if (partial == null)
				partial = power(ba).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "b4a:partial");
			partial.acquire();
		}

		/** Turns the screen on and keeps it on until ReleaseKeepAlive. */
		@SuppressWarnings("deprecation")
		public void KeepAlive(BA ba, boolean brightScreen) {
			ReleaseKeepAlive();
			keepAlive = power(ba).newWakeLock((brightScreen ? PowerManager.SCREEN_BRIGHT_WAKE_LOCK : PowerManager.SCREEN_DIM_WAKE_LOCK)
					| PowerManager.ACQUIRE_CAUSES_WAKEUP, "b4a:keepalive");
			keepAlive.acquire();
		}

		public void ReleaseKeepAlive() {
			if (keepAlive != null && keepAlive.isHeld())
				keepAlive.release();
			keepAlive = null;
		}
	}
}
