/*
 * Base of the collateral model objects. The id is fixed at construction, while the name,
 * description and image path can be replaced through the setters. toString returns only the id, so
 * lists and logs show the id rather than the name.
 */
package com.ralvelor.s32ds.rcp.collateral.core.internal.model.implementations;

import com.ralvelor.s32ds.rcp.collateral.CollateralObject;

/**
 * What every collateral object has: id, name, description and the path of its image.
 */
public abstract class CollateralObjectImplementation implements CollateralObject {

	private final String id;
	private String name;
	private String description;
	private String imagePath;

	protected CollateralObjectImplementation(String id, String name, String description, String imagePath) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.imagePath = imagePath;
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
	public String getImagePath() {
		return imagePath;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Writes imagePath, the same field getImagePath reads, though the setter's name differs from
	 * the getter's.
	 */
	public void setImage(String imagePath) {
		this.imagePath = imagePath;
	}

	@Override
	public String toString() {
		return id;
	}
}
