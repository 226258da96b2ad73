/*
 * A base SplitPane for register editors that validates a value field and an address field against
 * the target width of the owning command. The value passes through a mask property and the address
 * through an address property, both supplied by subclasses. validateWidthProperty climbs from the
 * given binder to its parent command binder and reads the target width from the command argument.
 * A valid value becomes a RegisterMask and a valid, aligned address becomes a RegisterAddress,
 * each built from the subclass's setting; failures are marked on the field through the DCD
 * controller. updateTextfieldValidators keeps a value field's width validator in step with the
 * command's current target width.
 */
package com.ralvelor.swtools.dcd.dcf.common;

import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.validation.IProblemUIContainer;
import com.ralvelor.swtools.common.uct.validation.MultipleBaseAddressValidator;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.binders.ADCDCommandBinder;
import com.ralvelor.swtools.dcd.controller.binders.Binder;
import com.ralvelor.swtools.dcd.fx.utils.DCDValidatedTextField;
import com.ralvelor.swtools.dcd.model.CommandArgument;
import com.ralvelor.swtools.dcd.model.RegisterAddress;
import com.ralvelor.swtools.dcd.model.RegisterMask;
import com.ralvelor.swtools.dcd.model.settings.CustomRegisterSetting;
import com.ralvelor.swtools.dcd.model.settings.HeaderParameters;

import javafx.scene.control.CheckBox;
import javafx.scene.control.SplitPane;

public abstract class ARegisterView extends SplitPane implements IProblemUIContainer{

	/**
	 * Checks if the value fields have the correct size, if the register
	 * width property is known, and updates the mask or the address property
	 */
	protected void validateWidthProperty(@Nullable DCDValidatedTextField currentValue,
			@Nullable DCDValidatedTextField currentAddress, @Nullable Binder<?, ?> currentModel) {
		
		// With a null model nothing happens. Otherwise the value field and the address field are
		// checked independently, and both can be processed in one call.
		if (currentModel != null) {
			DCDController dcdController = DCDController.getInstance();
			if (currentValue != null) {
				// The parent is cast to ADCDCommandBinder, so a parent of any other binder type
				// fails the cast.
				ADCDCommandBinder<?> parentBinder = (ADCDCommandBinder<?>) currentModel.getParent().get();
				if (parentBinder != null) {
					CommandArgument argument = parentBinder.getArgumentProperty().get();
					if (argument != null) {
						HeaderParameters.ItemSetting width = argument.getTargetWidth();
						// The value must fit the target width converted to bits. A missing width
						// is reported as INVALID_VALUE just like an out-of-range value.
						if (width != null && currentValue.isValid(NumberFormatter.convertToBit(width.getValueInt()))) {
							currentValue.resetField(dcdController);
							String text = currentValue.getText();
							// A disabled field, a missing mask setting or null text leaves the
							// mask property unchanged even though the field's error was reset.
							if (!currentValue.isDisable()) {
								CustomRegisterSetting.RegisterCommonElement maskSetting = getMaskSetting();
								if (maskSetting != null && text != null) {
									RegisterMask registerMask = new RegisterMask(maskSetting.getSize(), text,
											maskSetting.getByteOrder());
									setMaskProperty(registerMask);
								}
							}
						} else {
							currentValue.setError(AUctProblem.Type.INVALID_VALUE, dcdController);
						}
					}
				}
			}
			if(currentAddress!= null) {
				ADCDCommandBinder<?> parentBinder = (ADCDCommandBinder<?>) currentModel.getParent().get();
				if (parentBinder != null) {
					CommandArgument argument = parentBinder.getArgumentProperty().get();
					if (argument != null) {
						HeaderParameters.ItemSetting width = argument.getTargetWidth();
						// The address is checked at a fixed 32 bits, whatever the target width,
						// and is then checked for alignment using the width's value parsed from a
						// binary string.
						if (width != null && currentAddress.isValid(32)) {
							currentAddress.resetField(dcdController);
							if(!DCDUtils.checkAddressAlignment(UtilsText.safeString(currentAddress.getText()), BootUtils.getLongFromBinaryString(width.getValue()).intValue())) {
								// A misaligned address gets INVALID_ALIGNMENT and the address
								// property is not updated.
								currentAddress.setError(AUctProblem.Type.INVALID_ALIGNMENT, dcdController);
							}else {
								CustomRegisterSetting.RegisterCommonElement addressSetting = getAddressSetting();
								if (addressSetting != null) {
									// The address is built from the setting's size and byte order,
									// and a missing address setting skips the update.
									RegisterAddress reg = new RegisterAddress(addressSetting.getSize(), addressSetting.getByteOrder());
									reg.setAddress(UtilsText.safeString(currentAddress.getText()));
									setAddressProperty(reg);
								}
							}
						}else {
							// Reached when the width is missing or the address fails the 32-bit
							// check.
							currentAddress.setError(AUctProblem.Type.INVALID_VALUE, dcdController);
						}
					}
				}
			}
		}
	}
	
	/**
	 * model updater in case of a mask change
	 */
	public abstract void valueModelUpdater();

	/**
	 * model updater in case of an address change
	 */
	public abstract void addressModelUpdater();

	protected abstract CustomRegisterSetting.@Nullable RegisterCommonElement getMaskSetting();
	
	protected abstract CustomRegisterSetting.@Nullable RegisterCommonElement getAddressSetting();

	/**
	 * Changes the register mask fx property
	 */
	protected abstract void setMaskProperty(RegisterMask mask);

	/**
	 * Changes the register address fx property
	 */
	protected abstract void setAddressProperty(RegisterAddress address);

	public abstract CheckBox getAdvancedOnlyCheckBox();

	/**
	 * Rebuilds the width validator of a value field for the current target width of the command, so
	 * the field is checked against that width. Without a target width the validators are kept.
	 */
	protected void updateTextfieldValidators(DCDValidatedTextField textfield, @Nullable ADCDCommandBinder<?> commandBinder) {
		if (commandBinder == null) {
			return;
		}
		CommandArgument argument = commandBinder.getArgumentProperty().get();
		HeaderParameters.ItemSetting width = argument != null ? argument.getTargetWidth() : null;
		if (width != null) {
			// Only validators whose exact class is MultipleBaseAddressValidator are removed, not
			// subclasses, so repeated calls replace the width validator instead of stacking
			// copies.
			textfield.getValidators().removeIf(validator -> validator.getClass() == MultipleBaseAddressValidator.class);
			textfield.addValidator(new MultipleBaseAddressValidator(NumberFormatter.convertToBit(width.getValueInt())));
		}
	}

	public @Nullable String getInvalidFieldValue() {
		// Register views report no invalid field value.
		return null;
	}

	/**
	 * Shows the problem by bringing the DCD view, which holds this register, to the front.
	 */
	@Override
	public void handleShowProblem(AUctProblem problem) {
		PerspectivesHelper.showView("com.ralvelor.swtools.dcd.views.DeviceConfigurationDataView"); //$NON-NLS-1$
	}
}
