/*
 * Builds the JavaFX editor for the register of a record command. Target-module and client-register
 * combo boxes sit on top, above a split pane with two parts: the data word with its bit fields,
 * and the control word split into chip select, address-in-chip and parity bit. Each field's text
 * listener validates input and reports problems through DCFController, while its updater callback
 * normalizes the text, writes it into the RecordRegisterBinder and then either refreshes storage
 * commands or the code view. The control word is edited as a bit string: changing the chip, the
 * address or the parity rewrites the matching slice, and changing the control word text splits it
 * back into those widgets and looks up the matching client register. A mismatch between the data
 * word's parity and the parity bit is reported as a WRONG_PARITY_VALUE problem on the data word
 * field.
 */
package com.ralvelor.swtools.dcf.fx.configurator;

import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.bootimage.utils.CustomContextMenu;
import com.ralvelor.swtools.common.uct.validation.IProblemSource;
import com.ralvelor.swtools.common.uct.validation.MultipleBaseAddressValidator;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.DCDValidatedComboBox;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.RestrictedAddressRegisterValidator;
import com.ralvelor.swtools.dcd.controller.AutoCompleteComboBoxListener;
import com.ralvelor.swtools.dcd.fx.utils.DCDValidatedTextField;
import com.ralvelor.swtools.dcd.model.RegisterAddress;
import com.ralvelor.swtools.dcd.model.RegisterMask;
import com.ralvelor.swtools.dcd.model.settings.CommandType;
import com.ralvelor.swtools.dcd.model.settings.CustomRegisterSetting;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;
import com.ralvelor.swtools.dcf.DCFCommands;
import com.ralvelor.swtools.dcf.controller.DCFController;
import com.ralvelor.swtools.dcf.controller.binders.DCFImageBinder;
import com.ralvelor.swtools.dcf.controller.binders.DCFRecordBinder;
import com.ralvelor.swtools.dcf.controller.binders.RecordRegisterBinder;
import com.ralvelor.swtools.dcf.model.DCFUtils;
import com.ralvelor.swtools.dcf.model.settings.DataRecordSetting;
import com.ralvelor.swtools.dcf.model.settings.RecordControlWordSetting;
import com.ralvelor.swtools.dcf.model.settings.RecordRegisterCommonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

/**
 * View for a Record DCF selected in DCF Editor.
 * The Register View is composed of 3 major sections:
 * 1) Target module and client register selection
 * 2) Bit fields for each register
 * 3) Control word components
 */
public class RecordRegisterView extends VBox implements IProblemSource {

	// Binder of the register model shown by this view
	private RecordRegisterBinder registerBinder;

	/**
	 * Enclosing record view. dispose sets it to null, so code that runs after construction checks
	 * it for null before using it.
	 */
	@Nullable
	private DataRecordView recordView;
	
	// General register info
	private DCDValidatedTextField dataWordTextField;
	/**
	 * Shows the bit fields of the data word and publishes the selected client's address through
	 * getAddressProperty, whose listeners here rebuild the control word and refresh
	 * reserved-register state.
	 */
	private DCFBitfieldsView bitFieldsView;
	
	// Advanced register info
	@Nullable
	private DCDValidatedTextField controlWordTextField;
	/**
	 * Holds chip indexes from 0 to the chip-select field size minus one; stays null when
	 * createChipSelectComboBox returns early for lack of a container or command view.
	 */
	@Nullable
	private DCDValidatedComboBox<?> chipSelectionComboBox;
	@Nullable
	private AutoCompleteComboBoxListener<String> chipSelectionBoxListener;
	@Nullable
	private DCDValidatedTextField addressTextField;
	@Nullable
	private CheckBox parityBitCheckBox;

	// Client register list info
	private Map<@NonNull String, @NonNull RegisterInfo> clientRegistersList;
	/**
	 * Filters the client combo box: selecting a module here empties the client list and refills it
	 * with that module's register names.
	 */
	private DCDValidatedComboBox<String> targetModuleSelectionComboBox;
	private AutoCompleteComboBoxListener<String> targetModuleSelectionComboBoxListener;
	private DCDValidatedComboBox<String> clientSelectionComboBox;
	private AutoCompleteComboBoxListener<String> clientSelectionBoxListener;
	
