/*
 * Maps SourceStatus ordinals to ints for switching, setting only ACTIVATED to 1 and
 * REQUIRED_ACTIVATED to 2.
 */
package co.britenia.android.modules.sources.ui;

import co.britenia.android.data.sources.model.SourceStatus;

// Ordinal lookup table for switching over SourceStatus.
public final class SourceStatusSwitchMapPartial {
    /**
     * Every other status, COMING_SOON included, keeps the default 0, so a lookup for it matches
     * neither value.
     */
    public static final int[] $SwitchMap$co$britenia$android$data$sources$model$SourceStatus = new int[SourceStatus.values().length];

    static {
        $SwitchMap$co$britenia$android$data$sources$model$SourceStatus[SourceStatus.ACTIVATED.ordinal()] = 1;
        $SwitchMap$co$britenia$android$data$sources$model$SourceStatus[SourceStatus.REQUIRED_ACTIVATED.ordinal()] = 2;
    }
}
