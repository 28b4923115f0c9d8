/*
 * Creates and migrates the SQLite file "property_manager.db" at schema version 15. On a fresh
 * install, onCreate builds every table from its entity class through DbMapper.createTableSql. On
 * an older install, onUpgrade runs a chain of independent version checks, so every step after the
 * stored version is applied in turn. onOpen turns on foreign key enforcement for writable
 * connections. A new table must be added both to onCreate and to a new onUpgrade block keyed on
 * the previous version.
 */
package com.pelneria.android.surge9.propertymanager.provider

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.db.mapping.DbMapper
import com.pelneria.android.surge9.propertymanager.model.entity.AdaptiveJourneyProfilerStatus
import com.pelneria.android.surge9.propertymanager.model.entity.ChecklistSelectedItems
import com.pelneria.android.surge9.propertymanager.model.entity.CourseSlideViewedStatus
import com.pelneria.android.surge9.propertymanager.model.entity.EarnedAward
import com.pelneria.android.surge9.propertymanager.model.entity.FavoritedItemStatus
import com.pelneria.android.surge9.propertymanager.model.entity.FirstTimeCourseSlideViewedStatus
import com.pelneria.android.surge9.propertymanager.model.entity.FirstTimePrimerSlideViewedStatus
import com.pelneria.android.surge9.propertymanager.model.entity.FlashcardLearntStatus
import com.pelneria.android.surge9.propertymanager.model.entity.PreconditionItemCompletedStatus
import com.pelneria.android.surge9.propertymanager.model.entity.PreconditionItemUnlockedStatus
import com.pelneria.android.surge9.propertymanager.model.entity.PrimerSlideViewedStatus
import com.pelneria.android.surge9.propertymanager.model.entity.PromotedAnswers
import com.pelneria.android.surge9.propertymanager.model.entity.ResourceViewedStatus
import com.pelneria.android.surge9.propertymanager.model.entity.SubmitQueue

/**
 * Raising the version number makes SQLiteOpenHelper call onUpgrade with the version recorded on
 * the device as oldVersion.
 */
class PropertyManagerDatabase constructor(context: Context) : SQLiteOpenHelper(context, "property_manager.db", null, 15) {

