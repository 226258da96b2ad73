/*
 * Models one pointer entry read from an "ivt_pointer" XML element and turns it into the bytes
 * written into an image. The outer object holds the offset and size as text, plus two nested
 * fields: a start address and a pointer size. Each nested field encodes its own long value into a
 * big-endian byte slice placed at its image offset. getBufferToWrite lays both slices into a
 * zero-filled buffer of the entry's size and passes it to NumberFormatter.convertEndianness with
 * the entry's byte order. Each constructor stores that result in an ImageSegment, together with
 * the id and the numeric offset and size.
 */
package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.ivt.IVTXmlConstants;
import com.ralvelor.swtools.ivt.utils.NumberFormatValidator;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ivt_pointer", strict = false)
public class IVTPointerSetting extends ABaseComponentSetting {

	@NonNull
	private final static Logger		LOGGER			= LogManager.getLogger(IVTPointerSetting.class);

	@Attribute(name = "name", required = false)
	@NonNull
	private String					name;

	/**
	 * Offset text; getOffsetValue reads it as XML hex when it passes that check and otherwise as
	 * decimal.
	 */
	@Attribute(name = "offset", required = true)
	@NonNull
	private String					offset;

	/**
	 * Size text matched against SIZE_BYTE_UNIT_VALUE_REGEXP; its first group is the byte count
	 * used by getSizeValue.
	 */
	@Attribute(name = "size", required = true)
	@NonNull
	private String					size;

	@Element(name = "start_addr", required = true)
	@NonNull
	private IVTStartAddress			startAddr;

	@Element(name = "pointer_size", required = true)
	@NonNull
	private IVTPointerSize			pointerSize;

	@Element(name = "file_path", required = false)
	@NonNull
	private IVTFilePath				filePath;

	@Element(name = "locked", required = false)
	@NonNull
	private IVTAddressLocked		locked;
	
	@Element(name = "sub_image", required = false)
	@Nullable
	private IVTPointerSubImage		subImage;
	
	/**
	 * Built once in each constructor from the values present at that moment. Later calls to
	 * setByteOrder, or to setValueToWrite on the nested fields, leave it unchanged until
	 * setImageSegment replaces it.
	 */
	@NonNull
	private ImageSegment			imageSegment;
	
	/**
	 * The field initializer runs before each constructor body, so the segment built there always
	 * uses "le".
	 */
	@NonNull
	private String 	byteOrder 	= "le";

	public IVTPointerSetting(@NonNull String id, @Nullable String label, @Nullable IVTDescription description, @NonNull String name, @NonNull String offset,
			@NonNull String size, @NonNull IVTStartAddress startAddr, @NonNull IVTPointerSize pointerSize, @NonNull IVTFilePath filePath, @NonNull IVTAddressLocked locked,
			@Nullable IVTPointerSubImage subImage) {
		super(id, label, description);
		this.name = name;
		this.offset = offset;
		this.size = size;
		this.startAddr = startAddr;
		this.pointerSize = pointerSize;
		this.filePath = filePath;
		this.locked = locked;
		this.subImage = subImage;
		// Must come after the field assignments above, because getOffsetValue, getSizeValue and
		// getBufferToWrite all read those fields.
		imageSegment = new ImageSegment(getId(), getOffsetValue(), getSizeValue(), getBufferToWrite());
	}

	public IVTPointerSetting() {
		super("", "", new IVTDescription(""));
		this.name = "";
		this.offset = "";
		this.size = "";
		this.startAddr = new IVTStartAddress();
		this.pointerSize = new IVTPointerSize();
		this.filePath = new IVTFilePath();
		this.locked = new IVTAddressLocked();
		this.subImage = null;
		// Same construction from the empty defaults; what the segment then holds depends on how
		// the NumberFormatValidator methods and the size pattern treat empty text.
		imageSegment = new ImageSegment(getId(), getOffsetValue(), getSizeValue(), getBufferToWrite());
	}

	/**
	 * @return the name
	 */
	@NonNull
	public String getName() {
		return name;
	}

	/**
	 * @return the startAddr
	 */
	@NonNull
	public IVTStartAddress getStartAddress() {
		return startAddr;
	}

	/**
	 * @return the pointerSize
	 */
	@NonNull
	public IVTPointerSize getPointerSize() {
		return pointerSize;
	}

	/**
	 * @return the filePath
	 */
	@NonNull
	public IVTFilePath getFilePath() {
		return filePath;
	}

	/**
	 * @return the locked
	 */
	@NonNull
	public IVTAddressLocked getAddrLocked() {
		return locked;
	}
	
	@Nullable
	public IVTPointerSubImage getSubImage(){
		return subImage;
	}

