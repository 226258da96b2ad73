package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.CustomFieldSetting;
import com.ralvelor.swtools.bootimage.settings.Description;
import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.bootimage.settings.MessagesSetting;
import com.ralvelor.swtools.bootimage.settings.SignedImageSetting;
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
 * A class that contains methods for IVT pointer settings.
 *
 */
@Root(name = "ivt_pointer", strict = false)
public class IVTPointerSetting extends APointerSetting {

    /**
     * Logger instance for logging this class
     */

    private static final Logger LOGGER = LogManager.getLogger(IVTPointerSetting.class);
    /**
     * The pointer name.
     */
    @Attribute(name = "name", required = false)
    private String name;

    /**
     * The pointer offset.
     */
    @Attribute(name = "offset", required = true)
    private String offset;

    /**
     * The pointer offset value.
     */
    private int offsetValue;

    /**
     * The pointer size.
     */
    @Attribute(name = "size", required = true)
    private String size;

    /**
     * Field for holding the type of pointer
     */
    @Attribute(name = "reference_pointer", required = false)
    private String referencePointer = "false";

    /**
     * The pointer settings sub-structure.
     */
    @Element(name = "sub_image", required = false)
    @Nullable
    private IVTPointerSubImage subImage;

    /**
     * Field for holding the sign image settings.
     */
    @Element(name = "sign_image", required = false)
    @Nullable
    private SignedImageSetting signImage;
    /**
     * The value indicating whether the pointer is allowed to import raw data from a
     * binary file. If this is empty, the decision depends on the header tag and the
     * sub-image module type.
     */
    @Attribute(name = "allow_raw_code", required = false)
    private String allowRawCode = "";

    /**
     * A list of CustomFieldSetting objects
     */
    @ElementList(inline = true, required = false)
    private List<CustomFieldSetting> customFieldsList;
    /**
     * The pointer image start address and size.
     */
    private ImageSegment imageSegment;
    /**
     * Field for holding the byte order.
     */
    private String byteOrder = "le";

    /**
     * Instantiates a new IVT pointer settings without parameters.
     */
    public IVTPointerSetting() {
        this.name = "";
        this.offset = "";
        this.offsetValue = 0;
        this.size = "";
        this.subImage = null;
        this.customFieldsList = new ArrayList<>();
        this.signImage = null;
        // This must come after the field resets, because it reads offset and size from them. The
        // segment is built once from these defaults and does not follow later changes;
        // setImageSegment replaces it.
        this.imageSegment = new ImageSegment(getId(), getOffsetValue(), getSizeValue(),
                ByteBuffer.wrap(getBufferToWrite()));
    }


    public String getName() {
        return name;
    }

    /**
     * Get the pointer type setting.
     *
     * Return <code>true</code> if the pointer is of "Reference Pointer" Type, other
     * than that returns <code>false</code>
     *
     * @return the pointer type setting
     */
    public boolean isReferencePointer() {
        // Only the exact lowercase "true" counts. A missing attribute or "TRUE" gives false.
        return "true".equals(referencePointer);
    }

    /**
     * Checks if a pointer is allowed to import raw code from a file.
     *
     * @return {@code true} when raw code import is allowed, {@code false} otherwise
     */
    public boolean canImportRawCode() {
        // An explicit allow_raw_code value always wins. Any non-empty value other than "true"
        // denies import.
        if (allowRawCode.isEmpty() == false) {
            return "true".equals(allowRawCode);
        }

        // With no explicit value, a header that defines a tag blocks raw import. A tag is defined
        // by possible tag values or a non-empty initial value.
        ImageHeader imageHeader = getFilePath().getHeader();
        if (imageHeader != null
                && (!imageHeader.getPossibleTagValues().isEmpty() || !imageHeader.getTag().getInitValue().isEmpty())) {
            return false;
        }

        // Otherwise raw import is allowed when there is no sub-image, or when its module type is
        // anything but "pointer_configuration".
        return subImage == null || !subImage.getModuleType().equals("pointer_configuration");
    }

    /**
     * Get the pointer settings sub-structure.
     *
     * @return the IVT pointer structure
     */
    public @Nullable IVTPointerSubImage getSubImage() {
        return subImage;
    }

    /**
     * Get the pointer signed image settings.
     *
     * @return the pointer signed image settings.
     */
    public @Nullable SignedImageSetting getSignImage() {
        return signImage;
    }

    /**
     * Returns the string value of the pointer offset.
     *
     * @return the pointer offset in string format
     */
    public String getOffsetInStringFormat() {
        return offset;
    }

