package com.ralvelor.swtools.periphs.gui.view;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Interface for providing the necessary data for the migration offer dialog
 */
@NonNullByDefault
public interface IMigrationOfferDialogProvider {
	
	/**
	 * @return the migration offer map, mapping each current configuration
	 *         component type id to the list of its offered replacement type ids
	 */
	public Map<ConfigurationComponentTypeId, List<ConfigurationComponentTypeId>> getComponentMigrationOffers();
	
	/**
	 * @return boolean representing whether the Migration offer dialog should
	 *         have a warning that the new versions can be lower than the older
	 *         versions of the existing components
	 */
	public boolean shouldPossibleVersionMismatchWarningBeShown();
	
	/**
	 * @return Set of the permanently ignored components for which this dialog
	 *         should not appear
	 */
	public Set<String> getPermanentlyIgnoredComponents();
	
	/**
	 * @param componentId -
	 *            String representing the component id which will be checked
	 * @return true if the component should be ignored (the migration offer
	 *         dialog should not be displayed) or false otherwise.
	 */
	public boolean isComponentIgnored(String componentId);
	
}
