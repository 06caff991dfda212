/*
 * Robolectric tests of the voice effects. setUp records voice through the main screen, then keeps
 * and clears the intent it started for the effects screen, main. tapEffect builds main from that
 * intent, taps a row, waits for the player intent and checks that playback of its file has
 * started. The tests then read the written WAV to check pitch by zero crossings, loudness by RMS,
 * or which files remain in EffectFiles. They also cover a missing take, SoundEffectSelector, and
 * background mixing on the player.
 */
package com.sg.bribevia.simplevoice.changeyourownvoice;

import static com.sg.bribevia.simplevoice.changeyourownvoice.TestSupport.HOME;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import com.landeza.voicemorpher.main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VoiceEffectsTest {

	/** 0.5 s of a 300 Hz voice, silent from 0.2 s to 0.3 s. */
	private final short[] voice = TestSupport.tone(300, true, true, false, true, true);
	/**
	 * Folder where effect outputs are written.
	 */
	private final File effects = new File(HOME, "EffectFiles");
	private File take;
	private Intent toEffects;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset(200);
		Activity mainScreen = Robolectric.buildActivity(SimpleVoiceChangerMainActivity.class).setup().get();
		take = TestSupport.record(mainScreen, voice);
		// Kept so each tapEffect call can rebuild the effects screen from the same intent.
		toEffects = shadowOf(mainScreen).getNextStartedActivity();
		shadowOf(mainScreen).clearNextStartedActivities();
	}

	/** Taps a row of the effects screen and returns the player's EFFECTFILEPATH once it opens. */
	private String tapEffect(int row) {
		main activity = Robolectric.buildActivity(main.class, toEffects).setup().get();
		tapRow((ListView) activity.findViewById(R.id.soundEffectlistID), row);
		// waitFor idles the looper until the effects screen has queued an activity start.
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent player = shadowOf(activity).getNextStartedActivity();
		assertEquals(AllplaybookmarkringtonesActivity.class.getName(), player.getComponent().getClassName());
		String path = player.getStringExtra("EFFECTFILEPATH");
		assertTrue(TestSupport.started(path));
		return path;
	}

	/** Scrolls the row into view and taps it. */
	private static void tapRow(ListView list, int row) {
		// setSelection scrolls the row into view, and getChildAt needs the index relative to the
		// first visible row.
		list.setSelection(row);
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
	}

	/**
	 * from and to are in seconds. For example, 0.05 to 0.15 covers samples 2205 to 6615, and the
	 * sum is divided by 4410.
	 */
	private static double rms(short[] samples, double from, double to) {
		double sum = 0;
		for (int i = (int) (from * 44100); i < (int) (to * 44100); i++) {
			sum += (double) samples[i] * samples[i];
		}
		return Math.sqrt(sum / ((to - from) * 44100));
	}

	@Test
	public void heliumRaisesThePitchSevenSemitones() throws Exception {
		File helium = new File(tapEffect(1));
		assertEquals(effects, helium.getParentFile());
		short[] out = TestSupport.samples(helium);
		// The output length may differ from the take by up to 2000 samples.
		assertEquals(voice.length, out.length, 2000);
		// Samples 2205 to 6615 are 0.05 s to 0.15 s, inside the voiced part. Seven semitones up is
		// a ratio of 2^(7/12), about 1.498, allowed within 0.08.
		double ratio = (double) TestSupport.zeroCrossings(out, 2205, 6615) / TestSupport.zeroCrossings(voice, 2205, 6615);
		assertEquals(Math.pow(2, 7 / 12.0), ratio, 0.08);
	}

	@Test
	public void robotVocodesTheVoiceAndKeepsOnlyItsResult() throws Exception {
		File robot = new File(tapEffect(6));
		// Only the robot result may remain in EffectFiles.
		assertArrayEquals(new File[] { robot }, effects.listFiles());
		short[] out = TestSupport.samples(robot);
		assertEquals(voice.length, out.length, 2000);
		// 0.24 s to 0.28 s lies in the silent tenth, so its RMS must be under a twentieth of the
		// voiced RMS, and the voiced RMS must be above 1000.
		assertTrue(rms(out, 0.24, 0.28) * 20 < rms(out, 0.05, 0.15));
		assertTrue(rms(out, 0.05, 0.15) > 1000);
	}

	@Test
	public void originalHandsOnTheTakeItself() {
		// Row 11 hands the player the take's own path.
		assertEquals(take.getAbsolutePath(), tapEffect(11));
	}

	@Test
	public void withNoTakeBothEffectScreensAskForARecording() {
		// With the take deleted, both effect screens show the toast, no EffectFiles folder is made
		// and no player is started.
		assertTrue(take.delete());
		main activity = Robolectric.buildActivity(main.class, toEffects).setup().get();
		tapRow((ListView) activity.findViewById(R.id.soundEffectlistID), 1);
		assertEquals("Please record your voice first!", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		SoundEffectSelector selector = Robolectric.buildActivity(SoundEffectSelector.class).setup().get();
		tapRow((ListView) selector.findViewById(R.id.soundEffectlistID), 3);
		assertEquals("Please record your voice first!", ShadowToast.getTextOfLatestToast());
		assertFalse(effects.exists());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void soundEffectSelectorWritesAndPlaysItsEffect() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoundEffectSelector.class);
		SoundEffectSelector activity = Robolectric.buildActivity(SoundEffectSelector.class, intent).setup().get();
		tapRow((ListView) activity.findViewById(R.id.soundEffectlistID), 3);
		// Waits until exactly one file exists and is playing; it must be longer than the 44-byte
		// header.
		TestSupport.waitFor(() -> effects.listFiles() != null && effects.listFiles().length == 1
				&& TestSupport.started(effects.listFiles()[0].getAbsolutePath()));
		assertTrue(effects.listFiles()[0].length() > 44);
	}

	@Test
	public void aBackgroundIsVocodedOnceAndPlayed() throws Exception {
		effects.mkdirs();
		File effect = new File(effects, "effect.wav");
		Files.copy(take.toPath(), effect.toPath());
		Intent intent = new Intent().putExtra("EFFECTFILEPATH", effect.getAbsolutePath());
		AllplaybookmarkringtonesActivity player = Robolectric.buildActivity(AllplaybookmarkringtonesActivity.class, intent).setup().get();
		Spinner spinner = (Spinner) player.findViewById(R.id.spinnerbackgroundID);
		// Rain sits at index 5 of the background spinner.
		assertEquals("Rain", spinner.getItemAtPosition(5));

		spinner.setSelection(5);
		// After backgroundapplied, the mixed result is the only file in EffectFiles, it is
		// playing, and it is as long as the take.
		TestSupport.waitFor(() -> player.backgroundapplied);
		File[] mixed = effects.listFiles();
		assertEquals(1, mixed.length);
		assertTrue(TestSupport.started(mixed[0].getAbsolutePath()));
		assertEquals(voice.length, TestSupport.samples(mixed[0]).length);

		// A second background selection is refused with a toast.
		spinner.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Background is already applied! Please Record a new voice!", ShadowToast.getTextOfLatestToast());
	}
}
