/*
 * Models a DCD header that is read from and written to XML through Simple XML annotations: an
 * offset kept as text, a size, an optional byte order, and nested tag, length and version
 * elements. Because the roots are non-strict, unknown XML content is skipped rather than rejected.
 * The nested Length turns alignment text such as "4 bytes" into a byte count.
 */
package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "dcd_header", strict = false)
public class DCDHeader {

	/**
	 * Held as the raw attribute text rather than a number; the no-arg constructor sets it to an
	 * empty string.
	 */
	@Attribute(name = "offset")
	protected String offset;

	@Attribute(name = "size")
	protected int size;

	/**
	 * Optional in the XML; when the attribute is absent, the field keeps its initial value "be".
	 */
	@Attribute(name = "byte_order", required = false)
	private String byteOrder = "be";

	@Element(name = "tag")
	protected Tag tag;

	@Element(name = "length")
	protected Length length;

	@Element(name = "version")
	protected Version version;

	/**
	 * empty constructor
	 **/
	public DCDHeader() {
		// Builds fresh, empty children so the getters return non-null objects before any XML has
		// been read.
		this("", 0, new Tag(), new Length(), new Version());
	}

	public DCDHeader(String offset, int size, Tag tag, Length length, Version version) {
		super();
		this.offset = offset;
		this.size = size;
		this.tag = tag;
		this.length = length;
		this.version = version;
	}

	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public Tag getTag() {
		return tag;
	}

	public void setTag(Tag tag) {
		this.tag = tag;
	}

	public Length getLength() {
		return length;
	}

	public void setLength(Length length) {
		this.length = length;
	}

	public Version getVersion() {
		return version;
	}

	public void setVersion(Version version) {
		this.version = version;
	}

	public String getByteOrder() {
		return byteOrder;
	}

	public void setByteOrder(String byteOrder) {
		this.byteOrder = byteOrder;
	}

	/**
	 * Leaves size out, although equals compares it; every hashed field is also compared, so equal
	 * headers still hash the same.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Objects.hashCode(offset);
		result = prime * result + Objects.hashCode(version);
		result = prime * result + Objects.hashCode(tag);
		result = prime * result + Objects.hashCode(length);
		result = prime * result + Objects.hashCode(byteOrder);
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
		DCDHeader other = (DCDHeader) obj;

		if (this.size == other.size &&
			Objects.equals(this.offset, other.offset) &&
			Objects.equals(this.version, other.version) &&
			Objects.equals(this.tag, other.tag) &&
			Objects.equals(this.length, other.length) &&
			Objects.equals(this.byteOrder, other.byteOrder)) {
			return true;
		}
		return false;
	}

	/**
	 * Extends ABaseAttributes, which receives the size and start position, with a maximum length
	 * and an optional alignment text that defaults to empty.
	 */
	@Root(name = "length", strict = false)
	public static class Length extends ABaseAttributes {
		private static final Logger LOGGER = LogManager.getLogger(Length.class);

		@Attribute(name = "max_length")
		private int maxLength;

		@Attribute(name = "align_to_value_ref", required = false)
		protected String alignToValue = "";

		public Length() {
			super(0, 0);
			this.maxLength = 0;
		}

		public Length(int size, int startPosition, int maxLength, String alignValue) {
			super(size, startPosition);
			this.maxLength = maxLength;
			this.alignToValue = alignValue;
		}

		public int getMaxLength() {
			return maxLength;
		}

		public void setMaxLength(int maxLength) {
			this.maxLength = maxLength;
		}

		public String getAlignToValue() {
			return this.alignToValue;
		}

		public void setAlignToValue(String alignToValue) {
			this.alignToValue = alignToValue;
		}

		/**
		 * Matches the whole string against digits, optional whitespace and then "byte" or "bytes":
		 * "4 bytes" gives 4 and "16byte" gives 16, while "4 words" or an empty alignment text
		 * gives 0.
		 */
		public int getAlignValueInBytes() {
			int sizeVal = 0;
			Pattern SIZE_BYTE_UNIT_VALUE_REGEXP = Pattern.compile("([0-9]*)\\s*(bytes|byte)");
			Matcher matcher = SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(alignToValue);
			if (matcher.matches()) {
				if (matcher.groupCount() > 1) {
					try {
						// A unit with no digits, such as "bytes", leaves the group empty, and more
						// digits than an int can hold overflow; both cases throw, are logged and
						// leave 0.
						sizeVal = Integer.parseInt(matcher.group(1));
					} catch (NumberFormatException err) {
						LOGGER.log(Level.WARNING, "Error parsing ", err);
					}
				}
			}
			return sizeVal;
		}

		/**
		 * Hashes only the base attributes, so Lengths that equals treats as equal always share a
		 * hash.
		 */
		@Override
		public int hashCode() {
			return super.hashCode();
		}

		@Override
		public boolean equals(@Nullable Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (!super.equals(obj))
				return false;
			if (getClass() != obj.getClass())
				return false;
			Length other = (Length) obj;
			// alignToValue takes no part in equality; only the base attributes and maxLength
			// decide it.
			if (this.maxLength == other.maxLength) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Has the same XML shape as Tag under the element name version, with no fields of its own.
	 */
	@Root(name = "version", strict = false)
	public static class Version extends Tag {
	}
}
