/*
 * Finds the first validation problem on a DCD register's address or mask, or returns null when
 * there is none. Each check is handed to the controller's problems manager. A field that already
 * has problems gets no further checks, so a second problem is not stacked on it. The command
 * argument supplies the target width used by the alignment and width checks.
 */
package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.common.uct.validation.ValidatedSimpleStringProperty;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.dcf.common.ACommandBinder;
import com.ralvelor.swtools.dcd.model.CommandArgument;
import com.ralvelor.swtools.dcd.model.Register;
import com.ralvelor.swtools.dcd.model.settings.HeaderParameters;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;

import java.util.Objects;

public class DCDRegisterProperty extends ARegisterProperty
{
	/**
	 * Source of the target width; when it yields null, the width-dependent checks are skipped.
	 */
	private CommandArgument commandArgument;

	/**
	 * Instantiates a new DCD register property.
	 *
	 * @param model           the model
	 * @param parent          the parent
	 * @param commandArgument the command argument
	 */
	public DCDRegisterProperty(Register model, ACommandBinder<?> parent, CommandArgument commandArgument)
	{
		super(model, parent);
		this.commandArgument = commandArgument;
	}

	/* (non-Javadoc)
	 * @see com.ralvelor.swtools.dcd.controller.binders.ARegisterProperty#getAddressProblem()
	 */
	@Override
	public @Nullable
	DCDProblem getAddressProblem()
	{
		DCDProblem returnedProblem = null;
		ValidatedSimpleStringProperty addressProperty = model.getRegisterAddress().getAddressProperty();

		// An address that already carries problems yields null here rather than an extra alignment
		// problem.
		if (!DCDController.getInstance().getProblemsManager().getProblemListForSource(Objects.requireNonNull(addressProperty)).isEmpty()) {
			return returnedProblem;
		}

		// Alignment can only be judged against a target width, so without one no address problem
		// is reported.
		HeaderParameters.ItemSetting targetWidth = this.commandArgument.getTargetWidth();
		// handle address problem
		if (targetWidth != null) {
			returnedProblem = DCDController.getInstance().getProblemsManager().getAlignmentProblem(Objects.requireNonNull(addressProperty), targetWidth, this.getCommandType());
			if (returnedProblem != null) return returnedProblem;
		}

		return returnedProblem;
	}

	/**
	 * Checks the mask for value, size and target width problems.
	 *
	 * @return the mask problem if it's the case or null
	 */
	public @Nullable
	DCDProblem getMaskProblem()
	{
		// Checks run in a fixed order: value, byte size, then target width. The first non-null
		// result is returned, so each later check is only reached when the earlier ones found
		// nothing.
		DCDProblem returnedProblem = null;
		ValidatedSimpleStringProperty maskProperty = model.getRegisterMask().getMaskProperty();
		ValidatedSimpleStringProperty addressProperty = model.getRegisterAddress().getAddressProperty();
		String addressString = this.model.getRegisterAddress().getAddress();
		
		// Any existing problem on the mask, of whatever type, stops all mask checks.
		if (!DCDController.getInstance().getProblemsManager().getProblemListForSource(Objects.requireNonNull(maskProperty)).isEmpty()) {
			return returnedProblem;     // already a problem on mask
		}

		// handle value problems
		returnedProblem = DCDController.getInstance().getProblemsManager().getIncompatibleValueProblem(maskProperty, Objects.requireNonNull(addressProperty), this.getModel().getName(), this.getCommandType());
		if (returnedProblem != null) return returnedProblem;

		// handle bytes size problems
		returnedProblem = DCDController.getInstance().getProblemsManager().getIncompatibleValueSizeProblem(maskProperty, Objects.requireNonNull(addressProperty), this.getCommandType());
		if (returnedProblem != null) return returnedProblem;

		// The address string is matched to known register information. If no register matches, or
		// no target width is set, the target-width check is skipped and null is returned.
		RegisterInfo registerInfo = DCDUtils.searchForRegisterBasedOnAddress(addressString);
		HeaderParameters.ItemSetting targetWidth = this.commandArgument.getTargetWidth();

		if (registerInfo != null && targetWidth != null) {
			// handle targetWidth problems.
			returnedProblem = DCDController.getInstance().getProblemsManager().getIncompatibleTargetWidthProblem(registerInfo, targetWidth, maskProperty, this.getCommandType());
			if (returnedProblem != null) return returnedProblem;
		}

		return returnedProblem;
	}
}