	/**
	 * View for a Record, DCF command item selected in DCF Editor.
	 * It holds the client register selection above a SplitPane with 2 sections:
	 * 1) Data word and Bit Fields 
	 * 2) Control word configuration
	 * @param modelBinder - A binder wrapping the model this view displays
	 * @param container - The wrapping view for this sub-view 
	 */
	@SuppressWarnings("null")
	public RecordRegisterView(RecordRegisterBinder modelBinder, DataRecordView container) {
		super();

		this.registerBinder = modelBinder;
		this.recordView = container;
		this.getStyleClass().add("register");
		
		SplitPane sp = new SplitPane();
		sp.getStyleClass().add("command");
		setFocusRequestListener(sp);

		// The data word setting supplies the field label here and, through its size converted to
		// bits, the validator added further down.
		RecordRegisterCommonElement dataWordSetting = container.getRecordBinder().getModel().getRecordCommandSetting()
				.getRegisterSetting().getDataWord();
		String fieldName = dataWordSetting.getUILabel();

		dataWordTextField = new DCDValidatedTextField(container.getRecordBinder().getModel(),
				container.getExpandableCommandView(), fieldName, this::dataWordModelUpdater);
		dataWordTextField.setId("dataWordField");
		dataWordTextField.setTooltip(new Tooltip(Messages.DataWordTooltip));
		dataWordTextField.setMaxWidth(285);
		
		SplitPane clientSelectionSplitPane = new SplitPane();
		clientSelectionSplitPane.setMinWidth(285.0);
		
		Label clientSelectionLabel = new Label();
		clientSelectionLabel.setText(Messages.ClientSelectionLabel);

		// Copy of the known registers, without the start record
		Map<String, RegisterInfo> registers = DCFUtils.getRegisters();
		// Works on a copy, so removing the start record here and clearing the map in dispose leave
		// the map returned by DCFUtils alone; a null result leaves the copy empty, and then every
		// client name fails lookup.
		clientRegistersList = registers != null ? new HashMap<>(registers) : new HashMap<>();
		clientRegistersList.remove(DCFCommands.START_RECORD.getCommand());

		this.clientSelectionComboBox = new DCDValidatedComboBox<String>(container.getExpandableCommandView(),
				Messages.ClientSelectionFieldName);
		getClientComboBox().setId("targetModuleSelectionComboBox");
		getClientComboBox().setPromptText(Messages.ClientSelectionDefaultValue);
		getClientComboBox().setTooltip(new Tooltip(Messages.ClientSelectionTooltip));
		getClientComboBox().setMaxWidth(285.0);

		getClientComboBox().getEditor().textProperty().addListener(new ChangeListener<@NonNull String>() {

			@Override
			public void changed(@Nullable ObservableValue<? extends String> observable, String oldValue,
					String newValue) {
				boolean isAllignedWithDataWordWidth = true;
				RecordRegisterBinder modelLocal = getRegisterBinder();
				DCFController dcfController = DCFController.getInstance();
				assert dcfController != null;
				
				// Alignment is only checked for a known name because clientRegistersList.get would
				// otherwise return null; DCDUtils.checkAddressAlignment compares the register
				// address against the data word size.
				if(getClientRegisterList().containsKey(newValue)) {
					// Check to see if the address is multiple of the data word size
					isAllignedWithDataWordWidth = DCDUtils.checkAddressAlignment(UtilsText
							.safeString(Objects.requireNonNull(clientRegistersList.get(newValue)).getAddress()),
							modelLocal.getModel().getRecordCommandSetting().getRegisterSetting().getDataWord().getSize());
				}

				// The order of the checks picks the one state shown: empty text clears the error,
				// an unknown name wins over a misaligned one, and only a known, aligned name
				// clears the field. Every branch except the last also refreshes the code and
				// source view.
				if (newValue.isEmpty()) {
					getClientComboBox().resetField(dcfController);// Reset error state and escape
					DCFController.getInstance().refreshCodeAndSourceView();
					return;
				} else if (!getClientRegisterList().containsKey(newValue)) {
					getClientComboBox().setError(AUctProblem.Type.NOT_FOUND_VALUE, dcfController);
					DCFController.getInstance().refreshCodeAndSourceView();
					return;
				} else if (!isAllignedWithDataWordWidth) {
					getClientComboBox().setError(AUctProblem.Type.INVALID_ALIGNMENT, dcfController);
					DCFController.getInstance().refreshCodeAndSourceView();
					return;
				} else { // Number was found in client list, continue
					getClientComboBox().resetField(dcfController);
				}

			}
		});

		// The editor may be null, so the custom context menu, paste routing and focus handling are
		// only wired up when it exists.
		TextField clientSelectionBoxEditor = getClientComboBox().getEditor();
		if(clientSelectionBoxEditor != null) {
			CustomContextMenu clientSelectionBoxEditorMenu = new CustomContextMenu(clientSelectionBoxEditor);
			clientSelectionBoxEditorMenu.setAutoHide(true);
			clientSelectionBoxEditor.setContextMenu(clientSelectionBoxEditorMenu);
			// A secondary click opens the custom menu at the scene window unless it is already
			// showing.
			clientSelectionBoxEditor.setOnMouseClicked(e -> {
				if (!clientSelectionBoxEditorMenu.isShowing()
						&& e.getButton().equals(MouseButton.SECONDARY)) {
					clientSelectionBoxEditorMenu.show(getScene().getWindow());
				}
			});
			// Paste from the custom menu goes through the bit-fields view's
			// handleComboBoxPasteEvent instead of the editor's own paste.
			clientSelectionBoxEditorMenu.getPasteItem().setOnAction(event -> {
				getBitFieldsView().handleComboBoxPasteEvent(getClientComboBox(), clientSelectionBoxEditorMenu);
			});
			
			getClientComboBox().focusedProperty().addListener(new ChangeListener<@NonNull Boolean>() {

				@Override
				public void changed(@Nullable ObservableValue<? extends Boolean> observable, Boolean oldValue,
						Boolean newValue) {
					// Gaining focus makes this command the focused item of the expandable command
					// view; losing focus hides the context menu.
					if(newValue)
						container.getExpandableCommandView().focusItem();
					else
						clientSelectionBoxEditorMenu.hide();
				}
			});
		}
		
		// Adds autocompletion to the client combo box; the listener is kept so
		// getClientSelectionBoxListener can hand it out.
		this.clientSelectionBoxListener = new AutoCompleteComboBoxListener<String>(getClientComboBox());

		GridPane clientSelectionGridPane = new GridPane();

		clientSelectionGridPane.add(clientSelectionLabel, 0, 0);

		clientSelectionGridPane.add(clientSelectionComboBox, 1, 0);
		clientSelectionGridPane.setHgap(5);
		clientSelectionGridPane.setVgap(5);
		clientSelectionGridPane.setPadding(new Insets(5, 5, 5, 5));

		// The same constraints object is added to both grids, so in each one the label column
		// takes 25 percent of the width and may grow.
		ColumnConstraints constraints = new ColumnConstraints();
		constraints.setMinWidth(5.0);
		constraints.setHgrow(Priority.ALWAYS);
		constraints.setPercentWidth(25.0);
		clientSelectionGridPane.getColumnConstraints().addAll(constraints);

		Label targetModuleSelectionLabel = new Label();
		targetModuleSelectionLabel.setText(Messages.TargetModuleSelectionLabel);
		targetModuleSelectionLabel.setAlignment(Pos.CENTER);

		// Collects each target module once from the client registers; contains keeps duplicates
		// out, and the sort fixes the order of the combo items.
		final ArrayList<String> targetModulesList = new ArrayList<>();
		for (RegisterInfo register : clientRegistersList.values()) {
			String moduleName = register.getTargetModule();
			if (!targetModulesList.contains(moduleName)) {
				targetModulesList.add(register.getTargetModule());
			}
		}
		Collections.sort(targetModulesList);

		targetModuleSelectionComboBox = new DCDValidatedComboBox<String>(container.getExpandableCommandView(),
				Messages.TargetModuleSelectionFieldName);
		getTargetModuleComboBox().setId("targetModuleSelectionComboBox");
		getTargetModuleComboBox().setPromptText(Messages.TargetModuleSelectionDefaultValue);
		getTargetModuleComboBox().setTooltip(new Tooltip(Messages.TargetModuleSelectionTooltip));
		getTargetModuleComboBox().setMaxWidth(285.0);

		// A module change first empties the client editor and items, so no client of the previous
		// module stays selected; a name not in the module list leaves the client list empty.
		getTargetModuleComboBox().valueProperty().addListener(new ChangeListener<@NonNull String>() {
			@Override
			public void changed(@Nullable ObservableValue<? extends String> observable, String oldName, String newName) {
				// clear previous selection

				getClientComboBox().getEditor().setText("");
				getClientComboBox().getItems().clear();
				
				if (targetModulesList.contains(newName)) {

					// Build the list of register names based on the selected target module
					List<String> clientNames = new ArrayList<String>();
					for (RegisterInfo register : getClientRegisterList().values()) {
						if (register.getTargetModule().equals(newName)) {
							clientNames.add(register.getName());
						}
					}

					// Client names are sorted before being added, so the combo shows them
					// alphabetically whatever the map's iteration order.
					Collections.sort(clientNames);
					getClientComboBox().getItems().addAll(clientNames);
				}
			}
		});
		// Text that is not empty and not a known module is flagged NOT_FOUND_VALUE; empty text
		// clears the error. The code and source view is refreshed in both cases.
		getTargetModuleComboBox().getEditor().textProperty().addListener(new ChangeListener<@NonNull String>() {
			@Override
			public void changed(@Nullable ObservableValue<? extends String> observable, String oldValue,
					String newValue) {
				DCFController dcfController = DCFController.getInstance();
				assert dcfController != null;
				
				// Check if value is in the list OR Check if the value is empty
				if (!newValue.isEmpty() && !targetModulesList.contains(newValue))
					getTargetModuleComboBox().setError(AUctProblem.Type.NOT_FOUND_VALUE, dcfController);
				else
					getTargetModuleComboBox().resetField(dcfController);
				DCFController.getInstance().refreshCodeAndSourceView();
			}
		});

		TextField targetModuleSelectionEditor = getTargetModuleComboBox().getEditor();
		if(targetModuleSelectionEditor != null) {
			CustomContextMenu targetModuleSelectionEditorMenu = new CustomContextMenu(targetModuleSelectionEditor);
			targetModuleSelectionEditorMenu.setAutoHide(true);
			targetModuleSelectionEditor.setContextMenu(targetModuleSelectionEditorMenu);
			targetModuleSelectionEditor.setOnMouseClicked(e -> {
				if (!targetModuleSelectionEditorMenu.isShowing()
						&& e.getButton().equals(MouseButton.SECONDARY)) {
					targetModuleSelectionEditorMenu.show(getScene().getWindow());
				}
			});
			targetModuleSelectionEditorMenu.getPasteItem().setOnAction(event -> {
				getBitFieldsView().handleComboBoxPasteEvent(getTargetModuleComboBox(), targetModuleSelectionEditorMenu);
			});
			
			getTargetModuleComboBox().focusedProperty().addListener(new ChangeListener<@NonNull Boolean>() {

				@Override
				public void changed(@Nullable ObservableValue<? extends Boolean> observable, Boolean oldValue,
						Boolean newValue) {
					if(newValue)
						container.getExpandableCommandView().focusItem();
					else
						targetModuleSelectionEditorMenu.hide();
				}
			});
		}
		
		// The module items are filled after the listeners are attached and before the autocomplete
		// listener is built over the combo box.
		getTargetModuleComboBox().getItems().addAll(targetModulesList);
		this.targetModuleSelectionComboBoxListener = new AutoCompleteComboBoxListener<String>(
				getTargetModuleComboBox());

		GridPane targetModuleGridPane = new GridPane();

		targetModuleGridPane.add(targetModuleSelectionLabel, 0, 0);
		targetModuleGridPane.add(targetModuleSelectionComboBox, 1, 0);
		targetModuleGridPane.setHgap(5);
		targetModuleGridPane.setVgap(5);
		targetModuleGridPane.getColumnConstraints().addAll(constraints);
		targetModuleGridPane.setPadding(new Insets(5, 5, 5, 5));

		// The target module grid is added first, so it sits to the left of the client grid in the
		// top split pane.
		clientSelectionSplitPane.getItems().add(targetModuleGridPane);
		clientSelectionSplitPane.getItems().add(clientSelectionGridPane);

		// The bit-fields view receives the record binder, the register binder, the data word field
		// held at this point and this view, and is later filled by createDataWordView.
		this.bitFieldsView = new DCFBitfieldsView(container.getRecordBinder(),
				container.getExpandableCommandView(), getRegisterBinder(), dataWordTextField, this);
		
		// When the bit-fields view publishes a new address, the control word is rebuilt from the
		// selected client, pushed to the binder when the address is not empty, and the data word
		// text is restored from the model's mask.
		bitFieldsView.getAddressProperty().addListener(new ChangeListener<String>() {

			@Override
			public void changed(@Nullable ObservableValue<? extends String> observable, String oldValue, String newValue) {
				if(getRegisterBinder() != null) {
					// Null when no client is selected or the selection is not in the register
					// list; the control word text is then left as it is.
					String controlWord = createControlWordForSelectedClient();
					if(controlWord != null) {
						if(controlWordTextField != null)
							controlWordTextField.setText(controlWord);
					}
					if (newValue != null && !newValue.isEmpty()) {
						CustomRegisterSetting.RegisterCommonElement controlWordSetting = getRegisterBinder().getModel()
								.getRecordCommandSetting().getRegisterSetting().getControlWord();
						RegisterAddress registerAddress = new RegisterAddress(controlWordSetting.getSize(),
								controlWordSetting.getByteOrder());

						// The RegisterAddress takes the control word's size and byte order; the
						// text is passed through UtilsText.safeString because
						// createControlWordForSelectedClient may return null.
						registerAddress.setAddress(UtilsText.safeString(controlWord));
						getRegisterBinder().getControlWordBinder().getControlWordProperty().set(registerAddress);
					}
					// Re-applies the model's data word mask so the text field matches the model
					// after a client change; an empty mask leaves the text untouched.
					String dataWordValue = getRegisterBinder().getModel().getRegisterMask().getMask();
					if (!dataWordValue.isEmpty() &&  dataWordTextField != null) {
						dataWordTextField.setText(dataWordValue);
					}
				}
			}
		});

		DCFController dcfController = DCFController.getInstance();
		
		// The validator is sized in bits from the data word setting, using the same conversion as
		// the isValid checks.
		dataWordTextField.addValidator(
				new MultipleBaseAddressValidator(NumberFormatter.convertToBit(dataWordSetting.getSize())));

		// Syntax is checked first and flagged INVALID_VALUE; valid text that does not fit the
		// selected client's bit fields gets INCOMPATIBLE_VALUE; only text passing both checks
		// clears the field.
		final ChangeListener<@NonNull String> dataWordListener = new ChangeListener<@NonNull String>() {

			@Override
			public void changed(@Nullable ObservableValue<? extends String> observable, String oldValue,
					String newValue) {
				RecordRegisterBinder currentModel = getRegisterBinder();
				DCDValidatedTextField dataWordLocal = dataWordTextField;
				

				// Valid value check
				if (dataWordLocal.isValid(NumberFormatter
						.convertToBit(currentModel.getModel().getRecordCommandSetting().getRegisterSetting().getDataWord().getSize()))) {
					if (getBitFieldsView().valueFitsBitFields(dataWordLocal.getText(), getClientComboBox(),
							getClientRegisterList())) {
						dataWordLocal.resetField(dcfController);
					} else {
						dataWordLocal.setError(AUctProblem.Type.INCOMPATIBLE_VALUE, dcfController);
					}

				} else {
					dataWordLocal.setError(AUctProblem.Type.INVALID_VALUE, dcfController);
				}

			}
		};

		// The data word label and field go into row 1 of the bit-fields grid, label in column 0
		// and field in column 1.
		final Label dataWordLabel = new Label(
				getRegisterBinder().getModel().getRecordCommandSetting().getRegisterSetting().getDataWord().getUILabel());
		getBitFieldsView().add(dataWordLabel, 0, 1);
		getBitFieldsView().add(dataWordTextField, 1, 1);
		
		// The data word pane is added before the control word pane, so it is the left item of the
		// split pane.
		createDataWordView(sp);
		createControlWordView(sp);
		
		RecordRegisterBinder modelLocal = getRegisterBinder();
		dataWordTextField.textProperty().addListener(dataWordListener);
		// Disabled fields keep their text. Otherwise an empty mask starts as 0x0, and the bit
		// fields are drawn from that value before it is validated.
		if(!dataWordTextField.isDisabled()) {
			String dataWordValue = modelLocal.getModel().getRegisterMask().getMask();
			if (dataWordValue.isEmpty())
				dataWordValue = "0x0";
			dataWordTextField.setText(dataWordValue);
			getBitFieldsView().updateBitFields(dataWordValue, getClientComboBox(), getClientRegisterList());
			
            // Runs the listener's checks once on the initial value. On success the parity
            // constraint is also checked, which calls getParityBitCheckBox and so depends on
            // createControlWordView having created the check box above.
            if(dataWordTextField.isValid(NumberFormatter.convertToBit(modelLocal.getModel().getRecordCommandSetting().getRegisterSetting().getDataWord().getSize()))) { // Valid value check
                if(getBitFieldsView().valueFitsBitFields(dataWordTextField.getText(), getClientComboBox(), getClientRegisterList())) {
                	dataWordTextField.resetField(dcfController);
                	checkParityConstraint(this, dataWordTextField, getParityBitCheckBox().isSelected());		//Add also parity constraint when updating
                } else {
                	dataWordTextField.setError(AUctProblem.Type.INCOMPATIBLE_VALUE, dcfController);
                }
            } else {
            	dataWordTextField.setError(AUctProblem.Type.INVALID_VALUE, dcfController);
            }
		}
        
        // Refreshes the image's storage commands so they reflect the values loaded into the fields
        // above.
        if (this.recordView != null) {
        		this.recordView.getExpandableCommandView().getImageView().getImageBinder().updateStorageCommands();
        }
		
		//Add client selection splitpane to sp
		this.getChildren().add(clientSelectionSplitPane);
		this.getChildren().add(sp);
	}

