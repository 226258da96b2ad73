package com.ralvelor.swtools.dcf.controller.binders;

import com.ralvelor.swtools.dcd.controller.MinimizedFormatter;
import com.ralvelor.swtools.dcd.dcf.common.CommandExpandedControlFactory;
import com.ralvelor.swtools.dcf.model.DataRecord;

/**
 * Concrete binder class for {@code DataRecord} command type.
 * 
 * 
 */
public class DCFRecordBinder extends ADCFCommandBinder<DataRecord> {

	/**
	 * Constructs a new {@code DCFRecordBinder} object with the given parent
	 * binder ( {@code parent}) and the decorated command model object (
	 * {@code command}.
	 * 
	 * @param command
	 *            the command model object to be decorated.
	 * @param parent
	 *            the parent binder of this command binder.
	 */
	public DCFRecordBinder(DataRecord command, DCFImageBinder parent) {
		super(command, parent);
	}

	/**
	 * Obtains the register attached to this command.
	 * 
	 * @return a new binder for the record register.
	 */
	public RecordRegisterBinder registerObservable() {
		// Each call returns a new binder over the record's current register, so instances are not
		// shared between calls.
		return new RecordRegisterBinder(model.getRegister(), this);
	}

	/**
	 * Records are formatted in the minimized view as well, unlike blank commands, which that
	 * visitor skips.
	 */
	@Override
	public void accept(MinimizedFormatter visitor) {
		visitor.visit(this);
	}

	@Override
	public void accept(CommandExpandedControlFactory visitor) {
		visitor.visit(this);
	}
}
