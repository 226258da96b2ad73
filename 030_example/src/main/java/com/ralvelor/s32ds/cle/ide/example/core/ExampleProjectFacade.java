/*
 * Builds the in-memory model behind an example-project browser. initExampleModel loads example
 * components from the registry into a category → group → list map, turns each component into an
 * ExampleObject that carries its related project descriptions, and nests related objects as
 * children. It then wraps the result into CategoryModel entries, adding one nameless model for
 * examples filed under the empty category key. convertToTreeVisualComponents and the hardware
 * getters read that model, so initExampleModel must run first; calling it again appends to the
 * existing lists.
 */
package com.ralvelor.s32ds.cle.ide.example.core;

import com.ralvelor.s32ds.cle.ide.example.internal.core.ExampleProjectLoader;
import com.ralvelor.s32ds.cle.ide.example.internal.core.ExampleRegistryActivator;
import com.ralvelor.s32ds.cle.ide.example.internal.core.Messages;
import com.ralvelor.s32ds.cle.runtime.example.registry.ExampleCategoryDescriptor;
import com.ralvelor.s32ds.cle.runtime.example.registry.ExampleRegistry;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.CoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.CoreDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;
import com.ralvelor.s32ds.ext.ide.examples.core.ExampleObject;
import com.ralvelor.s32ds.ext.ide.examples.core.IExampleComponent;
import com.ralvelor.s32ds.ext.ide.examples.core.IExampleObject;
import com.ralvelor.s32ds.ext.ide.examples.core.IVisualComponent;
import com.ralvelor.s32ds.ext.ide.examples.core.VisualComponent;
import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.osgi.util.NLS;

public class ExampleProjectFacade {
	private static final String PROJECT_FILE = ".project"; //$NON-NLS-1$

	/**
	 * Fallbacks for ids the hardware registry cannot resolve. Every unknown id maps to the same
	 * instance, so the distinct() calls in fillFamilyToDevicesMap and fillCoresList keep at most
	 * one undefined entry.
	 */
	private static final DeviceDescriptor UNDEFINED_DEVICE = getUndefinedDeviceDescriptor();
	private static final CoreDescriptor UNDEFINED_CORE = getUndefinedCoreDescriptor();

//			categoryName, exampleGroupName,	example
	private Map<String, Map<String, List<IExampleComponent>>> mapCategoryToComponents = new HashMap<String, Map<String, List<IExampleComponent>>>();
	/**
	 * Same shape as mapCategoryToComponents, but every component is wrapped in an ExampleObject
	 * that holds the descriptions of its related projects.
	 */
	private Map<String, Map<String, List<IExampleObject>>> mapCategoryToObjectComponents = new HashMap<String, Map<String, List<IExampleObject>>>();
	/**
	 * Same shape again, except that objects referenced as related projects are nested as children
	 * under the object that references them and taken out of the group's top-level list.
	 */
	private Map<String, Map<String, List<IExampleObject>>> mapCategoryToTreeObjectComponents = new HashMap<String, Map<String, List<IExampleObject>>>();
	/**
	 * Copy of the registry's category descriptors, read through getAllCategories by the model and
	 * tree builders.
	 */
	private List<ExampleCategoryDescriptor> categoryDescriptors = new ArrayList<>();
	/**
	 * Holds one model per category reachable from a root, plus one with empty id and name for
	 * uncategorized examples. After wrapIntoCategory it is sorted by name, ignoring case.
	 */
	private List<CategoryModel> categoryModels = new ArrayList<>();

	/**
	 * Keyed by family name through the comparator, so iteration is alphabetical and two families
	 * with equal names share one key.
	 */
	private Map<FamilyDescriptor, List<DeviceDescriptor>> familyToDevices = new TreeMap<>(Comparator.comparing(EntityDescriptor::getName));
	private List<CoreDescriptor> cores = new ArrayList<>();

