/*
 * Runs the battery-indicator settings screen. It loads the saved values from NavbarPrefs into a
 * checkbox, a seek bar and two radio groups. Each change writes back to NavbarPrefs and sends a
 * "BATTERY_REFRESH" broadcast. initViews attaches the listeners before it applies the saved
 * values, so a restored value that differs from the widget's default also goes through that
 * write-and-broadcast path. A banner ad follows the activity lifecycle. An interstitial is
 * requested at creation and is shown, when ready, as the user leaves through up or back.
 */
package org.velvelin.melody.navbars.navbar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.velvelin.melody.navbars.navbar.R;
import org.velvelin.melody.navbars.navbar.e.AnalyticsEvents;
import org.velvelin.melody.navbars.navbar.e.EmojiCatalog;
import org.velvelin.melody.navbars.navbar.e.NavbarPrefs;

/**
 * Battery Setting Manager
 */

public class BatteryActivity extends BaseActivity implements DiscreteSeekBar.OnProgressChangeListener {

    private AppCompatCheckBox openCheckBox;
    private DiscreteSeekBar seekBar;
    private RadioButton sizeBigRadio;
    private RadioButton sizeSmallRadio;
    private RadioButton colorLightRadio;
    private RadioButton colorDarkRadio;
    private TextView timeText;
    /**
     * Interstitial created in initPopupAd. showPopupAd either shows it or, if it is not loaded
     * yet, asks loadPopupAd for one.
     */
    private InterstitialAd popupAd;
    /**
     * Stays null until initViews runs, which is why each lifecycle method checks it before use.
     */
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there searches this
        // content view.
        setContentView(R.layout.activity_battery_setting);
        setupActionBar();
        initPopupAd();
        initViews();
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.home_as_up_common_normal);
    }

    private void initViews() {
        adView = (AdView) findViewById(R.id.ad_view);
        // The request marks the emulator as a test device, so ads served there are test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        adView.loadAd(adRequest);
        openCheckBox = (AppCompatCheckBox) findViewById(R.id.acb_open_check_battery);
        // Saves the new state and broadcasts on every toggle; the analytics event is logged only
        // when the box becomes checked.
        openCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AnalyticsEvents.BatteryEvents.logOpenBattery(BatteryActivity.this);
                }
                NavbarPrefs.setShowBatteryChange(buttonView.getContext(), isChecked);
                sendRefreshBroadcast();
            }
        });
        // Runs after the listener is set. A stored true changes the unchecked default, so the
        // listener fires: it logs the open event, saves the same value again and broadcasts.
        openCheckBox.setChecked(NavbarPrefs.isShowBatteryChange(BatteryActivity.this));
        timeText = (TextView) findViewById(R.id.tv_showtime);
        seekBar = (DiscreteSeekBar) findViewById(R.id.dc_seekbar);
        seekBar.setOnProgressChangeListener(BatteryActivity.this);

        sizeBigRadio = (RadioButton) findViewById(R.id.rb_big);
        sizeSmallRadio = (RadioButton) findViewById(R.id.rb_small);
        colorLightRadio = (RadioButton) findViewById(R.id.rb_light);
        colorDarkRadio = (RadioButton) findViewById(R.id.rb_dark);

        RadioGroup sizeGroup = (RadioGroup) findViewById(R.id.rg_size);
        sizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Size is stored as 0 for big and 1 for small. Any other id leaves the preference
                // alone but still broadcasts.
                if (checkedId == R.id.rb_big) {
                    NavbarPrefs.setBatterySize(group.getContext(), 0);
                } else if (checkedId == R.id.rb_small) {
                    NavbarPrefs.setBatterySize(group.getContext(), 1);
                }
                sendRefreshBroadcast();
            }
        });
        RadioGroup colorGroup = (RadioGroup) findViewById(R.id.rg_color);
        colorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_light) {
                    NavbarPrefs.setBatteryColor(group.getContext(), android.R.color.background_light);
                } else if (checkedId == R.id.rb_dark) {
                    NavbarPrefs.setBatteryColor(group.getContext(), android.R.color.background_dark);
                }
                sendRefreshBroadcast();
            }
        });
        // The stored value is the progress plus 10, so 10 comes off to show the saved position.
        seekBar.setProgress(NavbarPrefs.getBatteryTransparency(BatteryActivity.this) - 10);
        // Any stored size other than 0, including an unexpected value, checks the small button.
        if (NavbarPrefs.getBatterySize(BatteryActivity.this) == 0) {
            sizeBigRadio.setChecked(true);
        } else {
            sizeSmallRadio.setChecked(true);
        }
        // Only an exact match with background_light selects light; every other stored value
        // selects dark.
        if (NavbarPrefs.getBatteryColor(BatteryActivity.this) == android.R.color.background_light) {
            colorLightRadio.setChecked(true);
        } else {
            colorDarkRadio.setChecked(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Runs on every resume, so the preview clock is current each time the screen comes back to
        // the front.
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
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.navbar_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Tries the interstitial first, then closes the screen. The break still leads to
                // the super call at the end.
                showPopupAd();
                finish();
                break;
            case R.id.nav_share:
                String shareContent = getString(R.string.setting_share_msg_content);
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, shareContent);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Opens a chooser titled with this activity's title, using request code 20.
                startActivityForResult(Intent.createChooser(intent, getTitle()), 20);
                invalidateOptionsMenu();
                break;
            case R.id.nav_rate:
                EmojiCatalog.openStorePage(BatteryActivity.this, getPackageName());
                invalidateOptionsMenu();
                break;
            default:
        }
        // Every branch, including home, share and rate, ends by returning the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        showPopupAd();
        super.onBackPressed();
    }

    private void sendRefreshBroadcast() {
        // The broadcast carries no extras; only the action string identifies it.
        Intent intent = new Intent("BATTERY_REFRESH");
        sendBroadcast(intent);
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {
        Log.e("BA", ">>>>value:" + value + ",fromUser:" + fromUser);
        NavbarPrefs.setBatteryTransparency(BatteryActivity.this, value + 10);
        sendRefreshBroadcast();
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
    }

    /**
     * Builds the preview clock text. Calendar.HOUR gives 0 to 11, and its 0 is shown as 12;
     * HOUR_OF_DAY is used only when the system setting is exactly "24", so a null, empty or "12"
     * setting keeps the HOUR value.
     */
    private void updateTime() {
        long currentTimeMillis = System.currentTimeMillis();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(currentTimeMillis);
        // Example at 15:05 with a 12-hour setting: HOUR is 3, so the text is "03:05". With "24" it
        // becomes HOUR_OF_DAY 15 and reads "15:05". At 00:05 with "24", the earlier 12 is replaced
        // by 0 and the text reads "00:05".
        int h = mCalendar.get(Calendar.HOUR);
        if (h == 0) {
            h = 12;
        }
        int min = mCalendar.get(Calendar.MINUTE);
        String clock = Settings.System.getString(getContentResolver(), Settings.System.TIME_12_24);
        if (!TextUtils.isEmpty(clock)) {
            if (clock.equals("24")) {
                h = mCalendar.get(Calendar.HOUR_OF_DAY);
            }
        }
        String minStr = String.valueOf(min);
        // Pads single digits, so minute 7 becomes "07".
        if (min < 10) {
            minStr = "0" + min;
        }
        String hourStr = String.valueOf(h);
        if (h < 10) {
            hourStr = "0" + h;
        }
        timeText.setText(hourStr + ":" + minStr);
    }

    private void initPopupAd() {
        popupAd = new InterstitialAd(this);
        popupAd.setAdUnitId(getResources().getString(R.string.battery_popup_ad));
        // The listener only logs. Closing an ad requests nothing new; the next request comes from
        // the next showPopupAd call.
        popupAd.setAdListener(new AdListener() {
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
        // Loading starts as soon as the activity is created, so an ad may be ready by the time the
        // user leaves.
        loadPopupAd();
    }

    /**
     * A new request is sent only when popupAd exists and both isLoaded() and isLoading() return false.
     */
    private void loadPopupAd() {
        if (popupAd != null && !popupAd.isLoading() && !popupAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
            popupAd.loadAd(adRequest);
        }
    }

    /**
     * Calls show() only when isLoaded() returns true; otherwise it requests a load through loadPopupAd.
     */
    public void showPopupAd() {
        if (popupAd != null && popupAd.isLoaded()) {
            // Callers finish the activity right after this returns, so the ad is shown over a
            // screen that is closing.
            popupAd.show();
        } else {
            loadPopupAd();
        }
    }
}
