/*
 * Read-only view of a package component: type, id, version, name, manifest and category id.
 */
package com.ralvelor.s32ds.cle.runtime.software.manager;

public interface SoftwareManagerComponent {

	public String getType();
	public String getId();
	public String getVersion();
	public String getName();
	public String getManifest();
	public String getCategoryId();
}
