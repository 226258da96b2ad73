package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs;
import com.ralvelor.swtools.bootimage.settings.CustomFieldSetting;
import com.ralvelor.swtools.bootimage.settings.Description;
import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.bootimage.settings.MessagesSetting;
import com.ralvelor.swtools.bootimage.settings.ValueLockedSetting;
import com.ralvelor.swtools.bootimage.utils.BootXmlConstants;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Defines <code>ivt_pointer</code> setting object injected into {@link IVTPointerTable} list of IVT Pointer elements
 *
 *
 */
@Root(name = "ivt_pointer", strict = false)
public class IVTPointerSetting extends ABaseComponentSetting{

	private static final Logger LOGGER = LogManager.getLogger(IVTPointerSetting.class);
	/* XML TAG ATTRIBUTES */
    @Attribute(name = "name", required = false)
    private String name;

    @Attribute(name = "offset", required = true)
    private String offset;

    @Attribute(name = "size", required = true)
    private String size;

    /**
     * Stays "false" when the attribute is absent or when a constructor without this argument is
     * used.
     */
    @Attribute(name = "reference_pointer", required = false)
    private String referencePointer="false";

    /* XML TAG ELEMENTS */
    @Element(name = "start_addr", required = true)
    private IVTStartAddress startAddr;

    @Element(name = "pointer_size", required = true)
    private IVTPointerSize pointerSize;

    @Element(name = "file_path", required=false)
    private IVTFilePath filePath;

	@Element(name = "locked",required = false)
	private ValueLockedSetting locked;

	@Element(name = "sub_image", required = false)
    @Nullable
    private IVTPointerSubImage subImage;

	@Element(name = "sign_image", required = false)
	@Nullable
	private SignedImageSetting signImage;

	@ElementList(inline = true, required = false)
	private List<CustomFieldSetting> customFieldsList = new ArrayList<>();

	/* Other class variables */
	private ImageSegment imageSegment;

	/* Byte order used when converting the buffer to write, little endian by default */
	private String byteOrder = "le";

	/**
	 * Constructs an <code>IVTPointerSetting<code> instance
	 *
	 * @param id    the id for component section. The <code>id</code> field must be populated otherwise an exception is thrown.
	 * @param label       the label
	 * @param description the optional field description
	 * @param name        the name of the pointer
	 * @param offset      the offset of the pointer
	 * @param size        the size of the pointer
	 * @param startAddr   the start address
	 * @param pointerSize the pointer size
	 * @param filePath    the path to file location
	 * @param locked      the <code>locked</code> settings
	 * @param options     the components options
	 */
	public IVTPointerSetting(String id, String label, @Nullable Description description, String name, String offset, String size,
			                 IVTStartAddress startAddr, IVTPointerSize pointerSize, IVTFilePath filePath, ValueLockedSetting locked,
							 @Nullable IVTPointerSubImage subImage, @Nullable SignedImageSetting signImage, String options, @Nullable MessagesSetting messages) {
		super(id, label, description, "", options,messages, -1L , "");
		this.name = name;
		this.offset = offset;
		this.size = size;
		this.startAddr = startAddr;
		this.pointerSize = pointerSize;
		this.filePath = filePath;
		this.locked = locked;
		this.subImage = subImage;
		this.signImage = signImage;

		// The segment is built once from the fields set above. It uses the "le" default because
		// field initializers run before this body. Later changes to offset, size, values or byte
		// order do not refresh it; only setImageSegment replaces it. getSizeValue must cover every
		// sub-field's image offset plus image bytes, or building the buffer throws.
		this.imageSegment = new ImageSegment(getId(), getOffsetValue(), getSizeValue(), ByteBuffer.wrap(getBufferToWrite()));
	}

