/*
 * Rotates the target view by the attribute's angle, starting from the rotation it kept after its
 * last play, so repeated plays add up. The repeat mode and count come from the reverse flag and
 * play count, and a count of 0 repeats forever. The animator starts on the main thread. Its end
 * listener hides the view if asked, and, unless the run was cancelled, saves the new rotation and
 * reports the end.
 */
package com.CaldeDex.TopAnimation.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.TopAnimation.animation.base.AnimationBaseCore;

public class RotateAnimationCore extends AnimationBaseCore
{
	public RotateAnimationCore()
	{
		setAnimationAttrib(new RotateAnimationAttrib());
	}

	@Override
	public void toPlay()
	{
		final AtomBase animationTargetScreenObject = m_TargetAtomBase;

		final Atom mGraphicObject   = m_TargetAtomBase.getAtomCore();

		final RotateAnimationAttrib animationAttrib = TypeX.convert(RotateAnimationAttrib.class, getAnimationAttrib());
		int nAngle              = animationAttrib.getRotateAngle( );
		// Starting from the saved rotation lets each play continue where the last one stopped:
		// saved 30 and angle 90 animate 30 to 120.
		float  nCurrentAngle = animationTargetScreenObject.getBeforeRotation( );

		if ( ( mGraphicObject.getAttrib().isHidden( ) == true ) && (animationTargetScreenObject != null) )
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
		mGraphicObject.setRotateAngle( nAngle );

		final ObjectAnimator RotateAnimation;
		RotateAnimation          = ObjectAnimator.ofFloat( animationTargetScreenObject, "rotation", new float[]{ nCurrentAngle, nCurrentAngle + nAngle } );
		// Starting another animator on the same view and rotation property cancels this one
		// instead of letting both run.
		RotateAnimation.setAutoCancel(true);
		RotateAnimation.setStartDelay( animationAttrib.getBeginTime( ) * 1000 );
		RotateAnimation.setDuration  ( animationAttrib.getAnimationSpeed( ) );
		RotateAnimation.setInterpolator(new LinearInterpolator());
		// In reverse mode each play is a swing out and back: a play count of 2 gives repeat count
		// 3, so four runs 30 to 120 to 30 to 120 to 30, ending at the start angle.
		if ( animationAttrib.getReverse( ) == true )
		{
			RotateAnimation.setRepeatMode( ValueAnimator.REVERSE );
			if ( animationAttrib.getPlayCount( ) != 0 )
				RotateAnimation.setRepeatCount( ( animationAttrib.getPlayCount( ) * 2 ) - 1 );
		}
		else
		{
			RotateAnimation.setRepeatMode( ValueAnimator.RESTART );
			if ( animationAttrib.getPlayCount( ) != 0 )
				RotateAnimation.setRepeatCount( animationAttrib.getPlayCount( ) - 1 );
		}
		// A play count of 0 means endless rotation in either mode.
		if( animationAttrib.getPlayCount() == 0 )
			RotateAnimation.setRepeatCount( ValueAnimator.INFINITE );
		RotateAnimation.addListener(new Animator.AnimatorListener()
		{
			// Android calls onAnimationEnd after a cancel as well, so this flag stops a cancelled
			// run from saving its rotation or reporting the end.
			private boolean isCanceled = false;

			@Override
			public void onAnimationCancel(Animator animation)
			{
				isCanceled = true;
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{
			}

			@Override
			public void onAnimationStart(Animator animation)
			{
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				if ( animationAttrib.isEndHide( ) )
				{
					animationTargetScreenObject.setVisibility( View.GONE );
				}
				animationTargetScreenObject.animate().setDuration(1);
				RotateAnimation.setDuration(1);
				if( !isCanceled )
				{
					// The rotation is saved only here, so the next play starts from where this one
					// finished.
					animationTargetScreenObject.setBeforeRotation( animationTargetScreenObject.getRotation() );

					AnimationEnd( );
				}
			}

		});

		mGraphicObject.getInformation().runMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				RotateAnimation.start();
			}
		});

	}
}
