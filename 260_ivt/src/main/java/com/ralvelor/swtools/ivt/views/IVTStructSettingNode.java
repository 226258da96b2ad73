/*
 * Builds a JavaFX panel for one struct setting of an IVT image: a centred title above a column
 * with one combo box per enum setting, one check box per bool setting, one validated text field
 * per integer setting, and one read-only path field with a browse button per input file. While
 * building, the constructor makes sure the storage records hold a struct entry for this struct and
 * a component entry for each setting, seeded with initial values. Control listeners write edits
 * into the setting objects and the stored component values. They then ask the shared IVTImage, the
 * controller and the scene to recompute enable states, validation and the change notice.
 * Input-file validation loads the chosen file into an ImageSegment that is kept in the image's
 * custom blob list. The structSettingNodes list is the only table the state and layout methods
 * search by id.
 */
package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.setting.AlignToValueSetting;
import com.ralvelor.swtools.ivt.model.setting.BoolSetting;
import com.ralvelor.swtools.ivt.model.setting.ConstraintsRefs;
import com.ralvelor.swtools.ivt.model.setting.ConstraintsSetting;
import com.ralvelor.swtools.ivt.model.setting.EnumSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.ImageSegment;
import com.ralvelor.swtools.ivt.model.setting.InputFileSetting;
import com.ralvelor.swtools.ivt.model.setting.IntegerSetting;
import com.ralvelor.swtools.ivt.model.setting.LimitValuesSetting;
import com.ralvelor.swtools.ivt.model.setting.StructSetting;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.utils.AddressValidator;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.utils.IVTValidatedTextField;
import com.ralvelor.swtools.ivt.utils.NumberFormatValidator;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTRecords;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTStruct;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTStructComponent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

/**
 * This class defines a structure setting node.
 * 
 */
public class IVTStructSettingNode extends VBox {
    /**
     * Logger instance
     */
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(IVTStructSettingNode.class);
    /**
     * struct setting
     */
    @NonNull
    private StructSetting structSetting;
    /**
     * list of struct setting controls
     */
    @NonNull
    private List<@NonNull Node> structSettingNodes;

    /**
     * IVT image
     */
    @NonNull
    private IVTImage ivtImage;

