package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.rational.BigRational;

/**
 * Interface supported by complex constraints that can calculate solutions within a search interval.
 */
public interface ICalculus {

	/**
	 * Performs calculation of solutions for given search interval. Any returned 
	 *    solution belongs to the input search interval.
	 * @param interval search interval
	 * @return minimal possible error limit, and specific solution numbers list, or null, if there is no solution within the given interval.
	 */
	CollectionsUtils.@Nullable Pair<@NonNull BigRational,@NonNull Long[]> calculate(@NonNull Object interval);

		/**
	 * Gets one of the problematic constraints; it may be returned from the last calculate  method execution, otherwise it returns firstly pointed 
	 *   problematic calculus, that is usable for reporting and analyzing of causes of empty solution set. 
	 * @return one of the wrong constraints, if it is possible to be identified; null, if no problematic constraint can be identified.
	 */
	@Nullable Object getProblematicConstraint();
	
}
