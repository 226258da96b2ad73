package com.ralvelor.swtools.databinding.internal;

import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEBeanEventsListener;
import com.ralvelor.swtools.core.PEinterface.IPESynchronousListener;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.databinding.util.ItemValueConverter;

import org.eclipse.core.databinding.observable.Diffs;
import org.eclipse.core.databinding.observable.value.ValueDiff;
import org.eclipse.core.databinding.property.IProperty;
import org.eclipse.core.databinding.property.ISimplePropertyListener;
import org.eclipse.core.databinding.property.NativePropertyListener;

/**
 * This listener will propagate changes from PE model to target control
 */
public class PExPropertyListener extends NativePropertyListener implements IPEBeanEventsListener, IPESynchronousListener
{
	private String symbol;
	private Object oldValue;
	private ItemValueConverter itemProcessor;
	
	/**
	 * Create new listener for PE model changes
	 * @param property PEx property ({@link PExValueProperty}) which will result after binding
	 * @param listener Simple property listener. This is typically the object which actually does the binding
	 * @param symbol Symbol to search
	 * @param itemProcessor Item processor for example String version of numeric value instead of {@link BigInteger}
	 */
	public PExPropertyListener(IProperty property, ISimplePropertyListener listener, String symbol, ItemValueConverter itemProcessor)
	{
		super(property, listener);
		this.symbol = symbol;
		this.itemProcessor = itemProcessor;
	}
	
	@Override
	protected void doAddTo(Object source)
	{
		// Sources that are not Comp are ignored, so they never receive change notifications.
		if (source instanceof Comp) ((Comp)source).addListener(this);
	}

	@Override
	protected void doRemoveFrom(Object source)
	{
		if (source instanceof Comp) ((Comp)source).removeListener(this);
	}

	@Override
	public void beanChanged(IComponent c, int event)
	{
		/*
		 * in case of the update event (2) listener will be informed about change
		 */
		if (event == 2)
		{
			InspItem item = c.findBySymbol(symbol);
			
			if (item != null)
			{
				Object newValue;
				
				if (itemProcessor != null)
				{
					newValue = itemProcessor.getItemValue(item); 
				}
				else
				{
					newValue = item.getText();
				}

				ValueDiff diff;

				// oldValue starts as null, so the first update always fires, with a null diff.
				if (oldValue != null && newValue != null)
				{
					diff = Diffs.createValueDiff(oldValue, newValue);
				}
				else
				{
					diff = null; //diff is not supported if old or new value is null
				}
				
				// Equal values are not re-fired. A null new value never fires, but it is still
				// stored, so the next non-null value fires with a null diff.
				if (newValue != null && !newValue.equals(oldValue))
				{
					fireChange(c, diff);
				}
				
				oldValue = newValue;
			}

		}
		else if(event == 3) //delete event
		{
			// The listener detaches itself from a deleted component and no longer receives its
			// events.
			doRemoveFrom(c);
		}
	}
}
