/*
 * Builds and drives the JavaFX editing view for a pointer configuration module. It ties the system
 * image pointer and backup pointer memory segments to their address text fields, lock toggle
 * buttons and reserve radio buttons. An edited field goes through validateIntegerTextField, then
 * setIntegerValueToWrite, which updates storage, the segment values and the value-expression
 * fields. Segment property changes go the other way: they rewrite the address text and ask the IVT
 * image to refresh its segment list, and that refresh triggers the overlap and out-of-range
 * checks. Every listener is registered in the shared listenersMap together with the observable it
 * is attached to.
 */
package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.CustomComponents;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.ExpressionComponents;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.LayoutSetting;
import com.ralvelor.swtools.bootimage.settings.PropertiesSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.settings.ValueLockedSetting;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.PointerConfiguration;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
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
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

/**
 * Pointer-module view specialised for PointerConfiguration, adding lock, reserve and
 * segment-validation behaviour for the system image pointers.
 */
public class PointerConfigurationNode extends APointerModuleNode<@NonNull PointerConfiguration> {

	/**
	 * Instantiates a new pointer configuration node.
	 *
	 * @param pointerModule
	 *            the pointer module
	 */
	public PointerConfigurationNode(PointerConfiguration pointerModule) {
		// The base constructor runs first, so the listeners below can only find the address text
		// fields by id if they already exist at this point.
		super(pointerModule);
    	// Attached only if an IVT image exists when the node is built; otherwise segment refreshes
    	// never re-run the overlap and range checks for this node.
    	createSegmentRefreshListener();
		createSysImgPointersSegmentsListeners();
	}

	@Override
	public void dispose() {
		super.dispose();
		// Children are removed after the base dispose so that no UI nodes stay attached to this
		// node.
		getChildren().clear();
	}

