/*
 * Builds a picker of image navbar styles as rows, each holding a preview image sized to the screen
 * and a radio button that marks the chosen name. When the screen is at least 600dp wide, the row
 * list and preview aspect ratio switch to the tablet set. A row click writes several NavbarPrefs
 * values, then notifies the bar. The show-image checkbox writes its own flag and asks the bar to
 * refresh. Banner and interstitial ads, a comment dialog counted on each creation, a share/rate
 * menu and a static clock preview are wired around the list.
 */
package org.velvelin.melody.navbars.navbar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

import org.velvelin.melody.navbars.navbar.ColoringNavigationBarService;
import org.velvelin.melody.navbars.navbar.R;
import org.velvelin.melody.navbars.navbar.e.AnalyticsEvents;
import org.velvelin.melody.navbars.navbar.e.DensityUtils;
import org.velvelin.melody.navbars.navbar.e.EmojiCatalog;
import org.velvelin.melody.navbars.navbar.e.NavbarPrefs;
import org.velvelin.melody.navbars.navbar.e.PromptCounter;
import org.velvelin.melody.navbars.navbar.e.ScreenUtils;
import org.velvelin.melody.navbars.navbar.widget.CommentDialog;

/**
 * Lists the image navbar styles as rows. Tapping a row stores that image as the current navbar,
 * then either starts ColoringNavigationBarService or broadcasts IMAGE_REFRESH so a bar already
 * running redraws.
 */
public class ImageOutLineActivity extends BaseActivity {
    /**
     * Receives one inflated row per style. Each row's tag is its image name, which
     * selectNavbarItem compares against.
     */
    private LinearLayout navbarContainer;
    private String[] imageNames = new String[]{"yaorao", "cat", "wazi", "xingqiu", "waixing", "xhx", "jiqiren",
            "caise", "colors", "nyan", "camo", "camo_digital", "smb", "camo_usa", "watermelon",
            "cherry", "poo", "retro", "dots","dots_heart", "rain", "carbon","carbon_2", "hipter"};

    /**
     * Default list, used below 600dp. Besides its own order, it holds shd_ren, sdlr, wazi and
     * waixing, which the tablet list lacks.
     */
    private String[] allImageNames = new String[]{"whitewinter", "snowflake", "shd_ren","shengdanshu","huadeng","sdlr","xue","yaorao", "wazi", "xingqiu", "waixing", "xhx", "jiqiren",
    "caise", "colors", "nyan", "camo", "camo_digital", "smb", "camo_usa", "watermelon",
    "cherry", "poo", "retro", "dots","dots_heart", "rain", "carbon","carbon_2", "hipter"};

    private String[] tabletImageNames = new String[]{"whitewinter", "snowflake", "shengdanshu","huadeng","xue","yaorao", "xingqiu", "xhx", "jiqiren",
            "caise", "colors", "nyan", "camo", "camo_digital", "smb", "camo_usa", "watermelon",
            "cherry", "poo", "retro", "dots","dots_heart", "rain", "carbon","carbon_2", "hipter"};

    /**
     * Mirrors NavbarPrefs.isShowImageBar. Its change listener writes the flag back and sends a
     * refresh broadcast.
     */
    private AppCompatCheckBox showImageBarCheckBox;

    private AdView adView;
    private InterstitialAd interstitialAd;
    private CommentDialog commentDialog;