	/**
	 * Constructs an <code>IVTPointerSetting<code> instance
	 */
	public IVTPointerSetting() {
		this.name = "";
		this.offset = "";
		this.size ="";
		this.startAddr = new IVTStartAddress();
		this.pointerSize = new IVTPointerSize();
		this.filePath = new IVTFilePath();
		this.locked = new ValueLockedSetting();
		this.subImage = null;
		this.signImage = null;
		// Built from the empty defaults set just above. Values placed in the fields afterwards do
		// not reach this segment.
		this.imageSegment = new ImageSegment(getId(), getOffsetValue(), getSizeValue(), ByteBuffer.wrap(getBufferToWrite()));
	}

	/**
	 * Constructs an <code>IVTPointerSetting<code> instance
	 *
	 * @param id    the id for component section. The <code>id</code> field must be populated otherwise an exception is thrown.
	 * @param label       the label
	 * @param description the optional field description
	 * @param name        the name of the pointer
	 * @param offset      the offset of the pointer
	 * @param size        the size of the pointer
	 * @param referencePointer   if pointer referenceding another pointer
	 * @param startAddr   the start address
	 * @param pointerSize the pointer size
	 * @param filePath    the path to file location
	 * @param locked      the <code>locked</code> settings
	 */
	public IVTPointerSetting(String id, String label, @Nullable Description description, String name, String offset, String size, String referencePointer,
							 IVTStartAddress startAddr, IVTPointerSize pointerSize, IVTFilePath filePath, ValueLockedSetting locked,
							 @Nullable IVTPointerSubImage subImage, @Nullable SignedImageSetting signImage, String options,  @Nullable MessagesSetting messages) {
		super(id, label, description, "", options,messages, -1L , "");
		this.name = name;
		this.offset = offset;
		this.size = size;
		this.referencePointer = referencePointer;
		this.startAddr = startAddr;
		this.pointerSize = pointerSize;
		this.filePath = filePath;
		this.locked = locked;
		this.subImage = subImage;
		this.signImage = signImage;

		// Same snapshot rule as the other constructors: later field changes do not rebuild this
		// segment.
		this.imageSegment = new ImageSegment(getId(), getOffsetValue(), getSizeValue(), ByteBuffer.wrap(getBufferToWrite()));
	}

	public String getName() {
		return name;
	}

	/**
	 * Case-sensitive: "True" or "TRUE" count as false, unlike isBlobStartAddress, which ignores
	 * case.
	 */
	public boolean isReferencePointer() {
		if ("true".equals(referencePointer)) {
			return true;
		}
		else {
			return false;
		}
	}

	public IVTStartAddress getStartAddress() {
		return startAddr;
	}

	public IVTPointerSize getPointerSize() {
		return pointerSize;
	}

	public IVTFilePath getFilePath() {
		return filePath;
	}

	public ValueLockedSetting getAddrLocked() {
		return locked;
	}

	public @Nullable IVTPointerSubImage getSubImage() { return subImage; }

	public @Nullable SignedImageSetting getSignImage() { return signImage; }

	/**
	 * Retrieves offset value
	 * @return the offset as an int value
	 */
	public int getOffsetValue() {
		int offsetVal = 0;
		// The XML hex form is tried first. Any other text, including an empty one, goes to the
		// decimal parser, and that parser decides the result for malformed input.
		if (NumberFormatValidator.isValidXmlHexFormat(offset)) {
			offsetVal = NumberFormatValidator.getDecimalIntegerFromXmlHex(offset);
		} else {
			offsetVal = NumberFormatValidator.getIntFromStringDecimal(offset);
		}
		return offsetVal;
	}

	/**
	 * Retrieves the numeric value of the size element, which is given with units of <code>Bytes</code>
	 *
	 * @return the size as an int value, 0 if it can not be parsed
	 */
	public int getSizeValue() {
		int sizeVal = 0;
		// size must be non-null, or matcher throws. The whole text must match the byte-unit
		// pattern; no match gives 0.
		Matcher matcher = BootXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(size);
		assert matcher != null;
		if (matcher.matches()) {
			// groupCount counts groups in the pattern, not in the match. This check only guards
			// against a pattern with fewer than two groups; the number itself is read from group
			// 1.
			if (matcher.groupCount() > 1) {
				try {
					sizeVal = Integer.parseInt(matcher.group(1));
				} catch (NumberFormatException err) {
					// A digit run too large for an int ends up here. The warning is logged and 0
					// is returned.
					LOGGER.log(Level.WARNING,"Error parsing  ", err);
				}
			}
		}
		return sizeVal;
	}