    /**
     * Constructor
     * @param structSetting
     * @param ivtImage
     */
    public IVTStructSettingNode(@NonNull final StructSetting structSetting, @NonNull final IVTImage ivtImage) {
        // Filled in build order with the enum combos, check boxes, integer fields, input-file
        // grids and path fields. The title, labels and browse buttons are never added, so the
        // lookup methods cannot find them by id.
        this.structSettingNodes = new ArrayList<>();
        this.structSetting = structSetting;
        this.ivtImage = ivtImage;

        // find corresponding storage model
        StorageIVTRecords stRecords = IVTUtils.getStIvtRecords();
        // stStruct stays null when no storage records are available; every storage step below is
        // then skipped while the controls are still built. An existing struct with this id is
        // reused, so components already stored keep their saved values instead of being reseeded.
        StorageIVTStruct stStruct = null;
        if (stRecords != null) {
            stStruct = stRecords.getIvtStructFromStorageByName(structSetting.getId());
            if (stStruct == null) {
                stStruct = new StorageIVTStruct(structSetting.getId());
                stRecords.getIvtStructList().add(stStruct);
            }
        }

        Label title = new Label();
        title.setText(structSetting.getCustomComponentLabel());
        // The unbounded max width lets the label stretch across the VBox, so the centre alignment
        // centres the text within the whole panel.
        title.setMaxWidth(Double.MAX_VALUE);
        AnchorPane.setLeftAnchor(title, 0.0);
        AnchorPane.setRightAnchor(title, 0.0);
        title.setAlignment(Pos.CENTER);
        title.getStyleClass().add("title-style");
        setId(structSetting.getId());

        VBox structContent = new VBox();
        structContent.getStyleClass().add("boot-panel-style");

        // Enum settings are built first, then bool, integer and input-file settings, which fixes
        // their order both on screen and in structSettingNodes.
        for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
            HBox enumBox = new HBox();
            enumBox.setId("enum_box");
            ComboBox<@NonNull String> enumCmb = new ComboBox<>();
            enumCmb.setId(enumSetting.getId());
            this.structSettingNodes.add(enumCmb);
            for (EnumSetting.ItemSetting item : enumSetting.getItems()) {
                enumCmb.getItems().add(item.getCustomComponentLabel());
            }

            // init combobox selected item
            EnumSetting.ItemSetting defaultSelectedItem = enumSetting.getItemById(enumSetting.getInitValue());
            // The combo lists item labels, not item values, so the init value is mapped to its
            // item by id and selected by label. If no item has that id, nothing is selected and
            // the setting's current selection is left as it was.
            if (defaultSelectedItem != null) {
                enumCmb.getSelectionModel().select(defaultSelectedItem.getCustomComponentLabel());
                enumSetting.setCurrentSelection(defaultSelectedItem.getCustomComponentLabel());
            }

            Label enumSettingLabel = new Label();
            enumSettingLabel.setId("enum_label");
            enumSettingLabel.setText(enumSetting.getCustomComponentLabel());
            enumSettingLabel.setGraphic(enumCmb);
            enumSettingLabel.setContentDisplay(ContentDisplay.RIGHT);
            enumSettingLabel.getStyleClass().add("default-c-style");

            enumBox.getChildren().add(enumSettingLabel);
            enumBox.getChildren().add(enumCmb);

            structContent.getChildren().add(enumBox);

            // add enum element component to storage
            if (stStruct != null) {
                // A component already stored under this id is kept as is; a new one is seeded with
                // whatever current selection the setting holds, which is the initial item's label
                // when one was found above.
                StorageIVTStructComponent stStructComponent =
                    stStruct.getSettingFromStorageByName(enumSetting.getId());
                if (stStructComponent == null) {
                    stStructComponent = new StorageIVTStructComponent(enumSetting.getId(),
                        enumSetting.getCurrentSelection());
                    stStruct.getIvtStructComponents().add(stStructComponent);
                }
            }

            // The listener maps the chosen label back to its item and stores the item's value as
            // the value to write and its label as the current selection, so the model holds both
            // forms.
            enumCmb.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Object>() {
                @Override
                public void changed(final ObservableValue<? extends Object> observable, final Object oldValue,
                    final Object newValue) {
                    // The guard compares the combo's id with the id of the setting it was created
                    // for; both were set from the same id above.
                    if (enumCmb.getId().equals(enumSetting.getId())) {
                        EnumSetting.ItemSetting selectedItem = enumSetting.getItemByLabel(newValue.toString());
                        if (selectedItem != null) {
                            // set new value to enumSetting object
                            enumSetting.setValueToWrite(selectedItem.getItemValue());
                            enumSetting.setCurrentSelection(selectedItem.getCustomComponentLabel());

                            // update value to Xml if the component value is
                            // changed in storage
                            StorageIVTRecords ivtRecords = IVTUtils.getStIvtRecords();
                            // Storage holds the label, not the item value. Every stored struct is
                            // searched, so each copy of this component id whose label differs is
                            // updated and triggers its own refresh. When the stored label already
                            // matches, no refresh and no change notice happen.
                            if (ivtRecords != null) {
                                for (StorageIVTStruct currentStStruct : ivtRecords.getIvtStructList()) {
                                    StorageIVTStructComponent stStructComponent =
                                        currentStStruct.getSettingFromStorageByName(enumSetting.getId());
                                    if (stStructComponent != null && !stStructComponent.getValue().equals(
                                        selectedItem.getCustomComponentLabel())) {
                                        stStructComponent.setValue(selectedItem.getCustomComponentLabel());
                                        // Inside the anonymous class, this is the listener, not
                                        // the panel. The enable-state, reserved-value and
                                        // align-value recomputation and the refresh flag run
                                        // between the two stateShouldUpdate calls, and
                                        // handleSettingChange is called only after the second one.
                                        IVTController.getInstance().stateShouldUpdate(this, false);
                                        updateAllSettingsEnState();
                                        ivtImage.updateReservedValuesState();
                                        ivtImage.updateAlignToValuesState();
                                        ivtImage.setIsRefreshVal(Boolean.TRUE);
                                        IVTController.getInstance().stateShouldUpdate(this, true);
                                        IVTController.getInstance().handleSettingChange(
                                            IVTConstants.CHANGE, ivtRecords,
                                            Messages.IVT_Image_Configuration_Changed);
                                    }
                                }
                            }

                            // update boot config controls states
                            IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
                            // The scene-wide updates run whenever the label maps to an item, even
                            // when storage already matched or is absent, so boot configuration
                            // states and pointer checks always follow the model.
                            if (ivtScene != null) {
                                ivtScene.getBootConfigurationNode().updateAllBootConfigurationSettingsEnState();
                                ivtScene.validateAllPointersImagesSettings();
                                ivtScene.validatePointerNodesIntervals();
                            }
                        }
                    }
                    // reset start address and size of reserved pointers to the
                    // default memory value when the device type changes
                    if (enumCmb.getId().equals("device_type")) {
                        // This reset runs on any selection event of the combo whose id is
                        // device_type, including one whose label maps to no item. Only pointers
                        // whose reserved property is true are touched, and their start address and
                        // size both get the same default memory byte.
                        for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
                            if (ivtPointer.getReservedProperty().get()) {
                                IVTPointerSetting pointerSetting = IVTUtils.getIvtPointerSettingFromXml(ivtPointer);
                                assert (pointerSetting != null);
                                byte defaultMemValue = IVTController.getInstance().getDefaultMemoryValue();
                                pointerSetting.getStartAddress().setValueToWrite(defaultMemValue);
                                pointerSetting.getPointerSize().setValueToWrite(defaultMemValue);
                            }
                        }
                    }

                }
            });
        }

        // Check boxes go straight into the content column without a separate label, since the box
        // carries its own text.
        for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
            CheckBox boolCk = new CheckBox();
            boolCk.setId(boolSetting.getId());
            boolCk.setText(boolSetting.getCustomComponentLabel());
            boolCk.getStyleClass().add("default-c-style");
            this.structSettingNodes.add(boolCk);
            structContent.getChildren().add(boolCk);
            // The init value counts as checked only when it equals true ignoring case, so TRUE
            // checks the box while any other text, such as yes or 1, leaves it unchecked.
            boolCk.setSelected(boolSetting.getInitValue().equalsIgnoreCase("true"));
            boolSetting.setCurrentSelection(boolSetting.getInitValue().equalsIgnoreCase("true"));

            // add bool element component to storage
            if (stStruct != null) {
                // The raw init value text is stored without normalising; the click handler later
                // stores only lowercase true or false, so a stored TRUE is replaced on the first
                // click.
                StorageIVTStructComponent stStructComponent =
                    stStruct.getSettingFromStorageByName(boolSetting.getId());
                if (stStructComponent == null) {
                    stStructComponent = new StorageIVTStructComponent(boolSetting.getId(), boolSetting.getInitValue());
                    stStruct.getIvtStructComponents().add(stStructComponent);
                }
            }

            // setOnAction fires on user clicks, while setSelected calls made elsewhere, as in
            // updateStructSettingLayoutValues, do not reach this handler.
            boolCk.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(final ActionEvent event) {
                    if (boolCk.getId().equals(boolSetting.getId())) {
                        // set new value to boolSetting object
                        boolSetting.setCurrentSelection(boolCk.isSelected());
                        // The displayed selection and the value to write are both updated before
                        // storage is compared, so the recomputations below see the new state.
                        boolSetting.updateValueToWrite(boolCk.isSelected());

                        // update value to Xml if the component value is
                        // changed in storage
                        String currentState = boolCk.isSelected() ? "true" : "false";
                        StorageIVTRecords ivtRecords = IVTUtils.getStIvtRecords();
                        if (ivtRecords != null) {
                            for (StorageIVTStruct currentStStruct : ivtRecords.getIvtStructList()) {
                                StorageIVTStructComponent stStructComponent =
                                    currentStStruct.getSettingFromStorageByName(boolSetting.getId());
                                // As for enums, each stored copy of this id whose value differs
                                // runs the refresh sequence. Here this is the EventHandler
                                // instance.
                                if (stStructComponent != null && !stStructComponent.getValue().equals(currentState)) {
                                    stStructComponent.setValue(currentState);
                                    IVTController.getInstance().stateShouldUpdate(this, false);
                                    updateAllSettingsEnState();
                                    ivtImage.updateReservedValuesState();
                                    ivtImage.updateAlignToValuesState();
                                    ivtImage.setIsRefreshVal(Boolean.TRUE);
                                    IVTController.getInstance().stateShouldUpdate(this, true);
                                    IVTController.getInstance().handleSettingChange(
                                        IVTConstants.CHANGE, ivtRecords,
                                        Messages.IVT_Image_Configuration_Changed);
                                }
                            }
                        }

                        // update boot config controls states
                        IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
                        // These scene updates run on every click, whether or not a stored value
                        // changed.
                        if (ivtScene != null) {
                            ivtScene.getBootConfigurationNode().updateAllBootConfigurationSettingsEnState();
                            ivtScene.validateAllPointersImagesSettings();
                            ivtScene.validatePointerNodesIntervals();
                        }
                    }

                }
            });
        }

        // Integer fields are the only controls here whose edits are checked on each text change
        // before they reach the model.
        for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
            HBox integerBox = new HBox();
            integerBox.setId("integer_box");
            IVTValidatedTextField integerTxt = new IVTValidatedTextField();
            integerTxt.setId(integerSetting.getId());
            this.structSettingNodes.add(integerTxt);
            // A hex init value is decoded and shown again with a 0x prefix and lowercase digits,
            // e.g. a decoded 4096 shows as 0x1000. A decimal value is shown as written, and
            // anything else leaves the field empty. The text is set before the listener is
            // attached, so no validation runs during construction.
            if (NumberFormatValidator.isValidXmlHexFormat(integerSetting.getInitValue())) {
                integerTxt.setText("0x" + Long.toHexString(
                    NumberFormatValidator.getXmlHexToDecLongValue(integerSetting.getInitValue())));
            } else if (NumberFormatValidator.isValidDecimal(integerSetting.getInitValue())) {
                integerTxt.setText(integerSetting.getInitValue());
            }

            // add address validator to validate integer address specific format
            integerTxt.addValidator(new AddressValidator(4));

            Label integerLabel = new Label();
            integerLabel.setId("integer_label");
            integerLabel.setText(integerSetting.getLabel());
            integerLabel.getStyleClass().add("default-c-style");
            integerLabel.setGraphic(integerTxt);
            integerLabel.setContentDisplay(ContentDisplay.RIGHT);
            integerLabel.getStyleClass().add("default-c-style");

            // Explicit indexes keep the label first and the field second in the row.
            integerBox.getChildren().add(0, integerLabel);
            integerBox.getChildren().add(1, integerTxt);

            structContent.getChildren().add(integerBox);
            // add integer element component to storage
            if (stStruct != null) {
                StorageIVTStructComponent stStructComponent =
                    stStruct.getSettingFromStorageByName(integerSetting.getId());
                if (stStructComponent == null) {
                    // The init value text is stored as written, so a hex init value stays hex in
                    // storage until updateStructSettingLayoutValues rewrites it in decimal.
                    stStructComponent =
                        new StorageIVTStructComponent(integerSetting.getId(), integerSetting.getInitValue());
                    stStruct.getIvtStructComponents().add(stStructComponent);
                }
            }

            // A value reaches integerSetting only when validateIntegerTextField accepts it. Typing
            // through invalid intermediate text therefore leaves the last accepted value in place.
            integerTxt.textProperty().addListener(new ChangeListener<String>() {
                @Override
                public void changed(final ObservableValue<? extends String> observable, final String oldValue,
                    final String newValue) {
                    validateIntegerTextField(structSetting, integerSetting, integerTxt);
                }
            });
        }

        for (InputFileSetting inputFile : structSetting.getInputFiles()) {
            // The setting's current value is reset to the init value each time a panel is built,
            // before any file is chosen.
            inputFile.setCurrentValue(inputFile.getInitValue());
            GridPane inputFileBox = new GridPane();
            ColumnConstraints columnConstraints = new ColumnConstraints();
            // Only the first grid column gets a constraint, taking 80 percent of the grid width;
            // the other columns size to their content.
            columnConstraints.setPercentWidth(80.0);
            inputFileBox.getColumnConstraints().add(columnConstraints);
            // The grid, not the path field, carries the id with a _box suffix, so
            // updateStructSettingEnState can disable the whole row. The path field keeps the bare
            // id that the validation lookups use.
            inputFileBox.setId(inputFile.getId() + "_" + "box"); //$NON-NLS-1$
            this.structSettingNodes.add(inputFileBox);

            IVTValidatedTextField filePathTxt = new IVTValidatedTextField();
            this.structSettingNodes.add(filePathTxt);
            filePathTxt.setId(inputFile.getId());
            filePathTxt.setText(inputFile.getInitValue());

            // validate filePathTxt field
            validatePathTextField(inputFile, filePathTxt);

            filePathTxt.setMaxHeight(5.0);
            filePathTxt.minWidth(300.0);
            filePathTxt.setMinWidth(300.0);
            filePathTxt.setPrefWidth(300.0);
            // The path can't be typed; it changes only through the browse button or
            // updateStructSettingLayoutValues, and each change runs the text listener below.
            filePathTxt.setEditable(false);

            Label inputFileLbl = new Label();
            inputFileLbl.setId("input_file_label");
            inputFileLbl.setText(inputFile.getLabel());
            inputFileLbl.getStyleClass().add("default-c-style");
            inputFileLbl.setGraphic(filePathTxt);
            inputFileLbl.setContentDisplay(ContentDisplay.RIGHT);
            inputFileLbl.getStyleClass().add("default-c-style");

            Button browseBtn = new Button();
            browseBtn.setId("browseBtn");
            browseBtn.setText(Messages.Btn_Browse);

            // add input file component
            // set 0,0 for label, 0,1 for text field and 2,0 for button
            inputFileBox.add(inputFileLbl, 0, 0);
            inputFileBox.add(filePathTxt, 0, 1);
            inputFileBox.add(browseBtn, 2, 0);
            structContent.getChildren().add(inputFileBox);

            // add input file component to storage
            if (stStruct != null) {
                StorageIVTStructComponent stStructComponent =
                    stStruct.getSettingFromStorageByName(inputFile.getId());
                if (stStructComponent == null) {
                    stStructComponent = new StorageIVTStructComponent(inputFile.getId(),
                        inputFile.getInitValue());
                    stStruct.getIvtStructComponents().add(stStructComponent);
                }
            }

            // The file dialog is SWT, so the handler relies on Display.getCurrent returning the
            // display of the calling thread. A cancelled dialog returns null and changes nothing.
            browseBtn.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(final ActionEvent event) {
                    // handler of the browse button
                    Display activeDisplay = Display.getCurrent();
                    assert (activeDisplay != null);
                    FileDialog fileDialogChooser = new FileDialog(activeDisplay.getActiveShell());
                    fileDialogChooser.setText(Messages.SelectFile);

                    String selectedPath = fileDialogChooser.open();
                    if (selectedPath != null) {
                        File selectedFile = new File(selectedPath);
                        // Only an existing file reaches the field, and setting its text triggers
                        // the listener that loads and checks it. A missing file shows an error
                        // dialog and leaves the previous path in place.
                        if (selectedFile.exists()) {
                            filePathTxt.setText(selectedPath);
                        } else {
                            assert (activeDisplay != null);
                            MessageDialog.openError(activeDisplay.getActiveShell(), Messages.ErrorTitle_InvalidFile,
                                Messages.ErrorMsg_InvalidFile);
                        }
                    }
                }
            });
            // Re-validating on each text change also reloads the file and updates the image
            // segment and storage.
            filePathTxt.textProperty().addListener(new ChangeListener<String>() {
                @Override
                public void changed(final ObservableValue<? extends String> observable, final String oldValue,
                    final String newValue) {
                    validatePathTextField(inputFile, filePathTxt);
                }
            });
        }

        // The title is added before the content column, so it sits above it.
        getChildren().add(title);
        getChildren().add(structContent);
    }

    /**
     * update input field control state (enabled/disabled)
     */
    public void updateAllSettingsEnState() {
        // first update all struct settings
        for (StructSetting currentStructSetting : ivtImage.loadIvtConfig().getIVTComponents().getStructSettingList()) {
            // The state check's result is used directly as the disable flag. Registered controls
            // carry only enum, bool, integer and input-file ids, so the struct-level call changes
            // a control only if one shares the struct's id. Every struct in the loaded
            // configuration is walked, not just this panel's, but only controls in this panel's
            // list are touched. The nested settings of each struct that is not disabled are then
            // recomputed.
            boolean currentStructSettingState = ivtImage.checkCurrentComponentState(currentStructSetting);
            updateFieldState(currentStructSetting.getId(), currentStructSettingState);
            if (!currentStructSettingState) {
                updateStructSettingEnState(currentStructSetting);
            }
        }
    }

    /**
     * update field state
     * @param currentStructSetting
     */
    public void updateStructSettingEnState(@NonNull final StructSetting currentStructSetting) {
        // update bool settings control state
        for (BoolSetting boolSetting : currentStructSetting.getBoolSettingList()) {
            // As in the struct loop, the state check's result is applied as the disable flag of
            // the control with the same id.
            boolean disableState = ivtImage.checkCurrentComponentState(boolSetting);
            updateFieldState(boolSetting.getId(), disableState);
        }

        // update enum settings control state
        for (EnumSetting enumSetting : currentStructSetting.getEnumSettingList()) {
            boolean disableState = ivtImage.checkCurrentComponentState(enumSetting);
            updateFieldState(enumSetting.getId(), disableState);
        }

        // update integer settings control state
        for (IntegerSetting integerSetting : currentStructSetting.getIntegerSettingList()) {
            boolean disableState = ivtImage.checkCurrentComponentState(integerSetting);
            updateFieldState(integerSetting.getId(), disableState);
        }

        // update inputFiles control state
        for (InputFileSetting inputFile : currentStructSetting.getInputFiles()) {
            boolean disableState = ivtImage.checkCurrentComponentState(inputFile);
            // The _box suffix matches the grid id set in the constructor, so the label, path field
            // and browse button are disabled together.
            String inputFileBoxId = inputFile.getId() + "_" + "box";
            updateFieldState(inputFileBoxId, disableState);

            // update image segment list
            ImageSegment currentImageSegment = inputFile.getImageSegment();
            // updateCustomBlobImageSegs puts the segment of an enabled input file into the image's
            // custom blob list and takes a disabled one out.
            if (currentImageSegment != null) {
                updateCustomBlobImageSegs(currentImageSegment, !disableState);
            }
            // update txtFile color
            for (Node node : structSettingNodes) {
                if (node.getId().equals(inputFile.getId()) && node instanceof IVTValidatedTextField) {
                    IVTValidatedTextField inputFileTxt = (IVTValidatedTextField) node;
                    // update txtFile color
                    validatePathTextField(inputFile, inputFileTxt);
                }
            }
        }

        // update substruct setting block
        for (StructSetting childStructSetting : currentStructSetting.getStructSettingList()) {
            // Recursion covers nested structs to any depth, but their controls change only if they
            // are registered in this panel.
            updateStructSettingEnState(childStructSetting);
        }
    }

    /**
     * update control state (enabled/disabled)
     * 
     * @param id
     * @param disableState
     */
    public void updateFieldState(@NonNull final String id, final boolean disableState) {
        // Ids with no registered control are ignored, so callers may pass ids that belong to other
        // panels.
        Node node = getStructSettingNodeById(id);
        if (node != null) {
            node.setDisable(disableState);
        }
    }

    /**
     * 
     * @param id
     * @return Node containing struct setting with specific id
     */
    public @Nullable Node getStructSettingNodeById(@NonNull final String id) {
        Node settingNode = null;
        // The whole list is scanned and the last node with the id is kept, so when an id is shared
        // the later-built control wins. Returns null when nothing matches.
        for (Node node : structSettingNodes) {
            if (node.getId().equals(id)) {
                settingNode = node;
            }
        }
        return settingNode;
    }

    /**
     * update struct setting settings state
     */
    public void updateStructSettingLayoutValues() {
        // update enum state
        for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
            // This method pushes the model's values into the controls and then brings storage in
            // line, the reverse of the listeners' direction. Selecting the current label fires the
            // combo's listener only if the selection actually changes, and that listener then runs
            // its own storage update and refresh.
            Node enumNode = getStructSettingNodeById(enumSetting.getId());
            if (enumNode != null) {
                // The casts rely on how the constructor registered controls: an enum id maps to
                // its ComboBox, a bool id to its CheckBox and an integer id to its text field.
                ComboBox<@NonNull String> currentCmb = (ComboBox<@NonNull String>) enumNode;
                currentCmb.getSelectionModel().select(enumSetting.getCurrentSelection());

                // update value to Xml if the component value is
                // changed in storage
                StorageIVTStructComponent storageComponent = getStorageComponent(enumSetting.getId());
                if (storageComponent != null &&
                    !storageComponent.getValue().equals(enumSetting.getCurrentSelection())) {
                    storageComponent.setValue(enumSetting.getCurrentSelection());
                }
            }
        }
        // update bool state
        for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
            Node boolNode = getStructSettingNodeById(boolSetting.getId());
            if (boolNode != null) {
                CheckBox currentCk = (CheckBox) boolNode;
                // setSelected does not fire the check box's action handler, so storage is synced
                // directly here.
                currentCk.setSelected(boolSetting.getCurrentSelection());

                // update value to Xml if the component value is
                // changed in storage
                StorageIVTStructComponent storageComponent = getStorageComponent(boolSetting.getId());
                if (storageComponent != null) {
                    String currentState = currentCk.isSelected() ? "true" : "false";
                    if (!storageComponent.getValue().equals(currentState)) {
                        storageComponent.setValue(currentState);
                    }
                }
            }
        }
        // update integer state
        for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
            Node integerNode = getStructSettingNodeById(integerSetting.getId());
            if (integerNode != null) {
                IVTValidatedTextField currentTxt = (IVTValidatedTextField) integerNode;
                // The value is shown in decimal whatever its original form, e.g. 0x1000 becomes
                // 4096, and the text change re-runs validateIntegerTextField. Storage receives the
                // same decimal string.
                currentTxt.setText(Long.toString(integerSetting.getValueToWrite()));

                // update value to Xml if the component value is
                // changed in storage
                StorageIVTStructComponent storageComponent = getStorageComponent(integerSetting.getId());
                if (storageComponent != null) {
                    String currentState = Long.toString(integerSetting.getValueToWrite());
                    if (!storageComponent.getValue().equals(currentState)) {
                        storageComponent.setValue(currentState);
                    }
                }
            }
        }
        // update input file state
        for (InputFileSetting inputFile : structSetting.getInputFiles()) {
            // Requiring an IVTValidatedTextField with the bare id matches the path field and skips
            // the _box grid. Setting its text triggers validatePathTextField when the path differs
            // from the one shown.
            for (Node currentNode : structSettingNodes) {
                if (currentNode.getId().equals(inputFile.getId())
                    && (currentNode instanceof IVTValidatedTextField)) {
                    IVTValidatedTextField pathTxt = (IVTValidatedTextField) currentNode;
                    pathTxt.setText(inputFile.getCurrentValue());

                    ImageSegment inputFileSeg = inputFile.getImageSegment();
                    if (inputFileSeg != null) {
                        // The blob list follows the setting's current disable state: the segment
                        // is added when the setting is enabled and removed when it is disabled.
                        updateCustomBlobImageSegs(inputFileSeg, !inputFile.getCurrentDisableState().get());
                    }

                    // update value to Xml if the component value is
                    // changed in storage
                    StorageIVTStructComponent storageComponent = getStorageComponent(inputFile.getId());
                    if (storageComponent != null) {
                        String currentState = inputFile.getCurrentValue();
                        if (!storageComponent.getValue().equals(currentState)) {
                            storageComponent.setValue(currentState);
                        }
                    }
                }
            }
        }

        // One change notice is sent for the whole refresh, even when no stored value changed, and
        // only when storage records exist. Enable states are recomputed last, so they reflect the
        // values just applied.
        StorageIVTRecords stRecords = IVTUtils.getStIvtRecords();
        if (stRecords != null) {
            IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE,
                stRecords, Messages.IVT_Image_Configuration_Changed);
        }
        updateStructSettingEnState(structSetting);
    }

    /**
     * Get the corresponding struct settings in storage
     * 
     * @param id : struct settings id
     * @return
     */
    private static @Nullable StorageIVTStructComponent getStorageComponent(@NonNull final String id) {
        // Returns the first component with this name across all stored structs, in list order, so
        // only that copy is synced here, unlike the listeners, which update every match. Returns
        // null when storage is absent or no component matches.
        StorageIVTRecords stRecords = IVTUtils.getStIvtRecords();
        if (stRecords != null) {
            for (StorageIVTStruct stStruct : stRecords.getIvtStructList()) {
                for (StorageIVTStructComponent stSetting : stStruct.getIvtStructComponents()) {
                    if (stSetting.getName().equals(id)) {
                        return stSetting;
                    }
                }
            }
        }
        return null;
    }

    /**
     * @return the structSetting
     */
    public @NonNull StructSetting getStructSetting() {
        return structSetting;
    }

    /**
     * check if the input file length is in range
     * 
     * @param valueToTest
     * @return
     */
    protected boolean isFileLengthInRange(@NonNull final InputFileSetting inputFile, final long valueToTest) {
        // Each referenced limit range that exists and is enabled must accept the length, and the
        // results are ANDed. With no constraint refs, no constraints or only disabled ranges, the
        // length counts as in range. For example, with one enabled range that rejects the length
        // and one disabled range, the result is false.
        boolean currentStatus = true;
        ConstraintsRefs constraintsRefs = inputFile.getConstraintsRefs();
        if (constraintsRefs != null) {
            for (ConstraintsRefs.LimitValuesRef limitValuesRef : constraintsRefs.getLimitValuesRefList()) {
                ConstraintsSetting constraints =
                    IVTController.getInstance().getMcu().getIvtConfiguration().getConstraints();
                if (constraints != null) {
                    LimitValuesSetting limitRange =
                        constraints.getLimitValuesById(limitValuesRef.getLimitValuesReference());
                    if (limitRange != null && !limitRange.getCurrentDisableState().get()) {
                        currentStatus &= IVTUtils.isValueInRange(valueToTest, limitRange);
                    }
                }
            }
            return currentStatus;
        }
        return currentStatus;
    }

    /**
     * update inputFile imageSegment
     * @param imageSegment
     * @param settingState
     */
    protected void updateCustomBlobImageSegs(@NonNull final ImageSegment imageSegment,
        final boolean settingState) {
        // Segments are matched by name; when several share a name, the last one in the list is the
        // one replaced or removed.
        boolean isImageSegmentInList = false;
        ImageSegment oldImageSegment = null;
        for (ImageSegment currentImageSegment : ivtImage.getCustomBlobImageSegments()) {
            if (imageSegment.getName().equals(currentImageSegment.getName())) {
                isImageSegmentInList = true;
                oldImageSegment = currentImageSegment;
            }
        }
        if (settingState) {
            // Enabling replaces a same-named segment with the new object, moving it to the end of
            // the list, or appends the segment when its name is absent. Enabling therefore never
            // raises the number of entries for a name.
            if (isImageSegmentInList) {
                assert (oldImageSegment != null);
                ivtImage.getCustomBlobImageSegments().remove(oldImageSegment);
                ivtImage.getCustomBlobImageSegments().add(imageSegment);
            } else {
                ivtImage.getCustomBlobImageSegments().add(imageSegment);
            }
        } else {
            // Disabling removes the matched segment if there is one and ignores names that are not
            // in the list.
            if (oldImageSegment != null) {
                ivtImage.getCustomBlobImageSegments().remove(oldImageSegment);
            }
        }
    }

    /**
     * validate text field
     * @param parentSetting
     * @param integerSetting
     * @param txtField
     */
    public void validateIntegerTextField(@NonNull final StructSetting parentSetting,
        @NonNull final IntegerSetting integerSetting, @NonNull final IVTValidatedTextField txtField) {
        // Old problems for this field are cleared first, and each branch below sets at most one
        // error. A disabled setting ends with no problems and no checks.
        IVTController.getInstance().getProblemsManager().clearProblemsForObject(txtField);
        if (!integerSetting.getCurrentDisableState().get()) {
            if (!txtField.getText().isEmpty() && txtField.isValid()) {
                // Checks run in a fixed order, reserved, then aligned, then in range, and stop at
                // the first failure, so a value that is both reserved and unaligned is reported as
                // reserved. Long.decode runs only after isValid passes and reads both forms this
                // panel shows; 0x1000 and 4096 give the same value.
                txtField.resetStyle();
                // test if field value is reserved
                if (IVTUtils.isIntegerValueReserved(integerSetting, Long.decode(txtField.getText()))) {
                    txtField.setError(IVTProblem.Type.RESERVED_ADDRESS_VALUE,
                        parentSetting.getLabel() + " " + integerSetting.getCustomComponentLabel(),
                        UtilsText.safeString(Messages.ReservedValErrMsg), this);
                } else { // test if field is aligned
                    // An unaligned value is never written. The align-to constraint is looked up
                    // through the setting's reference to put the required alignment in the
                    // message, and the error is raised only when that constraint exists and is
                    // enabled.
                    if (!IVTUtils.isIntegerValueAligned(integerSetting, Long.decode(txtField.getText()))) {
                        ConstraintsSetting constraints =
                            IVTController.getInstance().getMcu().getIvtConfiguration().getConstraints();
                        ConstraintsRefs.AlignToValueRef reference = integerSetting.getAlignToValueRef();
                        if (constraints != null && reference != null) {
                            AlignToValueSetting alignToSetting =
                                constraints.getAlignToValueSettingById(reference.getAlignToValueReference());
                            if (alignToSetting != null && !alignToSetting.getCurrentDisableState().get()) {
                                txtField.setError(IVTProblem.Type.UNALIGNED_VALUE,
                                    parentSetting.getLabel() + " " + integerSetting.getCustomComponentLabel(),
                                    Messages.ErrMsg_ValueNotAligned + " " + alignToSetting.getValue(), this);
                            }
                        }
                    } else { // test if field is in range
                        // Only a value that passes every check is written to integerSetting, so a
                        // rejected edit leaves the previous value to write in place.
                        if (!IVTUtils.isIntegerValueInRange(integerSetting, Long.decode(txtField.getText()))) {
                            txtField.setError(IVTProblem.Type.OUT_OF_RANGE_VALUE,
                                parentSetting.getLabel() + " " + integerSetting.getCustomComponentLabel(),
                                UtilsText.safeString(Messages.ErrMsg_OutOfRangeVal), this);
                        } else {
                            integerSetting.setValueToWrite(Long.decode(txtField.getText()));
                        }
                    }
                }
            } else {
                // Empty text and otherwise invalid text are reported as separate problem types,
                // both with an empty message.
                if (txtField.getText().isEmpty()) {
                    txtField.setError(IVTProblem.Type.EMPTY_VALUE,
                        parentSetting.getLabel() + " " + integerSetting.getCustomComponentLabel(), "", this);
                } else {
                    txtField.setError(IVTProblem.Type.INVALID_VALUE,
                        parentSetting.getLabel() + " " + integerSetting.getCustomComponentLabel(), "", this);
                }
            }
        }
    }

    /**
     * validate path text field
     * @param inputFile
     * @param filePathTxt
     */
    void validatePathTextField(@NonNull final InputFileSetting inputFile,
        @NonNull final IVTValidatedTextField filePathTxt) {
        // Problems and styling are cleared on every call, before the disable check, so disabling
        // an input file removes its path errors.
        IVTController.getInstance().getProblemsManager().clearProblemsForObject(filePathTxt);
        filePathTxt.resetStyle();
        if (!inputFile.getCurrentDisableState().get()) {
            String filePath = filePathTxt.getText();
            // Empty text or N/A means no file is selected and goes to the final branch. The
            // comparison is done in upper case, so n/a counts too.
            if (!filePath.isEmpty() && !filePath.toUpperCase().equals("N/A")) {
                File selectedFile = new File(filePath);

                // Checks run in the order existence, name pattern, length range, read, header.
                // Each failure sets one error or warning and stops, and the model, segment and
                // storage change only when all checks pass.
                if (selectedFile.exists()) {// test if file exists
                    // matches() is used, so FILE_REGEX must match the whole path, not just part of
                    // it.
                    if (IVTConstants.FILE_REGEX.matcher(filePath).matches()) { // test
                                                                               // if
                                                                               // file
                                                                               // is
                                                                               // valid
                        long fileLength = selectedFile.length();
                        IVTController.getInstance().getProblemsManager().clearProblemsForObject(filePathTxt);
                        filePathTxt.resetStyle();
                        // The length is checked before any bytes are read, so an oversized file is
                        // rejected without loading it.
                        if (!isFileLengthInRange(inputFile, fileLength)) {
                            filePathTxt.setError(IVTProblem.Type.OUT_OF_RANGE_VALUE,
                                structSetting.getCustomComponentLabel() + " " + inputFile.getLabel(),
                                UtilsText.safeString(Messages.Msg_FileSizeOutOfRange), this);
                            return;
                        }

                        // The buffer is sized from the length the file system reports, and a
                        // single read call fills it; only a result of -1 is treated as a failure.
                        byte[] inputFileData = new byte[(int) fileLength];
                        try (FileInputStream inputStream = new FileInputStream(selectedFile);) {
                            int read = inputStream.read(inputFileData, 0, inputFileData.length);
                            // A result of -1 shows a warning dialog and returns without setting a
                            // field error or changing the segment.
                            if (read == -1) {
                                MessageDialog.openWarning(Display.getCurrent().getActiveShell(),
                                    Messages.WarningAlertTitle_ImportImg, Messages.WarningAlertMessage);
                                return;
                            }

                            ByteBuffer fileContent = ByteBuffer.wrap(inputFileData);
                            assert (fileContent != null);
                            // ByteBuffer.wrap shares the array without copying, so the header
                            // check and the segment built below see the same bytes.
                            boolean isImageHeaderValid =
                                IVTUtils.isFileValid(inputFile.getImageHeader(), fileContent);
                            if (isImageHeaderValid) {
                                // The size is set before the segment is built, because the segment
                                // takes its size from getSizeProperty. For example, a 2048-byte
                                // file gives a segment of size 2048 at the setting's offset.
                                inputFile.setSize((int) fileLength);
                                ImageSegment inputFileImgSeg = new ImageSegment(inputFile.getId(),
                                    inputFile.getOffsetValue(), inputFile.getSizeProperty().get(),
                                    fileContent.array());
                                // updateCustomBlobImageSegs replaces any segment with the same
                                // name, so picking a new file swaps the old blob out of the
                                // image's list.
                                inputFile.setImageSegment(inputFileImgSeg);

                                // update custom blobs list
                                updateCustomBlobImageSegs(inputFileImgSeg,
                                    !inputFile.getCurrentDisableState().get());

                                // update value to Xml if the component value is
                                // changed in storage
                                inputFile.setCurrentValue(filePath);
                                // The current value takes the path only after the header passes,
                                // so updateStructSettingLayoutValues restores the last accepted
                                // file. Each stored copy whose path differs is updated and sets
                                // the refresh flag between the two stateShouldUpdate calls. This
                                // path skips the enable-state and reserved or align recomputation
                                // that the listeners run.
                                StorageIVTRecords ivtRecords = IVTUtils.getStIvtRecords();
                                if (ivtRecords != null) {
                                    for (StorageIVTStruct currentStStruct : ivtRecords.getIvtStructList()) {
                                        StorageIVTStructComponent stStructComponent =
                                            currentStStruct.getSettingFromStorageByName(inputFile.getId());
                                        if (stStructComponent != null
                                            && !stStructComponent.getValue().equals(filePath)) {
                                            stStructComponent.setValue(filePath);
                                            IVTController.getInstance().stateShouldUpdate(this, false);
                                            ivtImage.setIsRefreshVal(Boolean.TRUE);
                                            IVTController.getInstance().stateShouldUpdate(this, true);
                                            IVTController.getInstance().handleSettingChange(
                                                IVTConstants.CHANGE, ivtRecords,
                                                Messages.IVT_Image_Configuration_Changed);
                                        }
                                    }
                                }
                            } else {
                                // A bad header leaves the previous segment, current value and
                                // storage untouched.
                                filePathTxt.setError(IVTProblem.Type.INVALID_HEADER_VALUE,
                                    structSetting.getCustomComponentLabel() + " " + inputFile.getLabel(),
                                    UtilsText.safeString(Messages.Msg_InvalidHeaderValue), this);
                            }
                        } catch (IOException err) {
                            // A read failure is logged and marks the field; the earlier segment
                            // remains.
                            LOGGER.log(Level.WARNING, "Error while reading to file ", err);
                            filePathTxt.setError(IVTProblem.Type.INVALID_IVT_POINTER_PATH,
                                UtilsText.safeString(inputFile.getLabel()),
                                UtilsText.safeString(Messages.MsgInvalidFile), this);
                        }
                    } else {
                        filePathTxt.setError(IVTProblem.Type.INVALID_IVT_POINTER_PATH,
                            UtilsText.safeString(inputFile.getLabel()),
                            UtilsText.safeString(Messages.MsgInvalidFile), this);
                    }

                } else {
                    // A missing file and a name that fails the pattern both use the pointer path
                    // problem type and differ only in their message.
                    filePathTxt.setError(IVTProblem.Type.INVALID_IVT_POINTER_PATH,
                        UtilsText.safeString(inputFile.getLabel()), UtilsText.safeString(Messages.MsgNoFile), this);

                }
            } else {
                // Only a setting that already had a segment gets the empty replacement, with
                // offset 0, size 0 and no data. The custom blob list, current value and storage
                // keep their previous contents here.
                ImageSegment inputFileSeg = inputFile.getImageSegment();
                if (inputFileSeg != null) {
                    // clear values of previous image segment
                    ImageSegment newInputFileSeg = new ImageSegment(inputFile.getId(), 0, 0, null);
                    inputFile.setImageSegment(newInputFileSeg);
                }
            }
        }
    }
}
