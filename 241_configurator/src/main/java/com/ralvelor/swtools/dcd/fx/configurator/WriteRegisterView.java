package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.svd.utils.AccessMode;
import com.ralvelor.swtools.common.uct.svd.utils.PeripheralInfo;
import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.MultipleBaseAddressValidator;
import com.ralvelor.swtools.common.uct.validation.ValidatedSimpleStringProperty;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.DCDValidatedComboBox;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.RestrictedAddressRegisterValidator;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.binders.ADCDCommandBinder;
import com.ralvelor.swtools.dcd.controller.binders.DCDImageBinder;
import com.ralvelor.swtools.dcd.controller.binders.DCDRegisterProperty;
import com.ralvelor.swtools.dcd.controller.binders.WriteCommandBinder;
import com.ralvelor.swtools.dcd.controller.binders.WriteRegisterBinder;
import com.ralvelor.swtools.dcd.dcf.common.AImage;
import com.ralvelor.swtools.dcd.dcf.common.ARegisterView;
import com.ralvelor.swtools.dcd.fx.utils.DCDValidatedTextField;
import com.ralvelor.swtools.dcd.fx.utils.PeerInsertingChild;
import com.ralvelor.swtools.dcd.fx.utils.PeerInsertingChildListContainer;
import com.ralvelor.swtools.dcd.model.CommandArgument;
import com.ralvelor.swtools.dcd.model.RegisterAddress;
import com.ralvelor.swtools.dcd.model.RegisterMask;
import com.ralvelor.swtools.dcd.model.WriteRegister;
import com.ralvelor.swtools.dcd.model.settings.CommandType;
import com.ralvelor.swtools.dcd.model.settings.CustomRegisterSetting;
import com.ralvelor.swtools.dcd.model.settings.HeaderParameters;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.eclipse.jface.dialogs.MessageDialog;

/**
 * <p>
 * This class define the graphic representation of a register View, alongside any
 * related corresponding controls, as the bitfieldsView.
 * </p>
 * <p>
 * The methods offer the functionality of a listener for the textfields, to copy
 * the string content into the backend settings to register the content to be
 * then saved. Copy all registers settings into backend settings and labels
 * update.
 * </p>
 * <p>
 * It also binds all the listeners to the SVD views
 *
 */
public class WriteRegisterView extends ARegisterView implements PeerInsertingChild<WriteRegister> {

	@Nullable
	private WriteRegisterBinder registerBinder;

	private Label addressLabel;

	@Nullable
	private DCDValidatedTextField addressTextfield;

	private Label valueLabel;

	@Nullable
	private DCDValidatedTextField valueTextfield;

	/**
	 * A reference to the corresponding parent {@link WriteCommandView}.
	 */
	@Nullable
	private WriteCommandView commandView;

	/**
	 * {@link Button} to insert a new register above this one.
	 */
	private Button above;

	/**
	 * {@link Button} to delete the entire register at one mouse click.
	 */
	private Button delete;

	/**
	 * {@link ChangeListener} for the address textfield that validates the
	 * address and stores it in the model
	 */
	private ChangeListener<@NonNull String> addressListener;

	/**
	 * {@link ChangeListener} for the user input value for the register so that
	 * the value is validated at run time
	 */
	private ChangeListener<@NonNull String> valueListener;

	/**
	 * {@link PropertyChangeListener} for the width of the {@link WriteRegister}
	 * to properly identify a target width and let the
	 * {@link MultipleBaseAddressValidator} do its work.
	 */
	private PropertyChangeListener widthListener;

	/**
	 * {@link GridPane} to contain the textfields for the advanced mode
	 */
	private GridPane advancedView;

	/**
	 * View to display the bit fields panel.
	 */
	private WriteRegisterBitFieldsView bitFieldsView;

	/**
	 * {@link CheckBox} that triggers the advanced mode of this register
	 * and disables the bitfields view.
	 */
	private CheckBox advancedOnly;

	/**
	 * Enum to contain quickly the row number of the given field in the advanced
	 * section
	 *
	 */
	private enum FIELD_INDEX {
		ADDRESS, VALUE;
	}

	/**
	 * Boolean used to determine if this class is in initialization mode.
	 * Listeners are not allowed to execute any update when true.
	 */
	private boolean initDone = false;

	/**
	 * Structure to contain the listeners and to be sure it will be unloaded
	 */
	protected HashMap<ChangeListener<?>, ObservableValue<?>> listenersMap = new HashMap<>();

