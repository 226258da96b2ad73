// Stand-in for CDT DSF-GDB's GDBControl: the command control of a GDB session. Each queued command
// is written, with a token, to the GDB process of the session's backend; the command's monitor is
// completed when GDB's result record with that token arrives. completeInitialization runs the
// sequence that getCompleteInitializationSequence gives.
package org.eclipse.cdt.dsf.gdb.service.command;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.concurrent.RequestMonitorWithProgress;
import org.eclipse.cdt.dsf.concurrent.Sequence;
import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.debug.service.command.ICommand;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControl;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControlService;
import org.eclipse.cdt.dsf.debug.service.command.ICommandResult;
import org.eclipse.cdt.dsf.debug.service.command.ICommandToken;
import org.eclipse.cdt.dsf.gdb.internal.GdbPlugin;
import org.eclipse.cdt.dsf.mi.service.IMIBackend;
import org.eclipse.cdt.dsf.mi.service.IMICommandControl;
import org.eclipse.cdt.dsf.mi.service.command.CommandFactory;
import org.eclipse.cdt.dsf.mi.service.command.commands.MICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIConst;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOOBRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIResult;
import org.eclipse.cdt.dsf.mi.service.command.output.MIResultRecord;
import org.eclipse.cdt.dsf.service.AbstractDsfService;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.osgi.framework.BundleContext;

/**
 * Only result records are matched to the commands they answer here, and async, stream and console
 * records raise no events, unlike CDT's command control, which parses all of GDB's output and
 * hands async records to its event listeners.
 */
public class GDBControl extends AbstractDsfService implements IGDBControl {

	/** A result record: token, result class, then the results, e.g. 12^error,msg="No symbol". */
	private static final Pattern RESULT_RECORD = Pattern.compile("^(\\d+)\\^([a-z-]+)(,.*)?$"); //$NON-NLS-1$

	/** One variable="c-string" result of a result record. */
	private static final Pattern CONST_RESULT = Pattern.compile("([\\w-]+)=\"((?:[^\"\\\\]|\\\\.)*)\""); //$NON-NLS-1$

	private final ILaunchConfiguration launchConfiguration;
	private final CommandFactory commandFactory;
	private final ICommandControlDMContext context;
	private final AtomicInteger nextToken = new AtomicInteger(1);
	private final Map<Integer, PendingCommand<?>> pendingCommands = new ConcurrentHashMap<>();
	private Writer commandWriter;
	private volatile boolean active;

	private static final class PendingCommand<V extends ICommandResult> implements ICommandToken {
		final ICommand<V> command;
		final DataRequestMonitor<V> rm;

		PendingCommand(ICommand<V> command, DataRequestMonitor<V> rm) {
			this.command = command;
			this.rm = rm;
		}

		@Override
		public ICommand<? extends ICommandResult> getCommand() {
			return command;
		}

		@SuppressWarnings("unchecked")
		void complete(MIOutput output) {
			MIResultRecord record = output.getMIResultRecord();
			if (command instanceof MICommand) {
				rm.setData((V) ((MICommand<?>) command).getResult(output));
			}
			if (MIResultRecord.ERROR.equals(record.getResultClass())) {
				String message = ""; //$NON-NLS-1$
				for (MIResult result : record.getMIResults()) {
					if ("msg".equals(result.getVariable())) { //$NON-NLS-1$
						message = ((MIConst) result.getMIValue()).getString();
					}
				}
				rm.done(new Status(IStatus.ERROR, GdbPlugin.PLUGIN_ID, message));
			} else {
				rm.done();
			}
		}
	}

	public GDBControl(DsfSession session, ILaunchConfiguration config, CommandFactory factory) {
		super(session);
		this.launchConfiguration = config;
		this.commandFactory = factory;
		final String sessionId = session.getId();
		final String controlId = "gdbControl[" + sessionId + "]"; //$NON-NLS-1$ //$NON-NLS-2$
		// getAdapter of this context always gives null in this stub, unlike CDT's data model
		// contexts, which look adapters up through their session.
		this.context = new ICommandControlDMContext() {
			@Override
			public String getCommandControlId() {
				return controlId;
			}

			@Override
			public String getSessionId() {
				return sessionId;
			}

			@Override
			public IDMContext[] getParents() {
				return new IDMContext[0];
			}

			@Override
			public <T> T getAdapter(Class<T> adapter) {
				return null;
			}

			@Override
			public String toString() {
				return controlId;
			}
		};
	}

	@Override
	protected BundleContext getBundleContext() {
		return GdbPlugin.getBundleContext();
	}

	public ILaunchConfiguration getLaunchConfiguration() {
		return launchConfiguration;
	}

	@Override
	public CommandFactory getCommandFactory() {
		return commandFactory;
	}

	@Override
	public String getId() {
		return context.getCommandControlId();
	}

	@Override
	public ICommandControlDMContext getContext() {
		return context;
	}

	@Override
	public boolean isActive() {
		return active;
	}

