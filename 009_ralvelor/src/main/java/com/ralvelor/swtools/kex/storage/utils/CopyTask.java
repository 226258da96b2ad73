/*
 * Copies cloud files and directories into local target folders in two phases. run first downloads
 * each queued CopyEntry into a temporary file: a zipped stream for a directory, a plain stream for
 * a file. It reports progress and checks for cancellation after each download. Only when every
 * download has succeeded does the second phase write the results to disk, unzipping directories
 * and copying files. Entries must be queued with addSubTask before run, and the temp files
 * recorded on each entry are deleted in a finally block whatever the outcome.
 */
package com.ralvelor.swtools.kex.storage.utils;

import com.ralvelor.annotation.NonNullByDefault;
import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.storage.ICloudDirectory;
import com.ralvelor.swtools.kex.storage.ICloudEntry;
import com.ralvelor.swtools.kex.storage.ICloudFile;
import com.ralvelor.swtools.kex.utils.MiscUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileSystemException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@NonNullByDefault
public class CopyTask {

	static Logger LOGGER = Logger.getLogger(CopyTask.class.getName());

	/**
	 * Volatile so that cancelTask called from another thread is seen by run; it is checked only
	 * after each download, so once the write phase starts the run goes to the end.
	 */
	volatile boolean cancelled = false;

	/**
	 * Receives cumulative progress, where totalWork is twice the entry count because every entry
	 * counts once when downloaded and once when written.
	 */
	public interface IProgressNotificationCallback {
		void worked(int workDone, int totalWork);
	}

	/**
	 * One queued copy: the cloud source, the local root it is written under, whether existing data
	 * is removed first, and an optional mapper for relative paths.
	 */
	public static class CopyEntry {
		private final ICloudEntry source;
		private final Path target;
		private final boolean delete;
		/**
		 * Set by run after the download and read back by the write phase and the clean-up, which
		 * skips it while it is still null.
		 */
		private @Nullable Path tempFile;
		private final @Nullable IPathMapper pathMapper;

		public CopyEntry(ICloudEntry source, Path target, boolean delete, @Nullable IPathMapper pathMapper) {
			super();
			this.source = source;
			this.target = target;
			this.delete = delete;
			this.pathMapper = pathMapper;
		}

		public ICloudEntry getSource() {
			return source;
		}

		public Path getTarget() {
			return target;
		}

		public boolean isDelete() {
			return delete;
		}

		public void setTempFile(Path tempFile) {
			this.tempFile = tempFile;
		}

		public @Nullable Path getTempFile() {
			return tempFile;
		}

		public @Nullable IPathMapper getPathMapper() {
			return pathMapper;
		}

	}

	/**
	 * Insertion order is the order of both download and write.
	 */
	ArrayList<CopyEntry> tasks = new ArrayList<>();

	@Nullable IProgressNotificationCallback callback = null;

	public void addSubTask(ICloudEntry source, Path target, boolean delete) {
		addSubTask(source, target, delete, null);
	}

	public int getSubtasksCount() {
		return tasks.size();
	}

	public void setCallBack(@Nullable IProgressNotificationCallback callback) {
		this.callback = callback;
	}

	public void addSubTask(ICloudEntry source, Path target, boolean delete, @Nullable IPathMapper pathMapper) {
		tasks.add(new CopyEntry(source, target, delete, pathMapper));
	}

