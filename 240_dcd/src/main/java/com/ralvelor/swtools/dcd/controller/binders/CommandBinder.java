package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.controller.CommandExpandedControlFactory;
import com.ralvelor.swtools.dcd.controller.MinimisedFormatter;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.CommandArgument;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.model.data.settings.HeaderParameters;

import java.util.Optional;
import java.util.UUID;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;

/**
 * DCD Command <code>Binder</code> abstract class.
 * 
 *
 * @param <C>
 */
public abstract class CommandBinder<C extends Command> extends Binder<C, ImageBinder> {

	/**
	 * Unique Identifier of {@link Command}.
	 */
	@NonNull
	protected UUID id;

	/**
	 * Bind with <code>Command</code> internal runtime structure.
	 */
	@NonNull
	protected ObjectProperty<@NonNull CommandType> type;

	/**
	 * Bind with <code>Command</code> internal runtime structure.
	 */
	@NonNull
	protected IntegerProperty length;

	/**
	 * Bind with <code>CommandArgument</code> internal runtime structure.
	 */
	@NonNull
	protected ObjectProperty<@Nullable CommandArgument> argument;

	/**
	 * Bind with <code>Command</code> internal runtime structure.
	 */
	@NonNull
	protected SimpleBooleanProperty isSelected;

	/**
	 * Mirror object. Flag on object instance state modification.
	 */
	@NonNull
	protected SimpleBooleanProperty isModified;

	/**
	 * Create a new <code>Binder</code> ancestor class.
	 * 
	 * @param model
	 * @param parent
	 */
	protected CommandBinder(@NonNull C model, @Nullable ImageBinder parent) {
		super(model, parent);

		// Random per binder instance, so two binders over the same command have different ids.
		UUID uuid_ = UUID.randomUUID();
		assert (uuid_ != null);
		this.id = uuid_;

		// The model is the bean of each property. The listeners below use it to write changes back
		// into the model.
		this.type = new SimpleObjectProperty<>(model, "type", model.getType());

		this.argument = new SimpleObjectProperty<>(model, "argument", model.getArgument());

		this.length = new SimpleIntegerProperty(model, "length", model.getLength());

		this.isSelected = new SimpleBooleanProperty(model, "isSelected", model.getSelection());

		// This property has no bean and starts false. Any property change below sets it to true,
		// and nothing in this class resets it.
		this.isModified = new SimpleBooleanProperty(false);

		this.type.addListener((ChangeListener<CommandType>) (obs, oldVal, newVal) -> {
			if (type.getBean() instanceof Command) {
				((Command) type.getBean()).setType(newVal);
				this.isModified.set(true);
			}
		});
		this.argument.addListener((ChangeListener<CommandArgument>) (obs, oldVal, newVal) -> {
			if (argument.getBean() instanceof Command) {
				((Command) argument.getBean()).setArgument(newVal);
				this.isModified.set(true);
			}
		});
		this.length.addListener((ChangeListener<Number>) (obs, oldVal, newVal) -> {
			if (length.getBean() instanceof Command) {
				((Command) length.getBean()).setLength(newVal.shortValue());
				this.isModified.set(true);
			}
		});
		this.isSelected.addListener((ChangeListener<Boolean>) (obs, oldVal, newVal) -> {
			if (isSelected.getBean() instanceof Command) {
				((Command) isSelected.getBean()).setSelection(newVal);
				this.isModified.set(true);
			}
		});
	}

	public @NonNull ObjectProperty<@NonNull CommandType> typeProperty() {
		return type;
	}

	public @NonNull ObjectProperty<@Nullable CommandArgument> argumentProperty() {
		return argument;
	}

	/**
	 * @return an observable binder on {@link CommandArgument} model class.
	 */
	public @NonNull Optional<@Nullable CommandArgumentBinder> argumentObservable() {
		// The result is empty when the model has no argument. Otherwise a new side binder is built
		// on each call.
		Optional<@Nullable CommandArgumentBinder> op = Optional.empty();
		if (((Command) model).getArgument() != null) {
			op = Optional.of(new CommandArgumentBinder(((Command) model).getArgument(), this));
		}
		assert (op != null);
		return op;
	}

	public @NonNull IntegerProperty lengthProperty() {
		return length;
	}

	public @NonNull SimpleBooleanProperty selectionProperty() {
		return isSelected;
	}

	public @NonNull SimpleBooleanProperty modifiedProperty() {
		return isModified;
	}

	/**
	 * Delete this command from holding parent's list.
	 */
	public void delete() {
		// This requires an image parent: get() throws NoSuchElementException when the binder was
		// built with a null parent.
		ImageBinder binder = parent.get();
		if (binder != null) {
			binder.delete(this);
		}
	}

	public abstract void accept(@NonNull MinimisedFormatter formatter);

	public abstract void accept(@NonNull CommandExpandedControlFactory factory);

	/**
	 * @return the unique identifier
	 */
	public @NonNull UUID getId() {
		return id;
	}

	/**
	 * Compares a memory address with the target width of a command.
	 * 
	 * @return <code>true</code> if the command has a target width and the given
	 *         address string is aligned with it, <code>false</code> otherwise.
	 */
	public boolean isAlignedWithTargetWidth(@NonNull String addressHexString) {
		// The property's current argument is used, which follows any later argumentProperty()
		// change.
		CommandArgument commandArgument = argument.get();
		if (commandArgument != null) {
			HeaderParameters.ItemSetting targetWidth = commandArgument.getTargetWidth();
			// The target width value is parsed with getLongFromBinaryString and narrowed to an
			// int. The result is false when there is no argument or no target width.
			if (targetWidth != null && DCDUtils.checkAddressAlignment(UtilsText.safeString(addressHexString),
					DCDUtils.getLongFromBinaryString(targetWidth.getValue()).intValue())) {
				return true;
			}
			return false;
		} else
			return false;
	}
}
