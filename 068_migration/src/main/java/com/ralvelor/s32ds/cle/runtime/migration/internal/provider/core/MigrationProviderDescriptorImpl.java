package com.ralvelor.s32ds.cle.runtime.migration.internal.provider.core;

import com.ralvelor.s32ds.cle.runtime.migration.provider.MigrationProvider;
import com.ralvelor.s32ds.cle.runtime.migration.provider.MigrationProviderDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Represents a single {@link MigrationProviderDescriptor} extension.
 */
public class MigrationProviderDescriptorImpl extends ConfigurationElementDescriptor implements MigrationProviderDescriptor {
	
	/** The migration provider instance. */
	private Object provider;
	
	/**
	 * Instantiates a new migration provider descriptor impl.
	 * @param element the configuration element
	 */
	public MigrationProviderDescriptorImpl(IConfigurationElement element) {
		super(element);

		addSubstitution("id", "id");
		addSubstitution("name", "name");
		addSubstitution("description", "description");
	}

	@Override
	public void contributeProvider() throws CoreException {
		// Each call creates a new instance and replaces the previous one. If creation throws, the
		// field keeps its earlier value.
		provider = createExecutableExtension();
	}

	/* (non-Javadoc)
	 * @see MigrationProviderDescriptor#getMigrationProvider()
	 */
	@Override
	public MigrationProvider getMigrationProvider() {
		// This is false for null, so null means one of three things: not contributed yet, creation
		// failed, or the created class is not a MigrationProvider.
		if (provider instanceof MigrationProvider) {
			return (MigrationProvider) provider;
		}
		return null;
	}

}
