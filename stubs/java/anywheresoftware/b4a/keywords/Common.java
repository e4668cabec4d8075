// Replacement for the B4A runtime's keywords (Common), written from ValdeRa's calls on the plain Android API.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

public class Common {
	public static final boolean True = true, False = false;
	public static final Object Null = null;
	public static float Density = 1;
	public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
	private static final Random random = new Random();

	public static class Colors {
		public static final int White = 0xFFFFFFFF, Blue = 0xFF0000FF;
	}

	public static class DialogResponse {
		public static final int OK = DialogInterface.BUTTON_POSITIVE;
	}

	public static class DateTime {
		public static long getNow() {
			return System.currentTimeMillis();
		}
	}

	public static class Regex {
		public static String[] Split(String pattern, String text) {
			return java.util.regex.Pattern.compile(pattern).split(text);
		}
	}

	public static int DipToCurrent(int dip) {
		return (int) (dip * Density);
	}

	/** A random integer from min (included) to max (excluded). */
	public static int Rnd(int min, int max) {
		return min + random.nextInt(max - min);
	}

	/** The module named (any case), a module class, or an Intent. */
	private static Intent intentOf(BA ba, Object target) throws ClassNotFoundException {
		if (target instanceof Intent)
			return (Intent) target;
		Class<?> module = target instanceof Class ? (Class<?>) target
				: Class.forName(ba.context.getPackageName() + "." + ((String) target).toLowerCase(BA.cul));
		return new Intent(ba.context, module);
	}

	public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
		Intent intent = intentOf(ba, activity);
		if (!(ba.context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ba.context.startActivity(intent);
	}

	public static void StartService(BA ba, Object service) throws ClassNotFoundException {
		ba.context.startService(intentOf(ba, service));
	}

	/** An exact alarm whose broadcast reaches the service's _BR receiver, which starts the service. */
	public static void StartServiceAtExact(BA ba, Object service, long time, boolean duringSleep) {
		// Only a module class is taken here, and a service name passed as a string fails this
		// cast; B4A's StartServiceAtExact also accepts the service's name.
		Class<?> module = (Class<?>) service;
		Intent intent = new Intent().setClassName(ba.context, module.getName() + "$" + module.getSimpleName() + "_BR");
		PendingIntent alarm = PendingIntent.getBroadcast(ba.context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		ba.context.getSystemService(AlarmManager.class).setExact(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, alarm);
	}

	public static Object CallSubNew(BA ba, Object component, String sub) throws Exception {
		return callSub(component, sub);
	}

	public static Object CallSubNew2(BA ba, Object component, String sub, Object argument) throws Exception {
		return callSub(component, sub, argument);
	}

	/** Calls a sub of another module; nothing happens when it is not running or is a paused activity. */
	private static Object callSub(Object component, String sub, Object... arguments) throws Exception {
		BA target = (BA) ((Class<?>) component).getField("processBA").get(null);
		return target == null ? null : target.raiseEvent(null, sub, arguments);
	}

	public static void ToastMessageShow(String message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/** Lets a little time pass, then runs the main thread's messages that were due (the one that
	 * MessageQueue.next would return, taken only when it is due, so that it never waits). */
	public static void DoEvents() {
		SystemClock.sleep(10);
		long now = SystemClock.uptimeMillis();
		MessageQueue queue = Looper.myQueue();
		try {
			Field head = MessageQueue.class.getDeclaredField("mMessages"), link = Message.class.getDeclaredField("next");
			Method next = MessageQueue.class.getDeclaredMethod("next");
			head.setAccessible(true);
			link.setAccessible(true);
			next.setAccessible(true);
			while (true) {
				synchronized (queue) {
					Message first = (Message) head.get(queue);
					if (first != null && first.getTarget() == null) // a barrier: only asynchronous messages pass it
						do
							first = (Message) link.get(first);
						while (first != null && !first.isAsynchronous());
					if (first == null || first.getWhen() >= now)
						return;
				}
				Message message = (Message) next.invoke(queue);
				message.getTarget().dispatchMessage(message);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public static void Msgbox(String message, String title, BA ba) {
		Msgbox2(message, title, "OK", "", "", null, ba);
	}

	/** A modal dialog: waits, running DoEvents, until a button is pressed or the activity pauses. */
	public static int Msgbox2(String message, String title, String positive, String cancel, String negative, Bitmap icon, BA ba) {
		final int[] answer = {0};
		DialogInterface.OnClickListener pressed = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				answer[0] = which;
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message).setCancelable(false);
		if (positive.length() > 0)
			builder.setPositiveButton(positive, pressed);
		if (cancel.length() > 0)
			builder.setNeutralButton(cancel, pressed);
		if (negative.length() > 0)
			builder.setNegativeButton(negative, pressed);
		if (icon != null)
			builder.setIcon(new BitmapDrawable(ba.context.getResources(), icon));
		Msgbox.isDismissing = false;
		Msgbox.dialog = builder.show();
		while (answer[0] == 0 && !Msgbox.isDismissing)
			DoEvents();
		Msgbox.dialog = null;
		return answer[0];
	}

	public static void ProgressDialogShow(BA ba, String text) {
		ProgressDialogHide();
		Msgbox.progress = ProgressDialog.show(ba.context, "", text, true);
	}

	public static void ProgressDialogHide() {
		if (Msgbox.progress != null)
			Msgbox.progress.dismiss();
		Msgbox.progress = null;
	}
}
