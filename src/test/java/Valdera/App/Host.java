/*
 * Test helpers that act as the Android host around the app. launch waits for pending downloads,
 * resets the statics and flags that a new process would start with, and restarts the local
 * CareService. It then builds main from the launcher intent and waits until the service's first
 * poll reply arrives. run advances the main looper in 10 ms steps and starts, between steps, any
 * services the app asked for. await mixes real sleeps with run, so both the download threads and
 * the app clock move forward. The services map keeps one controller per service class, and tests
 * inspect it.
 */
package Valdera.App;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.samples.httputils2.httpjob;
import care.CareService;

/** The host's part, as Android does it: a new process, the launch from the launcher, the services that the
 * app asks for, and the clock; and the care service's stand-in, which the app's https goes to. Robolectric
 * keeps the app's statics between tests, so each launch resets them as a new process would have them. */
final class Host {
	static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	static CareService care;

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static ActivityController<main> launch() throws Exception {
		settle(); // the last process's downloads end with it
		// These flags and fields decide whether each onCreate builds a new process context, so
		// they are set as a new process would have them.
		main.isFirst = register.isFirst = delay.isFirst = true;
		mainservice.processBA = starter.processBA = spkr.processBA = null;
		// Emptied so that the await below can only pass once this launch's own poll has stored a
		// reply.
		mainservice._server = "";
		reset(main.class, "processGlobalsRun");
		reset(ServiceHelper.StarterHelper.class, "starterStarted");
		services.clear();
		// Scheduled alarms fire by themselves as the looper's clock passes them; ServiceTest's
		// five-second restart relies on this.
		ShadowAlarmManager.setAutoSchedule(true);
		// The previous CareService is stopped first, so only one instance answers and lines queued
		// in an earlier test are gone.
		if (care != null)
			care.stop();
		// The package file given here is what UpdateTest later compares, byte for byte, with the
		// downloaded install.
		care = CareService.start(2, Paths.get("target/resources.ap_"));
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage("Valdera.App");
		ActivityController<main> screen = Robolectric.buildActivity(main.class, launcher).setup();
		await(() -> mainservice._server.length() > 0);
		return screen;
	}

	/**
	 * Field.set with a null receiver works only on static fields, so the owner must declare the
	 * flag as a static boolean.
	 */
	private static void reset(Class<?> owner, String flag) throws Exception {
		Field f = owner.getDeclaredField(flag);
		f.setAccessible(true);
		f.set(null, false);
	}

	/** Builds and starts each service that the app asked for, as Android would. */
	@SuppressWarnings("unchecked")
	static void startServices() throws Exception {
		// Drains every start request queued since the last call, including requests made by
		// services started in this same loop.
		for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null;) {
			String name = intent.getComponent().getClassName();
			// A service is created once and then reused for later intents, as a running service is
			// on Android, while each intent still gets its own startCommand.
			if (!services.containsKey(name))
				services.put(name, Robolectric.buildService((Class<Service>) Class.forName(name), intent).create());
			services.get(name).withIntent(intent).startCommand(0, 0);
		}
	}

	/** Lets the app's clock run for the given time, in steps, starting the services it asks for. */
	static void run(long ms) throws Exception {
		// For ms=25 the steps start at 0, 10 and 20, so 30 ms of clock pass and services are
		// started once more after the loop.
		for (long step = 0; step < ms; step += 10) {
			startServices();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		startServices();
	}

	/** The careperson queues an alert line for the account. */
	static void careperson(String account, String line) throws IOException {
		// Opening and closing the stream is enough to send the request; the reply body is not
		// read.
		new URL("https://www.service.example/AccountConfig.php?Account=" + URLEncoder.encode(account, "UTF-8") + "&Alert=" + URLEncoder.encode(line, "UTF-8")).openStream().close();
	}

	/** Lets the app's downloads end and their answers arrive. */
	static void settle() throws Exception {
		// Download threads are recognised by class name, so nested classes of httpjob match too.
		// Each one is joined, then the looper is drained so their completion callbacks run.
		for (Thread download : Thread.getAllStackTraces().keySet())
			if (download.getClass().getName().startsWith(httpjob.class.getName()))
				download.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the app asked to open the module's screen since the last look. */
	static boolean opened(String module) {
		boolean opened = false;
		// Reading drains the started-activity queue, so the next call sees only newer starts.
		// Intents without a component, such as a plain ACTION_VIEW, never count.
		for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null;)
			opened |= i.getComponent() != null && i.getComponent().getClassName().equals("Valdera.App." + module);
		return opened;
	}

	/** The user taps the view with the designer name. */
	static void tap(Activity screen, String name) {
		// Views are found below the content root by the tag that holds their designer name.
		screen.findViewById(android.R.id.content).findViewWithTag(name).performClick();
	}

	/** Runs the app until the condition holds (downloads run on their own threads). */
	static void await(BooleanSupplier condition) throws Exception {
		// Fails after 500 rounds, which is about five seconds of app clock plus at least as much
		// real time spent in sleeps.
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i == 500)
				throw new AssertionError("the app did not get there");
			Thread.sleep(10);
			run(10);
		}
	}
}
