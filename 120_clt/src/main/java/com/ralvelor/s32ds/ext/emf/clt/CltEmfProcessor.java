package com.ralvelor.s32ds.ext.emf.clt;

import org.eclipse.emf.ecore.EObject;

/** Designates EMF object processor.
 *
 */
public interface CltEmfProcessor
{
    /** Process the eObject. Perform the final task of processing.
     * @param eObject EMF object for processing
     * @throws Exception when the processing fails
     */
    void process(EObject eObject) throws Exception;
}
