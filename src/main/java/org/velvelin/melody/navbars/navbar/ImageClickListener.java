package org.velvelin.melody.navbars.navbar;

import android.content.Intent;
import android.view.View;

import org.velvelin.melody.navbars.navbar.e.AnalyticsEvents;
import org.velvelin.melody.navbars.navbar.e.NavbarPrefs;

/**
 * Row click of the image screen: makes imageNames[index] the bar's image and checks its row, then
 * starts the service when the bar is off, or tells the running bar to redraw.
 */
class ImageClickListener implements View.OnClickListener {

    private final ImageOutLineActivity activity;
    private final int index;

    ImageClickListener(ImageOutLineActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        String name = activity.imageNames[index];
        AnalyticsEvents.NavbarStoreEvents.logNavbarSelected(activity, index);
        NavbarPrefs.setStyle(activity, 0);
        NavbarPrefs.setLocalCustomImage(activity, "");
        NavbarPrefs.setShowAndroidEmojiNavbar(activity, false);
        NavbarPrefs.setNavbarName(activity, name);
        activity.checkSelected(name);
        if (!NavbarPrefs.isEnabled(activity)) {
            NavbarPrefs.setEnabled(activity, true);
            activity.startService(new Intent(activity, ColoringNavigationBarService.class));
        } else {
            Intent intent = new Intent("IMAGE_REFRESH");
            intent.putExtra("name", name);
            activity.sendBroadcast(intent);
        }
    }
}
