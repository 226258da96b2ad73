/*
 * Turns read and write requests into GDB CLI commands and hands back each outcome as a future of a
 * response. Each operation looks up the session's GDB control service and queues a command text
 * supplied by a subclass. The request monitor callbacks then complete the future; for reads, the
 * reply's console output goes to the subclass to build the response. Errors are reported
 * separately through a status handler, where a bus error code counts as critical and is followed
 * by the session termination hook.
 */
package com.ralvelor.s32ds.ext.cdt.dsf.cmd;

import com.ralvelor.s32ds.ext.cdt.dsf.DsfRequest;
import com.ralvelor.s32ds.ext.cdt.dsf.DsfRequestType;
import com.ralvelor.s32ds.ext.cdt.dsf.DsfRequestor;
import com.ralvelor.s32ds.ext.cdt.dsf.DsfResponse;
import com.ralvelor.s32ds.ext.cdt.dsf.DsfSessionInactiveException;
import com.ralvelor.s32ds.ext.cdt.dsf.session.DsfSessionDsfServiceTrackerManager;
import com.ralvelor.s32ds.ext.cdt.internal.dsf.CdtDsfActivator;
import com.ralvelor.s32ds.ext.cdt.internal.dsf.DsfCmdAnswerParser;
import com.ralvelor.s32ds.ext.cdt.internal.dsf.Messages;
import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandlers;

import java.util.concurrent.CompletableFuture;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.ImmediateDataRequestMonitor;
import org.eclipse.cdt.dsf.datamodel.DMContexts;
import org.eclipse.cdt.dsf.debug.service.IRunControl;
import org.eclipse.cdt.dsf.gdb.service.command.IGDBControl;
import org.eclipse.cdt.dsf.mi.service.command.commands.CLICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIConsoleStreamOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOOBRecord;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;

/**
 * {@link DsfRequestor} based on execution of GDB commands
 * 
 * @param <B>
 *            request base type
 * @param <V>
 *            request value type
 * @param <R>
 *            response type
 */
public abstract class DsfCmdRequestor<B, V, R> extends DsfRequestor<B, V, R>
{

    /**
     * Identifier of the status handler that receives every error message this class reports.
     */
    public static final String ERROR_HANDLER = "com.ralvelor.s32ds.ext.cdt.dsf.cmd.error.handler";

    /**
     * Throws at once when the GDB control is missing or inactive; otherwise the returned future is
     * completed later, from the monitor callbacks, once GDB answers.
     */
    @Override
    protected CompletableFuture<DsfResponse<B, R>> performRead(final DsfRequest<B, ?> request)
            throws DsfSessionInactiveException
    {
        final DsfSession session = request.session;

        // The tracker for a session is created on first use and reused by later requests.
        final IGDBControl gdb = DsfSessionDsfServiceTrackerManager.getInstance()
                .computeIfAbsent(session).getService(IGDBControl.class);
        if (gdb == null || !gdb.isActive())
        {
            throw new DsfSessionInactiveException(request.session);
        }
        final CompletableFuture<DsfResponse<B, R>> future = new CompletableFuture<>();
        // The command is issued in the container context found among the ancestors of the
        // request's context.
        final IRunControl.IContainerDMContext dmContext = DMContexts.getAncestorOfType(request.idmContext,
                IRunControl.IContainerDMContext.class);
        final String command = getReadCommand(request);

        final CLICommand<MIInfo> commandOfMiInfo = new CLICommand<>(dmContext, getReadCommand(request));

        // Callbacks run on the session's executor, and the null parent means no other monitor is
        // notified on completion.
        final DataRequestMonitor<MIInfo> drm = new DataRequestMonitor<MIInfo>(request.session.getExecutor(), null)
        {
            @Override
            protected void handleSuccess()
            {
                try
                {
                    // Starts as a response that holds only the request, replaced only when
                    // matching console output is found.
                    DsfResponse<B, R> dsfResponse = new DsfResponse<>(request);
                    final MIInfo miInfo = getData();
                    final MIOOBRecord[] oobr = miInfo.getMIOutput().getMIOOBRecords();

                    final MIConsoleStreamOutput data = retrieveFromOutput(oobr, command);
                    if (data != null)
                    {
                        dsfResponse = createResponse(request, data);
                    }

                    // A reply without matching console output still completes normally with the
                    // bare response, so callers must accept an empty result.
                    future.complete(dsfResponse);
                }
                catch (final Exception e)
                {
                    // Exceptions from parsing or from the subclass's createResponse fail the
                    // future instead of escaping into the executor.
                    future.completeExceptionally(e);
                }
            }

            @Override
            protected void handleCancel()
            {
                // The flag passed here has no effect on a CompletableFuture.
                future.cancel(false);
            }

            @Override
            protected void handleErrorOrWarning()
            {
                // The parser turns the GDB error status into the status carried by the
                // CoreException, which callers see as the exceptional cause.
                future.completeExceptionally(new CoreException(DsfCmdAnswerParser.parseError(getStatus())));
            }

            @Override
            protected void handleFailure()
            {
                super.handleFailure();
            }
        };
        gdb.queueCommand(commandOfMiInfo, drm);
        return future;
    }

