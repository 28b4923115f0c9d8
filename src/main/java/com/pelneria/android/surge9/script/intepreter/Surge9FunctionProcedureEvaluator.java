/*
 * Runs the script procedures of an interactive page: each public method takes the interpreter's
 * argument list, resolves the first argument to a PageItem, and drives the item's view through
 * mPlayerView, with script times in seconds turned into milliseconds. The alpha, movement and
 * scale helpers animate at once, or they reschedule themselves on a main-looper handler and start
 * part-way through to catch up on time already lost. Drag-and-drop setup, answer display, checking
 * and state capture all work on the same drag and drop item lists and read each drag view's
 * dropped outlet. The itemsDropped counter is shared by every drag view's listener and is reported
 * to the app through local broadcasts.
 */
package com.pelneria.android.surge9.script.intepreter;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import com.pelneria.android.surge9.script.data.model.Resource;
import com.pelneria.android.surge9.script.data.model.Script;
import com.pelneria.android.surge9.script.widget.PageItemScrollContainerView;
import com.drarerio.product.player.interpeter.ObjectNode;
import com.drarerio.product.player.widget.AnimatingView;

import app.actions.ShowcaseStore;
import app.anim.cache.AnimatedView.BitmapCacheListener;
import app.anim.frames.FileFrame;
import app.anim.frames.Frame;
import app.anim.frames.SourceType;
import app.anim.frames.path.PathBuilder;
import app.anim.frames.path.PathPoint;
import app.course.model.PageItem;
import app.quiz.model.Location2;
import app.events.ChangeDispatcher;
import app.gesture.ScriptPageView;
import app.host.ScriptHost;
import app.interpreter.FunctionEvaluator;
import app.interpreter.types.ValueType;
import app.core2.interaction.Defaults;
import app.ui.text.AnimationType;
import app.ui.text.FrameAnimationView;
import app.ui.text.StyledTextView;
import net.rentarex.CollectionUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

@Keep
public class Surge9FunctionProcedureEvaluator extends FunctionEvaluator {
	// /////////////////////////////////////////////////////////////////////////
	// Constants
	// /////////////////////////////////////////////////////////////////////////

	public static final String LOG_TAG = Surge9FunctionProcedureEvaluator.class.getSimpleName();
	/**
	 * Boolean extra key on the drag-drop broadcast: true once every needed drop is filled, false
	 * when a filled count drops back below that.
	 */
	public static final String ALL_DROPPED = "ALL_DROPPED";
	/**
	 * Intent action for the local broadcast that dragAndDropInit's listeners send.
	 */
	public static final String ACTION_DRAG_DROP_NOTIFY = "ACTION_DRAG_DROP_NOTIFY";
	public static final String DRAG_DROP_STATE = "DRAG_DROP_STATE";
	public static final String ANSWER_CORRECT = "ANSWER_CORRECT";

	// /////////////////////////////////////////////////////////////////////////
	// Instance Variables
	// /////////////////////////////////////////////////////////////////////////

	public final ScriptPageView mPlayerView;

	/**
	 * Count of drag views now sitting on a drop target; every listener that dragAndDropInit
	 * installs adds to it and takes from it, and nothing here resets it.
	 */
	public int itemsDropped = 0;

	// /////////////////////////////////////////////////////////////////////////
	// Constructor
	// /////////////////////////////////////////////////////////////////////////

	public Surge9FunctionProcedureEvaluator(ScriptPageView playerView) {
		// Every procedure gets item views, the store, the context and the drag-drop lists through
		// this view.
		mPlayerView = playerView;
	}

	// /////////////////////////////////////////////////////////////////////////
	// Methods
	// /////////////////////////////////////////////////////////////////////////

    public void setAlpha(ArrayList<ObjectNode> params) {
        // With no item there is nothing to animate, so the call is ignored rather than failing.
        if (params.size() < 1 || params.get(0) == null) {
            return;
        }
        // get first param as item
        PageItem item = (PageItem) params.get(0).getClassInstance();
        AnimatingView view = mPlayerView.createItemView(item);
        // Defaults are full opacity, no duration (set at once) and no delay; 0.5 seconds becomes
        // Math.round(500.0) = 500 ms.
        float endAlpha = (params.size() > 1) ? params.get(1).asFloat() : 1;
        long duration = (params.size() > 2) ? Math.round(1000d * params.get(2).asFloat()) : 0L;
        long delay = (params.size() > 3) ? Math.round(1000d * params.get(3).asFloat()) : 0L;

        addAnimatorForAlpha(view, duration, delay, endAlpha, 0L);
    }

