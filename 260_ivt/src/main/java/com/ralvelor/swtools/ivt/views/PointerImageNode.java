package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.PointerImage;
import com.ralvelor.swtools.ivt.model.setting.AlignToValueSetting;
import com.ralvelor.swtools.ivt.model.setting.BoolSetting;
import com.ralvelor.swtools.ivt.model.setting.ConstraintsRefs;
import com.ralvelor.swtools.ivt.model.setting.ConstraintsSetting;
import com.ralvelor.swtools.ivt.model.setting.EnumSetting;
import com.ralvelor.swtools.ivt.model.setting.ImageStructComponents;
import com.ralvelor.swtools.ivt.model.setting.InputSetting;
import com.ralvelor.swtools.ivt.model.setting.IntegerSetting;
import com.ralvelor.swtools.ivt.model.setting.StructSetting;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.utils.AddressValidator;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.utils.IVTValidatedTextField;

import java.io.File;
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
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * This class represents the TitledPane node used to view the IVT pointer
 * INIT DATA.
 */
public class PointerImageNode extends TitledPane {

    /**
     * Nodes created for the settings of the image struct.
     */
    @NonNull
    private ArrayList<@NonNull Node> structImageNodes = new ArrayList<>();

    /**
     * Current IVT pointer init data.
     */
    @NonNull
    private PointerImage pointerImage;

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(PointerImageNode.class);

