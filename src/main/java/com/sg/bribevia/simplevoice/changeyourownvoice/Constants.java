package com.sg.bribevia.simplevoice.changeyourownvoice;

public class Constants {
	/**
	 * Shared by all activities: each onResume clears it, and back navigation sets it again.
	 */
	public static boolean AD_SHOWN_STATUS = true; //Initially on App Launch - Show Interstitial ads by default.
}
