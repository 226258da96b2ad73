/*
 * View for one check command: it stacks a header, a register editor and a footer, all built from a
 * CheckCommandBinder, and styles itself with "command" plus the lowercased command type. A focus
 * listener on the header's argument view focuses the parent row when an argument combo box gains
 * focus. dispose removes that listener, disposes the three child views, drops all references and
 * clears the problems owned by this view.
 */
package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.binders.CheckCommandBinder;
import com.ralvelor.swtools.dcd.model.CommandType;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

public class CheckCommandView extends CommandView {
		
	@Nullable CheckCommandBinder model;
	@Nullable CommandHeaderView header;
	@Nullable CommandFooterView footer;
	@Nullable CheckRegisterView register;
	@Nullable ExpandableCommandView parent;
	/**
	 * Kept as a field so dispose can remove the same listener instance it added.
	 */
	@NonNull private ChangeListener<@NonNull Boolean> argumentFocusedListener;

	public CheckCommandView(@NonNull CheckCommandBinder model, @NonNull ExpandableCommandView parent) {

		getStyleClass().add("command");
		// The second style class is the lowercased string form of the command type, letting
		// stylesheets tell command kinds apart.
		String typeClass = model.typeProperty().get().toString().toLowerCase();
		getStyleClass().add(typeClass);
		this.parent = parent;
		// The model is stored before the child views are built from it.
		setModel(model);

		header = new CommandHeaderView(model);
		getChildren().add(header);
		
		register = new CheckRegisterView(model.registerObservable(), this);
		getChildren().add(register);
		
		footer = new CommandFooterView(model, parent);
		getChildren().add(footer);
		
		/* Focus the parent item when the argument combo boxes gain focus
		 */
		argumentFocusedListener = new ChangeListener<@NonNull Boolean>() {

			@Override
			public void changed(ObservableValue<? extends @NonNull Boolean> observable, @NonNull Boolean oldValue,
					@NonNull Boolean newValue) {
				// Only gaining focus matters; losing focus leaves the row's focus untouched.
				if (newValue) {
					parent.focusItem();
				}
			}
		};
		if (header != null) {
			// When the header has no argument view, no focus tracking is installed.
			CommandArgumentView argumentView = header.getCommandArgumentView();
			if (argumentView != null) {
				argumentView.getFocusedProperty().addListener(argumentFocusedListener);
			}
		}
	}

	
	public @Nullable CheckCommandBinder getModel() {
		return model;
	}

	
	public void setModel(@NonNull CheckCommandBinder model) {
		this.model = model;
	}


	public @Nullable ExpandableCommandView getExpandableCommandView() {
		return parent;
	}

	
	public void setParentExpandableView(@NonNull ExpandableCommandView parent) {
		this.parent = parent;
	}


	@Override
	public void dispose() {
		
		model = null;
		if (header != null) {
			// The argument view is read from the header, so the listener is removed before the
			// header is disposed and set to null.
			CommandArgumentView argumentView = header.getCommandArgumentView();
			if (argumentView != null) {
				argumentView.getFocusedProperty().removeListener(argumentFocusedListener);
			}
			assert header != null;
			header.dispose();
		}
		header = null;
		if (footer != null) {
			footer.dispose();
		}
		footer = null;
		if (register != null) {
			register.dispose();
		}
		register = null;
		parent = null;
		// Clears any problems registered with this view as owner, so none outlive the view.
		DCDController.getInstance().getProblemsManager().clearProblemsForObject(this);
		getChildren().clear();
		
	}

	/**
	 * Does nothing after dispose, when the register view is null.
	 */
	public void revertRegisterFields() {
		if (register != null) {
			register.revertFields();
		}
	}

    @Override
    public @Nullable CommandFooterView getFooter() {
        return footer;
    }
    
    public @Nullable CheckRegisterView getRegister() {
		return register;
	}


   
}
