/*
 * Supplies the MRC-specific part of a checker configuration GUI: it names MRC as its checker type,
 * builds an MrcTab for an access checker, and refreshes such a tab with new input. Both paths look
 * up the checker's MRC configuration by id in the inherited securityPeripheralConfig, which must
 * be an XtrdcConfig for any lookup to succeed.
 */
package com.ralvelor.swtools.tee.gui.security_config.xtrdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.tee.gui.security_config.ACheckerConfigGui;
import com.ralvelor.swtools.tee.gui.security_config.generic_rdc.AGenericRdcCheckerTab;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcCheckerConfig;
import com.ralvelor.swtools.tee.model.config.xtrdc.XtrdcConfig;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.custom.CTabFolder;

public class MrcConfigGui extends ACheckerConfigGui<AGenericRdcCheckerTab> {
    static final Logger LOGGER = LogManager.getLogger(MrcConfigGui.class);

    public MrcConfigGui(CTabFolder tabFolder, int tabsIndex) {
        super(tabFolder, tabsIndex);
    }

    @Override
    protected CheckerType checkerType() {
        return CheckerType.MRC;
    }

    @Override
    protected void updateTabItem(AGenericRdcCheckerTab checkerTab, AccessChecker accessChecker) {
        // Only MrcTab instances are updated; any other tab is logged as severe and left as it was.
        if (checkerTab instanceof MrcTab) {
            AGenericRdcCheckerConfig mrcConfig = findConfigFor(accessChecker.getId());
            // With no matching config, the tab keeps its previous input and is not refreshed.
            if (mrcConfig != null) {
                MrcTab mrcTabLoc = (MrcTab) checkerTab;
                mrcTabLoc.setInput(mrcConfig);
                mrcTabLoc.refresh();
            }
        } else {
            LOGGER.log(Level.SEVERE, "Wrong tab to update: expected XTRDC Mrc tab.");
        }
    }

    @Override
    protected @Nullable AGenericRdcCheckerTab createTabItem(CTabFolder folder, AccessChecker accessChecker, int tabIndex) {
        final AGenericRdcCheckerConfig mrcConfig = findConfigFor(accessChecker.getId());
        // Returns null, so no tab is built, when the lookup fails or no peripheral config is set.
        if (mrcConfig != null && securityPeripheralConfig != null) {
            return new MrcTab(mrcConfig, securityPeripheralConfig, folder, tabIndex);
        }
        return null;
    }

    private @Nullable AGenericRdcCheckerConfig findConfigFor(String checkerId) {
        // A null input or any input that is not an XtrdcConfig fails instanceof, so the lookup
        // yields null.
        if (securityPeripheralConfig instanceof XtrdcConfig) {
            return ((XtrdcConfig) securityPeripheralConfig).getMrcConfig(checkerId);
        }
        return null;
    }

}