	/**
	 * A click on the split pane highlights this command's row in the image table. The row index is
	 * the position of the command binder among the table items; it stays -1 when the binder is
	 * absent or the event source is not a Node, and then nothing is highlighted.
	 */
	private void setFocusRequestListener(SplitPane sp) {
		sp.setOnMouseClicked(event -> {
			int srcIndex = -1;
			if (this.recordView != null) {
				// Highlight the row of this command inside the imageTableView
				DCFExpandableCommandView expandableCommandView = this.recordView.getExpandableCommandView();
				if(expandableCommandView != null) {
					if (event.getSource() instanceof Node) {
						srcIndex = expandableCommandView.getImageView().getTableView().getItems()
								.indexOf(expandableCommandView.getCommandBinder());
					}
					if (srcIndex != -1) {
						expandableCommandView.getImageView().handleHighlight(srcIndex);
					}
				}
			}
		});

	}
	
	/**
	 * Recreates the data word text field, then places the bit-fields view, which now holds that
	 * field, into a box that becomes a split pane item.
	 */
	private void createDataWordView(SplitPane parent) {
		this.createDataWordTextField();
		VBox dataWordViewBox = new VBox();
		dataWordViewBox.getChildren().addAll(new Label(Messages.DataWordView), bitFieldsView);
		dataWordViewBox.setAlignment(Pos.TOP_CENTER);
		dataWordViewBox.setSpacing(5.0);
		dataWordViewBox.setPadding(new Insets(5, 5, 5, 5));

		HBox.setHgrow(dataWordViewBox, Priority.ALWAYS);
		parent.getItems().add(dataWordViewBox);
		// Binding minHeight to the box height plus 10 keeps this view tall enough for the bit
		// fields as their height changes.
		minHeightProperty().bind(dataWordViewBox.heightProperty().add(10));
	}
	
	private void createDataWordTextField() {
		DataRecordView localContainer = recordView;
		DCFController dcfController = DCFController.getInstance();
		
		// A new field is only created when the container, record binder, command view and register
		// binder all exist; otherwise the current field stays in place.
		if (localContainer != null) {
			DCFRecordBinder commandBinder = localContainer.getRecordBinder();
			DCFExpandableCommandView commandView = localContainer.getExpandableCommandView();
			RecordRegisterBinder modelLocal = registerBinder;
			
			if (commandBinder != null && commandView != null && modelLocal != null) {

				RecordRegisterCommonElement dataWordSetting = modelLocal.getModel().getRecordCommandSetting()
						.getRegisterSetting().getDataWord();
				String fieldName = dataWordSetting.getUILabel();

				dataWordTextField = new DCDValidatedTextField(commandBinder.getModel(),
						commandView, fieldName, this::dataWordModelUpdater);
				DCDValidatedTextField dataWordLocal = dataWordTextField;
				dataWordLocal.setId("dataWordField");
				dataWordLocal.setTooltip(new Tooltip(Messages.DataWordTooltip));
				dataWordLocal.setMaxWidth(285);
				
				dataWordLocal.addValidator(new MultipleBaseAddressValidator(
						NumberFormatter.convertToBit(dataWordSetting.getSize())));
			}
		}
		// Same checks as the constructor's listener, but tolerant of a missing binder or field,
		// and on success it recomputes the parity bit from the data word.
		final ChangeListener<@NonNull String> dataWordListener = new ChangeListener<@NonNull String>() {
			
			@Override
			public void changed(@Nullable ObservableValue<? extends String> observable, String oldValue,
					String newValue) {
				RecordRegisterBinder currentModel = getRegisterBinder();
				DCDValidatedTextField dataWordLocal = dataWordTextField;
				
				if (currentModel != null && dataWordLocal != null) {
					int dataWordBits = NumberFormatter
							.convertToBit(currentModel.getModel().getRecordCommandSetting().getRegisterSetting()
									.getDataWord().getSize());
					if (dataWordLocal.isValid(dataWordBits)) { // Valid value check
						if (getBitFieldsView().valueFitsBitFields(dataWordLocal.getText(), clientSelectionComboBox,
								clientRegistersList)) {
							dataWordLocal.resetField(dcfController);
							/* Update parity */
							updateParity();
						} else {
							dataWordLocal.setError(AUctProblem.Type.INCOMPATIBLE_VALUE, dcfController);
						}
					} else {
						dataWordLocal.setError(AUctProblem.Type.INVALID_VALUE, dcfController);
					}
				}
			}
		};

		DCDValidatedTextField dataWordLocal = dataWordTextField;
		RecordRegisterBinder modelLocal = getRegisterBinder();

		// The listener is attached before setText, so the initial value, 0x0 when the mask is
		// empty, goes through the same validation and parity path as typed input.
		if (dataWordLocal != null && modelLocal != null) {
			dataWordLocal.textProperty().addListener(dataWordListener);
			if (!dataWordLocal.isDisabled()) {
				String dataWordValue = modelLocal.getModel().getRegisterMask().getMask();
				if (dataWordValue.isEmpty())
					dataWordValue = "0x0";
				dataWordLocal.setText(dataWordValue);
				getBitFieldsView().updateBitFields(dataWordValue, getClientComboBox(), getClientRegisterList());

				if (dataWordTextField != null) {
					// Valid value check
					if (dataWordTextField.isValid(NumberFormatter.convertToBit(modelLocal.getModel()
							.getRecordCommandSetting().getRegisterSetting().getDataWord().getSize()))) {
						if (getBitFieldsView().valueFitsBitFields(dataWordLocal.getText(), getClientComboBox(),
								getClientRegisterList())) {
							dataWordLocal.resetField(dcfController);
						} else {
							dataWordLocal.setError(AUctProblem.Type.INCOMPATIBLE_VALUE, dcfController);
						}
					} else {
						dataWordLocal.setError(AUctProblem.Type.INVALID_VALUE, dcfController);
					}
				}
			}
		}
		// Label and field go into row 1 of the bit-fields grid, next to each other.
		final Label dataWordLabel = new Label(
				getRegisterBinder().getModel().getRecordCommandSetting().getRegisterSetting().getDataWord().getUILabel());
		getBitFieldsView().add(dataWordLabel, 0, 1);
		getBitFieldsView().add(dataWordTextField, 1, 1);
	}
	
