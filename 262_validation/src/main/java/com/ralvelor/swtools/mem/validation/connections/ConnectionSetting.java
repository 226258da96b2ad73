package com.ralvelor.swtools.mem.validation.connections;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.SwToolsProduct;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Defines the attributes of a connection (ex: serial, swd, jtag) in a target description.
 */
@Root(name = "connection", strict = false)
public class ConnectionSetting {

	@Attribute(name = "id", required = true)
	private String id;

	@Attribute(name = "label", required = true)
	private String label;

	@Attribute(name = "showAdvancedOptions", required = false)
	private boolean showAdvanced;

	@Attribute(name = "serialOverGdb", required = false)
	private boolean serialOverGdb;

	@Attribute(name = "availableInStandalone", required = false)
	private boolean availableInStandalone;

	@Attribute(name = "supportsCustomFreq", required = false)
	private boolean customClockFreq;

	public ConnectionSetting(String id, String label, boolean showAdvanced,
							 boolean serialOverGdb, boolean availableInStandalone,
							 boolean customClockFreq) {
		super();
		this.id = id;
		this.label = label;
		this.showAdvanced = showAdvanced;
		this.serialOverGdb = serialOverGdb;
		this.availableInStandalone = availableInStandalone;
		this.customClockFreq = customClockFreq;
	}

	/**
	 * Defaults apply when attributes are absent: the connection is available in standalone mode,
	 * and custom frequency support follows SwToolsProduct.isUctProduct().
	 */
	public ConnectionSetting() {
		this("", "", false, false, true, SwToolsProduct.isUctProduct());
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public boolean isAdvancedMode() {
		return showAdvanced;
	}

	/**
	 * Gets if serial over gdb should be enabled for this connection
	 */
	public boolean isSerialOverGdb() {
		return serialOverGdb;
	}

	/**
	 * Gets if connection can be selected when launching MCU Tools in standalone mode.
	 */
	public boolean isAvailableInStandalone() {
		return availableInStandalone;
	}

	/**
	 * Gets if connection supports a custom defined target frequency
	 */
	public boolean hasCustomClockFrequency() {
		return customClockFreq;
	}

	/**
	 * Compares id, label, showAdvanced, serialOverGdb and availableInStandalone. hashCode hashes
	 * exactly these fields, so both methods must change together.
	 */
	@Override
	public boolean equals(@Nullable Object obj) {
		if (!(obj instanceof ConnectionSetting))
			return false;

		ConnectionSetting other = (ConnectionSetting) obj;
		return id.equals(other.getId())
				&& label.equals(other.getLabel())
				&& showAdvanced == other.showAdvanced
				&& serialOverGdb == other.serialOverGdb
				&& availableInStandalone == other.availableInStandalone;
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, label, showAdvanced, serialOverGdb, availableInStandalone);
	}
}
