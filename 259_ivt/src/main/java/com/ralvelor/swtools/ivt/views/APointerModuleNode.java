package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.BoolSetting;
import com.ralvelor.swtools.bootimage.settings.CustomComponents;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.LayoutSetting;
import com.ralvelor.swtools.bootimage.settings.PropertiesSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.settings.ValueLockedSetting;
import com.ralvelor.swtools.bootimage.utils.BootConstants;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.validation.FileExistsValidator;
import com.ralvelor.swtools.common.uct.validation.IsFileValidResult;
import com.ralvelor.swtools.common.uct.validation.MultipleBaseAddressValidator;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.APointerModule;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.utils.IVTLayoutUtils;
import com.ralvelor.swtools.ivt.utils.IVTProblemsManager;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.utils.IVTValidatedTextField;
import com.ralvelor.swtools.ivt.utils.StorageIVTUtils;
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
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.services.IDisposable;

/**
 * This is the Pointer Module node that contains all IVTValidatedTextField s and methods for events
 * 
 * @param <T> type of pointer module node eg.: DCD, IVT...
 */
public abstract class APointerModuleNode<@NonNull T extends APointerModule> extends TitledPane implements IDisposable {

	private static final Logger LOGGER = LogManager.getLogger(APointerModuleNode.class);

	/** List of the nodes created for the struct settings and their components */
	private ArrayList<@NonNull Node> structImageNodes = new ArrayList<>();
	/** Pointer component use to obtain all information needed for creating the box */
	private T pointerModule;
	/** The node content */
	private VBox content;
	/** List containing all integerSetting IDs of a pointer module */
	protected List<String> integerSettingIDs = new ArrayList<>();
	/** Attributes listeners mapped by their observable objects */
	protected HashMap<ChangeListener<?>, ObservableValue<?>> listenersMap = new HashMap<>();

	public APointerModuleNode(@NonNull T pointerModule) {
		this.pointerModule = pointerModule;
		String structLabel = pointerModule.getModuleStruct().getLabel();
		// An empty struct label falls back to the default pointer node title.
		setText(!structLabel.equals("") ? structLabel : Messages.PointerImageNodeTitle);

		// The content box must exist before createStructComponents, which adds the struct boxes to
		// it.
		content = new VBox();
		createStructComponents();
		setContent(getPointerModuleContent());
		setExpanded(false);
	}

	@Override
	public void dispose() {
		// Each listener is detached from the property it was registered on, so every addListener
		// in this class must put a matching entry in listenersMap. The raw cast is needed because
		// the map loses the listener's value type.
		listenersMap.entrySet().forEach(entry -> ((ObservableValue) entry.getValue()).removeListener(entry.getKey()));
		content.getChildren().clear();
		structImageNodes.clear();
		listenersMap.clear();
		this.getChildren().clear();
	}

	/**
	 * Creates all struct components from the pointer module.
	 */
	protected void createStructComponents() {

		CustomComponents structComponents = getPointerModule().getModuleStruct().getComponents();
		// A module without components yields an empty node; the same null check guards every
		// traversal below.
		if (structComponents == null) {
			return;
		}

		List<@NonNull StructSetting> structSettingList = structComponents.getStructSettingsList();
		for (StructSetting currentStructSetting : structSettingList) {
			// Hidden structs get no nodes at all, so id lookups for their settings return null.
			if (currentStructSetting.isVisible()) {
				VBox currentStructBox = createStructSettingLayout(currentStructSetting);
				content.getChildren().add(currentStructBox);
			}
		}

	}

	/**
	 * Creates the layout of the struct settings.
	 * 
	 * @param structSetting The struct setting component
	 * @return the vbox containing the layout of the struct setting component.
	 */
	protected VBox createStructSettingLayout(StructSetting structSetting) {

		// create the vbox that will contain the struct content
		final VBox currentStructBox = new VBox();
		// The content panel built for this struct gets the same id, so id lookups for a struct
		// return this outer box.
		currentStructBox.setId(structSetting.getId());
		getStructImageNodes().add(currentStructBox);

		final LayoutSetting layoutSetting = structSetting.getLayoutSetting();

		if (layoutSetting != null) {
			if (layoutSetting.isVBox()) {
				currentStructBox.getChildren().add(createStructContentLayout(structSetting, structSetting.getLabel()));
			} else if (layoutSetting.isTitledPane()) {
				// create an titled pane for this struct
				final TitledPane structPane = new TitledPane();
				final PropertiesSetting properties = layoutSetting.getProperties();

				if (properties != null) {
					structPane.setExpanded(properties.getExpandProperty());
				}

				structPane.setText(layoutSetting.getLabel());

				// create the layout inside the titledPane
				VBox contentPanel = createStructContentLayout(structSetting, "");

				// add the content
				structPane.setContent(contentPanel);
				currentStructBox.getChildren().add(structPane);
			}

		} else {
			currentStructBox.getChildren().add(createStructContentLayout(structSetting, structSetting.getLabel()));
		}

		return currentStructBox;
	}

	/**
	 * Creates the layout of the struct setting components
	 * 
	 * @param structSetting The struct setting from which we create the layout
	 * @param structTitle The title of the structSetting
	 * @return box containing struct's content
	 */
	protected VBox createStructContentLayout(StructSetting structSetting, String structTitle) {
		// add the style to the vbox and the size
		VBox contentPanel = new VBox();
		contentPanel.setId(structSetting.getId());
		getStructImageNodes().add(contentPanel);
		contentPanel.getStyleClass().add("dcd-box-style");
		contentPanel.setMaxWidth(Double.MAX_VALUE);
		AnchorPane.setLeftAnchor(contentPanel, 0.0);
		AnchorPane.setRightAnchor(contentPanel, 0.0);
		contentPanel.setAlignment(Pos.CENTER);

		// create the label for the struct
		if (!structTitle.equals("")) {
			Label currentStructLbl = new Label(structTitle);
			currentStructLbl.getStyleClass().add("bold-style");
			contentPanel.getChildren().add(currentStructLbl);
		}

		// inside a structSetting setting can be different other components
		// -> boolSettings
		// -> enumSettings
		// -> integerSettings
		// -> inputFileSettings
		// -> other struct settings

		createBoolSettingComponents(structSetting, contentPanel);
		createEnumSettingComponents(structSetting, contentPanel);
		createIntegerSettingComponents(structSetting, contentPanel);
		createInputFileSettingComponents(structSetting, contentPanel);
		createStructSettingComponents(structSetting, contentPanel);

		return contentPanel;
	}

