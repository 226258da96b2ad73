/*
 * A typed name and value pair, as listed by a package descriptor.
 */
package com.ralvelor.s32ds.cle.runtime.software.manager;

public interface SoftwareManagerVariable {
	
	public String getName();
	public String getValue();
	public String getType();

}
