// Part of the CDT stand-in: a build configuration, its source entries, root folder settings and
// user-defined build variables.
package org.eclipse.cdt.internal.core.settings.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.cdt.core.cdtvariables.ICdtVariable;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICFolderDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;

public final class ConfigurationDescription implements ICConfigurationDescription {

	/** The languages a configuration has settings for. */
	static final String[] LANGUAGE_IDS = { "org.eclipse.cdt.core.gcc", "org.eclipse.cdt.core.g++", //$NON-NLS-1$ //$NON-NLS-2$
			"org.eclipse.cdt.core.assembly" }; //$NON-NLS-1$

	private final ICProjectDescription projectDescription;
	private final String id;
	private final String name;
	/**
	 * The root folder always has settings for exactly these languages; in CDT the languages come
	 * from the configuration's tool chain.
	 */
	private final FolderDescription rootFolder = new FolderDescription(LANGUAGE_IDS);
	private final Map<String, ICdtVariable> userVariables = new ConcurrentHashMap<>();
	private ICSourceEntry[] sourceEntries = new ICSourceEntry[0];

	public ConfigurationDescription(ICProjectDescription projectDescription, String id, String name) {
		this.projectDescription = projectDescription;
		this.id = id;
		this.name = name;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public ICProjectDescription getProjectDescription() {
		return projectDescription;
	}

	@Override
	public synchronized ICSourceEntry[] getSourceEntries() {
		return sourceEntries.clone();
	}

	@Override
	public synchronized void setSourceEntries(ICSourceEntry[] entries) {
		sourceEntries = entries != null ? entries.clone() : new ICSourceEntry[0];
	}

	@Override
	public ICFolderDescription getRootFolderDescription() {
		return rootFolder;
	}

	/** The build variables the user defined for this configuration, by name. */
	public Map<String, ICdtVariable> getUserVariables() {
		return userVariables;
	}

	@Override
	public String toString() {
		return name;
	}
}
