/*
 * A bit field loaded with loadArray set; it behaves as RegBitField but reports an item width of 1
 * and isArray true. RegBitField.load builds it only after checking item_width is 1 and that there
 * are at most two values, and it never assigns a ROM value.
 */
package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Map;

class RegBitFieldArray extends RegBitField {

	public RegBitFieldArray( //
			@NonNull String name, //
			@NonNull Map<String, String> aliases, //
			short offset, //
			short width, //
			@NonNull BitFieldAccess access, //
			@NonNull BigInteger resetMask, //
			@NonNull BigInteger resetValue, //
			@NonNull Collection<IRegBitFieldValueAPI> values, //
			@NonNull String description)
	{
		super( //
				name, //
				aliases, //
				offset, //
				width, //
				access, //
				resetMask, //
				resetValue, //
				values, //
				description);
	}

	// --------------------------------------------------------------------------------
	// Database access methods
	// --------------------------------------------------------------------------------

	@Override
	public final short getItemWidth()
	{
		// Fixed at 1, matching the item_width check that RegBitField.load performs before building
		// an array.
		return 1;
	}

	@Override
	public final boolean isArray()
	{
		return true;
	}

}
