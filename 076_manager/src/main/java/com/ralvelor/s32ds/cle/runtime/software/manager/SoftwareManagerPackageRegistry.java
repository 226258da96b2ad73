/*
 * Holds software package descriptors, which can be read as a whole set or looked up by id, and can
 * be added or removed.
 */
package com.ralvelor.s32ds.cle.runtime.software.manager;

import java.util.Set;

public interface SoftwareManagerPackageRegistry {

	public Set<SoftwareManagerPackageDescriptor> getSwPackageDescriptors();
	
	public SoftwareManagerPackageDescriptor getSwPackageDescriptor(String id);

	public void addSwPackageDescriptor(SoftwareManagerPackageDescriptor swPackageDescriptor);

	public void removeSwPackageDescriptor(SoftwareManagerPackageDescriptor swPackageDescriptor);

}
