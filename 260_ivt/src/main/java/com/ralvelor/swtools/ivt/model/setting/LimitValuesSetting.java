package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ivt.utils.NumberFormatValidator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Class that collect settings for limit_values from xml
 * 
 * 
 */
@Root(name = "limit_values", strict = false)
public class LimitValuesSetting extends ABaseComponentSetting {

	/** minimum limit value **/
	@Attribute(name = "min_value")
	private @NonNull String minValue;

	/** maximum limit value **/
	@Attribute(name = "max_value")
	private @NonNull String maxValue;

	/**
	 * Constructs new LimitValuesSetting object
	 * 
	 * @param id
	 *            {@link #id}
	 * @param label
	 *            {@value #label}
	 * @param description
	 *            {@value #description}
	 * @param minValue
	 *            {@link #minValue}
	 * @param maxValue
	 *            {@link #maxValue}
	 */
	public LimitValuesSetting(@NonNull final String id, @Nullable final String label,
			@Nullable final IVTDescription description, @NonNull final String minValue,
			@NonNull final String maxValue) {
		// Both limits are required attributes, so XML that lacks either one fails to deserialise.
		super(id, label, description);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	/**
	 * Constructs new LimitValuesSetting object, used when instantiated by
	 * serialiser
	 */
	public LimitValuesSetting() {
		// These empty strings only hold the fields until the serialiser injects the attribute
		// values.
		this.minValue = "";
		this.maxValue = "";

	}

	/**
	 * Hex is tried before decimal. Text valid in neither format gives 0, which cannot be told
	 * apart from a real minimum of 0.
	 */
	public long getMinLimitValue() {
		long value = 0;
		if (NumberFormatValidator.isValidXmlHexFormat(this.minValue)) {
			value = NumberFormatValidator.getXmlHexToDecLongValue(this.minValue);
		} else if (NumberFormatValidator.isValidDecimal(this.minValue)) {
			value = NumberFormatValidator.getLongFromDecimal(this.minValue);
		}
		return value;
	}

	/**
	 * Hex is tried before decimal. Text valid in neither format gives 0, which cannot be told
	 * apart from a real maximum of 0.
	 */
	public long getMaxLimitValue() {
		long value = 0;
		if (NumberFormatValidator.isValidXmlHexFormat(this.maxValue)) {
			value = NumberFormatValidator.getXmlHexToDecLongValue(this.maxValue);
		} else if (NumberFormatValidator.isValidDecimal(this.maxValue)) {
			value = NumberFormatValidator.getLongFromDecimal(this.maxValue);
		}
		return value;
	}

}