	@Override
	protected void createIntegerSettingComponents(StructSetting structSetting, VBox currentStructBox) {
		// Create the IntegerSetting components
		for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
			// Records the id in the inherited integerSettingIDs collection before any UI is built
			// for the setting.
			integerSettingIDs.add(integerSetting.getId());

			// Create the current integer setting text field
			IVTValidatedTextField currentTxt = createIntegerSettingTextfield(integerSetting);

			// Create the current integer setting label
			Label currentLbl = createIntegerSettingLabel(integerSetting, currentTxt);

			// Create the current integer setting box
			HBox integerBox = createIntegerSettingBox(currentTxt, currentLbl);

			// Create the lock button only if the property is read/write
			ValueLockedSetting lockedSetting = integerSetting.getLockedSetting();
			// A missing read-only attribute (null) is treated as writable.
			Boolean readOnlyProperty = integerSetting.getReadOnlyAttribute();
			boolean isReadOnly = (readOnlyProperty != null && readOnlyProperty);

			// A lock button is added only when the setting has a locked setting, its initial state
			// is false and the setting is writable; all other settings get plain field and label
			// boxes.
			if ((lockedSetting != null) && !lockedSetting.getInitialState() && !isReadOnly) {
				ToggleButton lockButton = createLockButton(integerSetting);
				integerBox.setAlignment(Pos.CENTER_LEFT);
				// Inserting at index 2 places the button after the first two children, so the box
				// must already hold at least two nodes or add throws IndexOutOfBoundsException.
				integerBox.getChildren().add(2, lockButton);
			}

			currentStructBox.getChildren().add(integerBox);
		}
	}

	@Override
	protected IVTValidatedTextField createIntegerSettingTextfield(IntegerSetting integerSetting) {
		// The base text is kept only when no storage record exists; a stored scalar value
		// overrides it.
		IVTValidatedTextField integerSettingTxtfield = super.createIntegerSettingTextfield(integerSetting);
		//get integer setting from table
		StorageBootScalarSetting stScalarSetting = StorageIVTUtils.getStorageScalarSetting(integerSetting);
		if (stScalarSetting != null) {
			integerSettingTxtfield.setText(stScalarSetting.getValue());
		}

		return integerSettingTxtfield;
	}

	/**
	 * Creates the lock button for the user interface.
	 *
	 * @param integerSetting
	 *            the integer setting
	 * @return the toggle button
	 */
	public ToggleButton createLockButton(IntegerSetting integerSetting) {
		// The selected state mirrors the segment's locked flag: clicking writes the flag to the
		// segment, and segment changes flow back through the locked-property listener.
		ToggleButton lockButton = new ToggleButton();

		// Set the tooltip and layout attributes
		lockButton.setTooltip(new Tooltip(Messages.LockButtonTooltip));
		GridPane.setHalignment(lockButton, HPos.CENTER);
		GridPane.setHgrow(lockButton, Priority.ALWAYS);
		HBox.setMargin(lockButton, IVTConstants.LEFT_RIGHT_5_OFFSET);
		lockButton.getStyleClass().add("padding-5");

		Image lockImage = new Image(IToolsImages.getIconUrl("icons/locked.png").toExternalForm());
		Image unlockImage = new Image(IToolsImages.getIconUrl("icons/unlocked.png").toExternalForm());

		ImageView toogleImage = new ImageView();
		lockButton.setGraphic(toogleImage);
		// The graphic is bound rather than set, so it switches between the locked icon (selected)
		// and the unlocked icon automatically on every toggle.
		toogleImage.imageProperty()
				.bind(Bindings.when(lockButton.selectedProperty()).then(lockImage).otherwise(unlockImage));

		ValueLockedSetting lockedSetting = integerSetting.getLockedSetting();
		if (lockedSetting != null) {
			// The button takes the locked setting's id, not the integer setting's id, so it can be
			// looked up separately from the text field.
			lockButton.setId(lockedSetting.getId());
		}

		// Without a segment mapped to this setting the button keeps its default unselected state
		// and has no action or listeners.
		MemorySegment memorySegment = getPointerModule().getSegmentByIntegerSetting(integerSetting);
		if (memorySegment != null) {
			lockButton.setSelected(memorySegment.isLocked());
			lockButton.setOnAction(e -> memorySegment.setLocked(lockButton.isSelected()));

	        // The text field is looked up by the integer setting id. If it cannot be found, the
	        // button still toggles the segment but is never disabled for invalid text and never
	        // follows segment lock changes.
	        IVTValidatedTextField textfield = getTextfieldById(integerSetting.getId());
	        if (textfield != null) {
				// handle memory lock changes when start address textfield is corrupted
				createSysImgAddressTextfieldListener(lockButton, textfield);
				createPointerLockedPropertyListener(lockButton, textfield);
	        }
		}

		return lockButton;
	}

	/**
	 * Chooses between a plain box and a TitledPane from the layout setting. A missing layout
	 * setting behaves like the VBox case, and a layout setting that is neither leaves the outer
	 * box empty.
	 */
	@Override
	protected VBox createStructSettingLayout(StructSetting structSetting) {
		// Create the current struct main box
		VBox currentStructBox = new VBox();
		currentStructBox.setId(structSetting.getId());
		getStructImageNodes().add(currentStructBox);

		// Create the struct box content
		LayoutSetting layoutSetting = structSetting.getLayoutSetting();
		if (layoutSetting != null) {
			if (layoutSetting.isVBox()) {
				currentStructBox.getChildren().add(createStructContentLayout(structSetting, structSetting.getLabel()));
			} else if (layoutSetting.isTitledPane()) {
				TitledPane structPane = new TitledPane();
				PropertiesSetting properties = layoutSetting.getProperties();
				if (properties != null) {
					// Without properties the pane keeps its JavaFX default expansion state.
					structPane.setExpanded(properties.getExpandProperty());
				}
				structPane.setText(layoutSetting.getLabel());
				// An empty title is passed because the pane header already shows the layout label;
				// createUIComponents adds no title label for "".
				VBox contentPanel = createStructContentLayout(structSetting, "");
				structPane.setContent(contentPanel);
				currentStructBox.getChildren().add(structPane);
			}
		} else {
			currentStructBox.getChildren().add(createStructContentLayout(structSetting, structSetting.getLabel()));
		}
		return currentStructBox;
	}

	/**
	 * The outer struct box and this panel share the same id, and both are added to
	 * getStructImageNodes.
	 */
	@Override
	protected VBox createStructContentLayout(StructSetting structSetting, String structTitle) {
		VBox structPanel = new VBox();
		structPanel.setId(structSetting.getId());
		getStructImageNodes().add(structPanel);
		structPanel.getStyleClass().add("dcd-box-style");

		structPanel.setMaxWidth(Double.MAX_VALUE);
		AnchorPane.setLeftAnchor(structPanel, 0.0);
		AnchorPane.setRightAnchor(structPanel, 0.0);
		structPanel.setAlignment(Pos.CENTER);

		// Check if segment is reserved and reservedPropertyValue property exists
		MemorySegment segment = getPointerModule().getSegmentByStructSetting(structSetting);
		String reservedValue = structSetting.getReservedPropertyValue();
		if (reservedValue != null && segment != null) {
			VBox componentsPanel = new VBox();
			componentsPanel.setId(structSetting.getId().concat("_").concat("reservedStructVbox"));
			componentsPanel.setAlignment(Pos.CENTER);
			HBox reserveButtonBox = new HBox();
			reserveButtonBox.setId("pointerReserveAndResetHBox");
			AnchorPane.setLeftAnchor(reserveButtonBox, 0.0);
			AnchorPane.setRightAnchor(reserveButtonBox, 0.0);
			reserveButtonBox.setAlignment(Pos.TOP_LEFT);

			// Create and set attributes for Reserve button
			RadioButton reserveButton = new RadioButton();
			reserveButton.setId("pointerReserveButton");
			GridPane.setHalignment(reserveButton, HPos.LEFT);
			GridPane.setHgrow(reserveButton, Priority.ALWAYS);
			// Selected means "not reserved": the label reads "On" when selected and "Reserved"
			// when not, and the initial selection is the negated reserved flag.
			reserveButton.textProperty()
					.bind(Bindings.when(reserveButton.selectedProperty()).then("On").otherwise("Reserved"));
			reserveButton.setSelected(!segment.isReserved());
			reserveButton.setTooltip(new Tooltip(Messages.ReserveButtonTooltipMsg));
			// The initial disabled state is set here because the reserved listener only fires on
			// later changes.
			componentsPanel.disableProperty().set(!reserveButton.isSelected());
			Region emptyRegion = new Region();
			HBox.setHgrow(emptyRegion, Priority.ALWAYS);

			// The click only updates the segment; the segment's reserved listener then syncs the
			// button and the panel, so the UI state always follows the model.
			reserveButton.setOnAction(e -> segment.setReserved(!reserveButton.isSelected()));
			createReservedPropertyListener(segment, reserveButton, componentsPanel);
			reserveButtonBox.getChildren().addAll(reserveButton, emptyRegion);
			structPanel.getChildren().add(reserveButtonBox);

			// The setting components are placed inside componentsPanel so that disabling that one
			// panel disables all of them while the reserve button stays usable.
			createUIComponents(structSetting, structTitle, componentsPanel);

			structPanel.getChildren().add(componentsPanel);
		} else {
			createUIComponents(structSetting, structTitle, structPanel);
		}
		return structPanel;
	}

	/**
	 * Fills a panel in a fixed order: optional title, then bool, enum, integer, input file and
	 * nested struct components.
	 */
	private void createUIComponents(StructSetting structSetting, String structTitle, VBox structPanel) {
		// Create struct title label
		if (!structTitle.equals("")) {
			Label titleLabel = new Label(structTitle);
			titleLabel.getStyleClass().add("bold-style");
			structPanel.getChildren().add(titleLabel);
		}

		// Create struct components
		createBoolSettingComponents(structSetting, structPanel);
		createEnumSettingComponents(structSetting, structPanel);
		createIntegerSettingComponents(structSetting, structPanel);
		createInputFileSettingComponents(structSetting, structPanel);
		createStructSettingComponents(structSetting, structPanel);
	}

	/**
	 * Reacts to reserved-flag changes of one segment by syncing the button, disabling the panel,
	 * resetting or revalidating the start address, persisting the flag and refreshing the IVT
	 * image segments.
	 */
	private void createReservedPropertyListener(MemorySegment segment, RadioButton reserveBtn, VBox contentNode) {
		ChangeListener<Boolean> reservedPropertyListener = (observable, oldValue, newValue) -> {
			// Disable the respective contentPaneGrid
			reserveBtn.setSelected(!newValue);
			contentNode.disableProperty().set(newValue);
			IntegerSetting sysImgStartAddressSetting = getPointerModule().getSysImgAddressSettingBySegment(segment);
			IntegerSetting sysImgSizeSetting = getPointerModule().getSysImgSizeSettingBySegment(segment);
			// The address handling runs only when both the start-address and size settings for
			// this segment are found; the image refresh below runs either way.
			if (sysImgStartAddressSetting != null && sysImgSizeSetting != null) {
				sysImgStartAddressSetting.setCurrentDisableState(newValue);

				IVTValidatedTextField startAddressTextField = getTextfieldById(sysImgStartAddressSetting.getId());
				IVTValidatedTextField sizeTextField = getTextfieldById(sysImgSizeSetting.getId());
				assert startAddressTextField != null;
				assert sizeTextField != null;

				// handle if start address field was editable (locked) or not before disable
				startAddressTextField.setEditable(!segment.isLocked());
				startAddressTextField.setDisable(segment.isLocked());

				// Check if segment is reserved or the start address is disabled
				if (segment.isReserved() || sysImgStartAddressSetting.getCurrentDisableState().get()) {
					// Clear system image problems
					IVTProblemsManager problemsManager = IVTController.getInstance().getProblemsManager();
					problemsManager.clearProblems(sysImgStartAddressSetting);
					// Reset TextField style
					startAddressTextField.resetStyle();

					if (sysImgStartAddressSetting.hasDefaultMemoryValue()) {
						sysImgStartAddressSetting.setValueToWrite(IVTUtils.getDefaultMemoryValue());
					} else {
						sysImgStartAddressSetting.setValueToWrite(sysImgStartAddressSetting.getDefaultMemoryValue());
					}

					// Example: a 4-byte pointer gives a 4-byte buffer filled with the default
					// memory byte, and the long built from those 4 bytes becomes the final value
					// to write.
					int currentPointerSize = sysImgStartAddressSetting.getSizeValueInBytes();
					byte[] pointerBuff = new byte[currentPointerSize];
					Arrays.fill(pointerBuff, IVTUtils.getDefaultMemoryValue());

					sysImgStartAddressSetting
							.setValueToWrite(UctUtils.getLongValueFromByteArray(pointerBuff, 0, currentPointerSize));
				} else {
					// Validate scalar settings
					validateIntegerTextField(sysImgSizeSetting, sizeTextField);
					validateIntegerTextField(sysImgStartAddressSetting, startAddressTextField);
					// A start address of -1 means the segment has no address, so the setting's
					// hexadecimal init value is written instead.
					if (segment.getStartAddress() != -1) {
						sysImgStartAddressSetting.setValueToWrite(segment.getStartAddress());
					} else {
						sysImgStartAddressSetting.setValueToWrite(
								UctUtils.getLongFromHexString(sysImgStartAddressSetting.getInitValue()));
					}
				}
				// Store this property on model and storage layer
				StorageIVTUtils.setPointerModuleReservedProperty(sysImgStartAddressSetting, newValue,
						getPointerModule());
			}

			// Trigger refresh/validation of the IVT Image
			IVTImage ivtImage = IVTController.getInstance().getIVTImage();
			if (ivtImage != null) {
				ivtImage.refreshSegmentsList();
			}
		};

		// Storing the listener with its observable keeps the pair in the shared listenersMap.
		segment.getReservedProperty().addListener(reservedPropertyListener);
        listenersMap.put(reservedPropertyListener, segment.getReservedProperty());
	}

	/**
	 * Any change to the start or size of either system image segment refreshes the IVT image
	 * segment list. The start addresses are also written back into the address text fields.
	 */
	private void createSysImgPointersSegmentsListeners() {
		ChangeListener<Number> textfieldTextPropertyListener = (observable, oldValue, newValue) -> {
			// The check compares Number references rather than numeric values, so a refresh runs
			// whenever the boxed objects differ.
			if (oldValue != newValue) {
				IVTImage ivtImage = IVTController.getInstance().getIVTImage();
				if (ivtImage != null) {
					ivtImage.refreshSegmentsList();
				}
			}
		};

		// Four separate method-reference instances are created so that each observable gets its
		// own key in listenersMap; reusing one listener object would replace earlier map entries.
		ChangeListener<Number> sysImgStartListener = textfieldTextPropertyListener::changed;
		ChangeListener<Number> sysImgSizeListener = textfieldTextPropertyListener::changed;
		ChangeListener<Number> sysImgBackupStartListener = textfieldTextPropertyListener::changed;
		ChangeListener<Number> sysImgBackupSizeListener = textfieldTextPropertyListener::changed;

		getPointerModule().getSysImgPointerSegment().getStartAddressProperty()
				.addListener(sysImgStartListener);
        listenersMap.put(sysImgStartListener, getPointerModule().getSysImgPointerSegment().getStartAddressProperty());
		getPointerModule().getSysImgPointerSegment().getSizeProperty().addListener(sysImgSizeListener);
        listenersMap.put(sysImgSizeListener, getPointerModule().getSysImgPointerSegment().getSizeProperty());

		getPointerModule().getSysImgBackupPointerSegment().getStartAddressProperty()
				.addListener(sysImgBackupStartListener);
        listenersMap.put(sysImgBackupStartListener, getPointerModule().getSysImgBackupPointerSegment().getStartAddressProperty());
		getPointerModule().getSysImgBackupPointerSegment().getSizeProperty().addListener(sysImgBackupSizeListener);
        listenersMap.put(sysImgBackupSizeListener, getPointerModule().getSysImgBackupPointerSegment().getSizeProperty());

		// Registered only when the address text field already exists; then model-driven address
		// changes are shown in the field.
		IVTValidatedTextField sysImgTextField = getSysImgPointerAddressTextfield();
		if (sysImgTextField != null) {
			ChangeListener<Number> sysImgAddressListener = updateMemorySegmentTextfield(
					getPointerModule().getSysImgPointerSegment(), sysImgTextField);
			getPointerModule().getSysImgPointerSegment().getStartAddressProperty()
					.addListener(sysImgAddressListener);
			listenersMap.put(sysImgAddressListener, getPointerModule().getSysImgPointerSegment().getStartAddressProperty());
		}

		IVTValidatedTextField sysImgBackupTextField = getSysImgBackupPointerAddressTextfield();
		if (sysImgBackupTextField != null) {
			ChangeListener<Number> sysImgBackupAddressListener = updateMemorySegmentTextfield(
					getPointerModule().getSysImgBackupPointerSegment(),
					sysImgBackupTextField);
			getPointerModule().getSysImgBackupPointerSegment().getStartAddressProperty()
					.addListener(sysImgBackupAddressListener);
			listenersMap.put(sysImgBackupAddressListener, getPointerModule().getSysImgBackupPointerSegment().getStartAddressProperty());
		}
	}

	/**
	 * The checks run only when the refresh property turns true; the change back to false does
	 * nothing.
	 */
	private void createSegmentRefreshListener() {
    	IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		if (ivtImage != null) {
			ChangeListener<Boolean> segmentRefreshListener = (observable, oldVal, newVal) -> {
				if (newVal) {
					validateSysImgPointersSegmentsOverlap();
					validateSysImgPointersOutOfRange();
				}
			};
			ivtImage.getSegmentRefreshProperty().addListener(segmentRefreshListener);
        	listenersMap.put(segmentRefreshListener, ivtImage.getSegmentRefreshProperty());
		}
	}

	private void createSysImgAddressTextfieldListener(ToggleButton lockButton, IVTValidatedTextField textfield) {
		ChangeListener<String> startAddressTextfieldListener = (observableValue, oldValue, newValue) -> {
			// Only real text changes, ignoring case, update the button; for example "0x1A" to
			// "0x1a" leaves it untouched.
			if (!oldValue.equalsIgnoreCase(newValue)) {
				// The lock button is disabled while the text is invalid, so an address that does
				// not validate cannot be locked or unlocked.
				lockButton.setDisable(!textfield.isValid());
			}
		};

		textfield.textProperty().addListener(startAddressTextfieldListener);
		listenersMap.put(startAddressTextfieldListener, textfield.textProperty());
	}

	private void createPointerLockedPropertyListener(ToggleButton lockButton, IVTValidatedTextField textfield) {
		// The setting is found through the text field id, so this relies on the field id matching
		// an integer setting id in the module.
		IntegerSetting integerSetting = getPointerModule().getIntegerSettingById(UtilsText.safeString(textfield.getId()));
		ChangeListener<Boolean> lockedPropertyListener = (observableValue, oldValue, newValue) -> {
			// A locked segment selects the button and makes the field both read-only and disabled;
			// unlocking reverses both.
			lockButton.setSelected(newValue);
			textfield.setEditable(!newValue);
			textfield.setDisable(newValue);

			if (integerSetting != null) {
				// The storage flag is written before the locked setting's current state is
				// updated.
				setScalarSettingLockedProperty(integerSetting, newValue);

				ValueLockedSetting lockedSetting = integerSetting.getLockedSetting();
				if (lockedSetting != null) {
					lockedSetting.setCurrentState(newValue);
				}
			}
		};

		// With no matching setting or segment the listener is never registered, so model lock
		// changes will not reach this button.
		if (integerSetting != null) {
			MemorySegment sysImgPointerSegment = getPointerModule().getSegmentByIntegerSetting(integerSetting);
			if (sysImgPointerSegment != null) {
				sysImgPointerSegment.getLockedProperty().addListener(lockedPropertyListener);
				listenersMap.put(lockedPropertyListener, sysImgPointerSegment.getLockedProperty());
			}
		}
	}

	/**
	 * Order matters: the model component state is updated before the UI state and values are
	 * refreshed from it, and then structures conditioned on this checkbox id are updated.
	 */
	@Override
	protected void handleCheckboxEvent(StructSetting structSetting, CheckBox checkBox) {
		super.handleCheckboxEvent(structSetting, checkBox);
		getPointerModule().updateComponentsState(structSetting);
		updateUIComponentsState(structSetting);
		updateUIComponentsValues(structSetting, false);
		updateConditionalStructures(UtilsText.safeString(checkBox.getId()));
	}

	/**
	 * The image buffer, imported file, path field and pointer name are not used here; validation
	 * only re-runs the integer text fields.
	 */
	@Override
	protected void validatePointerModuleComponents(ByteBuffer byteImage, File importedFile,
			IVTValidatedTextField filepathTextfield, String pointerName) {
		validateAllIntegerTextfields();
	}

	@Override
	public void validateAllIntegerTextfields() {
		// After the base validation, expression-driven fields are recalculated so they reflect the
		// newly validated values.
		super.validateAllIntegerTextfields();
		updateIntegerSettingsValueExpressions();
	}

	@Override
	public void validateIntegerTextField(IntegerSetting integerSetting, IVTValidatedTextField txtField) {
    	// Problems and error style are cleared first so that errors from a previous value never
    	// persist, even on the early returns below.
    	IVTController.getInstance().getProblemsManager().clearProblems(integerSetting);
		txtField.resetStyle();

		// Check if segment is reserved
		if (getPointerModule().getIvtPointer().isReserved()) {
			return;
		}

		MemorySegment sysImgPointerSegment = getPointerModule().getSegmentByIntegerSetting(integerSetting);
		if (sysImgPointerSegment != null) {
			IVTController.getInstance().getProblemsManager().clearProblems(sysImgPointerSegment);
			// Segment problems are cleared before this check, so a reserved segment ends with no
			// problems and no write.
			if (sysImgPointerSegment.isReserved()) {
				return;
			}
			// The base is remembered on the segment so updateMemorySegmentTextfield writes
			// addresses back in the same base, for example "0x1000" keeps hex and "4096" keeps
			// decimal.
			if (NumberFormatValidator.isValidHexadecimal(txtField.getText())) {
				sysImgPointerSegment.setAddrHexFormat(true);
			} else {
				sysImgPointerSegment.setAddrHexFormat(false);
			}
			// Only the two address settings move the segment address; size settings reach the
			// segment later through updateMemorySegmentValues.
			if (integerSetting.getId().equals("sys_img_pointer_addr")
					|| integerSetting.getId().equals("sys_img_pointer_backup_addr")) {
				sysImgPointerSegment.setAddress(BootUtils.getTextfieldValue(txtField));
			}
		}

		// Check the textfield format
		if (BootUtils.isTextFieldFormatValid(txtField)) {
			setIntegerValueToWrite(integerSetting, txtField);
		}

		// Check the textfield value
		if (BootUtils.isTextFieldValueValid(txtField)) {
			IVTLayoutUtils.checkIntegerSettingsProblemsAndSetError(integerSetting, txtField);
			validateSysImgPointersSegmentsOverlap();
			validateSysImgPointersOutOfRange();
		} else if (!txtField.isDisabled()) {
			StringBuilder resource = new StringBuilder();
			StructSetting parentSetting = IVTUtils.getParentSettingByComponentId(integerSetting.getId());
			if (parentSetting != null) {
				resource.append(parentSetting.getLabel() + ": ");
			}
			resource.append(integerSetting.getId());
			IVTLayoutUtils.setTextFieldError(txtField, integerSetting, resource.toString());
		}
	}

	/**
	 * Needs the module components, the expression components and both address fields; if any is
	 * missing it returns without clearing old problems.
	 */
	public void validateSysImgPointersSegmentsOverlap() {
		// Check if the module components are not null
		CustomComponents structComponents = getPointerModule().getModuleStruct().getComponents();
		ExpressionComponents valueExpressionComponents = getPointerModule().getModuleStruct().getExpressionComponents();
		if ((structComponents == null) || (valueExpressionComponents == null)) {
			return;
		}

		// Check if the text fields are not null
		IVTValidatedTextField sysImgPointerAddressTextfield = getSysImgPointerAddressTextfield();
		IVTValidatedTextField sysImgBackupPointerAddressTextfield = getSysImgBackupPointerAddressTextfield();
		if ((sysImgPointerAddressTextfield == null) || (sysImgBackupPointerAddressTextfield == null)) {
			return;
		}

		// Clear the overlap segment problems
		clearOverlapProblemsForSysImgTextfields();

		// Check for overlapping
		PointerConfiguration pointerConfig = getPointerModule();
		// Segments that are reserved, or whose field value does not pass
		// BootUtils.isTextFieldValueValid, are left with their overlap problems cleared and no new
		// checks.
		if (!pointerConfig.getSysImgPointerSegment().isReserved() && BootUtils.isTextFieldValueValid(sysImgPointerAddressTextfield)) {
			validateSysImgSegmentOverlap(sysImgPointerAddressTextfield, pointerConfig.getSysImgPointerSegment());
			validateSysImgReservedSegment(sysImgPointerAddressTextfield, pointerConfig.getSysImgPointerSegment());
		}
		if (!pointerConfig.getSysImgBackupPointerSegment().isReserved() && BootUtils.isTextFieldValueValid(sysImgBackupPointerAddressTextfield)) {
			validateSysImgSegmentOverlap(sysImgBackupPointerAddressTextfield, pointerConfig.getSysImgBackupPointerSegment());
			validateSysImgReservedSegment(sysImgBackupPointerAddressTextfield, pointerConfig.getSysImgBackupPointerSegment());
		}
	}

	/**
	 * Attaches the overlap problem to the text field as its source container, so container-based
	 * lookups such as the out-of-range check can find it.
	 */
	private static void validateSysImgSegmentOverlap(IVTValidatedTextField sysImgTextfield,
			MemorySegment sysImageSegment) {
		IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();
		IVTProblem segmentOverlappingProblem = ivtProblemsManager.getSegmentOverlappingProblem(sysImageSegment);
		if (segmentOverlappingProblem != null) {
			segmentOverlappingProblem.setSourceContainer(sysImgTextfield);
			ivtProblemsManager.addProblem(segmentOverlappingProblem);
			sysImgTextfield.setTextFieldErrorStyle();
		}
	}

	/**
	 * Adds at most one reserved-region overlap problem, and only while the field value is valid.
	 */
	private static void validateSysImgReservedSegment(IVTValidatedTextField sysImgTextfield,
			MemorySegment sysImageSegment) {
		if (BootUtils.isTextFieldValueValid(sysImgTextfield)) {
			IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();
			IVTProblem segmentReservedProblem = ivtProblemsManager.getReservedSegmentOverlapProblem(sysImageSegment);
			if (segmentReservedProblem != null) {
				segmentReservedProblem.setSourceContainer(sysImgTextfield);
				ivtProblemsManager.addProblem(segmentReservedProblem);
				sysImgTextfield.setTextFieldErrorStyle();
			}
		}
	}

	/**
	 * Expression-driven settings always show their result in decimal. Other settings show the
	 * value to write, or the segment start address while a MEX import is running.
	 */
	@Override
	protected void setIntegerTextfieldValue(IntegerSetting integerSetting, IVTValidatedTextField currentTxt) {
		ExpressionComponents valueExpressionComponents = getPointerModule().getModuleStruct().getExpressionComponents();
		if (integerSetting.hasValueExpression() && (valueExpressionComponents != null)) {
			long valueExpressionResult = integerSetting.getValueExpressionResult(valueExpressionComponents);
			currentTxt.setText(Long.toString(valueExpressionResult));
		} else {
			long value = integerSetting.getValueToWrite();

			if (IVTController.getInstance().isMexImportProcessRunning()) {
				MemorySegment sysImgPointerSegment = getPointerModule().getSegmentByIntegerSetting(integerSetting);
				if (sysImgPointerSegment != null) {
					value = sysImgPointerSegment.getStartAddress();
				}
			}

			// The base follows the init value: a decimal init shows decimal, anything else shows
			// hex, for example 4096 with a hex init becomes "0x1000".
			if (NumberFormatValidator.isValidDecimal(integerSetting.getInitValue())) {
				currentTxt.setText(Long.toString(value));
			} else {
				currentTxt.setText("0x" + Long.toHexString(value));
			}
		}
	}

	@Override
	protected void setIntegerValueToWrite(IntegerSetting integerSetting, IVTValidatedTextField txtField) {
		// The base class sets the value to write first; storage, segment values and expressions
		// are updated from it afterwards.
		super.setIntegerValueToWrite(integerSetting, txtField);

		//Update new setting in storage
		StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
		if (stIvtRecords != null) {
			boolean isUpdated = StorageIVTUtils.updateStorageScalarSetting(integerSetting, UtilsText.safeString(txtField.getText()));
			// A configuration change is reported only when storage really changed and the value
			// was typed by the user rather than computed from an expression.
			if (isUpdated && (!integerSetting.hasValueExpression())) {
				IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, this, Messages.IVT_Image_Configuration_Changed);
			}
		}

		// Segment values are updated before expressions are recalculated, so expressions see the
		// new segment state.
		getPointerModule().updateMemorySegmentValues(integerSetting);
		updateIntegerSettingsValueExpressions();
	}

	/**
	 * Sets the scalar setting locked property.
	 *
	 * @param integerSetting
	 *            the integer setting
	 * @param newValue
	 *            the new value
	 */
	protected void setScalarSettingLockedProperty(IntegerSetting integerSetting, Boolean newValue) {
		// Walks storage from the main struct to the scalar with the setting's id. The flag is
		// stored as the string "true" or "false", and a change is reported only when the flag
		// actually differs.
		StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
		if (stIvtRecords != null) {
			CustomComponents moduleComponents = getPointerModule().getModuleStruct().getComponents();
			if(moduleComponents != null) {
	    	StructSetting mainStructSetting = moduleComponents.getMainStructSetting();
				if (mainStructSetting != null) {
					// Get the current main struct
					StorageBootStructSetting stStruct = stIvtRecords.getStructFromStorageByName(mainStructSetting.getId());
					if (stStruct != null) {
						// Get the current scalar setting
						StorageBootScalarSetting scalarSetting = stStruct.getScalarSettingByName(integerSetting.getId());
						// Set the value of the locked property and update the setting inside the storage
						if (scalarSetting != null) {
		    				boolean isLocked = "true".equalsIgnoreCase(scalarSetting.isLocked());
		    				if (isLocked != newValue) {
		    					scalarSetting.setLocked(String.valueOf(newValue));
								IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, scalarSetting, Messages.IVT_Image_Configuration_Changed);
		    				}
						}
					}
				}
			}
		}
	}

	/**
	 * Sets both segments, and each segment's reserved listener then updates its own UI and
	 * storage.
	 */
	public void setSysImgSegmentsReservedState(boolean value) {
		MemorySegment sysImgPointerSegment = getPointerModule().getSysImgPointerSegment();
		sysImgPointerSegment.setReserved(value);
		MemorySegment sysImgBackupPointerSegment = getPointerModule().getSysImgBackupPointerSegment();
		sysImgBackupPointerSegment.setReserved(value);
	}

	/**
	 * Recomputes every value-expression integer setting and writes the result as decimal text into
	 * its text field.
	 */
	private void updateIntegerSettingsValueExpressions() {
		CustomComponents structComponents = getPointerModule().getModuleStruct().getComponents();
		ExpressionComponents valueExpressionComponents = getPointerModule().getModuleStruct().getExpressionComponents();
		if ((structComponents == null) || (valueExpressionComponents == null)) {
			return;
		}

		// Update all uCT components
		IntegerSetting integerSetting;
		// Only settings in the direct child structs of each top-level struct are visited; integer
		// settings placed directly in a top-level struct or nested deeper are skipped.
		List<@NonNull StructSetting> structSettingList = structComponents.getStructSettingsList();
		for (StructSetting structSetting : structSettingList) {
			for (StructSetting childStructSetting : structSetting.getStructSettingList()) {
				for (IntegerSetting sysImgIntegerSetting : childStructSetting.getIntegerSettingList()) {
					integerSetting = sysImgIntegerSetting;
					if (integerSetting.hasValueExpression()) {
						long valueExpressionResult = integerSetting.getValueExpressionResult(valueExpressionComponents);
						// The node type is checked first so ids that belong to other node kinds
						// are skipped.
						if (getNodeById(integerSetting.getId()) instanceof IVTValidatedTextField) {
							IVTValidatedTextField textfield = getTextfieldById(integerSetting.getId());
							if (textfield != null) {
								textfield.setText(Long.toString(valueExpressionResult));
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected void updateEnumSettingValue(StructSetting structSetting, ComboBox<@NonNull String> currentCmb,
			String newValue) {
		// The combo box id must equal the enum setting id; a null id throws NullPointerException.
		EnumSetting currentSetting = structSetting.getEnumSettingById(Objects.requireNonNull(currentCmb.getId()));
		if (currentSetting != null) {
			for (EnumSetting.ItemSetting item : currentSetting.getItems()) {
				// The selection is matched by label. The model stores the item value, while
				// storage stores the label.
				if (newValue.equals(item.getLabel())) {
					currentSetting.setValueToWrite(item.getItemValue());
					currentSetting.setCurrentSelection(item.getLabel());

					//if combobox is changed update also storage table
					StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
					if (stIvtRecords != null) {
						boolean isUpdated = StorageIVTUtils.updateStorageScalarSetting(currentSetting, item.getLabel());
						if (isUpdated) {
							IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, this, Messages.IVT_Image_Configuration_Changed);
						}
					}

					// Only the first matching item is applied
					break;
				}
			}
		}
	}

	/**
	 * Refreshes every struct whose disable condition refers to the given component id, using the
	 * same model-then-UI order as the checkbox handler, then revalidates its integer fields.
	 */
	private void updateConditionalStructures(String componentID) {
		List<StructSetting> conditionedStructs = ((PointerConfiguration) getPointerModule()).getStructsBasedOnDisableID(componentID);
		for (StructSetting conditionedStruct : conditionedStructs) {
			getPointerModule().updateComponentsState(conditionedStruct);
			updateUIComponentsState(conditionedStruct);
			updateUIComponentsValues(conditionedStruct, false);
			validateAllIntegerTextfields(conditionedStruct);
		}
	}

	@Override
	public void updateAllUIComponents() {
		super.updateAllUIComponents();
		// Update the reserved UI components
		if (getPointerModule().getIvtPointer().isReserved()) {
			setSysImgSegmentsReservedState(true);
		} else {
			if (getPointerModule().getSysImgPointerSegment().isReserved()) {
				StructSetting structSetting = getPointerModule().getStructSettingById("sys_img_pointer");
				if (structSetting != null) {
					for(ABaseComponentSetting childComponent : structSetting.getChildComponents()) {
						childComponent.setCurrentDisableState(true);
					}
				}
			}
			if (getPointerModule().getSysImgBackupPointerSegment().isReserved()) {
				StructSetting structSetting = getPointerModule().getStructSettingById("sys_img_pointer_backup");
				if (structSetting != null) {
					for(ABaseComponentSetting childComponent : structSetting.getChildComponents()) {
						childComponent.setCurrentDisableState(true);
					}
				}
			}
		}

		// update segments and check for problems
		validateSysImgPointersSegmentsOverlap();
		validateSysImgPointersOutOfRange();
	}

	/**
	 * Returns a listener that rewrites the field when the segment start address changes. An
	 * address of -1 leaves the text as it is, and the base follows the segment's hex flag, for
	 * example 4096 becomes "0x1000" or "4096".
	 */
	public static ChangeListener<Number> updateMemorySegmentTextfield(MemorySegment segment,
			IVTValidatedTextField textField) {
		ChangeListener<Number> textfieldTextPropertyListener = (observable, oldValue, newValue) -> {
			if (oldValue != newValue) {
				IntegerSetting integerSetting = IVTUtils.getIntegerSettingByMemorySegment(segment);
				if ((integerSetting != null) && (newValue.longValue() != -1)) {
					if (segment.isAddrHexFormat()) {
						textField.setText("0x" + Long.toHexString(newValue.longValue()));
					} else {
						textField.setText(Long.toString(newValue.longValue()));
					}
				}
			}
		};
		return textfieldTextPropertyListener;
	}

	/**
	 * Both address fields must exist; requireNonNull throws otherwise. The only caller checks both
	 * first.
	 */
	private void clearOverlapProblemsForSysImgTextfields() {
		clearOverlapProblemsForSysImgTextfield(Objects.requireNonNull(getSysImgPointerAddressTextfield()),
				getPointerModule().getSysImgPointerSegment());

		clearOverlapProblemsForSysImgTextfield(Objects.requireNonNull(getSysImgBackupPointerAddressTextfield()),
				getPointerModule().getSysImgBackupPointerSegment());
	}

	/**
	 * Clears both the start-address problems and the overlap-type segment problems. The error
	 * style is reset only when no other problem remains for the matching setting.
	 */
	private void clearOverlapProblemsForSysImgTextfield(IVTValidatedTextField sysImgPointerTextfield,
			MemorySegment sysImgPointerSegment) {
		IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();
		ivtProblemsManager.clearProblems(sysImgPointerSegment.getStartAddressProperty());
		ivtProblemsManager.clearProblems(sysImgPointerSegment, AUctProblem.Type.ADDRESS_MEMORY_OVERLAPPING);

		IntegerSetting sysImgPointerSetting = getPointerModule().getIntegerSettingById(UtilsText.safeString(sysImgPointerTextfield.getId()));
		if (sysImgPointerSetting != null
				&& ivtProblemsManager.getProblemListForSource(sysImgPointerSetting).isEmpty()) {
			sysImgPointerTextfield.resetStyle();
		}
	}

	/**
	 * Returns null when no field with this id has been created.
	 */
	public @Nullable IVTValidatedTextField getSysImgPointerAddressTextfield() {
		return getTextfieldById("sys_img_pointer_addr");
	}

	public @Nullable IVTValidatedTextField getSysImgBackupPointerAddressTextfield() {
		return getTextfieldById("sys_img_pointer_backup_addr");
	}

	public @Nullable IVTValidatedTextField getSysImgPointerSizeTextfield() {
		return getTextfieldById("sys_img_pointer_size");
	}

	public @Nullable IVTValidatedTextField getSysImgBackupPointerSizeTextfield() {
		return getTextfieldById("sys_img_pointer_backup_size");
	}

	/**
	 * For each segment, out-of-range problems are always cleared, and a new check runs only when
	 * the segment is not reserved.
	 */
	private void validateSysImgPointersOutOfRange() {
		PointerConfiguration ptrConfig = getPointerModule();

		// Check if the text fields are not null
		IVTValidatedTextField sysImgPointerAddressTextfield = getSysImgPointerAddressTextfield();
		IVTValidatedTextField sysImgPointerBackUpAddressTextfield = getSysImgBackupPointerAddressTextfield();

		if (sysImgPointerAddressTextfield == null || sysImgPointerBackUpAddressTextfield == null) {
			return;
		}

		clearAddressOutOfRangeForSysImgTextField(sysImgPointerAddressTextfield, ptrConfig.getSysImgPointerSegment());
		if (!ptrConfig.getSysImgPointerSegment().isReserved()) {
			validateSysImgSegmentOutOfRange(sysImgPointerAddressTextfield, ptrConfig.getSysImgPointerSegment());
		}

		clearAddressOutOfRangeForSysImgTextField(sysImgPointerBackUpAddressTextfield, ptrConfig.getSysImgBackupPointerSegment());
		if (!ptrConfig.getSysImgBackupPointerSegment().isReserved()) {
			validateSysImgSegmentOutOfRange(sysImgPointerBackUpAddressTextfield, ptrConfig.getSysImgBackupPointerSegment());
		}
	}

	/**
	 * Adds an out-of-range problem only when the segment has an address and neither the setting
	 * nor the field already has a problem, so earlier errors take precedence.
	 */
	private void validateSysImgSegmentOutOfRange(IVTValidatedTextField sysImgTextfield, MemorySegment memorySegment) {
		IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();
		IntegerSetting sysImgSetting = getPointerModule().getIntegerSettingById(UtilsText.safeString(sysImgTextfield.getId()));
		if (sysImgSetting == null || memorySegment.getStartAddress() == -1) {
			return;
		}

		IVTProblem segmentOutOfRangeProblem = ivtProblemsManager
				.getSegmentOutOfRangeProblem(sysImgSetting, memorySegment);
		if ((segmentOutOfRangeProblem != null)
				&& ivtProblemsManager.getProblemListForSource(sysImgSetting).isEmpty()
				&& ivtProblemsManager.getProblemListForContainer(sysImgTextfield).isEmpty()) {
			segmentOutOfRangeProblem.setSourceContainer(sysImgTextfield);
			ivtProblemsManager.addProblem(segmentOutOfRangeProblem);
			sysImgTextfield.setTextFieldErrorStyle();
		}
	}

	/**
	 * The setting comes from the segment, not from the field id, and nothing is cleared when no
	 * setting maps to the segment.
	 */
	private static void clearAddressOutOfRangeForSysImgTextField(IVTValidatedTextField sysImgPointerTextfield,
			MemorySegment memSeg) {
		IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();
		IntegerSetting sysImgPointerSetting = IVTUtils.getIntegerSettingByMemorySegment(memSeg);
		if (sysImgPointerSetting != null) {
			// Clear out of range problems for segment and setting
			ivtProblemsManager.clearProblems(memSeg, AUctProblem.Type.ADDRESS_OUT_OF_RANGE);
			ivtProblemsManager.clearProblems(sysImgPointerSetting, AUctProblem.Type.OUT_OF_RANGE_VALUE);

			// Reset text field error style if no other problems exists
			if (ivtProblemsManager.getProblemListForSource(sysImgPointerSetting).isEmpty()
					&& ivtProblemsManager.getProblemListForContainer(sysImgPointerTextfield).isEmpty()) {
				sysImgPointerTextfield.resetStyle();
			}
		}
	}

	@Override
	public void handleExpandEvent() {
		// Expanding reloads the pointer configuration from storage, and only when storage records
		// exist.
		StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
		if (stIvtRecords != null) {
			StorageIVTUtils.updatePointerConfigurationFromStorage(getPointerModule(), stIvtRecords);
		}
	}

}
