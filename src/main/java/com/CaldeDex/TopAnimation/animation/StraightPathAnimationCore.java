/*
 * Moves an atom's view in a straight line between two points from its attrib, optionally with a
 * fade and a perspective scale. toPlay centres the view on the points, builds forward and return x
 * and y animators and picks which go into one AnimatorSet by the reverse flag, the opacities and
 * the perception setting, then starts it on the main-thread runner. For a nonzero play count, a
 * main-looper timer of the set's total length runs the end steps and AnimationEnd. This class
 * overrides AnimationEnd to clear view animations and reset the translation after a reverse run.
 */
package com.CaldeDex.TopAnimation.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.TopAnimation.animation.base.AnimationBaseCore;
import com.bralador.pqcore.library.lightGdi.Point;
import com.bralador.pqcore.library.lightGdi.Rectangle;

public class StraightPathAnimationCore extends AnimationBaseCore {
    /**
     * Opacities in percent from the last toPlay; 100 on both means no fade animator is built.
     */
    private int m_nStartOpacity = 100;
    private int m_nEndOpacity = 100;

    public StraightPathAnimationCore() {
        setAnimationAttrib(new StraightPathAnimationAttrib());
    }

    @Override
    public void toPlay() {
        final AtomBase targetAtomBase = m_TargetAtomBase;
        final Atom pAtom = targetAtomBase.getAtomCore();
        final StraightPathAnimationAttrib straightAttrib = TypeX
                .convert(StraightPathAnimationAttrib.class, getAnimationAttrib());

        if (pAtom.getAttrib().isHidden() && null != targetAtomBase) {
            pAtom.getInformation().runMainThread(new Runnable() {
                @Override
                public void run() {
                    targetAtomBase.setVisibility(View.VISIBLE);
                }
            });

        }
        // Marked as under a move; the spread animation clears this flag when it ends.
        pAtom.setAfterMoveAni(true);
        Point Startpoint = straightAttrib.getMoveStartPoint().clone();
        Point Endpoint = straightAttrib.getMoveEndPoint().clone();
        Rectangle targetRect = pAtom.getOriginRect().clone();
        // Points are centres. Subtracting half the origin size and adding 1 gives the top-left:
        // point (300, 200) with a 100 by 60 rect gives (251, 171).
        Startpoint.setX(Startpoint.getX() - targetRect.getWidth() / 2 + 1);
        Startpoint.setY(Startpoint.getY() - targetRect.getHeight() / 2 + 1);
        Endpoint.setX(Endpoint.getX() - targetRect.getWidth() / 2 + 1);
        Endpoint.setY(Endpoint.getY() - targetRect.getHeight() / 2 + 1);

        m_nStartOpacity = straightAttrib.getStartOpacity();
        m_nEndOpacity = straightAttrib.getEndOpacity();
        // Perception is a percent scale. Any value but 100 turns perspective mode on, and 80
        // becomes a factor of 0.8 for both axes.
        int scale = straightAttrib.getPerception();
        if (scale != 100) {
            pAtom.setPerception(true);
        }

        float perception = (float) scale / 100;

        pAtom.setPerception(perception);

        // Places the view at the start offset at once, before the delayed animators run.
        targetAtomBase.animate().translationX(Startpoint.getX())
                .translationY(Startpoint.getY()).setDuration(0);
        ObjectAnimator ob = ObjectAnimator.ofFloat(targetAtomBase, "x",
                Startpoint.getX(), Endpoint.getX());
        ObjectAnimator ob2 = ObjectAnimator.ofFloat(targetAtomBase, "y",
                Startpoint.getY(), Endpoint.getY());

        // Return-leg animators from end to start. They are played only in the reverse, no-fade,
        // no-perspective set, and repeated by the play-count-0 loop.
        ObjectAnimator ob_b = ObjectAnimator.ofFloat(targetAtomBase, "x",
                Endpoint.getX(), Startpoint.getX());
        ObjectAnimator ob2_b = ObjectAnimator.ofFloat(targetAtomBase, "y",
                Endpoint.getY(), Startpoint.getY());

        ob.setInterpolator(new LinearInterpolator());
        ob2.setInterpolator(new LinearInterpolator());
        ob_b.setInterpolator(new LinearInterpolator());
        ob2_b.setInterpolator(new LinearInterpolator());

        int nPlay = straightAttrib.getPlayCount();
        int playSpeed = straightAttrib.getAnimationSpeed();
        // Begin time is in seconds; only the forward leg waits for it.
        int delayTime = straightAttrib.getBeginTime() * 1000;
        ob.setDuration(playSpeed).setStartDelay(delayTime);
        ob2.setDuration(playSpeed).setStartDelay(delayTime);
        // The return leg follows the forward leg without waiting the begin time again.
        ob_b.setDuration(playSpeed);
        ob2_b.setDuration(playSpeed);

        final AnimatorSet viewanimatorSet = new AnimatorSet();

        // In a plain move, reverse plays the forward pair and then the return pair; otherwise the
        // forward pair runs together. With a fade or perspective, the set is filled further down
        // instead.
        if (!pAtom.isPerception()) {
            if (100 == m_nStartOpacity && 100 == m_nEndOpacity) {
                if (straightAttrib.getReverse()) {
                    AnimatorSet viewanimatorSet1 = new AnimatorSet();
                    AnimatorSet viewanimatorSet2 = new AnimatorSet();
                    viewanimatorSet1.playTogether(ob, ob2);
                    viewanimatorSet2.playTogether(ob_b, ob2_b);
                    viewanimatorSet.playSequentially(viewanimatorSet1,
                            viewanimatorSet2);
                } else {
                    viewanimatorSet.playTogether(ob, ob2);
                }
            }
        }

        // Sets the length of the children added so far to the speed.
        viewanimatorSet.setDuration(straightAttrib.getAnimationSpeed());

        // Play count 0 loops all four path animators forever, there and back in reverse mode. No
        // end timer is scheduled below for that case. Play count N runs the forward leg N times,
        // or in reverse mode 2N - 1 times there and back, the return leg closing the last cycle.
        if (nPlay == 0) {
            ObjectAnimator[] pathAnimators = new ObjectAnimator[]{ob, ob2, ob_b,
                    ob2_b};
            for (int i = 0; i < 4; i++) {
                pathAnimators[i].setRepeatCount(ValueAnimator.INFINITE);
                pathAnimators[i].setRepeatMode(straightAttrib.getReverse() ? ValueAnimator.REVERSE : ValueAnimator.RESTART);
            }
        } else {
            ob.setRepeatMode(straightAttrib.getReverse() ? ValueAnimator.REVERSE : ValueAnimator.RESTART);
            ob2.setRepeatMode(straightAttrib.getReverse() ? ValueAnimator.REVERSE : ValueAnimator.RESTART);
            // Reverse with play count 2 gives repeat count 2: there, back, there, then the return
            // leg.
            ob.setRepeatCount(straightAttrib.getReverse() ? nPlay * 2 - 2 : nPlay - 1);
            ob2.setRepeatCount(straightAttrib.getReverse() ? nPlay * 2 - 2 : nPlay - 1);
        }
        ObjectAnimator ob3 = null;
        if (100 == m_nStartOpacity && 100 == m_nEndOpacity) {
            // no Alpha
        } else {
            // Percent to alpha: 40 becomes 0.4.
            ob3 = ObjectAnimator.ofFloat(targetAtomBase,
                    View.ALPHA, m_nStartOpacity / (float) 100, m_nEndOpacity / (float) 100);
            ob3.setDuration(straightAttrib.getAnimationSpeed());

            if (straightAttrib.getReverse()) {
                ob3.setRepeatMode(ValueAnimator.REVERSE);
                // With play count 0, both formulas give -1, which is ValueAnimator.INFINITE, so
                // the fade loops too. Reverse with 2 gives 3 repeats: fade, unfade, fade, unfade.
                ob3.setRepeatCount(nPlay * 2 - 1);
            } else {
                ob3.setRepeatMode(ValueAnimator.RESTART);
                ob3.setRepeatCount(nPlay - 1);
            }

            // With a fade, the set plays no return leg: reverse shows in the alpha and in the
            // forward leg's repeats.
            if (!pAtom.isPerception()) {
                viewanimatorSet.playTogether(ob, ob2, ob3);
            }
        }

        ObjectAnimator ob_scaleX = null;
        ObjectAnimator ob_scaleY = null;

        // Perspective mode animates both scales to the perception factor alongside the move, with
        // the same begin delay, and plays no return leg.
        if (pAtom.isPerception()) {
            ob_scaleX = ObjectAnimator.ofFloat(targetAtomBase, "scaleX", perception);
            ob_scaleY = ObjectAnimator.ofFloat(targetAtomBase, "scaleY", perception);
            ob_scaleX.setDuration(straightAttrib.getAnimationSpeed()).setStartDelay(straightAttrib.getBeginTime() * 1000);
            ob_scaleY.setDuration(straightAttrib.getAnimationSpeed()).setStartDelay(straightAttrib.getBeginTime() * 1000);
            // The two tests agree, since ob3 is null exactly when both opacities are 100.
            if (100 == m_nStartOpacity && 100 == m_nEndOpacity || ob3 == null) {
                ob.setDuration(straightAttrib.getAnimationSpeed());
                ob2.setDuration(straightAttrib.getAnimationSpeed());
                viewanimatorSet.playTogether(ob2, ob, ob_scaleX, ob_scaleY);
            } else {
                viewanimatorSet.playTogether(ob, ob2, ob_scaleX, ob_scaleY, ob3);
            }
        }

        pAtom.getInformation().runMainThread(new Runnable() {
            @Override
            public void run() {
                viewanimatorSet.start();
            }
        });
        if (nPlay != 0) {
            // End handling runs from a timer of the set's whole length, e.g. speed 800 ms, begin
            // 2 s and play count 2 give 3600 ms.
            long duration_drt = viewanimatorSet.getTotalDuration();
            // Posted to the main looper, so the end steps change the view on the main thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // End-hide hides the view; after a reverse run the translation is zeroed here
                    // and again in AnimationEnd.
                    if (straightAttrib.isEndHide()) {
                        targetAtomBase.setVisibility(View.GONE);
                    }
                    Log.d("CustomPathAnimation", "end");
                    targetAtomBase.animate().rotation(0f).setDuration(0);
                    if (straightAttrib.getReverse()) {
                        targetAtomBase.animate().translationX(0).translationY(0).setDuration(0);
                    }
                    AnimationEnd();
                }
            }, duration_drt);
        }
    }

    /**
     * Runs the base end handling first. Then it resets and removes any view Animation still
     * attached and, after a reverse run, sets the translation back to 0 at once.
     */
    @Override
    public void AnimationEnd() {
        super.AnimationEnd();
        AtomBase targetAtomBase = m_TargetAtomBase;
        StraightPathAnimationAttrib straightPathAnimationAttrib = TypeX.convert(StraightPathAnimationAttrib.class, getAnimationAttrib());
        if (null != targetAtomBase) {
            if (targetAtomBase.getAnimation() != null) {
                try {
                    targetAtomBase.getAnimation().reset();
                    targetAtomBase.clearAnimation();
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
            if (straightPathAnimationAttrib.getReverse()) {
                targetAtomBase.animate().translationX(0).translationY(0).setDuration(0);
            }
        }
    }

    /**
     * Sets the final visibility from the stored end opacity. With reverse, anything under 100 ends
     * invisible; without it, only 0 does, so 50 stays visible. End-hide overrides both with GONE.
     * It returns early without a target view.
     */
    private void straightPathAnimationEnd() {
        AtomBase targetAtomBase = m_TargetAtomBase;
        StraightPathAnimationAttrib straightPathAnimationAttrib = TypeX.convert(StraightPathAnimationAttrib.class, getAnimationAttrib());

        if (null == targetAtomBase) {
            return;
        }

        targetAtomBase.clearAnimation();

        if (straightPathAnimationAttrib.getReverse()) {
            if (100 == m_nEndOpacity) {
                targetAtomBase.setVisibility(View.VISIBLE);
            } else {
                targetAtomBase.setVisibility(View.INVISIBLE);
            }
        } else {
            if (0 == m_nEndOpacity) {
                targetAtomBase.setVisibility(View.INVISIBLE);
            } else {
                targetAtomBase.setVisibility(View.VISIBLE);
            }
        }

        if (straightPathAnimationAttrib.isEndHide()) {
            targetAtomBase.setVisibility(View.GONE);
        }

    }
}
