/*
 * Shared base of the fuse definition entries. It keeps id, label, offset and size as the raw
 * attribute strings and converts offset and size through NumberFormatValidator on every getter
 * call.
 */
package com.ralvelor.swtools.efuse.xml.settings;

import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import org.simpleframework.xml.Attribute;

public abstract class ABaseFuseSetting
{
	@Attribute(name = "id", required = false)
	private String id;

	@Attribute(name = "label", required = false)
	private String label;

	@Attribute(name = "offset", required = false)
	private String offset;

	@Attribute(name = "size", required = false)
	private String size;

	/**
	 * Empty strings make every field non-null even when the XML omits an attribute.
	 */
	public ABaseFuseSetting() {
		this.id = ""; //$NON-NLS-1$
		this.label = ""; //$NON-NLS-1$
		this.offset = ""; //$NON-NLS-1$
		this.size = ""; //$NON-NLS-1$
	}

	public ABaseFuseSetting(final String id,
							final String label,
							final String offset,
							final String size) {
		this.id = id;
		this.label = label;
		this.offset = offset;
		this.size = size;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public int getOffset() {
		return NumberFormatValidator.getIntValueFromString(offset);
	}

	public int getSizeValueInBits() {
		return NumberFormatValidator.getSizeInBitsFromString(size);
	}

	public int getSizeValueInBytes() {
		// Integer division drops any remainder below a full byte. A size of 12 bits yields 1.
		return NumberFormatValidator.getSizeInBitsFromString(size) / 8;
	}
}
