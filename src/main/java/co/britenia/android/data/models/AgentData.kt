/*
 * Describes an agent both as a Room row in the agent table and as a Gson object whose JSON keys
 * are given by the SerializedName annotations. agentId is the primary key and the only string that
 * cannot be null. Every other text field is nullable. isPremium is a non-null Boolean.
 */
package co.britenia.android.data.models

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "agent")
data class AgentData(
    @PrimaryKey @SerializedName("agent_id") val agentId: String,
    @ColumnInfo @SerializedName("agency_name") val agencyName: String?,
    @ColumnInfo @SerializedName("agent_number") val agentNumber: String?,
    @ColumnInfo @SerializedName("agent_photo_id") val agentPhotoId: String?,
    @ColumnInfo @SerializedName("agency_number") val agencyNumber: String?,
    @ColumnInfo @SerializedName("agency_logo_photo_url") val agencyLogoPhotoUrl: String?,
    @ColumnInfo @SerializedName("agent_team_name") val agentTeamName: String?,
    @ColumnInfo @SerializedName("agent_photo_url") val agentPhotoUrl: String?,
    @ColumnInfo @SerializedName("is_premium") val isPremium: Boolean
)