	/**
	 * Unlike the nested getters, this has no isValidDecimal check before the decimal branch, so
	 * text that is neither hex nor decimal goes straight to getIntFromDecimal.
	 */
	public int getOffsetValue() {
		int offsetVal = 0;
		if (NumberFormatValidator.isValidXmlHexFormat(offset)) {
			offsetVal = NumberFormatValidator.getXmlHexToDecIntValue(offset);
		} else {
			offsetVal = NumberFormatValidator.getIntFromDecimal(offset);
		}
		return offsetVal;
	}

	/**
	 * @return the size in bytes
	 */
	public int getSizeValue() {
		int sizeVal = 0;
		Matcher matcher = IVTXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(size);
		assert matcher != null;
		// The whole size text must match and the pattern must have more than one group. Otherwise,
		// or when group 1 does not fit an int, the result stays 0 and the parse failure is only
		// logged.
		if (matcher.matches() && matcher.groupCount() > 1) {
			try {
				sizeVal = Integer.parseInt(matcher.group(1));
			} catch (NumberFormatException err) {
				LOGGER.log(Level.WARNING, "Error parsing  ", err);
			}
		}
		return sizeVal;
	}
	
	@NonNull
	public ImageSegment getImageSegment() {
		return imageSegment;
	}
	
	public void setImageSegment(@NonNull ImageSegment imageSegment) {
		this.imageSegment = imageSegment;
	}
	
	/**
	 * Returns the value parsed from XML, not the current valueToWrite; the same holds for
	 * getInitialStartAddressVal below.
	 */
	public long getInitialPointerSizeVal() {
		return getPointerSize().getInitialValue();
	}
	
	public long getInitialStartAddressVal() {
		return getStartAddress().getInitialValue();
	}

	/**
	 * Example: size 8, start address with 4 image bytes at image offset 0, pointer size with 4
	 * image bytes at image offset 4. This puts the start-address bytes in positions 0-3 and the
	 * pointer-size bytes in 4-7, and any unused positions stay 0. The absolute puts throw
	 * IndexOutOfBoundsException if a slice reaches past size.
	 */
	public byte[] getBufferToWrite() {
		ByteBuffer bufferToWrite = ByteBuffer.allocate(getSizeValue());
		byte[] startAddrBuffer = getStartAddress().getBufferToWrite();
		for (int i = 0; i < getStartAddress().getImageBytes(); i++) {
			bufferToWrite.put(getStartAddress().getImageOffset() + i, startAddrBuffer[i]);
		}
		byte[] pointerSizeBuffer = getPointerSize().getBufferToWrite();
		for (int i = 0; i < getPointerSize().getImageBytes(); i++) {
			bufferToWrite.put(getPointerSize().getImageOffset() + i, pointerSizeBuffer[i]);
		}
		
		// Conversion covers the whole buffer, using byteOrder.
		return NumberFormatter.convertEndianness(Objects.requireNonNull(bufferToWrite.array()), getSizeValue(), byteOrder);
	}
	
	/**
	 * Affects only later getBufferToWrite calls, not the stored imageSegment.
	 */
	public void setByteOrder(@NonNull String byteOrder) {
		this.byteOrder = byteOrder;
	}
	
	@NonNull
	public String getByteOrder() {
		return byteOrder;
	}

	/**
	 * Start-address field of a pointer: the value text, plus how many bytes it takes and where it
	 * sits inside the pointer's buffer. valueToWrite starts as the parsed value and can be
	 * replaced before encoding.
	 */
	@Root(name = "start_addr", strict = false)
	public static class IVTStartAddress extends ABaseComponentSetting {

		@Attribute(name = "value")
		@NonNull
		private String initValue;

		@Attribute(name = "image_bytes", required = true)
		@NonNull
		private String imageBytes;

		@Attribute(name = "image_offset", required = false)
		@NonNull
		private String imageOffset;

		/**
		 * Seeded from getInitialValue in both constructors, which is why initValue is assigned
		 * first.
		 */
		private long valueToWrite;
		
		@Element(name = "constraints_refs", required = false)
		@Nullable
		private ConstraintsRefs constraintsRefs;

		public IVTStartAddress(@NonNull String id, @Nullable String label, @Nullable IVTDescription description, @NonNull String initValue, @NonNull String imageBytes,
				@NonNull String imageOffset, @Nullable ConstraintsRefs constraintsRefs) {
			super(id, label, description);
			this.initValue = initValue;
			this.imageBytes = imageBytes;
			this.imageOffset = imageOffset;
			this.valueToWrite = getInitialValue();
			this.constraintsRefs = constraintsRefs;
		}
		
		public IVTStartAddress() {
			super("", "", new IVTDescription(""));
			this.initValue = "";
			this.imageBytes = "";
			this.imageOffset = "";
			this.valueToWrite = getInitialValue();
			this.constraintsRefs = null;
		}

