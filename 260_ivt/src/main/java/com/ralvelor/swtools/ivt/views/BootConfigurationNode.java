package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.BootTarget;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.setting.AlignToValueSetting;
import com.ralvelor.swtools.ivt.model.setting.BoolSetting;
import com.ralvelor.swtools.ivt.model.setting.ConstraintsRefs;
import com.ralvelor.swtools.ivt.model.setting.ConstraintsRefs.ReservedValuesRef;
import com.ralvelor.swtools.ivt.model.setting.ConstraintsSetting;
import com.ralvelor.swtools.ivt.model.setting.EnumSetting;
import com.ralvelor.swtools.ivt.model.setting.EnumSetting.ItemSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTBootConfigSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTComponents;
import com.ralvelor.swtools.ivt.model.setting.IVTConfiguration;
import com.ralvelor.swtools.ivt.model.setting.ReservedValuesSetting;
import com.ralvelor.swtools.ivt.model.setting.StructSetting;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.perspective.IVTProblem.Type;
import com.ralvelor.swtools.ivt.utils.AddressValidator;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.utils.IVTValidatedTextField;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTBootConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTImage;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTRecords;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTStruct;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTStructComponent;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTTool;
import com.ralvelor.swtools.utils.resources.IToolsImages;
import com.ralvelor.swtools.utils.swt.dialogs.ExportCodePreviewDialog;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;
import com.ralvelor.swtools.validation.engine.IBaseProblem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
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
import javafx.scene.control.ToggleButton;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * Provides a UI representation for the IVT boot configuration
 * 
 *
 */
public class BootConfigurationNode extends VBox {
	/**
	 * the IVT image
	 */
	private @NonNull IVTImage image;
	/**
	 * The Logger
	 */
	static final @NonNull Logger LOGGER = LogManager.getLogger(BootConfigurationNode.class);

	/**
	 * The UI field for the start address of the image
	 */
	private @NonNull IVTValidatedTextField ivtImageAddrTextField;

	/**
	 * title
	 */
	private @NonNull Label title;

	/**
	 * The list of boot targets.
	 */
	private @NonNull ObservableList<@NonNull BootTarget> valuesList = FXCollections.observableArrayList();

	/**
	 * Flag that indicates if the context menu was requested on the start address field.
	 */
	protected Boolean isVisibleContextMenu = Boolean.FALSE;

	/**
	 * Container for the automatic IVT start address alignment options.
	 */
	private @NonNull AutomaticAlignNode automaticAlignNode;
	
	/**
	 * Pane where the boot configuration settings are placed
	 */
	private @NonNull VBox bootOptionPane;
	
	/**
	 * Pane where the components struct settings are placed
	 */
	private @NonNull VBox customIvtSettingsPane;
	
	/**
	 * Pane where the IVT Image start address is placed
	 */
	private @NonNull VBox ivtAddrBox;
	
	/**
	 * Nodes created for the boot configuration settings
	 */
	private @NonNull ArrayList<@NonNull Node> bootConfigNodes = new ArrayList<Node>();

	/**
	 * Toggle button that locks or unlocks the image start address
	 */
	private @NonNull ToggleButton lockButton;
	

