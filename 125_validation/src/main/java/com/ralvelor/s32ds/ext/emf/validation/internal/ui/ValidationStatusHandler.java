package com.ralvelor.s32ds.ext.emf.validation.internal.ui;

import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandler;

import org.eclipse.core.runtime.IStatus;

/**
 * The validation handler of {@code EmfValidation}: the result of validating a model is the
 * status of the model's diagnostics, with no diagram rules of its own added.
 */
public class ValidationStatusHandler implements RcpStatusHandler {

	@Override
	public Object handleStatus(IStatus status, Object context) {
		return status;
	}
}
