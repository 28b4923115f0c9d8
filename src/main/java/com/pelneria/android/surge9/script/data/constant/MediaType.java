/*
 * Describes each media kind by an integer code, capability flags and drawable resource ids for its
 * thumbnail and its list, milestone and favorite icons. getThumbnailResource chooses a thumbnail
 * from the kind's own image first, then from the filename extension, then a generic default. A
 * second set of accessors returns the same fields under other names, and two static comparators
 * order kinds by code with nulls first.
 */
package com.pelneria.android.surge9.script.data.constant;

import android.text.TextUtils;

import app.db.serialize.cursor.EnumValue;
import app.resources.DrawableIds;

import java.util.regex.Pattern;

public enum MediaType implements EnumValue<MediaType, Integer> {
    /**
     * Arguments after value run viewable, downloadable, searchable, offline, trackable, sortOrder,
     * thumbnail, then list, milestone and favorite icons; only Pdf, Video and Course pass their
     * own thumbnail.
     */
    Image(1, false, true, false, true, false, 0, null, DrawableIds.ic_resources_documents_list_selector, DrawableIds.ic_milestone_red_documents, DrawableIds.ic_favorite_documents),
    Pdf(2, true, true, true, true, false, 4, DrawableIds.tmb_resource_pdf, DrawableIds.ic_resources_documents_list_selector, DrawableIds.ic_milestone_red_documents, DrawableIds.ic_favorite_documents),
    Video(3, true, true, true, true, true, 3, DrawableIds.tmb_resource_video, DrawableIds.ic_resources_modules_list_selector, DrawableIds.ic_milestone_red_modules, DrawableIds.ic_favorite_modules),
    Course(4, true, false, true, false, false, 0, DrawableIds.tmb_resource_exp9, DrawableIds.ic_resources_documents_list_selector, DrawableIds.ic_milestone_red_documents, DrawableIds.ic_favorite_documents),
    Other(5, true, true, true, true, false, 0, null, DrawableIds.ic_resources_documents_list_selector, DrawableIds.ic_milestone_red_documents, DrawableIds.ic_favorite_documents),
    Audio(6, true, true, true, true, false, 5, null, DrawableIds.ic_resources_podcasts_list_selector, DrawableIds.ic_milestone_red_podcasts, DrawableIds.ic_favorite_podcasts),
    Web(7, true, true, false, false, false, 2,  null, DrawableIds.ic_resources_web_list_selector, DrawableIds.ic_milestone_red_web, DrawableIds.ic_favorite_web),
    Mentor(8, true, false, false, false, false, 1,  null, DrawableIds.ic_resources_web_list_selector, DrawableIds.ic_milestone_red_mentor, DrawableIds.ic_favorite_web),
    Interactive(9, true, false, true, false, false, 6, null, DrawableIds.ic_resources_interactive_list_selector, DrawableIds.ic_milestone_interactive, DrawableIds.ic_milestone_interactive_grey);

    public final boolean viewable;
    public final boolean downloadable;
    public final boolean offline;
    public final boolean trackable;
    public final int value;
    /**
     * Kept as Integer so null can mark a kind with no thumbnail of its own.
     */
    public final Integer thumbnail;
    public final int listIcon;
    public final int milestoneIcon;
    public final int favoriteIcon;
    /**
     * Each pattern must match the whole filename, case-sensitively, and needs exactly one letter
     * or digit after the stem: "notes.docx" matches, while "notes.doc" and "notes.DOCX" do not.
     */
    public static final Pattern WORD_PATTERN = Pattern.compile(".*\\.doc[0-9a-zA-Z]");
    public static final Pattern POWERPOINT_PATTERN = Pattern.compile(".*\\.pp[0-9a-zA-Z]");
    public static final Pattern EXCEL_PATTERN = Pattern.compile(".*\\.xl[0-9a-zA-Z]");

    /**
     * Icon ids arrive as Integer and are unboxed into int fields, so none of them may be null;
     * only thumbnail stays boxed.
     */
    MediaType(int value, boolean viewable, boolean downloadable, boolean searchable, boolean offline, boolean trackable, int sortOrder,
              Integer thumbnail, Integer listIcon, Integer milestoneIcon, Integer favoriteIcon){
        this.value = value;
        this.viewable = viewable;
        this.downloadable = downloadable;
        this.offline = offline;
        this.trackable = trackable;
        this.thumbnail = thumbnail;
        this.listIcon = listIcon;
        this.milestoneIcon = milestoneIcon;
        this.favoriteIcon = favoriteIcon;

    }
    /**
     * Image with "plan.pptx" has no thumbnail, so the powerpoint pattern supplies one; Pdf keeps
     * its own whatever the name; Other with an empty name gets the generic default. mediaType must
     * not be null.
     */
    public static int getThumbnailResource(MediaType mediaType, String filename) {
        Integer thumb = mediaType.getThumbnail();
        if( thumb == null && !TextUtils.isEmpty(filename) ){
            if( WORD_PATTERN.matcher(filename).matches() ){
                thumb = DrawableIds.tmb_resource_word;
            }else if( POWERPOINT_PATTERN.matcher(filename).matches() ){
                thumb = DrawableIds.tmb_resource_powerpoint;
            }else if( EXCEL_PATTERN.matcher(filename).matches() ){
                thumb = DrawableIds.tmb_resource_excel;
            }
        }
        return thumb == null ? DrawableIds.tmb_resource_s9 : thumb;
    }

    public int getFavoriteIcon() { return favoriteIcon; }
    public Integer getThumbnail() { return thumbnail; }
    public int getListIcon() { return listIcon; }
    public int getMilestoneIcon() { return milestoneIcon; }

    public boolean isOffline() { return offline; }

    public boolean isViewable() {
        return viewable;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public boolean isTrackable() { return trackable; }

    /**
     * These five methods alias fields: getIconResId returns milestoneIcon, getCategoryId returns
     * listIcon, isShareable returns viewable, needsDownload returns downloadable, and isRemote
     * negates offline.
     */
    public int getIconResId() { return milestoneIcon; }
    public int getCategoryId() { return listIcon; }
    public boolean isShareable() { return viewable; }
    public boolean needsDownload() { return downloadable; }
    public boolean isRemote() { return !offline; }
    /** A viewable file kept on the device (PDF, video, audio, other), opened in a viewer or player. */
    public boolean isPlayable() { return viewable && offline; }

    @Override
    public Integer getValue() { return value; }

    public static final MediaType DEFAULT = Other;

    @Override
    public MediaType getEnum() { return DEFAULT; }

    /**
     * Nulls sort before any kind; otherwise the arguments are compared in reverse, so
     * compare(Image, Video) is Integer.compare(3, 1) = 1 and higher codes come first.
     */
    public static int compare(MediaType a1, MediaType a2){
        if( a1 == null && a2 == null ){
            return 0;
        }
        if( a1 == null ){
            return -1;
        }
        if( a2 == null ){
            return 1;
        }
        return Integer.compare(a2.value, a1.value);
    }
    /**
     * With false, the two-argument result is negated, which also moves nulls to the end; ascending
     * is unboxed, so it must not be null.
     */
    public static int compare(MediaType a1, MediaType a2, Boolean ascending){
        return ascending ? compare(a1, a2) : compare(a1, a2) * -1;
    }

}
