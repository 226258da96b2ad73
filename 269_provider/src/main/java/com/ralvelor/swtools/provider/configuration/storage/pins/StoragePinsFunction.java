/*
 * Stores one function of the pins configuration. The base class handles its name and options, and
 * this class adds the list of routed pins, written as a pins element with one pin entry each.
 * getAlternativeNames is overridden: when the createDeInit option holds exactly "true", the extra
 * names come from the customDeInitName option and the function name with the _deinit suffix;
 * otherwise they come from the base class. Equality and hash add the pin list to the base class's
 * result.
 */
package com.ralvelor.swtools.provider.configuration.storage.pins;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Configuration of a function and the pins routed in it
 *
 */
@Root(name = "function", strict = false)
public class StoragePinsFunction extends StorageToolBaseConfiguration {

	@NonNull
	@ElementList(name = "pins", entry = "pin")
	protected ArrayList<StorageRoutedPin> pinsList = new ArrayList<>();

	private static final String CREATE_DE_INIT_OPTION = "createDeInit";
	private static final String CUSTOM_DEINIT_NAME = "customDeInitName";
	private static final String DE_INIT_SUFFIX = "_deinit";
	
	/**
	 * For Simple XML; the name starts empty until the document sets it.
	 */
	StoragePinsFunction() {
		super();
		this.name = "";
	}

	public StoragePinsFunction(final @NonNull String functionName) {
		super(functionName);
	}

	public @NonNull List<StorageRoutedPin> getPinsList() {
		return this.pinsList;
	}

	public void setPinsList(final @NonNull ArrayList<@NonNull StorageRoutedPin> pinsList) {
		this.pinsList = pinsList;
	}
	
	@Override
	@NonNull
	public Collection<@NonNull String> getAlternativeNames() {
		final List<@NonNull String> alternativeNames = new ArrayList<@NonNull String>(1);
		
		// findAny picks any one match if the key appears more than once. The value must equal
		// "true", the text of Boolean.TRUE, so "True" or "1" fall back to the base names. Example:
		// name init with createDeInit true and customDeInitName myDeinit gives [myDeinit,
		// init_deinit]; without the custom option it gives [init_deinit].
		final Optional<StorageValue> deInitOptional = getOptions().stream()
				.filter(option -> CREATE_DE_INIT_OPTION.equals(option.getKey())).findAny();
		if (deInitOptional.isPresent() && Boolean.TRUE.toString().equals(deInitOptional.get().getValue())) {
			final Optional<StorageValue> customNameOptional = getOptions().stream()
					.filter(option -> CUSTOM_DEINIT_NAME.equals(option.getKey())).findAny();
			if (customNameOptional.isPresent()) {
				alternativeNames.add(UtilsText.safeString(customNameOptional.get().getValue()));
			}
			alternativeNames.add(this.getName() + DE_INIT_SUFFIX);
		} else {
			alternativeNames.addAll(super.getAlternativeNames());
		}
		return alternativeNames;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + this.pinsList.hashCode();
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		// The base comparison runs first; the pin lists are then compared element by element in
		// order.
		if (!super.equals(obj)) {
			return false;
		}
		if (!(obj instanceof StoragePinsFunction)) {
			return false;
		}
		final StoragePinsFunction other = (StoragePinsFunction) obj;
		if (!this.pinsList.equals(other.pinsList)) {
			return false;
		}
		return true;
	}


};
