/*
 * Declares a child that can hold an optional quick selection from a quick selection group, set it
 * or clear it with null, and apply the selected one.
 */
package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.model.data.IQuickSelectionGroup;
import com.ralvelor.swtools.periphs.model.data.QuickSelection;

public interface IPresettable extends IChild {

    @Nullable QuickSelection getQuickSelection();

    IQuickSelectionGroup getQuickSelectionGroup();

    void applySelectedQuickSelection();

    void setQuickSelection(@Nullable QuickSelection quickSelection);

}