	/**
	 * Run the task.
	 */
	public boolean run() throws IOException {

		Path tempDir = Files.createTempDirectory(getClass().getSimpleName());
		// Copied into a local so that a setCallBack call during the run cannot switch callbacks
		// halfway.
		IProgressNotificationCallback callBackLoc = callback;
		int workDone = 0;
		// Example: with 3 entries totalWork is 6; downloads report 1, 2 and 3, and writes report
		// 4, 5 and 6.
		int totalWork = tasks.size() * 2;
		try {
			// first download - can fail
			for (CopyEntry e : tasks) {
				ICloudEntry source = e.getSource();
				InputStream is = null;
				if (source instanceof ICloudDirectory) {
					ICloudDirectory sourceDir = (ICloudDirectory) source;
					is = sourceDir.getContentAsZippedStream(true);
				} else if (source instanceof ICloudFile) {
					ICloudFile sourceFile = (ICloudFile) source;
					is = sourceFile.getAsStream();
				} else {
					// An unknown source type leaves is null, so the check below throws
					// IllegalStateException even when assertions are disabled.
					LOGGER.warning("Unknown source - not a file neither directory");
					assert false;
				}
				if (is == null) {
					throw new IllegalStateException(MessageFormat.format("File/directory {0} not available", source.getName()));
				}
				Path tempFile;
				try {
					// createTempFile picks a unique name, so two sources with the same name do not
					// overwrite each other's download.
					tempFile = Files.createTempFile(tempDir, source.getName(), "");
					Files.copy(is, tempFile, StandardCopyOption.REPLACE_EXISTING);
				} finally {
					// Closed in finally so the stream is released even when the copy fails.
					is.close();
				}
				// store the temp file for later use
				e.setTempFile(tempFile);
				// notify the caller
				workDone++;
				if (callBackLoc != null) {
					callBackLoc.worked(workDone, totalWork);
				}
				// Returning false skips the whole write phase, while the finally block still
				// removes the temp files downloaded so far.
				if (cancelled) {
					return false;
				}
			}

			// Reached only after every download has succeeded, so a failed download leaves all
			// targets untouched.
			for (CopyEntry e : tasks) {
				ICloudEntry source = e.getSource();
				Path targetPath = e.getTarget();
				Path tempFile = e.getTempFile();
				assert tempFile != null;
				IPathMapper mapper = e.getPathMapper();
				if (source instanceof ICloudDirectory) {
					// delete existing dir
					if (e.isDelete()) {
						// For a directory source the delete flag removes the whole target
						// directory, not just the paths contained in the zip.
						deleteDirectory(targetPath);
					}
					// now unzip the files
					try (FileInputStream is = new FileInputStream(tempFile.toFile())) {
						unzipStream(is, targetPath, mapper);
					}
				} else if (source instanceof ICloudFile) {
					// Example: source path "/a/b.txt" becomes "a/b.txt", is then mapped, and
					// resolves to target/a/b.txt when no mapper is set.
					String relPath = source.getPath();
					// strip '/'
					if (relPath.startsWith("/")) {
						relPath = relPath.substring(1);
					}
					if (mapper != null) {
						relPath = mapper.mapPath(relPath);
					}
					Path targetFile = targetPath.resolve(relPath);
					if (e.isDelete()) {
						Files.deleteIfExists(targetFile);
					}
					Path targetParent = targetFile.getParent();
					if (targetParent != null) {
						Files.createDirectories(targetParent);
					}
					// REPLACE_EXISTING overwrites the file even when delete is false.
					Files.copy(tempFile, targetFile, StandardCopyOption.REPLACE_EXISTING);
					MiscUtils.makeFileWritable(targetFile.toFile());
				}
				workDone++;
				if (callBackLoc != null) {
					callBackLoc.worked(workDone, totalWork);
				}
			}
			return true;
		} finally {
			try {
				// Files.delete is used, so a temp file that has already vanished throws
				// NoSuchFileException, which is a FileSystemException and is only logged.
				for (CopyEntry e : tasks) {
					Path tempFile = e.getTempFile();
					if (tempFile != null) {
						Files.delete(tempFile);
					}
				}
				Files.deleteIfExists(tempDir);
			} catch (FileSystemException e) {
				LOGGER.log(Level.WARNING, "Cannot clean-up temporary directory " + tempDir, e);
			}
		}
	}

	/**
	 * Utility function to delete recursively a directory. A directory that does not exist is left
	 * as it is.
	 */
	public static void deleteDirectory(Path directory) throws IOException {
		if (!Files.exists(directory)) {
			return;
		}
		// Each file is deleted in visitFile before postVisitDirectory removes its now empty
		// directory; a regular file passed as directory is deleted through visitFile.
		Files.walkFileTree(directory, new SimpleFileVisitor<Path>() {
			@Override
			public FileVisitResult visitFile(Path file, @Nullable BasicFileAttributes attrs) throws IOException {
				Files.delete(file);
				return FileVisitResult.CONTINUE;
			}

			@Override
			public FileVisitResult postVisitDirectory(Path dir, @Nullable IOException exc) throws IOException {
				Files.delete(dir);
				return FileVisitResult.CONTINUE;
			}
		});
	}

	/**
	 * Utility function to unzip a stream to a destination directory.
	 * 
	 * @param sourceZipStream the input zip stream
	 */
	public static void unzipStream(InputStream sourceZipStream, Path destinationDir, @Nullable IPathMapper pathMapper) throws IOException {
		// Closing the ZipInputStream also closes the stream that was passed in.
		try (ZipInputStream zip = new ZipInputStream(sourceZipStream)) {
			ZipEntry entry = null;
			Files.createDirectories(destinationDir);
			// Computed once as an absolute, normalized path so that every entry can be checked for
			// containment.
			Path baseDir = destinationDir.toAbsolutePath().normalize();
			while ((entry = zip.getNextEntry()) != null) {
				String entryName = entry.getName();
				// The leading slash is stripped because resolve with an absolute path would return
				// that path and ignore destinationDir.
				if (entryName.startsWith("/")) {
					entryName = entryName.substring(1);
				}
				assert entryName != null;
				if (pathMapper != null) {
					entryName = pathMapper.mapPath(entryName);
				}
				Path destFile = destinationDir.resolve(entryName);
				// Example: entry "../x" resolves to dest/../x, which normalizes to a sibling of
				// dest and throws; entries extracted earlier stay on disk.
				if (!destFile.toAbsolutePath().normalize().startsWith(baseDir)) {
					throw new IOException(MessageFormat.format("Zip entry {0} is outside of the target directory", entry.getName()));
				}

				// create parent dir
				Path parentDir = destFile.getParent();
				assert parentDir != null;
				// Parents are created here because a zip need not contain explicit directory
				// entries.
				if (!Files.exists(parentDir)) {
					Files.createDirectories(parentDir);
					MiscUtils.makeFileWritable(parentDir.toFile());
				}

				if (entry.isDirectory()) {
					Files.createDirectories(destFile);
					MiscUtils.makeFileWritable(destFile.toFile());
				} else {
					// The copy reads only up to the end of the current entry and leaves the zip
					// stream open for the next getNextEntry.
					Files.copy(zip, destFile, StandardCopyOption.REPLACE_EXISTING);
					// make the extracted file writable
					MiscUtils.makeFileWritable(destFile.toFile());
				}
			}
		}
	}

	public void cancelTask() {
		cancelled = true;
	}
}
