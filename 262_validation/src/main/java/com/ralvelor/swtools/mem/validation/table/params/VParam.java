package com.ralvelor.swtools.mem.validation.table.params;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;

/**
 * Base of table parameters. Subclasses expose option names and values as arrays where the same
 * index describes one option.
 */
public abstract class VParam {
	protected String id;
	protected String name;
	protected boolean horizontal;
	
	/**
	 * Creates a new parameter
	 * 
	 * @param _id
	 *            The (unique) parameter ID
	 * @param _name
	 *            The parameter name
	 * @param _horizontal
	 *            {@code true} if the parameter is to be displayed horizontally, {@code false} if
	 *            vertically.
	 */
	public VParam(final String _id, final String _name, final boolean _horizontal) {
		this.id = _id;
		this.name = _name;
		this.horizontal = _horizontal;
	}
	
	/**
	 * Configure attached fields/Bean properties.
	 *
	 * @param value
	 *            The new value of param
	 * @param handleChanges
	 *            {@code true} if change management is required
	 * @param genCode
	 *            {@code true} if some autogeneration can take place
	 */
	public abstract void applyConfiguration(Object value, boolean handleChanges, boolean genCode);
	
	/**
	 * Subclasses copy through their prototype constructors, cloning arrays while sharing the
	 * elements.
	 */
	public abstract VParam createCopy();
	
	/**
	 * Getter associated to parameter ID
	 * 
	 * @return The parameter ID
	 */
	public String getId() {
		return this.id;
	}
	
	/**
	 * Getter associated to parameter name/commentary
	 * 
	 * @return The parameter name
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * Getter associated to the number of possible values
	 * 
	 * @return The number of possible values
	 */
	public int getNumOptions() {
		// The count is based on names, not values. A null names array counts as 0 options.
		final String[] optNamesLoc = this.getOptNames();
		return (optNamesLoc != null ? optNamesLoc.length : 0);
	}
	
	/**
	 * Getter associated to option names
	 * 
	 * @return The option names
	 */
	public abstract String @Nullable [] getOptNames();
	
	/**
	 * Getter associated to option values
	 * 
	 * @return The option values
	 */
	public abstract Object @Nullable [] getOptValues();
	
	/**
	 * Gives dynamic attribute of this parameter
	 * 
	 * @return {@code true} if the parameter is dynamic (it can be configured at the user or runtime),
	 *         {@code false} if the parameter is static and cannot be changed at user side.
	 */
	public boolean isDynamic() {
		// Default is static. Only RegFieldParam overrides this among these classes.
		return false;
	}
	
	/**
	 * Getter associated to parameter's layout.
	 * 
	 * @return {@code true} if the parameter is to be displayed horizontally, {@code false} if
	 *         vertically.
	 */
	public boolean isHorizontal() {
		return this.horizontal;
	}
	
	/**
	 * Populate this control item with names/values attribute
	 * @param vContext
	 */
	public abstract void populate(ValidationContext vContext);
	
	/**
	 * Update this control item.
	 * @param vContext
	 */
	public abstract void update(ValidationContext vContext);
}
