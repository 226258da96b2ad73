package com.ralvelor.s32ds.cle.ide.example.internal.core;

import com.ralvelor.s32ds.cle.runtime.example.registry.ExampleDescriptor;

/**
 * Immutable implementation of {@link ExampleDescriptor}.
 */
public class ExampleDescriptorImplementation implements ExampleDescriptor {

	private final String id;
	private final String path;
	private final String name;
	private final String description;
	private final String categoryId;

	/**
	 * @param id	Example descriptor id.
	 * @param path	Example path.
	 * @param name	Example descriptor name.
	 * @param description	Example description, may be <code>null</code>.
	 * @param categoryId	Example category id, may be <code>null</code>.
	 */
	public ExampleDescriptorImplementation(String id, String path, String name, String description, String categoryId) {
		this.id = id;
		this.path = path;
		this.name = name;
		this.description = description;
		this.categoryId = categoryId;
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
		return description;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public String getCategoryId() {
		return categoryId;
	}
}
