package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ivt.utils.NumberFormatValidator;

import javafx.beans.property.SimpleIntegerProperty;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Class that collect settings for input from xml
 * 
 * 
 */
@Root(name = "input", strict = false)
public class InputSetting extends ABaseComponentSetting {

	/** Offset value **/
	@Attribute(name = "offset", required = false)
	private @NonNull String offset;

	/** Size value **/
	private @NonNull SimpleIntegerProperty sizeProperty;

	/** ImageSegment **/
	private @Nullable ImageSegment imageSegment;

	/** Byte_order for current element (le/be) **/
	@Attribute(name = "byte_order", required = false)
	private @NonNull String byteOrder = "be";

	/**
	 * Constructs new InputSetting object
	 * 
	 * @param id
	 *            {@link #id}
	 * @param label
	 *            {@value #label}
	 * @param description
	 *            {@value #description}
	 * @param offset
	 *            {@link #offset}
	 * @param sizeProperty
	 *            {@link #sizeProperty}
	 * @param byteOrder
	 *            {@link #byteOrder}
	 */
	public InputSetting(@NonNull final String id, @Nullable final String label,
			@Nullable final IVTDescription description, @NonNull final String offset,
			@NonNull final SimpleIntegerProperty sizeProperty, @NonNull String byteOrder) {
		// The byte order is taken from the argument here. The no-arg constructor keeps the field
		// default "be".
		super(id, label, description);
		this.offset = offset;
		this.sizeProperty = sizeProperty;
		// The segment is null until setImageSegment is called.
		this.imageSegment = null;
		this.byteOrder = byteOrder;
	}

	/**
	 * Constructs new InputSetting object, used when instantiated by serialiser
	 */
	public InputSetting() {
		this.offset = "";
		// Size is not read from XML. It starts at 0 and changes only through setSize, which fires
		// JavaFX listeners.
		this.sizeProperty = new SimpleIntegerProperty();
		this.imageSegment = null;
	}

	/**
	 * Get size of the input
	 * 
	 * @return size
	 */
	public @NonNull SimpleIntegerProperty getSizeProperty() {
		// This returns the live property, so callers can bind to it.
		return this.sizeProperty;
	}

	/**
	 * Set size property of the input
	 */
	public void setSize(final int size) {
		this.sizeProperty.set(size);
	}

	/**
	 * Gets decimal value of the offset tag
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
	 * @param imageSegment
	 *            {@link #imageSegment}
	 */
	public void setImageSegment(final @NonNull ImageSegment imageSegment) {
		this.imageSegment = imageSegment;
	}

	/**
	 * Retrieve the {@link #imageSegment}
	 * 
	 * @return the {@link #imageSegment}
	 */
	public @Nullable ImageSegment getImageSegment() {
		return this.imageSegment;
	}

}
