/*
 * Builds and updates one tab per MRC access checker, taking each tab's config from the TRDC
 * configuration by checker id. The base class decides when to create or update tabs. This class
 * only supplies the checker type and the mapping from an access checker to its MRC config.
 */
package com.ralvelor.swtools.tee.gui.security_config.trdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.tee.gui.security_config.ACheckerConfigGui;
import com.ralvelor.swtools.tee.gui.security_config.generic_rdc.AGenericRdcCheckerTab;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcCheckerConfig;
import com.ralvelor.swtools.tee.model.config.trdc.TrdcConfig;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.custom.CTabFolder;

public class MrcConfigGui extends ACheckerConfigGui<AGenericRdcCheckerTab> {
	static final Logger LOGGER = LogManager.getLogger(MrcConfigGui.class);

	public MrcConfigGui(final CTabFolder parent, final int tabsIndex) {
		super(parent, tabsIndex);
	}

	@Override
	protected CheckerType checkerType() {
		return CheckerType.MRC;
	}

	@Override
	protected void updateTabItem(final AGenericRdcCheckerTab checkerTab, final AccessChecker accessChecker) {
		if (checkerTab instanceof MrcTab) {
			final AGenericRdcCheckerConfig mrcConfig = findConfigFor(accessChecker.getId());
			if (mrcConfig != null) {
				final MrcTab mrcTabLoc = (MrcTab) checkerTab;
				mrcTabLoc.setInput(mrcConfig);
				mrcTabLoc.refresh();
			}
		} else {
			LOGGER.log(Level.SEVERE, "Wrong tab to update: expected TRDC Mrc tab.");
		}
	}

	@Override
	protected @Nullable AGenericRdcCheckerTab createTabItem(final CTabFolder folder, final AccessChecker accessChecker, final int tabIndex) {
		final AGenericRdcCheckerConfig mrcConfig = findConfigFor(accessChecker.getId());
		if (mrcConfig != null && securityPeripheralConfig!=null) {
			return new MrcTab(mrcConfig, securityPeripheralConfig, folder, tabIndex);
		}
		return null;
	}

	/**
	 * Any peripheral config other than a `TrdcConfig`, including null, gives null.
	 */
	private @Nullable AGenericRdcCheckerConfig findConfigFor(final String checkerId) {
		if (securityPeripheralConfig instanceof TrdcConfig) {
			return ((TrdcConfig) securityPeripheralConfig).getMrcConfig(checkerId);
		}
		return null;
	}
}
