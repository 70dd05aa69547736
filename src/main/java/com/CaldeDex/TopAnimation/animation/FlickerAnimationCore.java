/*
 * Makes a view flicker by replaying an alpha animation from transparent to opaque, with each pass
 * restarting at transparent. toPlay shows a hidden atom, wraps the alpha step in a set with the
 * atom's rotate angle, and starts it on the main thread. The set's end listener clears the
 * animation, hides the view if endHide is set and calls AnimationEnd, which for an endless flicker
 * also starts an empty set on the view.
 */
package com.CaldeDex.TopAnimation.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.TopAnimation.animation.base.AnimationBaseCore;

public class FlickerAnimationCore extends AnimationBaseCore
{
    public FlickerAnimationCore()
    {
        super();

        setAnimationAttrib(new FlickerAnimationAttrib());
    }

    /**
     * After the base end handling the view's animation is cleared, and play count 0 then leaves an
     * empty set started on the view.
     */
    @Override
    public void AnimationEnd()
    {
        super.AnimationEnd();

        final AtomBase targetAtomBase = m_TargetAtomBase;
        final FlickerAnimationAttrib flickerAnimationAttrib = TypeX.convert(FlickerAnimationAttrib.class, getAnimationAttrib());
        // clearAnimation() 로 전체 삭제 시키겠음.

        targetAtomBase.clearAnimation();

        if(flickerAnimationAttrib.getPlayCount() == 0)
        {
            targetAtomBase.startAnimation(new AnimationSet(true));
        }

    }

    @Override
    public void toPlay()
    {
        final AtomBase targetAtomBase = m_TargetAtomBase;
        final FlickerAnimationAttrib flickerAnimationAttrib = TypeX.convert(FlickerAnimationAttrib.class, getAnimationAttrib());
        final Atom targetAtom = targetAtomBase.getAtomCore();

        // A hidden atom's view is made visible first, or the flicker would not show.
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

        final Animation animation = new AlphaAnimation(0, 1);

        // Begin time is in seconds: 1 gives a 1000 ms offset before the first pass.
        animation.setStartOffset(flickerAnimationAttrib.getBeginTime() * 1000);
        animation.setDuration(flickerAnimationAttrib.getAnimationSpeed());

        // Play count 0 repeats without end, jumping back to alpha 0 on each restart; count 3 gives
        // 2 repeats, so three passes in all.
        if(flickerAnimationAttrib.getPlayCount() == 0)
        {
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.RESTART);
        }
        else
        {
            animation.setRepeatCount(flickerAnimationAttrib.getPlayCount() - 1);
        }

        // when set to true will stay on last frame
        animation.setFillAfter(true);

        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });

        // The set keeps its final frame, alpha 1, after it ends, until AnimationEnd clears it.
        final AnimationSet animSet = new AnimationSet(true);
        //액션 계속 유지
        animSet.setFillAfter(true);

        setRotateAngle(targetAtom.getRotateAngle(), animSet);
        animSet.addAnimation(animation);



        animSet.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }
            @Override
            public void onAnimationEnd(Animation animation)
            {
                // Runs once the set ends, after all passes of a finite count.
                targetAtomBase.clearAnimation();

                if(flickerAnimationAttrib.isEndHide())
                {
                    targetAtomBase.setVisibility(View.GONE);
                }

                AnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });

        targetAtom.getInformation().runMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                targetAtomBase.startAnimation(animSet);
            }
        });
    }
}
