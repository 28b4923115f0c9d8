package app.adapter.anim;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation state of a single item.
 */
public class AnimationState
{
	/**
	 * The animated view; its layout params must be MarginLayoutParams for MarginAnimation.
	 */
	public final View view;
	public Animation.AnimationListener listener;
	/** Arbitrary state value. */
	public int state;

	public AnimationState(View view)
	{
		this.view = view;
	}
}
