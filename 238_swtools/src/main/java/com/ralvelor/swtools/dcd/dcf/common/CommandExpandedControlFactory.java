/*
 * Builds the expanded control for a command binder by double dispatch. createExpandedControl
 * stores the expandable view, calls the binder's accept, and returns whatever the matching visit
 * overload placed in computedValue. Each visit pairs one binder type with its view class and casts
 * the stored view to the DCD or DCF family it needs. Both fields persist between calls, so a
 * binder whose accept calls no visit method returns the previous result.
 */
package com.ralvelor.swtools.dcd.dcf.common;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.controller.binders.ADCDCommandBinder;
import com.ralvelor.swtools.dcd.controller.binders.BlankCommandBinder;
import com.ralvelor.swtools.dcd.controller.binders.CheckCommandBinder;
import com.ralvelor.swtools.dcd.controller.binders.NOPCommandBinder;
import com.ralvelor.swtools.dcd.controller.binders.WriteCommandBinder;
import com.ralvelor.swtools.dcd.fx.configurator.BlankCommandView;
import com.ralvelor.swtools.dcd.fx.configurator.CheckCommandView;
import com.ralvelor.swtools.dcd.fx.configurator.DCDExpandableCommandView;
import com.ralvelor.swtools.dcd.fx.configurator.NOPCommandView;
import com.ralvelor.swtools.dcd.fx.configurator.WriteCommandView;
import com.ralvelor.swtools.dcf.controller.binders.ADCFCommandBinder;
import com.ralvelor.swtools.dcf.controller.binders.DCFBlankCommandBinder;
import com.ralvelor.swtools.dcf.controller.binders.DCFRecordBinder;
import com.ralvelor.swtools.dcf.fx.configurator.DCFBlankRecordView;
import com.ralvelor.swtools.dcf.fx.configurator.DCFExpandableCommandView;
import com.ralvelor.swtools.dcf.fx.configurator.DataRecordView;

import javafx.scene.Node;

/**
 * Class to handle the creation of custom graphic interfaces, depending on the
 * binder from which the Factory is called
 */

public class CommandExpandedControlFactory {

	/**
	 * Result of the last visit; it is never reset, so it is returned again when no visit runs.
	 */
	@Nullable
	private Node computedValue;
	/**
	 * The view passed to the latest createExpandedControl, read by the visit overloads.
	 */
	@Nullable
	private AExpandableCommandView expandableView;

	/**
	 * The three overloads have identical bodies and differ only in the static types they accept;
	 * the control built depends on which visit method the binder's accept calls.
	 */
	public @Nullable Node createExpandedControl(final ACommandBinder<?> commandBinder, AExpandableCommandView expandableView) {
		this.expandableView = expandableView;
		commandBinder.accept(this);
		return computedValue;
	}

	public @Nullable Node createExpandedControl(final ADCDCommandBinder<?> commandBinder, DCDExpandableCommandView expandableView) {
		this.expandableView = expandableView;
		commandBinder.accept(this);
		return computedValue;
	}

	public @Nullable Node createExpandedControl(final ADCFCommandBinder<?> commandBinder, DCFExpandableCommandView expandableView) {
		this.expandableView = expandableView;
		commandBinder.accept(this);
		return computedValue;
	}

	/**
	 * The assertion runs only with assertions enabled; without them a view of the wrong family
	 * fails at the cast with a ClassCastException.
	 */
	public void visit(NOPCommandBinder arg) {
		if (expandableView != null) {
			assert expandableView instanceof DCDExpandableCommandView : "Unexpected instance of expandable command view";
			computedValue = new NOPCommandView(arg, (DCDExpandableCommandView)expandableView);
		}
	}

	public void visit(WriteCommandBinder arg) {
		if (expandableView != null) {
			assert expandableView instanceof DCDExpandableCommandView : "Unexpected instance of expandable command view";
			computedValue = new WriteCommandView(arg, (DCDExpandableCommandView)expandableView);
		}
	}

	public void visit(DCFRecordBinder arg) {
		if (expandableView != null) {
			assert expandableView instanceof DCFExpandableCommandView : "Unexpected instance of expandable command view";
			computedValue = new DataRecordView(arg, (DCFExpandableCommandView)expandableView);
		}
	}

	public void visit(CheckCommandBinder arg) {
		if (expandableView != null) {
			assert expandableView instanceof DCDExpandableCommandView : "Unexpected instance of expandable command view";
			computedValue = new CheckCommandView(arg, (DCDExpandableCommandView)expandableView);
		}
	}

	public void visit(BlankCommandBinder arg) {
		if (expandableView != null) {
			assert expandableView instanceof DCDExpandableCommandView : "Unexpected instance of expandable command view";
			// The blank view is built from the expandable view alone; the binder is not passed to
			// it.
			computedValue = new BlankCommandView((DCDExpandableCommandView)expandableView);
		}
	}

	public void visit(DCFBlankCommandBinder arg) {
		if (expandableView != null) {
			assert expandableView instanceof DCFExpandableCommandView : "Unexpected instance of expandable command view";
			// This is the DCF counterpart of the blank case and likewise does not use the binder.
			computedValue = new DCFBlankRecordView((DCFExpandableCommandView)expandableView);
		}
	}
}
