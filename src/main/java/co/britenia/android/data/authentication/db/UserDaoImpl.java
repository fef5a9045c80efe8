/*
 * Maps UserData objects to and from rows of the users table. The constructor prepares an upsert
 * adapter, a delete-by-id adapter and a shared delete-all statement, and the public methods run
 * them or a full select. The nested AgentData and SourceUserInfoData objects are flattened into
 * columns 6–14 and 15–18 on write and rebuilt on read, where a group of columns that are all NULL
 * becomes a null object. Writes run inside a transaction that commits only if
 * setTransactionSuccessful is reached. Reads close the cursor and release the pooled query in a
 * finally block.
 */
package co.britenia.android.data.authentication.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import co.britenia.android.data.models.AgentData;
import co.britenia.android.data.models.SourceUserInfoData;
import co.britenia.android.data.models.UserData;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class UserDaoImpl implements UserDao {
  // Database that every statement here is compiled against and whose transactions wrap each write.
  private final RoomDatabase __db;

  // Because the SQL is INSERT OR REPLACE, inserting a user whose id already exists replaces that
  // whole row instead of failing.
  private final EntityInsertionAdapter<UserData> __insertionAdapterOfUserData;

  // Binds only the id, so a delete matches on the primary key alone and ignores every other field
  // of the object passed in.
  private final EntityDeletionOrUpdateAdapter<UserData> __deletionAdapterOfUserData;

  // Compiled once and reused; each acquire must be paired with a release, as deleteAll does, so
  // the statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserData = new EntityInsertionAdapter<UserData>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes below: 1–5 are the user's own fields, 6–14
        // the agent fields and 15–18 the source-user fields. Adding a column means changing this
        // list, the placeholder count and every later index together.
        return "INSERT OR REPLACE INTO `users`(`id`,`email`,`name`,`phone`,`watermarkText`,`agentId`,`agencyName`,`agentNumber`,`agentPhotoId`,`agencyNumber`,`agencyLogoPhotoUrl`,`agentTeamName`,`agentPhotoUrl`,`isPremium`,`sourceEmail`,`sourcePwd`,`sourceUserId`,`sourceUserObject`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UserData value) {
        // The id column is NOT NULL and has no default, so binding NULL here makes SQLite abort
        // the insert instead of storing a row.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        if (value.getEmail() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getEmail());
        }
        if (value.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getName());
        }
        if (value.getPhone() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getPhone());
        }
        if (value.getWatermarkText() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getWatermarkText());
        }
        // A null agent leaves all nine agent columns NULL, which is exactly the pattern that
        // getUsers reads back as a null agent.
        final AgentData _tmpAgent = value.getAgent();
        if (_tmpAgent != null) {
          if (_tmpAgent.getAgentId() == null) {
            statement.bindNull(6);
          } else {
            statement.bindString(6, _tmpAgent.getAgentId());
          }
          if (_tmpAgent.getAgencyName() == null) {
            statement.bindNull(7);
          } else {
            statement.bindString(7, _tmpAgent.getAgencyName());
          }
          if (_tmpAgent.getAgentNumber() == null) {
            statement.bindNull(8);
          } else {
            statement.bindString(8, _tmpAgent.getAgentNumber());
          }
          if (_tmpAgent.getAgentPhotoId() == null) {
            statement.bindNull(9);
          } else {
            statement.bindString(9, _tmpAgent.getAgentPhotoId());
          }
          if (_tmpAgent.getAgencyNumber() == null) {
            statement.bindNull(10);
          } else {
            statement.bindString(10, _tmpAgent.getAgencyNumber());
          }
          if (_tmpAgent.getAgencyLogoPhotoUrl() == null) {
            statement.bindNull(11);
          } else {
            statement.bindString(11, _tmpAgent.getAgencyLogoPhotoUrl());
          }
          if (_tmpAgent.getAgentTeamName() == null) {
            statement.bindNull(12);
          } else {
            statement.bindString(12, _tmpAgent.getAgentTeamName());
          }
          if (_tmpAgent.getAgentPhotoUrl() == null) {
            statement.bindNull(13);
          } else {
            statement.bindString(13, _tmpAgent.getAgentPhotoUrl());
          }
          final int _tmp;
          // Stored as 1 or 0, so whenever an agent is present, isPremium is never NULL.
          _tmp = _tmpAgent.isPremium() ? 1 : 0;
          statement.bindLong(14, _tmp);
        } else {
          statement.bindNull(6);
          statement.bindNull(7);
          statement.bindNull(8);
          statement.bindNull(9);
          statement.bindNull(10);
          statement.bindNull(11);
          statement.bindNull(12);
          statement.bindNull(13);
          statement.bindNull(14);
        }
        // The same all-or-nothing flattening as the agent, applied to columns 15–18.
        final SourceUserInfoData _tmpSourceUserInfo = value.getSourceUserInfo();
        if (_tmpSourceUserInfo != null) {
          if (_tmpSourceUserInfo.getSourceEmail() == null) {
            statement.bindNull(15);
          } else {
            statement.bindString(15, _tmpSourceUserInfo.getSourceEmail());
          }
          if (_tmpSourceUserInfo.getSourcePwd() == null) {
            statement.bindNull(16);
          } else {
            statement.bindString(16, _tmpSourceUserInfo.getSourcePwd());
          }
          if (_tmpSourceUserInfo.getSourceUserId() == null) {
            statement.bindNull(17);
          } else {
            statement.bindString(17, _tmpSourceUserInfo.getSourceUserId());
          }
          if (_tmpSourceUserInfo.getSourceUserObject() == null) {
            statement.bindNull(18);
          } else {
            statement.bindString(18, _tmpSourceUserInfo.getSourceUserObject());
          }
        } else {
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
        }
      }
    };
    this.__deletionAdapterOfUserData = new EntityDeletionOrUpdateAdapter<UserData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `users` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UserData value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of users is removed.
        final String _query = "DELETE FROM users";
        return _query;
      }
    };
  }

  @Override
  public void insertUser(UserData userData) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the change
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserData.insert(userData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after the
    // transaction ends, so it is returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<UserData> getUsers() {
    // The ids are TEXT, so the order is textual: for example "10" sorts before "9".
    final String _sql = "SELECT * FROM users ORDER BY id ASC";
    // The 0 means the query has no placeholders; the pooled query object is released in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop, and getColumnIndexOrThrow
      // fails at once if any expected column is missing.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfWatermarkText = _cursor.getColumnIndexOrThrow("watermarkText");
      final int _cursorIndexOfAgentId = _cursor.getColumnIndexOrThrow("agentId");
      final int _cursorIndexOfAgencyName = _cursor.getColumnIndexOrThrow("agencyName");
      final int _cursorIndexOfAgentNumber = _cursor.getColumnIndexOrThrow("agentNumber");
      final int _cursorIndexOfAgentPhotoId = _cursor.getColumnIndexOrThrow("agentPhotoId");
      final int _cursorIndexOfAgencyNumber = _cursor.getColumnIndexOrThrow("agencyNumber");
      final int _cursorIndexOfAgencyLogoPhotoUrl = _cursor.getColumnIndexOrThrow("agencyLogoPhotoUrl");
      final int _cursorIndexOfAgentTeamName = _cursor.getColumnIndexOrThrow("agentTeamName");
      final int _cursorIndexOfAgentPhotoUrl = _cursor.getColumnIndexOrThrow("agentPhotoUrl");
      final int _cursorIndexOfIsPremium = _cursor.getColumnIndexOrThrow("isPremium");
      final int _cursorIndexOfSourceEmail = _cursor.getColumnIndexOrThrow("sourceEmail");
      final int _cursorIndexOfSourcePwd = _cursor.getColumnIndexOrThrow("sourcePwd");
      final int _cursorIndexOfSourceUserId = _cursor.getColumnIndexOrThrow("sourceUserId");
      final int _cursorIndexOfSourceUserObject = _cursor.getColumnIndexOrThrow("sourceUserObject");
      // Presized to the row count so the list does not grow while rows are added.
      final List<UserData> _result = new ArrayList<UserData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserData _item;
        final String _tmpId;
        // getString gives null for a NULL column, so nullable fields come back as null.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        final String _tmpWatermarkText;
        _tmpWatermarkText = _cursor.getString(_cursorIndexOfWatermarkText);
        final AgentData _tmpAgent;
        // An agent is rebuilt when at least one of its nine columns is non-NULL. Example: a user
        // saved with an agent whose strings are all null still has isPremium stored as 0 or 1.
        // That column fails the NULL check, so the agent comes back with null strings instead of
        // being dropped.
        if (!(_cursor.isNull(_cursorIndexOfAgentId) && _cursor.isNull(_cursorIndexOfAgencyName) && _cursor.isNull(_cursorIndexOfAgentNumber) && _cursor.isNull(_cursorIndexOfAgentPhotoId) && _cursor.isNull(_cursorIndexOfAgencyNumber) && _cursor.isNull(_cursorIndexOfAgencyLogoPhotoUrl) && _cursor.isNull(_cursorIndexOfAgentTeamName) && _cursor.isNull(_cursorIndexOfAgentPhotoUrl) && _cursor.isNull(_cursorIndexOfIsPremium))) {
          final String _tmpAgentId;
          _tmpAgentId = _cursor.getString(_cursorIndexOfAgentId);
          final String _tmpAgencyName;
          _tmpAgencyName = _cursor.getString(_cursorIndexOfAgencyName);
          final String _tmpAgentNumber;
          _tmpAgentNumber = _cursor.getString(_cursorIndexOfAgentNumber);
          final String _tmpAgentPhotoId;
          _tmpAgentPhotoId = _cursor.getString(_cursorIndexOfAgentPhotoId);
          final String _tmpAgencyNumber;
          _tmpAgencyNumber = _cursor.getString(_cursorIndexOfAgencyNumber);
          final String _tmpAgencyLogoPhotoUrl;
          _tmpAgencyLogoPhotoUrl = _cursor.getString(_cursorIndexOfAgencyLogoPhotoUrl);
          final String _tmpAgentTeamName;
          _tmpAgentTeamName = _cursor.getString(_cursorIndexOfAgentTeamName);
          final String _tmpAgentPhotoUrl;
          _tmpAgentPhotoUrl = _cursor.getString(_cursorIndexOfAgentPhotoUrl);
          final boolean _tmpIsPremium;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsPremium);
          // Any non-zero stored value reads as true.
          _tmpIsPremium = _tmp != 0;
          _tmpAgent = new AgentData(_tmpAgentId,_tmpAgencyName,_tmpAgentNumber,_tmpAgentPhotoId,_tmpAgencyNumber,_tmpAgencyLogoPhotoUrl,_tmpAgentTeamName,_tmpAgentPhotoUrl,_tmpIsPremium);
        } else  {
          _tmpAgent = null;
        }
        final SourceUserInfoData _tmpSourceUserInfo;
        // All four source fields are plain strings. A saved SourceUserInfoData whose four values
        // are all null is stored as four NULLs and comes back as null, not as an empty object.
        if (!(_cursor.isNull(_cursorIndexOfSourceEmail) && _cursor.isNull(_cursorIndexOfSourcePwd) && _cursor.isNull(_cursorIndexOfSourceUserId) && _cursor.isNull(_cursorIndexOfSourceUserObject))) {
          _tmpSourceUserInfo = new SourceUserInfoData();
          _tmpSourceUserInfo.setSourceEmail(_cursor.getString(_cursorIndexOfSourceEmail));
          _tmpSourceUserInfo.setSourcePwd(_cursor.getString(_cursorIndexOfSourcePwd));
          _tmpSourceUserInfo.setSourceUserId(_cursor.getString(_cursorIndexOfSourceUserId));
          _tmpSourceUserInfo.setSourceUserObject(_cursor.getString(_cursorIndexOfSourceUserObject));
        } else  {
          _tmpSourceUserInfo = null;
        }
        _item = new UserData(_tmpId,_tmpEmail,_tmpName,_tmpPhone,_tmpWatermarkText,_tmpAgent,_tmpSourceUserInfo);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing and releasing run even if a column lookup throws inside the try.
      _cursor.close();
      _statement.release();
    }
  }
}
