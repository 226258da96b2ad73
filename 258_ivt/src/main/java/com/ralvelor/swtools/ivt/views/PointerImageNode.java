package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.bootimage.settings.BoolSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.ABootProblem;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.bootimage.validation.IsFileValidResult;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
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

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.value.ChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * This class extends {@link APointerModuleNode}, which
 * is responsible for the layout matter of one pointer module that describes the
 * current {@link ImageStructSetting} image.
 * 
 * The pointer module represents the model associated with this
 * view, giving access in this way to the image header
 * and to all other settings which are part of
 * the current model.
 * 
 */
public class PointerImageNode extends APointerModuleNode<@NonNull PointerImage> {

	/**
	 * Logger
	 */
	private static final Logger LOGGER = LogManager.getLogger(PointerImageNode.class);

	/**
	 * Pointer image problems ivtProblemsManager
	 */
	private IVTProblemsManager ivtProblemsManager;

	/**
	 * Constructor that creates the node for the given pointer image, adds the
	 * export buttons pane and listens for changes of the image completion
	 * status.
	 * 
	 * @param pointerImage the {@link PointerImage} corresponding to this
	 *            node
	 * 
	 */
	public PointerImageNode(PointerImage pointerImage) {
		super(pointerImage);
		ivtProblemsManager = IVTController.getInstance().getProblemsManager();
		GridPane btsPane = createButtonsPane(pointerImage);
		// validate the pointer image whenever its completion status changes
		ChangeListener<Boolean> imageCompletePropertyListener = (observable, oldValue, newValue) -> {
			validateIncompletePointerImage(pointerImage, newValue);
		};
		// add this listener to observe when the image becomes complete/incomplete
		pointerImage.getImageCompleteProperty().addListener(imageCompletePropertyListener);
		// The listener is recorded in listenersMap together with the property it observes, so the
		// pair stays known after the constructor returns and the listener can be detached later.
		listenersMap.put(imageCompletePropertyListener, pointerImage.getImageCompleteProperty());
		getPointerModuleContent().getChildren().add(btsPane);
	}

	/**
	 * Children are cleared only after the inherited dispose has run.
	 */
	@Override
	public void dispose() {
		// call dispose from super class
		super.dispose();
		// remove local components
		getChildren().clear();
	}

	/**
	 * Create Buttons panel which contains the export button for the current
	 * pointer image
	 * 
	 * @param pointerImage the current {@link PointerImage} model object
	 * @return the buttons pane
	 */
	private GridPane createButtonsPane(PointerImage pointerImage) {
		// Create grid pane
		GridPane btsPane = new GridPane();
		btsPane.setId("bootConfigButtonsPane");
		btsPane.setVgap(5.0);
		btsPane.setHgap(5.0);
		btsPane.setPadding(new Insets(5.0));
		// Create the button
		Button exportBtn = new Button();
		exportBtn.setId("pointerImageExportButton");
		exportBtn.setText("Export Image");
		// Add listener to the button - export image on button click
		exportBtn.setOnAction(event -> {
			exportPointerImage(pointerImage);
		});
		// Add button to the pane
		btsPane.add(exportBtn, 0, 0);
		GridPane.setHalignment(exportBtn, HPos.LEFT);
		GridPane.setHgrow(exportBtn, Priority.ALWAYS);
		// Set minimum width for the button
		exportBtn.setMinWidth(100.0);
		// Return the buttons pane
		return btsPane;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.swtools.ivt.views.APointerModuleNode#handleCheckboxEvent(com
	 * .nxp.swtools.bootimage.settings.StructSetting,
	 * javafx.scene.control.CheckBox)
	 */
	@Override
	protected void handleCheckboxEvent(StructSetting structSetting, CheckBox checkBox) {
		super.handleCheckboxEvent(structSetting, checkBox);
		// The module state is updated before the custom field check and the UI refresh, so both
		// use the new checkbox selection.
		getPointerModule().updateComponentsState();
		IVTUtils.checkCustomFieldState(getPointerModule().getIvtPointer());
		updateAllUIComponentsState();
		// update list of custom field errors in the scene
		IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
		if (ivtScene != null) {
			// update custom fields panel
			IVTLayoutUtils.updateCustomFieldsPanels(ivtScene);
			// validate all fields from the IVT config perspective
			ivtScene.validateAllCustomFields();
		}
	}