	/**
	 * Retrieves the <code>ImageSegment</code> object
	 *
	 * @return the segment object
	 */
	public ImageSegment getImageSegment() {
		return imageSegment;
	}

	/**
	 * Sets the <code>ImageSegment</code> object
	 *
	 * @param imageSegment the segment object
	 */
	public void setImageSegment(ImageSegment imageSegment) {
		// Replaces the snapshot built in the constructor; nothing else in this class rebuilds it.
		this.imageSegment = imageSegment;
	}


	/**
	 * Retrieves the initial pointer size value
	 *
	 * @return a long value for pointer size initial value
	 */
	public long getInitialPointerSizeVal() {
		return getPointerSize().getInitialValue();
	}

	/**
	 * Retrieves the initial start address value
	 *
	 * @return a long value for start address initial value
	 */
	public long getInitialStartAddressVal() {
		return getStartAddress().getInitialValue();
	}

	public List<CustomFieldSetting> getCustomFields() {
		return customFieldsList;
	}

	/**
	 * Retrieves the element byte buffer.
	 *
	 * @return the bytes of the pointer converted to the configured byte order
	 */
	public byte[] getBufferToWrite() {
		byte[] bufferToWrite;
		// The buffer starts all zero, so bytes not covered by the start address or the pointer
		// size stay zero. If size is 0 or unparseable, any non-zero image bytes make the copies
		// below throw ArrayIndexOutOfBoundsException.
		bufferToWrite = ByteBuffer.allocate(getSizeValue()).array();
		byte[] startAddrBuffer = getStartAddress().getBufferToWrite();
		byte[] pointerSizeBuffer = getPointerSize().getBufferToWrite();

		// Each field lands at its own image offset. Example: size 8, start address 4 bytes at
		// offset 0 and pointer size 4 bytes at offset 4 put the address in bytes 0 to 3 and the
		// size in bytes 4 to 7. If the ranges overlap, the pointer size copy runs second and wins.
		for (int i=0; i < getStartAddress().getImageBytes(); i++) {
			bufferToWrite[getStartAddress().getImageOffset() + i] = startAddrBuffer[i];
		}

        for (int i=0; i < getPointerSize().getImageBytes(); i++) {
            bufferToWrite[getPointerSize().getImageOffset() + i] = pointerSizeBuffer[i];
        }

		// Byte-order conversion covers the whole assembled buffer, after both fields are placed,
		// and uses this pointer's own byteOrder.
		return NumberFormatter.convertEndianness(Objects.requireNonNull(bufferToWrite),getSizeValue(), getByteOrder());
	}

	/**
	 * Affects only later getBufferToWrite calls. The segment built in the constructor keeps the
	 * bytes it was built with.
	 */
	public void setByteOrder(String byteOrder) {
		this.byteOrder = byteOrder;
	}

	public String getByteOrder() {
		return byteOrder;
	}

	/**
	 * Represents <code>start_addr</code> element.
	 *
	 */
	@Root(name = "start_addr", strict = false)
	public static class IVTStartAddress extends ABaseComponentSetting {
		/* XML TAG ATTRIBUTES */
		@Attribute(name = "image_bytes", required = true)
		private String imageBytes;

		@Attribute(name = "image_offset", required = false)
		private String imageOffset;

		/* XML TAG ELEMENTS */
		@Element(name ="constraints_refs", required = false)
		@Nullable
		private ConstraintsRefs constraintsRefs;

		@Attribute(name = "is_blob_start_address" , required = false)
		@Nullable
		private String blobStartAddressProperty;

