/*
 * Plays a fade on a target view as an alpha AnimationSet, optionally followed by a reverse step,
 * either a given number of times or endlessly. toPlay reads the fade attribute and shows a hidden
 * atom. It then builds the set, or nests the view's current animation when the atom's animation
 * index matches, and starts it on the main thread. The set's end listener restarts it until
 * m_nPlayed reaches the play count, while a separate main-looper timer ends finite fades, hides
 * the view where needed and calls AnimationEnd. The attribute's stop flag is read by both the
 * listener and the timer, and the timer clears it.
 */
package com.CaldeDex.TopAnimation.animation;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.TopAnimation.animation.base.AnimationBaseAttrib;
import com.CaldeDex.TopAnimation.animation.base.AnimationBaseCore;

public class FadeInOutAnimationCore extends AnimationBaseCore
{
    public FadeInOutAnimationCore()
    {
        super();

        setAnimationAttrib(new FadeInOutAnimationAttrib());
    }

    /**
     * Set built by the last toPlay; the listener restarts it and stopAnimation cancels it. It
     * stays null until the first play.
     */
    private AnimationSet m_AnimationSet = null;
    /** The passes of the set that have ended since toPlay. */
    private int m_nPlayed = 0;

    /**
     * Clears the view's animation after the base end handling. For an endless fade (play count 0)
     * it then starts an empty set on the view, so the view holds a new animation object rather
     * than m_AnimationSet.
     */
    @Override
    public void AnimationEnd()
    {
        super.AnimationEnd();

        final AtomBase targetAtomBase = m_TargetAtomBase;
        final FadeInOutAnimationAttrib fadeInOutAnimationAttrib = TypeX.convert(FadeInOutAnimationAttrib.class, getAnimationAttrib());

        targetAtomBase.clearAnimation();

        if(fadeInOutAnimationAttrib.getPlayCount() == 0)
        {
            targetAtomBase.startAnimation(new AnimationSet(true));
        }
    }

    /**
     * Cancels the set from the last toPlay after the base stop. Before any play the field is null
     * and only the base stop runs.
     */
    @Override
    public void stopAnimation()
    {
        super.stopAnimation();

        if(m_AnimationSet != null)
        {
            m_AnimationSet.cancel();
        }
    }

    @Override
    public void toPlay()
    {
        final AtomBase targetAtomBase = m_TargetAtomBase;
        final FadeInOutAnimationAttrib fadeInOutAnimationAttrib = TypeX.convert(FadeInOutAnimationAttrib.class, getAnimationAttrib());
        final Atom targetAtom = targetAtomBase.getAtomCore();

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

        final int playCount = fadeInOutAnimationAttrib.getPlayCount();
        // Begin time is held in seconds, so 2 becomes a 2000 ms start offset, while the speed is
        // used directly as the duration in milliseconds.
        final int beginTime = fadeInOutAnimationAttrib.getBeginTime() * 1000;
        final int duration = fadeInOutAnimationAttrib.getAnimationSpeed();
        // Both alphas start at 1, so a type pair that no branch below matches, such as fade 0 with
        // major type 1, builds a 1-to-1 step that leaves opacity unchanged.
        float fromAlpha = 1;
        float toAlpha = 1;

        m_AnimationSet = new AnimationSet(true);
        m_AnimationSet.setInterpolator(new AccelerateDecelerateInterpolator()); //add the interpolator to the animationsets
        m_AnimationSet.setFillAfter(true);
        m_AnimationSet.setStartOffset(beginTime);
        m_AnimationSet.setDuration(duration);
        Animation alphaAnimation = null;

        // When the view already holds an animation and the atom last played this same animation
        // index, that animation is canceled and nested in the new set instead of building fresh
        // alpha steps.
        if((targetAtomBase.getAnimation() != null) &&
                (targetAtom.getAnimationIndex() == fadeInOutAnimationAttrib.getAnimationIndex()))
        {
            targetAtomBase.getAnimation().cancel();

            m_AnimationSet.addAnimation(targetAtomBase.getAnimation());
        }
        else
        {
            // 주 타입: 0 = 등장, 2 = 퇴장 / 페이드: 1 = 페이드 인, 2 = 페이드 아웃
            final int dwAni    = fadeInOutAnimationAttrib.getAnimationMajorType();
            final int dwFadeID = fadeInOutAnimationAttrib.getFadeInOut();

            // Entrance: fade 1 runs alpha 0 to 1, transparent to opaque, while fade 0 with major
            // type 0 runs 1 to 1.
            if((dwFadeID == 1) || ((dwAni == 0) && (dwFadeID == 0)))
            {
                if(dwFadeID != 0)
                    fromAlpha = 0;
                else
                    fromAlpha = 1;

                m_AnimationSet.setDuration(duration);

                toAlpha = 1;
            }
            else if((dwFadeID == 2) || ((dwAni == 2) && (dwFadeID == 0)))
            {
                fromAlpha = 1;

                m_AnimationSet.setDuration(duration);

                if(dwFadeID != 0)
                    toAlpha = 0;
                else
                    toAlpha = 1;
            }

            alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);

            m_AnimationSet.addAnimation(alphaAnimation);

            // Reverse adds a second step running the opposite way, with its offset set to the
            // duration; the set adds its begin time to both steps, e.g. 1 s and 500 ms give 1500.
            if(fadeInOutAnimationAttrib.getReverse())
            {
                // The reverse step runs opposite to the first: after an entrance it goes 1 to 0,
                // after an exit 0 to 1.
                if((dwFadeID == 1) || ((dwAni == 0) && (dwFadeID == 0)))
                {
                    if(dwFadeID == 1)
                        fromAlpha = 1;
                    else
                        fromAlpha = 1;

                    m_AnimationSet.setDuration(duration);

                    toAlpha = 0;
                }
                else if((dwFadeID == 2) || ((dwAni == 2) && (dwFadeID == 0)))
                {
                    fromAlpha = 0;

                    m_AnimationSet.setDuration(duration);

                    toAlpha = 1;
                }

                alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
                alphaAnimation.setStartOffset(duration);

                m_AnimationSet.addAnimation(alphaAnimation);
            }
        }
        // Recording the index lets a later toPlay with the same index take the nesting branch
        // above.
        targetAtom.setAnimationIndex(fadeInOutAnimationAttrib.getAnimationIndex());
        // Reset before the start so the listener counts only the passes of this play.
        m_nPlayed = 0;



