package com.ralvelor.swtools.dcdx.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcdx.DCDxProfileInfo;
import com.ralvelor.swtools.dcdx.model.IProcessor;
import com.ralvelor.swtools.dcdx.model.IRegisters;
import com.ralvelor.swtools.dcdx.utils.Group;
import com.ralvelor.swtools.dcdx.utils.Row;
import com.ralvelor.swtools.dcdx.utils.RowValue;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.OutputFormatType;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxTool;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.util.Collection;

/**
 * A profile owns one IConfig and its processor. The row and group edits here match those of
 * IConfig, and Profile forwards them to getConfig().
 */
public interface IProfile {

	IConfig getConfig();

	IProcessor getProcessor();

	StorageDCDxTool toStorageProfile();

	/**
	 * In Profile this runs only when code preview is enabled or running headless.
	 * forceCodeRegeneration always regenerates.
	 */
	void regenerateCode();

	void forceCodeRegeneration();

	/**
	 * Result of the last generation. Profile starts with a failure until code is first generated.
	 */
	AExportWizard.GenerationResult getGeneratedCode();

	/**
	 * Recomputes register values from the write rows of enabled groups. When the flag is set,
	 * bitfields whose values differ from before are marked as changed.
	 */
	void updateRegisters(boolean setChangedEnabled);

	IRegisters getRegisters();

	Row addRow(Group group);

	/**
	 * @param rowIndex - the index of the inserted row.
	 */
	Row addRow(Group group, int rowIndex);

	/**
	 * @param row the row to be removed.
	 * @return true if the row is removed from the group.
	 */
	boolean removeRow(Row row);

	/**
	 * Sets the value for the row .
	 * 
	 * @param descriptor - row descriptor to find the row.
	 * @return the updated row or null if no row was found.
	 */
	@Nullable
	Row setRowValue(Row descriptor, RowValue value);

	/**
	 * Adds the new group to the configuration.
	 * 
	 * @param group - the instance of the new group.
	 * @return The added group.
	 */
	Group addGroup(Group group);

	/**
	 * Adds the new group to the configuration at the given position.
	 * 
	 * @param group    - the instance of the new group.
	 * @param position - the position to insert the new group at; must be
	 *                 non-negative and not greater than the size of the group
	 *                 collection
	 * @return The added group.
	 */
	Group addGroup(Group group, int position);

	/**
	 * @param group - the group instance.
	 * @return true if group was found and removed. False otherwise.
	 */
	boolean removeGroup(Group group);

	/**
	 * Rename group to given name.
	 * 
	 * @param group   - group to rename. 
	 * @param newName - new group name.
	 * @return true if rename was successful.
	 */
	boolean renameGroup(Group group, String newName);

	boolean isYamlEnabled();

	void setYamlEnabled(boolean generateYaml);

	/**
	 * Neither implementation returns null. CORE_NOT_SELECTED is returned when there is no core.
	 */
	ProcessorCore getSelectedCore();

	String createUniqueGroupName();

	DCDxProfileInfo getProfileInfo();

	OutputFormatType getOutputFormat();

	void setOutputFormat(OutputFormatType outputFormat);

	/**
	 * In Profile this is the detected project DCD file name without its extension, or else the
	 * name set by the user.
	 */
	String getDcdSourceFileName();

	/**
	 * Changes the group enabled state to given
	 * 
	 * @param group   - group instance
	 * @param enabled flag.
	 */
	void setGroupEnabled(Group group, boolean enabled);

	void setGroupComment(Group group, String comment);
	
	void moveGroupAfter(Group sourceGroup, @Nullable Group targetGroup);
	void insertGroupBefore(Group sourceGroup, @Nullable Group targetGroup);
	
	boolean updateGroup(String name, Collection<RowValue> commands);
	
}
