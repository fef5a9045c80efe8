/*
 * Runs the login screen: form data lives in a LiveData of LoginSourceState, and failures go out
 * once through a SingleLiveEvent. loadSourceUserInfo prefills the form from the cached user.
 * validateCredentials sets the field errors. login resolves the endpoint, signs in, and then
 * records analytics, the remember-me flag, the saved user and the global token before publishing
 * the user id. Each Rx chain is registered with addDisposable. The sign-in response must be JSON
 * with a top-level "accessToken" and a "user" object holding "userId".
 */
package co.britenia.android.modules.authentication.loginsource.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils
import io.reactivex.Observable
import co.britenia.authentication.TokenHolder
import co.britenia.authentication.usecases.SignInUseCase
import co.britenia.android.common.SingleLiveEvent
import co.britenia.android.common.analytics.AnalyticsEvent
import co.britenia.android.common.analytics.AnalyticsTracker
import co.britenia.android.common.utils.ApiEndpoint
import co.britenia.android.common.utils.HttpHeaders
import co.britenia.android.common.utils.PasswordCipher
import co.britenia.android.common.network.PreferencesManager
import co.britenia.android.common.ui.BaseViewModel
import co.britenia.permission.usecase.GetPathUseCase
import co.britenia.user.cache.CachedUserInfoLoader
import co.britenia.user.cache.SaveUserFromParams
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

