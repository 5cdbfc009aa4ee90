/*
 * Fills in the data-access methods of BaseRechargeDao on a Room database that holds countries,
 * recharge history, product details and products per country in four SQLite tables. Writes go
 * through insertion adapters or shared DELETE statements, each run inside a begin,
 * mark-successful, end transaction so that a write which throws is rolled back. The suspend
 * variants hand that work to CoroutinesRoom.execute, while deleteAllRechargeHistory,
 * getRechargesByToken and countCountries run on the caller's thread. Reads map each cursor row,
 * column by column, into model objects and turn SQL NULL into Java null. The observe methods
 * return a Flow or LiveData that re-runs its query after writes to the named table and keep their
 * statement until the callable is collected, whereas one-shot queries release theirs after a
 * single run.
 */
package com.veltaria.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabaseKt;

import com.veltaria.model.CountryCodeClass;
import com.veltaria.model.FastRechargeClass;
import com.veltaria.model.Product;
import com.veltaria.model.ProductsPerCountry;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Every adapter and statement below is bound to the single RoomDatabase passed to the constructor,
 * so an instance reads and writes that database only. The two replaceAll methods call back into
 * the parent class inside a transaction opened here.
 */
public final class RechargeDao extends BaseRechargeDao {

    /**
     * Returns the shared immutable list from Collections rather than a new one, so a caller that
     * tries to add to it gets UnsupportedOperationException.
     */
    public static List emptyList() {
        return Collections.emptyList();
    }

    // Binds each value from the given index on, NULL where the value is null
    private static void bindTexts(SupportSQLiteStatement statement, int first, String... values) {
        // Parameter indexes are one-based and consecutive from first. With first 2 and ten values,
        // as rechargeHistoryUpdateAdapter passes them, the values land on 2 through 11 and index
        // 12 stays free for the WHERE id.
        for (int i = 0; i < values.length; i++) {
            // A null has to go through bindNull, because bindString rejects a null value with
            // IllegalArgumentException.
            if (values[i] == null) {
                statement.bindNull(first + i);
            } else {
                statement.bindString(first + i, values[i]);
            }
        }
    }

    // Runs the inherited implementation; called from inside the transaction in replaceAllCountries
    @Nullable
    private Object superReplaceAllCountries(@NonNull List<CountryCodeClass> countryCodeClass, @NonNull Continuation<? super Unit> continuation) {
        return super.replaceAllCountries(countryCodeClass, continuation);
    }

    // Runs the inherited implementation; called from inside the transaction in replaceAllProductsPerCountry
    @Nullable
    private Object superReplaceAllProductsPerCountry(@NonNull List<ProductsPerCountry> productsPerCountry, @NonNull Continuation<? super Unit> continuation) {
        return super.replaceAllProductsPerCountry(productsPerCountry, continuation);
    }

    /**
     * Supplies the transaction calls, the executors used by CoroutinesRoom and the invalidation
     * tracker that re-runs the observe queries.
     */
    private final RoomDatabase db;
    /**
     * Each insertion adapter compiles its INSERT OR REPLACE once, on first use, and reuses it for
     * every entity, binding fresh values each time through its bind method.
     */
    private final EntityInsertionAdapter<CountryCodeClass> countryInsertAdapter;
    private final EntityInsertionAdapter<FastRechargeClass> rechargeHistoryInsertAdapter;
    private final EntityInsertionAdapter<Product> productInsertAdapter;
    private final EntityInsertionAdapter<ProductsPerCountry> productPerCountryInsertAdapter;
    /**
     * Update adapters pair an UPDATE OR ABORT statement with a bind method that puts the row's own
     * id into the final WHERE parameter.
     */
    private final EntityDeletionOrUpdateAdapter<CountryCodeClass> countryUpdateAdapter;
    private final EntityDeletionOrUpdateAdapter<FastRechargeClass> rechargeHistoryUpdateAdapter;
    /**
     * Each shared statement holds one reusable compiled DELETE. Callers acquire it before
     * executing and release it afterwards. A second acquire while the first is still out gets a
     * separately compiled statement instead of the shared one.
     */
    private final SharedSQLiteStatement deleteProductsStatement;
    private final SharedSQLiteStatement deleteProductsPerCountryStatement;
    private final SharedSQLiteStatement deleteCountriesStatement;
    private final SharedSQLiteStatement deleteRechargeHistoryStatement;

