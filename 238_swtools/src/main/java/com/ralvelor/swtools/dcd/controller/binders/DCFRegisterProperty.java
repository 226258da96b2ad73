package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.ValidatedSimpleStringProperty;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.dcf.common.ACommandBinder;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;
import com.ralvelor.swtools.dcf.controller.DCFController;
import com.ralvelor.swtools.dcf.model.RecordRegister;

import java.util.Objects;

/**
 * Register property for DCF records. The data word is the register's mask property and the control
 * word is the address property of the record's control word.
 */
public class DCFRegisterProperty extends ARegisterProperty
{
	private RecordRegister recordRegister;

	/**
	 * Instantiates a new DCF register property.
	 *
	 * @param model  the model
	 * @param parent the parent
	 */
	public DCFRegisterProperty(RecordRegister model, ACommandBinder<?> parent)
	{
		super(model, parent);
		this.recordRegister = model;
	}

	/**
	 * Checks if any selections problems occurs on data word section of register for write operation
	 *
	 * @return the data word problem if it's the case or null
	 */
	public @Nullable
	DCDProblem getDataWordProblem()
	{
		DCDProblem returnedProblem;
		ValidatedSimpleStringProperty dataWordProperty = model.getRegisterMask().getMaskProperty();
		ValidatedSimpleStringProperty controlWordProperty = recordRegister.getRegisterAddress().getAddressProperty();

		// skip when the data word already has an incompatible value problem
		if (DCFController.getInstance().getProblemsManager().getProblemListForSource(dataWordProperty).contains(AUctProblem.Type.INCOMPATIBLE_VALUE)) {
			return null;
		}

		// handle invalid problems
		returnedProblem = DCFController.getInstance().getProblemsManager().getIncompatibleDataWordProblem(dataWordProperty, Objects.requireNonNull(controlWordProperty), this.recordRegister, this.getCommandType());
		if (returnedProblem != null) return returnedProblem;

		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralvelor.swtools.dcd.controller.binders.ARegisterProperty#getAddressProblem()
	 */
	@Override
	public @Nullable DCDProblem getAddressProblem()
	{
		// DCF records have no address check, so this always reports no problem.
		return null;
	}

	/**
	 * Checks the control word for invalid stop bit and multiple chips selection problems.
	 *
	 * @return the control word problem if it's the case or null
	 */
	public @Nullable
	DCDProblem getControlWordProblem()
	{
		DCDProblem returnedProblem;
		ValidatedSimpleStringProperty controlWordProperty = recordRegister.getRegisterAddress().getAddressProperty();

		// skip when the control word already has problems
		if (!DCFController.getInstance().getProblemsManager().getProblemListForSource(Objects.requireNonNull(controlWordProperty)).isEmpty()) {
			return null;
		}

		// handle invalid problems
		returnedProblem = DCFController.getInstance().getProblemsManager().getInvalidStopBit(controlWordProperty, this.recordRegister, this.getCommandType());
		if (returnedProblem != null) return returnedProblem;

		//handle multiple chips selection
		returnedProblem = DCFController.getInstance().getProblemsManager().getMultipleChipsSelectedProblem(this.recordRegister, controlWordProperty, this.getCommandType());
		if (returnedProblem != null) return returnedProblem;

		return null;
	}
}