    /**
     * Plays frames startFrame..endFrame of the item's frame list, as files fetched from the store,
     * on a FrameAnimationView; arguments are item, start frame, end frame, then optional frame
     * rate and delay in seconds.
     */
    public void startAnimation(ArrayList<ObjectNode> params) {
		if (params.size() < 1) {
			return;
		}
		if (params.get(0) == null) {
			Log.w(LOG_TAG, "startAnimation: First argument is missing.");
			return;
		}

		PageItem item = (PageItem) params.get(0).getClassInstance();
		float frameRate = Defaults.defaultFrameRate;
		int startFrame;
		int endFrame;
		long delay = 0L;

        // Both frame indices are required; with fewer than three arguments nothing happens.
        if (params.size() < 3) return;

		startFrame = params.get(1).asInt();
		endFrame = params.get(2).asInt();

		if (params.size() > 3) {
			frameRate = params.get(3).asFloat();
		}
		if (params.size() > 4) {
			delay = Math.round(1000d * params.get(4).asFloat());
		}

		final AnimatingView view = mPlayerView.createItemView(item);
		// Only frame-animation views with a non-empty frame list are played; any other view type
		// is left untouched.
		if (view instanceof FrameAnimationView) {
			if (!CollectionUtils.isEmpty((Collection) item.getFrames())) {
				ArrayList<File> files = new ArrayList<>();

				// Iterate through the frames and add them to our list for the FrameAnimationView to handle.
				ArrayList<Long> frames = item.getFrames();
				// Indices are clamped to the last frame, e.g. 12 frames with end 20 gives end 11;
				// a start above the end leaves the loop empty and nothing plays.
				startFrame = Math.min(startFrame, frames.size() - 1);
				endFrame = Math.min(endFrame, frames.size() - 1);
				// Fetches the frames associated with the item from the store.
				ScriptHost store = mPlayerView.getStore();
				if (store != null) {
					for (int i = startFrame; i <= endFrame; i++) {
						long frameId = frames.get(i);

						// The host is cast to ShowcaseStore to look up resources, so this path
						// needs that store type; frames with no resource or no file are skipped.
						ShowcaseStore showcaseStore = (ShowcaseStore) store;
						Resource resource = showcaseStore.getResource(frameId);
						if (resource != null) {
							File file = showcaseStore.getResourceFile(mPlayerView.getContext(), resource);
							if (file != null) {
								files.add(file);
							}
						}
					}
				}
				if (files.size() > 0) {
					FrameAnimationView animationView = (FrameAnimationView) view;
					// Duration is the file count over the frame rate, e.g. 12 files at 24 gives
					// 0.5; the listener decodes local-file frames synchronously at the requested
					// size and returns null for other sources.
					animationView.setFrames(files, files.size() / frameRate, -1, false,
					 	new BitmapCacheListener() {
									@Override
									public Bitmap createBitmap(Frame frame, int desiredWidth, int desiredHeight) {
										if (frame.source == SourceType.LocalFile) {
											return com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(
											 	((FileFrame) frame).uri,
											 	new com.nostra13.universalimageloader.core.assist.ImageSize(desiredWidth, desiredHeight),
											 	null);
										}
										return null;
									}
								}
					);

					if (delay > 0) {
						// The delayed start holds the view only weakly, so a view already released
						// is not started.
						animationView.postDelayed(new ViewDelayedAction(animationView) {
													@Override
													public void onViewReady(AnimatingView view, ArrayList<ObjectNode> params) {
														view.onEnter();
													}
												},
												delay
						);
					} else {
						animationView.onEnter();
					}
				}
			}
		}
	}

	/**
	 * Stops the item's animation through onExit, at once or after the optional delay given in
	 * seconds.
	 */
	public void stopAnimation(ArrayList<ObjectNode> params) {
		if (params.size() < 1 || params.get(0) == null) {
			return;
		}
		PageItem item = (PageItem) params.get(0).getClassInstance();
		AnimatingView view = mPlayerView.createItemView(item);

		long delay = 0;
		if (params.size() > 1) {
			delay = Math.round(1000d * params.get(1).asFloat());
		}
		if (delay > 0) {
			view.postDelayed(new ViewDelayedAction(view) {
								 @Override
								 public void onViewReady(AnimatingView view, ArrayList<ObjectNode> params) {
									 view.onExit();
								 }
							 },
			 delay
			);
		} else {
			view.onExit();
		}
	}

	public void setAnimationFrame(ArrayList<ObjectNode> params) {
		throw new UnsupportedOperationException(Surge9FunctionProcedureEvaluator.class.getName() + ".setAnimationFrame method is not implemented.");
	}

	/**
	 * Scales the item uniformly to the second argument, around the centre of the item's model
	 * size, over an optional duration and after an optional delay; a negative scale is shown as a
	 * 180-degree rotation.
	 */
	public void setScale(ArrayList<ObjectNode> params) {
		if (params.size() < 2) {
			return;
		}
		if (params.get(0) == null) {
			return;
		}

		PageItem item = (PageItem) params.get(0).getClassInstance();
		AnimatingView view = mPlayerView.createItemView(item);

		float endScaleX = view.getScaleX();
		float endScaleY = view.getScaleY();
		// The same argument sets both axes, so the values read from the view above are replaced.
		endScaleX = endScaleY = params.get(1).asFloat();
		long duration = 0L;
		long delay = 0L;
		if (params.size() >= 3) {
			duration = Math.round(1000d * params.get(2).asFloat());
		}
		if (params.size() >= 4) {
			delay = Math.round(1000d * params.get(3).asFloat());
		}

		// The pivot comes from the item's model width and height, not the laid-out view size.
		view.setPivotX(item.getWidth() / 2f);
		view.setPivotY(item.getHeight() / 2f);

		addAnimatorForScale(view, duration, delay, endScaleX, endScaleY, 0L);
	}

