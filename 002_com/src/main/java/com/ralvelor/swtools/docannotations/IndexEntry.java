package com.ralvelor.swtools.docannotations;

import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.help.IIndexEntry;
import org.eclipse.help.ITopic;
import org.eclipse.help.IUAElement;

/**
 * Index entry linking a keyword to a {@link Topic}.
 */
public class IndexEntry implements IIndexEntry {

	/**
	 * Each entry points to exactly one topic. Topic creates one entry per non-null keyword.
	 */
	@NonNull
	private Topic topic;
	@NonNull
	private String keyword;

	/**
	 * Constructor
	 * 
	 * @param topic
	 *            {@link Topic} of the entry
	 * @param keyword
	 *            keyword of the entry
	 */
	public IndexEntry(@NonNull Topic topic, @NonNull String keyword) {
		this.topic = topic;
		this.keyword = keyword;
	}

	@Override
	public boolean isEnabled(IEvaluationContext context) {
		return true;
	}

	@Override
	public IUAElement[] getChildren() {
		// The single topic is both the only child and the only linked topic, so the keyword
		// resolves to it alone.
		return new IUAElement[] { topic };
	}

	@Override
	public String getKeyword() {
		return keyword;
	}

	@Override
	public ITopic[] getTopics() {
		return new ITopic[] { topic };
	}

	@Override
	public IIndexEntry[] getSubentries() {
		// A leaf entry returns an empty array, never null.
		return new IIndexEntry[] {};
	}

}
