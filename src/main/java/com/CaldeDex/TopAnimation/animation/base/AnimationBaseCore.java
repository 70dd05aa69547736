package com.CaldeDex.TopAnimation.animation.base;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.bralador.pqcore.topapp.CVariantX;

/**
 * One animation of an atom's view: its attribute and its target view. toPlay starts it (each kind
 * waits its own begin time); AnimationEnd reports the end as the target atom's event 190 with the
 * animation index as argument, which runs the form's bindings for it.
 */
public abstract class AnimationBaseCore
{
	public static final int EVENT_ANIMATION_END = 190;

	protected AtomBase m_TargetAtomBase = null;
	private AnimationBaseAttrib m_AnimationAttrib = null;

	public abstract void toPlay();

	public void AnimationEnd()
	{
		Atom atom = m_TargetAtomBase.getAtomCore();
		atom.executeScriptEvent(EVENT_ANIMATION_END, new CVariantX[] { new CVariantX(m_AnimationAttrib.getAnimationIndex()) });
	}

	/** Asks a running animation to stop: its end is then not reported. */
	public void stopAnimation()
	{
		m_AnimationAttrib.setIsStopAnimation(true);
	}

	/** Holds the atom's rotate angle during a view animation, unless the view is already turned. */
	public void setRotateAngle(int angle, AnimationSet set)
	{
		if (0 != angle && 0 == m_TargetAtomBase.getRotation())
		{
			set.addAnimation(new RotateAnimation(angle, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		}
	}

	/** Repeats from the play count (0 endless); reverse plays each run there and back. */
	public void setAnimationRepeat(TranslateAnimation animation)
	{
		int playCount = m_AnimationAttrib.getPlayCount();
		if (m_AnimationAttrib.getReverse())
		{
			animation.setRepeatMode(Animation.REVERSE);
			animation.setRepeatCount(playCount * 2 - 1);
		}
		else
		{
			animation.setRepeatMode(Animation.RESTART);
			animation.setRepeatCount(playCount - 1);
		}
		if (0 == playCount)
		{
			animation.setRepeatCount(Animation.INFINITE);
		}
	}

	public AnimationBaseAttrib getAnimationAttrib()				{ return m_AnimationAttrib; }
	public void setAnimationAttrib(AnimationBaseAttrib attrib)	{ m_AnimationAttrib = attrib; }
	public void setTargetAtomBase(AtomBase target)				{ m_TargetAtomBase = target; }
}
