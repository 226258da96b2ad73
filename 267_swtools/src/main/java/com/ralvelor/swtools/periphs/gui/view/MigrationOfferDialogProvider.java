/*
 * Supplies the migration offer dialog with its data by delegating to the migration helpers:
 * upgrade offers and permanently ignored components come from the stored controller, and the
 * version mismatch warning is shown only when no toolchain project is detected.
 */
package com.ralvelor.swtools.periphs.gui.view;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.periphs.controller.APeriphController;
import com.ralvelor.swtools.periphs.controller.MigrationHelper;
import com.ralvelor.swtools.periphs.gui.handler.MigrationOfferDialogHelper;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class that provides data for the Migration Offer Dialog.
 * 
 */
@NonNullByDefault
public class MigrationOfferDialogProvider implements IMigrationOfferDialogProvider {

	private APeriphController controller;
	/**
	 * Passed unchanged to the upgrade lookup, which decides what effect it has on the offered
	 * list.
	 */
	private boolean showAllComponents;

	public MigrationOfferDialogProvider(APeriphController controller, boolean showAllComponents) {
		this.controller = controller;
		this.showAllComponents = showAllComponents;
	}

	@Override
	public Map<ConfigurationComponentTypeId, List<ConfigurationComponentTypeId>> getComponentMigrationOffers() {
		return MigrationHelper.getListOfComponentUpgrades(controller, showAllComponents);
	}

	@Override
	public boolean shouldPossibleVersionMismatchWarningBeShown() {
		return !MigrationOfferDialogHelper.isToolchainProjectDetected();
	}

	@Override
	public Set<String> getPermanentlyIgnoredComponents() {
		return MigrationHelper.getIgnoredComponents(controller);
	}

	@Override
	public boolean isComponentIgnored(String id) {
		// Fetches the ignored set anew on every call, so repeated checks repeat the whole lookup.
		return getPermanentlyIgnoredComponents().contains(id);
	}

}