	/**
	 * Rows are filled in a fixed order: control word in row 0, chip select in row 1, address in
	 * row 2, parity in row 3. The control word field comes first because the chip-select creator
	 * reads its text and the later listeners read its value.
	 */
	private void createControlWordView(SplitPane parent) {
		GridPane controlWordView = new GridPane();
		controlWordView.setId("controlWordView");
		controlWordView.setHgap(5.0);
		controlWordView.setVgap(5.0);
		
		ColumnConstraints constraints = new ColumnConstraints();
		constraints.setPercentWidth(25);
		controlWordView.getColumnConstraints().add(constraints);
		
		createControlWordTextField(controlWordView);
		
		/* Peripheral */
		createChipSelectComboBox(controlWordView);
		
		/* Address */
		createAddressTextField(controlWordView);
		
		/* Parity bit */
		createParityBitCheckBox(controlWordView);
		// Reserved-register state is applied once now and then again on every change of the
		// bit-fields address property.
		getBitFieldsView().updateViewCheckingForReservedRegister(getClientComboBox(), getClientRegisterList());
		getBitFieldsView().getAddressProperty().addListener( event -> {
			getBitFieldsView().updateViewCheckingForReservedRegister(getClientComboBox(), getClientRegisterList());
		});
		
		VBox controlWordViewBox = new VBox();
		controlWordViewBox.setId("advancedBox");
		controlWordViewBox.getChildren().addAll(new Label(Messages.ControlWordView), controlWordView);
		controlWordViewBox.setAlignment(Pos.TOP_CENTER);
		controlWordViewBox.setSpacing(5.0);
		controlWordViewBox.setPadding(new Insets(5, 5, 5, 5));

		HBox.setHgrow(controlWordViewBox, Priority.ALWAYS);
		parent.getItems().add(controlWordViewBox);
	}
	
	/**
	 * Creates the control word field. Its listener validates the text against the control word
	 * size in bits and, when valid, splits it into chip select, parity and address through
	 * updateControlWordComponents; invalid text gets INVALID_VALUE.
	 */
	@SuppressWarnings("null")
	private void createControlWordTextField(GridPane parent) {
		DCFController dcfController = DCFController.getInstance();
		
		final ChangeListener<@NonNull String> controlWordListener = new ChangeListener<@NonNull String>() {
			
			@Override
			public void changed(@Nullable ObservableValue<? extends String> observable, String oldValue,
					String newValue) {
				DCDValidatedTextField currentControlWord = controlWordTextField;
				RecordRegisterBinder currentModel = registerBinder;
				
				if(currentModel != null && currentControlWord != null) {
					int controlWordSize = currentModel.getModel().getRecordCommandSetting().getRegisterSetting()
							.getControlWord().getSize();
					if(currentControlWord.isValid(NumberFormatter.convertToBit(controlWordSize))) {
						currentControlWord.resetField(dcfController);
						updateControlWordComponents(currentControlWord);
						}
					else
						currentControlWord.setError(AUctProblem.Type.INVALID_VALUE, dcfController);
				}
			}
		};
		
		DataRecordView localContainer = this.recordView;
		if(localContainer != null) {
			DCFRecordBinder commandBinder = localContainer.getRecordBinder();
			DCFExpandableCommandView commandView = localContainer.getExpandableCommandView();
			RecordRegisterBinder modelLocal = this.registerBinder;
			
			if (commandBinder != null && commandView != null && modelLocal != null) {
				RecordControlWordSetting controlWordSetting = modelLocal.getModel().getRecordCommandSetting().getRegisterSetting().getControlWord();

				String controlWordString = controlWordSetting.getUILabel();

				controlWordTextField = new DCDValidatedTextField(commandBinder.getModel(), commandView, controlWordString,
						this::controlWordModelUpdater);
				controlWordTextField.setId("controlWordField");
				Objects.requireNonNull(controlWordTextField).setTooltip(new Tooltip(Messages.ControlWordTooltip));
				DCFImageBinder imageBinder = dcfController.getImageBinder();
				assert imageBinder != null;
				// Besides the size in bits, the validator receives CommandType.RECORD and the
				// image's list of restricted addresses, read from the controller's image binder.
				getControlWordTextField().addValidator(new RestrictedAddressRegisterValidator(
						NumberFormatter.convertToBit(controlWordSetting.getSize()), CommandType.RECORD,
						imageBinder.getListOfRestrictedAddresses()));
				
				// The starting value is the model's register address, or 0x0 when empty. The
				// listener is attached before setText so this value is validated and decomposed.
				// The chip, address and parity widgets don't exist yet at this point, which is why
				// updateControlWordComponents checks each of them for null.
				String addressValue = modelLocal.getModel().getRegisterAddress().getAddress();
				if (addressValue.isEmpty())
					addressValue = "0x0";
				getControlWordTextField().textProperty().addListener(controlWordListener);
				getControlWordTextField().setText(addressValue);
			}
		}
		// The label and the field fill row 0 of the control word grid.
		Label controlWordLabel = new Label(this.registerBinder.getModel().getRecordCommandSetting().
				getRegisterSetting().getControlWord().getUILabel());
		parent.add(controlWordLabel, 0, 0);
		parent.add(controlWordTextField, 1, 0);
	}
	
	@SuppressWarnings("null")
	private void createChipSelectComboBox(GridPane parent) {
		// One item per chip-select bit, because each chip is one-hot encoded in that field: a
		// field of size 4 yields the items 0, 1, 2 and 3.
		ArrayList<String> chips = new ArrayList<>();
		
		//Prepare content for items.
		for(int i = 0; i < getRegisterBinder().getModel().getRecordCommandSetting().getRegisterSetting().
				getControlWord().getChipSelect().getSize(); i++) {
			chips.add(String.valueOf(i));
		}
		
		{
			DataRecordView localContainer = this.recordView;
			// Without a container or command view, no combo box is created and no chip-select row
			// is added.
			if(localContainer == null)
				return;
			DCFExpandableCommandView commandView = localContainer.getExpandableCommandView();
			if(commandView == null)
				return;
			
			chipSelectionComboBox = new DCDValidatedComboBox<>(commandView, Messages.ChipSelectionFieldName);
			getChipSelectionComboBox().setId("peripheralComboBox");
			getChipSelectionComboBox().setPromptText(Messages.ChipSelectionDefaultValue);
			getChipSelectionComboBox().setTooltip(new Tooltip(Messages.ChipSelectionToolTip));
			getChipSelectionComboBox().setMaxWidth(100);
			
			getChipSelectionComboBox().valueProperty().addListener(new ChangeListener<@NonNull String>() {

				@Override
				public void changed(@Nullable ObservableValue<? extends String> observable, String oldValue,
						@Nullable String newValue) {
					RecordRegisterBinder currentModel = getRegisterBinder();
					int controlWordSize = currentModel.getModel().getRecordCommandSetting().getRegisterSetting()
							.getControlWord().getSize();
					
					// A chip change is only applied when the new value is not null, the control
					// word is valid and no problem is listed for the control word field; otherwise
					// the control word stays untouched.
					if(newValue == null || !getControlWordTextField()
							.isValid(NumberFormatter.convertToBit(controlWordSize))
							|| !DCFController.getInstance().getProblemsManager()
									.getProblemListForContainer(getControlWordTextField()).isEmpty()) {
						return;
					}
					RecordControlWordSetting controlWordSetting = getRegisterBinder().getModel().
							getRecordCommandSetting().getRegisterSetting().getControlWord();
					int controlWordSizeInBits = NumberFormatter.convertToBit(controlWordSetting.getSize());
					if(getControlWordTextField().isValid(controlWordSizeInBits)) {
						
						// Converts the control word string to binary so that we can change the component for the chip
						// select.
						String controlWordBits = NumberFormatValidator.toBinary(getControlWordTextField().getText(), controlWordSizeInBits);
						RecordRegisterCommonElement chipSetting = controlWordSetting.getChipSelect();
						// One-hot encoding: chip 2 gives 2^2 = 4, which toBinary pads to the field
						// size, for example 0100 for size 4. That slice then replaces the
						// chip-select bits at the setting's offset in the control word bit string.
						int newChip = Integer.parseInt(newValue);
						String chipSelectsBits = NumberFormatValidator.toBinary(
								String.valueOf((int)Math.pow(2, newChip)), chipSetting.getSize());
						
						int componentOffset = chipSetting.getOffset();
						StringBuilder newControlWord = new StringBuilder(controlWordBits).replace(
								componentOffset, componentOffset + chipSetting.getSize(), chipSelectsBits);
						
						// The text and the binder's chip property are only changed when the bits
						// actually differ; the control word model updater runs either way.
						if(!controlWordBits.equals(newControlWord.toString())) {
							getControlWordTextField().setText(NumberFormatter.formatHexadecimalWithHexaPrefix(
									newControlWord.toString(), controlWordSetting.getSize()));
							getRegisterBinder().getControlWordBinder().getChipSelectProperty().set(newChip);
						}
						
						controlWordModelUpdater();
						
					}
				}
			});
			
			// Any non-empty text that is not one of the listed chip indexes is flagged
			// NOT_FOUND_VALUE; empty text clears the error.
			getChipSelectionComboBox().getEditor().textProperty().addListener(new ChangeListener<@NonNull String>() {
				@SuppressWarnings("null")
				@Override
				public void changed(@Nullable ObservableValue<? extends String> observable, String oldValue,
						String newValue) {
					// Check if value is in the list OR Check if the value is empty
					if (!newValue.isEmpty() && !chips.contains(newValue))
						getChipSelectionComboBox().setError(AUctProblem.Type.NOT_FOUND_VALUE, DCFController.getInstance());
					else
						getChipSelectionComboBox().resetField(DCFController.getInstance());
				}
			});
			
			TextField chipSelectionBoxEditor = getChipSelectionComboBox().getEditor();
			CustomContextMenu chipSelectionBoxEditorMenu = new CustomContextMenu(chipSelectionBoxEditor);
			chipSelectionBoxEditorMenu.setAutoHide(true);
			chipSelectionBoxEditor.setContextMenu(chipSelectionBoxEditorMenu);
			chipSelectionBoxEditor.setOnMouseClicked(e -> {
				if (!chipSelectionBoxEditorMenu.isShowing() && e.getButton().equals(MouseButton.SECONDARY)) {
					chipSelectionBoxEditorMenu.show(getScene().getWindow());
				}
			});
			chipSelectionBoxEditorMenu.getPasteItem().setOnAction(event -> {
				getBitFieldsView().handleComboBoxPasteEvent(getChipSelectionComboBox(), chipSelectionBoxEditorMenu);
			});
			
			getChipSelectionComboBox().focusedProperty().addListener(new ChangeListener<@NonNull Boolean>() {

				@Override
				public void changed(@Nullable ObservableValue<? extends Boolean> observable, Boolean oldValue,
						Boolean newValue) {
					// Gaining focus while the record view still exists focuses the command item;
					// losing focus hides the context menu.
					if(newValue && recordView != null) {
						commandView.focusItem();
					}
					else
						chipSelectionBoxEditorMenu.hide();
				}
			});
			
			getChipSelectionComboBox().getItems().addAll(chips);
			chipSelectionBoxListener = new AutoCompleteComboBoxListener<String>(getChipSelectionComboBox());
			
			parent.add(new Label(getRegisterBinder().getModel().getRecordCommandSetting().getRegisterSetting().
					getControlWord().getChipSelect().getUILabel()), 0, 1);
			
			parent.add(chipSelectionComboBox, 1, 1);
			// The saved chip selection is only restored when the control word is not the default
			// 0x0. Making the combo box non-editable afterwards limits input to the listed chips.
			if(!getControlWordTextField().getText().equals("0x0")) {
				getChipSelectionComboBox().getSelectionModel().select(getRegisterBinder().getModel().getChipSelection());
			}
			getChipSelectionComboBox().setEditable(false);
		}
	}
	
