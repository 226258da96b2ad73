package com.ralvelor.swtools.mem.validation.connections.tasystem;

import com.ralvelor.swtools.common.utils.Nullable;

import java.io.Serializable;

/** Information about an executable file configured to be used by 
 * specific TAProcessType (to be defined in the corresponding TASystemDescriptor).<br/>
 * Each executable is defined by a name and its path. */
public class ExecutableFile implements Serializable {

	/** The serial version UID */
	private static final long serialVersionUID = 1L;
	
	/** The file name */
	private String name;
	/** The calculated abs path */
	private String absPath = ""; //$NON-NLS-1$
	/** The relative path for the configured executable */
	private @Nullable String relPath;

	/** Constructs a new instance of this type. 
	 * @param name the file name */
	public ExecutableFile(String name){
		// absPath starts empty and relPath null until their setters are called, so equals and
		// hashCode never see a null absPath.
		this.name = name;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		
		// Also rejects null, since instanceof is false for null.
		if (!(obj instanceof ExecutableFile)) {
			return false;
		}
		
		ExecutableFile ef = (ExecutableFile) obj;
		// relPath plays no part in equality.
		if (ef.name.equals(name) && ef.absPath.equals(absPath)) {
			return true;
		}
		
		return false;
	}

	/** Returns the absPath. 
	 * @return the absPath*/
	public String getAbsPath() {
		return absPath;
	}
	
	/** Returns the name. 
	 * @return the name*/
	public String getName() {
		return name;
	}
	
	/** Returns the relPath. 
	 * @return the relPath*/
	public @Nullable String getRelPath() {
		return relPath;
	}
	
	@Override
	public int hashCode() {
		
		// Consistent with equals, which also compares absPath; changing absPath while the object
		// sits in a hash-based collection makes it unfindable there.
		return absPath.hashCode();
	}
	
	/** Sets the absPath to the specified value. 
	 * @param absPath the absPath to set*/
	public void setAbsPath(String absPath) {
		this.absPath = absPath;
	}
	
	/** Sets the name to the specified value. 
	 * @param name the name to set*/
	public void setName(String name) {
		this.name = name;
	}
	
	/** Sets the relPath to the specified value. 
	 * @param relPath the relPath to set*/
	public void setRelPath(String relPath) {
		this.relPath = relPath;
	}
	@Override
	public String toString() {
		
		// Only the name, no path, so two files with the same name print alike.
		return name ;
	}

}
