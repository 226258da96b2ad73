package com.ralvelor.swtools.common.ui.utils.swt.editors;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IStorageEditorInput;

/**
 * Read-only editor input with a content held in memory (no file), e.g. to show a generated text in an editor.
 */
public class StringEditorInput implements IStorageEditorInput {

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(StringEditorInput.class);

	/** Name of the input, shown as the editor title */
	@NonNull
	private final String label;

	/** The content */
	private final byte @NonNull [] content;

	/** Storage giving the content */
	@NonNull
	private final IStorage storage = new IStorage() {

		@Override
		public InputStream getContents() {
			return new ByteArrayInputStream(content);
		}

		@Override
		public @Nullable IPath getFullPath() {
			return null;
		}

		@Override
		public String getName() {
			return label;
		}

		@Override
		public boolean isReadOnly() {
			return true;
		}

		@Override
		public <T> @Nullable T getAdapter(Class<T> adapter) {
			return null;
		}
	};

	/**
	 * @param label name of the input, shown as the editor title
	 * @param content content of the input; read completely (and closed) here, so it can be shown many times
	 */
	@SuppressWarnings("nls")
	public StringEditorInput(@NonNull String label, @NonNull InputStream content) {
		this.label = label;
		byte[] bytes;
		try (InputStream input = content) {
			bytes = input.readAllBytes();
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "Cannot read the content of " + label, e);
			bytes = new byte[0];
		}
		this.content = bytes;
	}

	@Override
	public @NonNull IStorage getStorage() {
		return storage;
	}

	@Override
	public boolean exists() {
		return false;
	}

	@Override
	public @Nullable ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public @NonNull String getName() {
		return label;
	}

	@Override
	public @Nullable IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public @NonNull String getToolTipText() {
		return label;
	}

	@Override
	public <T> @Nullable T getAdapter(Class<T> adapter) {
		return null;
	}
}
