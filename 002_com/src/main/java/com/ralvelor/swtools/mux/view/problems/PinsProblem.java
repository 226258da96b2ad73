package com.ralvelor.swtools.mux.view.problems;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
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
 * This class is used as open provider for problems in Pins.
 *
 */
@NonNullByDefault
public class PinsProblem extends GenericProblem implements IProblemOpenProvider {
	
	/**
	 * functionName and sourceItem define equality. issueItems does not, so setItems never changes
	 * equals or hashCode.
	 */
	final String functionName;

	@Nullable
	final Object sourceItem;

	@Nullable
	private List<InspItem> issueItems = null;

	/**
	 * Class constructor.
	 * 
	 * @param level Validation level.
	 * @param functionName Pin function name.
	 * @param sourceItem Source item.
	 * @param message Problem message.
	 * @param source Problem source.
	 * @param resource Problem resource.
	 * @param tooltip Problem tooltip.
	 */
	public PinsProblem(int level, String functionName, @Nullable Object sourceItem, String message, String source, String resource, String tooltip) {
		// The tool name is fixed to "Pins" for every instance.
		super("Pins", level, message, source, resource, tooltip);
		this.functionName = functionName;
		this.sourceItem = sourceItem;

	}

	/**
	 * Sets problem items.
	 * 
	 * @param items Problem items
	 */
	public void setItems(List<InspItem> items) {
		this.issueItems  = items;
	}

	/**
	 * Gets problem items.
	 * 
	 * @return Problem items
	 */
	@Nullable
	public List<InspItem> getItems() {
		return this.issueItems;
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.validation.engine.IProblemOpenProvider#getOpenHandlers(com.ralvelor.swtools.validation.engine.IBaseProblem)
	 */
	@Override
	public Collection<@NonNull IProblemOpenHandler> getOpenHandlers(@NonNull IBaseProblem problem) {
		// Returns a fresh handler on each call; the problem argument is not used.
		return CollectionsUtils.asList(new OpenPinsProblem());
	}

	/**
	 * Gets function name.
	 * 
	 * @return Function name.
	 */
	public String getFunctionName() {
		return functionName;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Combines the parent hash with the same two fields that equals compares, so equal
		// problems hash alike.
		result = prime * result + Objects.hash(functionName, sourceItem);
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj) {		
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		// Relies on super.equals returning false for null, so obj cannot be null past that check.
		assert obj != null : "nonnull is checked in parent";
		// Requires an exact class match, so a subclass instance never equals a PinsProblem even
		// when all fields match.
		if (getClass() != obj.getClass()) {
			return false;
		}
		PinsProblem other = (PinsProblem) obj;
		
		if (!Objects.equals(functionName, other.functionName)) {
			return false;
		}
		if (!Objects.equals(sourceItem, other.sourceItem)) {
			return false;
		}
		return true;
	}

}
