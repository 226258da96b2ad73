/*
 * A JavaFX grid pane that lets the user pick a peripheral and then one of its registers, and shows
 * the register value split into one input per bitfield. The constructor fills the peripheral combo
 * from the controller's peripheral map. Choosing a peripheral refills the register combo from that
 * peripheral's registers. Choosing a register rebuilds the bitfield inputs, writes the register's
 * address and reset value into the inherited properties, and spreads that value across the inputs.
 * Each listener added here is recorded in listenersMap so that dispose can detach it, and dispose
 * also removes the target-width listener from the command argument.
 */
package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.uct.svd.utils.AccessMode;
import com.ralvelor.swtools.common.uct.svd.utils.BitFieldInfo;
import com.ralvelor.swtools.common.uct.svd.utils.PeripheralInfo;
import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.bootimage.utils.CustomContextMenu;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.BitField;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.DCDValidatedComboBox;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.AutoCompleteComboBoxListener;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.binders.ADCDCommandBinder;
import com.ralvelor.swtools.dcd.controller.binders.Binder;
import com.ralvelor.swtools.dcd.dcf.common.ABitfieldsView;
import com.ralvelor.swtools.dcd.dcf.common.ACommandBinder;
import com.ralvelor.swtools.dcd.model.CommandArgument;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.model.Register;
import com.ralvelor.swtools.dcd.model.settings.HeaderParameters;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionModel;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

/**
 * DCD Bitfields View. Shows configuration for registers/bitfields.
 */
@SuppressWarnings("squid:S2160")
public class DCDBitfieldsView extends ABitfieldsView {

	/**
	 * Combo of peripheral names; it is filled once in the constructor, sorted by natural String
	 * order.
	 */
	protected DCDValidatedComboBox<@NonNull String> peripheralBox;
	/**
	 * Combo of register names for the selected peripheral; it is emptied and refilled on every
	 * peripheral value change.
	 */
	protected DCDValidatedComboBox<@NonNull String> registerBox;

	/**
	 * Auto-complete helpers, built after each combo is set up; these fields are final, so they are
	 * assigned only here.
	 */
	public final AutoCompleteComboBoxListener<@NonNull String> peripheralBoxListener;
	public final AutoCompleteComboBoxListener<@NonNull String> registerBoxListener;

	/**
	 * Peripheral name to info; the constructor replaces the initial empty map with the
	 * controller's map.
	 */
	protected Map<@NonNull String, @NonNull PeripheralInfo> peripheralItems = new HashMap<>();
	/**
	 * Registers of the selected peripheral. This is reassigned on each peripheral change, to an
	 * empty map when the name is unknown, so text and value checks always run against the current
	 * peripheral.
	 */
	protected Map<@NonNull String, @NonNull RegisterInfo> registerItems = new HashMap<>();

	/**
	 * Kept in a field because dispose must pass the same instance to removePropertyChangeListener.
	 */
	protected PropertyChangeListener widthListener;

