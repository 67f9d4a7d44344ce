/*
 * Main screen with a switch that turns the overlay service on or off and stores that choice, plus
 * two sections that pick color or image mode. onCreate syncs the switch and the service to the
 * stored enabled flag, marks the section matching the stored style, then counts the start for the
 * rating dialog. Picking the palette section shows the PaletteManager, whose selections go to a
 * PaletteSelectListener. Picking the image section opens the image list. Banner and popup ads are
 * set up in initViews.
 */
package org.velvelin.melody.navbars.navbar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.velvelin.melody.navbars.navbar.activity.BaseActivity;
import org.velvelin.melody.navbars.navbar.activity.ImageOutLineActivity;
import org.velvelin.melody.navbars.navbar.manager.PaletteManager;
import org.velvelin.melody.navbars.navbar.e.PromptCounter;
import org.velvelin.melody.navbars.navbar.e.NavbarPrefs;
import org.velvelin.melody.navbars.navbar.e.EmojiCatalog;
import org.velvelin.melody.navbars.navbar.widget.CommentDialog;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private PaletteManager paletteManager;
    private LinearLayout paletteLayout;
    private LinearLayout imageLayout;
    private SwitchCompat enableSwitch;
    private AdView adView;
    private InterstitialAd popupAd;
    private CommentDialog commentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();

        // Runs on every create, so the service follows the stored flag. Starting an already
        // running service does not run its onCreate again, and stopping it removes the overlay
        // through its onDestroy.
        if (NavbarPrefs.isEnabled(this)) {
            enableSwitch.setChecked(true);
            startNavbarService();
        } else {
            enableSwitch.setChecked(false);
            stopNavbarService();
        }

        // mode 0 means an image is used instead of a color
        if (NavbarPrefs.getStyle(this) == 0) {
            setSectionChecked(paletteLayout, false);
            setSectionChecked(imageLayout, true);
        } else {
            setSectionChecked(paletteLayout, true);
            setSectionChecked(imageLayout, false);
        }
        // Created after initViews so refreshAdState sees a non-null dialog.
        commentDialog = new CommentDialog(this, true);
        refreshAdState(false);
    }

    /**
     * The rating dialog wins when it is due; otherwise the popup is shown only if asked for.
     */
    private void refreshAdState(boolean showPopupAd) {
        PromptCounter.incrementStartCount(getApplicationContext());
        if (PromptCounter.shouldShowPrompt(getApplicationContext()) && commentDialog != null) {
            commentDialog.show();
        } else if (showPopupAd) {
            showPopupAd();
        }
    }

    private void initViews() {

        paletteManager = new PaletteManager(this, new PaletteSelectListener(this));

        adView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        adView.loadAd(adRequest);
        loadPopupAd();

        enableSwitch = (SwitchCompat) findViewById(R.id.sw_enable_navbar);
        enableSwitch.setOnClickListener(this);

        paletteLayout = (LinearLayout) findViewById(R.id.ll_pattle);
        paletteLayout.setOnClickListener(this);

        imageLayout = (LinearLayout) findViewById(R.id.ll_image);
        imageLayout.setOnClickListener(this);
        // Comes right after loadPopupAd started a request, so unless an ad is already loaded this
        // goes to requestPopupAd, whose guard skips a new request while one is loading.
        showPopupAd();
    }

    private void startNavbarService() {
        Intent startService = new Intent(this, ColoringNavigationBarService.class);
        startService(startService);

    }

    public void stopNavbarService() {
        Intent stopService = new Intent(this, ColoringNavigationBarService.class);
        stopService(stopService);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sw_enable_navbar:
                // Flips the stored flag instead of reading the switch, so the two must agree. For
                // example, with the flag false a click stores true and starts the service.
                boolean enabled = !NavbarPrefs.isEnabled(this);
                NavbarPrefs.setEnabled(this, enabled);
                if (enabled) startNavbarService();
                else stopNavbarService();
                break;

            case R.id.ll_pattle:
                setSectionChecked(paletteLayout, true);
                setSectionChecked(imageLayout, false);
                paletteManager.show();
                break;

            // Last case, so the missing break falls through to nothing.
            case R.id.ll_image:
                startActivity(new Intent(this, ImageOutLineActivity.class));
                setSectionChecked(paletteLayout, false);
                setSectionChecked(imageLayout, true);
        }
    }

    /**
     * Radio buttons are checked or unchecked, and every other child gets the selected state
     * instead. A null layout is ignored.
     */
    private void setSectionChecked(LinearLayout layout, boolean selected) {
        if (layout != null) {
            int count = layout.getChildCount();

            for (int i = 0; i < count; i++) {
                View v = layout.getChildAt(i);
                if (v instanceof RadioButton) {
                    ((RadioButton) v).setChecked(selected);
                } else {
                    v.setSelected(selected);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Only ever turns the switch on; with the flag false the switch keeps whatever state it
        // has.
        if (NavbarPrefs.isEnabled(this) && enableSwitch != null) {
            enableSwitch.setChecked(true);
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

        // Dismissing the palette and the rating dialog keeps their windows from outliving the
        // activity.
        if (paletteManager != null) {
            paletteManager.dismiss();
        }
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
        popupAd.setAdListener(new MainPopupAdListener(this));
        requestPopupAd();
    }

    /**
     * Requests Popup ads.
     */
    private void requestPopupAd() {

        // Skips a request while one is loading or an ad is already loaded.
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


        // Share opens a plain-text chooser with request code 20, and rate opens the store page for
        // this package. Both still pass the item on to the base class.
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
