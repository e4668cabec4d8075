/*
 * Robolectric tests of Settings' Update button. pressOkAfter posts a positive-button press on the
 * main looper, to run after the given delay of app clock; each press hits whichever dialog is the
 * latest when it runs. The newer-version test waits for the install intent and compares the
 * downloaded file with the package the CareService was started with. The current-version test
 * checks the message of the dialog shown.
 */
package Valdera.App;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings' Update button; the user answers the modal dialogs with a press queued before the tap. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	static void pressOkAfter(long ms) {
		new Handler(Looper.getMainLooper()).postDelayed(
				() -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(), ms);
	}

	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		main screen = SettingsTest.settings();
		new File(Environment.getExternalStorageDirectory(), "Download").mkdirs(); // as a phone has it
		// Two presses are queued: one at once for the first dialog, one 1000 ms later for the
		// next.
		pressOkAfter(0);
		pressOkAfter(1000);
		Host.tap(screen, "update");
		// A one-element array lets the lambda keep the intent it found.
		Intent[] install = new Intent[1];
		Host.await(() -> (install[0] = SettingsTest.started()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		byte[] offered = Files.readAllBytes(Paths.get("target/resources.ap_"));
		// The downloaded file must be byte for byte the package file that Host gave to
		// CareService.start.
		assertArrayEquals(offered, Files.readAllBytes(Paths.get(install[0].getData().getPath())));
	}

	@Test
	public void currentVersionIsSaidToBeTheMostCurrent() throws Exception {
		main screen = SettingsTest.settings();
		// Changing the reply's last field from the 2 seen at launch to 1 makes Update report that
		// no newer version exists.
		mainservice._server = "Null, , , ,1";
		pressOkAfter(0);
		Host.tap(screen, "update");
		assertEquals("You are already at the most current version of this app",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
