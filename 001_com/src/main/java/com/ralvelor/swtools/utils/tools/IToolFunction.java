package com.ralvelor.swtools.utils.tools;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.tooltip.IToolTipable;

/**
 * Define the common implementation for all tools customization properties that can be configured/used by several other
 * tools
 */
public interface IToolFunction extends IToolTipable {
    @NonNull
    @Override
    String getName();

    /**
     * implementation define its own name to be used for tooltip ID
     *
     * @return by default it is return {@link #getName()}
     */
    @NonNull
    @Override
    public default String getIdForTooltip() {
        // Two functions with the same name therefore share a tooltip ID unless an implementation
        // overrides this.
        return getName();
    }

    @NonNull
    @Override
    public String getDescription();

    /**
     * @param calledFromDefaultInit
     *            when the <code>true</code> at the runtime is performed default initialization this function is called
     */
    void setCalledFromDefaultInit(boolean calledFromDefaultInit);

    @Nullable
    @Override
    String getError();

    @Nullable
    @Override
    public String getWarning();

    /**
     * @return <code>true</code> when deletion is enabled
     */
    boolean isRemovable();

    /**
     * @return <code>true</code> when is selected to be performed from default initialization function call
     */
    boolean isCalledFromDefaultInit();

    /**
     * @return <code>true</code> when is enabled to be used from the default initialization function
     */
    boolean canBeCalledFromDefaultInit();

    /**
     * A state text appears only when the function is marked for default initialization. Otherwise
     * null is returned.
     */
    @Nullable
    @Override
    public default String getState() {
        // note: override when need different state information to be showed in the UI
        return isCalledFromDefaultInit() ? Messages.get().ToolFunctionDialog_CalledFromDefaultInitializationFunction
                : null;
    }

    /**
     * @return one line summary of the settings
     */
    public @Nullable String getSettingsSummary();
}
