/*
 * Scales an atom's view horizontally, vertically or on both axes by a percentage of its present
 * scale, using property animators on scaleX and scaleY. toPlay cancels the previous run, reads
 * direction, percent, speed, play count and reverse flag from the size attrib, builds one
 * AnimatorSet and starts it on the main-thread runner. The direction and the scales captured at
 * start are kept in fields, so SizeAnimationEnd can fix the final scale when the set ends without
 * reverse. With reverse on and both axes chosen, a second set eases both axes back to 1 once the
 * first ends.
 */
package com.CaldeDex.TopAnimation.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.TopAnimation.animation.base.AnimationBaseCore;

public class SizeAnimationCore extends AnimationBaseCore {
    /**
     * Set by the latest toPlay so the next call can stop it before building a new set.
     */
    private Animator m_LastAnimator = null;
    /**
     * Return-to-1 set started from the end listener when reverse is on; only direction 2 adds
     * animators to it, so for directions 0 and 1 it has nothing to play.
     */
    AnimatorSet changeAfterScale = new AnimatorSet();
    /**
     * Scales read from the view at the start of each run; SizeAnimationEnd multiplies the factor
     * by them.
     */
    float currentScaleX = 1;
    float currentScaleY = 1;
    /**
     * Axis choice copied from the attrib in toPlay (0 horizontal, 1 vertical, 2 both) and read
     * again by SizeAnimationEnd.
     */
    private int nSizeDirection;

    public SizeAnimationCore() {
        setAnimationAttrib(new SizeAnimationAttrib());
    }