	/**
	 * Handles only the "questionAnswer" property: reads the optional keys correct, points, script,
	 * feedback and submit from a dictionary and passes them to ChangeDispatcher, with null for any
	 * key that is absent.
	 */
	public void setLocalProperty(ArrayList<ObjectNode> params) {
		if (params.size() < 1) {
			return;
		}
		if ("questionAnswer".equals(params.get(0).asString())) {
			if (params.size() < 2) {
				return;
			}

			// A non-dictionary second argument gives null here and the call does nothing.
			HashMap<Object, ObjectNode> questionAnswer = params.get(1).getDictionary();
			if (questionAnswer != null) {
				Boolean correct = null;
				Integer points = null;
				String scriptString = null;
				String feedbackString = null;
				Boolean submit = null;

				if (questionAnswer.containsKey("correct")) {
					correct = questionAnswer.get("correct").asBooleanObject();
				}
				if (questionAnswer.containsKey("points")) {
					points = questionAnswer.get("points").asIntegerObject();
				}
				if (questionAnswer.containsKey("script")) {
					scriptString = questionAnswer.get("script").asString();
				}
				if (questionAnswer.containsKey("feedback")) {
					feedbackString = questionAnswer.get("feedback").asString();
				}
				if (questionAnswer.containsKey("submit")) {
					submit = questionAnswer.get("submit").asBooleanObject();
				}

				// Script and feedback text are wrapped as Script objects only when present.
				ChangeDispatcher.instance.onChange(
				 	mPlayerView,
					correct,
					points,
					(scriptString != null) ? new Script(scriptString) : null,
                    (feedbackString != null) ? new Script(feedbackString) : null,
					submit
				);
			}
		}
	}

	/**
	 * Reads a property of an item view, as described in getValue; returns null for unknown names.
	 */
	public ObjectNode get(ArrayList<ObjectNode> nodeParams) {
		ArrayList params = __getParams(nodeParams);
		return getValue(params);
	}

	/**
	 * Logs each converted argument at debug level; nothing is shown to the user.
	 */
	public void say(ArrayList<ObjectNode> nodeParams) {
		ArrayList params = __getParams(nodeParams);

		if (params.size() > 0) {
			for (Object value : params) {
				Log.d(LOG_TAG, "" + value);
			}
		}
	}

	/**
	 * Animates the item back to its model x/y (used as translation), its model alpha (1 when
	 * unset) and scale 1, all with the same optional duration and delay.
	 */
	public void reset(ArrayList<ObjectNode> nodeParams) {
		if (nodeParams.size() < 1 || nodeParams.get(0) == null) return;

		PageItem item = (PageItem) nodeParams.get(0).getClassInstance();
		final AnimatingView view = mPlayerView.createItemView(item);

		long duration = 0;
		if (nodeParams.size() >= 2) {
			duration = Math.round(1000d * nodeParams.get(1).asFloat());
		}

		long delay = 0;
		if (nodeParams.size() >= 3) {
			delay = Math.round(1000d * nodeParams.get(2).asFloat());
		}

		float endX = item.getX();
		float endY = item.getY();
		float endAlpha = (item.getAlpha() == null) ? 1f : item.getAlpha().floatValue();

        // The three helpers run independently, so each property schedules its own delayed start.
        addAnimatorForMovement(view, duration, delay, endX, endY, 0L);
        addAnimatorForAlpha(view, duration, delay, endAlpha, 0L);
        addAnimatorForScale(view, duration, delay, 1f, 1f, 0L);
    }

    /**
     * Moves the item's translation to (x, y); item, x and y are required, then optional duration
     * and start delay in seconds.
     */
    public void moveTo(ArrayList<ObjectNode> params) {
        if (params.size() < 3 || params.get(0) == null) return;

        PageItem item = (PageItem) params.get(0).getClassInstance();
        AnimatingView view = mPlayerView.createItemView(item);
        float endX = view.getTranslationX();
        float endY = view.getTranslationY();
        long duration = 0;
        long startDelay = 0;

        if (params.size() >= 3) {
            endX = params.get(1).asFloat();
            endY = params.get(2).asFloat();
        }
        if (params.size() >= 4) {
            duration = Math.round(1000d * params.get(3).asFloat());
        }
        if (params.size() >= 5) {
            startDelay = Math.round(1000d * params.get(4).asFloat());
        }

        addAnimatorForMovement(view, duration, startDelay, endX, endY, 0L);
    }

