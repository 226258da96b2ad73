package com.ralvelor.swtools.dcd.model.data.settings;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.dcd.DCDUtils;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "tag", strict = false)
public class Tag extends ABaseAttributes
{
	// ----- Attributes -----

	// Attributes
	@Attribute(name = "value")
	private @NonNull String value;

	// ----- Constructors -----

	public Tag(int size, @NonNull String value, int startPosition)
	{
		super(size, startPosition);
		this.value = value;
	}

	protected Tag()
	{
		// Only for the XML reader, which sets value, size and start position from the attributes.
		this(0, "", 0);
	}

	// ----- Getters&Setter -----

	/**
	 * @return the value of tag as string
	 */
	public @NonNull String getValue()
	{
		return this.value;
	}

	/**
	 * Convert tag value string to bytes according to tag configuration size <br />
	 * Tag value should not exceed tag configuration size once length is evaluated !<br />
	 * If tag value is shorter, padding is applied
	 *
	 * @return the value as bytes array
	 */
	public byte[] getValueBytes()
	{
		byte[] tagBytes = DCDUtils.getBytesFromHexString(this.value);

		// Padding, current tag bytes length should not be bigger than one
		// defined by tag size, see Length element
		int paddingLength = this.size - tagBytes.length;
		// Zero bytes go in front of the value. For example, size 4 with 2 decoded bytes gives 2
		// zero bytes, then the 2 value bytes. A value longer than size is returned as is, not cut.
		if (paddingLength > 0)
		{
			byte[] zeros = new byte[paddingLength];
			Arrays.fill(zeros, BigInteger.ZERO.byteValue());

			byte[] paddedImageSize = new byte[zeros.length + tagBytes.length];
			System.arraycopy(zeros, 0, paddedImageSize, 0, zeros.length);
			System.arraycopy(tagBytes, 0, paddedImageSize, zeros.length, tagBytes.length);
			tagBytes = paddedImageSize;
		}

		return tagBytes;
	}

	public void setValue(@NonNull String value)
	{
		this.value = value;
	}

	// ----- Overrides -----

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = super.hashCode();
		result = (prime * result) + Objects.hashCode(this.value);
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (!super.equals(obj))
		{
			return false;
		}
		assert obj != null;
		if (getClass() != obj.getClass())
		{
			return false;
		}
		Tag other = (Tag) obj;
		if (!Objects.equals(this.value, other.value))
		{
			return false;
		}
		return true;
	}
}
