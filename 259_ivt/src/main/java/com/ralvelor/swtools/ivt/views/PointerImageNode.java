package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.bootimage.settings.BoolSetting;
import com.ralvelor.swtools.bootimage.settings.CustomComponents;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.settings.ValueLockedSetting;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.IsFileValidResult;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.PointerImage;
import com.ralvelor.swtools.ivt.model.setting.ImageStructSetting;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.utils.IVTLayoutUtils;
import com.ralvelor.swtools.ivt.utils.IVTProblemsManager;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.utils.IVTValidatedTextField;
import com.ralvelor.swtools.utils.resources.IToolsImages;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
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
 * Class used to display app boot pointer related components.
 */
public class PointerImageNode extends APointerModuleNode<@NonNull PointerImage> {

	/**
	 * The Logger
	 */
	private static final Logger LOGGER = LogManager.getLogger(PointerImageNode.class);

	private IVTProblemsManager ivtProblemsManager;

	/**
	 * Creates PointerImageNode.
	 *
	 * @param pointerImage
	 *            the pointer image of this pointer module
	 */
	public PointerImageNode(@NonNull PointerImage pointerImage) {
		super(pointerImage);
		// The problems manager is read once here, so the controller must be set up before any node
		// is built.
		ivtProblemsManager = IVTController.getInstance().getProblemsManager();
		GridPane btsPane = createButtonsPane(pointerImage);
		// The buttons pane is appended after the content built by the super constructor.
		getPointerModuleContent().getChildren().add(btsPane);
	}

	@Override
	public void dispose() {
		super.dispose();
		// Children are cleared only after the base dispose has run.
		this.getChildren().clear();
	}

	/**
	 * Creates the boot configuration buttons panel (Export Image button).
	 *
	 * @param pointerImage
	 *            the current {@link PointerImage} from which a configuration image
	 *            will be generated and exported to file
	 * @return the buttons panel {@link GridPane} that will display buttons.
	 */
	@NonNull
	private GridPane createButtonsPane(@NonNull PointerImage pointerImage) {

		// Nodes to return
		GridPane btsPane = new GridPane(); // Will hold all buttons

		// Adds generic style
		btsPane.setId("bootConfigButtonsPane");
		btsPane.setVgap(5);
		btsPane.setHgap(5);
		btsPane.setPadding(new Insets(5));

		// Create the Export Image Button
		Button exportBtn = new Button();
		exportBtn.setId("pointerImageExportButton");
		exportBtn.setText("Export Image");
		exportBtn.setOnAction(event -> exportPointerImage(pointerImage));
		btsPane.add(exportBtn, 0, 0);
		GridPane.setHalignment(exportBtn, HPos.LEFT);
		GridPane.setHgrow(exportBtn, Priority.ALWAYS);
		exportBtn.setMinWidth(100);

		return btsPane;
	}

	/**
	 * Method that handles the pressed checkboxes event.
	 * Updates state for all custom struct checkboxes and update selected struct
	 */
	@Override
	protected void handleCheckboxEvent(StructSetting structSetting, CheckBox checkBox) {
		super.handleCheckboxEvent(structSetting, checkBox);

		IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		if (ivtImage != null) {
			ivtImage.updateConstraintsSettingsState();
		}
		getPointerModule().updateComponentsState();
		validateAllIntegerTextfields();
		IVTUtils.checkCustomFieldState(getPointerModule().getIvtPointer());
		updateAllUIComponentsState();

		IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
		if (ivtScene != null) {
			IVTLayoutUtils.updateCustomFieldsPanels(ivtScene);
			ivtScene.validateAllCustomFields();
		}
	}