	public DCDBitfieldsView(ADCDCommandBinder<?> commandBinder, DCDExpandableCommandView expandableView, final Binder<? extends Register, ? extends ADCDCommandBinder<?>> registerBinder,
			final Consumer<@Nullable String> valueUpdater) {
		// The superclass runs first, so bitFieldBox and the other inherited members exist before
		// the tooltip and layout code below uses them.
		super(commandBinder, expandableView, registerBinder);
		// TOOLTIP
		bitFieldBox.setTooltip(new Tooltip(Messages.DCD_BitFieldTooltip));

		// Registered for the "targetWidth" property only; the argument is read once here, so a
		// later replacement of the argument is not listened to.
		widthListener = createWidthListener();
		if (commandBinder != null) {
			final CommandArgument commandArgument = commandBinder.getArgumentProperty().get();
			if (commandArgument != null) {
				commandArgument.getPropertySupport().addPropertyChangeListener("targetWidth", widthListener);
			}
		}

		Label labelPeripheral = new Label(Messages.Label_Peripheral + ":");
		labelPeripheral.setId("peripheralComboBoxLabel");
		// Labels sit in column 0, rows 0 and 1, beside the combos added to column 1 at the end of
		// the constructor.
		add(labelPeripheral, 0, 0);
		Label labelRegister = new Label(Messages.Label_Register + ":");
		labelRegister.setId("registerComboBoxLabel");
		add(labelRegister, 0, 1);

		// Get the peripherals
		peripheralItems = DCDController.getInstance().getPeripherals();
		// Create and add peripheral ComboBox
		peripheralBox = new DCDValidatedComboBox<>(expandableView, Messages.Resource_Peripheral_box);
		peripheralBox.setId("peripheralComboBox");
		peripheralBox.setPromptText(Messages.PeripheralBoxDefaultValue);
		peripheralBox.setTooltip(new Tooltip(Messages.PeripheralTooltip));
		peripheralBox.setMaxWidth(285);
		// The listeners are installed before the items are added, so they are in place for any
		// value the user sets later.
		createPeripheralBoxValueListener();
		createPeripheralBoxTextListener();
		createPeripheralBoxFocusListener();
		// Now we add the peripherals to list and sort them
		final List<@NonNull String> peripheralItemsNames = new ArrayList<>(peripheralItems.keySet());
		// Sorting a copy of the key set keeps the map itself unchanged.
		Collections.sort(peripheralItemsNames);
		peripheralBox.getItems().addAll(peripheralItemsNames);
		// Created after the items are added, so the helper is constructed with the full peripheral
		// list already in the combo.
		peripheralBoxListener = new AutoCompleteComboBoxListener<>(peripheralBox);

		// Create and add the registers ComboBox
		registerBox = new DCDValidatedComboBox<>(expandableView, Messages.Resource_Register_box);
		registerBox.setId("registerComboBox");
		registerBox.setPromptText(Messages.RegisterBoxDefaultValue);
		registerBox.setTooltip(new Tooltip(Messages.RegisterTooltip));
		registerBox.setMaxWidth(285);

		// The register listeners need registerBinder and valueUpdater, which exist only as
		// constructor arguments, so they are captured here.
		createRegistersBoxValueListener(registerBinder, valueUpdater);
		createRegisterBoxTextListener();
		createRegisterBoxFocusListener();
		registerBoxListener = new AutoCompleteComboBoxListener<>(registerBox);

		add(peripheralBox, 1, 0);
		add(registerBox, 1, 1);
	}

	/**
	 * Runs validateInput when the target width changes. It returns early when the argument has no
	 * target width or no register is selected. When the argument itself is null, validation still
	 * runs.
	 */
	protected PropertyChangeListener createWidthListener() {
		return new PropertyChangeListener() {
			@Override
			public void propertyChange(final @Nullable PropertyChangeEvent evt) {
				if (commandBinder != null) {
					final CommandArgument commandArgument = getCommandBinder().getArgumentProperty().get();
					if (commandArgument != null) {
						final HeaderParameters.ItemSetting width = commandArgument.getTargetWidth();
						final String registerBoxValue = registerBox.getSelectionModel().getSelectedItem();
						if ((width == null) || (registerBoxValue == null) || registerBoxValue.isEmpty()) {
							return;
						}
					}
					validateInput();
				}
			}
		};
	}

	/**
	 * Keeps the register combo consistent with the chosen peripheral: it clears the old register
	 * state, then loads the new peripheral's registers.
	 */
	protected void createPeripheralBoxValueListener() {
		final ChangeListener<String> peripheralBoxValuePropertyListener = new ChangeListener<@NonNull String>() {
			@Override
			public void changed(final @Nullable ObservableValue<? extends @NonNull String> observable, final @NonNull String oldValue, final @NonNull String newValue) {
				// Clear the register value if the register box has problems
				if (!DCDController.getInstance().getProblemsManager().getProblemListForSource(registerBox).isEmpty()) {
					// The register value is cleared only when the register box has recorded
					// problems, so an erroneous register does not survive a peripheral switch.
					registerBox.setValue("");
				}
				// Clear the register editor and items
				registerBox.getEditor().setText("");
				// Items are cleared before they are refilled, so registers of two peripherals
				// never mix in one list.
				registerBox.getItems().clear();
				// We select a peripheral
				if (peripheralItems.containsKey(newValue)) {
					// Get register list for peripheral
					registerItems = Objects.requireNonNull(peripheralItems.get(newValue)).getRegisters();
					// Sort register names and put them inside the registers combo
					final List<@NonNull String> registerItemsNames = new ArrayList<>();
					for (final RegisterInfo register : registerItems.values()) {
						registerItemsNames.add(register.getName());
					}
					Collections.sort(registerItemsNames);
					registerBox.getItems().addAll(registerItemsNames);
				} else {
					// With an empty map, any register name typed afterwards is flagged
					// NOT_FOUND_VALUE by the register text listener.
					registerItems = Collections.emptyMap();
				}
			}
		};
		peripheralBox.valueProperty().addListener(peripheralBoxValuePropertyListener);
		// Recorded so that dispose can remove it from the same observable.
		listenersMap.put(peripheralBoxValuePropertyListener, peripheralBox.valueProperty());
	}

