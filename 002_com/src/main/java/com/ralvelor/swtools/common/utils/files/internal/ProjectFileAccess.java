/*
 * Base for file access implementations that holds the registered listeners; subclasses call
 * notifyListenersDirectoryCreated after creating directories.
 */
package com.ralvelor.swtools.common.utils.files.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.files.IAbstractFileAccess;
import com.ralvelor.swtools.common.utils.files.IFileAccessListener;

import java.nio.file.Path;
import java.util.concurrent.CopyOnWriteArrayList;

@NonNullByDefault
public abstract class ProjectFileAccess implements IAbstractFileAccess {
	/**
	 * The copy-on-write list lets listeners be added or removed during notification, which
	 * iterates over a snapshot. The list allows duplicates: a listener added twice is notified
	 * twice, and remove takes away one occurrence.
	 */
	private CopyOnWriteArrayList<IFileAccessListener> listeners = new CopyOnWriteArrayList<>();

	@Override
	public void addListener(@NonNull IFileAccessListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(@NonNull IFileAccessListener listener) {
		listeners.remove(listener);
	}

	protected void notifyListenersDirectoryCreated(Path path) {
		for (IFileAccessListener listener : listeners) {
			listener.directoryCreated(path);
		}
	}
}
