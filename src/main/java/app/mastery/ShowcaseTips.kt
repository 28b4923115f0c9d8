package app.mastery

import app.course.model.Showcase
import app.course.model.Tip
import com.pelneria.android.surge9.script.data.model.TipSchedule

class ShowcaseTips (showcase: Showcase) {
    val tips = ArrayList<Tip>()
    val tipsById = androidx.collection.LongSparseArray<Tip>()
    val scheduled: Boolean
    var hasOptionalTip = false
    var hasMandatory = false


    fun hasPendingTips(): Boolean {
        //If its scheduled, we should display the tip even, if there are no more pending ones
        //If is not scheduled and there are no pending ones - we have no content here:
        return scheduled && tips.size > 0 || hasOptionalTip || hasMandatory
    }

    init {
        val tipSchedule : TipSchedule? = showcase.tipSchedule
        // A missing schedule counts as not scheduled.
        scheduled = tipSchedule?.isScheduled ?: false;

        showcase.tips?.let { tips ->
            for(tip in tips) {
                tip?.let {
                    // Inactive and null tips are left out of both tips and tipsById.
                    if(it.isActive) {
                        this.tips.add(it)
                        tipsById.put(it.id, it)

                        //in other case, the user can view it or not without any scheduled dates
                        //could be triggered by user
                        if(it.isOnboarding) {
                            hasMandatory = true
                        }
                        else if(it.isForcedSchedule()) {
                            this.hasOptionalTip = true
                        }
                    }
                }
            }
        }
    }

}
