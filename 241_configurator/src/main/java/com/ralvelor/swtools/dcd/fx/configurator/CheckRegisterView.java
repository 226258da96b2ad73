/*
 * Builds the editor for one register entry of a check command. It shows a bitfields view next to
 * an advanced grid, which holds the address, value/mask and count text fields and an advanced-only
 * checkbox. Text edits pass through change listeners that validate them and report problems, then
 * write into the register binder's model and property, and finally ask the image binder to update
 * storage commands. The bitfields view and the value field feed each other: a consumer pushes
 * bitfield results into the value field, and value edits redraw the bitfields. The initDone flag
 * blocks these cross-updates until construction ends, and dispose detaches what the constructor
 * registered.
 */
package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.MultipleBaseAddressValidator;
import com.ralvelor.swtools.common.uct.validation.OptionalValueValidator;
import com.ralvelor.swtools.common.uct.validation.ValidatedSimpleStringProperty;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.RestrictedAddressRegisterValidator;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.binders.CheckCommandBinder;
import com.ralvelor.swtools.dcd.controller.binders.CheckRegisterBinder;
import com.ralvelor.swtools.dcd.controller.binders.DCDImageBinder;
import com.ralvelor.swtools.dcd.controller.binders.DCDRegisterProperty;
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
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Objects;
import java.util.function.Consumer;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

/**
 * Class used to represent two register views, one with a 'complete API' (bitfields view) and an advanced 'hex' view.
 */
public class CheckRegisterView extends ARegisterView {
	/** The register binder that contains this view */
	private @Nullable CheckRegisterBinder registerBinder = null;
	private Label addressLabel;
	private @Nullable DCDValidatedTextField addressTextfield;
	/**
	 * Validates the address text on every change; the field's commit-side model update is
	 * addressModelUpdater, passed to its constructor.
	 */
	private ChangeListener<@NonNull String> addressListener;
	private Label valueLabel;
	private @Nullable DCDValidatedTextField valueTextfield;
	private ChangeListener<@NonNull String> valueListener;
	private Label countLabel;
	private @Nullable DCDValidatedTextField countTextfield;
	private ChangeListener<@NonNull String> countListener;
	/**
	 * Registered on the command argument's "targetWidth" property rather than stored in
	 * listenersMap, so dispose removes it separately.
	 */
	private PropertyChangeListener widthListener;
	/**
	 * Two-column grid whose rows follow FIELD_INDEX ordinals: address 0, value 1, count 2.
	 */
	private GridPane advancedView;
	private DCDBitfieldsView bitFieldsView;
	private CheckBox advancedOnly;
	private GridPane countView;
	
	/** Flag of initialization */
	boolean initDone = false;
	
	/** Store each listeners of this view for removing them from listeners on textfield text field when needed */
	protected HashMap<ChangeListener<?>, ObservableValue<?>> listenersMap = new HashMap<>();

