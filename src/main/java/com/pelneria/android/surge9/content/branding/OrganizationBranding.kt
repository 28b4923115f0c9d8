/*
 * Holds an organization's colour and image maps. getBrandedColor and getBrandingImage each return
 * a new inner view that reads those same maps, and an image set picks the file for the device's
 * screen density. Missing entries come back as null.
 */
package com.pelneria.android.surge9.content.branding

import android.content.Context
import app.branding.BrandingEntityType
import app.branding.ColorCode

/**
 * An organization's colours and its images per branded screen, each image held in several
 * screen densities.
 */
class OrganizationBranding(
    private val colors: Map<ColorCode, Int> = emptyMap(),
    private val images: Map<BrandingEntityType, BrandingImageSet> = emptyMap()
) {
    fun getBrandedColor() = BrandedColor()

    fun getBrandingImage() = BrandingImage()

    inner class BrandedColor {
        // Null when the organization sets no colour for the code.
        fun getColor(code: ColorCode): Int? = colors[code]
    }

    inner class BrandingImage {
        fun getLaunchpadImage() = images[BrandingEntityType.Launchpad]
        fun getPracticeImage() = images[BrandingEntityType.Practice]
        fun getChallengeImage() = images[BrandingEntityType.Challenge]
        fun getQuizImage() = images[BrandingEntityType.Quiz]
        fun getCompetencyImage() = images[BrandingEntityType.Competency]
        fun getChecklistImage() = images[BrandingEntityType.Checklist]
    }

    /** Image uris keyed by density dpi. */
    class BrandingImageSet(private val uris: Map<Int, String>) {
        /** The smallest density at or above the screen's, else the largest there is. */
        fun getFileInfoForDensity(context: Context): FileInfo? {
            val dpi = context.resources.displayMetrics.densityDpi
            // With keys 160, 320 and 480, a 240 dpi screen gets 320 and a 640 dpi screen gets 480;
            // an empty map gives null.
            val key = uris.keys.filter { it >= dpi }.minOrNull() ?: uris.keys.maxOrNull()
            // getValue cannot miss here, since the key came from the map's own keys.
            return key?.let { FileInfo(uris.getValue(it)) }
        }
    }

    class FileInfo(private val uri: String) {
        fun getUri(): String = uri
    }
}
