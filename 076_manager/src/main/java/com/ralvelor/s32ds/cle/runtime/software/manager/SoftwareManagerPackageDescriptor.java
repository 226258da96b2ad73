/*
 * Describes one software package as a registry entity: its version, components, required
 * components, variables and categories. Callers can also remove a single component or a single
 * required component from it.
 */
package com.ralvelor.s32ds.cle.runtime.software.manager;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

import java.util.Collection;
import java.util.Set;

public interface SoftwareManagerPackageDescriptor extends EntityDescriptor {
	
	public String getVersion();

	public Collection<SoftwareManagerComponent> getComponents();
	
	public Collection<SoftwareManagerRequiredComponent> getRequiredComponents();

	public Set<SoftwareManagerVariable> getVariables();

	public Collection<SoftwareManagerCategory> getCategories();

	public void removeComponent(SoftwareManagerComponent component);
	
	public void removeRequiredComponent(SoftwareManagerRequiredComponent requiredComponent);

}
