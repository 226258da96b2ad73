package com.ralvelor.swtools.provider.configuration.storage.pins;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Validate;

/**
 * Represents pin in a connector definition connected to the CPU pin.<br/>
 * Name of the pin was defined in the connector definition.
 */
@NonNullByDefault
@Root(strict = false, name = "pin")
public class StorageConnectorPin {

	/**
	 * Used by validate to report an invalid external_signal_types value.
	 */
	private static final Logger LOGGER = LogManager.getLogger(StorageConnectorPin.class);

	/**
	 * Id of the connector pin in the AIF.
	 */
	@Attribute(name = "id", required = true)
	protected int id;

	/**
	 * Processor pin ID represented as number on the chip.
	 */
	@Attribute(name = "pin_num", required = false)
	protected @Nullable String procPinCoords;

	/**
	 * Processor pin ID represented as text, e.g. ANS_PT1
	 */
	@Attribute(name = "pin_signal", required = false)
	protected @Nullable String procPinId;

	/**
	 * External connect ID to which this pin is connected
	 */
	@Attribute(name = "external_signal_types", required = false)
	protected @Nullable String externalSignalTypes;

	/**
	 * Internal list of the signal types set in {@code externalSignalTypes}.<br>
	 * The list is not persisted.
	 */
	protected @Nullable List<String> externalSignalTypesList;

	/**
	 * Pin name used in the CPU (in Data sheet).
	 */
	@Attribute(name = "name", required = false)
	protected @Nullable String name;

	/**
	 * Value in import list specifying that this pin is not connected to a processor
	 * and may accept any external signal type to be connected to it.
	 */
	public static final String ANY_SIGNAL = "*";

	/**
	 * Default constructor
	 */
	StorageConnectorPin() {
		// attribute fields
	}

