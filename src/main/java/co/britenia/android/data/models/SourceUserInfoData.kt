/*
 * Holds a source account's email, password, user id and user object string. Every field has a
 * default, so an instance can be built with no arguments.
 */
package co.britenia.android.data.models

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "sourceUserInfo")
data class SourceUserInfoData(
    @ColumnInfo var sourceEmail: String? = null,
    @ColumnInfo var sourcePwd: String? = null,
    @PrimaryKey(autoGenerate = false) var sourceUserId: String = "",
    @ColumnInfo var sourceUserObject: String? = null
)
