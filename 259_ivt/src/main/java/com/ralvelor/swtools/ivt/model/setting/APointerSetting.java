/*
 * Models a pointer setting bound from XML by Simple XML annotations: a required start address, a
 * required pointer size, an optional file path and an optional lock flag. The start-address and
 * pointer-size children read their init value as XML hex or decimal, falling back to 0. Each can
 * also turn a value into a fixed-width big-endian byte array, whose width comes from its
 * image_bytes attribute. The file-path child holds an image header and optional constraint
 * references. The outer class adds little beyond holding these children and passing through their
 * parsed initial values.
 */
package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs;
import com.ralvelor.swtools.bootimage.settings.Description;
import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.bootimage.settings.MessagesSetting;
import com.ralvelor.swtools.bootimage.settings.ValueLockedSetting;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public abstract class APointerSetting extends ABaseComponentSetting
{
	@Element(name = "start_addr", required = true)
	private IVTStartAddress startAddr;

	@Element(name = "pointer_size", required = true)
	private IVTPointerSize pointerSize;

	@Element(name = "file_path", required = false)
	private IVTFilePath filePath;

	@Element(name = "locked", required = false)
	private ValueLockedSetting locked;

	public APointerSetting(String id, String label, @Nullable Description description, IVTStartAddress startAddr, IVTPointerSize pointerSize,
			IVTFilePath filePath, ValueLockedSetting locked, String options, @Nullable MessagesSetting messages)
	{
		// The outer setting is given an empty init value because its numbers live in the
		// start_addr and pointer_size children, not in this setting itself.
		super(id, label, description, "", options, messages, -1, "");
		this.startAddr = startAddr;
		this.pointerSize = pointerSize;
		this.filePath = filePath;
		this.locked = locked;
	}

	public APointerSetting()
	{
		// Unlike the full constructor, which stores whatever references it receives, this one
		// makes all four children non-null, empty instances.
		startAddr = new IVTStartAddress();
		pointerSize = new IVTPointerSize();
		filePath = new IVTFilePath();
		locked = new ValueLockedSetting();
	}

	public IVTStartAddress getStartAddress()
	{
		return startAddr;
	}

	public IVTPointerSize getPointerSize()
	{
		return pointerSize;
	}

	public IVTFilePath getFilePath()
	{
		return filePath;
	}

	public ValueLockedSetting getAddrLocked()
	{
		return locked;
	}

	/**
	 * Delegates to the child's parser, so an unparsable or empty pointer_size init value comes
	 * back as 0 rather than an error.
	 */
	public long getInitialPointerSizeVal()
	{
		return getPointerSize().getInitialValue();
	}

	/**
	 * Same fallback as above: 0 when the start_addr init value is neither XML hex nor decimal.
	 */
	public long getInitialStartAddressVal()
	{
		return getStartAddress().getInitialValue();
	}

	@Root(name = "start_addr", strict = false)
	public static class IVTStartAddress extends ABaseComponentSetting
	{
		@Attribute(name = "image_bytes", required = true)
		private String imageBytes;

		@Attribute(name = "image_offset", required = false)
		private String imageOffset;

		@Element(name = "constraints_refs", required = false)
		@Nullable
		private ConstraintsRefs constraintsRefs;

		@Attribute(name = "is_blob_start_address", required = false)
		@Nullable
		private String blobStartAddressProperty;

		public IVTStartAddress(String id, String label, @Nullable Description description, String initValue, String imageBytes, String imageOffset,
				@Nullable ConstraintsRefs constraintsRefs, String options, @Nullable MessagesSetting messages, String blobStartAddressProperty)
		{
			super(id, label, description, initValue, options, messages, -1, "");
			this.imageBytes = imageBytes;
			this.imageOffset = imageOffset;
			this.constraintsRefs = constraintsRefs;
			this.blobStartAddressProperty = blobStartAddressProperty;
		}

		public IVTStartAddress()
		{
			imageBytes = "";
			imageOffset = "";
			constraintsRefs = null;
			blobStartAddressProperty = null;
		}

		/**
		 * Tries XML hex first, then decimal; anything else yields 0. Both the decimal and the hex
		 * paths go through a long parse.
		 */
		public long getInitialValue()
		{
			long startAddrValue = 0L;
			// Hex is tested before decimal, so a string accepted by both checks is read as hex.
			if (NumberFormatValidator.isValidXmlHexFormat(getInitValue()))
			{
				startAddrValue = NumberFormatValidator.getDecimalLongFromXmlHex(getInitValue());
			}
			else if (NumberFormatValidator.isValidDecimal(getInitValue()))
			{
				startAddrValue = NumberFormatValidator.getLongFromStringDecimal(getInitValue());
			}
			return startAddrValue;
		}

		/**
		 * Byte width of the serialized field; a missing, empty or non-decimal image_bytes
		 * attribute gives 0, which makes getBufferToWrite return an empty array.
		 */
		public int getImageBytes()
		{
			int imageBytesVal = 0;
			if (NumberFormatValidator.isValidDecimal(this.imageBytes))
			{
				imageBytesVal = NumberFormatValidator.getIntFromStringDecimal(this.imageBytes);
			}
			return imageBytesVal;
		}

		/**
		 * Parsed the same way as image_bytes, defaulting to 0 when absent or not decimal; this
		 * class only parses it and does not apply it.
		 */
		public int getImageOffset()
		{
			int imageOffsetVal = 0;
			if (NumberFormatValidator.isValidDecimal(this.imageOffset))
			{
				imageOffsetVal = NumberFormatValidator.getIntFromStringDecimal(this.imageOffset);
			}
			return imageOffsetVal;
		}

		public byte[] getBufferToWrite()
		{
			// Example: if the value to write is 0x1234 and image_bytes is 2, the 8-byte buffer
			// holds 00 00 00 00 00 00 12 34. Step i=0 copies byte 7 (0x34) to index 1, and step
			// i=1 copies byte 6 (0x12) to index 0, giving 12 34. Higher bytes that do not fit are
			// dropped. With image_bytes 10, only the last 8 slots are filled and the two leading
			// bytes stay 0.
			ByteBuffer bufferToWrite = ByteBuffer.allocate(getImageBytes());
			ByteBuffer imgLengthBuffer = ByteBuffer.allocate(8).putLong(getValueToWrite());
			if (getImageBytes() > 8)
			{
				for (int i = 0; i < 8; i++)
				{
					bufferToWrite.put(getImageBytes() - 1 - i, imgLengthBuffer.get(7 - i));
				}
			}
			else
			{
				for (int i = 0; i < getImageBytes(); i++)
				{
					bufferToWrite.put(getImageBytes() - 1 - i, imgLengthBuffer.get(7 - i));
				}
			}
			return bufferToWrite.array();
		}

		/**
		 * Only a case-insensitive "true" returns true; a missing attribute, "false" or any other
		 * text returns false.
		 */
		public boolean isBlobStartAddress()
		{
			if (blobStartAddressProperty == null)
			{
				return false;
			}
			else if ("false".equalsIgnoreCase(blobStartAddressProperty))
			{
				return false;
			}
			else if ("true".equalsIgnoreCase(blobStartAddressProperty))
			{
				return true;
			}
			return false;
		}

		/**
		 * Get the list of reserved values references
		 *
		 * @return the list of all reserved values references
		 */
		public List<ConstraintsRefs.ReservedValuesRef> getReservedValuesRefList()
		{
			// When constraints_refs is absent, this method returns a new empty list instead of
			// null, so callers can iterate it without a null check.
			if (constraintsRefs != null)
			{
				return constraintsRefs.getReservedValuesRefList();
			}
			return new ArrayList<>();
		}

		public List<ConstraintsRefs.AlignToValueRef> getAlignToValueRefs()
		{
			// Same empty-list fallback as the reserved-values getter when no constraints_refs
			// element was bound.
			return constraintsRefs != null ? constraintsRefs.getAlignToValueRefList() : new ArrayList<ConstraintsRefs.AlignToValueRef>();
		}

		/**
		 * Get the list of address limit references
		 *
		 * @return the list of address limit references
		 */
		public List<ConstraintsRefs.LimitValuesRef> getLimitValuesRefs()
		{
			// Same empty-list fallback, for address limit references.
			return constraintsRefs != null ? constraintsRefs.getLimitValuesRefList() : new ArrayList<ConstraintsRefs.LimitValuesRef>();
		}
	}

	@Root(name = "pointer_size", strict = false)
	public static class IVTPointerSize extends ABaseComponentSetting
	{
		@Attribute(name = "image_bytes", required = true)
		private String imageBytes;
		@Attribute(name = "image_offset", required = false)
		private String imageOffset;

		@Element(name = "constraints_refs", required = false)
		@Nullable
		private ConstraintsRefs constraintsRefs;

		/**
		 * Mirrors IVTStartAddress except that it has no is_blob_start_address attribute.
		 */
		public IVTPointerSize(String id, String label, @Nullable Description description, String initValue, String imageBytes, String imageOffset,
				@Nullable ConstraintsRefs constraintsRefs, String options, @Nullable MessagesSetting messages)
		{
			super(id, label, description, initValue, options, messages, -1, "");
			this.imageBytes = imageBytes;
			this.imageOffset = imageOffset;
			this.constraintsRefs = constraintsRefs;
		}

		public IVTPointerSize()
		{
			imageBytes = "";
			imageOffset = "";
			constraintsRefs = null;
		}

		/**
		 * Width in bytes of the serialized pointer size; it is 0 when the attribute is missing or
		 * not decimal.
		 */
		public int getImageBytes()
		{
			int imageBytesVal = 0;
			if (NumberFormatValidator.isValidDecimal(this.imageBytes))
			{
				imageBytesVal = NumberFormatValidator.getIntFromStringDecimal(this.imageBytes);
			}
			return imageBytesVal;
		}

		/**
		 * Defaults to 0 in the same way as image_bytes; this class only parses the offset and does
		 * not use it.
		 */
		public int getImageOffset()
		{
			int imageOffsetVal = 0;
			if (NumberFormatValidator.isValidDecimal(this.imageOffset))
			{
				imageOffsetVal = NumberFormatValidator.getIntFromStringDecimal(this.imageOffset);
			}
			return imageOffsetVal;
		}

		/**
		 * Same hex-then-decimal order and 0 fallback as IVTStartAddress.getInitialValue.
		 */
		public long getInitialValue()
		{
			long sizeVal = 0L;
			if (NumberFormatValidator.isValidXmlHexFormat(this.getInitValue()))
			{
				sizeVal = NumberFormatValidator.getDecimalLongFromXmlHex(this.getInitValue());
			}
			else if (NumberFormatValidator.isValidDecimal(this.getInitValue()))
			{
				sizeVal = NumberFormatValidator.getLongFromStringDecimal(this.getInitValue());
			}

			return sizeVal;
		}

		/**
		 * Same big-endian truncation as the start address. For example, a value of 300 (0x012C)
		 * with image_bytes 1 writes just 2C, because the 01 byte does not fit.
		 */
		public byte[] getBufferToWrite()
		{
			ByteBuffer bufferToWrite = ByteBuffer.allocate(getImageBytes());
			ByteBuffer imgLengthBuffer = ByteBuffer.allocate(8).putLong(getValueToWrite());
			if (getImageBytes() > 8)
			{
				for (int i = 0; i < 8; i++)
				{
					bufferToWrite.put(getImageBytes() - 1 - i, imgLengthBuffer.get(7 - i));
				}
			}
			else
			{
				for (int i = 0; i < getImageBytes(); i++)
				{
					bufferToWrite.put(getImageBytes() - 1 - i, imgLengthBuffer.get(7 - i));
				}
			}
			return bufferToWrite.array();
		}

		/**
		 * Get the list of reserved values references
		 *
		 * @return the list of all reserved values references
		 */
		public List<ConstraintsRefs.ReservedValuesRef> getReservedValuesRefList()
		{
			if (constraintsRefs != null)
			{
				return constraintsRefs.getReservedValuesRefList();
			}
			return new ArrayList<>();
		}

		/**
		 * Uses the same empty-list fallback for alignment references.
		 */
		public List<ConstraintsRefs.AlignToValueRef> getAlignToValueRefs()
		{
			return constraintsRefs != null ? constraintsRefs.getAlignToValueRefList() : new ArrayList<ConstraintsRefs.AlignToValueRef>();
		}

		/**
		 * Get the list of limit values references
		 *
		 * @return the list of limit values references
		 */
		public List<ConstraintsRefs.LimitValuesRef> getLimitValuesRefs()
		{
			return constraintsRefs != null ? constraintsRefs.getLimitValuesRefList() : new ArrayList<ConstraintsRefs.LimitValuesRef>();
		}

	}

	/**
	 * Unlike the two numeric children, this one keeps its init value as text and adds no parsing
	 * or serialization of its own.
	 */
	@Root(name = "file_path", strict = false)
	public static class IVTFilePath extends ABaseComponentSetting
	{
		@Element(name = "header", required = false)
		private ImageHeader header;

		@Nullable
		@Element(name = "constraints_refs", required = false)
		private ConstraintsRefs constraintsRefs;

		public IVTFilePath(String id, String label, @Nullable Description description, String initValue, ImageHeader header,
				@Nullable ConstraintsRefs constraintsRefs, String options, @Nullable MessagesSetting messages)
		{
			super(id, label, description, initValue, options, messages, -1, "");
			this.header = header;
			this.constraintsRefs = constraintsRefs;
		}

		/**
		 * The header gets a default instance here, so it is non-null unless the full constructor
		 * was given null.
		 */
		public IVTFilePath()
		{
			header = new ImageHeader();
			constraintsRefs = null;
		}

		public ImageHeader getHeader()
		{
			return header;
		}

		@Nullable
		public ConstraintsRefs getConstraintsRefs()
		{
			// Unlike the list getters in the sibling classes, this one returns null directly when
			// constraints_refs is absent, so callers must check for it.
			return constraintsRefs;
		}
	}
}
