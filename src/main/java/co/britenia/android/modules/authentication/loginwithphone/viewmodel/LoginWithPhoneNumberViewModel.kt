/*
 * Drives the phone-number login screen by keeping one LoginWithPhoneNumberViewState in a LiveData
 * and replacing it with copies as input arrives, while failures go out through a separate one-shot
 * error event. loadDefaultCountryCode fills the country list, either from the preferences or else
 * from a JSON asset, and selectCountryCode sets the region used for parsing. Each edit goes
 * through onPhoneNumberChanged, which stores the combined digits and may raise progress to valid.
 * checkPhoneNumberRegistered then asks the use case whether that stored number exists. Every
 * subscription is handed to addDisposable on the base view model.
 */
package co.britenia.android.modules.authentication.loginwithphone.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.text.TextUtils
import co.britenia.android.common.SingleLiveEvent
import co.britenia.android.common.network.PreferencesManager
import co.britenia.android.common.ui.BaseViewModel
import co.britenia.android.modules.authentication.factory.Country
import co.britenia.authentication.usecases.CheckUserExistsUseCase
import co.britenia.common.result.Optional
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import timber.log.Timber
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.Callable

class LoginWithPhoneNumberViewModel(private val checkPhoneNumber: CheckUserExistsUseCase, private val prefs: PreferencesManager) : BaseViewModel() {
    val state: MutableLiveData<LoginWithPhoneNumberViewState> = MutableLiveData()
    /**
     * Set to null at the start of each input change and each registration check, so observers see
     * null as well as throwables.
     */
    val error: SingleLiveEvent<Throwable> = SingleLiveEvent()

    init {
        // Seeding a default state lets every update below use state.value?.copy; if the value were
        // null, those copies would silently drop the change.
        state.value = LoginWithPhoneNumberViewState()
    }

