/*
 * Stand-in for Google Mobile Ads' AdListener. The ads SDK is served by no
 * registry here and an ad service is not rebuilt: this only lets the app run.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLoaded() {
	}
}