	/**
	 * Constructor of a register view.
	 *
	 * @param regBinder
	 *            the register binder of this view.
	 * @param container
	 *            the parent {@link WriteCommandView} of this command.
	 */
	public WriteRegisterView(WriteRegisterBinder regBinder, final WriteCommandView container) {
		registerBinder = regBinder;
		commandView = container;
		getStyleClass().add("register");
		advancedOnly = new CheckBox();
		advancedOnly.setId("advancedOnly");
		final DCDController dcdController = DCDController.getInstance();
		final DCDImageBinder imageBinder = dcdController.getImageBinder();

		// Clicking anywhere on the register highlights the row of its command in the image table;
		// nothing happens if the command is not found there (index -1).
		setOnMouseClicked(event -> {
			int srcIndex = -1;
			final DCDExpandableCommandView expandableCommandView = container.getExpandableCommandView();
			if (expandableCommandView != null) {
				if (event.getSource() instanceof Node) {
					srcIndex = expandableCommandView.getImageView().getTableView().getItems()
							.indexOf(expandableCommandView.getCommandBinder());
				}
				if (srcIndex != -1) {
					expandableCommandView.getImageView().handleHighlight(srcIndex);
				}
			}
		});

		final Consumer<@Nullable String> bitFieldsViewValueUpdater = newValue -> {
			final DCDValidatedTextField valueLocal = valueTextfield;
			if (initDone && valueLocal != null) {
				// While the checkbox is ticked or has focus, the value text field is edited
				// directly, so bit field edits must not overwrite it or the stored mask.
				if (advancedOnly.isSelected() || advancedOnly.isFocused()) {
					return;
				}
				valueLocal.setText(newValue);
				final WriteRegisterBinder localBinder = regBinder;
				/*
				 * Make sure we do not have a wrong command setting
				 */
				final CustomRegisterSetting.RegisterCommonElement maskSetting = localBinder.getModel()
						.getWriteCommandSetting().getRegisterSetting().getMask();
				// Mask size and byte order are copied from the current command setting before the
				// mask is written, so the stored value is encoded with the current layout. The
				// same step precedes every setMask below.
				final RegisterMask registerMask = localBinder.getModel().getRegisterMask();
				registerMask.setMaskSize(maskSetting.getSize());
				registerMask.setByteOrder(maskSetting.getByteOrder());
				localBinder.getRegisterProperty().setMask(UtilsText.safeString(newValue));
				if (imageBinder != null) {
					imageBinder.updateStorageCommands();
				}
			}
		};
		//Create the bitfieldsview while listening to this field
		bitFieldsView = new WriteRegisterBitFieldsView(container.getCommandBinder(), container.getExpandableCommandView(),
													   this, regBinder, bitFieldsViewValueUpdater);

		final ChangeListener<String> addressPropertyListener = (observable, oldValue, newValue) -> {
			handleAddressUpdate(newValue, regBinder.getModel().getRegisterAddress(), regBinder.getRegisterProperty(),
								regBinder.getModel().getWriteCommandSetting().getRegisterSetting().getAddress(),
								imageBinder);
		};
		regBinder.getModel().getRegisterAddress().getAddressProperty().addListener(addressPropertyListener);
		listenersMap.put(addressPropertyListener, regBinder.getModel().getRegisterAddress().getAddressProperty());

		final ChangeListener<@NonNull String> valuePropertyListener = new ChangeListener<@NonNull String>() {
			@Override
			public void changed(@Nullable ObservableValue<? extends String> observable, String oldValue, String newValue) {
				// Empty or null selections in the bit field combo box are ignored; any other
				// selection re-checks whether the value field may be edited.
				if (newValue == null || newValue.isEmpty()) {
					return;
				}
				updateValueFieldEnablingStatus();
			}
		};
		bitFieldsView.registerBox.valueProperty().addListener(valuePropertyListener);
		listenersMap.put(valuePropertyListener, bitFieldsView.registerBox.valueProperty());
		/*
		 * Tooltip for the advanced mode configuration
		 */
		advancedOnly.setTooltip(new Tooltip(Messages.AdvancedOnlyTooltip));
		/*
		 * Pre-load the register property advanced only property with the value
		 * of the model
		 */
		regBinder.getRegisterProperty().advancedOnlyProperty().set(regBinder.getModel().isAdvancedOnly());

		// The checkbox is preset before its listener is attached below, so the initial state does
		// not run the mode-switch logic; the bit fields are disabled by hand further down instead.
		advancedOnly.setSelected(regBinder.getModel().isAdvancedOnly());
		final ChangeListener<@NonNull Boolean> advancedOnlySelectedPropertyListener = new ChangeListener<@NonNull Boolean>() {
			@Override
			public void changed(@Nullable ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				final DCDValidatedTextField valueLocal = valueTextfield;
				final WriteRegisterBinder localBinder = regBinder;
				bitFieldsView.setCompleteDisable(newValue);
				if (!newValue) {
					bitFieldsView.selectPeripheralRegister(localBinder.getModel().getRegisterAddress().getAddress());
					if (valueLocal != null) {
						final RegisterInfo selectedRegister = bitFieldsView.getSelectedRegister(null, null);
						if (selectedRegister != null) {
							// Long.decode accepts "0x", "#" or a leading-zero octal prefix and
							// throws NumberFormatException on any other malformed reset value;
							// "0x00000010" decodes to 16 and is shown as "0x10".
							final long longResetValue = Long.decode(selectedRegister.getResetValue());
							final String value = new StringBuilder("0x").append(Long.toHexString(longResetValue)).toString();
							valueLocal.setText(value);
							/*
							 * Update model side if no mask field problems
							 */
							if (valueLocal.isValid()) {
								final DCDProblem problem = localBinder.getRegisterProperty().getMaskProblem();
								DCDUtils.checkAndAddProblem(problem, valueLocal);
								/*
								 * Only writable registers update the bit fields
								 */
								if (!selectedRegister.getAccess().equals(AccessMode.MODE_RO)) {
									// Bit fields are refreshed only for registers that are not
									// read-only; a read-only register keeps its value field
									// disabled.
									bitFieldsView.updateBitFields(value, null, null);
								}
							}
						}
					}
					updateValueFieldEnablingStatus();
				} else {
					// Advanced mode detaches the register from a named peripheral register, so the
					// stored name is cleared.
					localBinder.getModel().setName("");
					updateValueFieldEnablingStatus();
				}
				// Mirrors the checkbox into the register property only after the value field has
				// been refreshed for the new mode.
				localBinder.getRegisterProperty().advancedOnlyProperty().set(newValue);
				/*
				 * Regenerate the storage commands
				 */
				if (imageBinder != null) {
					imageBinder.updateStorageCommands();
				}
			}
		};
		advancedOnly.selectedProperty().addListener(advancedOnlySelectedPropertyListener);
		listenersMap.put(advancedOnlySelectedPropertyListener, advancedOnly.selectedProperty());

		// Reacts to both gaining and losing focus on the checkbox by focusing the owning command
		// item.
		final ChangeListener<@NonNull Boolean> advancedFocusePropertyListener = new ChangeListener<@NonNull Boolean>() {
			@Override
			public void changed(@Nullable ObservableValue<? extends @NonNull Boolean> observable, @NonNull Boolean oldValue, @NonNull Boolean newValue) {
				final DCDExpandableCommandView expandableCommandView = container.getExpandableCommandView();
				if (expandableCommandView != null) {
					expandableCommandView.focusItem();
				}
			}
		};
		advancedOnly.focusedProperty().addListener(advancedFocusePropertyListener);
		listenersMap.put(advancedFocusePropertyListener, advancedOnly.focusedProperty());

		/*
		 * Disable the bit fields view when the register starts in advanced mode.
		 */
		if (advancedOnly.isSelected()) {
			// Needed because the selection listener was not attached when the checkbox was preset,
			// so it never disabled the bit fields itself.
			bitFieldsView.setCompleteDisable(true);
		}
		final WriteCommandBinder commandBinder = container.getCommandBinder();
		final DCDExpandableCommandView commandView = container.getExpandableCommandView();
		advancedView = new GridPane();
		advancedView.setId("advancedView");
		advancedView.setHgap(5);
		advancedView.setVgap(5);
		final ColumnConstraints constraints = new ColumnConstraints();
		// Only the first column is constrained, to 25% of the grid width, leaving the rest for the
		// text fields.
		constraints.setPercentWidth(25);
		advancedView.getColumnConstraints().add(constraints);
		addressLabel = new Label(Messages.Label_WriteRegisterControlAddress);
		advancedView.add(addressLabel, 0, FIELD_INDEX.ADDRESS.ordinal());

		above = new Button(Messages.WriteRegisterViewAddAbove);
		above.setId("addAboveRegisterButton");
		above.getStyleClass().add("grayButton");
		above.setOnAction(event -> {
			final WriteRegisterBinder localBinder = regBinder;
			final AImage dcdImage = commandView.getImageView().getImageBinder().getModel();
			// Both values are reduced to their low 16 bits and read as unsigned, so a sum of 65540
			// reads as 4. With address size 4, mask size 4 and a length field of 2, newVal is 10.
			final int dcdMaxImageSize = Short.toUnsignedInt((short) dcdImage.getImageLimit());

			final int newVal = Short.toUnsignedInt((short) (
					localBinder.getModel().getWriteCommandSetting().getRegisterSetting().getAddress().getSize() +
					localBinder.getModel().getWriteCommandSetting().getRegisterSetting().getMask().getSize() +
					dcdImage.getImageLengthSize()
														  ));
			// Only the size of this one register entry is compared with the limit; when it fits,
			// the new register is inserted and the storage commands are regenerated.
			if (newVal > dcdMaxImageSize) {
				final String message = MessageFormat.format(Messages.DcdImageOverMaxLength, dcdMaxImageSize);
				MessageDialog.openWarning(DCDUtils.getActiveShell(), Messages.CommandHeaderControlAddAbove, message);
			} else {
				insertNewAbove();
				commandView.focusItem();
				if (imageBinder != null) {
					imageBinder.updateStorageCommands();
				}
			}
		});

		valueLabel = new Label(Messages.Label_WriteRegisterControlValue);
		advancedView.add(valueLabel, 0, FIELD_INDEX.VALUE.ordinal());

		// The text fields exist only when both the command binder and the expandable view are
		// present; otherwise they stay null and every method here checks for that.
		if (commandBinder != null && commandView != null) {
			final String valueString = Messages.ValueLabel;
			assert valueString != null;
			valueTextfield = new DCDValidatedTextField(commandBinder.getModel(), commandView, valueString,
					this::valueModelUpdater);
			valueTextfield.setId("valueField");
			assert valueTextfield != null;
			valueTextfield.setTooltip(new Tooltip(Messages.ValueWriteTooltip));

			// The parent binder must be a WriteCommandBinder, otherwise this cast throws
			// ClassCastException.
			final WriteCommandBinder binder = regBinder.getParent().get();
			if (binder != null) {
				final CommandArgument argument = binder.getArgumentProperty().get();
				if (argument != null) {
					final HeaderParameters.ItemSetting targetWidth = argument.getTargetWidth();
					if (targetWidth != null) {
						assert valueTextfield != null;
						// Added only if a target width exists now; later width changes are handled
						// by widthListener through updateValidatorsWidth.
						valueTextfield.addValidator(
								new MultipleBaseAddressValidator(NumberFormatter.convertToBit(targetWidth.getValueInt())));
					}
				}
			}

			if (!advancedOnly.isSelected()) {
				updateValueFieldEnablingStatus();
			}
		}

		delete = new Button();
		delete.setId("deleteRegisterButton");
		final ImageView rmImv = DCDUtils.getImageViewer("icons/dcd_rm.png"); //$NON-NLS-1$
		if (rmImv != null) {
			rmImv.setFitWidth(18);
			rmImv.setFitHeight(18);
			delete.setGraphic(rmImv);
		}
		delete.setText(Messages.CommandHeaderControlDelete);
		delete.getStyleClass().add("redButton");
		delete.setOnAction(event -> {
			if (commandView != null) {
				dcdController.getProblemsManager().clearProblems(commandView);
				delete();
				if (imageBinder != null) {
					imageBinder.updateStorageCommands();
				}
			}
		});
		/*
		 * Listener for the address field textfield content when valid
		 */
		addressListener = new ChangeListener<@NonNull String>() {
			@Override
			public void changed(@Nullable ObservableValue<? extends String> observable, String oldValue, String newValue) {
				final DCDValidatedTextField currentAddress = addressTextfield;
				if (currentAddress != null) {
					final WriteRegisterBinder localBinder = regBinder;

					currentAddress.resetField(dcdController);
					final ValidatedSimpleStringProperty addressProperty = localBinder.getModel().getRegisterAddress().getAddressProperty();

					DCDController.getInstance().getProblemsManager().clearProblems(Objects.requireNonNull(addressProperty));
					if (BootUtils.isTextFieldValueValid(currentAddress)) {
						localBinder.getModel().getRegisterAddress().setAddress(newValue);
						final DCDProblem problem = localBinder.getRegisterProperty().getAddressProblem();
						DCDUtils.checkAndAddProblem(problem, currentAddress);
					} else {
						DCDUtils.setTextFieldError(currentAddress);
					}
				}
			}
		};
		if (commandBinder != null && commandView != null) {
			final String addressString = Messages.AddressLabel;
			assert addressString != null;
			addressTextfield = new DCDValidatedTextField(commandBinder.getModel(), commandView, addressString,
					this::addressModelUpdater);
			addressTextfield.setId("addressField");
			final DCDValidatedTextField currentAddress = addressTextfield;
			Objects.requireNonNull(currentAddress);
			/*
			 * Tooltip for the address field
			 */
			currentAddress.setTooltip(new Tooltip(Messages.AddressWriteTooltip));

			// Needs an image binder; with assertions disabled a null binder throws
			// NullPointerException on the next call instead.
			assert imageBinder != null;
			currentAddress.addValidator(new RestrictedAddressRegisterValidator(32,
					CommandType.WRITE, imageBinder.getListOfRestrictedAddresses()));

			String addressValue = regBinder.getModel().getRegisterAddress().getAddress();
			// An empty stored address is shown as "0x0".
			if (addressValue.isEmpty()) {
				addressValue = "0x0";
			}
			// The listener is attached before the initial setText so the starting address is
			// validated and, if valid, stored in the model like typed input.
			currentAddress.textProperty().addListener(addressListener);
			listenersMap.put(addressListener, currentAddress.textProperty());

			currentAddress.setText(addressValue);

			// Passes the stored name as well as the address when selecting the peripheral
			// register.
			if (!advancedOnly.isSelected()) {
				bitFieldsView.selectPeripheralRegister(UtilsText.safeString(currentAddress.getText()), regBinder.getModel().getName());
			}

			// A register picked in the standard view publishes its address; it goes into the
			// address field as typed input would, so the listener above stores it in the model.
			// An empty address (no register matches) or the same number is not copied back.
			final ChangeListener<String> bitFieldsViewAddressListener = (observable, oldValue, newValue) -> {
				if (newValue != null && !newValue.isEmpty()
						&& NumberFormatValidator.getLongValueFromString(newValue)
								!= NumberFormatValidator.getLongValueFromString(UtilsText.safeString(currentAddress.getText()))) {
					currentAddress.setText(newValue);
				}
			};
			bitFieldsView.getAddressProperty().addListener(bitFieldsViewAddressListener);
			listenersMap.put(bitFieldsViewAddressListener, bitFieldsView.getAddressProperty());
		}

		valueListener = new ChangeListener<@NonNull String>() {
			@Override
			public void changed(@Nullable ObservableValue<? extends String> observable, String oldValue, String newValue) {
				final DCDValidatedTextField currentValue = valueTextfield;
				if (currentValue != null) {
					validateValueTextfield();
				}
			}
		};
		final DCDValidatedTextField valueLocal = valueTextfield;
		if (valueLocal != null) {
			valueLocal.textProperty().addListener(valueListener);
			listenersMap.put(valueListener, valueLocal.textProperty());

			// A disabled field means the selected register is read-only and already shows its
			// prompt, so no initial value is loaded.
			if (!valueLocal.isDisabled()) {
				String mask = regBinder.getModel().getRegisterMask().getMask();
				// An empty stored mask falls back to the selected register's reset value, or "0x0"
				// when no register is selected.
				if (mask.isEmpty()) {
					final RegisterInfo selectedRegister = bitFieldsView.getSelectedRegister(null, null);
					if (selectedRegister != null) {
						final long longResetValue = Long.decode(selectedRegister.getResetValue());
						/*
						 * Update textfield and bitfields view manually
						 */
						final String resetValue = new StringBuilder("0x").append(Long.toHexString(longResetValue)).toString();
						mask = resetValue;
					} else {
						mask = "0x0";
					}
				}
				valueLocal.setText(mask);
				/*
				 * Perform a update to perform any needed validation on the
				 * field.
				 */
				if (!advancedOnly.isSelected()) {
					bitFieldsView.updateBitFields(mask, null, null);
				}
				if (valueLocal != null) {
					validateValueTextfield();
				}
			}
		}

		// When the target width changes, stale address problems are cleared, validator widths are
		// updated, and both fields are validated again against the new width.
		widthListener = new PropertyChangeListener() {
			@Override
			public void propertyChange(@Nullable PropertyChangeEvent evt) {
				final DCDValidatedTextField localAddress = addressTextfield;

				final ValidatedSimpleStringProperty addressProperty = regBinder.getModel().getRegisterAddress().getAddressProperty();
				dcdController.getProblemsManager().clearProblems(Objects.requireNonNull(addressProperty));
				updateValueTextfieldValidators();
				if (localAddress != null) {
					if (BootUtils.isTextFieldValueValid(localAddress)) {
						localAddress.resetField(dcdController);
						final DCDProblem problem = regBinder.getRegisterProperty().getAddressProblem();
						DCDUtils.checkAndAddProblem(problem, localAddress);
					} else {
						localAddress.setTextFieldErrorStyle();
					}
				}
				validateValueTextfield();
			}
		};
		final WriteCommandBinder wcb = regBinder.getParent().get();
		if (wcb != null) {
			final CommandArgument commandArgument = wcb.getArgumentProperty().get();

			if (commandArgument != null) {
				// The property name must match the one used in dispose, otherwise the listener
				// stays registered on the argument.
				commandArgument.getPropertySupport().addPropertyChangeListener("targetWidth", widthListener);
			}
		}

		if (addressTextfield != null) {
			advancedView.add(addressTextfield, 1, FIELD_INDEX.ADDRESS.ordinal());
		}

		if (valueTextfield != null) {
			advancedView.add(valueTextfield, 1, FIELD_INDEX.VALUE.ordinal());
		}

		final Label advancedOnlyLabel = new Label();
		advancedOnlyLabel.setText(Messages.Label_WriteRegisterControlAdvanced);

		final HBox advancedOnlyBox = new HBox();
		advancedOnlyBox.setId("advancedOnlyBox");
		advancedOnlyBox.getChildren().addAll(advancedOnly, advancedOnlyLabel);
		advancedOnlyBox.setSpacing(10);

		final VBox bitFieldsBox = new VBox();

		final VBox advancedBox = new VBox();
		advancedBox.setId("advancedBox");

		bitFieldsBox.getChildren().addAll(new Label(Messages.StandardView), bitFieldsView);
		bitFieldsBox.setAlignment(Pos.TOP_CENTER);
		bitFieldsBox.setSpacing(5);
		bitFieldsBox.setPadding(new Insets(5, 5, 5, 5));

		advancedBox.getChildren().addAll(new Label(Messages.AdvancedView), advancedView,
				advancedOnlyBox);
		advancedBox.setAlignment(Pos.TOP_CENTER);
		advancedBox.setSpacing(5);
		advancedBox.setPadding(new Insets(5, 5, 5, 5));

		final HBox buttonsBox = new HBox();
		buttonsBox.setId("addRegisterButton");
		buttonsBox.getChildren().addAll(above, delete);
		buttonsBox.setSpacing(5);
		buttonsBox.setAlignment(Pos.CENTER_RIGHT);

		advancedBox.getChildren().add(buttonsBox);

		/*
		 * Set the growth policy of the elements
		 */
		HBox.setHgrow(bitFieldsBox, Priority.ALWAYS);
		HBox.setHgrow(advancedBox, Priority.ALWAYS);

		getItems().addAll(bitFieldsBox, advancedBox);

		/*
		 * Bind the minimum height to be able to read bitfields and delete the
		 * register. The + 10 is to take into account spacing
		 */
		minHeightProperty().bind(bitFieldsBox.heightProperty().add(10));

		// Set last on purpose: every setText above fires listeners, and handleAddressUpdate and
		// the bit field updater return early until this is true, so construction does not push
		// half-built state into the model or regenerate storage commands.
		initDone = true;
	}

