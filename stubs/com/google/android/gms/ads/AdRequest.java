/*
 * Stand-in for Google Mobile Ads' AdRequest. The ads SDK is served by no
 * registry here and an ad service is not rebuilt: this only lets the app run.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
