/*
 * Builds the editable view for a check command from its binder, placing a header, a register view
 * and a footer as children in that order, and adds a style class named after the command type.
 * Focus on the header's argument control is forwarded to the parent expandable item through one
 * listener kept in a field. Creating the view also refreshes the image binder's storage commands
 * and marks the binder modified. dispose undoes the construction by removing that listener,
 * disposing the three sub-views, clearing this view's problems and emptying the children.
 */
package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.binders.CheckCommandBinder;
import com.ralvelor.swtools.dcd.dcf.common.DCDCommandFooterView;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

public class CheckCommandView extends CommandView {
	
	CheckCommandBinder checkBinder;
	@Nullable
	DCDCommandHeaderView headerView;
	@Nullable
	DCDCommandFooterView footerView;
	@Nullable
	CheckRegisterView checkRegisterView;
	DCDExpandableCommandView expandableView;
	
	private ChangeListener<@NonNull Boolean> argumentFocusedListener;
	
	public CheckCommandView(CheckCommandBinder model, DCDExpandableCommandView parent) {
		this.getStyleClass().add("command");
		// The type's text is lowercased before use as a CSS class, so a type printing as "CHECK"
		// adds the class "check".
		String typeClass = model.getTypeProperty().get().toString().toLowerCase();
		this.getStyleClass().add(typeClass);
		expandableView = parent;
		
		checkBinder = model;
		headerView = new CheckCommandHeaderView(model, parent);
		this.getChildren().add(headerView);
		checkRegisterView = new CheckRegisterView(model.registerObservable(), this);
		this.getChildren().add(checkRegisterView);
		footerView = new DCDCommandFooterView(model, parent);
		this.getChildren().add(footerView);
		// The parent item is focused once here, and the listener below focuses it again each time
		// the argument control gains focus.
		parent.focusItem();
		argumentFocusedListener = new ChangeListener<@NonNull Boolean>() {
			
			@Override
			public void changed(@Nullable ObservableValue<? extends @NonNull Boolean> observable, @NonNull Boolean oldValue,
					@NonNull Boolean newValue) {
				// Only a change to true acts; losing focus leaves the parent's focus as it is.
				if (newValue)
					parent.focusItem();
				
			}
		};
		
		if (null != headerView) {
			CommandArgumentView argumentView = headerView.getCommandArgumentView();
			if (null != argumentView) {
				argumentView.getFocusedProperty().addListener(argumentFocusedListener);
			}
		}
		
		// Runs after the children are built, so the new command exists before storage commands are
		// recomputed and the binder is flagged modified.
		expandableView.getImageView().getImageBinder().updateStorageCommands();
		model.getModifiedProperty().set(true);
		
	}
	
	public CheckCommandBinder getCheckCommandBinder() {
		return checkBinder;
	}
	
	public void setCheckCommandBinder(CheckCommandBinder model) {
		checkBinder = model;
	}
	
	public DCDExpandableCommandView getExpandableCommandView() {
		return expandableView;
	}
	
	@Override
	public void dispose() {
		// The listener is removed before the header is disposed, because the base header's dispose
		// sets its argument view to null, after which the listener could no longer be reached and
		// removed.
		if (null != headerView) {
			CommandArgumentView argumentView = headerView.getCommandArgumentView();
			if (null != argumentView) {
				argumentView.getFocusedProperty().removeListener(argumentFocusedListener);
			}
			assert headerView != null;
			headerView.dispose();
		}
		// Nulling each sub-view after disposing it makes a second dispose call skip them.
		headerView = null;
		if (null != footerView)
			footerView.dispose();
		footerView = null;
		if (checkRegisterView != null)
			checkRegisterView.dispose();
		checkRegisterView = null;
		
		DCDController.getInstance().getProblemsManager().clearProblems(this);
		// Clearing the scene-graph children goes through BootUtils.runAndWait instead of being
		// done directly on the calling thread.
		BootUtils.runAndWait(() -> this.getChildren().clear());
	}
	
	@Override
	public @Nullable DCDCommandFooterView getFooter() {
		return footerView;
	}
	
	public @Nullable CheckRegisterView getRegisterView() {
		return checkRegisterView;
		
	}
	
}