	/**
	 * Order matters here: the advanced-only state is read from the model before its listener
	 * exists, the bitfields view is built before anything selects registers, and each text
	 * listener is attached before its field's setText so initial values pass the same validation
	 * as typed input.
	 */
	public CheckRegisterView(CheckRegisterBinder regBinder, CheckCommandView container) {
		/* Store the given register binder */
		setRegisterBinder(regBinder);
		// Captured once and reused by every listener built below; the model updater methods
		// instead fetch it again on each call.
		DCDImageBinder imageBinder = DCDController.getInstance().getImageBinder();
		getStyleClass().add("register");
		// A click anywhere on the view highlights the owning command's row in the image table;
		// srcIndex stays -1, and nothing happens, when the source is not a Node or the command
		// binder is not among the table items.
		setOnMouseClicked(event -> {
			int srcIndex = -1;
			DCDExpandableCommandView expandableCommandView = container.getExpandableCommandView();
			if (event.getSource() instanceof Node) {
				srcIndex = expandableCommandView.getImageView().getTableView().getItems()
						.indexOf(expandableCommandView.getCommandBinder());
			}
			if (srcIndex != -1) {
				expandableCommandView.getImageView().handleHighlight(srcIndex);
			}
		});
		countView = new GridPane();
		countView.setHgap(5);
		ColumnConstraints countConstraints = new ColumnConstraints();
		countConstraints.setPercentWidth(25);
		countView.getColumnConstraints().add(countConstraints);
		
		// The first column is fixed at 25% of the width, which keeps the labels aligned while the
		// text fields take the rest.
		advancedView = new GridPane();
		advancedView.setId("advancedView");
		advancedView.setHgap(5);
		advancedView.setVgap(5);
		ColumnConstraints constraints = new ColumnConstraints();
		constraints.setPercentWidth(25);
		advancedView.getColumnConstraints().add(constraints);
		advancedOnly = new CheckBox();
		advancedOnly.setId("advancedOnly");
		advancedOnly.setTooltip(new Tooltip(Messages.AdvancedOnlyTooltip));
		// The property flag and the checkbox are both set from the model before the selection
		// listener is attached, so this initial state does not run the change handler.
		regBinder.getRegisterProperty().advancedOnlyProperty().set(regBinder.getModel().isAdvancedOnly());
		advancedOnly.setSelected(regBinder.getModel().isAdvancedOnly());
		// Checking disables the bitfields view, clears the register name and revalidates the
		// value. Unchecking reselects the peripheral register by address and replaces the value
		// with its reset value. Both paths then store the flag and refresh storage commands.
		ChangeListener<@NonNull Boolean> advancedOnlyPropertyListener = new ChangeListener<@NonNull Boolean>() {
			
			@Override
			public void changed(@Nullable ObservableValue<? extends @NonNull Boolean> observable,
					@NonNull Boolean oldValue, @NonNull Boolean newValue) {
				DCDValidatedTextField valueLocal = valueTextfield;
				bitFieldsView.setCompleteDisable(newValue);
				if (!newValue) {// If unchecked
					bitFieldsView.selectPeripheralRegister(regBinder.getModel().getRegisterAddress().getAddress());
					if (valueLocal != null) {
						RegisterInfo selectedRegister = bitFieldsView.getSelectedRegister(null, null);
						if (selectedRegister != null) {
							// Long.decode accepts a 0x, # or leading-0 prefix and must fit a
							// signed long; for example "0x00000010" decodes to 16 and is rewritten
							// below as "0x10".
							long longResetValue = Long.decode(selectedRegister.getResetValue());
							String value = new StringBuilder("0x").append(Long.toHexString(longResetValue)).toString();
							valueLocal.setText(value);
							// The bitfields are redrawn from the same string the value field now
							// holds, keeping the two views in step.
							bitFieldsView.updateBitFields(value, null, null);
						}
					}
				} else {
					// Clear register name
					regBinder.getModel().setName("");
					// Force validation of valueField
					validateValueTextfield();
				}
				// The flag on the register property is stored only after the view has been
				// adjusted for the new mode.
				regBinder.getRegisterProperty().advancedOnlyProperty().set(newValue);
				if (imageBinder != null) {
					imageBinder.updateStorageCommands();
				}
			}
			
		};
		advancedOnly.selectedProperty().addListener(advancedOnlyPropertyListener);
		listenersMap.put(advancedOnlyPropertyListener, advancedOnly.selectedProperty());
		
		// Any focus change on the checkbox, gained or lost, asks the expandable command view to
		// focus its item.
		ChangeListener<@NonNull Boolean> advancedOnlyFocusListener = new ChangeListener<@NonNull Boolean>() {
			
			@Override
			public void changed(@Nullable ObservableValue<? extends @NonNull Boolean> observable,
					@NonNull Boolean oldValue, @NonNull Boolean newValue) {
				container.getExpandableCommandView().focusItem();
			}
		};
		advancedOnly.focusedProperty().addListener(advancedOnlyFocusListener);
		listenersMap.putIfAbsent(advancedOnlyFocusListener, advancedOnly.focusedProperty());

		
		// Receives values computed by the bitfields view. It does nothing before initDone, while
		// the value field is null, or while the checkbox is checked or focused. Otherwise it
		// writes the value field and stores the mask with the size and byte order from the check
		// command setting.
		Consumer<@Nullable String> bitFieldsViewValueUpdater = newValue -> {
			DCDValidatedTextField valueLocal = valueTextfield;
			if (initDone && valueLocal != null) {
				if (!(advancedOnly.isSelected() || advancedOnly.isFocused())) {
					valueLocal.setText(newValue);
					CustomRegisterSetting.RegisterCommonElement maskSetting = regBinder.getModel().getCheckCommandSetting()
							.getRegisterSetting().getMask();
					RegisterMask registerMask = regBinder.getModel().getRegisterMask();
					registerMask.setMaskSize(maskSetting.getSize());
					registerMask.setByteOrder(maskSetting.getByteOrder());
					// safeString is applied because the consumer may be handed null.
					regBinder.getRegisterProperty().setMask(UtilsText.safeString(newValue));
					if (imageBinder != null) {
						imageBinder.updateStorageCommands();
					}
				}
			}
		};
		// Must exist before the address listeners and selection calls below, all of which use it.
		bitFieldsView = new DCDBitfieldsView(container.getCheckCommandBinder(), container.getExpandableCommandView(), regBinder, bitFieldsViewValueUpdater);
		
		// Listener on address value
		ChangeListener<String> addressPropertyListener = (observable, oldValue,
				newValue) -> handleAddressUpdate(newValue, regBinder.getModel().getRegisterAddress(),
						regBinder.getRegisterProperty(), regBinder.getModel().getCheckCommandSetting().getRegisterSetting().getAddress(), imageBinder);
		// Changes made to the model address elsewhere reach handleAddressUpdate through this; it
		// is recorded so dispose can remove it.
		regBinder.getModel().getRegisterAddress().getAddressProperty().addListener(addressPropertyListener);
		listenersMap.put(addressPropertyListener,regBinder.getModel().getRegisterAddress().getAddressProperty());
		
		// The selection listener only runs on changes, so a view that starts in advanced-only mode
		// disables the bitfields here.
		if (advancedOnly.isSelected()) {
			bitFieldsView.setCompleteDisable(true);
		}

		// ADDRESS
		addressLabel = new Label(Messages.CheckRegisterControlAddress);
		advancedView.add(addressLabel, 0, FIELD_INDEX.ADDRESS.ordinal());
		
		// Each change resets the field style and clears problems tied to the model's address
		// property. A valid value is then written to the model and any address problem is attached
		// to the field; an invalid one gets error styling. handleAddressUpdate skips setText while
		// this field is focused, so typed text is not written back into it.
		addressListener = new ChangeListener<@NonNull String>() {

			@Override
			public void changed(@Nullable ObservableValue<? extends String> observable, String oldValue,
					String newValue) {
				DCDValidatedTextField currentAddress = addressTextfield;
				DCDController dcdController = DCDController.getInstance();
				if (currentAddress != null) {
					CheckRegisterBinder localBinder = regBinder;
					currentAddress.resetField(dcdController);
					@Nullable ValidatedSimpleStringProperty addressProperty = localBinder.getModel().getRegisterAddress()
							.getAddressProperty();
					DCDController.getInstance().getProblemsManager().clearProblems(Objects.requireNonNull(addressProperty));
					if (BootUtils.isTextFieldValueValid(currentAddress)) {
						localBinder.getModel().getRegisterAddress().setAddress(newValue);
						DCDProblem problem = localBinder.getRegisterProperty().getAddressProblem();
						DCDUtils.checkAndAddProblem(problem, currentAddress);
					} else {
						DCDUtils.setTextFieldError(currentAddress);
					}
				}
			}
		};		
		CheckCommandBinder commandBinder = container.getCheckCommandBinder();
		DCDExpandableCommandView parentView = container.getExpandableCommandView();
		String addressString = Messages.AddressLabel;
		assert addressString != null;
		addressTextfield = new DCDValidatedTextField(commandBinder.getModel(), parentView,addressString,
				this::addressModelUpdater);
		addressTextfield.setId("addressField");
		DCDValidatedTextField currentAddress = addressTextfield;
		Objects.requireNonNull(currentAddress);
		currentAddress.setTooltip(new Tooltip(Messages.AddressCheckTooltip));
		assert imageBinder != null;
		// Address validation is configured with 32, the CHECK command type and the image's
		// restricted address list.
		currentAddress.addValidator(new RestrictedAddressRegisterValidator(32, CommandType.CHECK, imageBinder.getListOfRestrictedAddresses()));
		String addressValue = regBinder.getModel().getRegisterAddress().getAddress();
		// An empty model address is shown as "0x0" and then validated like any other input.
		if (addressValue.isEmpty()) {
			addressValue = "0x0";
		}
		currentAddress.textProperty().addListener(addressListener);
		listenersMap.put(addressListener, currentAddress.textProperty());
		currentAddress.setText(addressValue);
		// In standard mode the bitfields view selects the register matching both the address and
		// the stored name.
		if (!advancedOnly.isSelected()) {
			bitFieldsView.selectPeripheralRegister(UtilsText.safeString(currentAddress.getText()),regBinder.getModel().getName());
		}
		// Any value text change reruns validateValueTextfield, which stores the mask only when the
		// field is valid and enabled.
		valueListener = new ChangeListener<@NonNull String>() {

			@Override
			public void changed(@Nullable ObservableValue<? extends String> observable, String oldValue,
					String newValue) {
				DCDValidatedTextField currentValue = valueTextfield;
				if (currentValue != null) {
					validateValueTextfield();
				}
			}
		};
		String valueString = Messages.ValueLabel;
		assert valueString != null;
		valueTextfield = new DCDValidatedTextField(commandBinder.getModel(), parentView,valueString,
				this::valueModelUpdater);
		valueTextfield.setId("valueField");
		assert valueTextfield != null;
		valueTextfield.setTooltip(new Tooltip(Messages.ValueCheckTooltip));
		
		// When the parent command has no argument, the value field gets no width validator, no
		// listener and no initial text.
		CheckCommandBinder checkCommandBinder = regBinder.getParent().get();
		CommandArgument commandArgument = checkCommandBinder.getArgumentProperty().get();
		if(commandArgument != null) {
			HeaderParameters.ItemSetting targetWidth = commandArgument.getTargetWidth();
			if ((valueTextfield != null) && (targetWidth != null)) {
				// The validator width is the target width passed through
				// NumberFormatter.convertToBit.
				valueTextfield.addValidator(new MultipleBaseAddressValidator(NumberFormatter.convertToBit(targetWidth.getValueInt())));
			}
			if (!advancedOnly.isSelected()) {
				// The bitfields are drawn from the stored mask before the value field is filled.
				bitFieldsView.updateBitFields(regBinder.getModel().getRegisterMask().getMask(), null, null);
			}
			assert valueTextfield != null;
			valueTextfield.textProperty().addListener(valueListener);
			assert valueTextfield != null;
			listenersMap.put(valueListener, valueTextfield.textProperty());
			String maskValue = regBinder.getModel().getRegisterMask().getMask();
			// An empty stored mask falls back to the selected register's reset value, or to "0x0"
			// when no register is selected.
			if (maskValue.isEmpty()) {
				RegisterInfo selectedRegister = bitFieldsView.getSelectedRegister(null,null);
				maskValue = (selectedRegister != null) ? selectedRegister.getResetValue() : "0x0";
			}
			assert valueTextfield != null;
			valueTextfield.setText(maskValue);
		}
		
		valueLabel = new Label(Messages.CheckRegisterControlValueMask);
		
		advancedView.add(valueLabel, 0, FIELD_INDEX.VALUE.ordinal());

		countLabel = new Label(Messages.CheckRegisterControlCount);
		countView.add(countLabel, 0, FIELD_INDEX.COUNT.ordinal());
		
		// An empty or valid count may grow the image. For example, tag, address and mask sizes of
		// 4 give a 12-byte command; with a 4-byte count field, a parent length under 16 adds 4 to
		// the image length size. An invalid count only gets error styling.
		countListener = new ChangeListener<@NonNull String>() {

			@Override
			public void changed(@Nullable ObservableValue<? extends String> observable, String oldValue,
					String newValue) {
				DCDExpandableCommandView view = container.getExpandableCommandView();
				DCDValidatedTextField currentCount = countTextfield;
				DCDController dcdController = DCDController.getInstance();
				if (currentCount != null) {
					dcdController.getProblemsManager().clearProblems(currentCount);
					if (newValue.isEmpty() || currentCount.isValid()) {
						AImage dcdImage = view.getImageView().getImageBinder().getModel();
						String count = newValue;
						CheckCommandBinder parentBinder = regBinder.getParent().get();
						CheckCommandSetting chSetting = regBinder.getModel().getCheckCommandSetting();
						
						// Compute check command size
						int tagSize = chSetting.getHeader().getSize();
						int addSize = chSetting.getRegisterSetting().getAddress().getSize();
						int maskSize = chSetting.getRegisterSetting().getMask().getSize();
						// Size of a check command without its optional count field.
						int checkCommandSize = tagSize + addSize + maskSize;
						
						// If Count field is populated but the check command has no room for it yet, grow the image size
						if (!count.isEmpty()
								&& (parentBinder.getModel().getLength() < checkCommandSize + chSetting.getRegisterSetting().getCount().getSize())) {
							// The sum is done in 16-bit arithmetic and read back unsigned, so 100
							// + 4 gives 104, while totals above 65535 wrap around.
							int newVal = Short.toUnsignedInt((short) ((short) chSetting.getRegisterSetting().getCount().getSize() + (short) dcdImage.getImageLengthSize()));
							dcdImage.setImageLengthSize(BigInteger.valueOf(newVal));
							// If an IMAGE_SIZE problem is already listed, the handler returns at
							// once, adding no second problem or listener.
							if (newVal > dcdImage.getImageLimit()) {
								for (DCDProblem imageSizeProblem : dcdController.getProblemsManager().getProblemsList()) {
									if (imageSizeProblem.getType() == AUctProblem.Type.IMAGE_SIZE) {
										return;
									}

								}
								DCDProblem problem = dcdController.getProblemsManager().getImageSizeProblem(imageBinder);
								DCDUtils.checkAndAddProblem(problem, currentCount);
								// Create a one-time PropertyChangeListener, for removing it after problem is solved
								dcdImage.addPropertyChangeListener(new PropertyChangeListener() {
									
									@Override
									public void propertyChange(@Nullable PropertyChangeEvent evt) {
										Objects.requireNonNull(evt);
										// The event's new value is cast to Integer and treated as
										// the new image size.
										int newImageSizeValue = (Integer) evt.getNewValue();
										if(dcdImage.getImageLimit() >= newImageSizeValue) {
											currentCount.resetStyle();
											String text = currentCount.getText();
											regBinder.countProperty().set(text);
											dcdController.getProblemsManager().clearProblems(AUctProblem.Type.IMAGE_SIZE);
											dcdImage.removePropertyChangeListener(this);
										}
									}
								});
								// Returning here skips resetField, so the styling added with the
								// image size problem stays on the field.
								return;
							}
						} else if (newValue.isEmpty()) {
							// Clearing the count drops any pending image size problem.
							dcdController.getProblemsManager().clearProblems(AUctProblem.Type.IMAGE_SIZE);
						}
						currentCount.resetField(dcdController);
					} else {
						DCDUtils.setTextFieldError(currentCount);
					}
				}
			}
		};
		String countString = Messages.CountLabel;
		assert countString != null;
		countTextfield = new DCDValidatedTextField(commandBinder.getModel(), parentView,countString,
				this::countModelUpdater);
		if (countTextfield != null) {
			DCDValidatedTextField countLocal = countTextfield;
			// Count validation is configured with 32 and false; the listener is attached before
			// setText so the stored count is checked at once.
			countLocal.addValidator(new OptionalValueValidator(32, false));
			countLocal.textProperty().addListener(countListener);
			listenersMap.put(countListener, countLocal.textProperty());
			countLocal.setId("countField");
			countLocal.setText(regBinder.getModel().getCount());
			countLocal.setTooltip(new Tooltip(Messages.CountTooltip));
			// The prompt text is shown only while the field is empty.
			countLocal.setPromptText(Messages.CountFieldDefaultValue);
			countLocal.setMaxWidth(285);
		}

		Objects.requireNonNull(countTextfield);
		
		// A target width change rebuilds the validators, revalidates the value against them and
		// refreshes storage commands.
		widthListener = new PropertyChangeListener() {
			
			@Override
			public void propertyChange(@Nullable PropertyChangeEvent evt) {
				updateValidatorsWidth();
				validateValueTextfield();
				imageBinder.updateStorageCommands();
			}
		};
		
		CheckCommandBinder parentBinder = regBinder.getParent().get();
		CommandArgument checkArgument = parentBinder.getArgumentProperty().get();
		if (checkArgument != null) {
			// dispose removes it with the same property name, reaching the argument through the
			// binder.
			checkArgument.getPropertySupport().addPropertyChangeListener("targetWidth", widthListener);
		}
		advancedView.add(addressTextfield, 1, FIELD_INDEX.ADDRESS.ordinal());
		advancedView.add(valueTextfield, 1, FIELD_INDEX.VALUE.ordinal());
		advancedView.add(countTextfield, 1, FIELD_INDEX.COUNT.ordinal());
		// A JavaFX node has only one parent, so adding countLabel here takes it out of countView
		// and puts the count row in this grid.
		advancedView.add(countLabel, 0, FIELD_INDEX.COUNT.ordinal());
		
		Label advancedOnlyLabel = new Label();
		advancedOnlyLabel.setText(Messages.CheckRegisterControlAdvanced);
		HBox advancedOnlyBox = new HBox();
		advancedOnlyBox.setId("advancedOnlyBox");
		advancedOnlyBox.getChildren().addAll(advancedOnly,advancedOnlyLabel);
		advancedOnlyBox.setSpacing(10);
		
		VBox bitFieldsBox = new VBox();
		VBox advancedBox = new VBox();
		bitFieldsBox.getChildren().addAll(new Label(Messages.StandardView), bitFieldsView);
		bitFieldsBox.setAlignment(Pos.TOP_CENTER);
		bitFieldsBox.setSpacing(5);
		bitFieldsBox.setPadding(new Insets(5,5,5,5));
		advancedBox.getChildren().addAll(new Label(Messages.AdvancedView), advancedView,advancedOnlyBox);
		advancedBox.setAlignment(Pos.TOP_CENTER);
		advancedBox.setSpacing(5);
		advancedBox.setPadding(new Insets(5,5,5,5));
		// Both columns grow with the available width.
		HBox.setHgrow(bitFieldsBox, Priority.ALWAYS);
		HBox.setHgrow(advancedBox, Priority.ALWAYS);
		
		// Bitfields column first, advanced column second.
		getItems().addAll(bitFieldsBox,advancedBox);
		// The minimum height follows the bitfields box height plus 10 pixels.
		minHeightProperty().bind(bitFieldsBox.heightProperty().add(10));
		// From here on, the bitfields consumer and handleAddressUpdate act on changes.
		initDone = true;
	}

