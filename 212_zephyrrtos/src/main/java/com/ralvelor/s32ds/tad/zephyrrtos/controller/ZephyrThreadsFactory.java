/*
 * Builds the thread list for a viewer. It sends a GDB command that reads thread objects as JSON,
 * cuts the JSON array out of the console output and parses it with Gson. Each parsed object is
 * then mapped to a ZephyrThread holding a ZephyrStack. If the command yields no output or the JSON
 * fails to parse, the result is an informational status with no items; otherwise it is a success
 * status with one item per parsed thread.
 */
package com.ralvelor.s32ds.tad.zephyrrtos.controller;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ralvelor.s32ds.tad.common.controller.TadFactoryData;
import com.ralvelor.s32ds.tad.common.controller.TadFactoryDataStatus;
import com.ralvelor.s32ds.tad.common.model.TadModel;
import com.ralvelor.s32ds.tad.common.model.readers.MemoryReader;
import com.ralvelor.s32ds.tad.common.model.readers.VariableReader;
import com.ralvelor.s32ds.tad.common.model.view.generic.TadDataCache;
import com.ralvelor.s32ds.tad.zephyrrtos.Activator;
import com.ralvelor.s32ds.tad.zephyrrtos.Messages;
import com.ralvelor.s32ds.tad.zephyrrtos.model.view.threads.ThreadState;
import com.ralvelor.s32ds.tad.zephyrrtos.model.view.threads.ZephyrJsonThreadObject;
import com.ralvelor.s32ds.tad.zephyrrtos.model.view.threads.ZephyrStack;
import com.ralvelor.s32ds.tad.zephyrrtos.model.view.threads.ZephyrThread;
import com.ralvelor.s32ds.tad.zephyrrtos.model.zephyr.ZephyrRTOS;
import com.ralvelor.s32ds.tad.zephyrrtos.model.zephyr.ZephyrRTOSConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.cdt.dsf.mi.service.command.output.MIConsoleStreamOutput;

/**
 * Factory for creating data for threads viewer
 */
public class ZephyrThreadsFactory extends ZephyrRtosTadFactory {

	private static final String GDB_THREAD_COMMAND = "thread-aware-read-objs --json Thread"; //$NON-NLS-1$
	private static final String JSON_ARRAY_START = "["; //$NON-NLS-1$
	private static final String JSON_ARRAY_END = "]"; //$NON-NLS-1$
	/**
	 * Passed with the command as the filter for the console output: it needs a braced object
	 * holding a "Thread": key followed by a bracketed array.
	 */
	private static final String THREAD_OUTPUT_MODEL_REGEX = ".*\\{.*\\\"Thread\\\":\\ \\[.*\\].*}.*"; //$NON-NLS-1$
	
	/**
	 * The constructor
	 * 
	 * @param tadModel
	 * @param memoryReader
	 * @param variableReader
	 * @param zephyrRTOS
	 * @param dataCache
	 */
	public ZephyrThreadsFactory(TadModel tadModel, MemoryReader memoryReader, VariableReader variableReader,
			ZephyrRTOS zephyrRTOS, TadDataCache dataCache) {
		super(tadModel, memoryReader, variableReader, zephyrRTOS, dataCache);
	}
	
	private TadFactoryData createEmptyData(ZephyrRTOSConfig config) {
		// A null config gives a null message. Every call in this class passes null, so these empty
		// results carry no message text.
		return new TadFactoryData(getTadModel(), Collections.emptyList(), TadFactoryDataStatus.INFORMATION, config == null ? null : String.format(Messages.Info_EmptyThreadsView, config.toString()));
	}
	
	public TadFactoryData getData() {
		List<ZephyrThread> items = new ArrayList<ZephyrThread>();
		// A null output means no matching console text came back, and this is reported the same
		// way as a parse failure.
		MIConsoleStreamOutput output = tadModel.getGdbManager().filteredSyncQueueCommand(GDB_THREAD_COMMAND, THREAD_OUTPUT_MODEL_REGEX);
		if(output == null) {
			return createEmptyData(null);
		}
		
		Gson gson = new GsonBuilder()
				.setPrettyPrinting()
				.create();
		Type threadListType = new TypeToken<List<ZephyrJsonThreadObject>>() {}.getType();
		String outputString = output.getCString();
		// Keeps the text from the first '[' through the last ']'. For example, `{"Thread":
		// [{...}]}` becomes `[{...}]`.
		outputString = outputString.substring(outputString.indexOf(JSON_ARRAY_START), outputString.lastIndexOf(JSON_ARRAY_END) + 1);
		// Whitespace and newline patterns from Activator are removed so that Gson parses a single
		// compact string.
		String jsonFormated = outputString.replaceAll(Activator.BAD_WHITE_SPACE_MATCH, "").replaceAll(Activator.NEWLINE_MATCH, ""); //$NON-NLS-1$ //$NON-NLS-2$
		List<ZephyrJsonThreadObject> threadsJSON = null;
		try {
			// A syntax error is logged rather than thrown, and the view then falls back to the
			// empty informational result.
			threadsJSON = gson.fromJson(jsonFormated, threadListType);
		} catch(JsonSyntaxException e) {
			Activator.getDefault().log(e);
			threadsJSON = null;
		}
		if(threadsJSON == null) {
			return createEmptyData(null);
		}
		// Threads are numbered from 0 in the order they appear in the JSON array.
		int num = 0;
		for (ZephyrJsonThreadObject thread : threadsJSON) {
			// The stack end is the start plus the size: for example, address 0x20001000 with size
			// 0x400 ends at 0x20001400. Absent usage figures become -1.
			ZephyrStack stack = new ZephyrStack(thread.getStackAddr(), thread.getStackAddr() + thread.getStackSize(), thread.getStackDelta(), thread.getStackUsage() == null ? -1d : thread.getStackUsage().doubleValue(), thread.getPeakStackUsage() == null ? -1d : thread.getPeakStackUsage().doubleValue());
			// When a thread has no metadata, the type passed is null.
			items.add(new ZephyrThread(num++, thread.getTname(), thread.getAddress(), thread.getPrio(), getThreadState(thread.getState()), thread.getUserOptions(), stack, thread.getName(), thread.getMetadata() == null ? null : thread.getMetadata().getType()));
		}
		return new TadFactoryData(getTadModel(), items, TadFactoryDataStatus.SUCCESS, null);
	}

	/**
	 * An unknown or unmatched state string maps to UNKNOWN instead of failing, so new state values
	 * still display.
	 */
	private ThreadState getThreadState(String value) {
		ThreadState state = ThreadState.UNKNOWN;
		return Stream.of(ThreadState.values()) // convert to stream
		        .filter(_state -> _state.getStateValue().equals(value)) // filter value equal to Zephyr thread state value
		        .findFirst() // find first element in filtered stream
		        .orElse(state); // return Zephyr thread state or UNKNOWN
	}
	
}