	/**
	 * 
	 * Validate content of pointer module components: the current pointer module
	 * and the text filed containing the path of the current pointer image
	 * 
	 * @param byteImage the content of the imported file
	 * @param importedFile the selected file which contains new pointer image
	 *            content
	 * @param filepathTextfield the pointer image path text field
	 * @param pointerName the current {@link PointerImage} model objects name
	 */
	@Override
	public void validatePointerModuleComponents(ByteBuffer byteImage, File importedFile, IVTValidatedTextField filepathTextfield, String pointerName) {
		// clear all problems previously existing in problem manager for this pointer image
		ivtProblemsManager.clearProblems(getPointerModule().getIvtPointer().getFilePathProperty());
		// reset style for current path field
		filepathTextfield.resetStyle();
		// get current pointer image struct
		ImageStructSetting imageStruct = (ImageStructSetting) getPointerModule().getModuleStruct();
		// Custom field bytes count only when the imported image actually contains them; otherwise
		// 0 is passed, and isFileValid sees no custom field area.
		int customFieldsSize = IVTUtils.existsCustomFieldsInImportedImage(byteImage, getPointerModule().getIvtPointer()) 
				? IVTUtils.getCustomFieldsSize(getPointerModule().getIvtPointer()) : 0;
		// get this image validation result
		IsFileValidResult appBootResult = BootUtils.isFileValid(imageStruct.getImageHeader(), byteImage, importedFile.length(), null, 
				imageStruct.getImageHeader().getOffsetValue(), customFieldsSize);
		// for this new image check the result
		if (appBootResult.isFileValid()) {
			// A file that passes the header check can still carry a pointer image problem. In that
			// case the problem is shown on the path field and the file is not imported into the
			// model.
			IVTProblem pointerImageProblem = getPointerModule().getPointerImageProblem();
			// as new image is valid, check if there has been detected problems
			// for this pointer image
			if (pointerImageProblem != null) {
				// set the source container for this problem
				pointerImageProblem.setSourceContainer(filepathTextfield);
				// add this problem in the problem list
				ivtProblemsManager.addProblem(pointerImageProblem);
				//set the file path text field as being invalid
				filepathTextfield.setTextFieldErrorStyle();
			} else {
				// make sure there are no other existing problems for the
				// generated pointer filed. If there are, validation is not
				// triggered.
				if (ivtProblemsManager.getProblemListForSource(getPointerModule().getIvtPointer().getFilePathProperty()).isEmpty()) {
					// current image is valid - update the pointer module
					// components
					updatePointerModule(importedFile);
				}
			}
		} else {
			// in case the imported image is not valid anymore, make sure there are no other 
			// existing problems for the generated pointer field. If there are, validation is not
			// triggered 
			if (ivtProblemsManager.getProblemListForSource(getPointerModule().getIvtPointer().getFilePathProperty()).isEmpty()) {
				// update the pointer module components
				updatePointerModule(importedFile);
			}
		}
		// update also UI components state in case they are modified
		getPointerModule().updateComponentsState();
	}

