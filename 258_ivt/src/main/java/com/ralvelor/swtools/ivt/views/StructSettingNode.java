package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.BoolSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.ExtensionTypes;
import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.settings.ValueLockedSetting;
import com.ralvelor.swtools.bootimage.utils.ABootProblem;
import com.ralvelor.swtools.bootimage.utils.BootConstants;
import com.ralvelor.swtools.bootimage.utils.BootStorageUtils;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.bootimage.validation.FileExistsValidator;
import com.ralvelor.swtools.bootimage.validation.IsFileValidResult;
import com.ralvelor.swtools.bootimage.validation.MultipleBaseAddressValidator;
import com.ralvelor.swtools.bootimage.validation.ValidatedComboBox;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.APointerModule;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.PointerImage;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.utils.GenerateGmacUtils;
import com.ralvelor.swtools.ivt.utils.IVTLayoutUtils;
import com.ralvelor.swtools.ivt.utils.IVTProblemsManager;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.utils.IVTValidatedTextField;
import com.ralvelor.swtools.ivt.utils.StorageIVTUtils;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageBootScalarSetting;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageBootStructSetting;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTRecords;
import com.ralvelor.swtools.utils.resources.IToolsImages;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.services.IDisposable;

/**
 * Class used for creating a Struct setting node. 
 * It is used to group controls [Labels, Buttons, Checkboxes, etc.] corresponding to one IVT component involved in the layout generation process.
 * The registered listeners are removed in {@link #dispose} in order to keep a memory leak free implementation.
 *
 */
public class StructSettingNode extends VBox implements IDisposable {
	
    /**
     * Logger for this class
     */
    protected static final Logger LOGGER = LogManager.getLogger(StructSettingNode.class);

	/**
	 * Context
	 */
	private StructSetting structSetting;
	
	/**
	 * List that contains all the setting node objects.
	 */
	private List<@NonNull Node> structSettingNodes = new ArrayList<>();
	
	/**
	 * Ivt image
	 */
	private IVTImage ivtImage;
	
	/**
	 * IVT problems manager 
	 */
	private IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();

	/**
	 * Change listeners
	 */
	private HashMap<ChangeListener<?>, ObservableValue<?>> listenersMap = new HashMap<>();
	
	/**
	 * Struct setting node constructor
	 * @param structSetting - struct setting context that will be used for creating the corresponding node
	 * @param ivtImage - the IVT image
	 */
	public StructSettingNode(StructSetting structSetting, IVTImage ivtImage) {
		
		this.structSetting = structSetting;
		this.ivtImage = ivtImage;
		
		// Storage records may be absent. Then stStructSetting stays null and every "create storage
		// scalar" step below is skipped. When the records exist but lack this struct, an entry is
		// created and appended so later updates can find it by id.
		StorageIVTRecords stRecords = StorageIVTUtils.getStIvtRecords();
		StorageBootStructSetting stStructSetting = null;
		if (stRecords != null) {
			stStructSetting = stRecords.getStructFromStorageByName(structSetting.getId());
			if (stStructSetting == null) {
				stStructSetting = BootStorageUtils.createStorageStructSetting(structSetting);
				stRecords.getStorageStructSettingsList().add(stStructSetting);
			}
		}
		
		Label title = new Label();
		title.setText(structSetting.getLabel());
		title.setMaxWidth(Double.MAX_VALUE);
		AnchorPane.setLeftAnchor(title, 0.0);
		AnchorPane.setRightAnchor(title, 0.0);
		title.setAlignment(Pos.CENTER);
		title.getStyleClass().add("title-style");
		
		// One button instance serves every enum row. JavaFX keeps a node under only its latest
		// parent, so it ends up shown in the last enum row of the struct.
		Button resetBtn = new Button();
		
		this.setId(structSetting.getId());
		
		VBox structContent = new VBox();
		structContent.getStyleClass().add("boot-panel-style");
		structContent.setId("interfaceSelectionVbox");
		
		//create enum settings nodes
		for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {

			HBox enumBox = new HBox();
			enumBox.setId("enum_box");

			ValidatedComboBox<@NonNull String> enumCmb = new ValidatedComboBox<>();
			enumCmb.setId(enumSetting.getId());
			IVTLayoutUtils.setTooltipForControl(enumSetting, enumCmb);
			// Every node added to structSettingNodes needs a non-null id, because lookups call
			// getId().equals on each entry.
			structSettingNodes.add(enumCmb);

			String volkanoVersion = GenerateGmacUtils.getVolkanoVersion();
			String enumSettingId = enumSetting.getId();
			// For "key_type" only items accepted by GenerateGmacUtils for the current
			// volkanoVersion are listed; other enums list all items.
			for (EnumSetting.ItemSetting item : enumSetting.getItems()) {
				if ("key_type".equals(enumSettingId)) {
					if (GenerateGmacUtils.getStateDependingOnVolkanoVersion(item, volkanoVersion)) {
						enumCmb.getItems().add(item.getLabel());
					}
				} else {
					enumCmb.getItems().add(item.getLabel());
				}
			}
			
			// The init value is an item id, while the combo holds labels, so selection goes by
			// label. This select happens before the change listener is attached, so it does not
			// write storage or trigger revalidation.
			EnumSetting.ItemSetting defaultSelectedItem = enumSetting.getItemById(enumSetting.getInitValue());
			if (defaultSelectedItem != null) {
				enumCmb.getSelectionModel().select(defaultSelectedItem.getLabel());
				enumSetting.setCurrentSelection(defaultSelectedItem.getLabel());
			}
			
			// create enum settings label
			Label enumSettingLabel = new Label();
			enumSettingLabel.setId("enum_label");
			enumSettingLabel.setText(enumSetting.getLabel());
			enumSettingLabel.setGraphic(enumCmb);
			enumSettingLabel.setContentDisplay(ContentDisplay.RIGHT);
			enumSettingLabel.getStyleClass().add("default-c-style");
			
			enumBox.getChildren().add(enumSettingLabel);
			enumBox.getChildren().add(enumCmb);
			
			// the reset button appears only when there is an input file for the structure
			if (!structSetting.getInputFiles().isEmpty()) {

				Region emptyRegion = new Region();
				HBox.setHgrow(emptyRegion, Priority.ALWAYS);
				
				Image resetBtnImg = new Image(IToolsImages.getIconUrl("icons/remove_cross_circle.png").toExternalForm());
				resetBtn.setGraphic(new ImageView(resetBtnImg));
				resetBtn.setTooltip(new Tooltip(MessageFormat.format(UtilsText.safeString(Messages.ResetButtonTooltip), structSetting.getLabel())));
				resetBtn.setId("structureResetButton");
				HBox.setMargin(resetBtn, IVTConstants.RIGHT5_TOP10_BOTTOM5_OFFSET);
				enumBox.getChildren().add(emptyRegion);
				enumBox.getChildren().add(resetBtn);
				resetBtn.setOnAction(event -> resetStructSettings());
			}
			
			structContent.getChildren().add(enumBox);
			
			// create the corresponding scalar setting in the storage
			if (stStructSetting != null) {
				BootStorageUtils.createStorageScalarSetting(enumSetting, stStructSetting);
			}

			// add combo box change listener
			ChangeListener<String> enumComboboxListener = (observable, oldValue, newValue) -> {
				// The setting is looked up through the combo's id, which was set to the setting id
				// above.
				EnumSetting currentSetting = structSetting.getEnumSettingById(Objects.requireNonNull(enumCmb.getId()));

				if (currentSetting != null) {
					EnumSetting.ItemSetting selectedItem = currentSetting.getItemByLabel(newValue);
					if (selectedItem != null) {
						// save the current selection to storage
						currentSetting.setValueToWrite(selectedItem.getItemValue());
						currentSetting.setCurrentSelection(selectedItem.getLabel());
						// Passing true makes updateStorageScalarSetting refresh enable states and
						// dependent panels when the stored value changed.
						updateStorageScalarSetting(currentSetting, selectedItem.getLabel(), true);
						
						IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
						if (ivtScene != null) {
							ivtScene.getBootConfigurationNode().updateStructSettingsNodesState();
							ivtScene.validateAllPointersModuleSettings();
							ivtImage.refreshSegmentsList();
						}
					}
				}
				
				//Special case when device type is changed
				if (enumCmb.getId().equals("device_type")) {
					// reset IVT pointers that reserve memory
					for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
						if (ivtPointer.isReserved()) {
							IVTPointerSetting pointerSetting = ivtPointer.getXmlSetting();
							// Only checked when assertions are enabled; a reserved pointer is
							// expected to have an XML setting.
							assert pointerSetting != null;
							byte defaultMemValue = IVTUtils.getDefaultMemoryValue();
							pointerSetting.getStartAddress().setValueToWrite(defaultMemValue);
							pointerSetting.getPointerSize().setValueToWrite(defaultMemValue);
							
						}
						APointerModule pointerModule = ivtPointer.getPointerModule();
						if (pointerModule instanceof PointerImage) {
							PointerImage pointerImage = (PointerImage)pointerModule;
							pointerImage.setGmacDefaultValue();
						}
					}
					ivtImage.getIvtImageMemSeg().setAddress(IVTUtils.getIvtImageAddrInitValue());
					// The alignment start address is left unchanged while a mex import is running.
					if (IVTController.getInstance().isMexImportProcessRunning() == false) {
						ivtImage.getAlignStartAddressProperty().set(IVTUtils.getIvtImageAddrInitValue());
					}
				}
			};
			
			enumCmb.getSelectionModel().selectedItemProperty().addListener(enumComboboxListener);
			listenersMap.put(enumComboboxListener, enumCmb.getSelectionModel().selectedItemProperty());
			
		}
		
