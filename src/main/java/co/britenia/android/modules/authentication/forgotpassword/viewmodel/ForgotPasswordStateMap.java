package co.britenia.android.modules.authentication.forgotpassword.viewmodel;

// Ordinal lookup table for switches over ForgotPasswordViewModel.ResetStep
public final class ForgotPasswordStateMap {
    /**
     * Sized from values(), so every constant has a slot; constants not listed below stay 0.
     */
    public static final int[] $SwitchMap$co$britenia$android$modules$authentication$forgotpassword$viewmodel$ForgotPasswordViewModel$ResetStep = new int[ForgotPasswordViewModel.ResetStep.values().length];

    static {
        // Filled by ordinal() at class load, so reordering ResetStep keeps RESET_PASSWORD at 1
        // and EMAIL_REDIRECT at 2.
        $SwitchMap$co$britenia$android$modules$authentication$forgotpassword$viewmodel$ForgotPasswordViewModel$ResetStep[ForgotPasswordViewModel.ResetStep.RESET_PASSWORD.ordinal()] = 1;
        $SwitchMap$co$britenia$android$modules$authentication$forgotpassword$viewmodel$ForgotPasswordViewModel$ResetStep[ForgotPasswordViewModel.ResetStep.EMAIL_REDIRECT.ordinal()] = 2;
    }
}
