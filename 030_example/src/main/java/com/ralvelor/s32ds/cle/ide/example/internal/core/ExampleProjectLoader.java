package com.ralvelor.s32ds.cle.ide.example.internal.core;

import com.ralvelor.s32ds.cle.runtime.example.registry.ExampleDescriptor;
import com.ralvelor.s32ds.cle.runtime.example.registry.ExampleRegistry;
import com.ralvelor.s32ds.ext.ide.examples.core.ExampleComponentProvider;
import com.ralvelor.s32ds.ext.ide.examples.core.IExampleComponent;
import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.osgi.util.NLS;

/**
* A class used for loading ExampleProjectDescription from examples projects files. Single project file represents
* single IExampleComponent. {@link ExampleDescriptor} represents set of example components. 
*/
public class ExampleProjectLoader {
	
	/**
	 * File name of eclipse project file.
	 */
	public static final String PROJECT_FILE = ".project"; //$NON-NLS-1$
	
	// ********************** IExampleComponent load from source files region ********************** 
	/**
	 * @param fromFile Search for all .project file in this filesystem object and subfolders. 
	 * 						For directory file call to this method recursively for all child files.
	 * @return Iterable collection of .project files found from given fromFile content.
	 */
	private static List<File> findProjectFiles(final File fromFile) {
		// Returns an empty list for a null or missing path, so an unresolvable example folder
		// yields no components.
		List<File> listProjectFiles = new ArrayList<>();
		
		if (fromFile == null || fromFile.exists() == false) {
			return listProjectFiles;
		}
		// Any other plain file is ignored. A folder that holds a .project is still searched below,
		// so nested projects are found too.
		if (fromFile.isFile() && fromFile.getName().equals(PROJECT_FILE)) {
			listProjectFiles.add(fromFile);
			return listProjectFiles;
		}
		if (fromFile.isDirectory()) {
			for (File sfile : fromFile.listFiles()) {
				listProjectFiles.addAll(findProjectFiles(sfile));
			}
			return listProjectFiles;
		}
		return listProjectFiles;
	}

	/**
	 * Builds one component per .project file. The folders between contentFolder and the project
	 * root become a ";"-joined group, e.g. "a/b/proj/.project" gives "a;b".
	 */
	private static List<IExampleComponent> loadModelObject(List<File> listProjectFiles, File contentFolder) {
		List<IExampleComponent> listProjects = new ArrayList<>();
		
		for (File file : listProjectFiles) {
			//Create composite name from projects descriptor grouping data
			Path relativePath = contentFolder.toPath().relativize(file.toPath());
			List<String> grouplist = new ArrayList<>();
			// Example: "a/b/proj/.project" has 4 segments, giving 2 group segments.
			// "proj/.project" gives 0 and an empty group.
			int lastIndexPath = relativePath.getNameCount()-2; // number of segments -1 (.project file) -1 (project root folder)			
			for (int i = 0; i < lastIndexPath; i++) {
				String strSegmentPath = relativePath.getName(i).toString();
				grouplist.add(strSegmentPath);
			}
			String group = String.join(";", grouplist); //$NON-NLS-1$

			//Instantiate project description and store in map
			IExampleComponent exmComponent = ExampleComponentProvider.getModelObject(file, group);
			// Files the provider rejects with null are skipped.
			if (exmComponent != null)
				listProjects.add(exmComponent);
		}
		
		return listProjects;
	}

	/**
	 * Fills categoryToComponents as category id -> example name -> components, and returns the
	 * same map it was given.
	 */
	public static Map<String, Map<String, List<IExampleComponent>>> loadFromExtension(
			Map<String, Map<String, List<IExampleComponent>>> categoryToComponents,
			ExampleRegistry exampleRegistry,
			IProgressMonitor progressMonitor){
		List<String> categoryIds = exampleRegistry.getExampleCategoryDescriptors().stream().map(EntityDescriptor::getId).collect(Collectors.toList());
		// One work unit per descriptor. A descriptor skipped on a substitution error reports no
		// work.
		SubMonitor subMonitor = SubMonitor.convert(progressMonitor, exampleRegistry.getExampleDescriptors().size());
		for (ExampleDescriptor iter : exampleRegistry.getExampleDescriptors()) {
			File contentFolder;
			try {

				// The path may contain Eclipse string variables. If substitution fails, the error
				// is logged and the descriptor is skipped.
				contentFolder = new File(VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(iter.getPath(), true));
			} catch (CoreException e) {
				ExampleRegistryActivator.getInstance().log(e.getStatus());
				continue;
			}

			List<File> listProjectFiles = findProjectFiles(contentFolder);

			List<IExampleComponent> listProjects = loadModelObject(listProjectFiles, contentFolder);
			
			// Sort example content by name
			Collections.sort(listProjects, (c1, c2) -> {
				// Names are compared case-insensitively. A component with a null name sorts before
				// a named one.
				if (c1.getProjectName() != null && c2.getProjectName() != null) {
					return c1.getProjectName().toLowerCase().compareTo(c2.getProjectName().toLowerCase());
				} else if (c1.getProjectName() == null && c2.getProjectName() == null) {
					return 0;
				} else if (c1.getProjectName() == null) {
					return -1;
				} else {
					return 1;
				}
			});

			// A missing category and an unknown one both end up under "". Only the unknown one
			// logs a warning.
			String categoryId = iter.getCategoryId() != null ? iter.getCategoryId() : "";
			if (isUndefinedCategory(categoryId, categoryIds)) {
				ExampleRegistryActivator.getInstance()
						.logWarning(NLS.bind(Messages.ExampleProjectLoader_exampleHasUndefinedCategory, iter.getId(), iter.getCategoryId()));
				categoryId = "";
			}

			String componentName = iter.getName();
			categoryToComponents.compute(categoryId, (key, value) -> {
				value = value != null ? value : new HashMap<>();
				// Descriptors with the same category and name are merged. Earlier components are
				// appended after the new sorted ones, and the merged list is not sorted again.
				if (value.containsKey(componentName)) {
					listProjects.addAll(value.get(componentName));
				}
				value.put(componentName, listProjects);
				return value;
			});
			subMonitor.worked(1);
		}
		return categoryToComponents;
	}

	private static boolean isUndefinedCategory(String categoryId, List<String> categoryIds) {
		// An empty id counts as defined, so uncategorised examples produce no warning.
		if (!categoryId.isEmpty() && !categoryIds.contains(categoryId)) {
			return true;
		}
		return false;
	}

	// ********************** IExampleComponent load from source files region end ********************** 
}
