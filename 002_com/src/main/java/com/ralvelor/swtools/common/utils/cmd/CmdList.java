/*
 * Records a section's top-level options in command-line order, keeping repeats that the section's
 * map would overwrite, and walks them with a cursor. A section reads from it instead of its map
 * only when a key occurred twice and support was switched on.
 */
package com.ralvelor.swtools.common.utils.cmd;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class CmdList {
	private List<CollectionsUtils.Pair<@NonNull String, List<@NonNull String>>> commands = new ArrayList<>();
	private boolean foundDuplicates = false;
	private Set<String> commandKeys = new HashSet<>();
	private boolean cmdListSupported = false;
	/**
	 * Starts before the first item, so prepareNextItem must be called once before item 0 can be
	 * read.
	 */
	private int nextItemIndex = -1;
	private CollectionsUtils.Pair<@NonNull String, List<@NonNull String>> nextItem = null;

	public void prepareNextItem() {
		nextItemIndex ++;
		if (commands.size() > nextItemIndex) {
			nextItem = commands.get(nextItemIndex);
		}
		else {
			nextItem = null;
		}
	}

	public void addCommand(@NonNull String commandKey, List<@NonNull String> values) {
		CollectionsUtils.Pair<@NonNull String, List<@NonNull String>> cmd = new CollectionsUtils.Pair<>(commandKey,
				values);
		commands.add(cmd);
		updateCommandKeysSet(commandKey);
	}

	public boolean shouldBeUsed() {
		if (foundDuplicates && isCmdListSupported()) {
			return true;
		}
		return false;
	}

	public List<@NonNull String> getCommandKeys() {
		return commands.stream().map(CollectionsUtils.Pair::getFirst).collect(Collectors.toList());
	}

	/**
	 * Values come from the cursor's item whatever option the caller asked about; before the first
	 * item or after the last one the result is an empty list.
	 */
	public List<@NonNull String> getOptionValues() {
		if (nextItem == null) {
			return new ArrayList<>();
		}
		
		return nextItem.getSecond();
	}

	public @NonNull String getOptionValue() {
		if (nextItem == null) {
			return "";
		}

		List<@NonNull String> values = nextItem.getSecond();
		if (values.isEmpty()) {
			return "";
		}

		return values.get(0);
	}

	public void setCmdListSupported(boolean supported) {
		this.cmdListSupported = supported;
	}

	public boolean isCmdListSupported() {
		return cmdListSupported;
	}

	private void updateCommandKeysSet(String commandKey) {
		// E.g. keys -a, -b, -a: the second -a sets the flag, which is never cleared.
		if (commandKeys.contains(commandKey)) {
			foundDuplicates = true;
		}
		commandKeys.add(commandKey);
	}

}
