/*
 * Checks the value of a write-command register field. It first applies the decimal/hexadecimal
 * format and width checks of RegisterValidator. It then rejects any value that lies inside a
 * restricted address range of the current image model.
 */
package com.ralvelor.swtools.dcd;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.binders.ImageBinder;
import com.ralvelor.swtools.dcd.model.data.settings.HeaderParameters;
import com.ralvelor.swtools.dcd.model.data.settings.RestrictedAddress;

import java.text.MessageFormat;

import org.eclipse.core.runtime.Status;

public class WriteRegisterValidator extends RegisterValidator {

	public WriteRegisterValidator(HeaderParameters.@NonNull ItemSetting width) {

		// Passing true makes an empty value fail in the base check, before any range test.
		super(width, true);
	}
	
	@Override
    public Status validate(@NonNull String value) {
		
		//find out the validation status
		Status status = super.validate(value);
		// A format or width failure is returned as is, so the range test below only sees values
		// that parse in one of the two formats.
		if(status.getSeverity() != Status.OK)
			return status;
		else {
			boolean isValid = true,
					isDecimalFormat = this.isValidDecimal(value).isOK(),
					isHexFormat = this.isValidHexaDecimal(value).isOK();
			
			if(isHexFormat || isDecimalFormat) {      
			    ImageBinder imageBinder = DCDController.getInstance().getImageBinder();
			    // Without an image binder, or without restricted addresses, no range test runs and
			    // the value is accepted.
			    if (imageBinder != null) {
        			RestrictedAddress restrictedAddress = imageBinder.getModel().getDcdModel().getRestrictedAddress();

        			if (restrictedAddress != null)
        				for(RestrictedAddress.Address a : restrictedAddress.getRestrictedAddresses()) {

        					Long upperBoundary = DCDUtils.getLongFromHexString(a.getUpperBoundary());
        					Long lowerBoundary = DCDUtils.getLongFromHexString(a.getLowerBoundary());
        					// Decimal is tried first; a hex value such as "0x1F" is parsed from
        					// the text after "0x" in base 16, giving 31.
        					if(isDecimalFormat)
        						isValid = Long.parseLong(value) < lowerBoundary || Long.parseLong(value) > upperBoundary;
        					else if(isHexFormat)
        						isValid = Long.parseLong(value.substring(2), 16) < lowerBoundary || Long.parseLong(value.substring(2), 16) > upperBoundary;

        					if(isValid == false) {
        						status = new Status(Status.ERROR, "com.ralvelor.swtools.dcd", MessageFormat.format(Messages.InvalidWRITEValue, a.getLowerBoundary(), a.getUpperBoundary())); //$NON-NLS-1$
        						// The loop stops at the first range the value falls into, so the
        						// message names that range.
        						break;
        					}
        				}
			    }
			}
		}
		return status;
	}
}