	public void handleAddressUpdate(final String newAddressValue, final RegisterAddress registerAddress,
			final DCDRegisterProperty registerProperty,
			final CustomRegisterSetting.RegisterCommonElement addressSetting,
			@Nullable final DCDImageBinder imageBinder) {
		final DCDValidatedTextField localAddressTextfield = addressTextfield;
		if (!initDone || localAddressTextfield == null) {
			return;
		}
		/*
		 * Make sure we do not have a wrong command setting
		 */
		if (!newAddressValue.isEmpty() && !localAddressTextfield.isFocused()) {
			localAddressTextfield.setText(newAddressValue);
			registerAddress.setCommandFieldSize(addressSetting.getSize());
			registerAddress.setByteOrder(addressSetting.getByteOrder());
			registerProperty.setAddress(newAddressValue);
		}
		if (!advancedOnly.isSelected()) {
			updateValueTextfield();
		}
		updateValueFieldEnablingStatus();
		if (imageBinder != null) {
			imageBinder.updateStorageCommands();
		}
	}

	public void updateValueTextfield() {
		final WriteRegisterBinder localBinder = registerBinder;
		if (localBinder != null) {
			final RegisterAddress address = localBinder.getModel().getRegisterAddress();
			DCDUtils.handleValueUpdate(valueTextfield, this, address);
		}
	}

