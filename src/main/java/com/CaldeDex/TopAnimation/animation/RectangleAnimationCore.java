/*
 * Grows or shrinks the target view's width and height around its centre to make it appear or
 * disappear. toPlay cancels any run still in progress, handles a speed with no animation as a
 * plain delay, makes a hidden view visible, and hands off to playRectAnimation. That method picks
 * the start and end sizes from the major type and direction, and runs width and height animators
 * together. Their listeners move the view so its centre stays put. When the animators finish, the
 * view is hidden where needed and the end is reported.
 */
package com.CaldeDex.TopAnimation.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.TopAnimation.animation.base.AnimationBaseCore;

public class RectangleAnimationCore extends AnimationBaseCore
{
	/**
	 * The size animator set from the last play, kept so the next toPlay can cancel it before
	 * starting again.
	 */
	private Animator m_LastAnimator = null;

	public RectangleAnimationCore()
	{
		setAnimationAttrib(new RectangleAnimationAttrib());
	}

	@Override
	public void toPlay()
	{
		// Stops a still-running previous play so two size animations do not write the same layout
		// params.
		if ( m_LastAnimator != null )
		{
			try
			{
				if ( true == m_LastAnimator.isRunning( ) )
				{
					m_LastAnimator.cancel( );
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		AtomBase animationTargetScreenObject = m_TargetAtomBase;
		RectangleAnimationAttrib animationAttrib = TypeX.convert(RectangleAnimationAttrib.class, getAnimationAttrib());
		final Atom  mGraphicObject   = m_TargetAtomBase.getAtomCore();
		if ( mGraphicObject == null )
		{
			return;
		}
		int nAnimationBeginTime = animationAttrib.getBeginTime( ) * 1000;
		int nAnimationSpeed     = animationAttrib.getAnimationSpeed( );
		// A speed of zero or less with a begin delay plays nothing: after the delay it only shows
		// a hidden view and reports the end. With no delay, playback goes on as usual.
		if ( ( nAnimationSpeed <=0 ) && ( nAnimationBeginTime > 0 ) )
		{
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed( new Runnable()
			{

				@Override
				public void run()
				{
					if ( mGraphicObject.getAttrib().isHidden( ) == true )
						animationTargetScreenObject.setVisibility( View.VISIBLE );
					AnimationEnd( );
				}
			}, nAnimationBeginTime );

			return;
		}
		if ( ( animationTargetScreenObject != null ) && ( mGraphicObject.getAttrib().isHidden( ) == true ) )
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
		int 		nRotateAngle 	      = mGraphicObject.getRotateAngle( );
		final AnimationSet RectAnimationSet   = new AnimationSet( true );
		setRotateAngle( nRotateAngle , RectAnimationSet );
		RectAnimationSet.setInterpolator(new AccelerateDecelerateInterpolator());
		RectAnimationSet.setFillAfter      ( false );
		RectAnimationSet.setStartOffset    ( nAnimationBeginTime );
		RectAnimationSet.setDuration       ( nAnimationSpeed );
		// If the view already runs an animation with this index, it is cancelled and the atom's
		// animation goes into the set; the size animation plays either way.
		if ( ( animationTargetScreenObject.getAnimation( ) != null ) && ( mGraphicObject.getAnimationIndex( ) == animationAttrib .getAnimationIndex( ) ) )
		{
			animationTargetScreenObject.getAnimation().cancel();
			RectAnimationSet.addAnimation( mGraphicObject.getAnimation ( ) );
			playRectAnimation( mGraphicObject );
		}
		else
		{
			playRectAnimation( mGraphicObject );
		}

	}
	public void playRectAnimation( final Atom  mGraphicObject  )
	{
		final AtomBase animationTargetScreenObject   
				= m_TargetAtomBase;
		final RectangleAnimationAttrib animationAttrib = TypeX.convert(RectangleAnimationAttrib.class, getAnimationAttrib());

		int nAnimationSpeed       = animationAttrib.getAnimationSpeed  ( );
		FrameLayout.LayoutParams mParam = (FrameLayout.LayoutParams) animationTargetScreenObject.getLayoutParams();
		// The centre is taken from the layout margins plus half the atom size: left margin 20 and
		// width 100 give cx 70.
		final int startLeftMargin = mParam.leftMargin;
		final int startTopMargin  = mParam.topMargin;
		ValueAnimator valueWidth  = ValueAnimator.ofInt(0, 0);
		ValueAnimator valueHeight = ValueAnimator.ofInt(0, 0);
		final int nHeight          = mGraphicObject.getRect().getHeight( );
		final int nWidth           = mGraphicObject.getRect().getWidth( );
		final int cx               = startLeftMargin + mGraphicObject.getRect().getWidth( ) / 2;
		final int cy               = startTopMargin + mGraphicObject.getRect().getHeight() / 2;

		int nAnimationMajorType = animationAttrib.getAnimationMajorType( );
		int nApplyDirection     = animationAttrib.getApplyDirection( );
		// Type 0 makes the view appear, growing from 0 to full size (direction 0) or shrinking
		// from 1.5 times to full size. Type 2 makes it disappear, shrinking to 0 or growing to 1.5
		// times, so width 100 goes 100 to 150. Any other type leaves both animators at 0 to 0.
		if ( nAnimationMajorType == 0 )
		{
			if( nApplyDirection == 0)
			{
				valueWidth      = ValueAnimator.ofInt( 0      , nWidth  );		
				valueHeight     = ValueAnimator.ofInt( 0 , nHeight );
			}
			else
			{
				valueWidth      = ValueAnimator.ofInt( (int)(nWidth * 1.5) , nWidth );
				valueHeight     = ValueAnimator.ofInt( (int)(nHeight * 1.5), nHeight );
			}
		}
		else if ( nAnimationMajorType == 2 )
		{
			if( nApplyDirection == 0)
			{
				valueWidth      = ValueAnimator.ofInt( nWidth  , 0    );		
				valueHeight     = ValueAnimator.ofInt( nHeight , 0 );
			}
			else
			{
				valueWidth      = ValueAnimator.ofInt( nWidth  , (int)(nWidth * 1.5) );		
				valueHeight     = ValueAnimator.ofInt( nHeight , (int)(nHeight * 1.5) );
			}
		}
		valueWidth.setDuration (nAnimationSpeed );
		valueHeight.setDuration(nAnimationSpeed );
		valueWidth.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() 
		{
			public void onAnimationUpdate(ValueAnimator animation) {
				Integer value = (Integer) animation.getAnimatedValue();
				m_TargetAtomBase.getLayoutParams().width = value;
				// The x position is moved by half the new width so the centre stays at cx: with cx
				// 70 and width 50, x becomes 45.
				m_TargetAtomBase.setX(cx - (value / 2));
				m_TargetAtomBase.requestLayout();
			}
		});
		valueHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() 
		{
			public void onAnimationUpdate(ValueAnimator animation) 
			{
				Integer value = (Integer) animation.getAnimatedValue();
				m_TargetAtomBase.getLayoutParams().height = value;
				m_TargetAtomBase.setY(cy - (value / 2));
				m_TargetAtomBase.requestLayout();
			}
		});
		final AnimatorSet animatorSetXY = new AnimatorSet();
		// Running width and height together keeps the aspect ratio over the whole animation.
		animatorSetXY.playTogether(valueWidth , valueHeight);
		mGraphicObject.getInformation().runMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				animatorSetXY.start();
			}
		});
		// Stored so a later toPlay can cancel this run.
		m_LastAnimator = animatorSetXY;
		animatorSetXY.addListener(new Animator.AnimatorListener() 
		{
			@Override
			public void onAnimationStart(Animator arg0) 
			{
				// Both handled major types show the view and clear the atom's hidden flag when the
				// size change begins, because the view may start out hidden.
				if( animationAttrib.getAnimationMajorType( ) == 0 )
				{
					animationTargetScreenObject.setVisibility(View.VISIBLE);
					mGraphicObject.getAttrib().setHidden(false);
				}
				else if( animationAttrib.getAnimationMajorType( ) == 2 )
				{
					animationTargetScreenObject.setVisibility(View.VISIBLE);
					mGraphicObject.getAttrib().setHidden(false);
				}
			}
			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) 
			{
				// The view ends up gone when end-hide is set or when the type is 2 (disappear);
				// otherwise it stays visible at its final size.
				if( animationAttrib.isEndHide( ) )
					animationTargetScreenObject.setVisibility(View.GONE);
				else if ( !animationAttrib.isEndHide( ) && ( 2 == animationAttrib.getAnimationMajorType( ) ) )
				    animationTargetScreenObject.setVisibility(View.GONE);
				mGraphicObject.setAfterMoveAni(false);
				AnimationEnd( );
			}

			@Override
			public void onAnimationCancel(Animator arg0) 
			{
			}
		});
	}
}
