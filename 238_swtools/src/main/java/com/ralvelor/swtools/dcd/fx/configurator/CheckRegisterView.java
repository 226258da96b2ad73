package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.validation.MultipleBaseAddressValidator;
import com.ralvelor.swtools.common.uct.validation.OptionalValueValidator;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.RestrictedAddressRegisterValidator;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.EventTypes;
import com.ralvelor.swtools.dcd.controller.binders.CheckCommandBinder;
import com.ralvelor.swtools.dcd.controller.binders.CheckRegisterBinder;
import com.ralvelor.swtools.dcd.controller.binders.DCDImageBinder;
import com.ralvelor.swtools.dcd.dcf.common.AImage;
import com.ralvelor.swtools.dcd.dcf.common.ARegisterView;
import com.ralvelor.swtools.dcd.fx.utils.DCDValidatedTextField;
import com.ralvelor.swtools.dcd.model.CommandArgument;
import com.ralvelor.swtools.dcd.model.RegisterAddress;
import com.ralvelor.swtools.dcd.model.RegisterMask;
import com.ralvelor.swtools.dcd.model.settings.CheckCommandSetting;
import com.ralvelor.swtools.dcd.model.settings.CommandType;
import com.ralvelor.swtools.dcd.model.settings.CustomRegisterSetting;
import com.ralvelor.swtools.dcd.model.settings.HeaderParameters;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

/**
 * View of one check register, laid out as two boxes: a standard box with the bit-fields view, and
 * an advanced box with the address, value/mask and count fields plus the "advanced only" check
 * box. When "advanced only" is checked, bit-field edits are ignored and the bit-fields view is
 * disabled.
 */
public class CheckRegisterView extends ARegisterView {

	@Nullable
	private CheckRegisterBinder registerBinder;

	private Label addressLabel;
	@Nullable
	private DCDValidatedTextField addressTextfield;
	private ChangeListener<@NonNull String> addressListener;

	private Label valueLabel;
	
	@Nullable
	private DCDValidatedTextField valueTextfield;
	private ChangeListener<@NonNull String> valueListener;
	
	private Label countLabel;
	@Nullable
	private DCDValidatedTextField countTextfield;
	private ChangeListener<@NonNull String> countListener;
	
	private PropertyChangeListener widthListener; 
	@Nullable
	private PropertyChangeListener imageLimitListener;
	@Nullable
	private AImage imageLimitImage;
	private GridPane advancedView;
	private DCDBitfieldsView bitFieldsView;
	
	private CheckBox advancedOnly;
	private GridPane countView;

	/** Set once the view is fully built; listeners ignore updates before that */
	boolean initDone = false;

	/** 
	 * Used to hold copy of the previously registered Listeners
	 * This map is used in dispose method for removing the
	 * previously registered Listeners of Check Register.
	 */
	protected HashMap<ChangeListener<?>, ObservableValue<?>> listenersMap = new HashMap<>();

