package org.velvelin.melody.navbars.navbar;

import com.google.android.gms.ads.AdListener;

/**
 * Asks the image screen for the next popup ad once the shown one is closed.
 */
class PopupAdListener extends AdListener {

    private final ImageOutLineActivity activity;

    PopupAdListener(ImageOutLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.showPopupAd();
    }
}
