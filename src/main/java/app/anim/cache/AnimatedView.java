/*
 * Plays a frame-by-frame animation on a view: a FrameSet supplies FrameNodes, loadFrames turns
 * each node's Frames into bitmaps or fill colors, and onDraw paints them at offsets scaled by
 * display density. One runnable on the view's handler re-posts itself about every 16 ms, shows the
 * current node, then moves currentFrame on through advanceFrames, which applies per-node holds and
 * label jumps. Decoded bitmaps go into one LRU cache shared by all instances, whose byte budget
 * follows free heap and is re-checked each second by a static monitor. setupAnimation must run
 * before start; the last view to detach empties the cache and cancels the monitor.
 */
package app.anim.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import app.anim.frames.ColorFrame;
import app.anim.frames.Frame;

import java.util.ArrayList;

public class AnimatedView extends View {
	/**
	 * Tried first for each frame in loadFrames with the canvas size; returning null falls back to
	 * a fill color or a decoded, cached bitmap, and bitmaps returned here are not put in
	 * bitmapCache.
	 */
	public static interface BitmapCacheListener {
		public Bitmap createBitmap(Frame frame, int width, int height);
	}

	/**
	 * When bitmap is null onDraw fills the whole canvas with color; otherwise it draws the bitmap
	 * at x and y multiplied by displayDensity.
	 */
	public class DrawFrame {
		public float x, y;
		public int color;
		public Bitmap bitmap;
	}

	public static final String TAG = AnimatedView.class.getSimpleName();
	public static ArrayList<AnimatedView> activeViews;
	/**
	 * Shared by every instance and keyed by Frame.computeCacheKey; its limit is in kilobytes to
	 * match BitmapLruCache.sizeOf.
	 */
	public static BitmapLruCache<Long> bitmapCache;

	public static long cacheSizeBytes = 0;
	public static Runnable memoryMonitor;
	/**
	 * Built with the no-argument Handler constructor, so callbacks run on the looper of the thread
	 * that initializes this class.
	 */
	public static final Handler mainHandler = new Handler();

	/**
	 * Creates the monitor once; calls do nothing while memoryMonitor is non-null, and
	 * onDetachedFromWindow clears it so a later call starts a fresh one.
	 */
	public static synchronized void startMemoryMonitor() {
		if (memoryMonitor == null) {
			memoryMonitor = new Runnable() {
				public void run() {
					long maxMemory = Runtime.getRuntime().maxMemory();
					long usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
					// Example: a 256 MB heap gives maxCache 25.6 MB; with 240 MB used, free is 16
					// MB, below that, so the budget is recomputed downward.
					long maxCache = maxMemory / 10;
					long freeMemory = maxMemory - usedMemory;
					if (freeMemory < maxCache) {
						updateCacheSize();
						Log.d(TAG, "Remaining memory is less than acceptable - " + cacheSizeBytes);
					} else if (cacheSizeBytes < maxCache && freeMemory >= cacheSizeBytes * 12 / 10) {
						long origCache = cacheSizeBytes;
						updateCacheSize();
						Log.d(TAG, "Extend cache size 20% - " + origCache + " => " + cacheSizeBytes);
					}
					Log.d(TAG, "MemoryManagementHandler is running.");
					synchronized (mainHandler) {
						mainHandler.postDelayed(memoryMonitor, 1000);
					}
				}
			};
			synchronized (mainHandler) {
				mainHandler.post(memoryMonitor);
			}
		}
	}

