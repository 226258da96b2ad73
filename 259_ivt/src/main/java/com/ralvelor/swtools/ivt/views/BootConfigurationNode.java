package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.BootDocUtils;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.bootimage.view.BootCodePreviewDialog;
import com.ralvelor.swtools.common.uct.utils.UctConstants;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.setting.IVTComponents;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.utils.IVTLayoutUtils;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.utils.IVTValidatedTextField;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.utils.documentation.EnumDocSection;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemOpenHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.services.IDisposable;

/**
 * The BootConfigurationNode class represents the SceneGraph node for the IVT SceneGraph. It contains all the OtherSettings
 * View settings along with the IVTImageAddrSetting and AutomaticAlignSettings.
 *
 */
public class BootConfigurationNode extends VBox implements IDisposable, IProblemOpenHandler {

	/** The image. */
	private IVTImage image = null;

	private static final Logger LOGGER = LogManager.getLogger(BootConfigurationNode.class);

	/** The ivt image address setting node. */
	private IVTImageAddressNode ivtImageAddrNode;

	/** The alignment node. */
	private AutomaticAlignNode automaticAlignNode;

	/** The struct settings pane. */
	private VBox structSettingsContainer;

	/** The flash button. */
	private Button flashButton = new Button();

	/**
	 * Instantiates a new boot configuration nodes.
	 *
	 * @param image
	 *            the IVT image
	 */
	public BootConfigurationNode(IVTImage image) {
		super();
		this.image = image;
		// The container must exist before createStructSettingsLayout, which starts by disposing
		// and clearing its children.
		structSettingsContainer = new VBox();
		createStructSettingsLayout();
		ivtImageAddrNode = new IVTImageAddressNode(image);
		automaticAlignNode = new AutomaticAlignNode(image);
		// createLayout adds the address and align nodes to the view, so both must be built before
		// this call.
		createLayout();
	}

	@Override
	public void dispose() {
		// Child nodes are disposed before the children are cleared, so each disposal runs while
		// the nodes are still in the view.
		ivtImageAddrNode.dispose();
		automaticAlignNode.dispose();
		disposeStructSettingNodes();
		getChildren().clear();
	}

	private void disposeStructSettingNodes() {
		// Only StructSettingNode children are disposed, but all children are removed.
		for (Node node : structSettingsContainer.getChildren()) {
			if (node instanceof StructSettingNode) {
				((StructSettingNode) node).dispose();
			}
		}
		structSettingsContainer.getChildren().clear();
	}

