/*
 * Validates an EMF object with a shared Diagnostician, wraps the diagnostic in a MultiStatus, and
 * passes it with the object to RcpStatusHandlers.handleStatus under a validation handler ID. If
 * that handler's returned status is OK, validation passes; otherwise a second handler decides, and
 * its answer is returned as whether to continue.
 */
package com.ralvelor.s32ds.ext.emf.validation;

import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandlers;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.emf.common.util.BasicDiagnostic;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.Diagnostician;
import org.eclipse.gmf.runtime.emf.core.util.EMFCoreUtil;

public class EmfValidation {
    private static final String SIRIUS_DIAGRAM_VALIDATION_HANDLER_ID = "com.ralvelor.s32ds.ext.emf.validation.validationHandler";
    private static final String CONFIRM_CONTINUATION_HANDLER_ID = "com.ralvelor.s32ds.ext.emf.validation.confirmContinuationHandler";
    private static final Diagnostician DIAGNOSTICIAN = new Diagnostician() {
        @Override
        public String getObjectLabel(EObject eObject) {
            // Diagnostic messages name objects by their GMF qualified name rather than the default
            // label.
            return EMFCoreUtil.getQualifiedName(eObject, true);
        }
    };

    public static boolean validate(EObject eObject) throws CoreException {
        Diagnostic diagnostic = DIAGNOSTICIAN.validate(eObject);
        MultiStatus status = new MultiStatus("dummy value", IStatus.OK, Messages.validation_failed,
                null);
        status.addAll(BasicDiagnostic.toIStatus(diagnostic));

        // The handler's result must be an IStatus, because its isOK decides whether the
        // confirmation step runs.
        IStatus validationStatus = (IStatus) RcpStatusHandlers
                .handleStatus(SIRIUS_DIAGRAM_VALIDATION_HANDLER_ID, status, eObject);

        if (validationStatus.isOK()) {
            return true;
        }

        Object result =
                RcpStatusHandlers.handleStatus(CONFIRM_CONTINUATION_HANDLER_ID, status, eObject);
        // A null or non-Boolean answer from the confirmation handler counts as a refusal.
        boolean isContinue = false;
        if (result instanceof Boolean) {
            isContinue = ((Boolean) result).booleanValue();
        }

        return isContinue;
    }

}