	/**
	 * Builds the whole view. Each text field listener is attached before the field's initial
	 * setText, so the initial value is validated by that listener. initDone is set last, so the
	 * bit-fields callbacks ignore anything pushed to them while the view is being built.
	 */
	public CheckRegisterView(final CheckRegisterBinder model, final CheckCommandView container) {

		// Register the model for this view.
		setRegisterBinder(model);

		DCDImageBinder imageBinder = DCDController.getInstance().getImageBinder();

		// Set CSS style class.
		getStyleClass().add("register"); //$NON-NLS-1$

		// Add a MouseListener for highlighting the selected row
		setOnMouseClicked((MouseEvent event) -> {

			// Stays -1 when the source is not a Node or the command binder is not among the table
			// items, and then no row is highlighted.
			int srcIndex = -1;

			DCDExpandableCommandView expandableCommandView = container.getExpandableCommandView();
			if (event.getSource() instanceof Node) {
				srcIndex = expandableCommandView.getImageView().getTableView().getItems()
						.indexOf(expandableCommandView.getCommandBinder());
			}
			// Row index was found, request table highlight
			if (srcIndex != -1) {
				expandableCommandView.getImageView().handleHighlight(srcIndex);
			}

		});

		countView = new GridPane();
        countView.setHgap(5);
        
        ColumnConstraints countConstraints = new ColumnConstraints();
        countConstraints.setPercentWidth(25);
        countView.getColumnConstraints().add(countConstraints);
        
		// Define layout for advanced view
		advancedView = new GridPane();
		advancedView.setId("advancedView"); //$NON-NLS-1$
		advancedView.setHgap(5);
		advancedView.setVgap(5);
		
		ColumnConstraints constraints = new ColumnConstraints();
		constraints.setPercentWidth(25);
		advancedView.getColumnConstraints().add(constraints);
		
		// Add an "advanced only" check box
		advancedOnly = new CheckBox();
		advancedOnly.setId("advancedOnly"); //$NON-NLS-1$
		advancedOnly.setTooltip(new Tooltip(Messages.AdvancedOnlyTooltip));
		// Both the binder property and the check box are synced from the model before the listener
		// below is attached. The initial selection therefore does not clear the register name or
		// trigger a storage update.
		model.advancedOnlyProperty().set(model.getModel().isAdvancedOnly());
		advancedOnly.setSelected(model.getModel().isAdvancedOnly());
		
		/**
		 * This property change listener listens to "isAdvanced" check box property.
		 * 
		 */
		ChangeListener<@NonNull Boolean> advancedOnlyPropertyListener = new ChangeListener<@NonNull Boolean>() {
			@Override
			public void changed(final @Nullable ObservableValue<? extends @NonNull Boolean> observable,
					final @NonNull Boolean oldValue, final @NonNull Boolean newValue) {

				// Local copy of the nullable field, which dispose() sets to null.
				DCDValidatedTextField valueLocal = valueTextfield;

				// Disable the peripheral register detection.
				bitFieldsView.setCompleteDisable(newValue);
				if (!newValue) {

					// advanced check box is unchecked which means 
					// we are no more in advance view mode.
					// so now it look for the peripheral register in
					// the standard view to populate it.
					bitFieldsView.selectPeripheralRegister(model.getModel().getRegisterAddress().getAddress());

					// Update the bit fields values based on the value field.
					if (valueLocal != null) {
						// Update the bit fields view only if the value field has a text,
						// otherwise show a problem on the mask field.
						String text = valueLocal.getText();
						if (text != null) {
							bitFieldsView.updateBitFields(text, null, null);
						} else {
							// Shows a problem on the mask field.
							valueLocal.setError(AUctProblem.Type.INCOMPATIBLE_VALUE, DCDController.getInstance());
						}
					}
				}

				// Reset the register name
				else {
					// Once "advanced only" is checked, the register is no longer tied to a
					// peripheral register, so its name is cleared and the mask is rechecked
					// against the width.
					model.getModel().setName(""); //$NON-NLS-1$
					validateWidthProperty(valueTextfield, addressTextfield, model);
				} // eof if-else

				// Update the command properties
				model.advancedOnlyProperty().set(newValue);

				// Notify potential problems
				if (imageBinder != null) {
					imageBinder.updateStorageCommands();
				}
			}
		};
		
		advancedOnly.selectedProperty().addListener(advancedOnlyPropertyListener);
		
		//Adding the listeners added to check register into a Map for removing them afterwards
		listenersMap.put(advancedOnlyPropertyListener, advancedOnly.selectedProperty());

		ChangeListener<@NonNull Boolean> advancedOnlyFocusListener = new ChangeListener<@NonNull Boolean>() {
			@Override
			public void changed(final @Nullable ObservableValue<? extends @NonNull Boolean> observable,
					final @NonNull Boolean oldValue, final @NonNull Boolean newValue) {
				// Update focus when advanced only state change
				container.getExpandableCommandView().focusItem();
			}
		};

		advancedOnly.focusedProperty().addListener(advancedOnlyFocusListener);
		
		//Adding the listeners added to check register into a Map for removing them afterwards
		listenersMap.putIfAbsent(advancedOnlyFocusListener, advancedOnly.focusedProperty());

		// Define anonymous consumer that updates value property
		Consumer<@Nullable String> bitFieldsViewValueUpdater = (@Nullable String newValue) -> {
			DCDValidatedTextField valueLocal = valueTextfield;
			if (initDone && valueLocal != null) {
				// A click on the check box focuses it, so a focused box is treated like a checked
				// one. This keeps the bit-fields view from overwriting the typed value while the
				// box is being toggled.
				if (!advancedOnly.isSelected() && !advancedOnly.isFocused()) {
					// Don't take into account updates from bitfields view if "advanced only" is checked
					// Same when the "advanced only" check box has been clicked
					String oldValue = valueLocal.getText();
					valueLocal.setText(newValue);

					// Update the command properties
					CustomRegisterSetting.RegisterCommonElement maskSetting = model.getModel()
							.getCheckCommandSetting().getRegisterSetting().getMask();
					RegisterMask registerMask = new RegisterMask(maskSetting.getSize(),
							UtilsText.safeString(newValue), maskSetting.getByteOrder());
					model.maskProperty().set(registerMask);

					// Notify potential problems only if a previous mask value existed
					// and the mask field now holds a different value.
					if (oldValue.equals("") == false //$NON-NLS-1$
							&& NumberFormatValidator.getLongValueFromString(oldValue) != NumberFormatValidator
									.getLongValueFromString(valueLocal.getText())) {
						if (imageBinder != null) {
							imageBinder.updateStorageCommands();
						}
					}

				}
			}
		};

		bitFieldsView = new DCDBitfieldsView(container.getCheckCommandBinder(), container.getExpandableCommandView(),
				model, bitFieldsViewValueUpdater);

		// Define and add a local change listener that updates address field
		ChangeListener<String> bitFieldViewAddressListener = new ChangeListener<String>() {
			@Override
			public void changed(final @Nullable ObservableValue<? extends String> observable, final String oldValue,
					final String newValue) {

				DCDValidatedTextField addressLoc = addressTextfield;
				if (initDone && addressLoc != null) {
					// The bit-fields view publishes an empty address when no register matches (see
					// addressModelUpdater). That empty value is not copied into the address field.
					if (!newValue.isEmpty()) {
						addressLoc.setText(newValue);

						// Update the command properties
						CustomRegisterSetting.RegisterCommonElement addressSetting = model
								.getModel().getCheckCommandSetting().getRegisterSetting().getAddress();
						RegisterAddress registerAddress = new RegisterAddress(addressSetting.getSize(),
								addressSetting.getByteOrder());

						registerAddress.setAddress(UtilsText.safeString(newValue));
						model.addressProperty().set(registerAddress);
					}

					DCDValidatedTextField valueLoc = valueTextfield;
					// Captured before the reset below, so a change of the numeric value can be
					// detected afterwards.
					String oldRegisterValue = null;
					if (valueLoc != null) {
						oldRegisterValue = valueLoc.getText();
					}
					
					// While the check box has focus, the value keeps what the user typed instead
					// of the register's reset value.
					if (!advancedOnly.isFocused()) {
						resetValueToDefault();
					}
				
					// Notify potential problems
					if (oldRegisterValue != null && valueLoc != null && NumberFormatValidator
							.getLongValueFromString(oldRegisterValue) != NumberFormatValidator.getLongValueFromString(valueLoc.getText())) {
						if (imageBinder != null) {
							imageBinder.updateStorageCommands();
						}
					}
				}
			}
		};

		bitFieldsView.getAddressProperty().addListener(bitFieldViewAddressListener);
		
		//Adding the listeners added to check register into a Map for removing them afterwards
		listenersMap.put(bitFieldViewAddressListener, bitFieldsView.getAddressProperty());

		if (advancedOnly.isSelected()) {
			bitFieldsView.setCompleteDisable(true);
		}

		// Add a line that shows the register's address
		addressLabel = new Label(Messages.CheckRegisterControlAddress);
		// The grid row comes from the FIELD_INDEX ordinal: address 0, value 1, count 2.
		advancedView.add(addressLabel, 0, FIELD_INDEX.ADDRESS.ordinal());

		addressListener = new ChangeListener<@NonNull String>() {

			@Override
			public void changed(final @Nullable ObservableValue<? extends String> observable, final String oldValue,
					final String newValue) {

				DCDValidatedTextField currentAddress = addressTextfield;
				CheckCommandBinder parentBinder = model.getParent().get();

				if (currentAddress != null) {
					CommandArgument argument = parentBinder.getArgumentProperty().get();
					if (argument != null) {
						DCDController dcdController = DCDController.getInstance();
						HeaderParameters.ItemSetting targetWidth = argument.getTargetWidth();

						// Check width and address validity
						if (targetWidth != null && currentAddress.isValid(32)) {

							currentAddress.resetField(dcdController);

							// Validate address alignment with the width
							if (!DCDUtils.checkAddressAlignment(UtilsText.safeString(currentAddress.getText()),
									BootUtils.getLongFromBinaryString(targetWidth.getValue()).intValue())) {
								currentAddress.setError(AUctProblem.Type.INVALID_ALIGNMENT, dcdController);
							}
						} else {

							// Handle a potential problem on the field
							currentAddress.setError(AUctProblem.Type.INVALID_VALUE, dcdController);
							
							// Notify the setting change only when the previous address value was a valid number
							if(oldValue.isEmpty() == false && (NumberFormatValidator.isValidHexadecimal(oldValue) || NumberFormatValidator.isValidDecimal(oldValue)) ) {
								DCDController.getInstance().handleSettingChange(EventTypes.REFRESH_LAYOUT, currentAddress, null);
							}	
						} // eof if valid width and address

					} // eof if argument is not null

				} // eof if field is not null
			}
		};

		
		CheckCommandBinder commandBinder = container.getCheckCommandBinder();
		DCDExpandableCommandView parentView = container.getExpandableCommandView();

		addressTextfield = new DCDValidatedTextField(commandBinder.getModel(), parentView, 
				Messages.AddressLabel, this::addressModelUpdater);
		
		addressTextfield.setId("addressField"); //$NON-NLS-1$
		addressTextfield.setTooltip(new Tooltip(Messages.AddressCheckTooltip));

		// From here on the image binder is used without a null check, unlike in the listeners
		// above.
		assert imageBinder != null;

		addressTextfield.addValidator(new RestrictedAddressRegisterValidator(32, CommandType.CHECK, imageBinder.getListOfRestrictedAddresses()));

		// Register current data
		String addressValue = model.getModel().getRegisterAddress().getAddress();
		// A register with no stored address is shown as "0x0".
		if (addressValue.isEmpty()) {
			addressValue = "0x0"; //$NON-NLS-1$
		}
		
		//Update the check register address label
		addressTextfield.textProperty().addListener(addressListener);
		
		//Adding the listeners added to check register into a Map for removing them afterwards
		listenersMap.put(addressListener, addressTextfield.textProperty());
		
		// Fires addressListener, because the listener is already attached.
		addressTextfield.setText(addressValue);

		if (advancedOnly.isSelected() == false) {
			// Matches the peripheral register using both the address and the stored register name.
			bitFieldsView.selectPeripheralRegister(UtilsText.safeString(addressTextfield.getText()), model.getModel().getName());
		}
		
		// Address field used by the value listener
		DCDValidatedTextField currentAddress = addressTextfield;

		valueListener = new ChangeListener<@NonNull String>() {

			@Override
			public void changed(final @Nullable ObservableValue<? extends String> observable, final String oldValue,
					final String newValue) {

				CheckCommandBinder parentBinder = model.getParent().get();
				DCDValidatedTextField currentValue = valueTextfield;
				if (currentValue != null) {
					CommandArgument argument = parentBinder.getArgumentProperty().get();
					if (argument != null) {
						DCDController dcdController = DCDController.getInstance();

						HeaderParameters.ItemSetting width = argument.getTargetWidth();
						
						// Check width and value validity
						if (width != null && currentValue.isValid(NumberFormatter.convertToBit(width.getValueInt()))) {

							currentValue.resetField(dcdController);

						} else {
							currentValue.setError(AUctProblem.Type.INVALID_VALUE, dcdController);

						} // eof if valid value
						
					} // eof if argument is not null
					
					// Check the mask against the width
					validateWidthProperty(currentValue, currentAddress, model);
				}
			}
		};

		
		valueTextfield = new DCDValidatedTextField(commandBinder.getModel(), parentView,
				Messages.ValueLabel, this::valueModelUpdater);
		valueTextfield.setId("valueField"); //$NON-NLS-1$

		assert valueTextfield != null;
		valueTextfield.setTooltip(new Tooltip(Messages.ValueCheckTooltip));
		
		//Add the MultipleBaseAddressValidator based on the width
		CheckCommandBinder checkCommandBinder = model.getParent().get();
		CommandArgument commandArgument = checkCommandBinder.getArgumentProperty().get();
		// Without a command argument the value field gets no width validator, no listener and no
		// initial text, so it stays empty.
		if (commandArgument != null) {

			HeaderParameters.ItemSetting targetWidth = commandArgument.getTargetWidth();
			if (valueTextfield != null && targetWidth != null) {
				valueTextfield.addValidator(new MultipleBaseAddressValidator(NumberFormatter.convertToBit(targetWidth.getValueInt())));
			}
			
			// Don't show any detail bit fields by default if "advanced only" is checked
			if (!advancedOnly.isSelected()) {
				// Filled from the stored mask before the value listener is attached and before
				// initDone is set, so nothing is fed back into the value field.
				bitFieldsView.updateBitFields(model.getModel().getRegisterMask().getMask(), null, null);
			}
			
			//update the mask value listener
			assert valueTextfield != null;
			valueTextfield.textProperty().addListener(valueListener);
			
			//Adding the listeners added to check register into a Map for removing them afterwards
			assert valueTextfield != null;
			listenersMap.put(valueListener, valueTextfield.textProperty());
			
			// Register current data
			String maskValue = model.getModel().getRegisterMask().getMask();
			// With no stored mask, the value falls back to the selected register's reset value,
			// and to "0x0" when no register is selected.
			if (maskValue.isEmpty()) {
				RegisterInfo selectedRegister = bitFieldsView.getSelectedRegister(null, null);
				maskValue = selectedRegister != null ? selectedRegister.getResetValue() : "0x0"; //$NON-NLS-1$
			}
			assert valueTextfield != null;
			valueTextfield.setText(maskValue);
		}
		
		valueLabel = new Label(Messages.CheckRegisterControlValueMask);
		advancedView.add(valueLabel, 0, FIELD_INDEX.VALUE.ordinal());

		
		// Add a line for the register's command count
		countLabel = new Label(Messages.CheckRegisterControlCount);

		countView.add(countLabel, 0, FIELD_INDEX.COUNT.ordinal());
		
		countListener = new ChangeListener<@NonNull String>() {

			@Override
			public void changed(final @Nullable ObservableValue<? extends String> observable, final String oldValue, final String newValue) {

				CheckCommandBinder binder = container.getCheckCommandBinder();
				DCDExpandableCommandView view = container.getExpandableCommandView();
				DCDValidatedTextField currentCount = countTextfield;
				DCDController dcdController = DCDController.getInstance();

				if (currentCount != null && binder != null && view != null) {

					// Check count validity
					if (!newValue.isEmpty() && !currentCount.isValid(32)) {
						
						currentCount.setError(AUctProblem.Type.INVALID_VALUE, dcdController);

					} else {

						// Check image size: the DCD image length can't exceed the image limit
						AImage dcdImage = view.getImageView().getImageBinder().getModel();

						CheckCommandBinder parentBinder = model.getParent().get();
						if (parentBinder != null)

						{
							CheckCommandSetting chSetting = model.getModel().getCheckCommandSetting();
							// Size of a check command without a count, e.g. header 4 + address 4 +
							// mask 4 = 12. If the command length is below 12 + count size, the
							// count is not yet included and would add its size to the image.
							int checkCommandFixedSize = chSetting.getHeader().getSize()
									+ chSetting.getRegisterSetting().getAddress().getSize()
									+ chSetting.getRegisterSetting().getMask().getSize();
							if (!newValue.isEmpty() && parentBinder.getModel().getLength() < checkCommandFixedSize
									+ chSetting.getRegisterSetting().getCount().getSize()) {
								// The image length that would result from adding the count field,
								// compared with the image limit.
								int newVal = chSetting.getRegisterSetting().getCount().getSize()
										+ dcdImage.getImageLengthSize();
								if (newVal > dcdImage.getImageLimit()) {

									// Show an error on the image length
									boolean found = false;
									// Only one IMAGE_SIZE problem is kept. If one already exists,
									// the method returns without adding another and without
									// resetting the field.
									for (Object problemItem : dcdController.getProblemsManager().getUnmodifiableProblemsList()) {
										DCDProblem imageSizeProblem = (DCDProblem) problemItem;
										if (imageSizeProblem.getType() == AUctProblem.Type.IMAGE_SIZE) {

											found = true;
											break;
										} // eof if problem
									} // eof for all problems

									if (!found) {
										StringBuilder source = new StringBuilder();
										source.append(Messages.Label_CommandType).append(" ") //$NON-NLS-1$
												.append(Messages.CheckCountProblem);

										UUID id = UUID.randomUUID();
										assert id != null;
										DCDProblem problem = new DCDProblem(2,
												UtilsText.safeString(MessageFormat.format(Messages.DcdImageLengthProblem, 
														(short) dcdImage.getImageLimit())), 
												UtilsText.safeString(Messages.CheckCountProblem), UtilsText.safeString(source.toString()),
												UtilsText.safeString(Messages.DcdImageLengthProblem), AUctProblem.Type.IMAGE_SIZE, id, currentCount);
										problem.setSourceContainer(currentCount);

										// Clear old image size problem(s)
										dcdController.getProblemsManager().clearProblems(currentCount);

										dcdController.getProblemsManager().addProblem(problem);
										
										currentCount.setError(AUctProblem.Type.IMAGE_SIZE, dcdController);

										// Register a listener that will clear the problem once
										// the image length fits back within the image limit; it
										// replaces the listener of an earlier size problem
										removeImageLimitListener();
										imageLimitImage = dcdImage;
										dcdImage.addPropertyChangeListener(imageLimitListener = new PropertyChangeListener() {
											@Override
											public void propertyChange(final @Nullable PropertyChangeEvent evt) {
												Objects.requireNonNull(evt);
												short newImageSizeValue = ((Integer) evt.getNewValue()).shortValue();
												if (dcdImage.getImageLimit() >= newImageSizeValue) {

													// Remove current problem on the count field
													currentCount.resetStyle();

													// Update the count
													String text = currentCount.getText();
													model.countProperty().set(text);

													// Clear the image size problem on the main image
													dcdController.getProblemsManager()
															.clearProblems(AUctProblem.Type.IMAGE_SIZE);

													// Unregister self
													dcdImage.removePropertyChangeListener(this);
												}
											}
										});
										return;

									} // eof if !found
									return;

								} // eof if new value size exceeds the limit size

							} // eof if count adds to the command length
							else if (newValue.isEmpty()) {
								// Clear old image size problem(s)
								dcdController.getProblemsManager().clearProblems(AUctProblem.Type.IMAGE_SIZE);
							} // eof if new value is empty
							currentCount.resetField(dcdController);

						} else {
							currentCount.setError(AUctProblem.Type.INVALID_VALUE, dcdController);
						}
					} // eof if valid count
					
				} // eof if... check count listener field != null && binder != null && view != null
				
			} // eof changed
			
		};

		
		countTextfield = new DCDValidatedTextField(commandBinder.getModel(), parentView,
				Messages.CountLabel, this::countModelUpdater);
		if (countTextfield != null) {
			DCDValidatedTextField countLocal = countTextfield;

			// The count validator allows an empty value and limits the count to 32 bits.
			countLocal.addValidator(new OptionalValueValidator(32, false));

			countLocal.textProperty().addListener(countListener);
			
			//Adding the listeners added to check register into a Map for removing them afterwards
			listenersMap.put(countListener, countLocal.textProperty());
			
			countLocal.setId("countField"); //$NON-NLS-1$
			// Fires countListener, because the listener is already attached.
			countLocal.setText(model.getModel().getCount());
			countLocal.setTooltip(new Tooltip(Messages.CountTooltip));
			countLocal.setPromptText(Messages.CountFieldDefaultValue);
			countLocal.setMaxWidth(285);
		}
		
		// Update the count
		Objects.requireNonNull(countTextfield);
		
		widthListener = new PropertyChangeListener() {

			@Override
			public void propertyChange(@Nullable PropertyChangeEvent evt) {

				// Check width is valid
				validateWidthProperty(valueTextfield, addressTextfield, model);
			}
		};
		
		//Add Property Change listener for Width property
		CheckCommandBinder parentBinder = model.getParent().get();
		CommandArgument checkArgument = parentBinder.getArgumentProperty().get();
		if (checkArgument != null) {
			// dispose() removes this listener under the same property name and instance. Both must
			// stay in step with this call.
			checkArgument.getPropertySupport().addPropertyChangeListener("targetWidth", widthListener); //$NON-NLS-1$
		}

		// Add advanced fields to advanced view
		advancedView.add(addressTextfield, 1, FIELD_INDEX.ADDRESS.ordinal());
		advancedView.add(valueTextfield, 1, FIELD_INDEX.VALUE.ordinal());
		advancedView.add(countTextfield, 1, FIELD_INDEX.COUNT.ordinal());
		// countLabel now moves into advancedView, because a JavaFX node has a single parent and is
		// taken from countView when added here.
		advancedView.add(countLabel, 0, FIELD_INDEX.COUNT.ordinal());
		
		//advanced only label and checkbox 
		Label advancedOnlyLabel = new Label();
		advancedOnlyLabel.setText(Messages.CheckRegisterControlAdvanced);
		HBox advancedOnlyBox = new HBox();
		advancedOnlyBox.setId("advancedOnlyBox"); //$NON-NLS-1$
		advancedOnlyBox.getChildren().addAll(advancedOnly,advancedOnlyLabel);
		advancedOnlyBox.setSpacing(10);
		
		// Add both standard and advanced tabs to this register view
		VBox bitFieldsBox = new VBox();
		VBox advancedBox = new VBox();
		bitFieldsBox.getChildren().addAll(new Label(Messages.StandardView), bitFieldsView);
		bitFieldsBox.setAlignment(Pos.TOP_CENTER);
		bitFieldsBox.setSpacing(5);
		bitFieldsBox.setPadding(new Insets(5, 5, 5, 5));
		advancedBox.getChildren().addAll(new Label(Messages.AdvancedView), advancedView, advancedOnlyBox);
		advancedBox.setAlignment(Pos.TOP_CENTER);
		advancedBox.setSpacing(5);
		advancedBox.setPadding(new Insets(5, 5, 5, 5));
		HBox.setHgrow(bitFieldsBox, Priority.ALWAYS);
		HBox.setHgrow(advancedBox, Priority.ALWAYS);
		getItems().addAll(bitFieldsBox ,advancedBox );
		// The minimum height follows the bit-fields box, plus 10 px.
		minHeightProperty().bind(bitFieldsBox.heightProperty().add(10));

		// Set last, after every field holds its initial value.
		initDone = true;
	}

