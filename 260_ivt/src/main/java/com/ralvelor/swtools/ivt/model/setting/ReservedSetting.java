package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Class that collect settings for reserved from xml
 * 
 * 
 */
@Root(name = "reserved", strict = false)
public class ReservedSetting extends ABaseComponentSetting {
	/**
	 * Reserved_space elements sit inline under reserved. When none are present, the list stays
	 * empty but non-null.
	 */
	@ElementList(inline = true, required = false)
	private @NonNull ArrayList<@NonNull ReservedSpaceSetting> reservedSpaceList = new ArrayList<>();

	/**
	 * Constructs new ReservedSetting object
	 * 
	 * @param id
	 *            {@link #id}
	 * @param label
	 *            {@value #label}
	 * @param description
	 *            {@value #description}
	 */

	public ReservedSetting(@NonNull final String id, @Nullable final String label,
			@Nullable final IVTDescription description) {
		super(id, label, description);
	}

	/**
	 * Constructs new ReservedSetting object, used when instantiated by
	 * serialiser
	 */
	public ReservedSetting() {
	}

	/**
	 * Retrieve the list of the reserved spaces
	 * 
	 * @return the list of the reserved spaces
	 */
	public @NonNull List<@NonNull ReservedSpaceSetting> getReservedSpace() {
		// This returns the live list. ImageStructConfig walks it in order and creates one segment
		// per entry.
		return this.reservedSpaceList;
	}

}
