package com.ralvelor.swtools.utils.cdt;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.settings.model.CSourceEntry;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICLanguageSetting;
import org.eclipse.cdt.core.settings.model.ICLanguageSettingEntry;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICSettingEntry;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.cdt.core.settings.model.util.CDataUtil;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * The {@code CDTProjectUtils} class provides services related to project and files operations.
 *
 */
@NonNullByDefault
public class CDTProjectUtils {
	
	/**
	 * Only language settings whose id matches one of these C and C++ compiler ids get the include
	 * path in addIncludeEntry.
	 */
	private static final String[] GCC_LANGUAGE_IDS = { "org.eclipse.cdt.core.gcc", "org.eclipse.cdt.core.g++" };
	
	/** The logger associated to this class. */
	protected static final Logger LOGGER = LogManager.getLogger(CDTProjectUtils.class);
	

	/**
	 * Returns true when the new entry's full path lies under any existing entry's path.
	 * An identical path counts too. The comparison is on path segments, not plain strings.
	 * An empty set gives false.
	 */
	private static boolean isPrefixForPathCreated(Set<ICSourceEntry> currentEntriesSet, ICSourceEntry newPath) {
		for (ICSourceEntry entryItem : currentEntriesSet) {
			if (entryItem.getFullPath().isPrefixOf(newPath.getFullPath()))
				return true;
		}
		return false;
	}

	/**
	 * Add source folder to a project if not already defined.
	 * 
	 * @param project
	 *            The project where to add the source folder
	 * @param path
	 *            The path of the folder to be added.
	 * @return <code>true</code> if success, <code>false</code> if an exception occurred.
	 */
	public static boolean addSourceEntry(IProject project, IFolder path) {
		try {
			final ICProjectDescription projectDescription = CCorePlugin.getDefault().getProjectDescription(project);
			if (projectDescription != null) {

				// The entry has no exclusion patterns and flags 0.
				ICSourceEntry newSourceEntry = new CSourceEntry(path, null, 0);

				ICConfigurationDescription[] configurations = projectDescription.getConfigurations();
				boolean descriptionChanged = false;

				for (ICConfigurationDescription configuration : configurations) {
					ICSourceEntry[] sourceEntries = configuration.getSourceEntries();

					// remove project root path as source folder
					Set<ICSourceEntry> entries = new HashSet<>();
					// Entries whose value has exactly one segment, such as "/proj", are the
					// project root and are left out. The set also drops duplicates.
					for (ICSourceEntry entry : sourceEntries) {
						Path currentPath = new Path(entry.getValue());
						if (currentPath.segmentCount() != 1) {
							entries.add(entry);
						}
					}

					// add only source entries that are not sub folder of others source entries
					if (isPrefixForPathCreated(entries, newSourceEntry) || entries.add(newSourceEntry)) {
						// If the folder already lies under an existing entry, nothing is added,
						// but the list is still written back without the root entry.
						configuration.setSourceEntries(entries.toArray(new ICSourceEntry[entries.size()]));
						descriptionChanged = true;
					}
				}

				// The description is saved once, after every configuration is handled, and only if
				// at least one changed.
				if (descriptionChanged)
					CCorePlugin.getDefault().setProjectDescription(project, projectDescription, false, new NullProgressMonitor());
			}
		} catch (CoreException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			// A project with no C description gets true back, with nothing changed.
			return false;
		}
		return true;
	}

	
	
	/**
	 * Add an include path to a project 
	 * 
	 * @param project
	 *            The project where to add the source folder
	 * @param includePath
	 *            The folder's path to be added as include path.
	 * @param type
	 * 			  The CIncludePathEntry path type flags.
	 */
	public static void addIncludeEntry(IProject project, String includePath, int type) {
			// Failures are only logged; the caller gets no result.
			try {
				CoreModel core = CoreModel.getDefault();
				ICProject cProject = core.create(project);
				// Anything that is not a C project is left unchanged.
				if (cProject == null)
					return;

				// Create the include path entry
				ICLanguageSettingEntry entry = CDataUtil.createCIncludePathEntry(includePath, type);  

				// The true argument asks for a writable description; edits take effect only when
				// it is set back below.
				ICProjectDescription prjd = core.getProjectDescription(project, true);
				if (prjd != null) {
					// Modify all configs
					ICConfigurationDescription[] cfgds = prjd.getConfigurations();
					boolean includePathExists = false;
					boolean includeAdded = false;
					for (ICConfigurationDescription cfgd : cfgds) {
						// Modify only C/CPP compiler
						for (ICLanguageSetting cls : cfgd.getRootFolderDescription().getLanguageSettings()) {
							for (String languageId : GCC_LANGUAGE_IDS) {
								if (languageId.equals(cls.getLanguageId())) {
									List<ICLanguageSettingEntry> includes = cls.getSettingEntriesList(ICSettingEntry.INCLUDE_PATH);
									// This is overwritten for each matching language setting, so
									// it ends up holding the result of the last match only.
									includePathExists = includeEntryExists(entry, includes);
									if (!includePathExists) {
										// The new entry goes after the existing includes, so their
										// order is kept.
										List<ICLanguageSettingEntry> updated = new ArrayList<>();
										updated.addAll(includes);
										updated.add(entry);
										cls.setSettingEntries(ICSettingEntry.INCLUDE_PATH, updated);
										includeAdded = true;
									}
								}
							}
						}
					}
					// No match at all leaves this false, so the description is saved unchanged.
					if (!includePathExists || includeAdded) {
						core.getProjectDescriptionManager().setProjectDescription(project, prjd);
					}
				}
			} catch (CoreException e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);	
			}
	}
	
	
	/**
	 * Entries are matched with equalsByName rather than equals. An empty list gives false.
	 */
	private static boolean includeEntryExists(ICLanguageSettingEntry entry, List<ICLanguageSettingEntry> includes) {
		for (ICLanguageSettingEntry e : includes) {
			if (e.equalsByName(entry)) {
				return true;
			}
		}
		return false;
	}


}
