/*
 * Lays out a command header as a grid, putting the argument control in column 3 and splitting the
 * width into four percentage columns. Subclasses can override createCommandArgumentView to supply
 * a different argument control. dispose releases only that argument control.
 */
package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.controller.binders.ADCDCommandBinder;
import com.ralvelor.swtools.dcd.dcf.common.ACommandHeaderView;

import javafx.geometry.HPos;
import javafx.scene.Node;
import javafx.scene.layout.ColumnConstraints;

public class DCDCommandHeaderView extends ACommandHeaderView {
	
	@Nullable protected CommandArgumentView argumentControl;
	/**
	 * Index 3 is the fourth and widest column, which is given 70 percent of the width below.
	 */
	protected static final int ARGUMENTS_COLUMN_INDEX = 3;
	
	@SuppressWarnings("unchecked")
	public DCDCommandHeaderView(ADCDCommandBinder<?> model, @Nullable DCDExpandableCommandView commandView) {
		
		super(model, commandView);
		// The argument control must exist before createColumnConstraints places it. Because this
		// call is made from the constructor, an override runs before the subclass's own field
		// initializers have run.
		createCommandArgumentView(model, commandView);
		createColumnConstraints();
		
	}
	
	private void createColumnConstraints() {
		addColumn(ARGUMENTS_COLUMN_INDEX, argumentControl);
		
		// The widths 6, 10, 14 and 70 add up to 100 percent, and only the last two columns center
		// their content horizontally.
		ColumnConstraints column0 = new ColumnConstraints();
		column0.setPercentWidth(6);
		ColumnConstraints column1 = new ColumnConstraints();
		column1.setPercentWidth(10);
		
		ColumnConstraints column2 = new ColumnConstraints();
		column2.setPercentWidth(14);
		column2.setHalignment(HPos.CENTER);
		
		ColumnConstraints column3 = new ColumnConstraints();
		column3.setPercentWidth(70);
		column3.setHalignment(HPos.CENTER);
		getColumnConstraints().addAll(column0, column1, column2, column3);
	}
	
	protected void createCommandArgumentView(ADCDCommandBinder<?> model, @Nullable Node parentView) {
		argumentControl = new CommandArgumentView(model.getArgumentObservable(), parentView);
	}
	
	@Nullable
	public CommandArgumentView getCommandArgumentView() {
		return argumentControl;
	}
	
	/**
	 * After this call getCommandArgumentView returns null, which is why callers remove their
	 * listeners from it first.
	 */
	public void dispose() {
		if (argumentControl != null)
			argumentControl.dispose();
		argumentControl = null;
	}
	
}
