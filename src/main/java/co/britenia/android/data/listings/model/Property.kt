/*
 * Holds a property's type code, name, id, type group and tenure text; id defaults to 0, and
 * missing strings stay null.
 */
package co.britenia.android.data.listings.model

import com.google.gson.annotations.SerializedName

data class Property(
    @SerializedName("typeCode")
    val typeCode: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("id")
    val id: Int? = 0,
    @SerializedName("typeGroup")
    val typeGroup: String? = null,
    @SerializedName("tenureText")
    val tenureText: String? = null
)
