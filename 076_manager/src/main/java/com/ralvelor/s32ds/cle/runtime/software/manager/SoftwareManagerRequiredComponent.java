/*
 * Identifies a component that a package requires, by id, version, name and type.
 */
package com.ralvelor.s32ds.cle.runtime.software.manager;

public interface SoftwareManagerRequiredComponent {


	public String getId();

	public String getVersion();

	public String getName();

	public String getType();
}
