/*
 * Models an align_to_value element read through Simple XML, whose init value is a size with a
 * unit. getValueInBytes and getValueInBits each match that text against a byte-unit or bit-unit
 * pattern and parse its first captured group as an int. Either method returns 0 when the text does
 * not match the whole pattern or the number cannot be parsed.
 */
package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.bootimage.utils.BootXmlConstants;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import org.simpleframework.xml.Root;

/**
 * Align to value setting.
 */
@Root(name = "align_to_value", strict = false)
public class AlignToValueSetting extends ABaseComponentSetting {
	
	private static final Logger LOGGER = LogManager.getLogger(AlignToValueSetting.class);

	public AlignToValueSetting(String id, String label,
			@Nullable Description description, String initValue, String options, @Nullable MessagesSetting messages) {
		super(id, label, description, initValue, options, messages, -1, "");
	}
	
	public AlignToValueSetting() { }

	/** Return the size of this alignment component in bytes */
	public int getValueInBytes() {
		int sizeVal = 0;
		Matcher m = BootXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(getInitValue());
		// Both checks must pass before group(1) is read. If the init value does not match the
		// whole pattern, or the pattern has fewer than two groups, the method returns 0.
		if (m.matches() && m.groupCount() > 1) {
			try {
				// Integer.parseInt throws for digits beyond int range, so such a size logs a
				// warning and yields 0.
				sizeVal = Integer.parseInt(m.group(1));
			} catch (NumberFormatException err) {
		        LOGGER.log(Level.WARNING, "Error parsing  ", err);
		    }
		}
		return sizeVal;
	}
	
	/** Return the size of this alignment component in bits */
	public int getValueInBits() {
		int sizeVal = 0;
		Matcher m = BootXmlConstants.SIZE_BIT_UNIT_VALUE_REGEXP.matcher(getInitValue());
		// This follows the same rule as the byte variant but uses the bit-unit pattern. For
		// example, text that matches only the byte pattern gives 0 here.
		if (m.matches() && m.groupCount() > 1) {
			try {
				sizeVal = Integer.parseInt(m.group(1));
			} catch (NumberFormatException err) {
		        LOGGER.log(Level.WARNING, "Error parsing  ", err);
		    }
		}
		return sizeVal;
	}	
}
