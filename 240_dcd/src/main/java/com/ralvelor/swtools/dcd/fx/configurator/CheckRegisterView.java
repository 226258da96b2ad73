/*
 * A JavaFX split pane that edits one check-register entry (address, value mask and optional count)
 * of a parent check command. The left pane holds a bit-fields view for basic editing; the right
 * pane holds a grid of validated text fields and an advanced-only check box that switches the bit
 * fields off. Text listeners check each field against the target width of the parent command's
 * argument and flag problems, while the updater callbacks handed to each DCDValidatedTextField
 * either store the text in the binder's properties or revert it. The initDone flag keeps bit-field
 * callbacks quiet during construction, and dispose detaches every listener and clears the problems
 * this view raised.
 */
package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.DCDConstants;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.DCDValidatedTextField;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.RegisterValidator;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.binders.CheckCommandBinder;
import com.ralvelor.swtools.dcd.controller.binders.CheckRegisterBinder;
import com.ralvelor.swtools.dcd.model.CommandArgument;
import com.ralvelor.swtools.dcd.model.DCDImage;
import com.ralvelor.swtools.dcd.model.RegisterAddress;
import com.ralvelor.swtools.dcd.model.RegisterMask;
import com.ralvelor.swtools.dcd.model.data.RegisterInfo;
import com.ralvelor.swtools.dcd.model.data.settings.CheckCommandSetting;
import com.ralvelor.swtools.dcd.model.data.settings.CustomRegisterSetting;
import com.ralvelor.swtools.dcd.model.data.settings.HeaderParameters;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

/**
 * View for check register block
 */
public class CheckRegisterView extends SplitPane {
	
	/**
	 * The ordinals serve both as grid row indexes and as the field index given to each
	 * DCDValidatedTextField: ADDRESS is 0, VALUE is 1, COUNT is 2.
	 */
	private enum FIELD_INDEX{
		ADDRESS,
		VALUE,
		COUNT
	};
	
	// model for this view module
	@Nullable CheckRegisterBinder model;
	
	// label for address
	@NonNull Label addressLabel;
	// text field for address
	@Nullable DCDValidatedTextField address;
	// listener for address
	@NonNull ChangeListener<@NonNull String> addressListener;
	// label for value
	@NonNull Label valueLabel;
	// text field for value
	@Nullable DCDValidatedTextField value;
	// listener for value
	@NonNull ChangeListener<@NonNull String> valueListener;
	// label for count
	@NonNull Label countLabel;
	// text field for count
	@Nullable DCDValidatedTextField count;
	// listener for count
	@NonNull ChangeListener<@NonNull String> countListener;
	// listener for target width changes
	@NonNull PropertyChangeListener widthListener;
	// listener waiting for the image size problem to be solved
	@Nullable PropertyChangeListener imageSizeListener;
	// image the image size listener is registered on
	@Nullable DCDImage imageSizeImage;
	
	//  the grid view for fields edition
	private @NonNull GridPane advancedView;
	// the bit fields view
	@NonNull BitFieldsView bitFieldsView;
	// check box for advanced only editing
	@NonNull CheckBox advancedOnly;
	// grid view for count field
	private @NonNull GridPane countView;
	
	// flag used to know when the init function is finished.
	boolean initDone;
	
