/*
 * Maps each SourceStatus ordinal to a small int for switching: ACTIVATED to 1, REQUIRED_ACTIVATED
 * to 2, COMING_SOON to 3.
 */
package co.britenia.android.modules.sources.ui;

import co.britenia.android.data.sources.model.SourceStatus;

// Ordinal lookup table for switching over SourceStatus.
public final class SourceStatusSwitchMapFull {
    /**
     * Sized by values().length, so every status has a slot; any status not set below stays 0,
     * because Java fills new int arrays with zeros.
     */
    public static final int[] $SwitchMap$co$britenia$android$data$sources$model$SourceStatus = new int[SourceStatus.values().length];

    static {
        $SwitchMap$co$britenia$android$data$sources$model$SourceStatus[SourceStatus.ACTIVATED.ordinal()] = 1;
        $SwitchMap$co$britenia$android$data$sources$model$SourceStatus[SourceStatus.REQUIRED_ACTIVATED.ordinal()] = 2;
        $SwitchMap$co$britenia$android$data$sources$model$SourceStatus[SourceStatus.COMING_SOON.ordinal()] = 3;
    }
}