	public @Nullable CheckRegisterBinder getRegisterBinder() {
		return registerBinder;
	}

	public void setRegisterBinder(final CheckRegisterBinder checkBinder) {
		registerBinder = checkBinder;
	}

	/** Removes the listener of the last image size problem from its image, if still registered. */
	private void removeImageLimitListener() {
		AImage limitImage = imageLimitImage;
		PropertyChangeListener limitListener = imageLimitListener;
		if (limitImage != null && limitListener != null) {
			limitImage.removePropertyChangeListener(limitListener);
		}
		imageLimitImage = null;
		imageLimitListener = null;
	}

	/**
	 * Unhooks this view from the model and releases its fields. The width listener is removed
	 * while registerBinder is still set, because the command argument is reached through it. Once
	 * registerBinder is null, the model updaters and the setting getters become no-ops.
	 */
	public void dispose() {

		DCDController dcdController = DCDController.getInstance();

		// Remove currently registered (property) change listeners
		if (registerBinder != null) {
			CheckCommandBinder parentBinder = registerBinder.getParent().get();
			CommandArgument checkArgument = parentBinder.getArgumentProperty().get();
			if (checkArgument != null) {
				checkArgument.getPropertySupport().removePropertyChangeListener("targetWidth", widthListener); //$NON-NLS-1$
			}
		} // eof if registerBinder != null
		
		registerBinder = null;

		// Remove the image size listener, if still registered
		removeImageLimitListener();

		// Remove check register listeners
		listenersMap.entrySet().forEach(entry-> ((ObservableValue) entry.getValue()).removeListener(entry.getKey()));
		
		listenersMap.clear();
		
		// Clear old data and dispose all views
		if (addressTextfield != null) {
			addressTextfield.dispose(dcdController);
		}
		addressTextfield = null;
		if (valueTextfield != null) {
			valueTextfield.dispose(dcdController);
		}
		valueTextfield = null;
		if (countTextfield != null) {
			countTextfield.dispose(dcdController);
		}
		countTextfield = null;

		bitFieldsView.dispose();

		BootUtils.runAndWait(() -> {
			// Clear other items (not main tabs)
			getChildren().clear();
		});
	}

