package com.ralvelor.s32ds.rcp.modular.installer.ui.window;

import com.ralvelor.s32ds.rcp.modular.installer.core.MIPackAgregator;

import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.ToolItem;

/**
 * A tool bar check item that narrows the listed packs to those its predicate accepts.
 */
public abstract class ToolItemWithCustomFilter {

	private final ToolItem toolItem;

	public ToolItemWithCustomFilter(ToolItem toolItem) {
		this.toolItem = toolItem;
	}

	public ToolItem getToolItem() {
		return toolItem;
	}

	/**
	 * @return the test a pack must pass to stay listed while the item is selected
	 */
	public abstract Predicate<MIPackAgregator> getPredicate();

	/**
	 * @return the packs of the collection that pass the predicate, in the collection's order
	 */
	public TreeSet<MIPackAgregator> getFilterCollection(TreeSet<MIPackAgregator> collection) {
		return collection.stream().filter(getPredicate())
				.collect(Collectors.toCollection(() -> new TreeSet<MIPackAgregator>(collection.comparator())));
	}
}