	protected void updateValueTextfieldValidators() {
		final WriteRegisterBinder localRegisterBinder = registerBinder;
		final DCDValidatedTextField localValueTextfield = valueTextfield;
		if (localRegisterBinder == null || localValueTextfield == null) {
			return;
		}
		// The parent binder must be an ADCDCommandBinder for this cast to succeed.
		updateTextfieldValidators(localValueTextfield, (ADCDCommandBinder) localRegisterBinder.getParent().get());
	}

	@Nullable
	@Override
	public PeerInsertingChildListContainer<WriteRegister> getPeerInsertableContainer() {
		return commandView;
	}

	@Nullable
	@Override
	public WriteRegister toCommonType() {
		if (registerBinder != null) {
			return registerBinder.getModel();
		}
		return null;
	}

	/**
	 * Method to dispose the entire register view and all our listeners too.
	 *
	 * @return true in any case
	 */
	public boolean dispose() {
		final DCDController dcdController = DCDController.getInstance();
		final WriteRegisterBinder localModel = registerBinder;
		if (localModel != null) {
			final ValidatedSimpleStringProperty addressProperty = localModel.getModel().getRegisterAddress().getAddressProperty();
			final ValidatedSimpleStringProperty valueProperty = localModel.getModel().getRegisterMask().getMaskProperty();
			dcdController.getProblemsManager().clearProblems(Objects.requireNonNull(addressProperty));
			dcdController.getProblemsManager().clearProblems(Objects.requireNonNull(valueProperty));

			final WriteCommandBinder commandBinder = localModel.getParent().get();
			if (commandBinder != null) {
				final CommandArgument commandArgument = commandBinder.getArgumentProperty().get();

				if (commandArgument != null) {
					commandArgument.getPropertySupport().removePropertyChangeListener("targetWidth", widthListener);
				}
			}
		}
		// Cleared first so that listeners firing during the rest of disposal find no binder and
		// return early.
		registerBinder = null;
		above.setOnAction(null);
		delete.setOnAction(null);
		// Each listener is removed from the observable it was registered on; the raw cast lets one
		// loop handle every value type.
		listenersMap.entrySet().forEach(e -> ((ObservableValue) e.getValue()).removeListener(e.getKey()));
		listenersMap.clear();

		if (addressTextfield != null) {
			addressTextfield.dispose(dcdController);
		}
		addressTextfield = null;

		if (valueTextfield != null) {
			valueTextfield.dispose(dcdController);
		}
		valueTextfield = null;

		bitFieldsView.dispose();
		if (commandView != null && valueTextfield != null) {
			validateValueTextfield();
		}
		commandView = null;
		BootUtils.runAndWait(() -> getChildren().clear());
		return true;
	}

