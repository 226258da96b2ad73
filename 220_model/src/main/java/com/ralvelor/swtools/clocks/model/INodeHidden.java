/*
 * Declares the node operations used while walking the clock tree: text rendering, boolean
 * frequency checks, the compute, prepareAuto and computeAutoWR passes, scale bookkeeping and clock
 * reset. Each traversal method receives the calling node as callee.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.util.List;

public interface INodeHidden {
			
	void printT(@NonNull Node callee, @NonNull String pref, @NonNull String prefLast);

	@NonNull StringBuffer stringT(@NonNull Node callee, @NonNull String pref, @NonNull String prefLast);

	boolean checkInputFreq(@Nullable BigRational clock);

	boolean checkOutputFreq(@Nullable BigRational clock);

	boolean checkInternalDividerFreq(@Nullable BigRational clock);

	/**
	 * compute answers with a boolean, while computeAutoWR returns an EErrorType that names the
	 * failure.
	 */
	boolean compute(@NonNull Node callee, @NonNull BigRational clock); 

	BigRational[] prepareAuto(@NonNull Node callee,boolean sendFreq);

	void closeAuto();

	@NonNull EErrorType computeAutoWR(@NonNull Node callee, @NonNull BigRational clock); 

	void setScaleComputed();

	void setTreeScaleComputed(@NonNull Node callee);

	void resetInputOutputClock();

	@NonNull List<@NonNull Node> getDirectlyConnectedTo(@NonNull Node callee, @NonNull Node node);

	@Nullable BigRational getActualScale();	


}
