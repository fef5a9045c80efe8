package co.britenia.android.data.authentication.db;

import android.arch.b.b.f;
import android.arch.b.b.i;
import android.arch.b.b.j;
import android.database.Cursor;

import co.britenia.android.data.local.entities.Agent;
import co.britenia.android.data.local.entities.SourceUserInfo;
import co.britenia.android.data.models.UserData;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class UserDaoImpl implements UserDao {
  private final f __db;

  private final android.arch.b.b.c_2<UserData> __insertionAdapterOfUserData;

  private final android.arch.b.b.b_2<UserData> __deletionAdapterOfUserData;

  private final j __preparedStmtOfDeleteAll;

  public UserDaoImpl(f __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserData = new android.arch.b.b.c_2<UserData>(__db) {
      @Override
      public String a() {
        return "INSERT OR REPLACE INTO `users`(`id`,`email`,`name`,`phone`,`watermarkText`,`agentId`,`agencyName`,`agentNumber`,`agentPhotoId`,`agencyNumber`,`agencyLogoPhotoUrl`,`agentTeamName`,`agentPhotoUrl`,`isPremium`,`sourceEmail`,`sourcePwd`,`sourceUserId`,`sourceUserObject`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(android.arch.b.a.f statement, UserData value) {
        if (value.getId() == null) {
          statement.a(1);
        } else {
          statement.a(1, value.getId());
        }
        if (value.getEmail() == null) {
          statement.a(2);
        } else {
          statement.a(2, value.getEmail());
        }
        if (value.getName() == null) {
          statement.a(3);
        } else {
          statement.a(3, value.getName());
        }
        if (value.getPhone() == null) {
          statement.a(4);
        } else {
          statement.a(4, value.getPhone());
        }
        if (value.getWatermarkText() == null) {
          statement.a(5);
        } else {
          statement.a(5, value.getWatermarkText());
        }
        final Agent _tmpAgent = value.getAgent();
        if (_tmpAgent != null) {
          if (_tmpAgent.getAgentId() == null) {
            statement.a(6);
          } else {
            statement.a(6, _tmpAgent.getAgentId());
          }
          if (_tmpAgent.getAgencyName() == null) {
            statement.a(7);
          } else {
            statement.a(7, _tmpAgent.getAgencyName());
          }
          if (_tmpAgent.getAgentNumber() == null) {
            statement.a(8);
          } else {
            statement.a(8, _tmpAgent.getAgentNumber());
          }
          if (_tmpAgent.getAgentPhotoId() == null) {
            statement.a(9);
          } else {
            statement.a(9, _tmpAgent.getAgentPhotoId());
          }
          if (_tmpAgent.getAgencyNumber() == null) {
            statement.a(10);
          } else {
            statement.a(10, _tmpAgent.getAgencyNumber());
          }
          if (_tmpAgent.getAgencyLogoPhotoUrl() == null) {
            statement.a(11);
          } else {
            statement.a(11, _tmpAgent.getAgencyLogoPhotoUrl());
          }
          if (_tmpAgent.getAgentTeamName() == null) {
            statement.a(12);
          } else {
            statement.a(12, _tmpAgent.getAgentTeamName());
          }
          if (_tmpAgent.getAgentPhotoUrl() == null) {
            statement.a(13);
          } else {
            statement.a(13, _tmpAgent.getAgentPhotoUrl());
          }
          final int _tmp;
          _tmp = _tmpAgent.isPremium() ? 1 : 0;
          statement.a(14, _tmp);
        } else {
          statement.a(6);
          statement.a(7);
          statement.a(8);
          statement.a(9);
          statement.a(10);
          statement.a(11);
          statement.a(12);
          statement.a(13);
          statement.a(14);
        }
        final SourceUserInfo _tmpSourceUserInfo = value.getSourceUserInfo();
        if (_tmpSourceUserInfo != null) {
          if (_tmpSourceUserInfo.getSourceEmail() == null) {
            statement.a(15);
          } else {
            statement.a(15, _tmpSourceUserInfo.getSourceEmail());
          }
          if (_tmpSourceUserInfo.getSourcePwd() == null) {
            statement.a(16);
          } else {
            statement.a(16, _tmpSourceUserInfo.getSourcePwd());
          }
          if (_tmpSourceUserInfo.getSourceUserId() == null) {
            statement.a(17);
          } else {
            statement.a(17, _tmpSourceUserInfo.getSourceUserId());
          }
          if (_tmpSourceUserInfo.getSourceUserObject() == null) {
            statement.a(18);
          } else {
            statement.a(18, _tmpSourceUserInfo.getSourceUserObject());
          }
        } else {
          statement.a(15);
          statement.a(16);
          statement.a(17);
          statement.a(18);
        }
      }
    };
    this.__deletionAdapterOfUserData = new android.arch.b.b.b_2<UserData>(__db) {
      @Override
      public String a() {
        return "DELETE FROM `users` WHERE `id` = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new j(__db) {
      @Override
      public String a() {
        final String _query = "DELETE FROM users";
        return _query;
      }
    };
  }

  @Override
  public void insertUser(UserData users) {
    __db.f();
    try {
      __insertionAdapterOfUserData.a(users);
      __db.h();
    } finally {
      __db.g();
    }
  }

  @Override
  public void deleteAll() {
    final android.arch.b.a.f _stmt = __preparedStmtOfDeleteAll.c();
    __db.f();
    try {
      _stmt.a();
      __db.h();
    } finally {
      __db.g();
      __preparedStmtOfDeleteAll.a(_stmt);
    }
  }

  @Override
  public List<UserData> getUsers() {
    final String _sql = "SELECT * FROM users";
    final i _statement = i.a(_sql, 0);
    final Cursor _cursor = __db.a(_statement);
    try {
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
      final List<UserData> _result = new ArrayList<UserData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserData _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        final String _tmpWatermarkText;
        _tmpWatermarkText = _cursor.getString(_cursorIndexOfWatermarkText);
        final Agent _tmpAgent;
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
          _tmpIsPremium = _tmp != 0;
          _tmpAgent = new Agent(_tmpAgentId,_tmpAgencyName,_tmpAgentNumber,_tmpAgentPhotoId,_tmpAgencyNumber,_tmpAgencyLogoPhotoUrl,_tmpAgentTeamName,_tmpAgentPhotoUrl,_tmpIsPremium);
        } else  {
          _tmpAgent = null;
        }
        final SourceUserInfo _tmpSourceUserInfo;
        if (!(_cursor.isNull(_cursorIndexOfSourceEmail) && _cursor.isNull(_cursorIndexOfSourcePwd) && _cursor.isNull(_cursorIndexOfSourceUserId) && _cursor.isNull(_cursorIndexOfSourceUserObject))) {
          _tmpSourceUserInfo = new SourceUserInfo();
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
      _cursor.close();
      _statement.b();
    }
  }
}
