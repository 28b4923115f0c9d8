/*
 * Models one showcase record that is stored both as a database row and as JSON, with the column
 * and property annotations on each field driving both mappings. Fields are public and are also
 * read through getters. Subclasses supply download status and progress through the abstract
 * accessors. The copy constructor duplicates every field. Only the creator is deep-copied; the
 * other values are copied by reference or by value.
 */
package app.showcase.model;

import android.net.Uri;
import android.text.TextUtils;

import com.pelneria.android.surge9.content.constant.DownloadStatus;
import com.pelneria.android.surge9.content.model.User;
import com.pelneria.android.surge9.script.data.constant.ShowcaseAccessType;
import com.drarerio.android.serialize.annotation.DBColumn;
import com.drarerio.android.serialize.annotation.DBIndex;
import com.drarerio.android.serialize.annotation.JSONProperty;
import com.drarerio.android.serialize.annotation.JSONVariableType;

import app.mapping.completion.AccessCategory;
import app.common.db.DbEntity;

import java.util.Date;

/**
 * Declares a database index on the "_id" column, which holds the id field.
 */
@DBIndex({"_id"})
public abstract class ShowcaseItem implements DbEntity {
    // Marked non-nullable for both the column and the JSON property, so an item must always carry
    // an access type.
    @DBColumn(isNullable = false, name = "access_type", order = 3)
    @JSONProperty(isNullable = false, useDefault = true)
    public ShowcaseAccessType accessType;
    // The creator is stored as one JSON-serialized column rather than as separate columns.
    @DBColumn(isJSONSerialization = true, name = "created_by", order = 4)
    @JSONProperty(type = JSONVariableType.Object)
    public User createdBy;
    @DBColumn(name = "create_timestamp", order = 9, type = 1)
    @JSONProperty
    public Date createTimestamp;
    @DBColumn(name = "description", order = 11)
    @JSONProperty
    public String description;
    @DBColumn(name = "download_size", order = 13)
    @JSONProperty
    public Integer downloadSize;
    @DBColumn(name = "icon_media_file_name", order = 6)
    @JSONProperty
    public String iconMediaFileName;
    @DBColumn(name = "icon_media_id", order = 5)
    @JSONProperty
    public Long iconMediaId;
    @DBColumn(name = "icon_media_url", order = 7)
    @JSONProperty
    public String iconMediaUrl;
    @DBColumn(name = "_id", order = 1)
    @JSONProperty
    public long id;
    // Has no JSONProperty, so this value is kept only in the database and is not read from or
    // written to JSON.
    @DBColumn(name = "local_update_timestamp", order = 14, type = 1)
    public Date localUpdateTimestamp;
    // Also database-only: there is no JSON mapping for the media item count.
    @DBColumn(name = "media_items_total", order = 15)
    public Integer mediaItemsTotal;
    @DBColumn(name = "send_put_for_update_show_case", order = 8)
    @JSONProperty
    public boolean sendPushForUpdateShowcase;
    @DBColumn(isNullable = false, name = "title", order = 2)
    @JSONProperty(isNullable = false)
    public String title;
    @DBColumn(name = "total_file_size", order = 12)
    @JSONProperty
    public Integer totalFileSize;
    @DBColumn(name = "update_timestamp", order = 10, type = 1)
    @JSONProperty
    public Date updateTimestamp;

    public ShowcaseItem() {
    }

    // The Date fields are assigned by reference, so the copy and the source share the same Date
    // objects. Mutating one of them affects both items.
    public ShowcaseItem(ShowcaseItem showcaseItem) {
        this.id = showcaseItem.id;
        this.title = showcaseItem.title;
        this.accessType = showcaseItem.accessType;
        // A new User is built from the source's creator, so editing the copy's creator leaves the
        // source untouched. A null creator stays null.
        this.createdBy = showcaseItem.createdBy != null ? new User(showcaseItem.createdBy) : null;
        this.iconMediaId = showcaseItem.iconMediaId;
        this.iconMediaFileName = showcaseItem.iconMediaFileName;
        this.iconMediaUrl = showcaseItem.iconMediaUrl;
        this.sendPushForUpdateShowcase = showcaseItem.sendPushForUpdateShowcase;
        this.createTimestamp = showcaseItem.createTimestamp;
        this.updateTimestamp = showcaseItem.updateTimestamp;
        this.description = showcaseItem.description;
        this.totalFileSize = showcaseItem.totalFileSize;
        this.downloadSize = showcaseItem.downloadSize;
        this.localUpdateTimestamp = showcaseItem.localUpdateTimestamp;
        this.mediaItemsTotal = showcaseItem.mediaItemsTotal;
    }

    public ShowcaseAccessType getAccessType() {
        return this.accessType;
    }

    public Date getCreateTimestamp() {
        return this.createTimestamp;
    }

    public User getCreatedBy() {
        return this.createdBy;
    }

    public String getDescription() {
        return this.description;
    }

    // No field in this class holds download status or progress; each subclass decides where these
    // values live.
    public abstract DownloadStatus getDownloadStatus();

    public Long getIconMediaId() {
        return this.iconMediaId;
    }

    public String getIconUrl() {
        // Returns null unless both the base URL and the file name are non-empty. Otherwise it
        // appends two path segments to the base URL: first the string form of AccessCategory.AC,
        // then the file name.
        return !TextUtils.isEmpty(this.iconMediaUrl) && !TextUtils.isEmpty(this.iconMediaFileName) ? Uri.parse(this.iconMediaUrl).buildUpon().appendPath(AccessCategory.AC.toString()).appendPath(this.iconMediaFileName).build().toString() : null;
    }

    // The id is a primitive, so an item whose id was never assigned reports 0 rather than null.
    public long getId() {
        return this.id;
    }

    public Date getLocalUpdateTimestamp() {
        return this.localUpdateTimestamp;
    }

    public Integer getMediaItemsTotal() {
        return this.mediaItemsTotal;
    }

    public abstract Float getProgress();

    // Prefers the download size, falling back to the total file size.
    public Integer getFileSize() {
        // Only null triggers the fallback. With downloadSize null and totalFileSize 500 the result
        // is 500, but with downloadSize 0 the result is 0. If both are null, null is returned.
        return this.downloadSize != null ? this.downloadSize : this.totalFileSize;
    }

    public String getTitle() {
        return this.title;
    }

    public Date getUpdateTimestamp() {
        return this.updateTimestamp;
    }

    public void setCreateTimestamp(Date date) {
        this.createTimestamp = date;
    }

    public abstract void setDownloadStatus(DownloadStatus downloadStatus);

    // Because this timestamp has no JSON mapping, setting it changes only the value that goes into
    // the database.
    public void setLocalUpdateTimestamp(Date date) {
        this.localUpdateTimestamp = date;
    }

    public abstract void setProgress(Float f);

    public void setUpdateTimestamp(Date date) {
        this.updateTimestamp = date;
    }
}