	@Override
	public void validateIntegerTextField(IntegerSetting integerSetting, IVTValidatedTextField txtField) {
		// clear all problems previously existing in problem manager for the
		// integer setting
		ivtProblemsManager.clearProblems(integerSetting);
		// update integer textfield to clear the error style
		txtField.resetStyle();
		// ignore text field content for reserved pointers
		IVTPointer ivtPointer = getPointerModule().getIvtPointer();
		// Problems are cleared and the style is reset before this return, so a reserved pointer
		// never shows an error on its integer fields, whatever the text holds.
		if (ivtPointer.isReserved()) {
			return;
		}
		if (IVTLayoutUtils.isTextFieldValueValid(txtField)) {
			setIntegerValueToWrite(integerSetting, txtField);
			IVTLayoutUtils.checkIntegerSettingsProblemsAndSetError(integerSetting, txtField);
		} else {
			StringBuilder resource = new StringBuilder();
			StructSetting parentSetting = IVTUtils.getParentSettingByComponentId(integerSetting.getId());
			if (parentSetting != null) {
				// The problem resource reads "<parent label>: <id>" when a parent struct is found,
				// and just "<id>" when none is.
				resource.append(parentSetting.getLabel() + ": ");
			}
			resource.append(integerSetting.getId());
			// An empty field is not flagged as invalid. It is reported only when a pointer file
			// path other than "N/A" (any case) is set and that file exists. Otherwise it stays
			// empty with no problem.
			if (txtField.getText().isEmpty()) {
				// report an empty field only if a pointer file is set and exists on disk
				if (!ivtPointer.getFilePathProperty().get().equalsIgnoreCase("N/A") && 
						IVTLayoutUtils.pointerFileExistsOnDisk(ivtPointer.getName())) {
					// report empty field value
					IVTProblem emptyValueProblem = ivtProblemsManager.getEmptyFieldValueProblem(integerSetting, txtField,
							resource.toString());
					if (emptyValueProblem != null) {
						// set the source container for this problem
						emptyValueProblem.setSourceContainer(txtField);
						// add this problem in the problem list
						ivtProblemsManager.addProblem(emptyValueProblem);
						// set the icon as red
						txtField.setTextFieldErrorStyle();
					}
				}
			} else {
				IVTProblem invalidValueProblem = ivtProblemsManager.getInvalidFieldValueProblem(integerSetting, txtField,
						resource.toString());
				if (invalidValueProblem != null) {
					// set the source container for this problem
					invalidValueProblem.setSourceContainer(txtField);
					// add this problem in the problem list
					ivtProblemsManager.addProblem(invalidValueProblem);
					// set the icon as red
					txtField.setTextFieldErrorStyle();
				}
			}
		}
	}

	/**
	 * Validate code length value for current pointer image
	 * 
	 * @param codeLengthTxtField code length editable text field 
	 */
	public void validateCodeLengthTextfield(IVTValidatedTextField codeLengthTxtField) {
		IntegerSetting codeLengthSetting = getPointerModule().getCodeLengthSetting();
		if (codeLengthSetting != null) {
			// clear problems related to code length
			ivtProblemsManager.clearProblems(codeLengthSetting, ABootProblem.Type.WRONG_VALUE_POINTER_SIZE);
			ivtProblemsManager.clearProblems(codeLengthSetting, ABootProblem.Type.INVALID_VALUE);
			// set edited value as setting's value to write
			codeLengthSetting.setValueToWrite(BootUtils.getTextfieldValue(codeLengthTxtField));
			IVTProblem pointerImageNodeProblem = getPointerModule().getCodeLengthProblem();
			if (pointerImageNodeProblem != null) {
				// set the source container for this problem
				pointerImageNodeProblem.setSourceContainer(codeLengthTxtField);
				// add this problem in the problem list
				ivtProblemsManager.addProblem(pointerImageNodeProblem);
				// set the icon as red for code text field
				codeLengthTxtField.setTextFieldErrorStyle();
			} else {
				codeLengthTxtField.resetStyle();
			}
		}
	}