    /**
     * Fades the view to endAlpha; diff is how many milliseconds of the animation have already
     * passed, e.g. alpha 0 to 1 over 1000 ms with diff 200 starts at 0.2. Auto-cancel makes a new
     * alpha animator cancel a running one on the same view.
     */
    private void addAnimatorForAlpha(final AnimatingView view, final long duration, final long delay, final float endAlpha, long diff) {
        if (delay == 0L) {
            float startAlpha;
            // With zero duration the animator starts and ends on endAlpha, which sets it at once.
            if (duration == 0L) {
                startAlpha = endAlpha;
            } else {
                startAlpha = view.getAlpha() + (endAlpha - view.getAlpha()) * (diff / (float) duration);
            }

            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", new float[]{startAlpha, endAlpha});
            alpha.setDuration(duration);
            alpha.setAutoCancel(true);
            view.addAnimator(alpha);
            alpha.start();
        } else {
            // Delayed path: the delayed animation runs later on the main looper and recalls this
            // method with no delay and the time already overrun as diff.
            delayAnimation(new DelayedAnimation(view) {
                               @Override
                               public void onElapsed(long startTime) {
                                   if (getView() != null) {
                                       // Overrun is time since scheduling minus the delay, capped
                                       // at the duration: delay 500 ms, firing 530 ms after
                                       // scheduling, gives diff 30.
                                       long diff = Math.min((System.currentTimeMillis() - startTime) - delay, duration);
                                       addAnimatorForAlpha(getView(), duration, 0L, endAlpha, diff);
                                   }
                               }
                           },
                    delay
            );
        }
    }

    /**
     * Animates the view's translation to (endX, endY) along a PathBuilder path, starting part-way
     * when diff > 0 and running for the remaining duration - diff milliseconds. It is static so
     * drop listeners and other callers can use it; zero duration jumps at once.
     */
    public static void addAnimatorForMovement(final AnimatingView view, final long duration, final long delay, final float endX, final float endY, long diff) {
        if (delay == 0L) {
            if (duration == 0L) {
                view.setTranslationX(endX);
                view.setTranslationY(endY);
            } else {
                float elapsedDuration = (float) diff;
                // Share of the move already due, e.g. diff 250 of 1000 ms moves the start a
                // quarter of the way from the current translation to the end.
                float ratio = elapsedDuration / duration;

                float dx = view.getTranslationX() + (endX - view.getTranslationX()) * ratio;
                float dy = view.getTranslationY() + (endY - view.getTranslationY()) * ratio;

                List<PathBuilder> pathBuilders = view.getOutletAnimations(AnimationType.Translation);
                boolean appended = false;
                PathBuilder initialPath = null;
                ObjectAnimator animator = null;
                // An existing translation path is reused only when the view has exactly one; with
                // none or several, a fresh two-point path is built.
                if (pathBuilders.size() == 1) {
                    initialPath = pathBuilders.get(0);
                    animator = view.getAnimator(initialPath);
                }
                PathBuilder path = new PathBuilder();
                long totalDuration = duration - diff;
                if (animator != null && initialPath != null) {
                    List<PathPoint> initialPaths = initialPath.points;
                    PathPoint firstPoint = initialPaths.get(0);
                    PathPoint lastPoint = initialPaths.get(initialPaths.size() - 1);
                    // If the running path already goes from this start to this end, its animator
                    // is removed and the straight path below replaces it, so repeated calls don't
                    // pile up identical animations.
                    if ((firstPoint.startX == dx) && (firstPoint.startY == dy) && (lastPoint.startX == endX) && (lastPoint.startY == endY)) {
                        // prevent the same translation animation to continually gets repeated
                        view.removeAnimator(animator);
                    } else {
                        // A running path that ends somewhere else is removed, and the new path
                        // goes from the current translation through a point built from the old end
                        // and the new end; if the old path already ends at the new end, it is left
                        // running and a straight path is added too.
                        if (!((lastPoint.startX == endX) && (lastPoint.startY == endY))) {
                            view.removeAnimator(animator);
                            PathPoint translationPoint = view.getTranslation();
                            path.points.add(translationPoint);
                            path.points.add(new PathPoint(lastPoint.startX, lastPoint.startY, endX, endY));
                            appended = true;
                        }
                    }
                }
                if (!appended) {
                    path.points.add(PathPoint.of(dx, dy));
                    path.addPoint(endX, endY);
                }

                ObjectAnimator translation = view.animateTranslation(path);
                // Play time is reset to zero so the shortened path runs whole over the remaining
                // time.
                translation.setDuration(totalDuration);
                translation.setCurrentPlayTime(0);
                translation.start();
            }
        } else {
            delayAnimation(new DelayedAnimation(view) {
                               @Override
                               public void onElapsed(long startTime) {
                                   if (getView() != null) {
                                       long elapsedDuration = Math.min((System.currentTimeMillis() - startTime) - delay, duration);
                                       addAnimatorForMovement(getView(), duration, 0L, endX, endY, elapsedDuration);
                                   }
                               }
                           },
                    delay
            );
        }
    }