	/** Connects to the GDB process of the session's backend, which must have been started before. */
	@Override
	public void initialize(RequestMonitor rm) {
		super.initialize(new RequestMonitor(getExecutor(), rm) {
			@Override
			protected void handleSuccess() {
				IMIBackend backend = getServicesTracker().getService(IMIBackend.class);
				Process process = backend != null ? backend.getProcess() : null;
				if (process == null) {
					rm.done(new Status(IStatus.ERROR, GdbPlugin.PLUGIN_ID, "No GDB process to control")); //$NON-NLS-1$
					return;
				}
				commandWriter = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
				Thread reader = new Thread(() -> readOutput(process), "GDB output reader " + getId()); //$NON-NLS-1$
				reader.setDaemon(true);
				reader.start();
				active = true;
				register(new String[] { ICommandControl.class.getName(), ICommandControlService.class.getName(),
						IMICommandControl.class.getName(), IGDBControl.class.getName(), GDBControl.class.getName() },
						new Hashtable<String, String>());
				rm.done();
			}
		});
	}

	@Override
	public void shutdown(RequestMonitor rm) {
		active = false;
		failPendingCommands("GDB control shut down"); //$NON-NLS-1$
		unregister();
		super.shutdown(rm);
	}

	@Override
	public <V extends ICommandResult> ICommandToken queueCommand(ICommand<V> command, DataRequestMonitor<V> rm) {
		PendingCommand<V> pending = new PendingCommand<>(command, rm);
		if (!active) {
			rm.done(new Status(IStatus.ERROR, GdbPlugin.PLUGIN_ID, "GDB control is not active")); //$NON-NLS-1$
			return pending;
		}
		int token = nextToken.getAndIncrement();
		String text = command instanceof MICommand ? ((MICommand<?>) command).constructCommand() : command.toString();
		pendingCommands.put(token, pending);
		try {
			synchronized (this) {
				commandWriter.write(token + text + "\n"); //$NON-NLS-1$
				commandWriter.flush();
			}
		} catch (IOException e) {
			pendingCommands.remove(token);
			rm.done(new Status(IStatus.ERROR, GdbPlugin.PLUGIN_ID, "Cannot send command to GDB", e)); //$NON-NLS-1$
		}
		return pending;
	}

	/** Runs the sequence completing the launch on the session executor; rm is done when it ends. */
	public void completeInitialization(Map<String, Object> attributes, RequestMonitorWithProgress rm) {
		getExecutor().execute(getCompleteInitializationSequence(attributes, rm));
	}

	/** The sequence completing the launch; this stand-in has no steps of its own, subclasses give theirs. */
	protected Sequence getCompleteInitializationSequence(Map<String, Object> attributes,
			RequestMonitorWithProgress rm) {
		return new Sequence(getExecutor(), rm) {
			@Override
			public Step[] getSteps() {
				return new Step[0];
			}
		};
	}

	private void readOutput(Process process) {
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				processLine(line);
			}
		} catch (IOException e) {
			// The process ended; its pending commands fail below.
		}
		active = false;
		failPendingCommands("GDB process ended"); //$NON-NLS-1$
	}

	/** Each line GDB writes, before it is looked at as a command's answer; subclasses watch the output here. */
	protected void handleOutputLine(String line) {
		// the stand-in keeps no trace of GDB's output
	}

	/** Completes the command a result record answers; other output lines are not commands' answers. */
	private void processLine(String line) {
		handleOutputLine(line);
		Matcher matcher = RESULT_RECORD.matcher(line.trim());
		if (!matcher.matches()) {
			return;
		}
		PendingCommand<?> pending = pendingCommands.remove(Integer.valueOf(matcher.group(1)));
		if (pending == null) {
			return;
		}
		MIResultRecord record = new MIResultRecord();
		record.setToken(Integer.parseInt(matcher.group(1)));
		record.setResultClass(matcher.group(2));
		List<MIResult> results = new ArrayList<>();
		if (matcher.group(3) != null) {
			// Only variable="string" pairs are picked out, so values inside tuples or lists come
			// out as flat top-level results, unlike CDT's MI parser, which builds MITuple and
			// MIList values; a "memory" list therefore never reaches MIDataReadMemoryBytesInfo
			// through this control.
			Matcher constMatcher = CONST_RESULT.matcher(matcher.group(3));
			while (constMatcher.find()) {
				MIConst value = new MIConst();
				value.setCString(constMatcher.group(2));
				MIResult result = new MIResult();
				result.setVariable(constMatcher.group(1));
				result.setMIValue(value);
				results.add(result);
			}
		}
		record.setMIResults(results.toArray(new MIResult[results.size()]));
		// The output never carries out-of-band records here, unlike CDT's control, which attaches
		// the records that GDB wrote before the result record.
		MIOutput output = new MIOutput(record, new MIOOBRecord[0]);
		getExecutor().execute(() -> pending.complete(output));
	}

	private void failPendingCommands(String message) {
		for (Integer token : new ArrayList<>(pendingCommands.keySet())) {
			PendingCommand<?> pending = pendingCommands.remove(token);
			if (pending != null) {
				pending.rm.done(new Status(IStatus.ERROR, GdbPlugin.PLUGIN_ID, message));
			}
		}
	}
}
