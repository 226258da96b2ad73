/*
 * A JavaFX grid panel that shows a register's bitfields as a combo box of field names above a flow
 * pane of per-field bit inputs, with subclasses supplying the concrete update logic. The combo box
 * and the pane are linked by position: choosing row i selects the i-th BitField child and gives it
 * a tooltip, and clicking an input selects the matching row. updateCommandValueToBitsValue
 * rebuilds the register value from the inputs, starting from the reset value, then writes it as
 * hex to valueProperty and asks the parent image binder to refresh its storage commands. Static
 * helpers expand a register's fields into a gap-free list, filling holes with reserved fields
 * whose reset values are cut from the register's reset value.
 */
package com.ralvelor.swtools.dcd.dcf.common;

import com.ralvelor.swtools.common.uct.svd.utils.BitFieldInfo;
import com.ralvelor.swtools.common.uct.svd.utils.EnumeratedValuesInfo;
import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.bootimage.utils.CustomContextMenu;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.BitField;
import com.ralvelor.swtools.dcd.DCDValidatedComboBox;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.AutoCompleteComboBoxListener;
import com.ralvelor.swtools.dcd.controller.binders.Binder;
import com.ralvelor.swtools.dcd.model.Register;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import javafx.beans.InvalidationListener;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

public abstract class ABitfieldsView extends GridPane {

    /**
     * Item index i in this box corresponds to child i of bitFieldPane; the listeners below depend
     * on that pairing.
     */
    protected DCDValidatedComboBox<@NonNull String> bitFieldBox;
    public final AutoCompleteComboBoxListener<@NonNull String> bitFieldBoxListener;
    /**
     * Keyed by the combo item text; the selection listener uses its size as the upper bound of a
     * valid row.
     */
    protected Map<@NonNull String, @NonNull BitFieldInfo> bitFieldItems = new HashMap<>();
    /**
     * Every child is cast to BitField by the methods here, so only BitField nodes may be added to
     * this pane.
     */
    protected FlowPane bitFieldPane;
    /**
     * Produced by the subclass in the constructor and replaceable through setBitFieldListener.
     */
    protected ChangeListener<@NonNull String> bitFieldListener;
    /**
     * Each invalidation reruns updateViewCheckingForReservedRegister with null arguments.
     */
    protected StringProperty addressProperty = new SimpleStringProperty();
    /**
     * Receives the hex string built by updateCommandValueToBitsValue.
     */
    protected StringProperty valueProperty = new SimpleStringProperty();
    protected ACommandBinder<?> commandBinder;
    /**
     * Declared nullable although the constructor asserts it, because assertions only run when
     * enabled, so every use checks for null.
     */
    protected @Nullable AExpandableCommandView expandableView;
    /**
     * Maps each listener added here to the property it observes, so the pair stays available after
     * registration.
     */
    protected HashMap<ChangeListener<?>, ObservableValue<?>> listenersMap = new HashMap<>();

    /**
     * Subclass overrides of createBitFieldListener and updateViewCheckingForReservedRegister are
     * called from this constructor, before the subclass's own field initializers run, so they may
     * rely only on fields set here.
     */
    protected ABitfieldsView(ACommandBinder<?> binder,
                             @Nullable AExpandableCommandView container,
                             Binder<? extends Register, ? extends ACommandBinder<?>> registerBinder) {
        commandBinder = binder;
        expandableView = container;
        assert (commandBinder != null) : "Command binder should not be null";
        assert (expandableView != null) : "Expandable view should not be null";

        setHgap(5);
        setVgap(5);
        setMinWidth(285);

        // The label column takes 25 percent of the width and the control column grows into the
        // rest.
        ColumnConstraints constraints = new ColumnConstraints();
        constraints.setMinWidth(5);
        constraints.setHgrow(Priority.ALWAYS);
        constraints.setPercentWidth(25);
        ColumnConstraints constraints2 = new ColumnConstraints();
        constraints2.setHgrow(Priority.ALWAYS);
        getColumnConstraints().addAll(constraints, constraints2);

        bitFieldBox = new DCDValidatedComboBox<>(container, Messages.Resource_Bitfields_box);
        bitFieldBox.setId("bitFieldComboBox");
        bitFieldBox.setPromptText(Messages.BitFieldDefaultValue);
        bitFieldBox.setMaxWidth(285);
        createBitFieldBoxSelectionListener(registerBinder);
        createBitFieldBoxHideListener(registerBinder);
        createBitFieldBoxTextListener();
        createBitFieldBoxFocusListener();
        bitFieldBoxListener = new AutoCompleteComboBoxListener<>(bitFieldBox);
        bitFieldListener = createBitFieldListener();

        bitFieldPane = new FlowPane();
        bitFieldPane.setId("bitFieldFlowPane");
        bitFieldPane.setHgap(1);
        bitFieldPane.setMaxWidth(285);

        // Initial pass with no register box or items, so implementations must accept nulls here.
        updateViewCheckingForReservedRegister(null, null);
        addressProperty.addListener((InvalidationListener) event -> updateViewCheckingForReservedRegister(null, null));

        // Only rows 2 and 3 are filled here; rows 0 and 1 are left empty by this class.
        add(new Label(Messages.Label_Bitfields + ":"), 0, 2);
        add(new Label(Messages.Label_Bits + ":"), 0, 3);
        add(bitFieldBox, 1, 2);
        add(bitFieldPane, 1, 3);
    }