	/**
	 * Called by the model address listener. A non-empty address is copied into the field, with its
	 * size and byte order, only while the user is not typing in it. The value field is then
	 * refreshed in standard mode and storage commands are updated.
	 */
	@Override
	public void handleAddressUpdate(String newAddressValue, RegisterAddress registerAddress, DCDRegisterProperty registerProperty, CustomRegisterSetting.RegisterCommonElement addressSetting,@Nullable DCDImageBinder imageBinder) {
		DCDValidatedTextField localAddressTextfield = addressTextfield;
		if(initDone && (localAddressTextfield != null)) {
			// Only apply the update if the object is properly initialized
			if(!newAddressValue.isEmpty() && !(localAddressTextfield.isFocused())){
				localAddressTextfield.setText(newAddressValue);
				registerAddress.setCommandFieldSize(addressSetting.getSize());
				registerAddress.setByteOrder(addressSetting.getByteOrder());
				registerProperty.setAddress(newAddressValue);
			}
			// Update the valueField according to the new address unless in advanced-only mode
			if(!advancedOnly.isSelected()) {
				updateValueTextfield();
			}
			if(imageBinder != null) {
				imageBinder.updateStorageCommands();
			}
		}
	}
	
	/**
	 * Does nothing once dispose has cleared the binder or the value field.
	 */
	@Override
	protected void updateValueTextfieldValidators() {
		CheckRegisterBinder localRegisterBinder = registerBinder;
		DCDValidatedTextField localValueTextfield = valueTextfield;
		if (localRegisterBinder != null && localValueTextfield != null) {
		updateTextfieldValidators(localValueTextfield, localRegisterBinder.getParent().get());
		}
	}
	
