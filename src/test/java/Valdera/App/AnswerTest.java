package Valdera.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import anywheresoftware.b4a.keywords.Common;

/** Answering an alert that the careperson sent through the care service's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AnswerTest {
	static main alerted(String line) throws Exception {
		ServiceTest.write("Account.dat", "+15550101234");
		main screen = Host.launch().get();
		Host.careperson("+15550101234", line);
		Host.run(120_000);
		Host.await(() -> screen._imok.getVisible() || screen._q.getVisible());
		return screen;
	}

	static String spoken() {
		// The shadow of main's text-to-speech object records the last text passed to it, which is
		// what these assertions compare.
		return shadowOf(main._tts1.getObject()).getLastSpokenText();
	}

	@Test
	public void imOkAcknowledgesWithThePositionAndPollingResumes() throws Exception {
		main screen = alerted("Alert,,5550101234,9,2");
		// The position is written straight into mainservice's fields, so the acknowledgement text
		// contains known coordinates.
		mainservice._la = "45.5";
		mainservice._lo = "-73.25";
		shadowOf(Host.app()).clearNextStartedActivities();
		Host.tap(screen, "imok");
		assertEquals("Alert acknowledged.  Thank you!", spoken());
		assertTrue(screen._waitinglabel.getVisible());
		Host.await(() -> screen._label1.getText().length() > 0);
		assertEquals("Acknowledged +15550101234 at 45.5,-73.25", screen._label1.getText());
		Host.run(120_000);
		// After the next poll, the service's reply is back to the no-alert form that launch first
		// sees.
		Host.await(() -> mainservice._server.equals("Null, , , ,2"));
		assertEquals(null, shadowOf(Host.app()).getNextStartedActivity());
	}

	@Test
	public void keypadChecksATwoDigitSumAtTheSecondDigitAndAOneDigitSumAtTheFirst() throws Exception {
		main screen = alerted("Alert,Skilltest,5550101234,30,2");
		// With a=7 and b=8 the sum is 15, which has two digits, so tapping 1 only shows "1".
		// Tapping 6 makes "16", which is then checked and rejected.
		main._a = 7;
		main._b = 8;
		Host.tap(screen, "b1");
		assertEquals("1", screen._answer.getText());
		long before = Common.DateTime.getNow();
		Host.tap(screen, "b6");
		assertEquals("That is incorrect. Please try again!", spoken());
		// A wrong answer holds the app's clock for at least two seconds and then clears the field.
		assertTrue(Common.DateTime.getNow() - before >= 2000);
		assertEquals("", screen._answer.getText());
		// With a=2 and b=3 the sum is 5, which has one digit, so the first tap, 5, is checked at
		// once and accepted.
		main._a = 2;
		main._b = 3;
		Host.tap(screen, "b5");
		assertEquals("Alert acknowledged.  Thank you!", spoken());
		Host.await(() -> Host.care.acknowledged.containsKey("+15550101234"));
	}

	@Test
	public void noAnswerInTimeCallsTheCarepersonOnTheSpeakerphone() throws Exception {
		alerted("Alert,,5550101234,9,2");
		shadowOf(Host.app()).clearNextStartedActivities();
		// Nine seconds with no tap lead to the timeout message, a call intent to the number from
		// the alert line, and the speakerphone turned on through spkr.
		Host.run(9000);
		assertEquals("Time to respond has been exceeded.  Now calling your careperson", spoken());
		Intent call = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550101234", call.getDataString());
		assertTrue(Host.app().getSystemService(AudioManager.class).isSpeakerphoneOn());
	}
}
