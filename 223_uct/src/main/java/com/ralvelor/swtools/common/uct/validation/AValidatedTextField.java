/*
 * JavaFX text field base that runs its list of validators over the current text and keeps the
 * outcome in validationStatus and formatValid. It also installs a custom context menu that only
 * opens while the field is editable. The second constructor adds key and menu handlers that call a
 * callback after each edit, and isValid reruns the whole validation every time it is asked.
 */
package com.ralvelor.swtools.common.uct.validation;

import com.ralvelor.swtools.common.uct.utils.CustomContextMenu;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.ArrayList;
import java.util.logging.Logger;

import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;

import org.eclipse.core.runtime.Status;

public abstract class AValidatedTextField extends TextField implements IProblemUIContainer, IProblemSource {
	
	protected static final Logger LOGGER = LogManager.getLogger(AValidatedTextField.class);

	protected ArrayList<ITextFieldValidator> validators;
	public Status validationStatus;
	
	protected CustomContextMenu menu;

	protected boolean formatValid = true;

    private String pluginID = "";

	public AValidatedTextField(String _pluginID) {
		super();
		this.validators = new ArrayList<ITextFieldValidator>();
		// Status starts as OK with an empty message, so a field with no validators always reports
		// valid.
		this.validationStatus = new Status(Status.OK, _pluginID, "");
		
        this.pluginID = _pluginID;
		
		menu = new CustomContextMenu(this);
		this.setContextMenu(menu);
		menu.setAutoHide(true);
		
		setOnMouseClicked(e -> {
			if (!isEditable()) {
				menu.hide();
				return;
			}
			// A right click opens the menu only if it is not already showing.
			if (!menu.isShowing() && e.getButton().equals(MouseButton.SECONDARY)) {
				menu.show(this.getScene().getWindow());
			}
		});
		setOnContextMenuRequested(e -> {
			if (!isEditable()) {
				menu.hide();
			}
		});
	}
	
	public AValidatedTextField(Runnable whenEdited, String _pluginID) {
		this(_pluginID);
		super.setOnKeyReleased(e -> {
			// A key release that has Ctrl held, or that is the Ctrl key itself, is consumed
			// without calling the callback. Ctrl+X and Ctrl+V are reported on key press instead.
			if (e.isControlDown() || e.getCode().getName().equalsIgnoreCase("ctrl")) {
				e.consume();
				return;
			}
			whenEdited.run();
		});
		super.setOnKeyPressed(e -> {
			boolean xPressed = e.getCode()==KeyCode.X;
			boolean vPressed = e.getCode()==KeyCode.V;
			if (e.isControlDown() && (xPressed || vPressed)) {
				whenEdited.run();
			}
		});
		menu.getPasteItem().setOnAction(e -> {
			paste();
			whenEdited.run();
		});
		// Cut and Delete from the menu change the text as well.
		menu.getCutItem().setOnAction(e -> {
			cut();
			whenEdited.run();
		});
		menu.getDeleteItem().setOnAction(e -> {
			deleteText(getSelection());
			whenEdited.run();
		});
	}

	public boolean isValid() {
		validateTextfield();
		if (validationStatus.getSeverity() == Status.OK) {
			return true;
		}
		return false;
	}

	public void validateTextfield() {
		String inputStr = this.textProperty().getValue();
		assert inputStr != null : "Textfield value is null";
		
		// Validators run in the order they were added, and each one overwrites the status and
		// formatValid. The loop stops at the first non-OK result, so the status comes from the
		// first failing validator, or from the last one if all pass.
		for (ITextFieldValidator elem : validators) {
			this.validationStatus = elem.validate(this.pluginID, inputStr);
			setFormatValid(elem.isFormatValid());
			
			if(validationStatus.getSeverity() != Status.OK) {
				break;
			}
		}
	}
	
	public void addValidator(ITextFieldValidator validator){
		this.validators.add(validator);
	}

	public ArrayList<ITextFieldValidator> getValidators() {
		return this.validators;
	}

	public void resetStyle () {
		// Restores the default JavaFX text field classes, which drops any defaultRegisterField or
		// changedRegisterField marker.
		super.getStyleClass().clear();
		super.getStyleClass().add("text-input");
		super.getStyleClass().add("text-field");
	}
	
	public void setDefaultStyle () {
		this.getStyleClass().add("defaultRegisterField");
	}

	public void setResetStyle () {
		this.getStyleClass().add("changedRegisterField");
	}
	
	public void setFormatValid(boolean formatValid) {
		this.formatValid = formatValid;
	}
	
	public boolean isFormatValid() {
		return this.formatValid;
	}
	
	@Override
	public void selectAll () {
		// A non-editable field ignores select-all requests.
		if (isEditable()) {
			super.selectAll();
		}
	}
	
	@Override
	public @Nullable String getInvalidFieldValue() {
		return this.textProperty().get();
	}

}