	/**
	 * Creates the address-in-chip field. Its size is used directly as a bit count, while the
	 * control word and data word sizes go through NumberFormatter.convertToBit.
	 */
	private void createAddressTextField(GridPane parent) {
		final RecordRegisterBinder modelLocal = this.registerBinder;
		DCFController dcfController = DCFController.getInstance();
		
		if(modelLocal != null) {
			DataRecordSetting.RecordRegisterSetting registerSetting = modelLocal.getModel()
					.getRecordCommandSetting().getRegisterSetting();
			
			final ChangeListener<@NonNull String> addressTextFieldListener = new ChangeListener<@NonNull String>() {
				
				@Override
				public void changed(@Nullable ObservableValue<? extends String> observable, String oldValue, 
						String newValue) {
					DCDValidatedTextField currentAddress = addressTextField;
					RecordRegisterBinder currentModel = registerBinder;
					
					if(currentModel != null && currentAddress != null) {
						// Every text change stores the raw text in the model's address-in-chip
						// before validation, so invalid text reaches the model as well.
						currentModel.getModel().getAddressInChip().setAddress(newValue);
						int addressSize = registerSetting.getControlWord().getAddress().getSize();
						if(currentAddress.isValid(addressSize)) {
							currentAddress.resetField(dcfController);
						} else {
							currentAddress.setError(AUctProblem.Type.INVALID_VALUE, dcfController);
						}
					}
				}
			};
			
			DataRecordView localContainer = this.recordView;
			if(localContainer != null) {
				DCFRecordBinder commandBinder = localContainer.getRecordBinder();
				DCFExpandableCommandView commandView = localContainer.getExpandableCommandView();
				
				if (commandBinder != null && commandView != null) {
					
					String fieldValue = Messages.AddressLabel;
					
					addressTextField = new DCDValidatedTextField(commandBinder.getModel(), commandView, 
							fieldValue, this::addressModelUpdater);
					addressTextField.setId("addressField");
					Objects.requireNonNull(addressTextField).setTooltip(new Tooltip(Messages.AddressDCFTooltip));
					DCFImageBinder imageBinder = dcfController.getImageBinder();
					assert imageBinder != null;
					addressTextField.addValidator(new RestrictedAddressRegisterValidator(
							registerSetting.getControlWord().getAddress().getSize(), CommandType.RECORD,
							imageBinder.getListOfRestrictedAddresses()));
					// The listener is attached before setText, so the initial value, 0x0 when the
					// model's address is empty, is stored and validated.
					addressTextField.textProperty().addListener(addressTextFieldListener);
					
					String addressValue = modelLocal.getModel().getAddressInChip().getAddress();
					if(addressValue.isEmpty())
						addressValue = "0x0";
					addressTextField.setText(addressValue);
				}
			}
			
			Label addressLabel = new Label(
					registerSetting.getControlWord().getAddress().getUILabel());
			// The address label and field fill row 2 of the control word grid.
			parent.add(addressLabel, 0, 2);
			parent.add(addressTextField, 1, 2);
		}
		
		
	}
	
	private void createParityBitCheckBox(GridPane parent) {
		final RecordRegisterView localRegisterView = this;
		// Captures the data word field present when the check box is created; the listener checks
		// parity against this instance.
		final DCDValidatedTextField localDataWord = this.dataWordTextField;
		final Label parityLabel = new Label();
		parityBitCheckBox = new CheckBox();
		getParityBitCheckBox().setId("parityBitCheckBox");
		getParityBitCheckBox().setTooltip(new Tooltip(Messages.ParityBitCheckBoxTooltip));
		
		RegisterInfo regInfo = getBitFieldsView().getSelectedRegister(getClientComboBox(), getClientRegisterList());
		// Disabled only when a client register is selected and it has no parity; with no selection
		// the check box stays enabled.
		getParityBitCheckBox().setDisable(regInfo != null && !regInfo.hasParity());

		final RecordRegisterBinder modelLocal = getRegisterBinder();
		if(modelLocal != null) {
			// The binder property and the check box both start from the model's parity flag. They
			// are set before the listener is added, so this initial selection does not rewrite the
			// control word.
			modelLocal.getControlWordBinder().getParityProperty().set(modelLocal.getModel().isParityBitSet());
			getParityBitCheckBox().setSelected(modelLocal.getModel().isParityBitSet());
			RecordControlWordSetting controlWordSetting = getRegisterBinder().getModel().getRecordCommandSetting()
					.getRegisterSetting().getControlWord();
			
			getParityBitCheckBox().selectedProperty().addListener(new ChangeListener<@NonNull Boolean>() {

				@Override
				public void changed(@Nullable ObservableValue<? extends Boolean> observable, Boolean oldValue,
						Boolean newValue) {
					RecordRegisterBinder currentModel = getRegisterBinder();
					int controlWordSize = currentModel.getModel().getRecordCommandSetting().getRegisterSetting()
							.getControlWord().getSize();
					
					// An invalid control word leaves the bits untouched and also skips the focus
					// and parity checks below.
					if(!getControlWordTextField()
							.isValid(NumberFormatter.convertToBit(controlWordSize))) {
						return;
					}
					
					int controlWordSizeInBits = NumberFormatter.convertToBit(controlWordSetting.getSize());
					
					// Converts the control word string to binary so that we can change the parity bit
					String controlWordBits = NumberFormatValidator.toBinary(
							getControlWordTextField().getText(), controlWordSizeInBits);
					
					// Parity is a single character at its offset in the control word bit string: a
					// checked box writes 1, an unchecked one 0.
					RecordRegisterCommonElement paritySetting = controlWordSetting.getAddress().getParityBit();
					char parityBitChar = newValue ? '1' : '0';
					
					int componentOffset = paritySetting.getOffset();
					StringBuilder newControlWord = new StringBuilder(controlWordBits);
					newControlWord.setCharAt(componentOffset, parityBitChar);
					
					// Only a real change rewrites the text, runs the control word model updater
					// and updates the binder's parity property.
					if(!controlWordBits.equals(newControlWord.toString())) {
						getControlWordTextField().setText(NumberFormatter.formatHexadecimalWithHexaPrefix(
								newControlWord.toString(), controlWordSetting.getSize()));
						controlWordModelUpdater();
						getRegisterBinder().getControlWordBinder().getParityProperty().set(newValue);
					}
					
					// Set the focus on the item itself after a change to parity bit.
					if(recordView != null) {
						DCFExpandableCommandView expandableCommandView = recordView.getExpandableCommandView();
						if(expandableCommandView != null)
							expandableCommandView.focusItem();
					}
					
					// Every applied toggle re-checks the data word's parity against the new value,
					// adding or removing the WRONG_PARITY_VALUE problem.
					checkParityConstraint(localRegisterView, localDataWord, newValue);
				}
			});
			parityLabel.setText(controlWordSetting.getAddress().getParityBit().getUILabel());
		}
		// Initial parity check, so a mismatch already present in the loaded model is reported
		// right away.
		if(parityBitCheckBox != null)
			checkParityConstraint(localRegisterView, localDataWord, parityBitCheckBox.isSelected());
		
		// The parity label and check box fill row 3; the label stays empty when there is no
		// register binder.
		parent.add(parityLabel, 0, 3);
		parent.add(parityBitCheckBox, 1, 3);
	}

