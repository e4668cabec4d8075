/*
 * Robolectric tests of mainservice, started through Host.launch as main starts it. They check that
 * the service goes foreground, requests location, and polls the CareService. They cover wake-lock
 * handling driven by Keepon.dat, alert handling, GPS fixes and screen on/off broadcasts. They also
 * cover the alarm that restarts the service after it is destroyed and the alert timer's beep. The
 * tests read the service's static fields and Robolectric shadows of the location, power, toast,
 * alarm and audio services.
 */
package Valdera.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.media.AudioManager;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import anywheresoftware.b4a.keywords.Common;

/** The monitoring service as main starts it, with the care service's stand-in answering over https. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
	static LocationManager gps() {
		return Host.app().getSystemService(LocationManager.class);
	}

	static void write(String file, String text) throws Exception {
		// Creates or replaces the file in the same files directory the app reads, using the
		// platform's default charset.
		Files.write(new File(Host.app().getFilesDir(), file).toPath(), text.getBytes());
	}

	@Test
	public void serviceGoesForegroundAsksForLocationAndPollsAtOnce() throws Exception {
		// With the GPS provider off, the service is expected to show the toast asking the user to
		// enable it.
		shadowOf(gps()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		main screen = Host.launch().get();
		Notification shown = shadowOf(Host.services.get("Valdera.App.mainservice").get()).getLastForegroundNotification();
		assertEquals("Care Check", shown.extras.getString(Notification.EXTRA_TITLE));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals("Null, , , ,2", mainservice._server);
		assertEquals("Please enable the GPS device.", ShadowToast.getTextOfLatestToast());
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
		// Result 0 is PERMISSION_GRANTED; once granted, the app's next request asks for GPS
		// updates every 6000 ms.
		screen.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {0});
		Host.run(10);
		List<LocationRequest> requests = shadowOf(gps()).getLocationRequests(LocationManager.GPS_PROVIDER);
		assertEquals(6000, requests.get(requests.size() - 1).getIntervalMillis());
	}

	@Test
	public void pollWakesTheScreenEvery21stTickKeepsItOnAsKeeponSaysAndLeavesTheScreenWithoutAnAlert() throws Exception {
		main screen = Host.launch().get();
		View label = screen._label1.getObject();
		// Starting the counter at 20 makes the next tick the 21st, which turns the screen on.
		mainservice._pollcount = 20;
		Host.run(120_000);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld()); // the 21st tick's screen on holds
		write("Keepon.dat", "Yes");
		Host.run(120_000);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		write("Keepon.dat", "No");
		Host.run(120_000);
		// Only after Keepon.dat says No does a further two minutes end with the wake lock
		// released.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// The same label object shows that main's screen was not rebuilt by the polls.
		assertSame(label, screen._label1.getObject());
		assertFalse(screen._imok.getVisible());
	}

	@Test
	public void pollThatGetsNoAnswerKeepsTheLastReply() throws Exception {
		Host.launch();
		// With the CareService stopped the polls fail, and the reply from the launch stays in
		// _server.
		Host.care.stop();
		Host.run(120_000);
		Host.settle();
		assertEquals("Null, , , ,2", mainservice._server);
	}

	@Test
	public void alertClosesRegisterWakesTheScreenAndShowsTheSkillTest() throws Exception {
		write("Account.dat", "jo");
		ActivityController<main> launched = Host.launch();
		// register is opened over main, and main is paused, so the alert has to finish the form
		// and bring main back.
		ActivityController<register> form = Robolectric.buildActivity(register.class).setup();
		launched.pause();
		Host.careperson("jo", "Alert,Skilltest,5550101234,9,2");
		Host.run(120_000);
		Host.await(() -> form.get().isFinishing());
		AudioManager audio = Host.app().getSystemService(AudioManager.class);
		// The alert also raises the music stream to its maximum volume.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(Host.opened("main"));
		launched.resume();
		Host.run(10);
		main screen = launched.get();
		assertEquals(main._a + " + " + main._b, screen._q.getText());
		assertTrue(screen._answer.getVisible() && screen._b9.getVisible());
		assertEquals("How much is " + main._a + "plus " + main._b, shadowOf(main._tts1.getObject()).getLastSpokenText());
	}

	@Test
	public void gpsFixIsKept() throws Exception {
		Host.launch();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(45.5);
		fix.setLongitude(-73.25);
		fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		shadowOf(gps()).simulateLocation(fix);
		Host.run(10);
		assertEquals("45.5,-73.25", mainservice._la + "," + mainservice._lo);
	}

	@Test
	public void screenOffBringsMainUpAndScreenOnIsNoted() throws Exception {
		Host.launch();
		// Drains the starts made during launch, so only the screen-off broadcast's start of main
		// is counted.
		Host.opened("main");
		Host.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Host.run(10);
		assertTrue(Host.opened("main"));
		Host.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		Host.run(10);
		assertTrue(mainservice._screenstatus);
	}

	@Test
	public void destroyedServiceIsStartedAgainFiveSecondsLater() throws Exception {
		Host.launch();
		// Removing the controller from the map makes the restart visible, because startServices
		// rebuilds it only when the app asks for the service again.
		Host.services.remove("Valdera.App.mainservice").destroy();
		long due = Common.DateTime.getNow() + 5000;
		assertEquals(due, shadowOf(Host.app().getSystemService(AlarmManager.class)).peekNextScheduledAlarm().triggerAtTime);
		// At 4900 ms the alarm, due at 5000 ms, has not fired; 200 ms more passes it.
		Host.run(4900);
		assertFalse(Host.services.containsKey("Valdera.App.mainservice"));
		Host.run(200);
		assertTrue(Host.services.containsKey("Valdera.App.mainservice"));
	}

	@Test
	public void alertTimerBeepsOnceATick() throws Exception {
		Host.launch();
		List<Integer> beeps = new ArrayList<>();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> beeps.add(data.length));
		mainservice._alerttimer.setEnabled(true);
		Host.run(3000);
		// Three seconds of running give exactly one audio write of 22050 * 9 / 10 * 2 = 39690
		// bytes.
		assertEquals(List.of(22050 * 9 / 10 * 2), beeps);
	}
}
