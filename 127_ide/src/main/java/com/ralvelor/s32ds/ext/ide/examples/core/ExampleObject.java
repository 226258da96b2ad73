/*
 * Holds an example offered for import in a tree: its project, the descriptions that come with it,
 * the component it was found as, and child objects shown below it. Children and the category name
 * are the only state that changes after construction.
 */
package com.ralvelor.s32ds.ext.ide.examples.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProjectDescription;

/**
 * Default {@link IExampleObject}.
 */
public class ExampleObject implements IExampleObject {

	private final List<IProjectDescription> relatedProjectsDescriptors;
	private final IProjectDescription projectDescription;
	private final IExampleComponent modelingComponent;
	/**
	 * A live, mutable list; getChildObjects hands it out as it is, so callers see later additions.
	 */
	private final List<IExampleObject> childObjects = new ArrayList<>();
	/**
	 * Null until setCategoryName is called.
	 */
	private String categoryName;

	public ExampleObject(List<IProjectDescription> relatedProjectsDescriptors, IProjectDescription projectDescription,
			IExampleComponent modelingComponent) {
		this.relatedProjectsDescriptors = relatedProjectsDescriptors;
		this.projectDescription = projectDescription;
		this.modelingComponent = modelingComponent;
	}

	@Override
	public IExampleComponent getModelingComponent() {
		return modelingComponent;
	}

	@Override
	public IProjectDescription getProjectDescription() {
		return projectDescription;
	}

	@Override
	public List<IProjectDescription> getRelatedProjectsDescriptors() {
		return relatedProjectsDescriptors;
	}

	@Override
	public void addChildObject(IExampleObject child) {
		// Null children are dropped, so hasChilds reports only children that were really added.
		if (child != null) {
			childObjects.add(child);
		}
	}

	@Override
	public List<IExampleObject> getChildObjects() {
		return childObjects;
	}

	@Override
	public boolean hasChilds() {
		return !childObjects.isEmpty();
	}

	@Override
	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
