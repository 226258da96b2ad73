package com.ralvelor.s32ds.tad.common.model.readers;

import com.ralvelor.s32ds.tad.common.TadCommonActivator;

import java.util.Arrays;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.DsfExecutor;
import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.gdb.service.command.IGDBControl;
import org.eclipse.cdt.dsf.mi.service.command.commands.CLICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIConsoleStreamOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.service.DsfServicesTracker;
import org.osgi.framework.BundleContext;

public class GdbServerCommandManager {

	/**
	 *  Data request implementation
	 *  Wait till command is queued and return.
	 */
	private class DataRequest extends DataRequestMonitor<MIInfo> {
		
		/**
		 * Starts empty so the field is never null when read before completion.
		 */
		private MIConsoleStreamOutput[] outputStream = {};

		public DataRequest(Executor executor, RequestMonitor parentRequestMonitor) {
			super(executor, parentRequestMonitor);
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see org.eclipse.cdt.dsf.concurrent.RequestMonitor#handleCompleted()
		 */
		@Override
		protected void handleCompleted() {
			// Only console stream records are kept from the out-of-band output; other record types
			// are dropped.
			MIInfo data = this.getData();
			if (data != null) {
				outputStream = Arrays.stream(data.getMIOutput()
						.getMIOOBRecords())
						.filter(MIConsoleStreamOutput.class::isInstance)
						.toArray(MIConsoleStreamOutput[]::new);
			}

			// Runs on the DSF executor and blocks it until the waiting caller reaches the barrier.
			// The barrier also publishes outputStream to that caller.
			try {
				GdbServerCommandManager.this.barrier.await();
			} catch (InterruptedException | BrokenBarrierException e) {
				TadCommonActivator.getDefault().log(e);
				GdbServerCommandManager.this.barrier.reset();
			}
		}
	}

	private final DsfServicesTracker tracker;
	private final DsfExecutor executor;
	private final CyclicBarrier barrier;

	public GdbServerCommandManager(BundleContext context, String sessionId, DsfExecutor executor) {
		tracker = new DsfServicesTracker(context, sessionId);
		this.executor = executor;
		// Two parties: the thread in syncQueueCommand and the completion handler of its request.
		barrier = new CyclicBarrier(2);
	}

	/**
	 * Queue the command for execution using GDB#ICommandControlService#queueCommand(...)
	 * @param command the command to be passed to the GDB server
	 * @param drm The data request monitor
	 */
	public void queueCommand(String command, DataRequestMonitor<MIInfo> drm) {
		IGDBControl commandControl = tracker.getService(IGDBControl.class);

		// An empty command is not queued, so drm is never completed.
		if (!command.isEmpty()) {
			commandControl.queueCommand(new CLICommand<MIInfo>(commandControl.getContext(), command) , drm);
		}
	}

	/**
	 * Send to the GDB server the command to be executed and wait for a response. The result will be filtered according to regex
	 * @param command The command to be executed.
	 * @param regex The pattern a console output line has to match
	 * @return The first matching console output, or null if none matches
	 */
	public MIConsoleStreamOutput filteredSyncQueueCommand(String command, String regex) {
		Pattern pattern = Pattern.compile(regex);
		MIConsoleStreamOutput[] outputArray = this.syncQueueCommand(command);
		MIConsoleStreamOutput output = null;
		for (MIConsoleStreamOutput outputStream : outputArray) {
			Matcher matcher  = pattern.matcher(outputStream.getCString());
			// matches() requires the whole console string to match, not a substring.
			if (matcher != null
					&& matcher.matches()) {
				output = outputStream;
				break;
			}
		}
		return output;
	}

	/**
	 * Queue the command for execution using GDB#ICommandControlService#queueCommand(...)
	 * and wait till response is retrieved or an error occurs.
	 * @param command The command to be executed.
	 * @return The GDB server response output
	 */
	public synchronized MIConsoleStreamOutput[] syncQueueCommand(String command) {
		if (command.isEmpty()) {
			return new MIConsoleStreamOutput[0];
		}
		DataRequest dataRequest = new DataRequest(executor, null);
		this.queueCommand(command, dataRequest);
		try {
			barrier.await();
		} catch (InterruptedException | BrokenBarrierException e) {
			TadCommonActivator.getDefault().log(e);
			// An interrupted or broken wait yields an empty array, never null.
			return new MIConsoleStreamOutput[0];
		}
		return dataRequest.outputStream;
	}

	/**
	 * @return the executor
	 */
	public DsfExecutor getExecutor() {
		return executor;
	}
}
