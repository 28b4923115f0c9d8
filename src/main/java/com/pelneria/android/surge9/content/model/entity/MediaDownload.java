package com.pelneria.android.surge9.content.model.entity;

import android.net.Uri;
import android.util.Log;

import com.pelneria.android.surge9.content.constant.DownloadStatus;
import com.pelneria.android.surge9.content.constant.FileType;
import com.pelneria.android.surge9.content.provider.DataProvider;
import com.drarerio.android.serialize.annotation.DBColumn;
import com.drarerio.android.serialize.annotation.DBIndex;
import com.drarerio.android.serialize.annotation.DBIndices;
import com.drarerio.android.serialize.annotation.DBTable;

import app.db.mapping.DbMapper;
import app.common.db.DbEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

/**
 * One row per media file of a showcase, indexed on showcase_id plus media_id.
 */
@DBTable("media_download")
@DBIndices(
        @DBIndex({"showcase_id", "media_id"})
)
public class MediaDownload implements DbEntity {
    public static Uri CONTENT_URI;

    static {
        CONTENT_URI = DataProvider.BASE_CONTENT_URI.buildUpon().appendPath("media_download").build();
        // Runs the column lookup for Marker when the class loads; the result is discarded.
        DbMapper.getColumnNames(Marker.class);
    }

    @SuppressWarnings("unused")
    @DBColumn(order = 1, name = "showcase_id")
    public long showcaseId;

    @SuppressWarnings("unused")
    @DBColumn(order = 2, name = "media_id")
    public long mediaId;

    @DBColumn(order = 3, name = "remote_url", isNullable = false)
    public String remoteUrl;

    @DBColumn(order = 4, name = "file_name", isNullable = false)
    public String fileName;

    @DBColumn(order = 5, name = "file_type", isNullable = false)
    public FileType fileType;

    @DBColumn(order = 6, name = "file_size")
    public long fileSize;

    @DBColumn(order = 7, name = "downloaded_size")
    public long downloadedSize;

    @DBColumn(order = 8, name = "download_status", isNullable = false)
    public DownloadStatus downloadStatus;

    // Request time is stored with DBColumn type 1 and cannot be null.
    @DBColumn(order = 9, name = "request_time", type = 1, isNullable = false)
    public Date requestTime;

    // getters

    public long getShowcaseId() {
        return showcaseId;
    }

    public long getMediaId() {
        return mediaId;
    }

    // Encodes only the part after the last slash and keeps the path before it as it is. For a/b
    // c.mp4 this gives a/b%20c.mp4, since the plus signs URLEncoder makes for spaces become %20.
    // Escapes the name already holds, such as %20, are kept rather than encoded again. With no slash, the
    // whole string is encoded. Falls back to the raw URL if utf-8 is not supported.
    public String getEncodedRemoteUrl() {
        int i = remoteUrl.lastIndexOf("/") + 1;
        String encodedRemoteUrl = null;
        try {
            encodedRemoteUrl = remoteUrl.substring(0, i).concat(encodeFileName(remoteUrl.substring(i)));
        } catch (UnsupportedEncodingException e) {
            Log.e("MediaDownload", "File encoding type not supported: ", e);
        }
        return encodedRemoteUrl != null ? encodedRemoteUrl : remoteUrl;
    }

    /** URL-encodes a file name: spaces become %20, and escapes it already holds, such as %20, stay. */
    public static String encodeFileName(String name) throws UnsupportedEncodingException {
        return URLEncoder.encode(name, "utf-8").replace("+", "%20").replaceAll("%25([0-9A-Fa-f]{2})", "%$1");
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setDownloadStatus(final DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public interface Marker {

    }

}
