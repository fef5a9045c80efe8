/*
 * Gathers Android view ids from R.id into one Kotlin object, grouped by the layout each view
 * belongs to, so every screen reads the same names. The object holds only the integer ids and no
 * views. Each value is read from R.id the first time the object is used, and it never changes
 * after that. A caller still passes the id to findViewById on a view tree. That lookup finds a
 * view only if the layout in its group is the one inflated there.
 */
package co.britenia.android

/**
 * The view ids the screens look up with findViewById(ViewIds.x).
 */
object ViewIds {
    // fragment_login_with_phone_number
    val etPhone = R.id.etPhone
    val tvCountryCode = R.id.tvCountryCode
    val btnClearPhone = R.id.btnClearPhone
    val imgValidPhone = R.id.imgValidPhone
    val pbPhoneLoading = R.id.pbPhoneLoading
    val btnContinue = R.id.btnContinue
    val llPhoneNumberRegisterSection = R.id.llPhoneNumberRegisterSection
    val btnLoginWithEmail = R.id.btnLoginWithEmail
    val btnRegister = R.id.btnRegister

    // dialog_country_code
    val lvCountryCode = R.id.lvCountryCode
    val etCountryCode = R.id.etCountryCode

    // fragment_login_with_code
    val etOtp1 = R.id.etOtp1
    val etOtp2 = R.id.etOtp2
    val etOtp3 = R.id.etOtp3
    val etOtp4 = R.id.etOtp4
    val etOtp5 = R.id.etOtp5
    val etOtp6 = R.id.etOtp6
    /**
     * etBg1 to etBg6 use the same numbering, 1 to 6, as etOtp1 to etOtp6, and sit in the same
     * layout.
     */
    val etBg1 = R.id.etBg1
    val etBg2 = R.id.etBg2
    val etBg3 = R.id.etBg3
    val etBg4 = R.id.etBg4
    val etBg5 = R.id.etBg5
    val etBg6 = R.id.etBg6
    val tvOtpError = R.id.tvOtpError
    val llOtpCountDown = R.id.llOtpCountDown
    val pbOtpChecking = R.id.pbOtpChecking
    val btnResendCode = R.id.btnResendCode
    val tvOtpInfo = R.id.tvOtpInfo
    val tvOtpCountDown = R.id.tvOtpCountDown

    // activity_login_so_real
    val buttonActionSoRealLogin = R.id.buttonActionSoRealLogin

    // activity_edit_watermark
    val etWatermarkTextInput = R.id.etWatermarkTextInput
    val tvWatermarkText = R.id.tvWatermarkText
    val buttonWatermarkActionSave = R.id.buttonWatermarkActionSave

    // activity_my_listings
    val buttonMyListingsCreateListing = R.id.buttonMyListingsCreateListing
    val buttonActionDownload = R.id.buttonActionDownload
    val rvMyListings = R.id.rvMyListings
    val pbMyListingsProgress = R.id.pbMyListingsProgress
    val tvMyListingsError = R.id.tvMyListingsError
    val llMyListingsCreateListing = R.id.llMyListingsCreateListing
    /**
     * pbMyListingsProgress and pbMyListingsDownloadProgress are separate ids, so each names its
     * own view.
     */
    val pbMyListingsDownloadProgress = R.id.pbMyListingsDownloadProgress
}
