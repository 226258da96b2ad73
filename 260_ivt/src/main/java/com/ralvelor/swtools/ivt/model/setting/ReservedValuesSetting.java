package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ivt.utils.NumberFormatValidator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Range bounds are kept as the raw XML strings and parsed to long on each read.
 */
@Root(name = "reserved_values", strict = false)
public class ReservedValuesSetting extends ABaseComponentSetting {

	@Attribute(name = "start_value")
	@NonNull
	private String startValue;

	@Attribute(name = "end_value")
	@NonNull
	private String endValue;

	/**
	 * Constructor for the model object
	 * 
	 * @param id
	 * @param label
	 * @param description
	 * @param startValue
	 * @param endValue
	 */
	public ReservedValuesSetting(@NonNull String id, @Nullable String label, @Nullable IVTDescription description, @NonNull String startValue,
			@NonNull String endValue) {
		super(id, label, description);

		this.startValue = startValue;
		this.endValue = endValue;
	}

	/**
	 * Constructor for the model object
	 */
	public ReservedValuesSetting() {
		super();

		this.startValue = "";
		this.endValue = "";
	}

	/**
	 * Getter for startValue field in long format.
	 * 
	 * @return Returns the startValue.
	 */
	public long getStartReservedValue() {
		long startReservedValue = 0;

		// Hex is tried before decimal. A value matching neither yields 0, so 0 also stands for an
		// unparsable start.
		if (NumberFormatValidator.isValidXmlHexFormat(startValue)) {
			startReservedValue = NumberFormatValidator.getXmlHexToDecLongValue(startValue);
		} else if (NumberFormatValidator.isValidDecimal(startValue)) {
			startReservedValue = NumberFormatValidator.getLongFromDecimal(startValue);
		}

		return startReservedValue;
	}

	/**
	 * Getter for endValue field in long format.
	 * 
	 * @return Returns the endValue.
	 */
	public long getEndReservedValue() {
		long endReservedValue = 0;

		// Uses the same order as the start value. An unparsable end also reads as 0.
		if (NumberFormatValidator.isValidXmlHexFormat(endValue)) {
			endReservedValue = NumberFormatValidator.getXmlHexToDecLongValue(endValue);
		} else if (NumberFormatValidator.isValidDecimal(endValue)) {
			endReservedValue = NumberFormatValidator.getLongFromDecimal(endValue);
		}

		return endReservedValue;
	}
}
