package com.ralvelor.s32ds.cle.ide.example.internal.registry.core;

import com.ralvelor.s32ds.cle.runtime.example.registry.ExampleDescriptor;
import com.ralvelor.s32ds.cle.runtime.example.registry.ExampleRegistry;
import com.ralvelor.s32ds.ext.ide.examples.core.ExampleComponentProvider;
import com.ralvelor.s32ds.ext.ide.examples.core.IExampleComponent;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.VariablesPlugin;

/**
 * Example project loader.
 *
 */
public class ExampleProjectLoader {

	// Constants.
	/** Project first level identifier file. */
	public static final String PROJECT_FILE = ".project"; //$NON-NLS-1$

	/**
	 * Search for .project files from a give folder.
	 * 
	 * @param fromFile file or folder to search for files
	 * @return the list contains all .project files from current folder.
	 */
	private static List<File> findProjectFiles(File fromFile) {

		// Holds the list of current file.
		List<File> listProjectFiles = new ArrayList<File>();

		// If fromFile is null or doesn't exist return current list.
		if (fromFile == null || !fromFile.exists()) {
			// A null or missing folder gives an empty list, so that category maps to an empty
			// list.
			return listProjectFiles;
		}

		// If the file is found and is equal to .project file stop the search.
		if (fromFile.isFile() && fromFile.getName().equals(PROJECT_FILE)) {
			// If the file is found stop the search and return.
			listProjectFiles.add(fromFile);
			// Adds the matching file itself as the one result for this path.
			return listProjectFiles;
		}

		// If the file is directory continue with search.
		if (fromFile.isDirectory()) {
			// Iterates in sub folder.
			for (File sfile : fromFile.listFiles()) {
				// Recursive call.
				listProjectFiles.addAll(findProjectFiles(sfile));
			}
			// Return .project found file array.
			return listProjectFiles;
		}

		// Returns the list.
		return listProjectFiles;
	}

	/**
	 * Loads list of ExampleComponent Model from project file.
	 * 
	 * @param listProjectFiles
	 * @param contentFolder
	 * @return List of Example Project Modal.
	 */
	private static List<IExampleComponent> loadModelObject(List<File> listProjectFiles, File contentFolder) {

		// Holds example project list.
		List<IExampleComponent> listProjects = new ArrayList<IExampleComponent>();

		// For every .project in category.
		for (File file : listProjectFiles) {

			// get relative path to content/category folder;
			Path relativePath = contentFolder.toPath().relativize(file.toPath());

			// Create group structure from path.
			List<String> grouplist = new ArrayList<String>();

			// The project folder and the .project file name are excluded from the group. For
			// example, "drivers/can/demo/.project" has 4 names, so the group is "drivers;can". A
			// .project sitting directly in the content folder gives -1, and the group is "".
			int lastIndexPath = relativePath.getNameCount() - 2;
			for (int i = 0; i < lastIndexPath; i++) {
				// Takes name from each segment.
				String strSegmentPath = relativePath.getName(i).toString();

				// Adds in segment list.
				grouplist.add(strSegmentPath);

			}

			// Makes ";" separated string with all sub-folders.
			String group = String.join(";", grouplist); //$NON-NLS-1$

			// Creates component model object.
			listProjects.add(ExampleComponentProvider.getModelObject(file, group));
		}

		// Return array with categories.
		return listProjects;
	}

	/**
	 * Loads Example components ExampleRegistery classes Example components.
	 * 
	 * @return Loaded example .
	 * @throws CoreException if an error occurs while attempting to load an example
	 */
	public static Map<String, List<IExampleComponent>> loadFromExtension(final ExampleRegistry exampleRegistry)
			throws CoreException {

		// Holds examples of projects.
		Map<String, List<IExampleComponent>> mapProjects = new HashMap<String, List<IExampleComponent>>();

		// Iterates example registry categories.
		for (ExampleDescriptor iter : exampleRegistry.getExampleDescriptors()) {
			// Creates content folder object.
			File contentFolder = new File(VariablesPlugin.getDefault().getStringVariableManager()
					.performStringSubstitution(iter.getPath(), true));

			// Search for .project files.
			List<File> listProjectFiles = findProjectFiles(contentFolder);

			// Loads respective example Components ModelObject from project file.
			List<IExampleComponent> listProjects = loadModelObject(listProjectFiles, contentFolder);

			// If category folder exists extend with example models.
			if (mapProjects.containsKey(iter.getName())) {
				// Descriptors with the same name merge into one category. The newly loaded
				// components come first, followed by those loaded earlier.
				listProjects.addAll(mapProjects.get(iter.getName()));
			}

			// Place category based array on examples.
			mapProjects.put(iter.getName(), listProjects);
		}

		// Return map with categories.
		return mapProjects;
	}
}
