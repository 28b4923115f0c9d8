/*
 * Animates a view's top margin from start to end, rewriting the margin and requesting layout on
 * each frame.
 */
package app.adapter.anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class MarginAnimation extends Animation
{
	public final AnimationState holder;
	public final int start;
	public final int end;

	public MarginAnimation(AnimationState holder, int start, int end)
	{
		this.holder = holder;
		this.start = start;
		this.end = end;
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation t)
	{
		// The view's layout params must be MarginLayoutParams or this cast fails.
		android.view.ViewGroup.MarginLayoutParams mlp = (android.view.ViewGroup.MarginLayoutParams)holder.view.getLayoutParams();
		// Example: start 0, end 100, interpolatedTime 0.25 gives 25; the int cast truncates
		// fractions.
		int top = start + (int)((end - start) * interpolatedTime);
		mlp.topMargin = top;
		holder.view.requestLayout();
	}

	@Override
	public boolean willChangeBounds()
	{
		return true;
	}
}