		/**
		 * Constructs a <code>IVTStartAddress<code> instance
		 *
		 * @param id the id of the <code>start_addr</code> element
		 * @param label the label of the <code>start_addr</code> element
		 * @param initValue the init value
		 * @param imageBytes the image bytes
		 * @param imageOffset the image offset
		 * @param options the components options
		 * @param messages optional messages
		 */
		public IVTStartAddress(String id, String label, @Nullable Description description, String initValue, String imageBytes,
		                       String imageOffset, @Nullable ConstraintsRefs constraintsRefs , String options, @Nullable MessagesSetting messages , String blobStartAddressProperty) {
			super(id, label, description, initValue, options,messages,-1L, "");
			this.imageBytes = imageBytes;
			this.imageOffset = imageOffset;
			this.constraintsRefs = constraintsRefs;
			this.blobStartAddressProperty = blobStartAddressProperty;

		}

		/**
		 * Constructs a <code>IVTStartAddress<code> instance
		 */
		public IVTStartAddress() {
			this.imageBytes = "";
			this.imageOffset = "";
			this.constraintsRefs = null;
			this.blobStartAddressProperty = null;
		}

		/**
		 * Retrieves the initial value of start address
		 *
		 * @return a long value for start address
		 */
		public long getInitialValue() {
			long startAddrValue = 0;
			// Hex text is read as a long. Decimal text goes through the int parser, so only hex
			// text can carry values beyond int range. Any other text gives 0.
			if (NumberFormatValidator.isValidXmlHexFormat(getInitValue())) {
				startAddrValue = NumberFormatValidator.getDecimalLongFromXmlHex(getInitValue());
			} else if (NumberFormatValidator.isValidDecimal(getInitValue())) {
				startAddrValue = NumberFormatValidator.getIntFromStringDecimal(getInitValue());
			}
			return startAddrValue;
		}

		/**
		 * Retrieves the image bytes value for start address
		 *
		 * @return int value for start address image bytes
		 */
		public int getImageBytes() {
			int imageBytesVal = 0;
			// Only plain decimal is accepted; hex text or a missing value gives 0.
			if (NumberFormatValidator.isValidDecimal(imageBytes)) {
				imageBytesVal = NumberFormatValidator.getIntFromStringDecimal(imageBytes);
			}
			return imageBytesVal;
		}

		/**
		 * Retrieves the image offset value for start address
		 *
		 * @return int value for start address image offset
		 */
		public int getImageOffset() {
			int imageOffsetVal = 0;
			// A missing image_offset gives 0, which places the field at the start of the pointer
			// buffer.
			if (NumberFormatValidator.isValidDecimal(imageOffset)) {
				imageOffsetVal = NumberFormatValidator.getIntFromStringDecimal(imageOffset);
			}
			return imageOffsetVal;
		}

		/**
		 * Retrieves the element byte buffer.
		 *
		 * @return the value to write, stored in the last bytes of the buffer
		 */
		public byte[] getBufferToWrite() {
			byte[] bufferToWrite;
			bufferToWrite = ByteBuffer.allocate(getImageBytes()).array();

			// The value is written big-endian, ByteBuffer's default order, into 8 bytes, and its
			// low-order end is copied into the tail of the result. Example: value 0x12345678 with
			// image bytes 4 gives 12 34 56 78. With image bytes 2 it gives 56 78, dropping the
			// high bytes. With image bytes 10 it gives 00 00 00 00 00 00 12 34 56 78.
			ByteBuffer imgLengthBuffer = ByteBuffer.allocate(8).putLong(getValueToWrite());

			// A long holds only 8 bytes, so wider fields get zero padding in front.
			if (getImageBytes() > 8) {
				for (int i = 0; i < 8; i++) {
					bufferToWrite[getImageBytes()-1 - i] = imgLengthBuffer.get(7-i);
				}
			} else {
				for (int i = 0; i < getImageBytes(); i++) {
					bufferToWrite[getImageBytes()-1 - i] = imgLengthBuffer.get(7-i);
				}
			}
			return bufferToWrite;
		}