	/**
	 * Null after dispose.
	 */
	public @Nullable CheckRegisterBinder getRegisterBinder() {
		return this.registerBinder;
	}

	public void setRegisterBinder(CheckRegisterBinder checkBinder) {
		this.registerBinder = checkBinder;
	}
	
	/**
	 * The order matters: problems are cleared and the width listener removed while the binder is
	 * still set, because the argument is only reachable through it. The constructor's listeners
	 * captured the binder passed in, not this field, so they are removed explicitly to stop them
	 * writing to the model. The children are cleared through BootUtils.runAndWait.
	 */
	@SuppressWarnings("null")
	public void dispose() {
		DCDController dcdController = DCDController.getInstance();
		CheckRegisterBinder localBinder = registerBinder;
		if (localBinder != null) {
			// Remove problems if they exist
			@Nullable
			ValidatedSimpleStringProperty addressProperty = localBinder.getModel().getRegisterAddress()
					.getAddressProperty();
			@Nullable
			ValidatedSimpleStringProperty valueProperty = localBinder.getModel().getRegisterMask().getMaskProperty();
			dcdController.getProblemsManager().clearProblems(Objects.requireNonNull(addressProperty));
			dcdController.getProblemsManager().clearProblems(Objects.requireNonNull(valueProperty));
			CheckCommandBinder parentBinder = localBinder.getParent().get();
			CommandArgument checkArgument = parentBinder.getArgumentProperty().get();
			if (checkArgument != null) {
				checkArgument.getPropertySupport().removePropertyChangeListener("targetWidth", widthListener);
			}
		}
		registerBinder = null;
		// The raw cast lets one loop detach listeners of different value types.
		listenersMap.entrySet().forEach(e -> {
			((ObservableValue) e.getValue()).removeListener(e.getKey());
		});
		listenersMap.clear();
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
		BootUtils.runAndWait(() -> getChildren().clear());
	}
	