	/**
	 * Sets the budget to 90% of free heap but cuts it by at most 20% per call: budget 20 MB with
	 * 14 MB free gives 12.6 MB, under the 16 MB floor, so 16 MB is kept. On the first call the
	 * budget is 0, so the floor is 0.
	 */
	public static void updateCacheSize() {
		long maxMemory = Runtime.getRuntime().maxMemory();
		long usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
		long freeMemory = maxMemory - usedMemory;
		long nextCache = freeMemory * 9 / 10;
		long lowestCache = cacheSizeBytes * 8 / 10;
		if (nextCache < lowestCache) {
			Log.d(TAG, "Reduce cache size 20% - " + lowestCache);
			nextCache = lowestCache;
		}
		int cacheSize = (int) (nextCache / 1024);
		if (bitmapCache == null) {
			bitmapCache = new BitmapLruCache<Long>(cacheSize);
		} else {
			// Shrinking trims least recently used bitmaps down to the new limit first;
			// BitmapLruCache recycles each one evicted.
			if (nextCache < cacheSizeBytes) {
				bitmapCache.trimToSize(cacheSize);
			}
			bitmapCache.resize(cacheSize);
		}
		cacheSizeBytes = nextCache;
		startMemoryMonitor();
	}

	public Animation.AnimationListener animationListener;
	public BitmapCacheListener bitmapCacheListener;
	public DrawFrame[] frames;
	public Handler handler = new Handler();
	public Paint paint;
	public Matrix matrix;
	public long startTime;
	public long elapsedTime;
	public int currentFrame;
	public int repeatCounter;
	public Runnable frameRunnable;
	public int canvasWidth, canvasHeight;
	public int screenWidth, screenHeight;
	public float displayDensity;
	/**
	 * Node held by its repeatLimit, or -1 when none; nestedCounter counts the steps spent on it.
	 */
	public int nestedFrame;
	public int nestedCounter;
	/**
	 * Last node index with items seen by advanceFrames; shown at the end under endWithLastFrame
	 * and used by the idle branch when currentFrame is past the end.
	 */
	public int restartFrame;
	public FrameSet frameAnimationInfo;
	public boolean drawing;
	public ImageView.ScaleType scaleType;

	public boolean running;
	public boolean stopping;
	public boolean pendingNext;
	public boolean paused;
	public boolean resetRequested;
	public boolean endWithLastFrame;
	public String currentFrameName;

	public AnimatedView(Context context) {
		super(context);
		running = false;
		stopping = false;
		paused = false;
		frames = null;
		startTime = 0;
		elapsedTime = 0;
		currentFrame = 0;
		restartFrame = 0;
		repeatCounter = 0;
		nestedFrame = -1;
		nestedCounter = 0;
		currentFrameName = null;
		frameRunnable = null;
		resetRequested = false;
		DisplayMetrics d = getResources().getDisplayMetrics();
		displayDensity = d.density;
		screenWidth = d.widthPixels;
		screenHeight = d.heightPixels;
		canvasWidth = screenWidth;
		canvasHeight = screenHeight;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		matrix = new Matrix();
		updateCacheSize();
	}

	/**
	 * Leaves running and stopping both true: the runnable then re-posts only while paused is false
	 * and moves frames only when pendingNext is set.
	 */
	public void resetPlaybackFlags() {
		running = true;
		stopping = true;
		pendingNext = false;
		paused = false;
	}

	/**
	 * With running, stopping and paused all true, the runnable draws the chosen frame once and
	 * does not re-post, since neither half of its re-post test holds.
	 */
	public void pauseAtFrame(int frame) {
		resetPlaybackFlags();
		paused = true;
		setCurrentFrame(frame);
	}

	/**
	 * Rewinds to frame 0 and, when resetRequested, starts a thread that runs nodes from the first
	 * onward through loadFrames only to fill bitmapCache; the arrays it builds are dropped.
	 */
	public final void preloadFrames() {
		paused = false;
		currentFrame = 0;
		elapsedTime = 0;
		if (resetRequested) {
			// warm up the bitmap cache in the background until the estimate exceeds the cache size
			new Thread(new Runnable() {
				public void run() {
					// Four bytes per pixel at canvas size: 1080 by 1920 gives 8,294,400 bytes, so
					// a node with two items counts about 16.6 MB.
					long bitmapSize = canvasWidth * canvasHeight * 4;
					long memoryConsumed = 0;
					for (int i = 0; i < frameAnimationInfo.frameCount; ++i) {
						ArrayList<Frame> item = null;
						if (frameAnimationInfo.frameAt(i) != null) {
							item = frameAnimationInfo.frameAt(i).items;
						}
						int bitmapCount = item == null ? 0 : item.size();
						// Stops before the first node whose estimate would push the total past the
						// budget; memoryConsumed then adds the real byte counts loaded.
						if (memoryConsumed + bitmapCount * bitmapSize > cacheSizeBytes) {
							break;
						}
						DrawFrame[] frames = loadFrames(item);
						if (frames != null && frames.length > 0) {
							for (DrawFrame f : frames) {
								memoryConsumed += f.bitmap == null ? 0 : getBitmapSize(f.bitmap);
							}
						}
					}
				}
			}).start();
		}
	}

