/*
 * Creates file access objects for either the plain file system or an Eclipse project, and keeps a
 * process-wide registry of resource properties meant for generated files. Each factory call
 * returns a new access object.
 */
package com.ralvelor.swtools.common.utils.files;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.files.internal.EclipseProjectFileAccess;
import com.ralvelor.swtools.common.utils.files.internal.FileSystemAccess;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.QualifiedName;

@NonNullByDefault
public class FileAccessFactory {
	
	/**
	 * Static and unsynchronized, the registry is shared by every caller in the class loader, and
	 * registering an existing name replaces its value.
	 */
	private static final Map<QualifiedName, String> generatedProperties = new HashMap<>();

	/**
	 * Register a property for generated files.
	 *
	 * @param name - name of the property
	 * @param value - property value
	 * @see #getPropertiesForGeneratedFiles()
	 */
	public static void registerPropertyForGeneratedFiles(QualifiedName name, String value) {
		generatedProperties.put(name, value);
	}

	/**
	 * @return Information about properties that are related to generated files. (name; value)
	 */
	public static Set<Map.Entry<QualifiedName, String>> getPropertiesForGeneratedFiles() {
		// The entry set is a live view of the registry, so later registrations show up in it.
		return generatedProperties.entrySet();
	}


	public static IAbstractFileAccess getFileSystemAccess(){
		return new FileSystemAccess();
	}

	public static IAbstractFileAccess getEclipseProjectFileAccess(IProject project){
		return new EclipseProjectFileAccess(project);
	}

	public static Path getPath(IResource resource){
		// The path is relative to the resource's project, not absolute.
		return Paths.get(resource.getProjectRelativePath().toString());
	}

	public static boolean isDirectFilesystem(IAbstractFileAccess fileAccess){
		// Subclasses of FileSystemAccess also count as direct file system access.
		return fileAccess instanceof FileSystemAccess;
	}
}
