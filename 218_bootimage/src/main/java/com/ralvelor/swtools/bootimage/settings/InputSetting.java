/*
 * Holds an XML-bound "input" component setting. Its offset and byte order come from attributes,
 * its size lives in a JavaFX integer property, and an image segment is attached later through
 * setImageSegment. getOffsetValue parses the offset text on every call, so the stored string stays
 * the only source of the number.
 */
package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import javafx.beans.property.SimpleIntegerProperty;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = InputSetting.LABEL, strict = false)
public class InputSetting extends ABaseComponentSetting {

	public static final String LABEL = "input";

	private static final String OFFSET_LABEL = "offset";

	private static final String BYTE_ORDER_LABEL = "byte_order";

	@Attribute(name = OFFSET_LABEL, required = false)
	private String offset;

	/**
	 * Not bound to XML. The four-argument constructor keeps the caller's property object itself,
	 * so setSize changes are seen by anyone holding that same property.
	 */
	private SimpleIntegerProperty sizeProperty;

	@Nullable
	private ImageSegment imageSegment;

	@Attribute(name = BYTE_ORDER_LABEL, required = false)
	private String byteOrder;

	public InputSetting(String id, String label, @Nullable Description description, String offset,
			SimpleIntegerProperty sizeProperty, String byteOrder, String options,
			@Nullable MessagesSetting associatedMessages) {
		super(id, label, description, "", options, associatedMessages, -1, "");
		this.offset = offset;
		this.sizeProperty = sizeProperty;
		this.imageSegment = null;
		this.byteOrder = byteOrder;
	}

	/**
	 * These defaults apply when the XML omits the attributes: byte order is the text "be" and the
	 * offset is empty.
	 */
	public InputSetting() {
		this.byteOrder = "be";
		this.offset = "";
		sizeProperty = new SimpleIntegerProperty();
		this.imageSegment = null;
	}

	public SimpleIntegerProperty getSizeProperty() {
		return sizeProperty;
	}

	public void setSize(int size) {
		sizeProperty.set(size);
	}

	/**
	 * Tries the hex form first, then decimal. Text that passes neither check gives 0 rather than
	 * an error.
	 */
	public int getOffsetValue() {
		int offsetVal = 0;
		if (NumberFormatValidator.isValidXmlHexFormat(offset)) {
			offsetVal = NumberFormatValidator.getDecimalIntegerFromXmlHex(offset);
		} else if (NumberFormatValidator.isValidDecimal(offset)) {
			offsetVal = NumberFormatValidator.getIntFromStringDecimal(offset);
		}

		return offsetVal;
	}

	public void setImageSegment(ImageSegment imageSegment) {
		this.imageSegment = imageSegment;
	}

	@Nullable
	public ImageSegment getImageSegment() {
		return this.imageSegment;
	}

	public String getByteOrder() {
		return byteOrder;
	}
}