	/**
	 * The order of steps matters. Each conversion reads the map filled by the previous one,
	 * wrapIntoCategory needs categoryDescriptors, and both hardware steps read categoryModels, so
	 * they must come last. OK is returned unconditionally; problems surface only as exceptions or
	 * logged warnings.
	 */
	public IStatus initExampleModel(IProgressMonitor progressMonitor) {
		ExampleProjectLoader.loadFromExtension(mapCategoryToComponents, getExampleRegistry(), progressMonitor);
		validateCategoryDescriptors();
		fillCategoryDescriptors();
		convertToObjects(progressMonitor);
		convertToTreeObjects(progressMonitor);
		wrapIntoCategory(progressMonitor);
		fillFamilyToDevicesMap();
		fillCoresList();

		return Status.OK_STATUS;
	}

	public ExampleRegistry getExampleRegistry() {
		return ExampleRegistryActivator.getInstance().getExampleRegistry();
	}

	/**
	 * Only logs a warning. A subcategory whose parent id matches no registered category is neither
	 * a root nor anyone's child, so convertCategoriesToModels never reaches it and its examples
	 * get no model.
	 */
	private void validateCategoryDescriptors() {
		Collection<ExampleCategoryDescriptor> descriptors = getExampleRegistry().getExampleCategoryDescriptors();

		// A null or empty parent id marks a root category; every other descriptor is a
		// subcategory.
		List<ExampleCategoryDescriptor> allSubcategories = descriptors.stream().filter(obj -> !(obj.getParentId() == null || obj.getParentId().isEmpty())).collect(Collectors.toList());
		List<String> allCategoryIds = mapCategoriesToIds(descriptors);

		for (ExampleCategoryDescriptor subcategory : allSubcategories) {
			if (!allCategoryIds.contains(subcategory.getParentId())) {
				ExampleRegistryActivator.getInstance().logWarning(NLS.bind(Messages.ExampleProjectFacade_categoryHasUndefinedParent, subcategory.getId(), subcategory.getParentId()));
			}
		}
	}

	private void fillCategoryDescriptors() {
		categoryDescriptors.addAll(getExampleRegistry().getExampleCategoryDescriptors());
	}

	/**
	 * Related projects are resolved only within the same group's component list, by project name;
	 * names with no match are dropped from the related list without notice. Each resulting object
	 * is stamped with its category key, which is empty for uncategorized examples.
	 */
	private void convertToObjects(IProgressMonitor progressMonitor) {
		SubMonitor subMonitor = SubMonitor.convert(progressMonitor, mapCategoryToComponents.values().size());
//		ExampleGroup-name, 	ExampleModelComponent

		for (var categoryToComponent: mapCategoryToComponents.entrySet()) {
			Map<String, List<IExampleObject>> mapObjectComponents = new HashMap<String, List<IExampleObject>>();
			for (var components: categoryToComponent.getValue().entrySet()) {
				List<IExampleObject> listObjectComponents = new ArrayList<IExampleObject>();
				SubMonitor monitor = SubMonitor.convert(subMonitor.split(1), components.getValue().size());
				for (IExampleComponent modelComponent: components.getValue()) {
					monitor.subTask(modelComponent.getProjectName());
					IProjectDescription projectDescriptor = modelComponent.getProjectDescriptor();
					List<IProjectDescription> relatedProjectDescr = new ArrayList<IProjectDescription>();
					// search the related examples by name
					for (IProject pr : modelComponent.getRelatedProjects()) {
						IExampleComponent relatedComponent=  findExampleComponent(pr, components.getValue());
						if (relatedComponent != null) {
							IProjectDescription relatedProjectDescriptor = relatedComponent.getProjectDescriptor();
							relatedProjectDescr.add(relatedProjectDescriptor);
						}

					}
					ExampleObject objectComponent = new ExampleObject(relatedProjectDescr, projectDescriptor, modelComponent);
					objectComponent.setCategoryName(categoryToComponent.getKey());
					listObjectComponents.add(objectComponent);
					monitor.worked(1);
				}
				mapObjectComponents.put(components.getKey(), listObjectComponents);
			}
			mapCategoryToObjectComponents.put(categoryToComponent.getKey(), mapObjectComponents);
		}
	}