class LoginSourceViewModel(
    private val getSourceUserInfo: CachedUserInfoLoader,
    private val getSourceUserId: SignInUseCase,
    private val saveSourceUserInfo: SaveUserFromParams,
    private val getPath: GetPathUseCase,
    private val passwordUtils: PasswordCipher,
    private val analyticsManager: AnalyticsTracker,
    private val upSharedPrefs: PreferencesManager
) : BaseViewModel() {

    /**
     * Set to a default LoginSourceState in init, so the copy calls below start from a real value;
     * only this class can replace it.
     */
    var state = MutableLiveData<LoginSourceState>()
        private set
    var errorState = SingleLiveEvent<Throwable>()
        private set

    init {
        state.value = LoginSourceState()
    }

    fun setUserId(nnUserId: String) {
        state.value = state.value?.copy(userId = nnUserId)
    }

    /**
     * Cached results without a value are dropped by the filter, so the form stays unchanged when
     * nothing has been stored.
     */
    fun loadSourceUserInfo() {
        addDisposable(getSourceUserInfo.run()
            .filter { it.hasValue() }
            .flatMap { Observable.just(it.value) }
            .subscribe({
                if (it != null) {
                    // An empty stored password becomes null, which also makes rememberMe false
                    // below.
                    val storedPassword = if (!TextUtils.isEmpty(it.sourcePwd)) {
                        passwordUtils.decrypt(it.sourcePwd.toString())
                    } else {
                        null
                    }

                    state.setValue(state.value?.copy(
                        email = it.sourceEmail,
                        password = storedPassword,
                        rememberMe = !TextUtils.isEmpty(it.sourceEmail) && !TextUtils.isEmpty(storedPassword)
                    ))
                }
            }, {
                errorState.value = it
            }))
    }

    fun setRememberMe(rememberMe: Boolean) {
        state.value = state.value?.copy(rememberMe = rememberMe)
    }

    /**
     * Returns false if either field fails. Only emptiness is checked for the email, so "a" passes;
     * "abcd" passes as a password while "abc" fails.
     */
    fun validateCredentials(email: String, password: String): Boolean {
        var emailError = ""
        var passwordError = ""

        var emailIsValid = true
        var passwordIsValid = true

        if (TextUtils.isEmpty(email)) {
            emailError = "This field is required"
            emailIsValid = false
        }

        if (TextUtils.isEmpty(password)) {
            passwordError = "This field is required"
            passwordIsValid = false
        }

        // This check runs after the empty check, so an empty password ends up with "This password
        // is too short" instead of "This field is required".
        if (password.length <= 3) {
            passwordError = "This password is too short"
            passwordIsValid = false
        }

        // Both messages are set at once when a check fails; when both pass, earlier messages are
        // cleared.
        if (!TextUtils.isEmpty(emailError) || !TextUtils.isEmpty(passwordError)) {
            state.setValue(state.value?.copy(
                emailError = emailError,
                passwordError = passwordError)
            )
        } else {
            state.setValue(state.value?.copy(emailError = null, passwordError = null))
        }

        return emailIsValid && passwordIsValid
    }

    fun login(emailStr: String, passwordStr: String) {
        // Clears any earlier error before the guard, so a stale error is not shown again.
        errorState.value = null

        // Blocks a second submit while a request is running; both subscribe branches reset
        // isLoading.
        if (state.value?.isLoading == true) return

        state.value = state.value?.copy(isLoading = true)

        addDisposable(getPath.getPath(ApiEndpoint.PG_LOGIN.key)
            .flatMap {
                // Defaults are used when no login path is configured
                var url = "https://api.propertyguru.com.sg/en/user/loginAgent"
                var headers = HttpHeaders.getDefaultHeaders()
                var params: Map<String, String> = emptyMap()
                // A null path keeps the defaults above. A path whose params or headers are null
                // falls back to empty params or to the default headers.
                val path = it.value
                if (path != null) {
                    url = path.url
                    params = path.params ?: emptyMap()
                    headers = path.headers ?: headers
                    timber.log.Timber.d("url $url, headers $headers")
                }
                getSourceUserId.executeSignIn(url, headers, emailStr, passwordStr, params)
            }
            .map {
                // If the value is not a String, the cast throws inside map, and the error callback
                // handles it like a failed sign-in.
                val userJson = it.value as String

                // toUserJson re-serializes only the inner "user" object, so analytics and the
                // cache never see accessToken.
                trackLoginSuccess(toUserJson(userJson))

                // rememberMe is read when the response arrives, so a toggle made during the
                // request still counts.
                val rememberMe = state.value?.rememberMe ?: false

                upSharedPrefs.setPermanentBoolean("is_remember_me", rememberMe)

                // The password is only kept when the user asked to be remembered
                if (rememberMe) {
                    storeSourceUser(emailStr, passwordStr, toUserJson(userJson))
                } else {
                    // The empty password still goes through encrypt before it is saved.
                    storeSourceUser(emailStr, "", toUserJson(userJson))
                }

                // The token is written to the shared TokenHolder before loginUserId is published,
                // so observers of the state can already use it.
                TokenHolder.token = getAccessToken(userJson)

                getUserId(userJson)
            }
            .subscribe({
                state.value = state.value?.copy(loginUserId = it, isLoading = false)
            }, {
                // The typed email is reported along with the error message, and loading is cleared
                // so the user can retry.
                trackLoginFailure(emailStr, it)

                errorState.value = it
                state.value = state.value?.copy(isLoading = false)
            }))

    }

    /**
     * Example: the user object {"name":"A","age":3,"tags":[1]} gives name "A" and age "3" as
     * strings, while tags stays a JsonArray.
     */
    private fun trackLoginSuccess(userJson: String) {
        val map = HashMap<String, Any>()
        // userId comes from setUserId and is reported as "" when it was never set.
        state.value?.let { map["user_id"] = it.userId ?: "" }
        val rawJsonObject = GsonBuilder().create().fromJson(userJson, JsonObject::class.java)
        val jsonObject = HashMap<String, Any>()

        // Primitive values are flattened to strings, nested elements are kept as they are
        rawJsonObject.entrySet().forEach {
            val entryValue = if(it.value.isJsonPrimitive) {
                it.value.asString
            } else {
                it.value
            }
            jsonObject[it.key] = entryValue
        }

        map["user"] = jsonObject
        analyticsManager.track(AnalyticsEvent.PG_LOGIN_SUCCEEDED, map)
    }

    private fun trackLoginFailure(email: String, error: Throwable?) {
        val map = HashMap<String, Any>()
        state.value?.let { map["user_id"] = it.userId ?: "" }
        map["email"] = email
        // A Throwable without a message is reported as "".
        map["error"] = error?.message ?: ""

        analyticsManager.track(AnalyticsEvent.PG_LOGIN_FAILED, map)
    }

    /**
     * The save runs as its own disposable, so a failure is only logged and does not change the
     * login result. A user JSON without "userId" is saved with an empty id.
     */
    private fun storeSourceUser(email: String, password: String, userJson: String) {
        val encryptedPassword = passwordUtils.encrypt(password)
        val userId = with(GsonBuilder().create().fromJson(userJson, JsonObject::class.java)) {
            if (has("userId")) {
                this.get("userId").asString
            } else {
                ""
            }
        }

        addDisposable(saveSourceUserInfo.execute(email, encryptedPassword, userId, userJson)
            .subscribe({
                timber.log.Timber.d("save user info %s", it.toString())
            }, {
                timber.log.Timber.e(it, "save user info sourceUserId")
            }))
    }

    /**
     * Each helper parses the raw response again. A missing "user" or "userId" makes asString run
     * on null and throw, which the login chain turns into an error.
     */
    private fun getUserId(userJson: String) = getUserJsonObject(userJson).get("userId").asString

    private fun toUserJson(userJson: String) = Gson().toJson(getUserJsonObject(userJson))

    private fun getUserJsonObject(userJson: String) = parseJsonObject(userJson).getAsJsonObject("user")

    private fun getAccessToken(userJson: String) = parseJsonObject(userJson).get("accessToken").asString

    private fun parseJsonObject(userJson: String) = GsonBuilder().create().fromJson(userJson, JsonObject::class.java)

}
