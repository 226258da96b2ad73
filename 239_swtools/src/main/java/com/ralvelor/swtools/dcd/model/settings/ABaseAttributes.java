package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import org.simpleframework.xml.Attribute;

/**
 * Base of the header fields (tag, length, parameters, version ...): the size of the field in bytes
 * and its start position (byte offset) in the header.
 */
public abstract class ABaseAttributes {

	@Attribute(name = "size")
	protected int size;

	@Attribute(name = "start_position")
	protected int startPosition;

	protected ABaseAttributes(int size, int startPosition) {
		this.size = size;
		this.startPosition = startPosition;
	}

	/**
	 * @return the size of the field in bytes
	 */
	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * @return the byte offset of the field in the header
	 */
	public int getStartPosition() {
		return startPosition;
	}

	public void setStartPosition(int startPosition) {
		this.startPosition = startPosition;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + size;
		result = prime * result + startPosition;
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ABaseAttributes other = (ABaseAttributes) obj;
		return size == other.size && startPosition == other.startPosition;
	}
}
