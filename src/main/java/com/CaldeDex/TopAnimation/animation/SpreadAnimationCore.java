/*
 * Reveals or hides an atom's view by animating a clip rectangle that grows or shrinks from one
 * edge. toPlay cancels the previous animator, records the attrib's animation index on the atom
 * and, unless the atom is an avatar image, calls playAtomViewSpread. That method drives a 0-to-1
 * ValueAnimator whose updates turn the ratio into a clip through getClipRect and keep the view
 * visible. On end it sets the final visibility and hidden flag, clears the clip and calls
 * AnimationEnd.
 */
package com.CaldeDex.TopAnimation.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AnimationSet;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.TopAnimation.animation.base.AnimationBaseCore;
import com.CaldeDex.TopEbookAtom.EBookAvatarImage;
import com.bralador.pqcore.library.lightGdi.Rectangle;

public class SpreadAnimationCore extends AnimationBaseCore {
    /**
     * Major types read from the attrib; any other type clips as appearing and sets no visibility
     * at the end unless end-hide is on.
     */
    public static final int AnimationAppear = 0;
    public static final int AnimationDisappear = 2;
    /**
     * Edge directions for getClipRect, compared against the attrib's spread direction.
     */
    public static final int SpreadToRight = 0;
    public static final int SpreadToDown = 1;
    public static final int SpreadToLeft = 2;
    public static final int SpreadToTop = 3;

    /**
     * Latest animator, stopped at the start of the next toPlay if still running.
     */
    private Animator m_LastAnimator = null;

    public SpreadAnimationCore() {
        setAnimationAttrib(new SpreadAnimationAttrib());
    }

    @Override
    public void toPlay() {
        if (m_LastAnimator != null) {
            try {
                if (true == m_LastAnimator.isRunning()) {
                    m_LastAnimator.cancel();
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        Atom pAtom = m_TargetAtomBase.getAtomCore();
        AtomBase targetAtomBase = m_TargetAtomBase;
        SpreadAnimationAttrib spreadAttrib = TypeX.convert(SpreadAnimationAttrib.class, getAnimationAttrib());

        // Begin time is in seconds, so 2 becomes a 2000 ms start offset.
        int startDelay = spreadAttrib.getBeginTime() * 1000;
        AnimationSet set = new AnimationSet(true);
        set.setStartOffset(startDelay);

        if (targetAtomBase.getAnimation() != null) {
            // The view's running animation is cancelled only when the attrib's index matches the
            // one the atom recorded last.
            if (pAtom.getAnimationIndex() == spreadAttrib.getAnimationIndex()) {
                targetAtomBase.getAnimation().cancel();
                set.addAnimation(pAtom.getAnimation());
            }
        }

        // Recorded here so the next call can compare against it.
        pAtom.setAnimationIndex(spreadAttrib.getAnimationIndex());

        // Avatar image atoms get no clip animation from this class.
        if (!(pAtom instanceof EBookAvatarImage)) {
            playAtomViewSpread(pAtom);
        }
    }

    public void playAtomViewSpread(final Atom pAtom) {
        final AtomBase targetAtomBase = m_TargetAtomBase;
        final SpreadAnimationAttrib spreadAttrib = TypeX.convert(SpreadAnimationAttrib.class, getAnimationAttrib());
        final int nType = spreadAttrib.getAnimationMajorType();
        final int spreadDirection = spreadAttrib.m_nSpreadDirection;

        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(spreadAttrib.getAnimationSpeed());
        Rectangle targetRect = targetAtomBase.getAtomCore().getRect();
        // Play count 0 repeats forever; a count N plays N times, so 3 gives repeat count 2.
        int playCount = getAnimationAttrib().getPlayCount();
        if (playCount == 0) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
        } else {
            animator.setRepeatCount(playCount - 1);
        }

        animator.addUpdateListener(valueAnimator -> {
            // Uses the rectangle read once before the start, so the clip keeps that size for the
            // whole run.
            Rect rect = getClipRect(targetRect, nType, spreadDirection, (Float) valueAnimator.getAnimatedValue());
            targetAtomBase.setClipRect(rect);
        });

        pAtom.getInformation().runMainThread(new Runnable() {
            @Override
            public void run() {
                animator.start();
            }
        });

        m_LastAnimator = animator;
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                int nType = spreadAttrib.getAnimationMajorType();
                // End-hide wins over the major type: even an appearing spread ends gone when it is
                // set.
                if (spreadAttrib.isEndHide() || nType == AnimationDisappear) {
                    targetAtomBase.setVisibility(View.GONE);
                    pAtom.getAttrib().setHidden(true);
                } else if (nType == AnimationAppear) {
                    targetAtomBase.setVisibility(View.VISIBLE);
                    pAtom.getAttrib().setHidden(false);
                }

                pAtom.setAfterMoveAni(false);
                // Clears the clip that the update listener kept setting during the run.
                targetAtomBase.setClipRect(null);

                AnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // Runs every frame, so the view is visible and the atom not hidden throughout, even for a
        // disappearing spread.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                targetAtomBase.setVisibility(View.VISIBLE);
                pAtom.getAttrib().setHidden(false);
            }
        });
    }

    /**
     * Works in view coordinates from the origin. Appearing with width 200 at ratio 0.25:
     * SpreadToRight gives 0 to 50, growing from the left edge; SpreadToLeft gives 150 to 200,
     * growing from the right edge. Disappearing at 0.25: SpreadToRight gives 50 to 200, the left
     * edge moving right; SpreadToLeft gives 0 to 150, the right edge moving left. Down and top act
     * the same on the height. Other directions keep the full rectangle, and the int casts
     * truncate.
     */
    private Rect getClipRect(Rectangle targetRect, int nType, int spreadDirection, float ratio) {
        int left = 0;
        int top = 0;
        int right = targetRect.getWidth();
        int bottom = targetRect.getHeight();
        if (nType == AnimationDisappear) {
            switch (spreadDirection) {
                case SpreadToRight:
                    right = (int) (targetRect.getWidth() * (1 - ratio));
                    left = (int) (targetRect.getWidth() * ratio);
                    break;
                case SpreadToDown:
                    top = (int) (targetRect.getHeight() * ratio);
                    bottom = (int) (targetRect.getHeight() * (1 - ratio));
                    break;
                case SpreadToLeft:
                    right = (int) (targetRect.getWidth() * (1 - ratio));
                    break;
                case SpreadToTop:
                    bottom = (int) (targetRect.getHeight() * (1 - ratio));
                    break;
            }
        } else {
            switch (spreadDirection) {
                case SpreadToRight:
                    right = (int) (targetRect.getWidth() * ratio);
                    break;
                case SpreadToDown:
                    bottom = (int) (targetRect.getHeight() * ratio);
                    break;
                case SpreadToLeft:
                    right = (int) (targetRect.getWidth() * ratio);
                    left = targetRect.getWidth() - right;
                    break;
                case SpreadToTop:
                    bottom = (int) (targetRect.getHeight() * ratio);
                    top = targetRect.getHeight() - bottom;
                    break;
            }
        }

        // right and bottom hold the clip width and height here
        return new Rect(left, top, left + right, top + bottom);
    }
}