		/**
		 * @return the initValue
		 */
		public long getInitialValue() {
			// Hex text goes through a long conversion. Decimal text goes through
			// getIntFromDecimal, whose result fits an int because getOffsetValue stores it in one,
			// so decimal values beyond int range cannot come out here. Text that is neither gives
			// 0.
			long startAddrValue = 0;
			if (NumberFormatValidator.isValidXmlHexFormat(initValue)) {
				startAddrValue = NumberFormatValidator.getXmlHexToDecLongValue(initValue);
			} else if (NumberFormatValidator.isValidDecimal(initValue)) {
				startAddrValue = NumberFormatValidator.getIntFromDecimal(initValue);
			}
			return startAddrValue;
		}

		/**
		 * @return the imageBytes
		 */
		public int getImageBytes() {
			// Decimal only; hex text or anything invalid yields 0, and getBufferToWrite then
			// returns an empty array.
			int imageBytesVal = 0;
			if (NumberFormatValidator.isValidDecimal(imageBytes)) {
				imageBytesVal = NumberFormatValidator.getIntFromDecimal(imageBytes);
			}
			return imageBytesVal;
		}

		/**
		 * @return the imageOffset
		 */
		public int getImageOffset() {
			// Decimal only; absent or invalid text yields 0, the start of the pointer buffer.
			int imageOffsetVal = 0;
			if (NumberFormatValidator.isValidDecimal(imageOffset)) {
				imageOffsetVal = NumberFormatValidator.getIntFromDecimal(imageOffset);
			}
			return imageOffsetVal;
		}
		
		public long getValueToWrite() {
			return valueToWrite;
		}
		
		public void setValueToWrite(long valueToWrite) {
			this.valueToWrite = valueToWrite;
		}
		
		/**
		 * Encodes valueToWrite big-endian into getImageBytes bytes, keeping the low-order ones.
		 * Example: value 0x12345678 with 2 image bytes gives the 8-byte buffer 00 00 00 00 12 34
		 * 56 78. Then i=0 copies 78 to index 1 and i=1 copies 56 to index 0, giving 56 78, so the
		 * high bytes are dropped.
		 */
		public byte[] getBufferToWrite() {
			ByteBuffer bufferToWrite = ByteBuffer.allocate(getImageBytes());
			ByteBuffer imgLengthBuffer = ByteBuffer.allocate(Long.BYTES).putLong(getValueToWrite());
			
			// With more than 8 image bytes only the 8 value bytes are copied, right-aligned, and
			// the leading positions stay 0.
			if (getImageBytes() > Long.BYTES) {
				for (int i = 0; i < Long.BYTES; i++) {
					bufferToWrite.put(getImageBytes()-1-i, imgLengthBuffer.get(Long.BYTES-1-i));
				}
			} else {
				for (int i = 0; i < getImageBytes(); i++) {
					bufferToWrite.put(getImageBytes()-1-i, imgLengthBuffer.get(Long.BYTES-1-i));
				}
			}
			return bufferToWrite.array();
		}
		
		/**
		 * Without constraints a new empty list is returned, so additions to it are not kept.
		 */
		@NonNull
		public List<ConstraintsRefs.@NonNull ReservedValuesRef> getReservedValuesRefList(){
			if(constraintsRefs != null) {
				return constraintsRefs.getReservedValuesRefList();
			}
			
			return new ArrayList<>();
		}
		
		/**
		 * Null when no constraints_refs element was given.
		 */
		public ConstraintsRefs.@Nullable AlignToValueRef getAlignToValueRef() {
			if(constraintsRefs != null) {
				return constraintsRefs.getAlignToValueRef();
			}
			
			return null;
		}
	}

	/**
	 * Pointer-size field; parsing and encoding follow the same rules as IVTStartAddress.
	 */
	@Root(name = "pointer_size", strict = false)
	public static class IVTPointerSize extends ABaseComponentSetting {

		@Attribute(name = "value")
		@NonNull
		private String	initValue;

		@Attribute(name = "image_bytes", required = true)
		@NonNull
		private String	imageBytes;

		@Attribute(name = "image_offset", required = false)
		@NonNull
		private String	imageOffset;

		/**
		 * Seeded from getInitialValue in both constructors; setValueToWrite changes what
		 * getBufferToWrite emits.
		 */
		private long valueToWrite;
		
		@Element(name = "constraints_refs", required = false)
		@Nullable
		private ConstraintsRefs constraintsRefs;

		public IVTPointerSize(@NonNull String id, @Nullable String label, @Nullable IVTDescription description, @NonNull String initValue, @NonNull String imageBytes,
				@NonNull String imageOffset, @Nullable ConstraintsRefs constraintsRefs) {
			super(id, label, description);
			this.initValue = initValue;
			this.imageBytes = imageBytes;
			this.imageOffset = imageOffset;
			this.valueToWrite = getInitialValue();
			this.constraintsRefs = constraintsRefs;
		}
		
