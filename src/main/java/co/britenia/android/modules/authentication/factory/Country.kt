/*
 * Holds a country's ISO code, name and calling code, which Gson fills from snake_case JSON keys,
 * and gives the class value equality over all three fields. The setters are private, so outside
 * code cannot assign them.
 */
package co.britenia.android.modules.authentication.factory

import com.google.gson.annotations.SerializedName

class Country {

    @SerializedName("iso_code")
    var isoCode : String? = null
        private set

    @SerializedName("country_name")
    var countryName : String? = null
        private set

    @SerializedName("calling_code")
    var callingCode : String? = null
        private set

    override fun toString(): String {
        // For a name of France and a code of 33 this gives "France (+33)"; a missing field prints
        // as null.
        return "$countryName (+$callingCode)"
    }

    override fun equals(other: Any?): Boolean {

        return if (this === other) true
        else if (other !is Country) false
        else isoCode == other.isoCode
                && countryName == other.countryName
                && callingCode == other.callingCode

    }

    override fun hashCode(): Int {
        // Null fields hash as 0, and the same three fields are used as in equals, so equal
        // countries hash alike.
        var result = isoCode?.hashCode() ?: 0
        result = 31 * result + (countryName?.hashCode() ?: 0)
        result = 31 * result + (callingCode?.hashCode() ?: 0)
        return result
    }

}
