/*
 * Shakes the target view by moving it along a short path of four points around its current
 * position, repeated for the play count. The path is built with AnimatorPath and animated through
 * the view's aniWithViewPosition setter using PathEvaluator. The animator starts on the main
 * thread, and its end hides the view if asked, reports the end and clears the view's animation.
 */
package com.CaldeDex.TopAnimation.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.TopAnimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.library.AnimatorPath;
import com.bralador.pqbos.library.PathEvaluator;

public class ShakeAnimationCore extends AnimationBaseCore
{
	private AnimatorPath m_objPath;
	private ObjectAnimator m_MoveAnim;

	public ShakeAnimationCore()
	{
		setAnimationAttrib(new ShakeAnimationAttrib());
	}

	@Override
	public void toPlay()
	{
		final AtomBase animationTargetScreenObject   
				= m_TargetAtomBase;
		final Atom mGraphicObject   = m_TargetAtomBase.getAtomCore();

		final ShakeAnimationAttrib animationAttrib = TypeX.convert(ShakeAnimationAttrib.class, getAnimationAttrib());

		if ( mGraphicObject == null )
		{
			return;
		}
		if ( ( animationTargetScreenObject != null ) && ( mGraphicObject.getAttrib().isHidden( ) == true ) )
		{
			animationTargetScreenObject.setVisibility( View.VISIBLE );
		}
		// The base point is the atom position less its margins.
		float	dx     = mGraphicObject.getRect().getX() - mGraphicObject.getRect().getMarginLeft();
		float	dy     = mGraphicObject.getRect().getY() - mGraphicObject.getRect().getMarginTop();
		// The shake distance is 5% of the scale percent, truncated: 200 gives 10 pixels.
		int amplitude = ( int ) ( animationAttrib.getScalePercent() * 0.05 );
		int count  = animationAttrib.getPlayCount();
		m_objPath = new AnimatorPath();
		// The path starts up-left of the base point, drops back to it, rises up-right, then
		// returns to it, tracing a small V.
		m_objPath.moveTo (dx - amplitude , dy - amplitude);

		m_objPath.lineTo (dx , dy);
		m_objPath.lineTo (dx + amplitude , dy - amplitude);
		m_objPath.lineTo (dx , dy);
		m_MoveAnim = ObjectAnimator.ofObject(animationTargetScreenObject, "aniWithViewPosition", new PathEvaluator(), m_objPath.getPoints().toArray() );
		// Each pass takes a tenth of the animation speed: 1000 gives 100 ms.
		m_MoveAnim.setDuration((int) ( animationAttrib.getAnimationSpeed( ) * 0.1));
		m_MoveAnim.setStartDelay( animationAttrib.getBeginTime( ) * 1000 );
		m_MoveAnim.setRepeatMode(ValueAnimator.RESTART);
		// A count of 3 gives three passes, and a count of 0 gives -1, which is
		// ValueAnimator.INFINITE, so the shake never ends.
		m_MoveAnim.setRepeatCount(count - 1);
		m_MoveAnim.addListener(new Animator.AnimatorListener()
		{
			public void onAnimationEnd(Animator animation)
			{
				if ( animationAttrib.isEndHide( ) )
				{
					animationTargetScreenObject.setVisibility( View.GONE );
				}
				AnimationEnd( );
			}

			@Override
			public void onAnimationRepeat(Animator arg0) 
			{
			}

			@Override
			public void onAnimationStart(Animator arg0, boolean arg1) {
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}

			// Android calls this overload, not the one-argument one, so it hands the end on.
			@Override
			public void onAnimationEnd(Animator arg0, boolean arg1) {
				onAnimationEnd(arg0);
			}

			@Override
			public void onAnimationStart(Animator arg0) {

			}
		});
		mGraphicObject.getInformation().runMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				m_MoveAnim.start();
			}
		});

	}
	/**
	 * Besides the base end handling, it clears any view Animation left on the target.
	 */
	@Override
	public void AnimationEnd()
	{	
		super.AnimationEnd();
		m_TargetAtomBase.clearAnimation();
	}
}