	/**
	 * Updates the value textfield according to the register address.
	 */
	@Override
	public void updateValueTextfield() {
		// Delegates to DCDUtils.handleValueUpdate with the current value field, this view and the
		// model address; it does nothing after dispose.
		CheckRegisterBinder localBinder = registerBinder;
		if (localBinder != null) {
			RegisterAddress address = localBinder.getModel().getRegisterAddress();
			DCDUtils.handleValueUpdate(valueTextfield, this, address);
		}
	}


	/**
	 * Runs as the address field's model update callback. It rewrites the text with hex zeros
	 * trimmed, then stores the address with the setting's size and byte order. In standard mode it
	 * reselects the bitfields register and sets the name from the selected register, or clears it
	 * when none is selected.
	 */
	@Override
	public void addressModelUpdater() {
		DCDValidatedTextField currentAddress = addressTextfield;
		CheckRegisterBinder localBinder = registerBinder;
		DCDImageBinder imageBinder = DCDController.getInstance().getImageBinder();
		// Only apply the update if the object is properly initialized
		if ((localBinder != null) && (currentAddress != null)) {
			String trimmedTextfieldValue = NumberFormatter.trimHexZeros(UtilsText.safeString(currentAddress.getText()));
			String addr = UtilsText.safeString(trimmedTextfieldValue);
			currentAddress.setText(addr);
			CustomRegisterSetting.RegisterCommonElement addressSetting = localBinder.getModel()
					.getCheckCommandSetting().getRegisterSetting().getAddress();
			RegisterAddress registerAddress = localBinder.getModel().getRegisterAddress();
			registerAddress.setCommandFieldSize(addressSetting.getSize());
			registerAddress.setByteOrder(addressSetting.getByteOrder());
			localBinder.getRegisterProperty().setAddress(addr);
			if (!advancedOnly.isSelected()) {
				bitFieldsView.selectPeripheralRegister(addr);
			}
			RegisterInfo regInfo = bitFieldsView.getSelectedRegister(null, null);
			if (regInfo != null) {
				localBinder.getRegisterProperty().nameProperty().set(regInfo.getName());
			} else {
				localBinder.getModel().setName("");
			}
			// Moves the caret to the end of the rewritten text.
			currentAddress.end();
			// Storage commands are updated only when the text format is valid.
			if (BootUtils.isTextFieldFormatValid(currentAddress)
					&& imageBinder != null) {
				imageBinder.updateStorageCommands();
			}
		}
	}
	