	/**
	 * Validate all fields from the pointer image panel based on pointer image
	 * completion status
	 * 
	 * @param pointerImage the current image, the completion status of witch
	 *            needs to be verified
	 * @param newValue the new completion status of the image
	 */
	public void validateIncompletePointerImage(PointerImage pointerImage, boolean newValue) {
		// problems are handled only while a scene is available
		IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
		if (ivtScene != null) {
			for (IVTPointerNode ivtPointerNode : IVTLayoutUtils.getIvtPointerNodesList()) {
				// get current IVTPointer name and compare it with the current ivtPointerNode
				if (ivtPointerNode.getIvtPointer().getName().equals(pointerImage.getIvtPointer().getName()) && ivtPointerNode.getFilePathTextField().isValid()) {
					IVTProblem incompletePointerProblem = ivtProblemsManager.getIncompletePointerImageProblem(pointerImage, newValue);
					// The incompleteness problem is added only when no problem is already listed
					// for the path property. Any earlier path problem takes precedence.
					if (incompletePointerProblem != null && ivtProblemsManager.getProblemListForSource(ivtPointerNode.getIvtPointer().getFilePathProperty()).isEmpty()) {
						// set the source container for this problem
						incompletePointerProblem.setSourceContainer(ivtPointerNode.getFilePathTextField());
						// clear field value problems from previously editing the image fields
						ivtProblemsManager.clearProblems(ivtPointerNode.getIvtPointer().getFilePathProperty());
						// add this problem in the problem list
						ivtProblemsManager.addProblem(incompletePointerProblem);
						// set the icon as red
						ivtPointerNode.getFilePathTextField().setTextFieldErrorStyle();
					}
				}
			}
		}
	}
	
	@Override
	protected void setIntegerTextfieldValue(IntegerSetting integerSetting, IVTValidatedTextField currentTxt) {
		// A parsed initial value of 0 is kept when the init string is neither XML hex nor decimal.
		// In that case a value to write of 0 counts as unchanged.
		long initValue = 0;
		if (NumberFormatValidator.isValidXmlHexFormat(integerSetting.getInitValue())) {
			initValue = NumberFormatValidator.getDecimalLongFromXmlHex(integerSetting.getInitValue());
		} else if (NumberFormatValidator.isValidDecimal(integerSetting.getInitValue())) {
			initValue = NumberFormatValidator.getLongFromStringDecimal(integerSetting.getInitValue());
		}
		// value to write still equals the initial value
		if (integerSetting.getValueToWrite() == initValue) {
			// use init values only if the image is complete and the path to the current pointer image is 
			// different than "N/A", meaning that a pointer binary file is available
			if (getPointerModule().isImageComplete()
					&& !getPointerModule().getIvtPointer().getFilePathProperty().get().equals("N/A")) {
				super.setIntegerTextfieldValue(integerSetting, currentTxt);
			} else {
				// An unchanged value is shown as empty while the image is incomplete or no file is
				// set. unsetValueExist then treats that field as missing on export.
				currentTxt.setText("");
			}
		} else {
			// value was changed - set the value to write
			if (integerSetting.getId().contains("code_length")) {
				// Code length is shown as a plain decimal of the value to write instead of going
				// through the inherited formatting.
				currentTxt.setText(Long.toString(integerSetting.getValueToWrite()));
			} else {
				super.setIntegerTextfieldValue(integerSetting, currentTxt);
			}
		}
	}

	@Override
	protected void setIntegerValueToWrite(IntegerSetting integerSetting, IVTValidatedTextField txtField) {
		// The text field id decides the branch, not the setting id. The code length branch stores
		// the value itself in validateCodeLengthTextfield, so the inherited setter is not called
		// for it.
		if (txtField.getId().contains("code_length")) {
			validateCodeLengthTextfield(txtField);
		} else {
			super.setIntegerValueToWrite(integerSetting, txtField);
		}
	}