    private void createBitFieldBoxSelectionListener(@Nullable Binder<? extends Register, ? extends ACommandBinder<?>> registerBinder) {
        // Update Bitfield selection
        bitFieldBox
                .getSelectionModel()
                .selectedIndexProperty()
                .addListener((observable, oldValue, newValue) -> {
                    // Drops -1 when the selection is cleared; the same index is then used on the
                    // pane children and the combo items, so all three collections must have
                    // matching sizes.
                    if (newValue.intValue() >= 0 && newValue.intValue() < bitFieldItems.size()) {
                        boolean isAdvancedOnly = false;
                        if (registerBinder != null) {
                            isAdvancedOnly = registerBinder.getModel().isAdvancedOnly();
                        }

                        // Clears the tooltip left on the previously selected input so only the
                        // current one carries it.
                        if (oldValue.intValue() >= 0) { // Pre-existing bitfield state
                            Tooltip.install(bitFieldPane.getChildren().get(
                                    oldValue.intValue()), null);
                        }

                        // While the popup is open, arrow keys move the selection row by row;
                        // applying it to the inputs waits for the hide handler.
                        if (!bitFieldBox.isShowing()) {
                            // Only change the bit input selection when the combobox popup is not showing;
                            // while it is showing, the selection is applied on hide
                            for (int i = 0; i < bitFieldPane.getChildren().size(); i++) {
                                ((BitField) bitFieldPane.getChildren().get(i))
                                        .requestSelection(i == newValue.intValue(), isAdvancedOnly);
                            }
                        }

                        String value = bitFieldBox.getItems().get(newValue.intValue());
                        // Text that is not a key in bitFieldItems gets no tooltip, and any old one
                        // is removed.
                        if (bitFieldItems.containsKey(value)) {
                            BitFieldInfo item = Objects.requireNonNull(bitFieldItems.get(value));
                            // Tooltip text is the description, then one "value–description" line
                            // per enumerated value, for example "Mode", then "0–off" and "1–on".
                            StringBuilder descriptionString = new StringBuilder();
                            descriptionString.append(item.getDescription());
                            descriptionString.append(UtilsText.platformEOL);
                            for (EnumeratedValuesInfo enumeratedValue : item.getEnumeratedValues().values()) {
                                descriptionString.append(enumeratedValue.getValue());
                                descriptionString.append("–");
                                descriptionString.append(enumeratedValue.getDescription());
                                descriptionString.append(UtilsText.platformEOL);
                            }
                            Tooltip tooltip = new Tooltip(descriptionString.toString());
                            Tooltip.install(bitFieldPane.getChildren().get(newValue.intValue()), tooltip);
                        } else {
                            Tooltip.install(bitFieldPane.getChildren().get(newValue.intValue()), null);
                        }
                    }
                });
    }

    private void createBitFieldBoxHideListener(@Nullable Binder<? extends Register, ? extends ACommandBinder<?>> registerBinder) {
        // Apply the combobox selection to the bit inputs when the popup hides
        bitFieldBox.setOnHiding(e -> {
            // Reads the final selection when the popup closes and pushes it to the inputs,
            // finishing the deferred step of the selection listener.
            int lastSelectedRow = bitFieldBox.getSelectionModel().getSelectedIndex();
            boolean isAdvancedOnly = false;
            if (registerBinder != null) {
                isAdvancedOnly = registerBinder.getModel().isAdvancedOnly();
            }

            // Same bound as the selection listener, so a cleared or out-of-range selection leaves
            // the inputs unchanged.
            if (lastSelectedRow >= 0 && lastSelectedRow < bitFieldItems.size()) {
                for (int i = 0; i < bitFieldPane.getChildren().size(); i++) {
                    ((BitField) bitFieldPane.getChildren().get(i)).requestSelection(i
                            == lastSelectedRow, isAdvancedOnly);
                }
            }
        });
    }

