/*
 * Rewrites the build options of a workspace project's managed build configurations when a
 * component changes. After the base class handles the event, the project named by
 * targetComponentId is looked up and each of its configurations is checked by name. APU
 * configurations get library names and paths on the APEX C++ linker. EMU and TEST_EMU
 * configurations get include paths on the cross C++ compiler and library names and paths on the
 * cross C++ linker. For each option, entries carrying this component's marker prefix are replaced
 * by freshly prefixed payload entries, then the build info is saved.
 */
package com.ralvelor.s32ds.cle.s32v.s32v234.app.core.handlers;

import com.ralvelor.s32ds.cle.cdt.core.ComponentChangeEventHandler;
import com.ralvelor.s32ds.cle.ide.core.listener.ComponentChangeEvent;
import com.ralvelor.s32ds.cle.s32v.s32v234.app.core.parsers.S32V2ComponentChangePayloadParser;
import com.ralvelor.s32ds.ext.rcp.runtime.Log;

import java.util.List;
import java.util.ListIterator;
import java.util.stream.Collectors;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * @see ComponentChangeEventHandler for more details.
 *
 */
@SuppressWarnings("restriction")
public class S32VComponentChangeEventHandler extends ComponentChangeEventHandler {

	private static final String EMU_CONFIGURATION_NAME = "EMU"; //$NON-NLS-1$

	private static final String TEST_EMU_CONFIGURATION_NAME = "TEST_EMU"; //$NON-NLS-1$

	private static final String APU_CONFIGURATION_NAME = "APU"; //$NON-NLS-1$

	private static final String APEX_TOOL_CPP_LINKER = "com.elnerix.s32ds.vision.apex.tool.cpp.linker"; //$NON-NLS-1$
	
	private static final String CROSS_TOOL_CPP_COMPILER = "cdt.managedbuild.tool.gnu.cross.cpp.compiler"; //$NON-NLS-1$
	
	private static final String CROSS_TOOL_CPP_LINKER = "cdt.managedbuild.tool.gnu.cross.cpp.linker"; //$NON-NLS-1$
	
	private static final String GNU_CPP_LINKER_OPTION_LIBS = "gnu.cpp.link.option.libs"; //$NON-NLS-1$
	
	private static final String GNU_CPP_LINKER_OPTION_PATHS = "gnu.cpp.link.option.paths"; //$NON-NLS-1$
	
	private static final String GNU_CPP_COMPILER_OPTION_INCLUDE_PATHS = "gnu.cpp.compiler.option.include.paths"; //$NON-NLS-1$

	/**
	 * PREFIX1 and PREFIX2 wrap each of archetype, groupId and componentId in getPrefix, forming a
	 * marker that tags every option entry this handler adds.
	 */
	private static final String PREFIX1 = "${S32DS_"; //$NON-NLS-1$

	private static final String PREFIX2 = "}"; //$NON-NLS-1$

	/* (non-Javadoc)
	 * @see com.ralvelor.s32ds.cle.cdt.core.ComponentChangeEventHandler#onComponentChange(com.ralvelor.s32ds.cle.ide.core.listener.ComponentChangeEvent)
	 */
	@Override
	public void onComponentChange(final ComponentChangeEvent event) {
		// The base handling runs first, and the inherited fields targetComponentId and payload are
		// only read after it.
		super.onComponentChange(event);
		final IProject project = getProject(targetComponentId);
		if (project != null) {
			final S32V2ComponentChangePayloadParser parser = new S32V2ComponentChangePayloadParser(payload);
			IConfiguration[] configurations = getConfigurations(project);
			for (IConfiguration configuration : configurations) {
				// Names are matched exactly and case-sensitively, so a configuration with any
				// other name is left untouched.
				if (configuration.getName().equals(APU_CONFIGURATION_NAME)) {
					// Library names are added unquoted, while the path lists below are wrapped in
					// double quotes.
					modifyConfigurationOptions(parser.getApuLibraryNames(), configuration,
							APEX_TOOL_CPP_LINKER, GNU_CPP_LINKER_OPTION_LIBS, false);
					modifyConfigurationOptions(parser.getApuLibraryPaths(), configuration,
							APEX_TOOL_CPP_LINKER, GNU_CPP_LINKER_OPTION_PATHS, true);
				}
				if (configuration.getName().equals(EMU_CONFIGURATION_NAME) || 
						configuration.getName().equals(TEST_EMU_CONFIGURATION_NAME)) {
					// Kernel sources from the payload become compiler include paths.
					modifyConfigurationOptions(parser.getEmuKernelSources(), configuration,
							CROSS_TOOL_CPP_COMPILER, GNU_CPP_COMPILER_OPTION_INCLUDE_PATHS, true);
					modifyConfigurationOptions(parser.getEmuLibraryNames(), configuration,
							CROSS_TOOL_CPP_LINKER, GNU_CPP_LINKER_OPTION_LIBS, false);
					modifyConfigurationOptions(parser.getEmuLibraryPaths(), configuration,
							CROSS_TOOL_CPP_LINKER, GNU_CPP_LINKER_OPTION_PATHS, true);
				}
			}
		}
	}

