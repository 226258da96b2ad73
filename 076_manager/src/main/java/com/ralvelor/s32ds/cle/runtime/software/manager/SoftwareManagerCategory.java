/*
 * Read-only view of a category: its id, its name and its parent's id.
 */
package com.ralvelor.s32ds.cle.runtime.software.manager;

public interface SoftwareManagerCategory {

	public String getId();

	public String getName();

	public String getParentId();

}