	/**
	 * Set the pointer image object for the current pointer image node
	 * 
	 * @param pointerImage the new pointer image model object
	 */
	public void setPointerImage(PointerImage pointerImage) {
		setPointerModule(pointerImage);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * 
	 * @see com.ralvelor.swtools.ivt.views.APointerModuleNode#updateAllUIComponents()
	 */
	@Override
	public void updateAllUIComponents() {
		// With path "N/A" there is no file to process, so only the inherited UI update runs.
		if (!getPointerModule().getIvtPointer().getFilePathProperty().getValue().equals("N/A")) {
			// update image to import/export appBootImage content to model
			getPointerModule().processPointerModuleComponents(UtilsText.safeString(getPointerModule().getIvtPointer().getFilePathProperty().getValue()));
		}
		super.updateAllUIComponents();
	}

	/**
	 * Update the pointer module components from the imported file
	 * 
	 * @param selectedFile imported file
	 */
	private void updatePointerModule(File selectedFile) {
		// Update the image in the current model
		getPointerModule().importPointerImage(selectedFile);
		// update UI components
		updateAllUIComponents();
		// the all section is expanded only if the image is not complete
		setExpanded(!getPointerModule().isImageComplete());
	}

	/**
	 * Exports the current pointer image in the selected file
	 * 
	 * The user selects the file name from a file chooser and the current
	 * pointer image is written in the selected file, if the same name was used
	 * for an existing file, this file will be indeed overwritten.
	 * 
	 * @param pointerImage The pointer image to export
	 */
	private void exportPointerImage(PointerImage pointerImage) {
		// get the active shell
		Display currentDisplay = Display.getCurrent();
		// Export ends silently, with no dialog, when there is no current display, no active shell
		// or no node for this pointer name.
		if (currentDisplay == null) {
			return;
		}
		Shell activeShell = currentDisplay.getActiveShell();
		if (activeShell == null) {
			return;
		}
		// get pointer node from which the export button has been clicked
		IVTPointerNode node = IVTLayoutUtils.getIvtPointerNodeByName(getPointerModule().getIvtPointer().getName());
		if (node == null) {
			return;
		}
		// The path text is captured before validation and before the path may be replaced. It is
		// compared later to detect that the export overwrote the file already shown.
		String filePathText = node.getFilePathTextField().getText();
		// trigger validation of pointer fields before exporting the image
		// if pointer has path set, it will validate the imported image from disk
		IVTLayoutUtils.validatePointerPathFile(node);
		// trigger validation on all pointer fields; this action will set the value 
		// to write in each field to be consistent with the UI fields 
		validateAllUIComponents();
		
		// export does not take place in case of errors
		if (hasPointerNodeErrors()) {
			// Errors are checked before empty fields, so a node that has both shows only the error
			// dialog.
			MessageDialog.openError(activeShell, Messages.ExportImage, Messages.ExportImageMessage);
			return;
		} else  if (unsetValueExist()) {
			MessageDialog.openError(activeShell, Messages.ExportImage, Messages.ExportImageEmptyFieldsMessage);
			return;
		}
		boolean canExport = true;
		// if no image file is set and the image has a code input, 
		// present a dialog that asks for user confirmation 
		if (getPointerModule().getIvtPointer().getFilePathProperty().get().equals("N/A") 
				&& getPointerModule().getCodeInputSetting() != null) {
			// Confirmation is asked only when no image file is set and the image has a code input;
			// in every other case export goes ahead.
			canExport = MessageDialog.openConfirm(activeShell, Messages.ExportImage, Messages.ExportImageEmptyCode);
		}
		if (canExport) {
			FileDialog fileDialogChooser = BootUtils.createFileDialogChooser(SWT.SAVE, com.ralvelor.swtools.utils.swt.dialogs.Messages.SavePanelTitle, "",
					BootUtils.createBinaryFormatExtensionsList(), BootUtils.createBinaryFormatNamesList(), activeShell, false);
			// open GUI dialog and get the file name given by user
			String filePath = fileDialogChooser.open();
			if (filePath != null) {
				// add the binary file extension to the selected path
				filePath = BootUtils.concatExtensionToFile(fileDialogChooser, filePath, "*.bin");
				File selectedFile = new File(filePath);
				// in case an existing was selected for saving the exported
				// image, the content of this file will be overwritten after the
				// user's confirmation from a dialog
				if (selectedFile.exists() && (!BootUtils.shouldOverwriteFile(activeShell, selectedFile))) {
					// if the procedure of overwriting is cancelled, abort the
					// export action
					return;
				}
				try {
					// create the file if it does not exist yet
					if (selectedFile.exists() || selectedFile.createNewFile()) {
						// check if serial boot is selected in which case
						// current data will be exported
						BoolSetting serialBootSetting = pointerImage.getSerialBootSetting();
						// Serial boot output is written without updating the pointer path, so the
						// pointer keeps referring to its previous file.
						if (serialBootSetting != null && serialBootSetting.getCurrentSelection()) {
							// export only current data without header for
							// serial boot devices
							BootUtils.exportToFile(selectedFile, pointerImage.getBinaryForSerialBoot());
						} else {
							// export the pointer image including GMAC to selected file
							BootUtils.exportToFile(selectedFile, pointerImage.getBinaryIncludingGmac());
							// get Image Vector Table model
							IVTImage ivtImage = IVTController.getInstance().getIVTImage();
							if (ivtImage != null) {
								// update the content of corresponding pointer
								// first set new file path to the current
								// pointer
								node.getIvtPointer().setFilePath(selectedFile.getAbsolutePath());
								// set new file path to current pointer node
								node.getFilePathTextField().setText(node.getIvtPointer().getFilePathProperty().get());
								// make sure the current node's validation is
								// triggered, in case the file path from the text
								// field was not modified
								if (filePathText.equals(selectedFile.getAbsolutePath())) {
									// Setting the same text again does not notify JavaFX change
									// listeners, so validation is called directly when the path is
									// unchanged.
									node.validatePathTextField();
								}
								// update UI components for this node
								validateAllUIComponents();
							}
						}
					}
				} catch (IOException exception) {
					// An I/O failure is only logged; the user gets no dialog, and the pointer path
					// is left as it was.
					LOGGER.log(Level.WARNING, "Error while creating a new file during the image export ", exception);
				}
			} else {
				// A cancelled save dialog re-runs path validation, so the path field state matches
				// the file on disk again.
				IVTLayoutUtils.validatePointerPathFile(node);
			}
		}
	}
	
	/**
	 * Check if there are errors on current pointer node
	 * 
	 * @return <code>true</code> if there are errors,
	 * <code>false</code> otherwise
	 */
	private boolean hasPointerNodeErrors() {
		PointerImage pointerImage = getPointerModule();
		IVTPointer ivtPointer = pointerImage.getIvtPointer();
		IVTPointerNode pointerNodeValid = IVTLayoutUtils.getIvtPointerNodeByName(ivtPointer.getName());
		if (pointerNodeValid != null) {
			// A path field that is not valid counts as an error on its own, even when the module
			// itself reports none.
			return pointerImage.hasPointerModuleErrors() || !pointerNodeValid.getFilePathTextField().isValid();
		} else {
			return pointerImage.hasPointerModuleErrors();
		}
	}
	
	/**
	 * Check if any text field of the current image has been left empty
	 * 
	 * @return <code>true</code> if there are empty value settings,
	 * <code>false</code> otherwise
	 */
	private boolean unsetValueExist() {
		for (Node node : getStructImageNodes()) {
			if (node instanceof IVTValidatedTextField) {
				IVTValidatedTextField txtField = (IVTValidatedTextField) node;
				// Any empty validated text field blocks export. Nodes of other types are not
				// checked.
				if (txtField.getText().isEmpty()) {
					return true;
				}
			}
		}
		return false;
	}
}
