/*
 * Evaluates C expressions through GDB's MI data-evaluate-expression command to read struct sizes,
 * member offsets, addresses and values from the debug target, returning the reply text or null.
 * init must run after setContext, because it builds the services tracker, the command-control
 * context and the variable manager that every read uses. Calling init again disposes the previous
 * manager and tracker first. Each read blocks the calling thread on a latch until GDB replies or
 * the timeout passes.
 */
package com.ralvelor.s32ds.tad.common.model.readers;

import com.ralvelor.s32ds.tad.common.messages.Messages;
import com.ralvelor.s32ds.tad.common.model.TadModel;

import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.datamodel.DMContexts;
import org.eclipse.cdt.dsf.debug.service.IRunControl;
import org.eclipse.cdt.dsf.debug.service.IStack;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControlService;
import org.eclipse.cdt.dsf.gdb.internal.GdbPlugin;
import org.eclipse.cdt.dsf.mi.service.MIVariableManager;
import org.eclipse.cdt.dsf.mi.service.command.commands.MIDataEvaluateExpression;
import org.eclipse.cdt.dsf.mi.service.command.output.MIDataEvaluateExpressionInfo;
import org.eclipse.cdt.dsf.service.DsfServicesTracker;
import org.eclipse.cdt.dsf.service.DsfSession;

public class VariableReader {

	private static final String NEWLINE = "\n";

	/** The amount of time to wait for read to complete */
	private final  int DEFAULT_READ_TIMEOUT_MS = 3000;  /* ms */
	/**
	 * Wait limit for each evaluation, 3000 ms unless changed through setReadTimeout.
	 */
	private int readTimeout = DEFAULT_READ_TIMEOUT_MS;
	
	private TadModel tadModel;
	private IRunControl.IExecutionDMContext context;
	private ICommandControlService.ICommandControlDMContext commandControlContext;
	private MIVariableManager variableManager;
	private DsfServicesTracker tracker;

	public VariableReader(TadModel tadModel) {
		this.tadModel = tadModel;
	}

	public String getStructSize(String structName) {
		return readVariable("sizeof(struct " + structName + ")");
	}

	public String getSize(String name) {
		return readVariable("sizeof(" + name + ")");
	}

	public String getOffset(String structName, String memberName) {
		// Takes the member's address on a struct placed at address 0, so the evaluated value is
		// the member's byte offset inside the struct.
		return readVariable("&(((struct " + structName + " *) 0)->" + memberName + ")");
	}

	public String getAddressAtAddress(long address, String structName, String memberName) {
		return readVariable("&(((struct " + structName + " *) 0x" + Long.toHexString(address) + ")->" + memberName + ")");
	}
	
	public String getValueAtAddress(long address, String structName, String memberName, boolean rawData) {
		return readVariable("(((struct " + structName + " *) 0x" + Long.toHexString(address) + ")->" + memberName + ")", rawData);
	}

	public String getAddressOfVariable(String name) {
		return readVariable("&(" + name + ")");
	}

	public String getVariable(String name) {
		LinkedList<String> vars = new LinkedList<>();
		String original = name;
		int i = -1;
		// Collects every pointer prefix, longest first: "a->b->c" yields "a->b", then "a". The
		// condition is > 0, so an arrow at index 0 ends the loop.
		while ((i = name.lastIndexOf("->")) > 0) {
			name = name.substring(0, i);
			vars.add(name);
		}

		// every dereferenced pointer on the path has to be non-null
		for (String v : vars) {
			try {
				// Long.decode accepts both "0x"-prefixed hex and decimal text; a null read reaches
				// decode, throws NullPointerException and is caught below.
				long addr = Long.decode(readVariable(v));
				if (addr == 0) {
					// A null pointer anywhere on the path stops the read and reports the value as
					// "0x0" instead of dereferencing it.
					return "0x0";
				}
			} catch (NumberFormatException | NullPointerException e) {
				tadModel.getLogger().exception(e, String.format(Messages.Exception_WhileReadingVariable, v));
				return null;
			}
		}
		return readVariable(original);
	}

	public void init() {
		try {
			if (variableManager != null) {
				variableManager.dispose();
				variableManager = null;
			}
			if (tracker != null) {
				tracker.dispose();
				tracker = null;
			}
			// Disposing the old tracker before creating a new one lets a changed context point
			// reads at a different session.
			tracker = new DsfServicesTracker(GdbPlugin.getBundleContext(), getContext().getSessionId());

			commandControlContext = DMContexts.getAncestorOfType(getContext(),
					ICommandControlService.ICommandControlDMContext.class);
			variableManager = new MIVariableManager(DsfSession.getSession(getContext().getSessionId()), tracker);
		} catch (Exception e) {
			tadModel.getLogger().exception(e, Messages.Exception_WhileInit);
		}
	}

	private String readVariable(String expression, boolean rawData) {
		final StringBuffer buffer = new StringBuffer();
		final CountDownLatch gate = new CountDownLatch(1);
		IStack stackService = tracker.getService(IStack.class);
		if (stackService != null) {
			variableManager.queueCommand(new MIDataEvaluateExpression(commandControlContext, expression),
					new DataRequestMonitor<MIDataEvaluateExpressionInfo>(stackService.getExecutor(), null) {
						@Override
						public void handleSuccess() {
							String data = getData().getValue();
							// Without rawData, everything from the first space on is dropped, so
							// "0x20000000 <buf>" becomes "0x20000000".
							buffer.append(rawData ? data : data.replaceFirst(" .*", ""));
							gate.countDown();
						}

						@Override
						protected void handleError() {
							tadModel.getLogger().error(String.format(Messages.Error_WhileReadingVariable, expression));
							Stream.of(getStatus().toString().split(NEWLINE)).forEach(msg -> tadModel.getLogger().error(msg));
							// The "null" marker is turned into a real null on return, so callers
							// see the same result for errors and a missing stack service.
							buffer.append("null");
							gate.countDown();
						}
					});
		} else {
			buffer.append("null");
			gate.countDown();
		}
		try {
			// When the wait times out before any reply, the buffer is still empty and an empty
			// string is returned rather than null.
			gate.await(readTimeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e1) {
			Thread.currentThread().interrupt();
			return null;
		}
		return buffer.toString().equals("null") ? null : buffer.toString();
	}
	
	private String readVariable(String expression) {
		return readVariable(expression, false);
	}

	/**
	 * @return the context
	 */
	private IRunControl.IExecutionDMContext getContext() {
		return context;
	}

	/**
	 * @param context the context to set
	 */
	public void setContext(IRunControl.IExecutionDMContext context) {
		this.context = context;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}
}
