package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.bootimage.settings.EnableStateSetting;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One base_addr element. With strict = false, extra attributes or elements in the XML are ignored.
 */
@Root(name = "base_addr", strict = false)
public class BaseAddrSetting {

	@Attribute(name = "id", required = true)
	private String id;

	@Attribute(name = "value", required = true)
	private String value;

	@Element(name = "enable", required = true)
	private EnableStateSetting enable;

	/**
	 * Constructor for the base address object.
	 */
	protected BaseAddrSetting() {

		// Empty defaults for the XML reader. The id and value attributes and the enable element
		// are required, so a parsed instance has all three set.
		this.id = "";
		this.value = "";
		this.enable = new EnableStateSetting();
	}

	/**
	 * Constructor for the base address object.
	 * @param id The id of the base address.
	 * @param value The value of the base address.
	 * @param enable The enable state of the base address.
	 */
	public BaseAddrSetting(String id, String value, EnableStateSetting enable) {

		this.id = id;
		this.value = value;
		this.enable = enable;
	}

	/**
	 * Method that returns the id of the base address.
	 * @return The id of the base address.
	 */
	public String getId() {

		return id;
	}

	/**
	 * Method that returns the value of the base address.
	 * @return The value of the base address.
	 */
	public String getValue() {

		// Kept as text exactly as written in the XML; callers do the parsing.
		return value;
	}

	/**
	 * Method that returns the EnableState object.
	 * @return The EnableState object.
	 */
	public EnableStateSetting getEnableState() {

		return enable;
	}
}
