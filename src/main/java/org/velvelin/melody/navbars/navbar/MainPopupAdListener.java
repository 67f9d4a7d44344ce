package org.velvelin.melody.navbars.navbar;

import com.google.android.gms.ads.AdListener;

/**
 * Asks the home screen for the next popup ad once the shown one is closed.
 */
class MainPopupAdListener extends AdListener {

    private final MainActivity activity;

    MainPopupAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.showPopupAd();
    }
}
