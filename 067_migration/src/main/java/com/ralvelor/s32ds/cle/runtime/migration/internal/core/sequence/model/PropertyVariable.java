/*
 * Exposes a migration property as a variable; the name is read from the property on every call
 * rather than stored separately.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model;

import com.ralvelor.s32ds.cle.runtime.migration.property.MigrationProperty;

public class PropertyVariable implements Variable<MigrationProperty> {
	private final MigrationProperty property;

	public PropertyVariable(MigrationProperty property) {
		this.property = property;
	}

	@Override
	public String getName() {
		return property.getName();
	}

	@Override
	public MigrationProperty getUnderlying() {
		return property;
	}
	
	
	public String toString() {
		return "PropertyVariable [property=" + property + "]";
	}
}