	/**
	 * Enables or disables the value field depending on whether the selected
	 * register is read-only.
	 */
	void updateValueFieldEnablingStatus() {
		final DCDValidatedTextField valueLocal = valueTextfield;
		final WriteRegisterBinder localBinder = registerBinder;
		if (valueLocal != null && localBinder != null) {
			// When the bit fields view has nothing selected, the stored address is matched against
			// every peripheral register by exact string, so "0x10" does not match "0x00000010";
			// the first match in iteration order wins.
			String selectedAddress = null;
			RegisterInfo selectedRegisterInfo = bitFieldsView.getSelectedRegister(null, null);
			if (selectedRegisterInfo == null) {
				selectedAddress = localBinder.getModel().getRegisterAddress().getAddress();
				final Map<@NonNull String, PeripheralInfo> peripheralList = DCDController.getInstance().getPeripherals();

				peripheralsLoop: for (final PeripheralInfo peripheralInfo : peripheralList.values()) {
					for (final RegisterInfo registerInfo : peripheralInfo.getRegisters().values()) {
						if (registerInfo.getAddress().equals(selectedAddress)) {
							selectedRegisterInfo = registerInfo;
							break peripheralsLoop;
						}
					}
				}
			}
			// Read-only registers lock the value field only outside advanced mode. The field is
			// emptied and shows a prompt, but the model mask still receives the reset value so the
			// generated command has a value.
			if (!advancedOnly.isSelected() && selectedRegisterInfo != null && AccessMode.MODE_RO.equals(selectedRegisterInfo.getAccess())) {
				valueLocal.setDisable(true);
				valueLocal.resetField(DCDController.getInstance());
				/*
				 * Make sure we do not have a wrong command setting
				 */
				final CustomRegisterSetting.RegisterCommonElement maskSetting = localBinder.getModel().getWriteCommandSetting()
						.getRegisterSetting().getMask();
				final RegisterMask registerMask = localBinder.getModel().getRegisterMask();
				registerMask.setMaskSize(maskSetting.getSize());
				registerMask.setByteOrder(maskSetting.getByteOrder());
				valueLocal.setText("");
				valueLocal.setPromptText(Messages.ReadOnlyValue);
				localBinder.getRegisterProperty().setMask(selectedRegisterInfo.getResetValue());
			} else if (valueLocal.isDisabled()) {
				valueLocal.setDisable(false);
				valueLocal.setText(selectedRegisterInfo != null ? selectedRegisterInfo.getResetValue() : localBinder.getModel().getRegisterMask().getMask());
				valueLocal.setPromptText("");
			} else if (localBinder != null) {
				// An empty stored mask leaves the current text as it is.
				if (!localBinder.getModel().getRegisterMask().getMask().isEmpty()) {
					valueLocal.setText(localBinder.getModel().getRegisterMask().getMaskProperty().get());
				}
			}
		}
	}