	/**
	 * Validates the typed peripheral text on each change. Empty text or an exact key match clears
	 * the field's error; any other text sets NOT_FOUND_VALUE. The code view is refreshed in both
	 * cases.
	 */
	private void createPeripheralBoxTextListener() {
		final ChangeListener<String> peripheralBoxTextPropertyListener = new ChangeListener<@NonNull String>() {

			@Override
			public void changed(final @Nullable ObservableValue<? extends @NonNull String> observable, final @NonNull String oldValue, final @NonNull String newValue) {
				// First, try to validate
				if (newValue.isEmpty() || peripheralItems.containsKey(newValue)) {
					peripheralBox.resetField(DCDController.getInstance());
				} else {
					// If value does not match any in current list, set error
					peripheralBox.setError(AUctProblem.Type.NOT_FOUND_VALUE, DCDController.getInstance());
				}
				// Refresh code
				DCDController.getInstance().refreshCodeAndSourceView();
			}
		};
		peripheralBox.getEditor().textProperty().addListener(peripheralBoxTextPropertyListener);
		listenersMap.put(peripheralBoxTextPropertyListener, peripheralBox.getEditor().textProperty());
	}

	private void createPeripheralBoxFocusListener() {
		final TextField peripheralBoxEditor = peripheralBox.getEditor();
		final CustomContextMenu peripheralBoxEditorMenu = new CustomContextMenu(peripheralBoxEditor);
		peripheralBoxEditorMenu.setAutoHide(true);
		peripheralBoxEditor.setContextMenu(peripheralBoxEditorMenu);
		// A secondary click opens the custom menu only when it is not already open, so repeated
		// right-clicks do not reopen it.
		peripheralBoxEditor.setOnMouseClicked(e -> {
			if (!peripheralBoxEditorMenu.isShowing() && e.getButton().equals(MouseButton.SECONDARY)) {
				peripheralBoxEditorMenu.show(getScene().getWindow());
			}
		});
		// Paste goes through handleComboBoxPasteEvent rather than straight into the editor.
		peripheralBoxEditorMenu.getPasteItem().setOnAction(event -> handleComboBoxPasteEvent(peripheralBox, peripheralBoxEditorMenu));
		final ChangeListener<Boolean> peripheralBoxFocusedPropertyListener = new ChangeListener<@NonNull Boolean>() {

			@Override
			public void changed(final @Nullable ObservableValue<? extends @NonNull Boolean> observable, final @NonNull Boolean oldValue, final @NonNull Boolean newValue) {
				// Gaining focus focuses the enclosing expandable item. Losing focus, or gaining it
				// with no expandable view, hides the context menu.
				if (newValue && (expandableView != null)) {
					expandableView.focusItem();
				} else {
					peripheralBoxEditorMenu.hide();
				}
			}
		};
		peripheralBox.focusedProperty().addListener(peripheralBoxFocusedPropertyListener);
		listenersMap.put(peripheralBoxFocusedPropertyListener, peripheralBox.focusedProperty());
	}

	/**
	 * Forwards register value changes to onRegistersBoxValueChange.
	 */
	private void createRegistersBoxValueListener(final @Nullable Binder<? extends Register, ? extends ACommandBinder> registerBinder, final Consumer<@Nullable String> valueUpdater) {
		final ChangeListener<String> registerBoxValuePropertyListener = new ChangeListener<@NonNull String>() {

			@Override
			public void changed(final @Nullable ObservableValue<? extends @NonNull String> observable, final @NonNull String oldValue, final @NonNull String newValue) {
				// registerItems is read when the event fires, not when the listener is built, so
				// the map of the current peripheral is passed.
				onRegistersBoxValueChange(registerItems, registerBinder, valueUpdater, newValue);
			}
		};
		registerBox.valueProperty().addListener(registerBoxValuePropertyListener);
		listenersMap.put(registerBoxValuePropertyListener, registerBox.valueProperty());
	}

