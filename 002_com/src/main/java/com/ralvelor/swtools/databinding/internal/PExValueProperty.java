package com.ralvelor.swtools.databinding.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.databinding.IPExValueProperty;
import com.ralvelor.swtools.databinding.util.ItemValueConverter;

import org.eclipse.core.databinding.property.INativePropertyListener;
import org.eclipse.core.databinding.property.ISimplePropertyListener;
import org.eclipse.core.databinding.property.value.SimpleValueProperty;

/**
 * This class represents single option for a binding. Typical option can be something like text, enablement or list items
 */
public class PExValueProperty extends SimpleValueProperty implements IPExValueProperty
{
	@NonNull
	private final String symbol; //input variable "symbol" MUST be provided for every IPExValueProperty
	
	@NonNull
	private final ItemValueConverter valueConverter; //input variable "itemProcessor" may be provided to modify behavior of the PEx binding
	
	/**
	 * Handling of casting for one binding
	 * @param symbol Symbol to search
	 * @param valueConverter Item processor
	 */
	public PExValueProperty(@NonNull String symbol, @NonNull ItemValueConverter valueConverter)
	{
		this.symbol = symbol;
		this.valueConverter = valueConverter;
	}
	
	@Override
	public Object getValueType()
	{
		// The value type comes from the converter, e.g. Boolean for AutomaticValue or String for
		// RawStringValueConverter.
		return valueConverter.getItemValueType();
	}

	@Override
	protected Object doGetValue(Object source)
	{
		//IComponent covers binding to component not placed in any area
		if (source instanceof IComponent)
		{
			IComponent cmp = (IComponent)source;
			InspItem ii = cmp.findBySymbol(symbol);
			
			if (ii != null) return valueConverter.getItemValue(ii);
		}
		else if (source instanceof IPEInspectorGroupPredItem)
		{
			IPEInspectorGroupPredItem gpItem = (IPEInspectorGroupPredItem)source;

			for (IPEInspectorItem item : gpItem.getChildren())
			{
				// The first child whose id symbol equals symbol plus its complete group suffix,
				// ignoring case, is used.
				if (item.getIdSymbol().equalsIgnoreCase(symbol + item.getCompleteGroupSuffix())) return valueConverter.getItemValue((InspItem)item);
			}
		}

		return null;
	}

	@Override
	protected void doSetValue(Object source, Object value)
	{
		if (source instanceof IComponent)
		{
			InspItem ii = ((IComponent)source).findBySymbol(symbol);
			if (ii != null) valueConverter.setItemValue(ii, value);
		}
		else if (source instanceof IPEInspectorGroupPredItem)
		{
			IPEInspectorGroupPredItem gpItem = (IPEInspectorGroupPredItem)source;

			for (IPEInspectorItem item : gpItem.getChildren())
			{
				// Every matching child is written, not only the first. Matching uses the child's
				// complete group suffix.
				if (item.getIdSymbol().equalsIgnoreCase(symbol + item.getCompleteGroupSuffix())) valueConverter.setItemValue((InspItem)item, value);
			}
		}
	}

	@Override
	public INativePropertyListener adaptListener(ISimplePropertyListener listener)
	{
		// Each adaptation gets a new listener that shares this property's converter.
		return new PExPropertyListener(this, listener, symbol, valueConverter);
	}
}
