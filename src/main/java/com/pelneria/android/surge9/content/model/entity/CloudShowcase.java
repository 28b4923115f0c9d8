/*
 * Stores a showcase item's cloud download state in the cloud_showcase table: status, progress, an
 * error id and an error message, added to the columns ShowcaseItem already maps. It also builds
 * the table's content URI and a matcher for single-row URIs. The overridden status and progress
 * accessors read and write the same public fields the columns map, so changes made through
 * ShowcaseItem's API reach the persisted columns.
 */
package com.pelneria.android.surge9.content.model.entity;

import android.content.UriMatcher;
import android.net.Uri;

import com.pelneria.android.surge9.content.constant.DownloadStatus;
import com.pelneria.android.surge9.content.provider.DataProvider;
import com.drarerio.android.serialize.annotation.DBColumn;
import com.drarerio.android.serialize.annotation.DBIndex;
import com.drarerio.android.serialize.annotation.DBTable;

import app.showcase.model.ShowcaseItem;

@DBTable("cloud_showcase")
@DBIndex("_id")
public class CloudShowcase extends ShowcaseItem {
    public static final Uri CONTENT_URI;
    public static final UriMatcher URI_MATCHER;

    @DBColumn(order = 100, name = "download_status")
    public DownloadStatus downloadStatus;
    @DBColumn(order = 101, name = "download_progress")
    public Float downloadProgress;
    @DBColumn(order = 102, name = "download_error_message_id")
    public Integer downloadErrorMessageId;
    @DBColumn(order = 103, name = "download_error_message")
    public String downloadErrorMessage;

    static {
        CONTENT_URI = DataProvider.BASE_CONTENT_URI.buildUpon().appendPath("cloud_showcase").build();
        // Static blocks run in source order, so the matcher must be created here before the later
        // block registers its pattern; moving that block above this one would hit a null
        // URI_MATCHER.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    }

    public CloudShowcase() {
        // New objects start as Pending with zero progress, so getProgress returns a value until
        // setProgress is given null; both error fields stay null.
        downloadStatus = DownloadStatus.Pending;
        downloadProgress = 0f;
    }

    static {
        // Code 0 matches cloud_showcase followed by one numeric segment under
        // DataProvider.AUTHORITY; query parameters play no part in matching.
        URI_MATCHER.addURI(DataProvider.AUTHORITY, "cloud_showcase/#", 0);
    }

    /**
     * Appends the id and a refresh=true query, e.g. id 42 gives CONTENT_URI/42?refresh=true.
     */
    public static Uri buildRefreshUri(final long showcaseId) {
        return CONTENT_URI.buildUpon()
                .appendPath(String.valueOf(showcaseId))
                .appendQueryParameter("refresh", "true")
                .build();
    }

    @Override
    public void setProgress(final Float progress) {
        this.downloadProgress = progress;
    }

    /**
     * @see app.showcase.model.ShowcaseItem#setDownloadStatus(com.pelneria.android.surge9.content.constant.DownloadStatus)
     */
    @Override
    public void setDownloadStatus(final DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * @see app.showcase.model.ShowcaseItem#getProgress()
     */
    @Override
    public Float getProgress() {
        return downloadProgress;
    }

    /**
     * @see app.showcase.model.ShowcaseItem#getDownloadStatus()
     */
    @Override
    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * @return the downloadErrorMessage
     */
    public String getDownloadErrorMessage() {
        return downloadErrorMessage;
    }

    /**
     * @return the downloadErrorMessageId
     */
    public Integer getDownloadErrorMessageId() {
        return downloadErrorMessageId;
    }

    /**
     * @param downloadErrorMessageId the downloadErrorMessageId to set
     */
    public void setDownloadErrorMessageId(final Integer downloadErrorMessageId) {
        this.downloadErrorMessageId = downloadErrorMessageId;
    }

    /**
     * @param downloadErrorMessage the downloadErrorMessage to set
     */
    public void setDownloadErrorMessage(final String downloadErrorMessage) {
        this.downloadErrorMessage = downloadErrorMessage;
    }

}