	/**
	 * Rebuilds the bitfield view for a newly chosen register. It clears the old bitfield state,
	 * creates one input per bitfield, updates the binder's name and mask, and pushes the reset
	 * value to the properties, the updater and the inputs. If the name is not in registers, only
	 * the clearing is done.
	 */
	@Override
	public void onRegistersBoxValueChange(final Map<@NonNull String, @NonNull RegisterInfo> registers, final @Nullable Binder<? extends Register, ? extends ACommandBinder> registerBinder, final Consumer<@Nullable String> valueUpdater, final String newValue) {
		// Clear the bitfield value if the bitfield box has problems
		if (!DCDController.getInstance().getProblemsManager().getProblemListForSource(bitFieldBox).isEmpty()) {
			// As with the register box, the bitfield value is cleared only when the box has
			// recorded problems.
			bitFieldBox.setValue("");
		}
		// Clear the bitfield editor, items and inputs
		bitFieldBox.getEditor().clear();
		bitFieldBox.getItems().clear();
		// Tooltips are uninstalled before the nodes are removed from the pane.
		for (int i = 0; i < bitFieldPane.getChildren().size(); i++) {
			Tooltip.install(bitFieldPane.getChildren().get(i), null);
		}
		bitFieldPane.getChildren().clear();
		// We select a register
		if (registers.containsKey(newValue)) {
			registerBox.resetField(DCDController.getInstance());
			final RegisterInfo item = Objects.requireNonNull(registers.get(newValue));
			// Get bitfield list for register
			bitFieldItems = item.getBitfields();
			// Sort bitfields by offset
			final List<@NonNull BitFieldInfo> bitFieldsList = new ArrayList<>(bitFieldItems.values());
			// Descending offset puts the most significant field first in the pane. Child i of
			// bitFieldPane then matches entry i of a list sorted the same way, which
			// updateBitFields and validateInput depend on.
			Collections.sort(bitFieldsList, BitFieldInfo.compareByOffsetDescending); // Revert list order
			final List<@NonNull String> bitFieldItemsNames = new ArrayList<>();
			for (final BitFieldInfo bitField : bitFieldsList) {
				bitFieldItemsNames.add(bitField.getName());
				// Only read-write fields get editable inputs.
				final boolean isEditable = bitField.getAccess() == AccessMode.MODE_RW;
				// Creating and adding bit field inputs
				final BitField bitInput = new BitField(Short.parseShort(bitField.getWidth()), isEditable);
				// For CHECK commands every input is enabled, including those of read-only fields.
				if ((commandBinder != null) && (commandBinder.getTypeProperty().get() == CommandType.CHECK)) {
					bitInput.setEnabled(true);
				}
				bitInput.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
					@Override
					public void handle(final MouseEvent event) {
						// A primary or secondary click selects the input and, when a value is set,
						// passes it to the updater.
						if (event.getButton().equals(MouseButton.PRIMARY) || event.getButton().equals(MouseButton.SECONDARY)) {
							selectClickedBitInput(bitInput);
							if (getValueProperty().get() != null) {
								valueUpdater.accept(getValueProperty().get());
							}
						}
					}
				});
				// Each input's text changes feed bitFieldListener, which the superclass provides.
				bitInput.textProperty().addListener(bitFieldListener);
				bitFieldPane.getChildren().add(bitInput);
			}
			bitFieldBox.getItems().addAll(bitFieldItemsNames);// Updating UI
			// Passing nulls makes the method use registerBox and registerItems. It disables the
			// bitfield box when the register has no bitfields.
			updateViewCheckingForReservedRegister(null, null);