	/**
	 * Update parity based on the current data word.
	 * 
	 * The parity bit is set when the data word has an odd number of set bits and cleared otherwise.
	 */
	private void updateParity() {

		DCDValidatedTextField localDataWord = this.dataWordTextField;
		CheckBox parityCheckBox = parityBitCheckBox;

		// Needs both the check box and the data word field. The result goes to the check box,
		// whose listener writes the bit into the control word, and to the model's parity flag.
		if (parityCheckBox != null && localDataWord != null) {
			boolean parityBit = shouldChangeParity(localDataWord);
			parityCheckBox.setSelected(parityBit);
			registerBinder.getModel().setParityBit(parityBit);
		}

	}

	/**
	 * @return true if the data word has an odd number of set bits
	 */
	private static boolean shouldChangeParity(DCDValidatedTextField dataWordTextfield) {
		// Counts the ones in the binary form of the field's value: 0x7 gives 111, three ones, so
		// true; 0x5 gives 101, two ones, so false.
		long dataWordValue = BootUtils.getTextfieldValue(dataWordTextfield);

		String binaryDataWord = Long.toBinaryString(dataWordValue);

		int numberOfOnes = 0;

		for (int i = 0; i < binaryDataWord.length(); i++) {
			char dataWordChar = binaryDataWord.charAt(i);
			if (dataWordChar == '1') {
				numberOfOnes++;
			}
		}
		if (numberOfOnes % 2 == 1) {
			return true;
		}
		return false;
	}

	
	private static void checkParityConstraint(RecordRegisterView recordRegisterView, 
			@Nullable DCDValidatedTextField dataWordTextfield, boolean parityValue) {
		if (dataWordTextfield != null) {
			// Earlier WRONG_PARITY_VALUE problems of this field are cleared first, so repeated
			// calls don't pile up problems from this method. A new problem is only added when the
			// data word's odd-parity result differs from the parity value; for example, data word
			// 0x7 with parity unchecked adds one.
			DCFController.getInstance().getProblemsManager().clearProblems(dataWordTextfield, AUctProblem.Type.WRONG_PARITY_VALUE);
			if (shouldChangeParity(dataWordTextfield) != parityValue) {
                StringBuilder source = new StringBuilder();
                source.append(Messages.Label_CommandType).append(" ")
                    .append(Messages.RecordCommandLabel);

                // A random UUID gives each parity problem its own id; it serves as both the
                // problem's id and its source container.
                UUID id = UUID.randomUUID();
				assert id != null;
				DCDProblem problem = new DCDProblem(1, dataWordTextfield, 
						UtilsText.safeString(Messages.DcfParityBitWrongValue), 
						UtilsText.safeString(Messages.DcfParityBitWrongValueResource), 
						UtilsText.safeString(source.toString()),
						UtilsText.safeString(Messages.DcfParityBitWrongValue), 
						AUctProblem.Type.WRONG_PARITY_VALUE, id, dataWordTextfield);
				problem.setSourceContainer(dataWordTextfield);
                DCFController.getInstance().getProblemsManager().addProblem(problem);
            }
		}
	}
	
	/*
	 * Update function
	 */
	/*
	 * Function that updates the data word in the underlying model with new values from DataWord Textfield
	 */
	public void dataWordModelUpdater() {
		DCDValidatedTextField currentDataWord = this.dataWordTextField;
		RecordRegisterBinder currentModel = this.registerBinder;
		DCFImageBinder imageBinder = DCFController.getInstance().getImageBinder();
		if(currentDataWord != null && currentModel != null) {
			// The caret position is saved because the setText below replaces the text; restoring
			// it afterwards keeps the cursor where the user was typing.
			int lastCaretPosition = currentDataWord.getCaretPosition();
			
			CustomRegisterSetting.RegisterCommonElement datWordSetting = 
					currentModel.getModel().getRecordCommandSetting().getRegisterSetting().getDataWord();
			String text = "";
			// Valid hexadecimal text goes through trimHexZeros; any other text is written back
			// unchanged.
			if(NumberFormatValidator.isValidHexadecimal(UtilsText.safeString(currentDataWord.getText()))) {
				text = NumberFormatter.trimHexZeros(UtilsText.safeString(currentDataWord.getText()));
			} else {
				text = UtilsText.safeString(currentDataWord.getText());
			}
			currentDataWord.setText(text);
			
			// The normalized text becomes a RegisterMask with the data word's size and byte order
			// and is set on the binder's data word property.
			RegisterMask dataWord = new RegisterMask(datWordSetting.getSize(), text, datWordSetting.getByteOrder());
			
			currentModel.getDataWordProperty().set(dataWord);
			
			getBitFieldsView().updateBitFields(UtilsText.safeString(currentDataWord.getText()), getClientComboBox(), getClientRegisterList());

			final CheckBox localParityBitCheckBox = this.parityBitCheckBox;
			if (localParityBitCheckBox != null) {
				// The parity check uses the current check box state, so editing the data word can
				// add or remove the parity problem without touching the parity bit.
				checkParityConstraint(this, currentDataWord, localParityBitCheckBox.isSelected());
			}
			
			currentDataWord.positionCaret(lastCaretPosition);
			// Valid text with an image binder available refreshes the storage commands; otherwise
			// only the code and source view is refreshed.
			if(currentDataWord.isValid(NumberFormatter.convertToBit(datWordSetting.getSize())) && imageBinder != null) {
				imageBinder.updateStorageCommands();
			} else {
				DCFController.getInstance().refreshCodeAndSourceView();
			}
		}
	}
	
	/*
	 * Function that updates the control word in the underlying model with new values from ControlWord Textfield
	 */
	public void controlWordModelUpdater() {
		DCDValidatedTextField currentControlWord = this.controlWordTextField;
		RecordRegisterBinder currentModel = this.registerBinder;
		DCFImageBinder imageBinder = DCFController.getInstance().getImageBinder();
		if(currentModel != null && currentControlWord != null) {
			int lastCaretPosition = currentControlWord.getCaretPosition();
			
			CustomRegisterSetting.RegisterCommonElement controlWordSetting = currentModel.getModel().
					getRecordCommandSetting().getRegisterSetting().getControlWord();
			// The RegisterAddress takes the control word's size and byte order and receives the
			// normalized text a few lines below.
			RegisterAddress reg = new RegisterAddress(controlWordSetting.getSize(), controlWordSetting.getByteOrder());
			
			String controlWordString = "";
			if(NumberFormatValidator.isValidHexadecimal(UtilsText.safeString(currentControlWord.getText())))
				controlWordString = NumberFormatter.trimHexZeros(UtilsText.safeString(currentControlWord.getText()));
			else
				controlWordString = UtilsText.safeString(currentControlWord.getText());
			currentControlWord.setText(controlWordString);
			int controlWordSize = currentModel.getModel().getRecordCommandSetting().getRegisterSetting()
					.getControlWord().getSize();
			reg.setAddress(controlWordString);
			currentModel.getControlWordBinder().getControlWordProperty().set(reg);
			
			// Looks up the client register that matches the new control word, which may select,
			// change or clear the combo box selections.
			selectClientRegister(controlWordString);
			
            String dataWordValue = currentModel.getModel().getRegisterMask().getMask();
            // The bit fields and the parity check are only refreshed when the model has a data
            // word mask and the data word field exists.
            if(!dataWordValue.isEmpty()) {
				if (dataWordTextField != null) {
					getBitFieldsView().updateBitFields(dataWordValue, getClientComboBox(), getClientRegisterList());

					final CheckBox localParityBitCheckBox = this.parityBitCheckBox;
					if (localParityBitCheckBox != null) {
						checkParityConstraint(this, dataWordTextField, localParityBitCheckBox.isSelected());
					}

					RegisterInfo regInfo = getBitFieldsView().getSelectedRegister(clientSelectionComboBox,
							getClientRegisterList());
					// A matching register gives the record its name; no match clears the
					// bit-fields address property and the model name.
					if (regInfo != null) {
						currentModel.getNameProperty().set(regInfo.getName());
					} else {
						getBitFieldsView().getAddressProperty().set(null);
						currentModel.getModel().setName("");
					}
				}
            }	
			
			// Storage commands are only refreshed for a valid control word with an image binder;
			// the caret is restored afterwards, as in the data word updater.
			if(currentControlWord.isValid(NumberFormatter.convertToBit(controlWordSize)) && imageBinder != null) {
				imageBinder.updateStorageCommands();
			} else {
				DCFController.getInstance().refreshCodeAndSourceView();
			}
			currentControlWord.positionCaret(lastCaretPosition);
		}
	}
	
