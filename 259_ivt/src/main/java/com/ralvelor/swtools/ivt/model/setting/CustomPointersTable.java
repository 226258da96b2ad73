/*
 * Holds the custom_pointer entries read from a custom_pointers XML element; the table passes an
 * empty initial value of its own.
 */
package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.Description;
import com.ralvelor.swtools.bootimage.settings.MessagesSetting;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "custom_pointers", strict = false)
public class CustomPointersTable extends ABaseComponentSetting
{

	/**
	 * Inline, so each custom_pointer element sits directly under custom_pointers; the list starts
	 * empty, so a table without entries yields an empty list.
	 */
	@ElementList(inline = true)
	private List<CustomPointerSetting> pointerList = new ArrayList<>();

	public CustomPointersTable(String id, String label, @Nullable Description description, String options, @Nullable MessagesSetting messages)
	{
		super(id, label, description, "", options, messages, -1, "");
	}

	public CustomPointersTable()
	{
		super();
	}

	/**
	 * Returns the stored list itself, so changes made by callers alter this table.
	 */
	public List<CustomPointerSetting> getCustomPointersList()
	{
		return pointerList;
	}

}