		public IVTPointerSize() {
			this.initValue = "";
			this.imageBytes = "";
			this.imageOffset = "";
			this.valueToWrite = getInitialValue();
			this.constraintsRefs = null;
		}

		/**
		 * @return the imageBytes
		 */
		public int getImageBytes() {
			int imageBytesVal = 0;
			if (NumberFormatValidator.isValidDecimal(imageBytes)) {
				imageBytesVal = NumberFormatValidator.getIntFromDecimal(imageBytes);
			}
			return imageBytesVal;
		}

		/**
		 * @return the imageOffset
		 */
		public int getImageOffset() {
			int imageOffsetVal = 0;
			if (NumberFormatValidator.isValidDecimal(imageOffset)) {
				imageOffsetVal = NumberFormatValidator.getIntFromDecimal(imageOffset);
			}
			return imageOffsetVal;
		}

		/**
		 * @return the value
		 */
		public long getInitialValue() {
			// Same parsing as IVTStartAddress.getInitialValue: hex as long, valid decimal through
			// the int parser, anything else 0.
			long sizeVal = 0;
			if (NumberFormatValidator.isValidXmlHexFormat(initValue)) {
				sizeVal = NumberFormatValidator.getXmlHexToDecLongValue(initValue);
			} else if (NumberFormatValidator.isValidDecimal(initValue)) {
				sizeVal = NumberFormatValidator.getIntFromDecimal(initValue);
			}
			return sizeVal;
		}
		
		public long getValueToWrite() {
			return valueToWrite;
		}
		
		public void setValueToWrite(long valueToWrite) {
			this.valueToWrite = valueToWrite;
		}
		
		/**
		 * Produces the same low-order, right-aligned big-endian slice as
		 * IVTStartAddress.getBufferToWrite.
		 */
		public byte[] getBufferToWrite() {
			ByteBuffer bufferToWrite = ByteBuffer.allocate(getImageBytes());
			ByteBuffer imgLengthBuffer = ByteBuffer.allocate(Long.BYTES).putLong(getValueToWrite());
			
			if (getImageBytes() > Long.BYTES) {
				for (int i = 0; i < Long.BYTES; i++) {
					bufferToWrite.put(getImageBytes()-1-i, imgLengthBuffer.get(Long.BYTES-1-i));
				}
			} else {
				for (int i = 0; i < getImageBytes(); i++) {
					bufferToWrite.put(getImageBytes()-1-i, imgLengthBuffer.get(Long.BYTES-1-i));
				}
			}
			return bufferToWrite.array();
		}
		
		@NonNull
		public List<ConstraintsRefs.@NonNull ReservedValuesRef> getReservedValuesRefList(){
			if(constraintsRefs != null) {
				return constraintsRefs.getReservedValuesRefList();
			}
			
			return new ArrayList<>();
		}
		
		public ConstraintsRefs.@Nullable AlignToValueRef getAlignToValueRef() {
			if(constraintsRefs != null) {
				return constraintsRefs.getAlignToValueRef();
			}
			
			return null;
		}
	}

	/**
	 * Wraps the value attribute of file_path; the pointer's byte buffer does not include it.
	 */
	@Root(name = "file_path", strict = false)
	public static class IVTFilePath extends ABaseComponentSetting {

		@Attribute(name = "value")
		@NonNull
		private String initValue;

		public IVTFilePath(@NonNull String id, @Nullable String label, @Nullable IVTDescription description, @NonNull String initValue) {
			super(id, label, description);
			this.initValue = initValue;
		}
		
		public IVTFilePath() {
			super("", "", new IVTDescription(""));
			this.initValue = "";
		}

		/**
		 * @return the initValue
		 */
		@NonNull
		public String getInitValue() {
			return initValue;
		}

	}
	
	/**
	 * Optional sub_image element; the no-arg constructor leaves structImageRef null.
	 */
	@Root(name = "sub_image", strict = false)
	public static class IVTPointerSubImage extends ABaseComponentSetting {

		@Element(name = "struct_image_ref", required = false)
		@Nullable
		private String	structImageRef;

		public IVTPointerSubImage(@NonNull String id, @Nullable String label, @Nullable IVTDescription description, @Nullable String structImageRef) {
			super(id, label, description);
			this.structImageRef = structImageRef;
		}
		
		public IVTPointerSubImage() {
			this.structImageRef = null;
		}

		/**
		 * @return the structImageRef
		 */
		@Nullable
		public String getStructImageRef() {
			return structImageRef;
		}

	}

}