	/**
	 * Default constructor
	 * @param model
	 *            the register block model.
	 * @param container 
	 * 			the check register expandable view
	 */
	public CheckRegisterView( final @NonNull CheckRegisterBinder model, final @NonNull CheckCommandView container) {
		// Stays false until the end of the constructor, so the bit-field callbacks registered
		// below ignore the changes fired while the fields are first filled.
		this.initDone = false;
		
		// The listeners below capture the constructor parameter model, not this field, so they
		// keep their binder even after dispose sets the field to null.
		setModel(model);
		getStyleClass().add("register");
		// A click anywhere on the view looks up the owning command's row in the container's table
		// and asks the container to highlight it; a missing row or a non-Node source leaves the
		// index at -1 and nothing is highlighted.
		setOnMouseClicked((MouseEvent event) -> {
			int srcIndex = -1;
			final ExpandableCommandView expandableCommandView = container.getExpandableCommandView();
			if (expandableCommandView != null) {
				if (event.getSource() instanceof Node) {
					srcIndex = expandableCommandView.getContainer().getTableView().getItems()
							.indexOf(expandableCommandView.getModel().get());
				}
				if (srcIndex != -1) {
					expandableCommandView.getContainer().handleHighlight(srcIndex);
				}
			}
		});
		
		countView = new GridPane();
		countView.setHgap(5);
		final ColumnConstraints countConstraints = new ColumnConstraints();
		// The first column (labels) takes a quarter of the grid width.
		countConstraints.setPercentWidth(25);
		countView.getColumnConstraints().add(countConstraints);
		
		/*
		 * The advanced view for the register bit view.
		 */
		advancedView = new GridPane();
		advancedView.setId("advancedView");
		advancedView.setHgap(5);
		advancedView.setVgap(5);
		
		final ColumnConstraints constraints = new ColumnConstraints();
		// Labels go in column 0, at a quarter of the width, and text fields go in column 1.
		constraints.setPercentWidth(25);
		advancedView.getColumnConstraints().add(constraints);
		
		advancedOnly = new CheckBox();
		advancedOnly.setId("advancedOnly");
		advancedOnly.setTooltip(new Tooltip(Messages.AdvancedOnlyTooltip));
		// The binder flag and the box are set before the listener is attached, so this initial
		// setSelected fires no change and the initial disabling is done further down instead.
		model.advancedOnlyProperty().set(model.getModel().isAdvancedOnly());
		advancedOnly.setSelected(model.getModel().isAdvancedOnly());
		advancedOnly.selectedProperty().addListener(new ChangeListener<@NonNull Boolean>() {
			@Override
			public void changed(final ObservableValue<? extends @NonNull Boolean> observable, final @NonNull Boolean oldValue,
					final @NonNull Boolean newValue) {
				// The field is copied to a local because it is still null if the box toggles
				// before the value field is created.
				final DCDValidatedTextField valueLocal = value;
				
				// Selecting the box switches to advanced mode and disables the whole bit-fields
				// panel.
				model.advancedOnlyProperty().set(newValue);
				
				// disable the bit fields panel
				bitFieldsView.setCompleteDisable(newValue);
					
				// Back in basic mode, the peripheral register is picked again from the stored
				// address, and the current value is either shown in the bit fields or flagged
				// INCOMPATIBLE_VALUE when it does not fit them.
				if(!newValue){
					// select the correct default value based on address in DCD
					bitFieldsView.selectPeripheralRegister(model.getModel().getRegisterAddress().getAddress());
					
					if(valueLocal != null) {
						final String text = valueLocal.getText();
						if( text != null && bitFieldsView.valueFitsBitFields(text)){
							bitFieldsView.updateBitFields(text);
						}
						else{
							valueLocal.setError(DCDProblem.Type.INCOMPATIBLE_VALUE);
						}
					}
				}
				else{
					if(valueLocal != null){
						// In advanced mode INCOMPATIBLE_VALUE no longer applies, so the field is
						// reset when that is its only kind of problem; allMatch is true on an
						// empty list, so a field with no problems is reset as well.
						if(DCDController.getInstance().getProblemsManager().getProblemsForField(valueLocal).
							stream().allMatch(p -> p.getType().equals(DCDProblem.Type.INCOMPATIBLE_VALUE)))
							valueLocal.resetField();
					}
				}
			}
		});
		
		// update the model for the fields
		Consumer<@Nullable String> bitFieldsViewValueUpdater = ( newValue) -> {
			// Called by BitFieldsView with the value built from the edited bits.
			final DCDValidatedTextField valueLocal = value;
			if(!initDone){
				return;
			}
			
			// note : update the value field only when in basic mode
			if(valueLocal != null && !advancedOnly.isSelected() && !advancedOnly.isFocused()){
				valueLocal.setText(newValue);
				final CustomRegisterSetting.RegisterCommonElement maskSetting = model.getModel().getCheckCommandSetting().getCheckRegister().getMask();
				final RegisterMask modelValue = new RegisterMask(maskSetting.getSize(), 
						UtilsText.safeString(newValue), maskSetting.getByteOrder());
				model.maskProperty().set(modelValue);
			}
		};
		// BitFieldsView is built before the text fields exist, so its callbacks read address and
		// value into locals and null-check them.
		bitFieldsView = new BitFieldsView(container.getModel(), container.getExpandableCommandView(), model, bitFieldsViewValueUpdater);
		bitFieldsView.getAddressProperty().addListener(new ChangeListener<>(){
			@Override
			public void changed(final ObservableValue<? extends String> observable, final String oldValue, final String newValue) {
				final DCDValidatedTextField addressLocal = address;
				
				// When the bit-fields view picks another register address, it is copied into the
				// address field and, if not empty, stored in the binder.
				if(!initDone) {
					return;
				}
				
				if(addressLocal != null){
					addressLocal.setText(newValue);
					if(!newValue.isEmpty()) {
						final CustomRegisterSetting.RegisterCommonElement addressSetting = model.getModel().getCheckCommandSetting().getCheckRegister().getAddress();
						final RegisterAddress addressModel = new RegisterAddress(addressSetting.getSize(), addressSetting.getByteOrder());
						addressModel.setAddress(UtilsText.safeString(newValue));
						model.addressProperty().set(addressModel);
					}
					// A new address also resets the value to "0x0", except while the check box has
					// focus.
					if(!advancedOnly.isFocused()){
						resetValueToDefault();
					}
				}
			}
		});
		if(advancedOnly.isSelected()){
			bitFieldsView.setCompleteDisable(true);
		}
		
		// create the address label
		addressLabel = new Label(Messages.CheckRegisterControlAddress);
		// The address label goes at row 0, column 0.
		advancedView.add(addressLabel, 0, FIELD_INDEX.ADDRESS.ordinal());
		
		// The address is checked as a 4-byte value rather than against the target width, and only
		// a valid address is tested for alignment to the target width, which is parsed from its
		// binary string; a missing target width is reported as INVALID_VALUE, and a missing parent
		// or argument does nothing.
		addressListener = new ChangeListener<@NonNull String>() {
			@Override
			public void changed(final ObservableValue<? extends String> observable, final String oldValue,
					final String newValue) {
				final DCDValidatedTextField currentAddress = address;
				final CheckCommandBinder parentBinder = model.getParent().get();
				
				if(parentBinder != null && currentAddress != null){
					final CommandArgument argument = (CommandArgument) parentBinder.argumentProperty().get();
					if(argument != null){
						final HeaderParameters.ItemSetting targetWidth = argument.getTargetWidth();
						if (targetWidth != null && currentAddress.isValid(DCDConstants.TARGET_WIDTH_4_BYTES)){
							currentAddress.resetField();
							// check for address aligment
							if (!DCDUtils.checkAddressAlignment(UtilsText.safeString(currentAddress.getText()),
									DCDUtils.getLongFromBinaryString( targetWidth.getValue() ).intValue())) {
								currentAddress.setError(DCDProblem.Type.INVALID_ALIGNMENT);
							}
						}
						else{
							currentAddress.setError(DCDProblem.Type.INVALID_VALUE);
						}
					}
				}
			}
		};
		// All three text fields are created only when both the container's binder and its
		// expandable view exist.
		final CheckCommandBinder commandBinder = container.getModel();
		final ExpandableCommandView parentView = container.getExpandableCommandView();
		
		// create the address field
		if (commandBinder != null && parentView != null) {
			final String addressString = Messages.AddressLabel;
			assert addressString != null;
			// The ordinal tells the field which position it holds, and addressModelUpdater is the
			// callback that stores or reverts its text.
			address = new DCDValidatedTextField(commandBinder.getModel(), FIELD_INDEX.ADDRESS.ordinal(), model, 
					parentView, addressString, this::addressModelUpdater);
			address.setId("addressField");
			final DCDValidatedTextField currentAddress = address;
			String addressValue = model.getModel().getRegisterAddress().getAddress();
			// An empty stored address is shown as "0x0".
			if (addressValue.isEmpty()) {
				addressValue = "0x0";
			}
			
			Objects.requireNonNull(currentAddress);
			// The listener is attached before setText, so the initial address already goes through
			// the validity and alignment checks.
			currentAddress.textProperty().addListener(addressListener);
			
			currentAddress.setText(addressValue);
			// add an appropriated validator
			currentAddress.addValidator(new RegisterValidator(DCDConstants.TARGET_WIDTH_4_BYTES, true));
			
			// select the correct default value based on address in DCD
			if(!advancedOnly.isSelected()){
				// At start-up the peripheral register is chosen from both the address and the
				// stored register name; later calls pass the address only.
				bitFieldsView.selectPeripheralRegister(UtilsText.safeString(currentAddress.getText()), 
						model.getModel().getName());
			}
		}
		
		// Unlike the address, the value is checked against the command's actual target width, and
		// in basic mode it must also fit the bit fields.
		valueListener = new ChangeListener<@NonNull String>() {
			@Override
			public void changed(final ObservableValue<? extends String> observable, final String oldValue,
					final String newValue) {
				final CheckCommandBinder parentBinder = model.getParent().get();
				final DCDValidatedTextField currentValue = value;
				
				if(parentBinder != null && currentValue != null){
					final CommandArgument argument = (CommandArgument) parentBinder.argumentProperty().get();
					if(argument != null){
						final HeaderParameters.ItemSetting width = argument.getTargetWidth();
						if (width != null && currentValue.isValid(width)) {
							if(!advancedOnly.isSelected() && !bitFieldsView.valueFitsBitFields(currentValue.getText())){
								currentValue.setError(DCDProblem.Type.INCOMPATIBLE_VALUE);
							}
							else{
								currentValue.resetField();
							}
						} else {
							currentValue.setError(DCDProblem.Type.INVALID_VALUE);
						}
					}
				}
			}
		};
		
		// create the value field
		if (commandBinder != null && parentView != null) {
			final String valueString = Messages.ValueLabel;
			assert valueString != null;
			value = new DCDValidatedTextField(commandBinder.getModel(), FIELD_INDEX.VALUE.ordinal(), model, 
					parentView, valueString, this::valueModelUpdater);
			value.setId("valueField");
			
			// Without a parent command argument the value field gets no validator, no listener and
			// no initial text.
			final CheckCommandBinder checkCommandBinder = model.getParent().get();
			if(checkCommandBinder != null){
				final CommandArgument commandArgument = (CommandArgument) checkCommandBinder.argumentProperty().get();
				if(commandArgument != null){
					final HeaderParameters.ItemSetting targetWidth = commandArgument.getTargetWidth();
					if (value != null && targetWidth != null) {
						value.addValidator(new RegisterValidator(targetWidth, true));
					}
					
					if(!advancedOnly.isSelected()){
						// The bit fields are filled from the stored mask before the value listener
						// is attached.
						bitFieldsView.updateBitFields(model.getModel().getRegisterMask().getMask());
					}
					
					assert value != null;
					// Attaching the listener before setText validates the initial mask right away.
					value.textProperty().addListener(valueListener);
					
					String maskValue = model.getModel().getRegisterMask().getMask();
					// An empty stored mask is shown as "0x0".
					if (maskValue.isEmpty()) {
						maskValue = "0x0";
					}
					
					assert value != null;
					value.setText(maskValue);
				}
			}
		}
		
		// create the value label
		valueLabel = new Label(Messages.CheckRegisterControlValueMask);
		// The value label goes at row 1, column 0.
		advancedView.add(valueLabel, 0, FIELD_INDEX.VALUE.ordinal());
		
		// create the count label
		countLabel = new Label(Messages.CheckRegisterControlCount);
		countView.add(countLabel, 0, FIELD_INDEX.COUNT.ordinal());
		
		// The count is optional, so an empty text skips validation, and a non-empty one must be a
		// valid 4-byte value; otherwise the listener checks whether adding the count would push
		// the DCD image over its maximum size.
		countListener = new ChangeListener<@NonNull String>() {
			@Override
			public void changed(final ObservableValue<? extends String> observable, final String oldValue, final String newValue) {
				final CheckCommandBinder binder = container.getModel();
				final ExpandableCommandView view = container.getExpandableCommandView();
				final DCDValidatedTextField currentCount = count;
				
				if(currentCount != null && binder != null && view != null){
					if ( !newValue.isEmpty() && !currentCount.isValid(DCDConstants.TARGET_WIDTH_4_BYTES)) {
						currentCount.setError(DCDProblem.Type.INVALID_VALUE);
					}
					else{
						// check if the command size will exceed the maximum dcd image size
						final DCDImage dcdImage = view.getContainer().getImageBinder().getModel();
						final CheckCommandBinder parentBinder = model.getParent().get();
						
						if(parentBinder != null){
							boolean sizeProblem = false;
							final CheckCommandSetting chSetting = 
									model.getModel().getCheckCommandSetting();
							
							// 3 fields of header, address, mask are present,
							// so only add the size of DWORD if count value will be set.
							final int checkCommandSize = chSetting.getHeader().getSize() +
									chSetting.getCheckRegister().getAddress().getSize() + 
									chSetting.getCheckRegister().getMask().getSize();
							
							// the count field will be added to the command
							if (!newValue.isEmpty() && parentBinder.getModel().getLength() < 
									(checkCommandSize + chSetting.getCheckRegister().getCount().getSize())) {
								final int newVal = chSetting.getCheckRegister().getCount().getSize() + dcdImage.getFullImageSize(); 
								// check if DCD images size is valid  
								if (newVal > dcdImage.getDcdImageMaxSize()) {
									final Optional<DCDProblem> problem = DCDController.getInstance()
											.getProblemsManager().getProblemsList().
											stream().filter(p -> (DCDProblem.Type.IMAGE_SIZE == p.getType()))
											.findAny();
									// the image size problem is already reported
									if(problem.isPresent()){
										// Any IMAGE_SIZE problem already in the list, from any
										// source, makes the listener return without marking this
										// field.
										return;
									}
									sizeProblem = true;
								}
							}
							else if(newValue.isEmpty()){
								// Clearing the count removes every IMAGE_SIZE problem in the
								// manager, not only those raised here.
								DCDController.getInstance().getProblemsManager().clearProblemsOfType(DCDProblem.Type.IMAGE_SIZE);
							}
							
							if(sizeProblem){
								final StringBuilder source = new StringBuilder();
								// The problem's source text is the command-type label followed by
								// the count-problem label.
								source.append(Messages.Label_CommandType).append(" ").append(Messages.CheckCountProblem);
								final UUID id = UUID.randomUUID();
								assert id != null;
								// Inside this anonymous listener, this is the listener itself, so
								// the problem is owned by it and clearProblemsForObject below
								// removes only problems this listener raised earlier; the maximum
								// image size is cast to short for the message.
								final DCDProblem problem = new DCDProblem(2, 
										UtilsText.safeString(MessageFormat.format(Messages.DcdImageSizeProblem, (short)dcdImage.getDcdImageMaxSize())),
										UtilsText.safeString(Messages.CheckCountProblem),
										UtilsText.safeString(source.toString()),
										UtilsText.safeString(Messages.DcdImageSizeProblem), DCDProblem.Type.IMAGE_SIZE,
										id, this);
								
								DCDController.getInstance().getProblemsManager().clearProblemsForObject(this);
								DCDController.getInstance().getProblemsManager().addProblem(problem);
								
								currentCount.setError(DCDProblem.Type.IMAGE_SIZE);
								
								// The previous size listener is detached first, so at most one
								// waits on an image at a time.
								removeImageSizeListener();
								// One-shot listener: it removes itself once the image fits again.
								// A new one replaces the earlier one every time a size problem is raised.
								final PropertyChangeListener sizeListener = new PropertyChangeListener() {
									@Override
									public void propertyChange(final PropertyChangeEvent evt) {
										// check if size problem was solved or worsened
										short newImageSizeValue = ((Integer) evt.getNewValue()).shortValue(); 
										if(dcdImage.getDcdImageMaxSize() >= newImageSizeValue){
											// size problem was solved
											currentCount.resetStyle();
											final String text = currentCount.getText();
											model.countProperty().set(text);
											DCDController.getInstance().getProblemsManager().
											clearProblemsOfType(DCDProblem.Type.IMAGE_SIZE);
											// do not listen anymore at "Size" field change
											dcdImage.removePropertyChangeListener(this);
										}
									}
								};
								imageSizeListener = sizeListener;
								imageSizeImage = dcdImage;
								dcdImage.addPropertyChangeListener(sizeListener);
							}
							else{
								// A count that fits the image clears any earlier error.
								currentCount.resetField();
							}
						}
						else{
							// With no parent check command the count is reported as INVALID_VALUE.
							currentCount.setError(DCDProblem.Type.INVALID_VALUE);
						}
					}
				}
			}
		};
		
		// create the count field
		if ( commandBinder != null && parentView != null ) {
			final String countString = Messages.CountLabel;
			assert countString != null;
			// The count field uses countModelUpdater as its callback and shows the prompt text
			// while empty.
			count = new DCDValidatedTextField( commandBinder.getModel(), FIELD_INDEX.COUNT.ordinal(), model, 
					parentView, countString, this::countModelUpdater);
			if(count != null){
				final DCDValidatedTextField countLocal = count;
				countLocal.setId( "countField" );
				// The stored count goes in before the listener is attached, so the initial text
				// fires no size check.
				countLocal.setText(model.getModel().getCount());
				countLocal.addValidator( new RegisterValidator(DCDConstants.TARGET_WIDTH_4_BYTES, false) );
				countLocal.setPromptText(Messages.CountFieldDefaultValue);
			}
			Objects.requireNonNull(count);
			count.textProperty().addListener(countListener);
		}
		
		// when a target width change, the value of a field (like Value) could be invalid
		widthListener = new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				final DCDValidatedTextField currentValue = value;
				
				if(currentValue != null){
					final CheckCommandBinder parentBinder = model.getParent().get();
					if(parentBinder != null){
						final CommandArgument argument = (CommandArgument) parentBinder.argumentProperty().get();
						if(argument != null){
							final HeaderParameters.ItemSetting width = argument.getTargetWidth();
							
							if (width != null && currentValue.isValid(width)) {
								currentValue.resetField();
								final String text = currentValue.getText();
								
								final CustomRegisterSetting.RegisterCommonElement maskSetting = 
										parentBinder.getModel().getCheckCommandSetting().getCheckRegister().getMask();
								final var mask = new RegisterMask(maskSetting.getSize(), text, maskSetting.getByteOrder());
								model.maskProperty().set(mask);
							} else {
								currentValue.setError(DCDProblem.Type.INVALID_VALUE);
							}
						}
					}
				}
				
				// revalidate the address to see if new alignment is problematic
				final DCDValidatedTextField currentAddress = address;
				if(currentAddress != null){
					final CheckCommandBinder parentBinder = model.getParent().get();
					if(parentBinder != null){
						final CommandArgument argument = (CommandArgument) parentBinder.argumentProperty().get();
						if(argument != null){
							final HeaderParameters.ItemSetting width = argument.getTargetWidth();
							
							// As in the address listener, the address is checked as a 4-byte value
							// and then tested for alignment to the new width.
							if (width != null && currentAddress.isValid(DCDConstants.TARGET_WIDTH_4_BYTES)){
								currentAddress.resetField();
								
								// check for address aligment
								if (!DCDUtils.checkAddressAlignment(UtilsText.safeString(currentAddress.getText()),
										DCDUtils.getLongFromBinaryString( width.getValue() ).intValue())) {
									currentAddress.setError(DCDProblem.Type.INVALID_ALIGNMENT);
								}
								else {
									// set the value in model
									final CustomRegisterSetting.RegisterCommonElement addressSetting = 
											model.getModel().getCheckCommandSetting().getCheckRegister().getAddress();
									final var reg = new RegisterAddress(addressSetting.getSize(), 
											addressSetting.getByteOrder());
									reg.setAddress(UtilsText.safeString(currentAddress.getText()));
									model.addressProperty().set(reg);
								}
							} else {
								currentAddress.setError(DCDProblem.Type.INVALID_VALUE);
							}
						}
					}
				}
			}
		};
		// listen to target width changes of the parent check command
		final CheckCommandBinder parentBinder = model.getParent().get();
		if(parentBinder != null){
			final CommandArgument checkArgument = (CommandArgument) parentBinder.argumentProperty().get();
			if(checkArgument != null){
				checkArgument.getPropertySupport().addPropertyChangeListener("targetWidth", widthListener);
			}
		}
		
		// build the view
		advancedView.add(this.address, 1, FIELD_INDEX.ADDRESS.ordinal());
		advancedView.add(this.value, 1, FIELD_INDEX.VALUE.ordinal());
		advancedView.add(this.count, 1, FIELD_INDEX.COUNT.ordinal());
		// Adding the count label here moves it out of countView, since a JavaFX node can have only
		// one parent.
		advancedView.add(this.countLabel, 0, FIELD_INDEX.COUNT.ordinal());
		
		
		// The advanced-only check box and its label sit side by side under the grid.
		final Label advancedOnlyLabel = new Label();
		advancedOnlyLabel.setText(Messages.CheckRegisterControlAdvanced);
		final HBox advancedOnlyBox = new HBox();
		advancedOnlyBox.setId("advancedOnlyBox");
		advancedOnlyBox.getChildren().addAll(advancedOnly, advancedOnlyLabel);
		advancedOnlyBox.setSpacing(10);
		
		
		// The standard bit-fields pane goes on the left of the split, the advanced grid on the
		// right.
		final VBox bitFieldsBox = new VBox();
		final VBox advancedBox = new VBox();
		bitFieldsBox.getChildren().addAll(new Label(Messages.StandardView),bitFieldsView);
		bitFieldsBox.setAlignment(Pos.TOP_CENTER);
		bitFieldsBox.setSpacing(10);
		bitFieldsBox.setPadding(new Insets(10, 10, 10, 10));
		
		advancedBox.getChildren().addAll(new Label(Messages.AdvancedView), advancedView, advancedOnlyBox);
		advancedBox.setAlignment(Pos.TOP_CENTER);
		advancedBox.setSpacing(10);
		advancedBox.setPadding(new Insets(10, 10, 10, 10));
		
		HBox.setHgrow(bitFieldsBox, Priority.ALWAYS);
		HBox.setHgrow(advancedBox, Priority.ALWAYS);
		
		getItems().addAll(bitFieldsBox, advancedBox);
		if(count != null){
			// Keeps the count field from stretching across the whole column.
			count.setMaxWidth(285);
		}
		// The view never shrinks below the bit-fields pane's height plus 10 pixels.
		minHeightProperty().bind(bitFieldsBox.heightProperty().add(10));
		
		// From here on, bit-field callbacks update the text fields and the binder.
		this.initDone = true;
	}
	
	/**
	 * @return the model
	 */
	public @Nullable CheckRegisterBinder getModel() {
		// Returns null after dispose.
		return model;
	}
	
	/**
	 * @param model the model to set
	 */
	public void setModel(@NonNull final CheckRegisterBinder model) {
		this.model = model;
	}

	/**
	 * Removes the listener of the last image size problem from its image, if still registered.
	 */
	private void removeImageSizeListener() {
		// The fields are copied to locals and then cleared, so a second call does nothing.
		final PropertyChangeListener sizeListener = imageSizeListener;
		final DCDImage sizeImage = imageSizeImage;
		if(sizeListener != null && sizeImage != null){
			sizeImage.removePropertyChangeListener(sizeListener);
		}
		imageSizeListener = null;
		imageSizeImage = null;
	}

	/**
	 * this method will try to clean most events handlers and other 
	 * data in sub components.
	 */
	public void dispose() {
		// The width listener is detached first, because finding the argument it was registered on
		// needs the model, which is cleared next.
		if(this.model != null){
			final CheckCommandBinder parentBinder = model.getParent().get();
			if(parentBinder != null){
				final CommandArgument checkArgument = (CommandArgument) parentBinder.argumentProperty().get();
				if(checkArgument != null){
					checkArgument.getPropertySupport().removePropertyChangeListener("targetWidth", widthListener);
				}
			}
		}
		
		removeImageSizeListener();
		
		model = null;
		
		// Each text field is disposed and its listener removed, then the field is set to null so
		// the updater callbacks find nothing to act on.
		if(this.address != null){
			this.address.dispose();
			assert this.address != null;
			this.address.textProperty().removeListener(addressListener);
		}
		this.address = null;
		
		if(this.value != null){
			this.value.dispose();
			assert this.value != null;
			this.value.textProperty().removeListener(valueListener);
		}
		this.value = null;
		if(this.count != null){
			this.count.dispose();
			assert this.count != null;
			this.count.textProperty().removeListener(countListener);
		}
		this.count = null;
		
		bitFieldsView.dispose();
		
		this.getChildren().clear();
		
		// remove any problem caused by this object
		DCDController.getInstance().getProblemsManager().clearProblemsForObject(this);
	}
	
	/**
	 * set the register value to default. used for example when address changes
	 */
	void resetValueToDefault() {
		if(value != null){
			final DCDValidatedTextField valueLocal = value;
			// setText runs the value listener, and the resetField after it leaves the field in its
			// reset state whatever that listener flagged.
			valueLocal.setText("0x0");
			valueLocal.resetField();
		}
	}
	
	/**
	 * reset address and value fields to last valid state
	 */
	public void revertFields(){
		// Does nothing once dispose has cleared the model.
		if (model != null) {
			final CheckRegisterBinder modelLocal = model;
			
			if (address != null) {
				final DCDValidatedTextField addressLocal = address;
				addressLocal.resetField();
				// Setting the stored address runs the address listener again, then the alignment
				// check through the parent command may flag INVALID_ALIGNMENT.
				addressLocal.setText(modelLocal.getModel().getRegisterAddress().getAddress());
				final CheckCommandBinder parentBinder = modelLocal.getParent().get();
				final String addressValue = addressLocal.getText();
				if(parentBinder != null && addressValue != null && 
						!parentBinder.isAlignedWithTargetWidth(addressValue)) {
					addressLocal.setError(DCDProblem.Type.INVALID_ALIGNMENT);
				}
			}

			if (value != null) {
				final DCDValidatedTextField valueLocal = value;
				// The value is reset and then given the stored mask, which the value listener
				// checks again.
				valueLocal.resetField();
				valueLocal.setText(modelLocal.getModel().getRegisterMask().getMask());
			}
		}
	}

	/**
	 * update the text and the model value
	 */
	public void addressModelUpdater() {
		// Stores a problem-free address in the binder, choosing the matching peripheral register
		// in basic mode and copying its name into the binder's name property.
		final DCDValidatedTextField currentAddress = address;
		final CheckRegisterBinder currentModel = model;
		
		if(currentModel != null && currentAddress != null){
			if(DCDController.getInstance().getProblemsManager().getProblemsForField(currentAddress).isEmpty()){
				// set the value in model
				final CustomRegisterSetting.RegisterCommonElement addressSetting = 
						currentModel.getModel().getCheckCommandSetting().getCheckRegister().getAddress();
				final var reg = new RegisterAddress(addressSetting.getSize(), 
						addressSetting.getByteOrder());
				final String addr = currentAddress.getText();
				if(addr != null) {
					reg.setAddress(addr);
					if(!advancedOnly.isSelected()){
						bitFieldsView.selectPeripheralRegister(addr);
					}
				}
				
				// The name is taken from whatever register the bit-fields view has selected, in
				// either mode.
				final RegisterInfo regInfo = bitFieldsView.getSelectedPeripheralRegister();
				if(regInfo != null){
					currentModel.nameProperty().set(regInfo.getName());
				}
				
				currentModel.addressProperty().set(reg);
			}
			else{
				// revert to old value
				currentAddress.setText(currentModel.getModel().getRegisterAddress().getAddress());
				
				if(!DCDController.getInstance().getProblemsManager().getProblemsForField(currentAddress).isEmpty()){
					currentAddress.setText("0x0");
					// set the value in model
					final CustomRegisterSetting.RegisterCommonElement addressSetting = 
							currentModel.getModel().getCheckCommandSetting().getCheckRegister().getAddress();
					final var reg = new RegisterAddress(addressSetting.getSize(), 
							addressSetting.getByteOrder());
					reg.setAddress("0x0");
					currentModel.addressProperty().set(reg);
				}
				
				// In this branch the peripheral register is picked again in either mode, and the
				// caret goes to the end of the reverted text.
				bitFieldsView.selectPeripheralRegister(currentAddress.getText());
				currentAddress.positionCaret(currentAddress.getText().length());
			}
		}
		
	}

	/**
	 * update the text and the model value
	 */
	public void valueModelUpdater() {
		// Stores a problem-free value as a RegisterMask with the mask setting's size and byte
		// order; otherwise the same revert and "0x0" fallback as for the address is used.
		final DCDValidatedTextField currentValue = value;
		final CheckRegisterBinder currentModel = model;
		
		if(currentValue != null && currentModel != null){
			if(DCDController.getInstance().getProblemsManager().getProblemsForField(currentValue).isEmpty()){
				final String text = currentValue.getText();
				
				final CustomRegisterSetting.RegisterCommonElement maskSetting = 
						currentModel.getModel().getCheckCommandSetting().getCheckRegister().getMask();
				final var mask = new RegisterMask(maskSetting.getSize(), text, maskSetting.getByteOrder());
				currentModel.maskProperty().set(mask);
			}
			else{
				currentValue.setText(currentModel.getModel().getRegisterMask().getMask());
				if(!DCDController.getInstance().getProblemsManager().getProblemsForField(currentValue).isEmpty()){
					currentValue.setText("0x0");
					
					final CustomRegisterSetting.RegisterCommonElement maskSetting = 
							currentModel.getModel().getCheckCommandSetting().getCheckRegister().getMask();
					final var mask = new RegisterMask(maskSetting.getSize(), "0x0", maskSetting.getByteOrder());
					currentModel.maskProperty().set(mask);
				}
			}
			
			// In basic mode the bit fields show the final text of the field, whether stored or
			// reverted.
			if(!advancedOnly.isSelected()){
				bitFieldsView.updateBitFields(UtilsText.safeString(currentValue.getText()));				
			}
			if(currentValue.getText() != null){
				currentValue.positionCaret(currentValue.getText().length());
			}
		}
	}
	
	/**
	 * update the text and the model value
	 */
	public void countModelUpdater() {
		// Stores a problem-free count in the binder; otherwise the stored count is restored, and
		// if that still has problems the field and binder are set to an empty string, which leaves
		// the optional count out.
		final DCDValidatedTextField currentCount = count;
		final CheckRegisterBinder currentModel = model;
		
		if(currentCount != null && currentModel != null){
			if(DCDController.getInstance().getProblemsManager().getProblemsForField(currentCount).isEmpty()){
				final String text = currentCount.getText();
				currentModel.countProperty().set(text);
			}
			else{
				final String countText = currentModel.getModel().getCount();
				currentCount.setText(countText);
				
				// recheck problems
				if(!DCDController.getInstance().getProblemsManager().getProblemsForField(currentCount).isEmpty()){
					currentCount.setText("");
					
					currentModel.countProperty().set("");
				}
				currentCount.positionCaret(currentCount.getText().length());
			}

		}
	}
}
