package co.britenia.android.data.authentication.db;

import android.arch.b.b.f;
import android.arch.b.b.h;

import co.britenia.android.data.paths.PathDao;
import co.britenia.android.data.paths.PathDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class UsersDatabase_Impl extends UsersDatabase {
  private volatile UserDao _userDao;

  private volatile PathDao _pathDao;

  // Builds the open helper that creates, opens and validates the schema
  @SuppressWarnings({"unchecked", "deprecation"})
  @Override
  protected android.arch.b.a.c_2 b(android.arch.b.b.a_2 configuration) {
    final h _openCallback = new h(configuration, new h.a_2(2) {
      // Creates all tables
      @Override
      public void b(android.arch.b.a.b_2 _db) {
        _db.c("CREATE TABLE IF NOT EXISTS `users` (`id` TEXT NOT NULL, `email` TEXT, `name` TEXT, `phone` TEXT, `watermarkText` TEXT, `agentId` TEXT, `agencyName` TEXT, `agentNumber` TEXT, `agentPhotoId` TEXT, `agencyNumber` TEXT, `agencyLogoPhotoUrl` TEXT, `agentTeamName` TEXT, `agentPhotoUrl` TEXT, `isPremium` INTEGER, `sourceEmail` TEXT, `sourcePwd` TEXT, `sourceUserId` TEXT, `sourceUserObject` TEXT, PRIMARY KEY(`id`))");
        _db.c("CREATE TABLE IF NOT EXISTS `paths` (`name` TEXT NOT NULL, `path` TEXT NOT NULL, PRIMARY KEY(`name`))");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e62e008ae5fa24d63ba6d8afcd918237\")");
      }

      // Drops all tables
      @Override
      public void a(android.arch.b.a.b_2 _db) {
        _db.c("DROP TABLE IF EXISTS `users`");
        _db.c("DROP TABLE IF EXISTS `paths`");
      }

      // Notifies the registered callbacks that the database was created
      @Override
      protected void d(android.arch.b.a.b_2 _db) {
        if (UsersDatabase_Impl.this.c != null) {
          int _size = UsersDatabase_Impl.this.c.size();
          for (int _i = 0; _i < _size; _i++) {
            ((f.b_2) UsersDatabase_Impl.this.c.get(_i)).a(_db);
          }
        }
      }

      // Keeps the opened database and notifies the registered callbacks
      @Override
      public void c(android.arch.b.a.b_2 _db) {
        UsersDatabase_Impl.this.a = _db;
        UsersDatabase_Impl.this.a(_db);
        if (UsersDatabase_Impl.this.c != null) {
          int _size = UsersDatabase_Impl.this.c.size();
          for (int _i = 0; _i < _size; _i++) {
            ((f.b_2) UsersDatabase_Impl.this.c.get(_i)).b(_db);
          }
        }
      }

      // Checks that the tables on disk match the expected schema
      @Override
      protected void e(android.arch.b.a.b_2 _db) {
        final HashMap<String, android.arch.b.b.b.a_2.a_3> _columnsUser = new HashMap<String, android.arch.b.b.b.a_2.a_3>(18);
        _columnsUser.put("id", new android.arch.b.b.b.a_2.a_3("id", "TEXT", true, 1));
        _columnsUser.put("email", new android.arch.b.b.b.a_2.a_3("email", "TEXT", false, 0));
        _columnsUser.put("name", new android.arch.b.b.b.a_2.a_3("name", "TEXT", false, 0));
        _columnsUser.put("phone", new android.arch.b.b.b.a_2.a_3("phone", "TEXT", false, 0));
        _columnsUser.put("watermarkText", new android.arch.b.b.b.a_2.a_3("watermarkText", "TEXT", false, 0));
        _columnsUser.put("agentId", new android.arch.b.b.b.a_2.a_3("agentId", "TEXT", false, 0));
        _columnsUser.put("agencyName", new android.arch.b.b.b.a_2.a_3("agencyName", "TEXT", false, 0));
        _columnsUser.put("agentNumber", new android.arch.b.b.b.a_2.a_3("agentNumber", "TEXT", false, 0));
        _columnsUser.put("agentPhotoId", new android.arch.b.b.b.a_2.a_3("agentPhotoId", "TEXT", false, 0));
        _columnsUser.put("agencyNumber", new android.arch.b.b.b.a_2.a_3("agencyNumber", "TEXT", false, 0));
        _columnsUser.put("agencyLogoPhotoUrl", new android.arch.b.b.b.a_2.a_3("agencyLogoPhotoUrl", "TEXT", false, 0));
        _columnsUser.put("agentTeamName", new android.arch.b.b.b.a_2.a_3("agentTeamName", "TEXT", false, 0));
        _columnsUser.put("agentPhotoUrl", new android.arch.b.b.b.a_2.a_3("agentPhotoUrl", "TEXT", false, 0));
        _columnsUser.put("isPremium", new android.arch.b.b.b.a_2.a_3("isPremium", "INTEGER", false, 0));
        _columnsUser.put("sourceEmail", new android.arch.b.b.b.a_2.a_3("sourceEmail", "TEXT", false, 0));
        _columnsUser.put("sourcePwd", new android.arch.b.b.b.a_2.a_3("sourcePwd", "TEXT", false, 0));
        _columnsUser.put("sourceUserId", new android.arch.b.b.b.a_2.a_3("sourceUserId", "TEXT", false, 0));
        _columnsUser.put("sourceUserObject", new android.arch.b.b.b.a_2.a_3("sourceUserObject", "TEXT", false, 0));
        final HashSet<android.arch.b.b.b.a_2.b_2> _foreignKeysUser = new HashSet<android.arch.b.b.b.a_2.b_2>(0);
        final HashSet<android.arch.b.b.b.a_2.d_2> _indicesUser = new HashSet<android.arch.b.b.b.a_2.d_2>(0);
        final android.arch.b.b.b.a_2 _infoUser = new android.arch.b.b.b.a_2("users", _columnsUser, _foreignKeysUser, _indicesUser);
        final android.arch.b.b.b.a_2 _existingUser = android.arch.b.b.b.a_2.a(_db, "users");
        if (!_infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle users(co.britenia.android.data.user.entities.UserData).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, android.arch.b.b.b.a_2.a_3> _columnsPath = new HashMap<String, android.arch.b.b.b.a_2.a_3>(2);
        _columnsPath.put("name", new android.arch.b.b.b.a_2.a_3("name", "TEXT", true, 1));
        _columnsPath.put("path", new android.arch.b.b.b.a_2.a_3("path", "TEXT", true, 0));
        final HashSet<android.arch.b.b.b.a_2.b_2> _foreignKeysPath = new HashSet<android.arch.b.b.b.a_2.b_2>(0);
        final HashSet<android.arch.b.b.b.a_2.d_2> _indicesPath = new HashSet<android.arch.b.b.b.a_2.d_2>(0);
        final android.arch.b.b.b.a_2 _infoPath = new android.arch.b.b.b.a_2("paths", _columnsPath, _foreignKeysPath, _indicesPath);
        final android.arch.b.b.b.a_2 _existingPath = android.arch.b.b.b.a_2.a(_db, "paths");
        if (!_infoPath.equals(_existingPath)) {
          throw new IllegalStateException("Migration didn't properly handle paths(co.britenia.android.data.sources.entities.PathKeyValueData).\n"
                  + " Expected:\n" + _infoPath + "\n"
                  + " Found:\n" + _existingPath);
        }
      }
    }, "e62e008ae5fa24d63ba6d8afcd918237", "75a658e8761c3cf9620f10f506aa2bfe");
    final android.arch.b.a.c_2.b_2 _sqliteConfig = android.arch.b.a.c_2.b_2.a(configuration.b).a(configuration.c).a(_openCallback).a();
    final android.arch.b.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  // Tracks changes to the users and paths tables
  @Override
  protected android.arch.b.b.d_2 c() {
    return new android.arch.b.b.d_2(this, "users","paths");
  }

  @Override
  public UserDao userDao() {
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