	/**
	 * Mirrors addressModelUpdater for the mask: trimmed text is written back and stored with the
	 * mask size and byte order, and in standard mode the bitfields are redrawn from it.
	 */
	@Override
	public void valueModelUpdater(){
		DCDValidatedTextField currentValue = valueTextfield;
		CheckRegisterBinder localBinder = registerBinder;
		DCDImageBinder imageBinder = DCDController.getInstance().getImageBinder();
		if ((currentValue != null) && (localBinder != null)) {
			String trimmedValue = NumberFormatter.trimHexZeros(currentValue.getText());
			String text = UtilsText.safeString(trimmedValue);
			currentValue.setText(text);
			CustomRegisterSetting.RegisterCommonElement maskSetting = localBinder.getModel()
					.getCheckCommandSetting().getRegisterSetting().getMask();
			RegisterMask registerMask = localBinder.getModel().getRegisterMask();
			registerMask.setMaskSize(maskSetting.getSize());
			registerMask.setByteOrder(maskSetting.getByteOrder());
			localBinder.getRegisterProperty().setMask(text);
			if (!advancedOnly.isSelected()) {
				bitFieldsView.updateBitFields(UtilsText.safeString(currentValue.getText()), null, null);
			}

			currentValue.end();
			if (BootUtils.isTextFieldFormatValid(currentValue)
					&& imageBinder != null) {
				imageBinder.updateStorageCommands();
			}
		}
	}
	