	/**
	 * Reset the value field with the default value of the register
	 *
	 */
	private void resetValueToDefault() {
		// Sets the value field to the selected register's reset value, or to "0x0" when none is
		// selected. resetField runs after setText, so it clears any error the value listener
		// raised for the new text. The width check then runs again.
		if (valueTextfield != null) {
			DCDValidatedTextField valueLocal = valueTextfield;
			RegisterInfo selectedRegister = bitFieldsView.getSelectedRegister(null, null);
			String resetValue = selectedRegister != null ? selectedRegister.getResetValue() : "0x0"; //$NON-NLS-1$
			valueLocal.setText(resetValue);
			valueLocal.resetField(DCDController.getInstance());

			validateWidthProperty(valueLocal, addressTextfield, registerBinder);
		}
	}

	@Override
	public void addressModelUpdater(){

		DCDValidatedTextField currentAddress = addressTextfield;
		CheckRegisterBinder currentModel = registerBinder;
		DCDImageBinder imageBinder = DCDController.getInstance().getImageBinder();

		if (currentModel != null && currentAddress != null ) {

			// setText replaces the whole text. The caret position is saved here and restored
			// afterwards so typing continues where it was.
			int lastCaretPosition = currentAddress.getCaretPosition();
			String trimmedTextfieldValue = NumberFormatter.trimHexZeros(UtilsText.safeString(currentAddress.getText()));
			String addr = UtilsText.safeString(trimmedTextfieldValue);

			currentAddress.setText(addr);

			// Update the command properties
			CustomRegisterSetting.RegisterCommonElement addressSetting = currentModel.getModel()
					.getCheckCommandSetting().getRegisterSetting().getAddress();
			RegisterAddress reg = new RegisterAddress(addressSetting.getSize(), addressSetting.getByteOrder());
			reg.setAddress(addr);
			
			// Don't take into account updates of the address field if "advanced only" is checked
			if (!advancedOnly.isSelected()) {
				bitFieldsView.selectPeripheralRegister(addr);	
			}

			// Update the register name
			RegisterInfo regInfo = bitFieldsView.getSelectedRegister(null, null);
			// When no register matches the address, both the bit-fields address and the register
			// name are cleared.
			if (regInfo != null) {
				currentModel.nameProperty().set(regInfo.getName());
			} else {
				bitFieldsView.getAddressProperty().set(""); //$NON-NLS-1$
				currentModel.getModel().setName(""); //$NON-NLS-1$
			}
			currentModel.addressProperty().set(reg);
			currentAddress.positionCaret(lastCaretPosition);

			// Notify potential problems
			if (currentAddress.isValueValid(addr) && imageBinder != null) {
				imageBinder.updateStorageCommands();
			} else {
				DCDController.getInstance().refreshCodeAndSourceView();
			}
		} // eof if views are not null

	}
	
