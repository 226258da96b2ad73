/*
 * Models one file entry of a gpdsc generator's project file list as a Simple XML element whose
 * category, name and project path are written as attributes. Callers pick a category from the
 * nested enum, and its lowercase id is the string that gets stored. The two-argument constructor
 * keeps the default project path, and equality and hashing compare all three strings.
 */
package com.ralvelor.swtools.sdkproject.opencmsis.gpdsc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The {@link File} Simple XML root element contains all the information that
 * are required from the gpdsc file for a single file.
 */
@Root(name = GpdscConstants.FILE, strict = false)
public class File {

	/**
	 * Each constant carries the lowercase id written to the category attribute, for example HEADER
	 * stores "header".
	 */
	public enum CategoryType {
		SOURCE("source"), HEADER("header"), OTHER("other");

		String id;

		CategoryType(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

	}

	@Attribute(name = GpdscConstants.CATEGORY)
	private String category;

	@Attribute(name = GpdscConstants.NAME)
	private String name;

	/**
	 * Only the two-argument constructor keeps this default.
	 */
	@Attribute(name = GpdscConstants.PROJECT_PATH)
	private String projectPath = GpdscConstants.PROJECT_PATH_CFG;

	/**
	 * category must be non-null because its id is read immediately.
	 */
	public File(CategoryType category, String name, String projectPath) {
		/* Set category */
		this.category = category.getId();
		/* Set name */
		this.name = name;
		/* Set project path */
		this.projectPath = projectPath;
	}

	public File(CategoryType category, String name) {
		/* Set category */
		this.category = category.getId();
		/* Set name */
		this.name = name;
	}

	public String getCategory() {
		return category;
	}

	public String getName() {
		return name;
	}

	public String getProjectPath() {
		return projectPath;
	}

	@Override
	public int hashCode() {
		// Uses the same three fields as equals, so equal entries hash alike inside a Generator's
		// list.
		return Objects.hash(category, name, projectPath);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof File)) {
			return false;
		}
		File other = (File) obj;
		if (Objects.equals(category, other.category) && Objects.equals(name, other.name)
				&& Objects.equals(projectPath, other.projectPath)) {
			return true;
		}
		return false;
	}

}