    /**
     * Editor text changes are forwarded to the subclass through handleBitfieldBoxTextEvent.
     */
    private void createBitFieldBoxTextListener() {
        ChangeListener<String> bitFieldBoxTextPropertyListener = new ChangeListener<@NonNull String>() {
            @Override
            public void changed(final @Nullable ObservableValue<? extends @NonNull String> observable,
                                @NonNull
                                        String oldValue,
                                @NonNull
                                        String newValue) {
                handleBitfieldBoxTextEvent(observable, oldValue, newValue);
            }
        };
        bitFieldBox.getEditor().textProperty().addListener(bitFieldBoxTextPropertyListener);
        listenersMap.put(bitFieldBoxTextPropertyListener, bitFieldBox.getEditor().textProperty());
    }

    protected abstract void handleBitfieldBoxTextEvent(final @Nullable ObservableValue<? extends @NonNull String> observable,
                                                       String oldValue,
                                                       String newValue);

    private void createBitFieldBoxFocusListener() {
        TextField bitFieldBoxEditor = bitFieldBox.getEditor();
        CustomContextMenu bitFieldBoxEditorMenu = new CustomContextMenu(bitFieldBoxEditor);
        bitFieldBoxEditorMenu.setAutoHide(true);
        bitFieldBoxEditor.setContextMenu(bitFieldBoxEditorMenu);
        // A secondary click opens the editor's context menu only if it is not already showing,
        // anchored to the window holding this view.
        bitFieldBoxEditor.setOnMouseClicked(e -> {
            if (!bitFieldBoxEditorMenu.isShowing() && e.getButton().equals(MouseButton.SECONDARY)) {
                bitFieldBoxEditorMenu.show(getScene().getWindow());
            }
        });

        ChangeListener<Boolean> bitFieldBoxFocusedPropertyListener = new ChangeListener<@NonNull Boolean>() {
            @Override
            public void changed(@Nullable ObservableValue<? extends @NonNull Boolean> observable, @NonNull Boolean
                    oldValue,
                                @NonNull Boolean newValue) {
                // Gaining focus focuses the expandable item; losing focus, or gaining it with no
                // expandable view, hides the context menu.
                if (newValue &&
                        expandableView !=
                                null) {
                    expandableView.focusItem();
                } else {
                    bitFieldBoxEditorMenu.hide();
                }
            }
        };
        bitFieldBox.focusedProperty().addListener(bitFieldBoxFocusedPropertyListener);
        listenersMap.put(bitFieldBoxFocusedPropertyListener, bitFieldBox.focusedProperty());
    }

    /**
     * Only runs when the box's current value is a known register; otherwise nothing is written.
     */
    public void updateCommandValueToBitsValue(DCDValidatedComboBox<?> registersBox,
                                              Map<@NonNull String, @NonNull RegisterInfo> registersItems) {
        if (registersItems.containsKey(registersBox.getValue())) {
            // Register size is decoded from text, so decimal and 0x-prefixed forms are both
            // accepted.
            int registerSize = Integer.decode(Objects
                    .requireNonNull(registersItems.get(registersBox.getValue()))
                    .getSize());
            char[] bitsArray = new char[registerSize];
            List<@NonNull BitFieldInfo> bitFieldsList = new ArrayList<>(bitFieldItems.values());
            // Sorting by descending offset lines the fields up with the pane children by position,
            // so the pane must list inputs in that same order.
            Collections.sort(bitFieldsList, BitFieldInfo.compareByOffsetDescending);
            RegisterInfo register = registersItems.get(registersBox.getValue());
            if (register != null) {
                // The reset value, or 0 when empty, is the starting bit string, so bits not
                // covered by any input keep their reset value.
                StringBuilder binaryString =
                        fillBitfieldBinaryValueWidth(Long.toBinaryString(register.getResetValue().isEmpty() ? 0L
                                                             : Long.decode(register.getResetValue())),
                                                     registerSize);
                bitsArray = binaryString.toString().toCharArray();
                //Compute the new value
                for (int fieldNo = 0; fieldNo < bitFieldPane.getChildren().size(); fieldNo++) {
                    String fieldValue = ((BitField) bitFieldPane.getChildren().get(fieldNo)).getText();
                    BitFieldInfo field = bitFieldsList.get(fieldNo);
                    // The array holds the most significant bit first, so bit n sits at
                    // registerSize - n - 1; a field at offset 4 in an 8-bit register starts at
                    // index 3.
                    int index = registerSize - Integer.decode(field.getOffset()) - 1;
                    // Characters are copied from the last one backwards, so the field's low bit
                    // lands on its offset; with "101" at offset 4, indexes 3, 2 and 1 get '1',
                    // '0', '1', and characters that would fall below index 0 are dropped.
                    for (int i = fieldValue.length() - 1; i >= 0; i--) {
                        if (index >= 0) {
                            bitsArray[index] = fieldValue.charAt(i);
                            index--;
                        }
                    }
                }
            }

            // Parsed as unsigned so all 64 bits can be set; the hex is lowercase with no leading
            // zeros, so "00101111" gives "0x2f".
            String hexValue = "0x" + Long.toUnsignedString(Long.parseUnsignedLong(String.valueOf(bitsArray), 2), 16);
            getValueProperty().setValue(hexValue);
            ((AImageBinder<?>) commandBinder.getParent().get()).updateStorageCommands();
        }
    }

