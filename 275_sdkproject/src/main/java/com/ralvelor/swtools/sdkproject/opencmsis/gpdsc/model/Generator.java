/*
 * Models one generator entry of a gpdsc file for Simple XML: id, vendor, tool and version
 * attributes default to values from GpdscConstants, and a project_files element holds File
 * entries. None of the attribute defaults can be changed through this class's constructor or
 * getters. The constructor copies the caller's list into a new ArrayList, so later changes to that
 * list don't reach the model, but the getter hands out the internal list itself. Equality covers
 * all five fields, including the order of files.
 */
package com.ralvelor.swtools.sdkproject.opencmsis.gpdsc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The {@link Generator} Simple XML root elements contains all the information
 * that are required from the gpdsc file for a single generator.
 */
@Root(name = GpdscConstants.GENERATOR, strict = false)
public class Generator {

	@Attribute(name = GpdscConstants.ID)
	private String id = GpdscConstants.ID_CFG;

	@Attribute(name = GpdscConstants.GVENDOR)
	private String vendor = GpdscConstants.VENDOR_NXP;

	@Attribute(name = GpdscConstants.GTOOL)
	private String tool = GpdscConstants.TOOL_CFG;

	@Attribute(name = GpdscConstants.GVERSION)
	private String version = GpdscConstants.VERSION_CFG;

	/**
	 * Written as a project_files wrapper whose children are file elements.
	 */
	@ElementList(name = GpdscConstants.PROJECT_FILES, entry = GpdscConstants.FILE)
	private ArrayList<File> projectFiles;

	/**
	 * projectFiles must be non-null; its entries are copied into a fresh list.
	 */
	public Generator(List<File> projectFiles) {
		this.projectFiles = new ArrayList<>(projectFiles);
	}

	public String getId() {
		return id;
	}

	public String getVendor() {
		return vendor;
	}

	public String getTool() {
		return tool;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Changes made through the returned list alter what gets serialized.
	 */
	public List<File> getProjectFiles() {
		return projectFiles;
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, projectFiles, tool, vendor, version);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Generator)) {
			return false;
		}
		Generator other = (Generator) obj;
		if (Objects.equals(id, other.id) && Objects.equals(projectFiles, other.projectFiles)
				&& Objects.equals(tool, other.tool) && Objects.equals(vendor, other.vendor)
				&& Objects.equals(version, other.version)) {
			return true;
		}
		return false;
	}

}