	/**
	 * Creates the integer settings components (i.e. the labels and the associated
	 * textfields).
	 *
	 * @param structSetting
	 *            the structSetting that will create label and the textfield pair.
	 * @param currentStructBox
	 *            the current struct box.
	 */
	@Override
	protected void createIntegerSettingComponents(@NonNull StructSetting structSetting,
												  @NonNull VBox currentStructBox) {

		for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
			integerSettingIDs.add(integerSetting.getId());
			IVTValidatedTextField currentTxt = createIntegerSettingTextfield(integerSetting);
			Label currentLbl = createIntegerSettingLabel(integerSetting, currentTxt);
			HBox integerBox = createIntegerSettingBox(currentTxt, currentLbl);
			ValueLockedSetting lockedSetting = integerSetting.getLockedSetting();
			// A lock button is only added when the setting has a lock and its initial state is
			// unlocked; otherwise the row holds just the label and the textfield.
			if (lockedSetting != null && !lockedSetting.getInitialState()) {
				ToggleButton lockButton = createLockButton(integerSetting);
				integerBox.setAlignment(Pos.CENTER_LEFT);
				// Inserted at index 2, after the first two children that createIntegerSettingBox
				// put in the box; a box with fewer than two children would throw
				// IndexOutOfBoundsException here.
				integerBox.getChildren().add(2, lockButton);
			}
			currentStructBox.getChildren().add(integerBox);
		}
	}

	/**
	 * @return the lock button for the pointer image module
	 */
	public ToggleButton createLockButton(IntegerSetting integerSetting) {
		ToggleButton lockButton = new ToggleButton();
		lockButton.setTooltip(new Tooltip(Messages.LockButtonComponentsTooltip));
		GridPane.setHalignment(lockButton, HPos.CENTER);
		GridPane.setHgrow(lockButton, Priority.ALWAYS);
		HBox.setMargin(lockButton, IVTConstants.LEFT_RIGHT_5_OFFSET);
		lockButton.getStyleClass().add("padding-" + 5);//$NON-NLS-1$
		Image lockImage = new Image(IToolsImages.getIconUrl("icons/locked.png").toExternalForm());
		Image unlockImage = new Image(IToolsImages.getIconUrl("icons/unlocked.png").toExternalForm());
		ImageView toogleImage = new ImageView();
		lockButton.setGraphic(toogleImage);

		// Binds the imageProperty of the imageView graphic on the toggle button.
		toogleImage.imageProperty().bind(
				Bindings
						.when(lockButton.selectedProperty())
						.then(lockImage)
						.otherwise(unlockImage));

		ValueLockedSetting lockedSetting = integerSetting.getLockedSetting();
		if (lockedSetting != null) {
			lockButton.setId(lockedSetting.getId());
		}

		IVTValidatedTextField integerSettingTextfield = getTextfieldById(integerSetting.getId());
		if (integerSettingTextfield != null) {
			// Set lock button selection and disable property.
			if (integerSettingTextfield.getText().isEmpty()) {
				lockButton.setDisable(!integerSetting.isValueLocked());
				lockButton.setSelected(!integerSetting.isValueLocked());
			} else {
				lockButton.setSelected(integerSetting.isValueLocked());
			}
			ValueLockedSetting integerLockedSetting = integerSetting.getLockedSetting();
			if (integerLockedSetting != null) {
				lockButton.setOnAction(event -> integerLockedSetting.setCurrentState(lockButton.isSelected()));
			}

			createComponentsTextfieldListener(lockButton, integerSettingTextfield);
			createIntegerSettingLockedPropertyListener(lockButton, integerSettingTextfield);
		}
		return lockButton;
	}

	private void createIntegerSettingLockedPropertyListener(ToggleButton lockButton, IVTValidatedTextField textfield) {
		IntegerSetting integerSetting = getPointerModule().getIntegerSettingById(
				UtilsText.safeString(textfield.getId()));

		// Keeps the button and textfield in step with the lock property. The empty-text inversion
		// matches createLockButton, and a locked value makes the field read-only and disabled.
		ChangeListener<Boolean> lockedPropertyListener = (observable, oldValue, newValue) -> {
			if (textfield.getText().isEmpty()) {
				lockButton.setSelected(!newValue.booleanValue());
			} else {
				lockButton.setSelected(newValue.booleanValue());
			}
			textfield.setEditable(!newValue.booleanValue());
			textfield.setDisable(newValue.booleanValue());
			if (integerSetting != null) {
				ValueLockedSetting lockedSetting = integerSetting.getLockedSetting();
				if (lockedSetting != null) {
					lockedSetting.setCurrentState(newValue.booleanValue());
				}
			}
		};

		if (integerSetting != null) {
			ValueLockedSetting lockedSetting = integerSetting.getLockedSetting();
			if (lockedSetting != null) {
				lockedSetting.getCurrentState().addListener(lockedPropertyListener);
				// The listener is stored with the property it observes, so the pair stays
				// available after this method returns.
				listenersMap.put(lockedPropertyListener, lockedSetting.getCurrentState());
			}
		}
	}

	/**
	 * Validates the image file path and imports the image when no problems remain.
	 *
	 * @param byteImage
	 *            the byte array containing the code.
	 * @param importedFile
	 *            the file imported by the user.
	 * @param filepathTextfield
	 *            textfield that validate image's file path
	 * @param pointerName
	 * 			  the name of the pointer
	 */
	@Override
	public void validatePointerModuleComponents(final ByteBuffer byteImage, final File importedFile,
												final IVTValidatedTextField filepathTextfield, final String pointerName) {
		// File path problems are cleared first, so the empty-list checks below only see problems
		// raised during this validation.
		ivtProblemsManager.clearProblems(getPointerModule().getIvtPointer().getFilePathProperty());

		filepathTextfield.resetStyle();
		ImageStructSetting imageStruct = (ImageStructSetting) getPointerModule().getModuleStruct();
		// Custom fields count toward the size only when the imported image contains them;
		// otherwise 0 is passed.
		int customFieldsSize = !IVTUtils.existsCustomFieldsInImportedImage(byteImage, getPointerModule().getIvtPointer())
				? 0
				: IVTUtils.getCustomFieldsSize(getPointerModule().getIvtPointer());
		IsFileValidResult appBootResult = BootUtils.isFileValid(imageStruct.getImageHeader(), byteImage,
				importedFile.length(), null, imageStruct.getImageHeader().getOffsetValue(), customFieldsSize);
		// A pointer image problem blocks the import and marks the path field. Without one, and in
		// the not-valid branch, the file is imported only while no file path problem remains.
		if (appBootResult.isFileValid()) {
			IVTProblem pointerImageProblem = getPointerModule().getPointerImageProblem();
			if (pointerImageProblem != null) {
				pointerImageProblem.setSourceContainer(filepathTextfield);
				ivtProblemsManager.addProblem(pointerImageProblem);
				filepathTextfield.setTextFieldErrorStyle();
			} else {
				// Doesn't reset the style if there are remaining problems for the pointer filePath.
				if (ivtProblemsManager.getProblemListForSource(getPointerModule().getIvtPointer().getFilePathProperty()).isEmpty()) {
					updatePointerModule(importedFile);
				}
			}
		} else {
			// Doesn't reset the style if there are remaining problems for the pointer filePath.
			if (ivtProblemsManager.getProblemListForSource(getPointerModule().getIvtPointer().getFilePathProperty()).isEmpty()) {
				updatePointerModule(importedFile);
			}
		}
		getPointerModule().updateComponentsState();
	}

	@Override
	public void validateIntegerTextField(final IntegerSetting integerSetting, final IVTValidatedTextField txtField) {
		ivtProblemsManager.clearProblems(integerSetting);

		txtField.resetStyle();

		// For a reserved pointer or a disabled setting, validation stops after problems are
		// cleared and the style is reset, so the field shows no error.
		if (getPointerModule().getIvtPointer().isReserved() || integerSetting.getCurrentDisableState().get()) { // Is the setting disabled
			return;
		}

		// Add the value to be written to the setting
		if (BootUtils.isTextFieldFormatValid(txtField)) {
			setIntegerValueToWrite(integerSetting, txtField);
		}
		/* Valid XML HEX/DECIMAL number */
		if (BootUtils.isTextFieldValueValid(txtField)) {
			IVTLayoutUtils.checkIntegerSettingsProblemsAndSetError(integerSetting, txtField);
			// Update the style for other integer textfields of the current pointer.
			IVTImage ivtImage = IVTController.getInstance().getIVTImage();
			if (ivtImage != null) {
				CustomComponents configStructComponents = getPointerModule().getModuleStruct().getComponents();
				if (configStructComponents != null) {
					for (StructSetting structSetting: configStructComponents.getStructSettingsList()) {
						// The other integer fields of this module are rechecked because their
						// problems may depend on the value just written. Empty fields are skipped.
						List<IntegerSetting> integerSettingList = structSetting.getIntegerSettingList().stream()
								.filter(e -> !e.getId().equals(integerSetting.getId())).collect(Collectors.toList());
						for (IntegerSetting intSetting:integerSettingList) {
							Node currentNode = getNodeById(intSetting.getId());
							if (currentNode instanceof IVTValidatedTextField) {
								IVTValidatedTextField textField = (IVTValidatedTextField) currentNode;
								if (!textField.getText().isEmpty()) {
									IVTLayoutUtils.checkIntegerSettingsProblemsAndSetError(intSetting, textField);
								}
							}
						}
					}
				}
			}
		} else { /* Wrong value integer field */
			// Get the problem resource.
			StringBuilder resource = new StringBuilder();
			StructSetting parentSetting = IVTUtils.getParentSettingByComponentId(integerSetting.getId());
			if (parentSetting != null) {
				// The parent label is used when non-empty, otherwise the setting label plus ": ".
				// An empty parent label, setting label "Size" and ID "x" give "Size: x".
				resource.append(!parentSetting.getLabel().isEmpty() ? parentSetting.getLabel() : integerSetting.getLabel() + ": ");
			}
			resource.append(integerSetting.getId());

			if (txtField.getText().isEmpty()) {
				IVTUtils.updateErrorMessagesState();
				// Displays an empty field warning message only if the file path is set and the file exists.
				// At the start of the application, when all pointers are empty the problems stack stays empty.
				if (!getPointerModule().getIvtPointer().getFilePathProperty().get().equalsIgnoreCase("N/A")
						&& IVTLayoutUtils.pointerFileExistsOnDisk(getPointerModule().getIvtPointer().getName())) {
					IVTProblem emptyValueProblem = ivtProblemsManager.getEmptyFieldValueProblem(integerSetting,
							txtField, resource.toString());
					if (emptyValueProblem != null) {
						emptyValueProblem.setSourceContainer(txtField);
						ivtProblemsManager.addProblem(emptyValueProblem);
						txtField.setTextFieldErrorStyle();
					}
				}
			} else {
				IVTProblem invalidValueProblem = ivtProblemsManager.getInvalidFieldValueProblem(integerSetting, txtField,
						resource.toString());
				if (invalidValueProblem != null) {
					invalidValueProblem.setSourceContainer(txtField);
					ivtProblemsManager.addProblem(invalidValueProblem);
					txtField.setTextFieldErrorStyle();
				}
			}
		}
	}

	public void validateCodeLengthTextfield(IVTValidatedTextField codeLengthTxtField) {
		IntegerSetting codeLengthSetting = getPointerModule().getCodeLengthSetting();
		if (codeLengthSetting != null) {
			// Clears problems only for code length setting.
			ivtProblemsManager.clearProblems(codeLengthSetting, AUctProblem.Type.WRONG_VALUE_POINTER_SIZE);
			ivtProblemsManager.clearProblems(codeLengthSetting, AUctProblem.Type.INVALID_VALUE);

			// The new value is stored before the code length problem is requested.
			codeLengthSetting.setValueToWrite(BootUtils.getTextfieldValue(codeLengthTxtField));
			IVTProblem pointerImageNodeProblem = getPointerModule().getCodeLengthProblem();
			if (pointerImageNodeProblem != null) {
				pointerImageNodeProblem.setSourceContainer(codeLengthTxtField);
				ivtProblemsManager.addProblem(pointerImageNodeProblem);
				codeLengthTxtField.setTextFieldErrorStyle();
			} else {
				codeLengthTxtField.resetStyle();
			}
		}
	}

	public void validateIncompletePointerImage(final PointerImage pointerImage, boolean newValue) {
		IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
		if (ivtScene != null) {
			for (IVTPointerComponentsPanel ivtPointerNode : IVTLayoutUtils.getIvtPointerNodesList()) {
				// Only the panel of this pointer is handled, and only while its file path field is
				// valid.
				if (ivtPointerNode.getIvtPointer().getName().equals(pointerImage.getIvtPointer().getName())
						&& ivtPointerNode.getFilePathTextField().isValid()) {
					IVTProblem incompletePointerProblem = ivtProblemsManager.getIncompletePointerImageProblem(pointerImage, newValue);
					// Doesn't reset the style if there are remaining problems for the pointer filePath.
					if (incompletePointerProblem != null
							&& ivtProblemsManager.getProblemListForSource(ivtPointerNode.getIvtPointer().getFilePathProperty()).isEmpty()) {
						incompletePointerProblem.setSourceContainer(ivtPointerNode.getFilePathTextField());
						ivtProblemsManager.clearProblems(ivtPointerNode.getIvtPointer().getFilePathProperty());
						ivtProblemsManager.addProblem(incompletePointerProblem);
						ivtPointerNode.getFilePathTextField().setTextFieldErrorStyle();
					}
				}
			}
		}
	}

	/**
	 * Display the value related to the given integer setting's initializationValue.
	 *
	 * @param integerSetting
	 *            the current integer setting of the struct setting.
	 * @param currentTxt
	 *            the associated text field to display the {@link IntegerSetting}
	 *            initialization value.
	 */
	@Override
	protected void setIntegerTextfieldValue(IntegerSetting integerSetting, IVTValidatedTextField currentTxt) {
		// The init value is parsed as XML hex first, then as decimal. If neither matches it stays
		// 0.
		long initValue = 0L;
		if (NumberFormatValidator.isValidXmlHexFormat(integerSetting.getInitValue())) {
			initValue = NumberFormatValidator.getDecimalLongFromXmlHex(integerSetting.getInitValue());
		} else if (NumberFormatValidator.isValidDecimal(integerSetting.getInitValue())) {
			initValue = NumberFormatValidator.getLongFromStringDecimal(integerSetting.getInitValue());
		}
		ValueLockedSetting lockedSetting = integerSetting.getLockedSetting();
		// Check if the value to write is equal with the configuration init value
		if (integerSetting.getValueToWrite() == initValue) {
			if (getPointerModule().isImageComplete() && !getPointerModule().getIvtPointer().getFilePathProperty().get().equals("N/A")) {
				super.setIntegerTextfieldValue(integerSetting, currentTxt);
			} else {
				if (lockedSetting != null) {
					boolean lockCurrentState = lockedSetting.getCurrentState().get();
					// The textfield is unlocked.
					if (!lockCurrentState) {
						currentTxt.setText("");
					}
				} else {
					currentTxt.setText("");
				}
			}
		} else {
			// Code length values are written as plain decimal text and left untouched while
			// locked. Other settings use the base formatting.
			if (integerSetting.getId().contains("code_length")) {
				if (lockedSetting != null) {
					boolean lockCurrentState = lockedSetting.getCurrentState().get();
					// The textfield is unlocked.
					if (!lockCurrentState) {
						currentTxt.setText(Long.toString(integerSetting.getValueToWrite()));
					}
				} else {
					// The textfield has no lock setting.
					currentTxt.setText(Long.toString(integerSetting.getValueToWrite()));
				}
			} else {
				super.setIntegerTextfieldValue(integerSetting, currentTxt);
			}
		}
	}

	@Override
	protected void setIntegerValueToWrite(IntegerSetting integerSetting, IVTValidatedTextField txtField) {
		// If the txtField is the code length of the pointer image will be sent to a separate validation method.
		if (txtField.getId().contains("code_length")) {
			validateCodeLengthTextfield(txtField);
		} else {
			super.setIntegerValueToWrite(integerSetting, txtField);
		}
	}

	/**
	 * Method that sets the pointer image module.
	 *
	 * @param pointerImage
	 *            the {@link PointerImage} containing the labels and structs for
	 *            pointer image module.
	 */
	public void setPointerImage(PointerImage pointerImage) {
		setPointerModule(pointerImage);
	}

	/** Method that updates all UI components. */
	@Override
	public void updateAllUIComponents() {
		// With no file set ("N/A") the module is not reprocessed from disk before the UI refresh.
		if (!getPointerModule().getIvtPointer().getFilePathProperty().getValue().equals("N/A")) {
			getPointerModule().processPointerModuleComponents(UtilsText.safeString(
					getPointerModule().getIvtPointer().getFilePathProperty().getValue()));
		}
		super.updateAllUIComponents();
	}

	/**
	 * Method that re-validate the module after the image is loaded and update
	 * components state.
	 *
	 * @param importedFile
	 *            the {@link File} imported by the user.
	 */
	private void updatePointerModule(File importedFile) {
		getPointerModule().importPointerImage(importedFile);
		getPointerModule().updateComponentsState();
		updateAllUIComponents();
		// The module stays expanded while the image is incomplete and collapses once it is
		// complete.
		setExpanded(!getPointerModule().isImageComplete());
	}

	/**
	 * Handles the export to file event. If the image is malformed
	 * (undefined/errors) a dialog box appears. If the image is well
	 * constructed/formed, it shows the saving panel (choose file name and
	 * directory to be saved into).
	 *
	 * @param pointerImage
	 *            the pointer image of this pointer module
	 */
	private void exportPointerImage(@NonNull PointerImage pointerImage) {

		// Display.getCurrent() is null off the SWT UI thread. Without a display or an active shell
		// the export silently does nothing.
		Display currentDisplay = Display.getCurrent();
		if (currentDisplay != null) {
			Shell activeShell = currentDisplay.getActiveShell();
			if (activeShell != null) {
				// Handle "Export Image" button press event.

				IVTPointerComponentsPanel ivtPointerNode1 = IVTLayoutUtils
						.getIvtPointerNodeByName(getPointerModule().getIvtPointer().getName());
				if (ivtPointerNode1 != null) {
					// The path is read before validation and export, to detect later whether the
					// exported path equals the current one.
					String filePathText = ivtPointerNode1.getFilePathTextField().getText();
					IVTLayoutUtils.validatePointerPathFile(ivtPointerNode1);
					validateAllUIComponents();
					// Errors are reported before empty fields. Either one aborts the export before
					// any file dialog opens.
					if (hasPointerNodeErrors()) {
						MessageDialog.openError(activeShell, Messages.ExportImage, Messages.ExportImageMessage);
						return;
					} else if (unsetValueExist()) {
						MessageDialog.openError(activeShell, Messages.ExportImage, Messages.ExportImageEmptyFieldsMessage);
						return;
					}

					boolean canExport = true;
					// With no file set but a code input setting, the user must confirm exporting
					// an image without code.
					if (getPointerModule().getIvtPointer().getFilePathProperty().get().equals("N/A") && getPointerModule().getCodeInputSetting() != null) {
						canExport = MessageDialog.openConfirm(activeShell, Messages.ExportImage, Messages.ExportImageEmptyCode);
					}

					if(canExport) {
					// Export file prompt.
					// Create a new filechooser window for exporting (dialog is modal).
					FileDialog fileDialogChooser = BootUtils.createFileDialogChooser(SWT.SAVE,
							com.ralvelor.swtools.utils.swt.dialogs.Messages.SavePanelTitle, "",
							BootUtils.createBinaryFormatExtensionsList(),
							BootUtils.createBinaryFormatNamesList(), activeShell, false);

					// Open the dialog and retrieve the file
					String filePath = fileDialogChooser.open();

					if (filePath != null) {
						// Concatenate the desired extension to the provided file name.
						// On different platforms, the underlying SWT library used by the
						// FileDialog
						// might not add the extension to the file name properly.
						filePath = BootUtils.concatExtensionToFile(fileDialogChooser, filePath, "*.bin"); //$NON-NLS-1$

						File selectedFile = new File(filePath);
						if (selectedFile.exists()
								&& !BootUtils.shouldOverwriteFile(activeShell, selectedFile)) {
							return;
						}

						try {
							// Create the selected file if it does not exist yet.
							if (selectedFile.exists() || selectedFile.createNewFile()) {
								BoolSetting serialBootSetting = pointerImage.getSerialBootSetting();
								// Export image for SERIAL BOOT.
								if (serialBootSetting != null && serialBootSetting.getCurrentSelection()) {
									BootUtils.exportToFile(selectedFile,
													pointerImage.getBinaryForSerialBoot());
								} else {
									BootUtils.exportToFile(selectedFile,
													pointerImage.getBinaryIncludingGmac());
									// Update the exported pointer with the new File Path.
									IVTImage ivtImage = IVTController.getInstance().getIVTImage();
									if (ivtImage != null) {
										ivtPointerNode1.getIvtPointer().setFilePath(selectedFile.getAbsolutePath());
										ivtPointerNode1.getFilePathTextField()
												.setText(ivtPointerNode1.getIvtPointer().getFilePathProperty().get());
										// Validate the pointer filePath even if the new filePath value was the same with the old one (no textField listener fired)
										if (filePathText.equals(selectedFile.getAbsolutePath())) {
											ivtPointerNode1.validatePathTextField();
										}
										validateAllUIComponents();
									}
								}
							}
						} catch (IOException exception) {
							// A failure to create the file is logged and reported in a dialog.
							LOGGER.log(Level.WARNING, "Error while creating a new file during the image export ", exception);
							MessageDialog.openError(activeShell, Messages.ExportImage,
									"Error while exporting the image: " + exception.getMessage()); //$NON-NLS-1$
						}
					} else {
						// A cancelled dialog still revalidates the pointer's file path.
						IVTLayoutUtils.validatePointerPathFile(ivtPointerNode1);
					}
					}
				}
			}
		}
	}

	/**
	 * Returns true if the current pointer node has errors.
	 *
	 * @return boolean depending if the current pointer node has errors or not.
	 */
	private boolean hasPointerNodeErrors() {
		PointerImage pointerImage = getPointerModule();
		IVTPointer ivtPointer = pointerImage.getIvtPointer();
		IVTPointerComponentsPanel pointerNodeValid = IVTLayoutUtils
				.getIvtPointerNodeByName(ivtPointer.getName());
		if (pointerNodeValid != null) {
			// An invalid file path field counts as an error. Without a matching panel only the
			// module's own errors count.
			return pointerImage.hasPointerModuleErrors()
					|| !pointerNodeValid.getFilePathTextField().isValid();
		} else { // Skip filePath field
			return pointerImage.hasPointerModuleErrors();
		}
	}

	/**
	 * Checks if textfield is empty.
	 *
	 * @return true if any of the present enabled textfields is empty.
	 */
	private boolean unsetValueExist() {
		for (Node node : getStructImageNodes()) {
			if (node instanceof IVTValidatedTextField) {
				// Disabled textfields are ignored; only enabled empty fields block the export.
				if (((IVTValidatedTextField) node).getText().isEmpty() && !node.isDisabled())
					return true;
			}
		}
		return false;
	}

	@Override
	public void handleExpandEvent() {
		// reset boot settings only when titled pane is expanded
		getPointerModule().resetAllSettings();
	}
}