    /**
     * Constructor
     *
     * @param pointerImage IVT pointer image whose settings are displayed.
     */
    public PointerImageNode(@NonNull PointerImage pointerImage) {
        this.pointerImage = pointerImage;

        setText(Messages.PointerImageNodeTitle);
        VBox content = new VBox();

        // Create nodes dynamically for each IVT entry setting
        ImageStructComponents structComponents = pointerImage.getImageStruct().getComponents();

        // Without components the pane holds only the export button.
        if (structComponents != null) {
            List<@NonNull StructSetting> structSettingList = structComponents.getStructSetting();

            for (StructSetting currentStructSetting : structSettingList) {
                VBox currentStructBox = getStructSettingLayout(currentStructSetting);
                content.getChildren().add(currentStructBox);
            }
        }

        // Create export button
        GridPane btsPane = new GridPane();
        btsPane.setId("bootConfigButtonsPane");
        btsPane.setVgap(5);
        btsPane.setHgap(5);
        btsPane.setPadding(new Insets(5));
        Button exportBtn = new Button();
        exportBtn.setText("Export Image");
        exportBtn.setOnAction(new EventHandler<ActionEvent>() {

            @Override
            public void handle(ActionEvent event) {
                // Display.getCurrent() returns null off the SWT UI thread, so this handler relies
                // on running there. With no active shell the click does nothing.
                Shell activeShell = Display.getCurrent().getActiveShell();

                // Checks run in this order: recorded problems, then empty fields, then a
                // confirmation when no code file is set. Any of them can stop the export before
                // the save dialog opens.
                if (activeShell != null) {
                    // Check if there are any errors inside the image
                    if (hasImageErrors()) {

                        MessageDialog.openError(activeShell, Messages.ExportImage,
                                Messages.ExportImageMessage);
                        return;
                    }

                    // Check if there are not set values into the image
                    if (checkUnsetValueExists()) {
                        MessageDialog.openError(activeShell, Messages.ExportImage,
                                Messages.ExportImageEmptyFieldsMessage);
                        return;
                    }

                    // Warn the user if there is not code to export along with
                    // the image.
                    boolean export = true;
                    // A file path of "N/A" means no code is set; compared case-sensitively here.
                    if (getPointerImage().getIvtPointer().getFilePathProperty().get().equals("N/A")) {
                        export = MessageDialog.openConfirm(activeShell, Messages.ExportImage,
                                Messages.ExportImageEmptyCode);
                    }

                    if (export) {
                        FileDialog fileDialogChooser = new FileDialog(activeShell, SWT.SAVE);
                        fileDialogChooser.setText(
                                com.ralvelor.swtools.utils.swt.dialogs.Messages.SavePanelTitle);
                        fileDialogChooser.setFileName(Messages.DefaultExportFileName);
                        // The dialog asks before overwriting an existing file.
                        fileDialogChooser.setOverwrite(true);

                        String filePath = fileDialogChooser.open();
                        if (filePath != null) {
                            // Save the image to a file.
                            File selectedFile = new File(filePath);
                            try {
                                // createNewFile returns false when the file already exists at that
                                // moment. The export is then dropped without a message.
                                if (selectedFile.exists()) {
                                    pointerImage.exportToFile(selectedFile);
                                } else if (selectedFile.createNewFile()) {
                                    pointerImage.exportToFile(selectedFile);
                                } else {
                                    return;
                                }

                                // Set the new chosen path inside the current
                                // IVT pointer
                                IVTImage ivtImage = IVTController.getInstance().getIVTImage();

                                // After a successful export, the pointer whose image equals this
                                // one takes the saved path. The matching pointer node, found by
                                // name, then shows that path.
                                if (ivtImage != null) {
                                    for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
                                        PointerImage currentPointerImage = ivtPointer
                                                .getPointerImage();
                                        if (currentPointerImage != null
                                                && currentPointerImage.equals(pointerImage)) {
                                            ivtPointer.setFilePath(selectedFile.getAbsolutePath());

                                            IVTSceneCreator sceneCreator = IVTController
                                                    .getInstance()
                                                    .getIVTScene();

                                            // Update the file path of the ivtPointerNode
                                            // corresponding to the current ivtPointer after exporting the image
                                            if (sceneCreator != null) {
                                                for (VBox container : sceneCreator.getIvtPointersContainers()) {
                                                    for (Node children : container.getChildren()) {
                                                        if (children instanceof IVTPointerNode) {
                                                            IVTPointerNode ivtPointerNode = (IVTPointerNode) children;

                                                            if (ivtPointerNode.getIvtSeg().getName().equals(ivtPointer.getName())) {
                                                                ivtPointerNode.getFilePathTxt().setText(ivtPointer.getFilePathProperty().get());
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (IOException exception) {
                                // An IOException from this block is only logged, and the pointer
                                // path is left unchanged.
                                LOGGER.log(Level.WARNING,
                                        "Error while creating a new file during the image export ",
                                        exception);
                            }
                        }
                    }
                }
            }
        });
        btsPane.add(exportBtn, 0, 0);
        GridPane.setHalignment(exportBtn, HPos.LEFT);
        GridPane.setHgrow(exportBtn, Priority.ALWAYS);
        exportBtn.setMinWidth(100);

        content.getChildren().add(btsPane);
        setContent(content);
        setExpanded(false);
    }

    /**
     * Builds the box for one struct: optional label, then checkboxes, comboboxes, integer fields
     * and nested structs, in that order. The struct box and every input node it creates are
     * registered in structImageNodes.
     */
    private @NonNull VBox getStructSettingLayout(@NonNull StructSetting structSetting) {
        // Create current struct box
        VBox currentStructBox = new VBox();
        currentStructBox.setId(structSetting.getId());
        // Struct boxes share this flat list with the setting nodes, and getNodeById returns the
        // first id match. Ids must therefore be unique across all nested structs, settings
        // included.
        structImageNodes.add(currentStructBox);
        currentStructBox.getStyleClass().add("dcd-box-style");
        currentStructBox.setMaxWidth(Double.MAX_VALUE);
        AnchorPane.setLeftAnchor(currentStructBox, 0.0);
        AnchorPane.setRightAnchor(currentStructBox, 0.0);
        currentStructBox.setAlignment(Pos.CENTER);

        // Add label of current struct (if any)
        if (!(structSetting.getCustomComponentLabel().equals(""))) {
            Label currentStructLbl = new Label(structSetting.getCustomComponentLabel());
            currentStructLbl.getStyleClass().add("bold-style");
            currentStructBox.getChildren().add(currentStructLbl);
        }

        // bool settings
        for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
            CheckBox currentCk = new CheckBox();
            currentCk.setId(boolSetting.getId());
            structImageNodes.add(currentCk);

            currentCk.setText(boolSetting.getLabel());
            currentCk.getStyleClass().add("default-c-style");

            // Set initial selection of current bool setting
            currentCk.setSelected(boolSetting.getInitValue().equalsIgnoreCase("true"));
            // The model selection is set from the same init value, so model and checkbox agree
            // before any click. Only "true", ignoring case, counts as selected.
            boolSetting.setCurrentSelection(boolSetting.getInitValue().equalsIgnoreCase("true"));

            // Add current checkbox
            currentStructBox.getChildren().add(currentCk);

            currentCk.setOnAction(new EventHandler<ActionEvent>() {

                @Override
                public void handle(ActionEvent event) {
                    if (currentCk.getId().equals(boolSetting.getId())) {
                        // Update new current selection
                        boolSetting.setCurrentSelection(currentCk.isSelected());
                        boolSetting.updateValueToWrite(currentCk.isSelected());
                    }
                }
            });
        }

        // enum settings
        for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
            final HBox enumBox = new HBox();
            enumBox.setId("enum_box");
            enumBox.getStyleClass().add("padding-5");

            // Create combobox node for the enum setting
            final ComboBox<@NonNull String> currentCmb = new ComboBox<>();
            currentCmb.setId(enumSetting.getId());
            structImageNodes.add(currentCmb);

            // Fill out the combobox with the enum setting items names and set
            // the initial value
            for (EnumSetting.ItemSetting item : enumSetting.getItems()) {
                // Add current item in combobox
                currentCmb.getItems().add(item.getCustomComponentLabel());

                // Set current value in combobox
                if (item.getId().equalsIgnoreCase(enumSetting.getInitValue())) {
                    // Items are matched by id against the init value, ignoring case, but the
                    // combobox shows and stores the custom label. If no item matches, nothing is
                    // selected and the model selection is left as it was.
                    currentCmb.getSelectionModel().select(item.getCustomComponentLabel());
                    enumSetting.setCurrentSelection(item.getCustomComponentLabel());
                }
            }

            Label currentLbl = new Label();
            currentLbl.setId("enum_label");
            currentLbl.setText(enumSetting.getLabel());
            currentLbl.getStyleClass().add("default-c-style");
            currentLbl.setGraphic(currentCmb);
            currentLbl.setContentDisplay(ContentDisplay.RIGHT);
            currentLbl.getStyleClass().add("default-c-style");

            // Add to the horizontal starter box the current label with its
            // respective combobox
            enumBox.getChildren().add(currentLbl);
            enumBox.getChildren().add(currentCmb);
            currentStructBox.getChildren().add(enumBox);

            // On change, an item whose custom label equals the new value supplies the value to
            // write. A null selection writes nothing.
            currentCmb.getSelectionModel().selectedItemProperty().addListener(
                    new ChangeListener<Object>() {

                        @Override
                        public void changed(ObservableValue<? extends Object> observable, Object oldValue, Object newValue) {
                            if (currentCmb.getId().equals(enumSetting.getId())) {
                                for (EnumSetting.ItemSetting item : enumSetting.getItems()) {
                                    if (newValue != null && newValue.equals(item.getCustomComponentLabel())) {
                                        enumSetting.setValueToWrite(item.getItemValue());
                                        enumSetting.setCurrentSelection(item.getCustomComponentLabel());
                                    }
                                }
                            }
                        }
                    });
        }

        // integer settings
        for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
            final HBox integerBox = new HBox();
            integerBox.setId("integer_box");
            integerBox.getStyleClass().add("padding-5");

            final IVTValidatedTextField currentTxt = new IVTValidatedTextField();
            currentTxt.addValidator(new AddressValidator(4));
            // The listener validates on every text change, including the setText calls in the
            // update, reinitialize and clean methods. It reads the field id, so the id set below
            // must be in place before any text is set. No text is set here.
            currentTxt.textProperty().addListener(new ChangeListener<String>() {

                @Override
                public void changed(ObservableValue<? extends String> observable, String oldValue,
                                    String newValue) {
                    // Validate the new value of the current integer setting
                    validateIntegerTextField(structSetting, integerSetting, currentTxt);
                }
            });

            currentTxt.setId(integerSetting.getId());
            structImageNodes.add(currentTxt);

            Label currentLbl = new Label();
            currentLbl.setId("integer_label");
            currentLbl.setText(integerSetting.getLabel());
            currentLbl.getStyleClass().add("default-c-style");
            currentLbl.setGraphic(currentTxt);
            currentLbl.setContentDisplay(ContentDisplay.RIGHT);
            currentLbl.getStyleClass().add("default-c-style");

            // Add to the horizontal starter box the current label with its
            // respective integer text field
            integerBox.getChildren().add(0, currentLbl);
            integerBox.getChildren().add(1, currentTxt);
            currentStructBox.getChildren().add(integerBox);
        }

        // Add structs recursively (current method should be called recursively
        // inside itself)
        for (StructSetting currentStructSetting : structSetting.getStructSettingList()) {
            // Nested structs are built the same way and stacked inside their parent box. Their
            // nodes join the same flat list.
            VBox structBox = getStructSettingLayout(currentStructSetting);
            currentStructBox.getChildren().add(structBox);
        }

        return currentStructBox;
    }

    public @NonNull PointerImage getPointerImage() {
        return pointerImage;
    }

    /**
     * A completed image shows the model's current values; otherwise the fields are reinitialized
     * and empty init values are flagged. Either way every integer field is then revalidated, which
     * clears its problems and evaluates them again.
     */
    public void updateLayoutValues() {
        // Display all settings
        ImageStructComponents components = pointerImage.getImageStruct().getComponents();

        if (components != null) {
            if (this.getPointerImage().getIsImageCompleted().get()) {
                for (StructSetting currentStructSetting : components.getStructSetting()) {
                    updateNewStructLayoutValues(currentStructSetting);
                }
            } else {
                for (StructSetting currentStructSetting : components.getStructSetting()) {
                    reinitializeStructLayoutValues(currentStructSetting);
                }

            }
        }

        // Validate all integer setting values
        validateAllIntegerSettings();
    }

    /**
     * Pushes the model's current values into the existing nodes, recursing into nested structs.
     * Settings without a registered node are skipped.
     */
    private void updateNewStructLayoutValues(@NonNull StructSetting structSetting) {
        // Set current bool setting value
        for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
            // Check if there is currently an associated setting node inside the
            // struct setting layout
            Node boolSettingNode = this.getNodeById(boolSetting.getId());

            if (boolSettingNode != null && boolSettingNode instanceof CheckBox) {
                CheckBox currentCk = (CheckBox) boolSettingNode;
                currentCk.setSelected(boolSetting.getCurrentSelection());
            }
        }

        // Set current enum setting value
        for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
            Node enumSettingNode = this.getNodeById(enumSetting.getId());

            if (enumSettingNode != null && enumSettingNode instanceof ComboBox) {
                ComboBox<@NonNull String> currentCmb = (ComboBox<@NonNull String>) enumSettingNode;
                currentCmb.getSelectionModel().select(enumSetting.getCurrentSelection());
            }
        }

        // Set current int setting value
        for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
            Node integerSettingNode = this.getNodeById(integerSetting.getId());

            if (integerSettingNode != null && integerSettingNode instanceof IVTValidatedTextField) {
                IVTValidatedTextField currentTxt = (IVTValidatedTextField) integerSettingNode;

                // Code length value is displayed in dec format
                if (integerSettingNode.getId().equals("code_length")) {
                    // Example: a value of 4096 shows as "4096" for code_length and as "0x1000" for
                    // any other field. Long.decode reads both forms back.
                    currentTxt.setText(Long.toString(integerSetting.getValueToWrite()));
                } else {
                    currentTxt.setText(
                            "0x" + Long.toHexString(integerSetting.getValueToWrite()));
                }
            }
        }

        // Add structs recursively (current method should be called recursively
        // inside itself)
        for (StructSetting currentStructSetting : structSetting.getStructSettingList()) {
            updateNewStructLayoutValues(currentStructSetting);
        }
    }

    /**
     * Like updateNewStructLayoutValues, but integer fields get their problems cleared and the
     * readonlyTextField style, and empty init values are flagged.
     */
    private void reinitializeStructLayoutValues(@NonNull StructSetting structSetting) {
        // Set current bool setting value
        for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
            // Check if there is currently an associated setting node inside the
            // struct setting layout
            Node boolSettingNode = this.getNodeById(boolSetting.getId());

            if (boolSettingNode != null && boolSettingNode instanceof CheckBox) {
                CheckBox currentCk = (CheckBox) boolSettingNode;
                currentCk.setSelected(boolSetting.getCurrentSelection());
            }
        }

        // Set current enum setting value
        for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
            Node enumSettingNode = this.getNodeById(enumSetting.getId());

            if (enumSettingNode != null && enumSettingNode instanceof ComboBox) {
                ComboBox<@NonNull String> currentCmb = (ComboBox<@NonNull String>) enumSettingNode;
                currentCmb.getSelectionModel().select(enumSetting.getCurrentSelection());
            }
        }

        // Set current int setting value
        for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
            Node integerSettingNode = this.getNodeById(integerSetting.getId());

            if (integerSettingNode != null && integerSettingNode instanceof IVTValidatedTextField) {
                // Problems are cleared before the text is set. The setText call then fires the
                // validation listener, which records fresh problems for the new text. An empty
                // init value also gets an explicit empty-value error below.
                IVTValidatedTextField currentTxt = (IVTValidatedTextField) integerSettingNode;

                // Clear the problems and reset the style of the text field
                IVTController.getInstance().getProblemsManager().clearProblemsForObject(currentTxt);
                currentTxt.resetStyle();
                currentTxt.getStyleClass().add("readonlyTextField");

                // Code length value is displayed in dec format
                if (integerSettingNode.getId().equals("code_length")) {
                    // Same display rule as in updateNewStructLayoutValues: decimal for
                    // code_length, hex otherwise.
                    currentTxt.setText(Long.toString(integerSetting.getValueToWrite()));
                } else {
                    // An empty init value leaves the field empty and records an empty-value error,
                    // whatever file path is set.
                    if (!integerSetting.getInitValue().equals("")) {
                        currentTxt.setText(
                                "0x" + Long.toHexString(integerSetting.getValueToWrite()));
                    } else {
                        // Display an error with the "Empty value" issue type.
                        currentTxt.setText("");
                        currentTxt.setError(IVTProblem.Type.EMPTY_VALUE,
                                structSetting.getLabel() + " " + integerSetting.getCustomComponentLabel(),
                                "", this);
                    }
                }
            }
        }

