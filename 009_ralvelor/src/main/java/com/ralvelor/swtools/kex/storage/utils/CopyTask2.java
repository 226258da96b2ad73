/*
 * Fetches groups of file and directory paths from an ICloudStorageClient as one zip per group and
 * extracts them into local target folders. mergeTasks first combines runs of consecutive queued
 * entries that share a target, delete flag and mapper, up to a configurable size. run then
 * downloads each merged entry's zip into a temp file, sending SHA-256 checksums of the existing
 * local files when incremental mode applies. Only after every download has finished does it delete
 * the listed paths (when requested) and unzip. Progress is counted in queued entries, and temp
 * files are removed in a finally block.
 */
package com.ralvelor.swtools.kex.storage.utils;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.annotation.NonNullByDefault;
import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.exceptions.MfactServerError;
import com.ralvelor.swtools.kex.storage.ICloudStorageClient;
import com.ralvelor.swtools.kex.utils.MiscUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@NonNullByDefault
public class CopyTask2 {

	static Logger LOGGER = Logger.getLogger(CopyTask2.class.getName());

	/**
	 * Upper bound on how many queued entries one merged entry may combine; -1 removes the bound.
	 */
	static int MAX_MERGED_SUB_TASKS = 5;
	static boolean INCREMENTAL_UPDATE_ENABLED = true;
	static {
		try {
			MAX_MERGED_SUB_TASKS = Integer.parseInt(System.getProperty("com.ralvelor.restapi.max_subtasks", Integer.toString(MAX_MERGED_SUB_TASKS)));
			INCREMENTAL_UPDATE_ENABLED = Boolean.parseBoolean(System.getProperty("com.ralvelor.restapi.incremental", Boolean.TRUE.toString()));
		} catch (NumberFormatException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Volatile so that cancelTask from another thread is seen; it is checked only after each
	 * download.
	 */
	volatile boolean cancelled = false;

	public interface IProgressNotificationCallback {
		/**
		 * task is the merged entry that was just downloaded or written.
		 */
		void worked(CopyEntry task, int workDone, int totalWork);
	}

	public static class CopyEntry {
		final String[] sourceFiles;
		final String[] sourceDirs;
		final Path target;
		final boolean delete;
		@Nullable
		Path tempFile;
		final @Nullable IPathMapper pathMapper;
		final String taskName;
		/**
		 * The number of queued entries this entry stands for; it stays 1 unless mergeTasks sets
		 * it, and run adds it to workDone.
		 */
		int subtasks = 1;

		public CopyEntry(String[] sourceFiles, String[] sourceDirs, Path target, boolean delete, @Nullable IPathMapper pathMapper, String taskName) {
			super();
			this.sourceFiles = sourceFiles;
			this.sourceDirs = sourceDirs;
			this.target = target;
			this.delete = delete;
			this.pathMapper = pathMapper;
			this.taskName = taskName;
		}

		public String[] getSourceFiles() {
			return sourceFiles;
		}

		public String[] getSourceDirs() {
			return sourceDirs;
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

		public String getTaskName() {
			return taskName;
		}

		public void setSubTasks(int nr) {
			this.subtasks = nr;
		}

		public int getSubTasks() {
			return subtasks;
		}

		@Override
		public String toString() {
			return "CopyEntry ["
					+ (sourceFiles != null ? "sourceFiles=" + Arrays.toString(sourceFiles) + ", " : "")
					+ (sourceDirs != null ? "sourceDirs=" + Arrays.toString(sourceDirs) + ", " : "")
					+ (target != null ? "target=" + target : "") + "]";
		}

		/**
		 * Two entries/tasks are mergable if they have the same target/delete flags and pathMapper.
		 */
		public boolean isMergable(CopyEntry other) {
			// The delete flags are compared after autoboxing; the mappers are compared with their
			// equals, which means the same instance for a mapper class that does not override
			// equals.
			return Objects.equals(target, other.getTarget())
					&& Objects.equals(delete, other.delete)
					&& Objects.equals(pathMapper, other.getPathMapper());
		}
	}

	/**
	 * Left unchanged by mergeTasks; run uses its size for totalWork.
	 */
	ArrayList<CopyEntry> tasks = new ArrayList<>();

	@Nullable
	IProgressNotificationCallback callback = null;
	private ICloudStorageClient client;

	public CopyTask2(ICloudStorageClient client) {
		this.client = client;
	}

	public int getSubtasksCount() {
		return tasks.size();
	}

	public void setCallBack(@Nullable IProgressNotificationCallback callback) {
		this.callback = callback;
	}

	public void addSubTask(String[] sourceFiles, String[] sourceDirs, Path target, boolean delete, @Nullable IPathMapper pathMapper, String taskName) {
		tasks.add(new CopyEntry(sourceFiles, sourceDirs, target, delete, pathMapper, taskName));
	}

	public Collection<CopyEntry> mergeTasks() {
		// With zero or one entry the live tasks list itself is returned.
		if (tasks.size() <= 1) {
			return tasks;
		}
		ArrayList<CopyEntry> result = new ArrayList<>();
		int start = 0, i = 0;

		// Example with a limit of 5: entries A1 A2 B A3, where the As are mergable, give the
		// groups [A1,A2], [B] and [A3], because only neighbours merge; six mergable entries give
		// groups of 5 and 1.
		while (i < tasks.size()) {
			// An entry is always mergable with itself, so i advances at least once per pass and
			// the outer loop ends.
			while (i < tasks.size() && tasks.get(start).isMergable(tasks.get(i))) {
				i++;
				// A limit of 0 or 1 therefore leaves every entry in a group of its own.
				if ((MAX_MERGED_SUB_TASKS != -1) && ((i - start) >= MAX_MERGED_SUB_TASKS)) {
					break;
				}
			}

			ArrayList<String> sourceFiles = new ArrayList<>();
			ArrayList<String> sourceDirs = new ArrayList<>();
			CopyEntry copyEntry;
			CopyEntry t = tasks.get(start);
			// A single-entry group reuses the original object with its own subtasks count.
			if (i == start + 1) {
				copyEntry = t;
				result.add(copyEntry);
			} else {
				ArrayList<String> taskNames = new ArrayList<>();
				for (int j = start; j < i; j++) {
					CopyEntry s = tasks.get(j);
					sourceFiles.addAll(Arrays.asList(s.getSourceFiles()));
					sourceDirs.addAll(Arrays.asList(s.getSourceDirs()));
					taskNames.add(s.getTaskName());
				}
				// The delete param from the first mergable task is used!!!
				copyEntry = new CopyEntry(sourceFiles.toArray(new @NonNull String @NonNull [0]), sourceDirs.toArray(new @NonNull String @NonNull [0]), t.target,
						t.delete, t.pathMapper, taskNames.stream().collect(Collectors.joining(",")));
				// The merged name joins the task names with commas, for example "a,b", and
				// subtasks is the group size.
				copyEntry.setSubTasks(i - start);
				result.add(copyEntry);
			}
			start = i;

		}
		return result;
	}

	/**
	 * Run the task.
	 */
	public boolean run() throws IOException {

		Path tempDir = Files.createTempDirectory(getClass().getSimpleName());
		IProgressNotificationCallback callBackLoc = callback;
		int workDone = 0;

		Collection<CopyEntry> mergedTasks = mergeTasks();
		// Counted from the unmerged list; the subtasks of the merged entries add up to
		// tasks.size(), so each phase contributes exactly half.
		int totalWork = tasks.size() * 2;
		try {
			// first download - can fail
			for (CopyEntry e : mergedTasks) {
				Map<String, String> checksums = null;
				// Checksums are built only when existing files are kept and incremental mode is
				// on; otherwise null is passed to the client.
				if (!e.isDelete() && INCREMENTAL_UPDATE_ENABLED) {
					checksums = new HashMap<>();
					calculateSha256(checksums, e.getTarget(), e.getSourceFiles(), e.pathMapper);
					calculateSha256(checksums, e.getTarget(), e.getSourceDirs(), e.pathMapper);
				}
				try (InputStream is = client.getDirsAndFilesAsZippedStream(e.getSourceFiles(), e.getSourceDirs(), true, checksums)) {
					if (is == null) {
						// A null stream fails the run before anything is written to the targets.
						throw new IllegalStateException(MessageFormat.format("File/directory not available", e.toString()));
					}
					// createTempFile gives each download a unique name under the shared fixed
					// prefix.
					Path tempFile = Files.createTempFile(tempDir, "zipdownload", "");
					Files.copy(is, tempFile, StandardCopyOption.REPLACE_EXISTING);
					// store the temp file for later use
					e.setTempFile(tempFile);
				} catch (URISyntaxException | MfactServerError ex) {
					// Client errors are logged and rethrown as IllegalStateException, which the
					// run method does not declare.
					LOGGER.log(Level.SEVERE, "Exception in getDirsAndFilesAsZippedStream", ex);
					throw new IllegalStateException(MessageFormat.format("File/directory not available", ex.toString()));
				}
				// notify the caller
				workDone += e.getSubTasks();
				if (callBackLoc != null) {
					callBackLoc.worked(e, workDone, totalWork);
				}
				// Returning false skips deletion and extraction; the finally block still removes
				// downloaded temp files.
				if (cancelled) {
					return false;
				}
			}

			// Reached only after every merged entry has been downloaded.
			for (CopyEntry e : mergedTasks) {
				Path targetPath = e.getTarget();
				Path tempFile = e.getTempFile();
				assert tempFile != null;
				IPathMapper mapper = e.getPathMapper();
				// Unlike a whole-target wipe, only the listed source paths are removed under the
				// target: files by their mapped path, directories through
				// CopyTask.deleteDirectory.
				if (e.isDelete()) {
					// delete existing files & dirs
					for (String relPath : e.getSourceFiles()) {
						if (mapper != null) {
							relPath = mapper.mapPath(relPath);
						}
						// strip '/'
						if (relPath.startsWith("/")) {
							relPath = relPath.substring(1);
						}
						Files.deleteIfExists(targetPath.resolve(relPath));
					}

					for (String relPath : e.getSourceDirs()) {
						// strip '/'
						if (relPath.startsWith("/")) {
							relPath = relPath.substring(1);
						}
						if (mapper != null) {
							relPath = mapper.mapPath(relPath);
						}
						CopyTask.deleteDirectory(targetPath.resolve(relPath));
					}
				}

				// now deploy files
				try (FileInputStream is = new FileInputStream(tempFile.toFile())) {
					// The whole zip of a merged entry is extracted under its common target root.
					unzipStream(is, targetPath, mapper);
				}
				workDone += e.getSubTasks();
				if (callBackLoc != null) {
					callBackLoc.worked(e, workDone, totalWork);
				}
			}
			return true;
		} finally {
			try {
				for (CopyEntry e : mergedTasks) {
					Path tempFile = e.getTempFile();
					if (tempFile != null) {
						Files.delete(tempFile);
					}
				}
				Files.deleteIfExists(tempDir);
			} catch (FileSystemException e) {
				// Only FileSystemException is caught here; any other IOException from clean-up
				// propagates.
				LOGGER.log(Level.WARNING, "Cannot clean-up temporary directory " + tempDir, e);
			}
		}
	}

	/**
	 * Utility function to unzip a stream to a destination directory.
	 * 
	 * @param sourceZipStream the input zip stream
	 */
	public static void unzipStream(InputStream sourceZipStream, Path destinationDir, @Nullable IPathMapper pathMapper) throws IOException {
		try (ZipInputStream zip = new ZipInputStream(sourceZipStream)) {
			ZipEntry entry = null;
			Files.createDirectories(destinationDir);
			// Computed once as an absolute, normalized path for the containment check below.
			Path baseDir = destinationDir.toAbsolutePath().normalize();
			while ((entry = zip.getNextEntry()) != null) {
				String entryName = entry.getName();
				assert entryName != null;
				if (pathMapper != null) {
					entryName = pathMapper.mapPath(entryName);
				}
				// The slash is stripped after mapping so that an absolute mapped name still
				// resolves under destinationDir.
				if (entryName.startsWith("/")) {
					entryName = entryName.substring(1);
				}
				Path destFile = destinationDir.resolve(entryName);
				// Example: a name mapped to "../x" normalizes outside the base directory and
				// throws; entries written before it stay on disk.
				if (!destFile.toAbsolutePath().normalize().startsWith(baseDir)) {
					throw new IOException(MessageFormat.format("Zip entry {0} is outside of the target directory", entry.getName()));
				}

				// create parent dir
				Path parentDir = destFile.getParent();
				assert parentDir != null;
				if (!Files.exists(parentDir)) {
					Files.createDirectories(parentDir);
					MiscUtils.makeFileWritable(parentDir.toFile());
				}

				if (entry.isDirectory()) {
					Files.createDirectories(destFile);
					MiscUtils.makeFileWritable(destFile.toFile());
				} else {
					// The copy stops at the end of the current entry, and the zip stream stays
					// open for the next one.
					Files.copy(zip, destFile, StandardCopyOption.REPLACE_EXISTING);
					// make the extracted file writable
					MiscUtils.makeFileWritable(destFile.toFile());
				}
			}
		}
	}

	/**
	 * Update the result map with SHA-256 checksums of existing files. Recurses into directories.
	 */
	private void calculateSha256(Map<String, String> result, Path basePath, String[] entries, @Nullable IPathMapper pathMapper) {
		// Map keys are the unmapped entry strings, while the file hashed is the one at the mapped
		// location under basePath.
		for (String entry : entries) {
			String f = entry;
			if (pathMapper != null) {
				f = pathMapper.mapPath(f);
			}
			Path file = basePath.resolve(f);
			// Paths that are neither regular files nor directories, such as missing ones, get no
			// checksum.
			if (Files.isRegularFile(file)) {
				try (InputStream is = new BufferedInputStream(new FileInputStream(file.toFile()))) {
					String sha = MiscUtils.computeSha256(is);
					// A null hash is not stored, so that file is left out of the map.
					if (sha != null) {
						result.put(entry, sha);
					}
				} catch (IOException e) {
					// A read failure is logged and that file is left out of the map, so the scan
					// continues.
					LOGGER.log(Level.SEVERE, "{0} Cannot calculate SHA-256 for file {1}", new Object[] { e, f });
				}
			} else if (Files.isDirectory(file)) {
				// Recurse into subdirs: perform the check for each entry
				String[] dirContent = file.toFile().list();
				if (dirContent != null) {
					for (int i = 0; i < dirContent.length; i++) {
						// Children are prefixed with the unmapped entry, for example "dir/a.txt",
						// and each is mapped again in the recursive call.
						dirContent[i] = entry + "/" + dirContent[i];
					}
					calculateSha256(result, basePath, dirContent, pathMapper);
				}
			}
		}
	}

	public void cancelTask() {
		cancelled = true;
	}
}