    /**
     * Scales the view to |endScaleX| and |endScaleY|; a negative endScaleX is shown as a
     * 180-degree turn instead of a mirror. elapsedDuration works like diff in the movement helper.
     */
    private void addAnimatorForScale(final AnimatingView view, final long duration, final long delay, final float endScaleX, final float endScaleY, long elapsedDuration) {
        if (delay == 0L) {
            if (duration == 0L) {
                view.setScaleX(Math.abs(endScaleX));
                view.setScaleY(Math.abs(endScaleY));
                // Instant case: rotation is set straight to 180 for a negative X scale, otherwise
                // to 0.
                view.setRotation(endScaleX < 0 ? 180f : 0f);
            } else {
                // Start scale moves toward the target by the elapsed share, e.g. 1 to 2 with 250
                // of 1000 ms elapsed starts at 1.25.
                float ratio = ((float) elapsedDuration / duration);
                float curScaleX = view.getScaleX() + (endScaleX - view.getScaleX()) * ratio;
                float curScaleY = view.getScaleY() + (endScaleY - view.getScaleY()) * ratio;

                boolean rotated = false;
                // A rotation already running is retargeted, not duplicated: from 90 degrees, a
                // negative scale aims at 180 + 360*(270/360) = 180, and a positive one at
                // 360*(450/360) = 360.
                for (ObjectAnimator objectAnimator : view.getObjectAnimators()) {
                    if ("rotation".equals(objectAnimator.getPropertyName()) && objectAnimator.isStarted()) {
                        int angle = (int) (float) ((Float) objectAnimator.getAnimatedValue());
                        int endAngle;
                        if (endScaleX < 0) {
                            endAngle = 180 + 360 * ((angle + 180) / 360);
                        } else {
                            endAngle = 360 * ((angle + 360) / 360);
                        }

                        objectAnimator.setFloatValues(angle, endAngle);
                        objectAnimator.setDuration(duration);
                        rotated = true;
                        break;
                    }
                }

                // Rotation is needed only when the current half-turn parity disagrees with the
                // requested sign, e.g. rotation 0 with endScaleX -1 gives round(0) = 0, even, XOR
                // true, so it turns 0 to 180; from 200 back to a positive scale the end is
                // 360*((200+359)/360) = 360.
                if ((((Math.round(view.getRotation() / 180f) & 1) != 0) ^ endScaleX < 0) && !rotated) {
                    int angle = (int) view.getRotation();
                    int endAngle;
                    if (endScaleX < 0) {
                        endAngle = 180 + 360 * ((angle + 179) / 360);
                    } else {
                        endAngle = 360 * ((angle + 359) / 360);
                    }
                    ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", new float[]{angle, endAngle});
                    rotation.setDuration(duration);
                    view.addAnimator(rotation);
                    rotation.start();
                }

                PathBuilder scalePath = new PathBuilder();
                // Scale values are absolute, since the sign is carried by rotation.
                scalePath.points.add(PathPoint.of(Math.abs(curScaleX), Math.abs(curScaleY)));
                scalePath.addPoint(Math.abs(endScaleX), Math.abs(endScaleY));
                ObjectAnimator scale = view.animateScale(scalePath);
                // Only the remaining time is used, so a late delayed start still ends at the
                // planned moment.
                scale.setDuration(duration - elapsedDuration);
                scale.start();
            }
        } else {
            delayAnimation(new DelayedAnimation(view) {
                                   @Override
                                   public void onElapsed(long startTime) {
                                       if (getView() != null) {
                                           long elapsedDuration = Math.min((System.currentTimeMillis() - startTime) - delay, duration);
                                           addAnimatorForScale(getView(), duration, 0L, endScaleX, endScaleY, elapsedDuration);
                                       }
                                   }
                               },
                    delay
            );
        }
    }

    /**
     * sets the text of a text view, optionally after a delay
     *
     * @param params - item, text and delay in seconds
     */
    public void setText(ArrayList<ObjectNode> params) {
        // Text defaults to an empty string and delay to zero; views that aren't StyledTextView
        // ignore the call.
        if (params.size() >= 1) {
            if (params.get(0) == null) {
                return;
            }
            PageItem item = (PageItem) params.get(0).getClassInstance();
            final AnimatingView view = mPlayerView.createItemView(item);
            if (view instanceof StyledTextView) {
                final String text = (params.size() >= 2) ? params.get(1).asString() : "";

                long delay = 0l;
                if (params.size() >= 3) {
                    delay = Math.round(1000d * params.get(2).asFloat());
                }
                if (delay == 0l) {
                    ((StyledTextView) view).setText(text);
                } else {
                    // The delayed update is skipped if the view has been released by then.
                    view.postDelayed(new ViewDelayedAction(view) {
                        @Override
                        public void onViewReady(AnimatingView view, ArrayList<ObjectNode> params) {
                            ((StyledTextView) view).setText(text);
                        }
                    }, delay);
                }
            }
        }
    }


    /**
     * Scrolls a PageItemScrollContainerView to an index (default 0), animated only when the third
     * argument says so; other views are ignored.
     */
    public void scrollToIndex(ArrayList<ObjectNode> nodeParams) {
        if (nodeParams.size() < 1) {
            return;
        }
        // get first param as item
        if (nodeParams.get(0) == null) {
            return;
        }
        PageItem item = (PageItem) nodeParams.get(0).getClassInstance();
        AnimatingView view = mPlayerView.createItemView(item);
        if (view instanceof PageItemScrollContainerView) {
            int idx = nodeParams.size() >= 2 ? nodeParams.get(1).asInt() : 0;
            boolean animate = nodeParams.size() >= 3 ? nodeParams.get(2).asBoolean() : false;
            ((PageItemScrollContainerView) view).scrollToIndex(idx, animate);
        }
    }

