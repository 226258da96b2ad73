package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSelection;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSelectionGroup;

/**
 * A node whose settings can be preset from a quick selection taken from its group. The current
 * selection may be null.
 */
public interface IPresettable extends IChild {

    @Nullable
    IQuickSelection getQuickSelection();

    IQuickSelectionGroup getQuickSelectionGroup();

    /**
     * Will apply quickSelection according to its identifier
     */
    void applySelectedQuickSelection();

    /**
     * Apply quick selection by passed quick selection (functional group, component...)
     */
    void setQuickSelection(@Nullable final IQuickSelection quickSelection);
}
