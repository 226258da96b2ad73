package com.ralvelor.swtools.common.ui.utils.swt.widgets;

/**
 * Converts the values of the items of an {@link InstantSearchList} to the texts shown in its drop down, and back.
 */
public interface IItemValueToDropDownTextConverter
{
    /**
     * @param value item value
     * @return text shown in the drop down for the value
     */
    String convertItemValueToText(String value);

    /**
     * @param convertedValue text shown in the drop down
     * @return item value of the text
     */
    String resolveTextInToItemValue(String convertedValue);
}
