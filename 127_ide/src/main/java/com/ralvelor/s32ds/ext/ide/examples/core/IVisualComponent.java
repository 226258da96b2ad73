package com.ralvelor.s32ds.ext.ide.examples.core;

import java.util.List;

/**
 * A folder of the examples tree: it holds groups, which are folders too, and examples.
 */
public interface IVisualComponent {

	/**
	 * @return the name shown for the folder
	 */
	String getVisualComponentName();

	/**
	 * @return the folders below this one; the list may be changed, e.g. sorted
	 */
	List<IVisualComponent> getGroups();

	/**
	 * @return the examples right in this folder
	 */
	List<IExampleObject> getChildObjects();

	/**
	 * Adds a folder below this one.
	 */
	void addGroup(IVisualComponent group);

	/**
	 * Adds the example below this folder, in the folders the group names: "a;b" puts it in folder
	 * "b" of folder "a", which are made when missing; "" puts it right in this folder.
	 */
	void addNewItems(String group, IExampleObject example);
}