	@Override
	public void valueModelUpdater() {

		DCDValidatedTextField currentValue = valueTextfield;
		CheckRegisterBinder currentModel = registerBinder;
		DCDImageBinder imageBinder = DCDController.getInstance().getImageBinder();

		if (currentValue != null && currentModel != null) {
			
			// Update the text field
			int lastCaretPosition = currentValue.getCaretPosition();
			String trimmedValue = NumberFormatter.trimHexZeros(currentValue.getText());
			String text = UtilsText.safeString(trimmedValue);
			currentValue.setText(text);

			// Update the command properties
			
			CustomRegisterSetting.RegisterCommonElement maskSetting = currentModel.getModel()
					.getCheckCommandSetting().getRegisterSetting().getMask();
			
			RegisterMask registerMask = new RegisterMask(maskSetting.getSize(), text, maskSetting.getByteOrder());
			currentModel.maskProperty().set(registerMask);
			
			// Update the bit fields view only if "advanced only" is not checked
			if (!advancedOnly.isSelected()) {
				bitFieldsView.updateBitFields(UtilsText.safeString(currentValue.getText()), null, null);
			} // eof if not in advanced mode

			currentValue.positionCaret(lastCaretPosition);

			// Notify potential problems
			if (currentValue.isValueValid(text) && imageBinder != null) {
				imageBinder.updateStorageCommands();
			} else {
				DCDController.getInstance().refreshCodeAndSourceView();
			}

		} // eof if views are not null

	}

