/*
 * A JavaFX panel for editing one IVT pointer. It shows a read-only binary file path with a browse
 * button, an optional image section, a start address field with a lock toggle, and a size field.
 * Each text field pushes its text into the IVTPointer model through the updater method passed to
 * it. Listeners on the model then write values back to the fields, to the stored configuration
 * (StorageIVTPointer) and to the XML pointer setting, and report each stored change to
 * IVTController. The validate methods first clear this node's earlier problems for the affected
 * fields and then register new ones with the controller's problems manager.
 */
package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.PointerImage;
import com.ralvelor.swtools.ivt.model.setting.AlignToValueSetting;
import com.ralvelor.swtools.ivt.model.setting.ConstraintsRefs;
import com.ralvelor.swtools.ivt.model.setting.ConstraintsSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.ImageStructConfig;
import com.ralvelor.swtools.ivt.model.setting.ReservedValuesSetting;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.utils.AddressValidator;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.utils.IVTValidatedTextField;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTPointer;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTTool;
import com.ralvelor.swtools.utils.resources.IToolsImages;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Class that represents a pointer node in IVT. It contains the binary file path,
 * the start memory address and the size text fields.
 */
@SuppressWarnings("restriction")
public class IVTPointerNode extends VBox
{
	/** Browse button */
	@NonNull
	private Button brwBt;

	/** Text field that contains the binary file path. */
	@NonNull
	private IVTValidatedTextField filePathTxt;

	/** Text field with pointer start address value. */
	@NonNull
	private IVTValidatedTextField startAddressTextField;

	/** Text field with pointer size value. */
	@NonNull
	private IVTValidatedTextField sizeTextField;

	/** Ivt segment related to this pointer */
	@NonNull
	private IVTPointer ivtSeg;

	/** Label that holds images title and pointer title information. */
	@NonNull
	private Label title;

	/** Flag set while a context menu is requested on the address or size text field */
	protected Boolean				isVisibleContextMenu		= Boolean.FALSE;
	/**
	 * Object that holds compressed pointer image information 
	 */
	private @Nullable PointerImageNode pointerImageNode;

