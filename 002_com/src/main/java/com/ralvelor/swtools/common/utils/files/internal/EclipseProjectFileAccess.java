/*
 * Implements file operations on paths relative to an Eclipse project, so every change goes through
 * the workspace resource model. Each path is converted with UtilsFile.toEclipsePath and then
 * resolved through the project's findMember, getFile or getFolder. Before deleting or moving, and
 * when making a file read-only, the file-system immutable attribute is cleared through EFS. mkdirs
 * creates each missing path segment in turn and then notifies the listeners kept by
 * ProjectFileAccess. Local history is reported as enabled, which matches setContents keeping
 * history for overwritten files.
 */
package com.ralvelor.swtools.common.utils.files.internal;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.InputStream;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileInfo;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Abstracts access to the underlying file system through an Eclipse project.
 */
@NonNullByDefault
public class EclipseProjectFileAccess extends ProjectFileAccess {
	static Logger LOGGER = LogManager.getLogger( EclipseProjectFileAccess.class );

	private final IProject project;

	public EclipseProjectFileAccess( IProject project ) {
		this.project = project;
	}

	@Override
	public boolean exists( Path path ) {
		// findMember returns null when no resource matches, so both a missing and a non-existent
		// member give false.
		final IResource member = this.project.findMember(UtilsFile.toEclipsePath(path.toString()));
		if ((member != null) && member.exists())
			return true;
		return false;
	}

	@Override
	public boolean isDirectory( Path path ) {
		final IResource member = this.project.findMember(UtilsFile.toEclipsePath(path.toString()));
		// True only for folders, not for files or other resource types.
		if ((member != null) && member.exists() && (member.getType() == IResource.FOLDER))
			return true;
		return false;
	}

	@Override
	public boolean delete( Path path ) {
		IResource member = this.project.findMember(UtilsFile.toEclipsePath(path.toString()));
		// A missing member returns false without any change.
		if (member == null)
			return false;
		// The immutable attribute is cleared before deleting; if clearing fails it is only logged,
		// and the delete still runs.
		removeImmutableFlag( member );
		try {
			// With force set to true, the resource is deleted even when it is out of sync with the
			// file system.
			member.delete( true, new NullProgressMonitor() );
			return true;
		} catch ( CoreException e ) {
			LOGGER.log(Level.SEVERE, "delete", e);
		}
		return false;
	}

	@Override
	public boolean mkdirs( Path path ) {
		// create the entire path (to be equal to the Java API), all folders that can be created are created!!
		Iterator<Path> it = path.iterator();
		// The current container starts at the project and is replaced by each new folder, so every
		// segment nests under the previous one. For example, a/b/c yields project/a, then
		// project/a/b, then project/a/b/c.
		Object currentFolder = this.project;
		while ( it.hasNext() ) {
			try {
				// On failure, folders that were already created stay in place and no listener is
				// notified.
				currentFolder = getOrCreateSubDir( (IContainer)currentFolder, it.next().toString() );
			} catch ( CoreException e ) {
				LOGGER.log(Level.SEVERE, "mkdirs", e);
				return false;
			}
		}
		// Listeners are notified even when every folder already existed.
		notifyListenersDirectoryCreated(path);
		return true;
	}

	/**
	 * Get or create one subdirectory of a container
	 */
	IFolder getOrCreateSubDir( IContainer container, String name ) throws CoreException {
		// getFolder only returns a handle, so existence must be checked before creating.
		final IFolder newFolder = container.getFolder( new org.eclipse.core.runtime.Path( name ) );
		if ( newFolder.exists() )
			return newFolder;
		newFolder.create( IResource.FORCE, true, new NullProgressMonitor() );
		return newFolder;
	}

	@Override
	public boolean move( Path source, Path target ) {
		// If no resource matches the source, false is returned and nothing changes.
		IResource sourceRsrc = this.project.findMember(source.toString());
		if (sourceRsrc == null)
			return false;
		Object folder;
		// The target handle's type follows the source's type; only its full workspace path is used
		// as the move destination.
		if (sourceRsrc.getType() == IResource.FOLDER)
			folder = this.project.getFolder(UtilsFile.toEclipsePath(target.toString()));
		else
			folder = this.project.getFile(UtilsFile.toEclipsePath(target.toString()));

		removeImmutableFlag( sourceRsrc );
		try {
			sourceRsrc.move( ((IResource)folder).getFullPath(), IResource.FORCE, new NullProgressMonitor() );
			return true;
		} catch ( CoreException e ) {
			LOGGER.log(Level.SEVERE, "move", e);
		}

		return false;
	}

	@Override
	public InputStream getContents( Path path ) throws CoreException {
		// This only gets a handle; reading a file that does not exist raises CoreException to the
		// caller.
		IFile file = this.project.getFile(UtilsFile.toEclipsePath(path.toString()));
		return file.getContents();
	}

	@Override
	public void setContents( Path path, InputStream source ) throws CoreException {
		IFile file = this.project.getFile(UtilsFile.toEclipsePath(path.toString()));
		// An existing file is overwritten with KEEP_HISTORY so that its previous content stays in
		// local history; a missing file is created instead.
		if ( file.exists() )
			file.setContents( source, IResource.FORCE | IResource.KEEP_HISTORY, new NullProgressMonitor() );
		else
			file.create( source, IResource.FORCE, new NullProgressMonitor() );
	}

	public IProject getProject() {
		return project;
	}

	/**
	 * Sets or clears the read only attribute
	 */
	@Override
	public boolean setGeneratedFileReadOnly(Path path, boolean readOnly) {
		IFile file = this.project.getFile(UtilsFile.toEclipsePath(path.toString()));
		// An inaccessible file, for example one that does not exist, returns false.
		if (!file.isAccessible()) {
			// File does not exist hence writability is irrelevant
			return false;
		}
		ResourceAttributes attrs = file.getResourceAttributes();

		attrs.setReadOnly( readOnly );
		try {
			file.setResourceAttributes( attrs );
			// The immutable flag is cleared only when making the file read-only; clearing
			// read-only leaves that flag unchanged.
			if ( readOnly ) {
				// keep only the read only attribute, clear the immutable one
				removeImmutableFlag( file );
			}
			return true;
		} catch ( CoreException e ) {
			// Failures are returned as false without being logged.
			return false;
		}
	}

	/**
	 * Fetches the file-system info for the resource's location and writes it back only when the
	 * immutable attribute is set. Errors are logged and never thrown, so callers carry on.
	 */
	private static void removeImmutableFlag( IResource file ) {
		try {
			IFileStore store = EFS.getStore( file.getLocationURI() );
			if ( store != null ) {
				IFileInfo info = store.fetchInfo( EFS.NONE, null );
				if ( info.getAttribute( EFS.ATTRIBUTE_IMMUTABLE ) ) {
					info.setAttribute( EFS.ATTRIBUTE_IMMUTABLE, false );
					store.putInfo( info, EFS.SET_ATTRIBUTES, null );
				}
			}
		} catch ( CoreException e ) {
			LOGGER.log(Level.SEVERE, "Problem removing immutable flag of: " + file.getName(), e);
		}
	}

	/* (non-Javadoc)
	 * @see com.ralvelor.swtools.common.utils.files.IAbstractFileAccess#isLocalHistoryEnabled()
	 */
	@Override
	public boolean isLocalHistoryEnabled() {
		// True because setContents keeps history when it overwrites a file.
		return true;
	}
}
