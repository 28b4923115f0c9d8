/*
 * Exposes PropertyManagerDatabase through BaseDatabaseContentProvider. Its initializer registers
 * the two custom enum parsers with DbMapper whenever a provider instance is constructed. Because
 * DbMapper builds the tables, MasteryClassification and UnlockableItemType columns convert through
 * those parsers. onCreateEntityItems lists the tables the provider exposes and passes all of them
 * except submit_queue to ManagerConfig.registerTable. Adding a table means adding an EntityItem
 * and, where wanted, a registerTable call with the same name.
 */
package com.pelneria.android.surge9.propertymanager.provider

import app.cache.ManagerConfig
import app.platform.android.database.BaseDatabaseContentProvider
import app.platform.android.database.EntityItem
import app.db.mapping.DbMapper
import com.pelneria.android.surge9.common.model.constant.MasteryClassification
import com.pelneria.android.surge9.common.model.constant.UnlockableItemType

class PropertyManagerProvider : BaseDatabaseContentProvider<PropertyManagerDatabase>() {

    /**
     * Registers custom enum parse listeners
     */
    init {
        // MasteryClassification is stored as an integer and UnlockableItemType as a string, hence
        // the two different listener types.
        DbMapper.registerEnumParser(MasteryClassification::class.java, MasteryClassificationParseListener())
        DbMapper.registerEnumParser(UnlockableItemType::class.java, UnlockableItemTypeParseListener())
    }

    override fun onCreateEntityItems(entityItems: MutableList<EntityItem>) {
        // Register entity tables
        entityItems.add(EntityItem("submit_queue", "submit_queue", false))

        // earned_award is the only entry built with the three-argument form and a true flag; the
        // others after submit_queue use four arguments with both flags false.
        entityItems.add(EntityItem("earned_award", "earned_award", true))
        entityItems.add(EntityItem("flashcard_learnt_status", "flashcard_learnt_status", false, false))
        entityItems.add(EntityItem("checklist_selected_items", "checklist_selected_items", false, false))
        entityItems.add(EntityItem("promoted_answers", "promoted_answers", false, false))
        entityItems.add(EntityItem("course_slides_viewed", "course_slides_viewed", false, false))
        entityItems.add(EntityItem("primer_slides_viewed", "primer_slides_viewed", false, false))
        entityItems.add(EntityItem("resource_viewed_status", "resource_viewed_status", false, false))
        entityItems.add(EntityItem("precondition_item_unlocked", "precondition_item_unlocked", false, false))
        entityItems.add(EntityItem("precondition_item_completed", "precondition_item_completed", false, false))
        entityItems.add(EntityItem("first_time_course_slide_viewed", "first_time_course_slide_viewed", false, false))
        entityItems.add(EntityItem("first_time_primer_slide_viewed", "first_time_primer_slide_viewed", false, false))
        entityItems.add(EntityItem("favorite_item_status", "favorite_item_status", false, false))
        entityItems.add(EntityItem("adaptive_journey_profiler_status", "adaptive_journey_profiler_status", false, false))

        // These names must match the table names the database uses, such as
        // flashcard_learnt_status and course_slides_viewed in its ALTER statements.
        ManagerConfig.registerTable("earned_award")
        ManagerConfig.registerTable("flashcard_learnt_status")
        ManagerConfig.registerTable("checklist_selected_items")
        ManagerConfig.registerTable("promoted_answers")
        ManagerConfig.registerTable("course_slides_viewed")
        ManagerConfig.registerTable("primer_slides_viewed")
        ManagerConfig.registerTable("resource_viewed_status")
        ManagerConfig.registerTable("precondition_item_unlocked")
        ManagerConfig.registerTable("precondition_item_completed")
        ManagerConfig.registerTable("first_time_course_slide_viewed")
        ManagerConfig.registerTable("first_time_primer_slide_viewed")
        ManagerConfig.registerTable("favorite_item_status")
        ManagerConfig.registerTable("adaptive_journey_profiler_status")
    }
}
