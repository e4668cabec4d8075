// Replacement for B4A's Beeper: a sine tone of the given length and frequency, played by an AudioTrack.
package anywheresoftware.b4a.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class Beeper {
	private static final int RATE = 22050;
	private AudioTrack track;
	private byte[] tone;

	@SuppressWarnings("deprecation")
	public void Initialize(int durationMs, int frequency) {
		tone = new byte[RATE * durationMs / 1000 * 2];
		for (int i = 0; i < tone.length / 2; i++) {
			short sample = (short) (Math.sin(2 * Math.PI * frequency * i / RATE) * Short.MAX_VALUE);
			tone[2 * i] = (byte) sample;
			tone[2 * i + 1] = (byte) (sample >> 8);
		}
		track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
				tone.length, AudioTrack.MODE_STREAM);
	}

	/** Plays the tone once; the track's buffer holds all of it, so this does not wait. */
	public void Beep() {
		track.pause();
		track.flush();
		track.play();
		track.write(tone, 0, tone.length);
	}
}