    @Override
    public void toPlay() {
        if (m_LastAnimator != null) {
            try {
                if (true == m_LastAnimator.isRunning()) {
                    // Cancelling a started set also fires its end listener, so the old run's end
                    // handling still uses the direction and scales held in the fields, before they
                    // are replaced below.
                    m_LastAnimator.cancel();
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        final Atom pAtom = m_TargetAtomBase.getAtomCore();
        final AtomBase targetAtomBase = m_TargetAtomBase;
        final SizeAnimationAttrib sizeAttrib = TypeX.convert(SizeAnimationAttrib.class, getAnimationAttrib());

        // A hidden atom is made visible through the main-thread runner before scaling starts.
        if (pAtom.getAttrib().isHidden() && null != targetAtomBase) {
            pAtom.getInformation().runMainThread(new Runnable() {
                @Override
                public void run() {
                    targetAtomBase.setVisibility(View.VISIBLE);
                }
            });

        }
        ObjectAnimator ob = null;
        ObjectAnimator ob2 = null;
        // Percent to factor: 150 gives 1.5, 50 gives 0.5.
        final double scaleFactor = sizeAttrib.getScalePercent() / 100.0;
        nSizeDirection = sizeAttrib.getApplyDirection();
        int duration = sizeAttrib.getAnimationSpeed();
        final AnimatorSet changeScale = new AnimatorSet();
        m_LastAnimator = changeScale;
        // Captured before any animator is built. Both branches below end at the current scale
        // times the factor, since at scale 1 the one-value form animates from the view's present 1
        // to the factor.
        currentScaleX = targetAtomBase.getScaleX();
        currentScaleY = targetAtomBase.getScaleY();

        switch (nSizeDirection) {
            case 0: // horizontal only
                if (currentScaleX != 1) {
                    ob = ObjectAnimator.ofFloat(
                            targetAtomBase,
                            "scaleX",
                            currentScaleX,
                            currentScaleX * (float) scaleFactor);
                } else {
                    ob = ObjectAnimator.ofFloat(
                            targetAtomBase,
                            "scaleX",
                            (float) scaleFactor);
                }

                ob.setDuration(duration);
                changeScale.play(ob);
                break;
            case 1: // vertical only
                if (currentScaleY != 1) {
                    ob = ObjectAnimator.ofFloat(
                            targetAtomBase,
                            "scaleY",
                            currentScaleY,
                            currentScaleY * (float) scaleFactor);
                } else {
                    ob = ObjectAnimator.ofFloat(
                            targetAtomBase,
                            "scaleY",
                            (float) scaleFactor);
                }

                ob.setDuration(duration);
                changeScale.play(ob);
                break;
            case 2: { // both directions
                // Either axis away from 1 scales both relative to their scale. At 1 on both, both
                // axes animate to the absolute factor.
                if (currentScaleX != 1 || currentScaleY != 1) {
                    ob = ObjectAnimator.ofFloat(
                            targetAtomBase,
                            "scaleX",
                            currentScaleX,
                            currentScaleX * (float) scaleFactor);
                    ob2 = ObjectAnimator.ofFloat(
                            targetAtomBase,
                            "scaleY",
                            currentScaleY,
                            currentScaleY * (float) scaleFactor);
                } else {
                    ob = ObjectAnimator.ofFloat(targetAtomBase,
                            "scaleX", (float) (scaleFactor));
                    ob2 = ObjectAnimator.ofFloat(targetAtomBase,
                            "scaleY", (float) (scaleFactor));

                }

                ob.setDuration(duration);
                ob2.setDuration(duration);

                // Only this direction builds the return set; it is started from the end listener
                // rather than chained into changeScale.
                if (sizeAttrib.getReverse()) {
                    ObjectAnimator changeAfterScaleX = ObjectAnimator.ofFloat(targetAtomBase,
                            "scaleX", 1f);
                    ObjectAnimator changeAfterScaleY = ObjectAnimator.ofFloat(targetAtomBase,
                            "scaleY", 1f);

                    changeAfterScaleX.setDuration(duration);
                    changeAfterScaleY.setDuration(duration);

                    changeScale.play(ob).with(ob2);
                    changeAfterScale.play(changeAfterScaleX).with(changeAfterScaleY);
                } else {
                    changeScale.play(ob).with(ob2);
                }
            }
            break;

        }


        // Play count 2 with reverse gives repeat count 3: grow, shrink, grow, shrink. Without
        // reverse it gives 1, two growth runs each restarting from the start value. Play count 0
        // loops forever, so the set does not end on its own.
        if (ob != null) {
            if (sizeAttrib.getReverse()) {
                ob.setRepeatMode(ValueAnimator.REVERSE);
                if (sizeAttrib.getPlayCount() != 0) {
                    ob.setRepeatCount(sizeAttrib.getPlayCount() * 2 - 1);
                }
            } else {
                ob.setRepeatMode(ValueAnimator.RESTART);
                if (sizeAttrib.getPlayCount() != 0) {
                    ob.setRepeatCount(sizeAttrib.getPlayCount() - 1);
                }
            }
            if (sizeAttrib.getPlayCount() == 0) {
                ob.setRepeatCount(ValueAnimator.INFINITE);
            }
        }

        // Same repeat rules for the second axis; ob2 exists only for direction 2.
        if (ob2 != null) {
            if (sizeAttrib.getReverse()) {
                ob2.setRepeatMode(ValueAnimator.REVERSE);
                if (sizeAttrib.getPlayCount() != 0) {
                    ob2.setRepeatCount(sizeAttrib.getPlayCount() * 2 - 1);
                }
            } else {
                ob2.setRepeatMode(ValueAnimator.RESTART);
                if (sizeAttrib.getPlayCount() != 0) {
                    ob2.setRepeatCount(sizeAttrib.getPlayCount() - 1);
                }
            }
            if (sizeAttrib.getPlayCount() == 0) {
                ob2.setRepeatCount(ValueAnimator.INFINITE);
            }
        }


        // m_LastAnimator already points at this set, so a later toPlay can cancel it even while
        // the start is still queued.
        pAtom.getInformation().runMainThread(new Runnable() {
            @Override
            public void run() {
                changeScale.start();
            }
        });


        changeScale.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // With reverse the repeats end back at the start scale, so no final scale is
                // fixed; the return set is started instead.
                if (sizeAttrib.getReverse()) {
                    changeAfterScale.start();
                    AnimationEnd();
                } else {
                    SizeAnimationEnd();
                    AnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


    }

    /**
     * Fixes the scale after a non-reverse run. Both axes go back to 1, then the chosen axis is set
     * to factor times the scale captured in toPlay: 150 percent from 2.0 gives 3.0. An unknown
     * direction leaves both at 1. It returns early when no target view is set.
     */
    public void SizeAnimationEnd() {
        AtomBase targetAtomBase = m_TargetAtomBase;
        SizeAnimationAttrib sizeAttrib = TypeX.convert(SizeAnimationAttrib.class, getAnimationAttrib());
        if (null == targetAtomBase) {
            return;
        }

        targetAtomBase.setScaleX(1);
        targetAtomBase.setScaleY(1);

        float scaleFactor = (float) (sizeAttrib.getScalePercent() / 100.0);
        switch (nSizeDirection) {
            case 0:
                targetAtomBase.setScaleX(scaleFactor * currentScaleX);
                break;
            case 1:
                targetAtomBase.setScaleY(scaleFactor * currentScaleY);
                break;
            case 2:
                targetAtomBase.setScaleX(scaleFactor * currentScaleX);
                targetAtomBase.setScaleY(scaleFactor * currentScaleY);
                break;

        }
    }

}
