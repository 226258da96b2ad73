/*
 * Acts as the GUI for RootConfig inputs. It reports zero tabs and severity zero, contains and
 * selects nothing, and ignores refresh, decoration, disposal and input.
 */
package com.ralvelor.swtools.tee.gui.security_peripheral;

import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.RootConfig;

public class RootConfigGui implements ISecurityPeripheralConfigGui {

    @Override
    public int getHighestProblemSeverityLevel() {
        return 0;
    }

    @Override
    public int getTabCount() {
        return 0;
    }

    @Override
    public void dispose() {}

    @Override
    public void softRefresh() {}

    @Override
    public void decorateTabs() {}

    @Override
    public void select(final IProblematicConfig config) {}

    @Override
    public boolean contains(final IProblematicConfig config) {
        return false;
    }

    @Override
    public boolean isInputApplicable(final ISecurityPeripheralConfig securityPeripheralConfig) {
        // Only RootConfig instances pass. instanceof is false for null, so assertValidInput throws
        // on a null config.
        return securityPeripheralConfig instanceof RootConfig;
    }

    @Override
    public void setInput(final ISecurityPeripheralConfig securityPeripheralConfig) {}

}
