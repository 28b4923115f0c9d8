/*
 * Holds an ordered list of animation frames plus two lookups by name, one to the frame and one to
 * its position, which setFrames fills together in a single pass. Callers read frames by index with
 * frameAt or find a position with indexOf, which returns -1 for a blank or unknown name.
 */
package app.anim.cache;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class FrameSet {
    public ArrayList<FrameNode> frames = new ArrayList<>();
    public int frameCount = 0;

    public HashMap<String, FrameNode> framesByName = new HashMap<>();
    public HashMap<String, Integer> indexByName = new HashMap<>();

    public float frameRate = 30.f;
    /**
     * Computed once at construction from the default rate: ceil(1000 / 30) = ceil(33.33) = 34 ms,
     * and assigning frameRate later leaves this value unchanged.
     */
    public long frameDelay = (long)Math.ceil(1000.f / frameRate);

    public FrameSet() {}

    public FrameNode frameAt(int index) {
        if(frames == null || index >= frames.size())
            throw new IndexOutOfBoundsException();

        return frames.get(index);
    }

    public int indexOf(String frameName) {
        if(frames == null)
            return -1;

        if(TextUtils.isEmpty(frameName))
            return -1;

        if(indexByName.containsKey(frameName))
            return indexByName.get(frameName);

        return -1;
    }

    public void setFrames(ArrayList<FrameNode> newFrames) {
            if (newFrames == null) {
                throw new IllegalArgumentException("frames cannot be null.");
            }

            this.frames = newFrames;
            this.frameCount = newFrames.size();

            for(int frameIndex = 0; frameIndex < frameCount; ++frameIndex) {
                FrameNode frame = this.frames.get(frameIndex);
                // Unnamed frames can be reached by index only, and when two frames share a name
                // the later one overwrites both map entries.
                if (!TextUtils.isEmpty(frame.name)) {
                    this.framesByName.put(frame.name, frame);
                    this.indexByName.put(frame.name, frameIndex);
                }
            }

    }
}
