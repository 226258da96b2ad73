/*
 * Maps a `<field>` element onto the base fuse attributes and adds nothing. The four-argument
 * constructor builds fields directly in code.
 */
package com.ralvelor.swtools.efuse.xml.settings;

import org.simpleframework.xml.Root;

@Root(name = "field", strict = false)
public class FieldSetting extends ABaseFuseSetting
{
	public FieldSetting() { }

	public FieldSetting(String id,
						String label,
						String offset,
						String size) {
		super(id, label, offset, size);
	}
}
