package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;
import com.ralvelor.swtools.tee.model.Messages;

/**
 * Currently supported output types for TEE configuration.
 */
public enum OutputType implements EnumUtils.IEnumWithIdNameAndDescription {
	/**
	 * The id is what findById matches. Names and descriptions are taken from Messages when the
	 * enum is initialised.
	 */
	C_CODE("c_code",
		Messages.get().OutputType_CCode_Name,
		Messages.get().OutputType_CCode_Description),
	ROM_PRESET("rom_preset",
		Messages.get().OutputType_RomPreset_Name,
		Messages.get().OutputType_RomPreset_Description);

	private final String id;
	private final String name;
	private final String description;

	OutputType(final String id, final String name, final String description) {
		this.id = id;
		this.name = name;
		this.description = description;
	}

	@Override public String getId() {
		return id;
	}

	@Override public String getName() {
		return name;
	}

	@Override public String getDescription() {
		return description;
	}

	/**
	 * Finds the element uniquely identified by the given Id.
	 *
	 * If found, the element instance is returned; otherwise null is returned.
	 *
	 * @param id to look for
	 * @return the found element, or null if none
	 */
	public static @Nullable OutputType findById(final String id) {
		// Returns null when no constant has the given id.
		return EnumUtils.findById(OutputType.values(), id);
	}

	/**
	 * Finds the element uniquely identified by the given name.
	 *
	 * If found, the element instance is returned; otherwise null is returned.
	 *
	 * @param name to look for
	 * @return the found element, or null if none
	 */
	public static @Nullable OutputType findByName(final String name) {
		// Names come from Messages, so a name lookup only matches the currently loaded message
		// texts.
		return EnumUtils.findByName(OutputType.values(), name);
	}
}
