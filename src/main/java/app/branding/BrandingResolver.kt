/*
 * Resolves brand colors and images for a screen or for one branded entity. Colors fall through
 * entity branding, then showcase branding, then organization branding, and come back null when
 * none supplies one. Entity and showcase branding only count when marked active. Images come from
 * the entity's media id when it has active branding; otherwise they come from the organization
 * image for the entity type.
 */
package app.branding

import android.content.Context
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.actions.ShowcaseStore
import app.course.model.Branded
import app.course.model.Showcase
import file.provider.FileProviderHelper
import com.pelneria.android.surge9.content.branding.OrganizationBranding
import com.pelneria.android.surge9.script.data.model.ShowcaseBranding
import r.z.v

class BrandingResolver(
    context: Context,
    brandedResource: Branded? = null,
    val resourceType: BrandingEntityType? = null
) {
    private val organizationBranding: OrganizationBranding? = null

    /**
     * Read only when no branded resource is given; any exception from the showcase lookup, or
     * branding not marked active, leaves it null.
     */
    val showcaseBranding: ShowcaseBranding? = if (brandedResource == null) {
        val showcase: Showcase? = try {
            ShowcaseStore.getShowcase(context)
        } catch (e: Exception) {
            null
        }
        showcase?.branding?.takeIf { it.getActive() == true }
    } else {
        null
    }


    private val entityBranding = brandedResource?.entityBranding?.takeIf { it.getActive() == true }

    /**
     * Derives the entity type from the branded object, so a null brandable yields no type and no
     * entity branding.
     */
    constructor(
        context: Context,
        brandable: Branded?
    ) : this(context, brandable, brandable?.let { BrandingEntityType.fromBranded(it) })

    /**
     * showcaseBranding exists only without a branded resource and entityBranding only with one, so
     * at most one of them applies. Example: for C1 with active entity branding that lacks
     * titleTextColor, the chain skips the null showcaseBranding and ends at the organization
     * color.
     */
    fun getColor(code: ColorCode): Int? {
        return when (code) {
            ColorCode.C1 -> entityBranding?.titleTextColor?.toColorInt()?:showcaseBranding?.titleTextColor?.toColorInt()?: organizationBranding?.getBrandedColor()?.getColor(ColorCode.C1)
            // C2a and C2b have no entity-level source.
            ColorCode.C2a -> showcaseBranding?.titleC2aColor?.toColorInt()?: organizationBranding?.getBrandedColor()?.getColor(ColorCode.C2a)
            ColorCode.C2b -> showcaseBranding?.titleC2bColor?.toColorInt()?: organizationBranding?.getBrandedColor()?.getColor(ColorCode.C2b)
            ColorCode.C3a -> entityBranding?.buttonTextColor?.toColorInt()?:showcaseBranding?.titleC3aColor?.toColorInt()?: organizationBranding?.getBrandedColor()?.getColor(ColorCode.C3a)
            ColorCode.C3b -> entityBranding?.buttonBackgroundColor?.toColorInt()?:showcaseBranding?.titleC3bColor?.toColorInt()?: organizationBranding?.getBrandedColor()?.getColor(ColorCode.C3b)
            // C4 and C5 skip showcase branding.
            ColorCode.C4 -> entityBranding?.correctColor?.toColorInt()?:organizationBranding?.getBrandedColor()?.getColor(ColorCode.C4)
            ColorCode.C5 -> entityBranding?.incorrectColor?.toColorInt()?:organizationBranding?.getBrandedColor()?.getColor(ColorCode.C5)
            ColorCode.C6 -> organizationBranding?.getBrandedColor()?.getColor(ColorCode.C6)
            ColorCode.C7 -> organizationBranding?.getBrandedColor()?.getColor(ColorCode.C7)
        }
    }

    fun getColorOrDefault(code: ColorCode, defaultColor: Int) = getColor(code)?:defaultColor

    fun getColorOrResource(context: Context, code: ColorCode, resource: Int) = getColor(code)?:ContextCompat.getColor(context, resource)

    /**
     * True only when active entity branding exists; showcase branding never counts.
     */
    fun isEnabled(): Boolean {
        return entityBranding?.active ?: false
    }

    fun loadImage(imageView: ImageView): Boolean {
        return entityBranding?.let {
            // Active entity branding without an imageId returns false and does not fall back to
            // the organization image.
            it.imageId?.let { imageId -> loadMedia(imageView, imageId) } ?: false
        }?:run{
            loadBrandingImage(imageView)
        }
    }

    /**
     * Returns false when v.c gives null or the store has no media for imageId; otherwise it
     * requests display of the local file URI.
     */
    fun loadMedia(image: ImageView, imageId: Long): Boolean {
        val context = image.context
        val showcaseStore = v.c(context)
        if (showcaseStore != null) {
            val mediaStream = showcaseStore.getMedia(imageId)
            if (mediaStream != null) {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(FileProviderHelper.getLocalMediaFileUri(context, showcaseStore.getShowcaseId(), mediaStream).toString(), image)
                return true
            }
        }
        return false
    }

    /**
     * Maps resourceType to the matching organization image, then to the file for the image view's
     * screen density; a null type gives false.
     */
    fun loadBrandingImage(image: ImageView) : Boolean{
        return when (resourceType) {
            null -> null
            BrandingEntityType.Launchpad -> organizationBranding?.getBrandingImage()?.getLaunchpadImage()
            BrandingEntityType.Practice -> organizationBranding?.getBrandingImage()?.getPracticeImage()
            BrandingEntityType.Challenge -> organizationBranding?.getBrandingImage()?.getChallengeImage()
            BrandingEntityType.Quiz -> organizationBranding?.getBrandingImage()?.getQuizImage()
            BrandingEntityType.Competency -> organizationBranding?.getBrandingImage()?.getCompetencyImage()
            BrandingEntityType.Checklist -> organizationBranding?.getBrandingImage()?.getChecklistImage()
        }?.getFileInfoForDensity(image.context)?.let{
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(it.getUri(), image)
            // This return exits loadBrandingImage with true; the elvis false covers every null
            // step.
            return true
        }?:false
    }
}
