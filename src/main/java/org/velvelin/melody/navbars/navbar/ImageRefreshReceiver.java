package org.velvelin.melody.navbars.navbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the overlay on IMAGE_REFRESH: with the sent colour when the intent carries colorValue,
 * else from the stored settings.
 */
class ImageRefreshReceiver extends BroadcastReceiver {

    private final ColoringNavigationBarService service;

    ImageRefreshReceiver(ColoringNavigationBarService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("colorValue")) {
            service.showColor(intent.getIntExtra("colorValue", 0));
        } else {
            service.updateNavBar();
        }
    }
}
