package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.util.Optional;

/**
 * Timing scale whose members are the values calculus can compute. It holds a single value, with
 * from equal to to.
 */
public class CalculatedTimingScale extends TimingScale {

	@NonNull private ICalculus calculus;
	
	
	public CalculatedTimingScale(@NonNull ICalculus calculus) {
		// Stepping always yields from, so the scale never moves past its one value.
		nxt = (p) -> from;
		this.calculus = calculus;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @param value
	 * 		a {@link BigRational} to check (simple object)
	 */
	@Override
	public boolean elem(@Nullable BigRational value) {
		if(value == null)
			return false;
		CollectionsUtils.Pair<BigRational, Long[]> result = calculus.calculate(value);
		if(result == null)
			return false;

		return true;
	}
	
	/**
	 * 
	 * @param requiredRatio
	 * 		required ratio
	 * @return
	 * 		computed value or <code>null</code> if no calculation is possible within the given scale
	 */
	@Override
	public @Nullable BigRational setRequiredRatio(@NonNull BigRational requiredRatio) {
		// On success, from and to become the computed value and numOfScales grows by one. On a
		// null result nothing changes.
		CollectionsUtils.Pair<BigRational, Long[]> result = calculus.calculate(requiredRatio);
		if(result != null) {
			from = result.getFirst();
			to = from;
			numOfScales = numOfScales.add(BigInteger.ONE);
			return from;
		} else
			return null;
	}
	
	@Override
	public int hashCode() {
    	int res = type.hashCode();
    	res ^= from.getNumerator().intValue();
    	res ^= to.getDenominator().intValue();
    	res ^= numOfScales.intValue();
    	return res;
	}
	
	@Override
	public boolean equals(Object arg) {
		// 1. reflexive property check
        if(arg == this) {
            return  true;
        }
        // 2. null property check
		if(arg == null) {
			return false;
		}
		// 3. same classes
		if(arg.getClass() != this.getClass()) {
			return false;
		}
		// 4. same types check
		CalculatedTimingScale as = (CalculatedTimingScale)arg;
		if(this.type != as.type) {
			return false;	
		}
		// 5. same from check
		if(!this.from.equals(as.from)) {
			return false;
		}
		// 6. same to check
		if(!this.to.equals(as.to)) {
			return false;
		}
		// 7. same value check
		if( !this.numOfScales.equals(as.numOfScales)) {
			return false;
		}
		// 8. same current state check
		Optional<BigRational> op = Optional.ofNullable(calculus.calculate(from)).map(p -> p.getFirst());
		return op.equals(Optional.ofNullable(as.calculus.calculate(as.from)).map(p -> p.getFirst()));
	}
}
