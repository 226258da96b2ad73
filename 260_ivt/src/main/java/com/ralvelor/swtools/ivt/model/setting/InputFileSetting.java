package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ivt.utils.NumberFormatValidator;

import javafx.beans.property.SimpleIntegerProperty;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Class that collect settings for input file from xml
 * 
 * 
 */
@Root(name = "input_file", strict = false)
public class InputFileSetting extends ABaseComponentSetting {

	/** Offset value **/
	@Attribute(name = "offset", required = false)
	private @NonNull String offset;

	/** initial value **/
	@Attribute(name = "value", required = false)
	private @NonNull String initValue;

	/** Byte_order for current element (le/be) **/
	@Attribute(name = "byte_order", required = false)
	private @NonNull String byteOrder = "be";

	/**
	 * Header is optional in XML. The no-arg constructor supplies an empty ImageHeader, so the
	 * field stays non-null when the element is absent.
	 */
	@Element(name = "header", required = false)
	private @NonNull ImageHeader header;

	@Element(name = "constraints_refs", required = false)
	private @Nullable ConstraintsRefs constraintsRefs;

	/**
	 * The segment is not read from XML. It is null until setImageSegment is called.
	 */
	private @Nullable ImageSegment imageSegment;
	/** Current value of the input_file setting **/
	private @NonNull String currentValue;
	/** Property for size value of an input file **/
	private @NonNull SimpleIntegerProperty sizeProperty;

	/**
	 * Constructs new InputFileSetting object
	 * 
	 * @param id
	 *            {@link #id}
	 * @param label
	 *            {@value #label}
	 * @param description
	 *            {@value #description}
	 * @param offset
	 *            {@link #offset}
	 * @param initValue
	 *            {@link #initValue}
	 * @param byteOrder
	 *            {@link #byteOrder}
	 * @param header
	 *            {@link #header}
	 * @param constraintsRefs
	 *            {@link #constraintsRefs}
	 * @param sizeProperty
	 *            {@link #sizeProperty}
	 * @param imageSegment
	 *            {@link #imageSegment}
	 */

	public InputFileSetting(@NonNull final String id, @Nullable final String label,
			@Nullable final IVTDescription description, @NonNull final String offset, @NonNull final String initValue,
			@NonNull final String byteOrder, @NonNull ImageHeader header,
			@Nullable final ConstraintsRefs constraintsRefs, @NonNull final SimpleIntegerProperty sizeProperty,
			@Nullable final ImageSegment imageSegment) {
		// currentValue starts equal to initValue. After construction only setCurrentValue changes
		// it.
		super(id, label, description);
		this.offset = offset;
		this.sizeProperty = sizeProperty;
		this.header = header;
		this.constraintsRefs = constraintsRefs;
		this.imageSegment = imageSegment;
		this.byteOrder = byteOrder;
		this.initValue = initValue;
		this.currentValue = initValue;
	}

	/**
	 * Constructs new InputFileSetting object, used when instantiated by
	 * serialiser
	 */
	public InputFileSetting() {
		// When the serialiser injects the value attribute later, it sets initValue only, so
		// currentValue stays "N/A" until setCurrentValue is called.
		this.offset = "";
		this.initValue = "N/A";
		this.header = new ImageHeader();
		this.constraintsRefs = null;
		this.imageSegment = null;
		this.currentValue = "N/A";
		// Size is not an XML attribute. It starts at 0 and is changed through setSize, which
		// notifies any JavaFX listeners bound to the property.
		this.sizeProperty = new SimpleIntegerProperty();
	}

	/**
	 * Gets only the value of the offset tag
	 *
	 * @return int containing the value parsed from offset
	 */
	public int getOffsetValue() {
		int offsetVal = 0;
		// Hex is tried before decimal, and an offset valid in neither format gives 0.
		if (NumberFormatValidator.isValidXmlHexFormat(this.offset)) {
			offsetVal = NumberFormatValidator.getXmlHexToDecIntValue(this.offset);
		} else if (NumberFormatValidator.isValidDecimal(this.offset)) {
			offsetVal = NumberFormatValidator.getIntFromDecimal(this.offset);
		}
		return offsetVal;
	}

	/**
	 * @return tag value
	 */
	public @NonNull String getInitValue() {
		return this.initValue;
	}

	/**
	 * @return the byte order of an element
	 */
	public @NonNull String getByteOrder() {
		return this.byteOrder;
	}

	/**
	 * @return the image header
	 */
	public @NonNull ImageHeader getImageHeader() {
		return this.header;
	}

	/**
	 * Get size of the input file
	 * 
	 * @return size
	 */
	public @NonNull SimpleIntegerProperty getSizeProperty() {
		// This returns the property itself, not a snapshot, so callers can bind to it or listen
		// for changes.
		return this.sizeProperty;
	}

	/**
	 * Set size property of the input file
	 */
	public void setSize(final int size) {
		this.sizeProperty.set(size);
	}

	/**
	 * Get constraints references of the input file
	 * 
	 * @return constraints references
	 */
	public @Nullable ConstraintsRefs getConstraintsRefs() {
		return this.constraintsRefs;
	}

	/**
	 * Get Image segment.
	 *
	 * @return The image segment of the input file
	 */
	public @Nullable ImageSegment getImageSegment() {
		return this.imageSegment;
	}

	/**
	 * @param imageSegment
	 *            {@link #imageSegment}
	 */
	public void setImageSegment(final @NonNull ImageSegment imageSegment) {
		this.imageSegment = imageSegment;
	}

	/**
	 * @return the current value of the setting
	 */
	public @NonNull String getCurrentValue() {
		return this.currentValue;
	}

	/**
	 * @param currentValue
	 *            the value to be set
	 */
	public void setCurrentValue(final @NonNull String currentValue) {
		this.currentValue = currentValue;
	}
}
