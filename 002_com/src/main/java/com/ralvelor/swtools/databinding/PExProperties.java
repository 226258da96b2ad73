package com.ralvelor.swtools.databinding;

import com.ralvelor.swtools.databinding.internal.PExValueProperty;
import com.ralvelor.swtools.databinding.util.AutomaticValue;
import com.ralvelor.swtools.databinding.util.DetailTextConverter;
import com.ralvelor.swtools.databinding.util.ItemEnablement;
import com.ralvelor.swtools.databinding.util.ItemValueConverter;
import com.ralvelor.swtools.databinding.util.RawStringValueConverter;

/**
 * Factories that bind a symbol to a converter. Every call builds a new PExValueProperty, and most
 * calls also build a new converter.
 */
public class PExProperties
{
	/**
	 * This method provides support for binding enabled/disabled control
	 * to {@link InspItem#isItemEnabled()}
	 * method
	 * @param symbol Symbol used to search item
	 * @return Binding for enablement of the control
	 */
	public static IPExValueProperty enabled(String symbol)
	{
		return new PExValueProperty(symbol, new ItemEnablement());
	}
	
	/**
	 * Raw string binding support
	 * @param symbol Symbol used to search item
	 * @return Raw string support property
	 */
	public static IPExValueProperty value2(String symbol)
	{
		return new PExValueProperty(symbol, new RawStringValueConverter());
	}
	
	/**
	 * Custom binding support
	 * @param symbol Symbol used to search item
	 * @param valueConverter Value converter based on control needs
	 * @return Configured property which will help producing string processors for data binding
	 */
	public static IPExValueProperty value(String symbol, ItemValueConverter valueConverter)
	{
		return new PExValueProperty(symbol, valueConverter);
	}
	
	/**
	 * Custom binding support
	 * @param symbol Symbol used to search item
	 * @param valueConverter Value converter based on control needs
	 * @param setValueOnBackground Set the item text on background if it is necessary
	 * @return Configured property which will help producing string processors for data binding
	 */
	public static IPExValueProperty value(String symbol, ItemValueConverter valueConverter, boolean setValueOnBackground)
	{
		valueConverter.setSetValueOnBackground(setValueOnBackground);
		return new PExValueProperty(symbol, valueConverter);
	}
	
	/**
	 * Provides target/model processor for {@link InspItem#getUI_DetailText()} 
	 * method
	 * @param symbol Symbol used to search item
	 * @return Property configured
	 */
	public static IPExValueProperty detailText(String symbol)
	{
		return new PExValueProperty(symbol, new DetailTextConverter());
	}
	
	/**
	 * Provides binding of the automatic value state of the item
	 * @param symbol Symbol used to search item
	 * @return Property configured
	 */
	public static IPExValueProperty automaticValue(String symbol)
	{
		return new PExValueProperty(symbol, new AutomaticValue());
	}
}
