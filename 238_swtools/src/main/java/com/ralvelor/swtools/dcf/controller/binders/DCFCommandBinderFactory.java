package com.ralvelor.swtools.dcf.controller.binders;

import com.ralvelor.swtools.dcd.dcf.common.ACommandBinder;
import com.ralvelor.swtools.dcd.dcf.common.ACommandBinderFactory;
import com.ralvelor.swtools.dcd.model.BlankCommand;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcf.model.DataRecord;

/**
 * Concrete command binder factory class used for creating DCF command binders.
 * 
 * 
 */
public class DCFCommandBinderFactory extends ACommandBinderFactory {

	/**
	 * Constructs a new {@code DCFCommandBinderFactory} with the given parent
	 * binder.
	 * 
	 * @param parentBinder
	 *            the parent binder to be used.
	 */
	public DCFCommandBinderFactory(DCFImageBinder parentBinder) {
		super(parentBinder);
	}

	@Override
	public ACommandBinder<?> create(Command command) throws IllegalArgumentException {
		// Only RECORD and BLANK are handled; any other type throws. The casts rely on getType()
		// matching the command's concrete class.
		switch (command.getType()) {
		case RECORD:
			return new DCFRecordBinder((DataRecord) command, getParentBinder());
		case BLANK:
			return new DCFBlankCommandBinder((BlankCommand) command, getParentBinder());
		default:
			throw new IllegalArgumentException();
		}
	}

	@Override
	protected DCFImageBinder getParentBinder() {
		// The assert runs only with assertions enabled. Otherwise a wrong parent type fails at the
		// cast below.
		assert parentBinder instanceof DCFImageBinder : "Unexpected instance of image binder";
		return (DCFImageBinder) parentBinder;
	}
}