	/**
	 * The caret position is saved before the trimmed text replaces the field content and restored
	 * afterwards. An empty count is accepted as well as a valid format, so clearing the field
	 * still refreshes storage commands.
	 */
	public void countModelUpdater(){
		DCDValidatedTextField currentCount = countTextfield;
		CheckRegisterBinder localBinder = registerBinder;
		DCDImageBinder imageBinder = DCDController.getInstance().getImageBinder();
		if (currentCount != null && localBinder != null) {
			int lastCaretPosition = currentCount.getCaretPosition();
			String trimmedValue = NumberFormatter.trimHexZeros(currentCount.getText());
			String text = UtilsText.safeString(trimmedValue);
			currentCount.setText(text);
			localBinder.countProperty().set(text);
			currentCount.positionCaret(lastCaretPosition);
			if ((BootUtils.isTextFieldFormatValid(currentCount) || text.isEmpty())
					&& imageBinder != null) {
				imageBinder.updateStorageCommands();
			}
		}
	}

	/**
	 * Returns null after dispose, which makes validateValueTextfield skip storing the mask.
	 */
	@Override
	protected CustomRegisterSetting.@Nullable RegisterCommonElement getMaskSetting() {
		return (registerBinder != null) ? registerBinder.getModel()
				.getCheckCommandSetting().getRegisterSetting().getMask() : null;
	}

