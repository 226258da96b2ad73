package com.ralvelor.swtools.utils.services.dcd;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;

/**
 * OSGI Component Interface object for IDcdService.
 */
public interface IDcdService {

	/** 
	 * If DCD optional is active. */
	boolean isDcdEnabled();

	/**
	 * Create or update a DCD configuration identified with groupName
	 * The configuration is provided as a "DCD_xxx=value" strings
	 * with ';' separating each line
	 * @deprecated the use of this method is deprecated. Please use {@link #updateDcdConfiguration(String, String, String, String, String)} instead
	 */
	@Deprecated
	boolean updateDcdConfiguration(final String groupName, final String commands);

	/**
	 * @param groupName   the name of the group to create / update
	 * @param commands    The configuration is provided as a "DCD_xxx=value" strings
	 *                    with ';' separating each line
	 * @param peripherals optional list of peripherals using this configuration
	 *                    (';' separated)
	 * @param groupComment optional group comment
	 * @param toolId name of the tool from which the DCD configuration perform
	 * @return true if the configuration was updated
	 */
	boolean updateDcdConfiguration(final String groupName, final String commands, @Nullable String peripherals,
			@Nullable String groupComment, String toolId);
	
	/**
	 * @return the list of allowed DCD values for the selected device
	 */
	Collection<String> getdAllowedDcdCommands();

	/**
	 * @return the list of allowed DCD value sizes (1, 2 and/or 4 bytes)
	 */
	Collection<Integer> getAllowedValueSizes();
} // interface IDcdService