    fun loadDefaultCountryCode(context: Context) {
        // The country code list is read from the assets once and then kept in the preferences
        val countryCode = prefs.getPermanentString("country_code")
        if (countryCode == null) {
            // With no scheduler applied, the asset is read and parsed synchronously on the calling
            // thread when subscribe runs.
            val disposable = Observable.fromCallable(CountryCodeAssetLoader(context))
                    .filter(ResultPresentFilter)
                    .map(ResultValueMapper)
                    .subscribe(object : Consumer<String?> {
                        override fun accept(t: String?) {
                            // The non-null cast relies on ResultPresentFilter having dropped empty
                            // results; the raw string, not the parsed list, is saved, so later
                            // calls parse it again.
                            parseCountryCodes(t as String)
                            prefs.setPermanentString("country_code", t)
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(t: Throwable) {
                            error.value = t
                        }
                    })
            addDisposable(disposable)
        } else {
            parseCountryCodes(countryCode)
        }
    }

    /**
     * Expects a JSON object whose data member is an array of Country entries. Gson reads that
     * array into a List<Country> through the CountryCodeListType token.
     */
    private fun parseCountryCodes(jsonData: String) {
        val gson: Gson = GsonBuilder().create()
        val json = gson.fromJson(jsonData, com.google.gson.JsonObject::class.java)
        val jsonArray = json.get("data")
        val countryCodeList: List<Country> = gson.fromJson(jsonArray, CountryCodeListType().type)
        state.value = state.value?.copy(countryCodeList = countryCodeList)
    }

    /**
     * Together with ResultValueMapper this turns an Optional into its string, so an empty result
     * ends the stream with no value and leaves the country list unchanged.
     */
    private object ResultPresentFilter : Predicate<Optional<String>> {
        override fun test(it: Optional<String>): Boolean {
            return it.hasValue()
        }
    }

    private object ResultValueMapper : Function<Optional<String>, String?> {
        override fun apply(it: Optional<String>): String? {
            return it.value
        }
    }

    private class CountryCodeAssetLoader(val context: Context) : Callable<Optional<String>> {
        override fun call(): Optional<String> {
            return loadCountryCodesFromAssets()
        }

        private fun loadCountryCodesFromAssets(): Optional<String> {
            // If the asset cannot be opened, the exception escapes call and fromCallable delivers
            // it to the error consumer in loadDefaultCountryCode.
            val inputStream = context.assets.open("country_code.json")
            // The buffer is sized from available() and filled by one read before the stream is
            // closed.
            val size = inputStream.available()
            val arrayOfBytes = ByteArray(size)
            inputStream.read(arrayOfBytes)
            inputStream.close()

            try {
                val charset = Charset.forName("UTF-8")
                return Optional.of(String(arrayOfBytes, charset))
            } catch (ex: IOException) {
                return Optional.empty()
            }
        }
    }


    fun selectCountryCode(isoCode: String) {
        state.value = state.value?.copy(isoCode = isoCode)
    }

    fun onPhoneNumberChanged(countryCodePrefix: CharSequence, number: CharSequence) {
        error.value = null
        val isoCode = state.value?.isoCode
        // Progress drops to EMPTY when the prefix, the typed number or the selected region is
        // empty; the previously stored phoneNumber is kept, not cleared.
        if (TextUtils.isEmpty(countryCodePrefix) || TextUtils.isEmpty(number) || TextUtils.isEmpty(isoCode)) {
            state.value = state.value?.copy(phoneInputProgress = PhoneNumberState.PHONE_NUMBER_EMPTY)
        } else {
            val phoneNumber = combinePhoneNumber(countryCodePrefix, number)
            state.value = state.value?.copy(phoneInputProgress = PhoneNumberState.PHONE_NUMBER_NOT_EMPTY, phoneNumber = phoneNumber)
            // Validation waits for more than four characters; for example, prefix "+65" plus "12"
            // gives "+6512", length 5, which is checked. Each call first resets progress to
            // NOT_EMPTY, so VALID holds only while the current text validates.
            if (phoneNumber.length > 4) validatePhoneNumber(isoCode as String, phoneNumber)
        }
    }

    private fun validatePhoneNumber(isoCode: String, phoneNumber: String) {
        val phoneUtil = PhoneNumberUtil.getInstance()
        try {
            // isoCode is passed as the default region for parse. A number that parses but is
            // invalid leaves progress at NOT_EMPTY and raises no error.
            if (phoneUtil.isValidNumber(phoneUtil.parse(phoneNumber, isoCode))) {
                state.value = state.value?.copy(phoneInputProgress = PhoneNumberState.PHONE_NUMBER_VALID)
            }
        } catch (ex: NumberParseException) {
            // Parse failures are reported through error and leave the progress as set by the
            // caller.
            error.value = ex
        }
    }

    // Appends only the digits of the number to the prefix
    private fun combinePhoneNumber(countryCodePrefix: CharSequence, number: CharSequence): String {
        val phoneNumberBuilder = StringBuilder(countryCodePrefix)
        // For an empty number max is -1, the range 0..-1 is empty, and the prefix comes back
        // alone. For example, prefix "+65" and "8123 4567" give "+6581234567".
        val max = number.length - 1
        for (i in 0..max) {
            val digit = number.get(i)
            if ('0' <= digit && '9' >= digit) {
                phoneNumberBuilder.append(digit)
            }
        }
        return phoneNumberBuilder.toString()
    }

    fun checkPhoneNumberRegistered() {
        error.value = null
        // Returns without calling the use case until onPhoneNumberChanged has stored a number;
        // that number need not have passed validation.
        val phoneNumber = state.value?.phoneNumber ?: return
        val disposable: Disposable = checkPhoneNumber.executeWithPhone(phoneNumber)
                .subscribe(object : Consumer<Boolean> {
                    override fun accept(t: Boolean) {
                        // Only true moves progress to REGISTERED; a false answer is reported as an
                        // error and leaves progress as it was.
                        if (t) {
                            state.value = state.value?.copy(phoneInputProgress = PhoneNumberState.PHONE_NUMBER_REGISTERED)
                        } else {
                            error.value = Throwable("Phone Number doesn't exist")
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        Timber.e(t)
                        error.value = t
                    }
                })

        addDisposable(disposable)
    }

    /**
     * Subclassing TypeToken keeps the List<Country> type argument available at runtime for Gson.
     */
    class CountryCodeListType : TypeToken<List<Country>>()
}
