/*
 * Stores and looks up named path records in the `paths` table through a Room database. insertPath
 * turns a PathKeyValueData's path into JSON with the shared PathDataConverter and writes it with
 * the name inside a transaction. findPath reads the JSON for a name and converts it back to
 * PathData. Both directions use the same converter instance, so they read and write the same JSON
 * format.
 */
package co.britenia.android.data.paths;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import co.britenia.android.data.sources.model.PathData;
import co.britenia.android.data.sources.model.PathDataConverter;
import co.britenia.android.data.sources.model.PathKeyValueData;

public class PathDaoImpl implements PathDao {

    private final RoomDatabase database;
    private final EntityInsertionAdapter<PathKeyValueData> __insertionAdapterOfPathKeyValueData;
    /**
     * Used by bind on insert and by findPath on read; changing its format breaks rows that are
     * already stored.
     */
    private final PathDataConverter converter = new PathDataConverter();
    private final SharedSQLiteStatement __deleteAll;


    public PathDaoImpl(RoomDatabase database) {
        this.database = database;
        this.__insertionAdapterOfPathKeyValueData = new EntityInsertionAdapter<PathKeyValueData>(database) {
            @Override
            public String createQuery() {
                // The column order `name`,`path` must match the bind indexes 1 and 2 below; OR
                // REPLACE overwrites any existing row whose unique key collides.
                return "INSERT OR REPLACE INTO `paths`(`name`,`path`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PathKeyValueData value) {
                // A null name is bound as SQL NULL instead of throwing.
                if (value.getName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getName());
                }
                // The path is stored as JSON text, and a null result from the converter is stored
                // as NULL.
                String _tmp = converter.toJson(value.getPath());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
            }
        };
        this.__deleteAll = new SharedSQLiteStatement(database){
            @Override
            public String createQuery() {
                final String query = "DELETE FROM paths";
                return query;
            }
        };
    }

    @Override
    public void insertPath(final PathKeyValueData pathKeyValueModel) {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the write back.
        this.database.beginTransaction();
        try {
            this.__insertionAdapterOfPathKeyValueData.insert(pathKeyValueModel);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }


    @Override
    public PathData findPath(String name) {
        final String _sql = "SELECT path FROM paths WHERE name=?";
        // The query object comes from a pool sized for one argument and must be released in the
        // finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Binding NULL makes `name=?` match no row in SQL, so a null name always yields null.
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        final Cursor _cursor = database.query(_statement);
        try {
            final PathData _result;
            // Only the first row is read; an unknown name returns null rather than throwing.
            if (_cursor.moveToFirst()) {
                final String _tmp;
                _tmp = _cursor.getString(0);
                _result = converter.fromJson(_tmp);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
