/*
 * Header view for write commands that overrides the argument-control factory so that the header
 * holds a WriteCommandArgumentView.
 */
package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.controller.binders.ADCDCommandBinder;

import javafx.scene.Node;

public class WriteCommandHeaderView extends DCDCommandHeaderView {
	
	public WriteCommandHeaderView(ADCDCommandBinder<?> model, @Nullable DCDExpandableCommandView commandView) {
		super(model, commandView);
	}
	
	@Override
	protected void createCommandArgumentView(ADCDCommandBinder<?> model, @Nullable Node commandView) {
		argumentControl = new WriteCommandArgumentView(model.getArgumentObservable(), commandView);
	}
	
	@Override
	public @Nullable WriteCommandArgumentView getCommandArgumentView() {
		// Casts the inherited control, which is a WriteCommandArgumentView whenever
		// createCommandArgumentView above produced it.
		return (WriteCommandArgumentView) this.argumentControl;
	}
}
