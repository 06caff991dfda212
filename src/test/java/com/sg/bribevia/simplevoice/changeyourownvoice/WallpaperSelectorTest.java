/*
 * Robolectric test that tapping a wallpaper in WallpaperSelector stores its drawable name and a
 * selected flag in shared preferences and shows a confirmation dialog. A main screen built
 * afterwards uses that drawable as its background.
 */
package com.sg.bribevia.simplevoice.changeyourownvoice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Gallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSelectorTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset(200);
	}

	@Test
	public void aTappedWallpaperIsStoredAndThemesTheMainScreen() {
		WallpaperSelector selector = Robolectric.buildActivity(WallpaperSelector.class).setup().get();
		Gallery gallery = (Gallery) selector.findViewById(R.id.wallpapersetupGalleryviewID);
		// The gallery holds 15 wallpapers, and tapping position 3 stores background3.
		assertEquals(15, gallery.getCount());
		gallery.performItemClick(null, 3, 3);

		SharedPreferences prefs = selector.getSharedPreferences(SimpleVoiceChangerMainActivity.prefname, Context.MODE_PRIVATE);
		assertEquals("background3", prefs.getString("BACKGROUNDTHEME", ""));
		assertEquals("yes", prefs.getString("THEMESELECTED", ""));
		assertEquals("Selected wallpaper has been set successfully! \n\n\t\t\t\tThank you! ",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		SimpleVoiceChangerMainActivity main = Robolectric.buildActivity(SimpleVoiceChangerMainActivity.class).setup().get();
		// The main layout's background must be created from R.drawable.background3.
		assertEquals(R.drawable.background3, shadowOf(main.findViewById(R.id.mainRelativelayoutID).getBackground()).getCreatedFromResId());
	}
}
