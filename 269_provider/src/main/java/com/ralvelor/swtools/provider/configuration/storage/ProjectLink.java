package com.ralvelor.swtools.provider.configuration.storage;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.provider.Messages;

import org.simpleframework.xml.Attribute;

/**
 * This class contains the information of the links to other projects.
 */
@NonNullByDefault
public class ProjectLink {

	/** Suite project links XML keyword */
	public static final String ID_PROJECT_LINKS = "project_links";
	/** project link tag **/
	public static final String ID_PROJECT_LINK = "project_link";

	/**
	 * Required when read from XML, but the field can still be null when built with the no-argument
	 * constructor or setPath(null).
	 */
	@Attribute(name = "path", required = true)	
	@Nullable
	String path;

	/**
	 * Constructor
	 */
	public ProjectLink() {
		/** Nothing to do **/
	}

	/**
	 * Constructor
	 */
	public ProjectLink(String path) {
		this();
		this.path = path;
	}

	/**
	 * Gets the path.
	 * 
	 * @return the path
	 */
	public @Nullable String getPath() {
		return path;
	}

	/**
	 * Sets the path.
	 * 
	 * @param path the new path
	 */
	public void setPath(@Nullable String path) {
		this.path = path;
	}

	/**
	 * Check if a path is valid or not.
	 * 
	 * @return the error message, or null if the path is valid
	 */
	public static @Nullable String validatePath(String path, @Nullable String mexFolder) {
		// An empty path is accepted and returns no error.
		if(!path.isEmpty()) {
			if(!UtilsFile.isFilePathValid(path)) {
				return Messages.get().ProjectLink_NotValidPath;
			}else if((mexFolder == null) && (UtilsFile.isPathRelative(path))) {
				return Messages.get().ProjectLink_NotAllowSetRelativePath;
			}
		}
		return null;
	}
}
