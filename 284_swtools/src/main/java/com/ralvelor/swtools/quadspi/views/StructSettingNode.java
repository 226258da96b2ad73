package com.ralvelor.swtools.quadspi.views;

import com.ralvelor.swtools.bootimage.settings.ArraySetting;
import com.ralvelor.swtools.bootimage.settings.ArrayStructure;
import com.ralvelor.swtools.bootimage.settings.BoolSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.BootStorageUtils;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.MultipleBaseAddressValidator;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageBootStructSetting;
import com.ralvelor.swtools.provider.configuration.storage.quadspi.StorageQuadSPIRecords;
import com.ralvelor.swtools.quadspi.Messages;
import com.ralvelor.swtools.quadspi.QuadSPIConstants;
import com.ralvelor.swtools.quadspi.controller.QuadSPIController;
import com.ralvelor.swtools.quadspi.model.QuadSPIImage;
import com.ralvelor.swtools.quadspi.utils.QuadSPIStorageUtils;
import com.ralvelor.swtools.quadspi.utils.QuadSPIUtils;
import com.ralvelor.swtools.quadspi.utils.QuadSPIValidatedTextField;
import com.ralvelor.swtools.utils.resources.IToolsImages;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * This represents a node that contains a set of nodes which displays information about a {@link StructSetting}.
 *  
 */
public class StructSettingNode extends VBox {

    /** Logger */
    private static final Logger LOGGER = LogManager.getLogger(StructSettingNode.class);

    /** The struct setting represented in this node */
    private StructSetting structSetting = null;

    /** List of controls that was created from struct setting fields */
    private List<Node> nodesList = new ArrayList<>();

