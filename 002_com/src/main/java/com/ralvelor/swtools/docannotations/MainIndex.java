package com.ralvelor.swtools.docannotations;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.help.IIndex;
import org.eclipse.help.IIndexEntry;
import org.eclipse.help.IUAElement;

/**
 * The index in the help files navigator
 */
public class MainIndex implements IIndex {

	@NonNull
	private List<IUAElement> entries = new ArrayList<IUAElement>();

	/**
	 * Add an {@link IIndexEntry} to the index
	 * 
	 * @param entriesArg
	 *            {@link List} of {@link Topic}s
	 */
	public void addEntries(@NonNull List<Topic> entriesArg) {
		// Walks the whole subtree depth first and collects every keyword entry. Nothing is merged,
		// so adding the same topic twice duplicates its entries. A topic that is its own
		// descendant recurses without end.
		for (Topic t : entriesArg) {
			entries.addAll(t.getIndexes());
			addEntries(t.getSubtopicsWithIndexes());
		}
	}

	@Override
	public boolean isEnabled(IEvaluationContext context) {
		return true;
	}

	@Override
	public IUAElement[] getChildren() {
		return entries.toArray(new IUAElement[0]);
	}

	@Override
	public IIndexEntry[] getEntries() {
		// Only IIndexEntry objects are ever added. This is what lets this typed toArray succeed
		// without an ArrayStoreException.
		return entries.toArray(new IIndexEntry[0]);
	}

	/**
	 * Add an {@link IIndexEntry} to the index
	 * 
	 * @param entry
	 *            {@link Topic} to add to the main index
	 */
	public void addEntries(@NonNull Topic entry) {
		// Wraps the single topic so the list overload does the recursion.
		List<Topic> list = Arrays.asList(entry);
		assert list != null;
		addEntries(list);
	}
}
