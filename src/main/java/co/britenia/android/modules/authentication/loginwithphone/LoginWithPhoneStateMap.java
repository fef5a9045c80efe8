/*
 * Maps each PhoneNumberState ordinal to a fixed case number from 1 to 4 when the class loads, so a
 * switch can index this array by state.ordinal() and keep the same case labels even if the enum
 * constants are reordered.
 */
package co.britenia.android.modules.authentication.loginwithphone;

import co.britenia.android.modules.authentication.loginwithphone.viewmodel.PhoneNumberState;

// Ordinal lookup table for switches over PhoneNumberState
public final class LoginWithPhoneStateMap {
    /**
     * Sized from values().length, so every constant has a slot; any constant not assigned below
     * keeps 0, which matches no case label.
     */
    public static final int[] $SwitchMap$co$britenia$android$modules$authentication$loginwithphone$viewmodel$PhoneNumberState = new int[PhoneNumberState.values().length];

    static {
        $SwitchMap$co$britenia$android$modules$authentication$loginwithphone$viewmodel$PhoneNumberState[PhoneNumberState.PHONE_NUMBER_EMPTY.ordinal()] = 1;
        $SwitchMap$co$britenia$android$modules$authentication$loginwithphone$viewmodel$PhoneNumberState[PhoneNumberState.PHONE_NUMBER_NOT_EMPTY.ordinal()] = 2;
        // For example, PHONE_NUMBER_VALID maps to 3 wherever it sits in the enum.
        $SwitchMap$co$britenia$android$modules$authentication$loginwithphone$viewmodel$PhoneNumberState[PhoneNumberState.PHONE_NUMBER_VALID.ordinal()] = 3;
        $SwitchMap$co$britenia$android$modules$authentication$loginwithphone$viewmodel$PhoneNumberState[PhoneNumberState.PHONE_NUMBER_REGISTERED.ordinal()] = 4;
    }
}