	/**
	 * Getter for the parent container.
	 *
	 * @return the parent container of this register
	 */
	public WriteCommandView getWriteCommandView() {
		// Holds only until dispose, which clears the reference.
		assert commandView != null;
		return commandView;
	}

	/**
	 * Method called when exiting the address textfield to update correctly the
	 * writeRegister backend.
	 */
	@Override
	public void addressModelUpdater() {
		final DCDValidatedTextField currentAddress = addressTextfield;
		final WriteRegisterBinder localBinder = registerBinder;
		final DCDImageBinder imageBinder = DCDController.getInstance().getImageBinder();
		if (localBinder == null || currentAddress == null) {
			return;
		}
		final CustomRegisterSetting.RegisterCommonElement addressSetting = localBinder.getModel().getWriteCommandSetting()
				.getRegisterSetting().getAddress();
		final RegisterAddress registerAddress = localBinder.getModel().getRegisterAddress();
		registerAddress.setCommandFieldSize(addressSetting.getSize());
		registerAddress.setByteOrder(addressSetting.getByteOrder());

		// The field and the model both receive the address with leading hex zeros removed.
		final String trimmedTextfieldValue = NumberFormatter.trimHexZeros(UtilsText.safeString(currentAddress.getText()));
		final String addr = UtilsText.safeString(trimmedTextfieldValue);
		currentAddress.setText(addr);
		localBinder.getRegisterProperty().setAddress(addr);

		// The peripheral register is selected before the enabling check and the name lookup below,
		// since both read that selection.
		if (!advancedOnly.isSelected()) {
			bitFieldsView.selectPeripheralRegister(addr);
		}
		updateValueFieldEnablingStatus();
		final RegisterInfo regInfo = bitFieldsView.getSelectedRegister(null, null);
		if (regInfo != null) {
			localBinder.getRegisterProperty().nameProperty().set(regInfo.getName());
		} else {
			// With no matching register the stored name is cleared rather than left from a
			// previous address.
			localBinder.getRegisterProperty().nameProperty().set("");
		}
		/*
		 * if the address field format is valid, generate the image
		 */
		if (BootUtils.isTextFieldFormatValid(currentAddress) && imageBinder != null) {
			imageBinder.updateStorageCommands();
		}
		currentAddress.end();
	}

