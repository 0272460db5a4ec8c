/*
 * Handles ad load callbacks for LockScreenSettings: a failed load is only logged, and a successful
 * load shows that screen's interstitial ad at once.
 */
package com.app.free.studio.settings;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

final class AdLoadListener extends AdListener {
    private LockScreenSettings settings;


    AdLoadListener(LockScreenSettings main) {
        super();
        this.settings = main;
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        Log.i("ad", "failed to load ad");
    }

    @Override
    public final void onAdLoaded() {
        Log.i("ad", "sucess");
        // Exceptions from showing the ad are printed and not rethrown.
        try {
            settings.interstitialAd.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
