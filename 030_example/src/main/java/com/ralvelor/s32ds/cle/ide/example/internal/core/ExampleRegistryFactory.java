package com.ralvelor.s32ds.cle.ide.example.internal.core;

import com.ralvelor.s32ds.cle.runtime.example.registry.ExampleCategoryDescriptor;
import com.ralvelor.s32ds.cle.runtime.example.registry.ExampleDescriptor;

/**
 * Factory for creation of examples and example categories from the registry model.
 */
public class ExampleRegistryFactory {

	/**
	 * Creates instance of example descriptor. 
	 *   
	 * @param id	Example descriptor id.
	 * @param name	Example descriptor name.
	 * @param path	Example path.
	 * @param description	Example description.
	 * @param categoryId	Example category id.
	 * @return Example descriptor instance with given values or <code>null</code> when at least one of
	 * 	id, name, path is not set.
	 */
	public static ExampleDescriptor createExampleDescriptor(String id, String name, String path, String description, String categoryId) {
		// id, name and path are required. description and categoryId may be null.
		if (id == null || name == null || path == null) {
			return null;
		}
		// The constructor takes path before name, unlike this method's parameter order.
		return new ExampleDescriptorImplementation(id,path, name, description,categoryId);
	}
	
	/**
	 * Creates instance of example descriptor with description and categoryId defaulting to <code>null</code>.
	 *  
	 * @param id	Example descriptor id.
	 * @param name	Example descriptor name.
	 * @param path	Example path.
	 * @return Example description with <code>null</code> description and categoryId whith other descriptors
	 * 	set by arguments or null if at least one of given arguments is <code>null</code>.
	 * @see ExampleRegistryFactory#createExampleDescriptor(String, String, String, String, String)
	 */
	public static ExampleDescriptor createExampleDescriptor(String id, String name, String path) {
		// Same as the five-argument form, with null description and category.
		if (id == null || name == null || path == null) {
			return null;
		}
		return new ExampleDescriptorImplementation(id,path, name, null,null);
	}

	/**
	 * Create example category descriptor with given id, name and parent id.
	 * 
	 * @param id	Category id.
	 * @param name	Category name.
	 * @param parentId	Parent category id.
	 * @return Category descriptor instance or <code>null</code> id id or name is <code>null</code>.
	 */
	public static ExampleCategoryDescriptor createExampleCategoryDescriptor(String id, String name, String parentId) {
		// parentId may be null.
		if (id == null || name == null) {
			return null;
		}
		return new ExampleCategoryDescriptorImplementation(id, name, parentId);
	}
	
	/**
	 * Only static factory methods, so the class is never instantiated.
	 */
	private ExampleRegistryFactory() {}
}
