/*
 * Lists the navigation bar images named in imageNames as rows, each with a radio button and a
 * preview sized to the screen width, and hands row clicks to an ImageClickListener built with the
 * row's index. checkSelected marks the radio button of the row whose tag matches a name, so the
 * tags must stay equal to the names. A banner ad is loaded and a popup ad is requested at start.
 * The popup is shown on back, and each start is counted toward the rating dialog.
 */
package org.velvelin.melody.navbars.navbar;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.velvelin.melody.navbars.navbar.activity.BaseActivity;
import org.velvelin.melody.navbars.navbar.e.PromptCounter;
import org.velvelin.melody.navbars.navbar.e.DensityUtils;
import org.velvelin.melody.navbars.navbar.e.EmojiCatalog;
import org.velvelin.melody.navbars.navbar.e.ScreenUtils;
import org.velvelin.melody.navbars.navbar.widget.CommentDialog;

/**
 * Lets the user pick an image for the navigation bar.
 */
public class ImageOutLineActivity extends BaseActivity {

    /**
     * Order fixes each row's index for the click listener; each name is looked up as the drawable
     * navbar_image_<name> and also becomes the row's tag.
     */
    final String[] imageNames = new String[]{"colors", "nyan", "camo", "camo_digital", "smb", "camo_usa", "watermelon", "cherry", "poo", "retro", "dots", "dots_heart", "rain", "carbon", "carbon_2", "hipter"};
    private LinearLayout imageContainer;
    private AdView adView;
    private CommentDialog commentDialog;
    private InterstitialAd popupAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_outline);

        imageContainer = (LinearLayout) findViewById(R.id.ll_navbar_bg);
        // Full screen width in pixels; each preview gets what is left after a 20dp margin and the
        // radio button.
        int minimumWidth = getResources().getDisplayMetrics().widthPixels;
        loadPopupAd();
        commentDialog = new CommentDialog(this, true);

        for (int i = 0; i < imageNames.length; i++) {
            String name = imageNames[i];
            View imageLayout = LayoutInflater.from(this).inflate(R.layout.item_navbar, null);
            imageLayout.setTag(name);

            RadioButton rbItem = (RadioButton) imageLayout.findViewById(R.id.btn_radio);
            ImageView iv = (ImageView) imageLayout.findViewById(R.id.iv_item_navbar);

            // Measuring with UNSPECIFIED specs gives getMeasuredWidth a value before any layout
            // pass has run.
            measureButton(rbItem);

            // For example, a 1080 px screen, 60 px from dpToPx for 20dp and a 96 px radio button
            // give 1080 - 60 - 96 = 924 px wide, and 924 * 167 / 1440.0 truncates to 107 px high.
            int w = minimumWidth - DensityUtils.dpToPx(this, 20) - rbItem.getMeasuredWidth();
            ViewGroup.LayoutParams params = iv.getLayoutParams();
            params.width = w;
            // keep the 1440x167 aspect ratio of the navbar images
            params.height = (int) (w * 167 / 1440.0f);

            iv.setLayoutParams(params);

            // The listener receives the index, not the name; imageNames[i] is the matching entry.
            imageLayout.setOnClickListener(new ImageClickListener(this, i));

            int imageRsrc = ScreenUtils.getDrawableId("navbar_image_" + imageNames[i]);
            iv.setImageResource(imageRsrc);
            imageContainer.addView(imageLayout);
            adView = (AdView) findViewById(R.id.ad_view);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
            adView.loadAd(adRequest);
        }

        // Counts this start; with false the popup ad stays hidden, and only the rating dialog
        // appears when it is due.
        refreshAdState(false);
    }

    private void measureButton(RadioButton rbItem) {
        rbItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    /**
     * Counts this start. When the rating prompt is due, it is shown. Otherwise the popup is shown
     * only if the caller asks for it.
     */
    private void refreshAdState(boolean showPopupAd) {
        PromptCounter.incrementStartCount(getApplicationContext());
        if (PromptCounter.shouldShowPrompt(getApplicationContext()) && commentDialog != null) {
            commentDialog.show();
        } else if (showPopupAd) {
            showPopupAd();
        }
    }


    /**
     * Checks the row whose tag equals name and unchecks every other row; if no tag matches, all
     * rows end up unchecked. Does nothing before onCreate has set imageContainer.
     */
    public void checkSelected(String name) {
        if (imageContainer != null) {
            int count = imageContainer.getChildCount();

            for (int i = 0; i < count; i++) {
                View v = imageContainer.getChildAt(i);
                RadioButton rb = (RadioButton) v.findViewById(R.id.btn_radio);

                if (v.getTag().equals(name)) {
                    rb.setChecked(true);
                } else {
                    rb.setChecked(false);
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The popup appears before the activity finishes only if already loaded; otherwise only a
        // new request is made.
        showPopupAd();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) adView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adView != null) {
            adView.destroy();
        }
        // Dismissed here so the dialog's window does not outlive the activity.
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
    }


    /**
     * Loads Popup ads.
     */
    private void loadPopupAd() {
        popupAd = new InterstitialAd(this);
        popupAd.setAdUnitId(getResources().getString(R.string.popup_ad_id));
        popupAd.setAdListener(new PopupAdListener(this));
        requestPopupAd();
    }

    /**
     * Requests Popup ads.
     */
    private void requestPopupAd() {

        // Skips a request while one is loading or an ad is already waiting, so repeated calls do
        // not stack requests.
        if (popupAd != null && !popupAd.isLoading() && !popupAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
            popupAd.loadAd(adRequest);
        }
    }

    /**
     * Shows the popup ad if it is loaded, otherwise requests one.
     */
    public void showPopupAd() {

        if (popupAd != null && popupAd.isLoaded()) {
            popupAd.show();
        } else {
            requestPopupAd();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.navbar_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        // Share opens a chooser for a plain-text message with request code 20, and rate calls
        // EmojiCatalog.openStorePage with this package name. Either way the item also goes on to
        // the base class.
        switch (id) {
            case R.id.nav_share:
                String shareMsg = getString(R.string.setting_share_msg_content);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMsg);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(Intent.createChooser(shareIntent, getTitle()), 20);
                invalidateOptionsMenu();
                break;

            case R.id.nav_rate:
                EmojiCatalog.openStorePage(this, getPackageName());
                invalidateOptionsMenu();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
