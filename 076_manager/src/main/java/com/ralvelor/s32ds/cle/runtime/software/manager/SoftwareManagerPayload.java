package com.ralvelor.s32ds.cle.runtime.software.manager;

import java.util.Collection;
import java.util.Set;

/**
 * Carries the current, new and missed descriptor sets between steps, plus a flag saying the
 * workbench needs a restart.
 */
public interface SoftwareManagerPayload{
	
	/**
	 * Returns a current set of descriptors configured in the Software Manager.
	 */
	public Set<SoftwareManagerPackageDescriptor> getCurrentSoftwareManagerDescriptors();

	/**
	 * Returns a set of new descriptors, which currently created in the workbench. 
	 */
	public Set<SoftwareManagerPackageDescriptor> getNewSoftwareManagerDescriptors();
	
	/**
	 * Returns a set of descriptors no longer than defined in the new applications.
	 */
	public Set<SoftwareManagerPackageDescriptor> getMissedSoftwareManagerDescriptors();

	/**
	 * The parameter is named old, but its descriptors are added to the current set.
	 */
	public void addAllToCurrentSoftwareManagerDescriptors(Collection<SoftwareManagerPackageDescriptor> oldSoftwareManagerPackageDescriptors);

	public void addAllToMissedSoftwareManagerDescriptors(Collection<SoftwareManagerPackageDescriptor> missedSoftwareManagerPackageDescriptors);

	public void addAllToNewSoftwareManagerDescriptors(Collection<SoftwareManagerPackageDescriptor> newSoftwareManagerPackageDescriptors);

	/**
	 * Indicates if a set of feature or a set of plugins are changes in the platforms and the workbench must be restarted.
	 */
	public boolean isPlatformStateChanged();

	public void setPlatformStateChanged(boolean platformStateChanged);
	
}
