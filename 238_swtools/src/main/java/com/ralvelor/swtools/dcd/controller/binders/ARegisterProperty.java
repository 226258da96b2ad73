/*
 * Exposes a register's name and advanced-only flag as JavaFX properties for binding to graphical
 * controls, and writes each non-null change back into the Register model. Changes to the name, the
 * flag, the register address or the mask mark the parent command binder as modified. Subclasses
 * supply the address-problem check.
 */
package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.dcf.common.ACommandBinder;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.model.Register;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public abstract class ARegisterProperty {
	protected StringProperty name;
	protected BooleanProperty advancedOnly;
	protected Register model;
	protected ACommandBinder<?> parentBinder;

	protected ARegisterProperty(final Register model, final ACommandBinder<?> parent) {
		this.model = model;
		this.parentBinder = parent;

		// The model is the properties' bean, so the listeners below reach the register through
		// getBean(); both start unset rather than copied from the model.
		name = new SimpleStringProperty(model, "name");
		advancedOnly = new SimpleBooleanProperty(model, "advancedOnly");

		// Address and mask edits flag the parent even when made directly on the model, such as
		// through setAddress or setMask.
		this.model.getRegisterAddress().getAddressProperty().addListener((obs, old, newVal) -> {
			parent.getModifiedProperty().set(true);
		});
		this.model.getRegisterMask().getMaskProperty().addListener((obs, old, newVal) -> {
			parent.getModifiedProperty().set(true);
		});

		advancedOnly.addListener((obs, old, newVal) -> {
			// A null value is ignored, leaving the model unchanged and the parent unflagged.
			if (newVal != null) {
				((Register) this.advancedOnly.getBean()).setAdvancedOnly(newVal.booleanValue());
				parent.getModifiedProperty().set(true);
			}
		});
		name.addListener((obs, old, newVal) -> {
			if (newVal != null) {
				((Register) this.name.getBean()).setName(newVal);
				parent.getModifiedProperty().set(true);
			}
		});
	}

	public abstract @Nullable DCDProblem getAddressProblem();

	public BooleanProperty advancedOnlyProperty() {
		return this.advancedOnly;
	}

	public StringProperty nameProperty() {
		return this.name;
	}

	public Register getModel() {
		return this.model;
	}

	public ACommandBinder<?> getParentBinder() {
		return this.parentBinder;
	}

	public void setMask(String mask) {
		this.model.getRegisterMask().setMask(mask);
	}

	public CommandType getCommandType() {
		// The cast throws ClassCastException if the parent binder's model is not a Command.
		final Command commandModel = (Command) this.parentBinder.getModel();
		return commandModel.getType();
	}

	public void setAddress(String address) {
		this.model.getRegisterAddress().setAddress(address);
	}
}
