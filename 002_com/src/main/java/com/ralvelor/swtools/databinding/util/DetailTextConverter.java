/*
 * Read-only String binding to an item's UI detail text, passed through UtilsText to escape
 * mnemonic indicator characters before it is returned.
 */
package com.ralvelor.swtools.databinding.util;

import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.items.InspItem;

/**
 * Helper class to show details of a value
 */
public class DetailTextConverter extends ItemValueConverterForReadingOnly
{
	@Override
	public Object getItemValue(InspItem item)
	{
		return UtilsText.escapeMnemonicIndicatorCharacter(item.getUI_DetailText());
	}

	@Override
	public Object getItemValueType()
	{
		return String.class;
	}
}
