/*
 * Implements every callback of CltEmfControlFlowListener as an empty method, so a subclass
 * overrides only the hooks it needs. CltEmfRunner returns one by default from
 * createControlFlowListener and calls the hooks in declaration order during run. Throwing
 * CltEmfControlFlowException from any hook makes run log its message and return 1.
 */
package com.ralvelor.s32ds.ext.emf.clt;

import com.ralvelor.s32ds.ext.orbit.cli.CliParsedOptions;

import java.nio.file.Path;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/** Adapter of the {@link CltEmfControlFlowListener} interface.
 * 
 *
 * @param <T> concrete {@link CltEmfProcessor} type. 
 */
public class CltEmfControlFlowAdapter<T extends CltEmfProcessor>
        implements CltEmfControlFlowListener<T>
{

    /**
     * Called before the model path is checked; afterRun is not reached when any later step returns
     * early.
     */
    @Override
    public void beforeRun(
            CliParsedOptions cliParsedOptions)
            throws CltEmfControlFlowException
    {
        // to override...
    }

    @Override
    public void beforeLoadResource(
            CliParsedOptions cliParsedOptions,
            Path modelPath)
            throws CltEmfControlFlowException
    {
        // to override...
    }

    @Override
    public void afterLoadResource(
            CliParsedOptions cliParsedOptions,
            Resource resource)
            throws CltEmfControlFlowException
    {
        // to override...
    }

    @Override
    public void beforeValidation(
            CliParsedOptions cliParsedOptions,
            EObject eObject)
            throws CltEmfControlFlowException
    {
        // to override...
    }

    /**
     * Receives the diagnostic before the runner logs it and before a non-OK severity ends the run.
     */
    @Override
    public void afterValidation(
            CliParsedOptions cliParsedOptions,
            EObject eObject,
            Diagnostic diagnostic)
            throws CltEmfControlFlowException
    {
        // to override...
    }

    /**
     * Called only after the processor class has loaded, matched the runner's type and been
     * instantiated.
     */
    @Override
    public void beforeProcess(
            CliParsedOptions cliParsedOptions,
            EObject eObject,
            T processor)
            throws CltEmfControlFlowException
    {
        // to override...
    }

    @Override
    public void afterProcess(
            CliParsedOptions cliParsedOptions,
            EObject eObject,
            T processor)
            throws CltEmfControlFlowException
    {
        // to override...
    }

    @Override
    public void afterRun(
            CliParsedOptions cliParsedOptions)
            throws CltEmfControlFlowException
    {
        // to override...
    }

}
