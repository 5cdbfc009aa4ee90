/*
 * Implements MRDatabase on Room: it creates and checks four tables, hands out one shared
 * AppDatabase object, and empties every table on request. createOpenHelper supplies a delegate
 * that Room calls when the file is created, opened, migrated or validated. onOpen stores the open
 * connection and starts the invalidation tracker, whose table list must match the tables created
 * here. The CREATE statements, the expected TableInfo columns in onValidateSchema and the hash
 * written to room_master_table describe the same schema, so they have to change together.
 */
package com.veltaria.database;

import androidx.room.InvalidationTracker;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MRDatabase_Impl extends MRDatabase {

    /**
     * Volatile so that a thread seeing a non-null value in getDao's unlocked check also sees a
     * fully built object; once set, it holds the only instance.
     */
    private volatile com.veltaria.database.AppDatabase dao;

    /**
     * Creates one RechargeDao bound to this database the first time it is needed and returns that
     * same object on every later call.
     */
    @Override
    public AppDatabase getDao() {
        // The fast path needs no lock once the object exists.
        if (this.dao != null) {
            return this.dao;
        } else {
            synchronized (this) {
                // Checked again under the lock because another thread may have created the object
                // between the first check and entering the block, which would otherwise produce
                // two instances.
                if (this.dao == null) {
                    this.dao = new RechargeDao(this);
                }
                return this.dao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // Room's guard: it throws when called on the main thread unless main-thread queries were
        // allowed when the database was built.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // All four deletes run in one transaction, so a failure part way through leaves every
            // table as it was instead of half cleared.
            super.beginTransaction();
            db.execSQL("DELETE FROM `countries`");
            db.execSQL("DELETE FROM `products_details`");
            db.execSQL("DELETE FROM `products_per_country`");
            db.execSQL("DELETE FROM `rechargeHistory`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even after an exception; if setTransactionSuccessful was not reached,
            // endTransaction rolls the deletes back.
            super.endTransaction();
            // A full WAL checkpoint moves the deleted pages from the write-ahead log into the main
            // file before VACUUM; the cursor is closed at once because only the side effect
            // matters.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so VACUUM is skipped when the caller was
            // already in an outer transaction, which the endTransaction above does not end.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Returns an empty list because no automatic migrations exist, and
     * getRequiredAutoMigrationSpecs matches this with an empty set.
     */
    @Override
    public List getAutoMigrations(Map map) {
        return new ArrayList();
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    /**
     * Watches the four entity tables so that query observers are notified of writes; a table left
     * out of this list would never notify anyone. The shadow-table and view maps are empty because
     * the schema has no FTS tables or views.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, new String[]{"countries",
                "products_details",
                "products_per_country",
                "rechargeHistory"});
    }

    /**
     * Builds the SQLite open helper around a RoomOpenHelper whose delegate, at schema version 1,
     * carries all create, drop, open and validation logic. The hash strings after the delegate are
     * compared with the one stored in room_master_table to detect a schema change made without a
     * version bump.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `countries` (`name` TEXT, `code` TEXT, `prefix` TEXT, `platform_prefix` TEXT, `shortest_prefix` TEXT, `flag` TEXT, `is_default` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `products_details` (`type` TEXT, `name` TEXT, `logo` TEXT, `input_type` TEXT, `input_hint` TEXT, `buy_url` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `products_per_country` (`code` TEXT, `product` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `rechargeHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `number` TEXT, `display_name` TEXT, `display_number` TEXT, `date` TEXT, `country_name` TEXT, `country_code` TEXT, `type` TEXT, `nauta_account` TEXT, `token` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row however often this runs, and the hash
                // stored here must equal the identity hash passed to RoomOpenHelper below.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0b41615c3b13014d9126b19a08099026')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `countries`");
                db.execSQL("DROP TABLE IF EXISTS `products_details`");
                db.execSQL("DROP TABLE IF EXISTS `products_per_country`");
                db.execSQL("DROP TABLE IF EXISTS `rechargeHistory`");
                if (MRDatabase_Impl.this.mCallbacks != null) {
                    Iterator iterator = MRDatabase_Impl.this.mCallbacks.iterator();
                    while (iterator.hasNext()) {
                        RoomDatabase.Callback callback = (RoomDatabase.Callback) iterator.next();
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (MRDatabase_Impl.this.mCallbacks != null) {
                    Iterator iterator = MRDatabase_Impl.this.mCallbacks.iterator();
                    while (iterator.hasNext()) {
                        RoomDatabase.Callback callback = (RoomDatabase.Callback) iterator.next();
                        callback.onCreate(db);
                    }
                }

            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                MRDatabase_Impl.this.mDatabase = db;
                MRDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (MRDatabase_Impl.this.mCallbacks != null) {
                    Iterator iterator = MRDatabase_Impl.this.mCallbacks.iterator();
                    while (iterator.hasNext()) {
                        RoomDatabase.Callback callback = (RoomDatabase.Callback) iterator.next();
                        callback.onOpen(db);
                    }
                }

            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap columns = new HashMap(8);
                // Column arguments are name, SQL type, notNull, primary-key position (0 for none)
                // and default value, so every nullable TEXT column gets false, 0, null; the map
                // capacity of 8 equals the column count.
                columns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("prefix", new TableInfo.Column("prefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("platform_prefix", new TableInfo.Column("platform_prefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("shortest_prefix", new TableInfo.Column("shortest_prefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("flag", new TableInfo.Column("flag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // is_default is the only NOT NULL column besides id, matching the CREATE statement
                // for countries.
                columns.put("is_default", new TableInfo.Column("is_default", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // id is notNull with primary-key position 1, matching the single-column INTEGER
                // PRIMARY KEY AUTOINCREMENT key.
                columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                HashSet foreignKeys = new HashSet(0);
                HashSet indices = new HashSet(0);
                TableInfo expected = new TableInfo("countries", columns, foreignKeys, indices);
                TableInfo existing = TableInfo.read(db, "countries");
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false,
                            "countries(com.veltaria.model.CountryCodeClass).\n Expected:\n" + expected + "\n Found:\n" + existing);
                } else {
                    columns = new HashMap(7);
                    columns.put("type", new TableInfo.Column("type", "TEXT", false, 0, null,
                            TableInfo.CREATED_FROM_ENTITY));
                    columns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                    columns.put("logo", new TableInfo.Column("logo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                    columns.put("input_type", new TableInfo.Column("input_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                    columns.put("input_hint", new TableInfo.Column("input_hint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                    columns.put("buy_url", new TableInfo.Column("buy_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                    columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                    foreignKeys = new HashSet(0);
                    indices = new HashSet(0);
                    expected = new TableInfo("products_details", columns, foreignKeys, indices);
                    existing = TableInfo.read(db, "products_details");
                    if (!expected.equals(existing)) {
                        return new RoomOpenHelper.ValidationResult(false,
                                "products_details(com.veltaria.model.Product).\n Expected:\n" + expected + "\n Found:\n" + existing);
                    } else {
                        columns = new HashMap(3);
                        columns.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        columns.put("product", new TableInfo.Column("product", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        foreignKeys = new HashSet(0);
                        indices = new HashSet(0);
                        expected = new TableInfo("products_per_country", columns, foreignKeys, indices);
                        existing = TableInfo.read(db, "products_per_country");
                        if (!expected.equals(existing)) {
                            return new RoomOpenHelper.ValidationResult(false,
                                    "products_per_country(com.veltaria.model.ProductsPerCountry).\n Expected:\n" + expected + "\n Found:\n" + existing);
                        } else {
                            // The rechargeHistory map lists id first, like its CREATE statement,
                            // but that order has no effect because the columns are compared as a
                            // map.
                            columns = new HashMap(11);
                            columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                            columns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                            columns.put("number", new TableInfo.Column("number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                            columns.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                            columns.put("display_number", new TableInfo.Column("display_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                            columns.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                            columns.put("country_name", new TableInfo.Column("country_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                            columns.put("country_code", new TableInfo.Column("country_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                            columns.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                            columns.put("nauta_account", new TableInfo.Column("nauta_account", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                            columns.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                            foreignKeys = new HashSet(0);
                            indices = new HashSet(0);
                            expected = new TableInfo("rechargeHistory", columns, foreignKeys, indices);
                            existing = TableInfo.read(db, "rechargeHistory");
                            // The last table decides the result directly: the schema is valid,
                            // with no message, only when this table matches as well.
                            return !expected.equals(existing) ? new RoomOpenHelper.ValidationResult(
                                    false,
                                    "rechargeHistory(com.veltaria.model" +
                                            ".FastRechargeClass).\n Expected:\n" + expected + "\n" + " Found:\n" + existing) : new RoomOpenHelper.ValidationResult(true,
                                    null);
                        }
                    }
                }
            }
        }, "0b41615c3b13014d9126b19a08099026", "7f9559ac65fb292b60fe088c00dad745");
        // Wraps the Room delegate in an open-helper configuration that uses the database name from
        // the builder; the factory carried in the configuration creates the actual helper.
        SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(config);
    }

    @Override
    protected Map getRequiredTypeConverters() {
        HashMap typeConvertersMap = new HashMap();
        typeConvertersMap.put(com.veltaria.database.AppDatabase.class, RechargeDao.emptyList());
        return typeConvertersMap;
    }
}
