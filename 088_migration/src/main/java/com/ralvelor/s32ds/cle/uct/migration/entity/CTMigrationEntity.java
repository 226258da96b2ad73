package com.ralvelor.s32ds.cle.uct.migration.entity;

import com.ralvelor.s32ds.cle.runtime.migration.entity.MigrationEntity;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Extensions workflow for performing SDK ID for Configuration Tool migration.
 */
public class CTMigrationEntity implements MigrationEntity {

	private static final Logger LOGGER = LogManager.getLogger(CTMigrationEntity.class);

	private static final String BUNDLE_ID = "com.ralvelor.s32ds.cle.s32v2.s32v2.ct.migration.entity";

	/** @inheritDoc */
	@Override
	public IStatus migrate(String sourceSDK, String targetSDK, Map<String, Object> attributes, IProgressMonitor monitor) {
		// Without attributes there is no project to migrate, so nothing is done.
		if (attributes == null) {
			return Status.CANCEL_STATUS;
		}
		IProject project = (IProject) attributes.get("s32ds.migration.payload.attributes.project");
		if (project == null) {
			return Status.CANCEL_STATUS;
		}

		try {
			updateSdkId(project, sourceSDK, targetSDK);
		} catch (CoreException | IOException e) {
			// The first read or write failure stops the walk. Files already rewritten stay
			// changed.
			return new Status(IStatus.ERROR, BUNDLE_ID, e.getMessage());
		}

		LOGGER.log(Level.INFO, "Migration completed...");
		return Status.OK_STATUS;
	}

	/**
	 * Replaces old SDK ID to new one in Configuration Tool files.
	 *
	 * @param project
	 *            the project
	 * @param sourceSDK
	 *            source SDK ID.
	 * @param targetSDK
	 *            target SDK ID.
	 * @throws CoreException
	 *             if this method fails. Reasons include:
	 *             <ul>
	 *             <li>This resource does not exist.</li>
	 *             <li>This resource's parent does not exist or this resource is the workspace root.</li>
	 *             </ul>
	 * @throws IOException
	 *             if an I/O error occurs when attempt to read or write from file.
	 */
	private static void updateSdkId(IProject project, String sourceSDK, String targetSDK) throws CoreException, IOException {

		IResource[] members = project.members();

		Deque<IResource> resources = new ArrayDeque<>();
		resources.addAll(Arrays.asList(members));

		while (!resources.isEmpty()) {
			IResource resource = resources.pop();
			if (resource instanceof IFile) {
				// Same selection rule as the migration action: .mex, .project, or any file whose
				// path has a "board" segment.
				if ("mex".equals(resource.getFileExtension()) || ".project".equals(resource.getName()) || Arrays.asList(resource.getFullPath().segments()).stream().filter(p -> p.equals("board")).findAny().isPresent()) {
					replaceInFile((IFile) resource, sourceSDK, targetSDK);
					resource.refreshLocal(IResource.DEPTH_ZERO, null);
				}
			} else if (resource instanceof IFolder && "board".equals(resource.getName())) {
				// Only "board" folders are walked into. Other folders and their contents are
				// skipped.
				IResource[] subMembers = ((IFolder) resource).members();
				resources.addAll(Arrays.asList(subMembers));
			}
		}
	}

	/**
	 * Replaces all the occurrences of a {@code String} inside this {@code IFile} with the specified <code>String</code>.
	 *
	 * @param file
	 *            the file to perform replacement
	 * @param oldSDKId
	 *            {@code String} to be replaced
	 * @param newSDKId
	 *            {@code String} to be substituted for each occurrence of {@code oldSDKId}
	 * @throws IOException
	 *             if an I/O error occurs when attempt to read or write from file.
	 */
	private static void replaceInFile(IFile file, String oldSDKId, String newSDKId) throws IOException {

		// Logged for every selected file before reading, even when nothing ends up replaced.
		LOGGER.log(Level.INFO, String.format("CTMigrationEntity.migrate() file: %s will be migrated from source: %s to target: %s", file, oldSDKId, newSDKId));
		// Reads through the file-system location rather than the workspace API. Decoding and the
		// writer below both use the platform default charset.
		String content = new String(Files.readAllBytes(Paths.get(file.getLocationURI())));
		// The file is rewritten only when the old ID occurs, so unchanged files keep their
		// timestamps.
		if (content.contains(oldSDKId)) {
			content = content.replace(oldSDKId, newSDKId);
			try (final FileWriter writer = new FileWriter(file.getLocation().toOSString())) {
				writer.write(content);
			}
		}
	}

	/** @inheritDoc */
	@Override
	public IStatus applicable(String sourceSDK, String targetSDK, Map<String, Object> attributes) {
		IProject project = (IProject) attributes.get("s32ds.migration.payload.attributes.project");
		// An accessible project is enough, even when both SDK IDs are equal. Without one, two
		// distinct non-null IDs are required.
		if (project != null && project.isAccessible()) {
			return Status.OK_STATUS;
		}
		if (sourceSDK != null && targetSDK != null && !sourceSDK.equals(targetSDK)) {
			return Status.OK_STATUS;
		}
		return Status.CANCEL_STATUS;
	}
}
