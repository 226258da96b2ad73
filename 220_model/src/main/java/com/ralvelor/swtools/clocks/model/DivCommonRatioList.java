package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.util.List;

/**
 * Divider class that also uses list of allowed ratios as configured properties
 * 
 */
public class DivCommonRatioList extends DivCommonSlave {
	
	/** 
	 * List of assigned (allowed) fixed ratios to the master.
	 * If not null, only ratios contained in this list are considered correct.
	 * 
	 * Setting maximalRatio will set this list to null.
	 * 
	 * Setting this list will set maximalRatio to null.
	*/
	protected @Nullable List<@NonNull BigRational> allowedRatios = null;

	
	/**
	 * Constructor for class DivCommonRatioList
	 * 
	 * @param id
	 *            ID of the node
	 * @param scaler
	 *            The scaler for generating timeStep during computation.
	 */
    protected DivCommonRatioList(@NonNull String id, @NonNull TimingScale scaler) {
		super(id, scaler);
	}

	/**
	 * Constructor for class DivCommonRatioList
	 * 
	 * @param id
	 *            ID of the node
	 * @param scaler
	 *            The scaler for generating timeStep during computation.
	 * @param defaultScale
	 *            The default scale
	 */
    protected DivCommonRatioList(@NonNull String id, @NonNull TimingScale scaler, @NonNull BigRational defaultScale) {
		super(id, scaler, defaultScale);
	}


	@Override
	boolean checkScaleRatio(@NonNull BigRational ratioToMaster, @NonNull Divider masterArg) {
		FreqLimitErrorI locLogFLE = logFLE;
		// The allowed list and maximalRatio are mutually exclusive, because each setter clears the
		// other. The list is matched by exact equality only.
		if (allowedRatios != null) {
			if (allowedRatios.contains(ratioToMaster)) {
				return true;
			}
			if (locLogFLE != null && enabled) {
				locLogFLE.logDividerError(EDividerError.MasterSlaveRatioInSlave,this);
				locLogFLE.logDividerError(EDividerError.MasterSlaveRatioInMaster,masterArg);
			}
			return false;
		} else {
			// Without a list, the ratio must be a whole number no greater than maximalRatio.
			if (ratioToMaster.getDenominator().equals(TimingScale.ONE)) {
				BigInteger maximalRatioLoc = maximalRatio;
				if (maximalRatioLoc==null) return true;// No upper limit of the ratio
				@NonNull BigInteger ratio = ratioToMaster.getNumerator();
				if (ratio.compareTo(maximalRatioLoc)<=0) {
					return true;
				}
				if (locLogFLE != null && enabled) {
					locLogFLE.logDividerError(EDividerError.MasterSlaveRatioInSlave,this);
					locLogFLE.logDividerError(EDividerError.MasterSlaveRatioInMaster,masterArg);
				}
				return false;
			}
			if (locLogFLE != null && enabled) {
				locLogFLE.logDividerError(EDividerError.RatioNotIntegralInSlave,this);
				locLogFLE.logDividerError(EDividerError.RatioNotIntegralInMaster,masterArg);
			}
			return false;
		}
	}


	@Override
	@NonNull EErrorType testScaleRatio(@NonNull BigRational ratioToMaster) {
		List<@NonNull BigRational> locAllowedRatios = allowedRatios;
		if (locAllowedRatios != null) {
			if (!locAllowedRatios.contains(ratioToMaster)) {

				// The list must be non-empty and sorted ascending for this split. Below the first
				// entry gives TooFast, above the last gives TooSlow, and a gap gives CannotSetup.
				// For allowed values [1, 2, 4], a ratio of 3 gives CannotSetup and 8 gives
				// TooSlow.
				if (ratioToMaster.compareTo(locAllowedRatios.get(0))<0) {
					return EErrorType.TooFast;
				} else if (ratioToMaster.compareTo(locAllowedRatios.get(locAllowedRatios.size()-1))>0) {
					return EErrorType.TooSlow;
				} else {
					return EErrorType.CannotSetup;
				}
			}
		} else {
			// With no list, a fractional ratio can never be set up.
			if (!ratioToMaster.getDenominator().equals(TimingScale.ONE)) {
				return EErrorType.CannotSetup;
			}
			BigInteger maximalRatioLoc = maximalRatio;
			if (maximalRatioLoc!=null) {
				@NonNull BigInteger ratio = ratioToMaster.getNumerator();
				if (ratio.compareTo(maximalRatioLoc)>0)
					return EErrorType.TooFast;
			}
		}
		return EErrorType.None;
	}

	
	@Override
	public void setMaximalRatio(@Nullable BigInteger maxRatio) {
		this.maximalRatio = maxRatio;
		this.allowedRatios = null;
	}
	

	/**
	 * Sets register bit limitation such that only given values will be allowed
	 * 
	 * @param ratios
	 *            The ratios
	 */
	@Override
	public void setAllowedRatios(@NonNull List<@NonNull BigRational> ratios) {
		this.maximalRatio = null;
		// The list is kept by reference, not copied.
		this.allowedRatios = ratios;
	}

}