    /**
     * Creates a new struct setting node for the specified structSetting
     *
     * @param structSetting {@link StructSetting} setting represented by this controller and which will be shown in the UI
     */
    public StructSettingNode(StructSetting structSetting) {
        this.structSetting = structSetting;

        // define margins
        VBox.setMargin(this, QuadSPIConstants.BOTTOM20_OFFSET);
        // The whole node carries the struct id, separate from the ids of its controls.
        setId(structSetting.getId());

        // create label for struct title
        Label title = new Label();
        title.setText(structSetting.getLabel());
        title.setMaxWidth(Double.MAX_VALUE);
        AnchorPane.setLeftAnchor(title, 0.0d);
        AnchorPane.setRightAnchor(title, 0.0d);
        title.setAlignment(Pos.CENTER);
        title.getStyleClass().add("title-style");

        // node vbox containing all children nodes
        final VBox structContent = new VBox();
        structContent.getStyleClass().add("struct-panel-style");

        // try to find (or create) storage setting struct
        StorageBootStructSetting stStructSetting = null;
        StorageQuadSPIRecords stRecords = QuadSPIStorageUtils.getStRecords();
        // Without records no storage settings are created; the controls are still built from the
        // struct.
        if (stRecords != null) {
            stStructSetting = stRecords.getStorageStructSettingByName(structSetting.getId());
            // Only structs recognized as general params or data sequences are attached to the
            // records. Any other new storage struct is still filled with settings below, but is
            // not added to the model.
            if (stStructSetting == null) {
                // no struct present, create one
                stStructSetting = BootStorageUtils.createStorageStructSetting(structSetting);

                // add the setting to the model
                if (QuadSPIStorageUtils.isGeneralParamsStruct(structSetting)) {
                    stRecords.getGeneralSettings().getStructSettings().add(stStructSetting);
                } else if (QuadSPIStorageUtils.isDataSequencesStruct(structSetting)) {
                    stRecords.getDataSequences().getStructSettings().add(stStructSetting);
                }
            }
        }

        // enumerate enumSettingList from struct
        for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
            HBox enumBox = new HBox();
            enumBox.setId(new StringBuilder().append(enumSetting.getId()).append("_").append("box").toString());

            // create combo box (enum setting)
            ComboBox<String> enumCmb = new ComboBox<String>();
            // The control id must equal the setting id. The listeners and getNodeById look the
            // setting and control up by it. Wrapper boxes and labels use the "_box" and "_label"
            // suffixes so they never collide with it.
            enumCmb.setId(enumSetting.getId());
            // add a reference to this node to nodesList
            nodesList.add(enumCmb);

            // identify combo items from settings
            for (EnumSetting.ItemSetting item : enumSetting.getItems()) {
                enumCmb.getItems().add(item.getLabel());
            }

            // select a pre-selected value from settings
            EnumSetting.ItemSetting defaultSelectedItem = enumSetting.getItemById(enumSetting.getInitValue());
            if (defaultSelectedItem != null) {
                enumCmb.getSelectionModel().select(defaultSelectedItem.getLabel());
            } else {
                // The first item is the fallback when the init value matches no item id.
                enumCmb.getSelectionModel().select(0); // select default
            }

            // update enum setting
            enumSetting.setCurrentSelection(enumCmb.getSelectionModel().getSelectedItem());

            // create label for combox box (enum setting)
            Label enumSettingLabel = new Label();
            enumSettingLabel.setId(new StringBuilder().append(enumSetting.getId()).append("_").append("label").toString());
            enumSettingLabel.setText(enumSetting.getLabel());
            enumSettingLabel.setGraphic(enumCmb);
            enumSettingLabel.setContentDisplay(ContentDisplay.RIGHT);
            enumSettingLabel.getStyleClass().add("default-c-style");

            // add label to root container
            enumBox.getChildren().add(enumSettingLabel);
            // add combo box
            enumBox.getChildren().add(enumCmb);
            // add event handler to combo box
            enumCmb.getSelectionModel().selectedItemProperty().addListener(getEnumSettingListener(enumCmb));

            structContent.getChildren().add(enumBox);

            // create storage setting
            if (stStructSetting != null) {
                BootStorageUtils.createStorageScalarSetting(enumSetting, stStructSetting);
            }

            // when scene resize, optimize translate values
            ChangeListener<Number> stageSizeListener = (obs, oldValue, newValue) -> {
                // The position is scaled by the ratio of new to old size. For example, a width
                // change from 400 to 500 moves a layoutX of 40 to 50. Both width and height
                // changes use this listener.
                if (oldValue.doubleValue() == 0) {
                    return;
                }
                enumCmb.setLayoutX(enumCmb.getLayoutX() * newValue.doubleValue() / oldValue.doubleValue());
                enumCmb.setLayoutY(enumCmb.getLayoutY() * newValue.doubleValue() / oldValue.doubleValue());
            };
            this.widthProperty().addListener(stageSizeListener);
            this.heightProperty().addListener(stageSizeListener);
        }

        // enumerate bool settings from struct
        for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
            // create check box
            CheckBox boolCk = new CheckBox();
            boolCk.setId(boolSetting.getId());
            // add a reference to this node to nodesList
            nodesList.add(boolCk);

            // set label
            boolCk.setText(boolSetting.getLabel());
            boolCk.getStyleClass().add("default-c-style");

            // select a pre-selected value from settings
            boolCk.setSelected("true".equalsIgnoreCase(boolSetting.getInitValue()));
            // Only the text "true", in any case, selects the box; any other init value leaves it
            // cleared.
            boolSetting.setCurrentSelection("true".equalsIgnoreCase(boolSetting.getInitValue()));

            // add event handler
            boolCk.setOnAction(getBoolSettingEventHandler(boolCk));
            structContent.getChildren().add(boolCk);

