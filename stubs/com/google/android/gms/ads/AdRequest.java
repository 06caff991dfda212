/*
 * Stand-in for the ads SDK's AdRequest, which Maven Central does not serve. It carries nothing and
 * asks no server for anything.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
