/*
 * Describes what triggered a script run: an inspector item whose value changed together with its
 * previous text, a special symbol with its value, or a changed register name, and any of these may
 * be null. The constants are special symbols for bean initialization and project checks.
 */
package com.ralvelor.swtools.core.service.macrolanguage;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.inspector.TInspItem;

public interface IScriptRunReason
{
    static final @NonNull String BEAN_INITIALIZATION_CHG_SYMBOL = "BeanInitialization";
    static final @NonNull String BEAN_COMPATIBILITY_INITIALIZATION_CHG_SYMBOL = "_SpecialBeanCompatibilityInitialization";    
    /**
     * Special symbol used to indicate project check activity.
     */
    static final @NonNull String PROJECT_CHECK_CHG_SYMBOL = "ProjectCheck";

    @Nullable TInspItem getChangedItemInstance();

    @Nullable String getPreviousItemTextValue();

    @Nullable String getSpecialSymbol();

    @Nullable String getSpecialSymbolValue();

    @Nullable String getChangedRegisterName();
}