        // Play count 3 becomes a repeat count of 2, since the first play is not a repeat. An
        // AnimationSet ignores its repeat count, so the listener below plays the set again.
        if(playCount == 0)
        {
            m_AnimationSet.setRepeatCount(Animation.INFINITE);
            m_AnimationSet.setRepeatMode(Animation.RESTART);
        }
        else
        {
            m_AnimationSet.setRepeatCount(playCount - 1);
        }

        m_AnimationSet.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The set restarts on the main thread each time it ends until it has played its
                // count (an endless fade for ever), unless a stop was asked or the view no longer
                // holds it. The restart is posted: the set marks itself ended after this call.
                if((playCount == 0 || ++m_nPlayed < playCount) && !getAnimationAttrib().getIsStopAnimation() && targetAtomBase.getAnimation() == animation)
                {
                    // With play count 3, the first end makes m_nPlayed 1 and the second makes it
                    // 2, and both restart; the third end makes it 3 and stops. With play count 0
                    // the check short-circuits, so the counter never advances.
                    new Handler(Looper.getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                           targetAtomBase.startAnimation(m_AnimationSet);
                        }
                    });
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });

        // Hands the atom's rotate angle and the set to the base class before the set starts.
        setRotateAngle(targetAtom.getRotateAngle(), m_AnimationSet);

        // Started through runMainThread because view animations are started on the UI thread.
        targetAtom.getInformation().runMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                targetAtomBase.startAnimation(m_AnimationSet);
            }
        });
        // Finite fades are finished by this timer, not by the listener. Each play waits the begin
        // time and runs one duration, two with reverse, e.g. 2 plays of 500 + 2 * 1000 = 5000 ms.
        if(playCount != 0)
        {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    AnimationBaseAttrib animationBaseAttrib = getAnimationAttrib();

                    if(!animationBaseAttrib.getIsStopAnimation())
                    {
                        try
                        {
                            // The view is hidden at the end when endHide is set, for an exit
                            // (major type 2), and for an entrance with reverse, whose last step
                            // fades to 0.
                            if(fadeInOutAnimationAttrib.isEndHide() || fadeInOutAnimationAttrib.getAnimationMajorType() == 2 || (fadeInOutAnimationAttrib.getAnimationMajorType() == 0 && fadeInOutAnimationAttrib.getReverse()))
                            {
                                targetAtomBase.setVisibility(View.GONE);
                            }

                            final Animation currentAnimation = targetAtomBase.getAnimation();
                            if(currentAnimation != null)
                            {
                                // Dropping fill-after stops the view from holding the last frame
                                // of the fade.
                                currentAnimation.setFillAfter(false);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // AnimationEnd runs only when no stop was asked; either way the stop flag
                        // is then cleared, so the next play starts without it.
                        AnimationEnd();
                    }
                    animationBaseAttrib.setIsStopAnimation(false);
                }
            }, (duration * (fadeInOutAnimationAttrib.getReverse() ? 2 : 1) + (fadeInOutAnimationAttrib.getBeginTime() * 1000)) * playCount);
        }
    }
}
