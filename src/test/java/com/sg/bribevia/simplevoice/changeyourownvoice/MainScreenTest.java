/*
 * Robolectric tests of the main screen, SimpleVoiceChangerMainActivity. They cover the folders and
 * raw samples made at startup, the runtime permission request and what happens when it is refused
 * or granted late, recording the shadowed microphone into a WAV, the rate dialog on back, and the
 * about button that leads to Help and its ads. setUp resets storage with a 200 ms media duration
 * and builds a fresh activity for each test. Tests that need another starting state build their
 * own activity.
 */
package com.sg.bribevia.simplevoice.changeyourownvoice;

import static com.sg.bribevia.simplevoice.changeyourownvoice.TestSupport.HOME;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.landeza.voicemorpher.main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private SimpleVoiceChangerMainActivity activity;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset(200);
		activity = Robolectric.buildActivity(SimpleVoiceChangerMainActivity.class).setup().get();
	}

	@Test
	public void startMakesTheFoldersCopiesTheRawFilesAndAsksForPermissions() throws Exception {
		assertTrue(new File(HOME, "favorites").isDirectory());
		// Each raw resource must be copied byte for byte into HOME/raw as a .wav file.
		String[] raw = { "pulse_carrier", "carrier", "square", "noiseb", "carrier22", "bg_airplane", "bg_airport", "bg_battle", "bg_crowd", "bg_rain", "bg_street" };
		for (String name : raw) {
			assertArrayEquals(name, Files.readAllBytes(new File("src/main/res/raw/" + name + ".wav").toPath()),
					Files.readAllBytes(new File(HOME, "raw/" + name + ".wav").toPath()));
		}
		// Stop stays disabled until a recording has started.
		assertFalse(activity.findViewById(R.id.stoprecording_imageviewID).isEnabled());
		assertEquals("Tap the 'Microphone' Icon to Start 'Recording'", ((TextView) activity.findViewById(R.id.status_textID)).getText().toString());

		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// Five permissions are requested, and refusing all of them shows the toast checked below.
		assertEquals(5, request.requestedPermissions.length);
		int[] refused = new int[5];
		java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
		assertEquals("Always 'Accept' all the permissions requested by this App!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storageGrantedAfterTheFirstStartStillGetsTheFoldersAndSamples() throws Exception {
		// The activity built in setUp already made the folders, so storage is emptied again before
		// blocking it.
		TestSupport.reset(200);
		// Storage that cannot be written yet: a plain file stands where the folder would be made.
		assertTrue(HOME.createNewFile());
		SimpleVoiceChangerMainActivity first = Robolectric.buildActivity(SimpleVoiceChangerMainActivity.class).setup().get();
		// With the blocking file gone, the folders can be made once the permission result arrives.
		assertTrue(HOME.delete());

		ShadowActivity.PermissionsRequest request = shadowOf(first).getLastRequestedPermission();
		// A new int[5] is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so this grants
		// all five permissions.
		first.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[5]);
		// Idles so that the folder and sample work triggered by the grant has run before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new File(HOME, "favorites").isDirectory());
		assertTrue(new File(HOME, "raw/bg_street.wav").isFile());
	}

	@Test
	public void apiLevel22AsksForNoRuntimePermission() {
		int sdk = Build.VERSION.SDK_INT;
		// Runtime permissions began at API 23, so at 22 no request should be made; the finally
		// block restores SDK_INT because later tests share the static field.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
		try {
			SimpleVoiceChangerMainActivity old = Robolectric.buildActivity(SimpleVoiceChangerMainActivity.class).setup().get();
			assertNull(shadowOf(old).getLastRequestedPermission());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void leavingTheScreenWhileRecordingEndsTheTake() throws Exception {
		ActivityController<SimpleVoiceChangerMainActivity> controller = Robolectric.buildActivity(SimpleVoiceChangerMainActivity.class).setup();
		// Four tenths of a second at 44100 Hz gives 4 × 4410 = 17640 samples, and the third tenth
		// is silent.
		short[] voice = TestSupport.tone(440, true, false, true);
		TestSupport.startRecording(controller.get(), voice);
		// Pausing, stopping and destroying the screen mid-take must still leave a complete file
		// whose data equals the fed samples.
		controller.pause().stop().destroy();
		assertArrayEquals(voice, TestSupport.samples(new File(HOME, "ActualSamplesoundfile.wav")));
	}

	@Test
	public void recordingWritesTheMicrophoneIntoAWavAndOpensTheEffects() throws Exception {
		// Five tenths of a second gives 22050 samples, with the third tenth silent.
		short[] voice = TestSupport.tone(440, true, true, false, true);
		File take = TestSupport.record(activity, voice);

		assertArrayEquals(voice, TestSupport.samples(take));
		ByteBuffer header = ByteBuffer.wrap(Files.readAllBytes(take.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		// The RIFF size at offset 4 equals the file length minus 8. The following fields are the
		// channel count at 22, the sample rate at 24 and the bits per sample at 34.
		assertEquals(take.length() - 8, header.getInt(4));
		assertEquals(1, header.getShort(22));
		assertEquals(44100, header.getInt(24));
		assertEquals(16, header.getShort(34));
		// After stop the microphone is enabled again and the effects screen, main, is started.
		assertTrue(activity.findViewById(R.id.recording_imageviewID).isEnabled());
		assertEquals(main.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backShowsTheRateDialogUnlessItIsTurnedOff() {
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate it", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertEquals("Buy Pro", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		assertFalse(activity.isFinishing());

		// Storing DONTSHOW under RATEDIALOG makes back finish the screen instead of showing the
		// dialog.
		activity.getSharedPreferences(SimpleVoiceChangerMainActivity.prefname, Context.MODE_PRIVATE).edit().putString("RATEDIALOG", "DONTSHOW").commit();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aboutOpensHelpWithItsBannerAndTheInterstitialQueuedAfterBack() {
		activity.findViewById(R.id.about_btnID).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Help.class.getName(), intent.getComponent().getClassName());

		// Backing out of WallpaperSelector sets AD_SHOWN_STATUS, and Help then adds an AdView and
		// clears the flag.
		Robolectric.buildActivity(WallpaperSelector.class).setup().get().onBackPressed();
		assertTrue(Constants.AD_SHOWN_STATUS);
		Help help = Robolectric.buildActivity(Help.class, intent).setup().get();
		LinearLayout ads = (LinearLayout) help.findViewById(R.id.linearLayoutAdsID);
		assertTrue(ads.getChildAt(0) instanceof AdView);
		assertFalse(Constants.AD_SHOWN_STATUS);
		// Advances the looper by 3 seconds so delayed tasks posted by Help run inside this test.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}
}
