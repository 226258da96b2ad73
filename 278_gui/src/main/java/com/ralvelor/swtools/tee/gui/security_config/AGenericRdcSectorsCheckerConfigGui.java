/*
 * Builds one tab per access checker for the sector settings of a generic RDC or AHBSC RWX
 * peripheral. Each checker's config is looked up by checker id in the current peripheral config,
 * and a tab is created only when both that config and the peripheral config are present; later
 * updates hand the found config to the existing tab. setInput pushes the new peripheral config
 * into every non-null tab before passing it to the base class. Subclasses may override the
 * template options and whether a template GUI is built.
 */
package com.ralvelor.swtools.tee.gui.security_config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.gui.security_config.generic_rdc.GenericRdcCheckerSectorsTab;
import com.ralvelor.swtools.tee.gui.security_config.trdc.TemplatesConfigGui;
import com.ralvelor.swtools.tee.model.config.AGenericRdcSecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.ahbsc.AhbscRwxConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcSectorsConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;

import java.util.Set;

import org.eclipse.swt.custom.CTabFolder;

public abstract class AGenericRdcSectorsCheckerConfigGui<CT extends AGenericRdcSectorsConfig<?, ?, ?>> extends ACheckerConfigGui<GenericRdcCheckerSectorsTab<CT>> {

	protected AGenericRdcSectorsCheckerConfigGui(CTabFolder tabFolder, int tabsIndex) {
		super(tabFolder, tabsIndex);
	}

	@Override
	protected void updateTabItem(GenericRdcCheckerSectorsTab<CT> configTab, AccessChecker accessChecker) {
		CT checkerConfig = findConfigFor(accessChecker.getId());
		if (checkerConfig != null) {
			configTab.setInput(checkerConfig);
		}
	}

	@Override
	protected @Nullable GenericRdcCheckerSectorsTab<CT> createTabItem(CTabFolder folder, AccessChecker accessChecker, int tabIndex) {
		CT checkerConfig = findConfigFor(accessChecker.getId());
		ISecurityPeripheralConfig peripheralConfig = this.securityPeripheralConfig;
		if (checkerConfig != null && peripheralConfig != null) {
			return new GenericRdcCheckerSectorsTab<>(checkerConfig, peripheralConfig, folder, tabIndex, getTemplateOptions(), shouldCreateTemplateGui());
		}
		return null;
	}

	@Override
	public void setInput(ISecurityPeripheralConfig securityPeripheralConfig) {
		// Tabs are skipped when null because createTabItem may not have created one for a checker.
		assert securityPeripheralConfig instanceof AGenericRdcSecurityPeripheralConfig || securityPeripheralConfig instanceof AhbscRwxConfig;
		configTabItems.forEach(tab -> {
			if (tab != null) {
				tab.setSecurityPeripheralConfig(securityPeripheralConfig);
			}
		});
		super.setInput(securityPeripheralConfig);
	}

	protected boolean shouldCreateTemplateGui() {
		return true;
	}

	protected Set<TemplatesConfigGui.Option> getTemplateOptions() {
		return TemplatesConfigGui.LOCKABLE_RWX;
	}

	/**
	 * Returns null for any other peripheral type or an unknown checker id; the checks are not
	 * exclusive, so a config matching both types takes its result from getMbcConfig.
	 */
	protected @Nullable CT findConfigFor(String checkerId) {
		@Nullable Object config = null;
		if (securityPeripheralConfig instanceof AGenericRdcSecurityPeripheralConfig) {
			config = ((AGenericRdcSecurityPeripheralConfig) securityPeripheralConfig).getCheckerConfig(checkerId);
		}
		if (securityPeripheralConfig instanceof AhbscRwxConfig) {
			config = ((AhbscRwxConfig) securityPeripheralConfig).getMbcConfig(checkerId);
		}
		// The cast is unchecked under erasure, so a config of the wrong type is not caught here
		// but only where CT is used.
		@SuppressWarnings("unchecked")
		CT result = (CT) config;
		return result;
	}
}
