/*
 * Lets the user pick one of fifteen background images from a horizontal Gallery, applies it to the
 * main layout and stores the choice in shared preferences so later visits restore it. onCreate
 * adds a banner ad, starts loading an interstitial, fills the Gallery through CustomAdapter and
 * applies either the saved or the default background. A tap applies the image, saves its key with
 * a flag, then shows a confirmation dialog, while setBackgroundTheme reads the key back on each
 * resume. A static flag in Constants decides in onResume whether the handler tries to show the
 * interstitial three seconds later.
 */
package com.sg.bribevia.simplevoice.changeyourownvoice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class WallpaperSelector extends Activity
{
	/**
	 * Opened in onCreate on the file named by SimpleVoiceChangerMainActivity.prefname; one editor
	 * is created there and reused for every tap.
	 */
	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;

	/**
	 * The layout whose background is swapped; setBackgroundTheme looks both views up again with
	 * the same ids.
	 */
	public LinearLayout wallpapersetup_Maincontentview_linearlayoutID;
	public Gallery wallpapersetupGalleryviewID;

	/**
	 * Labels shown under each thumbnail; their count is the Gallery count, so imageids needs at
	 * least as many entries or getView would index past its end.
	 */
	public String[] wallpapername =
		{ "Wallpaper1", "Wallpaper2", "Wallpaper3", "Wallpaper4", "Wallpaper5", "Wallpaper6", "Wallpaper7", "Wallpaper8", "Wallpaper9", "Wallpaper10", "Wallpaper11",
				"Wallpaper12", "Wallpaper13", "Wallpaper14", "Wallpaper15" };
	/**
	 * Entry i is the drawable whose name matches the key saved for position i, so this order must
	 * follow both the click handler and setBackgroundTheme.
	 */
	public int[] imageids =
		{ R.drawable.background, R.drawable.background1, R.drawable.background2, R.drawable.background3, R.drawable.background4, R.drawable.background5,
				R.drawable.background6, R.drawable.background7, R.drawable.background8, R.drawable.background9, R.drawable.background10, R.drawable.background11,
				R.drawable.background12, R.drawable.background13, R.drawable.background14 };

	private AdView adView = null;
	/**
	 * Created and first loaded in onCreate, then shown only from the handler.
	 */
	private InterstitialAd mInterstitial;
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	// Shows the interstitial ad when returning to this screen
	public Handler handler = new Handler()
	{
		// Runs on the main thread, where the activity and this handler are created, once the delay
		// set in onResume has passed; the message code itself is not read.
		@Override
		public void handleMessage(Message msg)
		{
			// Shows the ad loaded in onCreate once it is ready; otherwise a fresh load is
			// requested for the next time.
			if (mInterstitial != null && mInterstitial.isLoaded())
			{
				mInterstitial.show();
			}
			else
			{
				mInterstitial.loadAd(new AdRequest.Builder().build());
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaperselector);

		// The banner is built in code and appended to the linearLayoutAdsID container from the
		// wallpaperselector layout.
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayoutAdsID);
		layout.addView(adView);
		AdRequest adrequest = new AdRequest.Builder().build();
		adView.loadAd(adrequest);

		// --Load interstitial add--------------
		// Create the interstitial
		mInterstitial = new InterstitialAd(this);
		// Loading starts here so the ad has time to arrive before the delayed message from
		// onResume asks whether it is ready.
		mInterstitial.setAdUnitId(AD_UNIT_ID);
		// Create ad request
		mInterstitial.loadAd(new AdRequest.Builder().build());

		prefs = getSharedPreferences(SimpleVoiceChangerMainActivity.prefname, MODE_PRIVATE);
		prefsEditor = prefs.edit();

		wallpapersetup_Maincontentview_linearlayoutID = (LinearLayout) findViewById(R.id.wallpapersetup_Maincontentview_linearlayoutID);
		wallpapersetupGalleryviewID = (Gallery) findViewById(R.id.wallpapersetupGalleryviewID);

		wallpapersetupGalleryviewID.setAdapter(new CustomAdapter(this));

		// The empty default sends a first visit to the second branch; the two conditions are
		// opposites, so exactly one of them runs.
		String themeselected = prefs.getString("THEMESELECTED", "");
		if (themeselected.equalsIgnoreCase("yes"))
		{
			System.out.println("Theme Selected: " + themeselected);
			setBackgroundTheme();
		}
		if (!themeselected.equalsIgnoreCase("yes"))
		{
			System.out.println("Theme Selected: " + themeselected);
			// Matches position 0, whose key is the plain "background".
			wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background);
			wallpapersetupGalleryviewID.setSelection(0);
		}

		// Each tap applies the image at once, then saves both keys and confirms with a dialog; a
		// position outside 0 to 14 would match no branch and change nothing.
		wallpapersetupGalleryviewID.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				// Each position p saves the key "background" for 0 and "background" + p otherwise
				// (for example 3 gives "background3"). setBackgroundTheme must map these keys back
				// to the same positions.
				if (position == 0)
				{
					wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background);
					prefsEditor.putString("BACKGROUNDTHEME", "background");
					prefsEditor.putString("THEMESELECTED", "yes");
					// commit writes to disk synchronously before the dialog opens, so the choice
					// is already stored if the user leaves straight away.
					prefsEditor.commit();
					showCustomDialog();
				}
				if (position == 1)
				{
					wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background1);
					prefsEditor.putString("BACKGROUNDTHEME", "background1");
					prefsEditor.putString("THEMESELECTED", "yes");
					prefsEditor.commit();
					showCustomDialog();
				}
				if (position == 2)
				{
					wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background2);
					prefsEditor.putString("BACKGROUNDTHEME", "background2");
					prefsEditor.putString("THEMESELECTED", "yes");
					prefsEditor.commit();
					showCustomDialog();
				}
				if (position == 3)
				{
					wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background3);
					prefsEditor.putString("BACKGROUNDTHEME", "background3");
					prefsEditor.putString("THEMESELECTED", "yes");
					prefsEditor.commit();
					showCustomDialog();
				}
				if (position == 4)
				{
					wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background4);
					prefsEditor.putString("BACKGROUNDTHEME", "background4");
					prefsEditor.putString("THEMESELECTED", "yes");
					prefsEditor.commit();
					showCustomDialog();
				}
				if (position == 5)
				{
					wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background5);
					prefsEditor.putString("BACKGROUNDTHEME", "background5");
					prefsEditor.putString("THEMESELECTED", "yes");
					prefsEditor.commit();
					showCustomDialog();
				}
				if (position == 6)
				{
					wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background6);
					prefsEditor.putString("BACKGROUNDTHEME", "background6");
					prefsEditor.putString("THEMESELECTED", "yes");
					prefsEditor.commit();
					showCustomDialog();
				}
				if (position == 7)
				{
					wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background7);
					prefsEditor.putString("BACKGROUNDTHEME", "background7");
					prefsEditor.putString("THEMESELECTED", "yes");
					prefsEditor.commit();
					showCustomDialog();
				}
				if (position == 8)
				{
					wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background8);
					prefsEditor.putString("BACKGROUNDTHEME", "background8");
					prefsEditor.putString("THEMESELECTED", "yes");
					prefsEditor.commit();
					showCustomDialog();
				}
				if (position == 9)
				{
					wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background9);
					prefsEditor.putString("BACKGROUNDTHEME", "background9");
					prefsEditor.putString("THEMESELECTED", "yes");
					prefsEditor.commit();
					showCustomDialog();
				}
				if (position == 10)
				{
					wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background10);
					prefsEditor.putString("BACKGROUNDTHEME", "background10");
					prefsEditor.putString("THEMESELECTED", "yes");
					prefsEditor.commit();
					showCustomDialog();
				}
				if (position == 11)
				{
					wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background11);
					prefsEditor.putString("BACKGROUNDTHEME", "background11");
					prefsEditor.putString("THEMESELECTED", "yes");
					prefsEditor.commit();
					showCustomDialog();
				}
				if (position == 12)
				{
					wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background12);
					prefsEditor.putString("BACKGROUNDTHEME", "background12");
					prefsEditor.putString("THEMESELECTED", "yes");
					prefsEditor.commit();
					showCustomDialog();
				}
				if (position == 13)
				{
					wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background13);
					prefsEditor.putString("BACKGROUNDTHEME", "background13");
					prefsEditor.putString("THEMESELECTED", "yes");
					prefsEditor.commit();
					showCustomDialog();
				}
				if (position == 14)
				{
					wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background14);
					prefsEditor.putString("BACKGROUNDTHEME", "background14");
					prefsEditor.putString("THEMESELECTED", "yes");
					prefsEditor.commit();
					showCustomDialog();
				}
			}
		});

	}

	/**
	 * Feeds the Gallery one row per name, pairing imageids and wallpapername by the same index.
	 */
	public class CustomAdapter extends BaseAdapter
	{
		Context context;

		public CustomAdapter(Context cntx)
		{
			context = cntx;
		}

		@Override
		public int getCount()
		{
			return wallpapername.length;
		}

		@Override
		public Object getItem(int position)
		{
			// An item is identified only by its index; nothing else is stored per row.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row is inflated on every call and convertView is never reused, so each item
			// drawn costs one inflation.
			View view = getLayoutInflater().inflate(R.layout.item1, null);
			ImageView image = (ImageView) view.findViewById(R.id.image1);
			TextView text = (TextView) view.findViewById(R.id.text1);

			// Position p shows imageids[p] above wallpapername[p], for example position 3 shows
			// background3 labelled Wallpaper4.
			image.setImageResource(imageids[position]);
			text.setText(wallpapername[position]);

			return view;
		}
	}

	/**
	 * Maps the saved key back to its drawable and Gallery position; for example "background12"
	 * sets background12 and selects position 12. Matching is on the whole string but ignores case,
	 * so "background1" never matches "background12". An empty or unknown key matches nothing and
	 * leaves the current background, which lets onResume call this before any choice is saved.
	 */
	public void setBackgroundTheme()
	{
		String theme = prefs.getString("BACKGROUNDTHEME", "");
		// These lookups return the same views found in onCreate, so repeating them here has no
		// effect on which view is changed.
		wallpapersetup_Maincontentview_linearlayoutID = (LinearLayout) findViewById(R.id.wallpapersetup_Maincontentview_linearlayoutID);
		wallpapersetupGalleryviewID = (Gallery) findViewById(R.id.wallpapersetupGalleryviewID);

		if (theme.equalsIgnoreCase("background"))
		{
			wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background);
			wallpapersetupGalleryviewID.setSelection(0);
		}
		if (theme.equalsIgnoreCase("background1"))
		{
			wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background1);
			wallpapersetupGalleryviewID.setSelection(1);
		}
		if (theme.equalsIgnoreCase("background2"))
		{
			wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background2);
			wallpapersetupGalleryviewID.setSelection(2);
		}
		if (theme.equalsIgnoreCase("background3"))
		{
			wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background3);
			wallpapersetupGalleryviewID.setSelection(3);
		}
		if (theme.equalsIgnoreCase("background4"))
		{
			wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background4);
			wallpapersetupGalleryviewID.setSelection(4);
		}
		if (theme.equalsIgnoreCase("background5"))
		{
			wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background5);
			wallpapersetupGalleryviewID.setSelection(5);
		}
		if (theme.equalsIgnoreCase("background6"))
		{
			wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background6);
			wallpapersetupGalleryviewID.setSelection(6);
		}
		if (theme.equalsIgnoreCase("background7"))
		{
			wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background7);
			wallpapersetupGalleryviewID.setSelection(7);
		}
		if (theme.equalsIgnoreCase("background8"))
		{
			wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background8);
			wallpapersetupGalleryviewID.setSelection(8);
		}
		if (theme.equalsIgnoreCase("background9"))
		{
			wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background9);
			wallpapersetupGalleryviewID.setSelection(9);
		}
		if (theme.equalsIgnoreCase("background10"))
		{
			wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background10);
			wallpapersetupGalleryviewID.setSelection(10);
		}
		if (theme.equalsIgnoreCase("background11"))
		{
			wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background11);
			wallpapersetupGalleryviewID.setSelection(11);
		}
		if (theme.equalsIgnoreCase("background12"))
		{
			wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background12);
			wallpapersetupGalleryviewID.setSelection(12);
		}
		if (theme.equalsIgnoreCase("background13"))
		{
			wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background13);
			wallpapersetupGalleryviewID.setSelection(13);
		}
		if (theme.equalsIgnoreCase("background14"))
		{
			wallpapersetup_Maincontentview_linearlayoutID.setBackgroundResource(R.drawable.background14);
			wallpapersetupGalleryviewID.setSelection(14);
		}
	}

	/**
	 * The OK button has no listener, so pressing it only dismisses the dialog.
	 */
	public void showCustomDialog()
	{
		AlertDialog.Builder aldb = new AlertDialog.Builder(WallpaperSelector.this);
		aldb.setTitle("Wallpaper selection");
		aldb.setMessage("Selected wallpaper has been set successfully! \n\n\t\t\t\tThank you! ");
		aldb.setNeutralButton("OK", null);
		aldb.show();
	}

	// ------------Handle back click to exit from screen-----------
	@Override
	public void onBackPressed()
	{
		// Sets the shared flag that onResume reads before scheduling an interstitial, then closes
		// the screen.
		Constants.AD_SHOWN_STATUS = true;
		finish();
	}

	@Override
	public void onDestroy()
	{
		if (adView != null)
		{
			// Releases the banner created in onCreate.
			adView.destroy();
		}
		// A pending interstitial message must not reach a finished screen.
		handler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		if (adView != null)
		{
			// Pauses the banner before the activity itself pauses; onResume resumes it after
			// super.onResume.
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// This also runs right after onCreate, so a saved theme is applied a second time on first
		// display; with nothing saved it changes nothing.
		setBackgroundTheme();
		if (adView != null)
		{
			adView.resume();
		}
		if (Constants.AD_SHOWN_STATUS)
		{
			// Code 0 is the one onDestroy removes; the flag is cleared at once so one set of the
			// flag schedules one message.
			handler.sendEmptyMessageDelayed(0, 3000);
			Constants.AD_SHOWN_STATUS = false;
		}
	}

}
