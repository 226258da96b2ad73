package com.ralvelor.s32ds.cle.ide.example.internal.core;

import com.ralvelor.s32ds.cle.runtime.example.registry.ExampleCategoryDescriptor;

/**
 * Immutable implementation of {@link ExampleCategoryDescriptor}. A category has no description.
 */
public class ExampleCategoryDescriptorImplementation implements ExampleCategoryDescriptor {

	private final String id;
	private final String name;
	private final String parentId;

	/**
	 * @param id	Category id.
	 * @param name	Category name.
	 * @param parentId	Parent category id, <code>null</code> for a top-level category.
	 */
	public ExampleCategoryDescriptorImplementation(String id, String name, String parentId) {
		this.id = id;
		this.name = name;
		this.parentId = parentId;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public String getParentId() {
		return parentId;
	}
}
