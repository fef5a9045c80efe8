/*
 * Login payload. If the JSON lacks user, reading it throws UninitializedPropertyAccessException.
 */
package co.britenia.android.data.authentication.models

import co.britenia.android.data.models.UserData
import com.google.gson.annotations.SerializedName

class LoginResponse
{
    @SerializedName("user")
    lateinit var user: UserData
}
