package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Class that collect settings for components tag from xml
 * 
 * 
 */
@Root(name = "components", strict = false)
public class ImageStructComponents extends ABaseComponentSetting {
	/**
	 * With inline set, struct elements sit directly under components, with no wrapper element.
	 * When none are present, the initializer keeps the list empty but non-null.
	 */
	@ElementList(inline = true, required = false)
	private @NonNull List<@NonNull StructSetting> structSettingList = new ArrayList<>();

	/**
	 * Constructs new ImageStructComponents object
	 * 
	 * @param id
	 *            {@link #id}
	 * @param label
	 *            {@value #label}
	 * 
	 * @param description
	 *            {@value #description}
	 */
	public ImageStructComponents(@NonNull final String id, @Nullable final String label,
			@Nullable final IVTDescription description) {
		super(id, label, description);

	}

	/**
	 * Constructs new ImageStructComponents object, used when instantiated by
	 * serialiser
	 */
	public ImageStructComponents() {
	}

	/**
	 * Returns list of {@link #structSettingList}
	 * 
	 * @return {@link #structSettingList}
	 */
	public @NonNull List<@NonNull StructSetting> getStructSetting() {
		// This returns the live list, so changes made by callers alter this object.
		return this.structSettingList;
	}

}
