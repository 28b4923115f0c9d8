/*
 * JSON model of a hosted file. getUrl builds its download URL from url, an access category and
 * fileName, and the image and access helpers all go through getUrl.
 */
package com.pelneria.android.surge9.content.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.drarerio.android.serialize.annotation.JSONProperty;
import com.pelneria.android.surge9.content.constant.FileType;

import app.mapping.completion.AccessCategory;

/**
 * A file the server hosts: a showcase media entry of the media URL list, an avatar, a logo or an
 * answer file. Its download URL is the base url followed by the access category and the file name.
 */
public class FileInfo {
    @JSONProperty
    public Long id;
    /**
     * Primitive, so it stays 0 when never set.
     */
    @JSONProperty(useDefault = true)
    public long mediaId;
    @JSONProperty
    public String name;
    @JSONProperty
    public String fileName;
    @JSONProperty
    public FileType fileType;
    @JSONProperty
    public Long fileSize;
    @JSONProperty
    public String url;
    @JSONProperty
    public String fileUrl;
    @JSONProperty
    public String path;

    public long getMediaId() {
        return mediaId;
    }

    public String getFileName() {
        return fileName;
    }

    public FileType getFileType() {
        return fileType;
    }

    public Long getFileSize() {
        return fileSize;
    }

    /** The URL of the file for the given access category, or null without a url or file name. */
    public String getUrl(final AccessCategory category) {
        // appendPath encodes each segment, so with url B, category C and fileName "a b.png" the
        // result is B/C/a%20b.png; an empty url or file name gives null.
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(fileName)
                ? Uri.parse(url).buildUpon().appendPath(category.toString()).appendPath(fileName).build().toString() : null;
    }

    /** The URL of the file as an image to show in the given context. */
    public String getImageUrl(final Context context) {
        // Always uses the AC category.
        return getUrl(AccessCategory.AC);
    }

    public String accessValue(final AccessCategory category) {
        // Same result as getUrl for the category.
        return getUrl(category);
    }

    public String getAccessUrl(final AccessCategory category) {
        // Same result as getUrl for the category.
        return getUrl(category);
    }
}
