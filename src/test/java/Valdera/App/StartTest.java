package Valdera.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Start and resume, through main as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	/** The colour at the centre of the square that main draws. */
	static int square(main screen) {
		// The cast fails if main's background is not a BitmapDrawable; without native graphics the
		// bitmap would hold no drawn pixels.
		return ((BitmapDrawable) screen.layout.getBackground()).getBitmap().getPixel(235, 225);
	}

	@Test
	public void launcherOpensRegisterStartsMonitoringAndTurnsTheSquare() throws Exception {
		main screen = Host.launch().get();
		assertTrue(Host.opened("register"));
		assertTrue(Host.services.containsKey("Valdera.App.mainservice"));
		assertEquals("I'm OK", screen._imok.getText());
		assertFalse(screen._imok.getVisible());
		assertEquals("Settings", shadowOf(screen).getOptionsMenu().getItem(0).getTitle());
		int angle = main._angle;
		Host.run(1000);
		// The square turns 20 degrees over one second of app clock, wrapping at 360: from 350 it
		// would read 10.
		assertEquals((angle + 20) % 360, main._angle);
		assertEquals(Color.BLUE, square(screen));
	}

	@Test
	public void resumeShowsThePendingAlertAndOpensRegisterWithoutAnAccount() throws Exception {
		Files.write(new File(Host.app().getFilesDir(), "Account.dat").toPath(), "jo".getBytes());
		ActivityController<main> launched = Host.launch();
		// With Account.dat present at launch, register is not opened.
		assertFalse(Host.opened("register"));
		mainservice._server = "Alert,,5550101234,9,2";
		// Deleting the account before the pause and resume makes resume open register, while the
		// reply set above makes the alert show.
		new File(Host.app().getFilesDir(), "Account.dat").delete();
		launched.pause().resume();
		Host.run(100);
		assertTrue(launched.get()._imok.getVisible());
		assertTrue(Host.opened("register"));
	}
}
