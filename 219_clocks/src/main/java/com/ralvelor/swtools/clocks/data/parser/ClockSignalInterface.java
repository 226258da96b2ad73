/*
 * Holds one clock signal's id, name, direction flags, availability, group and optional
 * description. The constructor sets every field once, and no setters exist. Its only logic is the
 * group fallback to ParserConstants.ATTRIBUTE_PERIPHERAL, with a warning when a signal flagged as
 * both output and top output lacks a group.
 */
package com.ralvelor.swtools.clocks.data.parser;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.logging.Logger;

public class ClockSignalInterface {

	@NonNull
	private String id;
	@NonNull
	private String name;
	private boolean isOutput;
	private boolean available;
	private boolean isTopOutput;
	@Nullable
	private String description;
	@NonNull
	private String group;

	private static final @NonNull Logger LOGGER = LogManager.getLogger(ClockSignalInterface.class);

	/**
	 * The parameter order is isOutput, isTopOutput, available, then group before description,
	 * which differs from the field order, so positional calls must follow this list.
	 */
	public ClockSignalInterface(@NonNull final String id, @NonNull final String name, final boolean isOutput, final boolean isTopOutput, final boolean available,
			@Nullable final String group, @Nullable final String description) {
		this.id = id;
		this.name = name;
		this.isOutput = isOutput;
		this.isTopOutput = isTopOutput;
		this.available = available;
		// Null and empty group are treated alike. For example, group "" with isOutput and
		// isTopOutput both true stores "peripheral" and logs a warning, while the same input with
		// isOutput false falls back without logging.
		if (group != null && !group.isEmpty()) {
			this.group = group;
		} else {
			this.group = ParserConstants.ATTRIBUTE_PERIPHERAL;
			if (isOutput && isTopOutput) {
				LOGGER.warning(() -> id + ": missing output group type. Peripheral will be used instead.");
			}
		}
		this.description = description;
	}

	public @NonNull String getId() {
		return id;
	}

	public @NonNull String getName() {
		return name;
	}

	public boolean isOutput() {
		return isOutput;
	}

	public boolean isTopOutput() {
		return isTopOutput;
	}

	public boolean isAvailable() {
		return available;
	}

	public @Nullable String getDescription() {
		return description;
	}

	public @NonNull String getGroup() {
		return group;
	}

}
