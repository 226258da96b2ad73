/*
 * Builds the JavaFX panel for one structure setting of an IVT image: a title label above a box
 * holding one row per enum, bool, input-file and integer child setting, in that order. Each
 * control writes its value back into the setting model and, through updateStorageScalarSetting,
 * into the IVT storage records, which can then cascade into enable-state refreshes, pointer checks
 * and a rebuild of the image segment list. Every control is kept in structSettingNodes so later
 * refreshes find it by id. Every listener attached to a property is recorded in listenersMap so
 * dispose can detach it. The life_cycle_address integer also owns a memory segment on the image, a
 * lock toggle and listeners that keep field, button, segment and storage in step.
 */
package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.BoolSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting.ItemSetting;
import com.ralvelor.swtools.bootimage.settings.ExtensionTypes;
import com.ralvelor.swtools.bootimage.settings.ExtensionTypes.Extension;
import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.settings.ValueLockedSetting;
import com.ralvelor.swtools.bootimage.utils.BootConstants;
import com.ralvelor.swtools.bootimage.utils.BootStorageUtils;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.bootimage.utils.BootXmlConstants;
import com.ralvelor.swtools.common.uct.validation.AUctProblem.Type;
import com.ralvelor.swtools.common.uct.validation.FileExistsValidator;
import com.ralvelor.swtools.common.uct.validation.IsFileValidResult;
import com.ralvelor.swtools.common.uct.validation.MultipleBaseAddressValidator;
import com.ralvelor.swtools.common.uct.validation.ValidatedComboBox;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.APointerModule;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.PointerImage;
import com.ralvelor.swtools.ivt.model.setting.IVTComponents;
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
import java.util.Arrays;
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
 * Creates a stack of structure setting components nodes XML representation of single structure setting.
 */
public class StructSettingNode extends VBox implements IDisposable {

	/**
	 * Logger
	 */
	protected static final Logger LOGGER = LogManager.getLogger(StructSettingNode.class);

	/**
	 * Assigned structure setting.
	 */
	private StructSetting structSetting;

	/**
	 * The list of all structure setting UI nodes.
	 */
	private List<@NonNull Node> structSettingNodes = new ArrayList<>();

	/**
	 * IVT image object reference
	 */
	private IVTImage ivtImage;

	/**
	 * Defines the problems manager, which is the link between different UI elements.
	 */
	private IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();

	/**
	 * The hash table of all change listeners created for this structure setting instance; used to remove all listeners
	 * when editor is closed.
	 */
	private HashMap<ChangeListener<?>, ObservableValue<?>> listenersMap = new HashMap<>();

	/**
	 * Signed image button
	 */
	@Nullable
	private ToggleButton signImageBtn;

	/**
	 * Constructor.
	 * 
	 * @param structSetting structure setting configuration
	 * @param ivtImage IVT image object reference
	 */
	public StructSettingNode(StructSetting structSetting, IVTImage ivtImage) {
		this.structSetting = structSetting;
		this.ivtImage = ivtImage;
		// Storage records can be absent; stStructSetting then stays null, and each row builder
		// skips creating its storage scalar.
		StorageIVTRecords stRecords = StorageIVTUtils.getStIvtRecords();
		StorageBootStructSetting stStructSetting = null;
		if (stRecords != null) {
			// The struct's storage entry is looked up by the struct id. When it is missing, a
			// fresh entry is built from the model and appended, so later lookups by name find it
			// and the scalar settings created below have a parent.
			stStructSetting = stRecords.getStructFromStorageByName(structSetting.getId());
			if (stStructSetting == null) {
				stStructSetting = BootStorageUtils.createStorageStructSetting(structSetting);
				stRecords.getStorageStructSettingsList().add(stStructSetting);
			}
		}

		Label title = new Label();

		title.setText(structSetting.getLabel());

		// An unbounded max width lets the enclosing VBox stretch the label across the panel, so
		// the centred alignment centres the text over the full width.
		title.setMaxWidth(Double.MAX_VALUE);
		AnchorPane.setLeftAnchor(title, Double.valueOf(0.0));
		AnchorPane.setRightAnchor(title, Double.valueOf(0.0));

		title.setAlignment(Pos.CENTER);

		title.getStyleClass().add("title-style");

		// One reset button serves the whole struct and is passed to every enum row builder. It
		// only receives an icon, tooltip and action when the struct has input files.
		Button resetBtn = new Button();
		// The panel's id equals the struct id, which is what updateAllSettingsEnState passes to
		// updateFieldState.
		setId(structSetting.getId());
		VBox structContent = new VBox();
		structContent.getStyleClass().add("boot-panel-style");
		structContent.setId("interfaceSelectionVbox");

		// Rows are built in a fixed order: enum, bool, input file, integer. Each builder appends
		// its controls to structSettingNodes and its row to structContent.
		for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
			createEnumSettingUIComponents(structSetting, ivtImage, stStructSetting, resetBtn, structContent,
					enumSetting);
		}

