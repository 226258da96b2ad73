package com.ralvelor.s32ds.ext.emf.clt;

import com.ralvelor.s32ds.ext.orbit.cli.CliParsedOptions;

import java.nio.file.Path;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/** Provides the ability to control the flow of EMF processing.
 * 
 * <br><br>
 * <b> Description: </b><br> Provides the ability to control the flow of EMF processing before processing of particular steps.
 * <br><br>
 *
 * @param <T> {@link CltEmfProcessor} type.
 */
public interface CltEmfControlFlowListener<T extends CltEmfProcessor>
{

    /** Invoked at the beginning of the process
     * @param cliParsedOptions
     * @throws CltEmfControlFlowException to stop the processing
     */
    void beforeRun(
            CliParsedOptions cliParsedOptions)
            throws CltEmfControlFlowException;


    /** Invoked before load a resource containing an EMF model.
     * @param cliParsedOptions
     * @param modelPath the path of the model to be loaded
     * @throws CltEmfControlFlowException to stop the processing
     */
    void beforeLoadResource(
            CliParsedOptions cliParsedOptions,
            Path modelPath)
            throws CltEmfControlFlowException;


    /** Invoked after a resource containing an EMF model is loaded
     * @param cliParsedOptions
     * @param resource 
     * @throws CltEmfControlFlowException to stop the processing
     */
    void afterLoadResource(
            CliParsedOptions cliParsedOptions,
            Resource resource)
            throws CltEmfControlFlowException;


    /** Invoked before the process of validation
     * @param cliParsedOptions
     * @param eObject 
     * @throws CltEmfControlFlowException to stop the processing
     */
    void beforeValidation(
            CliParsedOptions cliParsedOptions,
            EObject eObject)
            throws CltEmfControlFlowException;


    /** Invoked after the process of validation
     * @param cliParsedOptions
     * @param eObject 
     * @param diagnostic 
     * @throws CltEmfControlFlowException to stop the processing
     */
    void afterValidation(
            CliParsedOptions cliParsedOptions,
            EObject eObject,
            Diagnostic diagnostic)
            throws CltEmfControlFlowException;


    /** Invoked before the beginning of the processing (generation)
     * @param cliParsedOptions
     * @param eObject 
     * @param processor the processor which performs the processing
     * @throws CltEmfControlFlowException to stop the processing
     */
    void beforeProcess(
            CliParsedOptions cliParsedOptions,
            EObject eObject,
            T processor)
            throws CltEmfControlFlowException;


    /** Invoked after the processing (generation)
     * @param cliParsedOptions
     * @param eObject 
     * @param processor the processor which performs the processing
     * @throws CltEmfControlFlowException to stop the processing
     */
    void afterProcess(
            CliParsedOptions cliParsedOptions,
            EObject eObject,
            T processor)
            throws CltEmfControlFlowException;


    /** Invoked after processing
     * @param cliParsedOptions
     * @throws CltEmfControlFlowException to stop the processing
     */
    void afterRun(
            CliParsedOptions cliParsedOptions)
            throws CltEmfControlFlowException;
}