	/**
	 * Creates the struct setting components inside the given struct
	 * 
	 * @param structSetting The parrent struct
	 * @param currentStructBox The vbox containing a struct layout
	 */
	protected void createStructSettingComponents(StructSetting structSetting, VBox currentStructBox) {
		for (StructSetting currentStructSetting : structSetting.getStructSettingList()) {
			if (currentStructSetting.isVisible()) {
				VBox structBox = createStructSettingLayout(currentStructSetting);
				currentStructBox.getChildren().add(structBox);
			}
		}
	}

	/**
	 * Creates the integer settings components inside the given struct
	 * 
	 * @param structSetting The parrent struct
	 * @param currentStructBox The vbox containing a struct layout
	 */
	protected void createIntegerSettingComponents(StructSetting structSetting, VBox currentStructBox) {
		for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
			IVTValidatedTextField currentTxt = createIntegerSettingTextfield(integerSetting);
			Label currentLbl = createIntegerSettingLabel(integerSetting, currentTxt);
			HBox integerBox = createIntegerSettingBox(currentTxt, currentLbl);
			currentStructBox.getChildren().add(integerBox);
		}
	}


	/**
	 * Create the layout for integerSetting component (textfield).
	 * 
	 * @param currentTxt The textfield created from the integerSetting.
	 * @param currentLbl The label of the textfield.
	 * @return box that contains the label and the textfield of an integer setting component.
	 */
	protected HBox createIntegerSettingBox(IVTValidatedTextField currentTxt, Label currentLbl) {
		HBox integerBox = new HBox();
		integerBox.setId("integer_box");
		integerBox.getStyleClass().add("padding-5");
		integerBox.getChildren().add(0, currentLbl);
		integerBox.getChildren().add(1, currentTxt);
		return integerBox;
	}

	/**
	 * Creates the label of the integerSetting component.
	 * 
	 * @param integerSetting The integerSetting for which we create the label.
	 * @param currentTxt The textfield that corresponds to the integerSetting.
	 * @return the textfield's label component
	 */
	protected Label createIntegerSettingLabel(IntegerSetting integerSetting, IVTValidatedTextField currentTxt) {
		// create the label
		Label currentLbl = new Label();
		currentLbl.setId("integer_label");
		currentLbl.setText(integerSetting.getLabel());
		currentLbl.getStyleClass().add("default-c-style");
		currentLbl.setGraphic(currentTxt);
		currentLbl.setContentDisplay(ContentDisplay.RIGHT);
		currentLbl.getStyleClass().add("default-c-style");
		return currentLbl;
	}

	/**
	 * Creates the integerSetting component (textfield).
	 * 
	 * @param integerSetting The integerSetting from which we will create the textfield.
	 * @return the textfield object
	 */
	protected IVTValidatedTextField createIntegerSettingTextfield(IntegerSetting integerSetting) {
		// create the text field
		IVTValidatedTextField currentTxt = new IVTValidatedTextField();
		
		// An explicit zero-allowed attribute wins. Without one, only "flash_page_size" rejects
		// zero, and every other field gets the validator's default for its bit size.
		Boolean zeroValueAllowedAttribute = integerSetting.getZeroValueAllowedAttribute();
		if (zeroValueAllowedAttribute != null) {
			currentTxt.addValidator(new MultipleBaseAddressValidator(integerSetting.getSizeValueInBits(), zeroValueAllowedAttribute.booleanValue()));
		} else if (integerSetting.getId().equals("flash_page_size")) {
			// zero is not accepted as flash page size
			currentTxt.addValidator(new MultipleBaseAddressValidator(integerSetting.getSizeValueInBits(), false));
		} else {
			currentTxt.addValidator(new MultipleBaseAddressValidator(integerSetting.getSizeValueInBits()));
		}
		IVTLayoutUtils.setTooltipForControl(integerSetting, currentTxt);

		ChangeListener<String> textfieldTextPropertyListener = (obs, oldValue, newValue) -> validateIntegerTextField(integerSetting, currentTxt);
		currentTxt.textProperty().addListener(textfieldTextPropertyListener);
		listenersMap.put(textfieldTextPropertyListener, currentTxt.textProperty());
		currentTxt.setId(integerSetting.getId());

		// An explicit read-only attribute overrides the value-locked state when deciding whether
		// the field is disabled.
		Boolean readOnlyProperty = integerSetting.getReadOnlyAttribute();
		if (readOnlyProperty != null) {
			currentTxt.setDisable(readOnlyProperty);
		} else {
			currentTxt.setDisable(integerSetting.isValueLocked());
		}
		getStructImageNodes().add(currentTxt);

		pointerModule.updateComponentsState();

		return currentTxt;
	}

	/**
	 * Creates the enum setting components inside the given struct
	 * 
	 * @param structSetting The parrent struct
	 * @param currentStructBox The vbox containing a struct layout
	 */
	public void createEnumSettingComponents(StructSetting structSetting, VBox currentStructBox) {
		// enumSettings can appear as comboBoxes
		// for enumSettings we need to create the following components:
		// -> label
		// -> comboBox

		for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
			HBox enumBox = new HBox();
			enumBox.setId("enum_box");
			enumBox.getStyleClass().add("padding-5");
			ComboBox<@NonNull String> currentCmb = new ComboBox<>();
			currentCmb.setId(enumSetting.getId());

			getStructImageNodes().add(currentCmb);
			IVTLayoutUtils.setTooltipForControl(enumSetting, currentCmb);

			for (EnumSetting.ItemSetting item : enumSetting.getItems()) {
				currentCmb.getItems().add(item.getLabel());

				// Item ids are matched to the init value ignoring case. If several items match,
				// the last one stays selected.
				if (item.getId().equalsIgnoreCase(enumSetting.getInitValue())) {
					currentCmb.getSelectionModel().select(item.getLabel());
					enumSetting.setCurrentSelection(item.getLabel());
				}
			}

			// create the label
			Label currentLbl = new Label();
			currentLbl.setId("enum_label");
			currentLbl.setText(enumSetting.getLabel());
			currentLbl.getStyleClass().add("default-c-style");
			currentLbl.setGraphic(currentCmb);
			currentLbl.setContentDisplay(ContentDisplay.RIGHT);
			currentLbl.getStyleClass().add("default-c-style");

			enumBox.getChildren().add(currentLbl);
			enumBox.getChildren().add(currentCmb);

			currentStructBox.getChildren().add(enumBox);

			// The listener is attached only after the items and the initial selection are set, so
			// building the combo box does not call updateEnumSettingValue.
			ChangeListener<String> currentComboboxListener = (obs, oldValue, newValue) -> updateEnumSettingValue(structSetting, currentCmb, newValue);
			currentCmb.getSelectionModel().selectedItemProperty().addListener(currentComboboxListener);
			listenersMap.put(currentComboboxListener, currentCmb.getSelectionModel().selectedItemProperty());
		}
	}

	/**
	 * Creates the inputFile setting components inside the given struct
	 * 
	 * @param structSetting The parrent struct
	 * @param currentStructBox The vbox containing a struct layout
	 */
	public void createInputFileSettingComponents(StructSetting structSetting, VBox currentStructBox) {

		for (InputFileSetting inputFile : structSetting.getInputFiles()) {
			// Each build starts from the init value. A non-empty size text is replaced by its
			// value in bytes.
			inputFile.setCurrentValue(inputFile.getInitValue());

			if (!inputFile.getSize().equals("")) {
				inputFile.setSize(inputFile.getSizeValueInBytes());
			}

			// create the box
			GridPane inputFileBox = new GridPane();
			final ColumnConstraints cc = new ColumnConstraints();
			// The first column, holding the label and path field, takes 80% of the width.
			cc.setPercentWidth(80);
			inputFileBox.getColumnConstraints().add(cc);
			inputFileBox.setId(inputFile.getId() + "_" + "box");

			// create the textfield
			IVTValidatedTextField filePathTxt = new IVTValidatedTextField();
			structImageNodes.add(filePathTxt);
			filePathTxt.addValidator(new FileExistsValidator());
			filePathTxt.setId(inputFile.getId());
			filePathTxt.setText(inputFile.getInitValue());
			// The first validation is run here explicitly, because the text listener is attached
			// only at the end of this loop and the setText above did not trigger it.
			validatePathTextField(inputFile, filePathTxt, structSetting);
			filePathTxt.setMaxHeight(5);
			filePathTxt.minWidth(300);
			filePathTxt.setMinWidth(300);
			filePathTxt.setPrefWidth(300);
			filePathTxt.setEditable(false);
			IVTLayoutUtils.setTooltipForControl(inputFile, filePathTxt);

			// create the lockButton;
			ToggleButton lockButton = new ToggleButton();
			lockButton.setTooltip(new Tooltip(Messages.LockButtonComponentsTooltip));
			GridPane.setHalignment(lockButton, HPos.CENTER);
			GridPane.setHgrow(lockButton, Priority.ALWAYS);
			HBox.setMargin(lockButton, BootConstants.RIGHT10_LEFT5_OFFSET);
			lockButton.getStyleClass().add("padding-5");

			Image lockImage = new Image(IToolsImages.getIconUrl("icons/locked.png").toExternalForm());
			Image unlockImage = new Image(IToolsImages.getIconUrl("icons/unlocked.png").toExternalForm());
			ImageView toogleImage = new ImageView();
			lockButton.setGraphic(toogleImage);
			// The icon follows the selected state: locked when selected, unlocked otherwise.
			toogleImage.imageProperty().bind(Bindings.when(lockButton.selectedProperty()).then(lockImage).otherwise(unlockImage));

			ValueLockedSetting lockedSetting = inputFile.getLockedSetting();
			if (lockedSetting != null) {
				lockButton.setId(lockedSetting.getId());
			}

			// set lock button and textfield on disabled if the textfields value changes
			IVTValidatedTextField inputFileSettingTextField = getTextfieldById(inputFile.getId());

			if (inputFileSettingTextField != null) {
				if (inputFileSettingTextField.getText().equals(inputFile.getInitValue())) {
					// While the text is the init value, a locked setting leaves the button enabled
					// and unselected. An unlocked setting leaves it disabled and selected.
					lockButton.setDisable(!inputFile.isValueLocked());
					lockButton.setSelected(!inputFile.isValueLocked());
				} else {
					lockButton.setSelected(inputFile.isValueLocked());
				}
				ValueLockedSetting inputFileLockedSetting = inputFile.getLockedSetting();
				if (inputFileLockedSetting != null) {
					lockButton.setOnAction(event -> inputFileLockedSetting.setCurrentState(lockButton.isSelected()));
				}

				createComponentsTextfieldListener(lockButton, inputFileSettingTextField);
				createInputFileSettingLockedPropertyListener(lockButton, inputFileSettingTextField);
			}

			// create the label
			Label inputFileLbl = new Label();
			inputFileLbl.setId("input_file_label");
			inputFileLbl.setText(inputFile.getLabel());
			inputFileLbl.getStyleClass().add("default-c-style");
			inputFileLbl.setGraphic(filePathTxt);
			inputFileLbl.setContentDisplay(ContentDisplay.RIGHT);
			inputFileLbl.getStyleClass().add("default-c-style");

			// create button
			Button browseBtn = new Button();
			browseBtn.setId("browseBtn");
			Image browseButtonImage = new Image(IToolsImages.getIconUrl("icons/package_resources.png").toExternalForm());
			browseBtn.setGraphic(new ImageView(browseButtonImage));
			browseBtn.setTooltip(new Tooltip(Messages.BrowseButtonTooltip));
			GridPane.setMargin(browseBtn, BootConstants.RIGHT10_LEFT5_OFFSET);

			// add components to input box
			inputFileBox.add(inputFileLbl, 0, 0);
			inputFileBox.add(filePathTxt, 0, 1);
			inputFileBox.add(browseBtn, 2, 0);
			inputFileBox.add(lockButton, 3, 0);

			currentStructBox.getChildren().add(inputFileBox);

			browseBtn.setOnAction(event -> {
				final Display activeDisplay = Display.getCurrent();
				// Display.getCurrent() is non-null only on the SWT UI thread. The asserts take
				// effect only when assertions are enabled.
				assert activeDisplay != null;
				Shell currentShell = activeDisplay.getActiveShell();
				assert currentShell != null;
				String filterPath = "";

				// creates a file dialog chooser
				FileDialog fileDialogChooser = BootUtils.createFileDialogChooser(SWT.OPEN, Messages.SelectFile, filterPath,
						BootUtils.createBinaryFormatExtensionsList(), BootUtils.createBinaryFormatNamesList(), currentShell, true);
				String selectedPath = fileDialogChooser.open();

				if (selectedPath != null) {
					File selectedFile = new File(selectedPath);

					if (selectedFile.exists()) {
						// Empty files are refused before any read, so the header check never sees
						// a zero-length buffer.
						if (selectedFile.length() == 0) {
							MessageDialog.openError(activeDisplay.getActiveShell(), Messages.ErrorTitle_InvalidFile,
									Messages.EmptyFileError);
							return;
						}

						// verify the size of the imported file
						if (selectedFile.length() > 209715200L) {
							MessageDialog.openError(activeDisplay.getActiveShell(), Messages.FileTooLargeTitleBox,
									Messages.ImportedFileTooLargeMsgBox);
							return;
						}

						// imported file is not empty
						byte[] inputFileData = new byte[(int) selectedFile.length()];
						try (FileInputStream inputStream = new FileInputStream(selectedFile)) {
							// A return of -1 means end of stream before any byte was read; in that
							// case nothing is validated and the field keeps its old path.
							if (inputStream.read(inputFileData, 0, inputFileData.length) != -1) {
								ByteBuffer fileContent = ByteBuffer.wrap(inputFileData);
								assert fileContent != null;
								// The field id equals the input file setting id, so this finds the
								// setting this field was built for.
								InputFileSetting currentSetting = structSetting.getInputFileById(Objects.requireNonNull(filePathTxt.getId()));
								// validate the file content
								if (currentSetting != null) {
									IsFileValidResult result = BootUtils.isFileValid(currentSetting.getImageHeader(), fileContent,
											selectedFile.length(), null, currentSetting.getImageHeader().getOffsetValue(),
											0);

									if (result.isFileValid()) {
										// The path is written to the field only after the header
										// check passes. Setting the text fires the listener added
										// below, which runs validatePathTextField and rebuilds the
										// image segment from the new file.
										filePathTxt.setText(selectedPath);
										IVTUtils.updateWarningMessagesState();
									} else {
										assert activeDisplay != null;
										if (result.getActualValue() != null && result.getExpectedValue() != null) {
											MessageDialog.openError(activeDisplay.getActiveShell(), Messages.ErrorTitle_InvalidFile,
													UtilsText.safeString(Messages.Msg_InvalidHeaderValue)
															+ MessageFormat.format(
																	UtilsText.safeString(Messages.Msg_InvalidHeaderValue_ExpectedActualValues),
																	result.getHeaderComponent(), result.getExpectedValue(),
																	result.getActualValue()));
										} else {
											MessageDialog.openError(activeDisplay.getActiveShell(), Messages.ErrorTitle_InvalidFile,
													UtilsText.safeString(Messages.Msg_InvalidHeaderValue));
										}
									}
								}
							}

						} catch (IOException err) {
							// On a read failure the error is only logged; the field and its
							// segment keep their previous values.
							LOGGER.log(Level.WARNING, "Error while reading to file ", err);
						}

					} else {
						assert activeDisplay != null;
						MessageDialog.openError(activeDisplay.getActiveShell(), Messages.ErrorTitle_InvalidFile,
								Messages.ErrorMsg_FileDoesNotExist);
					}
				}
			});

			// From now on every text change, including "N/A" written by the update methods,
			// re-runs validation and rebuilds the image segment.
			ChangeListener<String> filePathTextfieldListener = (observable, oldValue, newValue) -> validatePathTextField(inputFile, filePathTxt, structSetting);
			filePathTxt.textProperty().addListener(filePathTextfieldListener);
			listenersMap.put(filePathTextfieldListener, filePathTxt.textProperty());

		} // end_foreach -> for(InputFileSetting inputFile : structSetting.getInputFiles())

	}

	/**
	 * Creates the bool setting components inside the given struct
	 * 
	 * @param structSetting The parrent struct
	 * @param currentStructBox The vbox containing a struct layout
	 */
	public void createBoolSettingComponents(StructSetting structSetting, VBox currentStructBox) {
		for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
			// create the checkBox
			CheckBox currentCk = new CheckBox();
			currentCk.setId(boolSetting.getId());
			getStructImageNodes().add(currentCk);

			HBox ckBox = new HBox();
			ckBox.setId("ck_box");
			ckBox.getStyleClass().add("padding-5");
			ckBox.getChildren().add(currentCk);

			IVTLayoutUtils.setTooltipForControl(boolSetting, currentCk);

			currentCk.setText(boolSetting.getLabel());
			currentCk.getStyleClass().add("default-c-style");
			currentCk.setSelected(boolSetting.getCurrentSelection());

			currentStructBox.getChildren().add(ckBox);
			// Only nodes already in structImageNodes are updated. Checkboxes are built before the
			// other field kinds of their struct, so later fields are not yet reached here.
			pointerModule.updateComponentsState();
			updateAllUIComponentsState();
			// onAction fires only on user interaction, not on setSelected, so programmatic updates
			// never reach handleCheckboxEvent.
			currentCk.setOnAction(event -> handleCheckboxEvent(structSetting, currentCk));

		}
	}

	/**
	 * Method for attaching a listener to the textfield.
	 * 
	 * @param lockButton The lockButton added to this textfield
	 * @param textfield The textfield where the lockButton will be applied.
	 */
	protected void createComponentsTextfieldListener(ToggleButton lockButton, IVTValidatedTextField textfield) {
		ChangeListener<String> textfieldListener = (obs, oldValue, newValue) -> {
			// A change that differs only in letter case, such as "0xab" to "0xAB", leaves the lock
			// button untouched.
			if (!oldValue.equalsIgnoreCase(newValue)) {
				// Invalid text disables the lock button and shows it selected.
				lockButton.setDisable(!textfield.isValid());
				lockButton.setSelected(!textfield.isValid());
			}
		};

		textfield.textProperty().addListener(textfieldListener);
		listenersMap.put(textfieldListener, textfield.textProperty());
	}

	/**
	 * Creates a listener for the inputFileSetting that is locked.
	 * 
	 * @param lockButton The lockButton added to this textfield
	 * @param textfield The textfield where the lockButton will be applied.
	 */
	private void createInputFileSettingLockedPropertyListener(ToggleButton lockButton, IVTValidatedTextField textfield) {
		InputFileSetting inputFile = getPointerModule().getInputFileSettingById(UtilsText.safeString(textfield.getId()));
		ChangeListener<Boolean> lockedPropertyListener = (obs, oldValue, newValue) -> {
			// Editable always ends false, as set when the field was created; paths reach the field
			// only through the browse dialog.
			lockButton.setSelected(newValue);
			textfield.setEditable(!newValue);
			textfield.setDisable(newValue);
			textfield.setEditable(false);
			if (inputFile != null) {
				ValueLockedSetting lockedSetting = inputFile.getLockedSetting();
				if (lockedSetting != null) {
					// The new lock state is written back to the setting, so the model follows the
					// locked state property.
					lockedSetting.setCurrentState(newValue);
				}
			}
		};

		if (inputFile != null) {
			ValueLockedSetting lockedSetting = inputFile.getLockedSetting();
			if (lockedSetting != null) {
				lockedSetting.getCurrentState().addListener(lockedPropertyListener);
				listenersMap.put(lockedPropertyListener, lockedSetting.getCurrentState());
			}
		}
	}

	/**
	 * This method contains all the logic for handling the checkbox's events.
	 * 
	 * @param structSetting The parent struct.
	 * @param checkBox The checkbox on which the event will be applied.
	 */
	protected void handleCheckboxEvent(StructSetting structSetting, CheckBox checkBox) {
		// Checkbox ids are always set from their bool setting, so the id lookup finds that
		// setting.
		BoolSetting currentSetting = structSetting.getBoolSettingById(Objects.requireNonNull(checkBox.getId()));
		if (currentSetting != null) {
			currentSetting.setCurrentSelection(checkBox.isSelected());
			currentSetting.updateValueToWrite(checkBox.isSelected());
		}
	}

	/**
	 * This method contains all the logic for validation pathTextField's value.
	 * 
	 * @param inputFile The inputField corresponding to the textfield.
	 * @param filePathTxt The textField from which the path will be extracted.
	 * @param parentStruct The inputField's parent struct.
	 */
	private void validatePathTextField(InputFileSetting inputFile, IVTValidatedTextField filePathTxt, StructSetting parentStruct) {
		IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();
		// Old problems and error styling are cleared before the disabled check, so a disabled
		// field never shows a stale error.
		ivtProblemsManager.clearProblems(inputFile);
		filePathTxt.resetStyle();
		if (inputFile.getCurrentDisableState().get()) { // if parent disabled -> return and don't validate this component
			return;
		}
		String filePath = filePathTxt.getText();
		File importedFile = new File(UtilsText.safeString(filePath));

		// A reserved IVT, an empty path or the "N/A" placeholder (in any letter case, as written
		// by updateInputFileTextfieldsValue) all produce a segment filled with one default byte
		// instead of file content. The offset is the parent offset plus the file offset, and the
		// size is the parent size plus the file size. For example, offsets 0x400 and 0x20 with
		// sizes 16 and 32 give 48 default bytes at 0x420.
		if (pointerModule.getIvtPointer().isReserved() || filePath.isEmpty() || filePath.equalsIgnoreCase("N/A")) {
			// If the selected IVT is reserved, the component and any of its subcomponents has no defined memory sections;
			// Update the ImageSegment with the byte buffer containing the Default memory value.
			ByteBuffer defaultBuffer = ByteBuffer.allocate(parentStruct.getSizeValueInBytes() + inputFile.getSizeProperty().get());
			// The setting's own default memory byte wins; the global default is used only when the
			// setting has none.
			Arrays.fill(defaultBuffer.array(), (byte) (inputFile.hasDefaultMemoryValue() ? inputFile.getDefaultMemoryValue() : IVTUtils.getDefaultMemoryValue()));
			ImageSegment newInputFileSeg = new ImageSegment(inputFile.getId(), parentStruct.getOffsetValue() + inputFile.getOffsetValue(),
					parentStruct.getSizeValueInBytes() + inputFile.getSizeProperty().get(), defaultBuffer);
			inputFile.setImageSegment(newInputFileSeg);
		} else {
			// The path is stored as the current value before the problem lookup, so a rejected
			// path is still kept on the setting.
			inputFile.setCurrentValue(UtilsText.safeString(filePath));

			IVTProblem problem = ivtProblemsManager.getInputFileSettingProblem(inputFile);
			if (problem != null) {
				problem.setSourceContainer(filePathTxt);
				ivtProblemsManager.addProblem(problem);
				filePathTxt.setTextFieldErrorStyle();
			} else {
				ByteBuffer byteImage = IVTUtils.getByteImageFromFile(importedFile);
				if (byteImage != null) {
					// The setting size becomes the file length before the segment is built. For
					// example, a 100-byte file in a 16-byte struct gives a 116-byte segment.
					inputFile.setSize((int) importedFile.length());
					ImageSegment inputFileImgSeg = new ImageSegment(inputFile.getId(),
							parentStruct.getOffsetValue() + inputFile.getOffsetValue(),
							parentStruct.getSizeValueInBytes() + inputFile.getSizeProperty().get(), byteImage);
					inputFile.setImageSegment(inputFileImgSeg);
					getPointerModule().updateComponentsState();
					updateAllUIComponentsState();
				} else {
					// A null image is reported as an empty file. Display.getCurrent() is null off
					// the SWT UI thread, and then no dialog is shown.
					Display currentDisplay = Display.getCurrent();
					if (currentDisplay != null) {
						MessageDialog.openWarning(currentDisplay.getActiveShell(), Messages.WarningAlertTitle_ImportImg, Messages.EmptyFileError);
					}
				}
			}
		}
	}

	/**
	 * Goes through each integerSetting, extracts the textfield for it and sends it to validate function.
	 */
	public void validateAllIntegerTextfields(StructSetting structSetting) {

		for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
			Node currentNode = getNodeById(integerSetting.getId());
			// instanceof also rejects null, so settings without a built node are skipped.
			if (currentNode instanceof IVTValidatedTextField) {
				IVTValidatedTextField txtField = (IVTValidatedTextField) currentNode;
				validateIntegerTextField(integerSetting, txtField);
			}
		}

		for (StructSetting currentStructSetting : structSetting.getStructSettingList()) {
			validateAllIntegerTextfields(currentStructSetting);
		}
	}

	/**
	 * Goes through each inputFileSetting and sends the textfield for it to validate function.
	 */
	protected void validateAllInputFileFields(StructSetting structSetting) {
		for (InputFileSetting inputFile : structSetting.getInputFiles()) {
			Node currentNode = getNodeById(inputFile.getId());
			if (currentNode instanceof IVTValidatedTextField) {
				IVTValidatedTextField txtField = (IVTValidatedTextField) currentNode;
				validatePathTextField(inputFile, txtField, structSetting);
			}
		}

		for (StructSetting currentStructSetting : structSetting.getStructSettingList()) {
			validateAllInputFileFields(currentStructSetting);
		}
	}

	/**
	 * Goes through each integerSetting, extracts the textfield for it and sends it to validate function.
	 */
	public void validateAllIntegerTextfields() {
		final CustomComponents components = getPointerModule().getModuleStruct().getComponents();
		if (components == null) {
			return;
		}

		for (StructSetting structSetting : components.getStructSettingsList()) {
			validateAllIntegerTextfields(structSetting);
		}
	}

	/**
	 * Goes through each inputFileSetting and sends the textfield for it to validate function.
	 */
	protected void validateAllInputFileFields() {
		final CustomComponents components = getPointerModule().getModuleStruct().getComponents();
		if (components == null) {
			return;
		}

		for (StructSetting structSetting : components.getStructSettingsList()) {
			validateAllInputFileFields(structSetting);
		}
	}

	/**
	 * This method will call all validate methods.
	 */
	public void validateAllUIComponents() {
		validateAllIntegerTextfields();
		validateAllInputFileFields();
	}

	/**
	 * Sets the value that the integerSetting will write in the output file.
	 * 
	 * @param integerSetting The integerSetting to set the value
	 * @param txtField The valid textfield from which to get the value
	 */
	protected void setIntegerValueToWrite(IntegerSetting integerSetting, IVTValidatedTextField txtField) {
		integerSetting.setValueToWrite(BootUtils.getTextfieldValue(txtField));
	}

	protected void setIntegerTextfieldValue(IntegerSetting integerSetting, IVTValidatedTextField currentTxt) {
		// Long.toHexString gives lowercase digits without padding, so 255 becomes "0xff". A
		// negative value prints as its 16-digit two's complement form.
		currentTxt.setText("0x" + Long.toHexString(integerSetting.getValueToWrite()));
	}

	public void updateAllUIComponents() {
		final CustomComponents components = getPointerModule().getModuleStruct().getComponents();
		if (components != null) {
			for (StructSetting currentStructSetting : components.getStructSettingsList()) {
				updateUIComponentsState(currentStructSetting);
				// Each top-level struct decides whether its disabled components are refreshed too.
				updateUIComponentsValues(currentStructSetting, currentStructSetting.shouldUpdateWhenDisabled());
			}
		}
		// The fields are revalidated explicitly, because setText fires the listeners only when the
		// text actually changes.
		validateAllIntegerTextfields();
	}

	/**
	 * Go through each struct and update its state.
	 */
	protected void updateAllUIComponentsState() {
		final CustomComponents components = getPointerModule().getModuleStruct().getComponents();
		if (components == null) {
			return;
		}

		for (StructSetting currentStructSetting : components.getStructSettingsList()) {
			updateUIComponentsState(currentStructSetting);
		}
	}

	/**
	 * Update each UI component with its value (EX: integerTextfield will have an integer)
	 */
	public void updateAllUIComponentsValues() {
		final CustomComponents components = getPointerModule().getModuleStruct().getComponents();
		if (components != null) {
			for (StructSetting currentStructSetting : components.getStructSettingsList()) {
				updateUIComponentsValues(currentStructSetting, false);
			}
		}
		validateAllIntegerTextfields();
	}

	/**
	 * Update the state of given structSetting's components
	 * 
	 * @param structSetting The structSetting
	 */
	protected void updateUIComponentsState(StructSetting structSetting) {
		for (ABaseComponentSetting childSetting : structSetting.getChildComponents()) {
			// get the tagetNode associatedWith the child setting -> for setting the disabled property
			Node settingNode = getNodeById(childSetting.getId());
			if (settingNode != null) {
				// verify if node needs to be disabled
				boolean currentNodeState = childSetting.getCurrentDisableState().get();
				
				
				// The disabled state wins. When a node is enabled, integer and input file fields
				// follow their lock state if they have one, and enums recompute the value to write
				// from the current label.
				if (currentNodeState) {
					// if child node needs to be disabled -> disable it
					settingNode.setDisable(true);
				} else {
					settingNode.setDisable(false);
					if (childSetting instanceof IntegerSetting) {
						IntegerSetting integerSetting = (IntegerSetting) childSetting;
						ValueLockedSetting lockedSetting = integerSetting.getLockedSetting();
						// verify if the child has the locked
						// if does -> return its lockedValue
						boolean state = (lockedSetting != null) ? lockedSetting.getCurrentState().get() : childSetting.getCurrentDisableState().get();
						if (Boolean.TRUE.equals(integerSetting.getReadOnlyAttribute())) {
							state = true;
						}
						settingNode.setDisable(state);
					} else if (childSetting instanceof EnumSetting) {
						EnumSetting enumSetting = (EnumSetting) childSetting;
						// get the selected Item and update the value of childSetting to write
						EnumSetting.ItemSetting selectedItem = enumSetting.getItemByLabel(enumSetting.getCurrentSelection());
						if (selectedItem != null) {
							childSetting.setValueToWrite(selectedItem.getItemValue());
						}
					} else if (childSetting instanceof InputFileSetting) {
						InputFileSetting inputFilerSetting = (InputFileSetting) childSetting;
						ValueLockedSetting lockedSetting = inputFilerSetting.getLockedSetting();

						// get element locked state:
						// if the element has not the locked tag -> get the disabled property
						// otherwise -> get the locked property's value
						boolean state = (lockedSetting != null) ? lockedSetting.getCurrentState().get() : childSetting.getCurrentDisableState().get();
						settingNode.setDisable(state);
					}
				}
			}
		}

		for (StructSetting childStruct : structSetting.getStructSettingList()) {
			updateUIComponentsState(childStruct);
		}
	}

	/**
	 * Update the values of the given structSetting's components
	 * 
	 * @param structSetting The structSetting to be updated.
	 * @param updateDisabledComponents whether disabled components are updated as well.
	 */
	protected void updateUIComponentsValues(StructSetting structSetting, boolean updateDisabledComponents) {
		updateCheckBoxesValue(structSetting, updateDisabledComponents);
		updateComboBoxesValue(structSetting, updateDisabledComponents);
		updateIntegerTextfieldsValue(structSetting, updateDisabledComponents);
		updateInputFileTextfieldsValue(structSetting, updateDisabledComponents);

		// go through each struct setting and update its value
		updateStructSettingValues(structSetting, updateDisabledComponents);
	}

	/**
	 * Updates the enum setting. Extracts the value of the selected item
	 * 
	 * @param structSetting The parent structSetting
	 * @param currentCmb The comboBox
	 * @param newValue The new comboBox string value
	 */
	protected void updateEnumSettingValue(StructSetting structSetting, ComboBox<@NonNull String> currentCmb, String newValue) {

		EnumSetting currentSetting = structSetting.getEnumSettingById(Objects.requireNonNull(currentCmb.getId()));

		if (currentSetting != null) {
			for (EnumSetting.ItemSetting item : currentSetting.getItems()) {
				// Labels are compared exactly, unlike the case-insensitive id match used when the
				// combo box is built.
				if (newValue.equals(item.getLabel())) {
					currentSetting.setValueToWrite(item.getItemValue());
					currentSetting.setCurrentSelection(item.getLabel());
				}
			}
		}
	}

	/**
	 * For each struct in struct list call the UIComponentsUpdate method.
	 * 
	 * @param structSetting The structSetting to be updated.
	 * @param updateDisabledComponents whether disabled components are updated as well.
	 */
	private void updateStructSettingValues(StructSetting structSetting, boolean updateDisabledComponents) {
		for (StructSetting currentStructSetting : structSetting.getStructSettingList()) {
			updateUIComponentsValues(currentStructSetting, updateDisabledComponents);
		}
	}

	/**
	 * Go through each integerSetting and update its value
	 * 
	 * @param structSetting The structSetting to be updated.
	 * @param updateDisabledComponents whether disabled components are updated as well.
	 */
	private void updateIntegerTextfieldsValue(StructSetting structSetting, boolean updateDisabledComponents) {
		for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
			if (!integerSetting.getCurrentDisableState().get() || updateDisabledComponents) {
				Node integerSettingNode = getNodeById(integerSetting.getId());
				if (integerSettingNode instanceof IVTValidatedTextField) {
					IVTValidatedTextField currentTxt = (IVTValidatedTextField) integerSettingNode;
					setIntegerTextfieldValue(integerSetting, currentTxt);
				}
			}
		}
	}

	/**
	 * Go through each inputFileSetting and update its value
	 * 
	 * @param structSetting The structSetting to be updated.
	 * @param updateDisabledComponents whether disabled components are updated as well.
	 */
	private void updateInputFileTextfieldsValue(StructSetting structSetting, boolean updateDisabledComponents) {
		for (InputFileSetting inputFile : structSetting.getInputFiles()) {
			if (!inputFile.getCurrentDisableState().get() || updateDisabledComponents) {
				Node inputFileNode = getNodeById(inputFile.getId());
				if (inputFileNode instanceof IVTValidatedTextField) {
					IVTValidatedTextField currentTxt = (IVTValidatedTextField) inputFileNode;
					// if the child has locked tag and is not locked -> update value
					ValueLockedSetting lockedSetting = inputFile.getLockedSetting();
					if (lockedSetting != null) {
						boolean lockCurrentState = lockedSetting.getCurrentState().get();
						if (!lockCurrentState) {
							// A field with a lock tag is rewritten only while unlocked. An empty
							// value is shown as "N/A", which path validation treats as no file.
							currentTxt.setText((inputFile.getCurrentValue().isEmpty()) ? "N/A" : inputFile.getCurrentValue());
						}
					} else {
						currentTxt.setText((inputFile.getCurrentValue().isEmpty()) ? "N/A" : inputFile.getCurrentValue());
					}
				}
			}
		}
	}

	/**
	 * Go through each enumSetting and update its value
	 * 
	 * @param structSetting The structSetting to be updated.
	 * @param updateDisabledComponents whether disabled components are updated as well.
	 */
	private void updateComboBoxesValue(StructSetting structSetting, boolean updateDisabledComponents) {
		for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
			if (!enumSetting.getCurrentDisableState().get() || updateDisabledComponents) {
				Node enumSettingNode = getNodeById(enumSetting.getId());
				if (enumSettingNode instanceof ComboBox<?>) {
					ComboBox<@NonNull String> currentCmb = (ComboBox<@NonNull String>) enumSettingNode;
					currentCmb.getSelectionModel().select(enumSetting.getCurrentSelection());
				}
			}
		}
	}

	/**
	 * Go through each boolSetting and update its value
	 * 
	 * @param structSetting The structSetting to be updated.
	 * @param updateDisabledComponents whether disabled components are updated as well.
	 */
	private void updateCheckBoxesValue(StructSetting structSetting, boolean updateDisabledComponents) {

		for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
			if (!boolSetting.getCurrentDisableState().get() || updateDisabledComponents) {
				Node boolSettingNode = getNodeById(boolSetting.getId());

				if (boolSettingNode instanceof CheckBox) {
					CheckBox currentCk = (CheckBox) boolSettingNode;
					currentCk.setSelected(boolSetting.getCurrentSelection());

					StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
					if (stIvtRecords != null) {
						// The storage setting is updated only when storage records exist, and a
						// change is reported only when the update returns true.
						if (StorageIVTUtils.updateStorageScalarSetting(boolSetting, boolSetting.getCurrentSelection() ? "true" : "false")) {
							IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, this, Messages.IVT_Image_Configuration_Changed);
						}
					}
				}
			}
		}

	}

	/**
	 * Resets all settings of the pointer module and updates the UI components with the reset values.
	 */
	public void resetAllUIComponentsValues() {
		// The model is reset first and then pushed into every field, disabled ones included, so
		// the UI shows the reset values.
		getPointerModule().resetAllSettings();
		final CustomComponents components = getPointerModule().getModuleStruct().getComponents();
		if (components != null) {
			for (StructSetting currentStructSetting : components.getStructSettingsList()) {
				updateUIComponentsValues(currentStructSetting, true);
			}
		}
		validateAllIntegerTextfields();
	}

	/**
	 * Returns the node via its name.
	 * 
	 * @param id The node's ID attached to it.
	 * @return the node that has the given id.
	 */
	public @Nullable Node getNodeById(String id) {
		for (Node node : getStructImageNodes()) {
			// This is a linear search that returns the first node with the id. A struct's outer
			// box and its content panel share one id, and the outer box is found first because it
			// is added first. equals is called on the node id, so every tracked node needs an id.
			if (node.getId().equals(id)) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Returns the textfield via its name.
	 * 
	 * @param id The textfield's name
	 * @return the textfield from the structImageNodes that has the given id.
	 */
	public @Nullable IVTValidatedTextField getTextfieldById(String id) {

		for (Node node : getStructImageNodes()) {
			if (node instanceof IVTValidatedTextField) {
				if (node.getId().equals(id)) {
					return (IVTValidatedTextField) node;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the comboBox via its id.
	 * 
	 * @param id The comboBox's name
	 * @return the comboBox from the structImageNodes that has the given id.
	 */
	public @Nullable ComboBox<String> getComboBoxById(String id) {

		for (Node node : getStructImageNodes()) {
			if (node instanceof ComboBox<?>) {
				if (node.getId().equals(id)) {
					// The cast is unchecked. Only String combo boxes are created in this class.
					return (ComboBox<String>) node;
				}
			}
		}
		return null;
	}

	// --------- Getters - Setters ---------//
	public List<@NonNull Node> getStructImageNodes() {
		// This is the live list. Adding to it makes a node findable by id, and clearing it hides
		// every node from the lookups.
		return structImageNodes;
	}

	public T getPointerModule() {
		return pointerModule;
	}

	/**
	 * Replacing the module does not rebuild the nodes or move listeners created from the previous
	 * module.
	 */
	public void setPointerModule(T pointerModule) {
		this.pointerModule = pointerModule;
	}

	public VBox getPointerModuleContent() {
		return content;
	}


	/**
	 * This method contains the logic for the validation of the pointer module component's fields.
	 * 
	 * @param byteBuffer the content of the imported file
	 * @param importedFile the imported file
	 * @param pathTxt the textfield holding the file path
	 * @param filePath the path of the imported file
	 */
	protected abstract void validatePointerModuleComponents(ByteBuffer byteBuffer, File importedFile, IVTValidatedTextField pathTxt, String filePath);

	/**
	 * This method contains the logic for the validation of the pointer module's integer setting components.
	 * 
	 * @param integerSetting the integer setting to validate
	 * @param txtField the textfield of the integer setting
	 */
	protected abstract void validateIntegerTextField(IntegerSetting integerSetting, IVTValidatedTextField txtField);

	/**
	 * @return the integerSettingIDs
	 */
	public List<String> getIntegerSettingIDs() {
		// This is the live list, not a copy.
		return integerSettingIDs;
	}

	/**
	 * Update the view (dashboard) based on the pointer module node's state.
	 */
	protected abstract void handleExpandEvent();

}
