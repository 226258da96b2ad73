/*
 * Shows a register picker made of three linked combo boxes (peripheral, register, bitfield), a
 * read-only description area and one BitField input per bitfield, and keeps a hex register value
 * in step with those inputs. Picking a peripheral fills the register list. Picking a register
 * rebuilds the bit inputs and resets the value to 0x0. Editing any bit input recomputes the value,
 * and updateBitFields pushes a value back into the inputs. All methods rely on the bitfield combo
 * entries, the bit-input children and the bitfield list sorted by descending offset sharing the
 * same index order. A listener is added to the command argument's target width and must be removed
 * through dispose.
 */
package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.ui.utils.CustomContextMenu;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.BinaryValidator;
import com.ralvelor.swtools.dcd.BitField;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.DCDValidatedComboBox;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.AutoCompleteComboBoxListener;
import com.ralvelor.swtools.dcd.controller.binders.Binder;
import com.ralvelor.swtools.dcd.controller.binders.CommandBinder;
import com.ralvelor.swtools.dcd.model.CommandArgument;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.model.Register;
import com.ralvelor.swtools.dcd.model.data.BitFieldInfo;
import com.ralvelor.swtools.dcd.model.data.ContentProvider;
import com.ralvelor.swtools.common.uct.svd.utils.EnumeratedValuesInfo;
import com.ralvelor.swtools.dcd.model.data.PeripheralInfo;
import com.ralvelor.swtools.dcd.model.data.RegisterInfo;
import com.ralvelor.swtools.dcd.model.data.settings.HeaderParameters;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;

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

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

/**
 * View containing all the required items to display the register's bitfields
 *
 */
public class BitFieldsView extends GridPane {

    /**
     * Shared content source; the peripheral map is read from it once, in the constructor.
     */
    @NonNull
    ContentProvider provider = ContentProvider.getInstance();
    @NonNull
    DCDValidatedComboBox peripheralBox;

    @NonNull
    DCDValidatedComboBox registerBox;

    @NonNull
    DCDValidatedComboBox bitFieldBox;

    /**
     * Kept as fields so the auto-complete behaviour stays attached to its combo box for the life
     * of the view.
     */
    @NonNull
    final AutoCompleteComboBoxListener<@NonNull String> peripheralBoxListener;

    @NonNull
    final AutoCompleteComboBoxListener<@NonNull String> registerBoxListener;

    @NonNull
    final AutoCompleteComboBoxListener<@NonNull String> bitFieldBoxListener;

    /**
     * Every known peripheral keyed by its name; the register lookup by address walks its values.
     */
    @NonNull
    Map<@NonNull String, @NonNull PeripheralInfo> peripheralItems;

    /**
     * Registers of the last known peripheral, keyed by register name; replaced only when a
     * peripheral name found in peripheralItems is selected.
     */
    @NonNull
    Map<@NonNull String, @NonNull RegisterInfo> registerItems;

    /**
     * Bitfields of the selected register, keyed by name; replaced each time a known register is
     * selected.
     */
    @NonNull
    Map<@NonNull String, @NonNull BitFieldInfo> bitFieldItems;

    /**
     * Holds one BitField per entry of bitFieldItems, added in descending offset order, so child i
     * matches entry i of that sorted list and entry i of the bitfield combo box.
     */
    @NonNull
    FlowPane bitFieldPane;

    @NonNull
    TextArea description;

    /**
     * One listener shared by every bit input; any edit rebuilds the whole register value from all
     * inputs.
     */
    @NonNull
    ChangeListener<@NonNull String> bitFieldListener;

    /**
     * Set to the selected register's address, or to 0x0 when an address lookup finds no register.
     */
    @NonNull
    private StringProperty addressProperty;

    /**
     * Hex text of the register value built from the bit inputs, reset to 0x0 whenever the register
     * changes.
     */
    @NonNull
    private StringProperty valueProperty;

    /**
     * Set to null by dispose.
     */
    @Nullable
    private CommandBinder<?> binder;

    @Nullable
    private ExpandableCommandView container;

    /**
     * Registered under the targetWidth property of the command argument present at construction,
     * and removed from the argument present at dispose time.
     */
    @NonNull
    private PropertyChangeListener widthListener;

