/*
 * Declares the shared shape of an activity item binding: six view references fixed at construction
 * and four data variables that a subclass fills through the abstract setters. Concrete subclasses
 * supply the views through the constructor and decide what setting each variable does to them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.mapping.completion.EntityProgressStatus;
import app.quiz.model.Quiz;

import com.drarerio.android.widget.AppCompatProgressBar;

public abstract class ActivityItemBaseBinding extends ViewDataBinding {
	public com.pelneria.android.surge9.script.data.constant.ActivityType activityType;
	public Quiz resource;
	public java.util.List<Quiz> resources;
	public EntityProgressStatus progress;

	public final android.widget.TextView subtitle;

	public final android.widget.TextView title;
	public final android.widget.ImageView iconLocked;
	public final com.drarerio.android.widget.AppCompatProgressBar progressBar;
	public final android.widget.ImageView resourceImage;
	public final android.widget.TextView extraInfo;

	/**
	 * Views arrive in the order title, iconLocked, subtitle, progressBar, resourceImage,
	 * extraInfo. This differs from the field order, so callers must match parameter positions, not
	 * declarations.
	 */
	public ActivityItemBaseBinding(Object bindingComponent, View root,
								   int localFieldCount, TextView title, ImageView iconLocked,
								   TextView subtitle, AppCompatProgressBar progressBar,
								   ImageView resourceImage, TextView extraInfo) {
		super(bindingComponent, root, localFieldCount);
		this.subtitle = subtitle;
		this.title = title;
		this.resourceImage = resourceImage;
		this.iconLocked = iconLocked;
		this.progressBar = progressBar;
		this.extraInfo = extraInfo;
	}

	public abstract void setActivityType(com.pelneria.android.surge9.script.data.constant.ActivityType activityType);

	public abstract void setResource(Quiz activityResource);

	public abstract void setResources(java.util.List<Quiz> mentors);

	public abstract void setProgress(EntityProgressStatus progress);

}
