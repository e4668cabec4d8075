/*
 * Robolectric tests of the Settings view that main's options menu opens, and of the screens and
 * pages it leads to. The class runs in native graphics mode, so the square that main draws can be
 * sampled by pixel. launch saves an account, launches through Host, and drops intents started
 * during launch. It keeps the controller in a static field so tests can pause and resume main, and
 * settings performs the first menu item. Taps are then checked against the files written, main's
 * static fields, the started intents and the dialogs shown.
 */
package Valdera.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The Settings screen from main's menu, and the screens that it opens, as a user taps them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	static ActivityController<main> launched;

	static main launch() throws Exception {
		ServiceTest.write("Account.dat", "jo");
		launched = Host.launch();
		shadowOf(Host.app()).clearNextStartedActivities();
		return launched.get();
	}

	static main settings(main screen) {
		// Performs the menu item with id 0, going through the same handler as a tap on it.
		shadowOf(screen).getOptionsMenu().performIdentifierAction(0, 0);
		return screen;
	}

	static main settings() throws Exception {
		return settings(launch());
	}

	static String read(String file) throws Exception {
		// Reads back with the default charset, matching how ServiceTest.write stores text.
		return new String(Files.readAllBytes(new File(Host.app().getFilesDir(), file).toPath()));
	}

	static Intent started() {
		return shadowOf(Host.app()).getNextStartedActivity();
	}

	@Test
	public void settingsShowTheAccountPositionAndSwitchesAndStopTheSquare() throws Exception {
		ServiceTest.write("Lock.dat", "Yes");
		ServiceTest.write("Keepon.dat", "No");
		main screen = launch();
		mainservice._la = "45.5";
		mainservice._lo = "-73.25";
		settings(screen);
		assertEquals("Settings - ValdeRa v.1", screen.getTitle());
		assertEquals("Account: jo", screen._accountlabel.getText());
		assertEquals("45.5,-73.25", screen._gpslocation.getText());
		assertTrue(screen._lockapp.getChecked());
		assertFalse(screen._keepon.getChecked());
		// The angle stays the same over two seconds and the square's centre is white, so the
		// turning square stops while Settings is shown.
		int angle = main._angle;
		Host.run(2000);
		assertEquals(angle, main._angle);
		assertEquals(Color.WHITE, StartTest.square(screen));
	}

	@Test
	public void lockAppKeepsMainInFront() throws Exception {
		main screen = settings();
		Host.tap(screen, "lockapp");
		assertEquals("Yes", read("Lock.dat"));
		// With Lock.dat set to Yes, pausing main makes the app start main again.
		launched.pause();
		assertTrue(Host.opened("main"));
		launched.resume();
		Host.run(10);
		Host.tap(screen, "lockapp");
		assertEquals("No", read("Lock.dat"));
	}

	@Test
	public void keepScreenOnIsWrittenForThePoll() throws Exception {
		main screen = settings();
		Host.tap(screen, "keepon");
		assertEquals("Yes", read("Keepon.dat"));
		Host.tap(screen, "keepon");
		assertEquals("No", read("Keepon.dat"));
	}

	@Test
	public void cancelGoesBackToFirstWithTheSquareAndThePendingAlert() throws Exception {
		main screen = settings();
		mainservice._server = "Alert,,5550101234,30,2";
		Host.tap(screen, "cancel");
		assertTrue(screen._imok.getVisible());
		int angle = main._angle;
		Host.run(1000);
		assertNotEquals(angle, main._angle);
		assertEquals(Color.BLUE, StartTest.square(screen));
	}

	@Test
	public void changeAccountOpensRegister() throws Exception {
		Host.tap(settings(), "changeaccount");
		assertTrue(Host.opened("register"));
	}

	@Test
	public void registerSavesTheTypedAccountOrCancels() throws Exception {
		settings();
		// register is built directly, not from the Change account intent, so that its Save and
		// Cancel are tested on their own.
		register form = Robolectric.buildActivity(register.class).setup().get();
		form._account.setText("ann");
		Host.tap(form, "save");
		assertEquals("ann", read("Account.dat"));
		assertEquals("ann", main._account);
		assertTrue(form.isFinishing());
		form = Robolectric.buildActivity(register.class).setup().get();
		Host.tap(form, "cancel");
		assertTrue(form.isFinishing());
	}

	@Test
	public void delaySettingOpensTheDelayScreen() throws Exception {
		Host.tap(settings(), "delaysetting");
		Intent opened = started();
		assertEquals("Delay", Robolectric.buildActivity(delay.class, opened).setup().get().getTitle());
	}

	@Test
	public void cornerLogoOpensTheAccountPage() throws Exception {
		Host.tap(launch(), "cornerlogo");
		Intent page = started();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.service.example/AccountConfig.php", page.getDataString());
	}

	@Test
	public void testAlertsShowAPlainAlertAndASkillTest() throws Exception {
		main screen = settings();
		Host.tap(screen, "triggernormal");
		// Triggering leaves Settings, so the title is back to the main one; settings(screen)
		// reopens the menu before the skill-test trigger.
		assertEquals("ValdeRa v.1", screen.getTitle());
		assertTrue(screen._imok.getVisible());
		AudioManager audio = Host.app().getSystemService(AudioManager.class);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		Host.tap(settings(screen), "triggerskill");
		assertTrue(screen._q.getVisible() && screen._b0.getVisible());
	}
}