		public boolean isBlobStartAddress() {
			// Null, "false" and any text other than "true" in any letter case all read as false.
			if (blobStartAddressProperty == null) {
				return false;
			}
			if ("false".equalsIgnoreCase(blobStartAddressProperty)) {
				return false;
			}
			if ("true".equalsIgnoreCase(blobStartAddressProperty)) {

				return true;
			}
			return false;
		}


  	   	public List<ConstraintsRefs.ReservedValuesRef> getReservedValuesRefList() {
			if (constraintsRefs != null) {
			return constraintsRefs.getReservedValuesRefList();
			}
			// A fresh empty list is returned on each call, so entries added to it are not kept.
			// The two getters below behave the same way.
			return new ArrayList<>();
		}

		public List<ConstraintsRefs.AlignToValueRef> getAlignToValueRefs(){
			return constraintsRefs != null ? constraintsRefs.getAlignToValueRefList() : new ArrayList<>();
		}

		public List<ConstraintsRefs.LimitValuesRef> getLimitValuesRefs() {
			return constraintsRefs != null ? constraintsRefs.getLimitValuesRefList() : new ArrayList<>();
		}
	}

		/**
		 * Represents <code>pointer_size</code> element.
		 *
		 */
		@Root(name = "pointer_size", strict = false)
		public static class IVTPointerSize extends ABaseComponentSetting {

			/* XML TAG ATTRIBUTES */
			@Attribute(name = "image_bytes", required = true)
			private String imageBytes;

			@Attribute(name = "image_offset", required = false)
			private String imageOffset;

			@Element(name ="constraints_refs", required = false)
			@Nullable
			private ConstraintsRefs constraintsRefs;
			/**
			 * Constructs a <code>IVTPointerSize<code> instance
			 *
			 * @param id the id of the <code>pointer_size</code> element
			 * @param label the label of the <code>pointer_size</code> element
			 * @param initValue the init value
			 * @param imageBytes the image bytes
			 * @param imageOffset the image offset
			 * @param options the components options
			 */
			public IVTPointerSize(String id, String label, @Nullable Description description, String initValue, String imageBytes,
			                      String imageOffset, @Nullable ConstraintsRefs constraintsRefs,  String options, @Nullable MessagesSetting messages) {
				super(id, label, description, initValue, options,messages, -1L, "");
				this.imageBytes = imageBytes;
				this.imageOffset = imageOffset;
				this.constraintsRefs = constraintsRefs;

			}

			/**
			 * Constructs a <code>IVTPointerSize<code> instance
			 */
			public IVTPointerSize() {
				this.imageBytes = "";
				this.imageOffset = "";
				this.constraintsRefs = null;
			}

			/**
			 * Retrieves the image bytes value for pointer size
			 *
			 * @return int value for pointer size
			 */
			public int getImageBytes() {
				int imageBytesVal = 0;
				// Same decimal-only rule as the start address: hex or missing text gives 0.
				if (NumberFormatValidator.isValidDecimal(imageBytes)) {
					imageBytesVal = NumberFormatValidator.getIntFromStringDecimal(imageBytes);
				}
				return imageBytesVal;
			}

			/**
			 * Retrieves the image offset value for pointer size
			 *
			 * @return int value for pointer size
			 */
			public int getImageOffset() {
				int imageOffsetVal = 0;
				if (NumberFormatValidator.isValidDecimal(imageOffset)) {
					imageOffsetVal = NumberFormatValidator.getIntFromStringDecimal(imageOffset);
				}
				return imageOffsetVal;
			}

			/**
			 * Retrieves the initial value of pointer size
			 *
			 * @return a long value for pointer size
			 */
			public long getInitialValue() {
				long sizeVal = 0;
				// Same parsing as the start address: hex is read as a long, decimal goes through
				// the int parser, and anything else gives 0.
				if (NumberFormatValidator.isValidXmlHexFormat(getInitValue())) {
					sizeVal = NumberFormatValidator.getDecimalLongFromXmlHex(getInitValue());
				} else if (NumberFormatValidator.isValidDecimal(getInitValue())) {
					sizeVal = NumberFormatValidator.getIntFromStringDecimal(getInitValue());
				}
				return sizeVal;
			}