    /**
     * Only builds the adapter and statement objects. None of their SQL is compiled until the first
     * acquire, so construction reads no table and needs no open transaction.
     */
    public RechargeDao(@NonNull RoomDatabase __db) {
        this.db = __db;
        this.countryInsertAdapter = new EntityInsertionAdapter<CountryCodeClass>(__db) {
            @NonNull
            @Override
            protected String createQuery() {
                // Parameters 1 to 8 follow the column list, so bind must use the same order. The
                // id comes last, and nullif turns an id of 0 into NULL, so an entity that has no
                // id yet does not write the literal 0 into the id column.
                return "INSERT OR REPLACE INTO `countries` (`name`,`code`,`prefix`,`platform_prefix`,`shortest_prefix`,`flag`,`is_default`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, CountryCodeClass entity) {
                // Each nullable text getter is checked first because bindString does not accept
                // null. A null name therefore reaches the table as SQL NULL.
                if (entity.getName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getName());
                }
                if (entity.getCode() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getCode());
                }
                if (entity.getPrefix() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getPrefix());
                }
                if (entity.getPlatformPrefix() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPlatformPrefix());
                }
                if (entity.getShortestPrefix() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getShortestPrefix());
                }
                if (entity.getFlag() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getFlag());
                }
                // is_default and id are read as plain ints and bound directly, with no null check.
                // An id of 0 is turned into NULL later, by the SQL, not here.
                statement.bindLong(7, entity.getIsDefault());
                statement.bindLong(8, entity.getId());
            }

        };

        this.rechargeHistoryInsertAdapter = new EntityInsertionAdapter<FastRechargeClass>(__db) {
            @NonNull
            @Override
            protected String createQuery() {
                // Unlike the countries insert, id is the first column here. Its nullif sits on
                // parameter 1, and the ten text columns take parameters 2 to 11.
                return "INSERT OR REPLACE INTO `rechargeHistory` (`id`,`name`,`number`,`display_name`,`display_number`,`date`,`country_name`,`country_code`,`type`,`nauta_account`,`token`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, FastRechargeClass entity) {
                // Parameter 1 is the id. A value of 0 becomes NULL through nullif. When id is the
                // table's key and a row with a nonzero id already exists, INSERT OR REPLACE
                // deletes that row and writes this entity in its place.
                statement.bindLong(1, entity.getId());
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                if (entity.getNumber() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getNumber());
                }
                if (entity.getDisplayName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getDisplayName());
                }
                if (entity.getDisplayNumber() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getDisplayNumber());
                }
                if (entity.getDate() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getDate());
                }
                if (entity.getCountryName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getCountryName());
                }
                if (entity.getCountryCode() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getCountryCode());
                }
                if (entity.getType() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getType());
                }
                if (entity.getNautaAccount() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getNautaAccount());
                }
                // The token is stored as given, NULL included. A history row stored with a NULL
                // token can never be returned by getRechargesByToken, because "token = ?" is never
                // true for NULL.
                if (entity.getToken() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getToken());
                }
            }
        };
        this.productInsertAdapter = new EntityInsertionAdapter<Product>(__db) {
            @NonNull
            @Override
            protected String createQuery() {
                // Same layout as the countries insert: six text columns in order, then the id
                // through nullif on parameter 7.
                return "INSERT OR REPLACE INTO `products_details` (`type`,`name`,`logo`,`input_type`,`input_hint`,`buy_url`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Product entity) {
                if (entity.getType() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getType());
                }
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                if (entity.getLogo() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getLogo());
                }
                if (entity.getInputType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getInputType());
                }
                if (entity.getInputHint() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getInputHint());
                }
                if (entity.getBuyUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getBuyUrl());
                }
                // id is bound last to match its place in the column list. Binding it at any other
                // index would write it into one of the text columns.
                statement.bindLong(7, entity.getId());
            }
        };
        this.productPerCountryInsertAdapter = new EntityInsertionAdapter<ProductsPerCountry>(__db) {
            @NonNull
            @Override
            protected String createQuery() {
                // Three parameters: the country code, the product text and the id, where 0 is sent
                // as NULL.
                return "INSERT OR REPLACE INTO `products_per_country` (`code`,`product`,`id`) VALUES (?,?,nullif(?, 0))";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, ProductsPerCountry entity) {
                // This value fills the code column, which observeProductsPerCountry filters on and
                // observeAllProducts groups by. A null here is stored as NULL, and such a row
                // never matches observeProductsPerCountry.
                if (entity.getCountryCode() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getCountryCode());
                }
                if (entity.getProduct() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getProduct());
                }
                statement.bindLong(3, entity.getId());
            }
        };
        this.countryUpdateAdapter = new EntityDeletionOrUpdateAdapter<CountryCodeClass>(__db) {
            @NonNull
            @Override
            protected String createQuery() {
                // SET writes id with the same value that is bound in WHERE. An update therefore
                // rewrites every other column but leaves the row at its id, and an entity with id
                // 0 matches only a row whose id is really 0. If a constraint fails, OR ABORT
                // undoes only this statement.
                return "UPDATE OR ABORT `countries` SET `name` = ?,`code` = ?,`prefix` = ?,`platform_prefix` = ?,`shortest_prefix` = ?,`flag` = ?,`is_default` = ?,`id` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, CountryCodeClass entity) {
                // The same columns as the insert, then the id of the row to update.
                bindTexts(statement, 1, entity.getName(), entity.getCode(), entity.getPrefix(),
                        entity.getPlatformPrefix(), entity.getShortestPrefix(), entity.getFlag());
                // Parameters 7 and 8 use the same positions as in the insert, so both adapters
                // handle is_default and id in the same way.
                statement.bindLong(7, entity.getIsDefault());
                statement.bindLong(8, entity.getId());
                // Parameter 9 is the WHERE id that picks the row to change.
                statement.bindLong(9, entity.getId());
            }
        };
        this.rechargeHistoryUpdateAdapter = new EntityDeletionOrUpdateAdapter<FastRechargeClass>(__db) {
            @NonNull
            @Override
            protected String createQuery() {
                // Twelve parameters: the eleven SET columns in insert order, then the WHERE id.
                return "UPDATE OR ABORT `rechargeHistory` SET `id` = ?,`name` = ?,`number` = ?,`display_name` = ?,`display_number` = ?,`date` = ?,`country_name` = ?,`country_code` = ?,`type` = ?,`nauta_account` = ?,`token` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, FastRechargeClass entity) {
                statement.bindLong(1, entity.getId());
                // bindTexts starts at 2 because parameter 1 already holds the id. The ten values
                // fill parameters 2 through 11.
                bindTexts(statement, 2, entity.getName(), entity.getNumber(), entity.getDisplayName(),
                        entity.getDisplayNumber(), entity.getDate(), entity.getCountryName(),
                        entity.getCountryCode(), entity.getType(), entity.getNautaAccount(), entity.getToken());
                // Parameter 12 selects the row. It carries the same value as parameter 1, so the
                // id column itself stays unchanged.
                statement.bindLong(12, entity.getId());
            }
        };
        this.deleteProductsStatement = new SharedSQLiteStatement(__db) {
            @NonNull
            @Override
            public String createQuery() {
                // With no WHERE clause, each of these four statements empties its whole table and
                // leaves the other tables alone.
                return "DELETE FROM products_details";
            }
        };
        this.deleteProductsPerCountryStatement = new SharedSQLiteStatement(__db) {
            @NonNull
            @Override
            public String createQuery() {
                // Clears every product-per-country row. It is run by deleteAllProductsPerCountry.
                return "DELETE FROM products_per_country";
            }
        };
        this.deleteCountriesStatement = new SharedSQLiteStatement(__db) {
            @NonNull
            @Override
            public String createQuery() {
                // Clears every country row. It is run by deleteAllCountries.
                return "DELETE FROM countries";
            }
        };
        this.deleteRechargeHistoryStatement = new SharedSQLiteStatement(__db) {
            @NonNull
            @Override
            public String createQuery() {
                // Clears every recharge history row. It is run by the blocking
                // deleteAllRechargeHistory.
                return "DELETE FROM rechargeHistory";
            }
        };
    }

    @Nullable
    @Override
    public Object replaceAllCountries(@NonNull List<CountryCodeClass> items, @NonNull Continuation<? super Unit> $completion) {
        // withTransaction opens one transaction around the inherited replaceAllCountries. The
        // writes it makes through this database commit together, or all roll back if it throws.
        // The Object result follows the suspend convention: either the value or the suspension
        // marker.
        return RoomDatabaseKt.withTransaction(db, continuation -> superReplaceAllCountries(items, (Continuation<? super Unit>) continuation), $completion);
    }

    @Nullable
    @Override
    public Object replaceAllProductsPerCountry(@NonNull List<ProductsPerCountry> items, @NonNull Continuation<? super Unit> $completion) {
        // Same wrapping as replaceAllCountries, for products per country. A begin/end pair started
        // by the inner code nests into this transaction, and on Android a nested transaction that
        // ends without being marked successful makes the outer one roll back as well.
        return RoomDatabaseKt.withTransaction(db, continuation -> superReplaceAllProductsPerCountry(items, (Continuation<? super Unit>) continuation), $completion);
    }

    @Override
    public void deleteAllRechargeHistory() {
        // Runs on the calling thread. Room throws IllegalStateException here when a suspending
        // transaction, such as the one withTransaction opens, is active.
        db.assertNotSuspendingTransaction();
        // The statement is acquired outside the transaction and released in the outer finally. It
        // therefore returns to the pool even when beginTransaction or the delete throws.
        final SupportSQLiteStatement _stmt = deleteRechargeHistoryStatement.acquire();
        try {
            db.beginTransaction();
            try {
                // executeUpdateDelete returns how many rows were removed, but the count is not
                // used. An already empty table is not an error.
                _stmt.executeUpdateDelete();
                // Success is marked only after the delete returns. Any exception skips this line,
                // and endTransaction then rolls the delete back.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            deleteRechargeHistoryStatement.release(_stmt);
        }
    }

    @Nullable
    @Override
    public Object deleteAllCountries(@NonNull Continuation<? super Unit> $completion) {
        // With the flag true, Room runs the callable on its transaction executor and resumes the
        // caller with Unit. If the database is already inside a transaction on the current thread,
        // the callable is called directly instead.
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                // This empties countries only. Collectors of observeCountries then receive an
                // empty list.
                final SupportSQLiteStatement _stmt = deleteCountriesStatement.acquire();
                try {
                    db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        db.setTransactionSuccessful();
                        // The return value is computed first. The inner finally then commits
                        // through endTransaction, and the outer finally releases the statement, in
                        // that order.
                        return Unit.INSTANCE;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    deleteCountriesStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    @Nullable
    @Override
    public Object deleteAllProductsPerCountry(@NonNull Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                // Empties products_per_country only. products_details and countries keep their
                // rows, and the observers of products_per_country re-run once the transaction
                // ends.
                final SupportSQLiteStatement _stmt = deleteProductsPerCountryStatement.acquire();
                try {
                    db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    deleteProductsPerCountryStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    @Nullable
    @Override
    public Object deleteAllProducts(@NonNull Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                // Empties products_details only. Afterwards observeProductByType posts null, and
                // getProductsByType and queryAllProducts return empty lists.
                final SupportSQLiteStatement _stmt = deleteProductsStatement.acquire();
                try {
                    db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    deleteProductsStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Flow<List<CountryCodeClass>> observeCountries() {
        // The query is acquired once, when the Flow is built, and reused for every re-run. For
        // that reason call must not release it; finalize does that instead.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM countries ORDER BY name", 0);
        // The Flow queries when it is first collected and again each time Room sees a committed
        // write to countries. false means each run is a plain read, not wrapped in a transaction.
        return CoroutinesRoom.createFlow(db, false, new String[]{
                "countries"}, new Callable<List<CountryCodeClass>>() {

            @Override
            public List<CountryCodeClass> call() {
                // false for the copy flag reads straight from the query cursor, and the null
                // signal leaves this read without cancellation.
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    // Column indexes are looked up by name once per run, so the loop does not
                    // depend on the table's column order. getColumnIndexOrThrow throws if a column
                    // is missing.
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
                    final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "prefix");
                    final int _cursorIndexOfPlatformPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "platform_prefix");
                    final int _cursorIndexOfShortestPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "shortest_prefix");
                    final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
                    final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    // The list is sized from the row count so that it does not grow while rows are
                    // added. An empty table yields an empty list, never null.
                    final List<CountryCodeClass> _result = new ArrayList<CountryCodeClass>(_cursor.getCount());
                    // Rows arrive in the order the SQL sorts them by name, with NULL names first.
                    while (_cursor.moveToNext()) {
                        final CountryCodeClass _item;
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpCode;
                        if (_cursor.isNull(_cursorIndexOfCode)) {
                            _tmpCode = null;
                        } else {
                            _tmpCode = _cursor.getString(_cursorIndexOfCode);
                        }
                        final String _tmpPrefix;
                        if (_cursor.isNull(_cursorIndexOfPrefix)) {
                            _tmpPrefix = null;
                        } else {
                            _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
                        }
                        final String _tmpPlatformPrefix;
                        if (_cursor.isNull(_cursorIndexOfPlatformPrefix)) {
                            _tmpPlatformPrefix = null;
                        } else {
                            _tmpPlatformPrefix = _cursor.getString(_cursorIndexOfPlatformPrefix);
                        }
                        final String _tmpShortestPrefix;
                        if (_cursor.isNull(_cursorIndexOfShortestPrefix)) {
                            _tmpShortestPrefix = null;
                        } else {
                            _tmpShortestPrefix = _cursor.getString(_cursorIndexOfShortestPrefix);
                        }
                        final String _tmpFlag;
                        if (_cursor.isNull(_cursorIndexOfFlag)) {
                            _tmpFlag = null;
                        } else {
                            _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
                        }
                        final int _tmpIsDefault;
                        // getInt reads NULL as 0 and keeps only the low 32 bits of a larger
                        // integer, so is_default and id always come back as plain ints.
                        _tmpIsDefault = _cursor.getInt(_cursorIndexOfIsDefault);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        // CountryCodeClass is built empty and then filled through setters, whereas
                        // Product, ProductsPerCountry and FastRechargeClass take all their fields
                        // through their constructors.
                        _item = new CountryCodeClass();
                        _item.setName(_tmpName);
                        _item.setCode(_tmpCode);
                        _item.setPrefix(_tmpPrefix);
                        _item.setPlatformPrefix(_tmpPlatformPrefix);
                        _item.setShortestPrefix(_tmpShortestPrefix);
                        _item.setFlag(_tmpFlag);
                        _item.setIsDefault(_tmpIsDefault);
                        _item.setId(_tmpId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement goes back to Room's pool only when the callable itself is garbage
                // collected, which can happen only after nothing refers to the Flow any more.
                _statement.release();
            }
        });
    }

    @Nullable
    @Override
    public Object findCountryByNumber(String number, @NonNull Continuation<? super CountryCodeClass> $completion) {
        // The bound number is tested against each row's platform_prefix used as a LIKE pattern, and
        // the longest matching prefix wins. For number "5351234" with rows whose prefixes are "53" and
        // "535", both match; "535" has length 3 against 2, so that row is returned. A row with an
        // empty platform_prefix matches every number but sorts last. A NULL platform_prefix makes the
        // whole pattern NULL, so that row never matches. Because LIKE is used, a '%' or '_' stored
        // inside a prefix acts as a wildcard, and ASCII letters compare without regard to case.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM countries WHERE  ?  LIKE platform_prefix || '%' ORDER BY LENGTH(platform_prefix) DESC LIMIT 1 ", 1);
        int _argIndex = 1;
        // A null number binds NULL, LIKE then yields NULL for every row, and the method completes with
        // null rather than failing.
        if (number == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, number);
        }
        // The signal is passed to execute so that cancelling the calling coroutine also cancels
        // the query while it runs.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false sends the read to Room's query executor. The callable's result, which may be null,
        // is the value the suspended caller resumes with.
        return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<CountryCodeClass>() {
            @Override
            @Nullable
            public CountryCodeClass call() {
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
                    final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "prefix");
                    final int _cursorIndexOfPlatformPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "platform_prefix");
                    final int _cursorIndexOfShortestPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "shortest_prefix");
                    final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
                    final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final CountryCodeClass _result;
                    // LIMIT 1 leaves at most one row. moveToFirst returning false means that no
                    // platform_prefix matched.
                    if (_cursor.moveToFirst()) {
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpCode;
                        if (_cursor.isNull(_cursorIndexOfCode)) {
                            _tmpCode = null;
                        } else {
                            _tmpCode = _cursor.getString(_cursorIndexOfCode);
                        }
                        final String _tmpPrefix;
                        if (_cursor.isNull(_cursorIndexOfPrefix)) {
                            _tmpPrefix = null;
                        } else {
                            _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
                        }
                        final String _tmpPlatformPrefix;
                        if (_cursor.isNull(_cursorIndexOfPlatformPrefix)) {
                            _tmpPlatformPrefix = null;
                        } else {
                            _tmpPlatformPrefix = _cursor.getString(_cursorIndexOfPlatformPrefix);
                        }
                        final String _tmpShortestPrefix;
                        if (_cursor.isNull(_cursorIndexOfShortestPrefix)) {
                            _tmpShortestPrefix = null;
                        } else {
                            _tmpShortestPrefix = _cursor.getString(_cursorIndexOfShortestPrefix);
                        }
                        final String _tmpFlag;
                        if (_cursor.isNull(_cursorIndexOfFlag)) {
                            _tmpFlag = null;
                        } else {
                            _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
                        }
                        final int _tmpIsDefault;
                        _tmpIsDefault = _cursor.getInt(_cursorIndexOfIsDefault);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _result = new CountryCodeClass();
                        _result.setName(_tmpName);
                        _result.setCode(_tmpCode);
                        _result.setPrefix(_tmpPrefix);
                        _result.setPlatformPrefix(_tmpPlatformPrefix);
                        _result.setShortestPrefix(_tmpShortestPrefix);
                        _result.setFlag(_tmpFlag);
                        _result.setIsDefault(_tmpIsDefault);
                        _result.setId(_tmpId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // The statement is released after its single run, so each call acquires and
                    // binds its own.
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Nullable
    @Override
    public Object findCountryByCode(String code, @NonNull Continuation<? super CountryCodeClass> $completion) {
        // "code = NULL" is never true in SQL, so a null code always yields null. If several rows
        // share a code, there is no ORDER BY, so which one comes first is unspecified.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM countries WHERE code=?", 1);
        int _argIndex = 1;
        if (code == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, code);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Same one-shot pattern as findCountryByNumber: a cancellable read on the query executor
        // that releases its statement in finally.
        return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<CountryCodeClass>() {
            @Override
            @Nullable
            public CountryCodeClass call() {
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
                    final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "prefix");
                    final int _cursorIndexOfPlatformPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "platform_prefix");
                    final int _cursorIndexOfShortestPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "shortest_prefix");
                    final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
                    final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final CountryCodeClass _result;
                    // Only the first row is read, even when several rows match. The rest are left
                    // unread when the cursor closes.
                    if (_cursor.moveToFirst()) {
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpCode;
                        if (_cursor.isNull(_cursorIndexOfCode)) {
                            _tmpCode = null;
                        } else {
                            _tmpCode = _cursor.getString(_cursorIndexOfCode);
                        }
                        final String _tmpPrefix;
                        if (_cursor.isNull(_cursorIndexOfPrefix)) {
                            _tmpPrefix = null;
                        } else {
                            _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
                        }
                        final String _tmpPlatformPrefix;
                        if (_cursor.isNull(_cursorIndexOfPlatformPrefix)) {
                            _tmpPlatformPrefix = null;
                        } else {
                            _tmpPlatformPrefix = _cursor.getString(_cursorIndexOfPlatformPrefix);
                        }
                        final String _tmpShortestPrefix;
                        if (_cursor.isNull(_cursorIndexOfShortestPrefix)) {
                            _tmpShortestPrefix = null;
                        } else {
                            _tmpShortestPrefix = _cursor.getString(_cursorIndexOfShortestPrefix);
                        }
                        final String _tmpFlag;
                        if (_cursor.isNull(_cursorIndexOfFlag)) {
                            _tmpFlag = null;
                        } else {
                            _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
                        }
                        final int _tmpIsDefault;
                        _tmpIsDefault = _cursor.getInt(_cursorIndexOfIsDefault);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _result = new CountryCodeClass();
                        _result.setName(_tmpName);
                        _result.setCode(_tmpCode);
                        _result.setPrefix(_tmpPrefix);
                        _result.setPlatformPrefix(_tmpPlatformPrefix);
                        _result.setShortestPrefix(_tmpShortestPrefix);
                        _result.setFlag(_tmpFlag);
                        _result.setIsDefault(_tmpIsDefault);
                        _result.setId(_tmpId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public List<FastRechargeClass> getRechargesByToken(String token) {
        // "token = NULL" never matches, so a null token returns an empty list. Under ascending ORDER
        // BY, rows with a NULL name come before all others.
        final String _sql = "SELECT * FROM rechargeHistory WHERE token =? ORDER BY name";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (token == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, token);
        }
        // This is a blocking read. It throws if called from inside a coroutine transaction, such
        // as the one replaceAllCountries opens.
        db.assertNotSuspendingTransaction();
        // Runs on the calling thread. Room's main-thread check makes this throw on the main thread
        // unless the database allows queries there.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            final int _cursorIndexOfDisplayNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "display_number");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
            final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfNautaAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "nauta_account");
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
            // Returns an empty list, not null, when no row has this token.
            final List<FastRechargeClass> _result = new ArrayList<FastRechargeClass>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FastRechargeClass _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpNumber;
                if (_cursor.isNull(_cursorIndexOfNumber)) {
                    _tmpNumber = null;
                } else {
                    _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                }
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                final String _tmpDisplayNumber;
                if (_cursor.isNull(_cursorIndexOfDisplayNumber)) {
                    _tmpDisplayNumber = null;
                } else {
                    _tmpDisplayNumber = _cursor.getString(_cursorIndexOfDisplayNumber);
                }
                final String _tmpDate;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmpDate = null;
                } else {
                    _tmpDate = _cursor.getString(_cursorIndexOfDate);
                }
                final String _tmpCountryName;
                if (_cursor.isNull(_cursorIndexOfCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                }
                final String _tmpCountryCode;
                if (_cursor.isNull(_cursorIndexOfCountryCode)) {
                    _tmpCountryCode = null;
                } else {
                    _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
                }
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final String _tmpNautaAccount;
                if (_cursor.isNull(_cursorIndexOfNautaAccount)) {
                    _tmpNautaAccount = null;
                } else {
                    _tmpNautaAccount = _cursor.getString(_cursorIndexOfNautaAccount);
                }
                final String _tmpToken;
                if (_cursor.isNull(_cursorIndexOfToken)) {
                    _tmpToken = null;
                } else {
                    _tmpToken = _cursor.getString(_cursorIndexOfToken);
                }
                // The constructor takes the eleven fields in the table's column order, id first.
                // Swapping two string arguments would still compile but would mix up the fields.
                _item = new FastRechargeClass(_tmpId, _tmpName, _tmpNumber, _tmpDisplayName, _tmpDisplayNumber, _tmpDate, _tmpCountryName, _tmpCountryCode, _tmpType, _tmpNautaAccount, _tmpToken);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor and the statement are both freed in finally, so the statement returns to
            // the pool even when a column lookup throws.
            _statement.release();
        }
    }

    @Override
    public Object getProductsByType(String type, Continuation<? super List<Product>> $completion) {
        // Returns the products of the given type. A null type or no match gives an empty list,
        // never null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM products_details WHERE type=?", 1);
        int _argIndex = 1;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // There is no ORDER BY, so the products come back in whatever order SQLite returns them.
        // Cancelling the caller cancels the query through the signal.
        return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<Product>>() {
            @Override
            @NonNull
            public List<Product> call() {
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
                    final int _cursorIndexOfInputType = CursorUtil.getColumnIndexOrThrow(_cursor, "input_type");
                    final int _cursorIndexOfInputHint = CursorUtil.getColumnIndexOrThrow(_cursor, "input_hint");
                    final int _cursorIndexOfBuyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "buy_url");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Product _item;
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpLogo;
                        if (_cursor.isNull(_cursorIndexOfLogo)) {
                            _tmpLogo = null;
                        } else {
                            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                        }
                        final String _tmpInputType;
                        if (_cursor.isNull(_cursorIndexOfInputType)) {
                            _tmpInputType = null;
                        } else {
                            _tmpInputType = _cursor.getString(_cursorIndexOfInputType);
                        }
                        final String _tmpInputHint;
                        if (_cursor.isNull(_cursorIndexOfInputHint)) {
                            _tmpInputHint = null;
                        } else {
                            _tmpInputHint = _cursor.getString(_cursorIndexOfInputHint);
                        }
                        final String _tmpBuyUrl;
                        if (_cursor.isNull(_cursorIndexOfBuyUrl)) {
                            _tmpBuyUrl = null;
                        } else {
                            _tmpBuyUrl = _cursor.getString(_cursorIndexOfBuyUrl);
                        }
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        // Product takes type, name, logo, input type, input hint, buy URL and id
                        // in that order, which matches the column lookups above.
                        _item = new Product(_tmpType, _tmpName, _tmpLogo, _tmpInputType, _tmpInputHint, _tmpBuyUrl, _tmpId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public LiveData<Product> observeProductByType(String type) {
        // The LiveData emits at most one product. With no match, or a null type, observers receive
        // null. There is no ORDER BY, so among several products of one type the choice of row is
        // left to SQLite.
        final String _sql = "SELECT * FROM products_details WHERE type=? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        // The LiveData runs the query when it gains an active observer, and again after each
        // committed write to products_details while it is observed. false means no transaction
        // wraps the read.
        return db.getInvalidationTracker().createLiveData(new String[]{
                "products_details"}, false, new Callable<Product>() {

            @Override
            public Product call() {
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
                    final int _cursorIndexOfInputType = CursorUtil.getColumnIndexOrThrow(_cursor, "input_type");
                    final int _cursorIndexOfInputHint = CursorUtil.getColumnIndexOrThrow(_cursor, "input_hint");
                    final int _cursorIndexOfBuyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "buy_url");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final Product _result;
                    // moveToFirst returns false when no product has this type. The null result is
                    // then posted as the LiveData value.
                    if (_cursor.moveToFirst()) {
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpLogo;
                        if (_cursor.isNull(_cursorIndexOfLogo)) {
                            _tmpLogo = null;
                        } else {
                            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                        }
                        final String _tmpInputType;
                        if (_cursor.isNull(_cursorIndexOfInputType)) {
                            _tmpInputType = null;
                        } else {
                            _tmpInputType = _cursor.getString(_cursorIndexOfInputType);
                        }
                        final String _tmpInputHint;
                        if (_cursor.isNull(_cursorIndexOfInputHint)) {
                            _tmpInputHint = null;
                        } else {
                            _tmpInputHint = _cursor.getString(_cursorIndexOfInputHint);
                        }
                        final String _tmpBuyUrl;
                        if (_cursor.isNull(_cursorIndexOfBuyUrl)) {
                            _tmpBuyUrl = null;
                        } else {
                            _tmpBuyUrl = _cursor.getString(_cursorIndexOfBuyUrl);
                        }
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _result = new Product(_tmpType, _tmpName, _tmpLogo, _tmpInputType, _tmpInputHint, _tmpBuyUrl, _tmpId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Released only at finalization, because every re-run reuses the same bound
                // statement, including the type bound above.
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<List<ProductsPerCountry>> observeProductsPerCountry(String code) {
        // A null code never matches "code=?", so observers then receive an empty list.
        final String _sql = "SELECT * FROM products_per_country WHERE code=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (code == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, code);
        }
        // Observers receive a new list after each write to products_per_country, including deletes
        // that empty the table.
        return db.getInvalidationTracker().createLiveData(new String[]{
                "products_per_country"}, false, new Callable<List<ProductsPerCountry>>() {

            @Override
            public List<ProductsPerCountry> call() {
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
                    final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final List<ProductsPerCountry> _result = new ArrayList<ProductsPerCountry>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ProductsPerCountry _item;
                        final String _tmpCode;
                        if (_cursor.isNull(_cursorIndexOfCode)) {
                            _tmpCode = null;
                        } else {
                            _tmpCode = _cursor.getString(_cursorIndexOfCode);
                        }
                        final String _tmpProduct;
                        if (_cursor.isNull(_cursorIndexOfProduct)) {
                            _tmpProduct = null;
                        } else {
                            _tmpProduct = _cursor.getString(_cursorIndexOfProduct);
                        }
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        // The arguments follow code, product, id. The code field holds the value
                        // the query compared against the bound code.
                        _item = new ProductsPerCountry(_tmpCode, _tmpProduct, _tmpId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Object insertCountries(List<CountryCodeClass> countries, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                // Wrapping the list insert in a transaction makes it all-or-nothing. If any row
                // throws, setTransactionSuccessful is skipped and endTransaction discards every
                // row this call wrote.
                db.beginTransaction();
                try {
                    // Each country goes through the same compiled INSERT OR REPLACE. Entities with
                    // id 0 each get a new row. If a nonzero id repeats within the list and id is
                    // the key, the later entity's values replace the earlier ones.
                    countryInsertAdapter.insert(countries);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object insertProductsPerCountry(List<ProductsPerCountry> productsPerCountry, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                db.beginTransaction();
                try {
                    // Same all-or-nothing rule as insertCountries; an empty list commits without
                    // writing anything.
                    productPerCountryInsertAdapter.insert(productsPerCountry);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object addCountryCode(CountryCodeClass countryCodeClass, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                db.beginTransaction();
                try {
                    // Single-entity form of insertCountries, with the same id rules. Collectors of
                    // observeCountries see the new row once the transaction ends.
                    countryInsertAdapter.insert(countryCodeClass);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, $completion);
    }

    //add fast recharge details
    @Override
    public Object addFastRecharge(FastRechargeClass fastRechargeClass, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                db.beginTransaction();
                try {
                    // An entity with id 0 always adds a new history row. getRechargesByToken lists
                    // that row only when its token is non-null and equal to the searched token.
                    rechargeHistoryInsertAdapter.insert(fastRechargeClass);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object addProduct(Product product, Continuation<? super Unit> $completion) {
            // Writes one products_details row. getProductsByType, observeProductByType and
            // queryAllProducts all read this table, and observeProductByType re-runs after the
            // commit.
            return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
                @Override
                @NonNull
                public Unit call() {
                    db.beginTransaction();
                    try {
                        productInsertAdapter.insert(product);
                        db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        db.endTransaction();
                    }
                }
            }, $completion);
    }

    @Override
    public Flow<List<ProductsPerCountry>> observeAllProducts() {
        // GROUP BY code returns one row per distinct code. The other columns are not aggregated,
        // so SQLite takes product and id from one arbitrary row of each group. All NULL codes form
        // a single group, which ORDER BY code places first.
        final String _sql = "SELECT * FROM  products_per_country GROUP BY code ORDER BY  code";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.createFlow(db, false, new String[]{
                "products_per_country"}, new Callable<List<ProductsPerCountry>>() {

            @Override
            public List<ProductsPerCountry> call() {
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
                    final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    // With codes "CU" and "US" holding three rows each, the list has two entries,
                    // one per code, not six.
                    final List<ProductsPerCountry> _result = new ArrayList<ProductsPerCountry>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ProductsPerCountry _item;
                        final String _tmpCode;
                        if (_cursor.isNull(_cursorIndexOfCode)) {
                            _tmpCode = null;
                        } else {
                            _tmpCode = _cursor.getString(_cursorIndexOfCode);
                        }
                        final String _tmpProduct;
                        if (_cursor.isNull(_cursorIndexOfProduct)) {
                            _tmpProduct = null;
                        } else {
                            _tmpProduct = _cursor.getString(_cursorIndexOfProduct);
                        }
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item = new ProductsPerCountry(_tmpCode, _tmpProduct, _tmpId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Released at finalization, as in observeCountries, because the Flow keeps
                // re-running the same statement.
                _statement.release();
            }
        });
    }

    @Override
    public Object queryAllProducts(Continuation<? super List<Product>> $completion) {
        // Reads every products_details row with no ORDER BY, so the list order is not guaranteed.
        // An empty table gives an empty list.
        final String _sql = "SELECT * FROM products_details";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<Product>>() {
            @Override
            @NonNull
            public List<Product> call() {
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
                    final int _cursorIndexOfInputType = CursorUtil.getColumnIndexOrThrow(_cursor, "input_type");
                    final int _cursorIndexOfInputHint = CursorUtil.getColumnIndexOrThrow(_cursor, "input_hint");
                    final int _cursorIndexOfBuyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "buy_url");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Product _item;
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpLogo;
                        if (_cursor.isNull(_cursorIndexOfLogo)) {
                            _tmpLogo = null;
                        } else {
                            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                        }
                        final String _tmpInputType;
                        if (_cursor.isNull(_cursorIndexOfInputType)) {
                            _tmpInputType = null;
                        } else {
                            _tmpInputType = _cursor.getString(_cursorIndexOfInputType);
                        }
                        final String _tmpInputHint;
                        if (_cursor.isNull(_cursorIndexOfInputHint)) {
                            _tmpInputHint = null;
                        } else {
                            _tmpInputHint = _cursor.getString(_cursorIndexOfInputHint);
                        }
                        final String _tmpBuyUrl;
                        if (_cursor.isNull(_cursorIndexOfBuyUrl)) {
                            _tmpBuyUrl = null;
                        } else {
                            _tmpBuyUrl = _cursor.getString(_cursorIndexOfBuyUrl);
                        }
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item = new Product(_tmpType, _tmpName, _tmpLogo, _tmpInputType, _tmpInputHint, _tmpBuyUrl, _tmpId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Released together with the cursor after the single run, so every call
                    // acquires a new statement.
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public int countCountries() {
        // COUNT(*) always yields exactly one row, so the result is the number of countries rows
        // and 0 for an empty table. This is blocking, and it throws inside a coroutine transaction
        // like getRechargesByToken does.
        final String _sql = "SELECT COUNT(*) FROM countries";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                // Column 0 is the only column, the count. The else branch only covers a cursor
                // that has no row at all.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