    /**
     * Constructor that creates and populates the view
     *
     * @param binder the command binder passed as argument to the view
     * @param container the item's container
     * @param registerBinder the register binder
     * @param valueUpdater a string consumer that updates the register value
     */
    public BitFieldsView(@Nullable CommandBinder<?> binder, @Nullable ExpandableCommandView container, @Nullable Binder<? extends Register, ? extends CommandBinder> registerBinder,
            @NonNull Consumer<@Nullable String> valueUpdater) {
        // Properties and maps are created before anything else so the listeners set up below never
        // see them null.
        addressProperty = new SimpleStringProperty();
        valueProperty = new SimpleStringProperty();
        peripheralItems = new HashMap<>();
        registerItems = new HashMap<>();
        bitFieldItems = new HashMap<>();
        this.binder = binder;
        this.container = container;

        // Both the binder and the container must be non-null; a null value throws
        // NullPointerException here, before any layout is built.
        Objects.requireNonNull(binder);
        Objects.requireNonNull(container);

        setHgap(5);
        setVgap(5);
        setMinWidth(285);

        // Column 0 holds the labels and column 1 holds the controls; both columns grow with the
        // view.
        ColumnConstraints column1 = new ColumnConstraints();
        column1.setMinWidth(5);
        column1.setHgrow(Priority.ALWAYS);
        ColumnConstraints column2 = new ColumnConstraints();
        column2.setHgrow(Priority.ALWAYS);
        getColumnConstraints().addAll(column1, column2);

        // Labels fill rows 0 to 4 and match the controls added to column 1 at the end of the
        // constructor.
        add(new Label(Messages.Label_Peripheral + ":"), 0, 0);
        add(new Label(Messages.Label_Register + ":"), 0, 1);
        add(new Label(Messages.Label_Bitfields + ":"), 0, 2);
        add(new Label(Messages.Label_Description + ":"), 0, 3);
        add(new Label(Messages.Label_Bits + ":"), 0, 4);

        /**
         * This peripheral property change listener watches if the argument target width parameter is changed and updates the view
         */
        widthListener = new PropertyChangeListener() {

            // Runs when the target width changes. If a register is selected, its address is
            // checked for alignment against the new width and the register box is marked
            // INVALID_ALIGNMENT or reset. With no width or no selected register it returns without
            // calling validateInput.
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                @Nullable
                CommandArgument commandArgument = binder.argumentProperty().get();
                if (commandArgument != null) {
                    @Nullable
                    HeaderParameters.ItemSetting width = commandArgument.getTargetWidth();
                    @Nullable
                    String registerBoxValue = registerBox.getSelectionModel().getSelectedItem();
                    if (width == null || registerBoxValue == null || registerBoxValue.isEmpty()) {
                        return;
                    }
                    // The width value is parsed as a binary string into a long and narrowed to
                    // int. The selected name must be in registerItems, or requireNonNull throws.
                    boolean isAllignedWithTheTargetWidth = DCDUtils.checkAddressAlignment(
                            UtilsText.safeString(Objects.requireNonNull(registerItems.get(registerBoxValue)).getAddress()),
                            DCDUtils.getLongFromBinaryString(width.getValue()).intValue());
                    if (isAllignedWithTheTargetWidth) {
                        registerBox.resetField();
                    } else {
                        registerBox.setError(DCDProblem.Type.INVALID_ALIGNMENT);
                    }
                }
                validateInput();
            }
        };

        // Only the argument present now gets the listener; an argument set later on the binder is
        // not watched.
        if (binder != null) {
            @Nullable
            CommandArgument commandArgument = binder.argumentProperty().get();
            if (commandArgument != null) {
                commandArgument.getPropertySupport().addPropertyChangeListener("targetWidth", widthListener);
            }
        }

        peripheralItems = provider.getPeripheralsList();
        peripheralBox = new DCDValidatedComboBox(container, Messages.Resource_Peripheral_box);
        peripheralBox.setId("peripheralComboBox");
        peripheralBox.setPromptText(Messages.PeripheralBoxDefaultValue);
        peripheralBox.setMaxWidth(285);
        // Any peripheral change empties the register editor and list first, so a stale register
        // name is never left next to a new peripheral.
        peripheralBox.valueProperty().addListener(new ChangeListener<@NonNull String>() {

            @Override
            public void changed(ObservableValue<? extends @NonNull String> observable, @NonNull String oldValue, @NonNull String newValue) {
                registerBox.getEditor().setText(""); //$NON-NLS-1$
                registerBox.getItems().clear();
                if (peripheralItems.containsKey(newValue)) {
                    // registerItems is swapped for the new peripheral's registers, and their names
                    // are listed alphabetically.
                    registerItems = Objects.requireNonNull(peripheralItems.get(newValue)).getRegisters();
                    List<@NonNull String> registerItemsNames = new ArrayList<>();
                    for (RegisterInfo register : registerItems.values()) {
                        registerItemsNames.add(register.getName());
                    }
                    Collections.sort(registerItemsNames);
                    registerBox.getItems().addAll(registerItemsNames);
                }
            }
        });
        // Validates the typed text on every keystroke. Empty text is accepted and resets the
        // field, while text that is not a known peripheral name raises VALUE_NOT_FOUND.
        peripheralBox.getEditor().textProperty().addListener(new ChangeListener<@NonNull String>() {

            @Override
            public void changed(ObservableValue<? extends @NonNull String> observable, @NonNull String oldValue, @NonNull String newValue) {
                if (!newValue.isEmpty() && !peripheralItems.containsKey(newValue)) {
                    peripheralBox.setError(DCDProblem.Type.VALUE_NOT_FOUND);
                } else {
                    peripheralBox.resetField();
                }
            }

        });
        TextField peripheralBoxEditor = peripheralBox.getEditor();
        CustomContextMenu peripheralBoxEditorMenu = new CustomContextMenu(peripheralBoxEditor);
        peripheralBoxEditorMenu.setAutoHide(true);
        peripheralBoxEditor.setContextMenu(peripheralBoxEditorMenu);
        // A secondary click opens the editor's context menu on the window unless it is already
        // showing.
        peripheralBoxEditor.setOnMouseClicked(event -> {
            if (!peripheralBoxEditorMenu.isShowing() && event.getButton().equals(MouseButton.SECONDARY)) {
                peripheralBoxEditorMenu.show(getScene().getWindow());
            }
        });
        // Gaining focus makes the container focus this item. Losing focus, or gaining it while the
        // container is null, hides the context menu.
        peripheralBox.focusedProperty().addListener(new ChangeListener<@NonNull Boolean>() {

            @Override
            public void changed(ObservableValue<? extends @NonNull Boolean> observable, @NonNull Boolean oldValue, @NonNull Boolean newValue) {
                if (newValue && container != null) {
                    container.focusItem();
                } else {
                    peripheralBoxEditorMenu.hide();
                }
            }
        });
        // Peripheral names are offered in alphabetical order.
        List<@NonNull String> peripheralItemsNames = new ArrayList<>(peripheralItems.keySet());
        Collections.sort(peripheralItemsNames);
        peripheralBox.getItems().addAll(peripheralItemsNames);
        peripheralBoxListener = new AutoCompleteComboBoxListener<>(peripheralBox);

