package com.ralvelor.swtools.sdkproject.internal;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Keeps one Watcher per parent directory, shared by every watched file in it; the watchers map is
 * guarded by synchronizing on itself.
 */
public class FileChangesWatcher {
	@NonNull
	protected static final Logger LOGGER = LogManager.getLogger(FileChangesWatcher.class);
	
	public interface IFileChangeListener {
		/**
		 * True for delete events and when the directory can no longer be watched; false for
		 * creation and modification.
		 */
		void fileChanged(boolean removedOrError);
	}
	
	static class WatchedFile {
		@NonNull
		final String fileName;
		@NonNull
		final IFileChangeListener listener;
		
		WatchedFile(@NonNull String fileName, @NonNull IFileChangeListener listener) {
			this.fileName = fileName;
			this.listener = listener;
		}
		
		@Override
		public int hashCode() {
			// Matches equals: entries are equal when both the file name and the listener are
			// equal, so the same pair is stored once.
			return fileName.hashCode()*31 + listener.hashCode();
		}
		
		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			WatchedFile other = (WatchedFile) obj;
			if (fileName.equals(other.fileName) && listener.equals(other.listener)) {
				return true;
			}
			return false;
		}
	}
	
	static class Watcher {
		@NonNull
		final WatchService service;
	
		@NonNull
		final Job watchJob;
	
		@Nullable
		WatchKey watchKey;
		
		/**
		 * Replaced as a whole rather than changed in place, so the watch job can read it without
		 * locking.
		 */
		@NonNull
		Collection<@NonNull WatchedFile> watchedFiles = CollectionsUtils.emptyUnmodifiableList();
		
		Watcher(@NonNull Path path, @NonNull WatchService service) {
			this.service = service;
			watchJob = new Job("Project file changes watcher in " + path.toString()) {
				@Override
				protected IStatus run(IProgressMonitor monitor) {
					try {
						// Registration runs on the job thread, so watchKey stays null until the
						// job has started.
						watchKey = path.register(service, StandardWatchEventKinds.ENTRY_CREATE,
								StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_DELETE);
					} catch (IOException | ClosedWatchServiceException e) {
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
						// If registration fails the watcher is dropped from the map, the listeners
						// are notified, the service is closed and the job ends.
						synchronized (watchers) {
							watchers.remove(path, Watcher.this);
						}
						for (WatchedFile file : watchedFiles) {
							file.listener.fileChanged(true);
						}
						try {
							service.close();
						} catch (IOException closeError) {
							LOGGER.log(Level.SEVERE, "Failed to close watch service", closeError);
						}
						return Status.OK_STATUS;
					}
					while (!monitor.isCanceled()) {
						WatchKey key;
						try {
							/* The call blocks until events are present
							 * When the WatchService is closed, the ClosedWatchServiceException is thrown
							 */
							key = service.take();
						} catch (ClosedWatchServiceException ignored) {
							// the service was closed so stop waiting for the events
							return Status.OK_STATUS;
						} catch (InterruptedException e) {
							Thread.currentThread().interrupt();
							return Status.CANCEL_STATUS;
						}
						// Read once per key, so files added while a batch is being handled are
						// seen from the next key on.
						Collection<@NonNull WatchedFile> listenerList = watchedFiles;
						for (WatchEvent<?> event : key.pollEvents()) {
							Object context = event.context();
							if (!(context instanceof Path)) {
								continue;
							}
							// The event context is a name relative to the watched directory,
							// compared with the stored file name.
							String changedName = ((Path) context).toString();
							boolean removed = event.kind() == StandardWatchEventKinds.ENTRY_DELETE;
							for (WatchedFile file : listenerList) {
								if (file.fileName.equals(changedName)) {
									file.listener.fileChanged(removed);
								}
							}
						}
						// The key must be reset to receive more events; false means it is no
						// longer valid.
						if (!key.reset()) {
							// the watched directory is no longer accessible
							for (WatchedFile file : listenerList) {
								file.listener.fileChanged(true);
							}
							return Status.OK_STATUS;
						}
					}
					return Status.OK_STATUS;
				}
			};
			watchJob.setSystem(true);
			watchJob.schedule(); // Start the watch thread
		}
		
		void addWatchedFile(@NonNull WatchedFile watchedFile) {
			if (!watchedFiles.contains(watchedFile)) {
				// Copy on write, so the watch job always iterates over a stable snapshot
				@NonNull Collection<@NonNull WatchedFile> newWatchedFiles = new HashSet<>(watchedFiles);
				newWatchedFiles.add(watchedFile);
				watchedFiles = newWatchedFiles;
			}
		}
		
		boolean removeListener(@NonNull WatchedFile watchedFile) {
			if (watchedFiles.contains(watchedFile)) {
				// Copy on write, so the watch job always iterates over a stable snapshot
				@NonNull Collection<@NonNull WatchedFile> newWatchedFiles = new HashSet<>(watchedFiles);
				newWatchedFiles.remove(watchedFile);
				watchedFiles = newWatchedFiles;
			}
			return watchedFiles.isEmpty();
		}
		
		public void close() {
			// Cancelling only sets the monitor flag; the job stays blocked in take() until the
			// service is closed.
			watchJob.cancel();
			WatchKey watchKeyToCancel = this.watchKey;
			this.watchKey = null;
			Job j = new Job("Cancel WatchKey") {
				@Override
				protected IStatus run(IProgressMonitor monitor) {
					try {
						// Closing the service makes the blocked take() throw
						// ClosedWatchServiceException, which ends the watch job.
						service.close();
					} catch (IOException e) {
						LOGGER.log(Level.SEVERE, "Failed to close watch service", e);
					}
					if (watchKeyToCancel != null) {
						watchKeyToCancel.cancel();
					}
					return Status.OK_STATUS;
				}
			};
			j.setSystem(true);
			j.schedule();
		}
	}
	
	@NonNull
	final static Map<@NonNull Path, Watcher> watchers = new HashMap<>();

	@Nullable
	static WatchService createWatchService() {
		// Returning null here makes addListener return false, so no changes are reported on RAP.
		if (Rap.isActive()) {
			// WatchService can be not supported on RAP
			return null;
		}
		try {
			return FileSystems.getDefault().newWatchService();
		} catch (UnsupportedOperationException|IOException e) {
			LOGGER.log(Level.SEVERE, "[TOOL] WatchService cannot be used, changes in toolchain project file will not be detected", e);
			return null;
		}
	}
	
	/**
	 * Add file listener on given path. path must be absolute and normalized
	 * @param path
	 * @param listener
	 * @return true if the listener was started
	 */
	public static boolean addListener(@NonNull Path path, @NonNull IFileChangeListener listener) {
		assert path.isAbsolute() : "addListener.isAbsolute " + Objects.toString(path);
        assert path.equals(path.normalize());
		Path dir = path.getParent();
		assert dir != null;
		synchronized(watchers) {
			Watcher watcher = watchers.get(dir);
			if (watcher == null) {
				// there is no watcher on given path
				if (!dir.toFile().isDirectory()) {
					return false;
				}
				WatchService service = createWatchService();
				if (service == null) {
					return false;
				}
				watcher = new Watcher(dir, service);
				watchers.put(dir, watcher);
			}
			// Adding the same file and listener twice registers it once.
			watcher.addWatchedFile(new WatchedFile(Objects.requireNonNull(path.getFileName()).toString(), listener));
		}
		return true;
	}
	
	/**
	 * Remove given file listener 
	 * @param path path that was watched. It must be absolute and normalized
	 * @param listener
	 */
	public static void removeListener(@NonNull Path path, @NonNull IFileChangeListener listener) {
		synchronized(watchers) {
			Path dir = path.getParent();
			assert dir != null;
			Watcher watcher = watchers.get(dir);
			if (watcher != null) {
				// Removing the last file closes the watcher and drops it from the map, so a later
				// addListener creates a new one.
				if (watcher.removeListener(new WatchedFile(Objects.requireNonNull(path.getFileName()).toString(), listener))) {
					watchers.remove(dir);
					watcher.close();
				}
			} else {
				// the watcher doesn't exist: it was dropped when its directory could not be
				// registered
			}
		}
	}

}