	/**
	 * Builds the whole layout and wires every listener in one pass. The title label's text is
	 * later used as the source name for the errors raised by the path, address, size and
	 * end-address checks, so it should be set before those checks run.
	 */
	public IVTPointerNode(@NonNull IVTPointer ivtSeg, @NonNull Label title)
	{
		setId("pointerNode");

		// Each numeric field receives the method that copies its text into the model;
		// addressModelUpdater and sizeModelUpdater decide whether the text is accepted or the
		// field reverts to the model value.
		startAddressTextField = new IVTValidatedTextField(this::addressModelUpdater);
		sizeTextField = new IVTValidatedTextField(this::sizeModelUpdater);

		startAddressTextField.setId("pointerStartAddrTxt");
		sizeTextField.setId("pointerSizeTxt");

		this.ivtSeg = ivtSeg;
		this.title = title;

		HBox titleBox = new HBox();
		titleBox.setId("pointerTitleHBox");

		title.getStyleClass().add("padding-5");

		GridPane btsPane = new GridPane();
		btsPane.setId("pointerFilePathPane");
		ColumnConstraints cc = new ColumnConstraints();
		// The path field takes 80% of the grid width, and the browse button sits in the second
		// column and is aligned right.
		cc.setPercentWidth(80);
		btsPane.getColumnConstraints().add(cc);

		// The path field gets no updater and is not editable, so its text is set by code: the
		// browse handler, the model's file path listener or resetIvtPointerTextFields. Each change
		// runs validatePathTextField through the text listener added further down.
		filePathTxt = new IVTValidatedTextField();
		filePathTxt.setId("pointerFilePathTxt");
		filePathTxt.setMaxHeight(5.0);
		filePathTxt.setPromptText("Select a path to a binary file.");
		filePathTxt.setMinWidth(300.0);
		filePathTxt.setEditable(false);

		btsPane.add(filePathTxt, 0, 0);

		brwBt = new Button();
		brwBt.setId("browseBtn");
		brwBt.setText(Messages.Btn_Browse);
		GridPane.setHalignment(brwBt, HPos.RIGHT);
		GridPane.setHgrow(brwBt, Priority.ALWAYS);
		brwBt.setOnAction(new EventHandler<ActionEvent>()
		{
			@Override
			public void handle(ActionEvent e)
			{
				Display activeDisplay = Display.getCurrent();
				assert activeDisplay != null;
				// The dialog is an SWT FileDialog parented to the active SWT shell, so the handler
				// expects Display.getCurrent to return a display on this thread. The assert only
				// documents that and is skipped unless assertions are enabled.
				FileDialog fileDialogChooser = new FileDialog(activeDisplay.getActiveShell());
				fileDialogChooser.setText(Messages.SelectFile);
				String selectedPath = fileDialogChooser.open();

				// A null path means the dialog was cancelled, and then nothing changes.
				if (selectedPath != null)
				{
					File selectedFile = new File(selectedPath);
					if (selectedFile.exists())
					{
						long fileLength = selectedFile.length();
						// A zero-length file is rejected with an error dialog, and the model,
						// storage and fields are left as they were.
						if (fileLength == 0)
						{
							assert activeDisplay != null;
							MessageDialog.openError(activeDisplay.getActiveShell(), Messages.ErrorTitle_InvalidFile, Messages.ErrorMsg_EmptyFile);
							return;
						}
						else
						{
							// The size format is switched to decimal before the size is set, so
							// the size listener renders the byte count in decimal. For example, a
							// 4096-byte file shows 4096 rather than 0x1000.
							ivtSeg.getIsSizeHexFormatProperty().set(false);

							StorageIVTPointer ivtPointer = IVTUtils.getIvtPointerFromStorage(ivtSeg);

							if (ivtPointer != null)
							{
								// Storage holds the size as a decimal string. Writing it here
								// means the size listener's comparison, newValue.toString()
								// against the stored size, finds the same text for this length.
								ivtPointer.setSize(UtilsText.safeString(Long.toString(fileLength)));
							}

							// When the text differs from the current one, this fires the path
							// field listener and so runs validatePathTextField. For an existing
							// file whose path matches IVTConstants.FILE_REGEX, that method also
							// sets the model path and size and stores the path.
							getFilePathTxt().setText(selectedFile.getAbsolutePath());
							ivtSeg.setSize(fileLength);

							// Re-renders the path, address and size fields from the model; the
							// size appears in the decimal format chosen above.
							resetIvtPointerTextFields();

							IVTPointerSetting pointerSetting = IVTUtils.getIvtPointerSettingFromXml(ivtSeg);
							if (pointerSetting != null)
							{
								// Keeps the XML setting's value to write in step with the new
								// length held in the model and storage.
								pointerSetting.getPointerSize().setValueToWrite(fileLength);
							}

							// Import pointer image using the path of the pointer
							PointerImage pointerImage = ivtSeg.getPointerImage();
							// A pointer image is present only when the constructor found an image
							// structure config for this pointer.
							if (pointerImage != null)
							{
								pointerImage.importPointerImage(selectedFile);

								PointerImageNode currentPointerImageNode = getPointerImageNode();
								if (currentPointerImageNode != null)
								{
									currentPointerImageNode.setPointerImage(pointerImage);
									currentPointerImageNode.updateLayoutValues();
									// A completed image collapses its section and an incomplete
									// one expands it. If the section was collapsed, expanding it
									// also fires the expanded listener below, which imports the
									// image again from the model's file path.
									if (pointerImage.getIsImageCompleted().get())
									{
										currentPointerImageNode.setExpanded(false);
									}
									else
									{
										currentPointerImageNode.setExpanded(true);
									}
								}
							}
						}
					}
					else
					{
						assert activeDisplay != null;
						MessageDialog.openError(activeDisplay.getActiveShell(), Messages.ErrorTitle_InvalidFile, Messages.ErrorMsg_InvalidFile);
					}
				}
			}
		});
		btsPane.add(brwBt, 1, 0);
		this.getChildren().add(btsPane);

		// Create a new section image with all the layouts for the pointer
		ImageStructConfig imageStructConfig = IVTUtils.getImageStructConfigByPointer(ivtSeg);
		if (imageStructConfig != null)
		{
			PointerImage pointerImage = new PointerImage(imageStructConfig, ivtSeg);
			ivtSeg.setPointerImage(pointerImage);
			pointerImageNode = new PointerImageNode(pointerImage);
			GridPane.setHalignment(pointerImageNode, HPos.RIGHT);
			GridPane.setHgrow(pointerImageNode, Priority.ALWAYS);
			this.getChildren().add(pointerImageNode);

			// Set the top padding
			if (pointerImageNode != null)
			{
				pointerImageNode.setPadding(IVTConstants.TOP5_OFFSET);
				// Set the events to refresh the image
				pointerImageNode.expandedProperty().addListener((ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) ->
				{
					// A null new value is ignored, so only a real expansion or collapse is
					// handled.
					if (newValue == null)
					{
						return;
					}

					// Only expanding reloads anything; collapsing leaves the image as it is.
					if (newValue.equals(Boolean.TRUE))
					{
						PointerImageNode currentPointerImageNode = pointerImageNode;
						if (currentPointerImageNode != null)
						{
							// On each expansion the image is re-imported from the model's current
							// file path. An empty path clears it, and so does a path that names no
							// existing file, such as the N/A marker set by validatePathTextField.
							if (!ivtSeg.getFilePathProperty().get().equals(""))
							{
								File selectedFile = new File(ivtSeg.getFilePathProperty().get());
								if (selectedFile.exists())
								{
									currentPointerImageNode.getPointerImage().importPointerImage(selectedFile);
									currentPointerImageNode.updateLayoutValues();
								}
								else
								{
									currentPointerImageNode.cleanImagePointer();
								}
							}
							else
							{
								currentPointerImageNode.cleanImagePointer();
							}
						}
					}
				});
			}
		}

		HBox addressBox = new HBox();
		addressBox.setId("pointerAddrHBox");
		Label startLb = new Label(Messages.Lbl_StartAddress);
		startLb.setId("pointerAddrLbl");
		GridPane.setHalignment(startLb, HPos.CENTER);
		GridPane.setHgrow(startLb, Priority.ALWAYS);
		startLb.getStyleClass().add("padding-5");
		addressBox.getChildren().add(startLb);

		startAddressTextField.addValidator(new AddressValidator(4));
		// The address is shown in hex when the node is created, regardless of the model's address
		// format flag; for example, 4096 shows as 0x1000.
		startAddressTextField.setText("0x" + Long.toHexString(ivtSeg.getStartAddressProperty().get()));
		startAddressTextField.setMaxWidth(90.0);
		startAddressTextField.getStyleClass().add("padding-5");
		startAddressTextField.positionCaret(4);

		GridPane.setHalignment(startAddressTextField, HPos.CENTER);
		GridPane.setHgrow(startAddressTextField, Priority.ALWAYS);
		addressBox.getChildren().add(startAddressTextField);

		ToggleButton lockButton = new ToggleButton();
		lockButton.setId("pointerLockBtn");
		GridPane.setHalignment(lockButton, HPos.CENTER);
		GridPane.setHgrow(lockButton, Priority.ALWAYS);
		HBox.setMargin(lockButton, IVTConstants.LEFT_RIGHT_5_OFFSET);
		lockButton.getStyleClass().add("padding-5");
		Image lockImage = new Image(IToolsImages.getIconUrl("icons/locked.png").toExternalForm());
		Image unlockImage = new Image(IToolsImages.getIconUrl("icons/unlocked.png").toExternalForm());
		ImageView toogleImage = new ImageView();

		lockButton.setGraphic(toogleImage);
		// The icon swaps between locked and unlocked through a binding on the selected state, so
		// no handler has to update the image.
		toogleImage.imageProperty().bind(Bindings.when(lockButton.selectedProperty()).then(lockImage).otherwise(unlockImage));

		addressBox.getChildren().add(lockButton);

		// The initial toggle state and the field's editability mirror the model lock; a locked
		// address is read-only.
		lockButton.setSelected(this.ivtSeg.getLockedProperty().get());
		startAddressTextField.setEditable(!this.ivtSeg.getLockedProperty().get());

		// A click only updates the model. The lock listener below does the rest, so a lock change
		// made through the model elsewhere gets the same handling.
		lockButton.setOnAction(e -> ivtSeg.setLocked(lockButton.isSelected()));

		this.ivtSeg.getLockedProperty().addListener(new ChangeListener<Boolean>()
		{
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
			{
				// Keeps the toggle and editability in step with the model when the lock changes
				// from outside this node.
				lockButton.setSelected(newValue);
				getStartAddressTextField().setEditable(!newValue);

				StorageIVTTool stIvtTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools().getIVTTool();
				if (stIvtTool != null)
				{
					StorageIVTPointer stIvtPointer = IVTUtils.getIvtPointerFromStorage(ivtSeg);

					if (stIvtPointer != null)
					{
						// Storage is written and the change is reported only when the stored lock
						// flag differs, so an event with the same value does not report a second
						// change.
						if (stIvtPointer.isLocked() != newValue)
						{
							stIvtPointer.setLocked(newValue);

							IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, stIvtPointer, Messages.IVT_Image_Configuration_Changed);
						}
					}
				}

				IVTPointerSetting ivtPointerSetting = IVTUtils.getIvtPointerSettingFromXml(ivtSeg);
				if (ivtPointerSetting != null)
				{
					// The ID passed to the image's pointer state check is the setting name, an
					// underscore, and the ID of the address-lock entry.
					String nodeID = new StringBuilder().append(ivtPointerSetting.getName()).append("_").append(ivtPointerSetting.getAddrLocked().getId()).toString();
					ivtSeg.getIVTImage().checkAllPointersStateByActionEventNode(nodeID);

				}
				IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
				if (ivtScene != null)
				{
					// Every lock change also makes the boot configuration recompute the enabled
					// state of its settings.
					ivtScene.getBootConfigurationNode().updateAllBootConfigurationSettingsEnState();
				}

			}
		});

