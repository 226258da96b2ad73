package com.ralvelor.swtools.common.ui.utils.swt.editors.compare;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.compare.BufferedContent;
import org.eclipse.compare.IEditableContent;
import org.eclipse.compare.ITypedElement;
import org.eclipse.swt.graphics.Image;

/**
 * One side of a compare: a named content, read once through {@link #createStream()} (or set by
 * {@link #setContent(byte[])}) and buffered. The type of the content, which chooses the compare viewer, is the
 * extension of the name. The content is not editable.
 */
public abstract class ACompareContent extends BufferedContent implements ITypedElement, IEditableContent {

	/** Name shown above the content, ending with the file name */
	@NonNull
	private final String name;

	/**
	 * @param name name shown above the content, ending with the file name (its extension gives the type)
	 */
	protected ACompareContent(@NonNull String name) {
		this.name = name;
	}

	@Override
	public @NonNull String getName() {
		return name;
	}

	@Override
	public @Nullable Image getImage() {
		return null;
	}

	/**
	 * @return extension of the file name, or {@link ITypedElement#TEXT_TYPE} when it has none
	 */
	@Override
	public @NonNull String getType() {
		int dot = name.lastIndexOf('.');
		if ((dot < 0) || (dot == (name.length() - 1)) || (name.indexOf('/', dot) >= 0) || (name.indexOf('\\', dot) >= 0)) {
			return ITypedElement.TEXT_TYPE;
		}
		return name.substring(dot + 1);
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	/**
	 * The content is not editable, so nothing is replaced.
	 */
	@Override
	public ITypedElement replace(ITypedElement dest, ITypedElement src) {
		return dest;
	}
}
