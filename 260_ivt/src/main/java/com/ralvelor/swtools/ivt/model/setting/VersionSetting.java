package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.ivt.IVTXmlConstants;
import com.ralvelor.swtools.ivt.utils.NumberFormatValidator;

import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * This is a model class for <version> type tag in the configuration xml file.
 */
@Root(name = "version", strict = false)
public class VersionSetting extends ABaseComponentSetting {

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(VersionSetting.class);

	@Attribute(name = "size")
	@NonNull
	private String size;

	@Attribute(name = "value")
	@NonNull
	private String value;

	@Attribute(name = "offset")
	@NonNull
	private String offset;

	/**
	 * Constructor for the model object
	 * 
	 * @param id
	 * @param label
	 * @param description
	 * @param size
	 * @param value
	 * @param offset
	 */
	public VersionSetting(@NonNull String id, @Nullable String label, @Nullable IVTDescription description, @NonNull String size, @NonNull String value,
			@NonNull String offset) {
		super(id, label, description);

		this.size = size;
		this.value = value;
		this.offset = offset;
	}

	/**
	 * Constructor for the model object
	 */
	public VersionSetting() {
		super();

		this.size = "";
		this.value = "";
		this.offset = "";
	}

	/**
	 * 
	 * Getter for value field.
	 * 
	 * @return Returns the value.
	 */
	public @NonNull String getValue() {
		return this.value;
	}

	/**
	 * Getter for 'size' field in INT format.
	 * 
	 * @return Returns the 'size' value in INT.
	 */
	public int getSizeValue() {
		int sizeVal = 0;
		Matcher matcher = IVTXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(size);
		// A size is read only if it matches the byte-unit pattern with more than one capture
		// group. Otherwise, or if the number does not fit an int, the size is 0.
		if (matcher.matches() && 1 < matcher.groupCount()) {
			try {
				sizeVal = Integer.parseInt(matcher.group(1));
			} catch (NumberFormatException err) {
				LOGGER.log(Level.WARNING, "Error parsing  ", err);
			}
		}
		return sizeVal;
	}

	/**
	 * Getter for 'offset' field in INT format.
	 * 
	 * @return Returns the 'offset' value in INT.
	 */
	public int getOffsetValue() {
		int offsetValue = 0;

		// Decimal is tried before hex here, the reverse of getVersionValue. An offset matching
		// neither yields 0.
		if (NumberFormatValidator.isValidDecimal(offset)) {
			offsetValue = NumberFormatValidator.getIntFromDecimal(offset);
		} else if (NumberFormatValidator.isValidXmlHexFormat(offset)) {
			offsetValue = NumberFormatValidator.getXmlHexToDecIntValue(offset);
		}

		return offsetValue;
	}

	/**
	 * Getter for 'version' field in LONG format.
	 * 
	 * @return Returns the 'version' value in LONG.
	 */
	public long getVersionValue() {
		long versionVal = 0;

		// Hex is tried first, then decimal. An unparsable value gives version 0.
		if (NumberFormatValidator.isValidXmlHexFormat(this.getValue())) {
			versionVal = NumberFormatValidator.getXmlHexToDecLongValue(this.getValue());
		} else if (NumberFormatValidator.isValidDecimal(this.getValue())) {
			versionVal = NumberFormatValidator.getLongFromDecimal(this.getValue());
		}

		return versionVal;
	}

	/**
	 * Returns the 'version' value in a buffer of 'size' bytes
	 * 
	 * @return buffer with the version, right-aligned
	 */
	public byte[] getBufferToWrite() {
		// A size of 0 gives an empty array.
		ByteBuffer bufferToWrite = ByteBuffer.allocate(this.getSizeValue());
		ByteBuffer versionBuffer = ByteBuffer.allocate(8).putLong(this.getVersionValue());
		// if size value is > 8 bytes, only the 8 bytes of the version are copied, the leading bytes stay zero
		if (this.getSizeValue() > 8) {
			for (int index = 0; index < 8; index++) {
				bufferToWrite.put(this.getSizeValue() - 1 - index, versionBuffer.get(8 - 1 - index));
			}
		} else {
			// Keeps only the low size bytes: size 2 with version 0x12345 writes 0x23, 0x45. Output
			// is always big-endian, and no byte order conversion is applied.
			for (int index = 0; index < this.getSizeValue(); index++) {
				bufferToWrite.put(this.getSizeValue() - 1 - index, versionBuffer.get(8 - 1 - index));
			}
		}

		return bufferToWrite.array();
	}
}
