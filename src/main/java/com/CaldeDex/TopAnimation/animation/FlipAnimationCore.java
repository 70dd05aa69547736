/*
 * Flips a view about its X or Y axis with an ObjectAnimator on rotationX or rotationY, by a half
 * turn or, with reverse, a full turn. toPlay shows a hidden atom, picks the axis and start angle,
 * sets the repeat count and duration, and starts the animator on the main thread. The animator's
 * end callback calls AnimationEnd, which clears the view's animation and, for play count 0, starts
 * an empty set.
 */
package com.CaldeDex.TopAnimation.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AnimationSet;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.TopAnimation.animation.base.AnimationBaseCore;

public class FlipAnimationCore extends AnimationBaseCore
{
    public FlipAnimationCore()
    {
        super();

        setAnimationAttrib(new FlipAnimationAttrib());
    }

    @Override
    public void AnimationEnd()
    {
        super.AnimationEnd();

        final AtomBase targetAtomBase = m_TargetAtomBase;
        final FlipAnimationAttrib flipAnimationAttrib = TypeX.convert(FlipAnimationAttrib.class, getAnimationAttrib());

        // clearAnimation() 로 전체 삭제 시키겠음.

        targetAtomBase.clearAnimation();

        if(flipAnimationAttrib.getPlayCount() == 0)
        {
            targetAtomBase.startAnimation(new AnimationSet(true));
        }

    }

    @Override
    public void toPlay()
    {
        final Atom targetAtom = m_TargetAtomBase.getAtomCore();
        final AtomBase targetAtomBase = m_TargetAtomBase;
        final FlipAnimationAttrib flipAnimationAttrib = TypeX.convert(FlipAnimationAttrib.class, getAnimationAttrib());

        if(targetAtom.getAttrib().isHidden())
        {
            if(targetAtomBase != null)
            {
                targetAtom.getInformation().runMainThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        targetAtomBase.setVisibility(View.VISIBLE);
                    }
                });
            }
        }

        final int playCount = flipAnimationAttrib.getPlayCount();
        // 180 degrees turns the view onto its back side; reverse uses 360, so it turns all the way
        // round to its front.
        int degree = 180;

        if(flipAnimationAttrib.getReverse())
        {
            degree = 360;
        }

        // The configured speed is doubled, so 500 gives a 1000 ms flip.
        final long animationSpeed = (flipAnimationAttrib.getAnimationSpeed() * 2);

        ObjectAnimator objAnimator = null;

        // Flip type 1 turns about the horizontal X axis; any other value turns about Y.
        if(flipAnimationAttrib.getFlipType() == 1)
        {
            float rotation = targetAtomBase.getRotationX();
            // Rounds the current rotation down to a multiple of degree, wrapped into 360: at 200
            // degrees with a 180 flip, 200 - 20 = 180, so the flip runs 180 to 360.
            float angle = (targetAtomBase.getRotationX() - rotation % degree) % 360f;

            objAnimator = ObjectAnimator.ofFloat(targetAtomBase, "rotationX", angle, angle + degree);
        }
        else
        {
            float rotation = targetAtomBase.getRotationY();
            float angle = (targetAtomBase.getRotationY() - rotation % degree) % 360f;

            objAnimator = ObjectAnimator.ofFloat(targetAtomBase, "rotationY", angle, angle + degree);
        }

        // Play count 0 repeats forever; count 2 sets one repeat, giving two flips.
        if(playCount == 0)
        {
            objAnimator.setRepeatCount(ValueAnimator.INFINITE);
            objAnimator.setRepeatMode(ValueAnimator.RESTART);
        }
        else
        {
            objAnimator.setRepeatCount(playCount - 1);
        }
        objAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {

            }

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse)
            {
                Animator.AnimatorListener.super.onAnimationStart(animation, isReverse);
            }

            // End work is done in this two-argument overload; the one-argument onAnimationEnd is
            // empty.
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse)
            {
                AnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }
        });

        objAnimator.setDuration(animationSpeed);

        // A final copy is needed because the runnable can only capture final locals, and
        // objAnimator is reassigned.
        final ObjectAnimator animatorToStart = objAnimator;
        targetAtom.getInformation().runMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                animatorToStart.start();
            }
        });
    }
}