	// /////////////////////////////////////////////////////////////////////////
	// Helper Methods
	// /////////////////////////////////////////////////////////////////////////

	private ObjectNode getValue(ArrayList params) {
		// Expects converted arguments: params[0] a PageItem and params[1] a property name; fewer
		// than two arguments, a missing view or an unknown name give null.
		if (params != null && params.size() > 1) {
			PageItem item = (PageItem) params.get(0);
			RelativeLayout v = mPlayerView.createItemView(item);
			if (v == null) {
				return null;
			}

			// Position is the view's translation, while width and height are its laid-out size in
			// pixels.
			switch ((String) params.get(1)) {
				case "x":
					return new ObjectNode(v.getTranslationX(), ValueType.FLOAT);
				case "y":
					return new ObjectNode(v.getTranslationY(), ValueType.FLOAT);
				case "width":
					return new ObjectNode(v.getWidth(), ValueType.FLOAT);
				case "height":
					return new ObjectNode(v.getHeight(), ValueType.FLOAT);
				case "class":// For dragging drop, we want the actual item to be returned
					// Returns the PageItem itself rather than a view value, so scripts can pass it
					// back into drag-and-drop calls.
					return new ObjectNode(item, ValueType.BZZZT);
				case "index":
					if (v instanceof PageItemScrollContainerView) {
						PageItemScrollContainerView i = (PageItemScrollContainerView) v;
						return new ObjectNode(i.getCurrentIndex(), ValueType.INT);
					}
					// "index" on a view that isn't a scroll container falls out of the switch and
					// returns null.
					break;
				case "scrollOffset":
					// Without a scroll mode or offset the offset is read as 0.
					if (item.getScrollMode() == null || item.getScrollOffset() == null) {
						return new ObjectNode(0, ValueType.INT);
					} else {
						return new ObjectNode(item.getScrollOffset(), ValueType.INT);
					}
			}

		}
		return null;
	}

	/**
	 * Sets up a drag-and-drop exercise. params[0] holds one list per drag item, as [drag item,
	 * drop targets...], and params[1] is a string passed to setItems. Drop targets stop taking
	 * clicks, drag views become draggable, and each gets a listener that snaps, counts and
	 * broadcasts.
	 */
	public void dragAndDropInit(final ArrayList<ObjectNode> params) {
		ArrayList<PageItem> dragItems = getDragItems(params.get(0));
		ArrayList<ArrayList<PageItem>> dropItems = getDropItems(params.get(0));
		int numberOfDrops = 0;

		for (ArrayList<PageItem> list : dropItems) {
			for (PageItem item : list) {
				if (item != null) {
					numberOfDrops++;
					AnimatingView dropView = mPlayerView.createItemView(item);
					dropView.setClickDisabled(true);
				}
			}
		}
		// The number of drops needed to finish is capped by the drag items, e.g. 3 drag items and
		// 5 non-null targets need 3 drops.
		numberOfDrops = Math.min(dragItems.size(), numberOfDrops);
		final int finalNumberOfDrops = numberOfDrops;
		mPlayerView.setItems(dragItems, dropItems, (String) params.get(1).getClassInstance());
		for (int i = 0; i < dragItems.size(); i++) {
			PageItem item = dragItems.get(i);
			final AnimatingView dragView = mPlayerView.createItemView(item);

			dragView.setDraggable(true);
			dragView.setOnDropListener(new AnimatingView.OnDropListener() {

				@Override
				public void onDrop(AnimatingView thisView, float startX, float startY, float dropX, float dropY) {
					// A drop inside a drop target no other item holds snaps onto it; any other
					// drop goes back to the start.
					PageItem target = null;
					for (ArrayList<PageItem> list : dropItems) {
						for (PageItem dropAt : list) {
							// Hit test includes the target's edges; when a hit target already
							// holds another drag item, target is cleared and the search goes on to
							// later targets.
							if (target == null && dropAt != null && dropX >= dropAt.getX() && dropX <= dropAt.getX() + dropAt.getWidth()
									&& dropY >= dropAt.getY() && dropY <= dropAt.getY() + dropAt.getHeight()) {
								target = dropAt;
								for (PageItem other : dragItems) {
									if (dropAt.getOutlet().equals(mPlayerView.createItemView(other).getDroppedOutlet())) {
										target = null;
									}
								}
							}
						}
					}
					if (target == null) {
						// Snaps back to where the drag began over 250 ms.
						addAnimatorForMovement(thisView, 250L, 0L, startX, startY, 0L);
						return;
					}
					addAnimatorForMovement(thisView, 250L, 0L, target.getX(), target.getY(), 0L);
					thisView.setDroppedOutlet(target.getOutlet());
					itemsDropped++;
					// Fires only when the count lands exactly on the total, so drops past it don't
					// send it again.
					if (itemsDropped == finalNumberOfDrops) {
						androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(mPlayerView.getContext())
							.sendBroadcast(new Intent(Surge9FunctionProcedureEvaluator.ACTION_DRAG_DROP_NOTIFY)
								.putExtra(ALL_DROPPED, true));
					}
				}

				@Override
				public void onDragStart(AnimatingView thisView) {
					// Picking up a placed item frees its target and lowers the shared count before
					// the check below.
					if (thisView.hasDroppedOutlet()) {
						thisView.setDroppedOutlet(null);
						itemsDropped--;
					}

					// The false broadcast goes out whenever the count sits one below the total at
					// drag start, telling the page the set is no longer complete.
					if (itemsDropped == finalNumberOfDrops - 1) {
						// Sends out a broadcast intent with ALL_DROPPED set to false.
						androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(mPlayerView.getContext())
							.sendBroadcast(new Intent(Surge9FunctionProcedureEvaluator.ACTION_DRAG_DROP_NOTIFY)
								.putExtra(ALL_DROPPED, false));
					}
				}
			});
		}
	}

