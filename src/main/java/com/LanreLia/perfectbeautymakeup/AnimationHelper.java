/*
 * Plays short one-shot view animations through the YoYo library and reports each normal finish to
 * a Callback. The public wrappers animateClick, show and hide hand off to a pulse, a slide in from
 * the right or a slide out to the left. Each play attaches a listener that sets the shared
 * animating flag on start and clears it on end or cancel, so callers can check whether an
 * animation from this helper is under way. The callback runs only when an animation ends normally,
 * never when it is cancelled.
 */
package com.LanreLia.perfectbeautymakeup;

import android.animation.Animator;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class AnimationHelper {

    /**
     * Created on the first getInstance call; the private constructor means getInstance is the only
     * way to obtain a helper.
     */
    private static AnimationHelper instance = null;
    /**
     * Every listener writes this one field, so it follows the most recent start, end or cancel
     * event rather than counting running animations.
     */
    public boolean animating;

    private AnimationHelper() {

    }

    public static AnimationHelper getInstance() {
        if (instance == null) {
            instance = new AnimationHelper();
        }
        return instance;
    }

    public void playPulse(View view, final Callback callback) {
        // Pulse runs for 200 ms and the slides below for 300 ms; repeat(0) makes each play exactly
        // once.
        YoYo.with(Techniques.Pulse)
                .duration(200)
                .repeat(0)
                .withListener(new AnimatorCallbackListener(callback))
                .playOn(view);
    }

    public void playSlideInRight(View view, final Callback callback) {
        YoYo.with(Techniques.SlideInRight)
                .duration(300)
                .repeat(0)
                .withListener(new AnimatorCallbackListener(callback))
                .playOn(view);
    }

    public void playSlideOutLeft(View view, final Callback callback) {
        YoYo.with(Techniques.SlideOutLeft)
                .duration(300)
                .repeat(0)
                .withListener(new AnimatorCallbackListener(callback))
                .playOn(view);
    }

    public void animateClick(View view, final Callback callback) {
        playPulse(view, callback);
    }

    public void show(View view, final Callback callback) {
        playSlideInRight(view, callback);
    }

    public void hide(View view, final Callback callback) {
        playSlideOutLeft(view, callback);
    }

    /**
     * Inner, non-static class so it can write the outer helper's animating field. Each play call
     * creates a new one around that call's callback, which may be null.
     */
    private class AnimatorCallbackListener implements Animator.AnimatorListener {

        private Callback callback;

        public AnimatorCallbackListener(final Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animating = false;
            if (callback != null) {
                // The callback gets null, so it only signals completion and carries no result
                // value.
                callback.onResult(null);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Cancel clears the flag but skips the callback, so a caller waiting on onResult gets
            // no notice of a cancelled animation.
            animating = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
