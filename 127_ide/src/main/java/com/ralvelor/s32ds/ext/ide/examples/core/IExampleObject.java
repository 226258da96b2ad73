package com.ralvelor.s32ds.ext.ide.examples.core;

import java.util.List;

import org.eclipse.core.resources.IProjectDescription;

/**
 * An example as offered for import: its project, the projects that come with it and the example
 * objects shown below it.
 */
public interface IExampleObject {

	/**
	 * @return the component the example was found as
	 */
	IExampleComponent getModelingComponent();

	/**
	 * @return the description of the example project
	 */
	IProjectDescription getProjectDescription();

	/**
	 * @return the descriptions of the projects that come with the example
	 */
	List<IProjectDescription> getRelatedProjectsDescriptors();

	/**
	 * Shows the object below this one. A null object is ignored.
	 */
	void addChildObject(IExampleObject child);

	/**
	 * @return the objects shown below this one
	 */
	List<IExampleObject> getChildObjects();

	/**
	 * @return true when objects are shown below this one
	 */
	boolean hasChilds();

	/**
	 * @return the name of the example the object belongs to, or null
	 */
	String getCategoryName();
}