			/**
			 * Retrieves the element byte buffer.
			 *
			 * @return the value to write, stored in the last bytes of the buffer
			 */
			public byte[] getBufferToWrite() {
				byte[] bufferToWrite;
				bufferToWrite = ByteBuffer.allocate(getImageBytes()).array();

				// Same layout as the start address buffer: the low-order image bytes of the value
				// are right-aligned, with zero padding in front beyond 8 bytes.
				ByteBuffer imgLengthBuffer = ByteBuffer.allocate(8).putLong(getValueToWrite());

				if (getImageBytes() > 8) {
					for (int i = 0; i < 8; i++) {
						bufferToWrite[getImageBytes()-1 - i] = imgLengthBuffer.get(7-i);
					}
				} else {
					for (int i = 0; i < getImageBytes(); i++) {
						bufferToWrite[getImageBytes()-1 - i] = imgLengthBuffer.get(7-i);
					}
				}
				return bufferToWrite;
			}

			public List<ConstraintsRefs.ReservedValuesRef> getReservedValuesRefList() {
				if (constraintsRefs != null) {
					return constraintsRefs.getReservedValuesRefList();
				}
				return new ArrayList<>();
			}

			public List<ConstraintsRefs.AlignToValueRef> getAlignToValueRefs(){
				return constraintsRefs != null ? constraintsRefs.getAlignToValueRefList() : new ArrayList<>();
			}
		}

		/**
		 * Represents <code>file_path</code> element.
		 *
		 */
		@Root(name = "file_path", strict = false)
		public static class IVTFilePath extends ABaseComponentSetting {
			@Element(name = "header", required=false)
			private ImageHeader header;

			@Element(name ="constraints_refs", required = false)
			@Nullable
			private ConstraintsRefs constraintsRefs;

			/**
			 * Constructs a <code>IVTFilePath<code> instance.
			 *
			 * @param id the id of the <code>file path</code> element
			 * @param label the label of the <code>file path</code> element
			 * @param initValue the init value
			 * @param options the components options
			 * @param messages optional messages for this component section
			 * @param header the <code>header</code> element
			 */
			public IVTFilePath(String id, String label, @Nullable Description description, String initValue, ImageHeader header,
			                   @Nullable ConstraintsRefs constraintsRefs, String options, @Nullable MessagesSetting messages) {
				super(id, label, description, initValue, options,messages, -1L, "");
				this.header = header;
				this.constraintsRefs = constraintsRefs;

			}

			/**
			 * Constructs a <code>IVTFilePath<code> instance.
			 */
			public IVTFilePath() {
				// An instance built without arguments has an empty header rather than null.
				this.header = new ImageHeader();
				this.constraintsRefs = null;
			}

			public ImageHeader getHeader() {
				return header;
			}

			public @Nullable ConstraintsRefs getConstraintsRefs(){return constraintsRefs;}
		}

	/**
	 * Represents <code>sub_image</code> element.
	 */
	@Root(name = "sub_image", strict = false)
	public static class IVTPointerSubImage extends ABaseComponentSetting {
		@Element(name = "struct_image_ref", required = false)
		@Nullable
		private String structModuleReference;

		@Attribute(name = "module_type", required = false)
		private String moduleType;

		/**
		 * Constructs a <code>IVTPointerSubImage<code> instance.
		 */
		public IVTPointerSubImage(String id, String label, @Nullable Description description, @Nullable  String structModuleReference, String options, String moduleType, @Nullable MessagesSetting messages) {
			super(id, label, description, "", options, messages, -1L, "");
			this.structModuleReference = structModuleReference;
			this.moduleType = moduleType;
		}

		public IVTPointerSubImage() {
			this.structModuleReference = null;
			// This default is kept when the XML omits module_type.
			this.moduleType = "pointer_image";
		}

		public @Nullable String getStructModuleRef() { return structModuleReference; }
		public String getModuleType() { return moduleType;}

	}
}
