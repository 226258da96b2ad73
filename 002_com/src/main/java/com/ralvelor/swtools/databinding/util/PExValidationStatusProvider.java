/*
 * Takes a binding's validation status from the model item itself. The constructor observes the
 * symbol's item on the component through a StatusItem property, while targets and models come from
 * the wrapped binding.
 */
package com.ralvelor.swtools.databinding.util;

import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.databinding.PExProperties;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.ValidationStatusProvider;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;

public class PExValidationStatusProvider extends ValidationStatusProvider
{
	private Binding currentBinding;
	private IObservableValue propertyStatusPEx;
	
	public PExValidationStatusProvider(String symbol, IComponent cmp, Binding currentBinding)
	{
		this.currentBinding = currentBinding;
		// The observable yields an IStatus built from the item's extended status and extra text,
		// and getValidationStatus returns it as is.
		propertyStatusPEx = PExProperties.value(symbol, new StatusItem()).observe(cmp);
	}
	
	@Override
	public IObservableValue getValidationStatus()
	{
		return propertyStatusPEx;
	}

	@Override
	public IObservableList getTargets()
	{
		return currentBinding.getTargets();
	}

	@Override
	public IObservableList getModels()
	{
		return currentBinding.getModels();
	}
}