	public void countModelUpdater() {

		DCDValidatedTextField currentCount = countTextfield;
		CheckRegisterBinder currentModel = registerBinder;
		DCDImageBinder imageBinder = DCDController.getInstance().getImageBinder();

		if (currentCount != null && currentModel != null) {

			int lastCaretPosition = currentCount.getCaretPosition();
			String trimmedValue = NumberFormatter.trimHexZeros(currentCount.getText());
			String text = UtilsText.safeString(trimmedValue);
			currentCount.setText(text);

			// Update the command properties
			currentModel.countProperty().set(text);

			currentCount.positionCaret(lastCaretPosition);

			// Notify potential problems
			if (!currentCount.isValueValid(text) && !text.isEmpty() || imageBinder == null) {
				DCDController.getInstance().refreshCodeAndSourceView();
			} else {
				imageBinder.updateStorageCommands();
			}

		} // eof if views are not null
	}

	@Override
	protected CustomRegisterSetting.@Nullable RegisterCommonElement getMaskSetting() {
		// Null once dispose() has cleared the binder.
		return registerBinder != null
				? registerBinder.getModel().getCheckCommandSetting().getRegisterSetting().getMask() : null;
	}

	@Override
	protected CustomRegisterSetting.@Nullable RegisterCommonElement getAddressSetting() {
		return registerBinder != null
				? registerBinder.getModel().getCheckCommandSetting().getRegisterSetting().getAddress() : null;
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

	@Override
	public CheckBox getAdvancedOnlyCheckBox() {
		return advancedOnly;
	}
	
	/**
	 * Ordinals are grid row indices, so reordering these constants moves the rows.
	 */
	private enum FIELD_INDEX {
		ADDRESS, VALUE, COUNT
	}

}