	/**
	 * Linear search returning the first component whose project name equals the project's name, or
	 * null when none does.
	 */
	private static IExampleComponent findExampleComponent(IProject project, List<IExampleComponent> componentList) {
		for (IExampleComponent example: componentList) {
			if (example.getProjectName().equals(project.getName())) {
				return example;
			}
		}
		return null;
	}

	/**
	 * Linear search by project description name, returning the first match or null.
	 */
	private static IExampleObject findObjectComponent(IProjectDescription pd, List<IExampleObject> listObjectComponents) {
		for (IExampleObject parentObject: listObjectComponents) {
			if (parentObject.getProjectDescription().getName().equals(pd.getName())) {
				return parentObject;
			}
		}
		return null;
	}

	/**
	 * Builds each group's top-level list. Objects with at least one related project come first, in
	 * their original order, and the remaining objects follow. For example, with A relating to B
	 * and C, and D standing alone, the input [A, B, C, D] becomes [A, D], with B and C attached as
	 * A's children.
	 */
	private void convertToTreeObjects(IProgressMonitor progressMonitor) {
		SubMonitor subMonitor = SubMonitor.convert(progressMonitor, mapCategoryToObjectComponents.size());
		for (var category: mapCategoryToObjectComponents.entrySet()) {
		Map<String, List<IExampleObject>> mapTreeObjectComponents = new HashMap<String, List<IExampleObject>>();
			for (var entry : category.getValue().entrySet()) {
				List<IExampleObject> treeObjectComponent = new ArrayList<IExampleObject>();
				List<IExampleObject> tempList = new ArrayList<IExampleObject>();
				// Working copy: objects that end up as parents or children are removed from it,
				// and whatever is left is appended as plain top-level entries.
				tempList.addAll(entry.getValue());
				for (IExampleObject objectComponent: entry.getValue()) {
					IExampleComponent modelingComponent = objectComponent.getModelingComponent();
					// check if has related project which interested for primary group
					if (!(modelingComponent.getRelatedProjects() == null) && (modelingComponent.getRelatedProjects().length > 0)) {
						treeObjectComponent.add(objectComponent);
						tempList.remove(objectComponent);
						for (IProjectDescription projDescr : objectComponent.getRelatedProjectsDescriptors()) {
							IExampleObject child = findObjectComponent(projDescr, entry.getValue());
							objectComponent.addChildObject(child);
							tempList.remove(child);
						}
					}
				}
				treeObjectComponent.addAll(tempList);
				mapTreeObjectComponents.put(entry.getKey(), treeObjectComponent);
			}
			mapCategoryToTreeObjectComponents.put(category.getKey(), mapTreeObjectComponents);
			subMonitor.worked(1);
		}
	}

	/**
	 * Builds the root models together with their descendants, then adds the uncategorized model
	 * taken from the "" key. A missing key yields an empty group list rather than null. Because
	 * that model's name is empty, the case-insensitive sort places it first.
	 */
	private void wrapIntoCategory(IProgressMonitor progressMonitor) {
		List<ExampleCategoryDescriptor> rootCategories = extractRootCategories(getAllCategories());
		convertCategoriesToModels(rootCategories, categoryModels, progressMonitor);
		Map<String, List<IExampleObject>> categoryToExamples = mapCategoryToTreeObjectComponents.get(""); //$NON-NLS-1$
		categoryModels.add(new CategoryModel(convertToExampleGroups(categoryToExamples)));
		categoryModels.sort(Comparator.comparing(CategoryModel::getName, String::compareToIgnoreCase));
	}

