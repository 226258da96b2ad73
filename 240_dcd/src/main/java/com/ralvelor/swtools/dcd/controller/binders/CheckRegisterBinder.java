/*
 * Exposes a CheckRegister model to the JavaFX UI as observable properties for address, mask,
 * count, name and the advanced-only flag. Each property starts at the model's value, and its
 * change listener writes the new value back to the model and marks the parent command binder as
 * modified. A count change also resets the parent command's length and asks the enclosing image
 * binder, if there is one, to recompute the image size.
 */
package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.dcd.model.CheckRegister;
import com.ralvelor.swtools.dcd.model.RegisterAddress;
import com.ralvelor.swtools.dcd.model.RegisterMask;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;

/**
 * UI binder providing properties to the {@link CheckRegister} model class.
 * 
 *
 */
public class CheckRegisterBinder extends Binder<CheckRegister, CheckCommandBinder> implements HasAddress {

	@NonNull
	ObjectProperty<@NonNull RegisterAddress> address;

	@NonNull
	ObjectProperty<@NonNull RegisterMask> mask;

	@NonNull
	StringProperty count;

	@NonNull
	StringProperty name;

	@NonNull
	BooleanProperty advancedOnly;

	/**
	 * Every property uses the model as its bean, so the listeners reach the model through
	 * getBean().
	 */
	public CheckRegisterBinder(@NonNull CheckRegister model, @NonNull CheckCommandBinder parent) {
		super(model, parent);
		// These properties start at the model's current values. The listeners below fire only on
		// later changes.
		this.address = new SimpleObjectProperty<>(model, "address", model.getRegisterAddress());
		this.mask = new SimpleObjectProperty<>(model, "mask", model.getRegisterMask());
		this.count = new SimpleStringProperty(model, "count", model.getCount());
		this.name = new SimpleStringProperty(model, "name", model.getName());
		this.advancedOnly = new SimpleBooleanProperty(model, "advancedOnly", model.isAdvancedOnly());

		// Base command length without the count field: header, address and mask sizes. It is read
		// once here and reused by the count listener.
		int commandSize = model.getCheckCommandSetting().getHeader().getSize()
				+ model.getCheckCommandSetting().getCheckRegister().getAddress().getSize()
				+ model.getCheckCommandSetting().getCheckRegister().getMask().getSize();

		// Address and mask listeners accept any new value and always flag the parent as modified.
		this.address.addListener((ChangeListener<RegisterAddress>) (obs, oldVal, newVal) -> {
			((CheckRegister) this.address.getBean()).setRegisterAddress(newVal);
			parent.isModified.set(true);
		});
		this.mask.addListener((ChangeListener<RegisterMask>) (obs, oldVal, newVal) -> {
			((CheckRegister) this.mask.getBean()).setRegisterMask(newVal);
			parent.isModified.set(true);
		});
		this.name.addListener((ChangeListener<String>) (obs, oldVal, newVal) -> {
			// A null value is ignored, so neither the model nor the modified flag changes.
			if (newVal != null) {
				((CheckRegister) this.mask.getBean()).setName(newVal);
				parent.isModified.set(true);
			}
		});
		// With a header size of 2 and address and mask sizes of 4, commandSize is 10. If the count
		// field size is 2, a non-empty count sets the length to 12 and an empty count sets it to
		// 10.
		this.count.addListener((ChangeListener<String>) (obs, oldVal, newVal) -> {
			if (newVal != null) {
				((CheckRegister) this.mask.getBean()).setCount(newVal);
				// check if count is empty
				if (newVal.isEmpty()) {
					parent.lengthProperty().set(commandSize);
				} else {
					parent.lengthProperty().set(commandSize
							+ (model.getCheckCommandSetting().getCheckRegister().getCount().getSize()));
				}

				parent.isModified.set(true);
				// The image binder may be absent, in which case no image size is recomputed.
				ImageBinder imageBinder = parent.getParent().get();
				// if changed, then image size changed ...
				if (imageBinder != null) {
					imageBinder.getModel().computeImageSize();
				}
			}
		});
		this.advancedOnly.addListener((ChangeListener<Boolean>) (obs, oldVal, newVal) -> {
			if (newVal != null) {
				((CheckRegister) this.advancedOnly.getBean()).setAdvancedOnly(newVal);
				parent.isModified.set(true);
			}
		});
	}

	public @NonNull ObjectProperty<@NonNull RegisterMask> maskProperty() {
		return mask;
	}

	public @NonNull StringProperty countProperty() {
		return count;
	}

	public @NonNull ObjectProperty<@NonNull RegisterAddress> addressProperty() {
		return address;
	}

	/**
	 * Builds a new binder on each call, wrapping the model's current register address.
	 */
	public @NonNull RegisterAdressBinder addressObservable() {
		return new RegisterAdressBinder(model.getRegisterAddress(), this);
	}

	public @NonNull BooleanProperty advancedOnlyProperty() {
		return advancedOnly;
	}

	public @NonNull StringProperty nameProperty() {
		return name;
	}
}
