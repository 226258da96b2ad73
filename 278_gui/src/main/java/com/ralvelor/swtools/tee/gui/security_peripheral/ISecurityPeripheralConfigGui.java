/*
 * Declares what a GUI editing one security peripheral config must offer: disposal, refresh, tab
 * decoration, finding and selecting problematic configs, and taking input. The default
 * assertValidInput builds on isInputApplicable, so an implementation can guard setInput with one
 * call.
 */
package com.ralvelor.swtools.tee.gui.security_peripheral;

import com.ralvelor.swtools.tee.gui.security_config.IConfigGui;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;

public interface ISecurityPeripheralConfigGui extends IConfigGui {

    public abstract void dispose();

    void softRefresh();

    void decorateTabs();

    void select(IProblematicConfig wantedConfig);

    boolean contains(IProblematicConfig config);

    boolean isInputApplicable(ISecurityPeripheralConfig securityPeripheralConfig);

    void setInput(ISecurityPeripheralConfig securityPeripheralConfig);

    default void assertValidInput(final ISecurityPeripheralConfig securityPeripheralConfig) {
        // A config that is not applicable throws rather than being ignored, and the message names
        // the concrete implementing class through getClass.
        if (!isInputApplicable(securityPeripheralConfig)) {
            throw new IllegalArgumentException(String.format(
                "The given security peripheral config is not applicable for the %s class. The given config: %s",
                this.getClass().getSimpleName(), securityPeripheralConfig));
        }
    }

}