	/**
	 * Constructor
	 * 
	 * @param image the IVT image
	 */
	public BootConfigurationNode(@NonNull IVTImage image) {
		this.image = image;
		
		// create boot option pane
		bootOptionPane = new VBox();
		bootOptionPane.setId("bootOptionPane");
		bootOptionPane.getStyleClass().add("boot-panel-style");
		
		customIvtSettingsPane = new VBox();
		
		title = new Label();
		title.setText(Messages.BootConfigTitle);
		title.setMaxWidth(Double.MAX_VALUE);
		AnchorPane.setLeftAnchor(title, 0.0);
		AnchorPane.setRightAnchor(title, 0.0);
		title.setAlignment(Pos.CENTER);
		title.getStyleClass().add("title-style");
		
		
		// Both panes must exist before these calls, because the calls clear and fill them.
		createDefaultBootConfigLayout();
		createIvtComponentsStructSettingLayout();
		

		// insert IVT image start address text field
		ivtAddrBox = new VBox();
		ivtAddrBox.setId("imageAddrVBox");
		VBox.setMargin(ivtAddrBox, IVTConstants.TOP50_OFFSET);
		Label ivtAddrTitle = new Label();
		ivtAddrTitle.setText(Messages.IvtAddrTitle);
		ivtAddrTitle.setMaxWidth(Double.MAX_VALUE);
		AnchorPane.setLeftAnchor(ivtAddrTitle, 0.0);
		AnchorPane.setRightAnchor(ivtAddrTitle, 0.0);
		ivtAddrTitle.setAlignment(Pos.CENTER);
		ivtAddrTitle.getStyleClass().add("title-style");
		ivtAddrBox.getChildren().add(ivtAddrTitle);
		
		HBox ivtStartAddrBox = new HBox();
		ivtStartAddrBox.setId("imageStartAddrHBox");
		ivtStartAddrBox.getStyleClass().add("ivt-addr-panel-style");

		Label lbIvtAddr = new Label();
		lbIvtAddr.setText(Messages.IvtImageAddr);
		lbIvtAddr.getStyleClass().add("padding-5");
		ivtStartAddrBox.getChildren().add(lbIvtAddr);
		// Edits reach the model only through this updater, which rejects text with blocking
		// problems.
		ivtImageAddrTextField = new IVTValidatedTextField(this::startAddressModelUpdater);
		ivtImageAddrTextField.setId("imageAddrTxt");
		ivtImageAddrTextField.addValidator(new AddressValidator(4));
		ivtImageAddrTextField.setText(
				"0x" + Long.toHexString(image.getIvtImageMemSeg().getStartAddressProperty().get()));

		ivtImageAddrTextField.setMaxWidth(90);
		ivtImageAddrTextField.getStyleClass().add("padding-5");
		ivtImageAddrTextField.positionCaret(4);

		ivtStartAddrBox.getChildren().add(ivtImageAddrTextField);

		lockButton = new ToggleButton();
		lockButton.setId("imageLockBtn");
		GridPane.setHalignment(lockButton, HPos.CENTER);
		GridPane.setHgrow(lockButton, Priority.ALWAYS);
		HBox.setMargin(lockButton, IVTConstants.LEFT_RIGHT_5_OFFSET);
		lockButton.getStyleClass().add("padding-5");
		Image lockImage = new Image(IToolsImages.getIconUrl("icons/locked.png").toExternalForm());
		Image unlockImage = new Image(IToolsImages.getIconUrl("icons/unlocked.png").toExternalForm());
		ImageView toogleImage = new ImageView();
		lockButton.setGraphic(toogleImage);
		toogleImage.imageProperty()
				.bind(Bindings.when(lockButton.selectedProperty()).then(lockImage).otherwise(unlockImage));
		ivtStartAddrBox.getChildren().add(lockButton);
		// The initial lock state comes from the model, and a locked address is not editable.
		lockButton.setSelected(image.getIvtImageMemSeg().getLockedProperty().get());
		ivtImageAddrTextField.setEditable(!image.getIvtImageMemSeg().getLockedProperty().get());

		// the address can't be edited when the image setting is read-only
		ivtAddrBox.setDisable(image.loadIvtImageSetting().getReadOnly());
		// The lock button is hidden for a read-only image, because toggling it would have no
		// effect.
		lockButton.setVisible(!image.loadIvtImageSetting().getReadOnly());

		lockButton.setOnAction(e -> {
			// The button only writes the model. The lock listener then updates the button, the
			// field and storage.
			image.getIvtImageMemSeg().setLocked(lockButton.isSelected());
		});

		ivtAddrBox.getChildren().add(ivtStartAddrBox);

		// add event handler
		image.getIvtImageMemSeg().getLockedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				lockButton.setSelected(newValue);
				getIvtImageAddrTextField().setEditable(!newValue);
				// Update Storage locker related model
				StorageIVTTool stIvtTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools()
						.getIVTTool();
				if (stIvtTool != null) {
					StorageIVTRecords stIvtRecords = stIvtTool.getIvtRecords();
					if (stIvtRecords != null) {
						StorageIVTImage stImage = stIvtRecords.getIvtImage();
						// update storage
						if (stImage.isLocked() != newValue) {
							stImage.setLocked(newValue);
							IVTController.getInstance().handleSettingChange(
									IVTConstants.CHANGE, stImage,
									Messages.IVT_Image_Configuration_Changed);
						}
					}
				}

				// update enablement for all the nodes related to the lock button
				image.checkAllPointersStateByActionEventNode(image.loadIvtImageSetting().getAddrLocked().getId());
				updateAllBootConfigurationSettingsEnState();
			}
		});

		image.getIvtImageMemSeg().getStartAddressProperty().addListener(new ChangeListener<Number>() {
			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				// The text is rewritten only when the previous validation found a hex value and no
				// context menu was requested. A value typed in another accepted form stays as
				// typed.
				if (!isVisibleContextMenu && image.getIvtImageMemSeg().getIsAddrHexFormatProperty().get()) {
					getIvtImageAddrTextField().setText(UtilsText
							.safeString("0x" + Long.toHexString(newValue.longValue())));
				}

				getImage().setIsRefreshVal(Boolean.TRUE);

				// Update Storage ivt image related model
				StorageIVTTool stIvtTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools()
						.getIVTTool();
				if (stIvtTool != null) {
					StorageIVTRecords stIvtRecords = stIvtTool.getIvtRecords();
					if (stIvtRecords != null) {
						StorageIVTImage storageIVTImage = stIvtRecords.getIvtImage();
						// update storage
						if (!storageIVTImage.getStartAddress().equals(UtilsText
								.safeString("0x" + Long.toHexString(newValue.longValue())))) {
							storageIVTImage.setStartAddress(UtilsText
									.safeString("0x" + Long.toHexString(newValue.longValue())));
							IVTController.getInstance().handleSettingChange(
									IVTConstants.CHANGE, storageIVTImage,
									Messages.IVT_Image_Configuration_Changed);
						}
					}
				}

				// The context-menu flag suppresses exactly one text refresh and is cleared after
				// every address change.
				isVisibleContextMenu = Boolean.FALSE;
				// update enablement for all the nodes related to the image address text field
				image.checkAllPointersStateByActionEventNode(image.loadIvtImageSetting().getImageAddr().getId());
				updateAllBootConfigurationSettingsEnState();
			}
		});

		/*
		 * add context menu event handler, which marks that the context menu was
		 * requested on the address field.
		 */
		ivtImageAddrTextField.addEventHandler(ContextMenuEvent.CONTEXT_MENU_REQUESTED,
				new EventHandler<ContextMenuEvent>() {
					@Override
					public void handle(ContextMenuEvent event) {
						// This only marks the request. The next start-address change leaves the
						// text as it is and then clears the flag.
						isVisibleContextMenu = Boolean.TRUE;
						event.consume();
					}
				});

		// disable the lock button while the text field content is not valid
		ivtImageAddrTextField.textProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				// The lock cannot be toggled while the address text is invalid.
				lockButton.setDisable(!getIvtImageAddrTextField().isValid());

				// show lock issues between pointers and image address;
				IVTSceneCreator scene = IVTController.getInstance().getIVTScene();
				// The controller is expected to hold the scene while this panel is shown.
				assert scene != null;
				scene.validatePointerNodesIntervals();
			}
		});

		// This must be created before establishPanelChildren, which adds it to the panel.
		automaticAlignNode = new AutomaticAlignNode(image);
		
		establishPanelChildren();
	}

	/**
	 * Creates the pane with the import and export buttons
	 * 
	 * @return the buttons pane
	 */
	private @NonNull GridPane createButtons() {
		GridPane btsPane = new GridPane();
		btsPane.setId("bootConfigButtonsPane");
		btsPane.setVgap(5);
		btsPane.setHgap(5);
		btsPane.setPadding(new Insets(5, 5, 5, 5));

		Button importBt = new Button();
		importBt.setId("importBtn");
		importBt.setText(Messages.ImportIvtImage);
		btsPane.add(importBt, 0, 0);
		GridPane.setHalignment(importBt, HPos.LEFT);
		GridPane.setHgrow(importBt, Priority.ALWAYS);
		importBt.setMinWidth(100);
		importBt.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent e) {
				Shell currentShell = Display.getCurrent().getActiveShell();
				if (currentShell != null) {
					// Without the dialog the result stays 1, which follows the "No" path and
					// imports directly. This happens when the configuration is saved or has image
					// errors.
					int result = 1;
					// ask to save the configuration only if it is not saved and has no errors
					if (!IVTController.getInstance().isSaved() && !IVTController.getInstance().hasIvtImageErrors()) {
						// show confirmation dialog
						@NonNull
						String buttonLabels[] = { Messages.Btn_Yes, Messages.Btn_No, Messages.Btn_Cancel };
						MessageDialog conformDialog = new MessageDialog(currentShell, Messages.ImportTitle_Confirmation,
								null, Messages.ImportMessage_DoYouWantToSaveConfig, MessageDialog.QUESTION, buttonLabels,
								0);

						// return the button pressed
						result = conformDialog.open();
					}

					switch (result) {
					// press on "yes" button
					case 0:
						// With "Yes", the import runs only if the binary export wrote a file.
						// Cancelling the save dialog aborts the import.
						if (exportIvtImageInBinaryFormat(currentShell)) {
							importIvtImage(currentShell);
						}
						break;
					// press on "no" button
					case 1:
						importIvtImage(currentShell);
						break;
					// press on "cancel" button
					case 2:
						// do nothing
						return;

					// Any other dialog result, such as closing it without a button, imports
					// nothing.
					default:
						break;
					}
				}
			}
		});

		Button exportBt = new Button();
		exportBt.setId("exportBtn");
		exportBt.setText(Messages.ExportIvtImage);
		btsPane.add(exportBt, 0, 1);
		GridPane.setHalignment(exportBt, HPos.LEFT);
		GridPane.setHgrow(exportBt, Priority.ALWAYS);
		exportBt.setMinWidth(100);
		exportBt.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent e) {
				exportConfiguration();
			}
		});
		
		//S32V do not need to export the BLOB image
		//Check the mcu on which is running the application
		String mcuFamily = IVTController.getInstance().getMcu().getFamily();
		// On the S32V2 family the BLOB export button is never created.
		if (!mcuFamily.equals("S32V2")) {
			Button exportBlobBt = new Button();
			exportBlobBt.setId("exportBlobBtn");
			exportBlobBt.setText(Messages.ExportBlobImage);
			// Two empty labels fill rows 2 and 3, so the BLOB button sits apart at row 4.
			btsPane.add(new Label(), 0, 2);
			btsPane.add(new Label(), 0, 3);
			btsPane.add(exportBlobBt, 0, 4);
			GridPane.setHalignment(exportBlobBt, HPos.LEFT);
			GridPane.setHgrow(exportBlobBt, Priority.ALWAYS);
			exportBlobBt.setMinWidth(100);
			exportBlobBt.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent e) {
					exportBlobImageInBinaryFormat();
				}
			});
		}

		return btsPane;
	}

	/**
	 * @return the ivtImage
	 */
	public @NonNull IVTImage getImage() {
		return image;
	}

	/**
	 * @param ivtImage the ivtImage to set
	 */
	public void setImage(@NonNull IVTImage ivtImage) {
		this.image = ivtImage;
	}

	/**
	 * @return the ivtImageAddrTextField
	 */
	public @NonNull IVTValidatedTextField getIvtImageAddrTextField() {
		return ivtImageAddrTextField;
	}

	/**
	 * Check if the start address field is filled and valid.
	 */
	public void validateTextFields() {
		// Earlier problems for this field are removed so each validation reports only the current
		// text.
		IVTController.getInstance().getProblemsManager().clearProblemsForObject(ivtImageAddrTextField);

		// reset the image hex format flag
		image.getIvtImageMemSeg().getIsAddrHexFormatProperty().set(false);

		if (isTextFieldValid(ivtImageAddrTextField)) {
			ivtImageAddrTextField.resetStyle();
			ivtImageAddrTextField.getStyleClass().add("readonlyTextField");

			String imgAddress = ivtImageAddrTextField.getText();

			// Long.decode accepts the "0x", "#" and leading-zero octal forms as well as decimal.
			// The warning is raised for any value other than the initial address, even a valid
			// one.
			if (Long.decode(imgAddress) != image.loadIvtImageSetting().getIvtImageAddrInitValue()) {
				UUID id = UUID.randomUUID();

				StringBuilder fieldValue = new StringBuilder();
				fieldValue.append(Messages.FieldValue).append(" ").append(imgAddress);
				// warn the user that the IVT image address differs from its initial value
				IVTController.getInstance().getProblemsManager()
						.addProblem(new IVTProblem(1, ivtImageAddrTextField,
								UtilsText.safeString(Messages.IVT_Image_Start_Address_Warning), fieldValue.toString(),
								UtilsText.safeString(Messages.IvtImageAddr),
								UtilsText.safeString(Messages.IVT_Image_Start_Address_Warning),
								Type.WARNING_IVT_IMAGE_ADDRESS, id, image.getIvtImageMemSeg()));
			}

			// If the value of image start address has the hexadecimal format the flag is
			// set
			if (IVTConstants.HEXADECIMAL_REGEXP.matcher(imgAddress).matches()) {
				image.getIvtImageMemSeg().getIsAddrHexFormatProperty().set(true);
			} else {
				image.getIvtImageMemSeg().getIsAddrHexFormatProperty().set(false);
			}

			// A reserved address is reported first. Alignment is checked only for addresses that
			// are not reserved.
			if (isIvtImageReservedValue(Long.decode(ivtImageAddrTextField.getText()))) {
				ivtImageAddrTextField.setError(Type.RESERVED_ADDRESS_VALUE,
						UtilsText.safeString(Messages.IvtImageAddr), UtilsText.safeString(Messages.ReservedValErrMsg),
						this);
			} else {
				if (!isIvtImageAddrAligned(Long.decode(ivtImageAddrTextField.getText()))) {
					// check if align setting is active
					ConstraintsSetting constraints = image.loadIvtConfig().getConstraints();
					ConstraintsRefs.AlignToValueRef reference = image.loadIvtImageSetting().getImageAddr()
							.getAlignToValueRef();

					if (constraints != null && reference != null) {
						AlignToValueSetting alignToSetting = constraints
								.getAlignToValueSettingById(reference.getAlignToValueReference());

						if (alignToSetting != null && !alignToSetting.getCurrentDisableState().get()) {
							ivtImageAddrTextField.setError(Type.UNALIGNED_VALUE,
									UtilsText.safeString(Messages.IvtImageAddr),
									Messages.ErrMsg_ValueNotAligned + alignToSetting.getValue(), this);
						}
					}

				}
			}

			IVTSceneCreator sceneCreator = IVTController.getInstance().getIVTScene();
			assert sceneCreator != null;
			long ivtImageStartAddress = Long.decode(ivtImageAddrTextField.getText());
			// The image covers the half-open range [start, start + length). With start 0x1000 and
			// length 0x2000, the end is 0x3000.
			long ivtImageEndAddress = ivtImageStartAddress
					+ image.loadIvtHeaderSetting().getImageLengthValue();

			if (sceneCreator.isIvtImageAddressOverlapping(this)) {
				StringBuilder msg = new StringBuilder();

				for (VBox container : sceneCreator.getIvtPointersContainers()) {
					for (Node children : container.getChildren()) {
						if (children instanceof IVTPointerNode) {
							IVTPointerNode currentIvtPointerNode = (IVTPointerNode) children;
							long currentPointerStartAddressValue = ImageTableNode
									.getStartAddressValue(currentIvtPointerNode);
							long currentPointerEndAddressValue = ImageTableNode.getEndAddressValue(currentIvtPointerNode,
									currentPointerStartAddressValue);
							// Half-open ranges overlap only when each starts before the other
							// ends. A pointer starting at 0x3000 does not overlap an image ending
							// at 0x3000.
							if (currentPointerStartAddressValue < ivtImageEndAddress
									&& currentPointerEndAddressValue > ivtImageStartAddress) {
								IVTPointerNode.appendSegmentInfo(msg, UtilsText.safeString(Messages.IvtImage),
										currentIvtPointerNode.getIvtSeg().getName());
							}
						}
					}
				}

				ivtImageAddrTextField.setError(Type.ADDRESS_MEMORY_OVERLAPPING,
						UtilsText.safeString(Messages.IvtImageAddr), msg.toString(), this);
			}
		} else {
			setTextFieldError(ivtImageAddrTextField);
		}
	}

	/**
	 * Set the problems
	 * 
	 * @param textField
	 */
	private void setTextFieldError(@NonNull IVTValidatedTextField textField) {
		// An empty field and a non-empty invalid field are reported as different problem types.
		if (textField.getText().isEmpty()) {
			textField.setError(Type.EMPTY_VALUE, UtilsText.safeString(Messages.IvtImageAddr), "", this);
		} else {
			textField.setError(Type.INVALID_VALUE, UtilsText.safeString(Messages.IvtImageAddr), "", this);
		}
	}

	/**
	 * Check if a text field is valid or not.
	 * 
	 * @param textField the text field to test
	 * @return true if the text field is not empty and it is valid
	 */
	public static boolean isTextFieldValid(@NonNull IVTValidatedTextField textField) {
		// Empty text counts as invalid even when the validators accept it.
		return !textField.getText().isEmpty() && textField.isValid();
	}

	/**
	 * Load and display the boot targets from storage.
	 * 
	 */
	public void loadBootTargetsFromStorage() {
		// Cleared first so repeated loads do not accumulate duplicate targets.
		valuesList.clear();

		// get all the possible values of the boot target from the MCU configuration
		IVTConfiguration ivtConfig = IVTController.getInstance().getMcu().getIvtConfiguration();
		IVTBootConfigSetting bootConfigSettings = ivtConfig.getIVTComponents().getBootConfig();

		if (bootConfigSettings != null) {
			valuesList.addAll(bootConfigSettings.getBootTarget());
			// Targets are ordered by their value, not by name.
			valuesList.sort(Comparator.comparing(BootTarget::getValue));

			// Check the storage config if the info is defined
			StorageIVTTool stIvtTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools()
					.getIVTTool();
			// Without an IVT tool in storage, the combo takes the item matching the setting's init
			// value. It falls back to the first entry when that item or the boot target setting is
			// missing. The method then returns without reading storage.
			if (stIvtTool == null) {
				Node targetNode = getBootConfigNodeById("boot_target");

				if (targetNode instanceof ComboBox<?>) {
					@SuppressWarnings("unchecked")
					ComboBox<@NonNull String> cmbBootTarget = (ComboBox<@NonNull String>) targetNode;
					IVTBootConfigSetting currentBootConfigSetting = image.loadIvtBootConfigSetting();
					if (currentBootConfigSetting != null) {
						EnumSetting bootTargetSetting = currentBootConfigSetting.getBootTargetSetting();
						if (bootTargetSetting != null) {
							ItemSetting itemToSelect = bootTargetSetting.getItemById(bootTargetSetting.getInitValue());
							if (itemToSelect != null) {
								cmbBootTarget.getSelectionModel().select(itemToSelect.getCustomComponentLabel());
							} else {
								cmbBootTarget.getSelectionModel().selectFirst();
							}
						}
						else {
							cmbBootTarget.getSelectionModel().selectFirst();
						}
					}
				}
				return;
			}

			StorageIVTRecords stIvtRecords = stIvtTool.getIvtRecords();
			if (stIvtRecords != null) {
				StorageIVTBootConfiguration stBootConfiguration = stIvtRecords.getBootConfiguration();
				if (stBootConfiguration != null) {
					if (!stBootConfiguration.getTarget().isEmpty()) {
						// The return inside the lambda only ends that iteration. Every target is
						// still compared against the stored name.
						valuesList.forEach(target -> {
							if (stBootConfiguration.getTarget().equals(target.getName())) {
								Node targetNode = getBootConfigNodeById("boot_target");

								if (targetNode instanceof ComboBox<?>) {
									@SuppressWarnings("unchecked")
									ComboBox<@NonNull String> cmbBootTarget = (ComboBox<@NonNull String>) targetNode;
									cmbBootTarget.getSelectionModel().select(target.getName());
								}
								return;
							}
						});
					}
				}
			}
		}
	}

	/*
	 * ============================================
	 * | Section with methods for session loading |
	 * ============================================
	 */

	/**
	 * Refresh main addresses and IVT image address from storage.
	 */
	public void refreshIvtAddresses() {
		// The field shows the model address in hex, whatever form was last typed.
		ivtImageAddrTextField.setText(UtilsText
				.safeString("0x" + Long.toHexString(image.getIvtImageMemSeg().getStartAddressProperty().get())));
		
		automaticAlignNode.refreshStartAddress();

		// The read-only state may differ after a session load, so it is applied again.
		ivtAddrBox.setDisable(image.loadIvtImageSetting().getReadOnly());
		lockButton.setVisible(!image.loadIvtImageSetting().getReadOnly());
	}

	/*
	 * ============================================
	 * | Section with methods for session saving |
	 * ============================================
	 */

	/**
	 * Provides GUI for managing the export of the IVT code
	 */
	void exportConfiguration() {
		Shell activeShell = Display.getCurrent().getActiveShell();
		if (activeShell != null) {
			// The export is refused while the image has errors, and no file dialog is shown.
			if (IVTController.getInstance().hasIvtImageErrors()) {
				MessageDialog.openError(activeShell, Messages.ExportIvtImage,
						Messages.ExportIvtErrorMessage);
			} else {
				ExportCodePreviewDialog exportDialog = new IVTExportCodePreviewDialog(activeShell);
				exportDialog.open();
				if (exportDialog.getReturnCode() == Window.OK) {
					// The chosen format is identified by its display string.
					if (exportDialog.getSelectedFormat().equals(com.ralvelor.swtools.utils.swt.dialogs.Messages.BinaryFormat)) {
						exportIvtImageInBinaryFormat(activeShell);
					} else if (exportDialog.getSelectedFormat().equals(com.ralvelor.swtools.utils.swt.dialogs.Messages.CFormat)) {
						List<@NonNull String> formatExtensions = new ArrayList<@NonNull String>();
						formatExtensions.add(UtilsText.safeString("*.c"));
						formatExtensions.add(UtilsText.safeString("*.*"));

						FileDialog fileDialogChooser = createFileDialogChooser(formatExtensions, activeShell);

						String filePath = fileDialogChooser.open();

						if (filePath != null) {
							File selectedFile = new File(filePath);
							try {
								// A path that does not exist and cannot be created skips the
								// export without any message.
								if (selectedFile.exists() || selectedFile.createNewFile()) {
									try (FileOutputStream fileOutputStream = new FileOutputStream(selectedFile)) {
										// The code is regenerated first so the file reflects the
										// current settings.
										IVTController.getInstance().regenerateCode();
										AExportWizard.GenerationResult generationResult = AExportWizard.GenerationResult.fromScriptResult(IVTController.getInstance().getGeneratedCode());
										if (generationResult.wasSuccessful) {
											Map<@NonNull String, @NonNull String> generatedCode = new HashMap<@NonNull String, @NonNull String>();
											generatedCode.putAll(generationResult.generatedFiles);
											for (String line : generatedCode.values()) {
												// Every generated file's content is written into the
												// one chosen file as UTF-8.
												fileOutputStream.write(line.getBytes(Charset.forName("UTF-8")));
											}
										}
									} catch (IOException e) {
										LOGGER.log(Level.WARNING, "Error while writing into the file", e); //$NON-NLS-1$
									}
								}
							} catch (IOException e1) {
								LOGGER.log(Level.WARNING,
										"Error while creating a new file during the IVT image export ", e1); //$NON-NLS-1$
							}

						}
					}
				}
			}
		}
	}

	/**
	 * Provides GUI for export the IVT image in binary format
	 * 
	 * @param shell shell where the GUI is active
	 * @return export result
	 */
	boolean exportIvtImageInBinaryFormat(@NonNull Shell shell) {
		List<@NonNull String> formatExtensions = new ArrayList<@NonNull String>();
		formatExtensions.add(UtilsText.safeString("*.*"));

		FileDialog fileDialogChooser = createFileDialogChooser(formatExtensions, shell);

		String filePath = fileDialogChooser.open();

		if (filePath != null) {
			File selectedFile = new File(filePath);
			try {
				// Returns true only after the image was handed to exportToFile. A cancelled dialog
				// or a failed file creation returns false.
				if (selectedFile.exists() || selectedFile.createNewFile()) {
					getImage().exportToFile(selectedFile);
					return true;
				}
			} catch (IOException e) {
				LOGGER.log(Level.WARNING, "Error while creating a new file during the IVT image export ", e); //$NON-NLS-1$
			}
		}
		return false;
	}

	/**
	 * Triggers the export of the BLOB image in binary format
	 * 
	 * @return export result
	 */
	boolean exportBlobImageInBinaryFormat() {
		Shell activeShell = Display.getCurrent().getActiveShell();
		if (activeShell != null) {
			// The BLOB export checks errors across the whole tool, not just the image.
			if (IVTController.getInstance().hasIvtToolErrors()) {
				MessageDialog.openError(activeShell, Messages.ExportBlobImage,
						Messages.ExportBlobImgErrorMessage);
			} else {
				List<@NonNull String> formatExtensions = new ArrayList<@NonNull String>();
				formatExtensions.add(UtilsText.safeString("*.*")); //$NON-NLS-1$

				FileDialog fileDialogChooser = createFileDialogChooser(formatExtensions, activeShell);

				String filePath = fileDialogChooser.open();

				if (filePath != null) {
					File selectedFile = new File(filePath);
					try {
						if (selectedFile.exists() || selectedFile.createNewFile()) {
							image.exportBlobToFile(selectedFile);
							return true;
						}
					} catch (IOException e) {
						LOGGER.log(Level.WARNING, "Error while creating a new file during the BLOB image export ", e); //$NON-NLS-1$
					}
				}
			}
		}

		return false;
	}

	/**
	 * Create file dialog chooser.
	 * 
	 * @param formatExtensions format extensions
	 * @param shell            shell
	 * @return file dialog chooser
	 */
	private static @NonNull FileDialog createFileDialogChooser(@NonNull List<@NonNull String> formatExtensions,
			@NonNull Shell shell) {
		FileDialog fileDialogChooser = new FileDialog(shell, SWT.SAVE);
		fileDialogChooser.setText(com.ralvelor.swtools.utils.swt.dialogs.Messages.SavePanelTitle);
		fileDialogChooser.setFileName(Messages.DefaultExportFileName);
		// SWT asks for confirmation before an existing file is overwritten.
		fileDialogChooser.setOverwrite(true);
		fileDialogChooser.setFilterExtensions(formatExtensions.toArray(new String[formatExtensions.size()]));

		return fileDialogChooser;
	}

	/**
	 * Triggers the import of the IVT image
	 * 
	 * @param shell shell where the GUI is active
	 */
	void importIvtImage(@NonNull Shell shell) {
		// Any failure during import is only logged, and the user sees no dialog.
		try {
			FileDialog fileDialogChooser = new FileDialog(shell);
			fileDialogChooser.setText(Messages.ImportIvtImage);

			String selectedPath = fileDialogChooser.open();
			if (selectedPath != null) {
				File selectedFile = new File(selectedPath);
				// A chosen path that does not exist is reported to the user instead of being
				// imported.
				if (selectedFile.exists()) {
					getImage().importFromFile(selectedFile);
				} else {
					MessageDialog.openError(Display.getCurrent().getActiveShell(),
							Messages.ErrorTitle_InvalidFile, Messages.ErrorMsg_InvalidFile);
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Error during the IVT image import ", e); //$NON-NLS-1$
		}
	}

	/**
	 * Create the default boot configuration layout
	 */
	public void createDefaultBootConfigLayout() {
		IVTBootConfigSetting bootConfigSetting = image.loadIvtBootConfigSetting();	
		bootOptionPane.getChildren().clear();
		// A new list drops nodes of the previous layout, so id lookups only see nodes from this
		// build.
		bootConfigNodes = new ArrayList<Node>();
		
		if(bootConfigSetting != null) {
			List<@NonNull StructSetting> structSettingList = bootConfigSetting.getStructSettingList();
			for(StructSetting currentStruct : structSettingList) {
				
				// insert the struct into the configuration storage if it is not there yet
				StorageIVTStruct currentStIvtStruct = null;
				StorageIVTBootConfiguration stIvtBootConfig = getBootConfigurationFromStorage();
				if(stIvtBootConfig != null) {
					// A missing struct entry is added to storage so the listeners below always
					// find a stored counterpart. This only happens when a storage boot
					// configuration exists.
					currentStIvtStruct = stIvtBootConfig.getStructFromStorageByName(currentStruct.getId());
					
					if(currentStIvtStruct == null) {
						// create a new valid entry in configuration storage
						currentStIvtStruct = new StorageIVTStruct(currentStruct.getId());
						stIvtBootConfig.getIvtStructList().add(currentStIvtStruct);
					}
				}
				
				VBox currentStructBox = new VBox();
				currentStructBox.setId(currentStruct.getId());
				bootConfigNodes.add(currentStructBox);
				
				List<@NonNull EnumSetting> enumSettingList = currentStruct.getEnumSettingList();
				List<@NonNull BoolSetting> boolSettingList = currentStruct.getBoolSettingList();
				
				for(BoolSetting currentBool : boolSettingList) {
					CheckBox newCheckBox = new CheckBox();
					newCheckBox.setId(currentBool.getId());
					bootConfigNodes.add(newCheckBox);
					newCheckBox.setText(currentBool.getLabel());
					newCheckBox.getStyleClass().add("default-c-style");
					// Any init value other than "true", ignoring case, starts unchecked.
					// Rebuilding the layout resets the selection to the init value.
					currentBool.setCurrentSelection(currentBool.getInitValue().equalsIgnoreCase("true"));
					currentBool.updateValueToWrite(currentBool.getCurrentSelection());
					newCheckBox.setSelected(currentBool.getCurrentSelection());
					
					//update setting in configuration storage
					StorageIVTStructComponent currentStIvtSetting = null;
					if(currentStIvtStruct != null) {
						currentStIvtSetting = currentStIvtStruct.getSettingFromStorageByName(currentBool.getId());
						if(currentStIvtSetting == null) {
							// A new stored bool setting takes the raw init value string. Later
							// edits store "true" or "false".
							currentStIvtSetting = new StorageIVTStructComponent(currentBool.getId(), currentBool.getInitValue());
							currentStIvtStruct.getIvtStructComponents().add(currentStIvtSetting);
						}
					}

					
					newCheckBox.setOnAction(new EventHandler<ActionEvent>() {
						@Override
						public void handle(ActionEvent e) {
							if(newCheckBox.getId().equals(currentBool.getId())) {
								currentBool.setCurrentSelection(newCheckBox.isSelected());
								currentBool.updateValueToWrite(newCheckBox.isSelected());
								
								//Update Storage Configuration
								StorageIVTBootConfiguration stBootConfig = getBootConfigurationFromStorage();
								if(stBootConfig != null) {
									for(StorageIVTStruct stStruct : stBootConfig.getIvtStructList()) {
										for(StorageIVTStructComponent stSetting : stStruct.getIvtStructComponents()) {
											if(stSetting.getName().equals(currentBool.getId())) {
												//update storage
												String currentState = newCheckBox.isSelected() ? "true" : "false";
												if(!stSetting.getValue().equals(currentState)) {
													stSetting.setValue(currentState);
													// The enablement cascade runs between
													// stateShouldUpdate(false) and
													// stateShouldUpdate(true). The two calls must stay
													// paired, and the change is reported only
													// afterwards.
													IVTController.getInstance().stateShouldUpdate(this, false);
													updateAllBootConfigurationSettingsEnState();
													getImage().checkAllPointersStateByActionEventNode(currentBool.getId());
													IVTController.getInstance().stateShouldUpdate(this, true);
													IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, stBootConfig,
															Messages.IVT_Image_Configuration_Changed);
												}
											}
										}
									}
								}
							}
						}
					});
					currentStructBox.getChildren().add(newCheckBox);
				}
				
				
				for(EnumSetting currentEnum : enumSettingList) {
					HBox enumBox = new HBox();
					enumBox.setId("enum_box");
					bootConfigNodes.add(enumBox);
					
					ComboBox<@NonNull String> currentCmb = new ComboBox<>();
					currentCmb.setId(currentEnum.getId());
					bootConfigNodes.add(currentCmb);
					List<@NonNull ItemSetting> items = currentEnum.getItems();
					for(ItemSetting item : items) {
						currentCmb.getItems().add(item.getCustomComponentLabel());
						// The init value is matched against item ids ignoring case. If nothing
						// matches, the combo starts with no selection and valueToWrite is not set
						// here.
						if(item.getId().equalsIgnoreCase(currentEnum.getInitValue())) {
							currentCmb.getSelectionModel().select(item.getCustomComponentLabel());
							currentEnum.setValueToWrite(item.getItemValue());
							currentEnum.setCurrentSelection(item.getCustomComponentLabel());
						}
					}
					
					//update setting in configuration storage
					StorageIVTStructComponent currentStIvtSetting = null;
					if(currentStIvtStruct != null) {
						currentStIvtSetting = currentStIvtStruct.getSettingFromStorageByName(currentEnum.getId());
						if(currentStIvtSetting == null) {
							// A new stored enum setting records the displayed label, not the item
							// id or item value.
							currentStIvtSetting = new StorageIVTStructComponent(currentEnum.getId(), currentEnum.getCurrentSelection());
							currentStIvtStruct.getIvtStructComponents().add(currentStIvtSetting);
						} 
					}
				
					
					currentCmb.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Object>() {
					    @Override
						public void changed(ObservableValue<? extends Object> observable, Object oldValue,
					                        Object newValue) {
					        if(currentCmb.getId().equals(currentEnum.getId())) {
					        	for(ItemSetting item : currentEnum.getItems()) {
					        		if(newValue != null) {
					        			if(newValue.equals(item.getCustomComponentLabel())) {
					        				currentEnum.setValueToWrite(item.getItemValue());
							        		currentEnum.setCurrentSelection(item.getCustomComponentLabel());
							        		//update storage
							        		StorageIVTBootConfiguration stBootConfig = getBootConfigurationFromStorage();
							        		if(stBootConfig != null) {
							        			for(StorageIVTStruct stStruct : stBootConfig.getIvtStructList()) {
							        				for(StorageIVTStructComponent stSetting : stStruct.getIvtStructComponents()) {
							        					if(stSetting.getName().equals(currentEnum.getId())) {
							        						//update storage
							        						if(!stSetting.getValue().equals(item.getCustomComponentLabel())) {
							        							stSetting.setValue(item.getCustomComponentLabel());
							        							IVTController.getInstance().stateShouldUpdate(this, false);
							        							updateAllBootConfigurationSettingsEnState();
							        							getImage().checkAllPointersStateByActionEventNode(currentEnum.getId());
							        							IVTController.getInstance().stateShouldUpdate(this, true);
							        							IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, stBootConfig,
							        									Messages.IVT_Image_Configuration_Changed);
							        						}
							        					}
							        				}
							        			}
							        		}
					        			}
					        		}
					        	}
					        }
					    }
					});
					
					Label currentLbl = new Label();
					currentLbl.setId("enum_label");
					bootConfigNodes.add(currentLbl);
					currentLbl.setText(currentEnum.getLabel());
					currentLbl.getStyleClass().add("default-c-style");
					currentLbl.setGraphic(currentCmb);
					currentLbl.setContentDisplay(ContentDisplay.RIGHT);
					currentLbl.getStyleClass().add("default-c-style");
					enumBox.getChildren().add(currentLbl);
					enumBox.getChildren().add(currentCmb);
					currentStructBox.getChildren().add(enumBox);
					
				}
				bootOptionPane.getChildren().add(currentStructBox);		
				// This runs after each struct is added. Nodes for later structs do not exist yet,
				// and updateFieldState skips ids it cannot find.
				updateAllBootConfigurationSettingsEnState();
			}
		}
	}
	
	/**
	 * Updates all the values found on GUI components from model
	 */
	@SuppressWarnings("unchecked")
	public void updateBootConfigLayoutValues() {
		IVTBootConfigSetting bootConfigSetting = image.loadIvtBootConfigSetting();	
		if(bootConfigSetting != null) {
			for(StructSetting structSetting : bootConfigSetting.getStructSettingList()) {
				for(EnumSetting enumSetting : structSetting.getEnumSettingList()) {
					Node enumNode = getBootConfigNodeById(enumSetting.getId());
					if(enumNode != null) {
						// This cast holds only while an enum id resolves to its ComboBox and not
						// to another node with the same id.
						ComboBox<@NonNull String> currentCmb = (ComboBox<@NonNull String>) enumNode;
						currentCmb.getSelectionModel().select(enumSetting.getCurrentSelection());
					}
				}
				
				for(BoolSetting boolSetting : structSetting.getBoolSettingList()) {
					Node boolNode = getBootConfigNodeById(boolSetting.getId());
					if(boolNode != null) {
						CheckBox currentCk = (CheckBox) boolNode;
						currentCk.setSelected(boolSetting.getCurrentSelection());
					}
				}
			}
		}
		// Values pushed into the controls above may fire their listeners. Enablement is refreshed
		// once more at the end.
		updateAllBootConfigurationSettingsEnState();
		
		
	}
	
	/**
	 * Gets the boot configuration from storage
	 * 
	 * @return the stored boot configuration, or null if it is not available
	 */
	public @Nullable StorageIVTBootConfiguration getBootConfigurationFromStorage() {
		StorageIVTTool stIvtTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools()
				.getIVTTool();
		if (stIvtTool != null) {
			StorageIVTRecords stIvtRecords = stIvtTool.getIvtRecords();
			if (stIvtRecords != null) {					
				// This returns null when there is no IVT tool or record set in storage, or when
				// the records hold no boot configuration.
				return stIvtRecords.getBootConfiguration();
			}
		}
		return null;
	}
	
	/**
	 * Get the node for the given id
	 * 
	 * @param id the node id
	 * @return the last boot configuration node with the given id, or null if none is found
	 */
	public @Nullable Node getBootConfigNodeById(@NonNull String id) {
		Node bootConfigNode = null;
		for(Node node : bootConfigNodes) {
			// Several nodes share ids ("enum_box", "enum_label"), and the loop does not stop at
			// the first match, so the node added last with a given id is returned. An enum id
			// resolves to its ComboBox because the combo is added after its HBox.
			if(node.getId().equals(id)) {
				bootConfigNode = node;
			}
		}
		return bootConfigNode;
	}
	
	/**
	 * Replace the valueToWrite property of each setting of the struct with 0.
	 * 
	 * @param structSetting
	 */
	public void createEmptyValStructSetting(@NonNull StructSetting structSetting) {
		// Every bool and enum in the struct writes 0, whatever is selected.
		for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
			boolSetting.setValueToWrite(0L);
		}
		for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
			enumSetting.setValueToWrite(0L);
		}
	}
	
	/**
	 * Replace the valueToWrite property of each setting with the current selection.
	 * 
	 * @param structSetting
	 */
	public void resetToPreviousValStructSetting(@NonNull StructSetting structSetting) {
		// The selections are kept, so re-enabling a struct restores the values it wrote before.
		for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
			boolSetting.updateValueToWrite(boolSetting.getCurrentSelection());
		}
		for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
			enumSetting.updateValueToWrite(enumSetting.getCurrentSelection());
		}
	}
	
	/**
	 * Updates the field state
	 * 
	 * @param id
	 * @param disableState
	 */
	public void updateFieldState(@NonNull String id, boolean disableState) {
		// Ids without a node are ignored, so settings with no control are harmless.
		Node node = getBootConfigNodeById(id);
		if(node != null) {
			node.setDisable(disableState);
		}
	}
	
	/**
	 * Provides scrolling functionality on the scroll pane container in case
	 * some field contains problems.
	 * 
	 * @param problem
	 */
	public void focusOnTheNodeWithProblem(@NonNull IBaseProblem problem) {
		IVTSceneCreator scene = IVTController.getInstance().getIVTScene();
		assert scene != null;
		
		// Only problems still held by the problems manager cause scrolling. The cast assumes that
		// every listed problem is an IVTProblem.
		if (IVTController.getInstance().getProblemsManager().getProblemsList().contains(problem)) {
			IVTProblem ivtProblem = (IVTProblem) problem;

			// Problems raised by this node scroll to the address box. Problems from the align node
			// scroll to that node. Problems from other sources do nothing here.
			if (ivtProblem.getMemSegSource() instanceof BootConfigurationNode) {
				IVTUtils.ensureVisible(this, ivtAddrBox);
			}
			else if(ivtProblem.getMemSegSource() instanceof AutomaticAlignNode){
				IVTUtils.ensureVisible(this, automaticAlignNode);
			}
			
		}
	}
	
	/**
	 * Model Updater
	 */
	private void startAddressModelUpdater() {
		List<IVTProblem.@NonNull Type> excludedProblems = new ArrayList<>();
		excludedProblems.add(IVTProblem.Type.ADDRESS_MEMORY_OVERLAPPING);
		excludedProblems.add(IVTProblem.Type.WARNING_IVT_IMAGE_ADDRESS);
		excludedProblems.add(IVTProblem.Type.RESERVED_ADDRESS_VALUE);

		// the model is updated only if the field has no problems other than the
		// excluded ones.
		if (IVTController.getInstance().getProblemsManager().getProblemsForField(ivtImageAddrTextField).stream()
				.filter(p -> !excludedProblems.contains(p.getType())).collect(Collectors.toList()).isEmpty()) {
			// Only the excluded types may be present here: overlap, the address warning and
			// reserved value. Those three are raised by validateTextFields and still let the value
			// through. Any other problem on the field, such as an empty, invalid or unaligned
			// value, blocks the model update.
			image.getIvtImageMemSeg().getStartAddressProperty().set(Long.decode(ivtImageAddrTextField.getText()));
		} else {
			// Reset the text field with the last value of the property and set
			// the cursor at the end of the text field.
			ivtImageAddrTextField.setText("0x"
					+ Long.toHexString(image.getIvtImageMemSeg().getStartAddressProperty().get()));
			ivtImageAddrTextField.positionCaret(ivtImageAddrTextField.getText().length());
		}
	}
	
	/**
	 * Updates the enable properties of all the settings
	 */
	public void updateAllBootConfigurationSettingsEnState() {
		IVTBootConfigSetting bootConfigSetting = image.loadIvtBootConfigSetting();
		
		if(bootConfigSetting != null) {
			//update all boot configuration components struct setting disable state
			for (StructSetting structSetting : bootConfigSetting.getStructSettingList()) {
				// The struct's valueToWrite update runs before its children's updates. Each bool
				// and enum update therefore overwrites what the struct step wrote, based on that
				// child's own disable state.
				boolean currentStructSettingState = image.checkCurrentComponentState(structSetting);
				updateFieldState(structSetting.getId(), currentStructSettingState);
				updateStructSettingValueToBeWritten(structSetting);
				
				// update bool field disable state on GUI
				for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
					boolean currentBoolSettingState = image.checkCurrentComponentState(boolSetting);
					updateFieldState(boolSetting.getId(), currentBoolSettingState);
					updateBoolSettingValueToBeWritten(boolSetting);
				}
				// update enum field disable state on GUI
				for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
					boolean currentEnumSettingState = image.checkCurrentComponentState(enumSetting);
					updateFieldState(enumSetting.getId(), currentEnumSettingState);
					updateEnumSettingValueToBeWritten(enumSetting);
				}
			}
		}
	}
	
	/**
	 * Updates the value to be written for a enum setting.
	 * @param enumSetting
	 */
	public void updateEnumSettingValueToBeWritten(@NonNull EnumSetting enumSetting) {
		// if the enum setting is disabled the valueToWrite becomes 0
		if (!enumSetting.getCurrentDisableState().get()) {
			// When no item label equals the current selection, valueToWrite is left unchanged.
			for (ItemSetting item : enumSetting.getItems()) {
				if (item.getCustomComponentLabel().equals(enumSetting.getCurrentSelection())) {
					enumSetting.setValueToWrite(item.getItemValue());
				}
			}
		} else {
			// A disabled enum always writes 0.
			enumSetting.setValueToWrite(0L);
		}
	}
	
	/**
	 * Updates the value to be written for a boolean setting.
	 * @param boolSetting
	 */
	public void updateBoolSettingValueToBeWritten(@NonNull BoolSetting boolSetting) {
		// if bool setting is disabled the valueToWrite becomes 0
		if (boolSetting.getCurrentDisableState().get()) {
			// A disabled bool writes 0. An enabled one writes 1 when checked and 0 otherwise.
			boolSetting.setValueToWrite(0L);
		} else {
			if (boolSetting.getCurrentSelection()) {
				boolSetting.setValueToWrite(1L);
			} else {
				boolSetting.setValueToWrite(0L);
			}
		}
	}
	
	/**
	 * Updates the value to be written for a struct setting.
	 * @param structSetting
	 */
	public void updateStructSettingValueToBeWritten(@NonNull StructSetting structSetting) {
		// if the current struct setting is disabled remove written values
		if (structSetting.getCurrentDisableState().get()) {
			createEmptyValStructSetting(structSetting);
		} else {
			resetToPreviousValStructSetting(structSetting);
		}
	}
	
	/**
	 * This method gets the components for IVT Image, and creates for each component
	 * of this type a pane with "title and related settings" 
	 */
	public void createIvtComponentsStructSettingLayout() {
		IVTComponents ivtComponents = image.loadIvtConfig().getIVTComponents();
		customIvtSettingsPane.getChildren().clear();

		for (StructSetting structSetting : ivtComponents.getStructSettingList()) {
			// Each component struct gets its own node, and its enablement is evaluated once it is
			// in the pane.
			IVTStructSettingNode currentStructBox = new IVTStructSettingNode(structSetting, image);
			customIvtSettingsPane.getChildren().add(currentStructBox);
			currentStructBox.updateAllSettingsEnState();
			// The reserved-value and alignment states are refreshed after each struct node. With
			// no component structs they are not refreshed here at all.
			image.updateReservedValuesState();
			image.updateAlignToValuesState();
		}
	}
	
	/**
	 * Updates the layout values of all the IVT component struct setting nodes
	 */
	public void updateStructSettingNodeLayoutValues() {
		for (Node node : customIvtSettingsPane.getChildren()) {
			if (node instanceof IVTStructSettingNode) {
				((IVTStructSettingNode) node).updateStructSettingLayoutValues();
			}
		}
		// The layout values are refreshed first so the constraint states are computed from current
		// selections.
		image.updateReservedValuesState();
		image.updateAlignToValuesState();
	}
	
	/**
	 * Test if the IVT start address is reserved or not
	 * 
	 * @param valueToTest
	 * @return true if the IVT start address is reserved
	 */
	public boolean isIvtImageReservedValue(long valueToTest) {
		boolean currentStatus = false;
		
		// Enabled reserved ranges are OR-ed together. Disabled ranges, missing constraints or an
		// empty reference list leave the result false.
		for(ReservedValuesRef reservedValuesRef : image.loadIvtImageSetting().getImageAddr().getReservedValuesRefList()) {
			ConstraintsSetting constraints = image.loadIvtConfig().getConstraints();
			if(constraints != null) {
				ReservedValuesSetting reservedRange = constraints.getReservedRangeById(reservedValuesRef.getReservedValuesReference());

				if (reservedRange != null && !reservedRange.getCurrentDisableState().get()) {
					currentStatus = currentStatus || IVTUtils.isValueReserved(valueToTest, reservedRange);
				}
			}
		}
		return currentStatus;
	}
	
	/**
	 * Test if the IVT start address is aligned or not
	 * 
	 * @param valueToTest
	 * @return true if the IVT start address is aligned
	 */
	public boolean isIvtImageAddrAligned(long valueToTest) {
		// An address counts as aligned unless an enabled align-to setting exists and rejects it.
		boolean currentStatus = true;
		
		ConstraintsSetting constraints = image.loadIvtConfig().getConstraints();
		ConstraintsRefs.AlignToValueRef reference = image.loadIvtImageSetting().getImageAddr().getAlignToValueRef();
		
		if(constraints != null && reference != null) {
			AlignToValueSetting alignToSetting = constraints.getAlignToValueSettingById(reference.getAlignToValueReference());
			
			if(alignToSetting != null && !alignToSetting.getCurrentDisableState().get()) {
				currentStatus = IVTUtils.isValueAligned(valueToTest, alignToSetting);
			}
		}
		return currentStatus;
	}
	
	/**
	 * @return customIvtSettingsPane
	 */
	public @NonNull VBox getCustomIvtSettingsPane() {
		return customIvtSettingsPane;
	}

	/**
	 * Attaches created elements to panel.
	 */
	public void establishPanelChildren() {
		// Cleared first so the panel can be rebuilt without duplicate children. The add order
		// below sets the vertical order on screen.
		getChildren().clear();

		// add the boot configuration title and options only if boot configuration data exists
		IVTBootConfigSetting bootConfigSetting = image.loadIvtBootConfigSetting();
		// The title and boot options appear only for MCUs that have a boot configuration. The
		// remaining parts are always added.
		if(bootConfigSetting != null) {
			getChildren().add(title);
			getChildren().add(bootOptionPane);
		}
		
		getChildren().add(customIvtSettingsPane);
		// The buttons pane is created anew on each rebuild.
		getChildren().add(createButtons());
		getChildren().add(ivtAddrBox);
		getChildren().add(automaticAlignNode);
	}

}
