package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.controller.binders.CommandArgumentBinder;
import com.ralvelor.swtools.dcd.model.CheckCommand;
import com.ralvelor.swtools.dcd.model.settings.HeaderParameters;

import java.util.Optional;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;

/**
 * Specific class to handle specific DCD Check command arguments configuration panel
 */
public class CheckCommandArgumentView extends CommandArgumentView {

	/**
	 * Create the check command argument view
	 * 
	 * @param model
	 * @param commandView
	 */
	public CheckCommandArgumentView(Optional<@Nullable CommandArgumentBinder> model, @Nullable Node commandView){
		super(model, commandView);
		if(model.isPresent()) {
			CommandArgumentBinder commandBinder = model.get();
			if (commandBinder != null) {

				// Retrieve the header model
				HeaderParameters headerParameters = null;
				// The cast assumes the parent binder's model is a CheckCommand. Any other model
				// throws a ClassCastException here.
				CheckCommand checkCommand = (CheckCommand)commandBinder.getParent().getModel();
				headerParameters = checkCommand.getCheckCommandSetting().getHeader().getParameters();
				
				// Without header parameters no widgets are created, and focusedProperty stays
				// unbound.
				if (headerParameters != null) {
					// Create UI Elements
					createWidthUIElements(commandBinder, headerParameters);
					createActionUIElements(commandBinder, headerParameters);

					// View is focused when either the width or the action selector is focused
					if (widthComboBox != null && actionComboBox != null) {
						// The view counts as focused while either the width or the action selector
						// has focus.
						focusedProperty.bind((ObservableValue<? extends Boolean>) Bindings.or(widthComboBox.focusedProperty(), actionComboBox.focusedProperty()));
					}
				}
			}
		}
	}

}