    /**
     * Returns null for a null or empty record array without calling the parser; otherwise the
     * parser picks the console output that belongs to the given command text.
     */
    protected MIConsoleStreamOutput retrieveFromOutput(final MIOOBRecord[] oobr, final String command)
    {
        if (oobr != null && oobr.length >= 1)
        {
            return DsfCmdAnswerParser.parseData(oobr, command);
        }
        return null;
    }

    /**
     * Throws only when no GDB control service exists; a successful write yields a response that
     * holds only the request.
     */
    @Override
    protected CompletableFuture<DsfResponse<B, R>> performWrite(final DsfRequest<B, V> request)
            throws DsfSessionInactiveException
    {
        final DsfSession session = request.session;

        final CompletableFuture<DsfResponse<B, R>> future = new CompletableFuture<>();

        final IGDBControl gdb = DsfSessionDsfServiceTrackerManager.getInstance()
                .computeIfAbsent(session).getService(IGDBControl.class);
        if (gdb == null)
        {
            throw new DsfSessionInactiveException(request.session);
        }

        final CLICommand<MIInfo> command = new CLICommand<>(request.idmContext, getWriteCommand(request));
        // Callbacks of an immediate monitor run in whichever thread completes the command, not
        // through the session executor.
        gdb.queueCommand(command, new ImmediateDataRequestMonitor<MIInfo>()
        {
            @Override
            protected void handleSuccess()
            {
                future.complete(new DsfResponse<>(request));
            }

            @Override
            protected void handleCancel()
            {
                future.cancel(false);
            }

            @Override
            protected void handleErrorOrWarning()
            {
                future.completeExceptionally(new CoreException(DsfCmdAnswerParser.parseError(getStatus())));
            }
        });
        return future;
    }

    /**
     * The text returned here is also passed to the parser to find the matching console output of
     * the reply.
     */
    protected abstract String getReadCommand(final DsfRequest<B, ?> request);

    protected abstract String getWriteCommand(final DsfRequest<B, V> request);

    /**
     * Called only when matching console output was found; any exception it throws fails the read
     * future.
     */
    protected abstract DsfResponse<B, R> createResponse(final DsfRequest<B, ?> request,
            final MIConsoleStreamOutput data);

    /**
     * Used only for bus errors; an override that returns null makes handleError throw
     * IllegalStateException.
     */
    protected String getCriticalErrorMessage(final DsfRequest<B, ?> request, final IStatus status)
    {
        return NLS.bind(Messages.DsfCmdRequestor_0_1_failed_with_critical_error, getAction(request),
                getRequestDescription(request));
    }

    /**
     * An override that returns null suppresses reporting of non-critical errors.
     */
    protected String getErrorMessage(final DsfRequest<B, ?> request, final IStatus status)
    {
        return NLS.bind(Messages.DsfCmdRequestor_0_1_failed, getAction(request), getRequestDescription(request));
    }

    /**
     * Any type other than READ is described as writing.
     */
    private String getAction(final DsfRequest<B, ?> request)
    {
        return request.type == DsfRequestType.READ ? Messages.DsfCmdRequestor_reading_of
                : Messages.DsfCmdRequestor_writing_to;
    }

    protected abstract String getRequestDescription(final DsfRequest<B, ?> request);

    /**
     * Only the status code decides the path: a code equal to BUS_ERROR's code gets the critical
     * message, is reported, then terminateSession runs; any other code is just reported with the
     * ordinary message.
     */
    @Override
    protected final void handleError(final DsfRequest<B, ?> request, final IStatus status)
    {
        if (status.getCode() != DsfCmdErrorCode.BUS_ERROR.getCode())
        {
            handleError(status, getErrorMessage(request, status));
        }
        else
        {
            final String criticalErrorMessage = getCriticalErrorMessage(request, status);
            if (criticalErrorMessage == null)
            {
                throw new IllegalStateException("Error message required for bus error!");
            }
            handleError(status, criticalErrorMessage);
            // Runs after reporting, so the error is handed to the handler before any override ends
            // the session.
            terminateSession(request);
        }
    }

    /**
     * A null message drops the error without reporting; if the handler itself fails, its status is
     * only logged through the plug-in activator.
     */
    private static void handleError(final IStatus status, final String errorMessage)
    {
        if (errorMessage != null)
        {
            try
            {
                RcpStatusHandlers.handleStatus(ERROR_HANDLER, status, errorMessage);
            }
            catch (final CoreException e)
            {
                CdtDsfActivator.getInstance().log(e.getStatus());
            }
        }
    }

    /**
     * Called on the bus error path after the error is reported; subclasses override it to act on
     * the session.
     */
    protected void terminateSession(final DsfRequest<B, ?> request)
    {
        // Default implementation does nothing
    }

}