        registerBox = new DCDValidatedComboBox(container, Messages.Resource_Register_box);
        registerBox.setId("registerComboBox");
        registerBox.setPromptText(Messages.RegisterBoxDefaultValue);
        registerBox.setMaxWidth(285);
        // Any register change first clears the bitfield box, description, bit inputs and value, so
        // nothing from the previous register survives, even when the new name is unknown.
        registerBox.valueProperty().addListener(new ChangeListener<@NonNull String>() {

            @Override
            public void changed(ObservableValue<? extends @NonNull String> observable, @NonNull String oldValue, @NonNull String newValue) {
                bitFieldBox.getEditor().clear();
                bitFieldBox.getItems().clear();
                description.clear();
                bitFieldPane.getChildren().clear();
                getValueProperty().setValue("0x0"); //$NON-NLS-1$

                if (registerItems.containsKey(newValue)) {

                    RegisterInfo item = Objects.requireNonNull(registerItems.get(newValue));
                    bitFieldItems = item.getBitfields();
                    List<@NonNull BitFieldInfo> bitFieldsList = new ArrayList<>(bitFieldItems.values());
                    // Sorting by descending offset fixes the order shared by the combo entries and
                    // the pane children, which all the index-based code below depends on.
                    Collections.sort(bitFieldsList, BitFieldInfo.compareByOffsetDescending);
                    List<@NonNull String> bitFieldItemsNames = new ArrayList<>();

                    for (BitFieldInfo bitField : bitFieldsList) {
                        bitFieldItemsNames.add(bitField.getName());
                        // Only fields with read-write or write-only access get an editable input.
                        boolean isEditable = (bitField.getAccess() == ContentProvider.AccessMode.MODE_RW)
                                || (bitField.getAccess() == ContentProvider.AccessMode.MODE_WO);
                        BitField bitInput = new BitField(Short.parseShort(bitField.getWidth()), isEditable);

                        // For CHECK commands setEnabled(true) is called on every input, including
                        // read-only fields.
                        if (binder != null && binder.typeProperty().get() == CommandType.CHECK) {
                            bitInput.setEnabled(true);
                        }
                        // A primary click selects the matching combo entry, which shows its
                        // description, then hands the current register value to valueUpdater.
                        bitInput.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {

                            @Override
                            public void handle(MouseEvent event) {
                                if (event.getButton().equals(MouseButton.PRIMARY)) {
                                    selectClickedBitInput(bitInput);
                                    if (valueUpdater != null) {
                                        valueUpdater.accept(getValueProperty().get());
                                    }
                                }
                            }
                        });
                        BinaryValidator validator = new BinaryValidator();
                        validator.setSize(Short.parseShort(bitField.getWidth()));

                        // Editing this input rebuilds the register value through bitFieldListener.
                        bitInput.textProperty().addListener(bitFieldListener);

                        bitFieldPane.getChildren().add(bitInput);
                    }

                    bitFieldBox.getItems().addAll(bitFieldItemsNames);
                    // Disables the bitfield box and shows the all-reserved message when the
                    // register has no bitfields.
                    updateViewCheckingForReservedRegister();

                    if (registerBinder != null) {
                        ((Register) registerBinder.getModel()).setName(newValue);
                    }
                    // Changing the address also re-runs the reserved-register check through the
                    // address listener.
                    getAddressProperty().setValue(item.getAddress());

                    // A zero value is pushed through valueUpdater for every register that is not
                    // read-only.
                    if (!item.getAccess().equals(ContentProvider.AccessMode.MODE_RO)) {
                        valueUpdater.accept("0x0"); //$NON-NLS-1$
                    }

                }
            }
        });
        // Checks are applied in a fixed order. Empty text resets the field, an unknown name raises
        // VALUE_NOT_FOUND and a misaligned address raises INVALID_ALIGNMENT. Alignment is tested
        // only for a known name with a binder, an argument and a target width; otherwise it counts
        // as aligned.
        registerBox.getEditor().textProperty().addListener(new ChangeListener<@NonNull String>() {

            @Override
            public void changed(ObservableValue<? extends @NonNull String> observable, @NonNull String oldValue, @NonNull String newValue) {
                boolean isAllignedWithTheTargetWidth = true;
                if (registerItems.containsKey(newValue) && binder != null) {
                    @Nullable
                    CommandArgument argument = binder.argumentProperty().get();
                    if (argument != null) {
                        @Nullable
                        HeaderParameters.ItemSetting targetWidth = argument.getTargetWidth();
                        if (targetWidth != null) {
                            isAllignedWithTheTargetWidth = DCDUtils.checkAddressAlignment(
                                    UtilsText.safeString(Objects.requireNonNull(registerItems.get(newValue)).getAddress()),
                                    DCDUtils.getLongFromBinaryString(targetWidth.getValue()).intValue());
                        }
                    }
                }
                if (newValue.isEmpty()) {
                    registerBox.resetField();
                } else if (!registerItems.containsKey(newValue)) {
                    registerBox.setError(DCDProblem.Type.VALUE_NOT_FOUND);
                } else if (!isAllignedWithTheTargetWidth) {
                    registerBox.setError(DCDProblem.Type.INVALID_ALIGNMENT);
                } else {
                    registerBox.resetField();
                }
            }
        });

        TextField registerBoxEditor = registerBox.getEditor();
        CustomContextMenu registerBoxEditorMenu = new CustomContextMenu(registerBoxEditor);
        registerBoxEditorMenu.setAutoHide(true);
        registerBoxEditor.setContextMenu(registerBoxEditorMenu);
        // Same right-click behaviour as the peripheral editor.
        registerBoxEditor.setOnMouseClicked(event -> {
            if (!registerBoxEditorMenu.isShowing() && event.getButton().equals(MouseButton.SECONDARY)) {
                registerBoxEditorMenu.show(getScene().getWindow());
            }
        });
        // Same focus behaviour as the peripheral box.
        registerBox.focusedProperty().addListener(new ChangeListener<@NonNull Boolean>() {

            @Override
            public void changed(ObservableValue<? extends @NonNull Boolean> observable, @NonNull Boolean oldValue, @NonNull Boolean newValue) {
                if (newValue && container != null) {
                    container.focusItem();
                } else {
                    registerBoxEditorMenu.hide();
                }
            }
        });
        registerBoxListener = new AutoCompleteComboBoxListener<>(registerBox);

        bitFieldBox = new DCDValidatedComboBox(container, Messages.Resource_Bitfields_box);
        bitFieldBox.setId("bitFieldComboBox");
        bitFieldBox.setPromptText(Messages.BitFieldDefaultValue);
        bitFieldBox.setMaxWidth(285);
        // Indexes outside 0 to bitFieldItems.size()-1, such as -1 when the selection is cleared,
        // are ignored.
        bitFieldBox.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<@NonNull Number>() {

            @Override
            public void changed(ObservableValue<? extends @NonNull Number> observable, @NonNull Number oldValue, @NonNull Number newValue) {
                if ((newValue.intValue() >= 0) && (newValue.intValue() < bitFieldItems.size())) {
                    for (int i = 0; i < bitFieldPane.getChildren().size(); i++) {
                        // Because combo index and pane index match, this highlights only the input
                        // of the chosen bitfield.
                        if (i == newValue.intValue()) {
                            ((BitField) bitFieldPane.getChildren().get(i)).requestSelection(true);
                        } else {
                            ((BitField) bitFieldPane.getChildren().get(i)).requestSelection(false);
                        }
                    }

                    String value = (String) bitFieldBox.getItems().get(newValue.intValue());
                    if (bitFieldItems.containsKey(value)) {
                        BitFieldInfo item = Objects.requireNonNull(bitFieldItems.get(value));
                        // The text is the field description, then one line per enumerated value as
                        // value–description, in the map's iteration order.
                        StringBuilder descriptionString = new StringBuilder();
                        descriptionString.append(item.getDescription());
                        descriptionString.append(UtilsText.platformEOL);
                        for (EnumeratedValuesInfo enumeratedValue : item.getEnumeratedValues().values()) {
                            descriptionString.append(enumeratedValue.getValue());
                            descriptionString.append("–"); //$NON-NLS-1$
                            descriptionString.append(enumeratedValue.getDescription());
                            descriptionString.append(UtilsText.platformEOL);
                        }
                        description.setText(descriptionString.toString());
                    }
                }
            }
        });
        // Same typing check as the peripheral editor, against the current register's bitfield
        // names.
        bitFieldBox.getEditor().textProperty().addListener(new ChangeListener<@NonNull String>() {

            @Override
            public void changed(ObservableValue<? extends @NonNull String> observable, @NonNull String oldValue, @NonNull String newValue) {
                if (newValue.isEmpty()) {
                    bitFieldBox.resetField();
                } else if (!bitFieldItems.containsKey(newValue)) {
                    bitFieldBox.setError(DCDProblem.Type.VALUE_NOT_FOUND);
                } else {
                    bitFieldBox.resetField();
                }
            }
        });
        TextField bitFieldBoxEditor = bitFieldBox.getEditor();
        CustomContextMenu bitFieldBoxEditorMenu = new CustomContextMenu(bitFieldBoxEditor);
        bitFieldBoxEditorMenu.setAutoHide(true);
        bitFieldBoxEditor.setContextMenu(bitFieldBoxEditorMenu);
        // Same right-click behaviour as the other editors.
        bitFieldBoxEditor.setOnMouseClicked(event -> {
            if (!bitFieldBoxEditorMenu.isShowing() && event.getButton().equals(MouseButton.SECONDARY)) {
                bitFieldBoxEditorMenu.show(getScene().getWindow());
            }
        });
        // Same focus behaviour as the other boxes.
        bitFieldBox.focusedProperty().addListener(new ChangeListener<@NonNull Boolean>() {

            @Override
            public void changed(ObservableValue<? extends @NonNull Boolean> observable, @NonNull Boolean oldValue, @NonNull Boolean newValue) {
                if (newValue && container != null) {
                    container.focusItem();
                } else {
                    bitFieldBoxEditorMenu.hide();
                }
            }
        });
        bitFieldBoxListener = new AutoCompleteComboBoxListener<>(bitFieldBox);

        // Builds an MSB-first character array of register size, all zeros, and copies each input's
        // text into it. The array is then read as binary and turned into lowercase hex with no
        // padding.
        bitFieldListener = new ChangeListener<@NonNull String>() {

            @Override
            public void changed(ObservableValue<? extends @NonNull String> observable, @NonNull String oldValue, @NonNull String newValue) {
                if (registerItems.containsKey(registerBox.getValue())) {
                    // The register size is parsed from its info and sets the bit-string length.
                    int registerSize = Integer.parseInt(Objects.requireNonNull(registerItems.get(registerBox.getValue())).getSize());
                    char[] bitsArray = new char[registerSize];
                    Arrays.fill(bitsArray, '0');

                    List<@NonNull BitFieldInfo> bitFieldsList = new ArrayList<>(bitFieldItems.values());
                    Collections.sort(bitFieldsList, BitFieldInfo.compareByOffsetDescending);
                    char[] validateArray = new char[registerSize];
                    for (int fieldNo = 0; fieldNo < bitFieldPane.getChildren().size(); fieldNo++) {
                        Arrays.fill(validateArray, '0');
                        String fieldValue = ((BitField) bitFieldPane.getChildren().get(fieldNo)).getText();
                        BitFieldInfo field = bitFieldsList.get(fieldNo);
                        // Position registerSize-offset-1 holds bit offset in the MSB-first array.
                        // Text is copied from its last character leftwards. Example: size 8,
                        // offset 2, text 101 gives 00010100, which is 0x14. Characters that would
                        // land left of position 0 are dropped.
                        int index = registerSize - Integer.parseInt(field.getOffset()) - 1;
                        for (int i = fieldValue.length() - 1; i >= 0; i--) {
                            if (index >= 0) {
                                bitsArray[index] = fieldValue.charAt(i);
                                validateArray[index] = fieldValue.charAt(i);
                                index--;
                            }
                        }
                    }
                    // A 64-bit register whose top bit is 1 exceeds the signed long range, and
                    // parseLong throws NumberFormatException.
                    String hexValue = "0x" //$NON-NLS-1$
                            + Long.toString(Long.parseLong(String.valueOf(bitsArray), 2), 16);
                    getValueProperty().setValue(hexValue);
                }
            }
        };

        // The pane and description are created after the listeners that use them; those listeners
        // only run on later selections, since nothing is selected in the constructor.
        bitFieldPane = new FlowPane();
        bitFieldPane.setId("bitFieldFlowPane");
        bitFieldPane.setHgap(1);
        bitFieldPane.setMaxWidth(285);

        description = new TextArea();
        description.setMaxHeight(50);
        description.setMaxWidth(285);
        description.setWrapText(true);

        // The description is read-only because it swallows every key event and context-menu
        // request.
        description.getStyleClass().add("disabled-control"); //$NON-NLS-1$
        description.addEventFilter(ContextMenuEvent.CONTEXT_MENU_REQUESTED, event -> {
            event.consume();
        });
        description.addEventFilter(KeyEvent.ANY, event -> {
            event.consume();
        });

        // Sets the initial enabled state, then repeats the check on every address change.
        updateViewCheckingForReservedRegister();
        addressProperty.addListener(e -> {
            updateViewCheckingForReservedRegister();
        });

        // Each control sits in column 1, on the row of its label.
        add(peripheralBox, 1, 0);
        add(registerBox, 1, 1);
        add(bitFieldBox, 1, 2);
        add(description, 1, 3);
        add(bitFieldPane, 1, 4);
    }

    /**
     * Clear the view to enable it dispose
     */
    public void dispose() {
        // Removes the bit inputs and clears the error state of the three boxes, then detaches the
        // width listener.
        bitFieldPane.getChildren().clear();
        peripheralBox.resetField();
        registerBox.resetField();
        bitFieldBox.resetField();
        if (binder != null) {
            @Nullable
            CommandArgument commandArgument = binder.argumentProperty().get();
            if (commandArgument != null) {
                commandArgument.getPropertySupport().removePropertyChangeListener("targetWidth", widthListener);
            }
        }
        binder = null;
    }

    /**
     * This property contains the full address of the selected resource (i.e. the <code>0x40000000</code> string)
     *
     * @return the string property
     */
    public final @NonNull StringProperty getAddressProperty() {
        // Updated on register selection and by selectPeripheralRegister; listeners here can react
        // to the chosen register.
        return addressProperty;
    }

    /**
     * The register value (i.e. the <code>0xFFC48000</code> string)
     *
     * @return the string property
     */
    public final @NonNull StringProperty getValueProperty() {
        // Written by the bit-input listener and reset to 0x0 on register changes.
        return valueProperty;
    }

    /**
     * Simulate a bitfield selection
     *
     * @param input the bitfield element selected
     */
    void selectClickedBitInput(@NonNull BitField input) {
        BitField current;
        // Finds the clicked input by identity and selects the same index in the bitfield box. That
        // selection fires the index listener, which highlights the input and fills the
        // description.
        for (int i = 0; i < bitFieldPane.getChildren().size(); i++) {
            current = (BitField) bitFieldPane.getChildren().get(i);
            if (current == input) {
                bitFieldBox.getSelectionModel().select(i);
                break;
            }
        }
        if (container != null) {
            container.focusItem();
        }
    }

    /**
     * Select a peripheral register for a given address
     *
     * @param addressString the objective address string
     */
    public void selectPeripheralRegister(@NonNull String addressString) {
        // Passes a null name, so the first register at that address matches.
        selectPeripheralRegister(addressString, null);
    }

    /**
     * Select a peripheral register for a given address and name. If the name is unique select this register
     *
     * @param addressString the objective register address
     * @param registerName the register name, <code>null</code> or empty to match any name
     */
    public void selectPeripheralRegister(@NonNull String addressString, @Nullable String registerName) {
        long address = -1;
        // Empty input only clears the peripheral selection; the address property is left as it is.
        if (addressString.isEmpty()) {
            peripheralBox.getSelectionModel().clearSelection();
            return;
        }

        // Only a lowercase 0x prefix means hex; anything else is parsed as decimal, so 0X10 or
        // non-numeric text throws NumberFormatException.
        if (addressString.startsWith("0x")) //$NON-NLS-1$
        {
            address = Long.parseLong(addressString.substring(2), 16);
        } else {
            address = Long.parseLong(addressString, 10);
        }

        long peripheralAddress, peripheralAddressLimit;
        PeripheralInfo selectedPeripheral = null;
        RegisterInfo selectedRegister = null;

        List<@NonNull PeripheralInfo> peripheralsList = new ArrayList<>(peripheralItems.values());
        // Peripherals are tried from the highest address down. The first one whose range holds the
        // address and that has a matching register wins.
        Collections.sort(peripheralsList, PeripheralInfo.compareByAddressDescending);

        peripheralLoop: for (PeripheralInfo peripheral : peripheralsList) {
            peripheralAddress = peripheral.getFullAddress();
            peripheralAddressLimit = peripheral.getFullAddressLimit();

            // The range is half-open: the start address is inside, the limit is not.
            if (peripheralAddress <= address && address < peripheralAddressLimit) {
                List<@NonNull RegisterInfo> registersList = new ArrayList<>(peripheral.getRegisters().values());
                Collections.sort(registersList, RegisterInfo.compareByAddressDescending);
                selectedRegister = searchForRegister(address, registerName, registersList);
                if (selectedRegister != null) {
                    selectedPeripheral = peripheral;
                    break peripheralLoop;
                }
            }
        }

        if (selectedPeripheral != null && selectedRegister != null) {
            // Selecting the peripheral first fills registerItems and the register list through its
            // listener, so the register name can then be selected.
            peripheralBox.getSelectionModel().select(selectedPeripheral.getName());
            registerBox.getSelectionModel().select(selectedRegister.getName());
        } else {
            // When nothing matches, the peripheral selection is cleared and the address falls back
            // to 0x0.
            peripheralBox.getSelectionModel().clearSelection();
            addressProperty.set("0x0"); //$NON-NLS-1$
        }
    }

    /**
     * Return the <i>RegisterInfo</i> object for the selected register returned by <code>getAddressProperty()</code>
     *
     * @return the register object or <b>null</b> in case the selection is empty
     */
    public @Nullable RegisterInfo getSelectedPeripheralRegister() {
        // Looks up the selected name in the current registerItems; returns null when no register
        // is selected or the name is not in the map.
        String selectedRegisterName = registerBox.getSelectionModel().getSelectedItem();
        return registerItems.get(selectedRegisterName);
    }

    /**
     * Search for the corresponding {@code RegisterInfo} object
     *
     * If given a name will matched the named register at the requested address. The <code>null</code> or empty string name value is
     * used as a don't-care value.
     *
     * Returns the register object if found than matches address and name otherwise <code>null</code>.
     *
     * @param address the requested register address
     * @param name the register object name
     * @param registers the set of registers to be searched in
     * @return the <code>RegisterInfo</code> or <code>null</code>
     */
    private static @Nullable RegisterInfo searchForRegister(long address, @Nullable String name,
            @NonNull List<@NonNull RegisterInfo> registers) {
        // Register addresses are read as 0x-prefixed hex. The list is scanned in the caller's
        // order, so with no name the first register at that address is returned. Example:
        // 0x40000004 matches a register whose address text is 0x40000004.
        for (RegisterInfo register : registers) {
            long registerAddress = Long.parseLong(register.getAddress().substring(2), 16);
            if (registerAddress == address) {
                if (name == null || name.isEmpty()) {
                    return register;
                } else if (register.getName().equals(name)) {
                    return register;
                }
            }
        }
        return null;
    }

    /**
     * Update the displayed register bit fields to correspond with a given register value
     *
     * @param valueString the register value passed as argument
     */
    public void updateBitFields(@NonNull String valueString) {
        // Without a selected register there are no inputs to fill, so nothing is changed.
        boolean isNoRegisterSelected = registerBox.getSelectionModel().selectedItemProperty().isNull().getValue();

        if (isNoRegisterSelected) {
            return;
        }

        // Selection marks are cleared even when the value string is empty.
        for (Node field : bitFieldPane.getChildren()) {
            ((BitField) field).clearSelection();
        }

        if (valueString.isEmpty()) {
            return;
        }

        long value = -1;
        // Same parsing rule as selectPeripheralRegister: a lowercase 0x prefix means hex, anything
        // else is decimal.
        if (valueString.startsWith("0x")) //$NON-NLS-1$
        {
            value = Long.parseLong(valueString.substring(2), 16);
        } else {
            value = Long.parseLong(valueString, 10);
        }

        if (!isNoRegisterSelected &&
                registerItems.containsKey(registerBox.getValue())) {
            String binaryString = Long.toBinaryString(value);
            // Reversing the binary string makes character index equal bit number, so a field's
            // bits are the substring from offset to offset+width.
            binaryString = new StringBuilder(Long.toBinaryString(value)).reverse().toString();

            BitField currentField;
            BitFieldInfo bitField;
            int offset, width;
            String newValue;

            for (int i = 0; i < bitFieldPane.getChildren().size(); i++) {
                currentField = (BitField) bitFieldPane.getChildren().get(i);
                List<BitFieldInfo> bitFieldsList = new ArrayList<>(bitFieldItems.values());
                Collections.sort(bitFieldsList, BitFieldInfo.compareByOffsetDescending);
                bitField = bitFieldsList.get(i);
                // Example: value 0x14 reversed is 00101. Offset 2, width 3 gives 101. Offset 4,
                // width 4 is cut at the end and gives 1. Offset 5 or above gives an empty string.
                // Leading zeros are therefore not filled in.
                offset = Integer.parseInt(bitField.getOffset());
                width = Integer.parseInt(bitField.getWidth());
                newValue = ""; //$NON-NLS-1$
                if (offset < binaryString.length()) {
                    if (offset < binaryString.length() && offset + width <= binaryString.length()) {
                        newValue = binaryString.substring(offset, offset + width);
                    } else if (offset < binaryString.length() && offset + width > binaryString.length()) {
                        newValue = binaryString.substring(offset, binaryString.length());
                    }
                }
                // The slice is reversed back so the input shows its most significant bit first.
                currentField.setNewText(UtilsText.safeString(new StringBuilder(newValue).reverse().toString()));
            }
        }
    }

    /**
     * Check if the given value has all the bits zero in those positions that correspond to reserved bitfields
     *
     * @param valueString the register value to check
     * @return true if the value is correct, false otherwise
     */
    public boolean valueFitsBitFields(@Nullable String valueString) {
        // With no register or no value there is nothing to check, and the value is accepted.
        if (registerBox.getSelectionModel().isEmpty()) {
            return true;
        }

        if (valueString == null || valueString.isEmpty()) {
            return true;
        }

        long value = -1;
        if (valueString.startsWith("0x")) //$NON-NLS-1$
        {
            value = Long.parseLong(valueString.substring(2), 16);
        } else {
            value = Long.parseLong(valueString, 10);
        }

        if (!registerBox.getSelectionModel().isEmpty() && this.registerItems.containsKey(registerBox.getValue())) {
            // The reversed string puts bit n at index n. Each field's range is then replaced by a
            // single 0, which shortens the string.
            StringBuilder binaryString = new StringBuilder(Long.toBinaryString(value)).reverse();

            BitFieldInfo bitField;
            int offset, width;

            // Fields are handled from the highest offset down, so shrinking the string at a higher
            // range never moves the positions of the lower fields still to be replaced.
            for (int i = 0; i < bitFieldPane.getChildren().size(); i++) {
                List<BitFieldInfo> bitFieldsList = new ArrayList<>(bitFieldItems.values());
                Collections.sort(bitFieldsList, BitFieldInfo.compareByOffsetDescending);
                bitField = bitFieldsList.get(i);
                offset = Integer.parseInt(bitField.getOffset());
                width = Integer.parseInt(bitField.getWidth());
                if (offset < binaryString.length()) {
                    if (offset < binaryString.length() && offset + width <= binaryString.length()) {
                        binaryString.replace(offset, offset + width, "0"); //$NON-NLS-1$
                    } else if (offset < binaryString.length() && offset + width > binaryString.length()) {
                        binaryString.replace(offset, binaryString.length(), "0"); //$NON-NLS-1$
                    }
                }
            }

            // Any 1 left over lies outside every field. Example: 0x94 with one field at offset 2,
            // width 3 leaves 000001, so the method returns false; 0x14 leaves 000 and it returns
            // true.
            if (!binaryString.toString().replaceAll("0", "").isEmpty()) { //$NON-NLS-1$ //$NON-NLS-2$
                return false;
            }
        }
        return true;
    }

    /**
     * Collect the input string of each bitfield into a register-sized bit array
     */
    void validateInput() {

        // Runs only for a register name found in registerItems.
        if (registerItems.containsKey(registerBox.getValue())) {
            int registerSize = Integer.parseInt(Objects.requireNonNull(registerItems.get(registerBox.getValue())).getSize());

            List<@NonNull BitFieldInfo> bitFieldsList = new ArrayList<>(bitFieldItems.values());
            Collections.sort(bitFieldsList, BitFieldInfo.compareByOffsetDescending);
            char[] validateArray = new char[registerSize];
            Node item;
            String fieldValue;
            for (int fieldNo = 0; fieldNo < bitFieldPane.getChildren().size(); fieldNo++) {
                Arrays.fill(validateArray, '0');
                item = bitFieldPane.getChildren().get(fieldNo);
                if (item != null) {
                    fieldValue = ((BitField) item).getText();
                    BitFieldInfo field = bitFieldsList.get(fieldNo);
                    // Uses the same MSB-first position mapping as bitFieldListener: bit offset
                    // sits at position registerSize-offset-1.
                    int index = registerSize - Integer.parseInt(field.getOffset()) - 1;
                    for (int i = fieldValue.length() - 1; i >= 0; i--) {
                        if (index >= 0) {
                            validateArray[index] = fieldValue.charAt(i);
                            index--;
                        }
                    }
                }
            }
        }
    }

    /**
     * Update the view fields where the selected register (if it exists) bitfields are all marked as reserved
     */
    void updateViewCheckingForReservedRegister() {
        // A register with an empty bitfield map counts as fully reserved.
        RegisterInfo selectedRegister = getSelectedPeripheralRegister();
        if ((selectedRegister != null) && (selectedRegister.getBitfields().isEmpty())) {

            // Shows the reserved message and disables the description and the bitfield box.
            description.setText(Messages.DescriptionAllBitfieldsReserved);
            description.setDisable(true);
            bitFieldBox.setDisable(true);
        } else {
            description.setDisable(false);
            bitFieldBox.setDisable(false);
            // Clearing the editor also resets the bitfield box's error state through its text
            // listener.
            bitFieldBox.getEditor().clear();
        }
    }

    /**
     * Getter for the container
     *
     * @return the container object
     */
    public @Nullable ExpandableCommandView getContainer() {
        // May be null; the listeners above check for that before focusing it.
        return container;
    }

    /**
     * Set the block to disabled state
     *
     * @param disable true to disable the block and clear its selections
     */
    public void setCompleteDisable(boolean disable) {
        // Disabling also clears all three selections, while re-enabling leaves them empty.
        setDisable(disable);
        if (disable) {
            registerBox.getSelectionModel().clearSelection();
            peripheralBox.getSelectionModel().clearSelection();
            bitFieldBox.getSelectionModel().clearSelection();
        }
    }

}
