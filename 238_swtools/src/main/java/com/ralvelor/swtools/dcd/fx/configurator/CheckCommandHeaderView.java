package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.controller.binders.ADCDCommandBinder;

import javafx.scene.Node;

/**
 * Specific class to manage DCD Check command header view
 */
public class CheckCommandHeaderView extends DCDCommandHeaderView {

	/**
	 * Creates a new {@link CheckCommandHeaderView} 
	 * 
	 * @param model
	 * @param commandView
	 */
	public CheckCommandHeaderView(ADCDCommandBinder<?> model,@Nullable DCDExpandableCommandView commandView) {
		super(model, commandView);
	}

	@Override
	protected void createCommandArgumentView(ADCDCommandBinder<?> model, @Nullable Node parent) {
		// Supplies the check-specific argument view, so the check header gets width and action
		// selectors.
		argumentControl = new CheckCommandArgumentView(model.getArgumentObservable(), parent);
	}
	
	@Override
	public @Nullable CheckCommandArgumentView getCommandArgumentView(){
		// The cast matches the type created in createCommandArgumentView. The result is null while
		// argumentControl is null.
		return (CheckCommandArgumentView) argumentControl;
	}
}
