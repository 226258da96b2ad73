package com.ralvelor.swtools.mux.view.problems;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.validation.engine.GenericProblem;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemOpenHandler;
import com.ralvelor.swtools.validation.engine.IProblemOpenProvider;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * A validation problem that knows how to provide handlers for opening(hyperlinking) an issue.
 */
public class PinsProblem extends GenericProblem implements IProblemOpenProvider {

	@NonNull
	String functionName;
	/**
	 * The items that are part of the issue (mainly used for highlighting)
	 */
	@Nullable
	private List<InspItem> issueItems = null;


	/**
	 * Constructor
	 * 
	 * @param level error level
	 * @param functionName function where the issue is located
	 * @param message message
	 * @param source source
	 * @param resource resource
	 * @param tooltip the tooltip
	 */
	public PinsProblem(int level, @NonNull String functionName, @NonNull String message,
			@NonNull String source, @NonNull String resource, @NonNull String tooltip) {
		// The tool id matches OpenPinsProblem.getTargetToolId, which handles opening these
		// problems.
		super("Pins", level, message, source, resource, tooltip);
		this.functionName = functionName;
	}


	/**
	 * Set the items for this validation problem
	 * 
	 * @param items list of items
	 */
	public void setItems(@NonNull List<InspItem> items) {
		// The list is stored by reference, so later changes to it are seen through getItems.
		this.issueItems = items;
	}


	/**
	 * Gets the issue items
	 * 
	 * @return the items
	 */
	public @Nullable List<InspItem> getItems() {
		return issueItems;
	}


	@Override
	public Collection<@NonNull IProblemOpenHandler> getOpenHandlers(@NonNull IBaseProblem problem) {
		// OpenPinsProblem has no state, so a fresh instance per call is equivalent to a shared
		// one.
		return CollectionsUtils.asList(new OpenPinsProblem());
	}

	public @NonNull String getFunctionName() {
		return functionName;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Uses functionName, which equals also compares. For example, super hash 7 and name hash 2
		// give 31*7 + (31+2) = 250.
		result = prime * result + Objects.hash(functionName);
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		// super.equals returned true, which the parent only does for a non-null obj.
		assert (obj != null) : "nonnull is checked in parent";
		// Exact class comparison, so a subclass instance never equals a PinsProblem.
		if (getClass() != obj.getClass()) {
			return false;
		}
		PinsProblem other = (PinsProblem) obj;
		if (!Objects.equals(functionName, other.functionName)) {
			return false;
		}
		return true;
	}

}