	/**
	 * Creates the import/export buttons.
	 *
	 * @return the grid pane
	 */
	private GridPane createButtons() {
		GridPane btsPane = new GridPane();
		VBox.setMargin(btsPane, IVTConstants.TOP10_OFFSET);
		btsPane.setId("bootConfigButtonsPane"); //$NON-NLS-1$
		btsPane.setVgap(5.0);
		btsPane.setHgap(5.0);
		btsPane.setPadding(new Insets(5.0));

		Button importIvtButton = new Button();
		importIvtButton.setId("importBtn"); //$NON-NLS-1$
		importIvtButton.setText(Messages.ImportIvtImage);
		btsPane.add(importIvtButton, 0, 0);
		GridPane.setHalignment(importIvtButton, HPos.LEFT);
		GridPane.setHgrow(importIvtButton, Priority.ALWAYS);
		importIvtButton.setMinWidth(120);

		importIvtButton.setOnAction(event -> {
			Display currentDisplay = Display.getCurrent();
			assert currentDisplay != null;
			Shell currentShell = currentDisplay.getActiveShell();
			// Starts as 1, the "no" answer, so the import goes ahead without a prompt when the
			// configuration is saved or has IVT image errors.
			int result = 1;
			if (currentShell != null) {
				/* If it is not saved ask the user if he/she wants to save first */
				if (!IVTController.getInstance().isSaved().get() && !IVTController.getInstance().hasIvtImageErrors()) {
					@NonNull
					String[] buttonLabels = { UtilsText.safeString(Messages.Btn_Yes), UtilsText.safeString(Messages.Btn_No),
							UtilsText.safeString(Messages.Btn_Cancel) };
					MessageDialog confirmDialog = new MessageDialog(currentShell, Messages.ImportTitle_Confirmation, null,
							Messages.ImportMessage_DoYouWantToSaveConfig, MessageDialog.QUESTION, buttonLabels, 0);
					// Returns the index of the pressed button: 0 is Yes, 1 is No and 2 is Cancel.
					// Any value other than 0 or 1 reaches the default branch and nothing is
					// imported.
					result = confirmDialog.open();
				}
				switch (result) {
				case 0: /* yes */
					// Import runs only after a successful save. A declined overwrite, a cancelled
					// save dialog or a failed file creation stops it.
					if (exportIvtImageInBinaryFormat(currentShell)) {
						importIvtImage(currentShell);
					}
					break;
				case 1: /* no */
					importIvtImage(currentShell);
					break;
				default:
					break;// do nothing
				}
			}
		});

		Button exportIvtImageButton = new Button();
		exportIvtImageButton.setId("exportBtn"); //$NON-NLS-1$
		exportIvtImageButton.setText(Messages.ExportIvtImage);
		btsPane.add(exportIvtImageButton, 0, 1);
		GridPane.setHalignment(exportIvtImageButton, HPos.LEFT);
		GridPane.setHgrow(exportIvtImageButton, Priority.ALWAYS);
		exportIvtImageButton.setMinWidth(120);

		exportIvtImageButton.setOnAction(event -> exportConfiguration());

		String mcuFamily = IVTController.getInstance().getIvtMcu().getFamily();
		// Blob import is offered for every family except S32V2, and only when the blob setting
		// enables import.
		if (!mcuFamily.equals("S32V2") //$NON-NLS-1$
				&& image.getIvtConfig().getIVTComponents().getBlobSetting().isImportEnabled()) {
			Button importBlobButton = new Button();
			importBlobButton.setId("importBtn"); //$NON-NLS-1$
			importBlobButton.setText(Messages.ImportBlobImage);
			btsPane.add(importBlobButton, 0, 3);
			GridPane.setHalignment(importBlobButton, HPos.LEFT);
			GridPane.setHgrow(importBlobButton, Priority.ALWAYS);
			importBlobButton.setMinWidth(120);

			importBlobButton.setOnAction(event -> {
				Display currentDisplay = Display.getCurrent();
				assert currentDisplay != null;
				Shell currentShell = currentDisplay.getActiveShell();
				// Same flow as the IVT import, but the prompt is skipped when tool errors exist
				// rather than image errors.
				int result = 1;
				if (currentShell != null) {
					/* If it is not saved ask the user if he/she wants to save first */
					if (!IVTController.getInstance().isSaved().get() && !IVTController.getInstance().hasIvtToolErrors()) {
						@NonNull
						String[] buttonLabels = { UtilsText.safeString(Messages.Btn_Yes), UtilsText.safeString(Messages.Btn_No),
								UtilsText.safeString(Messages.Btn_Cancel) };
						MessageDialog confirmDialog = new MessageDialog(currentShell, Messages.ImportTitle_Confirmation, null,
								Messages.ImportMessage_DoYouWantToSaveBlob, MessageDialog.QUESTION, buttonLabels, 0);
						result = confirmDialog.open();
					}
					switch (result) {
					case 0: /* yes */
						if (exportBlobImageInBinaryFormat(currentShell)) {
							importBlobImage(currentShell);
						}
						break;
					case 1: /* no */
						importBlobImage(currentShell);
						break;
					default:
						break;// do nothing
					}
				}
			});
		}

		// For S32V2, blob export is offered only when a memory base address setting exists. Every
		// family also needs export enabled in the blob setting.
		if ((!mcuFamily.equals("S32V2") || IVTUtils.getMemoryBaseAddrSetting() != null) //$NON-NLS-1$
				&& image.getIvtConfig().getIVTComponents().getBlobSetting().isExportEnabled()) {
			Button exportBlobButton = new Button();
			exportBlobButton.setId("exportBlobBtn"); //$NON-NLS-1$
			exportBlobButton.setText(Messages.ExportBlobImage);
			// The empty label fills row 2 only together with the blob export button. Rows are 0
			// import IVT, 1 export IVT, 3 import blob, 4 export blob and 5 flash. Rows whose
			// button is not created stay empty.
			btsPane.add(new Label(), 0, 2);
			btsPane.add(exportBlobButton, 0, 4);
			GridPane.setHalignment(exportBlobButton, HPos.LEFT);
			GridPane.setHgrow(exportBlobButton, Priority.ALWAYS);
			exportBlobButton.setMinWidth(120);

			exportBlobButton.setOnAction(event -> {
				Display currentDisplay = Display.getCurrent();
				if (currentDisplay != null) {
					Shell activeShell = currentDisplay.getActiveShell();
					if (activeShell != null) {
						exportBlobImageInBinaryFormat(activeShell);
					}
				}
			});
		}

		// A new button replaces the one made by the field initializer on every call.
		// refreshFlashButtonVisibility must run after this to act on the button that is shown.
		flashButton = new Button();
		flashButton.setId("flashBlobBt"); //$NON-NLS-1$
		flashButton.setText(Messages.Flash_Message);
		btsPane.add(flashButton, 0, 5);
		GridPane.setHalignment(flashButton, HPos.LEFT);
		GridPane.setHgrow(flashButton, Priority.ALWAYS);
		flashButton.setMinWidth(120);

		flashButton.setOnAction(event -> flashBlobImage());

		return btsPane;
	}