			// Updating argument select mask
			if (registerBinder != null) {
				registerBinder.getModel().setName(newValue);
				// A default mask is applied only when none is set, so an existing mask is kept.
				if (registerBinder.getModel().getRegisterMask().getMask().isEmpty()) {
					registerBinder.getModel().getRegisterMask().setMask(DCDUtils.getDefaultRegisterMask(newValue));
				}
			}
			// Updating argument register value
			getAddressProperty().setValue(item.getAddress());
			// The reset value becomes the property value for every register.
			getValueProperty().setValue(item.getResetValue());
			// The updater gets the reset value only when the register is not read-only.
			if (!item.getAccess().equals(AccessMode.MODE_RO)) {
				valueUpdater.accept(item.getResetValue());
			}
			// Update new value to bits to bits field
			updateBitFields(item.getResetValue(), registerBox, registerItems);
		}
	}

	/**
	 * Validates the typed register text. Empty text resets the field and unknown text sets
	 * NOT_FOUND_VALUE, each followed by a code refresh. A known name only resets the field,
	 * without a refresh here.
	 */
	protected void createRegisterBoxTextListener() {
		final ChangeListener<String> registerBoxTextPropertyListener = new ChangeListener<@NonNull String>() {
			@Override
			public void changed(final @Nullable ObservableValue<? extends @NonNull String> observable, final @NonNull String oldValue, final @NonNull String newValue) {
				if (newValue.isEmpty()) {
					registerBox.resetField(DCDController.getInstance());
					DCDController.getInstance().refreshCodeAndSourceView();
				} else if (!registerItems.containsKey(newValue)) {
					// If not found set error
					registerBox.setError(AUctProblem.Type.NOT_FOUND_VALUE, DCDController.getInstance());
					DCDController.getInstance().refreshCodeAndSourceView();
				} else {
					registerBox.resetField(DCDController.getInstance());
				}
			}
		};
		registerBox.getEditor().textProperty().addListener(registerBoxTextPropertyListener);
		listenersMap.put(registerBoxTextPropertyListener, registerBox.getEditor().textProperty());
	}

	/**
	 * Mirrors the peripheral editor setup: a custom context menu, right-click opening, routed
	 * paste, and hiding the menu when focus is lost.
	 */
	private void createRegisterBoxFocusListener() {
		final TextField registerBoxEditor = registerBox.getEditor();
		final CustomContextMenu registerBoxEditorMenu = new CustomContextMenu(registerBoxEditor);
		registerBoxEditorMenu.setAutoHide(true);
		registerBoxEditor.setContextMenu(registerBoxEditorMenu);
		registerBoxEditor.setOnMouseClicked(e -> {
			if (!registerBoxEditorMenu.isShowing() && e.getButton().equals(MouseButton.SECONDARY)) {
				registerBoxEditorMenu.show(getScene().getWindow());
			}
		});
		registerBoxEditorMenu.getPasteItem().setOnAction(event -> handleComboBoxPasteEvent(registerBox, registerBoxEditorMenu));
		final ChangeListener<Boolean> registerBoxFocusedPropertyListener = new ChangeListener<@NonNull Boolean>() {

			@Override
			public void changed(final @Nullable ObservableValue<? extends @NonNull Boolean> observable, final @NonNull Boolean oldValue, final @NonNull Boolean newValue) {
				if (newValue && (expandableView != null)) {
					expandableView.focusItem();
				} else {
					registerBoxEditorMenu.hide();
				}
			}
		};
		registerBox.focusedProperty().addListener(registerBoxFocusedPropertyListener);
		listenersMap.put(registerBoxFocusedPropertyListener, registerBox.focusedProperty());
	}

	/**
	 * Checks that a value leaves every read-only bitfield of the selected register at its reset
	 * value. It returns true when there is nothing to check: no selection, an empty value, an
	 * unknown register, or a read-only register.
	 */
	@Override
	public boolean valueFitsBitFields(final @Nullable String valueString, final @Nullable DCDValidatedComboBox registersBox, final @Nullable Map<String, RegisterInfo> registersItems) {
		// A null box or a null map falls back to this view's own register combo and register map.
		final DCDValidatedComboBox finalRegBox = registersBox == null ? registerBox : registersBox;
		final SelectionModel<String> registerSelectionModel = finalRegBox.getSelectionModel();
		if (registerSelectionModel.isEmpty()) {
			return true;
		}
		if ((valueString == null) || valueString.isEmpty()) {
			return true; // value string is empty so we return true for now
		}
		// Parsed only after the empty check above, so an empty string never reaches the parser.
		final long value = NumberFormatValidator.getLongValueFromString(valueString);

		final Map<String, RegisterInfo> finalRegMap = registersItems == null ? registerItems : registersItems;
		if (registerSelectionModel.isEmpty() || !finalRegMap.containsKey(finalRegBox.getValue())) {
			return true;
		}
		final RegisterInfo register = finalRegMap.get(finalRegBox.getValue());
		if ((register == null) || (register.getAccess() == AccessMode.MODE_RO)) {
			return true; // input is always true if no validation must be done
		}
		// Read-only bitfields must keep their reset value
		for (final BitFieldInfo bitFieldInfo : getCompleteBitFieldsList(register)) {
			if (bitFieldInfo.getAccess() == AccessMode.MODE_RO) {
				// Integer.decode also accepts "0x" and "#" hex and leading-zero octal forms.
				final int bitFieldWidth = Integer.decode(bitFieldInfo.getWidth());
				final int bitFieldOffset = Integer.decode(bitFieldInfo.getOffset());
				// For example, width 3 and offset 4 give the mask 0x70. A value of 0x5A masked
				// gives 0x50, and shifting right by 4 gives 5, which must equal the field's reset
				// value.
				final long mask = (((1L << bitFieldWidth) - 1) << bitFieldOffset);
				final long bitFieldValue = (mask & value) >> bitFieldOffset;
				if (bitFieldValue != bitFieldInfo.getResetValue()) {
					return false;
				}
			}
		}
		return true; // all ok, we return true
	}

	/**
	 * Writes the value's bits into the bitfield inputs. All inputs are cleared first. Then each
	 * input, in pane order, gets the bits of the matching field taken from the value's binary
	 * form.
	 */
	@Override
	public void updateBitFields(final String valueString, final @Nullable DCDValidatedComboBox<?> registersBox, final @Nullable Map<String, RegisterInfo> registersItems) {
		final DCDValidatedComboBox<?> finalRegBox = registersBox == null ? registerBox : registersBox;
		final boolean isNoRegisterSelected = finalRegBox.getSelectionModel().selectedItemProperty().isNull().getValue();

		// Without a selected register nothing is touched, not even the existing input texts.
		if (isNoRegisterSelected) {
			return;
		}

		// First thing, clear all values
		for (final Node field : bitFieldPane.getChildren()) {
			((BitField) field).clearSelection();
		}
		// An empty value leaves all inputs blank after the clearing above.
		if (valueString.isEmpty()) {
			return; // If value String is empty skip the rest
		}

		final long value = NumberFormatValidator.getLongValueFromString(valueString);
		final Map<String, RegisterInfo> finalMap = registersItems == null ? registerItems : registersItems;
		if (isNoRegisterSelected || !finalMap.containsKey(finalRegBox.getValue())) {
			return;
		}
		final String binaryString = Long.toBinaryString(value);
		// Reverse string for easier bitfields parsing
		final String binaryReversedString = new StringBuilder(Long.toBinaryString(value)).reverse().toString();
		int offset, width;
		// Parse bitfields, from MSB to LSB
		for (int i = 0; i < bitFieldPane.getChildren().size(); i++) {
			final BitField currentField = (BitField) bitFieldPane.getChildren().get(i);
			// Get bitfield info for offset and width
			final List<BitFieldInfo> bitFieldsList = new ArrayList<>(bitFieldItems.values());
			Collections.sort(bitFieldsList, BitFieldInfo.compareByOffsetDescending); // Revert list order
			final BitFieldInfo bitField = bitFieldsList.get(i);
			offset = Integer.decode(bitField.getOffset());
			width = Integer.decode(bitField.getWidth());
			String newValue = "";
			// No bit at or above the offset is set, so the input stays empty. Leading zeros are
			// never shown because toBinaryString omits them.
			if (offset >= binaryReversedString.length()) {
				// Bitfield offset is bigger than how much bits to show, skip
			} else if ((offset < binaryReversedString.length()) && ((offset + width) <= binaryReversedString.length())) {
				// In case bits are more than width field
				newValue = binaryReversedString.substring(offset, offset + width);
			} else if ((offset < binaryReversedString.length()) && ((offset + width) > binaryReversedString.length())) {
				// The field runs past the highest set bit, so only the available bits are taken.
				// With "1101", offset 3 and width 3, this gives "1".
				newValue = binaryReversedString.substring(offset, binaryReversedString.length());
			}
			// Revert bitfield after operation
			currentField.setNewText(UtilsText.safeString(new StringBuilder(newValue).reverse().toString()));
		}
	}

	@Override
	public ChangeListener<@NonNull String> createBitFieldListener() {
		// On any bit input text change, this rebuilds the command value from the inputs, using
		// this view's register combo and map.
		return new ChangeListener<@NonNull String>() {
			@Override
			public void changed(final @Nullable ObservableValue<? extends @NonNull String> observable, final @NonNull String oldValue, final @NonNull String newValue) {
				updateCommandValueToBitsValue(registerBox, registerItems);
			}
		};
	}

	public void selectPeripheralRegister(final String addressString) {
		selectPeripheralRegister(addressString, null);
	}

	/**
	 * Selects the peripheral and register that match an address, and optionally a register name,
	 * through DCDUtils. An empty address, or no match, clears the peripheral selection instead.
	 */
	public void selectPeripheralRegister(final String addressString, final @Nullable String registerName) {

		if (addressString.isEmpty()) {
			peripheralBox.getSelectionModel().clearSelection();
			return;
		}

		final CollectionsUtils.Pair<PeripheralInfo, RegisterInfo> peripheralRegisterInfo = DCDUtils.getPeripheralRegisterInfo(addressString, registerName);

		if (peripheralRegisterInfo != null) {
			// The peripheral is selected first, so its value listener has filled the register
			// combo before the register is selected.
			peripheralBox.getSelectionModel().select((peripheralRegisterInfo.getFirst()).getName());
			registerBox.getSelectionModel().select(peripheralRegisterInfo.getSecond().getName());
		} else {
			peripheralBox.getSelectionModel().clearSelection();
		}
	}

	/**
	 * Looks up the selected register name in the given map, or in this view's map when null is
	 * passed. It returns null when the two boxes cannot be resolved.
	 */
	@Override
	public @Nullable RegisterInfo getSelectedRegister(@Nullable DCDValidatedComboBox<@NonNull String> registersBox, @Nullable Map<@NonNull String, @NonNull RegisterInfo> registersItems) {
		registersBox = registersBox == null ? registerBox : registersBox;
		registersItems = registersItems == null ? this.registerItems : registersItems;
		if ((registersBox != null) && (registersItems != null)) {
			final String selectedRegisterName = registersBox.getSelectionModel().getSelectedItem();
			return registersItems.get(selectedRegisterName);
		}
		return null;
	}

	/**
	 * Disabling also clears the selections of the peripheral, register and bitfield combos.
	 * Enabling only re-enables the pane and restores no selection.
	 */
	public void setCompleteDisable(final boolean disable) {
		this.setDisable(disable);
		if (disable) {
			if (DCDController.getInstance().getProblemsManager().getProblemListForSource(registerBox) != null) {
				registerBox.setValue("");
			}
			registerBox.getSelectionModel().clearSelection();
			if (DCDController.getInstance().getProblemsManager().getProblemListForSource(peripheralBox) != null) {
				peripheralBox.setValue("");
			}
			peripheralBox.getSelectionModel().clearSelection();
			if (DCDController.getInstance().getProblemsManager().getProblemListForSource(bitFieldBox) != null) {
				bitFieldBox.setValue("");
			}
			bitFieldBox.getSelectionModel().clearSelection();
		}
	}

	/**
	 * Enables the bitfield box and empties its editor when no register is selected or the register
	 * has bitfields. It disables the box for a register that defines no bitfields.
	 */
	@Override
	public void updateViewCheckingForReservedRegister(final @Nullable DCDValidatedComboBox registersBox, @Nullable final Map<@NonNull String, @NonNull RegisterInfo> registersItems) {
		final RegisterInfo selectedRegister = getSelectedRegister(registersBox, registersItems);
		if ((selectedRegister == null) || !selectedRegister.getBitfields().isEmpty()) {
			bitFieldBox.setDisable(false);
			bitFieldBox.getEditor().clear();
		} else {
			bitFieldBox.setDisable(true);
		}

	}

	/**
	 * Builds the register bit array from the bitfield inputs of the selected register.
	 */
	void validateInput() {
		// Without a known selected register there is no size to build from.
		if (!registerItems.containsKey(registerBox.getValue())) {
			return;
		}
		// Size and offsets are read as decimal or 0x hexadecimal, as the register file gives them.
		final int registerSize = Integer.decode(Objects.requireNonNull(registerItems.get(registerBox.getValue())).getSize());

		// Sort bitfields by offset
		final List<@NonNull BitFieldInfo> bitFieldsList = new ArrayList<>(bitFieldItems.values());
		Collections.sort(bitFieldsList, BitFieldInfo.compareByOffsetDescending); // Revert list order

		// One char per register bit, with index 0 holding the most significant bit, all starting
		// at '0'.
		final char[] validateArray = new char[registerSize];
		Arrays.fill(validateArray, '0');
		// Child fieldNo is paired with entry fieldNo of the descending-offset list, the same order
		// in which the inputs were added.
		for (int fieldNo = 0; fieldNo < bitFieldPane.getChildren().size(); fieldNo++) {
			final BitField item = (BitField) bitFieldPane.getChildren().get(fieldNo);
			if (item != null) {
				final String fieldValue = item.getText();
				final BitFieldInfo field = bitFieldsList.get(fieldNo);
				// The field's lowest bit sits at this index. For example, register size 32 and
				// offset 4 give index 27. The text is copied from its last char leftward, and any
				// char that would fall below index 0 is dropped.
				int index = registerSize - Integer.decode(field.getOffset()) - 1;
				for (int i = fieldValue.length() - 1; i >= 0; i--) {
					if (index >= 0) {
						validateArray[index] = fieldValue.charAt(i);
						index--;
					}
				}
			}
		}
	}

	public DCDValidatedComboBox getRegisterBox() {
		return registerBox;
	}

	/**
	 * Narrows the inherited binder to the DCD type; the assert checks this only when assertions
	 * are enabled.
	 */
	@Override
	protected ADCDCommandBinder<?> getCommandBinder() {
		assert commandBinder instanceof ADCDCommandBinder : "Unexpected instance of dcd command binder";
		return (ADCDCommandBinder<?>) commandBinder;
	}

	@Override
	public void dispose() {
		// Removes the bitfield inputs and resets the error state of all three combos.
		BootUtils.runAndWait(() -> {
			bitFieldPane.getChildren().clear();
			peripheralBox.resetField(DCDController.getInstance());
			registerBox.resetField(DCDController.getInstance());
			bitFieldBox.resetField(DCDController.getInstance());
		});

		registerBox.setDisable(true);

		// take care of listeners
		this.listenersMap.entrySet().forEach(entry -> ((ObservableValue) entry.getValue()).removeListener(entry.getKey()));
		this.listenersMap.clear();

		// The argument is read again here, so the removal targets whatever argument the binder
		// holds now.
		final CommandArgument commandArgument = commandBinder != null ? getCommandBinder().getArgumentProperty().get() : null;
		if (commandArgument != null) {
			commandArgument.getPropertySupport().removePropertyChangeListener("targetWidth", widthListener);
		}
	}

	/**
	 * Validates the typed bitfield name. Empty text resets the field and unknown text sets
	 * NOT_FOUND_VALUE, each followed by a code refresh. A known name only resets the field.
	 */
	@Override
	protected void handleBitfieldBoxTextEvent(@Nullable ObservableValue<? extends String> observable, String oldValue, String newValue) {
		// First, try to validate
		if (newValue.isEmpty()) {
			bitFieldBox.resetField(DCDController.getInstance());
			// Refresh code
			DCDController.getInstance().refreshCodeAndSourceView();
			return;
		}
		if (!bitFieldItems.containsKey(newValue)) {
			// If value does not match any in current list, set error
			bitFieldBox.setError(AUctProblem.Type.NOT_FOUND_VALUE, DCDController.getInstance());
			// Refresh code
			DCDController.getInstance().refreshCodeAndSourceView();
			return;
		}

		bitFieldBox.resetField(DCDController.getInstance());
	}

}
