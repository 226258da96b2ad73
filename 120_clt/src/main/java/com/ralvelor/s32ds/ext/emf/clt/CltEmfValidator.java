package com.ralvelor.s32ds.ext.emf.clt;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.Diagnostician;
import org.eclipse.gmf.runtime.emf.core.util.EMFCoreUtil;

/** Validation of models
 * 
 * <br><br>
 * <b> Description: </b><br> Used for model validation.
 * <br><br>
 * <b> Functionality: </b><br>
 * <ul>
 * <li>
 *  Is used for a model validating;
 * <li>
 *  Logs the validation results.
 * </ul>
 * <br><br>
 *
 */
public class CltEmfValidator
{
    /** Logger */
    protected static Logger logger = Logger.getLogger(CltEmfValidator.class);

    /**
     * Shared by all validators. Messages label objects by their qualified name from
     * EMFCoreUtil.getQualifiedName instead of the default label.
     */
    private static final Diagnostician DIAGNOSTICIAN = new Diagnostician()
    {
        @Override
        public String getObjectLabel(
                EObject eObject)
        {
            return EMFCoreUtil.getQualifiedName(eObject, true);
        }
    };


    /** Provides logger, used by the utility command line tool. Used for low level configuration of log messages  appearance
     * @return Configured Logger
     */
    public static Logger getLogger()
    {
        return logger;
    }


    /** Validate the given eObject object.
     * @param eObject object to validate
     * @return diagnostic of the result
     */
    public Diagnostic validate(
            EObject eObject)
    {
        // Diagnostician validates the object together with its contained objects.
        return DIAGNOSTICIAN.validate(eObject);
    }


    /** Log a diagnostic.
     * @param diagnostic to be logged
     */
    public void logDagnostic(
            Diagnostic diagnostic)
    {
        // Only direct children of a non-OK diagnostic are logged. The top-level message and deeper
        // nested diagnostics are not printed.
        if (diagnostic.getSeverity() == Diagnostic.OK)
        {
            return;
        }

        @SuppressWarnings("unchecked")
        List<Diagnostic> children = diagnostic.getChildren();
        for (Diagnostic childDiagnostic : children)
        {
            switch (childDiagnostic.getSeverity())
            {
                case Diagnostic.ERROR:
                    logger.error(childDiagnostic.getMessage());
                    break;
                case Diagnostic.WARNING:
                    logger.warn(childDiagnostic.getMessage());
                    break;
                // INFO, CANCEL and any other severity produce no log line.
                default:
                    break;
            }
        }
    }
}
