/*
 * Robolectric tests of the favorites screen, Favlist, run against a favorites folder under the
 * shared test storage folder. One test opens the screen on the empty folder and checks its toast.
 * The other puts two audio files and a text file in the folder, then taps a row to play it,
 * long-presses to share it and long-presses again to delete it. Delete must come last because it
 * removes the file the earlier steps play and share.
 */
package com.sg.bribevia.simplevoice.changeyourownvoice;

import static com.sg.bribevia.simplevoice.changeyourownvoice.TestSupport.HOME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FavlistTest {

	private final File favorites = new File(HOME, "favorites");

	@Before
	public void setUp() throws Exception {
		// reset empties the whole storage folder, so the favorites folder has to be made again
		// after it.
		TestSupport.reset(200);
		favorites.mkdirs();
	}

	@Test
	public void anEmptyFolderGivesItsToast() {
		Robolectric.buildActivity(Favlist.class).setup();
		assertEquals("Your Favorite list is empty!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void favoritesAreListedPlayedSharedAndDeleted() throws Exception {
		File robot = new File(favorites, "robot.wav");
		assertTrue(robot.createNewFile());
		assertTrue(new File(favorites, "song.ogg").createNewFile());
		assertTrue(new File(favorites, "notes.txt").createNewFile());
		Favlist activity = Robolectric.buildActivity(Favlist.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.favoritelistID);
		// Only the .wav and .ogg files are listed and notes.txt is left out, which makes the count
		// 2.
		assertEquals(2, list.getCount());
		// The test does not fix the listing order, so it finds robot.wav's row and takes the other
		// row for song.ogg.
		int at = list.getItemAtPosition(0).equals("robot.wav") ? 0 : 1;
		assertEquals("song.ogg", list.getItemAtPosition(1 - at));

		// Runs pending main-looper work so the list is ready for the click.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).performItemClick(at);
		// waitFor keeps idling the main looper for up to 30 seconds until a MediaPlayer on
		// robot.wav is in the STARTED state.
		TestSupport.waitFor(() -> TestSupport.started(robot.getAbsolutePath()));

		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(at), at, at);
		// The second item of the long-press dialog shares the file through a chooser, and the send
		// intent inside it carries a file URI.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.parse("file://" + robot.getAbsolutePath()), share.getParcelableExtra(Intent.EXTRA_STREAM));

		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(at), at, at);
		// The first item asks to delete, and the positive button confirms it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(robot.exists());
		// After a delete the screen starts Favlist again.
		assertEquals(Favlist.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
