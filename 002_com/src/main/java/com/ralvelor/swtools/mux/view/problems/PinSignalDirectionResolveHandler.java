/*
 * Resolve action that writes one direction text into each item of a fixed list of pin route
 * direction items and then reports success. The caller supplies both the items and the text, and
 * neither is checked again when resolving.
 */
package com.ralvelor.swtools.mux.view.problems;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.inspector.items.TPinRouteDirectionItem;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemResolveHandler;
import com.ralvelor.swtools.validation.engine.IValidationProblem;

import java.text.MessageFormat;
import java.util.List;

/**
 * This class allows to set direction for signal e.g. form validation problems, handle fixing problem.
 *
 */
public class PinSignalDirectionResolveHandler implements IProblemResolveHandler {

	@NonNull
	private List<@NonNull TPinRouteDirectionItem> dirItems;
	
	@NonNull
	private String direction;
	
	/**
	 * Class constructor.
	 * 
	 * @param directionItems Direction items.
	 * @param direction Direction to be set.
	 */
	public PinSignalDirectionResolveHandler(
			@NonNull List<@NonNull TPinRouteDirectionItem> directionItems,
			@NonNull String direction) {
		dirItems = directionItems;
		this.direction = direction;
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.validation.engine.IProblemResolveHandler#resolveProblem(com.ralvelor.swtools.validation.engine.IBaseProblem)
	 */
	@Override
	public boolean resolveProblem(@NonNull IBaseProblem problem) {
		// The problem argument is ignored. Every stored item receives the same text, and true is
		// returned even when the list is empty.
		dirItems.forEach(d -> d.setTextOnBackground(direction));
		return true;
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.validation.engine.IProblemResolveHandler#getResolveProblemLabel(com.ralvelor.swtools.validation.engine.IBaseProblem)
	 */
	@Override
	public @NonNull String getResolveProblemLabel(@NonNull IBaseProblem problem) {
		// Problems that are not IValidationProblem get an empty resource id, so the label still
		// formats with only the direction filled in.
		String resourceId = (problem instanceof IValidationProblem) ? 
				((IValidationProblem) problem).getDependency().getResourceId() : "";
		return MessageFormat.format(Messages.get().PinSignalDirectionResolveHandler_SetDirection, resourceId, direction);
	}
}
