/*
 * Maps a locally stored showcase to the local_showcase table, adding the download time, the count
 * of media items downloaded and the downloaded file size to ShowcaseItem's columns. It exposes the
 * table's content URI and a refresh variant, and keeps status and progress in fields of its own.
 */
package com.pelneria.android.surge9.content.model.entity;

import android.net.Uri;

import com.pelneria.android.surge9.content.constant.DownloadStatus;
import com.pelneria.android.surge9.content.provider.DataProvider;
import com.drarerio.android.serialize.annotation.DBColumn;
import com.drarerio.android.serialize.annotation.DBIndex;
import com.drarerio.android.serialize.annotation.DBTable;

import app.showcase.model.ShowcaseItem;

import java.util.Date;

@DBTable("local_showcase")
@DBIndex("_id")
public class LocalShowcase extends ShowcaseItem {
    public static final Uri CONTENT_URI;
    public static final Uri REFRESH_CONTENT_URI;

    @DBColumn(order = 100, name = "download_timestamp")
    public Date downloadTimestamp;
    @DBColumn(order = 101, name = "media_items_downloaded")
    public Integer mediaItemsDownloaded;
    @DBColumn(order = 102, name = "downloaded_file_size")
    public Integer downloadedFileSize;

    public DownloadStatus downloadStatus;
    public Float downloadProgress;

    static {
        CONTENT_URI = DataProvider.BASE_CONTENT_URI.buildUpon().appendPath("local_showcase").build();
        // Same path as CONTENT_URI, with refresh=true added as a query parameter.
        REFRESH_CONTENT_URI = CONTENT_URI.buildUpon().appendQueryParameter("refresh", "true").build();
    }

    public LocalShowcase() {
    }

    /**
     * Copies through ShowcaseItem's copy constructor; the download fields declared in this class
     * are left null.
     */
    public LocalShowcase(final ShowcaseItem item) {
        super(item);
    }

    // setters

    @Override
    public void setDownloadStatus(final DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @Override
    public void setProgress(final Float progress) {
        this.downloadProgress = progress;
    }

    public void setDownloadTimestamp(final Date downloadTimestamp) {
        this.downloadTimestamp = downloadTimestamp;
    }

    // getters

    @Override
    public Float getProgress() {
        return downloadProgress;
    }

    @Override
    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public Date getDownloadTimestamp() {
        return downloadTimestamp;
    }

    public Integer getDownloadedFileSize() {
        return downloadedFileSize;
    }

    public Integer getMediaItemsDownloaded() {
        return mediaItemsDownloaded;
    }

}