	/**
	 * Complex constructor
	 *
	 * @param pinId               the id of the pin
	 * @param pinProcId           processor pin id, or {@code null}
	 * @param pinProcCoords       processor pin coordinates, or {@code null}
	 * @param externalSignalTypes space separated external signal types, or {@code null}
	 * @param name                actual pin name in data sheet or {@code null}
	 */
	public StorageConnectorPin(int pinId, @Nullable String pinProcId, @Nullable String pinProcCoords,
							   @Nullable String externalSignalTypes, @Nullable String name) {
		// Only the name has an empty value turned into null here. Empty processor pin id or
		// coordinates are stored as given, unlike in their setters.
		this.id = pinId;
		this.procPinCoords = pinProcCoords;
		this.procPinId = pinProcId;
		this.externalSignalTypes = externalSignalTypes;
		this.name = UtilsText.isEmpty(name) ? null : name;
		// Builds externalSignalTypesList from the string. Without this call the list would stay
		// null after construction.
		validate();
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the procPinCoords
	 */
	public @Nullable String getProcPinCoords() {
		return procPinCoords;
	}

	/**
	 * @param pinCoords the procPinCoords to set
	 */
	public void setProcPinCoords(@Nullable String pinCoords) {
		procPinCoords = UtilsText.isEmpty(pinCoords) ? null : pinCoords;
	}

	/**
	 * @return the procPinId
	 */
	public @Nullable String getProcPinId() {
		return procPinId;
	}

	/**
	 * @param pinId the procPinId to set
	 */
	public void setProcPinId(@Nullable String pinId) {
		procPinId = UtilsText.isEmpty(pinId) ? null : pinId;
	}

	/**
	 * @return the externalSignalTypes
	 */
	public @Nullable String getExternalSignalTypes() {
		return externalSignalTypes;
	}

	/**
	 * @param externalSignalTypes the externalSignalTypes to set
	 */
	public void setExternalSignalTypes(@Nullable String externalSignalTypes) {
		this.externalSignalTypes = UtilsText.isEmpty(externalSignalTypes) ? null : externalSignalTypes;
		// Rebuilds the derived list so it always matches the new string. The empty check above
		// means validate never logs for values set here.
		validate();
	}

	/**
	 * Returns a list of all external signal types that this pin can be connected to, or {@code null} if none are set.<br>
	 * This is derived from the {@code externalSignalTypes} and is only instantiated
	 * if the string entry is present and not empty.
	 *
	 * @return a List containing all signal types this pin is allowed to be connected to, or {@code null}
	 */
	public @Nullable List<String> getExternalSignalTypesList() {
		return externalSignalTypesList;
	}

	/**
	 * Checks if this storage pin is able to be connected to external signal types or not.<br>
	 * A pin is considered to be able to do so when it has external signal types set (this might contain
	 * {@link #ANY_SIGNAL}, indicating that any external signal type is valid).
	 *
	 * @return {@code true} if this pin is meant to be able to physically connect a storage header to an external signal.
	 */
	public boolean isConnectedToExternalSignal() {
		// Only the presence of a value counts, so a pin listing ANY_SIGNAL also counts as
		// connected.
		if (externalSignalTypes != null) {
			return true;
		}
		return false;
	}

	/**
	 * @return true if this pin is connected to a physical processor pin
	 */
	public boolean isConnectedToProcessor() {
		// Both the processor pin id and the coordinates must be set. Either one alone does not
		// count as a processor connection.
		if (procPinId != null && procPinCoords != null) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if this storage pin is connected to something (processor pin or external signal).
	 *
	 * @return {@code true} if this pin is connected to something, {@code false} if it is not connected
	 */
	public boolean isConnected() {
		if (isConnectedToExternalSignal() || isConnectedToProcessor()) {
			return true;
		}
		return false;
	}

	/**
	 * @return the name, or empty string if not set
	 */
	public String getName() {
		return UtilsText.safeString(name);
	}

	/**
	 * @param name the name to set
	 */
	public void setName(@Nullable String name) {
		this.name = UtilsText.isEmpty(name) ? null : name;
	}

	/**
	 * Validates the external signal types and rebuilds the list of them;<br>
	 * also logs faulty settings
	 */
	@Validate
	public void validate() {
		// The Simple XML library calls this @Validate method after reading the attributes. It is
		// also called from the constructor and from setExternalSignalTypes.
		String externalSignalTypesLoc = externalSignalTypes;
		if (externalSignalTypesLoc != null) {
			// An empty string can arrive from XML or the constructor. It is logged and cleared,
			// leaving both the string and the list null.
			if (externalSignalTypesLoc.isEmpty()) {
				StorageConnectorPin.LOGGER.log(Level.SEVERE,
						MessageFormat.format("Invalid external_signal_types value ''{0}''", externalSignalTypesLoc));
				externalSignalTypes = null;
				externalSignalTypesList = null;
			} else {
				// The string is split on single spaces, so "A B" gives [A, B], while "A  B" gives
				// [A, "", B]. The list has a fixed size: add and remove throw
				// UnsupportedOperationException.
				externalSignalTypesList = Arrays.asList(externalSignalTypesLoc.split(" "));
			}
		} else {
			externalSignalTypesList = null;
		}
	}

	/**
	 * Leaves out the id and procPinId.
	 */
	public String getConfigText() {
		String pinCoordsString = (procPinCoords != null) ? new StringBuilder("pin_num=").append(procPinCoords).toString() : "";
		String externalSignalTypesString =
				(externalSignalTypes != null) ? new StringBuilder("external_signal_types=").append(externalSignalTypes)
						.toString() : "";
		String nameString = (name != null) ? new StringBuilder("name=").append(name).toString() : "";

		// Empty parts are skipped, so unset values leave no bare separators. With only the name
		// set, the result is "name=X".
		return Stream.of(pinCoordsString, externalSignalTypesString, nameString).filter(s -> !s.isEmpty())
				.collect(Collectors.joining(", "));
	}

	@Override
	public String toString() {
		String pinCoordsString = (procPinCoords != null) ? new StringBuilder(", pin_num=").append(procPinCoords).toString() : "";
		String externalSignalTypesString =
				(externalSignalTypes != null) ? new StringBuilder(", external_signal_types=").append(externalSignalTypes)
						.toString() : "";
		String nameString = (name != null) ? new StringBuilder(", name=").append(name).toString() : "";

		return new StringBuilder("StorageConnectorPin [id=").append(id).append(pinCoordsString)
				.append(externalSignalTypesString).append(nameString).append("]").toString();
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		StorageConnectorPin other = (StorageConnectorPin) obj;
		// externalSignalTypesList is not compared or hashed because it is derived from
		// externalSignalTypes.
		if (id != other.id) {
			return false;
		}
		if (!Objects.equals(procPinCoords, other.procPinCoords)) {
			return false;
		}
		if (!Objects.equals(procPinId, other.procPinId)) {
			return false;
		}
		if (!Objects.equals(externalSignalTypes, other.externalSignalTypes)) {
			return false;
		}
		if (!Objects.equals(name, other.name)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		result = prime * result + Objects.hashCode(procPinCoords);
		result = prime * result + Objects.hashCode(procPinId);
		result = prime * result + Objects.hashCode(externalSignalTypes);
		result = prime * result + Objects.hashCode(name);
		return result;
	}

}
