package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.Objects;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A header field holding a constant value (tag, version), written on size bytes at its start
 * position.
 */
@Root(name = "tag", strict = false)
public class Tag extends ABaseAttributes {
	private static final Logger LOGGER = LogManager.getLogger(Tag.class);

	@Attribute(name = "value")
	private String value;

	public Tag() {
		// Only for the XML reader, which sets value, size and start position from the attributes.
		this(0, "", 0);
	}

	public Tag(int size, String value, int startPosition) {
		super(size, startPosition);
		this.value = value;
	}

	/**
	 * @return the value of the tag as written in the model
	 */
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * The value as a number; a value that cannot be parsed is logged and gives zero.
	 */
	public BigInteger getValueBigInt() {
		try {
			return NumberFormatter.getBigIntegerWithSuffix(value);
		} catch (NumberFormatException e) {
			LOGGER.severe(MessageFormat.format("Invalid tag value ''{0}''", value)); //$NON-NLS-1$
			return BigInteger.ZERO;
		}
	}

	/**
	 * The value on size bytes, big-endian, padded with zeros in front.
	 */
	public byte[] getValueBytes() {
		return NumberFormatter.getValueBytes(value, size);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + Objects.hashCode(value);
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		assert obj != null;
		Tag other = (Tag) obj;
		return Objects.equals(value, other.value);
	}
}
