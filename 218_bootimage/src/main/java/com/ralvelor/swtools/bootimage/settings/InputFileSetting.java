package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.bootimage.utils.BootXmlConstants;
import com.ralvelor.swtools.common.uct.validation.IProblemSource;
import com.ralvelor.swtools.common.uct.validation.ValidatedSimpleBooleanProperty;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import javafx.beans.property.SimpleIntegerProperty;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Class that models information regarding an input file for an image.
 */
@SuppressWarnings("EI_EXPOSE_REP")
@Root(name = "input_file", strict = false)
public class InputFileSetting extends ABaseCustomComponentSetting implements IProblemSource {
    @Attribute(name = "byte_order", required = false)
    private String byteOrder = "be";
    /**
     * showFileContent compares this with "true" exactly, so any other text, including "TRUE",
     * counts as false.
     */
    @Attribute(name = "show_content", required = false)
    private String showContent = "true";
    @Element(name = "header", required = false)
    private ImageHeader header;
    @Element(name = "constraints_refs", required = false)
    @Nullable
    private ConstraintsRefs constraintsRefs;
    @Element(name = "extension_types", required = false)
    @Nullable
    private ExtensionTypes extensionTypes;
    @Element(name = "image_addr", required = false)
    @Nullable
    private ImageAddress imageAddr;
    /**
     * This field is not read from XML. The full constructor or setImageSegment sets it, and it is
     * null after the no-argument constructor.
     */
    @Nullable
    private ImageSegment imageSegment;
    /**
     * This starts as the init value ("N/A" after the no-argument constructor) and changes only
     * through setCurrentValue.
     */
    private String currentValue;
    private SimpleIntegerProperty sizeProperty;
    @Element(name = "locked", required = false)
    @Nullable
    private ValueLockedSetting locked;
    /**
     * The sign_image element is filled only from XML, and no constructor sets it. It is separate
     * from signImageProperty.
     */
    @Element(name = "sign_image", required = false)
    @Nullable
    private SignedImageSetting signImage;
    @Attribute(name = "reserved_space", required = false)
    private String reservedSpace;
    @Attribute(name = "include_reserved_space", required = false)
    private boolean includeReservedSpace;
    /**
     * This is the raw attribute text. hasUnmodifiableAttribute checks it only for emptiness, and
     * this class never copies it into unmodifiableProperty.
     */
    @Attribute(name = "unmodifiable", required = false)
    private String unmodifiable = "";

    /**
     * This class changes these properties only through setSignImage and setUnmodifiable. They are
     * not derived from the sign_image or unmodifiable fields.
     */
    protected ValidatedSimpleBooleanProperty signImageProperty = new ValidatedSimpleBooleanProperty();
    protected ValidatedSimpleBooleanProperty unmodifiableProperty = new ValidatedSimpleBooleanProperty();

    private static final Logger LOGGER = LogManager.getLogger(InputFileSetting.class);

    public InputFileSetting(String id, String label, @Nullable Description description, String offset, String size, String initValue,
                            String byteOrder, String showContent, ImageHeader header, @Nullable ConstraintsRefs constraintsRefs,
                            SimpleIntegerProperty sizeProperty, @Nullable ImageSegment imageSegment, String options, @Nullable MessagesSetting messages, ImageAddress imageAddr, @Nullable ValueLockedSetting locked, String reservedSpace) {
        // extensionTypes and signImage stay null with this constructor, and includeReservedSpace
        // is false.
        super(id, label, description, offset, size, initValue, -1, options, messages, null, "");
        this.sizeProperty = sizeProperty;
        this.header = header;
        this.constraintsRefs = constraintsRefs;
        this.imageSegment = imageSegment;
        this.byteOrder = byteOrder;
        this.showContent = showContent;
        this.currentValue = initValue;
        this.imageAddr = imageAddr;
        this.locked = locked;
        this.reservedSpace = reservedSpace;
        this.includeReservedSpace = false;
    }

    public InputFileSetting() {
        // "N/A" is the init value, and currentValue is set to the same text below.
        super("", "", null, "", "", "N/A", -1, "", null, null, "");
        this.showContent = "true";
        this.header = new ImageHeader();
        this.constraintsRefs = null;
        this.imageSegment = null;
        this.currentValue = "N/A";
        this.sizeProperty = new SimpleIntegerProperty();
        this.imageAddr = null;
        this.locked = null;
        this.reservedSpace = "";
        this.includeReservedSpace = false;
    }