		for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
			createBoolSettingUIComponents(structSetting, ivtImage, stStructSetting, structContent, boolSetting);
		}
		for (InputFileSetting inputFile : structSetting.getInputFiles()) {
			createInputFileSettingUIComponents(structSetting, ivtImage, stStructSetting, structContent, inputFile);
		}

		for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
			createIntegerSettingUIComponents(structSetting, ivtImage, stStructSetting, structContent, integerSetting);
		}

		// The title is added above the content box, so it appears first in this VBox.
		getChildren().add(title);
		getChildren().add(structContent);
	}

	/**
	 * Removes all listeners from the property that are added to the list and all nodes. It's invoked when the IVT
	 * editor is closed.
	 */
	@Override
	public void dispose() {
		// Each map entry pairs a listener with the property it was attached to. The raw cast lets
		// a wildcard listener be removed from a wildcard observable without a generics error.
		listenersMap.entrySet().forEach(entry -> ((ObservableValue) entry.getValue()).removeListener(entry.getKey()));
		// After clearing, id lookups on this instance return null, so refreshes on a disposed
		// panel touch no controls.
		structSettingNodes.clear();
		listenersMap.clear();
		getChildren().clear();
	}

	private void createIntegerSettingUIComponents(StructSetting structSetting, IVTImage ivtImage,
			@Nullable StorageBootStructSetting stStructSetting, VBox structContent, IntegerSetting integerSetting) {
		HBox integerBox = new HBox();
		integerBox.setId("integer_box");

		IVTValidatedTextField integerTxt = new IVTValidatedTextField();
		integerTxt.addValidator(new MultipleBaseAddressValidator(32));
		// The text field id equals the setting id. The change listener below and
		// getStructSettingNodeById both rely on that to pair control and setting.
		integerTxt.setId(integerSetting.getId());
		IVTLayoutUtils.setTooltipForControl(integerSetting, integerTxt);
		structSettingNodes.add(integerTxt);

		// Initial value precedence: a non-empty value expression wins, then a hex init value, then
		// a decimal one. The hex paths store the parsed number and show it formatted. The decimal
		// path only marks the format as decimal and shows the raw init text, leaving valueToWrite
		// untouched. If nothing matches, the field stays empty.
		if (!integerSetting.getValueExpression().isEmpty()) {
			integerSetting.setValueToWrite(IVTUtils.getValueFromExpression(integerSetting.getValueExpression()));
			integerSetting.setAddrHexFormat(Boolean.TRUE);
			integerTxt.setText(integerSetting.getValueToWriteFormatted());
		} else if (NumberFormatValidator.isValidXmlHexFormat(integerSetting.getInitValue())) {
			long valueToWrite = NumberFormatValidator.getDecimalLongFromXmlHex(integerSetting.getInitValue());
			integerSetting.setValueToWrite(valueToWrite);
			integerSetting.setAddrHexFormat(Boolean.TRUE);
			integerTxt.setText(integerSetting.getValueToWriteFormatted());
		} else if (NumberFormatValidator.isValidDecimal(integerSetting.getInitValue())) {
			integerSetting.setAddrHexFormat(Boolean.FALSE);
			integerTxt.setText(integerSetting.getInitValue());
		}
		Label integerLabel = new Label();
		integerLabel.setId("integer_label");
		integerLabel.setText(integerSetting.getLabel());
		integerLabel.getStyleClass().add("padding-5");
		integerLabel.setContentDisplay(ContentDisplay.RIGHT);
		integerLabel.getStyleClass().add("padding-5");

		integerBox.getChildren().add(0, integerLabel);

		integerBox.getChildren().add(1, integerTxt);
		// Only the life cycle address row gets a memory segment. It is built from the value
		// resolved above and the struct's byte size, hidden while the setting is disabled, and
		// registered on the image before the lock button is made, because the button and the
		// listeners read it back from ivtImage.
		if (integerSetting.getId().equals("life_cycle_address")) {
			MemorySegment lifeCycleMemSeg = new MemorySegment(integerSetting.getValueToWrite(),
					structSetting.getSizeValueInBytes(), integerSetting.getId(), integerSetting.isValueLocked(), false);
			lifeCycleMemSeg.setVisible(!integerSetting.getCurrentDisableState().get());
			ivtImage.setLifeCycleMemSeg(lifeCycleMemSeg);
			ToggleButton lockButton = createLifeCycleLockButton(integerSetting, integerTxt);
			integerBox.getChildren().add(lockButton);
			structSettingNodes.add(lockButton);
			createSegmentRefreshListener(integerSetting, integerTxt);
			createLifeCycleListener();
		}
		structContent.getChildren().add(integerBox);
		// The setting's storage scalar is created under the struct's storage entry; this is
		// skipped when no storage records were found.
		if (stStructSetting != null) {
			BootStorageUtils.createStorageScalarSetting(integerSetting, stStructSetting);
		}

		// The setting is looked up by the field's id on every change rather than captured. The
		// listener therefore validates whatever IntegerSetting the struct holds for that id at
		// that moment.
		ChangeListener<String> integerTextfieldListener = (observable, oldValue, newValue) -> {
			IntegerSetting currentSetting = structSetting
					.getIntegerSettingById(Objects.requireNonNull(integerTxt.getId()));
			if (currentSetting != null) {
				validateIntegerTextField(currentSetting, integerTxt);
			}
		};
		// The listener is attached only after the initial setText, so building the panel runs no
		// validation and writes no storage. The map entry lets dispose detach it.
		integerTxt.textProperty().addListener(integerTextfieldListener);
		listenersMap.put(integerTextfieldListener, integerTxt.textProperty());
	}

	private void createInputFileSettingUIComponents(StructSetting structSetting, IVTImage ivtImage,
			@Nullable StorageBootStructSetting stStructSetting, VBox structContent, InputFileSetting inputFile) {
		// The current value starts as the init value. validatePathTextField replaces it only for a
		// non-empty path other than N/A.
		inputFile.setCurrentValue(inputFile.getInitValue());
		GridPane inputFileBox = new GridPane();

		// The first grid column takes 80% of the width and holds the label and path field. The
		// buttons sit in columns 2, 3 and 4 of the first row.
		ColumnConstraints cc = new ColumnConstraints();
		cc.setPercentWidth(80);
		inputFileBox.getColumnConstraints().add(cc);
		// The box id is the setting id plus _box. updateStructNodesEnState builds the same string
		// to disable the whole row, buttons included.
		inputFileBox.setId(inputFile.getId() + "_" + "box");
		structSettingNodes.add(inputFileBox);

		IVTValidatedTextField filePathTxt = new IVTValidatedTextField();
		structSettingNodes.add(filePathTxt);
		filePathTxt.addValidator(new FileExistsValidator());
		filePathTxt.setId(inputFile.getId());
		filePathTxt.setText(inputFile.getInitValue());
		// Validation runs once here explicitly, because the text listener is attached only at the
		// end. This way the initial path still produces its image segment and problems.
		validatePathTextField(inputFile, filePathTxt);

		filePathTxt.setMaxHeight(5);
		filePathTxt.minWidth(300);
		filePathTxt.setMinWidth(300);
		filePathTxt.setPrefWidth(300);
		// The field is read-only. The path changes only through the browse dialog, a reset or a
		// model refresh, and each of these calls setText and so triggers the validation listener.
		filePathTxt.setEditable(false);
		IVTLayoutUtils.setTooltipForControl(inputFile, filePathTxt);

		Label inputFileLbl = new Label();
		inputFileLbl.setId("input_file_label");

		inputFileLbl.setText(inputFile.getLabel());
		inputFileLbl.getStyleClass().add("default-c-style");

		inputFileLbl.setGraphic(filePathTxt);
		inputFileLbl.setContentDisplay(ContentDisplay.RIGHT);
		inputFileLbl.getStyleClass().add("default-c-style");

		Button browseBtn = new Button();
		browseBtn.setId("browseBtn");

		Image browseButtonImage = new Image(
				IToolsImages.getIconUrl("icons/package_resources.png").toExternalForm());
		browseBtn.setGraphic(new ImageView(browseButtonImage));
		browseBtn.setTooltip(new Tooltip(Messages.BrowseButtonTooltip));
		GridPane.setMargin(browseBtn, BootConstants.RIGHT10_LEFT5_OFFSET);

		// Only settings that request it get a show-content button. Its handler needs a current SWT
		// display and an active shell; without them a click does nothing.
		if (inputFile.showFileContent()) {
			Button showContentButton = new Button();
			showContentButton.setId("quadspiShowContentButton");

			Image showContentImage = new Image(
					IToolsImages.getIconUrl("views/documentation.png").toExternalForm());
			showContentButton.setGraphic(new ImageView(showContentImage));
			showContentButton.setTooltip(new Tooltip(Messages.ShowContentButtonTooltip));

			GridPane.setMargin(showContentButton, IVTConstants.RIGHT5_OFFSET);
			showContentButton.setOnAction(event -> {
				Display currentDisplay = Display.getCurrent();
				if (currentDisplay != null) {
					Shell activeShell = currentDisplay.getActiveShell();
					if (activeShell != null) {
						// The three file problem types for this setting are cleared before the
						// content is shown. The normal style is restored only if no other problem
						// remains for the setting, and the struct node states are then recomputed.
						ivtProblemsManager.clearProblems(inputFile, Type.FILE_DOES_NOT_EXIST);
						ivtProblemsManager.clearProblems(inputFile, Type.OUT_OF_RANGE_VALUE);
						ivtProblemsManager.clearProblems(inputFile, Type.INVALID_HEADER_VALUE);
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
		// The field ends up holding the sign button of the most recently built input file, or null
		// if that file has no sign image.
		signImageBtn = createSignImageButton(inputFile);
		GridPane.setMargin(browseBtn, BootConstants.RIGHT10_LEFT5_OFFSET);
		inputFileBox.add(inputFileLbl, 0, 0);
		inputFileBox.add(filePathTxt, 0, 1);

		inputFileBox.add(browseBtn, 2, 0);

		// The sign button is placed in column 4 only when createSignImageButton returned one.
		if (signImageBtn != null) {
			inputFileBox.add(signImageBtn, 4, 0);
		}
		structContent.getChildren().add(inputFileBox);

		GridPane.setMargin(browseBtn, BootConstants.RIGHT10_LEFT5_OFFSET);
		if (stStructSetting != null) {
			BootStorageUtils.createStorageScalarSetting(inputFile, stStructSetting);
		}

		// The handler is static and reaches the model only through the struct, the setting and the
		// path field. A valid selection is applied with setText, which fires the listener added
		// below.
		browseBtn.setOnAction(event -> handleBrowseButtonEvent(structSetting, inputFile, filePathTxt));

		// Every text change re-validates the path, which rebuilds the image segment and updates
		// the storage entry for the new path.
		ChangeListener<String> filePathTextfieldListener = (observable, oldValue, newValue) -> validatePathTextField(
				inputFile, filePathTxt);
		filePathTxt.textProperty().addListener(filePathTextfieldListener);
		listenersMap.put(filePathTextfieldListener, filePathTxt.textProperty());
	}

	private void createBoolSettingUIComponents(StructSetting structSetting, IVTImage ivtImage,
			@Nullable StorageBootStructSetting stStructSetting, VBox structContent, BoolSetting boolSetting) {
		CheckBox boolCk = new CheckBox();
		boolCk.setId(boolSetting.getId());
		IVTLayoutUtils.setTooltipForControl(boolSetting, boolCk);

		boolCk.setMnemonicParsing(false);
		boolCk.setText(boolSetting.getLabel());
		boolCk.getStyleClass().add("default-c-style");

		structSettingNodes.add(boolCk);

		structContent.getChildren().add(boolCk);
		// Any init value other than true, in any letter case, leaves the box unchecked. The
		// model's current selection is set from the same test, so UI and model agree before any
		// event.
		boolCk.setSelected("true".equalsIgnoreCase(boolSetting.getInitValue()));

		boolSetting.setCurrentSelection("true".equalsIgnoreCase(boolSetting.getInitValue()));
		if (stStructSetting != null) {
			BootStorageUtils.createStorageScalarSetting(boolSetting, stStructSetting);
		}

		// onAction runs on user clicks and on fire(), but not on setSelected. resetStructSettings
		// uses fire to run this handler, while updateStructSettingLayoutValues uses setSelected
		// and refreshes without it.
		boolCk.setOnAction(event -> {
			BoolSetting currentSetting = structSetting.getBoolSettingById(Objects.requireNonNull(boolCk.getId()));
			if (currentSetting != null) {
				currentSetting.setCurrentSelection(boolCk.isSelected());
				currentSetting.updateValueToWrite(boolCk.isSelected());
				// The checkbox state is stored in storage as the text true or false.
				String currentState = boolCk.isSelected() ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
				// Update UI and storage settings with the new bool setting state
				updateStorageScalarSetting(currentSetting, currentState, true);

				// After the storage cascade, the scene's struct panels and all pointer module
				// settings are rechecked. The image segment list is then rebuilt from the new
				// value.
				IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
				if (ivtScene != null) {
					ivtScene.getBootConfigurationNode().updateStructSettingsNodesState();
					// Run pointers state refresh after bool setting update
					ivtScene.validateAllPointersModuleSettings();
				}
				// Refresh image state
				ivtImage.refreshSegmentsList();
			}
		});
	}

	private void createEnumSettingUIComponents(StructSetting structSetting, IVTImage ivtImage,
			@Nullable StorageBootStructSetting stStructSetting, Button resetBtn, VBox structContent,
			EnumSetting enumSetting) {
		HBox enumBox = new HBox();
		enumBox.setId("enum_box");
		ValidatedComboBox<@NonNull String> enumCmb = new ValidatedComboBox<>();
		enumCmb.setId(enumSetting.getId());
		IVTLayoutUtils.setTooltipForControl(enumSetting, enumCmb);

		structSettingNodes.add(enumCmb);
		// The version is read once per enum and is only used to filter key_type items.
		String volkanoVersion = GenerateGmacUtils.getVolkanoVersion();

		String enumSettingId = enumSetting.getId();
		// For key_type, only items that pass the version check are offered. Every other enum lists
		// all item labels in model order.
		for (ItemSetting item : enumSetting.getItems()) {
			// key type must be filtered depending on volkano version, only
			// some combobox items must be selectable
			if ("key_type".equals(enumSettingId)) { //$NON-NLS-1$
				if (GenerateGmacUtils.getStateDependingOnVolkanoVersion(item, volkanoVersion)) {
					enumCmb.getItems().add(item.getLabel());
				}
			} else {
				enumCmb.getItems().add(item.getLabel());
			}
		}

		// The default is the item whose id equals the init value. It is selected before the
		// selection listener exists, so construction triggers no storage write or refresh. If no
		// id matches, nothing is selected.
		ItemSetting defaultSelectedItem = enumSetting.getItemById(enumSetting.getInitValue());
		if (defaultSelectedItem != null) {
			enumCmb.getSelectionModel().select(defaultSelectedItem.getLabel());
			enumSetting.setCurrentSelection(defaultSelectedItem.getLabel());
		}

		Label enumSettingLabel = new Label();
		enumSettingLabel.setId("enum_label");

		enumSettingLabel.setText(enumSetting.getLabel());
		enumSettingLabel.setGraphic(enumCmb);
		enumSettingLabel.setContentDisplay(ContentDisplay.RIGHT);
		enumSettingLabel.getStyleClass().add("default-c-style");
		enumBox.getChildren().add(enumSettingLabel);

		enumBox.getChildren().add(enumCmb);
		// The reset button appears only for structs with input files. A growing empty region
		// pushes it to the right edge of the row.
		if (!structSetting.getInputFiles().isEmpty()) {

			Region emptyRegion = new Region();
			HBox.setHgrow(emptyRegion, Priority.ALWAYS);
			Image resetBtnImg = new Image(IToolsImages.getIconUrl("icons/refresh.png").toExternalForm());
			resetBtn.setGraphic(new ImageView(resetBtnImg));
			resetBtn.setTooltip(
					new Tooltip(MessageFormat.format(UtilsText.safeString(Messages.ResetButtonTooltip),
							structSetting.getLabel())));
			resetBtn.setId("structureResetButton");
			HBox.setMargin(resetBtn, IVTConstants.RIGHT5_TOP10_BOTTOM5_OFFSET);

			enumBox.getChildren().add(emptyRegion);
			enumBox.getChildren().add(resetBtn);

			// The action restores every child setting of this struct to its init value; see
			// resetStructSettings.
			resetBtn.setOnAction(event -> resetStructSettings());
		}
		structContent.getChildren().add(enumBox);
		if (stStructSetting != null) {
			BootStorageUtils.createStorageScalarSetting(enumSetting, stStructSetting);
		}

		// The chosen label is mapped back to its item, and the item value and label are written
		// into the setting before the storage cascade and scene refresh run. A null or unknown
		// label skips the model update but still reaches the device_type block below.
		ChangeListener<String> enumComboboxListener = (observable, oldValue, newValue) -> {
			EnumSetting currentSetting = structSetting
					.getEnumSettingById(Objects.requireNonNull(enumCmb.getId()));
			if (currentSetting != null) {
				ItemSetting selectedItem = currentSetting.getItemByLabel(newValue);
				if (selectedItem != null) {
					currentSetting.setValueToWrite(selectedItem.getItemValue());
					currentSetting.setCurrentSelection(selectedItem.getLabel());

					// Update storage
					updateStorageScalarSetting(currentSetting, selectedItem.getLabel(), true);
					// Refresh warning messages
					IVTUtils.updateWarningMessagesState();
					IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
					if (ivtScene != null) {
						ivtScene.getBootConfigurationNode().updateStructSettingsNodesState();
						// Run pointers state refresh after enum setting combobox item
						// update
						ivtScene.validateAllPointersModuleSettings();
						// Refresh image state
						ivtImage.refreshSegmentsList();
					}
				}

			}
			// Reset reserved pointers and image addresses after a device type change
			if (enumCmb.getId().equals("device_type")) { //$NON-NLS-1$
				// A device type change resets each reserved pointer's start address and size to
				// that pointer's own default memory byte when it has one, otherwise to the global
				// default. GMAC defaults are restored on image pointers, and the IVT image segment
				// moves back to its initial address.
				for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
					if (ivtPointer.isReserved()) {
						IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();
						assert pointerSetting != null;
						byte defaultMemValue = IVTUtils.getDefaultMemoryValue();
						if (pointerSetting.hasDefaultMemoryValue()) {
							pointerSetting.getStartAddress().setValueToWrite(pointerSetting.getDefaultMemoryValue());
							pointerSetting.getPointerSize().setValueToWrite(pointerSetting.getDefaultMemoryValue());
						} else {
							pointerSetting.getStartAddress().setValueToWrite(defaultMemValue);
							pointerSetting.getPointerSize().setValueToWrite(defaultMemValue);
						}
					}
					APointerModule pointerModule = ivtPointer.getPointerModule();
					if (pointerModule instanceof PointerImage) {
						PointerImage pointerImage = (PointerImage) pointerModule;
						pointerImage.setGmacDefaultValue();
					}
				}
				ivtImage.getIvtImageMemSeg().setAddress(IVTUtils.getIvtImageAddrInitValue());
				// The align start address property is left untouched while a MEX import runs, so
				// imported values are not replaced.
				if (!IVTController.getInstance().isMexImportProcessRunning()) {
					ivtImage.getAlignStartAddressProperty().set(IVTUtils.getIvtImageAddrInitValue());
				}
			}
		};
		enumCmb.getSelectionModel().selectedItemProperty().addListener(enumComboboxListener);
		listenersMap.put(enumComboboxListener, enumCmb.getSelectionModel().selectedItemProperty());

		// The combo's layout position is scaled by the ratio of new to old size. For example, a
		// width change from 400 to 600 moves a layoutX of 100 to 150. An old value of 0 is skipped
		// to avoid dividing by zero. Width and height share this listener, and each change scales
		// both coordinates.
		ChangeListener<Number> stageSizeListener = (observable, oldValue, newValue) -> {
			if (oldValue.doubleValue() == 0) {
				return;
			}
			enumCmb.setLayoutX(enumCmb.getLayoutX() * newValue.doubleValue() / oldValue.doubleValue());
			enumCmb.setLayoutY(enumCmb.getLayoutY() * newValue.doubleValue() / oldValue.doubleValue());
		};
		widthProperty().addListener(stageSizeListener);
		heightProperty().addListener(stageSizeListener);
		listenersMap.put(stageSizeListener, widthProperty());
		listenersMap.put(stageSizeListener, heightProperty());
	}

	private static void handleBrowseButtonEvent(StructSetting structSetting, InputFileSetting inputFile,
			IVTValidatedTextField filePathTxt) {
		// The handler expects a current SWT display with an active shell, which parents the file
		// dialog and every error dialog below.
		Display activeDisplay = Display.getCurrent();
		assert activeDisplay != null;
		Shell activeShell = activeDisplay.getActiveShell();
		assert activeShell != null;

		List<@NonNull String> formatExtensions = new ArrayList<>();
		List<@NonNull String> filterNames = new ArrayList<>();

		// Extension values and display names are collected in parallel lists, index for index, as
		// dialog filters. A setting without extension types opens the dialog with no filters.
		ExtensionTypes extensionTypes = inputFile.getExtensionTypes();
		if (extensionTypes != null) {
			for (Extension extension : extensionTypes.getExtensionsList()) {
				formatExtensions.add(extension.getValue());
				filterNames.add(extension.getName());
			}
		}

		// The dialog opens in the current file's folder when the text is not N/A, the file exists
		// and its parent path is valid. Otherwise the filter path stays empty.
		String filterPath = "";
		if (!filePathTxt.getText().equals("N/A")) {
			File blobFile = new File(UtilsText.safeString(filePathTxt.getText()));
			if (blobFile.exists() && UtilsFile.isFilePathValid(blobFile.getParent())) {
				filterPath = UtilsText.safeString(blobFile.getParent());
			}
		}

		FileDialog fileDialogChooser = BootUtils.createFileDialogChooser(SWT.OPEN, Messages.SelectFile, filterPath,
				formatExtensions, filterNames, activeShell, true);
		String selectedPath = fileDialogChooser.open();

		// A null path means the dialog was cancelled, and nothing changes.
		if (selectedPath != null) {
			File selectedFile = new File(selectedPath);

			if (selectedFile.exists()) {
				// Empty files and files longer than 209715200 bytes (200 × 1024 × 1024) are
				// rejected before reading. The bound also keeps the int cast of the length below
				// within range.
				if (selectedFile.length() == 0) {
					MessageDialog.openError(activeShell, Messages.ErrorTitle_InvalidFile, Messages.EmptyFileError);
					return;
				} else if (selectedFile.length() > 209715200L) {
					MessageDialog.openError(activeShell, Messages.FileTooLargeTitleBox,
							Messages.ImportedFileTooLargeMsgBox);
					return;
				}

				// The whole file is read into one array sized by its length. A read that returns
				// -1 skips validation without any message.
				byte[] inputFileData = new byte[(int) selectedFile.length()];
				try (FileInputStream inputStream = new FileInputStream(selectedFile)) {
					if (inputStream.read(inputFileData, 0, inputFileData.length) != -1) {
						ByteBuffer fileContent = ByteBuffer.wrap(inputFileData);
						assert fileContent != null;
						InputFileSetting currentSetting = structSetting
								.getInputFileById(Objects.requireNonNull(filePathTxt.getId()));
						if (currentSetting != null) {
							// The header is checked against the setting's image header, starting
							// at that header's offset and using the file's full length.
							IsFileValidResult result = BootUtils.isFileValid(currentSetting.getImageHeader(),
									fileContent, selectedFile.length(), null,
									currentSetting.getImageHeader().getOffsetValue(), 0);
							// Only a valid file reaches setText, after which the text listener
							// validates the path and builds the image segment. An invalid file
							// leaves the field unchanged. Its error names the header component
							// with expected and actual values when both are known.
							if (result.isFileValid()) {
								// File is valid
								filePathTxt.setText(selectedPath);
								// Refresh warning messages
								IVTUtils.updateWarningMessagesState();
							} else {
								assert activeDisplay != null;
								// File is not valid, show error message with expected/actual values
								if (result.getActualValue() != null && result.getExpectedValue() != null) {
									MessageDialog.openError(activeShell, Messages.ErrorTitle_InvalidFile,
											UtilsText.safeString(Messages.Msg_InvalidHeaderValue)
													+ MessageFormat.format(
															UtilsText.safeString(
																	Messages.Msg_InvalidHeaderValue_ExpectedActualValues),
															result.getHeaderComponent(), result.getExpectedValue(),
															result.getActualValue()));
								} else {
									// File is not valid, show error message
									MessageDialog.openError(activeShell, Messages.ErrorTitle_InvalidFile,
											UtilsText.safeString(Messages.Msg_InvalidHeaderValue));
								}
							}
						}
					}
				} catch (IOException err) {
					// A read error is only logged; the path field and the model are left as they
					// were.
					LOGGER.log(Level.WARNING, "Error while reading to file ", err);
				}
			} else {
				/*
				 * selected file does not exist -> error message
				 */
				assert activeDisplay != null;
				// A selected path that does not exist gives an error dialog and leaves the field
				// unchanged.
				MessageDialog.openError(activeShell, Messages.ErrorTitle_InvalidFile, Messages.ErrorMsg_FileDoesNotExist);
			}
		}
	}

	private @Nullable ToggleButton createSignImageButton(InputFileSetting inputFile) {
		// Settings without a sign image get no button, and the caller receives null.
		if (inputFile.getSignImage() != null) {
			ToggleButton signImageButton = new ToggleButton();
			signImageButton.getStyleClass().add("padding-5");
			signImageButton.setTooltip(new Tooltip(Messages.SignImageBtnTooltip));
			Image signOffImage = new Image(
					IToolsImages.getIconUrl("icons/sign_off.png").toExternalForm());
			Image signOnImage = new Image(
					IToolsImages.getIconUrl("icons/sign_on.png").toExternalForm());

			ImageView toogleImage = new ImageView();
			signImageButton.setGraphic(toogleImage);
			// The icon is bound to the selected state, so each change of selection, from a click
			// or from the listener, swaps between the sign_on and sign_off images.
			toogleImage.imageProperty().bind(
					Bindings.when(signImageButton.selectedProperty()).then(signOnImage).otherwise(signOffImage));

			// Button and setting are synchronised both ways: clicks write to the setting, and
			// createSignImageListener pushes setting changes into the button.
			signImageButton.setSelected(inputFile.getSignImageProperty().get());
			signImageButton.setOnAction(event -> inputFile.setSignImage(signImageButton.isSelected()));
			createSignImageListener(inputFile, signImageButton);
			return signImageButton;
		}

		return null;
	}

	private void createSignImageListener(InputFileSetting inputFile, ToggleButton signImageButton) {
		// The button follows sign image changes made elsewhere, such as by
		// updateInputFileSignImage or a reset, and the value is then written back through
		// setSignImage.
		ChangeListener<Boolean> ivtImageSignImageListener = (observable, oldValue, newValue) -> {
			signImageButton.setSelected(newValue);
			inputFile.setSignImage(signImageButton.isSelected());
		};
		inputFile.getSignImageProperty().addListener(ivtImageSignImageListener);
		listenersMap.put(ivtImageSignImageListener, inputFile.getSignImageProperty());
	}

	/**
	 * Perform the integer setting TextField UI validation and update new integer setting value.
	 * 
	 * @param integerSetting integer setting object reference
	 * @param txtField textfield object reference
	 */
	public void validateIntegerTextField(IntegerSetting integerSetting, IVTValidatedTextField txtField) {
		// clear problems associated to integer settings field
		ivtProblemsManager.clearProblems(integerSetting);
		// Problems and error style are cleared first, so the checks below rebuild them from
		// scratch for the current text.
		txtField.resetStyle();
		// A valid format decides whether the value is taken. Decimal text such as 4096 keeps
		// decimal display, while other valid text such as 0x1000 switches to hex. Storage is
		// updated without the settings-state cascade.
		if (BootUtils.isTextFieldFormatValid(txtField)) {
			// refresh start address format hex/dec
			if (NumberFormatValidator.isValidDecimal(txtField.getText())) {
				integerSetting.setAddrHexFormat(Boolean.FALSE);
			} else {
				integerSetting.setAddrHexFormat(Boolean.TRUE);
			}

			integerSetting.setValueToWrite(BootUtils.getTextfieldValue(txtField));
			String currentValue = integerSetting.getValueToWriteFormatted();

			// Update storage scalar setting with the new data
			updateStorageScalarSetting(integerSetting, currentValue, false);
		}

		// Value validity is checked separately from format. Only a valid value updates pointer
		// start addresses, the life cycle segment address and the range problems.
		if (BootUtils.isTextFieldValueValid(txtField)) {
			IVTUtils.updatePointersStartAddrValToWrite();
			// Change LifeCycle address value
			if (integerSetting.getId().equals("life_cycle_address")) { //$NON-NLS-1$
				MemorySegment lifeCycle = ivtImage.getLifeCycleMemSeg();
				if (lifeCycle != null) {
					lifeCycle.setAddress(BootUtils.getTextfieldValue(txtField));
				}
			}
			// check and set value error
			IVTLayoutUtils.checkIntegerSettingsProblemsAndSetError(integerSetting, txtField);
		} else {
			// set invalid value textfield error
			StringBuilder resource = new StringBuilder();
			// The error source is the parent struct's label, a colon and a space, then the setting
			// id. When no parent is found, it is the id alone.
			StructSetting parentSetting = IVTUtils.getParentSettingByComponentId(integerSetting.getId());
			if (parentSetting != null) {
				resource.append(parentSetting.getLabel() + ": "); //$NON-NLS-1$
			}
			resource.append(integerSetting.getId());
			IVTLayoutUtils.setTextFieldError(txtField, integerSetting, resource.toString());
		}
	}

	private void validatePathTextField(InputFileSetting inputFile, IVTValidatedTextField filePathTxt) {
		// clear problems associated to input file setting field
		ivtProblemsManager.clearProblems(inputFile);
		filePathTxt.resetStyle();
		// A disabled setting keeps no problems and is processed no further; its storage entry is
		// not updated either.
		if (inputFile.getCurrentDisableState().get()) {
			return;
		}
		String filePath = filePathTxt.getText();
		File importedFile = new File(UtilsText.safeString(filePath));

		// Empty text and N/A, in any case, mean no file. The setting then gets a zero-length
		// segment at address 0 with no data, replacing any earlier segment.
		if (!filePath.isEmpty() && !filePath.equalsIgnoreCase("N/A")) {
			inputFile.setCurrentValue(UtilsText.safeString(filePath));
			// A problem reported for the file is attached to this field and shown with error
			// style. No image segment is built in that case.
			IVTProblem problem = ivtProblemsManager.getInputFileSettingProblem(inputFile);
			if (problem != null) {
				problem.setSourceContainer(filePathTxt);
				ivtProblemsManager.addProblem(problem);
				filePathTxt.setTextFieldErrorStyle();
			} else {
				// For a readable file, the size comes from the file length and the start address
				// from the device type. The resulting segment replaces any same-named custom blob
				// segment while the setting is enabled.
				ByteBuffer byteImage = IVTUtils.getByteImageFromFile(importedFile);

				if (byteImage != null) {
					inputFile.setSize((int) importedFile.length());
					int startAddress = IVTUtils.getInputFileSettingAddressBasedOnDeviceType(inputFile);
					ImageSegment inputFileImgSeg = new ImageSegment(inputFile.getId(), startAddress,
							inputFile.getSizeProperty().get(), byteImage);
					inputFile.setImageSegment(inputFileImgSeg);
					updateCustomBlobImageSegs(inputFileImgSeg, !inputFile.getCurrentDisableState().get());
				} else {

					// When no bytes come back, a warning is shown and the method returns before
					// the storage write, provided an SWT display is current.
					Display currentDisplay = Display.getCurrent();
					if (currentDisplay != null) {
						MessageDialog.openWarning(currentDisplay.getActiveShell(),
								Messages.WarningAlertTitle_ImportImg, Messages.EmptyFileError);
						return;
					}

				}
			}
		} else {
			ImageSegment newInputFileSeg = new ImageSegment(inputFile.getId(), 0, 0, null);
			inputFile.setImageSegment(newInputFileSeg);
		}
		// Storage is not written while a MEX import runs.
		if (!IVTController.getInstance().isMexImportProcessRunning()) {
			updateStorageScalarSetting(inputFile, filePath, false);
		}
	}

	/**
	 * This runs only for an existing, visible life cycle segment. Old overlap problems are cleared
	 * and any current one is re-attached to the field with error style. The normal style returns
	 * only when neither the segment nor the setting has a problem left, so other errors keep the
	 * field marked.
	 */
	private void validateLifeCycleSegmentOverlapping(IntegerSetting integerSetting, IVTValidatedTextField txtField) {
		MemorySegment ivtLifeCycleSegment = ivtImage.getLifeCycleMemSeg();
		if (ivtLifeCycleSegment != null && ivtLifeCycleSegment.isVisible()) {
			ivtProblemsManager.clearProblems(ivtLifeCycleSegment, Type.ADDRESS_MEMORY_OVERLAPPING);
			IVTProblem segmentOverlappingProblem = ivtLifeCycleSegment.getSegmentOverlappingProblem();
			if (segmentOverlappingProblem != null) {
				txtField.resetStyle();
				segmentOverlappingProblem.setSourceContainer(txtField);
				ivtProblemsManager.addProblem(segmentOverlappingProblem);
				txtField.setTextFieldErrorStyle();
			}
			if (ivtProblemsManager.getProblemListForSource(ivtLifeCycleSegment).isEmpty()
					&& ivtProblemsManager.getProblemListForSource(integerSetting).isEmpty()) {
				txtField.resetStyle();
			}
		}
	}

	/**
	 * Updates all the settings states.
	 */
	public void updateAllSettingsEnState() {
		// Every struct of the IVT configuration is visited, not only this panel's struct. Each
		// struct's computed state is passed as the disable flag for the node carrying that struct
		// id in this panel. When the state is false, the struct's setting states are recomputed
		// and its child nodes refreshed.
		for (StructSetting currentStructSetting : ivtImage.getIvtConfig().getIVTComponents().getStructSettingList()) {
			boolean currentStructSettingState = ivtImage.establishComponentState(currentStructSetting);
			updateFieldState(currentStructSetting.getId(), currentStructSettingState);
			if (!currentStructSettingState) {
				IVTUtils.updateStructSettingEnState(ivtImage, currentStructSetting);
				updateStructNodesEnState(currentStructSetting);
			}
		}
	}

	/**
	 * Updates the enabling state of all setting nodes associated with the structure settings of the provided input. For
	 * each type of setting (BoolSetting, EnumSetting, IntegerSetting, InputFileSetting), the method checks the disable
	 * state and updates the corresponding node's disabling state. Additionally, it performs various validation checks
	 * and updates related warnings. Also, it calls recursively itself if there are other struct settings in this set of
	 * components.
	 *
	 * @param currentStructSetting {@link StructSetting} containing the list of settings to be validated and updated.
	 */
	public void updateStructNodesEnState(StructSetting currentStructSetting) {
		for (BoolSetting boolSetting : currentStructSetting.getBoolSettingList()) {

			// Nodes are found by setting id, and updateFieldState ignores settings with no node in
			// this panel.
			updateFieldState(boolSetting.getId(), boolSetting.getCurrentDisableState().get());
			IVTLayoutUtils.checkComponentSettingDependencyWithAllPointers(boolSetting);
			// Bool settings with a "blob" image component get their own image segment
			String imageComponent = boolSetting.getImageComponent();
			// Bool settings whose image component is blob produce, replace or remove their own
			// custom blob segment.
			if (imageComponent != null) {
				if (imageComponent.equals("blob")) {
					createImageSegmentForBoolSetting(boolSetting);
				}
			}
		}

		for (EnumSetting enumSetting : currentStructSetting.getEnumSettingList()) {
			updateFieldState(enumSetting.getId(), enumSetting.getCurrentDisableState().get());
			Node comboBox = getStructSettingNodeById(enumSetting.getId());
			if (comboBox instanceof ValidatedComboBox<?>) {
				ValidatedComboBox<String> enumComboBox = (ValidatedComboBox<String>) comboBox;
				IVTLayoutUtils.checkIfLifecycleIsAdvanced(enumSetting, enumComboBox);

				// Items are split by their disable flag. Disabled labels are removed, and enabled
				// labels missing from the combo are appended at the end, so an item re-enabled
				// later appears after the ones that stayed.
				List<String> itemsToBeRemoved = new ArrayList<>();
				List<String> itemsToBeAdded = new ArrayList<>();
				for (ItemSetting itemSetting : enumSetting.getItems()) {
					if (itemSetting.getCurrentDisableState().get()) {
						itemsToBeRemoved.add(itemSetting.getLabel());
					} else {
						itemsToBeAdded.add(itemSetting.getLabel());
					}
				}
				enumComboBox.getItems().removeAll(itemsToBeRemoved);
				for (String item : itemsToBeAdded) {
					if (!enumComboBox.getItems().contains(item)) {
						enumComboBox.getItems().add(item);
					}
				}

				// A new selection is chosen only when one item remains or nothing is selected. The
				// order of preference is the setting's current selection if still listed, then the
				// init default, then the first item. A real selection change also fires the combo
				// listener, which writes the value and storage.
				if (enumComboBox.getItems().size() == 1 || enumComboBox.getSelectionModel().getSelectedItem() == null) {
					ItemSetting newItemSelection = enumSetting.getItemByLabel(enumSetting.getCurrentSelection());
					if (newItemSelection != null && enumComboBox.getItems().contains(newItemSelection.getLabel())) {
						enumComboBox.getSelectionModel().select(newItemSelection.getLabel());
					} else {
						ItemSetting defaultItem = enumSetting.getItemById(enumSetting.getInitValue());
						if (defaultItem != null && enumComboBox.getItems().contains(defaultItem.getLabel())) {
							enumComboBox.getSelectionModel().select(defaultItem.getLabel());
							enumSetting.setCurrentSelection(defaultItem.getLabel());
							enumSetting.setValueToWrite(defaultItem.getItemValue());
						} else {
							enumComboBox.getSelectionModel().selectFirst();
							ItemSetting currentItem = enumSetting
									.getItemByLabel(enumComboBox.getSelectionModel().getSelectedItem());
							if (currentItem != null) {
								enumSetting.setCurrentSelection(currentItem.getLabel());
								enumSetting.setValueToWrite(currentItem.getItemValue());
							}
						}
					}
				}

			}

			IVTLayoutUtils.checkComponentSettingDependencyWithAllPointers(enumSetting);
		}

		for (IntegerSetting integerSetting : currentStructSetting.getIntegerSettingList()) {
			boolean isDisabled = integerSetting.getCurrentDisableState().get();

			// The life cycle field is also treated as disabled while its segment is locked.
			// isLifeCycleDisabled works this out and refreshes the lock button and errors along
			// the way.
			if (integerSetting.getId().equals("life_cycle_address")) { //$NON-NLS-1$
				isDisabled = isLifeCycleDisabled(integerSetting);
			}

			this.updateFieldState(integerSetting.getId(), isDisabled);
			IVTLayoutUtils.checkComponentSettingDependencyWithAllPointers(integerSetting);
		}

		for (InputFileSetting inputFile : currentStructSetting.getInputFiles()) {
			boolean disableState = inputFile.getCurrentDisableState().get();
			// The whole input file row is disabled through the box id set at creation.
			String inputFileBoxId = inputFile.getId() + "_" + "box";
			updateFieldState(inputFileBoxId, disableState);

			// An N/A path resets the setting to an empty segment before the custom blob list is
			// updated from the enable state.
			if (inputFile.getCurrentValue().equals("N/A")) {
				ImageSegment cleanImageSegment = new ImageSegment(inputFile.getId(), 0, 0, null);
				inputFile.setImageSegment(cleanImageSegment);
			}

			ImageSegment currentImageSegment = inputFile.getImageSegment();
			if (currentImageSegment != null) {
				updateCustomBlobImageSegs(currentImageSegment, !disableState);
			}

			// Only a field holding a real path is re-validated, which rebuilds the segment from
			// the file on disk.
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

		// Nested structs are processed the same way, depth first.
		for (StructSetting childStructSetting : currentStructSetting.getStructSettingList()) {
			updateStructNodesEnState(childStructSetting);
		}
	}

	private void createImageSegmentForBoolSetting(BoolSetting boolSetting) {
		byte defaultValue = IVTUtils.getDefaultMemoryValue();

		// Without both an offset and a size, the bytes stay an all-zero array of the setting's
		// byte size.
		byte[] boolBytes = new byte[boolSetting.getSizeValueInBytes()];
		ByteBuffer bufferToWrite = ByteBuffer.allocate(0);
		if (!boolSetting.getOffset().isEmpty() && !boolSetting.getSize().isEmpty()) {
			// The buffer is first filled with the setting's own default memory byte, or else the
			// global default, so bytes not covered by the value keep that fill.
			bufferToWrite = ByteBuffer.allocate(boolSetting.getSizeValueInBytes());
			if (boolSetting.hasDefaultMemoryValue()) {
				Arrays.fill(bufferToWrite.array(), (byte) boolSetting.getDefaultMemoryValue());
			} else {
				Arrays.fill(bufferToWrite.array(), defaultValue);
			}

			long currentValueToWrite = 0;
			if (!boolSetting.getOffset().isEmpty() && !boolSetting.getSize().isEmpty()) {
				// Bit-sized settings shift the value left by the offset in bits. Byte-sized ones
				// shift by (size - (offset + size)) * 8; for example, offset 0 with 2 bytes gives
				// a shift of 0.
				if (BootXmlConstants.SIZE_BIT_UNIT_VALUE_REGEXP.matcher(boolSetting.getSize()).matches()) {
					currentValueToWrite += (boolSetting.getValueToWrite() << boolSetting.getOffsetValue())
							& 0xFFFFFFFFFFFFFFFFL;
				} else if (BootXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(boolSetting.getSize()).matches()) {
					currentValueToWrite += (boolSetting.getValueToWrite() << ((boolSetting.getSizeValueInBytes()
							- (boolSetting.getOffsetValue() + boolSetting.getSizeValueInBytes())) * 8))
							& 0xFFFFFFFFFFFFFFFFL;
				}
			}

			// The value is laid out as 8 big-endian bytes, and its lowest size bytes are copied
			// into the end of the buffer. For example, size 2 and value 1 give 00 01. A size above
			// 8 skips the copy and keeps only the fill.
			ByteBuffer intermediateBuff = ByteBuffer.allocate(Long.BYTES).putLong(currentValueToWrite);

			if (intermediateBuff.capacity() >= boolSetting.getSizeValueInBytes()) {

				// copy the content from the rightmost byte
				for (int i = 0; i < boolSetting.getSizeValueInBytes(); i++) {
					bufferToWrite.put(boolSetting.getSizeValueInBytes() - 1 - i,
							intermediateBuff.get(Long.BYTES - 1 - i));
				}
			}

			// The big-endian bytes are converted to the setting's configured byte order.
			boolBytes = NumberFormatter.convertEndianness(Objects.requireNonNull(bufferToWrite.array()),
					boolSetting.getSizeValueInBytes(), boolSetting.getByteOrder());
		}

		// The segment is named after the bool label and placed at its offset. It stays in the
		// custom blob list only while the box is checked and the setting is enabled.
		ImageSegment imageSegment = new ImageSegment(boolSetting.getLabel(), boolSetting.getOffsetValue(),
				boolSetting.getSizeValueInBytes(), ByteBuffer.wrap(boolBytes));

		updateCustomBlobImageSegs(imageSegment,
				boolSetting.getCurrentSelection() && !boolSetting.getCurrentDisableState().get());
	}

	/**
	 * Updates the setting layout components values using existing settings instances values.
	 */
	public void updateStructSettingLayoutValues() {
		// Model values are pushed into the controls. Selecting the current label fires the combo
		// listener only when it differs from the shown item, while the value and storage are
		// written here regardless.
		for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
			Node enumNode = getStructSettingNodeById(enumSetting.getId());
			if (enumNode instanceof ValidatedComboBox<?>) {
				ValidatedComboBox<@NonNull String> currentCmb = (ValidatedComboBox<String>) enumNode;
				currentCmb.getSelectionModel().select(enumSetting.getCurrentSelection());
				ItemSetting selectedItem = enumSetting.getItemByLabel(enumSetting.getCurrentSelection());
				if (selectedItem != null) {
					enumSetting.setValueToWrite(selectedItem.getItemValue());
				}
				updateStorageScalarSetting(enumSetting, enumSetting.getCurrentSelection(), false);
				IVTLayoutUtils.checkIfLifecycleIsAdvanced(enumSetting, currentCmb);
			}
		}

		for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
			Node boolNode = getStructSettingNodeById(boolSetting.getId());
			if (boolNode != null) {
				// setSelected does not fire the checkbox's onAction, so only the value and storage
				// are refreshed here, without the full cascade.
				CheckBox currentCk = (CheckBox) boolNode;
				currentCk.setSelected(boolSetting.getCurrentSelection());
				boolSetting.updateValueToWrite(boolSetting.getCurrentSelection());

				String currentState = (currentCk.isSelected()) ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
				updateStorageScalarSetting(boolSetting, currentState, false);
			}
		}

		for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
			Node integerNode = getStructSettingNodeById(integerSetting.getId());
			if (integerNode != null) {
				IVTValidatedTextField currentTxt = (IVTValidatedTextField) integerNode;
				long value = integerSetting.getValueToWrite();
				// For the life cycle address, the segment's start address is shown instead of
				// valueToWrite when a segment exists.
				if (integerSetting.getId().equals("life_cycle_address")) { //$NON-NLS-1$
					MemorySegment lifeCycleSegment = ivtImage.getLifeCycleMemSeg();
					if (lifeCycleSegment != null) {
						value = lifeCycleSegment.getStartAddress();
					}
				}

				String currentTxtValue;
				// Hex display uses lowercase digits with a 0x prefix; for example, 4096 becomes
				// 0x1000. When the text changes, setText runs validateIntegerTextField through the
				// field's listener.
				if (Boolean.TRUE.equals(integerSetting.getAddrHexFormat())) {
					currentTxtValue = "0x" + Long.toHexString(value);
				} else {
					currentTxtValue = Long.toString(value);
				}
				currentTxt.setText(currentTxtValue);

				updateStorageScalarSetting(integerSetting, currentTxtValue, false);
			}
		}
		for (InputFileSetting inputFile : structSetting.getInputFiles()) {
			for (Node currentNode : structSettingNodes) {
				if (currentNode.getId().equals(inputFile.getId()) && currentNode instanceof IVTValidatedTextField) {
					IVTValidatedTextField pathTxt = (IVTValidatedTextField) currentNode;
					// When the text changes, setText re-validates the path through the field's
					// listener.
					pathTxt.setText(inputFile.getCurrentValue());
					ImageSegment inputFileSeg = inputFile.getImageSegment();
					if (inputFileSeg != null) {
						updateCustomBlobImageSegs(inputFileSeg, !inputFile.getCurrentDisableState().get());
					}
					updateStorageScalarSetting(inputFile, inputFile.getCurrentValue(), false);
				}
			}
		}
		// One final change notification is sent for the whole refresh, even when no storage value
		// changed.
		StorageIVTRecords stRecords = StorageIVTUtils.getStIvtRecords();
		if (stRecords != null) {
			IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, stRecords,
					Messages.IVT_Image_Configuration_Changed);
		}
		IVTUtils.updateStructSettingEnState(ivtImage, structSetting);
	}

	/**
	 * Updates the state of a UI component associated with the given ID to be enabled or disabled based on the provided
	 * disable state.
	 *
	 * @param id the ID of the UI component whose state is to be updated.
	 * @param disableState the state to set the UI component to; {@code true} to disable the component, {@code false} to
	 *            enable it.
	 */
	public void updateFieldState(String id, boolean disableState) {
		Node node = getStructSettingNodeById(id);
		// Ids with no node in this panel are ignored.
		if (node != null) {
			node.setDisable(disableState);
		}
	}

	/**
	 * Adds or replaces the given image segment in the custom blob image segments list, or removes the existing one with
	 * the same name.
	 * 
	 * @param imageSegment image segment
	 * @param settingState {@code true} to add or replace the segment, {@code false} to remove it
	 */
	protected void updateCustomBlobImageSegs(ImageSegment imageSegment, boolean settingState) {
		boolean isImageSegmentInList = false;
		ImageSegment oldImageSegment = null;
		// Segments are matched by name only, and the first match wins. Input file segments are
		// named by setting id and bool segments by label.
		for (ImageSegment currentImageSegment : ivtImage.getCustomBlobImageSegments()) {
			if (imageSegment.getName().equals(currentImageSegment.getName())) {
				isImageSegmentInList = true;
				oldImageSegment = currentImageSegment;
				break;
			}
		}

		// Replacing removes the old entry and appends the new one, so a replaced segment moves to
		// the end of the list. A false state removes a same-named entry if one is present.
		if (settingState) {
			if (isImageSegmentInList) {
				assert oldImageSegment != null;
				ivtImage.getCustomBlobImageSegments().remove(oldImageSegment);
				ivtImage.getCustomBlobImageSegments().add(imageSegment);
			} else {
				ivtImage.getCustomBlobImageSegments().add(imageSegment);
			}
		} else {
			if (oldImageSegment != null) {
				ivtImage.getCustomBlobImageSegments().remove(oldImageSegment);
			}
		}
	}

	/**
	 * Get the {@link Node} from the structSettingNodes list based on the provided {@code id}.
	 * 
	 * @param id the id of the node to retrieve
	 * @return the {@link Node} with the given {@code id}, or {@code null} if no node matches
	 */
	public @Nullable Node getStructSettingNodeById(String id) {
		Node settingNode = null;
		// The linear scan keeps the last node with the id, so when two nodes share an id, the one
		// created later is returned.
		for (Node node : structSettingNodes) {
			if (node.getId().equals(id)) {
				settingNode = node;
			}
		}

		return settingNode;
	}

	/**
	 * Returns the structure setting.
	 * 
	 * @return the structure setting
	 */
	public StructSetting getStructSetting() {
		return structSetting;
	}

	/**
	 * Returns the lifeCycle textfield {@link IVTValidatedTextField} component.
	 * 
	 * @return the lifeCycle textfield component or null
	 */
	public @Nullable IVTValidatedTextField getLifeCycleTextField() {
		// Returns null when the struct has no life_cycle_address setting or its field is not in
		// this panel.
		for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
			if (integerSetting.getId().equals("life_cycle_address")) { //$NON-NLS-1$
				Node integerNode = getStructSettingNodeById(integerSetting.getId());
				if (integerNode != null) {
					return (IVTValidatedTextField) integerNode;
				}
			}
		}
		return null;
	}

	/**
	 * Adds a listener that validates the life cycle segment overlapping when the segment refresh property changes.
	 * 
	 * @param integerSetting integerSetting instance
	 * @param integerTxt textfield instance
	 */
	private void createSegmentRefreshListener(IntegerSetting integerSetting, IVTValidatedTextField integerTxt) {
		ChangeListener<Boolean> segmentRefreshListener = (observable, oldValue, newValue) -> {
			// The check runs only when the property turns true and the image already has segments,
			// so overlap is tested against a filled list.
			if (newValue && !ivtImage.getSegmentsList().isEmpty()) {
				validateLifeCycleSegmentOverlapping(integerSetting, integerTxt);
			}
		};
		ivtImage.getSegmentRefreshProperty().addListener(segmentRefreshListener);
		listenersMap.put(segmentRefreshListener, ivtImage.getSegmentRefreshProperty());
	}

	/**
	 * Adds a change listener to the start address property of the Life Cycle memory segment. If the previous and new
	 * values differ, it refreshes the segment list.
	 */
	private void createLifeCycleListener() {
		// Any start address change, whether from typing or from the locking logic, rebuilds the
		// image segment list. The listener is registered only when a life cycle segment exists.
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
	 * Creates and configures the lifeCycle lock button for the Life Cycle integer setting.
	 * 
	 * @param integerSetting the integer setting for which to create the lock button
	 * @param integerTxt the associated text field for the integer setting
	 * @return the configured ToggleButton representing the lock button
	 */
	private ToggleButton createLifeCycleLockButton(IntegerSetting integerSetting, IVTValidatedTextField integerTxt) {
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
		toogleImage.imageProperty().bind(
				Bindings.when(lockButton.selectedProperty()).then(lockImage).otherwise(unlockImage));

		// The button id is the locked setting's id. isLifeCycleDisabled looks for the integer id
		// plus _locked, so the button is found there only when the locked setting's id has that
		// form.
		ValueLockedSetting lockedSetting = integerSetting.getLockedSetting();
		if (lockedSetting != null) {
			lockButton.setId(lockedSetting.getId());
		}
		MemorySegment lifeCycle = ivtImage.getLifeCycleMemSeg();
		if (lifeCycle != null) {
			// The initial state and clicks go straight to the segment's locked flag. The
			// locked-property listener then updates the field, the button and storage.
			lockButton.setSelected(lifeCycle.isLocked());
			lockButton.setOnAction(event -> lifeCycle.setLocked(lockButton.isSelected()));
			createLifeCycleAddressTextfieldListener(lockButton, integerTxt);
			createLifeCycleLockedPropertyListener(lockButton, integerSetting, integerTxt);
		}

		return lockButton;
	}

	/**
	 * Adds a change listener to the Life Cycle address text field to handle changes in its text property. If the
	 * previous and new values differ, the lock button is disabled when the text field value is not valid.
	 *
	 * @param lockButton the lock button associated with the Life Cycle address
	 * @param textfield the text field where the Life Cycle address is entered
	 */
	private void createLifeCycleAddressTextfieldListener(ToggleButton lockButton, IVTValidatedTextField textfield) {
		ChangeListener<String> startAddressTextfieldListener = (observable, oldValue, newValue) -> {
			// Case is ignored, so changing 0xAB to 0xab leaves the button alone. Other edits
			// disable the lock while the field holds an invalid value.
			if (!oldValue.equalsIgnoreCase(newValue)) {
				lockButton.setDisable(!textfield.isValid());
			}
		};
		textfield.textProperty().addListener(startAddressTextfieldListener);
		listenersMap.put(startAddressTextfieldListener, textfield.textProperty());
	}

	/**
	 * Creates a change listener for the {@code lockedProperty} of a memory segment to update the lock button, text
	 * field, and integer setting state whenever the locked property changes.
	 *
	 * @param lockButton the {@link ToggleButton} to reflect the locked state.
	 * @param integerSetting the {@link IntegerSetting} associated with the memory segment, to be updated based on the
	 *            locked property.
	 * @param textfield the {@link IVTValidatedTextField} associated with the memory segment, to be enabled or disabled
	 *            based on the locked state.
	 */
	private void createLifeCycleLockedPropertyListener(ToggleButton lockButton, IntegerSetting integerSetting,
			IVTValidatedTextField textfield) {

		// Locking makes the field read-only and disabled, while unlocking enables it only if the
		// setting itself is not disabled. The lock state is also written to storage and to the
		// locked setting.
		ChangeListener<Boolean> lockedPropertyListener = (observable, oldValue, newValue) -> {
			lockButton.setSelected(newValue);
			textfield.setEditable(!newValue);
			textfield.setDisable(newValue || integerSetting.getCurrentDisableState().get());
			setScalarSettingLockedProperty(integerSetting, newValue);

			ValueLockedSetting lockedSetting = integerSetting.getLockedSetting();
			if (lockedSetting != null) {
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
	 * Toggles the lock button state for a life cycle address setting based on the provided new value. If the new value
	 * is different from the current state, it updates the scalar setting for {@link IntegerSetting} associated with the
	 * storage records.
	 *
	 * @param integerSetting the {@link IntegerSetting} for which the lock button state is to be toggled
	 * @param newValue the new boolean value indicating the desired locked state
	 */
	protected void setScalarSettingLockedProperty(IntegerSetting integerSetting, Boolean newValue) {
		StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
		if (stIvtRecords != null) {
			StorageBootStructSetting lifeCycleStructSetting = stIvtRecords
					.getStructFromStorageByName("life_cycle_config"); //$NON-NLS-1$
			if (lifeCycleStructSetting != null) {
				StorageBootScalarSetting lifeCycleScalarSetting = lifeCycleStructSetting
						.getScalarSettingByName(integerSetting.getId());
				if (lifeCycleScalarSetting != null) {
					boolean isLocked = "true".equalsIgnoreCase(lifeCycleScalarSetting.isLocked());
					// The stored text is compared case-insensitively with true. Only a real change
					// is written and announced, so repeated events with an unchanged state send no
					// change notification.
					if (isLocked != newValue) {
						lifeCycleScalarSetting.setLocked(String.valueOf(newValue));
						IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE,
								lifeCycleScalarSetting, Messages.IVT_Image_Configuration_Changed);
					}
				}
			}
		}
	}

	/**
	 * Checks whether the life cycle setting is disabled or locked based on the current state of the integer setting and
	 * associated UI components.
	 *
	 * @param integerSetting the {@link IntegerSetting} to be validated
	 * @return {@code true} if the integer setting is disabled or locked, {@code false} otherwise
	 */
	public boolean isLifeCycleDisabled(IntegerSetting integerSetting) {
		IVTValidatedTextField txtField = getLifeCycleTextField();
		MemorySegment lifeCycle = ivtImage.getLifeCycleMemSeg();
		boolean isDisabled = integerSetting.getCurrentDisableState().get();
		boolean isLocked = false;
		// Without a segment or a field, the result is just the setting's disable flag and nothing
		// else is touched.
		if ((lifeCycle != null && txtField != null)) {
			String lockedButtonId = integerSetting.getId() + "_" + "locked";
			for (Node node : structSettingNodes) {
				if (node.getId().equals(lockedButtonId) && node instanceof ToggleButton) {
					ToggleButton lockedButton = (ToggleButton) node;
					// A valid format on an enabled field copies the segment's start address into
					// valueToWrite.
					if (txtField.isFormatValid() && !isDisabled) {
						integerSetting.setValueToWrite(lifeCycle.getStartAddress());
					}
					// With a valid value, the lock button mirrors the segment and follows the
					// setting's disable state. An invalid value disables the button and marks the
					// field with a source text built from the parent label and the id.
					if (BootUtils.isTextFieldValueValid(txtField)) {
						lockedButton.setSelected(lifeCycle.isLocked());
						node.setDisable(isDisabled);
						isLocked = lockedButton.isSelected();
						IVTLayoutUtils.checkIntegerSettingsProblemsAndSetError(integerSetting, txtField);
					} else {
						// Set invalid value textfield error
						node.setDisable(true);
						StringBuilder resource = new StringBuilder();
						StructSetting parentSetting = IVTUtils.getParentSettingByComponentId(integerSetting.getId());
						if (parentSetting != null) {
							resource.append(parentSetting.getLabel() + ": "); //$NON-NLS-1$
						}
						resource.append(integerSetting.getId());
						IVTLayoutUtils.setTextFieldError(txtField, integerSetting, resource.toString());
					}
				}
			}
			// A disabled setting drops its problems and error style, so a disabled field shows no
			// error.
			if (isDisabled) {
				ivtProblemsManager.clearProblems(integerSetting);
				txtField.resetStyle();
			}
			/*
			 * Update lifecycle memory segment
			 */
			IVTUtils.updateLifeCycleState(lifeCycle, integerSetting);
		}
		// The result is true when the setting is disabled or locked, so the caller disables the
		// text field in either case.
		if (isDisabled || isLocked) {
			return true;
		}
		return false;
	}

	/**
	 * Updates the Storage IVT records with the value of the given setting and refreshes the dependent UI state.
	 * 
	 * @param currentSetting Current setting whose corresponding UI/StorageIVT components will be updated
	 * @param value Value to be displayed in UI/Storage IVT components
	 * @param updateSettingsState flag for updating settings state
	 */
	protected void updateStorageScalarSetting(ABaseComponentSetting currentSetting, String value,
			boolean updateSettingsState) {
		StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
		// Nothing happens unless storage records exist and the storage helper reports an update.
		// The refreshes and the change notification below follow only such a stored change.
		if (stIvtRecords != null && StorageIVTUtils.updateStorageScalarSetting(currentSetting, value)) {
			// stateShouldUpdate is set to false for this panel before the refreshes and back to
			// true at the end, bracketing the whole cascade.
			IVTController.getInstance().stateShouldUpdate(this, false);
			// With the flag set, as for bool and enum edits, the full cascade runs. It covers all
			// struct enable states, constraints, pointer states unless a blob import runs, sign
			// image defaults, warnings and custom fields.
			if (updateSettingsState) {
				updateAllSettingsEnState();
				ivtImage.updateConstraintsSettingsState();
				if (!IVTController.getInstance().isBlobImportProcessRunning()) {
					ivtImage.checkAllPointersStateByActionEventNode(currentSetting.getId());
				}
				BoolSetting signImageBoolSetting = IVTUtils.getSignImageBoolSetting(ivtImage);
				// When the image has its own sign image bool, only a change to that bool updates
				// the image sign properties. When it has none, a change matching a pointer's sign
				// bool resets that pointer's sign state and storage, and input files whose sign
				// bool matches get their default sign state.
				if ((signImageBoolSetting != null) && currentSetting.getId().equals(signImageBoolSetting.getId())) {
					IVTUtils.updateSignImagePropertyValues(ivtImage);
				} else if (signImageBoolSetting == null) {
					for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
						BoolSetting pointerSignImageBoolSetting = IVTUtils.getSignImageBoolSetting(ivtPointer);
						if (pointerSignImageBoolSetting != null
								&& currentSetting.getId().equals(pointerSignImageBoolSetting.getId())) {
							ivtPointer.setSignImage(GenerateGmacUtils.getPointerSignImgDefState(ivtPointer));
							StorageIVTUtils.updateStorageIvtPointerSignImage(ivtPointer);
						}
					}
					IVTComponents ivtComponents = ivtImage.getIvtConfig().getIVTComponents();
					for (StructSetting localStructSetting : ivtComponents.getStructSettingList()) {
						updateInputFileSignImage(currentSetting, localStructSetting);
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
			// After any stored change, the segment list is rebuilt and a change notification is
			// sent with the storage records.
			ivtImage.refreshSegmentsList();
			IVTController.getInstance().stateShouldUpdate(this, true);
			IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, stIvtRecords,
					Messages.IVT_Image_Configuration_Changed);
		}
	}

	/**
	 * Updates the sign image property for all input file settings within a structure setting and recursively for all
	 * nested structure settings, based on the provided scalar setting's identifier.
	 *
	 * @param currentSetting the current {@link ABaseComponentSetting} object
	 * @param structSetting structure setting to be processed
	 *
	 */
	public static void updateInputFileSignImage(ABaseComponentSetting currentSetting, StructSetting structSetting) {
		// Each input file whose sign image bool has the changed setting's id gets its default sign
		// state. Child structs are handled recursively.
		for (InputFileSetting inputFileSetting : structSetting.getInputFiles()) {
			BoolSetting inputSignImageBoolSetting = IVTUtils.getSignImageBoolSetting(inputFileSetting);
			if ((inputSignImageBoolSetting != null)
					&& currentSetting.getId().equals(inputSignImageBoolSetting.getId())) {
				inputFileSetting.setSignImage(GenerateGmacUtils.getInputFileSignImgDefState(inputFileSetting));
			}
		}
		for (StructSetting childStructSetting : structSetting.getStructSettingList()) {
			updateInputFileSignImage(currentSetting, childStructSetting);
		}
	}

	/**
	 * Resets the structure settings to their initial values.
	 */
	public void resetStructSettings() {

		// Selecting the default label fires the combo listener when it differs, which writes the
		// value and storage and, for device_type, resets addresses. An enum whose init id matches
		// no item keeps its selection.
		for (EnumSetting enumSett : structSetting.getEnumSettingList()) {
			ItemSetting defSelItem = enumSett.getItemById(enumSett.getInitValue());
			ComboBox<@NonNull String> enumComboBox = (ComboBox<String>) this
					.getStructSettingNodeById(enumSett.getId());
			if (defSelItem != null && enumComboBox != null) {
				enumSett.setCurrentSelection(defSelItem.getLabel());
				enumComboBox.getSelectionModel().select(defSelItem.getLabel());
			}
		}

		for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
			CheckBox boolCk = (CheckBox) this.getStructSettingNodeById(boolSetting.getId());
			// check if boolean checkbox is not in "initvalue"
			if (boolCk != null && boolCk.isSelected() != "true".equalsIgnoreCase(boolSetting.getInitValue())) {
				boolCk.fire();
				boolSetting.setCurrentSelection("true".equalsIgnoreCase(boolSetting.getInitValue()));
			}
		}
		for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
			IVTValidatedTextField integerTxt = (IVTValidatedTextField) this
					.getStructSettingNodeById(integerSetting.getId());
			if (integerTxt != null) {
				// When the text changes, setText fires the validation listener, which updates the
				// value, format and storage. An init value that is neither hex nor decimal leaves
				// the field as it is.
				if (NumberFormatValidator.isValidXmlHexFormat(integerSetting.getInitValue())) {
					long valueToWrite = NumberFormatValidator.getDecimalLongFromXmlHex(integerSetting.getInitValue());
					integerSetting.setValueToWrite(valueToWrite);
					integerSetting.setAddrHexFormat(Boolean.TRUE);
					integerTxt.setText(integerSetting.getValueToWriteFormatted());
				} else if (NumberFormatValidator.isValidDecimal(integerSetting.getInitValue())) {
					integerTxt.setText(integerSetting.getInitValue());
					integerSetting.setAddrHexFormat(Boolean.FALSE);
				}
			}
		}
		for (InputFileSetting inputFile : structSetting.getInputFiles()) {
			IVTValidatedTextField filePathTxt = (IVTValidatedTextField) this
					.getStructSettingNodeById(inputFile.getId());
			if (filePathTxt != null) {
				// Path, segment and sign state return to their defaults. setText then
				// re-validates, and an init value of N/A leaves an empty segment.
				inputFile.setCurrentValue(inputFile.getInitValue());
				ImageSegment cleanImageSegment = new ImageSegment(inputFile.getId(), 0, 0, null);
				inputFile.setImageSegment(cleanImageSegment);
				updateCustomBlobImageSegs(cleanImageSegment, inputFile.getCurrentDisableState().get());
				filePathTxt.setText(inputFile.getInitValue());
				inputFile.setSignImage(GenerateGmacUtils.getInputFileSignImgDefState(inputFile));
			}
		}

		IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
		if (ivtScene != null) {
			// Finally, every struct panel of the scene reloads its values from the model and
			// recomputes its enable states.
			ivtScene.getBootConfigurationNode().updateStructSettingsNodesValues();
			ivtScene.getBootConfigurationNode().updateStructSettingsNodesState();
		}
		IVTUtils.updateWarningMessagesState();
	}
}
