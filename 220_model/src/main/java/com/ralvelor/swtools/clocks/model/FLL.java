/*
 * Node that accepts a set or default multiplier only when its multiplier scale contains the value.
 * A value outside the scale, or any set request while no scale exists, clears the set multiplier.
 * In those cases ScaleOutOfRange is also reported when an error log is attached and the node is
 * enabled. A null request simply clears the value. Default multipliers go through the same
 * membership test but are never logged.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

public class FLL extends FLLPLL {

    public FLL(@NonNull String id) {
        super(id, ENodeType.FLL);
    }

    public FLL(@NonNull String id, @NonNull TimingScale ts) {
        super(id, ENodeType.FLL, ts, null);
    }

    @Override
    public void setMultiplier(@Nullable BigRational multiply) {
        // The log is read into a local once, so the null test and the logging call use the same
        // reference.
        FreqLimitErrorI errorLog = logFLE;
        if (multiplier != null) {
            if (multiply != null) {
                // For example, with a scale holding 1..8, a request of 5 is stored, while 9 clears
                // the set multiplier and is logged.
                if (multiplier.elem(multiply)) {
                    setMultiplier = multiply;
                } else {
                    setMultiplier = null;
                    if ((errorLog != null) && enabled) {
                        errorLog.logDividerError(EDividerError.ScaleOutOfRange, this);
                    }
                }
            } else {
                setMultiplier = null;
            }
        } else {
            setMultiplier = null;
            // Without a scale no value can be validated, so every request is cleared and logged
            // when possible.
            if ((multiplier == null) && (errorLog != null) && enabled) {
                errorLog.logDividerError(EDividerError.ScaleOutOfRange, this);
            }
        }
    }

    @Override
    public void setDefaultMultiplier(@Nullable BigRational multiply) {
        // A rejected default leaves defaultMul null rather than keeping the previous value.
        if (multiplier != null) {
            if (multiply != null) {
                if (multiplier.elem(multiply)) {
                    defaultMul = multiply;
                } else {
                    defaultMul = null;
                }
            } else {
                defaultMul = null;
            }
        } else {
            defaultMul = null;
        }
    }

}
