package app.course.model;

import com.drarerio.android.serialize.annotation.JSONProperty;

/**
 * Utility class used to store the ID of a Media object along with its title.
 *
 */
public class MediaRef {
    /**
     * Id of this reference, separate from the referenced mediaId.
     */
    @JSONProperty
    public long id;
    @JSONProperty
    public long mediaId;
    @JSONProperty
    public String title;
    /**
     * Nullable; a missing icon stays null.
     */
    @JSONProperty
    public Long iconMediaId;

    public Long getIconMediaId() {
        return this.iconMediaId;
    }

    public long getMediaId() {
        return this.mediaId;
    }

    public String getTitle() {
        return this.title;
    }
}
