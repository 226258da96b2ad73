/*
 * Maps the optional bitfield, register and peripheral XML attributes onto a BitFieldIdentification
 * held by the implementor. It also chooses between that attribute-based identification and an
 * optional element-based one. The bit field and register getters turn empty strings into null, so
 * those attributes are left out of the output. Their setters pass incoming values through
 * UtilsText.safeString before storing them.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import org.simpleframework.xml.Attribute;

public interface IElementWithBitField extends IBitFieldable {

	@Attribute(name = "bitfield", required = false)
	default @Nullable String getBitFieldAttribute() {
		final String bitField = getBitFieldFromAttributes().getBitField();
		return bitField.isEmpty() ? null : bitField;
	}

	@Attribute(name = "register", required = false)
	default @Nullable String getRegisterAttribute() {
		final String register = getBitFieldFromAttributes().getRegister();
		return register.isEmpty() ? null : register;
	}

	@Attribute(name = "peripheral", required = false)
	default @Nullable String getPeripheralAttribute() {
		// The peripheral is returned as it is, without the empty-to-null mapping that the bit
		// field and register getters apply.
		return getBitFieldFromAttributes().getPeripheral();
	}

	@Attribute(name = "bitfield", required = false)
	default void setBitFieldAttribute(final @Nullable String bitField) {
		getBitFieldFromAttributes().setBitField(UtilsText.safeString(bitField));
	}

	@Attribute(name = "register", required = false)
	default void setRegisterAttribute(final @Nullable String register) {
		getBitFieldFromAttributes().setRegister(UtilsText.safeString(register));
	}

	@Attribute(name = "peripheral", required = false)
	default void setPeripheralAttribute(final @Nullable String peripheral) {
		// The peripheral is nullable, so it is stored without going through safeString, unlike the
		// bit field and register.
		getBitFieldFromAttributes().setPeripheral(peripheral);
	}

	BitFieldIdentification getBitFieldFromAttributes();

	@Nullable
	BitFieldIdentification getBitFieldFromElement();

	/**
	 * Picks the source of the bit field. With no element-based identification, the attributes are
	 * used. With an empty one, the attributes are combined with the element's redundancies.
	 * Otherwise the element-based identification wins outright.
	 */
	@Override
	default BitFieldIdentification getBitField() {
		final var bitFieldFromElement = getBitFieldFromElement();
		if (bitFieldFromElement == null) {
			// get bitField info from attributes
			return getBitFieldFromAttributes();
		} else if (bitFieldFromElement.isEmpty()) {
			// when using redundancies then used explicit redundancies definition with some
			// attribute based bit field
			final var mixedBitField = new BitFieldIdentification(getBitFieldFromAttributes());
			mixedBitField.setRedundancies(bitFieldFromElement.getRedundancies());
			return mixedBitField;
		} else {
			// explicit bit field definition is present so use it
			return bitFieldFromElement;
		}
	}
}
