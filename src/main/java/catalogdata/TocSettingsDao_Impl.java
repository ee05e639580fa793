/*
 * Writes sections copied from kiosk.db into the sections table through one insertion adapter that
 * the constructor builds. Each insert runs in its own transaction on the calling thread and skips
 * any row whose id is already stored.
 */
package catalogdata;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import catalogmodel.SectionEntity;

import java.util.Collections;
import java.util.List;

/**
 * Room implementation of {@link TocSettingsDao} on the {@code sections} table.
 */
public final class TocSettingsDao_Impl implements TocSettingsDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<SectionEntity> __insertionAdapterOfSectionEntity;

    public TocSettingsDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSectionEntity = new EntityInsertionAdapter<SectionEntity>(__db) {
            @Override
            protected String createQuery() {
                // OR IGNORE leaves an existing row with the same primary key untouched and raises
                // no error.
                return "INSERT OR IGNORE INTO `sections` (`id`,`version`,`title`,`issueId`,`publicationId`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final SectionEntity entity) {
                statement.bindString(1, entity.getId());
                // version is an Int, widened to the long that SQLite binds.
                statement.bindLong(2, entity.getVersion());
                // title is the only nullable column here; a null title is bound as SQL NULL
                // instead of being passed to bindString.
                if (entity.getTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getTitle());
                }
                statement.bindString(4, entity.getIssueId());
                statement.bindString(5, entity.getPublicationId());
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final SectionEntity section) {
        // Throws if called from inside a suspending transaction, since this call blocks the
        // thread.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSectionEntity.insert(section);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