	/*
	 * Updates the advanced view of the register controlword
	 */
	private void updateControlWordComponents(DCDValidatedTextField currentControlWord) {
		String controlWordString = currentControlWord.getText();
		RecordRegisterBinder currentModel = this.registerBinder;
		if(currentModel != null) {
			RecordControlWordSetting controlWordSetting = currentModel.getModel().getRecordCommandSetting()
					.getRegisterSetting().getControlWord();
			// All slicing works on the control word's binary string, padded to its size in bits;
			// offsets count characters from the left.
			int controlWordSizeInBits = NumberFormatter.convertToBit(controlWordSetting.getSize());
			String controlWordBits = NumberFormatValidator.toBinary(controlWordString, controlWordSizeInBits);
			
			RecordRegisterCommonElement chipSetting = controlWordSetting.getChipSelect();
			int componentOffset = chipSetting.getOffset();
			StringBuilder chipSelectBits = new StringBuilder(
					controlWordBits.substring(componentOffset, componentOffset + chipSetting.getSize()));
			int nrSetBits = 0;
			int chipSelect = -1;
			// Scans the chip-select slice for ones, and a one's position counted from the right is
			// the chip number: 0100 gives chipSelect = 4 - 1 - 1 = 2. A second one sets
			// MULTIPLE_CHIPS_SELECTED and returns before any widget is updated. With no one at
			// all, chipSelect stays -1.
			for(int i = 0; i < chipSelectBits.length(); i++) {
				if(chipSelectBits.charAt(i) == '1') {
					nrSetBits++;
					chipSelect = chipSelectBits.length() - i - 1;
					
					// We should end execution if more than 1 chip select is active.
					if(nrSetBits > 1) {
						getControlWordTextField().setError(AUctProblem.Type.MULTIPLE_CHIPS_SELECTED, DCFController.getInstance());
						return; // Stops here
					}
				}
			}
			// The chip number, -1 when no bit was set, is written to both the combo box and the
			// model.
			if(chipSelectionComboBox != null) {
				chipSelectionComboBox.getSelectionModel().select(chipSelect);
				currentModel.getModel().setChipSelection(chipSelect);
			}
			
			// It is safe to assume only one bit is set.
			
			RecordRegisterCommonElement parityBitSetting = controlWordSetting.getAddress().getParityBit();
			componentOffset = parityBitSetting.getOffset();
			// The parity slice is compared with 1; a disabled check box is left unchanged, so
			// registers without parity keep their state.
			boolean parityBit = controlWordBits
					.substring(componentOffset, componentOffset + parityBitSetting.getSize()).equals("1");
			
			if(parityBitCheckBox != null && !parityBitCheckBox.isDisable()) {
				getParityBitCheckBox().setSelected(parityBit);
			}
			
			RecordRegisterCommonElement addressInChipSetting = controlWordSetting.getAddress();
			componentOffset = addressInChipSetting.getOffset();
			int componentSize = addressInChipSetting.getSize();
			
			StringBuilder addressInChipBits = new StringBuilder(
					controlWordBits.substring(componentOffset, componentOffset + componentSize));
			
			DCDValidatedTextField localAddressTextfield = addressTextField;
			if(localAddressTextfield != null) {
				// The address keeps the notation already in the field: decimal text gets a decimal
				// value, anything else gets 0x plus lowercase hex. For example, bits 1010 show as
				// 10 or as 0xa.
				if(NumberFormatValidator.isValidDecimal(UtilsText.safeString(localAddressTextfield.getText()))) {
					localAddressTextfield.setText(Long.toString(NumberFormatter.binaryToDec(addressInChipBits.toString())));
				} else {
					localAddressTextfield.setText("0x" + Long.toString(NumberFormatter.binaryToDec(addressInChipBits.toString()), 16));
				}
			}
			
			// Make sure stop bit is not set. If it is, set an error.
			if(controlWordBits.charAt(controlWordBits.length() - 1) == '1') {
				currentControlWord.setError(AUctProblem.Type.INVALID_STOP_BIT, DCFController.getInstance());
			}
		}
	}
	
	/*
	 * Update for the advanced view, when changing the address in the textfield
	 */
	private void addressModelUpdater() {
		DCDValidatedTextField currentAddress = this.addressTextField;
		RecordRegisterBinder currentModel = this.registerBinder;
		DCFImageBinder imageBinder = DCFController.getInstance().getImageBinder();
		if(currentModel != null && currentAddress != null) {
			// The caret is saved and restored around the setText, as in the other updaters.
			int lastCaretPosition = currentAddress.getCaretPosition();
			
			CustomRegisterSetting.RegisterCommonElement addressSetting = currentModel.getModel().
					getRecordCommandSetting().getRegisterSetting().getControlWord().getAddress();
			RegisterAddress reg = new RegisterAddress(addressSetting.getSize(), addressSetting.getByteOrder());
			String addr = "";
			// Hex input is trimmed with trimHexZeros; other text, such as decimal, is kept as
			// typed before it is stored in the RegisterAddress.
			if(NumberFormatValidator.isValidHexadecimal(UtilsText.safeString(currentAddress.getText())))
				addr = NumberFormatter.trimHexZeros(UtilsText.safeString(currentAddress.getText()));
			else
				addr = UtilsText.safeString(currentAddress.getText());
			currentAddress.setText(addr);
			reg.setAddress(addr);
			
            String dataWordValue = currentModel.getModel().getRegisterMask().getMask();
            // Only when the model has a data word mask are the data word text reset from it, the
            // bit fields redrawn and the address-in-chip property set on the binder.
            if(!dataWordValue.isEmpty()) {
				if (dataWordTextField != null) {
					dataWordTextField.setText(dataWordValue);
					getBitFieldsView().updateBitFields(dataWordValue, getClientComboBox(), getClientRegisterList());
					currentModel.getControlWordBinder().getAddressInChipProperty().set(reg);
				}
            }
			
			// A valid address is merged into the control word before the storage commands are
			// refreshed; otherwise only the code and source view is refreshed.
			if(currentAddress.isValid(addressSetting.getSize()) && imageBinder != null) {
				updateControlWordAddressComponent(UtilsText.safeString(currentAddress.getText()));
				imageBinder.updateStorageCommands();
			} else {
				DCFController.getInstance().refreshCodeAndSourceView();
			}
			currentAddress.positionCaret(lastCaretPosition);
		}
	}
	
	/**
	 * Replaces the address slice of the control word with the address padded to the address size;
	 * for example, address 0x5 with size 4 becomes 0101. Only a real change rewrites the control
	 * word text and calls controlWordModelUpdater, so an unchanged word triggers no further
	 * updates.
	 */
	private void updateControlWordAddressComponent(String address) {
		RecordControlWordSetting controlWordSetting = getRegisterBinder().getModel().
				getRecordCommandSetting().getRegisterSetting().getControlWord();
		int controlWordSizeInBits = NumberFormatter.convertToBit(controlWordSetting.getSize());
		
		// Converts the control word string to binary so that we can change the address component.
		String controlWordBits = NumberFormatValidator.toBinary(
				getControlWordTextField().getText(), controlWordSizeInBits);
		RecordRegisterCommonElement addressSetting = controlWordSetting.getAddress();
		String addressBits = NumberFormatValidator.toBinary(address, addressSetting.getSize());
		int componentOffset = addressSetting.getOffset();
		int componentSize = addressSetting.getSize();
		
		StringBuilder newControlWord = new StringBuilder(controlWordBits).replace(
				componentOffset, componentOffset + componentSize, addressBits);
		
		if(!controlWordBits.equals(newControlWord.toString())) {
			getControlWordTextField().setText(NumberFormatter.formatHexadecimalWithHexaPrefix(
					newControlWord.toString(), controlWordSetting.getSize()));
			controlWordModelUpdater();
		}
	}
	
	/**
	 * Matches the control word against the client registers and updates the target-module and
	 * client selections. Empty or invalid control word text only clears the client selection.
	 */
	public void selectClientRegister(String controlWordString) {
		RecordRegisterBinder currentModel = getRegisterBinder();
		int controlWordSize = currentModel.getModel().getRecordCommandSetting().getRegisterSetting()
				.getControlWord().getSize();
				
		if(!controlWordString.isEmpty() && 
				getControlWordTextField().isValid(NumberFormatter.convertToBit(controlWordSize))) {
			
			RecordControlWordSetting controlWordSetting = getRegisterBinder().getModel()
					.getRecordCommandSetting().getRegisterSetting().getControlWord();
			// Parity is stripped before the address bits are cut out, so the parity bit cannot
			// change the address used for the lookup.
			String controlWordWithoutParity = DCFUtils.getControlWordWithoutParity(controlWordSetting,
					controlWordString);

			String addressBits = controlWordWithoutParity.substring(
					controlWordSetting.getAddress().getOffset(),
					controlWordSetting.getAddress().getSize() + controlWordSetting.getAddress().getOffset());
			
			long address = Long.parseLong(addressBits, 2);
			
			// The search runs over all client registers, not just those of the selected target
			// module.
			RegisterInfo selectedRegister = DCDUtils.searchForRegister(address, null,
					new ArrayList<RegisterInfo>(getClientRegisterList().values()));
			
			// A register found by its address whose full control word still differs, for example
			// because of another chip select, only clears the client selection.
			if(selectedRegister != null && !doesRegisterMatchControlWord(
					controlWordString, controlWordSetting, selectedRegister)) {
				// If there is a register equivalent to the address in the control word, 
				// the whole control word should be equivalent.
				getClientComboBox().getSelectionModel().clearSelection();
				return;
			}
			
			// The chip comes from the chip combo box when it has a value, otherwise from the found
			// register, and defaults to 0 when neither exists.
			int chipSelect = 0;
			if(chipSelectionComboBox != null && chipSelectionComboBox.getValue() != null) {
				chipSelect = Integer.parseInt(chipSelectionComboBox.getValue().toString());
			} else {
				if(selectedRegister != null) {
					chipSelect = selectedRegister.getChipSelect();
				}
			}
			
			// The target module is selected before the client, because its value listener clears
			// and refills the client list and would wipe an earlier client selection.
			if(selectedRegister != null && selectedRegister.getChipSelect() == chipSelect) {
				getTargetModuleComboBox().getSelectionModel().select(selectedRegister.getTargetModule());
				getClientComboBox().getSelectionModel().select(selectedRegister.getName());
				if(parityBitCheckBox != null) {
					getParityBitCheckBox().setDisable(!selectedRegister.hasParity());
				}
			} else {
				getTargetModuleComboBox().getSelectionModel().clearSelection();
			}
		} else {
			getClientComboBox().getSelectionModel().clearSelection();
		}
	}
	