	/**
	 * Animates each drag view to the slot chosen by getCorrectPositions, 250 ms each, with each
	 * view's start pushed 250 ms later than the one before; HashMap key order sets the sequence.
	 */
	public void dragAndDropShowAnswer(ArrayList<ObjectNode> nodeParams) {
		HashMap<AnimatingView, PointF> correctPositions = getCorrectPositions(mPlayerView.getDragItems(),
		 												mPlayerView.getDropItems());
		long delay = 0;
		long duration = 250L;
		int pausePerIteration = 250;
		for (AnimatingView dragView : correctPositions.keySet()) {
			PointF point = correctPositions.get(dragView);
			if (point == null)  {
				continue;
			}
			addAnimatorForMovement(dragView, duration, delay, point.x, point.y, 0L);
			delay += pausePerIteration;
		}

	}

	/**
	 * Pairs items[i] with slots[i], so slots needs at least as many lists as items. Views already
	 * on one of their own slots stay put; the rest take their first free slot.
	 */
	private HashMap<AnimatingView, PointF> getCorrectPositions(ArrayList<PageItem> items,
													ArrayList<ArrayList<PageItem>> slots) {
		HashMap<AnimatingView, PointF> itemPositions = new HashMap<>();
		HashSet<PageItem> occupiedSlots = new HashSet<>();
		HashSet<AnimatingView> animatedViews = new HashSet<>();
		// If view is on correct slot, nothing needs to be done
		for (int i = 0; i < items.size(); i++) {
			AnimatingView dragView = mPlayerView.createItemView(items.get(i));
			// First pass marks slots held by correctly placed views, so the second pass won't send
			// another view onto them.
			if (dragView.getDroppedOutlet() != null) {
				for (PageItem dropItem : slots.get(i)) {
					if (dropItem.getOutlet().equals(dragView.getDroppedOutlet())) {
						// Slot has been occupied
						occupiedSlots.add(dropItem);
						animatedViews.add(dragView);
						break;
					}
				}
			}
		}
		for (int i = 0; i < items.size(); i++) {
			AnimatingView dragView = mPlayerView.createItemView(items.get(i));
			if (!animatedViews.contains(dragView)) {
				if (!slots.get(i).isEmpty()) {
					// Fill this item into the first and available slot.
					for (int j = 0; j < slots.get(i).size(); j++) {
						// Make sure it's the first empty drop target
						PageItem dropAt = slots.get(i).get(j);
						// The last slot in a list is taken even if occupied, so every item with
						// slots gets a position.
						if (j == slots.get(i).size() - 1 || !occupiedSlots.contains(dropAt)) {
							// The last one, definitely should be considered empty
							occupiedSlots.add(dropAt);
							PointF toPoint = new PointF(dropAt.getX(), dropAt.getY());
							itemPositions.put(dragView, toPoint);
							break;
						}
					}
				} else {
					// An item with no drop targets goes back to its start translation.
					itemPositions.put(dragView, dragView.getStartTranslation());
				}
			}

		}

		return itemPositions;
	}

	/**
	 * Transform an ObjectNode object into a list of items
	 */
	private ArrayList<PageItem> getDragItems(ObjectNode objectNode) {
		ArrayList<PageItem> ret = new ArrayList<>();
		// Each entry's first element is the drag item; any further elements are its drop targets.
		ArrayList<ObjectNode> nodes = (ArrayList<ObjectNode>) objectNode.getClassInstance();
		for (ObjectNode node : nodes) {
			ArrayList<ObjectNode> args = (ArrayList<ObjectNode>) node.getClassInstance();
			PageItem item = (PageItem) args.get(0).getClassInstance(); // First item is the drag element
			ret.add(item);
		}
		return ret;
	}

