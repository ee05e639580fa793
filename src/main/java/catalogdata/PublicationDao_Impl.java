/*
 * Implements PublicationDao on the publications table through Room adapters that the constructor
 * builds once and every call shares. Saving a CatalogPublication goes through an upsertion
 * adapter: it tries the plain INSERT first and, on a key conflict, runs the UPDATE keyed by id.
 * Both of those statements fill their first six placeholders through bindPublication.
 * PublicationEntity rows from kiosk.db use a separate INSERT OR IGNORE adapter that maps metadata
 * to properties. Reads turn one cursor row back into a CatalogPublication through the same
 * CatalogTypeConverters instance.
 */
package catalogdata;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import catalogmodel.PublicationEntity;

import com.raltalor.purple.android.catalog.db.catalog.CatalogPublication;
import com.raltalor.purple.android.catalog.db.catalog.CatalogTypeConverters;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of {@link PublicationDao} on the {@code publications} table.
 */
public final class PublicationDao_Impl implements PublicationDao {
    /**
     * The database that every statement and transaction here runs on; each adapter is handed it
     * too.
     */
    private final RoomDatabase __db;

    /**
     * One converter instance serves all bind and read paths, so enums and the properties map are
     * turned to text and back the same way.
     */
    private final CatalogTypeConverters __catalogTypeConverters = new CatalogTypeConverters();

    /**
     * Insert-then-update pair used only by savePublication.
     */
    private final EntityUpsertionAdapter<CatalogPublication> __upsertionAdapterOfCatalogPublication;

    /**
     * Used only by insert; the SQL drops conflicting rows instead of updating them.
     */
    private final EntityInsertionAdapter<PublicationEntity> __insertionAdapterOfPublicationEntity;

    public PublicationDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        // Room's upsertion adapter runs this insert half first and falls back to the update half
        // when the insert hits a unique-key conflict.
        this.__upsertionAdapterOfCatalogPublication = new EntityUpsertionAdapter<CatalogPublication>(new EntityInsertionAdapter<CatalogPublication>(__db) {
            @Override
            protected String createQuery() {
                // No conflict clause, so a duplicate id raises the constraint error the upsert
                // needs in order to switch to UPDATE.
                return "INSERT INTO `publications` (`id`,`name`,`type`,`properties`,`pageLabelsEnabled`,`tocStyle`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final CatalogPublication entity) {
                bindPublication(statement, entity);
            }
        }, new EntityDeletionOrUpdateAdapter<CatalogPublication>(__db) {
            @Override
            protected String createQuery() {
                // Sets id to the same value it is matched on, so the key never changes;
                // placeholder 7 is the WHERE id.
                return "UPDATE `publications` SET `id` = ?,`name` = ?,`type` = ?,`properties` = ?,`pageLabelsEnabled` = ?,`tocStyle` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final CatalogPublication entity) {
                bindPublication(statement, entity);
                // Placeholders 1 to 6 come from bindPublication; 7 is the WHERE key, the same id
                // as placeholder 1.
                statement.bindString(7, entity.getId());
            }
        });
        // A kiosk.db publication: its metadata becomes the properties; page labels stay off.
        this.__insertionAdapterOfPublicationEntity = new EntityInsertionAdapter<PublicationEntity>(__db) {
            @Override
            protected String createQuery() {
                return "INSERT OR IGNORE INTO `publications` (`id`,`name`,`type`,`properties`,`pageLabelsEnabled`,`tocStyle`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final PublicationEntity entity) {
                statement.bindString(1, entity.getId());
                statement.bindString(2, entity.getName());
                // Type and toc style are stored as converter strings, which getPublication turns
                // back with the matching string-to-enum converters.
                statement.bindString(3, __catalogTypeConverters.publicationTypeToString(entity.getType()));
                statement.bindString(4, __catalogTypeConverters.convertMapOfStringsToString(entity.getMetadata()));
                // 0 is false in the integer form that getPublication reads back with != 0.
                statement.bindLong(5, 0);
                statement.bindString(6, __catalogTypeConverters.tocStyleToString(entity.getTocStyle()));
            }
        };
    }

    /**
     * Fills placeholders 1 to 6 in the order id, name, type, properties, pageLabelsEnabled,
     * tocStyle. Both the INSERT and UPDATE column lists follow this order, so changing either list
     * means changing this too.
     */
    private void bindPublication(final SupportSQLiteStatement statement, final CatalogPublication entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindString(3, __catalogTypeConverters.publicationTypeToString(entity.getType()));
        final String _properties = __catalogTypeConverters.convertMapOfStringsToString(entity.getProperties());
        // A null from the map converter is stored as SQL NULL, and getPublication hands that
        // column back to convertStringToMapOfStrings as it is.
        if (_properties == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, _properties);
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        statement.bindLong(5, entity.getPageLabelsEnabled() ? 1 : 0);
        statement.bindString(6, __catalogTypeConverters.tocStyleToString(entity.getTocStyle()));
    }

    /**
     * Empty list: no converter has to be supplied from outside, because CatalogTypeConverters is
     * created here.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object savePublication(final CatalogPublication publication, final Continuation<? super Unit> $completion) {
        // true makes Room run the callable on its transaction dispatcher; the callable still opens
        // its own transaction.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                // The transaction commits only if upsert returns normally; otherwise
                // endTransaction in finally rolls it back and the exception reaches the caller.
                try {
                    __upsertionAdapterOfCatalogPublication.upsert(publication);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object getPublication(final String id, final Continuation<? super CatalogPublication> $completion) {
        // Pooled query with one bind argument; it must be released after use, which the finally
        // below does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM publications WHERE id = ?", 1);
        _statement.bindString(1, id);
        // When the calling coroutine is cancelled, Room uses this signal to stop the running
        // query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false: a plain read that runs outside a transaction.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CatalogPublication>() {
            @Override
            public CatalogPublication call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Only the first row is read; an empty result yields null.
                    if (!_cursor.moveToFirst()) {
                        return null;
                    }
                    // Columns are looked up by name, so their order in the table does not matter;
                    // a missing column throws. For example, a stored pageLabelsEnabled of 1
                    // becomes true and 0 becomes false.
                    return new CatalogPublication(
                            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
                            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name")),
                            __catalogTypeConverters.stringToPublicationType(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "type"))),
                            __catalogTypeConverters.convertStringToMapOfStrings(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "properties"))),
                            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "pageLabelsEnabled")) != 0,
                            __catalogTypeConverters.stringToTocStyle(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "tocStyle"))));
                } finally {
                    // Runs on every path: a row found, no row, or an exception. After release the
                    // statement is back in the pool and must not be touched.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public void insert(final PublicationEntity publication) {
        // Blocks the calling thread; Room's assertion throws if this is called from inside a
        // suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // An existing id stays as stored and no error is raised, because the SQL is INSERT OR
            // IGNORE.
            __insertionAdapterOfPublicationEntity.insert(publication);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
