package com.ralvelor.swtools.dcd;

import com.ralvelor.swtools.common.uct.svd.utils.AccessMode;
import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.validation.MultipleBaseAddressValidator;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.model.settings.CommandType;
import com.ralvelor.swtools.dcd.model.settings.RestrictedAddress;

import java.text.MessageFormat;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * This class tests if a register address is an address is on the forbidden area The address is forbidden if write/check
 * commands are declared and validation is done on the matching command type.
 * 
 */

public class RestrictedAddressRegisterValidator extends MultipleBaseAddressValidator
    {
    /** Matching type */
    private CommandType commandType;

    /** Restricted addresses */
    private List<RestrictedAddress.Address> restrictedAddresses;

    /**
     * Class constructor
     * 
     * @param width
     *            Register width
     * @param commandType
     *            Command Type
     * @param restrictedAddressesList
     *            Restricted addresses
     */
    public RestrictedAddressRegisterValidator(int width, CommandType commandType, List<RestrictedAddress.Address> restrictedAddressesList)
        {
        super(width);
        this.commandType = commandType;
        // The list is stored as passed. Later changes to the caller's list affect later
        // validations, and the list must not be null because isEmpty is called on it.
        this.restrictedAddresses = restrictedAddressesList;
        }

    /**
     * A value is rejected only if it passes the base checks, parses as a number, and falls inside
     * a restricted range tagged with this validator's command type. Even then, a read-only
     * register at that address is allowed.
     */
    @Override
    public Status validate(@NonNull String pluginId, @NonNull String value)
        {
        // Any non-OK base result, warnings included, is returned as is, and the restrictions are
        // not consulted.
        Status st = super.validate(pluginId, value);

        if (st.getSeverity() != IStatus.OK)
            {
            return st;
            }

        // The loop always assigns this before reading it, so the initial value never decides the
        // result.
        boolean outOfRange = true;
        // These two flags tell the range check how to parse the value. Their statuses are used
        // only as booleans here.
        boolean decimal = isValidDecimal("com.ralvelor.swtools.dcd", value).isOK(); //$NON-NLS-1$
        boolean hexadecimal = isValidHexadecimal("com.ralvelor.swtools.dcd", value).isOK(); //$NON-NLS-1$
        // Only need continue when
        // 1. it is hexadecimal or decimal, otherwise, just return for validation
        // 2. there is restricted address , otherwise, just return for validation
        if ((!hexadecimal) && (!decimal))
            {
            return st;
            }
        if (this.restrictedAddresses.isEmpty())
            {
            return st;
            }
        else
            {
            // The first applicable range that contains the address decides the result. With
            // overlapping ranges, the error names the boundaries of whichever one is listed first.
            for (RestrictedAddress.Address item : this.restrictedAddresses)
                {
                // Only check restrictions that apply to this command type
                if(!item.getCommandTypes().contains(commandType.getId()))
                    {
                    continue;
                    }
                // Boundaries are kept as hex strings on the restriction and are parsed again on
                // every call.
                Long upperBoundary = BootUtils.getLongFromHexString(item.getUpperBoundary());
                Long lowerBoundary = BootUtils.getLongFromHexString(item.getLowerBoundary());
                outOfRange =  DCDUtils.isValueOutOfRange(value, decimal, hexadecimal,upperBoundary,lowerBoundary);
                if (!outOfRange)
                    {
                    //Special case: if register is read-only it's allowed to keep it.
                    RegisterInfo reg = DCDUtils.searchForRegisterBasedOnAddress(value);
                    if (reg != null)
                        {
                        // Only exactly read-only access is exempt. An address with no known
                        // register, or with any other access mode, still gets the error.
                        if (reg.getAccess().equals(AccessMode.MODE_RO))
                            {
                            // The base status is known to be OK at this point.
                            return st;
                            }
                        }
                    // Lower boundary first, then upper, to match the {0} and {1} placeholders in
                    // the message text.
                    return new Status(IStatus.ERROR, "com.ralvelor.swtools.dcd", //$NON-NLS-1$
                            MessageFormat.format(UtilsText.safeString(Messages.RestrictedAddressValue),item.getLowerBoundary(),item.getUpperBoundary()));
                    }
                }
            }

        // No range that applies to this command type contains the address.
        return st;

        }
    }