	/**
	 * Depth-first: each category's model is added before those of its subcategories. The
	 * subcategory ids stored in each model are what fillVisualComponentsTree later uses to find
	 * the children. A category with no examples still gets a model, with an empty group list.
	 */
	private void convertCategoriesToModels(List<ExampleCategoryDescriptor> categories, List<CategoryModel> models, IProgressMonitor progressMonitor) {
		SubMonitor subMonitor = SubMonitor.convert(progressMonitor, mapCategoryToObjectComponents.size());
		for (ExampleCategoryDescriptor rootCategory : categories) {
			List<ExampleCategoryDescriptor> subcategories = findSubcategories(getAllCategories(), rootCategory.getId());
			List<String> subcategoryIds = mapCategoriesToIds(subcategories);
			Map<String, List<IExampleObject>> categoryToExamples = mapCategoryToTreeObjectComponents.get(rootCategory.getId());
			models.add(new CategoryModel(rootCategory.getId(), rootCategory.getName(), convertToExampleGroups(categoryToExamples), subcategoryIds));
			convertCategoriesToModels(subcategories, models, subMonitor);
			subMonitor.worked(1);
		}
	}

	private Collection<ExampleCategoryDescriptor> getAllCategories() {
		return categoryDescriptors;
	}

	/**
	 * Uses the same root test as validateCategoryDescriptors: a null or empty parent id.
	 */
	private static List<ExampleCategoryDescriptor> extractRootCategories(Collection<ExampleCategoryDescriptor> categories) {
		return categories.stream().filter(item -> item.getParentId() == null || item.getParentId().isEmpty()).collect(Collectors.toList());
	}

	private static List<ExampleCategoryDescriptor> findSubcategories(Collection<ExampleCategoryDescriptor> categories, String id) {
		return categories.stream().filter(item -> item.getParentId() != null && item.getParentId().equals(id)).collect(Collectors.toList());
	}

	private static List<String> mapCategoriesToIds(Collection<ExampleCategoryDescriptor> categories) {
		return categories.stream().map(EntityDescriptor::getId).collect(Collectors.toList());
	}

	/**
	 * Creates a top-level node for each root category that has a model, fills in its subtree, and
	 * adds the uncategorized groups directly as further top-level nodes. Nodes with neither groups
	 * nor child objects are dropped, and the rest are sorted by name, ignoring case.
	 */
	public List<IVisualComponent> convertToTreeVisualComponents() {
		List<IVisualComponent> treeNodes = new ArrayList<>();

		List<ExampleCategoryDescriptor> rootCategories = extractRootCategories(getAllCategories());
		List<String> rootCategoryIds = mapCategoriesToIds(rootCategories);
		List<IVisualComponent> categorizedRoots = categoryModels.stream().filter(item -> rootCategoryIds.contains(item.getId())).map(item -> new VisualComponent(item.getName())).collect(Collectors.toList());

		treeNodes.addAll(categorizedRoots);
		fillVisualComponentsTree(treeNodes, categorizedRoots);
		fillVisualComponentsTreeWithUncategorized(treeNodes);

		return treeNodes.stream().filter(item -> !item.getGroups().isEmpty() || !item.getChildObjects().isEmpty()).sorted(Comparator.comparing(IVisualComponent::getVisualComponentName, String.CASE_INSENSITIVE_ORDER)).collect(Collectors.toList());
	}

