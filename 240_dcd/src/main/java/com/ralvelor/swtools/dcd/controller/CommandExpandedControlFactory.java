package com.ralvelor.swtools.dcd.controller;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.dcd.controller.binders.CheckCommandBinder;
import com.ralvelor.swtools.dcd.controller.binders.CommandBinder;
import com.ralvelor.swtools.dcd.controller.binders.NOPCommandBinder;
import com.ralvelor.swtools.dcd.controller.binders.WriteCommandBinder;
import com.ralvelor.swtools.dcd.fx.configurator.BlankCommandView;
import com.ralvelor.swtools.dcd.fx.configurator.CheckCommandView;
import com.ralvelor.swtools.dcd.fx.configurator.ExpandableCommandView;
import com.ralvelor.swtools.dcd.fx.configurator.NOPCommandView;
import com.ralvelor.swtools.dcd.fx.configurator.WriteCommandView;

import javafx.scene.Node;

/**
 * @description Factory class to create command views in their expanded version
 */
public class CommandExpandedControlFactory {

	/**
	 * Kept between calls, so when the visit creates nothing because parent is null, the node from
	 * an earlier call is returned.
	 */
	private Node computedValue;
	
	ExpandableCommandView parent;

	/**
	 * Creates the expanded view for the given command binder.
	 * 
	 * @param binder the command binder to visit
	 * @param container the view containing the created control
	 * @return the created control, or the previously computed one if none was created
	 */
	public Node createExpandedControl(@NonNull CommandBinder<?> binder, @NonNull ExpandableCommandView container) {
		// Set before accept, because each visit method creates a view only when parent is non-null
		// and passes it to that view.
		parent = container;
		binder.accept(this);
		return computedValue;
	}

	public void visit(@NonNull NOPCommandBinder binder) {
		if (parent != null) {
			computedValue = new NOPCommandView(binder,parent);
		}

	}

	public void visit(@NonNull final WriteCommandBinder binder) {
		if (parent != null) {
			computedValue = new WriteCommandView(binder,parent);
		}
	}
	
	public void visit(@NonNull final CheckCommandBinder binder) {
		if (parent != null) {
			computedValue = new CheckCommandView(binder,parent);
		}
	}
	


	/**
	 * The no-argument visit builds a blank view that has no binder.
	 */
	public void visit() {
		if (parent != null) {
			computedValue = new BlankCommandView(parent);
		}
	}
}
