/*
 * Swings the target view out to an angle and back around a pivot picked from the attribute's
 * direction, repeating for the configured play count, like a metronome arm. The two rotation
 * halves run in sequence inside an AnimatorSet started on the main thread. Each time the set ends,
 * a view Animation is started whose own end decides whether to restart the set or to finish,
 * hiding the view and calling AnimationEnd. The nCount field carries the play count between these
 * callbacks.
 */
package com.CaldeDex.TopAnimation.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.TopAnimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqcore.library.lightGdi.Rectangle;

public class MetronomeAnimationCore extends AnimationBaseCore
{
	/**
	 * Swings completed so far in the current play; it is reset in toPlay and read and raised by
	 * the end listener.
	 */
	int nCount = 0;
	public MetronomeAnimationCore()
	{
		setAnimationAttrib(new MetronomeAnimationAttrib());
	}

	@Override
	public void toPlay()
	{
		AtomBase animationTargetScreenObject = m_TargetAtomBase;
		Atom  mGraphicObject   = m_TargetAtomBase.getAtomCore();
		MetronomeAnimationAttrib animationAttrib = TypeX.convert(MetronomeAnimationAttrib.class, getAnimationAttrib());

		if ( ( mGraphicObject.getAttrib().isHidden() == true ) && (animationTargetScreenObject != null) )
		{
			mGraphicObject.getInformation().runMainThread(new Runnable()
			{
				@Override
				public void run()
				{
					animationTargetScreenObject.setVisibility(View.VISIBLE);
				}
			});
		}
		// The end attribute is read as a swing width measured from the start angle: start 10 and
		// end 30 give endAngle 40.
		int  startAngle 	  = animationAttrib.getStartAngle();
		int  endAngle   	  = animationAttrib.getEndAngle() + startAngle;
		int  realEndAngle     = animationAttrib.getEndAngle();
		int  nDirection 	  = animationAttrib.getDirection();
		int  anotherAngle 	  = 0;  
		float nCenterX 		  = (float) 0;  
		float nCenterY 		  = (float) 0;  
		int  animationReverse = animationAttrib.getClockDirection();    // 0 if the clockwise rotation, other counterclockwise
		// Chooses the pivot as fractions of the view size: 1 top-centre, 2 top-right, 3
		// left-middle, 4 centre, 5 right-middle, 6 bottom-left, 7 bottom-centre, 8 bottom-right,
		// and any other value the top-left corner.
		switch(nDirection)
		{
		case 1 :
			nCenterX  = (float) 0.5;
			nCenterY = (float) 0.0;
			break;
		case 6 :
			nCenterX = (float) 0.0;
			nCenterY = (float) 1.0;
			break;
		case 8 :
			nCenterX = (float) 1.0;
			nCenterY = (float) 1.0;
			break;
		case 2 :
			nCenterX = (float) 1.0;
			nCenterY = (float) 0.0;
			break;
		case 3 :
			nCenterX = (float) 0.0;
			nCenterY = (float) 0.5;
			break;
		case 5 :
			nCenterX = (float) 1.0;
			nCenterY = (float) 0.5;
			break;
		case 7 :
			nCenterX  = (float) 0.5;
			nCenterY = (float) 1.0;
			break;
		case 4 :
			nCenterX = (float) 0.5;
			nCenterY = (float) 0.5;
			break;
		default :
			nCenterX = (float) 0.0;
			nCenterY = (float) 0.0;
			break;
		}
		// With start 10 and width 30, clockwise (0) swings 10 to 40 and any other value swings 10
		// to -20, since positive view rotation turns clockwise.
		if (animationReverse == 0 )
			anotherAngle = endAngle;
		else 
			anotherAngle = startAngle - realEndAngle;
		ObjectAnimator RotateAnimation          = ObjectAnimator.ofFloat( animationTargetScreenObject, "rotation", (float) startAngle, (float) anotherAngle );		
		ObjectAnimator RotateBackAnimation      = ObjectAnimator.ofFloat( animationTargetScreenObject, "rotation", (float) anotherAngle, (float) startAngle );
		RotateAnimation.setDuration        (animationAttrib.getAnimationSpeed( ));
		RotateBackAnimation.setDuration    (animationAttrib.getAnimationSpeed( ));
		// The begin time is in seconds, so it is turned into milliseconds for the animator delay.
		RotateAnimation.setStartDelay( animationAttrib.getBeginTime( ) * 1000 );
		RotateBackAnimation.setStartDelay( animationAttrib.getBeginTime( ) * 1000 );
		final AnimationSet RotateAnimationSet = new AnimationSet(true);
		RotateAnimationSet.setFillAfter(true);
		final AnimatorSet animatorSet = new AnimatorSet();
		// The pivot is set in pixels, so the fractions are applied to the atom rectangle after
		// GraphicLib scaling.
		Rectangle convertedRect        = GraphicLib.getScaleRectangle( mGraphicObject.getRect( ) );
		animationTargetScreenObject.setPivotX( convertedRect.getWidth( ) * nCenterX );
		animationTargetScreenObject.setPivotY( convertedRect.getHeight( ) * nCenterY );		
		animatorSet.playSequentially( RotateAnimation, RotateBackAnimation );
		// A duration on the set overrides both children, so each half runs for the animation
		// speed.
		animatorSet.setDuration( animationAttrib.getAnimationSpeed( ) );

		mGraphicObject.getInformation().runMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				animatorSet.start( );
			}
		});

		nCount = 0;
		// The swing's end runs the empty RotateAnimationSet on the view, whose end counts the
		// plays: each end re-runs the swing after 50 ms. A play count of -1 repeats forever.
		animatorSet.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				animationTargetScreenObject.startAnimation( RotateAnimationSet );
			}
		});
		RotateAnimationSet.setAnimationListener(new Animation.AnimationListener( )
		{
			public void onAnimationEnd( Animation animation )
			{
				if ( ( animationAttrib.getPlayCount( ) ) == -1 )
				{
					Handler handler = new Handler(Looper.getMainLooper());
					handler.postDelayed(new Runnable( )
					{
						public void run( )
						{
							animatorSet.start( );
						}
					}, 50);
				}
				else
				{
					// Only the first play count minus one ends restart the swing, so a count of 3
					// gives three swings: nCount goes 0 to 1, 1 to 2, then finishes. A count of 0
					// or 1 finishes after one swing.
					if (nCount < animationAttrib.getPlayCount( ) -1)
					{
						nCount++;

						Handler handler = new Handler(Looper.getMainLooper());
						handler.postDelayed(new Runnable( )
						{
							public void run( )
							{
								animatorSet.start( );
							}
						}, 50);
					}
					else
					{
						// Finishing hides the view only when the attribute asks for it, then
						// reports the end to the base class.
						if ( animationAttrib.isEndHide( ) )
						{
							animationTargetScreenObject.setVisibility( View.GONE );
						}

						AnimationEnd( );
					}
				}
			}

			public void onAnimationRepeat( Animation animation )
			{
			}

			@Override
			public void onAnimationStart( Animation animation )
			{
			}
		} );
	}
}