	/**
	 * Method called when exiting the mask textfield to update correctly the
	 * writeRegister backend
	 */
	@Override
	public void valueModelUpdater() {
		final DCDValidatedTextField currentValue = valueTextfield;
		final WriteRegisterBinder localBinder = registerBinder;
		final DCDImageBinder imageBinder = DCDController.getInstance().getImageBinder();
		if (currentValue != null && localBinder != null) {
			/*
			 * update value field with the leading hex zeros removed.
			 */
			final String trimmedValue = NumberFormatter.trimHexZeros(currentValue.getText());
			final String text = UtilsText.safeString(trimmedValue);
			currentValue.setText(text);
			/*
			 * Make sure we do not have a wrong command setting
			 */
			final CustomRegisterSetting.RegisterCommonElement maskSetting = localBinder.getModel().getWriteCommandSetting()
					.getRegisterSetting().getMask();
			final RegisterMask registerMask = localBinder.getModel().getRegisterMask();
			registerMask.setMaskSize(maskSetting.getSize());
			registerMask.setByteOrder(maskSetting.getByteOrder());

			localBinder.getRegisterProperty().setMask(text);

			if (!advancedOnly.isSelected()) {
				// Reads the text back from the field after setText so the bit fields get exactly
				// what is shown.
				bitFieldsView.updateBitFields(UtilsText.safeString(currentValue.getText()), null, null);
			}
			currentValue.end();
			// Storage commands are regenerated only when the value format is valid.
			if (BootUtils.isTextFieldFormatValid(currentValue) && imageBinder != null) {
				imageBinder.updateStorageCommands();
			}
		}
	}

	@Nullable
	public WriteRegisterBinder getRegisterBinder() {
		return registerBinder;
	}

	@Override
	protected void setMaskProperty(RegisterMask registerMask) {
		if (registerBinder != null) {
			registerBinder.maskProperty().set(registerMask);
		}
	}

	@Override
	protected void setAddressProperty(RegisterAddress registerAddress) {
		if (registerBinder != null) {
			registerBinder.addressProperty().set(registerAddress);
		}
	}