    public abstract void dispose();

    public final StringProperty getAddressProperty() {
        return addressProperty;
    }

    public final StringProperty getValueProperty() {
        return valueProperty;
    }

    public void setBitFieldListener(ChangeListener<@NonNull String> bitFieldListener) {
        this.bitFieldListener = bitFieldListener;
    }

    /**
     * Matches by identity, not equality, to find the clicked input's position.
     */
    protected void selectClickedBitInput(BitField input) {
        for (int i = 0; i < bitFieldPane.getChildren().size(); i++) {
            BitField current = (BitField) bitFieldPane.getChildren().get(i);
            if (current == input) {
                // Selecting the row fires the selection listener, which selects the input and
                // installs its tooltip.
                bitFieldBox.getSelectionModel().select(i);
                break;
            }
        }

        if (expandableView != null) {
            expandableView.focusItem();
        }
    }

    public void handleComboBoxPasteEvent(DCDValidatedComboBox<String> comboBox, CustomContextMenu contextMenu) {
        // Pastes into the menu's text field first, so the filter below sees the pasted text.
        contextMenu.getTextField().paste();
        ObservableList<@NonNull String> data = comboBox.getItems();
        ObservableList<@NonNull String> list = FXCollections.observableArrayList();
        for (int i = 0; i < data.size(); i++) {
            // Case-insensitive substring filter, so pasting "en" keeps both "ENABLE" and
            // "GEN_CLK".
            if (data.get(i).toString().toLowerCase().contains(contextMenu.getTextField().getText().toLowerCase())) {
                list.add(data.get(i));
            }
        }

        // The text is saved before setItems and then restored with the caret at its end, because
        // replacing the items can change the editor text.
        String t = contextMenu.getTextField().getText();
        // The box's item list is replaced, so later filtering works from this reduced list.
        comboBox.setItems(list);
        contextMenu.getTextField().setText(t);
        contextMenu.getTextField().positionCaret(t.length());
        if (!list.isEmpty()) {
            comboBox.show();
        }
    }

