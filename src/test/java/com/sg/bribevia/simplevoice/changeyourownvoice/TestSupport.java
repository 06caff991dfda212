package com.sg.bribevia.simplevoice.changeyourownvoice;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/** Shared by the tests: one external storage folder, a microphone, a media decoder and WAV reading. */
final class TestSupport {

	/**
	 * SimpleVoiceChangerMainActivity.FOLDER_RAW is fixed when its class loads, so every test keeps
	 * the same external storage folder, emptied before each test.
	 */
	static final File STORAGE;
	static {
		try {
			STORAGE = Files.createTempDirectory("external").toFile();
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}
	static final File HOME = new File(STORAGE, "VoiceChangerSoundFiles");
	static final List<ShadowMediaPlayer> players = new ArrayList<>();

	private TestSupport() {
	}

	/** Empties the storage folder and gives every media file the given duration. */
	static void reset(int mediaMillis) throws IOException {
		ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
		try (Stream<Path> files = Files.walk(STORAGE.toPath())) {
			files.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(STORAGE.toPath())).forEach(p -> p.toFile().delete());
		}
		players.clear();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(mediaMillis, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/** True when a MediaPlayer was started on the file at path. */
	static boolean started(String path) {
		for (ShadowMediaPlayer player : players) {
			if (DataSource.toDataSource(path).equals(player.getDataSource()) && player.getState() == ShadowMediaPlayer.State.STARTED) {
				return true;
			}
		}
		return false;
	}

	/** Runs the main looper until the condition holds, for 30 seconds at most. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	/** A 44100 Hz tone of the given frequency; silent where on is false for that tenth of a second. */
	static short[] tone(double hertz, boolean... on) {
		short[] samples = new short[on.length * 4410];
		for (int i = 0; i < samples.length; i++) {
			samples[i] = on[i / 4410] ? (short) (12000 * Math.sin(2 * Math.PI * hertz * i / 44100)) : 0;
		}
		return samples;
	}

	/** Feeds the samples to the microphone and records them from the main screen's buttons. */
	static File record(Activity mainScreen, short[] voice) {
		startRecording(mainScreen, voice);
		mainScreen.findViewById(R.id.stoprecording_imageviewID).performClick();
		return new File(HOME, "ActualSamplesoundfile.wav");
	}

	/** Taps the microphone and waits until the recorder has read all of the samples. */
	static void startRecording(Activity mainScreen, short[] voice) {
		final int[] read = { 0 };
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				synchronized (read) {
					int n = Math.min(size, voice.length - read[0]);
					System.arraycopy(voice, read[0], buffer, offset, n);
					read[0] += n;
					return n;
				}
			}
		});
		mainScreen.findViewById(R.id.recording_imageviewID).performClick();
		waitFor(() -> {
			synchronized (read) {
				return read[0] == voice.length;
			}
		});
	}

	/** The 16-bit samples of a WAV file's data chunk. */
	static short[] samples(File wav) throws IOException {
		ByteBuffer bytes = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		int at = 12;
		while (!new String(bytes.array(), at, 4, StandardCharsets.US_ASCII).equals("data")) {
			at += 8 + bytes.getInt(at + 4);
		}
		short[] samples = new short[bytes.getInt(at + 4) / 2];
		bytes.position(at + 8);
		bytes.asShortBuffer().get(samples);
		return samples;
	}

	static int zeroCrossings(short[] samples, int from, int to) {
		int count = 0;
		for (int i = from + 1; i < to; i++) {
			if ((samples[i - 1] < 0) != (samples[i] < 0)) {
				count++;
			}
		}
		return count;
	}
}
