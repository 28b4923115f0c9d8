/*
 * Content provider over one SQLite database. registerTables names the five tables the provider
 * serves, and the nested helper creates them from the entity classes in TABLES when the database
 * is first opened. The five names line up, in order, with the five classes, and the path of
 * SHOWCASES_URI is the first registered name.
 */
package com.pelneria.android.surge9.content.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.pelneria.android.surge9.content.model.entity.CloudShowcase;
import com.pelneria.android.surge9.content.model.entity.LocalShowcase;
import com.pelneria.android.surge9.content.model.entity.MediaDownload;
import com.pelneria.android.surge9.content.model.entity.QuizResult;
import com.pelneria.android.surge9.content.model.entity.TipDateShown;

import java.util.List;

import app.db.mapping.DbMapper;
import app.provider.BaseContentProvider;
import app.provider.TableSpec;

/**
 * Provider over the showcase data tables (cloud and local showcases, media downloads, quiz results,
 * viewed tips). Each table is reached as content://AUTHORITY/table[/#].
 */
public class DataProvider extends BaseContentProvider<DataProvider.Database> {
    public static final String AUTHORITY = "com.swissvbs.asco.reinforce.data.provider.DataProvider";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    /** The cloud showcase list; a change to it reloads the whole list. */
    public static final Uri SHOWCASES_URI = BASE_CONTENT_URI.buildUpon().appendPath("cloud_showcase").build();

    private static final Class<?>[] TABLES = {CloudShowcase.class, LocalShowcase.class, MediaDownload.class, QuizResult.class, TipDateShown.class};

    public DataProvider() {
        super(AUTHORITY, "data.db");
    }

    @Override
    public void registerTables(final List<TableSpec> tables) {
        tables.add(new TableSpec("cloud_showcase", "cloud_showcase", null));
        tables.add(new TableSpec("local_showcase", "local_showcase", null));
        tables.add(new TableSpec("media_download", "media_download", null));
        tables.add(new TableSpec("quiz_result", "quiz_result", null));
        tables.add(new TableSpec("viewed_tip", "viewed_tip", null));
    }

    /**
     * Opens data.db, the same file name the provider passes to its base class.
     */
    public static class Database extends SQLiteOpenHelper {
        public Database(final Context context) {
            // Version 1 of the schema, which onCreate builds.
            super(context, "data.db", null, 1);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            // SQLiteOpenHelper calls onCreate only when the database does not exist yet, so every
            // table is created in one pass.
            for (Class<?> table : TABLES) {
                // DbMapper builds the CREATE TABLE statement from each class.
                db.execSQL(DbMapper.createTableSql(table));
            }
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        }
    }
}
