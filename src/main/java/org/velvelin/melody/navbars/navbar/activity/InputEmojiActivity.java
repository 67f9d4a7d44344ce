/*
 * Collects four text pieces for a custom emoji and stores them as one EmojiItem through
 * CropEmojiDbHelper. Typing moves focus along a fixed chain of the four fields, and the last field
 * hides the keyboard. Each field selects all its text on focus, so retyping replaces it. Saving
 * happens from Done/Enter on the last field or from the save button, and only when at least one
 * field is non-blank after trimming. Both paths finish the activity; the cancel button and any
 * other click finish without storing.
 */
package org.velvelin.melody.navbars.navbar.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.velvelin.melody.navbars.navbar.R;
import org.velvelin.melody.navbars.navbar.bean.EmojiItem;
import org.velvelin.melody.navbars.navbar.database.CropEmojiDbHelper;

public class InputEmojiActivity extends BaseActivity implements View.OnClickListener {
    private AdView adView;
    private EditText leftEdit1;
    private EditText leftEdit2;
    private EditText rightEdit1;
    private EditText rightEdit2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_emoji_layout);
        leftEdit1 = (EditText) findViewById(R.id.et_left1);
        leftEdit2 = (EditText) findViewById(R.id.et_left2);
        rightEdit1 = (EditText) findViewById(R.id.et_right1);
        rightEdit2 = (EditText) findViewById(R.id.et_right2);
        // Focus order is left1, left2, right1, right2. The last field links to itself, which
        // afterTextChanged treats as the signal to hide the keyboard.
        linkFocusChain(leftEdit1, leftEdit2);
        linkFocusChain(leftEdit2, rightEdit1);
        linkFocusChain(rightEdit1, rightEdit2);
        linkFocusChain(rightEdit2, rightEdit2);
        // With the text selected, the next keystroke replaces it. The length stays equal, so the
        // focus chain still advances.
        selectAllOnFocus(leftEdit1);
        selectAllOnFocus(leftEdit2);
        selectAllOnFocus(rightEdit1);
        selectAllOnFocus(rightEdit2);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_cancle).setOnClickListener(this);
        adView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        adView.loadAd(adRequest);

        rightEdit2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // IME_NULL is what a hardware Enter key reports; IME_ACTION_DONE comes from the
                // soft keyboard's done key.
                if (id == EditorInfo.IME_NULL || id == EditorInfo.IME_ACTION_DONE) {
                    EmojiItem emoji = new EmojiItem();
                    // The key is the last stored id plus one, read before inserting: a last id of
                    // 7 gives "save_8".
                    emoji.setEmojiKey("save_" + (CropEmojiDbHelper.getInstance(textView.getContext()).getLastEmojiId() + 1L));
                    emoji.setEmojiValue1(leftEdit1.getText().toString());
                    emoji.setEmojiValue2(leftEdit2.getText().toString());
                    emoji.setEmojiValue3(rightEdit1.getText().toString());
                    emoji.setEmojiValue4(rightEdit2.getText().toString());
                    // Trimming makes whitespace-only fields count as empty. Four fields of spaces
                    // store nothing, but the activity still finishes.
                    if (!TextUtils.isEmpty(emoji.getEmojiValue1().trim()) || !TextUtils.isEmpty(emoji.getEmojiValue2().trim()) || !TextUtils.isEmpty(emoji.getEmojiValue3().trim()) || !TextUtils.isEmpty(emoji.getEmojiValue4().trim())) {
                        CropEmojiDbHelper.getInstance(textView.getContext()).insertEmoji(emoji);
                        // This path sets RESULT_OK only when a row was inserted.
                        setResult(RESULT_OK);
                    }
                    finish();
                }
                // Returns true for every action id, so the editor never falls back to its default
                // handling.
                return true;
            }
        });
    }

    private void linkFocusChain(final EditText from, final EditText to) {
        from.addTextChangedListener(new TextWatcher() {
            // Starts at -1 and is overwritten in beforeTextChanged with the length before each
            // edit.
            int lastLength = -1;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (from.getText() == null) {
                    lastLength = 0;
                }
                else {
                    lastLength = from.getText().length();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A shrinking length means a deletion, which keeps focus in place: 3 to 2 returns
                // here. Growth or an equal-length replacement, such as selected "A" becoming "B",
                // moves focus on.
                if (from.getText() == null || from.getText().length() < lastLength) {
                    return;
                }
                // Only the self-linked last field reaches this branch. It hides the soft keyboard
                // instead of moving focus.
                if (from == rightEdit2 && to == rightEdit2) {
                    View view = getWindow().peekDecorView();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                else {
                    to.requestFocus();
                }
            }
        });
    }

    private void selectAllOnFocus(final EditText editText) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    editText.selectAll();
                }
            }
        });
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
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            EmojiItem emoji = new EmojiItem();
            emoji.setEmojiKey("save_" + (CropEmojiDbHelper.getInstance(v.getContext()).getLastEmojiId() + 1L));
            emoji.setEmojiValue1(leftEdit1.getText().toString());
            emoji.setEmojiValue2(leftEdit2.getText().toString());
            emoji.setEmojiValue3(rightEdit1.getText().toString());
            emoji.setEmojiValue4(rightEdit2.getText().toString());
            if (!TextUtils.isEmpty(emoji.getEmojiValue1().trim()) || !TextUtils.isEmpty(emoji.getEmojiValue2().trim()) || !TextUtils.isEmpty(emoji.getEmojiValue3().trim()) || !TextUtils.isEmpty(emoji.getEmojiValue4().trim())) {
                CropEmojiDbHelper.getInstance(v.getContext()).insertEmoji(emoji);
            }
            // The button path sets RESULT_OK even when all fields were blank and nothing was
            // stored.
            setResult(RESULT_OK);
        }
        // Runs for both save and cancel, so every click closes the screen.
        finish();
    }
}
