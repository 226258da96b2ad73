package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;

/**
 * Base of the commands element of a model: the offset of the commands in the image. Subclasses
 * hold the settings of their commands.
 */
public abstract class ACommandsSetting {

	@Attribute(name = "offset")
	protected String offset;

	protected ACommandsSetting(String offset) {
		this.offset = offset;
	}

	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(offset);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		return Objects.equals(offset, ((ACommandsSetting) obj).offset);
	}
}
