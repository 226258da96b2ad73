/*
 * Wraps a WriteRegister model in JavaFX properties so UI controls can edit its address, mask, name
 * and advanced-only flag. Each property starts from the model's current value. A change listener
 * on each property writes the new value back into the model and sets the parent
 * WriteCommandBinder's isModified flag. The mask, name and flag listeners ignore null values.
 */
package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.dcd.model.RegisterAddress;
import com.ralvelor.swtools.dcd.model.RegisterMask;
import com.ralvelor.swtools.dcd.model.WriteRegister;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class WriteRegisterBinder extends Binder<WriteRegister, WriteCommandBinder> implements HasAddress {

	@NonNull
	private ObjectProperty<@NonNull RegisterAddress> address;

	@NonNull
	private ObjectProperty<@NonNull RegisterMask> mask;

	@NonNull
	private StringProperty name;

	@NonNull
	private BooleanProperty advancedOnly;

	/**
	 * Display objects for Address/Mask registers/fields.
	 */
	public WriteRegisterBinder(@NonNull final WriteRegister model, @NonNull final WriteCommandBinder parent) {
		super(model, parent);

		// Each property uses the WriteRegister as its bean, and the listeners cast the bean back
		// to reach the model. The properties start from the model's current values.
		this.address = new SimpleObjectProperty<>(model, "address", model.getRegisterAddress()); //$NON-NLS-1$//$NON-NLS-2$
		this.mask = new SimpleObjectProperty<>(model, "mask", model.getRegisterMask()); //$NON-NLS-1$//$NON-NLS-2$
		this.name = new SimpleStringProperty(model, "name", model.getName()); //$NON-NLS-1$//$NON-NLS-2$
		this.advancedOnly = new SimpleBooleanProperty(model, "advancedOnly", model.isAdvancedOnly()); //$NON-NLS-1$//$NON-NLS-2$

		// Unlike the other three listeners, this one has no null check, so a null address is also
		// passed to the model and still marks the parent modified.
		this.address.addListener((observable, oldValue, newValue) -> {
			((WriteRegister) this.address.getBean()).setRegisterAddress(newValue);
			// Change listeners run only when the value actually differs, so setting an equal value
			// leaves isModified untouched.
			parent.isModified.set(true);
		});

		this.mask.addListener((observable, oldValue, newValue) -> {
			if (newValue != null) {
				((WriteRegister) this.mask.getBean()).setRegisterMask(newValue);
				parent.isModified.set(true);
			}
		});

		this.name.addListener((observable, oldValue, newValue) -> {
			if (newValue != null) {
				((WriteRegister) this.name.getBean()).setName(newValue);
				parent.isModified.set(true);
			}
		});

		this.advancedOnly.addListener((observable, oldValue, newValue) -> {
			if (newValue != null) {
				((WriteRegister) this.advancedOnly.getBean()).setAdvancedOnly(newValue);
				parent.isModified.set(true);
			}
		});

	}

	/**
	 * Each accessor returns the one property created in the constructor, so anything bound to it
	 * goes through the write-back listener.
	 */
	public @NonNull ObjectProperty<@NonNull RegisterMask> maskProperty() {
		return this.mask;
	}

	public @NonNull ObjectProperty<@NonNull RegisterAddress> addressProperty() {
		return this.address;
	}

	public @NonNull StringProperty nameProperty() {
		return this.name;
	}

	public @NonNull BooleanProperty advancedOnlyProperty() {
		return this.advancedOnly;
	}

}
