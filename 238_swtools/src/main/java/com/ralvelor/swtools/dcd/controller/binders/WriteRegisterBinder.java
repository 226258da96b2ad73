/*
 * Exposes a WriteRegister's address, mask, name and advanced-only flag as JavaFX properties seeded
 * from the model. Each edit to a property is copied back into the model and raises the parent
 * command binder's modified flag. It also builds the register property that is checked against the
 * parent command's argument.
 */
package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.dcd.model.RegisterAddress;
import com.ralvelor.swtools.dcd.model.RegisterMask;
import com.ralvelor.swtools.dcd.model.WriteRegister;

import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableValue;

public class WriteRegisterBinder extends ARegisterBinder<WriteRegister, WriteCommandBinder> {

	private ObjectProperty<RegisterAddress> address;
	private ObjectProperty<RegisterMask> mask;
	private StringProperty name;
	private BooleanProperty advancedOnly;
	

	public WriteRegisterBinder(final WriteRegister model, final WriteCommandBinder parent) {
		super(model, parent);
		// The properties start from the model's current values. The model is the bean so the
		// listeners can cast it back.
		address = new SimpleObjectProperty<>(model, "address", model.getRegisterAddress());
		mask = new SimpleObjectProperty<>(model, "mask", model.getRegisterMask());		  	
		name = new SimpleStringProperty(model, "name", model.getName());
		advancedOnly = new SimpleBooleanProperty(model, "advancedOnly", model.isAdvancedOnly());
		// The register property checks the register against the argument of the parent command.
		registerProperty = new DCDRegisterProperty(model, parent, parent.getModel().getArgument());


		// Change listeners fire only when the value actually changes, so setting a property to an
		// equal value neither touches the model nor marks the command modified. Unlike the other
		// listeners, this one passes null through, so clearing the address also clears it in the
		// model.
		address.addListener((final ObservableValue<? extends RegisterAddress> observable, final RegisterAddress oldVal, final RegisterAddress newVal) -> {			
			((WriteRegister) address.getBean()).setRegisterAddress(newVal);
			// Any edit to a register is recorded on the owning write command, not on the register
			// itself.
			parent.getModifiedProperty().set(true);
		});


		mask.addListener((final ObservableValue<? extends RegisterMask> observable, final RegisterMask oldVal, final RegisterMask newVal) -> {			
			// A null mask is ignored, which leaves the model's previous mask and the modified flag
			// unchanged.
			if (newVal != null) {
				((WriteRegister) mask.getBean()).setRegisterMask(newVal);
				parent.getModifiedProperty().set(true);
			}
		});
		

		name.addListener((final ObservableValue<? extends String> observable, final String oldVal, final String newVal) -> {			
			if (newVal != null) {
				((WriteRegister) name.getBean()).setName(newVal);
				parent.getModifiedProperty().set(true);
			}
		});
		
		advancedOnly.addListener((final ObservableValue<? extends Boolean> observable, final Boolean oldVal, final Boolean newVal) -> {			
			if (newVal != null) {
				((WriteRegister) advancedOnly.getBean()).setAdvancedOnly(newVal);
				parent.getModifiedProperty().set(true);
			}
		});
	}

	public ObjectProperty<RegisterMask> maskProperty() {
		return mask;
	}

	public ObjectProperty<RegisterAddress> addressProperty() {
		return address;
	}
	
	public StringProperty nameProperty() {
		return name;
	}
	
	
	public BooleanProperty advancedOnlyProperty() {
		return advancedOnly;
	}

	@Override
	public DCDRegisterProperty getRegisterProperty() {
		// The cast depends on the constructor having stored a DCDRegisterProperty in the inherited
		// field, and requireNonNull throws if the field is null.
		return (DCDRegisterProperty) Objects.requireNonNull(registerProperty);
	}
		
}
