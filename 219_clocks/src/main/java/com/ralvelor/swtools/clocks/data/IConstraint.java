package com.ralvelor.swtools.clocks.data;

import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.model.FrequencyRange;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.util.List;

/**
 * Interface for constrains for element
 *
 */
public interface IConstraint {

	/**
	 * Returns minimal possible frequency
	 * @return <code>null</code> if there is no lower bound.
	 */
	public @Nullable Frequency getMinFrequency();

	/**
	 * Returns maximal possible frequency
	 * @return <code>null</code> if there is no higher bound.
	 */
	public @Nullable Frequency getMaxFrequency();

	/**
	 * Returns exact frequency value.
	 * @return <code>null</code> if there should be range of frequencies or any frequency.
	 */
	@Nullable Frequency getFrequency();
	
	/**
	 * Counterpart of getMinFrequency that takes the accuracy into account.
	 */
	public @Nullable Frequency getMinFrequencyWithAccuracy();

	/**
	 * Counterpart of getMaxFrequency that takes the accuracy into account.
	 */
	public @Nullable Frequency getMaxFrequencyWithAccuracy();

	/**
	 * Counterpart of getFrequency that takes the accuracy into account.
	 */
	@Nullable Frequency getFrequencyWithAccuracy();
	
	public @Nullable FrequencyRange getAccuracyRangeOfExactFrequency();
	
	/**
	 * Returns relative accuracy of frequencies.
	 * @return <code>null</code> if there is no applicable tolerance.
	 */
	public @Nullable BigRational getAccuracy();

	/**
	 * Allowed frequency ranges; null when the constraint defines none.
	 */
	public @Nullable List<@NonNull FrequencyRange> getFrequencyRanges();

	/**
	 * Counterpart of getFrequencyRanges that takes the accuracy into account.
	 */
	public @Nullable List<@NonNull FrequencyRange> getFrequencyRangesWithAccuracy();
	
	public @Nullable Frequency getDefaultFrequency();

	public @Nullable String getConstraintValue(@NonNull String tagName);

	public @Nullable String getDescription();
	
	public boolean isRestrictedConstraint();

	/**
	 * @return True if this Constraint is applied on input of the element.
	 */
	public boolean isOnInput();

	/**
	 * Set constraint which disable given constraint (this constraint will have weaker level).
	 * @param rest Expression containing condition for restriction of this constraint
	 */
	public void setRestriction(@Nullable Expression rest);

	public Expression getCondition();
	
	public void setCondition(Expression condition);

	/**
	 * Expression set by setRestriction; null when none was set.
	 */
	public @Nullable Expression getRestriction();

	public Constraint.@NonNull Level getLevel();

	/**
	 * True if the given frequency breaks this constraint.
	 */
	public boolean isViolatedBy(@NonNull Frequency frequency);
}