		titleBox.getChildren().add(addressBox);

		Label sizeLb = new Label(Messages.Lbl_Size);
		sizeLb.setId("pointerSizeLbl");
		sizeLb.getStyleClass().add("padding-5");
		GridPane.setHalignment(sizeLb, HPos.CENTER);
		GridPane.setHgrow(sizeLb, Priority.ALWAYS);
		titleBox.getChildren().add(sizeLb);

		sizeTextField.addValidator(new AddressValidator(4));
		sizeTextField.setText(this.ivtSeg.getSizeProperty().getValue().toString());
		sizeTextField.setMaxWidth(90.0);

		this.ivtSeg.getStartAddressProperty().addListener(new ChangeListener<Number>()
		{
			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue)
			{
				// While a context-menu request has set the flag, the text is not rewritten.
				// Otherwise it is rewritten only in hex format, such as 0x1000 for 4096; in
				// decimal format the typed text stays as it is.
				if (!isVisibleContextMenu)
				{
					if (ivtSeg.getIsAddrHexFormatProperty().get())
					{
						getStartAddressTextField().setText(new StringBuilder().append("0x").append(Long.toHexString(newValue.longValue())).toString());
					}
				}
				// Marks the IVT image for a refresh of its values after any address change.
				ivtSeg.getIVTImage().setIsRefreshVal(Boolean.TRUE);

				StorageIVTPointer stIvtPointer = IVTUtils.getIvtPointerFromStorage(ivtSeg);

				if (stIvtPointer != null)
				{
					// Storage keeps the address as a lowercase hex string, for example 0x1000 for
					// 4096. It is overwritten and the change reported only when that text differs.
					if (!stIvtPointer.getStartAddress().equals(UtilsText.safeString(new StringBuilder().append("0x").append(Long.toHexString(newValue.longValue())).toString())))
					{
						stIvtPointer.setStartAddress(UtilsText.safeString(new StringBuilder().append("0x").append(Long.toHexString(newValue.longValue())).toString()));

						IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, stIvtPointer, UtilsText.safeString(Messages.IVT_Pointer_Configuration_Changed));
					}
				}

				IVTPointerSetting pointerSetting = IVTUtils.getIvtPointerSettingFromXml(ivtSeg);
				if (pointerSetting != null)
				{
					// The XML setting receives the raw numeric address, not its text form.
					pointerSetting.getStartAddress().setValueToWrite(newValue.longValue());
				}
				// Reset the context menu flag
				isVisibleContextMenu = Boolean.FALSE;
			}
		});

		// The flag is shared by the address and size fields. It stays set until the end of the
		// next run of either model listener, so it suppresses one text rewrite.
		startAddressTextField.addEventHandler(ContextMenuEvent.CONTEXT_MENU_REQUESTED, new EventHandler<ContextMenuEvent>()
		{

			@Override
			public void handle(final ContextMenuEvent ev)
			{
				// Activate the context menu flag so the next model update does not rewrite the text
				isVisibleContextMenu = Boolean.TRUE;
				ev.consume();
			}
		});

		startAddressTextField.textProperty().addListener(new ChangeListener<String>()
		{
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue)
			{
				// The lock toggle is disabled while the address text is invalid, so an invalid
				// address cannot be locked.
				lockButton.setDisable(!getStartAddressTextField().isValid());
				IVTSceneCreator scene = IVTController.getInstance().getIVTScene();
				assert scene != null;
				// Every keystroke re-checks the intervals of all pointer nodes through the scene;
				// the scene must exist by then.
				scene.validatePointerNodesIntervals();

				// Modifying the enable state of the fields
				IVTPointerSetting pointerSetting = IVTUtils.getIvtPointerSettingFromXml(ivtSeg);
				if (pointerSetting != null)
				{
					// Same ID scheme as the lock listener, but built with the start-address entry
					// ID.
					String nodeID = new StringBuilder().append(pointerSetting.getName()).append("_").append(pointerSetting.getStartAddress().getId()).toString();
					ivtSeg.getIVTImage().checkAllPointersStateByActionEventNode(nodeID);
				}

				IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
				if (ivtScene != null)
				{
					ivtScene.getBootConfigurationNode().updateAllBootConfigurationSettingsEnState();
				}
			}
		});

		this.ivtSeg.getSizeProperty().addListener(new ChangeListener<Number>()
		{
			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue)
			{

				if (!isVisibleContextMenu)
				{
					// The size text follows the model's format flag; for example, 4096 is written
					// as 0x1000 in hex format or as 4096 in decimal.
					if (ivtSeg.getIsSizeHexFormatProperty().get())
					{
						getSizeTextField().setText(new StringBuilder().append("0x").append(Long.toHexString(newValue.longValue())).toString());
					}
					else
					{
						getSizeTextField().setText(newValue.toString());
					}
				}
				// Marks the IVT image for a refresh of its values after any size change.
				ivtSeg.getIVTImage().setIsRefreshVal(Boolean.TRUE);

				StorageIVTPointer stIvtPointer = IVTUtils.getIvtPointerFromStorage(ivtSeg);

				if (stIvtPointer != null)
				{
					// The stored size is compared as a decimal string, so a write and a change
					// report happen only when the decimal text differs.
					if (!newValue.toString().equals(stIvtPointer.getSize()))
					{
						stIvtPointer.setSize(UtilsText.safeString(newValue.toString()));

						IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, stIvtPointer, UtilsText.safeString(Messages.IVT_Pointer_Configuration_Changed));
					}
				}

				IVTPointerSetting pointerSetting = IVTUtils.getIvtPointerSettingFromXml(ivtSeg);
				if (pointerSetting != null)
				{
					// The XML setting receives the numeric size as its value to write.
					pointerSetting.getPointerSize().setValueToWrite(newValue.longValue());
				}
				// Reset the context menu flag
				isVisibleContextMenu = Boolean.FALSE;
			}
		});

		sizeTextField.addEventHandler(ContextMenuEvent.CONTEXT_MENU_REQUESTED, new EventHandler<ContextMenuEvent>()
		{

			@Override
			public void handle(final ContextMenuEvent ev)
			{
				// Activate the context menu flag so the next model update does not rewrite the text
				isVisibleContextMenu = Boolean.TRUE;
				ev.consume();
			}
		});

		sizeTextField.textProperty().addListener(new ChangeListener<String>()
		{
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue)
			{
				// Mirrors the address text listener, without the lock toggle step.
				IVTSceneCreator scene = IVTController.getInstance().getIVTScene();
				assert scene != null;
				scene.validatePointerNodesIntervals();

				// Modifying the enable state of the fields
				IVTPointerSetting pointerSetting = IVTUtils.getIvtPointerSettingFromXml(ivtSeg);
				if (pointerSetting != null)
				{
					// The ID is built from the setting name and the pointer-size entry ID.
					String nodeID = new StringBuilder().append(pointerSetting.getName()).append("_").append(pointerSetting.getPointerSize().getId()).toString();
					ivtSeg.getIVTImage().checkAllPointersStateByActionEventNode(nodeID);

				}
				IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
				if (ivtScene != null)
				{
					ivtScene.getBootConfigurationNode().updateAllBootConfigurationSettingsEnState();
				}

			}
		});

		this.ivtSeg.getFilePathProperty().addListener(new ChangeListener<String>()
		{
			@Override
			public void changed(ObservableValue<@NonNull ? extends String> observable, String oldValue, String newValue)
			{
				// Mirrors the model path into the field. When the text changes, the listener below
				// then validates it.
				getFilePathTxt().setText(newValue);
			}
		});

		filePathTxt.textProperty().addListener(new ChangeListener<String>()
		{
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue)
			{
				// Every change to the path text re-validates the path, including changes made by
				// code.
				validatePathTextField();
			}
		});

		// The row with the address box, size label and size field is added last, so the vertical
		// order is path grid, then image section if present, then this row.
		titleBox.getChildren().add(sizeTextField);
		titleBox.getStyleClass().add("padding-5");

		this.getChildren().add(titleBox);

		GridPane.setHalignment(sizeTextField, HPos.CENTER);
		GridPane.setHgrow(sizeTextField, Priority.ALWAYS);
	}

	@NonNull
	public IVTValidatedTextField getSizeTextField()
	{
		return sizeTextField;
	}

	@NonNull
	public IVTValidatedTextField getStartAddressTextField()
	{
		return startAddressTextField;
	}

	@NonNull
	public IVTValidatedTextField getFilePathTxt()
	{
		return filePathTxt;
	}

	/**
	 * Clears the path and size problems, then takes one of four cases. An empty or N/A path (any
	 * case) clears the image. An existing file matching FILE_REGEX sets the model path and size.
	 * An existing file that does not match raises MsgInvalidFile. A missing file raises MsgNoFile.
	 */
	public void validatePathTextField()
	{
		IVTController.getInstance().getProblemsManager().clearProblemsForObject(getFilePathTxt());
		IVTController.getInstance().getProblemsManager().clearProblemsForObject(getSizeTextField());
		getFilePathTxt().resetStyle();

		String pathFile = getFilePathTxt().getText();
		// No file selected
		if (pathFile.isEmpty() || pathFile.toUpperCase().equals("N/A"))
		{
			// The model first gets the N/A marker. storeFilePath then copies the field's own text
			// to storage and to the model.
			ivtSeg.setFilePath("N/A");
			storeFilePath();

			// Clean the pointer image node if present
			PointerImageNode currentPointerImageNode = getPointerImageNode();
			if (currentPointerImageNode != null)
			{
				currentPointerImageNode.cleanImagePointer();
			}
		}
		else
		{
			File newFile = new File(pathFile);
			if (newFile.exists())
			{
				if (IVTConstants.FILE_REGEX.matcher(pathFile).matches())
				{
					// The path is set first, then the size format is switched to decimal before
					// the size is set, so the size listener writes the file length as decimal
					// text. The path is stored after that.
					ivtSeg.setFilePath(pathFile);
					long fileLength = newFile.length();
					ivtSeg.getIsSizeHexFormatProperty().set(false);
					ivtSeg.setSize(fileLength);
					storeFilePath();

					IVTPointerSetting pointerSetting = IVTUtils.getIvtPointerSettingFromXml(ivtSeg);
					if (pointerSetting != null)
					{
						pointerSetting.getPointerSize().setValueToWrite(fileLength);
					}
				}
				else
				{
					// The file exists, but its path does not match IVTConstants.FILE_REGEX.
					getFilePathTxt().setError(IVTProblem.Type.INVALID_IVT_POINTER_PATH, UtilsText.safeString(title.getText()), UtilsText.safeString(Messages.MsgInvalidFile), this);
				}
			}
			else
			{
				getFilePathTxt().setError(IVTProblem.Type.INVALID_IVT_POINTER_PATH, UtilsText.safeString(title.getText()), UtilsText.safeString(Messages.MsgNoFile), this);
			}
		}
	}

	// Initial Validations For All the Values in the Text Fields
	public void validateTextFields()
	{
		// Clear any problems related to start address and size
		IVTController.getInstance().getProblemsManager().clearProblemsForObject(getStartAddressTextField());
		// Problems for both numeric fields are cleared first, so each run reports only what it
		// finds now. A reserved pointer skips every check below and keeps no address or size
		// problems.
		IVTController.getInstance().getProblemsManager().clearProblemsForObject(getSizeTextField());

		if (!ivtSeg.getReservedProperty().get())
		{
			// Both format flags drop to decimal. Each one returns to hex only if its text matches
			// HEXADECIMAL_REGEXP, so the flags follow what was typed.
			boolean addressValid = false;
			boolean sizeValid = false;
			ivtSeg.getIsAddrHexFormatProperty().set(false);
			ivtSeg.getIsSizeHexFormatProperty().set(false);

			// Valid means non-empty text that passes the field's validators. Long.decode below
			// relies on that text parsing, and it reads 0x1000 as 4096 but a leading zero as
			// octal, so 010 is 8.
			if (isTextFieldValid(getStartAddressTextField()))
			{
				// Address text field is valid
				getStartAddressTextField().resetStyle();
				getStartAddressTextField().getStyleClass().add("readonlyTextField");

				String startAddress = getStartAddressTextField().getText();
				if (IVTConstants.HEXADECIMAL_REGEXP.matcher(startAddress).matches())
				{
					ivtSeg.getIsAddrHexFormatProperty().set(true);
				}

				// The model address is set before the reserved and alignment checks, so it is
				// updated even when one of them raises an error.
				ivtSeg.setAddress(Long.decode(startAddress));
				// Reserved values 
				if (IVTUtils.isPointerAddressReserved(ivtSeg, Long.decode(getStartAddressTextField().getText())))
				{
					getStartAddressTextField().setError(IVTProblem.Type.RESERVED_ADDRESS_VALUE, UtilsText.safeString(title.getText()), UtilsText.safeString(Messages.ReservedValErrMsg), this);
				}
				else
				{
					if (!IVTUtils.isPointerAddressAligned(ivtSeg, Long.decode(getStartAddressTextField().getText())))
					{
						IVTPointerSetting pointerSetting = IVTUtils.getIvtPointerSettingFromXml(ivtSeg);

						if (pointerSetting != null)
						{
							ConstraintsSetting constraints = IVTController.getInstance().getIvtConfig().getConstraints();
							ConstraintsRefs.AlignToValueRef reference = pointerSetting.getStartAddress().getAlignToValueRef();

							// An alignment error needs an align reference on the start-address
							// entry, an existing constraint for it, and that constraint not being
							// disabled right now. The message then ends with the required
							// alignment value.
							if (constraints != null && reference != null)
							{
								AlignToValueSetting alignToValueSetting = constraints.getAlignToValueSettingById(reference.getAlignToValueReference());

								if (alignToValueSetting != null)
								{
									if (!alignToValueSetting.getCurrentDisableState().get())
									{
										getStartAddressTextField().setError(IVTProblem.Type.UNALIGNED_VALUE, UtilsText.safeString(title.getText()), new StringBuilder().append(Messages.ErrMsg_ValueNotAligned).append(alignToValueSetting.getValue()).toString(), this);
									}
								}
							}
						}
					}
				}
				// The address counts as valid even after a reserved or unaligned error; only empty
				// or unparsable text keeps it false.
				addressValid = true;
			}
			else
			{
				setTextFieldError(getStartAddressTextField());
			}

			if (isTextFieldValid(getSizeTextField()))
			{
				// Size text field is valid
				getSizeTextField().resetStyle();

				String sizeValue = getSizeTextField().getText();
				long pointerSize = Long.decode(sizeValue);
				// A zero size raises EMPTY_IVT_POINTER and leaves sizeValid false, so the
				// end-address and overlap checks below are skipped.
				if (pointerSize == 0)
				{
					getSizeTextField().setError(IVTProblem.Type.EMPTY_IVT_POINTER, UtilsText.safeString(title.getText()), UtilsText.safeString(Messages.MsgEmptyIvtPointer), this);
				}
				else
				{
					if (IVTConstants.HEXADECIMAL_REGEXP.matcher(sizeValue).matches())
					{
						ivtSeg.getIsSizeHexFormatProperty().set(true);
					}
					
					// The hex flag is set before the size property, so the size listener fired
					// here renders the text in the same format that was typed.
					ivtSeg.getSizeProperty().set(pointerSize);
					
					if (IVTUtils.isPointerSizeReserved(ivtSeg, Long.decode(getSizeTextField().getText())))
					{
						getSizeTextField().setError(IVTProblem.Type.RESERVED_ADDRESS_VALUE, UtilsText.safeString(title.getText()), UtilsText.safeString(Messages.ReservedValErrMsg), this);
					}
					else
					{
						if (!IVTUtils.isPointerSizeAligned(ivtSeg, Long.decode(getSizeTextField().getText())))
						{
							IVTPointerSetting pointerSetting = IVTUtils.getIvtPointerSettingFromXml(ivtSeg);

							if (pointerSetting != null)
							{
								ConstraintsSetting constraints = IVTController.getInstance().getIvtConfig().getConstraints();
								ConstraintsRefs.AlignToValueRef reference = pointerSetting.getPointerSize().getAlignToValueRef();

								if (constraints != null && reference != null)
								{
									AlignToValueSetting alignToValueSetting = constraints.getAlignToValueSettingById(reference.getAlignToValueReference());

									if (alignToValueSetting != null)
									{
										if (!alignToValueSetting.getCurrentDisableState().get())
										{
											getSizeTextField().setError(IVTProblem.Type.UNALIGNED_VALUE, UtilsText.safeString(title.getText()), new StringBuilder().append(Messages.ErrMsg_SizeNotAligned).append(alignToValueSetting.getValue()).toString(), this);
										}
									}
								}
							}
						}
					}
					sizeValid = true;
				}

			}
			else
			{
				setTextFieldError(getSizeTextField());
			}

			// Both Size and Address values are valid
			if (addressValid && sizeValid && !ivtSeg.getReservedProperty().get())
			{
				// The end is inclusive; for example, start 0x1000 with size 0x100 gives 0x10ff.
				long endAddrValue = Long.decode(getStartAddressTextField().getText()) + ivtSeg.getSizeProperty().get() - 1;

				// Reserved values 
				if (IVTUtils.isPointerAddressReserved(ivtSeg, endAddrValue))
				{
					String reservedAddrStr = new StringBuilder().append("0x").append(Long.toHexString(endAddrValue)).toString();
					getStartAddressTextField().setEndAddressError(IVTProblem.Type.RESERVED_ADDRESS_VALUE, UtilsText.safeString(title.getText()), UtilsText.safeString(Messages.ReservedEndAddrErrMsg), this, reservedAddrStr);
				}
				else
				{
					// Checks if the segment covers a whole reserved range
					IVTPointerSetting pointerSetting = IVTUtils.getIvtPointerSettingFromXml(ivtSeg);
					if (pointerSetting != null)
					{
						// Check reservedValRef of start address
						for (ConstraintsRefs.ReservedValuesRef reservedValuesRef : pointerSetting.getStartAddress().getReservedValuesRefList())
						{
							ConstraintsSetting constraints = IVTController.getInstance().getIvtConfig().getConstraints();

							if (constraints != null)
							{
								ReservedValuesSetting reservedRange = constraints.getReservedRangeById(reservedValuesRef.getReservedValuesReference());
								if (reservedRange != null)
								{
									if (!reservedRange.getCurrentDisableState().get())
									{
										long startReservedValue = reservedRange.getStartReservedValue();
										long endReservedValue = reservedRange.getEndReservedValue();
										long pointerEndAddr = ivtSeg.getEndAddress() - 1;

										if (ivtSeg.getStartAddress() < startReservedValue)
										{
											if (pointerEndAddr > endReservedValue)
											{
												String reservedRangeStr = new StringBuilder().append("0x").append(Long.toHexString(startReservedValue)).append("-").append("0x").append(Long.toHexString(endReservedValue)).toString();

												getStartAddressTextField().setEndAddressError(IVTProblem.Type.RESERVED_ADDRESS_VALUE, UtilsText.safeString(title.getText()), UtilsText.safeString(new StringBuilder().append(ivtSeg.getName()).append(Messages.ReservedSegmentOverlappingErrMsg).toString()), this, reservedRangeStr);
											}
										}
									}
								}
							}
						}
					}
				}
				// look for pointer address and size overlapping
				IVTSceneCreator scene = IVTController.getInstance().getIVTScene();
				assert scene != null;
				// An overlap puts the error on the address field and only the error style, with
				// the same message, on the size field.
				if (scene.isPointerAddressOverlapping(this))
				{
					String errorMsg = getListOfOvrSegs(this);
					getStartAddressTextField().setError(IVTProblem.Type.ADDRESS_MEMORY_OVERLAPPING, UtilsText.safeString(title.getText()), UtilsText.safeString(errorMsg), this);
					getSizeTextField().setTextFieldErrorStyle(IVTProblem.Type.ADDRESS_MEMORY_OVERLAPPING, UtilsText.safeString(errorMsg));
				}
			}
		}
	}

	/**
	 * Method to show the list of overlapping segments.
	 * 
	 * @param selectedIvtPointerNode selected ivt pointer node from the text input modified
	 * @return a string with all the segments
	 */
	@NonNull
	public String getListOfOvrSegs(@NonNull IVTPointerNode selectedIvtPointerNode)
	{
		// Builds the overlap message for the given node by comparing it with every other
		// IVTPointerNode in all pointer containers, then with the IVT image table.
		StringBuilder msg = new StringBuilder();

		IVTSceneCreator scene = IVTController.getInstance().getIVTScene();
		assert scene != null;
		long selectedPointerStartAddressValue = ImageTableNode.getStartAddressValue(selectedIvtPointerNode);
		long selectedPointerEndAddressValue = ImageTableNode.getEndAddressValue(selectedIvtPointerNode, selectedPointerStartAddressValue);

		// Let's iterate all the segments in IVT image and check if they are overlapping
		for (VBox container : scene.getIvtPointersContainers())
		{
			for (Node children : container.getChildren())
			{
				if (children instanceof IVTPointerNode)
				{
					IVTPointerNode currentIvtPointerNode = (IVTPointerNode) children;
					if (selectedIvtPointerNode == currentIvtPointerNode)
					{
						continue;
					}
					long currentPointerStartAddressValue = ImageTableNode.getStartAddressValue(currentIvtPointerNode);
					long currentPointerEndAddressValue = ImageTableNode.getEndAddressValue(currentIvtPointerNode, currentPointerStartAddressValue);
					// Two pointers overlap when either one's start lies from the other's start up
					// to, but not including, the other's end value. For example, with the selected
					// pointer spanning 0x1000-0x1100, another starting at 0x10f0 is listed, but
					// one starting at 0x1100 is not.
					if (currentPointerStartAddressValue < selectedPointerEndAddressValue && currentPointerStartAddressValue >= selectedPointerStartAddressValue)
					{
						appendSegmentInfo(msg, selectedIvtPointerNode.getIvtSeg().getName(), currentIvtPointerNode.getIvtSeg().getName());
					}
					else
					{
						if (selectedPointerStartAddressValue < currentPointerEndAddressValue && selectedPointerStartAddressValue >= currentPointerStartAddressValue)
						{
							appendSegmentInfo(msg, selectedIvtPointerNode.getIvtSeg().getName(), currentIvtPointerNode.getIvtSeg().getName());
						}
					}
				}
			}
		}

		// Check for conflict with the IVT image table
		long ivtImageStartAddress = Long.decode(scene.getBootConfigurationNode().getIvtImageAddrTextField().getText());
		// The image table spans from the boot configuration's IVT image address for the header's
		// image length. It conflicts when the two ranges intersect, with strict bounds on both
		// sides.
		long ivtImageEndAddress = ivtImageStartAddress + ivtSeg.getIVTImage().loadIvtHeaderSetting().getImageLengthValue();
		if (selectedPointerStartAddressValue < ivtImageEndAddress && selectedPointerEndAddressValue > ivtImageStartAddress)
		{
			appendSegmentInfo(msg, selectedIvtPointerNode.getIvtSeg().getName(), UtilsText.safeString(Messages.IvtImage));
		}
		return UtilsText.safeString(msg.toString());
	}
	
	public static void appendSegmentInfo(@NonNull StringBuilder msg, @NonNull String segName, @NonNull String segOvrName) 
	{
		// The first call writes the conflict header formatted with segName, and later calls add ",
		// ", so the result reads as the header followed by names such as B, C. segName is used
		// only on the first call.
		if (msg.length() == 0) 
		{
			msg.append(MessageFormat.format(UtilsText.safeString(Messages.ErrorSegmentWithConflict), segName));
		} 
		else 
		{
			msg.append(", ");
		}
		msg.append(segOvrName);
	}


	private void setTextFieldError(IVTValidatedTextField textField)
	{
		// Empty text yields EMPTY_VALUE and any other failing text yields INVALID_VALUE, both with
		// an empty message.
		if (textField.getText().isEmpty())
		{
			textField.setError(IVTProblem.Type.EMPTY_VALUE, UtilsText.safeString(title.getText()), "", this);
		}
		else
		{
			textField.setError(IVTProblem.Type.INVALID_VALUE, UtilsText.safeString(title.getText()), "", this);
		}
	}

	private static boolean isTextFieldValid(IVTValidatedTextField textField)
	{
		// Both conditions are needed: validators may accept empty text, and Long.decode would fail
		// on it.
		if (!textField.getText().isEmpty() && textField.isValid())
		{
			return true;
		}
		return false;
	}

	void storeFilePath()
	{
		// Storage is written and the change reported only when the stored path differs from the
		// field text. The model path is set from the field in every case.
		StorageIVTPointer stIvtPointer = IVTUtils.getIvtPointerFromStorage(ivtSeg);
		String filePath = UtilsText.safeString(filePathTxt.getText());

		if (stIvtPointer != null)
		{
			if (!stIvtPointer.getFilePath().equals(filePath))
			{
				stIvtPointer.setFilePath(filePath);

				IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, stIvtPointer, UtilsText.safeString(Messages.IVT_Pointer_Configuration_Changed));
			}
		}

		ivtSeg.setFilePath(UtilsText.safeString(filePath));
	}

	public void validatePathSizeFields()
	{
		// The size comparison against the file is skipped when this pointer already has another
		// problem, so a size problem does not pile onto an existing one.
		boolean txtSizeAlreadyInvalid = false;

		// An N/A path (any case) or a missing file skips the comparison entirely.
		if (!ivtSeg.getFilePathProperty().get().toUpperCase().equals("N/A"))
		{
			File selectedPath = new File(ivtSeg.getFilePathProperty().get());
			if (selectedPath.exists())
			{
				long fileLength = selectedPath.length();

				int listSize = IVTController.getInstance().getProblemsManager().getProblemsList().size();
				if (listSize > 0)
				{
					// Check existing problems of this pointer to avoid duplicating messages.
					for (int i = 0; i < listSize; i++)
					{
						IVTProblem problem = IVTController.getInstance().getProblemsManager().getProblemsList().get(i);

						// If the source of the problem is a IVTPointerNode.
						if (problem.getMemSegSource() instanceof IVTPointerNode)
						{
							IVTPointerNode currentPointer = (IVTPointerNode) problem.getMemSegSource();

							// If the problem is different to wrong value ivt pointer size.
							if (currentPointer.ivtSeg.getName().equals(ivtSeg.getName()) && !problem.getType().equals(IVTProblem.Type.WRONG_VALUE_IVT_POINTER_SIZE))
							{
								txtSizeAlreadyInvalid = true;
								break;
							}
						}
					}
				}
				if (!txtSizeAlreadyInvalid)
				{
					// A file shorter than the size gives a warning, and a longer one gives an
					// error. For example, a 4096-byte file with size 8192 warns, with size 2048
					// errors, and with size 4096 gives nothing.
					if (fileLength < ivtSeg.getSizeProperty().get())
					{
						String warningMsg = MessageFormat.format(UtilsText.safeString(Messages.WarningIvtSizeMessage), new Long(fileLength).toString(), new Long(ivtSeg.getSizeProperty().get()).toString());
						getSizeTextField().setWarning(IVTProblem.Type.WARNING_IVT_POINTER_SIZE, ivtSeg.getName(), warningMsg, this);
					}
					else if (fileLength > ivtSeg.getSizeProperty().get())
					{
						String errorMsg = MessageFormat.format(UtilsText.safeString(Messages.ErrorIvtSizeMessage), new Long(fileLength).toString(), new Long(ivtSeg.getSizeProperty().get()).toString());
						getSizeTextField().setError(IVTProblem.Type.WRONG_VALUE_IVT_POINTER_SIZE, ivtSeg.getName(), errorMsg, this);
					}
				}
			}
		}
	}

	// Error when the end of the pointer exceeds the maximum end address
	public void validateEndAddress()
	{
		if (ivtSeg.getEndAddress() > IVTConstants.MAX_END_ADDRESS)
		{
			// The message shows the last byte, which is getEndAddress minus one.
			String endAddrStr = new StringBuilder().append("0x").append(Long.toHexString(ivtSeg.getEndAddress() - 1)).toString();
			getStartAddressTextField().setEndAddressError(IVTProblem.Type.INVALID_END_ADDRESS, UtilsText.safeString(title.getText()), UtilsText.safeString(Messages.EndAddrOverflowsMsg), this, endAddrStr);
		}
	}

	// Reset Text Fields Values
	public void resetIvtPointerTextFields()
	{
		// The address is written in hex regardless of the format flag, while the size follows its
		// flag.
		getFilePathTxt().setText(ivtSeg.getFilePathProperty().get());
		getStartAddressTextField().setText(UtilsText.safeString("0x" + Long.toHexString(ivtSeg.getStartAddressProperty().get())));

		if (ivtSeg.getIsSizeHexFormatProperty().get())
		{
			getSizeTextField().setText("0x" + Long.toHexString(ivtSeg.getSizeProperty().longValue()));
		}
		else
		{
			getSizeTextField().setText(Long.toString(ivtSeg.getSizeProperty().get()));
		}
	}

	@NonNull
	public IVTPointer getIvtSeg()
	{
		return ivtSeg;
	}

	public void addressModelUpdater()
	{
		List<IVTProblem.@NonNull Type> excludedProblems = new ArrayList<>();
		excludedProblems.add(IVTProblem.Type.ADDRESS_MEMORY_OVERLAPPING);
		excludedProblems.add(IVTProblem.Type.RESERVED_ADDRESS_VALUE);
		excludedProblems.add(IVTProblem.Type.INVALID_END_ADDRESS);
		excludedProblems.add(IVTProblem.Type.UNALIGNED_VALUE);

		// The flag is true when no problems remain on the address field once the listed range and
		// alignment types are ignored. Then the text is decoded into the model, which fires the
		// address listener. Otherwise the field reverts to the model's hex value with the caret at
		// the end. For example, 0x1000 with only an UNALIGNED_VALUE problem sets 4096.
		boolean hasAddressOrRangeProblem = IVTController.getInstance().getProblemsManager().getProblemsForField(startAddressTextField).stream().filter(p -> !excludedProblems.contains(p.getType())).collect(Collectors.toList()).isEmpty();

		if (hasAddressOrRangeProblem)
		{
			ivtSeg.getStartAddressProperty().set(Long.decode(startAddressTextField.getText()));
		}
		else
		{
			startAddressTextField.setText("0x" + Long.toHexString(ivtSeg.getStartAddressProperty().get()));
			startAddressTextField.positionCaret(startAddressTextField.getText().length());
		}
	}

	public void sizeModelUpdater()
	{
		List<IVTProblem.@NonNull Type> excludedProblems = new ArrayList<>();
		excludedProblems.add(IVTProblem.Type.ADDRESS_MEMORY_OVERLAPPING);
		excludedProblems.add(IVTProblem.Type.INVALID_END_ADDRESS);
		excludedProblems.add(IVTProblem.Type.WARNING_IVT_POINTER_SIZE);
		excludedProblems.add(IVTProblem.Type.WRONG_VALUE_IVT_POINTER_SIZE);
		excludedProblems.add(IVTProblem.Type.UNALIGNED_VALUE);

		// Works like addressModelUpdater, but RESERVED_ADDRESS_VALUE is not ignored here, so a
		// reserved size reverts the field. The revert writes decimal text whatever the format flag
		// says.
		boolean hasAddressOrRangeProblem = IVTController.getInstance().getProblemsManager().getProblemsForField(sizeTextField).stream().filter(p -> !excludedProblems.contains(p.getType())).collect(Collectors.toList()).isEmpty();

		if (hasAddressOrRangeProblem)
		{
			ivtSeg.getSizeProperty().set(Long.decode(sizeTextField.getText()));
		}
		else
		{
			sizeTextField.setText(Long.toString(ivtSeg.getSizeProperty().get()));
			sizeTextField.positionCaret(sizeTextField.getText().length());
		}
	}

	/**
	 * Returns null when the constructor found no image structure config for this pointer.
	 */
	public @Nullable PointerImageNode getPointerImageNode()
	{
		return this.pointerImageNode;
	}
}
