/*
 * Records timestamped START and END entries, with used heap, for numbered profiling spans, keeping
 * one Profiler per key from getInstance. A caller enables logging, passes the index returned by
 * start to stop, then calls push, which moves the recorded entries onto a stack as a snapshot and
 * empties the live list. getFormatedString prints the top snapshot as recorded, while
 * getConsumptionString pairs its START and END entries by index into DIFF entries, longest first.
 * flush drops the counter, live entries and all snapshots.
 */
package com.ralvelor.swtools.utils.profiler;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;

import java.math.BigInteger;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Profiler {

	private static final Logger LOGGER = LogManager.getLogger(Profiler.class);

	/**
	 * Profilers by key, created on first request; entries are never removed, so the same key
	 * always returns the same profiler.
	 */
	private static final Map<Object, Profiler> INSTANCES = new HashMap<>();

	private static final BigInteger LOGGING_NOT_ENABLED_INDEX = BigInteger.ONE.negate();

	@Nullable
	private final java.lang.Runtime runtime = java.lang.Runtime.getRuntime();
	/**
	 * Entries recorded since the last push or flush; the formatting methods read only the stack,
	 * so they see nothing until push is called.
	 */
	private final LinkedList<ProfilerEntry> entries = new LinkedList<>();
	private final Deque<LinkedList<ProfilerEntry>> stack = new ArrayDeque<>();
	/**
	 * Next span index; push does not reset it, so indices stay unique across snapshots until
	 * flush.
	 */
	private BigInteger counter = BigInteger.ZERO;

	private boolean loggingEnabled = false;

	private Profiler() {
		// NOP
	}

	public static final synchronized Profiler getInstance(final Object key) {
		final Profiler profiler = INSTANCES.computeIfAbsent(key, k -> new Profiler());
		assert profiler != null;
		return profiler;
	}

	public void enableLogging() {
		setLoggingEnableState(true);
	}

	public void disableLogging() {
		setLoggingEnableState(false);
	}

	private synchronized void setLoggingEnableState(final boolean state) {
		this.loggingEnabled = state;
	}

	public final synchronized boolean isEnabled() {
		return loggingEnabled;
	}

	public final synchronized BigInteger start(final Object caller, @Nullable final Object data) {
		if (!loggingEnabled) {
			return LOGGING_NOT_ENABLED_INDEX;
		}
		final BigInteger index = getIndexAndIncrease();
		log(index, caller, data, ProfilerEntry.Type.START);
		return index;
	}

	public final synchronized void stop(final BigInteger index, final Object caller, @Nullable final Object data) {
		if (!loggingEnabled) {
			return;
		}
		log(index, caller, data, ProfilerEntry.Type.END);
	}

	private final synchronized void log(final BigInteger index, final Object caller, @Nullable final Object data, final ProfilerEntry.Type type) {
		if (!loggingEnabled) {
			return;
		}
		// Microseconds from an arbitrary origin, so only differences between entries mean
		// anything, e.g. 1 500 - 1 000 = 500us.
		final long microseconds = System.nanoTime() / 1000;
		// Stays -1 when no runtime is available; otherwise used heap is total minus free bytes.
		long memoryConsumption = -1;
		final java.lang.Runtime runtimeLoc = runtime;
		if (runtimeLoc != null) {
			memoryConsumption = runtimeLoc.totalMemory() - runtimeLoc.freeMemory();
		}
		final ProfilerEntry entry = new ProfilerEntry(index, caller, microseconds, memoryConsumption, data, type);
		this.entries.add(entry);
	}

	public final synchronized BigInteger getIndexAndIncrease() {
		if (!loggingEnabled) {
			return LOGGING_NOT_ENABLED_INDEX;
		}
		// Returns the current value and increments afterwards: after a flush the first call yields
		// 0 and leaves 1.
		try {
			return counter;
		} finally {
			counter = counter.add(BigInteger.ONE);
		}
	}

	public final synchronized void flush() {
		counter = BigInteger.ZERO;
		entries.clear();
		stack.clear();
	}

	public final synchronized void push() {
		stack.push(new LinkedList<>(entries));
		entries.clear();
	}

	public final synchronized String getFormatedString() {
		@Nullable
		final LinkedList<ProfilerEntry> topOfStack = stack.peek();
		if (topOfStack == null) {
			return "";
		}
		return getFormatedString(topOfStack);
	}

	public final synchronized String getConsumptionString() {
		return getFormatedString(getEntriesByMostTimeConsumption());
	}

	private static final synchronized String getFormatedString(final Collection<ProfilerEntry> entries) {
		final StringBuilder builder = new StringBuilder();
		entries.forEach(x -> builder.append(x.toString()).append("\n"));
		return builder.toString();
	}

	private final synchronized Collection<ProfilerEntry> getEntriesByMostTimeConsumption() {
		if (stack.isEmpty()) {
			return Collections.emptyList();
		}
		// Entries with same index
		final HashMap<BigInteger, List<ProfilerEntry>> entriesWithSameIndex = new HashMap<>();
		@Nullable
		final LinkedList<ProfilerEntry> topOfStack = stack.peek();
		if (topOfStack == null) {
			return Collections.emptyList();
		}
		for (final ProfilerEntry entry : topOfStack) {
			final List<ProfilerEntry> list = entriesWithSameIndex.computeIfAbsent(entry.getIndex(), k -> new ArrayList<>());
			list.add(entry);
		}
		// Calculate difference
		final TreeMap<Long, List<ProfilerEntry>> entriesByTimeConsumption = new TreeMap<>(Collections.reverseOrder());
		for (final Map.Entry<BigInteger, List<ProfilerEntry>> entry : entriesWithSameIndex.entrySet()) {
			final List<ProfilerEntry> list = entry.getValue();
			@Nullable
			final ProfilerEntry start = CollectionsUtils.nullableOptionalGet(list.stream().filter(x -> x.getType() == ProfilerEntry.Type.START).findAny());
			@Nullable
			final ProfilerEntry end = CollectionsUtils.nullableOptionalGet(list.stream().filter(x -> x.getType() == ProfilerEntry.Type.END).findAny());
			if (end != null && start != null) {
				// For START at 1 000us with 1 200 000 bytes and END at 1 500us with 1 700 000
				// bytes, the DIFF holds 500us and 500 000 bytes, with both data values as a list.
				final Long duration = end.getTime() - start.getTime();
				final Long memory = end.getMemory() - start.getMemory();
				final List<ProfilerEntry> entriesList = entriesByTimeConsumption.computeIfAbsent(duration, k -> new ArrayList<>());
				entriesList.add(
						new ProfilerEntry(start.getIndex(), start.getCaller(), duration, memory, Arrays.asList(start.getData(), end.getData()), ProfilerEntry.Type.DIFF));
			} else {
				// A span lacking either entry, such as one never stopped, is logged and left out
				// of the result.
				LOGGER.log(Level.SEVERE, "Index {0} does not contain both start and end entries", entry.getKey());
			}
		}
		return entriesByTimeConsumption.entrySet().stream().flatMap(e -> e.getValue().stream()).collect(CollectorsUtils.toList());
	}

}