    override fun onCreate(db: SQLiteDatabase) {
        // A fresh install only runs onCreate, not onUpgrade, so this list has to produce the same
        // tables that all upgrade steps together produce.
        db.execSQL(DbMapper.createTableSql(SubmitQueue::class.java))
        db.execSQL(DbMapper.createTableSql(EarnedAward::class.java))
        db.execSQL(DbMapper.createTableSql(FlashcardLearntStatus::class.java))
        db.execSQL(DbMapper.createTableSql(CourseSlideViewedStatus::class.java))
        db.execSQL(DbMapper.createTableSql(ResourceViewedStatus::class.java))
        db.execSQL(DbMapper.createTableSql(PrimerSlideViewedStatus::class.java))
        db.execSQL(DbMapper.createTableSql(PreconditionItemUnlockedStatus::class.java))
        db.execSQL(DbMapper.createTableSql(PreconditionItemCompletedStatus::class.java))
        db.execSQL(DbMapper.createTableSql(FirstTimeCourseSlideViewedStatus::class.java))
        db.execSQL(DbMapper.createTableSql(FirstTimePrimerSlideViewedStatus::class.java))
        db.execSQL(DbMapper.createTableSql(FavoritedItemStatus::class.java))
        db.execSQL(DbMapper.createTableSql(AdaptiveJourneyProfilerStatus::class.java))
        db.execSQL(DbMapper.createTableSql(ChecklistSelectedItems::class.java))
        db.execSQL(DbMapper.createTableSql(PromotedAnswers::class.java))
    }

    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
        // SQLite keeps the foreign_keys setting per connection, so it is set on every open rather
        // than once at creation; read-only connections are left unchanged.
        if (!db.isReadOnly) {
            // enable foreign key constraints
            db.execSQL("PRAGMA foreign_keys=ON;")
        }
    }

    /**
     * Each block is a separate if, so steps accumulate. oldVersion 9 drops competency_mastery
     * (3..11), then runs the <=9, <=10, <=12, <=13 and <=14 blocks. It skips the flashcard and
     * course-slide steps because 9 is above 7.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Only a database at version 1 gets earned_award created here; from version 2 on, this
        // step is skipped.
        if (oldVersion == 1) {
            db.execSQL(DbMapper.createTableSql(EarnedAward::class.java))
        }
        if (oldVersion in 3..11) {
            db.execSQL("DROP TABLE IF EXISTS competency_mastery")
        }

        // Versions up to 3 get the whole flashcard table. Versions 4 to 7 keep their existing
        // table and get only the property_id and created_date columns plus the index. Version 8
        // and later are untouched.
        if (oldVersion <= 3) {
            db.execSQL(DbMapper.createTableSql(FlashcardLearntStatus::class.java))
        } else if (oldVersion <= 7) {
            // Add missing property columns/indexes
            db.execSQL("ALTER TABLE flashcard_learnt_status ADD COLUMN property_id INTEGER")
            db.execSQL("ALTER TABLE flashcard_learnt_status ADD COLUMN created_date INTEGER")
            db.execSQL("CREATE INDEX flashcard_learnt_status_property_id ON flashcard_learnt_status (property_id)")
        }

        // Same split for course slides: up to 5 creates the table, 6 and 7 add the two columns and
        // the index, and later versions need nothing.
        if (oldVersion <= 5) {
            db.execSQL(DbMapper.createTableSql(CourseSlideViewedStatus::class.java))
        } else if (oldVersion <= 7) {
            // Add missing property columns/indexes
            db.execSQL("ALTER TABLE course_slides_viewed ADD COLUMN property_id INTEGER")
            db.execSQL("ALTER TABLE course_slides_viewed ADD COLUMN created_date INTEGER")
            db.execSQL("CREATE INDEX course_slides_viewed_property_id ON course_slides_viewed (property_id)")
        }

        if (oldVersion <= 8) {
            db.execSQL(DbMapper.createTableSql(ResourceViewedStatus::class.java))
        }

        // Up to version 9, the old row and per-type unlocked tables are dropped with IF EXISTS, so
        // missing tables cause no error. The primer, precondition and first-time tables are then
        // created.
        if (oldVersion <= 9) {
            // drop row and unlocked tables
            db.execSQL("DROP TABLE IF EXISTS my_team_row")
            db.execSQL("DROP TABLE IF EXISTS quizzes_unlocked")
            db.execSQL("DROP TABLE IF EXISTS courses_unlocked")
            db.execSQL("DROP TABLE IF EXISTS resources_unlocked")
            db.execSQL("DROP TABLE IF EXISTS flashcard_decks_unlocked")

            db.execSQL(DbMapper.createTableSql(PrimerSlideViewedStatus::class.java))
            db.execSQL(DbMapper.createTableSql(PreconditionItemUnlockedStatus::class.java))
            db.execSQL(DbMapper.createTableSql(PreconditionItemCompletedStatus::class.java))
            db.execSQL(DbMapper.createTableSql(FirstTimeCourseSlideViewedStatus::class.java))
            db.execSQL(DbMapper.createTableSql(FirstTimePrimerSlideViewedStatus::class.java))
        }
        if (oldVersion <= 10) {
            db.execSQL(DbMapper.createTableSql(FavoritedItemStatus::class.java))
        }
        // This step also runs for devices that just passed through the <=9 block, so tables
        // created there are followed by these precondition drops in the same upgrade.
        if (oldVersion <= 12) {
            db.execSQL(DbMapper.createTableSql(AdaptiveJourneyProfilerStatus::class.java))
            db.execSQL("DROP TABLE IF EXISTS precondition_item_unlocked_status")
            db.execSQL("DROP TABLE IF EXISTS precondition_item_completed_status")
            db.execSQL("DROP TABLE IF EXISTS competency_result")
        }
        if (oldVersion <= 13) {
            db.execSQL(DbMapper.createTableSql(ChecklistSelectedItems::class.java))
            db.execSQL("DROP TABLE IF EXISTS checklist_item_learnt_status")
        }
        // Devices at version 14 reach only this step, which adds the promoted answers table.
        if (oldVersion <= 14) {
            db.execSQL(DbMapper.createTableSql(PromotedAnswers::class.java))
        }
    }
}
