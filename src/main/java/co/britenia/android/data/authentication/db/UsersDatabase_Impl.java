/*
 * Room database that holds the users and paths tables. createOpenHelper supplies the callbacks
 * that create, drop, open and validate the schema. The invalidation tracker watches both tables,
 * and userDao and pathDao each hand out one lazily created DAO bound to this database. On open,
 * the handle is stored and invalidation tracking is started before registered callbacks run.
 * clearAllTables empties both tables but keeps their schema.
 */
package co.britenia.android.data.authentication.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import co.britenia.android.data.paths.PathDao;
import co.britenia.android.data.paths.PathDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class UsersDatabase_Impl extends UsersDatabase {
  /**
   * volatile so that the unlocked null check in userDao sees an instance fully published by
   * another thread.
   */
  private volatile UserDao _userDao;

  private volatile PathDao _pathDao;

  // Builds the open helper that creates, opens and validates the schema
  @SuppressWarnings({"unchecked", "deprecation"})
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first hash string passed to RoomOpenHelper below is the same value that createAllTables
    // writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      // Creates all tables
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column names, types and NOT NULL flags here must match validateMigration and the
        // columns UserDaoImpl binds; any mismatch makes validation throw on open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` TEXT NOT NULL, `email` TEXT, `name` TEXT, `phone` TEXT, `watermarkText` TEXT, `agentId` TEXT, `agencyName` TEXT, `agentNumber` TEXT, `agentPhotoId` TEXT, `agencyNumber` TEXT, `agencyLogoPhotoUrl` TEXT, `agentTeamName` TEXT, `agentPhotoUrl` TEXT, `isPremium` INTEGER, `sourceEmail` TEXT, `sourcePwd` TEXT, `sourceUserId` TEXT, `sourceUserObject` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `paths` (`name` TEXT NOT NULL, `path` TEXT NOT NULL, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e62e008ae5fa24d63ba6d8afcd918237\")");
      }

      // Drops all tables
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two data tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        _db.execSQL("DROP TABLE IF EXISTS `paths`");
      }

      // Notifies the registered callbacks that the database was created
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null when no callback was registered, hence the check before looping.
        if (UsersDatabase_Impl.this.mCallbacks != null) {
          int _size = UsersDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            UsersDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Keeps the opened database and notifies the registered callbacks
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and tracking is initialised before registered callbacks run, so
        // those callbacks see a database that is already attached.
        UsersDatabase_Impl.this.mDatabase = _db;
        UsersDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (UsersDatabase_Impl.this.mCallbacks != null) {
          int _size = UsersDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            UsersDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Checks that the tables on disk match the expected schema
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column gives the name, the type, whether it is NOT NULL, and its primary-key
        // position: 1 for the key, 0 otherwise.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(18);
        _columnsUser.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUser.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
        _columnsUser.put("watermarkText", new TableInfo.Column("watermarkText", "TEXT", false, 0));
        _columnsUser.put("agentId", new TableInfo.Column("agentId", "TEXT", false, 0));
        _columnsUser.put("agencyName", new TableInfo.Column("agencyName", "TEXT", false, 0));
        _columnsUser.put("agentNumber", new TableInfo.Column("agentNumber", "TEXT", false, 0));
        _columnsUser.put("agentPhotoId", new TableInfo.Column("agentPhotoId", "TEXT", false, 0));
        _columnsUser.put("agencyNumber", new TableInfo.Column("agencyNumber", "TEXT", false, 0));
        _columnsUser.put("agencyLogoPhotoUrl", new TableInfo.Column("agencyLogoPhotoUrl", "TEXT", false, 0));
        _columnsUser.put("agentTeamName", new TableInfo.Column("agentTeamName", "TEXT", false, 0));
        _columnsUser.put("agentPhotoUrl", new TableInfo.Column("agentPhotoUrl", "TEXT", false, 0));
        _columnsUser.put("isPremium", new TableInfo.Column("isPremium", "INTEGER", false, 0));
        _columnsUser.put("sourceEmail", new TableInfo.Column("sourceEmail", "TEXT", false, 0));
        _columnsUser.put("sourcePwd", new TableInfo.Column("sourcePwd", "TEXT", false, 0));
        _columnsUser.put("sourceUserId", new TableInfo.Column("sourceUserId", "TEXT", false, 0));
        _columnsUser.put("sourceUserObject", new TableInfo.Column("sourceUserObject", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("users", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "users");
        // Any difference between the expected and on-disk columns, types, nullability, keys,
        // foreign keys or indices throws. This stops the open instead of letting DAOs run against
        // a different table.
        if (!_infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle users(co.britenia.android.data.user.entities.UserData).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, TableInfo.Column> _columnsPath = new HashMap<String, TableInfo.Column>(2);
        _columnsPath.put("name", new TableInfo.Column("name", "TEXT", true, 1));
        // Both paths columns are NOT NULL, unlike every users column except id.
        _columnsPath.put("path", new TableInfo.Column("path", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPath = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPath = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPath = new TableInfo("paths", _columnsPath, _foreignKeysPath, _indicesPath);
        final TableInfo _existingPath = TableInfo.read(_db, "paths");
        if (!_infoPath.equals(_existingPath)) {
          throw new IllegalStateException("Migration didn't properly handle paths(co.britenia.android.data.sources.entities.PathKeyValueData).\n"
                  + " Expected:\n" + _infoPath + "\n"
                  + " Found:\n" + _existingPath);
        }
      }
    }, "e62e008ae5fa24d63ba6d8afcd918237", "75a658e8761c3cf9620f10f506aa2bfe");
    // The file name and the SQLite implementation both come from the configuration passed in.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Tracks changes to the users and paths tables
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Naming both tables lets observers of either one be notified when it changes.
    return new InvalidationTracker(this, "users","paths");
  }

  // Empties both tables in one transaction
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so if either throws, neither change is committed.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `paths`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public UserDao userDao() {
    // Double-checked locking: the first read avoids taking the lock once the DAO exists, and the
    // second check inside the lock stops two threads from creating two instances.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDaoImpl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public PathDao pathDao() {
    // Same lazy pattern as userDao, with its own field but the same lock on this.
    if (_pathDao != null) {
      return _pathDao;
    } else {
      synchronized(this) {
        if(_pathDao == null) {
          _pathDao = new PathDaoImpl(this);
        }
        return _pathDao;
      }
    }
  }
}