	/**
	 * Returns the project with the given name.
	 *
	 * @param projectName project name.
	 * @return {@link IProject}
	 */
	private IProject getProject(final String projectName) {
		final IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		// A null or empty name returns null, so onComponentChange changes nothing.
		if (root == null || projectName == null || projectName.isEmpty()) {
			return null;
		}
		// The workspace root returns a handle here even when no such project exists.
		return root.getProject(projectName);
	}
	
	/**
	 * Returns all configurations for project
	 * @param project the project
	 * @return the configurations, or an empty array if the project has no build info
	 */
	private IConfiguration[] getConfigurations(IProject project) {
		final IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		if (buildInfo == null) {
			// An empty array makes the configuration loop in onComponentChange do nothing.
			return new IConfiguration[0];
		}
		final IManagedProject managedProject = buildInfo.getManagedProject();
		return managedProject.getConfigurations();
	}
	
	private void modifyConfigurationOptions(List<String> elements, IConfiguration configuration,
			String toolId, String optionId, boolean addQuotes) {
		// Only the first tool matching the superclass id is changed; if none matches, the option
		// is left as is.
		final ITool[] tools = configuration.getToolsBySuperClassId(toolId);
		if (tools.length > 0) {
			final String[] modifiedOptions = getModifiedOptions(elements, tools[0], optionId, addQuotes);
			if (modifiedOptions != null) {
				try {
					// Build info is saved after each single option change, so one APU
					// configuration can trigger two saves and an EMU configuration three.
					configuration.setOption(tools[0], tools[0].getOptionBySuperClassId(optionId), modifiedOptions);
					ManagedBuildManager.saveBuildInfo((IProject)configuration.getOwner(), true);
				} catch (BuildException e) {
					// A failure is only logged, and the remaining modifications still run.
					Log.logError(e.getMessage());
				}
			}
		}
	}

	/**
	 * Change existing options for some tool and some option with new setted paths.
	 * 
	 * @param elements list of paths was setted for payload.
	 * @param tool tool contain root option.
	 * @param optionId root option id.
	 * @param addQuotes flag to wrap path in "". 
	 * @return will return null if not possible to change options.
	 */
	@SuppressWarnings("unchecked")
	private String[] getModifiedOptions(List<String> elements, ITool tool, String optionId, boolean addQuotes) {
		IOption option = tool.getOptionBySuperClassId(optionId);
		// Entries are removed below directly from the list returned by getValue.
		List<String> oldOptions = (List<String>) option.getValue();
		if (oldOptions == null) {
			return null;
		}
		final String prefix = getPrefix();
		final ListIterator<String> itr = oldOptions.listIterator();
		while (itr.hasNext()) {
			String s = itr.next();
			// With archetype "a", groupId "g" and componentId "c", the prefix is
			// "${S32DS_a}${S32DS_g}${S32DS_c}". Any entry containing it, quoted or not, is
			// dropped, so repeated events replace earlier entries instead of piling up duplicates.
			if (s.contains(prefix)) {
				itr.remove();
			}
		}
		List<String> newOptions = convert(prefix, elements, addQuotes);
		// New entries come first, in payload order, followed by the old entries that survived.
		newOptions.addAll(oldOptions);

		return newOptions.toArray(new String[newOptions.size()]);
	}
	
	
	private List<String> convert(String prefix, List<String> source, boolean addQuotes) {
		// The stream collects into a new list, so the caller's payload list is not altered by the
		// set calls below.
		final List<String> result = source.stream().collect(Collectors.toList());
		final ListIterator<String> iterator = result.listIterator();
		while (iterator.hasNext()) {
			String s = iterator.next();
			final StringBuilder sb = new StringBuilder();
			if (addQuotes) {
				sb.append("\""); //$NON-NLS-1$
			}
			sb.append(prefix);
			sb.append(s);
			if (addQuotes) {
				sb.append("\""); //$NON-NLS-1$
			}
			// For example, "lib/x" with quotes becomes "\"${S32DS_a}${S32DS_g}${S32DS_c}lib/x\"".
			// The prefix is joined to the value with no separator.
			iterator.set(sb.toString());
		}
		return result;
	}
	
	/**
	 * The same prefix is used both to mark new entries in convert and to find old ones in
	 * getModifiedOptions, so both must build it identically.
	 */
	private String getPrefix() {
		final StringBuilder sb = new StringBuilder();
		sb.append(PREFIX1);
		sb.append(archetype);
		sb.append(PREFIX2);
		sb.append(PREFIX1);
		sb.append(groupId);
		sb.append(PREFIX2);
		sb.append(PREFIX1);
		sb.append(componentId);
		sb.append(PREFIX2);
		return sb.toString();
	}

}
