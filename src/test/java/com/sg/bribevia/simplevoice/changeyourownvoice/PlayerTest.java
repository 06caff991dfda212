/*
 * Robolectric tests of the player screen, AllplaybookmarkringtonesActivity, which opens on the
 * effect WAV named by its EFFECTFILEPATH extra, plus one test of SoundEffectPlayer. setUp resets
 * storage with a 2000 ms media duration, copies carrier.wav in as the effect and builds the
 * screen. The helpers click a view and idle the looper, fill in and confirm the save dialog, and
 * unwrap the intent inside a chooser. The tests cover playing and seeking, saving under good and
 * bad names, sharing, the extra buttons, and back.
 */
package com.sg.bribevia.simplevoice.changeyourownvoice;

import static com.sg.bribevia.simplevoice.changeyourownvoice.TestSupport.HOME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	private final File effect = new File(HOME, "EffectFiles/effect.wav");
	private final File saved = new File(HOME, "favorites/robot.wav");
	private ActivityController<AllplaybookmarkringtonesActivity> controller;
	private AllplaybookmarkringtonesActivity activity;

	@Before
	public void setUp() throws Exception {
		// A 2000 ms duration makes the seek bar's maximum 2000, so seeking to 500 falls inside the
		// track.
		TestSupport.reset(2000);
		new File(HOME, "favorites").mkdirs();
		effect.getParentFile().mkdirs();
		// Files.copy fails if the target exists; reset has already emptied storage, and
		// backDeletes... calls setUp a second time only after the effect is deleted.
		Files.copy(new File("src/main/res/raw/carrier.wav").toPath(), effect.toPath());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllplaybookmarkringtonesActivity.class).putExtra("EFFECTFILEPATH", effect.getAbsolutePath());
		controller = Robolectric.buildActivity(AllplaybookmarkringtonesActivity.class, intent).setup();
		activity = controller.get();
	}

	/**
	 * Idling after the click lets work posted by the click finish before the assertions run.
	 */
	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the name into the save dialog and presses Save. */
	private void save(String name) {
		click(R.id.favoritebtnID);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The share buttons start a chooser, and the real send intent is inside it under EXTRA_INTENT.
	 */
	private Intent sharedIntent() {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void playPlaysTheEffectAndTheSeekBarStartsFromWhereItIsMoved() {
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.player_progress_seekbarID);
		// A user seek to 500 starts playback, and playback must begin at or after that position.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 500, true);
		shadowOf(Looper.getMainLooper()).idle();
		// This is the first MediaPlayer created since reset.
		ShadowMediaPlayer player = TestSupport.players.get(0);
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertEquals(2000, seekBar.getMax());
		assertTrue(player.getCurrentPositionRaw() >= 500);
		assertFalse(activity.findViewById(R.id.playbtnID).isEnabled());

		// On completion the progress is set to the maximum of 2000, and play then starts the same
		// player again.
		player.invokeCompletionListener();
		assertEquals(2000, seekBar.getProgress());
		click(R.id.playbtnID);
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

		// Once the effect file is gone, play shows a toast instead of playing.
		assertTrue(effect.delete());
		click(R.id.playbtnID);
		assertEquals("The file has been saved, please start a new record!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveMovesTheEffectToFavoritesOnceAndRefusesBadNames() {
		// A name starting with a digit or containing a space fails validation. my/robot passes
		// validation but the save fails, and the effect stays where it is.
		save("1robot");
		assertEquals("Please start with a valid character such as 'a-z or A-z' or do not use space!", ShadowToast.getTextOfLatestToast());
		save("my robot");
		assertEquals("Please start with a valid character such as 'a-z or A-z' or do not use space!", ShadowToast.getTextOfLatestToast());
		save("my/robot");
		assertEquals("The file could not be saved under this name, please try another one!", ShadowToast.getTextOfLatestToast());
		assertTrue(effect.exists());

		// A valid name moves the effect to favorites/robot.wav, so it no longer exists in
		// EffectFiles.
		save("robot");
		assertEquals("File is saved successfully!", ShadowToast.getTextOfLatestToast());
		assertFalse(effect.exists());
		assertTrue(saved.exists());

		// A second save is refused because the effect has already been moved.
		save("robot2");
		assertEquals("The file has already been saved, please start a new record!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheEffectThenTheSavedFileAndShareAppSendsText() {
		// Before saving, share sends the effect file; after saving, it sends the saved copy.
		click(R.id.sharebtnID);
		assertEquals(Uri.parse("file://" + effect.getAbsolutePath()), sharedIntent().getParcelableExtra(Intent.EXTRA_STREAM));
		save("robot");
		click(R.id.sharebtnID);
		assertEquals(Uri.parse("file://" + saved.getAbsolutePath()), sharedIntent().getParcelableExtra(Intent.EXTRA_STREAM));

		click(R.id.sharebtnID1);
		Intent app = sharedIntent();
		assertEquals("text/*", app.getType());
		// The share-app button sends text that ends with the app's store details query.
		assertTrue(app.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.sg.bribevia.simplevoice.changeyourownvoice"));
	}

	@Test
	public void ringtoneThemeAndRemoveAdsButtons() {
		click(R.id.setringtonebtnID);
		assertEquals("This feature is not supported with this version! Thank You!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(R.id.setnewthemebtnID);
		assertEquals(WallpaperSelector.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		click(R.id.removeAdsbtnID);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Remove ads opens a market URI for the pro package.
		assertEquals(Uri.parse("market://details?id=com.sg.bribevia.simplevoice.changeyourownvoice.pro"), store.getData());
	}

	@Test
	public void backDeletesAnUnsavedEffectAndKeepsASavedOne() throws Exception {
		// Recreating the screen keeps the unsaved effect, while back deletes it and finishes the
		// screen.
		controller.recreate();
		assertTrue(effect.exists());
		activity = controller.get();
		activity.onBackPressed();
		assertFalse(effect.exists());
		assertTrue(activity.isFinishing());

		// setUp runs again to rebuild storage and the screen; a file that has been saved survives
		// back.
		setUp();
		save("robot");
		activity.onBackPressed();
		assertTrue(saved.exists());
	}

	@Test
	public void soundEffectPlayerPlaysTheTakeAtItsRate() throws Exception {
		// SoundEffectPlayer is given a RATE of 1.5, and play must use the SoundPool at that rate.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoundEffectPlayer.class).putExtra("EFFECTNAME", "Fast").putExtra("RATE", 1.5f);
		SoundEffectPlayer player = Robolectric.buildActivity(SoundEffectPlayer.class, intent).setup().get();
		player.findViewById(R.id.playmageButtonID).performClick();

		SoundPool pool = (SoundPool) field(field(player, "mSoundManager"), "mSoundPool");
		// The playback is looked up by this fixed path to the take.
		String take = "/mnt/sdcard/VoiceChangerSoundFiles/ActualSamplesoundfile.wav";
		assertEquals(1.5f, shadowOf(pool).getPathPlaybacks(take).get(0).rate, 0);
	}

	/**
	 * Reads a field declared on the owner's own class, including a private one; fields of
	 * superclasses are not found.
	 */
	private static Object field(Object owner, String name) throws ReflectiveOperationException {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
