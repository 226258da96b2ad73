package com.ralvelor.swtools.provider.configuration.storage;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * wrapper for a project file : path + derived attribute...
 *
 *
 */
@Root(strict=false)
public class GeneratedProjectFile {
	
	/**
	 * the relative path of the generated file
	 */
	@Attribute
	@NonNull
	String path = "";
	
	/**
	 * Tell if the file is created once if false, or will be updated by the
	 * generator if true (by default ON)
	 */
	@Attribute(name = "update_enabled")
	boolean updateEnabled = true;
	
	/**
	 * true if the file is derived, false otherwise
	 */
	@Attribute(name = "derived", required = false)
	@Nullable
	Boolean derived = null;

	/**
	 * GeneratedProjectFile class constructor
	 */
	public GeneratedProjectFile() {
		//
	}
	
	/**
	 * GeneratedProjectFile class constructors
	 * @param path : the relative path of the generated file
	 * @param isUpdateEnabled : true if file are updated by tool, false if just created and then not changed
	 * @param derived : true the file is derived from others, false otherwise
	 */
	public GeneratedProjectFile(@NonNull String path, boolean isUpdateEnabled, boolean derived){
		this(path);
		this.updateEnabled = isUpdateEnabled;
		// False is stored as null so the optional derived attribute stays absent; isDerived maps
		// null back to false.
		this.derived = (derived) ? Boolean.TRUE : null;
	}
	
	/**
	 * GeneratedProjectFile class constructors
	 * @param path : the relative path of the generated file
	 */
	public GeneratedProjectFile(@NonNull String path) {
		// Only this constructor converts the path to Eclipse form; a path read from XML through
		// the no-argument constructor is kept exactly as written.
		this.path = UtilsFile.toEclipsePath(path);
	}
	
	/**
	 * Gives the relative path of the file
	 * @return the file path (relative to the project root)
	 */
	public @NonNull
    String getPath() {
		return path;
	}
	
	/**
	 * Gives the filename of the file (without full path)
	 * @return the filename
	 */
	public @NonNull
    String getFileName() {
		return UtilsFile.getFileNameWithExtension(path);
	}

	/**
	 * Tell the file is updated by the tool if true, or never updated otherwise
	 * @return true when the file can be updated
	 */
	public boolean isUpdateEnabled() {
		return updateEnabled;
	}
	
	/**
	 * Tell the file is derived (i.e. include other files, etc...)
	 * @return true when the file is derived
	 */
	public boolean isDerived() {
		// An absent derived attribute counts as false.
		return derived == null ? false :derived;
	}

	/**
	 * Set the update status
	 * @param isUpdateEnabled
	 */
	public void setUpdateEnabled(boolean isUpdateEnabled) {
		updateEnabled = isUpdateEnabled;
	}
	
	@Override
	public boolean equals(Object file) {
		if(! (file instanceof GeneratedProjectFile)) {
			return false;
		}
		GeneratedProjectFile another = (GeneratedProjectFile)file;
		// derived is ignored, so two entries that differ only in that flag are equal.
		return path.equals(another.path) && updateEnabled == another.updateEnabled;
	}
	
	@Override
	public int hashCode() {
		// Hashing only the path stays consistent with equals, since equal objects always share a
		// path.
		return path.hashCode();
	}
	
	@Override
	public String toString() {
		return this.path;
	}
}