	/**
	 * Models are looked up by the visual node's name, so categories sharing a name resolve to the
	 * first matching model, and a missing name throws NoSuchElementException. Recursion runs
	 * before fillVisualRoot, so at that point the node's groups hold only subcategory nodes;
	 * example-group nodes are added afterwards and are never recursed into.
	 */
	private void fillVisualComponentsTree(List<IVisualComponent> treeNodes, List<IVisualComponent> visualRoots) {
		for (IVisualComponent visualRoot : visualRoots) {
			CategoryModel model = extractCategoryModelByName(visualRoot.getVisualComponentName());

			if (!model.getSubcategoryIds().isEmpty()) {

				List<CategoryModel> listModels = findModelSubcategories(model);
				for (CategoryModel m : listModels) {
					// Subcategories with no example groups anywhere beneath them get no node,
					// which keeps empty branches out of the tree.
					if (!anyChildHasExample(m)) {
						continue;
					}
					VisualComponent visualChild = new VisualComponent(m.getName());
					visualRoot.addGroup(visualChild);
				}
				//TODO do not call recursively
				fillVisualComponentsTree(treeNodes, visualRoot.getGroups());
			}

			fillVisualRoot(visualRoot, model);
		}
	}

	private List<CategoryModel> findModelSubcategories(CategoryModel model) {
		return categoryModels.stream().filter(item -> model.getSubcategoryIds().contains(item.getId())).collect(Collectors.toList());
	}