            // create storage setting
            if (stStructSetting != null) {
                BootStorageUtils.createStorageScalarSetting(boolSetting, stStructSetting);
            }
        }
        
        // enumerate integer settings from struct
        for (final IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
            final HBox integerBox = new HBox();
            integerBox.setId(new StringBuilder().append(integerSetting.getId()).append("_").append("box").toString());

            // create textfield for integer setting
            final QuadSPIValidatedTextField integerTxt = new QuadSPIValidatedTextField();
            // set validation rules
            integerTxt.addValidator(new MultipleBaseAddressValidator(integerSetting.getSizeValueInBits()));
            integerTxt.setId(integerSetting.getId());
            // add a reference to this node to nodesList
            nodesList.add(integerTxt);

            // update initial value
            if (NumberFormatValidator.isValidXmlHexFormat(integerSetting.getInitValue())) {
                final long valueToWrite = NumberFormatValidator.getDecimalLongFromXmlHex(integerSetting.getInitValue());
                integerSetting.setValueToWrite(valueToWrite);
                // A hex initial value is shown normalized, in lower case with a "0x" prefix. For
                // example "0xFF" is displayed as "0xff". A decimal initial value is shown as
                // written. Text matching neither format leaves the field empty and the value
                // unset.
                integerTxt.setText("0x" + Long.toHexString(valueToWrite));
            } else if (NumberFormatValidator.isValidDecimal(integerSetting.getInitValue())) {
                final long valueToWrite = NumberFormatValidator.getLongFromStringDecimal(integerSetting.getInitValue());
                integerSetting.setValueToWrite(valueToWrite);
                integerTxt.setText(integerSetting.getInitValue());
            }

            // add event handler
            integerTxt.textProperty().addListener(getIntegerSettingListener(integerTxt));

            // create label for text field (integer setting)
            Label integerLbl = new Label();
            integerLbl.setId(new StringBuilder().append(integerSetting.getId()).append("_").append("label").toString());
            integerLbl.setText(integerSetting.getLabel());
            integerLbl.getStyleClass().add("default-c-style");
            integerLbl.setGraphic(integerTxt);
            integerLbl.setContentDisplay(ContentDisplay.RIGHT);
            integerLbl.getStyleClass().add("default-c-style");

            // add label and text field
            integerBox.getChildren().add(0, integerLbl);
            integerBox.getChildren().add(1, integerTxt);
            structContent.getChildren().add(integerBox);

            // create storage setting
            if (stStructSetting != null) {
                BootStorageUtils.createStorageScalarSetting(integerSetting, stStructSetting);
            }
        }

        // enumerate inputFiles from struct
        for (InputFileSetting inputFile : structSetting.getInputFiles()) {
            // initialize current value from the initial value
            inputFile.setCurrentValue(inputFile.getInitValue());

            // create box for element label, text field and browse button
            final GridPane inputFileBox = new GridPane();
            ColumnConstraints cc = new ColumnConstraints();
            inputFileBox.getColumnConstraints().add(cc);

            inputFileBox.setId(new StringBuilder().append(inputFile.getId()).append("_").append("box").toString());

            // create text field to store selected file
            final QuadSPIValidatedTextField filePathTxt = new QuadSPIValidatedTextField();
            filePathTxt.setId(inputFile.getId());
            // add a reference to this node to nodesList
            nodesList.add(filePathTxt);

            // update initial value
            filePathTxt.setText(inputFile.getInitValue());
            filePathTxt.setMaxHeight(5);
            filePathTxt.minWidth(300);
            filePathTxt.setMinWidth(300);
            filePathTxt.setPrefWidth(300);
            // The path cannot be typed, so it changes only through the browse button or through
            // updateStructSettingNode.
            filePathTxt.setEditable(false);
            // add event handler
            filePathTxt.textProperty().addListener(getInputFileSettingListener(filePathTxt));

            // create label for text field (input file)
            Label inputFileLbl = new Label();
            inputFileLbl
                    .setId(new StringBuilder().append(inputFile.getId()).append("_").append("input_file").append("_").append("label").toString());
            inputFileLbl.setText(inputFile.getLabel());
            inputFileLbl.getStyleClass().add("default-c-style");
            inputFileLbl.setGraphic(filePathTxt);
            inputFileLbl.setContentDisplay(ContentDisplay.RIGHT);

            // create browse button
            final Button browseBtn = new Button();
            browseBtn.setId("browseBtn"); //$NON-NLS-1$
            final Image browseButtonImage = new Image(IToolsImages.getIconUrl("icons/package_resources.png").toExternalForm());//$NON-NLS-1$
            browseBtn.setGraphic(new ImageView(browseButtonImage));
            // The handler is bound to the setting, not the field. It finds the field again through
            // getNodeById, so the field id must equal the setting id.
            browseBtn.setOnAction(getBrowseBtnEventHandler(inputFile));

            GridPane.setMargin(browseBtn, QuadSPIConstants.TOP1_RIGHT10_LEFT5);

            // create a view content button to open a content table dialog
            final Button showContentButton = new Button();
            final Image showContentImage = new Image(IToolsImages.getIconUrl("views/documentation.png").toExternalForm()); //$NON-NLS-1$
            showContentButton.setGraphic(new ImageView(showContentImage));
            showContentButton.setTooltip(new Tooltip(Messages.ShowContentButtonTooltip));
            showContentButton.setId("showContentBtn");//$NON-NLS-1$

            // set button margins
            final Insets buttonMargins = new Insets(0, 5, 0, 0);
            GridPane.setMargin(showContentButton, buttonMargins);

            // add on action handler to button
            showContentButton.setOnAction(event -> {

                // show content of imported bin file
                BootUtils.showFileContent(UtilsText.safeString(filePathTxt.getText()));
            });

            // add text field and browse button
            inputFileBox.add(inputFileLbl, 0, 0);
            // The label sits in row 0 with the buttons to its right in columns 1 and 2; the path
            // field is in row 1 below the label.
            inputFileBox.add(filePathTxt, 0, 1);
            inputFileBox.add(browseBtn, 1, 0);
            inputFileBox.add(showContentButton, 2, 0);

            structContent.getChildren().add(inputFileBox);

            // create storage setting
            if (stStructSetting != null) {
                BootStorageUtils.createStorageScalarSetting(inputFile, stStructSetting);
            }
        }

        // ArraySettings
        for (ArraySetting arraySetting : structSetting.getArraySettingList()) {
            // try to find array structure for this setting
            ArrayStructure arrayStruct = QuadSPIUtils.getArrayStruct(arraySetting);
            if (arrayStruct != null) {
                // When no array structure is found, the setting keeps whatever structure it
                // already had.
                arraySetting.setArrayStructure(arrayStruct);
            }

            // create an array setting node
            ArraySettingNode arraySettingNode = new ArraySettingNode(arraySetting);
            // The array's label is replaced by the enclosing struct's label.
            arraySettingNode.getArraySetting().setLabel(UtilsText.safeString(structSetting.getLabel()));
            // add a reference to this node to nodesList
            nodesList.add(arraySettingNode);

            // add array setting node
            structContent.getChildren().add(arraySettingNode);

            // create storage setting
            if (stStructSetting != null) {
                BootStorageUtils.createStorageArraySetting(arraySetting, stStructSetting);
            }
        }

        getChildren().add(title);
        getChildren().add(structContent);
    }

    /**
     * Returns a change listener for the combo box combo control
     *
     * @param enumCmb {@link ComboBox} combo box combo w/ values {@link String}s
     *
     * @return {@link ChangeListener} change listener w/ object type as parameter value
     */
    private ChangeListener<Object> getEnumSettingListener(ComboBox<String> enumCmb) {
        return (obs, oldVal, newVal) -> {
            // get current enum setting
            EnumSetting currentSetting = getStructSetting().getEnumSettingById(Objects.requireNonNull(enumCmb.getId()));
            if (currentSetting == null) {
                return;
            }

            // update the selection in the enum setting
            currentSetting.setCurrentSelection(enumCmb.getSelectionModel().getSelectedItem());
            // identify value in the item
            EnumSetting.ItemSetting selectedItem = currentSetting.getItemByLabel(currentSetting.getCurrentSelection());
            if (selectedItem != null) {
                currentSetting.setValueToWrite(selectedItem.getItemValue());
            }

            // update the disable state in all the registers that are disabled according to the registers enum setting state
            QuadSPIImage quadSPIImage = QuadSPIController.getInstance().getQuadSPIImage();
            if (quadSPIImage != null) {
                // Disable states are recomputed before visible registers and register storage. The
                // registers table below is then rebuilt from that result.
                quadSPIImage.updateGeneralParamsDisableState();
                quadSPIImage.updateVisibleRegisters();
                QuadSPIStorageUtils.updateStorageQuadSpiRegisters();
            }
            QuadSPISceneCreator scene = QuadSPIController.getInstance().getQuadSPIScene();
            if (scene != null) {
                scene.getRegistersTableNode().populateRegistersTable();
                scene.getGeneralParamsNode().updateGeneralParamsNodesDisableState();
            }

            // update storage set
            StorageQuadSPIRecords stRecords = QuadSPIStorageUtils.getStRecords();
            if (stRecords != null) {
                // The controller is notified only when the storage update reports a change, so
                // reselecting an equal value does not mark the configuration changed.
                if (QuadSPIStorageUtils.updateStorageScalarSetting(currentSetting, getStructSetting())) {

                    // notify controller
                    QuadSPIController.getInstance().stateShouldUpdate(this, true);
                    QuadSPIController.getInstance().handleSettingChange(QuadSPIConstants.CHANGE, stRecords,
                            Messages.QuadSPI_Image_Config_Changed);
                }
            }
        };
    }

    /**
     * Returns a change listener for bool setting check box control {@link CheckBox}
     *
     * @param boolCk check box control
     *
     * @return{@link EventHandler} event handler w/ {@link ActionEvent} as parameter
     */
    private EventHandler<ActionEvent> getBoolSettingEventHandler(CheckBox boolCk) {
        return event -> {
            // get current bool setting
            BoolSetting boolSetting = getStructSetting().getBoolSettingById(Objects.requireNonNull(boolCk.getId()));
            if (boolSetting == null) {
                return;
            }

            boolSetting.setCurrentSelection(boolCk.isSelected());
            // identify value
            boolSetting.updateValueToWrite(boolCk.isSelected());

            // update the disable state in all the registers that are disabled according to the registers bool setting state
            QuadSPIImage quadSPIImage = QuadSPIController.getInstance().getQuadSPIImage();
            if (quadSPIImage != null) {
                quadSPIImage.updateVisibleRegisters();
                QuadSPIStorageUtils.updateStorageQuadSpiRegisters();
                quadSPIImage.updateGeneralParamsDisableState();
            }
            QuadSPISceneCreator scene = QuadSPIController.getInstance().getQuadSPIScene();
            if (scene != null) {
                scene.getRegistersTableNode().populateRegistersTable();
                scene.getGeneralParamsNode().updateGeneralParamsNodesDisableState();
                scene.validateQuadSPISequences();
            }
            // update storage set
            boolean updateStorage = QuadSPIStorageUtils.updateStorageScalarSetting(boolSetting, getStructSetting());

            StorageQuadSPIRecords stRecords = QuadSPIStorageUtils.getStRecords();
            if (stRecords != null) {
                if (updateStorage) {

                    // notify controller
                    QuadSPIController.getInstance().stateShouldUpdate(this, true);
                    QuadSPIController.getInstance().handleSettingChange(QuadSPIConstants.CHANGE, stRecords,
                            Messages.QuadSPI_Image_Config_Changed);
                }
            }
        };
    }

    /**
     * Returns a change listener for integer settings {@link QuadSPIValidatedTextField}
     *
     * @param integerTxtField text field
     *
     * @return {@link ChangeListener} change listener w/ {@link String} as parameter value
     */
    private ChangeListener<String> getIntegerSettingListener(QuadSPIValidatedTextField integerTxtField) {
        return (obs, oldVal, newVal) -> {

            // get current integer setting
            IntegerSetting integerSetting = getStructSetting().getIntegerSettingById(Objects.requireNonNull(integerTxtField.getId()));
            if (integerSetting == null) {
                return;
            }

            // check for validation errors
            integerTxtField.isNewValueValid(newVal, UtilsText.safeString(structSetting.getLabel()),
                    UtilsText.safeString(integerSetting.getLabel()), null);

            // save new value (if valid) into setting structure
            if (NumberFormatValidator.isValidHexadecimal(newVal) || NumberFormatValidator.isValidDecimal(newVal)) {
                // Long.decode accepts both the "0x" hex form and plain decimal, so one call covers
                // both checks. Text that fails both leaves the previous value in the setting.
                integerSetting.setValueToWrite(Long.decode(newVal));
            }

            // update storage set
            boolean updateStorage = QuadSPIStorageUtils.updateStorageScalarSetting(integerSetting, getStructSetting());

            StorageQuadSPIRecords stRecords = QuadSPIStorageUtils.getStRecords();
            if (stRecords != null) {
                if (updateStorage) {

                    // notify controller
                    QuadSPIController.getInstance().stateShouldUpdate(this, true);
                    QuadSPIController.getInstance().handleSettingChange(QuadSPIConstants.CHANGE, stRecords,
                            Messages.QuadSPI_Image_Config_Changed);
                }
            }
        };
    }

    /**
     * Returns a change listener for the imported files. {@link QuadSPIValidatedTextField} text field
     *
     * @param filePathTxtField text field
     *
     * @return {@link ChangeListener} change listener w/ {@link String} as parameter value
     */
    private ChangeListener<String> getInputFileSettingListener(QuadSPIValidatedTextField filePathTxtField) {
        return (obs, oldVal, newVal) -> {

            // reset style and clear problems
            filePathTxtField.resetStyleAndClearProblems();

            // get current input file setting
            InputFileSetting inputFile = getStructSetting().getInputFileById(Objects.requireNonNull(filePathTxtField.getId()));
            if (inputFile == null) {
                return;
            }

            // check if selected file exists on disk
            File commandSequenceFile = new File(filePathTxtField.getText());
            // A missing or out-of-range file leaves the setting's current value and storage at the
            // last accepted path.
            if (commandSequenceFile.exists()) {

                // check range
                if (!BootUtils.isFilePathInRange(QuadSPIController.getInstance().getQuadSPIMcu().getQuadSPIConfiguration().getConstraints(),
                        inputFile.getConstraintsRefs(), commandSequenceFile.length())) {
                    filePathTxtField.setError(AUctProblem.Type.OUT_OF_RANGE_VALUE,
                            UtilsText.safeString(inputFile.getLabel()), UtilsText.safeString(Messages.ErrorMsg_FileOutOfRange), filePathTxtField);
                } else {
                    // store path into setting
                    inputFile.setCurrentValue(newVal);
                    // update storage set
                    QuadSPIStorageUtils.updateStorageScalarSetting(inputFile, getStructSetting());
                }

            } else {
                // report that file does not exist on disk
                filePathTxtField.setError(AUctProblem.Type.FILE_DOES_NOT_EXIST,
                        UtilsText.safeString(inputFile.getLabel()), UtilsText.safeString(Messages.ErrorMsg_FileDoesNotExist), filePathTxtField);
            }

        };
    }

    /**
     * Returns a event handler for browse buttons {@link InputFileSetting}
     *
     * @param inputFileSetting input file setting
     *
     * @return {@link EventHandler} event handler w/ {@link ActionEvent} as parameter
     */
    private EventHandler<ActionEvent> getBrowseBtnEventHandler(InputFileSetting inputFileSetting) {

        return event -> {

            // open file dialog
            Display activeDisplay = Display.getCurrent();
            // The handler expects to run on the SWT UI thread with an active shell. The asserts
            // check this only when assertions are enabled.
            assert activeDisplay != null;
            Shell shell = activeDisplay.getActiveShell();
            assert shell != null;

            FileDialog fileDialogChooser = BootUtils.createFileDialogChooser(4096, UtilsText.safeString(Messages.SelectFile), "",
                    BootUtils.createBinaryFormatExtensionsList(), BootUtils.createBinaryFormatNamesList(), shell, true);
            // The dialog returns null when the user cancels, and then nothing changes.
            String selectedPath = fileDialogChooser.open();

            // a file was selected
            if (selectedPath != null) {

                // get selected file
                File selectedFile = new File(selectedPath);
                // check that the selected file exists
                if (selectedFile.exists()) {

                    // test if file is empty
                    if (selectedFile.length() == 0) {
                        // An empty file is refused here, so a zero-length path never reaches the
                        // field.
                        MessageDialog.openError(activeDisplay.getActiveShell(), Messages.ErrorTitle_EmptyFile, Messages.ErrorMsg_EmptyFile);

                        return;
                    } else if (selectedFile.length() > 209715200L) {
                        MessageDialog.openError(activeDisplay.getActiveShell(), Messages.ErrorTitle_FileTooLarge, Messages.ErrorMsg_FileTooLarge);

                        return;
                    }

                    // this will reference only the local bytes that was read from the file.
                    byte[] fileBytes = new byte[(int) selectedFile.length()];

                    // try with resources block
                    try (FileInputStream inputStream = new FileInputStream(selectedFile)) {

                        // The path is written to the field only when this read does not report end
                        // of stream.
                        if (inputStream.read(fileBytes, 0, fileBytes.length) != -1) {
                            ByteBuffer fileContent = ByteBuffer.wrap(fileBytes);
                            assert fileContent != null;

                            // get node
                            Node filePathTxt = getNodeById(inputFileSetting.getId());
                            if (filePathTxt instanceof QuadSPIValidatedTextField) {
                                ((QuadSPIValidatedTextField) filePathTxt).setText(selectedPath);
                            }
                        }
                    } catch (IOException err) {
                        // A read failure is only logged; the field keeps its previous path.
                        LOGGER.log(Level.WARNING, "Error while reading to file", err); //$NON-NLS-1$
                    }
                }
            }
        };
    }

    /**
     * @return {@link StructSetting} setting represented by this controller and which will be shown in the UI
     */
    public StructSetting getStructSetting() {
        return structSetting;
    }

    /**
     * @return {@link List} list of controls that was created from struct setting fields
     */
    public List<Node> getNodesList() {
        return nodesList;
    }

    /**
     * Returns a node by id from the nodes list
     *
     * @param id {@link String} node id
     *
     * @return {@link Node} or null
     */
    public @Nullable Node getNodeById(String id) {
        // The first node with a matching id wins, so ids must be unique across all setting kinds
        // of one struct.
        for (Node node : nodesList) {
            // test id
            if (node.getId().equals(id)) {
                return node;
            }
        }

        return null;
    }

    /**
     * Update all controls present in this group
     */
    public void updateStructSettingNode() {
        // Boolean structSetting
        for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
            Node node = getNodeById(boolSetting.getId());
            if (node instanceof CheckBox) {
                CheckBox boolCk = (CheckBox) node;
                // Setting the check box from code does not fire its action handler, so storage and
                // disable state are refreshed explicitly below.
                boolCk.setSelected(boolSetting.getCurrentSelection());
                // identify value
                boolSetting.updateValueToWrite(boolSetting.getCurrentSelection());
                // update storage setting
                QuadSPIStorageUtils.updateStorageScalarSetting(boolSetting, structSetting);
                // update visible registers
                QuadSPIUtils.updateStructSettingDisableState(structSetting);
            }
        }

        // Enumeration structSetting
        for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
            Node node = getNodeById(enumSetting.getId());
            if (node instanceof ComboBox) {
                @SuppressWarnings("unchecked")
                ComboBox<String> enumCmb = (ComboBox<String>) node;
                // Selecting a different item fires the enum listener, which also refreshes
                // registers and notifies the controller. Reselecting the same label fires nothing.
                enumCmb.getSelectionModel().select(enumSetting.getCurrentSelection());
                // identify value in the item
                EnumSetting.ItemSetting selectedItem = enumSetting.getItemByLabel(enumSetting.getCurrentSelection());
                if (selectedItem != null) {
                    enumSetting.setValueToWrite(selectedItem.getItemValue());
                }

                // update storage setting
                QuadSPIStorageUtils.updateStorageScalarSetting(enumSetting, structSetting);
            }
        }

        // Integer structSetting
        for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
            Node node = getNodeById(integerSetting.getId());
            if (node instanceof QuadSPIValidatedTextField) {
                QuadSPIValidatedTextField integerTxt = (QuadSPIValidatedTextField) node;
                // The value is always shown in hex here, whatever form was typed. For example 16
                // is shown as "0x10". This setText fires the integer listener, which stores the
                // value again.
                integerTxt.setText("0x" + Long.toHexString(integerSetting.getValueToWrite()));

                // update storage setting
                QuadSPIStorageUtils.updateStorageScalarSetting(integerSetting, structSetting);
            }
        }

        // Input Files structSetting
        for (InputFileSetting inputFile : structSetting.getInputFiles()) {
            Node node = getNodeById(inputFile.getId());
            if (node instanceof QuadSPIValidatedTextField) {
                QuadSPIValidatedTextField pathTxt = (QuadSPIValidatedTextField) node;
                // This setText fires the input file listener, which rechecks the file on disk.
                pathTxt.setText(inputFile.getCurrentValue());

                // update storage setting
                QuadSPIStorageUtils.updateStorageScalarSetting(inputFile, structSetting);
            }
        }

        // ArraySettings
        for (ArraySetting arraySetting : this.structSetting.getArraySettingList()) {
            Node node = getNodeById(arraySetting.getId());
            // get the controller
            if (node instanceof ArraySettingNode) {
                ArraySettingNode arraySettingNode = (ArraySettingNode) node;
                arraySettingNode.updateArraySettingNode();
            }
        }
    }

    /**
     * Update the disable state in all the StructSetting register settings
     */
    public void updateStructSettingNodesDisableState() {

        boolean disableState;

        // Boolean structSetting
        for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
            Node node = getNodeById(boolSetting.getId());
            if (node instanceof CheckBox) {
                CheckBox boolCk = (CheckBox) node;

                // While a setting is disabled, its control is forced to the value held in the
                // setting, so the UI cannot show a value that differs from what is written.
                disableState = boolSetting.getCurrentDisableState().get();
                boolCk.setDisable(disableState);

                // update the values according to the device's register values
                if (disableState) {

                    // The check box is selected only when the value is exactly 1; any other value
                    // clears it.
                    boolean currentSelection = boolSetting.getValueToWrite() == 1;
                    if (boolSetting.getCurrentSelection() != currentSelection) {
                        boolCk.setSelected(currentSelection);
                        boolSetting.setCurrentSelection(currentSelection);
                        // update storage setting
                        QuadSPIStorageUtils.updateStorageScalarSetting(boolSetting, structSetting);
                    }
                }
            }
        }

        // Enumeration structSetting
        for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
            Node node = getNodeById(enumSetting.getId());
            if (node instanceof ComboBox) {
                @SuppressWarnings("unchecked")
                ComboBox<String> enumCmb = (ComboBox<String>) node;

                disableState = enumSetting.getCurrentDisableState().get();
                enumCmb.setDisable(disableState);

                // update the values according to the devices register values
                if (disableState) {
                    for (EnumSetting.ItemSetting item : enumSetting.getItems()) {

                        // There is no break, so when several items share a value, the last one
                        // wins. When none matches, the selection is kept, but storage is still
                        // updated.
                        if (item.getValueToWrite() == enumSetting.getValueToWrite()) {
                            enumCmb.getSelectionModel().select(item.getLabel());
                            enumSetting.setCurrentSelection(item.getLabel());
                        }
                    }
                    // update storage setting
                    QuadSPIStorageUtils.updateStorageScalarSetting(enumSetting, structSetting);
                }
            }
        }

        // Integer structSetting
        for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
            Node node = getNodeById(integerSetting.getId());
            if (node instanceof QuadSPIValidatedTextField) {
                QuadSPIValidatedTextField integerTxt = (QuadSPIValidatedTextField) node;

                disableState = integerSetting.getCurrentDisableState().get();
                integerTxt.setDisable(disableState);

                // update the values according to the device's register values
                if (disableState) {
                    // A disabled integer field is rewritten in hex from the setting's value. The
                    // text listener then stores it again.
                    integerTxt.setText("0x" + Long.toHexString(integerSetting.getValueToWrite()));
                    // update storage setting
                    QuadSPIStorageUtils.updateStorageScalarSetting(integerSetting, structSetting);
                }
            }
        }
    }
}