        // Add structs recursively (current method should be called recursively
        // inside itself)
        for (StructSetting currentStructSetting : structSetting.getStructSettingList()) {
            reinitializeStructLayoutValues(currentStructSetting);
        }
    }

    /**
     * Remove the image from the current pointer (if exists) and clean the current layout values of the image entries
     */
    public void cleanImagePointer() {
        // Zero-length buffer. The model is switched back to an uninitialized image before the
        // layout is reset, so the layout reads the reset selections.
        ByteBuffer byteImage = ByteBuffer.allocate(0);
        ImageStructComponents structComponents = pointerImage.getImageStruct().getComponents();
        if (structComponents != null) {
            // Switch-back to uninitialized image
            pointerImage.reinitializeComponentsListValues(structComponents.getStructSetting(),
                    byteImage);

            // Final reset of all layout values of the image
            for (StructSetting structSetting : structComponents.getStructSetting()) {
                cleanStructLayoutValues(structSetting);
            }
        }
    }

    /**
     * Empties integer fields and clears their problems. Checkboxes and comboboxes take the model
     * selections, which cleanImagePointer resets before this runs.
     */
    private void cleanStructLayoutValues(@NonNull StructSetting structSetting) {
        // Set current bool setting value
        for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
            // Check if there is currently an associated setting node inside the
            // struct setting layout
            Node boolSettingNode = this.getNodeById(boolSetting.getId());

            if (boolSettingNode != null && boolSettingNode instanceof CheckBox) {
                CheckBox currentCk = (CheckBox) boolSettingNode;
                currentCk.setSelected(boolSetting.getCurrentSelection());
            }
        }

        // Set current enum setting value
        for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
            Node enumSettingNode = this.getNodeById(enumSetting.getId());

            if (enumSettingNode != null && enumSettingNode instanceof ComboBox) {
                ComboBox<@NonNull String> currentCmb = (ComboBox<@NonNull String>) enumSettingNode;
                currentCmb.getSelectionModel().select(enumSetting.getCurrentSelection());
            }
        }

        // Set current int setting value
        for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
            Node integerSettingNode = this.getNodeById(integerSetting.getId());

            if (integerSettingNode != null && integerSettingNode instanceof IVTValidatedTextField) {
                // Order matters here. Setting the text first fires the validation listener, which
                // can record an empty-value problem. Clearing problems and resetting the style
                // afterwards removes it, so a cleaned image shows no errors.
                IVTValidatedTextField currentTxt = (IVTValidatedTextField) integerSettingNode;

                // Set empty value
                currentTxt.setText("");

                // Clear the problems and reset the style of the text field
                IVTController.getInstance().getProblemsManager().clearProblemsForObject(currentTxt);
                currentTxt.resetStyle();
                currentTxt.getStyleClass().add("readonlyTextField");
            }
        }

        // Add structs recursively (current method should be called recursively
        // inside itself)
        for (StructSetting currentStructSetting : structSetting.getStructSettingList()) {
            cleanStructLayoutValues(currentStructSetting);
        }
    }

    /**
     * Linear search over all registered nodes; the first node with the given id wins. Returns null
     * when none matches, and callers then have no node to update.
     */
    private @Nullable Node getNodeById(@NonNull String id) {
        for (Node node : getStructImageNodes()) {
            if (node.getId().equals(id)) {
                return node;
            }
        }

        return null;
    }

    /**
     * Reports whether any integer text field has a recorded problem. Only text fields are checked,
     * and the loop does not stop at the first hit.
     */
    boolean hasImageErrors() {
        boolean status = false;

        for (Node node : getStructImageNodes()) {
            if (node instanceof IVTValidatedTextField) {
                List<@NonNull IVTProblem> txtFieldProblemsList = //NOSONAR
                        IVTController.getInstance().getProblemsManager().getProblemsForField((IVTValidatedTextField) node);

                status |= !txtFieldProblemsList.isEmpty();
            }
        }
        return status;
    }

    /**
     * Returns true at the first integer text field with empty text. Export is therefore refused
     * even for fields that raised no problem because no code file is set.
     */
    boolean checkUnsetValueExists() {
        for (Node node : getStructImageNodes()) {
            if (node instanceof IVTValidatedTextField) {
                IVTValidatedTextField txtField = (IVTValidatedTextField) node;

                // Check if any of the text fields of the image have empty value
                if (txtField.getText().isEmpty()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the live list, not a copy.
     */
    public @NonNull List<@NonNull Node> getStructImageNodes() {
        return structImageNodes;
    }

    /**
     * Check and set the new value of an integer setting text field. Before setting the new value inside the model it
     * also checks if the value inside the text field is valid or not.
     *
     * @param parentSetting Struct setting containing the integer setting.
     * @param integerSetting Setting object associated with the corresponding text field.
     * @param txtField Integer setting text field.
     */
    public void validateIntegerTextField(@NonNull StructSetting parentSetting, @NonNull IntegerSetting integerSetting, @NonNull IVTValidatedTextField txtField) {

        // Clear all problems associated with the current text field
        IVTController.getInstance().getProblemsManager()
                .clearProblemsForObject(txtField);

        // A reserved pointer skips every check: problems were cleared just above, and nothing is
        // validated or written to the model.
        if (!pointerImage.getIvtPointer().getReservedProperty().get()) {

            // Valid value
            if (!txtField.getText().isEmpty() && txtField.isValid()) {

                // Long.decode reads the text by its prefix: "0x100" and "256" both give 256, and a
                // leading zero as in "010" is read as octal 8. Checks run in this order: reserved,
                // aligned, in range, code length. Only the first failing one is reported, and the
                // model value is written only when all of them pass.
                txtField.resetStyle();

                // Check if the current value is located in a reserved
                // region
                if (IVTUtils.isIntegerValueReserved(integerSetting, Long.decode(txtField.getText()))) {
                    // Mark current txtField as invalid
                    txtField.setError(IVTProblem.Type.RESERVED_ADDRESS_VALUE,
                            parentSetting.getLabel() + " " + integerSetting.getCustomComponentLabel(),
                            UtilsText.safeString(Messages.ReservedValErrMsg),
                            this);
                }
                // Check if the value is aligned
                else if (!IVTUtils.isIntegerValueAligned(integerSetting, Long.decode(txtField.getText()))) {
                    // An unaligned value is reported only when an align constraint is referenced
                    // and currently enabled. Otherwise no problem is recorded and the value is not
                    // written to the model.
                    ConstraintsSetting constraints = IVTController.getInstance().getMcu()
                            .getIvtConfiguration().getConstraints();
                    ConstraintsRefs.AlignToValueRef reference = integerSetting.getAlignToValueRef();

                    if (constraints != null && reference != null) {

                        AlignToValueSetting alignToSetting = constraints.getAlignToValueSettingById(reference.getAlignToValueReference());

                        if (alignToSetting != null && !alignToSetting.getCurrentDisableState().get()) {
                            // Mark the text field as invalid
                            txtField.setError(IVTProblem.Type.UNALIGNED_VALUE,
                                    parentSetting.getLabel() + " " + integerSetting.getCustomComponentLabel(),
                                    Messages.ErrMsg_ValueNotAligned + " " + alignToSetting.getValue(),
                                    this);
                        }
                    }
                }
                // Check if the current value is out of range
                else if (!IVTUtils.isIntegerValueInRange(integerSetting, Long.decode(txtField.getText()))) {
                    // Mark the text field as invalid
                    txtField.setError(IVTProblem.Type.OUT_OF_RANGE_VALUE,
                            parentSetting.getLabel() + " " + integerSetting.getCustomComponentLabel(),
                            UtilsText.safeString(Messages.ErrMsg_OutOfRangeVal),
                            this);
                }
                // Special check for image code length setting
                else if (txtField.getId().equals("code_length")) {
                    // The code length reaches this only after the reserved, alignment and range
                    // checks pass. Its value is written by this call, not by the branch that
                    // follows.
                    this.validateCodeLengthSettingTxtField(parentSetting, txtField);
                }
                // Valid value
                else {
                    integerSetting.setValueToWrite(Long.decode(txtField.getText()));
                }
            }
            // Empty value
            else if (txtField.getText().isEmpty()) {
                // A file path of "N/A" means no code file is set, and an empty field is then
                // accepted without error. The comparison ignores case here.
                if (!this.getPointerImage().getIvtPointer().getFilePathProperty().get().equalsIgnoreCase("N/A")) {
                    txtField.setError(IVTProblem.Type.EMPTY_VALUE,
                            parentSetting.getLabel() + " " + integerSetting.getCustomComponentLabel(),
                            "",
                            this);
                } else {
                    txtField.resetStyle();
                }
            }
            // Invalid value
            else {
                // Non-empty text that fails the field's validators.
                txtField.setError(IVTProblem.Type.INVALID_VALUE,
                        parentSetting.getLabel() + " " + integerSetting.getCustomComponentLabel(),
                        "",
                        this);
            }
        }
    }

    /**
     * This method does special check for "Code Length" input setting. It queries the corresponding txtField for inserted
     * value and writes it inside the registered image <b>codeLengthSetting</b>. Also sets a issue inside the current
     * IVT pointer.
     */
    public void validateCodeLengthSettingTxtField(@NonNull StructSetting parentSetting, @NonNull IVTValidatedTextField codeLengthTxtField) //NOSONAR
    {
        IntegerSetting codeLengthSetting = pointerImage.getCodeLengthSetting();

        if (codeLengthSetting != null) {
            // The text already passed validation. The field shows decimal, e.g. "4096", which
            // Long.decode reads as is.
            long currentValue = Long.decode(codeLengthTxtField.getText());

            // The code length must not be smaller than the size of the code input
            InputSetting codeInputSetting = this.getPointerImage().getCodeInputSetting();

            if (codeInputSetting != null) {
                // Example: with a code input of size 1024, a code length of 512 is rejected, while
                // 1024 or 2048 is written.
                if (currentValue < codeInputSetting.getSizeProperty().get()) {
                    // Mark the text field as invalid
                    codeLengthTxtField.setError(IVTProblem.Type.WRONG_VALUE_IVT_POINTER_SIZE,
                            parentSetting.getLabel() + codeLengthSetting.getCustomComponentLabel(),
                            UtilsText.safeString(Messages.ErrMsg_ImgCodeLength),
                            this);
                }
                // Set the code length value inside the settings struct which
                // will be exported to file
                else {
                    codeLengthSetting.setValueToWrite(currentValue);
                }
            } else {
                // Without a code input setting no lower bound applies.
                codeLengthSetting.setValueToWrite(currentValue);
            }
        }
    }

    /**
     * Revalidates each integer field of this struct and of all nested structs. Settings without a
     * registered field are skipped.
     */
    private void validateAllIntegerSettingsFromStruct(@NonNull StructSetting structSetting) {
        for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
            Node currentNode = getNodeById(integerSetting.getId());

            if (currentNode != null && currentNode instanceof IVTValidatedTextField) {
                IVTValidatedTextField txtField = (IVTValidatedTextField) currentNode;

                validateIntegerTextField(structSetting, integerSetting, txtField);
            }
        }

        // Validate the values of all struct settings associated with
        // the current struct setting
        for (StructSetting currentStructSetting : structSetting.getStructSettingList()) {
            validateAllIntegerSettingsFromStruct(currentStructSetting);
        }
    }

    public void validateAllIntegerSettings() {
        ImageStructComponents components = pointerImage.getImageStruct().getComponents();

        if (components != null) {
            for (StructSetting structSetting : components.getStructSetting()) {
                validateAllIntegerSettingsFromStruct(structSetting);
            }
        }
    }

    /**
     * Set the current pointer image associated with this node to the given one
     * @param pointerImage
     */
    public void setPointerImage(@NonNull PointerImage pointerImage) {
        // Only the reference changes. Nodes and listeners built in the constructor stay bound to
        // the settings they were created from. Later reads of the pointer image, such as the
        // reserved check and the export, use the new one.
        this.pointerImage = pointerImage;
    }
}