		// create bool settings nodes
			for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
				CheckBox boolCk = new CheckBox();
				boolCk.setId(boolSetting.getId());
				IVTLayoutUtils.setTooltipForControl(boolSetting, boolCk);
				boolCk.setMnemonicParsing(false);
				boolCk.setText(boolSetting.getLabel());
				boolCk.getStyleClass().add("default-c-style");
				structSettingNodes.add(boolCk);
				structContent.getChildren().add(boolCk);
				// The comparison ignores case; any other init value, including null, leaves the
				// box unchecked.
				boolCk.setSelected("true".equalsIgnoreCase(boolSetting.getInitValue()));
				boolSetting.setCurrentSelection("true".equalsIgnoreCase(boolSetting.getInitValue()));

				if (stStructSetting != null) {
					BootStorageUtils.createStorageScalarSetting(boolSetting, stStructSetting);
				}

				// onAction runs on user clicks and fire(), not on setSelected.
				boolCk.setOnAction(event -> {
					BoolSetting currentSetting = structSetting.getBoolSettingById(Objects.requireNonNull(boolCk.getId()));
					if (currentSetting != null) {
						currentSetting.setCurrentSelection(boolCk.isSelected());
						currentSetting.updateValueToWrite(boolCk.isSelected());
						String currentState = boolCk.isSelected() ? "true" : "false";
						updateStorageScalarSetting(currentSetting, currentState, true);
						
						IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
						if (ivtScene != null) {
							ivtScene.getBootConfigurationNode().updateStructSettingsNodesState();
							ivtScene.validateAllPointersModuleSettings();
						}
						// The segments list is refreshed even when no scene exists.
						ivtImage.refreshSegmentsList();
					}
				});
			}
		
			for (InputFileSetting inputFile : structSetting.getInputFiles()) {
				inputFile.setCurrentValue(inputFile.getInitValue());
				
				// create input file box
				GridPane inputFileBox = new GridPane();
				ColumnConstraints cc = new ColumnConstraints();
				// Column 0 takes 80% of the width and holds the label (row 0) and path (row 1).
				// Browse sits in column 2 and show-content in column 3.
				cc.setPercentWidth(80);
				inputFileBox.getColumnConstraints().add(cc);
				inputFileBox.setId(inputFile.getId() + "_" + "box");
				structSettingNodes.add(inputFileBox);

				// create file path text field
				IVTValidatedTextField filePathTxt = new IVTValidatedTextField();
				structSettingNodes.add(filePathTxt);
				filePathTxt.addValidator(new FileExistsValidator());
				filePathTxt.setId(inputFile.getId());
				filePathTxt.setText(inputFile.getInitValue());

				// Validation runs once here by hand, because the text listener is attached only at
				// the end of this loop. Setting the initial text above therefore does not trigger
				// it.
				validatePathTextField(inputFile, filePathTxt);

				
				filePathTxt.setMaxHeight(5);
				filePathTxt.minWidth(300.0);
				filePathTxt.setMinWidth(300.0);
				filePathTxt.setPrefWidth(300.0);
				filePathTxt.setEditable(false);

				// set tooltip (hover message) for the file path text field
				IVTLayoutUtils.setTooltipForControl(inputFile, filePathTxt);

				// create input file settings label
				Label inputFileLbl = new Label();
				inputFileLbl.setId("input_file_label");
				inputFileLbl.setText(inputFile.getLabel());
				inputFileLbl.getStyleClass().add("default-c-style");
				inputFileLbl.setGraphic(filePathTxt);
				inputFileLbl.setContentDisplay(ContentDisplay.RIGHT);
				inputFileLbl.getStyleClass().add("default-c-style");

				Button browseBtn = new Button();
				browseBtn.setId("browseBtn");
				Image browseButtonImage = new Image(IToolsImages.getIconUrl("icons/package_resources.png").toExternalForm());
				browseBtn.setGraphic(new ImageView(browseButtonImage));
				browseBtn.setTooltip(new Tooltip(Messages.BrowseButtonTooltip));
				GridPane.setMargin(browseBtn, BootConstants.RIGHT10_LEFT5_OFFSET);
				
				// this button can be added only if requested
				if (inputFile.showFileContent()) {
					Button showContentButton = new Button();
					showContentButton.setId("quadspiShowContentButton");
					Image showContentImage = new Image(IToolsImages.getIconUrl("views/documentation.png").toExternalForm());
					showContentButton.setGraphic(new ImageView(showContentImage));
					showContentButton.setTooltip(new Tooltip(Messages.ShowContentButtonTooltip));
					GridPane.setMargin(showContentButton, IVTConstants.RIGHT5_OFFSET);
					showContentButton.setOnAction(event -> {
						Display currentDisplay = Display.getCurrent();
						if (currentDisplay != null) {
							Shell activeShell = currentDisplay.getActiveShell();
							if (activeShell != null) {
								ivtProblemsManager.clearProblems(inputFile, ABootProblem.Type.FILE_DOES_NOT_EXIST);
								ivtProblemsManager.clearProblems(inputFile, ABootProblem.Type.OUT_OF_RANGE_VALUE);
								ivtProblemsManager.clearProblems(inputFile, ABootProblem.Type.INVALID_HEADER_VALUE);
								
								if (ivtProblemsManager.getProblemListForSource(inputFile).isEmpty()) {
									filePathTxt.resetStyle();
								}

								IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
								if (ivtScene != null) {
									ivtScene.getBootConfigurationNode().updateStructSettingsNodesState();
								}

								BootUtils.showFileContent(filePathTxt.getText());
							}
						}
					});
					inputFileBox.add(showContentButton, 3, 0);
				}
				GridPane.setMargin(browseBtn, BootConstants.RIGHT10_LEFT5_OFFSET);

				inputFileBox.add(inputFileLbl, 0, 0);
				inputFileBox.add(filePathTxt, 0, 1);
				inputFileBox.add(browseBtn, 2, 0);

				structContent.getChildren().add(inputFileBox);

				// create the corresponding scalar setting in the storage
				if (stStructSetting != null) {
					BootStorageUtils.createStorageScalarSetting(inputFile, stStructSetting);
				}

				browseBtn.setOnAction(event -> {

					Display activeDisplay = Display.getCurrent();
					assert (activeDisplay != null);
					Shell activeShell = activeDisplay.getActiveShell();
					assert (activeShell != null);

					List<@NonNull String> formatExtensions = new ArrayList<>();
					List<@NonNull String> filterNames = new ArrayList<>();
					ExtensionTypes extensionTypes = inputFile.getExtensionTypes();
					if (extensionTypes != null) {
						for (ExtensionTypes.Extension extension : extensionTypes.getExtensionsList()) {
							formatExtensions.add(extension.getValue());
							filterNames.add(extension.getName());
						}
					}
					formatExtensions.add(BootConstants.ALL_TYPES_EXTENSION);
					// The all-types filter is always appended last, so the dialog has at least one
					// filter even without extension types.
					filterNames.add(com.ralvelor.swtools.bootimage.utils.Messages.AllTypes);
					String filterPath = "";

					// "N/A" marks no file. The dialog opens in the current file's folder only if
					// the file exists and its parent path is valid; otherwise the start folder is
					// empty.
					if (!filePathTxt.getText().equals("N/A")) {
						File blobFile = new File(UtilsText.safeString(filePathTxt.getText()));
						if (blobFile.exists() && UtilsFile.isFilePathValid(blobFile.getParent())) {
							filterPath = UtilsText.safeString(blobFile.getParent());
						}
					}
					FileDialog fileDialogChooser = BootUtils.createFileDialogChooser(SWT.OPEN, Messages.SelectFile, filterPath, formatExtensions, filterNames, activeShell, true);

					String selectedPath = fileDialogChooser.open();
					if (selectedPath != null) {
						File selectedFile = new File(selectedPath);
						if (selectedFile.exists()) {
							// Empty files are rejected before any read.
							if (selectedFile.length() == 0) {
								MessageDialog.openError(activeShell, Messages.ErrorTitle_InvalidFile, Messages.EmptyFileError);
								return;
							}

							// Files over 200 MiB (209715200 = 200 * 1024 * 1024 bytes) are
							// refused. This cap also keeps the int cast of the length below in
							// range.
							if (selectedFile.length() > 209715200L) {
								MessageDialog.openError(activeShell, Messages.FileTooLargeTitleBox, Messages.ImportedFileTooLargeMsgBox);
								return;
							}

							// The cast to int cannot overflow: 209715200 is 200 * 1024 * 1024 (200
							// MiB), below Integer.MAX_VALUE, and larger files were rejected just
							// above.
							byte[] inputFileData = new byte[(int) selectedFile.length()];
							try (FileInputStream inputStream = new FileInputStream(selectedFile)) {

								if (inputStream.read(inputFileData, 0, inputFileData.length) != -1) {
									ByteBuffer fileContent = ByteBuffer.wrap(inputFileData);
									assert (fileContent != null);
									
									InputFileSetting currentSetting = structSetting.getInputFileById(Objects.requireNonNull(filePathTxt.getId()));
									if (currentSetting != null) {
										IsFileValidResult result = BootUtils.isFileValid(currentSetting.getImageHeader(), fileContent, selectedFile.length(), null, currentSetting.getImageHeader().getOffsetValue(), 0);
										if (result.isFileValid()) {
											// On success only the text is set. The text listener
											// added further down then runs validatePathTextField,
											// which builds the image segment and writes storage.
											filePathTxt.setText(selectedPath);
											IVTUtils.updateWarningMessagesState();
										} else {
											assert (activeDisplay != null);
											
											if (result.getActualValue() != null && result.getExpectedValue() != null) {
												MessageDialog.openError(activeShell, Messages.ErrorTitle_InvalidFile, UtilsText.safeString(Messages.Msg_InvalidHeaderValue) + MessageFormat.format(
														UtilsText.safeString(Messages.Msg_InvalidHeaderValue_ExpectedActualValues), result.getHeaderComponent(), result.getExpectedValue(), result.getActualValue()));
											} else {
												MessageDialog.openError(activeShell, Messages.ErrorTitle_InvalidFile, UtilsText.safeString(Messages.Msg_InvalidHeaderValue));
											}
										}
									}
								}
							} catch (IOException err) {
								LOGGER.log(Level.WARNING, "Error while reading to file ", err);
							}
						} else {
							assert (activeDisplay != null);
							MessageDialog.openError(activeShell, Messages.ErrorTitle_InvalidFile, Messages.ErrorMsg_FileDoesNotExist);
						}
					}
				});

				// create the text field listener
				ChangeListener<String> filePathTextfieldListener = (observable, oldValue, newValue) -> validatePathTextField(inputFile, filePathTxt);
				filePathTxt.textProperty().addListener(filePathTextfieldListener);
				listenersMap.put(filePathTextfieldListener, filePathTxt.textProperty());
			}
		
			for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
				HBox integerBox = new HBox();
				integerBox.setId("integer_box");

				IVTValidatedTextField integerTxt = new IVTValidatedTextField();
				integerTxt.addValidator(new MultipleBaseAddressValidator(32));
				integerTxt.setId(integerSetting.getId());
				structSettingNodes.add(integerTxt);

				// Precedence: a value expression wins, then a hex init value, then a decimal one.
				// Hex is shown with Long.toHexString, e.g. 4096 -> "0x1000"; a negative long gives
				// 16 hex digits. A decimal init value is only displayed, and valueToWrite is not
				// set from it here.
				if (!integerSetting.getValueExpression().isEmpty()) {
					integerSetting.setValueToWrite(IVTUtils.getValueFromExpression(integerSetting.getValueExpression()));
					integerTxt.setText("0x" + Long.toHexString(integerSetting.getValueToWrite()));
				} else if (NumberFormatValidator.isValidXmlHexFormat(integerSetting.getInitValue())) {
					long valueToWrite = NumberFormatValidator.getDecimalLongFromXmlHex(integerSetting.getInitValue());
					integerSetting.setValueToWrite(valueToWrite);
					integerTxt.setText("0x" + Long.toHexString(valueToWrite));
				} else if (NumberFormatValidator.isValidDecimal(integerSetting.getInitValue())) {
					integerTxt.setText(integerSetting.getInitValue());
				}
				
				// create integer settings label
				Label integerLabel = new Label();
				integerLabel.setId("integer_label");
				integerLabel.setText(integerSetting.getLabel());
				integerLabel.getStyleClass().add("padding-5");
				integerLabel.setContentDisplay(ContentDisplay.RIGHT);
				integerLabel.getStyleClass().add("padding-5");

				integerBox.getChildren().add(0, integerLabel);
				integerBox.getChildren().add(1, integerTxt);

				// the life cycle address gets its own memory segment and a lock button
				if (integerSetting.getId().equals("life_cycle_address")) {
					MemorySegment lifeCycleMemSeg = new MemorySegment(integerSetting.getValueToWrite(), structSetting.getSizeValueInBytes(), integerSetting.getId(), integerSetting.isValueLocked(), false);
					lifeCycleMemSeg.setVisible(!integerSetting.getCurrentDisableState().get());
					ivtImage.setLifeCycleMemSeg(lifeCycleMemSeg);
					
					ToggleButton lockButton = createLifeCycleLockButton(integerSetting, integerTxt);
					integerBox.getChildren().add(lockButton);
					structSettingNodes.add(lockButton);
					createSegmentRefreshListener(integerSetting, integerTxt);
					createLifeCycleListener();
				}
				
				structContent.getChildren().add(integerBox);

				if (stStructSetting != null) {
					BootStorageUtils.createStorageScalarSetting(integerSetting, stStructSetting);
				}

				// create the text field listener
				ChangeListener<String> integerTextfieldListener = (observable, oldValue, newValue) -> {
					IntegerSetting currentSetting = structSetting.getIntegerSettingById(Objects.requireNonNull(integerTxt.getId()));
					if (currentSetting != null) {
						validateIntegerTextField(currentSetting, integerTxt);
					}
				};
				integerTxt.textProperty().addListener(integerTextfieldListener);
				listenersMap.put(integerTextfieldListener, integerTxt.textProperty());
			}
		
		// add the title and the content to struct setting node
		getChildren().add(title);
		getChildren().add(structContent);
	}

	/**
	 * Gracefully dispose the setting node. Each listener from listeners list is removed and each UI component present on this scene is cleared.
	 */
	@Override
	public void dispose()
	{	
		// Each listener is removed from the exact observable it was registered on; the raw cast is
		// needed because the map holds wildcard types. After the list is cleared, node lookups
		// return null.
		listenersMap.entrySet().forEach(entry -> ((ObservableValue) entry.getValue()).removeListener(entry.getKey()));
		structSettingNodes.clear();
		listenersMap.clear();
		
		getChildren().clear();
	}
	
	/**
	 * Text field listener used for integer type settings. The listener take in consideration several aspects and manages the list of problems associated with this source.
	 * @param integerSetting - the integer setting source
	 * @param txtField - the text field container associated with the source
	 */
	public void validateIntegerTextField(IntegerSetting integerSetting, IVTValidatedTextField txtField) {	
		
		// Old problems and error style are cleared first, so a now-valid value drops earlier
		// errors.
		ivtProblemsManager.clearProblems(integerSetting);
		txtField.resetStyle();
		if (IVTLayoutUtils.isTextFieldValueValid(txtField))
		{
			
			integerSetting.setValueToWrite(BootUtils.getTextfieldValue(txtField));
			// Pointer start addresses are recomputed after the new value is written.
			IVTUtils.updatePointersStartAddrValToWrite();

			if (integerSetting.getId().equals("life_cycle_address")) {
				MemorySegment lifeCycle = ivtImage.getLifeCycleMemSeg();
				if (lifeCycle != null) {
					lifeCycle.setAddress(BootUtils.getTextfieldValue(txtField));
				}
			}
			// update storage settings
			String currentValue = "0x" + Long.toHexString(integerSetting.getValueToWrite());
			updateStorageScalarSetting(integerSetting, currentValue, false);
			IVTLayoutUtils.checkIntegerSettingsProblemsAndSetError(integerSetting, txtField);
		}
		else
		{
			// The problem resource reads "<parent label>: <setting id>", or just the id when no
			// parent is found.
			StringBuilder resource = new StringBuilder();
			StructSetting parentSetting = IVTUtils.getParentSettingByComponentId(integerSetting.getId());
			if (parentSetting != null){
				resource.append(parentSetting.getLabel() + ": ");
			}
			resource.append(integerSetting.getId());
			IVTLayoutUtils.setTextFieldError(txtField, integerSetting, resource.toString());
		}	
	}
	
	
	/**
	 * Text field listener used for inputFileSetting type settings. The listener take in consideration several aspects and manages the list of problems associated with this source.
	 * @param inputFile - the input file source
	 * @param filePathTxt - the text field container associated with the source
	 */
	private void validatePathTextField(InputFileSetting inputFile, IVTValidatedTextField filePathTxt) {

		ivtProblemsManager.clearProblems(inputFile);
		filePathTxt.resetStyle();

		// A disabled input file only has its problems and style cleared. No segment is built and
		// storage is not written.
		if (inputFile.getCurrentDisableState().get()) {
			return;
		}

		String filePath = filePathTxt.getText();
		File importedFile = new File(UtilsText.safeString(filePath));
		// An empty path or "N/A" (any case) means no file. A zero-size segment with null data
		// replaces any previous one.
		if (!filePath.isEmpty() && !filePath.equalsIgnoreCase("N/A")) {
			
			inputFile.setCurrentValue(UtilsText.safeString(filePath));
			
			IVTProblem problem = ivtProblemsManager.getInputFileSettingProblem(inputFile);
			
			if (problem != null) {
				problem.setSourceContainer(filePathTxt);
				ivtProblemsManager.addProblem(problem);
				filePathTxt.setTextFieldErrorStyle();
			} else {
				ByteBuffer byteImage = IVTUtils.getByteImageFromFile(importedFile);
				if (byteImage != null) {
					inputFile.setSize((int) importedFile.length());
					int startAddress = IVTUtils.getInputFileSettingAddressBasedOnDeviceType(inputFile);
					ImageSegment inputFileImgSeg = new ImageSegment(inputFile.getId(), startAddress, inputFile.getSizeProperty().get(), byteImage);
					inputFile.setImageSegment(inputFileImgSeg);
					// The disabled case returned earlier in this method, so the segment is always
					// added or replaced here.
					updateCustomBlobImageSegs(inputFileImgSeg, (!inputFile.getCurrentDisableState().get()));
				} else {
					Display currentDisplay = Display.getCurrent();
					if (currentDisplay != null) {
						// With a display, the warning returns before the storage update. Without a
						// display, execution falls through and storage is still written.
						MessageDialog.openWarning(currentDisplay.getActiveShell(), Messages.WarningAlertTitle_ImportImg, Messages.EmptyFileError);
						return;
					}
				}
			}
		} else {
			ImageSegment newInputFileSeg = new ImageSegment(inputFile.getId(), 0, 0, null);
			inputFile.setImageSegment(newInputFileSeg);	
		}
		// Storage is not written while a mex import is running.
		if  (IVTController.getInstance().isMexImportProcessRunning() == false) {
			updateStorageScalarSetting(inputFile, filePath, false);
		}
		
	}

	/**
	 * Checks whether the life cycle segment overlaps other memory segments and marks the text field accordingly.
	 * @param integerSetting - the life cycle integer setting
	 * @param txtField - the life cycle text field
	 */
	private void validateLifeCycleSegmentOverlapping(IntegerSetting integerSetting, IVTValidatedTextField txtField) {
		MemorySegment ivtLifeCycleSegment = ivtImage.getLifeCycleMemSeg();

		if (ivtLifeCycleSegment != null) { //Avoid null pointers
			if (ivtLifeCycleSegment.isVisible()) { //Check if the segment is visible (exist)

				ivtProblemsManager.clearProblems(ivtLifeCycleSegment, ABootProblem.Type.ADDRESS_MEMORY_OVERLAPPING);
				IVTProblem segmentOverlappingProblem = ivtLifeCycleSegment.getSegmentOverlappingProblem();
				if (segmentOverlappingProblem != null) { //Check for problems
					txtField.resetStyle();
					segmentOverlappingProblem.setSourceContainer(txtField);
					ivtProblemsManager.addProblem(segmentOverlappingProblem);
					txtField.setTextFieldErrorStyle();
				}
				// The style is reset only when neither the segment nor the setting has problems,
				// so an integer setting error stays visible.
				if (ivtProblemsManager.getProblemListForSource(ivtLifeCycleSegment).isEmpty() && ivtProblemsManager.getProblemListForSource(integerSetting).isEmpty()) {
					txtField.resetStyle();
				}
			}
		}
	}

	/**
	 * Update the enable/disable state of all the setting on the UI scene.
	 */
	public void updateAllSettingsEnState() {
		for (StructSetting currentStructSetting : ivtImage.getIvtConfig().getIVTComponents().getStructSettingList()) {
			// Enabled structs only get their node state set. Disabled ones also have all member
			// settings recomputed. Ids not held by this node are ignored by updateFieldState.
			boolean currentStructSettingState = ivtImage.establishComponentState(currentStructSetting);
			updateFieldState(currentStructSetting.getId(), currentStructSettingState);
			if (!currentStructSettingState) {
				IVTUtils.updateStructSettingEnState(ivtImage, currentStructSetting);
				updateStructNodesEnState(currentStructSetting);
			}
		}
	}
	
	/**
	 * Update the enable/disable state of all the setting inside the struct setting.
	 * @param currentStructSetting - the struct setting whose nodes are updated
	 */
	public void updateStructNodesEnState(StructSetting currentStructSetting) {
		for (BoolSetting boolSetting : currentStructSetting.getBoolSettingList()) {
			updateFieldState(boolSetting.getId(), boolSetting.getCurrentDisableState().get());
			IVTLayoutUtils.checkComponentSettingDependencyWithAllPointers(boolSetting);
		}
		for (EnumSetting enumSetting : currentStructSetting.getEnumSettingList()) {
			updateFieldState(enumSetting.getId(), enumSetting.getCurrentDisableState().get());
			
			Node comboBox = getStructSettingNodeById(enumSetting.getId());
			if (comboBox instanceof ValidatedComboBox<?>) {
				IVTLayoutUtils.checkIfLifecycleIsAdvanced(enumSetting, (ValidatedComboBox) comboBox);
			}
			IVTLayoutUtils.checkComponentSettingDependencyWithAllPointers(enumSetting);
		}
		for (IntegerSetting integerSetting : currentStructSetting.getIntegerSettingList()) {
			boolean isDisabled = integerSetting.getCurrentDisableState().get();
			// The life cycle field is disabled when the setting is disabled or the segment is
			// locked.
			if (integerSetting.getId().equals("life_cycle_address")) { //Special handle for lifecycle member
				isDisabled = isLifeCycleDisabled(integerSetting);
			}
			updateFieldState(integerSetting.getId(), isDisabled);
			IVTLayoutUtils.checkComponentSettingDependencyWithAllPointers(integerSetting);
		}
		for (InputFileSetting inputFile : currentStructSetting.getInputFiles()) {
			boolean disableState = inputFile.getCurrentDisableState().get();
			String inputFileBoxId = inputFile.getId() + "_" + "box";
			updateFieldState(inputFileBoxId, disableState);
			if (inputFile.getCurrentValue().equals("N/A")) {
				ImageSegment cleanImageSegment = new ImageSegment(inputFile.getId(), 0, 0, null);
				inputFile.setImageSegment(cleanImageSegment);
			}
			ImageSegment currentImageSegment = inputFile.getImageSegment();
			if (currentImageSegment != null) {
				updateCustomBlobImageSegs(currentImageSegment, (!disableState));
			}

			// validate text field only when a file is set
			for (Node node : structSettingNodes) {
				if (node.getId().equals(inputFile.getId()) && node instanceof IVTValidatedTextField) {
					IVTValidatedTextField inputFileTxt = (IVTValidatedTextField) node;
					if (!inputFile.getCurrentValue().equals("N/A")) {
						validatePathTextField(inputFile, inputFileTxt);
					}
				}
			}
			IVTLayoutUtils.checkComponentSettingDependencyWithAllPointers(inputFile);
		}
		
		// Nested structs are updated recursively.
		for (StructSetting childStructSetting : currentStructSetting.getStructSettingList()) {
			updateStructNodesEnState(childStructSetting);
		}
	}
	
	/**
	 * Updates the struct layout values from the settings.
	 */
	public void updateStructSettingLayoutValues() {
		// update enum layout values
		for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
			Node enumNode = getStructSettingNodeById(enumSetting.getId());
			if (enumNode instanceof ValidatedComboBox<?>) {
				ValidatedComboBox<@NonNull String> currentCmb = (ValidatedComboBox<@NonNull String>) enumNode;
				currentCmb.getSelectionModel().select(enumSetting.getCurrentSelection());
				
				EnumSetting.ItemSetting selectedItem = enumSetting.getItemByLabel(enumSetting.getCurrentSelection());
				if (selectedItem != null) {
					enumSetting.setValueToWrite(selectedItem.getItemValue());
				}
				updateStorageScalarSetting(enumSetting, enumSetting.getCurrentSelection(), false);
				IVTLayoutUtils.checkIfLifecycleIsAdvanced(enumSetting, currentCmb);
			}
		}
		
		// update bool layout values
		for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
			Node boolNode = getStructSettingNodeById(boolSetting.getId());
			if (boolNode != null) {
				// The node found under a bool setting id is assumed to be a CheckBox.
				CheckBox currentCk = (CheckBox) boolNode;
				currentCk.setSelected(boolSetting.getCurrentSelection());
				boolSetting.updateValueToWrite(boolSetting.getCurrentSelection());
				String currentState = currentCk.isSelected() ? "true" : "false";
				updateStorageScalarSetting(boolSetting, currentState, false);
			}
		}
		
		// update integer layout values
		for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
			Node integerNode = getStructSettingNodeById(integerSetting.getId());
			if (integerNode != null) {
				IVTValidatedTextField currentTxt = (IVTValidatedTextField) integerNode;
				long value = integerSetting.getValueToWrite();
				// The life cycle field shows the segment's start address, which can differ from
				// valueToWrite.
				if (integerSetting.getId().equals("life_cycle_address")) {
					MemorySegment lifeCycleSegment = ivtImage.getLifeCycleMemSeg();
					if (lifeCycleSegment != null) {
						value = lifeCycleSegment.getStartAddress();
					}
				}
				currentTxt.setText("0x" + Long.toHexString(value));
				// Here storage receives the hex string of valueToWrite.
				String currentValue = "0x" + Long.toHexString(integerSetting.getValueToWrite());
				updateStorageScalarSetting(integerSetting, currentValue, false);
			}
		}
		
		// update input file layout values
		for (InputFileSetting inputFile : structSetting.getInputFiles()) {
			for (Node currentNode : structSettingNodes) {
				if ((currentNode.getId().equals(inputFile.getId())) && (currentNode instanceof IVTValidatedTextField)) {
					IVTValidatedTextField pathTxt = (IVTValidatedTextField) currentNode;
					pathTxt.setText(inputFile.getCurrentValue());
					ImageSegment inputFileSeg = inputFile.getImageSegment();
					if (inputFileSeg != null) {
						updateCustomBlobImageSegs(inputFileSeg, (!inputFile.getCurrentDisableState().get()));
					}
					updateStorageScalarSetting(inputFile, inputFile.getCurrentValue(), false);
				}
			}

		}
		
		StorageIVTRecords stRecords = StorageIVTUtils.getStIvtRecords();
		if (stRecords != null) {
			IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, stRecords, Messages.IVT_Image_Configuration_Changed);
		}
		IVTUtils.updateStructSettingEnState(ivtImage, structSetting);
	}
	
	/**
	 * Update the enable/disable state of the field identified by id
	 * 
	 * @param id - the identifier of the node
	 * @param disableState - new disable state value of the node
	 */
	public void updateFieldState(String id, boolean disableState) {
		Node node = getStructSettingNodeById(id); 
		if (node != null) {
			node.setDisable(disableState);
		}
	}
	
	/**
	 * Add the image segment to the custom blob image segments list or remove it from there
	 * @param imageSegment - the image segment of the (input file) custom field setting
	 * @param settingState - true to add (or replace) the segment in the list, false to remove it
	 */
	protected void updateCustomBlobImageSegs(ImageSegment imageSegment, boolean settingState){
		// Segments are matched by name. If several share a name, the last one found is the one
		// replaced or removed.
		boolean isImageSegmentInList = false;
		ImageSegment oldImageSegment = null;

		for (ImageSegment currentImageSegment : ivtImage.getCustomBlobImageSegments()) {
			if (imageSegment.getName().equals(currentImageSegment.getName())) {
				isImageSegmentInList = true;
				oldImageSegment = currentImageSegment;
			}
		}

		if (settingState) {
			if (isImageSegmentInList) {
				assert (oldImageSegment != null);
				ivtImage.getCustomBlobImageSegments().remove(oldImageSegment);
				ivtImage.getCustomBlobImageSegments().add(imageSegment);
			} else 
				ivtImage.getCustomBlobImageSegments().add(imageSegment);
		} else {
			if (oldImageSegment != null)
				ivtImage.getCustomBlobImageSegments().remove(oldImageSegment);
		}
	}
	
	/**
	 * Update the settings nodes inside the boot settings storage.
	 * If a change is detected the update operation is performed and
	 * the corresponding settings are marked as modified and the storage is also marked as modified
	 * @param currentSetting - the scalar setting associated with the update operation
	 * @param value - the new value to be updated inside the corresponding storage scalar setting object
	 * @param updateSettingsState - a flag used to find if the settings should be validated(e.g. used for checkbox settings)
	 */
	protected void updateStorageScalarSetting(ABaseComponentSetting currentSetting, String value, boolean updateSettingsState) {
		StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
		if (stIvtRecords != null) {
			// Everything below runs only when the storage update reports true, so an unchanged
			// value triggers nothing.
			if (StorageIVTUtils.updateStorageScalarSetting(currentSetting, value)) {
				// The false/true calls bracket the batch of dependent updates below.
				IVTController.getInstance().stateShouldUpdate(this, false);
				if (updateSettingsState) {
					updateAllSettingsEnState();
					ivtImage.updateConstraintsSettingsState();
					ivtImage.checkAllPointersStateByActionEventNode(currentSetting.getId());

					//If the changed setting is the sign image setting, update the sign image property values.

					BoolSetting signImageBoolSetting = IVTUtils.getSignImageBoolSetting(ivtImage);
					if (signImageBoolSetting != null) {
						// Sign image property values are recomputed only when the changed setting
						// is the sign image setting.
						if (currentSetting.getId().equals(signImageBoolSetting.getId())) {
							IVTUtils.updateSignImagePropertyValues(ivtImage);
						}
					}

					IVTUtils.updateWarningMessagesState();
					IVTUtils.checkCustomFieldState(ivtImage.getIvtImageMemSeg());
					StorageIVTUtils.updateIvtImageCustomFieldsInStorage(ivtImage);
					for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
						IVTUtils.checkCustomFieldState(ivtPointer);
						StorageIVTUtils.updatePointerCustomFieldsInStorage(ivtPointer);
					}
					IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
					if (ivtScene != null) {
						IVTLayoutUtils.updateSignImageButtonsState(ivtScene);
						IVTLayoutUtils.updateCustomFieldsPanels(ivtScene);
						ivtScene.validateAllCustomFields();
					}
				}
				// The segments list is refreshed on every stored change, whatever the flag.
				ivtImage.refreshSegmentsList();
				IVTController.getInstance().stateShouldUpdate(this, true);
				IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, stIvtRecords, Messages.IVT_Image_Configuration_Changed);
			}
		}
	}
	
	/**
	 * Resets all the struct settings to their initial value and clears all the corresponding variables that were changed in the meantime.
	 */
	private void resetStructSettings() {
		
		// Selecting the default label fires the combo listener, which writes storage and
		// revalidates. If the default is already selected, no change event occurs.
		for (EnumSetting enumSett : structSetting.getEnumSettingList()) {
			EnumSetting.ItemSetting defSelItem = enumSett.getItemById(enumSett.getInitValue());
			ComboBox<@NonNull String> enumComboBox = (ComboBox<@NonNull String>) getStructSettingNodeById(enumSett.getId());
			if (defSelItem != null && enumComboBox != null) {
				enumSett.setCurrentSelection(defSelItem.getLabel()); 
				enumComboBox.getSelectionModel().select(defSelItem.getLabel());
			}
		}
		
		for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
			CheckBox boolCk = (CheckBox) getStructSettingNodeById(boolSetting.getId());
			if (boolCk != null) {
				// fire() toggles the box and runs its onAction handler, so storage and dependent
				// state update as for a user click. It is fired only when the box differs from the
				// init value.
				if (boolCk.isSelected() != "true".equalsIgnoreCase(boolSetting.getInitValue())) {
					boolCk.fire();
				}
			}
		}

		for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
			IVTValidatedTextField integerTxt = (IVTValidatedTextField) getStructSettingNodeById(integerSetting.getId());
			if (integerTxt != null) {
				// Only hex and decimal init values are restored; a value expression is not
				// consulted here. Setting the text fires the integer listener, which validates and
				// writes storage.
				if (NumberFormatValidator.isValidXmlHexFormat(integerSetting.getInitValue())) {
					long valueToWrite = NumberFormatValidator.getDecimalLongFromXmlHex(integerSetting.getInitValue());
					integerSetting.setValueToWrite(valueToWrite);
					integerTxt.setText("0x" + Long.toHexString(valueToWrite));
				} else if (NumberFormatValidator.isValidDecimal(integerSetting.getInitValue())) {
					integerTxt.setText(integerSetting.getInitValue());
				}
			}
		}
		
		for (InputFileSetting inputFile : structSetting.getInputFiles()) {
			IVTValidatedTextField filePathTxt = (IVTValidatedTextField) getStructSettingNodeById(inputFile.getId());
			if (filePathTxt != null) {
				inputFile.setCurrentValue(inputFile.getInitValue());
				// The segment is cleared before the text is reset. Setting the text then runs the
				// path listener on the init value.
				ImageSegment cleanImageSegment = new ImageSegment(inputFile.getId(), 0, 0, null);
				inputFile.setImageSegment(cleanImageSegment);
				updateCustomBlobImageSegs(cleanImageSegment, inputFile.getCurrentDisableState().get());
				filePathTxt.setText(inputFile.getInitValue());
			}
		}
		IVTUtils.updateWarningMessagesState();
	}
	
	
	/**
	 * Retrieve the setting node component by the manifest id
	 * @param id - the identifier of the node (usually it is the same id with the one from the corresponding manifest)
	 * \return the corresponding element or null if not found
	 */
	public @Nullable Node getStructSettingNodeById(String id) {

		// The last match wins; null is returned when nothing matches.
		Node settingNode = null;
		for (Node node : structSettingNodes) {
			if (node.getId().equals(id)) {
				settingNode = node;
			}
		}
		return settingNode;
	}
	/**
	 * \return struct setting which is the context of this node
	 */
	public StructSetting getStructSetting() {
		return structSetting;
	}
	
	/**
	 * \return the life cycle address text field or null if not found
	 */
	public @Nullable IVTValidatedTextField getLifeCycleTextField() {
		for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
			
			if (integerSetting.getId().equals("life_cycle_address")) {
				Node integerNode = getStructSettingNodeById(integerSetting.getId());
				if (integerNode != null) {
					return (IVTValidatedTextField) integerNode;
				}
			}
		}
		return null;
	}
	
	/**
	 * Create the listener for the segment refresh property from the ivtImage. 
	 * When the property value is set to TRUE and the segments list is not empty, the life cycle segment is checked for overlapping;
	 * if an overlap occurs an error is displayed on the scene and the specific problem is added to the problems manager.
	 * @param integerSetting - the corresponding integer setting used for checking if overlap occur
	 * @param integerTxt - the text field associated with the integer setting
	 */
	private void createSegmentRefreshListener(IntegerSetting integerSetting, IVTValidatedTextField integerTxt) {
		ChangeListener<Boolean> segmentRefreshListener = (observable, oldVal, newVal) -> {
			// Overlap is checked only when the refresh property becomes true and segments exist.
			if (newVal) {
				if (!ivtImage.getSegmentsList().isEmpty()) {
					validateLifeCycleSegmentOverlapping(integerSetting, integerTxt);
				}
			}
		};
		ivtImage.getSegmentRefreshProperty().addListener(segmentRefreshListener);
		listenersMap.put(segmentRefreshListener, ivtImage.getSegmentRefreshProperty());
	}
	
	/**
	 * Create the listener for the start address property from the life cycle memory segment.
	 * When the start address changes the segments list is refreshed.
	 */
	private void createLifeCycleListener() {
		ChangeListener<Number> textfieldTextPropertyListener = (observable, oldValue, newValue) -> {
			if (oldValue != newValue) {
				ivtImage.refreshSegmentsList();
			} 
		};
		MemorySegment lifeCycle = ivtImage.getLifeCycleMemSeg();
		if (lifeCycle != null) {
			lifeCycle.getStartAddressProperty().addListener(textfieldTextPropertyListener);
			listenersMap.put(textfieldTextPropertyListener, lifeCycle.getStartAddressProperty());
		}
	}
	
	/**
	 * Create the life cycle lock button.
	 * The life cycle lock button allows locking the value from the text field.
	 * In order to unlock the content of the text field, the button state must change to unselected. 
	 * @param integerSetting - the corresponding settings object associated with the field
	 * @param integerTxt - the integer text field used for inserting the corresponding value
	 * \return the life cycle lock button
	 */
	private ToggleButton createLifeCycleLockButton(IntegerSetting integerSetting, IVTValidatedTextField integerTxt) {
		//Lock setting

		ToggleButton lockButton = new ToggleButton();
		lockButton.setTooltip(new Tooltip(Messages.LockButtonTooltip));
		GridPane.setHalignment(lockButton, HPos.CENTER);
		GridPane.setHgrow(lockButton, Priority.ALWAYS);
		HBox.setMargin(lockButton, IVTConstants.LEFT_RIGHT_5_OFFSET);
		lockButton.getStyleClass().add("padding-5");

		Image lockImage = new Image(IToolsImages.getIconUrl("icons/locked.png").toExternalForm());
		Image unlockImage = new Image(IToolsImages.getIconUrl("icons/unlocked.png").toExternalForm());

		ImageView toogleImage = new ImageView();
		lockButton.setGraphic(toogleImage);
		// The icon follows the selected state through the binding; no listener is needed.
		toogleImage.imageProperty().bind(Bindings.when(lockButton.selectedProperty()).then(lockImage).otherwise(unlockImage));

		
		ValueLockedSetting lockedSetting = integerSetting.getLockedSetting();
		// isLifeCycleDisabled finds this button by the id "<setting id>_locked", so the id comes
		// from the locked setting.
		if (lockedSetting != null){
			lockButton.setId(lockedSetting.getId());
		}

		MemorySegment lifeCycle = ivtImage.getLifeCycleMemSeg();
		if (lifeCycle != null) {
			lockButton.setSelected(lifeCycle.isLocked());
			// A click changes the segment's locked property. Its listener then syncs the button,
			// the text field and storage.
			lockButton.setOnAction(event -> lifeCycle.setLocked(lockButton.isSelected()));

			createLifeCycleAddressTextfieldListener(lockButton, integerTxt);
			createLifeCycleLockedPropertyListener(lockButton, integerSetting, integerTxt);
		}
		
		return lockButton;
	}
	
	/**
	 * Create the text field property listener needed to update the integer value from the text field
	 * Main method is to check the state of the lock button when the value, from the text field, is valid or not
	 * In case the value is invalid, the lockButton remains disabled.
	 * @param lockButton - the lock button
	 * @param textfield - the text field
	 */
	private void createLifeCycleAddressTextfieldListener(ToggleButton lockButton, IVTValidatedTextField textfield) {
		ChangeListener<String> startAddressTextfieldListener = (observable, oldValue, newValue) -> {
			if (!oldValue.equalsIgnoreCase(newValue)) {
				// The lock stays disabled while the text is invalid. It is re-evaluated only on a
				// real change, ignoring case.
				lockButton.setDisable(!textfield.isValid());
			}
		};
		textfield.textProperty().addListener(startAddressTextfieldListener);
		listenersMap.put(startAddressTextfieldListener, textfield.textProperty());
	}
	
	/**
	 * Create the lock button property listener needed to check the state of the property.
	 * The method controls the selected state of the lock button, the locked property from the memory segment and the 
	 * life cycle text field.
	 * Depending of the value, the settings state becomes editable or not.
	 * @param lockButton - the toggle button
	 * @param integerSetting - the corresponding integer setting
	 * @param textfield  - the corresponding text field
	 */
	private void createLifeCycleLockedPropertyListener(ToggleButton lockButton, IntegerSetting integerSetting, IVTValidatedTextField textfield) {
		ChangeListener<Boolean> lockedPropertyListener = (observable, oldValue, newValue) -> {
			lockButton.setSelected(newValue);
			textfield.setEditable(!newValue);
			// The field is disabled when locked or when the setting itself is disabled.
			textfield.setDisable(newValue || integerSetting.getCurrentDisableState().get());

			//Set Locked ivtConfig setting in IVT storage
			setScalarSettingLockedProperty(integerSetting, newValue);

			ValueLockedSetting lockedSetting = integerSetting.getLockedSetting();
			if (lockedSetting != null){
				lockedSetting.setCurrentState(newValue);
			}
		};

		MemorySegment lifeCycle = ivtImage.getLifeCycleMemSeg();
		if (lifeCycle != null) {
			lifeCycle.getLockedProperty().addListener(lockedPropertyListener);
			listenersMap.put(lockedPropertyListener, lifeCycle.getLockedProperty());
		}
	}

	/**
	 * Store the locked state of the life cycle setting in the IVT storage when it differs from the stored one.
	 * @param integerSetting - the life cycle integer setting
	 * @param newValue - the new locked state
	 */
	protected void setScalarSettingLockedProperty(IntegerSetting integerSetting, Boolean newValue) {
		StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
		if (stIvtRecords != null) {
			// The storage struct is found by the fixed name "life_cycle_config", not by this
			// node's struct id.
			StorageBootStructSetting lifeCycleStructSetting = stIvtRecords.getStructFromStorageByName("life_cycle_config");
			if (lifeCycleStructSetting != null) {
				StorageBootScalarSetting lifeCycleScalarSetting = lifeCycleStructSetting.getScalarSettingByName(integerSetting.getId());
				if (lifeCycleScalarSetting != null) {
				
					boolean isLocked = "true".equalsIgnoreCase(lifeCycleScalarSetting.isLocked());
					// The stored string is compared ignoring case. It is written only on a
					// difference, so an unchanged lock does not mark the configuration as changed.
					if (isLocked != newValue.booleanValue()) {
						lifeCycleScalarSetting.setLocked(String.valueOf(newValue.booleanValue()));
						IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, lifeCycleScalarSetting, Messages.IVT_Image_Configuration_Changed);
					}
				}
			}
		}
	}

	/**
	 * Check if the life cycle setting field should be edited or not.
	 * The methods decides the state of the field(enabled or disabled) setting problems associated with the source or removing them if needed.
	 * @param integerSetting - the corresponding integer setting
	 * \return true if is disabled or false is enabled
	 */
	public boolean isLifeCycleDisabled(IntegerSetting integerSetting){
		IVTValidatedTextField txtField = getLifeCycleTextField();
		MemorySegment lifeCycle = ivtImage.getLifeCycleMemSeg();
		boolean isDisabled = integerSetting.getCurrentDisableState().get();
		boolean isLocked = false;

		if (lifeCycle != null && txtField != null) {
			String lockedButtonId = integerSetting.getId() + "_" + "locked";
			for (Node node : structSettingNodes) {
				if (node.getId().equals(lockedButtonId) && node instanceof ToggleButton)  {
					ToggleButton lockedButton = (ToggleButton) node;
					// With a valid value the button mirrors the segment's lock. With an invalid
					// one the button is disabled and an error is shown.
					if (IVTLayoutUtils.isTextFieldValueValid(txtField)) {
						lockedButton.setSelected(lifeCycle.isLocked());
						node.setDisable(isDisabled);
						isLocked = lockedButton.isSelected();
						if (!isDisabled) {
							integerSetting.setValueToWrite(lifeCycle.getStartAddress());
						}

						IVTLayoutUtils.checkIntegerSettingsProblemsAndSetError(integerSetting, txtField);
					} else {
						node.setDisable(true);

						StringBuilder resource = new StringBuilder();
						StructSetting parentSetting = IVTUtils.getParentSettingByComponentId(integerSetting.getId());
						if (parentSetting != null){
							resource.append(parentSetting.getLabel() + ": ");
						}
						resource.append(integerSetting.getId());
						IVTLayoutUtils.setTextFieldError(txtField, integerSetting, resource.toString());
					}
				}
			}
			// A disabled setting keeps no problems or error style.
			if (isDisabled) {
				ivtProblemsManager.clearProblems(integerSetting);
				txtField.resetStyle();
			}
			IVTUtils.updateLifeCycleState(lifeCycle, integerSetting);
		}
		// Disabled or locked both mean the field is not editable.
		if (isDisabled || isLocked) {
			return true;
		}
		return false;
	}
}