    public int getOffsetValue() {
        // The cached offsetValue is used only while the offset string is empty. A non-empty string
        // is reparsed on every call and overwrites the cache, so setOffsetValue has no lasting
        // effect then.
        if (offset.isEmpty()) {
            return offsetValue;
        }
        int offsetVal = 0;
        // The XML hex form is tried first; anything else is parsed as decimal.
        if (NumberFormatValidator.isValidXmlHexFormat(offset)) {
            offsetVal = NumberFormatValidator.getDecimalIntegerFromXmlHex(offset);
        } else {
            offsetVal = NumberFormatValidator.getIntFromStringDecimal(offset);
        }
        offsetValue = offsetVal;
        return offsetVal;
    }

    /**
     * Sets the offset value of the pointer.
     *
     * @param offsetValue the offsetValue to set
     */
    public void setOffsetValue(int offsetValue) {
        this.offsetValue = offsetValue;
    }

    public int getSizeValue() {
        int sizeVal = 0;
        // The size string must match the whole pattern. Group 1 is parsed as a decimal byte count.
        Matcher matcher = BootXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(size);
        assert matcher != null;
        if (matcher.matches() && matcher.groupCount() > 1) {
            try {
                sizeVal = Integer.parseInt(matcher.group(1));
            } catch (NumberFormatException err) {
                // On an unparseable group, including a number too large for int, the size falls
                // back to 0.
                LOGGER.log(Level.WARNING, "Error parsing  ", err);
            }
        }
        // This is 0 whenever the string does not match.
        return sizeVal;
    }

    public ImageSegment getImageSegment() {
        return imageSegment;
    }

    /**
     * Setter for the pointer image segment (start address and size).
     *
     * @param imageSegment  the imageSegment to set
     */
    public void setImageSegment(ImageSegment imageSegment) {
        this.imageSegment = imageSegment;
    }

    /**
     * Getter for the CustomFieldsList. This getter returns the modifiable list.
     */
    public List<CustomFieldSetting> getCustomFields() {
        return customFieldsList;
    }

    public byte[] getBufferToWrite() {
        // The buffer is as long as the pointer size. Address and size bytes are placed by absolute
        // index at their image offsets, so an offset plus byte count beyond the size throws
        // IndexOutOfBoundsException.
        ByteBuffer bufferToWrite = ByteBuffer.allocate(getSizeValue());
        // address
        byte[] startAddrBuffer = getStartAddress().getBufferToWrite();
        for (int i = 0; i < getStartAddress().getImageBytes(); i++) {
            bufferToWrite.put(getStartAddress().getImageOffset() + i, startAddrBuffer[i]);
        }
        // size
        byte[] pointerSizeBuffer = getPointerSize().getBufferToWrite();
        for (int i = 0; i < getPointerSize().getImageBytes(); i++) {
            bufferToWrite.put(getPointerSize().getImageOffset() + i, pointerSizeBuffer[i]);
        }

        // The byte order, "le" unless set otherwise, is applied to the whole assembled buffer
        // after both fields are written.
        return NumberFormatter.convertEndianness(Objects.requireNonNull(bufferToWrite.array()), getSizeValue(),
                this.byteOrder);
    }

    /**
     * Setter for the byte order.
     *
     * @param byteOrder
     *            the byteOrder to set
     */
    public void setByteOrder(String byteOrder) {
        // This affects only later calls to getBufferToWrite, not a segment already built.
        this.byteOrder = byteOrder;
    }

    /**
     * Getter for the byte order.
     *
     * @return the byteOrder
     */
    public String getByteOrder() {
        return byteOrder;
    }

    /**
     * Sub image class for IVT pointer setting.
     *
     */
    @Root(name = "sub_image", strict = false)
    public static class IVTPointerSubImage extends ABaseComponentSetting {
        /**
         * The pointer settings sub-structure.
         */
        @Element(name = "struct_image_ref", required = false)
        @Nullable
        private String structModuleReference;
        /**
         * Field for holding the module type
         */
        @Attribute(name = "module_type", required = false)
        private String moduleType;

        /**
         * Constructor with parameters
         *
         * @param id                      sub-structure ID
         * @param label                   sub-structure label
         * @param description             sub-structure description
         * @param structModuleReference   struct module reference
         * @param options                 sub-structure options
         * @param moduleType              module type
         * @param messages                messages setting
         */
        public IVTPointerSubImage(String id, String label, @Nullable Description description,
                @Nullable String structModuleReference, String options, String moduleType,
                @Nullable MessagesSetting messages) {
            super(id, label, description, "", options, messages, -1, "");
            this.structModuleReference = structModuleReference;
            this.moduleType = moduleType;
        }

        /**
         * Constructor without parameters
         */
        public IVTPointerSubImage() {
            this.structModuleReference = null;
            // The default type is not "pointer_configuration", so a default sub-image does not
            // block raw code import.
            this.moduleType = "pointer_image";
        }

        /**
         * Get the struct module reference as string
         *
         * @return the struct module reference
         */
        public @Nullable String getStructModuleRef() {
            return structModuleReference;
        }

        /**
         * Get the image module type.
         *
         * @return the module type
         */
        public String getModuleType() {
            return moduleType;
        }
    }
}
