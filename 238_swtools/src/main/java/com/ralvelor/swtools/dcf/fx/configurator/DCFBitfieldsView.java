/*
 * Shows the bit fields of the register selected in a record command's client combo box, with one
 * input per field, and keeps them in step with that register's data word. Choosing a register
 * rebuilds the inputs from its field map, sorted by descending offset, and sends the reset value
 * through a value updater. The updater writes the value into the data word text field and the
 * binder's data word property, redraws the inputs from the model mask and asks the image binder to
 * refresh its storage commands. Typing in an input fires the bit field listener, which recomputes
 * the command value from all the inputs.
 */
package com.ralvelor.swtools.dcf.fx.configurator;

import com.ralvelor.swtools.common.uct.svd.utils.AccessMode;
import com.ralvelor.swtools.common.uct.svd.utils.BitFieldInfo;
import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.BitField;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.DCDValidatedComboBox;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.binders.Binder;
import com.ralvelor.swtools.dcd.dcf.common.ABitfieldsView;
import com.ralvelor.swtools.dcd.dcf.common.ACommandBinder;
import com.ralvelor.swtools.dcd.fx.utils.DCDValidatedTextField;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.model.Register;
import com.ralvelor.swtools.dcd.model.RegisterMask;
import com.ralvelor.swtools.dcd.model.settings.CustomRegisterSetting;
import com.ralvelor.swtools.dcf.controller.DCFController;
import com.ralvelor.swtools.dcf.controller.binders.ADCFCommandBinder;
import com.ralvelor.swtools.dcf.controller.binders.DCFImageBinder;
import com.ralvelor.swtools.dcf.controller.binders.DCFRecordBinder;
import com.ralvelor.swtools.dcf.controller.binders.RecordRegisterBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public class DCFBitfieldsView extends ABitfieldsView {

	/**
	 * Binder of the record register, which is the same object passed to the base constructor as
	 * its model.
	 */
	private RecordRegisterBinder registerBinder;
	/**
	 * Shared updater handed to every input's click handler and to the register change path; it is
	 * built once at the end of the constructor.
	 */
	private Consumer<@Nullable String> bitFieldsViewValueUpdater;
	private RecordRegisterView registerView;

	/**
	 * Adds two handlers to the client combo box. The action handler runs the full register change,
	 * which sets the model name, mask and value. The value listener only rebuilds the inputs.
	 */
	public DCFBitfieldsView(DCFRecordBinder recordBinder, DCFExpandableCommandView expandableView,
			RecordRegisterBinder model, DCDValidatedTextField dataWordTextField, RecordRegisterView panel) {
		super(recordBinder, expandableView, model);
		bitFieldBox.setTooltip(new Tooltip(Messages.DCF_BitFieldTooltip));
		this.registerBinder = model;
		this.registerView = panel;
		registerView.getClientComboBox().setOnAction((event) -> {
			// The binder and updater are read through getters when the event fires, not when the
			// handler is built, so the handler sees the updater assigned later in the constructor.
			onRegistersBoxValueChange(registerView.getClientRegisterList(), getModelBinder(), getBitFieldsValueUpdater(),
					registerView.getClientComboBox().getSelectionModel().getSelectedItem());
		});

		registerView.getClientComboBox().valueProperty().addListener((observable, oldValue, newValue) -> {
			// Clears the editor, the items and the inputs first, so nothing from the old register
			// remains. A name missing from the map leaves the pane empty.
			bitFieldBox.getEditor().clear();
			bitFieldBox.getItems().clear();
			bitFieldPane.getChildren().clear();
			if (registerView.getClientRegisterList().containsKey(newValue)) {
				final RegisterInfo item = Objects.requireNonNull(registerView.getClientRegisterList().get(newValue));
				this.createBitfields(this.getBitFieldsValueUpdater(), item);
			}
		});
		// Assigned after both handlers are added. Any event fired before this line would pass a
		// null updater.
		bitFieldsViewValueUpdater = createBitFieldsViewValueUpdater();
	}

	/**
	 * Fills the shared bitFieldItems and adds one input per field. The order of the pane's
	 * children must match the descending-offset sort, because updateBitFields pairs child i with
	 * entry i of the same sort.
	 */
	private void createBitfields(Consumer<@Nullable String> valueUpdater, final RegisterInfo item) {
		bitFieldItems = item.getBitfields();
		final List<@NonNull BitFieldInfo> bitFieldsList = new ArrayList<>(bitFieldItems.values());
		Collections.sort(bitFieldsList, BitFieldInfo.compareByOffsetDescending);
		final List<@NonNull String> bitFieldItemsNames = new ArrayList<>();
		for (final BitFieldInfo bitField : bitFieldsList) {
			bitFieldItemsNames.add(bitField.getName());
			// Only read-write fields are editable. The width string is parsed as a decimal short.
			final boolean isEditable = bitField.getAccess() == AccessMode.MODE_RW;
			final BitField bitInput = new BitField(Short.parseShort(bitField.getWidth()), isEditable);

			// In a CHECK command every input is enabled, read-only fields included.
			if (commandBinder != null && commandBinder.getTypeProperty().get() == CommandType.CHECK) {
				bitInput.setEnabled(true);
			}

			bitInput.addEventHandler(MouseEvent.MOUSE_CLICKED, event -> {
				// A primary or secondary click selects the input, then passes the current value
				// property, when it is not null, to the updater.
				if (event.getButton().equals(MouseButton.PRIMARY) || event.getButton().equals(MouseButton.SECONDARY)) {
					selectClickedBitInput(bitInput);
					if (getValueProperty().get() != null) {
						valueUpdater.accept(getValueProperty().get());
					}
				}
			});
			bitInput.textProperty().addListener(bitFieldListener);

			bitFieldPane.getChildren().add(bitInput);
		}
		bitFieldBox.getItems().addAll(bitFieldItemsNames);
		// Passes nulls so the selected register is resolved from the register view.
		updateViewCheckingForReservedRegister(null, null);
	}

	private Consumer<@Nullable String> createBitFieldsViewValueUpdater() {
		// For a null newValue the text field gets null, while the mask is built from the empty
		// string returned by safeString.
		return (newValue) -> {
			final DCDValidatedTextField dataWordTextFieldLocal = registerView.getDataWordTextField();
			final RecordRegisterBinder modelLocal = registerBinder;
			if (dataWordTextFieldLocal != null && modelLocal != null) {
				dataWordTextFieldLocal.setText(newValue);
				final CustomRegisterSetting.RegisterCommonElement dataWordSetting = modelLocal.getModel()
						.getRecordCommandSetting().getRegisterSetting().getDataWord();
				final RegisterMask registerMask = new RegisterMask(dataWordSetting.getSize(),
						UtilsText.safeString(newValue), dataWordSetting.getByteOrder());
				registerBinder.getDataWordProperty().set(registerMask);

				// The inputs are redrawn from the model's register mask string, not straight from
				// newValue.
				updateBitFields(modelLocal.getModel().getRegisterMask().getMask(), registerView.getClientComboBox(),
						registerView.getClientRegisterList());

				// The image binder may be absent; in that case no storage refresh happens.
				DCFImageBinder imageBinder = DCFController.getInstance().getImageBinder();
				if (imageBinder != null) {
					imageBinder.updateStorageCommands();
				}
			}
		};
	}

	@Override
	public ChangeListener<String> createBitFieldListener() {
		// Ignores the old and new text and recomputes the value from the current inputs and the
		// selected register.
		return new ChangeListener<@NonNull String>() {
			@Override
			public void changed(@Nullable ObservableValue<? extends @NonNull String> observable, @NonNull String oldValue,
					@NonNull String newValue) {
				updateCommandValueToBitsValue(registerView.getClientComboBox(), registerView.getClientRegisterList());
			}
		};
	}

	/**
	 * Null arguments fall back to the register view's combo box and register list.
	 */
	@Override
	public void updateBitFields(String valueString, @Nullable DCDValidatedComboBox<?> registersBox,
			@Nullable Map<String, RegisterInfo> registersItems) {
		if (registersBox == null) {
			registersBox = registerView.getClientComboBox();
		}
		// The isNull binding is read once, so this flag is a snapshot taken at this point.
		final boolean isNoRegisterSelected = registersBox.getSelectionModel().selectedItemProperty().isNull()
				.getValue();

		if (isNoRegisterSelected) {
			return;
		}

		// Selection on every input is cleared before the early return for an empty value.
		for (final Node field : bitFieldPane.getChildren()) {
			(((BitField) field)).clearSelection();
		}

		if (valueString.isEmpty()) {
			return;
		}

		long value = NumberFormatValidator.getLongValueFromString(valueString);

		if (registersItems == null) {
			registersItems = registerView.getClientRegisterList();
		}
		// Returns when the selected name has no entry in the register map.
		if (isNoRegisterSelected || !registersItems.containsKey(registersBox.getValue())) {
			return;
		}

		String binaryString = Long.toBinaryString(value);
		// The binary string is reversed so index k holds bit k. For example, 11 gives "1011",
		// which becomes "1101".
		binaryString = new StringBuilder(Long.toBinaryString(value)).reverse().toString();

		for (int i = 0; i < bitFieldPane.getChildren().size(); i++) {
			final BitField currentField = (BitField) bitFieldPane.getChildren().get(i);

			// The list is rebuilt with the same sort as createBitfields so entry i describes child
			// i.
			final List<BitFieldInfo> bitFieldsList = new ArrayList<>(bitFieldItems.values());
			Collections.sort(bitFieldsList, BitFieldInfo.compareByOffsetDescending);
			final BitFieldInfo bitField = bitFieldsList.get(i);

			// Integer.decode accepts decimal, 0x or # hex, and leading-zero octal strings.
			int offset = Integer.decode(bitField.getOffset());
			int width = Integer.decode(bitField.getWidth());

			String newValue = "";
			// Fields past the highest set bit get shorter text or none. With "1101", offset 1 and
			// width 2 give "10"; offset 3 and width 2 give "1"; offset 4 gives "".
			if (offset < binaryString.length()) {
				if (offset < binaryString.length() && offset + width <= binaryString.length()) {
					newValue = binaryString.substring(offset, offset + width);
				} else if (offset < binaryString.length() && offset + width > binaryString.length()) {
					newValue = binaryString.substring(offset, binaryString.length());
				}
			}

			// Reversing back puts the most significant bit first, so "10" shows as "01", meaning
			// bit 2 is 0 and bit 1 is 1.
			currentField.setNewText(UtilsText.safeString(new StringBuilder(newValue).reverse().toString()));
		}
	}

	/**
	 * Checks whether the value can be set to the {@code register} without changing
	 * the value of bitfields, corresponding to read-only, bit fields.
	 * <p>
	 * Note that for performance reasons, <b>registersBox</b>,
	 * <b>registersItems</b> can be passed explicitly or can be null. In case
	 * <b>null</b> is passed, the client combo box and client register list
	 * of the associated {@link RecordRegisterView} container will be used.
	 *
	 * @param valueString   the new value of the register
	 * @param registersBox  the registers combo box
	 * @param registersItems the list of register items
	 */
	@Override
	public boolean valueFitsBitFields(@Nullable String valueString, @Nullable DCDValidatedComboBox registersBox,
			@Nullable Map<String, RegisterInfo> registersItems) {
		if (registersBox == null) {
			registersBox = registerView.getClientComboBox();
		}
		// With no register selected, or no value given, any value is accepted.
		if (registersBox.getSelectionModel().isEmpty()) {
			return true;
		}
		if (valueString == null || valueString.isEmpty()) {
			return true;
		}
		long value = NumberFormatValidator.getLongValueFromString(valueString);

		if (registersItems == null) {
			registersItems = registerView.getClientRegisterList();
		}
		if (registersBox.getSelectionModel().isEmpty() || !registersItems.containsKey(registersBox.getValue())) {
			return true;
		}
		final RegisterInfo register = registersItems.get(registersBox.getValue());
		// An unknown register or a wholly read-only register accepts any value.
		if (register == null || register.getAccess() == AccessMode.MODE_RO) {
			return true;
		}
		final List<BitFieldInfo> completeBitFieldsList = getCompleteBitFieldsList(register);
		for (final BitFieldInfo bitFieldInfo : completeBitFieldsList) {
			if (bitFieldInfo.getAccess() == AccessMode.MODE_RO) {
				int bitFieldWidth = Integer.decode(bitFieldInfo.getWidth());
				int bitFieldOffset = Integer.decode(bitFieldInfo.getOffset());
				// For example, width 3 and offset 4 give the mask 0x70. The value 0x5A then yields
				// (0x50 >> 4) = 5, which must equal the field's reset value.
				long mask = ((1L << bitFieldWidth) - 1L) << bitFieldOffset;

				long bitFieldValue = (mask & value) >> bitFieldOffset;
				if (bitFieldValue != bitFieldInfo.getResetValue()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * In case the currently selected register does not have associated bitfields,
	 * disables the bitfields box; otherwise enables it and clears its editor.
	 */
	@Override
	public void updateViewCheckingForReservedRegister(@Nullable DCDValidatedComboBox registersBox,
			@Nullable Map<String, RegisterInfo> registersItems) {
		final RegisterInfo selectedRegister = getSelectedRegister(registersBox, registersItems);
		// Only a selected register with an empty field map disables the box. With no selection the
		// box stays enabled.
		if (selectedRegister != null && selectedRegister.getBitfields().isEmpty()) {
			bitFieldBox.setDisable(true);
		} else {
			bitFieldBox.setDisable(false);
			bitFieldBox.getEditor().clear();
		}
	}

	@Override
	public void onRegistersBoxValueChange(Map<@NonNull String, @NonNull RegisterInfo> registers,
			@Nullable Binder<? extends Register, ? extends ACommandBinder> registerBinder,
			Consumer<@Nullable String> valueUpdater, String newValue) {
		// When the problems manager holds problems for the bit field box, its value is reset to
		// the empty string.
		if (!DCFController.getInstance().getProblemsManager().getProblemListForSource(bitFieldBox).isEmpty()) {
			bitFieldBox.setValue("");
		}
		bitFieldBox.getEditor().clear();
		bitFieldBox.getItems().clear();
		bitFieldPane.getChildren().clear();
		for (int i = 0; i < bitFieldPane.getChildren().size(); i++) {
			Tooltip.install(bitFieldPane.getChildren().get(i), null);
		}
		// An unknown name stops after the clearing, so the model and properties are left
		// unchanged.
		if (registers.containsKey(newValue)) {
			final RegisterInfo item = Objects.requireNonNull(registers.get(newValue));
			this.createBitfields(valueUpdater, item);
			if (registerBinder != null) {
				registerBinder.getModel().setName(newValue);
				// The default mask is applied only when the model's mask is empty, so an existing
				// mask is kept.
				if (registerBinder.getModel().getRegisterMask().getMask().isEmpty()) {
					registerBinder.getModel().getRegisterMask().setMask(DCDUtils.getDefaultRegisterMask(newValue));
				}
			}
			this.getAddressProperty().setValue(item.getAddress());
			// The value property always takes the reset value. The updater, which writes the data
			// word, runs only for registers that are not read-only.
			this.getValueProperty().setValue(item.getResetValue());
			if (!item.getAccess().equals(AccessMode.MODE_RO)) {
				valueUpdater.accept(item.getResetValue());
			}
			updateBitFields(item.getResetValue(), registerView.getClientComboBox(), registerView.getClientRegisterList());
			
			DCFImageBinder imageBinder = DCFController.getInstance().getImageBinder();
			if (imageBinder != null) {
				imageBinder.updateStorageCommands();
			}
		}
	}

	@Override
	public @Nullable RegisterInfo getSelectedRegister(@Nullable DCDValidatedComboBox<@NonNull String> registersBox,
			@Nullable Map<@NonNull String, @NonNull RegisterInfo> registersItems) {
		// Returns null when neither a box nor a map can be resolved, or when the selected name is
		// not in the map.
		if (registersBox == null && registerView != null) {
			registersBox = registerView.getClientComboBox();
		}

		if (registersItems == null && registerView != null) {
			registersItems = registerView.getClientRegisterList();
		}

		if (registersBox != null && registersItems != null) {
			final String selectedRegisterName = registersBox.getSelectionModel().getSelectedItem();
			return registersItems.get(selectedRegisterName);
		}
		return null;
	}

	public RecordRegisterBinder getModelBinder() {
		return registerBinder;
	}

	public Consumer<@Nullable String> getBitFieldsValueUpdater() {
		return bitFieldsViewValueUpdater;
	}

	@Override
	protected ADCFCommandBinder<?> getCommandBinder() {
		// The assert only runs with assertions enabled. Otherwise a wrong type fails at the cast
		// with a ClassCastException.
		assert commandBinder instanceof ADCFCommandBinder<?>: "Unexpected instance of dcf command binder";
		return (ADCFCommandBinder<?>) commandBinder;
	}
	
	@Override
	public void dispose() {
		BootUtils.runAndWait(() -> {
			bitFieldPane.getChildren().clear();
			bitFieldBox.resetField(DCFController.getInstance());
		});
	}

	@Override
	protected void handleBitfieldBoxTextEvent(@Nullable ObservableValue<? extends String> observable, String oldValue, String newValue) {
		// An empty text or a known field name clears the box's error; any other text marks
		// NOT_FOUND_VALUE. The code view is refreshed in every case.
		if (newValue.isEmpty() || bitFieldItems.containsKey(newValue))
			bitFieldBox.resetField(DCFController.getInstance());
		else
			bitFieldBox.setError(AUctProblem.Type.NOT_FOUND_VALUE, DCFController.getInstance());
		DCFController.getInstance().refreshCodeAndSourceView();
	}
}
