package com.ralvelor.s32ds.cle.ide.example.internal.registry.core;

import com.ralvelor.s32ds.cle.runtime.example.registry.ExampleRegistry;
import com.ralvelor.s32ds.ext.ide.examples.core.ExampleObject;
import com.ralvelor.s32ds.ext.ide.examples.core.ExampleProjectLoaderUtils;
import com.ralvelor.s32ds.ext.ide.examples.core.IExampleComponent;
import com.ralvelor.s32ds.ext.ide.examples.core.IExampleObject;
import com.ralvelor.s32ds.ext.ide.examples.core.IVisualComponent;
import com.ralvelor.s32ds.ext.ide.examples.core.VisualComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Facade class between IDE MODEL and UI for Example browser
 *
 */
public class ExampleProjectFacade {

	// Constants.
	private static final String PROJECT_FILE = ".project"; //$NON-NLS-1$

	/**
	 * All three maps are keyed by category name. The constructor fills them in order: model, then
	 * objects, then tree. If loading throws a CoreException, all three are left empty.
	 */
	private Map<String, List<IExampleComponent>> mapModelComponents;
	private Map<String, List<IExampleObject>> mapObjectComponents;
	private Map<String, List<IExampleObject>> mapTreeObjectComponents;

	/**
	 * Constructor.
	 */
	public ExampleProjectFacade(final ExampleRegistry exampleRegistry) {

		// Order matters: convertToObjects reads mapModelComponents, and convertToTreeObjects reads
		// mapObjectComponents.
		try {
			// Load & create "MODEL" Layer components.
			mapModelComponents = ExampleProjectLoader.loadFromExtension(exampleRegistry);
			// Convert "MODEL" to Objects.
			mapObjectComponents = convertToObjects();
			// Conver to tree Objects.
			mapTreeObjectComponents = convertToTreeObjects();

		}
		catch (CoreException e) {
			// Log error
			ExampleRegistryActivator.getDefault().log(e.getStatus());
			mapModelComponents = new HashMap<String, List<IExampleComponent>>();
			mapObjectComponents = new HashMap<String, List<IExampleObject>>();
			mapTreeObjectComponents = new HashMap<String, List<IExampleObject>>();
		}
	}

	/**
	 * Converts IDE MODEL ExampleComponent in Example Objects.
	 * 
	 * @return
	 */
	public Map<String, List<IExampleObject>> convertToObjects() {

		Map<String, List<IExampleObject>> mapObjectComponents = new HashMap<String, List<IExampleObject>>();

		// Iterates categories.
		for (Map.Entry<String, List<IExampleComponent>> iter : mapModelComponents.entrySet()) {
			// Creates list of object components.
			List<IExampleObject> listObjectComponents = new ArrayList<IExampleObject>();
			// Iterates model components.
			for (IExampleComponent modelComponent : iter.getValue()) {
				// Converts location to path.
				Path pathMeta = new Path(modelComponent.getLocation());
				// Finds the project file in meta folder.
				IPath projectFilePath = findProjectFilePath(pathMeta.toFile());

				// A component whose location holds no .project is dropped, so a category can end
				// up mapped to an empty list.
				if (projectFilePath != null && !projectFilePath.isEmpty()) {
					// Load projectDescriptor.
					IProjectDescription projectDescr = ExampleProjectLoaderUtils
							.getProjectDescriptorByPath(projectFilePath);
					// A component also gets no object when its project description cannot be read.
					if (projectDescr != null) {
						// ArrayList of object description.
						List<IProjectDescription> relatedProjectDescr = new ArrayList<IProjectDescription>();
						// Takes all related projects from ModelObject.
						for (IProject pr : modelComponent.getRelatedProjects()) {

							// Takes example component with the same name.
							IExampleComponent relatedComponent = findExampleComponent(pr, iter.getValue());

							// Related projects are matched by name only within the same category.
							// Names with no match, or with an unreadable description, are skipped.
							// The location path is passed as is, without a .project lookup.
							if (relatedComponent != null) {
								// Converts location to path.
								IPath projectPath = new Path(relatedComponent.getLocation());
								// Gets project details.
								IProjectDescription rprojectDescr = ExampleProjectLoaderUtils
										.getProjectDescriptorByPath(projectPath);
								// Adds description if exists.
								if (rprojectDescr != null) {
									relatedProjectDescr.add(rprojectDescr);
								}
							}
						}
						// Creates object with relatedProjectDescr, main projectDescr and componentmodel.
						ExampleObject objectComponent = new ExampleObject(relatedProjectDescr, projectDescr,
								modelComponent);
						// Add to list.
						listObjectComponents.add(objectComponent);
					}
				}

			}

			// Load to map for object.
			mapObjectComponents.put(iter.getKey(), listObjectComponents);
		}

		return mapObjectComponents;
	}

