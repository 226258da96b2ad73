/*
 * Provides the editor for one register write inside a write command, split between a bit-field
 * view of the register on the left and address and value text fields on the right. Edits typed
 * into the text fields pass through validators and the problems manager, then reach the binder's
 * address and mask properties through addressModelUpdater and valueModelUpdater. Edits made in the
 * bit-field view flow back through a value consumer and an address-property listener. The
 * advanced-only check box decides whether the bit-field view is in use at all. Listeners
 * registered on the command argument's target width, and possibly on the image size, stay attached
 * until dispose is called.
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
import com.ralvelor.swtools.dcd.WriteRegisterValidator;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.binders.WriteCommandBinder;
import com.ralvelor.swtools.dcd.controller.binders.WriteRegisterBinder;
import com.ralvelor.swtools.dcd.fx.utils.PeerInsertingChild;
import com.ralvelor.swtools.dcd.fx.utils.PeerInsertingChildListContainer;
import com.ralvelor.swtools.dcd.model.CommandArgument;
import com.ralvelor.swtools.dcd.model.DCDImage;
import com.ralvelor.swtools.dcd.model.RegisterAddress;
import com.ralvelor.swtools.dcd.model.RegisterMask;
import com.ralvelor.swtools.dcd.model.WriteRegister;
import com.ralvelor.swtools.dcd.model.data.ContentProvider;
import com.ralvelor.swtools.dcd.model.data.PeripheralInfo;
import com.ralvelor.swtools.dcd.model.data.RegisterInfo;
import com.ralvelor.swtools.dcd.model.data.settings.CustomRegisterSetting;
import com.ralvelor.swtools.dcd.model.data.settings.HeaderParameters;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

@SuppressWarnings("null")
public class WriteRegisterView extends SplitPane implements PeerInsertingChild<WriteRegister> {

	/**
	 * Nullable because dispose sets it to null, so every method that uses it after construction
	 * checks it first or copies it into a local.
	 */
	@Nullable WriteRegisterBinder model;
	@NonNull Label addressLabel;
	/**
	 * Created only when both the command binder and the expandable command view exist, and set to
	 * null by dispose. The same applies to value.
	 */
	@Nullable DCDValidatedTextField address;

	@NonNull Label valueLabel;
	@Nullable DCDValidatedTextField value;

	/**
	 * Serves as the peer-insertion container and is set to null by dispose.
	 */
	@Nullable WriteCommandView container;
	@NonNull Button above, delete;

	/**
	 * Kept in fields so that dispose can remove widthListener with the same instance that was
	 * registered under the name "targetWidth".
	 */
	@NonNull ChangeListener<@NonNull String> addressListener;
	@NonNull ChangeListener<@NonNull String> valueListener;
	@NonNull PropertyChangeListener widthListener;
	@NonNull GridPane advancedView;
	@NonNull BitFieldsView bitFieldsView;
	@NonNull CheckBox advancedOnly;
	/**
	 * Set only while the add-above button is disabled because the image is full. The size listener
	 * clears both fields itself once the image shrinks, and dispose clears them otherwise.
	 */
	@Nullable DCDImage sizeImage;
	@Nullable PropertyChangeListener sizeListener;

	/**
	 * Stays false for the whole constructor, so bit-field callbacks fired while the view is being
	 * built do not write back into half-built fields or into the model.
	 */
	boolean initDone = false;
	
	public WriteRegisterView(final @NonNull WriteRegisterBinder model, final @NonNull WriteCommandView container) {
		this.model = model;
		this.container = container;
		this.getStyleClass().add("register");

		advancedOnly = new CheckBox();
		advancedOnly.setId("advancedOnly");

		// Clicking anywhere on the view highlights the table row of the enclosing command. indexOf
		// returns -1 when the command model is not among the table items, and no row is
		// highlighted in that case.
		this.setOnMouseClicked(event -> {
			int srcIndex = -1;
			ExpandableCommandView expandableCommandView = container.getExpandableCommandView();
			if (expandableCommandView != null) {
				if (event.getSource() instanceof Node) {
					srcIndex=expandableCommandView.getContainer().getTableView().getItems().indexOf(expandableCommandView.getModel().get());
				}
				if (srcIndex != -1) {
					expandableCommandView.getContainer().handleHighlight(srcIndex);
				}
			}
		});
		// BitFieldsView calls this with the value composed from its bit fields. The value is
		// copied into the text field and into the binder's mask only after construction, and only
		// when the advanced check box is neither selected nor focused.
		Consumer<@Nullable String> bitFieldsViewValueUpdater = (newValue) -> { 
			DCDValidatedTextField localValue = value;
			if (initDone && localValue != null) {				
				if(!advancedOnly.isSelected()&&!advancedOnly.isFocused()) {
					// the bit fields view is the standard one, so it must not update the value when the advanced view is selected
					localValue.setText(newValue);
					final CustomRegisterSetting.RegisterCommonElement maskSetting = model.getModel().getWriteCommandSetting().getWriteRegister().getMask();
					final RegisterMask registerMask = new RegisterMask(maskSetting.getSize(), UtilsText.safeString(newValue), maskSetting.getByteOrder());
					model.maskProperty().set(registerMask);
				}
			}
		};
		this.bitFieldsView = new BitFieldsView(container.getModel(), container.getExpandableCommandView(), model, bitFieldsViewValueUpdater);
		// When the bit-field view selects a peripheral register, its address is mirrored into the
		// address field. Only a non-empty address is written to the binder. Enabling is then
		// recomputed, because the newly selected register may be read-only.
		this.bitFieldsView.getAddressProperty().addListener(new ChangeListener<@NonNull String>() {

			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
	           // Update the text field with the newly selected peripheral's address
	           if (initDone && WriteRegisterView.this.address != null) {
	                        address.setText(newValue);	
	                        if(!newValue.isEmpty()) {
		                        final CustomRegisterSetting.RegisterCommonElement addressSetting = model.getModel().getWriteCommandSetting().getWriteRegister().getAddress();
		    					final RegisterAddress registerAddress = new RegisterAddress(addressSetting.getSize(), addressSetting.getByteOrder());
		    					registerAddress.setAddress(UtilsText.safeString(newValue));
		    					model.addressProperty().set(registerAddress);
	                        }
	                        updateValueFieldEnablingStatus();
	                    }
			}
		});				

		advancedOnly.setTooltip(new Tooltip(Messages.AdvancedOnlyTooltip));
		// set the default mode of the register
		model.advancedOnlyProperty().set(model.getModel().isAdvancedOnly());
		advancedOnly.setSelected(model.getModel().isAdvancedOnly());
		// Toggling stores the flag in the binder and fully disables or enables the bit-field view.
		// Leaving advanced mode reselects the register from the stored address and tries to reload
		// the bit fields from the current value text.
		advancedOnly.selectedProperty().addListener(new ChangeListener<@NonNull Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				final DCDValidatedTextField valueLocal = value;

				model.advancedOnlyProperty().set(newValue);
				bitFieldsView.setCompleteDisable(newValue.booleanValue());

				
				// to return to bitfieldsView refresh the view with the address and the value:
				// even if one is not updated the view will return to the standard mode.
				if(!newValue) {	
					
					bitFieldsView.selectPeripheralRegister(model.getModel().getRegisterAddress().getAddress());
					if (valueLocal != null) {
						final String text = valueLocal.getText();						
	                    RegisterInfo selectedRegister = bitFieldsView.getSelectedPeripheralRegister();	                    
	                
	                    
	                    // If the text fits the bit-field layout, the bit fields are refreshed only
	                    // for a selected register that is not read-only. If it does not fit, the
	                    // value field is marked INCOMPATIBLE_VALUE, because standard mode cannot
	                    // show it.
	                    if (text != null && bitFieldsView.valueFitsBitFields(text)) {
			                    // condition for bitfields automatic selection is:
			                    // 1) addresss and value complete
			                    // 2) value fitting bitfields selection of peripheral register(no advanced mode selected previously)
			                    // 3) the register is not RO
			                    if(selectedRegister!=null && !selectedRegister.getAccess().equals(ContentProvider.AccessMode.MODE_RO)) {
			                    	
			                        bitFieldsView.updateBitFields(text);
			                    }		                    		                    
	                    }
	                    else
	                	{
	 	                   // explicitly not allowed selection of bitfields view
	                	   valueLocal.setError(DCDProblem.Type.INCOMPATIBLE_VALUE); 
	                	   
	                	}


	                }					 
				}
				else {
					
					// allMatch is also true for an empty problem list, so the field is reset when
					// it has no problems or only INCOMPATIBLE_VALUE problems. Any other error
					// stays in place.
					if(valueLocal != null && DCDController.getInstance().getProblemsManager()
							.getProblemsForField(valueLocal).stream()
							.allMatch(p -> p.getType().equals(DCDProblem.Type.INCOMPATIBLE_VALUE))) {
						valueLocal.resetField();	
					}
					
				}
				
				// Runs in both directions, because the read-only disabling applies only outside
				// advanced mode and must be undone when advanced mode is entered.
				updateValueFieldEnablingStatus();
			}

		});

		// The listener was attached after setSelected, so the initial advanced state has to
		// disable the bit-field view explicitly.
		if (advancedOnly.isSelected()) {
			bitFieldsView.setCompleteDisable(true);
		}
		final WriteCommandBinder commandBinder = container.getModel();
		final ExpandableCommandView commandView = container.getExpandableCommandView();

		advancedView = new GridPane();
		advancedView.setId("advancedView");
		advancedView.setHgap(5);
		advancedView.setVgap(5);
		// The first grid column, which holds the labels, takes a quarter of the width.
		ColumnConstraints constraints = new ColumnConstraints();
		constraints.setPercentWidth(25);
		advancedView.getColumnConstraints().add(constraints);
		addressLabel = new Label(Messages.Label_WriteRegisterControlAddress);
		advancedView.add(addressLabel, 0, FIELD_INDEX.ADDRESS.ordinal());
		above = new Button(Messages.WriteRegisterViewAddAbove);

		above.getStyleClass().add("grayButton");
		// Checks whether one more register still fits in the image: address size plus mask size
		// plus the current full image size. For example, with 4-byte address and mask, an image of
		// 1020 and a maximum of 1024 give 1028, which is over the limit. A problem is then raised
		// and the button is disabled instead of inserting.
		above.setOnAction(event -> {
			if (commandBinder != null && commandView != null) {
				final DCDImage dcdImage = commandView.getContainer().getImageBinder().getModel();
				final int dcdMaxImageSize = dcdImage.getDcdImageMaxSize();
				final int newVal = model.getModel().getWriteCommandSetting().getWriteRegister().getAddress().getSize()
						+ model.getModel().getWriteCommandSetting().getWriteRegister().getMask().getSize()
						+ dcdImage.getFullImageSize();
				if (newVal > dcdMaxImageSize) {

					final StringBuilder source = new StringBuilder();
					source.append(Messages.Label_CommandType).append(" ").append(Messages.AddRegisterToCommand_ProblemText);
					final UUID id = UUID.randomUUID();
					assert id!=null;

					// The message shows the maximum size cast to short.
					final DCDProblem problem = new DCDProblem(2,
							UtilsText.safeString(MessageFormat.format(Messages.DcdImageSizeProblem,
									Short.valueOf((short) dcdMaxImageSize))),
							UtilsText.safeString(Messages.AddRegisterToCommand_ProblemText),
							UtilsText.safeString(source.toString()),
							UtilsText.safeString(Messages.DcdImageSizeProblem),
							DCDProblem.Type.IMAGE_SIZE, id,
							this);
					// Replaces any problem already recorded for this view, so only the new size
					// problem remains for it.
					DCDController.getInstance().getProblemsManager().clearProblemsForObject(this);
					DCDController.getInstance().getProblemsManager().addProblem(problem);
					WriteRegisterView.this.above.setDisable(true);
					WriteRegisterView.this.above.setTooltip(new Tooltip(Messages.DcdImageSizeProblem));
					WriteRegisterView.this.above.getStyleClass().add("problem-red-background");
					// Waits for an imageSize event whose new value, cast from Integer to short, is
					// within the maximum. It then removes the red style, re-enables the button,
					// clears all IMAGE_SIZE problems and unregisters itself. The fields are nulled
					// so that dispose does not remove the listener a second time.
					final PropertyChangeListener listener = new PropertyChangeListener() {
						@Override
						public void propertyChange(PropertyChangeEvent evt) {
							if ("imageSize".equalsIgnoreCase(evt.getPropertyName())) {
								short newImageSizeValue = ((Integer) evt.getNewValue()).shortValue();
								if (dcdMaxImageSize >= newImageSizeValue) { // revalidate
									WriteRegisterView.this.above.getStyleClass()
											.remove(WriteRegisterView.this.above.getStyleClass()
													.indexOf("problem-red-background"));
									WriteRegisterView.this.above.setDisable(false);
									WriteRegisterView.this.above.setTooltip(null);
									DCDController.getInstance().getProblemsManager().clearProblemsOfType(DCDProblem.Type.IMAGE_SIZE);
									dcdImage.removePropertyChangeListener(this);
									WriteRegisterView.this.sizeListener = null;
									WriteRegisterView.this.sizeImage = null;
								}
							}
						}

					};
					// Stored so that dispose can unregister the listener if the view is discarded
					// before the image shrinks.
					sizeImage = dcdImage;
					sizeListener = listener;
					dcdImage.addPropertyChangeListener(listener);

				} else {
					insertNewAbove();
				}
			}
		});
		valueLabel = new Label(Messages.Label_WriteRegisterControlValue);

		advancedView.add(valueLabel, 0, FIELD_INDEX.VALUE.ordinal());

		if (commandBinder != null && commandView != null) {
			assert Messages.ValueLabel!=null;
			// valueModelUpdater is passed as the field's model-update callback, and
			// FIELD_INDEX.VALUE is passed as its field index.
			value = new DCDValidatedTextField(commandBinder.getModel(), FIELD_INDEX.VALUE.ordinal(), model,
					commandView, Messages.ValueLabel, this::valueModelUpdater);
			value.setId("valueField");

			// A width-based RegisterValidator is added only when the parent command already has an
			// argument with a target width.
			final WriteCommandBinder binder = model.getParent().get();
			if (binder != null) {
				final CommandArgument argument = binder.argumentProperty().get();
				if (argument != null) {
					final HeaderParameters.ItemSetting targetWidth = argument.getTargetWidth();
					if (targetWidth != null) {
						assert value!=null;
						value.addValidator(new RegisterValidator(targetWidth, true));
					}
				}

			}

			// Skipped in advanced mode, because read-only disabling never applies there. At this
			// point the address field does not exist yet, so the check relies on the bit-field
			// selection or on the binder's stored address.
			if (!advancedOnly.isSelected())
				updateValueFieldEnablingStatus();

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
		// Problems owned by this view are cleared before it removes itself, so none are left
		// pointing at a discarded view.
		delete.setOnAction(event -> {
			DCDController.getInstance().getProblemsManager().clearProblemsForObject(WriteRegisterView.this);
			delete();
		});

		// Checks only the field's state and never writes to the model. A value that is valid as 4
		// bytes is cleared of errors and then checked for alignment to the target width, whose
		// value is read as a binary string. A missing target width or an invalid value gives
		// INVALID_VALUE. If the argument is missing, nothing happens.
		addressListener = new ChangeListener<@NonNull String>() {

			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				final DCDValidatedTextField currentAddress = address;
				final WriteRegisterBinder currentModel = model;
				if (currentModel != null) {
					final WriteCommandBinder parentBinder = currentModel.getParent().get();
					if (parentBinder != null && currentAddress != null) {
						final CommandArgument argument = parentBinder.argumentProperty().get();
						if (argument != null) {
							final HeaderParameters.ItemSetting targetWidth = argument.getTargetWidth();
							if (targetWidth != null && currentAddress.isValid(DCDConstants.TARGET_WIDTH_4_BYTES)) {
								
								currentAddress.resetField();
								if (!DCDUtils.checkAddressAlignment(
										UtilsText.safeString(currentAddress.getText()),
										DCDUtils.getLongFromBinaryString(targetWidth.getValue()).intValue())) {
									currentAddress.setError(DCDProblem.Type.INVALID_ALIGNMENT);

								}

							} else {
								
								currentAddress.setError(DCDProblem.Type.INVALID_VALUE);
							}
						}

					}
				}

			}

		};

		if (commandBinder != null && commandView != null) {
			assert Messages.AddressLabel!=null;
			address = new DCDValidatedTextField(commandBinder.getModel(), FIELD_INDEX.ADDRESS.ordinal(), model,
					commandView, Messages.AddressLabel, this::addressModelUpdater);
			address.setId("addressField");
			final DCDValidatedTextField currentAddress = address;
			Objects.requireNonNull(currentAddress);
			currentAddress.addValidator(new WriteRegisterValidator(DCDConstants.TARGET_WIDTH_4_BYTES));

			// An empty stored address is shown as 0x0. The listener is attached before setText so
			// that this initial text is validated too.
			String addressValue = model.getModel().getRegisterAddress().getAddress();
			if (addressValue.isEmpty())
				addressValue = "0x0"; //$NON-NLS-1$
			currentAddress.textProperty().addListener(addressListener);
			currentAddress.setText(addressValue);
            if (!advancedOnly.isSelected()) {
            	
                // Preselects the register in the bit-field view, using the register's stored name
                // as well as its address.
                bitFieldsView.selectPeripheralRegister(UtilsText.safeString(currentAddress.getText()), model.getModel().getName());
            }
		}

		// Validates the value against the current target width. Outside advanced mode the value
		// must also fit the selected register's bit fields, or it is marked INCOMPATIBLE_VALUE.
		// Like the address listener, this writes only field state and never the model.
		valueListener = new ChangeListener<@NonNull String>() {

			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				final DCDValidatedTextField currentValue = value;
				final WriteRegisterBinder currentModel = model;
				if (currentValue != null && currentModel != null) {
					final WriteCommandBinder wcb = currentModel.getParent().get();

					if (wcb != null) {
						final CommandArgument commandArgument = wcb.argumentProperty().get();
						if (commandArgument != null) {
							final HeaderParameters.ItemSetting targetWidth = commandArgument.getTargetWidth();
							if (targetWidth != null && currentValue.isValid(targetWidth)) {
								if (!advancedOnly.isSelected()&&!bitFieldsView.valueFitsBitFields(currentValue.getText())) {
									currentValue.setError(DCDProblem.Type.INCOMPATIBLE_VALUE);
								}
								else {
									currentValue.resetField();
								}
							}
							else {
								currentValue.setError(DCDProblem.Type.INVALID_VALUE);
							}

						}

					}

				}

			}

		};

		DCDValidatedTextField valueLocal = value;
		if (valueLocal != null) {
			valueLocal.textProperty().addListener(valueListener);

			// A field already disabled for a read-only register keeps its empty text and prompt.
			// Otherwise the stored mask is shown, with an empty mask shown as 0x0, and the bit
			// fields are synced from it outside advanced mode.
			if (!valueLocal.isDisabled()) {
				String mask = model.getModel().getRegisterMask().getMask();
				if (mask.isEmpty())
					mask = "0x0"; //$NON-NLS-1$
				valueLocal.setText(mask);
				if (!advancedOnly.isSelected()) {

					bitFieldsView.updateBitFields(mask);
				}

			}
		}

		// When the target width changes, both fields are revalidated against it. Unlike the text
		// listeners, this listener also writes to the binder: a valid value becomes the new mask,
		// and an address that is both valid and aligned becomes the new address.
		widthListener = new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				final DCDValidatedTextField currentValue = value;
				if (currentValue != null) {
					final WriteCommandBinder wcb = model.getParent().get();

					if (wcb != null) {
						final CommandArgument commandArgument = wcb.argumentProperty().get();
						if (commandArgument != null) {
							final HeaderParameters.ItemSetting targetWidth = commandArgument.getTargetWidth();
							if (targetWidth != null && currentValue.isValid(targetWidth)) {

								currentValue.resetField();
								final String text = currentValue.getText();

								final CustomRegisterSetting.RegisterCommonElement maskSetting = model.getModel().getWriteCommandSetting().getWriteRegister().getMask();
								final RegisterMask registerMask = new RegisterMask(maskSetting.getSize(), text, maskSetting.getByteOrder());
								model.maskProperty().set(registerMask);
							} else {
								// Leave invalid text in place; assign error object to be highlighted in Problems list
								
								currentValue.setError(DCDProblem.Type.INVALID_VALUE);

							}
						}

					}
				}

				final DCDValidatedTextField currentAddress = address;
				if (currentAddress != null) {
					final WriteCommandBinder parentBinder = model.getParent().get();
					if (parentBinder != null) {
						final CommandArgument argument = parentBinder.argumentProperty().get();
						if (argument != null) {
							final HeaderParameters.ItemSetting width = argument.getTargetWidth();
							if (width != null && currentAddress.isValid(DCDConstants.TARGET_WIDTH_4_BYTES)) {

								currentAddress.resetField();
								if (!DCDUtils.checkAddressAlignment(
										UtilsText.safeString(currentAddress.getText()),
										DCDUtils.getLongFromBinaryString(width.getValue()).intValue())) {
									currentAddress.setError(DCDProblem.Type.INVALID_ALIGNMENT);
									
								} else {
									
									final CustomRegisterSetting.RegisterCommonElement addressSetting = model.getModel().getWriteCommandSetting().getWriteRegister().getAddress();
									final RegisterAddress reg = new RegisterAddress(addressSetting.getSize(), addressSetting.getByteOrder());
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

		final WriteCommandBinder wcb = model.getParent().get();

		if (wcb != null) {
			final CommandArgument commandArgument = wcb.argumentProperty().get();
			if (commandArgument != null) {
				// Registered under the property name "targetWidth". dispose removes the same
				// listener under the same name.
				commandArgument.getPropertySupport().addPropertyChangeListener("targetWidth", //$NON-NLS-1$
						widthListener);
			}
		}

		if (address != null) {
			advancedView.add(address, 1, FIELD_INDEX.ADDRESS.ordinal());
		}

		if (value != null) {
			advancedView.add(value, 1, FIELD_INDEX.VALUE.ordinal());

		}
		// The left box holds the standard bit-field view. The right box holds the advanced grid,
		// the check box, and a growing spacer that pushes the buttons to the bottom.
		final Label advancedOnlyLabel = new Label();
		advancedOnlyLabel.setText(Messages.Label_WriteRegisterControlAdvanced);
		final HBox advancedOnlyBox = new HBox();
		advancedOnlyBox.setId("advancedOnlyBox");
		advancedOnlyBox.getChildren().addAll(advancedOnly, advancedOnlyLabel);
		advancedOnlyBox.setSpacing(10);
		VBox bitFieldsBox = new VBox();
		VBox advancedBox = new VBox();
		advancedBox.setId("advancedBox");
		bitFieldsBox.getChildren().addAll(new Label(Messages.StandardView),bitFieldsView);
		bitFieldsBox.setAlignment(Pos.TOP_CENTER);
		bitFieldsBox.setSpacing(10);
		bitFieldsBox.setPadding(new Insets(10, 10, 10, 10));
		advancedBox.getChildren().addAll(new Label(Messages.AdvancedView),advancedView, advancedOnlyBox);
		advancedBox.setAlignment(Pos.TOP_CENTER);
		advancedBox.setSpacing(10);
		advancedBox.setPadding(new Insets(10, 10, 10, 10));
		final HBox buttonsBox = new HBox();
		buttonsBox.setId("addRegisterButton");
		buttonsBox.getChildren().addAll(above, delete);

		buttonsBox.setSpacing(5);
		buttonsBox.setAlignment(Pos.CENTER_RIGHT);

		final Region region = new Region();
		VBox.setVgrow(region, Priority.ALWAYS);
		advancedBox.getChildren().addAll(region,buttonsBox);
		HBox.setHgrow(bitFieldsBox, Priority.ALWAYS);
		HBox.setHgrow(advancedBox, Priority.ALWAYS);
		this.getItems().addAll(bitFieldsBox, advancedBox);

		// The split pane never gets shorter than the bit-field box plus 10 pixels.
		this.minHeightProperty().bind(bitFieldsBox.heightProperty().add(10));
		// From here on, bit-field callbacks are allowed to write through to the fields and the
		// model.
		initDone = true;
	}

	@Override
	public @Nullable PeerInsertingChildListContainer<WriteRegister> getPeerInsertableContainer() {
		return container;
	}

	@Override
	public @Nullable WriteRegister toCommonType() {
		if (model != null)
			return model.getModel();
		return null;
	}

	public @Nullable WriteRegisterBinder getBinder() {
		return model;
	}

	/**
	 * The target-width listener is removed first, because finding its argument needs model, which
	 * is nulled later in the method. Handlers, fields, the bit-field view, the children and this
	 * view's problems are then released. The method always returns true.
	 */
	public boolean dispose() {
		if (model != null) {
			final WriteCommandBinder commandBinder = model.getParent().get();
			if (commandBinder != null) {
				final CommandArgument commandArgument = commandBinder.argumentProperty().get();
				if (commandArgument != null) {
					commandArgument.getPropertySupport().removePropertyChangeListener("targetWidth", //$NON-NLS-1$
							widthListener);
				}
			}
		}
		// The size listener is present only if the add-above button hit the image limit and the
		// image has not shrunk since.
		if (sizeImage != null && sizeListener != null)
			sizeImage.removePropertyChangeListener(sizeListener);
		sizeImage = null;
		sizeListener = null;
		model = null;
		container = null;
		above.setOnAction(null);
		delete.setOnAction(null);
		if (address != null)
			address.dispose();
		address = null;
		if (value != null)
			value.dispose();
		value = null;
		bitFieldsView.dispose();
		this.getChildren().clear();
		DCDController.getInstance().getProblemsManager().clearProblemsForObject(this);
		return true;
	}

	/**
	 * Finds the register that applies: the bit-field selection first, otherwise the first register
	 * in any peripheral whose address equals the stored address. Outside advanced mode, a
	 * read-only register disables the value field, writes a 0x0 mask to the binder and blanks the
	 * text. Otherwise the field is re-enabled.
	 */
	void updateValueFieldEnablingStatus() {

		final DCDValidatedTextField valueLocal = value;
		final WriteRegisterBinder modelLocal = model;
		if (valueLocal != null && modelLocal != null) {

			String selectedAddress = null;
			RegisterInfo selectedRegisterInfo = bitFieldsView.getSelectedPeripheralRegister();

			// if a peripheral register Is not selected try finding one with the given
			// address
			// used when Address is changed directly from the text field.
			if (selectedRegisterInfo == null) {

				selectedAddress = modelLocal.getModel().getRegisterAddress().getAddress();
				final Map<@NonNull String, PeripheralInfo> peripheralList = ContentProvider.getInstance()
						.getPeripheralsList();
				// Loop through all peripherals available
				for (PeripheralInfo peripheralInfo : peripheralList.values()) {
					// Loop through all registers of a given peripheral
					for (RegisterInfo registerInfo : peripheralInfo.getRegisters().values()) {
						if (registerInfo.getAddress().equals(selectedAddress)) {
							selectedRegisterInfo = registerInfo;
							// The inner break stops scanning this peripheral's registers. The
							// outer check below stops the scan of peripherals, so the first match
							// in map iteration order wins.
							break;
						}
					}
					// Was it located?
					if (selectedRegisterInfo != null) {
						// Yes - we're done
						break;
					}
				}

			}
			/*
			 * If the advanced view is not selected
			 * AND
			 * the selected register is read only
			 */
			if (!advancedOnly.isSelected() && selectedRegisterInfo != null
					&& ContentProvider.AccessMode.MODE_RO.equals(selectedRegisterInfo.getAccess())) {
		
				valueLocal.setDisable(true);
				CustomRegisterSetting.RegisterCommonElement maskSetting = modelLocal.getModel().getWriteCommandSetting().getWriteRegister().getMask();
				// The model gets a 0x0 mask while the field shows only the read-only prompt text.
				final RegisterMask registerMask = new RegisterMask(maskSetting.getSize(), "0x0", maskSetting.getByteOrder());
				modelLocal.maskProperty().set(registerMask);
				valueLocal.setText("");
				valueLocal.resetField();
				valueLocal.setPromptText(Messages.ReadOnlyValue);

			} else {
				// A field re-enabled from the disabled state starts from the default value
				if (valueLocal.isDisabled()) {
					valueLocal.setText("0x0"); //$NON-NLS-1$

				} else if (modelLocal != null && !modelLocal.getModel().getRegisterMask().getMask().isEmpty()) {
					valueLocal.setText(modelLocal.getModel().getRegisterMask().getMask());
					
				}

				valueLocal.setDisable(false);
			}
		}
	}

	/**
	 * Relies on an assertion only, so the result is meaningful only before dispose.
	 */
	public @NonNull WriteCommandView getWriteCommandView() {
		assert this.container!=null;
		return this.container;
	}

	/**
	 * Reloads both fields from the binder. Each field is reset before its text is set, so old
	 * errors do not survive. The alignment of the address is then checked again through the parent
	 * binder.
	 */
	public void revertFields() {
		if (model != null) {
			final WriteRegisterBinder modelLocal = model;
			if (address != null) {
				final DCDValidatedTextField addressLocal = address;
				addressLocal.resetField();
				addressLocal.setText(modelLocal.getModel().getRegisterAddress().getAddress());

				final WriteCommandBinder parentBinder = modelLocal.getParent().get();
				final String addressValue = addressLocal.getText();
				if (parentBinder != null && addressValue != null
						&& !parentBinder.isAlignedWithTargetWidth(addressValue)) {
					addressLocal.setError(DCDProblem.Type.INVALID_ALIGNMENT);
					
				}
			}
			if (value != null) {
				final DCDValidatedTextField valueLocal = value;
				valueLocal.resetField();

				valueLocal.setText(modelLocal.getModel().getRegisterMask().getMask());
				
			}
		}
	}

	/**
	 * The address field calls this to commit its text. With no problems recorded for the field,
	 * the text becomes a new RegisterAddress, the bit-field selection and value enabling are
	 * refreshed, and the register name is taken from the selected register before the address
	 * property is set.
	 */
	public void addressModelUpdater() {
		final DCDValidatedTextField currentAddress = address;
		final WriteRegisterBinder currentModel = model;
		if (currentModel != null && currentAddress != null) {
			
				if (DCDController.getInstance().getProblemsManager().getProblemsForField(currentAddress).isEmpty()) {		
					final CustomRegisterSetting.RegisterCommonElement addressSetting = currentModel.getModel().getWriteCommandSetting().getWriteRegister().getAddress();
					final RegisterAddress reg = new RegisterAddress(addressSetting.getSize(), addressSetting.getByteOrder());
					final String addr = currentAddress.getText();
					if (addr != null) {
						reg.setAddress(addr);

						if (!advancedOnly.isSelected()) {
							bitFieldsView.selectPeripheralRegister(addr);
						}
						updateValueFieldEnablingStatus();

					}
					final RegisterInfo regInfo = bitFieldsView.getSelectedPeripheralRegister();
					if (regInfo != null) {
						currentModel.nameProperty().set(regInfo.getName());
					}
					currentModel.addressProperty().set(reg);
					
				} else {
					// Reverts to the stored address. If the text changes, the address listener
					// runs again, so the second check judges the stored address. If that address
					// also has problems, 0x0 is written to both the field and the binder.
					currentAddress.setText(currentModel.getModel().getRegisterAddress().getAddress());
					if (!DCDController.getInstance().getProblemsManager().getProblemsForField(currentAddress).isEmpty()) {
						currentAddress.setText("0x0");
						final CustomRegisterSetting.RegisterCommonElement addressSetting = currentModel.getModel().getWriteCommandSetting().getWriteRegister().getAddress();
						final RegisterAddress reg = new RegisterAddress(addressSetting.getSize(), addressSetting.getByteOrder());
						reg.setAddress("0x0");
						currentModel.addressProperty().set(reg);	
					}
					bitFieldsView.selectPeripheralRegister(currentAddress.getText());
					// The caret is moved to the end so that the reverted text reads naturally in
					// the field.
					currentAddress.positionCaret(currentAddress.getText().length());
				}
		}
	}

	/**
	 * The value-field counterpart of addressModelUpdater. With no problems recorded, the text
	 * becomes the binder's mask. Otherwise the stored mask is restored, falling back to 0x0 in
	 * both the field and the binder if that mask still has problems. Outside advanced mode the bit
	 * fields then follow the final text.
	 */
	public void valueModelUpdater() {
		final DCDValidatedTextField currentValue = value;
		final WriteRegisterBinder currentModel = model;
		if (currentValue != null && currentModel != null) {
			if (DCDController.getInstance().getProblemsManager().getProblemsForField(currentValue).isEmpty()) {
				
				final String text = currentValue.getText();
				final CustomRegisterSetting.RegisterCommonElement maskSetting = currentModel.getModel().getWriteCommandSetting().getWriteRegister().getMask();
				final RegisterMask registerMask = new RegisterMask(maskSetting.getSize(), text, maskSetting.getByteOrder());
				currentModel.maskProperty().set(registerMask);
			}
			else {
				String valueText = currentModel.getModel().getRegisterMask().getMask();
				currentValue.setText(valueText);
				if (!DCDController.getInstance().getProblemsManager().getProblemsForField(currentValue).isEmpty()) {
					currentValue.setText("0x0");
					final CustomRegisterSetting.RegisterCommonElement maskSetting = currentModel.getModel().getWriteCommandSetting().getWriteRegister().getMask();
					final RegisterMask registerMask = new RegisterMask(maskSetting.getSize(), "0x0", maskSetting.getByteOrder());
					currentModel.maskProperty().set(registerMask);
				}		
			}
			if (!advancedOnly.isSelected()) {

				bitFieldsView.updateBitFields(UtilsText.safeString(currentValue.getText()));	
			}
			// getText may return null, so it is checked before the caret is placed at the end.
			if (currentValue.getText() != null) {
				currentValue.positionCaret(currentValue.getText().length());
			}
		}

	}

	public @Nullable WriteRegisterBinder getModel() {
		return model;
	}

	/**
	 * The ordinals serve as grid rows, with ADDRESS on row 0 and VALUE on row 1, and as the field
	 * indexes passed to DCDValidatedTextField.
	 */
	private static enum FIELD_INDEX {
		ADDRESS, VALUE,
	}

}