	public void start() {
		if (frameAnimationInfo == null) {
			throw new IllegalArgumentException("Animation info is required. You may call setupAnimation to setup.");
		}
		paused = false;
		if (running) {
			resetRequested = true;
		}
		preloadFrames();
		running = true;
		stopping = false;
		pendingNext = false;
		startTime = System.currentTimeMillis();
		scheduleNextFrame();
		if (animationListener != null) {
			animationListener.onAnimationStart(null);
		}
	}

	/**
	 * Rewinds through preloadFrames and clears every playback flag; a runnable already posted then
	 * finds neither running nor paused and shows frame 0 through its idle branch.
	 */
	public void stop() {
		resetRequested = true;
		preloadFrames();
		running = false;
		stopping = false;
		pendingNext = false;
		paused = false;
		if (animationListener != null) {
			animationListener.onAnimationEnd(null);
		}
	}

	public float getDisplayDensity() {
		return displayDensity;
	}

	@Override
	public void onAttachedToWindow() {
		startMemoryMonitor();
		if (activeViews == null) {
			activeViews = new ArrayList<AnimatedView>();
		}
		activeViews.add(this);
		super.onAttachedToWindow();
		if (frameRunnable != null && (running || paused)) {
			scheduleNextFrame();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (frameRunnable != null) {
			handler.removeCallbacks(frameRunnable);
		}
		if (activeViews != null) {
			activeViews.remove(this);
			// The last view to detach trims to -1 so every entry is evicted and recycled, and
			// cancels the monitor; the cache object and budget stay for the next view.
			if (activeViews.size() == 0) {
				if (bitmapCache != null && bitmapCache.size() > 0) {
					bitmapCache.trimToSize(-1);
				}
				if (memoryMonitor != null) {
					mainHandler.removeCallbacks(memoryMonitor);
					memoryMonitor = null;
				}
				activeViews = null;
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		drawing = true;
		if (frames != null && frames.length > 0) {
			int viewWidth = getWidth();
			int viewHeight = getHeight();
			for (DrawFrame f : frames) {
				if (f.bitmap == null) {
					canvas.drawColor(f.color);
				} else {
					int width = f.bitmap.getWidth();
					int height = f.bitmap.getHeight();
					if (scaleType != null) {
						matrix.reset();
						// Only FIT_XY changes the matrix, stretching the bitmap to the view: 540
						// by 960 in a 1080 by 1920 view scales by 2 on both axes. Other types draw
						// at natural size.
						switch (scaleType) {
						case FIT_XY:
							matrix.postScale((float) viewWidth / width, (float) viewHeight / height, 0, 0);
							break;
						default:
							break;
						}
						// Translating after scaling keeps the offset unscaled: x of 10 at density
						// 3 moves the bitmap 30 pixels.
						matrix.postTranslate(f.x * displayDensity, f.y * displayDensity);
						canvas.drawBitmap(f.bitmap, matrix, paint);
					} else {
						canvas.drawBitmap(f.bitmap, f.x * displayDensity, f.y * displayDensity, paint);
					}
				}
			}
		} else {
			super.onDraw(canvas);
		}
		drawing = false;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A zero size falls back to the screen size so decodes and preload estimates never use
		// zero.
		canvasWidth = w == 0 ? screenWidth : w;
		canvasHeight = h == 0 ? screenHeight : h;
	}

	public void setAnimationListener(Animation.AnimationListener listener) {
		animationListener = listener;
	}

	public void setBitmapCacheListener(BitmapCacheListener listener) {
		bitmapCacheListener = listener;
	}

	public void setCurrentFrame(int frameNumber) {
		// frameAnimationInfo must be set first, as it is read without a null check; indexes at or
		// past frameCount are ignored.
		if (frameNumber >= frameAnimationInfo.frameCount) {
			return;
		}
		currentFrame = frameNumber;
		currentFrameName = null;
		repeatCounter = 0;
		nestedFrame = -1;
		nestedCounter = 0;
		paused = true;
		scheduleNextFrame();
	}

	public void setCurrentFrameByTime(long time) {
		currentFrame = 0;
		elapsedTime = time;
		currentFrameName = null;
		repeatCounter = 0;
		nestedFrame = -1;
		nestedCounter = 0;
		// Elapsed seconds times frameRate: 2,500 ms at 24 frames per second gives 60 steps, walked
		// through advanceFrames so holds and jumps apply.
		int frameCount = (int) ((double) time / 1000 * frameAnimationInfo.frameRate);
		advanceFrames(frameCount);
		// adjust start time
		long duration = elapsedTime % frameAnimationInfo.frameDelay;
		startTime = System.currentTimeMillis() - duration;
		paused = true;
		scheduleNextFrame();
	}

	public void setDisplayDensity(float density) {
		displayDensity = density;
	}

	public void setEndWithLastFrame(boolean endWithLastFrame) {
		this.endWithLastFrame = endWithLastFrame;
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
	}

	public void setupAnimation(FrameSet frameAnimationInfo) {
		if (frameAnimationInfo == null) {
			throw new IllegalArgumentException("frameAnimationInfo cannot be null.");
		}
		this.frameAnimationInfo = frameAnimationInfo;
		resetRequested = true;
		preloadFrames();
	}

	public final void advanceFrames(int delta) {
		if (delta <= 0) {
			return;
		}
		for (int i = 0; i < delta; ++i) {
			if (currentFrame >= frameAnimationInfo.frameCount) {
				break;
			}
			FrameNode node = frameAnimationInfo.frameAt(currentFrame);
			if (node.items.size() > 0) {
				restartFrame = currentFrame;
			}
			boolean processed = false;
			// With repeatLimit 3 on node 5: the first pass starts the hold at 1, the next two
			// raise it to 3, and the fourth clears it and falls through to the normal advance, so
			// node 5 lasts four steps.
			if (nestedFrame >= 0) {
				FrameNode nestedNode = frameAnimationInfo.frameAt(nestedFrame);
				if (nestedCounter >= nestedNode.repeatLimit) {
					nestedFrame = -1;
					nestedCounter = 0;
				} else {
					currentFrame = nestedFrame;
					nestedCounter += 1;
					processed = true;
				}
			} else if (node.repeatLimit > 0) {
				nestedFrame = currentFrame;
				nestedCounter = 1;
				processed = true;
			}
			if (!processed) {
				if (node.jumpToLabel) {
					String label = node.label;
					if (label.equals(currentFrameName)) {
						repeatCounter += 1;
					} else {
						currentFrameName = label;
						repeatCounter = 1;
					}
					// With repeatCount 3 the jump fires on the first two passes; on the third the
					// counter reaches 3 and playback moves past this node, so the labelled section
					// plays three times.
					if (node.repeatCount > 0) {
						if (repeatCounter >= node.repeatCount) {
							currentFrameName = null;
							repeatCounter = 0;
							currentFrame += 1;
						} else {
							currentFrame = frameAnimationInfo.indexOf(label);
						}
					} else {
						currentFrame = frameAnimationInfo.indexOf(label);
						repeatCounter = 0;
					}
				} else {
					currentFrame += 1;
				}
			}
		}
	}

	public final int getBitmapSize(Bitmap b) {
		return b.getByteCount();
	}

	public final DrawFrame[] loadFrames(ArrayList<Frame> list) {
		DrawFrame[] frames = null;
		if (list != null && list.size() > 0) {
			frames = new DrawFrame[list.size()];
			for (int i = 0; i < list.size(); ++i) {
				Frame af = list.get(i);
				DrawFrame df = new DrawFrame();
				df.x = af.scaleX;
				df.y = af.scaleY;
				// Order: listener bitmap, then ColorFrame color, then cached bitmap, then a fresh
				// decode at canvas size that is added to the cache.
				if (bitmapCacheListener != null) {
					df.bitmap = bitmapCacheListener.createBitmap(af, canvasWidth, canvasHeight);
				}
				if (df.bitmap == null) {
					if (af instanceof ColorFrame) {
						df.color = ((ColorFrame) af).color;
					} else {
						df.bitmap = bitmapCache.get(af.computeCacheKey());
						if (df.bitmap == null) {
							df.bitmap = af.decode(getContext(), canvasWidth, canvasHeight);
							bitmapCache.put(af.computeCacheKey(), df.bitmap);
						}
					}
				}
				frames[i] = df;
			}
		}
		return frames;
	}

	public final void scheduleNextFrame() {
		// The runnable is made once and reused; removing it before posting keeps one copy queued,
		// 16 ms out, as 1000/60 is integer division.
		if (!drawing && frameRunnable == null) {
			frameRunnable = new Runnable() {
				public void run() {
					if (frameAnimationInfo != null) {
						if (running || paused) {
							ArrayList<Frame> items;
							int refFrame = currentFrame;
							if (refFrame >= frameAnimationInfo.frameCount) {
								// Past the last node stop rewinds to frame 0; endWithLastFrame
								// instead shows the last node that had items.
								stop();
								if (endWithLastFrame) {
									frames = loadFrames(frameAnimationInfo.frameAt(restartFrame).items);
									postInvalidate();
								}
							} else {
								items = frameAnimationInfo.frameAt(refFrame).items;
								setFramesAndInvalidate(AnimatedView.this, items);
								// Parsed as (!stopping && running) || !paused: normal playback
								// re-posts, as does any state that is not paused.
								if (!stopping && running || !paused) {
									scheduleNextFrame();
									if (!stopping || pendingNext) {
										if (pendingNext) {
											advanceFrames(1);
											if (currentFrame < frameAnimationInfo.frameCount) {
												items = frameAnimationInfo.frameAt(currentFrame).items;
												// The result is dropped; this only warms bitmapCache
												// for the node the next tick draws.
												loadFrames(items);
											}
										} else {
											// advance by the number of frame delays elapsed since the last step
											long endTime = System.currentTimeMillis();
											long duration = endTime - startTime;
											elapsedTime += duration;
											// Steps only when more than one full delay has passed:
											// delay 40, startTime 1000, now 1095 gives duration
											// 95, two steps, and startTime 1080, keeping the 15 ms
											// remainder.
											if (duration > frameAnimationInfo.frameDelay) {
												long count = duration / frameAnimationInfo.frameDelay;
												startTime = endTime - duration % frameAnimationInfo.frameDelay;
												advanceFrames((int) count);
												if (currentFrame < frameAnimationInfo.frameCount) {
													items = frameAnimationInfo.frameAt(currentFrame).items;
													loadFrames(items);
												}
											}
										}
										pendingNext = false;
									}
								}
							}
						} else {
							ArrayList<Frame> items;
							int refFrame = currentFrame;
							// Past the end, shows restartFrame, or node 0 if that is out of range
							// too.
							if (refFrame >= frameAnimationInfo.frameCount) {
								refFrame = restartFrame;
								if (refFrame >= frameAnimationInfo.frameCount) {
									refFrame = 0;
								}
							}
							items = frameAnimationInfo.frameAt(refFrame).items;
							setFramesAndInvalidate(AnimatedView.this, items);
						}
					}
				}
			};
		}
		handler.removeCallbacks(frameRunnable);
		handler.postDelayed(frameRunnable, 1000 / 60);
	}

	/**
	 * postInvalidate may be called off the UI thread, so the runnable can use this helper
	 * directly.
	 */
	public static void setFramesAndInvalidate(AnimatedView view, ArrayList<Frame> list) {
		view.frames = view.loadFrames(list);
		view.postInvalidate();
	}
}