	/**
	 * Finds example component with the same name in list.
	 * 
	 * @param pr related project
	 * @param componentList components to search
	 * @return
	 */
	private IExampleComponent findExampleComponent(IProject pr, List<IExampleComponent> componentList) {

		// The first component with a matching name wins, so later duplicates are never returned.
		for (IExampleComponent iter : componentList) {
			if (iter.getProjectName().equals(pr.getName())) {
				return iter;
			}

		}
		return null;
	}

	/**
	 * Finds example object whose project has the same name as the given description.
	 * 
	 * @param pd project description
	 * @param listObjectComponents objects to search
	 * @return
	 */
	private IExampleObject findObjectComponent(IProjectDescription pd, List<IExampleObject> listObjectComponents) {

		for (IExampleObject parentObjectIter : listObjectComponents) {
			// Names are compared exactly, and the first match wins.
			if (parentObjectIter.getProjectDescription().getName().equals(pd.getName())) {
				return parentObjectIter;
			}
		}
		return null;
	}

	/**
	 * Creates map structure with tree elements.
	 * 
	 * @return
	 */
	public Map<String, List<IExampleObject>> convertToTreeObjects() {

		// Holds tree structure list of object components.
		Map<String, List<IExampleObject>> map = new HashMap<String, List<IExampleObject>>();

		// Objects with related projects become roots, and their matched related objects become
		// children. Whatever is left is appended afterwards at top level. For example, if A
		// relates to B and C stands alone, the result is [A (child B), C].
		for (Map.Entry<String, List<IExampleObject>> iter : mapObjectComponents.entrySet()) {

			// New level is created.
			List<IExampleObject> treeObjectComponent = new ArrayList<IExampleObject>();

			// Copies list from current iteration.
			List<IExampleObject> tempList = new ArrayList<IExampleObject>();
			// This copy tracks objects not yet placed. Removing from it leaves the list being
			// iterated untouched.
			tempList.addAll(iter.getValue());

			// Iterates whole source list of objectcomponent.
			for (IExampleObject objectComponent : iter.getValue()) {

				// Take modelComponent.
				IExampleComponent modelingComponent = objectComponent.getModelingComponent();

				// If are root elements.
				if (modelingComponent.getRelatedProjects() != null && modelingComponent.getRelatedProjects().length > 0) {

					// Add example Object component as root element in tree.
					treeObjectComponent.add(objectComponent);

					tempList.remove(objectComponent);

					// Set parent object Component for related projects objects.
					for (IProjectDescription projDescr : objectComponent.getRelatedProjectsDescriptors()) {

						// Takes objectComponent.
						IExampleObject child = findObjectComponent(projDescr, iter.getValue());

						// Sets parent to child element.
						objectComponent.addChildObject(child);

						// Removes from temp List
						tempList.remove(child);
					}
				}
			}

			// Leftover objects keep their source order and come after all roots.
			treeObjectComponent.addAll(tempList);

			// Loads the map with the result from current iteration.
			map.put(iter.getKey(), treeObjectComponent);
		}

		return map;
	}

	/**
	 * Creates visual components tree root layer.
	 * 
	 * @return List of tree elements.
	 */
	public List<IVisualComponent> convertToTreeVisualComponents() {

		// Holds whole visual elements.
		List<IVisualComponent> treeNodes = new ArrayList<IVisualComponent>();

		// Iterates categories tree elements.
		for (Map.Entry<String, List<IExampleObject>> rootCategory : mapTreeObjectComponents.entrySet()) {

			// Creates new group visual component.
			VisualComponent visualRoot = new VisualComponent(rootCategory.getKey());

			// Iterates all elements.
			for (IExampleObject iter : rootCategory.getValue()) {

				// Items are grouped by the ";"-separated group string built from the sub-folder
				// path.
				visualRoot.addNewItems(iter.getModelingComponent().getGroup(), iter);
			}

			// Add to map structure.
			treeNodes.add(visualRoot);
		}

		// Sorts Tree nodes.
		Collections.sort(treeNodes, new Comparator<IVisualComponent>() {
			@Override
			public int compare(IVisualComponent gr1, IVisualComponent gr2) {
				// Category nodes are sorted by lowercased name. Names that differ only in case
				// keep their map iteration order, because the sort is stable.
				return gr1.getVisualComponentName().toLowerCase().compareTo(gr2.getVisualComponentName().toLowerCase());
			}
		});

		return treeNodes;
	}

	/**
	 * Searches for a Path.
	 * 
	 * @param fileParent
	 * @return path to .project or null if no .project exists
	 */
	public IPath findProjectFilePath(File fileParent) {

		// A missing location yields null.
		if (!fileParent.exists()) {
			return null;
		}

		if (!fileParent.isFile()) {
			// Only direct children are checked, not sub-folders.
			for (File iter : fileParent.listFiles()) {

				if (iter.getName().equals(PROJECT_FILE)) {
					return new Path(iter.getAbsolutePath());
				}

			}
		}
		else {
			if (fileParent.getName().equals(PROJECT_FILE)) {
				return new Path(fileParent.getAbsolutePath());
			}
		}
		return null;
	}
}