	private static boolean doesRegisterMatchControlWord(String expectedControlWord, 
			RecordControlWordSetting controlWordSetting, RegisterInfo selectedRegister) {
		// Builds the control word the register would produce, starting from a zero word and
		// stamping in its one-hot chip select and its address. Both words are stripped of parity
		// and formatted as prefixed hex of the control word size, then compared ignoring case; any
		// other bit set in the expected word makes them differ.
		RecordRegisterCommonElement addressSetting = controlWordSetting.getAddress();
		int controlWordSizeInBits = NumberFormatter.convertToBit(controlWordSetting.getSize());
		
		// Converts the control word string to binary so that we can change the component for the chip 
		// select.
		String actualControlWordBits = NumberFormatValidator.toBinary("0x0", controlWordSizeInBits);
		
		RecordRegisterCommonElement chipSetting = controlWordSetting.getChipSelect();
		int registerChip = selectedRegister.getChipSelect();
		// The register's chip is one-hot encoded to the chip-select size, as in the chip combo box
		// listener.
		String chipSelectsBits = NumberFormatValidator.toBinary(
				String.valueOf((int)Math.pow(2, registerChip)), chipSetting.getSize());
		
		int chipOffset = chipSetting.getOffset();
		StringBuilder actualControlWord = new StringBuilder(actualControlWordBits).replace(
				chipOffset, chipOffset + chipSetting.getSize(), chipSelectsBits);
		
		String newAddressBits = NumberFormatValidator.toBinary(
				selectedRegister.getAddress(), addressSetting.getSize());
		
		int addressOffset = addressSetting.getOffset();
		int addressSize = addressSetting.getSize();
		
		actualControlWord = new StringBuilder(actualControlWord).replace(
				addressOffset, addressOffset + addressSize, newAddressBits);
		
		String newExpectedControlWord = DCFUtils.getControlWordWithoutParity(controlWordSetting, expectedControlWord);
		String expectedHexControlWord = NumberFormatter.formatHexadecimalWithHexaPrefix(
				newExpectedControlWord.toString(), controlWordSetting.getSize());
		String actualHexControlWord = NumberFormatter.formatHexadecimalWithHexaPrefix(
				actualControlWord.toString(), controlWordSetting.getSize());
		// The built word is stripped of parity in its hex form, because
		// getControlWordWithoutParity is given formatted control word text, like the expected
		// word.
		String newActualControlWord = DCFUtils.getControlWordWithoutParity(controlWordSetting, actualHexControlWord);
		actualHexControlWord = NumberFormatter.formatHexadecimalWithHexaPrefix(
				newActualControlWord, controlWordSetting.getSize());
		
		return actualHexControlWord.equalsIgnoreCase(expectedHexControlWord);
	}
	
	/**
	 * Builds the control word for the selected client by inserting the one-hot chip bits and then
	 * the address bits into an empty builder at their offsets. The result is parsed as base 2 and
	 * returned as 0x plus lowercase hex: with chip offset 0, chip bits 0010, address offset 4 and
	 * address bits 0101 it yields 00100101, which is 0x25.
	 */
	private @Nullable String createControlWordForSelectedClient() {
		DCDValidatedComboBox<String> clientSelectionComboBoxLoc = getClientComboBox();
		if(clientSelectionComboBoxLoc != null && clientSelectionComboBoxLoc.getValue() != null) {
			String selectedClient = clientSelectionComboBoxLoc.getValue();
			RegisterInfo clientInfo = getClientRegisterList().get(selectedClient);
			RecordRegisterBinder modelBinderLoc = registerBinder;
			if(clientInfo != null && modelBinderLoc != null) {
				RecordControlWordSetting controlWordSetting = modelBinderLoc.getModel()
						.getRecordCommandSetting().getRegisterSetting().getControlWord();
				StringBuilder controlWord = new StringBuilder();
				
				RecordRegisterCommonElement chipSelectSetting = controlWordSetting.getChipSelect();
				int chipSelectSize = chipSelectSetting.getSize();
				int chipSelectOffset = chipSelectSetting.getOffset();
				int chipSelectValue = clientInfo.getChipSelect();
				String chipSelectsBits = NumberFormatValidator.toBinary(String.valueOf(
						(int)Math.pow(2, chipSelectValue)), chipSelectSize);
				controlWord.insert(chipSelectOffset, chipSelectsBits);
				
				RecordRegisterCommonElement addressSetting = controlWordSetting.getAddress();
				int addressSize = addressSetting.getSize();
				int addressOffset = addressSetting.getOffset();
				String addressValue = clientInfo.getAddress();
				controlWord.insert(addressOffset, NumberFormatValidator.toBinary(addressValue, addressSize));
				return "0x" + Long.toString(Long.parseLong(controlWord.toString(), 2), 16);
			}
		}
		return null;
	}
	
	/*
	 * Getters
	 */
	private RecordRegisterBinder getRegisterBinder() {
		return this.registerBinder;
	}
	
	private DCFBitfieldsView getBitFieldsView() {
		return this.bitFieldsView;
	}
	
	public DCDValidatedComboBox<String> getTargetModuleComboBox() {
		return this.targetModuleSelectionComboBox;
	}
	
	public AutoCompleteComboBoxListener<String> getTargetModuleSelectionBoxListener() {
		// requireNonNull makes this throw NullPointerException if the listener was never created.
		return Objects.requireNonNull(this.targetModuleSelectionComboBoxListener);
	}
	
	public DCDValidatedComboBox<String> getClientComboBox() {
		return this.clientSelectionComboBox;
	}
	
	public AutoCompleteComboBoxListener<String> getClientSelectionBoxListener() {
		return this.clientSelectionBoxListener;
	}
	
	public Map<@NonNull String, @NonNull RegisterInfo> getClientRegisterList() {
		return this.clientRegistersList;
	}
	
	public DCDValidatedTextField getDataWordTextField() {
		return this.dataWordTextField;
	}
	
	/**
	 * Throws NullPointerException when the control word field was not created or was cleared by
	 * dispose; callers such as the chip and parity listeners depend on it existing.
	 */
	public DCDValidatedTextField getControlWordTextField() {
		return Objects.requireNonNull(this.controlWordTextField);
	}
	
	/**
	 * Raw type, so callers get an untyped combo box; it also throws when
	 * createChipSelectionComboBox returned early.
	 */
	private DCDValidatedComboBox getChipSelectionComboBox() {
		return Objects.requireNonNull(this.chipSelectionComboBox);
	}
	
	public AutoCompleteComboBoxListener<String> getChipSelectionBoxListener() {
		return Objects.requireNonNull(chipSelectionBoxListener);
	}
	
	private CheckBox getParityBitCheckBox() {
		return Objects.requireNonNull(parityBitCheckBox);
	}
	
	@SuppressWarnings("null")
	public void dispose() {
		// recordView is set to null first, so listeners that check it stop focusing or
		// highlighting. The text fields are disposed with the controller; the children and combo
		// box errors are cleared through BootUtils.runAndWait; finally the register copy and this
		// source's problems are cleared.
		recordView = null;
		DCFController dcfController = DCFController.getInstance();
		dataWordTextField.dispose(dcfController);  
		// The control word and address fields may never have been created, so they are disposed
		// only when present and then set to null.
		if(controlWordTextField != null) {
			controlWordTextField.dispose(dcfController);
		}
		controlWordTextField = null;
		if(addressTextField != null) {
			addressTextField.dispose(dcfController);
		}
		addressTextField = null;
		getBitFieldsView().dispose();
		BootUtils.runAndWait(() -> {
			getChildren().clear();
			if(targetModuleSelectionComboBox != null)
				targetModuleSelectionComboBox.resetField(DCFController.getInstance());
			if(clientSelectionComboBox != null)
				clientSelectionComboBox.resetField(DCFController.getInstance());
			if(chipSelectionComboBox != null)
				chipSelectionComboBox.resetField(DCFController.getInstance());
		});
		// Only the view's own copy of the register map is cleared, never the map returned by
		// DCFUtils.
		clientRegistersList.clear();
		dcfController.getProblemsManager().clearProblems(this);
	}
	
}
