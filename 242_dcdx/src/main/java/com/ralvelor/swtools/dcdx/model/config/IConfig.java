package com.ralvelor.swtools.dcdx.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcdx.model.IProcessor;
import com.ralvelor.swtools.dcdx.utils.Group;
import com.ralvelor.swtools.dcdx.utils.Row;
import com.ralvelor.swtools.dcdx.utils.RowValue;
import com.ralvelor.swtools.dcdx.validation.DCDxProblem;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxConfiguration;
import com.ralvelor.swtools.utils.tools.IToolFunction;

import java.util.Collection;
import java.util.List;

/**
 * Configuration of groups of rows that belongs to one profile. Profile forwards its row and group
 * edits to these methods unchanged.
 */
public interface IConfig extends IToolFunction {

	/**
	 * Set the user visible name.
	 * 
	 * @param name
	 *            a general use case name, never null or empty.
	 */
	void setName(String name);

	/**
	 * Set the user description of the configuration.
	 * 
	 * @param description
	 *            a general use case description, never null.
	 */
	void setDescription(String description);

	/**
	 * @return List of groups in the configuration. Never null. Never contains null
	 *         item.
	 */
	List<Group> getGroups();

	/**
	 * Get size of the configuration in bytes.
	 * 
	 * @return size in bytes.
	 */
	short getImageLength();

	/**
	 * @return Image byte array of commands.
	 */
	byte[] getImageBytes();

	/**
	 * Profile.toStorageProfile saves this result as the only configuration of the tool.
	 */
	StorageDCDxConfiguration toStorageConfig();

	Row addRow(Group group);

	/**
	 * @param rowIndex
	 *            - the index of the inserted row.
	 */
	Row addRow(Group group, int rowIndex);

	/**
	 * @param row
	 *            the row to be removed.
	 * @return true if the row is removed from the group.
	 */
	boolean removeRow(Row row);

	/**
	 * Sets the value for the row .
	 * 
	 * @param descriptor
	 *            - row descriptor to find the row.
	 * @return the updated row or null if no row was found.
	 */
	@Nullable
	Row setRowValue(Row descriptor, RowValue value);

	/**
	 * Adds the new group to the configuration.
	 * 
	 * @param group
	 *            - the instance of the new group.
	 * @return The added group.
	 */
	Group addGroup(Group group);

	/**
	 * Adds the new group to the configuration at the given position.
	 * 
	 * @param group
	 *            - the instance of the new group.
	 * @param position
	 *            - the position to insert the new group at; must be non-negative and
	 *            not greater than the size of the group collection
	 * @return The added group.
	 */
	Group addGroup(Group group, int position);

	/**
	 * @param group
	 *            - the group instance.
	 * @return true if group was found and removed. False otherwise.
	 */
	boolean removeGroup(Group group);

	/**
	 * Rename group to given name.
	 * 
	 * @param group
	 *            - group to rename.
	 * @param newName
	 *            - new group name.
	 * @return true if rename was successful.
	 */
	boolean renameGroup(Group group, String newName);

	/**
	 * Removes all groups from the configuration.
	 */
	void clear();

	/**
	 * Generates unique group name.
	 * 
	 * @return unique group name.
	 */
	String createUniqueGroupName();

	IProcessor getProcessor();

	/**
	 * The owning profile. Profile and EmptyProfile pass themselves when they create their config.
	 */
	IProfile getProfile();

	/**
	 * Problems are collected through addProblem and cleared only by clearProblems.
	 */
	List<DCDxProblem> getProblems();

	void addProblem(DCDxProblem DCDxProblem);

	void clearProblems();

	void setGroupEnabled(Group group, boolean isEnabled);

	void setGroupComment(Group group, String comment);
	
	void moveGroupAfter(Group sourceGroup, @Nullable Group targetGroup);
	
	void insertGroupBefore(Group sourceGroup, @Nullable Group targetGroup);
	
	/**
	 * The group is found by name rather than by instance.
	 */
	boolean updateGroup(String name, Collection<RowValue> commands);
	
}