	/**
	 * Recursive: true when this model or any descendant has a non-empty list of example groups.
	 */
	private boolean anyChildHasExample(CategoryModel model) {
		if (!model.getExampleGroups().isEmpty()) {
			return true;
		}

		List<CategoryModel> children = findModelSubcategories(model);
		for (CategoryModel child : children) {
			if (anyChildHasExample(child)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The uncategorized model always exists once wrapIntoCategory has run. Its group nodes are
	 * collected under a throwaway root and then added to treeNodes directly, so they appear at top
	 * level without a wrapping category node.
	 */
	private void fillVisualComponentsTreeWithUncategorized(List<IVisualComponent> treeNodes) {
		VisualComponent root = new VisualComponent();
		CategoryModel model = extractCategoryModelByName(""); //$NON-NLS-1$

		fillVisualRoot(root, model);

		treeNodes.addAll(root.getGroups());
	}

	/**
	 * Creates one node per example group and files each example under the group named by its
	 * modeling component. Groups without examples are not attached. The sort runs inside the loop,
	 * so the groups end sorted case-insensitively; when the model has no groups, nothing is
	 * sorted.
	 */
	private static void fillVisualRoot(IVisualComponent visualRoot, CategoryModel model) {
		List<ExampleGroup> exampleGroups = model.getExampleGroups();
		for (ExampleGroup group : exampleGroups) {
			VisualComponent visualChild = new VisualComponent(group.getGroupName());
			for (IExampleObject example : group.getExamples()) {
				visualChild.addNewItems(example.getModelingComponent().getGroup(), example);
			}
			if (!group.getExamples().isEmpty()) {
				visualRoot.addGroup(visualChild);
			}
			visualRoot.getGroups().sort(Comparator.comparing(IVisualComponent::getVisualComponentName, String.CASE_INSENSITIVE_ORDER));
		}
	}

	/**
	 * A null map, meaning a category with no examples, gives an immutable empty list. Groups
	 * follow HashMap iteration order, and each ExampleGroup keeps a reference to the map's list
	 * rather than a copy.
	 */
	private List<ExampleGroup> convertToExampleGroups(Map<String, List<IExampleObject>> mapNameToExamples) {
		if (mapNameToExamples == null) {
			return Collections.emptyList();
		}

		List<ExampleGroup> exampleGroups = new ArrayList<>();
		for (Map.Entry<String, List<IExampleObject>> rootCategory : mapNameToExamples.entrySet()) {
			String groupName = rootCategory.getKey();
			List<IExampleObject> examples = rootCategory.getValue();
			ExampleGroup exampleGroup = new ExampleGroup(groupName, examples);
			exampleGroups.add(exampleGroup);
		}

		return exampleGroups;
	}

	/**
	 * Returns the first model with exactly this name, in categoryModels order, or throws
	 * NoSuchElementException.
	 */
	private CategoryModel extractCategoryModelByName(String name) {
		return categoryModels.stream().filter(item -> item.getName().equals(name)).findFirst().orElseThrow(NoSuchElementException::new);
	}

	/**
	 * If the argument is itself a .project file, its absolute path is returned. If it is a
	 * directory, only its direct children are checked, not nested folders. Null covers a missing
	 * file, a file with another name, a directory without .project, and a listing that returns
	 * null.
	 */
	public IPath findProjectFilePath(File fileParent) {
		if (!fileParent.exists()) {
			return null;
		}

		if (fileParent.isFile()) {
			if (fileParent.getName().equals(PROJECT_FILE)) {
				return new Path(fileParent.getAbsolutePath());
			}
		} else if (fileParent.listFiles()!= null) {
			for (File file : fileParent.listFiles()) {
				if (file != null && file.getName().equals(PROJECT_FILE)) {
					return new Path(file.getAbsolutePath());
				}
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 * Returns the live map that the loader fills; callers' changes affect later conversions.
	 */
	public Map<String, Map<String, List<IExampleComponent>>> getMapCategoryToComponents() {
		return mapCategoryToComponents;
	}

	/**
	 * Collects every example's device id and resolves it, so unknown ids become UNDEFINED_DEVICE,
	 * then groups the distinct devices by family. A device with no family is skipped silently. A
	 * device with several families is logged and also skipped, because only the size-one case is
	 * stored.
	 */
	private void fillFamilyToDevicesMap() {
		Stream<DeviceDescriptor> deviceDescriptors = categoryModels
				.stream()
				.flatMap(model -> model.getExampleGroups().stream())
				.flatMap(group -> group.getExamples().stream())
				.map(example -> example.getModelingComponent().getDeviceId())
				.map(this::resolveDeviceDescriptor)
				.distinct();

		deviceDescriptors.forEach(deviceDescriptor -> {
			List<FamilyDescriptor> familyDescriptors = DeviceDescriptors.getFamilyDescriptors(deviceDescriptor.getId());

			if (familyDescriptors.size() > 1) {
				ExampleRegistryActivator.getInstance().logWarning(NLS.bind("Unexpected number of family descriptors for device id={0}. ", deviceDescriptor.getId())); //$NON-NLS-1$
			}

			if (familyDescriptors.size() == 1) {
				FamilyDescriptor familyDescriptor = familyDescriptors.get(0);
				// putIfAbsent guarantees a list exists, so the compute below can append without a
				// null check.
				familyToDevices.putIfAbsent(familyDescriptor, new ArrayList<>());
				familyToDevices.compute(familyDescriptor, (key, value) -> {
					value.add(deviceDescriptor);
					return value;
				});
			}
		});

		// Device lists are sorted by name; the families are already ordered by the TreeMap
		// comparator.
		familyToDevices.forEach((key, value) -> value.sort(Comparator.comparing(EntityDescriptor::getName)));
	}

	/**
	 * Unlike devices, cores need no family lookup, so every distinct resolved core is kept,
	 * including UNDEFINED_CORE, sorted by name.
	 */
	private void fillCoresList() {
		Stream<CoreDescriptor> coreDescriptors = categoryModels
				.stream()
				.flatMap(model -> model.getExampleGroups().stream())
				.flatMap(group -> group.getExamples().stream())
				.map(example -> example.getModelingComponent().getCoreId())
				.map(this::resolveCoreDescriptor)
				.distinct();

		cores.addAll(coreDescriptors.collect(Collectors.toList()));
		cores.sort(Comparator.comparing(EntityDescriptor::getName));
	}

	/**
	 * Live map, keys ordered by family name.
	 */
	public Map<FamilyDescriptor, List<DeviceDescriptor>> getHardwareData() {
		return familyToDevices;
	}

	/**
	 * A new list on each call, ordered by family name and then by device name within each family.
	 */
	public List<DeviceDescriptor> getHardwareDevicesData() {
		return getHardwareData().values().stream().flatMap(Collection::stream).collect(Collectors.toList());
	}

	public List<CoreDescriptor> getHardwareCoresData() {
		return cores;
	}

	/**
	 * Never returns null: ids missing from the registry fall back to the shared undefined
	 * descriptor.
	 */
	private DeviceDescriptor resolveDeviceDescriptor(String deviceId) {
		DeviceDescriptor deviceDescriptor = DeviceDescriptors.getDeviceDescriptor(deviceId);

		if (deviceDescriptor == null) {
			return UNDEFINED_DEVICE;
		}

		return deviceDescriptor;
	}

	/**
	 * Never returns null: ids missing from the registry fall back to the shared undefined core.
	 */
	private CoreDescriptor resolveCoreDescriptor(String coreId) {
		CoreDescriptor coreDescriptor = CoreDescriptors.getCoreDescriptor(coreId);

		if (coreDescriptor == null) {
			return UNDEFINED_CORE;
		}

		return coreDescriptor;
	}

	/**
	 * Anonymous descriptor with an empty id; its name, description and revision all return the
	 * localized "undefined device" text.
	 */
	private static DeviceDescriptor getUndefinedDeviceDescriptor() {
		DeviceDescriptor undefinedDeviceDescriptor = new DeviceDescriptor() {

			@Override
			public String getName() {
				return Messages.ExampleProjectFacade_undefinedDevice;
			}

			@Override
			public String getId() {
				return ""; //$NON-NLS-1$
			}

			@Override
			public String getDescription() {
				return Messages.ExampleProjectFacade_undefinedDevice;
			}

			@Override
			public String getRevision() {
				return Messages.ExampleProjectFacade_undefinedDevice;
			}
		};

		return undefinedDeviceDescriptor;
	}

	/**
	 * Same pattern for cores: an empty id, and the localized "undefined core" text for the name
	 * and description.
	 */
	private static CoreDescriptor getUndefinedCoreDescriptor() {
		CoreDescriptor undefinedDeviceDescriptor = new CoreDescriptor() {

			@Override
			public String getName() {
				return Messages.ExampleProjectFacade_undefinedCore;
			}

			@Override
			public String getId() {
				return ""; //$NON-NLS-1$
			}

			@Override
			public String getDescription() {
				return Messages.ExampleProjectFacade_undefinedCore;
			}
		};

		return undefinedDeviceDescriptor;
	}

	/**
	 * One category node of the model: its id and name, its example groups, and the ids of its
	 * direct subcategories, used to walk the hierarchy.
	 */
	private class CategoryModel {
		private String id;
		private String name;
		private List<ExampleGroup> exampleGroups;
		private List<String> subcategoryIds;

		CategoryModel(String id, String name, List<ExampleGroup> exampleGroups, List<String> subcategoryIds) {
			this.id = id;
			this.name = name;
			this.exampleGroups = exampleGroups;
			this.subcategoryIds = subcategoryIds;
		}

		/**
		 * Uncategorized model: an empty id and name and no subcategories. The empty name is what
		 * fillVisualComponentsTreeWithUncategorized looks up.
		 */
		CategoryModel(List<ExampleGroup> exampleGroups) {
			this("", "", exampleGroups, Collections.emptyList()); //$NON-NLS-1$ //$NON-NLS-2$
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public List<ExampleGroup> getExampleGroups() {
			return exampleGroups;
		}

		public List<String> getSubcategoryIds() {
			return subcategoryIds;
		}
	}

	/**
	 * A named group of examples within a category, built from one entry of the group map.
	 */
	private class ExampleGroup {
		private String groupName;
		private List<IExampleObject> examples;

		ExampleGroup(String groupName, List<IExampleObject> examples) {
			this.groupName = groupName;
			this.examples = examples;
		}

		public String getGroupName() {
			return groupName;
		}

		public List<IExampleObject> getExamples() {
			return examples;
		}
	}
}