	/**
	 * Transform an ObjectNode object into a matrix of
	 * items for different drop target
	 */
	private ArrayList<ArrayList<PageItem>> getDropItems(ObjectNode objectNode) {
		ArrayList<ArrayList<PageItem>> ret = new ArrayList<>();
		ArrayList<ObjectNode> nodes = (ArrayList<ObjectNode>) objectNode.getClassInstance();
		for (ObjectNode node : nodes) {
			ArrayList<PageItem> slotItems = new ArrayList<>();
			ArrayList<ObjectNode> args = (ArrayList<ObjectNode>) node.getClassInstance();
			// Index 0 is the drag item, so targets start at 1; null targets are dropped, so a row
			// can end up empty.
			for (int i = 1; i < args.size(); i++) {
				ObjectNode dropNode = args.get(i);
				if (dropNode != null) {
					PageItem item = (PageItem) dropNode.getClassInstance();
					slotItems.add(item);
				}
			}
			ret.add(slotItems);
		}
		return ret;
	}

	/**
	 * simple evaluation function that returns whether the item slot matches
	 * @param items items that are getting evaluated
	 * @param dropSlot the slot items that are possibly matching
	 * @return true if items were dragged&dropped on the correct item
	 */
	public final boolean checkDragDropAnswer(ArrayList<PageItem> items, ArrayList<ArrayList<PageItem>> dropSlot) {
		// Items with no targets are not checked and count as correct; the first item whose dropped
		// outlet matches none of its targets' outlets makes the answer false, and an empty item
		// list gives true.
		for (int i = 0; i < items.size(); i++) {
			if (!dropSlot.get(i).isEmpty()) {
				AnimatingView dragView = mPlayerView.createItemView(items.get(i));
				boolean matchFound = false;
				for (PageItem pageItem : dropSlot.get(i)) {
					String outlet = pageItem.getOutlet();
					if (outlet.equals(dragView.getDroppedOutlet())) {
						matchFound = true;
						break;
					}
				}
				if (!matchFound) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Records, for each item, its outlet, the outlet it was dropped on (null when none) and its
	 * current translation, in the same order as items.
	 */
	public final ArrayList<Location2> getState(ArrayList<PageItem> items) {
		ArrayList<Location2> locations = new ArrayList<>();
		for (PageItem item : items) {
			Location2 location = new Location2();
			location.setOutlet(item.getOutlet());
			// Get the view
			AnimatingView view = mPlayerView.createItemView(item);
			location.setLocationId(view.getDroppedOutlet());
			location.setX(view.getTranslationX());
			location.setY(view.getTranslationY());
			locations.add(location);
		}
		return locations;
	}

	/**
	 * A new handler per call means its creation time, stamped onto the animation, is the moment of
	 * scheduling, which onElapsed uses to measure the delay overrun.
	 */
	public static void delayAnimation(DelayedAnimation animation, long delay) {
		DelayHandler handler = new DelayHandler();
		handler.postDelayed(animation, delay);
	}
// /////////////////////////////////////////////////////////////////////////
	// Else
	// /////////////////////////////////////////////////////////////////////////

	public static abstract class DelayedAnimation implements Runnable {
		/**
		 * Held weakly so a pending animation doesn't keep a removed view alive; getView then
		 * returns null and callers skip the work.
		 */
		public WeakReference<AnimatingView> viewRef = null;
		/**
		 * Set by DelayHandler when the runnable is posted; left at zero if it is posted through
		 * any other handler.
		 */
		public long startTime;

		public DelayedAnimation(AnimatingView view) {
			this.viewRef = new WeakReference<>(view);
		}

		public abstract void onElapsed(long startTime);

		public AnimatingView getView() {
			return viewRef.get();
		}

		@Override
		public void run() {
			onElapsed(startTime);
		}

	}

	/**
	 * Inner class, so each instance holds the evaluator; used with View.postDelayed for delayed
	 * view actions.
	 */
	public abstract class ViewDelayedAction implements Runnable {
		public WeakReference<AnimatingView> viewRef = null;
		public ArrayList<ObjectNode> nodeArgs = null;

		public ViewDelayedAction(AnimatingView view) {
			this.viewRef = new WeakReference<>(view);
			// No arguments are stored, so onViewReady always receives null for its argument list.
			this.nodeArgs = null;

		}

		public abstract void onViewReady(AnimatingView view, ArrayList<ObjectNode> nodeParams);

		@Override
		public void run() {
			AnimatingView view = this.viewRef.get();
			if (view != null) {
				onViewReady(view, this.nodeArgs);
			}
		}
	}

	/**
	 * Runs on the main looper, so delayed animations touch views on the UI thread whatever thread
	 * scheduled them.
	 */
	public static class DelayHandler extends Handler {
		public final long creationTime = System.currentTimeMillis();

		public DelayHandler() {
			super(Looper.getMainLooper());
		}

		// Passes the handler's creation time to a delayed animation when it gets scheduled
		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			// postDelayed reaches this method through sendMessageDelayed, so every
			// DelayedAnimation posted here gets the handler's creation time as its start.
			if (msg.getCallback() instanceof DelayedAnimation) {
				((DelayedAnimation) msg.getCallback()).startTime = creationTime;
			}

			return super.sendMessageAtTime(msg, uptimeMillis);
		}

	}
}