    /**
     * Example for an 8-bit register with fields at offset 2 width 3 and offset 6 width 1:
     * reserved(0,2), the field, reserved(5,1), the field, reserved(7,1), returned in descending
     * offset order.
     */
    protected static List<BitFieldInfo> getCompleteBitFieldsList(RegisterInfo register) {
        List<BitFieldInfo> newBitFieldsList = new ArrayList<>();
        int currentOffset = 0;
        List<BitFieldInfo> bitFieldsList = new ArrayList<>(register.getBitfields().values());
        Collections.sort(bitFieldsList, BitFieldInfo.compareByOffsetDescending);
        // Walking the descending list from its end visits fields in ascending offset order, so
        // currentOffset only moves forward.
        for (int i = register.getBitfields().size() - 1; i >= 0; i--) {
            BitFieldInfo bitField = bitFieldsList.get(i);
            short bitFieldOffset = Short.decode(bitField.getOffset());
            short bitFieldWidth = Short.decode(bitField.getWidth());
            // A gap between the end of the previous field and this offset becomes a reserved field
            // covering exactly that gap.
            if (currentOffset != bitFieldOffset) {
                // We have at least one reserved bit
                BitFieldInfo newBitFieldInfo = BootUtils.createReservedBitField(currentOffset, bitFieldOffset -
                        currentOffset);
                // Set reset value if register already contains one
                setReservedBitFieldValue(register, newBitFieldInfo);
                newBitFieldsList.add(newBitFieldInfo);
                currentOffset = bitFieldOffset;
            }
            // Real fields also get their reset value recomputed from the register, so the
            // register's BitFieldInfo objects are modified.
            setReservedBitFieldValue(register, bitField);
            newBitFieldsList.add(bitField);
            currentOffset += bitFieldWidth;
        }
        // Fill with reserved bits up to register size
        int registerSize = Integer.decode(register.getSize());
        // Any bits above the highest field up to the register size become one final reserved
        // field.
        if (currentOffset != registerSize) {
            // We have at least one reserved bit
            BitFieldInfo newBitFieldInfo = BootUtils.createReservedBitField(currentOffset, registerSize -
                    currentOffset);
            // Compute the reset value
            setReservedBitFieldValue(register, newBitFieldInfo);
            newBitFieldsList.add(newBitFieldInfo);
        }
        Collections.sort(newBitFieldsList, BitFieldInfo.compareByOffsetDescending);
        return newBitFieldsList;
    }

    private static void setReservedBitFieldValue(RegisterInfo register, BitFieldInfo bitField) {
        // Compute the reset value
        long mask;
        long registerResetValue;
        long bitFieldResetValue;
        int bitFieldWidth = Integer.decode(bitField.getWidth());
        int bitFieldOffset = Integer.decode(bitField.getOffset());
        // The mask covers the field's bits; width 3 at offset 2 gives 0x1C, and reset 0x2C masked
        // and shifted right by 2 gives 3.
        mask = ((1L << bitFieldWidth) - 1L) << bitFieldOffset;
        // Without a register reset value the field resets to 0.
        if (!register.getResetValue().isEmpty()) {
            registerResetValue = Long.decode(register.getResetValue());
            bitFieldResetValue = (mask & registerResetValue) >> bitFieldOffset;
            bitField.setResetValue(bitFieldResetValue);
        } else {
            bitField.setResetValue(0L);
        }
    }

    private static StringBuilder fillBitfieldBinaryValueWidth(String newBitfieldsValue, int registerSize) {
        // safeString guards the text before BootUtils pads it to the register width.
        StringBuilder binaryValue = new StringBuilder(UtilsText.safeString(newBitfieldsValue));
        BootUtils.fillBitfieldValueBasedOnEndianness(binaryValue, registerSize);
        return binaryValue;
    }

    protected abstract ACommandBinder<?> getCommandBinder();

    public abstract ChangeListener<@NonNull String> createBitFieldListener();

    /**
     * Subclasses apply a value to the bit inputs; both the register box and its items may be null.
     */
    public abstract void updateBitFields(String value,
                                         @Nullable DCDValidatedComboBox<?> registersBox,
                                         @Nullable Map<String, RegisterInfo> registersItems);

    /**
     * Subclasses report whether a value can be represented by the current bit inputs; every
     * argument may be null.
     */
    public abstract boolean valueFitsBitFields(@Nullable String value, @Nullable DCDValidatedComboBox comboBox,
                                               @Nullable Map<String, RegisterInfo> registersItems);

    /**
     * Called by the constructor and on each address change with null arguments, so null must be
     * handled.
     */
    public abstract void updateViewCheckingForReservedRegister(@Nullable DCDValidatedComboBox registersBox,
                                                               @Nullable Map<@NonNull String, @NonNull RegisterInfo>
                                                                       registersItems);

    /**
     * Subclasses react to a new register box value, passing results back through valueConsumer.
     */
    public abstract void onRegistersBoxValueChange(Map<@NonNull String, @NonNull RegisterInfo> registersItems,
                                                   @Nullable
                                                           Binder<? extends Register, ? extends ACommandBinder> registerBinder,
                                                   Consumer<@Nullable String> valueConsumer,
                                                   String value);

    /**
     * Subclasses resolve the register chosen in the box; both arguments may be null, and so may
     * the result.
     */
    public abstract @Nullable RegisterInfo getSelectedRegister(@Nullable DCDValidatedComboBox<@NonNull String> registersBox,
                                                               @Nullable Map<@NonNull String, @NonNull RegisterInfo> registersItems);
}
