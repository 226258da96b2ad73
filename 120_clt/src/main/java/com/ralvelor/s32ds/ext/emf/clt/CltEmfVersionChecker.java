/*
 * Loads the license checker and requires the activation feature of a fixed product to be
 * available. Any failure is reported as CltEmfControlFlowException, so a control flow hook can
 * stop the run.
 */
package com.ralvelor.s32ds.ext.emf.clt;

import com.ralvelor.s32ds.ext.rcp.license.cll.CLL;
import com.ralvelor.s32ds.ext.rcp.license.cll.CLLReason;
import com.ralvelor.s32ds.ext.rcp.license.cll.ICLL;

import org.eclipse.osgi.util.NLS;

/** Verifies the license of the S32DS product
 *
 */
public class CltEmfVersionChecker
{
    private static String PRODUCT_NAME = "S32DS_2018_R1"; //$NON-NLS-1$
    private static String ACTIVATED_FEATURE_NAME = "Activated"; //$NON-NLS-1$
    private static String ACTIVATED_FEATURE_VERSION = "1.0"; //$NON-NLS-1$

    /**Validates license of S32DS product. 
     * @throws CltEmfControlFlowException 
     */
    public void verifyLicense() throws CltEmfControlFlowException
    {
        ICLL cll;
        try
        {
            // Catching Throwable also wraps Errors raised while loading, keeping the original as
            // the cause.
            cll = CLL.loadCLL();
        }
        catch (Throwable ex)
        {
            throw new CltEmfControlFlowException(Messages.CltEmf_license_couldnot_int_checker, ex);
        }
        
        checkByProductAndFeature(cll, PRODUCT_NAME, ACTIVATED_FEATURE_NAME, ACTIVATED_FEATURE_VERSION);
    }
    
    private void checkByProductAndFeature(
            ICLL cll, 
            String productName, 
            String featureName, 
            String featureVersion) throws CltEmfControlFlowException
    {
        CLLReason reason = cll.verifyLicenseAvailability(productName, featureName, featureVersion);
        // A null reason counts as a pass; only a reason flagged as an error fails.
        if (reason != null && reason.isError())
        {
            // The checker's error string is bound into the localized message.
            throw new CltEmfControlFlowException(NLS.bind(Messages.CltEmf_license_failed, reason.getErrorString()));
        }
    }
}