	/**
	 * Gets the ivt image setting.
	 *
	 * @return the IVTImage that is edited
	 */
	public IVTImage getImage() {
		return image;
	}

	/**
	 * Sets the ivt image setting.
	 *
	 * @param image
	 *            IVTImage to be set
	 */
	public void setImage(IVTImage image) {
		this.image = image;
	}

	/**
	 * Gets the struct settings pane.
	 *
	 * @return the struct settings pane
	 */
	public VBox getStructSettingsPane() {
		return structSettingsContainer;
	}

	/**
	 * Gets the automatic alignment node.
	 *
	 * @return the automatic alignment node
	 */
	public AutomaticAlignNode getAutomaticAligNode() {
		return automaticAlignNode;
	}

	/**
	 * Gets the IVT image address node.
	 *
	 * @return the IVT image address node
	 */
	public IVTImageAddressNode getIvtImageAddrNode() {
		return ivtImageAddrNode;
	}

	/**
	 * Import IVT image.
	 *
	 * @param shell
	 *            the shell.
	 */
	private void importIvtImage(Shell shell) {
		try {
			String filterPath = ""; //$NON-NLS-1$
			FileDialog fileDialogChooser = BootUtils.createFileDialogChooser(SWT.OPEN, Messages.ImportIvtImage, filterPath,
					BootUtils.createBinaryFormatExtensionsList(), BootUtils.createBinaryFormatNamesList(), shell, true);
			String selectedPath = fileDialogChooser.open();
			if (selectedPath != null) {
				File selectedFile = new File(selectedPath);
				if (selectedFile.exists()) {
					getImage().importIVTImage(selectedFile);
				} else {
					Display currentDisplay = Display.getCurrent();
					if (currentDisplay != null) {
						MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorTitle_InvalidFile,
								Messages.ErrorMsg_FileDoesNotExist);
					}
				}
			}
		} catch (Exception exception) {
			LOGGER.log(Level.WARNING, "Error during the IVT image import ", exception); //$NON-NLS-1$
		}
	}

	/**
	 * Refresh flash button visibility.
	 */
	private void refreshFlashButtonVisibility() {
		boolean visible = true;
		// The flash button needs a flash setting in the IVT components.
		visible = visible && IVTController.getInstance().getIvtConfig().getIVTComponents().getFlashSetting() != null;

		// When running as RCP with the development no-data-update property on, the button also
		// needs the FLASH_DIR system property. It must name a path that exists.
		if (SWToolsPlatform.isRunningAsRcp() && SWToolsProperties.isDevelopmentWithNoDataUpdateOn()) {
			String envDefinedFlash = System.getProperty("FLASH_DIR"); //$NON-NLS-1$
			visible = visible && envDefinedFlash != null && Paths.get(envDefinedFlash).toFile().exists();
		}
		flashButton.setVisible(visible);
	}

	/**
	 * Opens the flash dialog, after confirming life cycle changes and checking for errors.
	 *
	 * @return false if the user cancelled or there are errors, true otherwise
	 */
	private boolean flashBlobImage() {
		// Returns true even when there is no display or active shell, although no dialog is opened
		// then.
		Display currentDisplay = Display.getCurrent();
		if (currentDisplay != null) {
			Shell activeShell = currentDisplay.getActiveShell();
			if (activeShell != null) {
				EnumSetting lifeCycleSetting = IVTUtils.getLifeCycleEnumSetting();
				// The life cycle confirmation is asked only when a life cycle setting exists and
				// has an advanced problem object. Declining cancels flashing.
				if (lifeCycleSetting != null
						&& IVTController.getInstance().getProblemsManager().getLifeCycleAdvancedProblemObject(lifeCycleSetting) != null) {
					boolean confirmation = MessageDialog.openQuestion(activeShell, Messages.Flash_LifeCycle_Title_Message,
							Messages.Flash_LifeCycle_Warning_Message);
					if (!confirmation) {
						return false;
					}
				}
				// Setting states are refreshed before the tool error check, in the same order as
				// the blob export.
				updateStructSettingsNodesState();
				if (IVTController.getInstance().hasIvtToolErrors()) {
					MessageDialog.openError(activeShell, Messages.Flash_Message, Messages.ExportIvtErrorMessage);
					return false;
				}
				FlashImageDialog exportDialog = new FlashImageDialog(activeShell);
				exportDialog.open();
			}
		}
		return true;
	}

	/**
	 * Export configuration.
	 */
	public void exportConfiguration() {
		Display currentDisplay = Display.getCurrent();
		if (currentDisplay != null) {
			Shell activeShell = currentDisplay.getActiveShell();
			if (activeShell != null) {
				updateStructSettingsNodesState();
				if (IVTController.getInstance().hasIvtImageErrors()) {
					MessageDialog.openError(activeShell, Messages.ExportIvtImage, Messages.ExportIvtErrorMessage);
				} else {
					BootCodePreviewDialog exportDialog = new IVTExportCodePreviewDialog(activeShell);

					// Custom field values are generated on every attempt, before the dialog opens,
					// even if the dialog is then cancelled.
					IVTUtils.generateMemSegmentCustomFieldsValues(image.getIvtImageMemSeg());

					/*
					 * Bring up the SWT dialog for export.
					 */
					exportDialog.open();
					if (exportDialog.getReturnCode() == Dialog.OK) {
						// The chosen format is matched against the dialog's message strings. A
						// format other than binary or C writes nothing.
						if (exportDialog.getSelectedFormat().equals(com.ralvelor.swtools.utils.swt.dialogs.Messages.BinaryFormat)) {
							exportIvtImageInBinaryFormat(activeShell);
						} else if (exportDialog.getSelectedFormat().equals(com.ralvelor.swtools.utils.swt.dialogs.Messages.CFormat)) {
							List<@NonNull String> formatExtensions = new ArrayList<>();
							List<@NonNull String> filterNames = new ArrayList<>();

							formatExtensions.add("*.c"); //$NON-NLS-1$
							formatExtensions.add(UctConstants.ALL_TYPES_EXTENSION); /* always add the all types filter */

							filterNames.add(com.ralvelor.swtools.bootimage.utils.Messages.CFile);
							filterNames.add(com.ralvelor.swtools.bootimage.utils.Messages.AllTypes);

							File selectedFile = BootUtils.selectFileToExportImage(formatExtensions, filterNames,
									activeShell);
							if (selectedFile != null) {
								getImage().exportIvtImageInCFormat(selectedFile);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Export IVT image in binary format.
	 *
	 * @param shell
	 *            the shell.
	 * @return true, if successful
	 */
	private boolean exportIvtImageInBinaryFormat(Shell shell) {
		/* Display the save panel */
		FileDialog fileDialogChooser = BootUtils.createFileDialogChooser(SWT.SAVE,
				com.ralvelor.swtools.utils.swt.dialogs.Messages.SavePanelTitle, "", //$NON-NLS-1$
				BootUtils.createBinaryFormatExtensionsList(), BootUtils.createBinaryFormatNamesList(), shell, false);
		String filePath = fileDialogChooser.open();
		if (filePath != null) {
			filePath = BootUtils.concatExtensionToFile(fileDialogChooser, filePath, "*.bin"); //$NON-NLS-1$

			File selectedFile = new File(filePath);

			/* Check to see if the file already exists */
			if (selectedFile.exists() && !BootUtils.shouldOverwriteFile(shell, selectedFile)) {
				// Declining the overwrite returns false and leaves the file untouched.
				return false;
			}
			try {
				// An existing file is reused, otherwise a new one is created. If createNewFile
				// returns false, nothing is exported and false is returned.
				if ((selectedFile.exists() || selectedFile.createNewFile())) {
					getImage().exportIvtImageBinaryFormat(selectedFile);
					return true;
				}
			} catch (IOException exception) {
				// Only an IOException is caught here; it is logged and the method returns false.
				LOGGER.log(Level.WARNING, "Error while creating a new file during the IVT image export ", exception); //$NON-NLS-1$
			}
		}
		return false;
	}

	/**
	 * Import blob image.
	 *
	 * @param currentShell
	 *            the current shell.
	 */
	private void importBlobImage(Shell currentShell) {
		try {
			String filterPath = ""; //$NON-NLS-1$
			FileDialog fileDialogChooser = BootUtils.createFileDialogChooser(SWT.OPEN, Messages.ImportBlobImage, filterPath,
					BootUtils.createBinaryFormatExtensionsList(), BootUtils.createBinaryFormatNamesList(), currentShell, true);
			String selectedPath = fileDialogChooser.open();
			if (selectedPath != null) {
				File selectedFile = new File(selectedPath);
				if (selectedFile.exists()) {
					getImage().importBlobImage(selectedFile, null, null);
				} else {
					MessageDialog.openError(currentShell, Messages.ErrorTitle_InvalidFile, Messages.ErrorMsg_FileDoesNotExist);
				}
			}
		} catch (Exception exception) {
			LOGGER.log(Level.WARNING, "Error during the Blob image import ", exception); //$NON-NLS-1$
		}

	}

	/**
	 * Export blob image in binary format.
	 *
	 * @param activeShell
	 *            the active shell.
	 * @return true, if successful
	 */
	private boolean exportBlobImageInBinaryFormat(Shell activeShell) {
		/* First update the state of all settings */
		updateStructSettingsNodesState();
		// Tool errors block the export. An error dialog is shown and false is returned.
		if (IVTController.getInstance().hasIvtToolErrors()) {
			MessageDialog.openError(activeShell, Messages.ExportBlobImage, Messages.ExportBlobImgErrorMessage);
		} else {
			/* Display the save panel */
			FileDialog fileDialogChooser = BootUtils.createFileDialogChooser(SWT.SAVE,
					com.ralvelor.swtools.utils.swt.dialogs.Messages.SavePanelTitle, "", //$NON-NLS-1$
					BootUtils.createBinaryFormatExtensionsList(), BootUtils.createBinaryFormatNamesList(), activeShell, false);
			String filePath = fileDialogChooser.open();
			if (filePath != null) {
				filePath = BootUtils.concatExtensionToFile(fileDialogChooser, filePath, "*.bin"); //$NON-NLS-1$
				File selectedFile = new File(filePath);

				/* Check to see if the file already exists */
				if (selectedFile.exists() && !BootUtils.shouldOverwriteFile(activeShell, selectedFile)) {
					return false;
				}

				try {
					// Same create-or-reuse rule as the IVT binary export. True only when
					// exportBlobToFile returns normally.
					if ((selectedFile.exists() || selectedFile.createNewFile())) {
						image.exportBlobToFile(selectedFile);
						return true;
					}
				} catch (IOException exception) {
					LOGGER.log(Level.WARNING, "Error while creating a new file during the BLOB image export ", exception); //$NON-NLS-1$
				}
			}
		}
		return false;
	}

	/**
	 * Refresh the IVT Image address.
	 */
	public void refreshIvtAddresses() {
		// The memory segment's start address drives both the combo selection and the text field.
		long imageValue = image.getIvtImageMemSeg().getStartAddressProperty().get();
		EnumSetting ivtIvtImageValues = image.getIvtImageSetting().getImageAddr().getImageValues();
		if (ivtIvtImageValues != null) {
			/* Found a valid combo box property therefore select the item in the combo box */
			getIvtImageAddrNode().getIvtImageAddrCombo().getItems().clear();
			getIvtImageAddrNode().getIvtImageAddrCombo().setVisible(true);
			getIvtImageAddrNode().getIvtImageAddrTextField().setVisible(false);
			for (EnumSetting.ItemSetting item : ivtIvtImageValues.getItems()) {
				getIvtImageAddrNode().getIvtImageAddrCombo().getItems().add(item.getLabel());
			}
			/* Get the selected item by its value */
			EnumSetting.ItemSetting selectedItem = ivtIvtImageValues.getItemByValue(imageValue);
			if (selectedItem != null) {
				getIvtImageAddrNode().getIvtImageAddrCombo().getSelectionModel().select(selectedItem.getLabel());
			}
		} else {
			getIvtImageAddrNode().getIvtImageAddrCombo().setVisible(false);
			getIvtImageAddrNode().getIvtImageAddrTextField().setVisible(true);
		}

		/* Put the addressField in textField. It has to be in textField anyway, even if it is on combo box */
		getIvtImageAddrNode().getIvtImageAddrTextField()
				.setText(UtilsText.safeString("0x" + Long.toHexString(imageValue))); //$NON-NLS-1$

		/* Refresh start address of automatic align node */
		IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
		if (ivtScene != null) {
			// Reached through the controller's scene rather than the local field. It is skipped
			// when no scene exists.
			ivtScene.getBootConfigurationNode().getAutomaticAligNode().refreshStartAddress();
		}

		/* Set the disable state of the text field */
		getIvtImageAddrNode().getIvtImageAddrTextField().setDisable(image.getIvtImageSetting().getReadOnly());
		/* Set the state of the button */
		getIvtImageAddrNode().getLockButton()
				.setVisible(!image.getIvtImageSetting().getReadOnly() && image.getIvtImageSetting().getAddrLocked() != null);
		// The lock button is shown only for an editable image setting that has an address-locked
		// entry. Its selection mirrors the segment's locked property.
		getIvtImageAddrNode().getLockButton().setSelected(image.getIvtImageMemSeg().getLockedProperty().get());
	}

	/**
	 * Refresh life cycle address in UI.
	 */
	public void refreshLifeCycleAddress() {
		MemorySegment lifeCycle = image.getLifeCycleMemSeg();
		// Nothing is refreshed when the life cycle segment is missing or hidden.
		if (lifeCycle != null && lifeCycle.isVisible()) {
			long lifeCycleValue = lifeCycle.getStartAddress();
			IVTValidatedTextField lifeCycleTextField = getLifeCycleTextField();
			if (lifeCycleTextField != null) {
				/* Reset the highlight style of the text field */
				lifeCycleTextField.removeTextFieldHighlightStyle();

				// The highlight is removed before the new address text is set. For example, 0x400
				// is shown as "0x400".
				lifeCycleTextField.setText(UtilsText.safeString("0x" + Long.toHexString(lifeCycleValue))); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Creates the struct settings layout.
	 */
	public void createStructSettingsLayout() {
		IVTComponents ivtComponents = image.getIvtConfig().getIVTComponents();

		/* First dispose all existing struct setting nodes */
		disposeStructSettingNodes();

		/* Now create all the struct setting nodes inside the view */
		for (StructSetting structSetting : ivtComponents.getStructSettingList()) {

			// Hidden struct settings get no node.
			if (structSetting.isVisible()) {

				StructSettingNode currentStructBox = new StructSettingNode(structSetting, image);

				structSettingsContainer.getChildren().add(currentStructBox);
				// Each new node's enable state is updated right after it is added. Constraint
				// states are updated once per visible node.
				currentStructBox.updateAllSettingsEnState();
				image.updateConstraintsSettingsState();
			}
		}
	}

	/**
	 * Refreshes the enable state of every struct setting node. Other children of the container are
	 * skipped.
	 */
	public void updateStructSettingsNodesState() {
		for (Node node : structSettingsContainer.getChildren()) {
			if (node instanceof StructSettingNode) {
				((StructSettingNode) node).updateAllSettingsEnState();
			}
		}
	}

	/**
	 * Pushes setting values into every struct setting node, then updates constraint states once at
	 * the end.
	 */
	public void updateStructSettingsNodesValues() {
		for (Node node : structSettingsContainer.getChildren()) {
			if (node instanceof StructSettingNode) {
				((StructSettingNode) node).updateStructSettingLayoutValues();
			}
		}
		image.updateConstraintsSettingsState();
	}

	/**
	 * Gets the life cycle text field of the life cycle struct setting node.
	 *
	 * @return the life cycle text field or null if there is no such node
	 */
	@Nullable
	public IVTValidatedTextField getLifeCycleTextField() {
		StructSettingNode structSettingNode;
		for (Node node : structSettingsContainer.getChildren()) {
			if (node instanceof StructSettingNode) {
				structSettingNode = (StructSettingNode) node;
				// The life cycle node is found by its id; the first match is returned.
				if (structSettingNode.getId().equals("life_cycle_config")) { //$NON-NLS-1$
					return structSettingNode.getLifeCycleTextField();
				}
			}
		}
		return null;
	}

	/**
	 * Creates the layout.
	 */
	public void createLayout() {
		// Clearing first lets the layout be rebuilt. Each rebuild creates new buttons.
		getChildren().clear();
		HBox hBox = BootDocUtils.createHelpButton(EnumDocSection.BOOT_CONFIGURATION);
		hBox.setId("ivtHelpButtonHBox"); //$NON-NLS-1$
		getChildren().add(hBox);

		getChildren().add(structSettingsContainer);
		// The address node's layout is updated before it is added.
		ivtImageAddrNode.updateLayout();
		getChildren().add(ivtImageAddrNode);
		getChildren().add(automaticAlignNode);
		getChildren().add(createButtons());
		// Must follow createButtons so it acts on the new flash button.
		refreshFlashButtonVisibility();

	}

	@Override
	public void openProblem(IBaseProblem problem) {
		/* Verify that the node exists in the problems list of the IVT Controller */
		if (IVTController.getInstance().getProblemsManager().getProblemsList().contains(problem)) {
			// The cast relies on the problem being in the IVT controller's problem list.
			IVTProblem ivtProblem = (IVTProblem) problem;
			/* Get the source container of the problem and search in it */
			Object problemSourceContainer = ivtProblem.getSourceContainer();
			/* If the problem is on a validatedTextField */
			if (problemSourceContainer instanceof IVTValidatedTextField) {
				/* verify that the align address text field is the problem source container and make it visible */
				if (getAutomaticAligNode().getAlignAddressTextField().equals(problemSourceContainer)) {
					// Only the align address field and the image address field are brought into
					// view. Problems from other sources are ignored.
					IVTLayoutUtils.ensureVisible(this, getAutomaticAligNode());
				} else if (getIvtImageAddrNode().getIvtImageAddrTextField().equals(problemSourceContainer)) {
					/* verify that the IVT Input Image text field is the problem source container and make it visible */
					IVTLayoutUtils.ensureVisible(this, getIvtImageAddrNode());
				}
			}
		}

	}

	@Nullable
	public String getTargetToolId() {
		// Fixed tool id for this view.
		return "IVT"; //$NON-NLS-1$
	}

}
