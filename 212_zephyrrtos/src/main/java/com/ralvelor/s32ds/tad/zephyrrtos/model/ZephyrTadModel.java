/*
 * Zephyr model for thread-aware debugging. It builds the console, the logger and one threads
 * factory, and decides whether the target runs Zephyr by sending a GDB command and parsing the
 * JSON reply. The check is gated by isReady: the launch-sequence listener sets it once symbols are
 * loaded, and sessionTerminated clears it. Until it is set, checks report UNKNOWN without
 * contacting GDB. initRTOS resets the Zephyr logic and then loads config macros, and
 * configureFromPreferences sends the read timeout to the factories.
 */
package com.ralvelor.s32ds.tad.zephyrrtos.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.ralvelor.s32ds.debug.ide.s32debugger.core.ILaunchSequenceListener;
import com.ralvelor.s32ds.debug.ide.s32debugger.core.LaunchSequenceObserver;
import com.ralvelor.s32ds.tad.common.model.TadModel;
import com.ralvelor.s32ds.tad.common.rtos.Rtos;
import com.ralvelor.s32ds.tad.common.rtos.RtosAvailability;
import com.ralvelor.s32ds.tad.zephyrrtos.Activator;
import com.ralvelor.s32ds.tad.zephyrrtos.Messages;
import com.ralvelor.s32ds.tad.zephyrrtos.controller.ZephyrThreadsFactory;
import com.ralvelor.s32ds.tad.zephyrrtos.logger.ZephyrLogger;
import com.ralvelor.s32ds.tad.zephyrrtos.model.zephyr.ZephyrRTOS;

import java.util.HashMap;
import java.util.List;

import org.eclipse.cdt.dsf.mi.service.command.output.MIConsoleStreamOutput;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.console.MessageConsole;

/**
 * Zephyr TAD model container.
 */
public class ZephyrTadModel extends TadModel implements ILaunchSequenceListener {

	public static final String THREADS = Messages.ViewName_Threads;
	public static final ImageDescriptor ZEPHYR_IMG = Activator.getDefault()
			.getImageDescriptor("com.ralvelor.s32ds.tad.zephyrrtos.image.zephyr"); //$NON-NLS-1$

	private static final String JSON_START = "{"; //$NON-NLS-1$
	private static final String JSON_END = "}"; //$NON-NLS-1$
	private static final String GET_OS_GDB_COMMAND = "thread-aware-list-supported-os --json"; //$NON-NLS-1$
	/**
	 * Matches console output that holds braces around a "DetectedOS" key, so only the JSON reply
	 * is picked from the command's output.
	 */
	private static final String DETECTED_OS_OUTPUT_MODEL_REGEX = ".*\\{.*\\\"DetectedOS\\\":.*\\}.*"; //$NON-NLS-1$

	/**
	 * Read by the synchronized availability check and written by the listener callback and
	 * sessionTerminated.
	 */
	private boolean isReady = false;

	/** Zephyr RTOS logic. */
	protected ZephyrRTOS zephyrRTOS;

	public ZephyrTadModel() {
		super();
		// Created before the factory below, because that factory is handed this same instance.
		this.zephyrRTOS = new ZephyrRTOS();

		String tadVersion = Activator.getDefault().getVersionAsString();
		tadConsole = new MessageConsole(String.format(Messages.Log_TadConsole, tadVersion), ZEPHYR_IMG);
		tadLogger = new ZephyrLogger(tadConsole);
		getLogger().clear();

		factories = new HashMap<>();
		factories.put(THREADS, new ZephyrThreadsFactory(this, memoryReader, variableReader, zephyrRTOS, dataCache));

		// After registration, accept receives each launch-sequence step.
		LaunchSequenceObserver.addListener(this);
	}

	@Override
	protected synchronized RtosAvailability isRTOSAvailable() {
		if (!isReady) {
			return RtosAvailability.UNKNOWN;
		}

		MIConsoleStreamOutput output = getGdbManager().filteredSyncQueueCommand(GET_OS_GDB_COMMAND,
				DETECTED_OS_OUTPUT_MODEL_REGEX);
		// With no matching reply, the target is reported as not using Zephyr.
		if (output == null) {
			return RtosAvailability.NOT_USED;
		}

		String outputString = output.getCString();
		// Keeps the text from the first '{' to the first '}'. It then strips whitespace outside
		// double quotes, where the lookahead requires an even number of quotes up to the end.
		// Finally it drops literal backslash-n pairs. For example, { "DetectedOS" : "Zephyr" }
		// becomes {"DetectedOS":"Zephyr"}.
		String jsonFormated = outputString.substring(outputString.indexOf(JSON_START), outputString.indexOf(JSON_END) + 1).replaceAll("\\s(?=([^\\\"]*\\\"[^\\\"]*\\\")*[^\\\"]*$)", "") //$NON-NLS-1$ //$NON-NLS-2$
				.replaceAll("\\\\n", ""); //$NON-NLS-1$ //$NON-NLS-2$
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		SupportedOSJson json = gson.fromJson(jsonFormated, SupportedOSJson.class);

		// Check if the detected os is Zephyr or not
		boolean isZephyrSupported = json.detectedOS != null && json.detectedOS.equals("Zephyr"); //$NON-NLS-1$

		// The comparison is exact and case-sensitive. A reply without DetectedOS leaves the field
		// null and also gives NOT_USED.
		return isZephyrSupported ? RtosAvailability.AVAILABLE : RtosAvailability.NOT_USED;
	}

	@Override
	protected synchronized double getRTOSVersion() {
		return 0;
	}

	@Override
	public Rtos getRTOS() {
		return zephyrRTOS;
	}

	@Override
	protected void initRTOS(DsfSession session) {
		// Resets the Zephyr logic before the macros are loaded into it.
		zephyrRTOS.init();
		// This instance is obtained once the session is initialized, so can
		// be used to get the macros
		zephyrRTOS.loadConfigMacros(session);
	}

	@Override
	protected void configureFromPreferences() {
		// The same timeout is given to every registered factory, which here is only the threads
		// factory.
		int readTimeout = Activator.getDefault().getPreferenceStore().getInt("zephyrRtosTimeout"); //$NON-NLS-1$
		factories.forEach((name, factory) -> factory.setReadTimeout(readTimeout));
	}

	/**
	 * Gson target for the detection reply. Only detectedOS is read, by isRTOSAvailable.
	 */
	private class SupportedOSJson {
		@SerializedName("DetectedOS")
		private String detectedOS;
		@SerializedName("SupportedOS")
		private List<String> supportedOS;

		/**
		 * @return the detectedOS
		 */
		public String getDetectedOS() {
			return this.detectedOS;
		}

		/**
		 * @param detectedOS
		 *            the detectedOS to set
		 */
		public void setDetectedOS(String detectedOS) {
			this.detectedOS = detectedOS;
		}

		/**
		 * @return the supportedOS
		 */
		public List<String> getSupportedOS() {
			return this.supportedOS;
		}

		/**
		 * @param supportedOS
		 *            the supportedOS to set
		 */
		public void setSupportedOS(List<String> supportedOS) {
			this.supportedOS = supportedOS;
		}
	}

	@Override
	public void accept(LaunchSequenceStep event) {
		// Other launch steps leave the flag unchanged.
		if (LaunchSequenceStep.STEP_LOAD_SYMBOLS.equals(event)) {
			this.isReady = true;
		}
	}

	@Override
	protected void sessionTerminated() {
		// Later availability checks return UNKNOWN until the next session loads symbols.
		this.isReady = false;
	}
}