	@Override
	protected CustomRegisterSetting.@Nullable RegisterCommonElement getAddressSetting() {
		return registerBinder != null ? registerBinder.getModel()
				.getCheckCommandSetting().getRegisterSetting().getAddress() : null;
	}

	@Override
	public CheckBox getAdvancedOnlyCheckBox() {
		return advancedOnly;
	}

	/**
	 * Validate the textField and set the error if needed.<br>
	 * If field is correct, update underlying value.
	 */
	@Override
	public void validateValueTextfield() {
		DCDController dcdController = DCDController.getInstance();
		DCDValidatedTextField valueLocal = valueTextfield;
		CheckRegisterBinder localBinder = registerBinder;
		if (localBinder != null) {
		@Nullable ValidatedSimpleStringProperty valueProperty = localBinder.getModel().getRegisterMask().getMaskProperty();
		dcdController.getProblemsManager().clearProblems(Objects.requireNonNull(valueProperty));
		if (valueLocal != null) {
			valueLocal.resetField(dcdController);
			if (valueLocal.isValid() && !valueLocal.isDisable()) {
				String text = valueLocal.getText();
				CustomRegisterSetting.RegisterCommonElement maskSetting = getMaskSetting();
				if((maskSetting != null) &&  (text != null)) {
					RegisterMask registerMask = localBinder.getModel().getRegisterMask();
					registerMask.setMaskSize(maskSetting.getSize());
					registerMask.setByteOrder(maskSetting.getByteOrder());
					localBinder.getRegisterProperty().setMask(text);
				}
			} else {
				DCDUtils.setTextFieldError(valueLocal);
			}
		}
	}
	}
	
	/**
	 * Ordinals are used directly as grid row indexes, so reordering the constants moves the rows.
	 */
	private enum FIELD_INDEX {
		/** Address field index */
		ADDRESS,
		/** Value field index */
		VALUE,
		/** Count field index */
		COUNT
	}
}
