/*
 * Wraps an AlertDialog that asks for a store rating. It shows the dialog after a delay, then
 * animates five star images one after another. The rate and later buttons dismiss the dialog after
 * animationDelay and update PromptCounter state. isStartPrompt chooses between the start-prompt
 * and the share-save counters. Every delayed step runs through one Handler, so dismiss can cancel
 * any pending show, star animation or button action.
 */
package org.velvelin.melody.navbars.navbar.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import org.velvelin.melody.navbars.navbar.R;
import org.velvelin.melody.navbars.navbar.e.EmojiCatalog;
import org.velvelin.melody.navbars.navbar.e.PromptCounter;

public class CommentDialog {

    private AlertDialog dialog = null;
    private View dialogView = null;
    /**
     * Delay before each button action: 200 ms on Lollipop and later, otherwise 0.
     */
    private long animationDelay = 0L;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the dialog must be
     * built on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Set by createDialog and used by animateStar to load the star animation.
     */
    private Context context;

    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;


    public CommentDialog(Context context, boolean isStartPrompt) {
        // dialog is still null here, so createDialog inflates the layout and builds a new dialog.
        dialog = this.createDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animationDelay = 200L;
        }
        setupButtons(context, isStartPrompt);
    }

    /**
     * Returns the existing dialog when one is already held; it inflates only the first time. Each
     * call reapplies the view with zero spacing and records the context.
     */
    public AlertDialog createDialog(Context context) {
        this.context = context;
        if (dialog == null) {
            dialogView = LayoutInflater.from(context).inflate(R.layout.comment_dialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(dialogView);
            dialog = builder.create();
        }
        dialog.setView(dialogView, 0, 0, 0, 0);
        return dialog;
    }

    private void setupButtons(final Context context, final boolean isStartPrompt) {
        Button rateButton = (Button) dialogView.findViewById(R.id.btn_comment_rate);
        Button laterButton = (Button) dialogView.findViewById(R.id.btn_comment_later);

        star1 = (ImageView) this.dialogView.findViewById(R.id.comment_dialog_start1);
        star2 = (ImageView) this.dialogView.findViewById(R.id.comment_dialog_start2);
        star3 = (ImageView) this.dialogView.findViewById(R.id.comment_dialog_start3);
        star4 = (ImageView) this.dialogView.findViewById(R.id.comment_dialog_start4);
        star5 = (ImageView) this.dialogView.findViewById(R.id.comment_dialog_start5);


        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // Opens the store page for this app's own package name, then resets the
                        // counter that matches the prompt kind.
                        EmojiCatalog.openStorePage(context, context.getPackageName());
                        if (isStartPrompt) {
                            PromptCounter.resetStartState(context.getApplicationContext());
                        } else {
                            PromptCounter.resetShareSaveState(context.getApplicationContext());
                        }
                    }
                }, animationDelay);
            }
        });
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // Later only marks the prompt as shown, for the start or the share-save
                        // counter, instead of resetting it.
                        if (isStartPrompt) {
                            PromptCounter.markDialogShown(context.getApplicationContext());
                        } else {
                            PromptCounter.markShareSaveShown(context.getApplicationContext());
                        }
                    }
                }, animationDelay);
            }
        });
    }

    public void show() {

        // A dialog already on screen is dismissed first, so the delayed show opens it again.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // The dialog opens 900 ms after show, and the stars begin 200 ms after that.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startStarAnimations();
                    }
                }, 200);
            }
        }, 900);

    }


    /**
     * Offsets are counted from this call. With an 800 ms duration each, the last star ends at 575
     * + 800 = 1375 ms.
     */
    public void startStarAnimations() {
        animateStar(star1, 100);
        animateStar(star2, 275);
        animateStar(star3, 375);
        animateStar(star4, 475);
        animateStar(star5, 575);
    }

    private void animateStar(final ImageView star, int startOffset) {
        // Drawing cache is off while the star animates and is turned back on when the animation
        // ends.
        star.setDrawingCacheEnabled(false);
        Animation startAnim = AnimationUtils.loadAnimation(context, R.anim.start_anim);
        // One cycle makes the animation go out and come back, so each star ends where it began.
        startAnim.setInterpolator(new CycleInterpolator(1));
        startAnim.setStartOffset(startOffset);
        startAnim.setDuration(800);
        startAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animation != null)
                    animation.reset();
                star.setDrawingCacheEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        star.startAnimation(startAnim);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Clearing every callback stops a pending show, star start or button action from running
        // after dismissal.
        handler.removeCallbacksAndMessages(null);
    }

}
