/*
 * Moves a view in a straight line with a TranslateAnimation, either flying in from an offset to
 * its place or flying out from its place to an offset, with an optional alpha fade.
 * getMovePosition turns the direction and position settings into that pixel offset, using
 * getApplyPosition to tell a fixed distance from the two screen-relative modes. toPlay builds the
 * set and starts it on the main thread. When the set ends, it hides the view where needed, clears
 * the atom's after-move flag and calls AnimationEnd.
 */
package com.CaldeDex.TopAnimation.animation;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.TopAnimation.animation.base.AnimationBaseCore;
import com.bralador.pqcore.library.lightGdi.Point;

public class FlyAnimationCore extends AnimationBaseCore
{
    public FlyAnimationCore()
    {
        super();

        setAnimationAttrib(new FlyAnimationAttrib());
    }

    // -3: 중앙까지 이동, -2: 화면 밖으로 이동, -1: 지정 거리만큼 이동
    public int getApplyPosition()
    {
        int flyPosition = TypeX.convert(FlyAnimationAttrib.class, getAnimationAttrib()).getFlyPosition();
        int applyPosition = -1;

        // The hex literals are the ints -3 and -2, so these two flyPosition values map to
        // themselves; any other value, a plain distance, gives -1.
        if(flyPosition == 0xFFFFFFFD)
        {
            applyPosition = -3;
        }
        else if(flyPosition == 0xFFFFFFFE)
        {
            applyPosition = -2;
        }

        return applyPosition;
    }
    @Override
    public void toPlay()
    {
        Point fromPoint = new Point();
        Point toPoint   = new Point();

        final Atom targetAtom = m_TargetAtomBase.getAtomCore();
        final AtomBase targetAtomBase = m_TargetAtomBase;
        final FlyAnimationAttrib flyAnimationAttrib = TypeX.convert(FlyAnimationAttrib.class, getAnimationAttrib());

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
        // The offset is computed once and used as the start point when flying in, or as the end
        // point when flying out.
        Point movePosition = getMovePosition(targetAtom);

        Point startPoint = new Point(0, 0);

        // 주 타입: 0 = 날아 들어오기, 2 = 날아 나가기
        if(2 ==  flyAnimationAttrib.getAnimationMajorType())
        {
            startPoint = new Point(0, 0);
            toPoint = movePosition;
            fromPoint = startPoint;
        }
        else if(flyAnimationAttrib.getAnimationMajorType() == 0)
        {
            toPoint = new Point(0, 0);
            // Flying in starts at the offset and ends at 0,0, the view's laid-out place.
            fromPoint = movePosition;
        }
        else
        {
            // Any other major type moves like a fly-out, from the view's place to the offset.
            toPoint = movePosition;
            fromPoint = startPoint;
        }

        final AnimationSet animSet = new AnimationSet(true);

        setRotateAngle(targetAtom.getRotateAngle(), animSet);

        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // Without fill-after the view snaps back to its layout place when the set ends, which is
        // why a fly-out is hidden in the end listener.
        animSet.setFillAfter(false);

        // These four float arguments are absolute pixel deltas from the view's position: from X,
        // to X, from Y, to Y.
        final TranslateAnimation animationSlide = new TranslateAnimation(
                fromPoint.getX(),
                toPoint.getX(),
                fromPoint.getY(),
                toPoint.getY());

        setAnimationRepeat(animationSlide);

        animSet.addAnimation(animationSlide);

        if(flyAnimationAttrib.getFadeInOut())
        {
            Animation alphaAni = null;
            if(2 ==  flyAnimationAttrib.getAnimationMajorType())
            {
                // A fly-out fades from opaque to transparent; every other type fades in.
                alphaAni = new AlphaAnimation(1, 0);
            }
            else
            {
                alphaAni = new AlphaAnimation(0, 1);
            }

            alphaAni.setDuration(flyAnimationAttrib.getAnimationSpeed());

            if(flyAnimationAttrib.getReverse())
            {
                alphaAni.setRepeatMode(Animation.REVERSE);
                // Reverse bounces the fade: play count 2 gives 3 repeats, so four passes of in,
                // out, in, out.
                alphaAni.setRepeatCount(flyAnimationAttrib.getPlayCount() * 2 - 1);
            }
            else if(flyAnimationAttrib.getPlayCount() != 0)
            {
                alphaAni.setRepeatCount(flyAnimationAttrib.getPlayCount() - 1);
            }


            if(flyAnimationAttrib.getPlayCount() == 0)
            {
                // Play count 0 overrides both branches above with endless repeats; with reverse, 0
                // * 2 - 1 already gives -1, the same value.
                alphaAni.setRepeatCount(Animation.INFINITE);
            }

            animSet.addAnimation(alphaAni);
        }

        animSet.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                // Fly-in and fly-out both show the view and clear the atom's hidden flag as the
                // motion starts; other types leave visibility alone.
                if(flyAnimationAttrib.getAnimationMajorType() == 0)
                {
                    targetAtomBase.setVisibility(View.VISIBLE);
                    targetAtom.getAttrib().setHidden(false);
                }
                else if(flyAnimationAttrib.getAnimationMajorType() == 2)
                {
                    targetAtomBase.setVisibility(View.VISIBLE);
                    targetAtom.getAttrib().setHidden(false);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The view is hidden at the end when endHide is set, and for a fly-out even
                // without it.
                if(flyAnimationAttrib.isEndHide())
                {
                    targetAtomBase.setVisibility(View.GONE);
                }
                else if((!flyAnimationAttrib.isEndHide()) && (2 ==  flyAnimationAttrib.getAnimationMajorType()))
                {
                    targetAtomBase.setVisibility(View.GONE);
                }

                // Clears the atom's after-move flag before the base end handling runs.
                targetAtom.setAfterMoveAni(false);
                AnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });

