/*
 * Binds a Command model to JavaFX properties. Type, length and selection start from the model's
 * values, and each listener writes later changes back to the model and sets modifiedProperty to
 * true. Each binder gets a random UUID as its id, and the two accept overloads hand the binder to
 * a formatter or a control factory.
 */
package com.ralvelor.swtools.dcd.dcf.common;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.controller.MinimizedFormatter;
import com.ralvelor.swtools.dcd.controller.binders.Binder;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.CommandType;

import java.util.UUID;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;

public abstract class ACommandBinder<C extends Command> extends Binder<C, AImageBinder<?>> {

	protected UUID id;
	protected ObjectProperty<CommandType> typeProperty;
	protected IntegerProperty lengthProperty;
	protected SimpleBooleanProperty selectedProperty;
	protected SimpleBooleanProperty modifiedProperty;

	protected ACommandBinder(C model, @Nullable AImageBinder<?> parent) {
		super(model, parent);
		UUID uuid = UUID.randomUUID();
		assert uuid != null;
		this.id = uuid;
		// The model is passed as each property's bean, which is how the listeners below find the
		// model to write to.
		this.typeProperty = new SimpleObjectProperty<>(model, "type", model.getType());
		this.lengthProperty = new SimpleIntegerProperty(model, "length", model.getLength());
		this.selectedProperty = new SimpleBooleanProperty(model, "isSelected", model.getSelection());
		// Starts false, and only the three listeners below change it, always to true; nothing in
		// this class resets it.
		this.modifiedProperty = new SimpleBooleanProperty(false);

		typeProperty.addListener((obs, oldVal, newVal) -> {
            if (typeProperty.getBean() instanceof Command) {
				((Command) typeProperty.getBean()).setType(newVal);
				modifiedProperty.set(true);
			}
        });
		lengthProperty.addListener((obs, oldVal, newVal) -> {
            if (lengthProperty.getBean() instanceof Command) {
				((Command) lengthProperty.getBean()).setLength(newVal.shortValue());
				modifiedProperty.set(true);
			}
        });
		selectedProperty.addListener((obs, oldVal, newVal) -> {
            if (selectedProperty.getBean() instanceof Command) {
				((Command) selectedProperty.getBean()).setSelection(newVal);
				modifiedProperty.set(true);
			}
        });
	}

	public ObjectProperty<CommandType> getTypeProperty() {
		return typeProperty;
	}

	public IntegerProperty getLengthProperty() {
		return lengthProperty;
	}

	public SimpleBooleanProperty getSelectionProperty() {
		return selectedProperty;
	}

	public SimpleBooleanProperty getModifiedProperty() {
		return modifiedProperty;
	}

	public UUID getId() {
		return id;
	}

	public abstract void accept(MinimizedFormatter minimizedFormatter);

	public abstract void accept(CommandExpandedControlFactory commandExpandedControlFactory);

}
