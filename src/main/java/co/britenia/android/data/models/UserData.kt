/*
 * Represents a user both as a row of the user table and as a Gson object. agent is marked Ignore,
 * so it can come from JSON but is never stored. sourceUserInfo is Embedded, so its fields become
 * extra columns of the user row rather than a separate table.
 */
package co.britenia.android.data.models

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Embedded
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "user")
data class UserData(
    @PrimaryKey @SerializedName("id") val id: String,
    @ColumnInfo(name = "email") @SerializedName("email") val email: String? = null,
    @ColumnInfo(name = "name") @SerializedName("name") val name: String? = null,
    @ColumnInfo(name = "phone") @SerializedName("phone") val phone: String? = null,
    @ColumnInfo(name = "watermark_text") @SerializedName("watermark_text") val watermarkText: String? = null,
    @Ignore @SerializedName("agent") var agent: AgentData? = null,
    @Embedded @SerializedName("source_user_info") var sourceUserInfo: SourceUserInfoData? = null
)
