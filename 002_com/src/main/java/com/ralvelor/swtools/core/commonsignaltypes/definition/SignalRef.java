/*
 * Holds one signal_ref element of a signal type: optional raw attribute strings as read from XML,
 * plus typed forms derived from them. Simple XML calls validate after filling the attributes. It
 * compiles the processor regular expression, splits peripheral_types on spaces, and maps direction
 * and mode onto enum values. When it cannot interpret a value, it logs a severe message and leaves
 * the derived field null instead of throwing.
 */
package com.ralvelor.swtools.core.commonsignaltypes.definition;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.db.SignalMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Validate;

@Root(strict = false, name="signal_ref")
public class SignalRef {

	private static final Logger LOGGER = LogManager.getLogger(SignalRef.class);

	protected @Attribute(name = "peripheral_types", required = false)
	@Nullable String peripheralTypes;

	protected @Attribute(name = "signal", required = false) @Nullable String signal;

	protected @Attribute(name = "direction", required = false) @Nullable String direction;
	/**
	 * Set by validate from direction; null when direction is absent or not recognised.
	 */
	protected @Nullable  SignalDirection signalDirection;

	protected @Attribute(name = "mode", required = false) @Nullable String mode;
	protected @Nullable  SignalMode signalMode;

	// MCU family

	protected @Attribute(name = "family", required = false) @Nullable String family;

	/**
	 * Set by validate from peripheralTypes; null when that attribute is absent or empty.
	 */
	protected @Nullable  List<String> peripheralTypesList;

	// MCU regular expressions

	protected @Attribute(name = "processor", required = false)
	@Nullable String processor;
	/**
	 * Compiled by validate from processor; stays null if the attribute is absent or is not a valid
	 * regular expression.
	 */
	protected @Nullable  Pattern processorPatern;

	SignalRef() {
		// used by SimpleXML during parsing
	}
	
	/**
	 * Only stores the strings; validate must be called afterwards to fill the values returned by
	 * getSignalDirection, getSignalMode, getPeripheralTypesList and getProcessorPatern.
	 */
	public SignalRef(final @Nullable String peripheralTypes, final @Nullable String signal, final @Nullable String direction, final @Nullable String mode,
			final @Nullable String family, final @Nullable String processor) {
		this.peripheralTypes = peripheralTypes;
		this.signal = signal;
		this.direction = direction;
		this.mode = mode;
		this.family = family;
		this.processor = processor;
	}
	
	
	@Validate
	public void validate() {

		final String processorLoc = this.processor;
		if (processorLoc != null) {
			try {
				// A syntax error is only logged, so the pattern keeps its previous value (null on
				// a fresh object) and parsing goes on.
				this.processorPatern = Pattern.compile(processorLoc);
			} catch (final PatternSyntaxException e) {
				LOGGER.log(Level.SEVERE, "Processor attribute ''{0}'' contains incorrect regular expression", processorLoc);
			}
		}

		final String peripheralTypesLoc = this.peripheralTypes;
		if (peripheralTypesLoc != null) {
			// An empty string would split into one empty type, so it is rejected and the raw
			// attribute is cleared too, which also drops it from equals, hashCode and toString.
			if (peripheralTypesLoc.isEmpty()) {
				LOGGER.log(Level.SEVERE, "Invalid peripheral_types value ''{0}''", peripheralTypesLoc);
				this.peripheralTypes = null;
				this.peripheralTypesList = null;
			} else {
				// Splits on single spaces: "A B" gives [A, B], but "A  B" with two spaces gives
				// [A, , B] with an empty entry. The list from Arrays.asList has a fixed size.
				this.peripheralTypesList = Arrays.asList(peripheralTypesLoc.split(" "));
			}
		} else {
			this.peripheralTypesList = null;
		}

		final String directionLoc = this.direction;
		if (directionLoc != null) {
			// Matching is case-sensitive and accepts only in, out and inOut, so "IN" is logged and
			// leaves signalDirection null.
			if ("in".equals(directionLoc)) {
				this.signalDirection = SignalDirection.INPUT;
			} else if ("out".equals(directionLoc)) {
				this.signalDirection = SignalDirection.OUTPUT;
			} else if ("inOut".equals(directionLoc)) {
				this.signalDirection = SignalDirection.INPUT_OUTPUT;
			} else {
				LOGGER.log(Level.SEVERE, "Invalid direction value ''{0}''", directionLoc);
				this.signalDirection = null;
			}
		} else {
			this.signalDirection = null;
		}

		final String modeLoc = this.mode;
		if (modeLoc != null) {
			// Unlike direction, an absent mode leaves signalMode untouched rather than resetting
			// it; a null result from findById is logged.
			this.signalMode = SignalMode.findById(modeLoc);
			if (this.signalMode == null) {
				LOGGER.log(Level.SEVERE, "Invalid mode value ''{0}''", modeLoc);
			}
		}

	}

	public @Nullable SignalDirection getSignalDirection() {
		return this.signalDirection;
	}

	public @Nullable SignalMode getSignalMode() {
		return this.signalMode;
	}

	public @Nullable String getPeripheralTypes() {
		return this.peripheralTypes;
	}

	public @Nullable List<String> getPeripheralTypesList() {
		return this.peripheralTypesList;
	}

	public @Nullable String getSignal() {
		return this.signal;
	}

	public @Nullable String getDirection() {
		return this.direction;
	}

	public @Nullable String getMode() {
		return this.mode;
	}

	public @Nullable String getFamily() {
		return this.family;
	}

	public @Nullable String getProcessor() {
		return this.processor;
	}

	public @Nullable Pattern getProcessorPatern() {
		return this.processorPatern;
	}

	/**
	 * Lists only the attributes that are set, in fixed order, e.g. signal TX with direction out
	 * gives signal_ref [signal=TX, direction=out].
	 */
	@SuppressWarnings("null")
	@Override
	public String toString() {
		final List<String> attrs = new ArrayList<>();
		if (this.peripheralTypes != null)
			attrs.add("peripheral_types=" + this.peripheralTypes);
		if (this.signal != null)
			attrs.add("signal=" + this.signal);
		if (this.direction != null)
			attrs.add("direction=" + this.direction);
		if (this.mode != null)
			attrs.add("mode=" + this.mode);
		if (this.family != null)
			attrs.add("family=" + this.family);
		if (this.processor != null)
			attrs.add("processor=" + this.processor);
		return new StringBuilder().append("signal_ref [").append(String.join(", ", attrs)).append("]").toString();
	}

	
	/**
	 * Compares raw attribute strings only, so two refs with the same text are equal whether or not
	 * validate has run on either.
	 */
	@Override
	public boolean equals(final @Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SignalRef other = (SignalRef) obj;
		if (!Objects.equals(peripheralTypes, other.peripheralTypes))
			return false;
		if (!Objects.equals(signal, other.signal))
			return false;
		if (!Objects.equals(direction, other.direction))
			return false;
		if (!Objects.equals(mode, other.mode))
			return false;
		if (!Objects.equals(family, other.family))
			return false;
		if (!Objects.equals(processor, other.processor))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Objects.hashCode(peripheralTypes);
		result = prime * result + Objects.hashCode(signal);
		result = prime * result + Objects.hashCode(direction);
		result = prime * result + Objects.hashCode(mode);
		result = prime * result + Objects.hashCode(family);
		result = prime * result + Objects.hashCode(processor);
		return result;
	}

}
