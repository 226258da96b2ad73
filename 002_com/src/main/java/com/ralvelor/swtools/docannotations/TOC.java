package com.ralvelor.swtools.docannotations;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;

import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.help.IToc;
import org.eclipse.help.ITopic;
import org.eclipse.help.IUAElement;

/**
 * Table of Content object
 * 
 */
public class TOC implements IToc {

	/**
	 * Custom label for table of content (shown in the Table of Content)
	 */
	@NonNull
	private String label;

	/**
	 * Custom href for table of content (used when user clicks on the TOC to open a page)
	 */
	@Nullable
	private String href;
	/**
	 * List of children
	 */
	@NonNull
	private List<IUAElement> children;

	/**
	 * Constructs a table-of-contents wrapper
	 *
	 * @param label the label of the table-of-contents
	 * @param href  href to open when accessing the table-of-contents
	 * @param mainTopics children of the table-of-contents
	 */
	public TOC(@NonNull String label, 
			@Nullable String href, 
			@NonNull List<IUAElement> mainTopics) {

		this.label = label;
		this.href = href;
		// The list is kept by reference, so later changes to it show up in getChildren.
		this.children = mainTopics;
	}

	@Override
	public boolean isEnabled(IEvaluationContext context) {
		// Shown regardless of the evaluation context.
		return true;
	}

	@Override
	public IUAElement[] getChildren() {
		// Each call returns a fresh array, so callers altering it leave the children list
		// untouched.
		return children.toArray(new IUAElement[0]);
	}

	@Override
	public String getHref() {
		return href;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public ITopic[] getTopics() {
		// Always empty; topics are reachable only through getChildren.
		return new ITopic[0];
	}

	@Override
	public ITopic getTopic(String topic) {
		// Lookup by topic always yields null.
		return null;
	}
}