	/**
	 * Checks again whether the target width of the write command fits the register selected in the
	 * bit fields view of the given register view.
	 *
	 * @param writeCommandView the write command view holding the target width combo box
	 * @param registerView     the register view whose selected register is checked
	 */
	public void validateTargetWidth(WriteCommandView writeCommandView, WriteRegisterView registerView) {
		final DCDValidatedComboBox<HeaderParameters.@NonNull ItemSetting> targetWidthComboBox = writeCommandView
				.getTargetWidthComboBox();
		final WriteRegisterListView registersListView = writeCommandView.getRegistersListView();
		if (targetWidthComboBox != null && registersListView != null) {
			final WriteRegisterBitFieldsView registerBitFieldsView = registerView.getBitfieldsView();
			DCDUtils.checkIfSelectedWidthIsIncompatible(registerView, targetWidthComboBox,
					registerBitFieldsView.getSelectedRegister(null, null), registerBitFieldsView.getRegisterBox(),
					registersListView.getChildren());
		}
	}

	/**
	 * Internal method to return the mask configuration settings.
	 *
	 * @return the target mask settings or null
	 */
	@Override
	protected CustomRegisterSetting.@Nullable RegisterCommonElement getMaskSetting() {
		return registerBinder != null ? registerBinder.getModel().getWriteCommandSetting().getRegisterSetting().getMask() : null;
	}

	/**
	 * Internal method to return the address configuration settings.
	 *
	 * @return the target address settings or null
	 */
	@Override
	protected CustomRegisterSetting.@Nullable RegisterCommonElement getAddressSetting() {
		return registerBinder != null ? registerBinder.getModel().getWriteCommandSetting().getRegisterSetting().getAddress() :
				null;
	}

	/**
	 * Method to retrieve the reference to the advanced only checkbox.
	 *
	 * @return the reference to the advanced only {@link CheckBox}
	 */
	@Override
	public CheckBox getAdvancedOnlyCheckBox() {
		return advancedOnly;
	}

	/**
	 * Getter for the bit field view.
	 *
	 * @return the instance of the bitfield view component
	 */
	public WriteRegisterBitFieldsView getBitfieldsView() {
		return bitFieldsView;
	}

	public void validateValueTextfield() {
		final DCDController dcdController = DCDController.getInstance();
		final DCDValidatedTextField valueLocal = valueTextfield;
		final DCDValidatedTextField addressLocal = addressTextfield;
		final WriteRegisterBinder localBinder = registerBinder;
		final CustomRegisterSetting.RegisterCommonElement maskSetting = getMaskSetting();

		if (valueLocal == null || maskSetting == null || localBinder == null) {
			return;
		}
		/*
		 * Make sure we do not have a wrong command setting
		 */
		final String text = valueLocal.getText();
		final RegisterMask registerMask = localBinder.getModel().getRegisterMask();
		registerMask.setMaskSize(maskSetting.getSize());
		registerMask.setByteOrder(maskSetting.getByteOrder());
		// The mask is written to the model before any validation, so even invalid text reaches the
		// binder.
		localBinder.getRegisterProperty().setMask(Objects.requireNonNull(text));
		if (commandView != null) {
			final DCDValidatedComboBox<HeaderParameters.ItemSetting> targetWidthComboBox = commandView.getTargetWidthComboBox();
			/*
			 * Now handle the problem also
			 */
			final ValidatedSimpleStringProperty valueProperty = localBinder.getModel().getRegisterMask().getMaskProperty();
			// Old mask problems and the incompatible-width problem on the combo box are cleared
			// before re-checking, so each call reports a fresh state.
			dcdController.getProblemsManager().clearProblems(Objects.requireNonNull(valueProperty));
			valueLocal.resetField(dcdController);
			// Without a target width combo box or a valid address the value cannot be checked, so
			// the field is marked as an error.
			if (targetWidthComboBox != null && addressLocal != null && addressLocal.isValid()) {
				/*
				 * Make sure we have a valid target width.
				 */
				targetWidthComboBox.resetComboBoxStyle();
				DCDController.getInstance().getProblemsManager().clearProblemsForContainer(targetWidthComboBox,
						AUctProblem.Type.INCOMPATIBLE_TARGET_WIDTH);
				final RegisterInfo register = DCDUtils.searchForRegisterBasedOnAddress(addressLocal.getText());
				// A disabled field counts as passing so read-only registers still reach the
				// read-only check below.
				if (register != null && (valueLocal.isValid() || valueLocal.isDisabled())) {
					final DCDProblem problem = localBinder.getRegisterProperty().getMaskProblem();
					if (problem != null) {
						/*
						 * Useless to check if a register is read-only if
						 * advanced mode!
						 */
						if (register.getAccess().equals(AccessMode.MODE_RO) && !advancedOnly.isSelected()) {
							problem.setSourceContainer(targetWidthComboBox);
							targetWidthComboBox.setComboBoxErrorStyle();
							dcdController.getProblemsManager().addProblem(problem);
						} else {
							/*
							 * Report mask problems only outside advanced mode
							 */
							if (!advancedOnly.isSelected()) {
								// In advanced mode mask problems are not reported at all.
								DCDUtils.checkAndAddProblem(problem, valueLocal);
							}
						}
					}
				} else {
					DCDUtils.setTextFieldError(valueLocal);
				}
			} else {
				DCDUtils.setTextFieldError(valueLocal);
			}
		}
	}
}
