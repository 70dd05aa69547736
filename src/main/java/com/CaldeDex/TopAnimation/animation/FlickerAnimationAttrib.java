package com.CaldeDex.TopAnimation.animation;

import com.CaldeDex.TopAnimation.animation.base.AnimationBaseAttrib;

/**
 * Flicker: only the shared fields.
 */
public class FlickerAnimationAttrib extends AnimationBaseAttrib
{
}