    private TextView timeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_outline);
        showImageBarCheckBox = (AppCompatCheckBox) findViewById(R.id.show_imagebar);
        // The saved state is restored before the listener is attached further down, so this
        // setChecked sends no broadcast.
        showImageBarCheckBox.setChecked(NavbarPrefs.isShowImageBar(this));
        navbarContainer = (LinearLayout) findViewById(R.id.ll_navbar_bg);
        // Raw pixel width, used only for sizing each row's preview image.
        int w = getResources().getDisplayMetrics().widthPixels;
        initAds();
        setupActionBar();
        timeText = (TextView) findViewById(R.id.tv_showtime);
        commentDialog = new CommentDialog(this, true);
        imageNames = allImageNames;
        // screen width in dp; 600dp and wider gets the tablet list and sizes
        int screenWidthDp = DensityUtils.getScreenWidth(this) * 160 / DensityUtils.getDensityDpi(this);
        // Integer division truncates the result: 1080 px at 420 dpi gives 1080*160/420 = 411, so a
        // phone. 1600 px at 240 dpi gives 1066, so a tablet.
        if (screenWidthDp >= 600) {
            imageNames = tabletImageNames;
        }
        for (int i = 0; i < imageNames.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_navbar, null);
            view.setTag(imageNames[i]);
            RadioButton radioButton = (RadioButton) view.findViewById(R.id.btn_radio);
            ImageView iv =  ((ImageView) view.findViewById(R.id.iv_item_navbar));
            // Only the first two rows get the accent colour behind their image.
            if  (i < 2) {
                iv.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
            // Holds this row's index for the click listener, since the loop variable cannot be
            // captured.
            final int position = i;
            // Runs before any layout pass, so getMeasuredWidth below returns the radio button's
            // natural width instead of 0.
            measureButton(radioButton);
            int width = w - DensityUtils.dpToPx(this, 20.0F) - radioButton.getMeasuredWidth();
            // Phone previews use a 1440:167 ratio. Suppose 20dp is 53 px and the radio is 96 px on
            // a 1080 px screen. Then width is 931 and height is 931*167/1440 = 107.97, cast down
            // to 107. The tablet ratio is 1536:96, so a 1536 px width gives a height of 96.
            int height = (int) (width * 167 / 1440f);
            if (screenWidthDp >= 600) {
                height = (int) (width * 96 / 1536f);
            }
            ViewGroup.LayoutParams lp = iv.getLayoutParams();
            lp.width = width;// navbar width
            lp.height = height;// navbar height
            iv.setLayoutParams(lp);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This fires the checkbox listener only if the box was unchecked. That stores
                    // the show flag and sends a "refreshBar" broadcast before the prefs below are
                    // written.
                    showImageBarCheckBox.setChecked(true);
                    AnalyticsEvents.NavbarStoreEvents.logNavbarSelected(view.getContext(), position);
                    // All of these prefs are written before the service start or broadcast below,
                    // so they are in place by the time either is sent.
                    NavbarPrefs.setStyle(ImageOutLineActivity.this, 0);
                    NavbarPrefs.setLocalCustomImage(ImageOutLineActivity.this, "");
                    NavbarPrefs.setShowAndroidEmojiNavbar(ImageOutLineActivity.this, false);
                    NavbarPrefs.setNavbarName(ImageOutLineActivity.this,imageNames[position]);
                    selectNavbarItem(imageNames[position]);
                    // The enabled flag is stored before the service starts. Once it is set, later
                    // clicks take the broadcast branch instead.
                    if (!NavbarPrefs.isEnabled(view.getContext())) {
                        NavbarPrefs.setEnabled(view.getContext(),true);
                        startService(new Intent(view.getContext(), ColoringNavigationBarService.class));
                    }
                    else {
                        Intent intent = new Intent("IMAGE_REFRESH");
                        intent.putExtra("name",imageNames[position]);
                        sendBroadcast(intent);
                    }
                }
            });
            // The drawable is looked up by name, e.g. "snowflake" resolves
            // "navbar_image_snowflake".
            iv.setImageResource(ScreenUtils.getDrawableId("navbar_image_" + imageNames[i]));
            navbarContainer.addView(view);
            adView = (AdView) findViewById(R.id.ad_view);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
            adView.loadAd(adRequest);
        }
        // Passing false means no interstitial can appear here; at most the comment dialog is
        // shown.
        checkCommentDialog(false);
        // Attached only after the rows exist and the initial state is restored, so only user
        // toggles and row clicks reach it.
        showImageBarCheckBox.setOnCheckedChangeListener(new AppCompatCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                NavbarPrefs.setShowImageBar(compoundButton.getContext(),isChecked);
                Intent intent = new Intent("IMAGE_REFRESH");
                // Sends the literal "refreshBar" in the name extra rather than an image name.
                intent.putExtra("name", "refreshBar");
                sendBroadcast(intent);
            }
        });
    }

    /**
     * An UNSPECIFIED spec lets the view report its preferred size, with no parent limit.
     */
    private void measureButton(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
    }

    /**
     * Assumes the theme provides a support action bar; getSupportActionBar returning null would
     * throw here.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.home_as_up_common_normal);
    }

    /**
     * The start count is incremented before the check, so the current creation counts toward the
     * prompt threshold. If the dialog is due, it wins over the interstitial.
     */
    private void checkCommentDialog(boolean canShowAd) {
        PromptCounter.incrementStartCount(getApplicationContext());
        if (PromptCounter.shouldShowPrompt(getApplicationContext()) && commentDialog != null) {
            commentDialog.show();
        }
        else if (canShowAd) {
            showInterstitial();
        }
    }

    /**
     * Checks every row whose tag equals name and unchecks the rest. A name matching no row, or
     * null, leaves every radio unchecked. Does nothing if called before the container is found.
     */
    public void selectNavbarItem(String name) {
        if (navbarContainer != null) {
            int childCount = navbarContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View container = navbarContainer.getChildAt(i);
                RadioButton radioButton = (RadioButton) container.findViewById(R.id.btn_radio);
                // Tags are never null here, because every row gets its image name as its tag when
                // inflated.
                if (container.getTag().equals(name)) {
                    radioButton.setChecked(true);
                }
                else {
                    radioButton.setChecked(false);
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Shows the interstitial if one is loaded, otherwise requests one, before the normal back
        // handling finishes the activity.
        showInterstitial();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // The clock is redrawn only on resume, so it does not tick while the screen stays open.
        updateTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        // Dismissed so its window is not left attached to a destroyed activity.
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
    }

    /**
     * The listener only logs. Loading starts at creation so an ad may be ready by the time back or
     * home is pressed.
     */
    private void initAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.popup_ad_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("MAIN", "onAdload.....");
            }

            @Override
            public void onAdClosed() {
                Log.e("MAIN", "onAdClose...");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.e("MAIN", "onAdFailed.....");
            }
        });
        loadInterstitial();
    }

    private void loadInterstitial() {

        // Skips the request while one is in flight or a loaded ad is still unshown, so repeated
        // calls never stack requests.
        if (interstitialAd != null && !interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
            interstitialAd.loadAd(adRequest);
        }
    }

    public void showInterstitial() {
        // When no ad is ready, it starts a load instead, so a later call can show it.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        else {
            loadInterstitial();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.navbar_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                showInterstitial();
                finish();
                break;
            case R.id.nav_share:
                String content = getString(R.string.setting_share_msg_content);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, content);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The chooser is titled with this activity's title and started with request code
                // 20.
                startActivityForResult(Intent.createChooser(intent, getTitle()), 20);
                invalidateOptionsMenu();
                break;
            case R.id.nav_rate:
                EmojiCatalog.openStorePage(this, getPackageName());
                invalidateOptionsMenu();
                break;
        }
        // Every item, handled or not, also goes through the superclass and returns its result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Renders the preview clock as zero-padded hour and minute, so 9:05 becomes "09:05". Only a
     * system setting of exactly "24" switches to HOUR_OF_DAY. A null or any other value keeps
     * HOUR, with its 0 shown as 12.
     */
    private void updateTime() {
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        String minute = "";
        String hour = "";
        int minuteTemp = calendar.get(Calendar.MINUTE);
        int hourtemp = calendar.get(Calendar.HOUR);
        hourtemp = hourtemp == 0 ? 12 : hourtemp;
        String s = Settings.System.getString(getContentResolver(), Settings.System.TIME_12_24);
        // In 24-hour mode the HOUR_OF_DAY value replaces the 0-to-12 mapping above, so 00:07
        // displays as "00:07" rather than "12:07".
        if (!TextUtils.isEmpty(s) && s.equals("24")) {
            hourtemp = calendar.get(Calendar.HOUR_OF_DAY);
        }
        minute = String.valueOf(minuteTemp);
        minute = minuteTemp < 10 ? "0" + minuteTemp : minute;
        hour = String.valueOf(hourtemp);
        hour = hourtemp < 10 ? "0" + hourtemp : hour;
        timeText.setText(hour + ":" + minute);
    }
}