    /**
     * Get the byte order selected for the header.
     *
     * @return byte order as String
     */
    public String getByteOrder() {
        return this.byteOrder;
    }

    /**
     * Get header associated with this image
     */
    public ImageHeader getImageHeader() {
        return header;
    }

    /**
     * Get property for image size
     */
    public SimpleIntegerProperty getSizeProperty() {
        return sizeProperty;
    }

    /**
     * Set image size.
     *
     * @param size image size to be set
     */
    public void setSize(int size) {
        // This updates the property passed to the constructor, so its JavaFX listeners see the new
        // size.
        sizeProperty.set(size);
    }

    /**
     * Get constraints references
     */
    @Nullable
    public ConstraintsRefs getConstraintsRefs() {
        return constraintsRefs;
    }

    /**
     * Get image segment associated with this image
     */
    @Nullable
    public ImageSegment getImageSegment() {
        return imageSegment;
    }

    public void setImageSegment(ImageSegment imageSegment) {
        this.imageSegment = imageSegment;
    }

    public String getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    /**
     * Get property for the sign image value
     */
    public ValidatedSimpleBooleanProperty getSignImageProperty() {
        return signImageProperty;
    }

    public void setSignImage(boolean signImage) {
        this.signImageProperty.set(signImage);
    }

    @Nullable
    public SignedImageSetting getSignImage() {
        return signImage;
    }

    /**
     * Get flag of showContent attribute
     *
     * @return flag of showContent attribute
     */
    public boolean showFileContent() {
        return showContent.equals("true");
    }

    @Nullable
    public ExtensionTypes getExtensionTypes() {
        return extensionTypes;
    }

    @Nullable
    public ImageAddress getImageAddr() {
        return imageAddr;
    }

    @Nullable
    public ValueLockedSetting getLockedSetting() {
        return locked;
    }

    /**
     * Get the reserved space value in int
     * @return the reserved space in bytes, or 0 if reserved_space attribute is not set
     */
    public int getReservedSpaceValue() {
        int reservedSpaceVal = 0;
        // This parses the same size syntax as ImageLengthSetting.getReservedSpaceValue. No match,
        // or a number beyond int range (logged), gives 0.
        Matcher matcher = BootXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(reservedSpace);
        if (matcher.matches()) {
            if (matcher.groupCount() > 1) {
                try {
                    return Integer.parseInt(matcher.group(1));
                } catch (NumberFormatException err) {
                    LOGGER.log(Level.WARNING, "Error parsing  ", err);
                }
            }
        }
        return reservedSpaceVal;
    }

    /**
     * Get reserved space value
     * @return string corresponding to reserved_space attribute, or empty string if attribute is not defined
     */
    public String getReservedSpace() {
        return reservedSpace;
    }

    /**
     * Get unmodifiable boolean property
     *
     * @return unmodifiable boolean property of the input file
     */
    public ValidatedSimpleBooleanProperty getUnmodifiableProperty() {
        return unmodifiableProperty;
    }

    /**
     * Get value locked state of image
     *
     * @return true if value is locked (constant)
     */
    public boolean isValueLocked() {
        // Without a locked element, the value is never locked.
        if (locked != null) {
            return locked.getInitialState();
        } else {
            return false;
        }
    }

    /**
     * Get unmodifiable attribute of image
     *
     * @return true if file content is unmodifiable
     */
    public boolean isUnmodifiable() {
        // This reflects the property, not the unmodifiable attribute, which
        // hasUnmodifiableAttribute checks instead.
        return getUnmodifiableProperty().get();
    }

    /**
     * Check if image has unmodifiable attribute
     *
     * @return true if the unmodifiable attribute is present and not empty
     */
    public boolean hasUnmodifiableAttribute() {
        // This is a presence check only, so attribute text such as "false" still counts as
        // present.
        return !unmodifiable.isEmpty();
    }

    /**
     * Get flag of includeReservedSpace
     *
     * @return flag of includeReservedSpace attribute
     */
    public boolean includeReservedSpace() {
        return includeReservedSpace;
    }

    public void setUnmodifiable(boolean unmodifiable) {
        this.unmodifiableProperty.set(unmodifiable);
    }

}