        // Begin time is in seconds, so 3 waits 3000 ms; the set's duration is the speed in
        // milliseconds.
        animSet.setStartOffset(flyAnimationAttrib.getBeginTime() * 1000);
        animSet.setDuration(flyAnimationAttrib.getAnimationSpeed());

        targetAtom.getInformation().runMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                targetAtomBase.startAnimation(animSet);
            }
        });
    }

    /**
     * Returns the pixel offset for the fly direction (0 to 7, named in the case labels) and the
     * apply mode. An unlisted direction gives 0,0, so the view does not move.
     */
    private Point getMovePosition(Atom targetAtom)
    {
        final FlyAnimationAttrib flyAnimationAttrib = TypeX.convert(FlyAnimationAttrib.class, getAnimationAttrib());
        int flyDirection = flyAnimationAttrib.getFlyDirection();
        int flyPosition = flyAnimationAttrib.getFlyPosition();
        int viewSizeHeight = flyAnimationAttrib.getViewSizeHeight();
        int viewSizeWidth = flyAnimationAttrib.getViewSizeWidth();
        int applyPosition = getApplyPosition();

        int x = 0;
        int y = 0;
        switch(flyDirection)
        {
            case 1: // LEFT
                switch (applyPosition)
                {
                    case -1:
                        // Fixed-distance mode: the sign points the offset toward the named side,
                        // here left.
                        x = -flyPosition;
                        break;
                    case -3:
                        // With marginLeft 100 and width 50, this mode gives (-100 - 100) / 2 =
                        // -100.
                        x = (-targetAtom.getRect().getMarginLeft() - (targetAtom.getRect().getWidth() * 2)) / 2;
                        break;
                    case -2:
                        // This mode shifts by margin plus width: margin 100 and width 50 give
                        // -150, which moves the view's right edge to x 0.
                        x = -targetAtom.getRect().getMarginLeft() - targetAtom.getRect().getWidth();
                        break;
                }
                break;
            case 6: // TOP_LEFT
                switch (applyPosition)
                {
                    case -1:
                        x = -flyPosition;
                        // Diagonals in fixed-distance mode use the same distance on both axes.
                        y = x;
                        break;
                    case -3:
                        x = (-targetAtom.getRect().getMarginLeft() - (targetAtom.getRect().getWidth() * 2)) / 2;
                        y = (-targetAtom.getRect().getMarginTop() - (targetAtom.getRect().getHeight() * 2)) / 2;
                        break;
                    case -2:
                        // This mode moves left by the margin plus twice the width, and up by the
                        // margin plus twice the height.
                        x = -targetAtom.getRect().getMarginLeft() - (targetAtom.getRect().getWidth() * 2);
                        y = -targetAtom.getRect().getMarginTop() - (targetAtom.getRect().getHeight() * 2);
                        break;
                }
                break;
            case 3: // TOP
                switch (applyPosition)
                {
                    case -1:
                        y = -flyPosition;
                        break;
                    case -3:
                        y = (-targetAtom.getRect().getMarginTop() - (targetAtom.getRect().getHeight() * 2)) / 2;
                        break;
                    case -2:
                        y = -targetAtom.getRect().getMarginTop() - (targetAtom.getRect().getHeight() * 2);
                        break;
                }
                break;
            case 7: // TOP_RIGHT
                switch (applyPosition)
                {
                    case -1:
                        x = flyPosition;
                        y = -flyPosition;
                        break;
                    case -3:
                        // Rightward offsets use viewSizeWidth from the attribute: width 1000,
                        // margin 100 and view width 50 give 950 in mode -2 and 475 in mode -3.
                        x = (viewSizeWidth - targetAtom.getRect().getMarginLeft() + targetAtom.getRect().getWidth()) / 2;
                        y = (-targetAtom.getRect().getMarginTop() - (targetAtom.getRect().getHeight() * 2)) / 2;
                        break;
                    case -2:
                        x = viewSizeWidth - targetAtom.getRect().getMarginLeft() + targetAtom.getRect().getWidth();
                        y = -targetAtom.getRect().getMarginTop() - (targetAtom.getRect().getHeight() * 2);
                        break;
                }
                break;
            case 2: // RIGHT
                switch (applyPosition)
                {
                    case -1:
                        x = flyPosition;
                        break;
                    case -3:
                        x = (viewSizeWidth - targetAtom.getRect().getMarginLeft() + targetAtom.getRect().getWidth()) / 2;
                        break;
                    case -2:
                        x = viewSizeWidth - targetAtom.getRect().getMarginLeft() + targetAtom.getRect().getWidth();
                        break;
                }
                break;
            case 5: // BOTTOM_RIGHT
                switch (applyPosition)
                {
                    case -1:
                        x = flyPosition;
                        // y copies x, so both axes move by flyPosition toward the bottom right.
                        y = x;
                        break;
                    case -3:
                        x = (viewSizeWidth - targetAtom.getRect().getMarginLeft() + targetAtom.getRect().getWidth()) / 2;
                        // Downward offsets work the same way with viewSizeHeight, marginTop and
                        // height.
                        y = (viewSizeHeight - targetAtom.getRect().getMarginTop() + targetAtom.getRect().getHeight()) / 2;
                        break;
                    case -2:
                        x = viewSizeWidth - targetAtom.getRect().getMarginLeft() + targetAtom.getRect().getWidth();
                        y = viewSizeHeight - targetAtom.getRect().getMarginTop() + targetAtom.getRect().getHeight();
                        break;
                }
                break;
            case 0: // BOTTOM
                switch (applyPosition)
                {
                    case -1:
                        y = flyPosition;
                        break;
                    case -3:
                        y = (viewSizeHeight - targetAtom.getRect().getMarginTop() + targetAtom.getRect().getHeight()) / 2;
                        break;
                    case -2:
                        y = viewSizeHeight - targetAtom.getRect().getMarginTop() + targetAtom.getRect().getHeight();
                        break;
                }
                break;
            case 4: // BOTTOM_LEFT
                switch (applyPosition)
                {
                    case -1:
                        x = -flyPosition;
                        y = flyPosition;
                        break;
                    case -3:
                        x = (-targetAtom.getRect().getMarginLeft() - (targetAtom.getRect().getWidth() * 2)) / 2;
                        y = (viewSizeHeight - targetAtom.getRect().getMarginTop() + targetAtom.getRect().getHeight()) / 2;
                        break;
                    case -2:
                        x = -targetAtom.getRect().getMarginLeft() - (targetAtom.getRect().getWidth() * 2);
                        y = viewSizeHeight - targetAtom.getRect().getMarginTop() + targetAtom.getRect().getHeight();
                        break;
                }
                break;
        }

        return new Point(x, y);
    }
}
