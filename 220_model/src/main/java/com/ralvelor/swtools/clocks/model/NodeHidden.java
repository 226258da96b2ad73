package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.util.List;

/** This hidden node is the base class for all clock structure nodes in
 * internal tree structures to simplify code and allow subclassing.
 *
 * Hidden nodes are not used in public tree structure and so they are
 * hidden to the user.
 */

class NodeHidden extends Node implements INodeHidden
{

    /**
     * Hidden nodes are internal tree links and stay invisible to the user; subclasses override
     * only the operations that apply to them.
     */
    public NodeHidden(@NonNull final String id, @NonNull final ENodeType type) {
        super(id, type);
    }

    /** This method cannot be used ever for NodeHidden class.
     * This class is top class of clock tree that cannot be printed.
     * @param callee
     * @param pref
     */
    @Override
    public void printT(@NonNull final Node callee, @NonNull final String pref, @NonNull final String prefLast) {
        //Nothing to be done here, top class.
    }

    /** This method cannot be used ever for NodeHidden class.
     * This class is top class of clock tree that cannot be printed.
     * @param callee
     * @param pref
     */
    @Override
    public @NonNull StringBuffer stringT(@NonNull final Node callee, @NonNull final String pref, @NonNull final String prefLast) {
        //Nothing to be done here, top class.
        return new StringBuffer();
    }

    /** Method to check input at the beginning of compute method.
     * It test input frequency limits for reporting.
     *
     * @param clock is source clock for testing
     */
    @Override
    public boolean checkInputFreq(@Nullable final BigRational clock) {
        // A null clock has nothing to test, so the check passes and nothing is logged.
        if (clock == null) return true;
        // With limit testing switched off, every frequency passes.
        if (!testFreqLimits) return true;
        // Fields are read into locals once, so the null checks below apply to the same values that
        // are then used.
        final FreqLimitErrorI xxLogFLE = logFLE;
        final List<@NonNull FrequencyRange> inputRanges = inputFrequencyRanges;
        // When a range list exists it takes precedence, and the min/max limits are not consulted
        // even if they are set.
        if (inputRanges != null) {
            // The clock passes if it lies in any one range; an empty list rejects every clock.
            for (final FrequencyRange range : inputRanges)
            {
                if (range.isInRange(clock))
                    return true;
            }
            // An error is logged only for an enabled node that has a logger, but the false result
            // is returned either way. The true flag marks an input-side error.
            if (xxLogFLE != null && enabled)
                xxLogFLE.logFreqLimitError(true, this);
            return false;
        }
        // Either bound may be null, meaning that side is unlimited. Both bounds are inclusive,
        // e.g. a minimum of 12 accepts exactly 12.
        final BigRational xxMinInputFreq = minInputFreq;
        final BigRational xxMaxInputFreq = maxInputFreq;
        if (xxMinInputFreq != null && xxMinInputFreq.compareTo(clock) > 0)
        {
            if (xxLogFLE != null && enabled)
                xxLogFLE.logFreqLimitError(true, this);
            return false;
        }
        if (xxMaxInputFreq != null && xxMaxInputFreq.compareTo(clock) < 0)
        {
            if (xxLogFLE != null && enabled)
                xxLogFLE.logFreqLimitError(true, this);
            return false;
        }
        return true;
    }

    /** Method to check output at the beginning of compute method.
     * It test output frequency limits for reporting.
     *
     * @param clock is source clock for testing
     */
    @Override
    public boolean checkOutputFreq(@Nullable final BigRational clock) {
        if (clock == null) return true;
        if (!testFreqLimits) return true;
        final FreqLimitErrorI xxLogFLE = logFLE;
        final List<@NonNull FrequencyRange> outputRanges = outputFrequencyRanges;
        if (outputRanges != null) {
            for (final FrequencyRange range : outputRanges) {
                if (range.isInRange(clock))
                    return true;
            }
            // The false flag marks an output-side error; otherwise the rules match the input
            // check.
            if (xxLogFLE != null && enabled)
                xxLogFLE.logFreqLimitError(false, this);
            return false;
        }
        final BigRational xxMinOutputFreq = minOutputFreq;
        final BigRational xxMaxOutputFreq = maxOutputFreq;
        if (xxMinOutputFreq != null && xxMinOutputFreq.compareTo(clock) > 0)
        {
            if (xxLogFLE != null && enabled)
                xxLogFLE.logFreqLimitError(false, this);
            return false;
        }
        if (xxMaxOutputFreq != null && xxMaxOutputFreq.compareTo(clock) < 0)
        {
            if (xxLogFLE != null && enabled)
                xxLogFLE.logFreqLimitError(false, this);
            return false;
        }
        return true;
    }

    /** Method to check frequency at internal divider limits.
     * Hidden nodes have no internal divider, so the check always passes.
     *
     * @param clock is source clock for testing
     */
    @Override
    public boolean checkInternalDividerFreq(@Nullable final BigRational clock) {
        // There is no internal divider here, so there is nothing to limit.
        return true;
    }

    /** This method cannot be used ever for NodeHidden class.
     * This class is top class of clock tree.
     * @param callee
     * @param clock
     */
    @Override
    public boolean compute(@NonNull final Node callee, @NonNull final BigRational clock) {
        // Always OK
        return true;
    }

    /** This method cannot be used ever for NodeHidden class.
     * This class is top class of clock tree.
     * @param callee
     * @param sendFreq
     */
    @Override
    public BigRational[] prepareAuto(@NonNull final Node callee, final boolean sendFreq) {
        // Null tells the caller that this node supplies no frequency pair for automatic
        // computation.
        return null;
    }

    /** This method cannot be used ever for NodeHidden class.
     * This class is top class of clock tree.
     */
    @Override
    public void closeAuto() {
        // Nothing to be done here.
    }

    /** This method cannot be used ever for NodeHidden class.
     * This class is top class of clock tree.
     * @param callee
     * @param clock
     */
    @Override
    public @NonNull EErrorType computeAutoWR(@NonNull final Node callee, @NonNull final BigRational clock) {
        // Automatic computation cannot be set up through a bare hidden node.
        return EErrorType.CannotSetup;
    }

    /** This method cannot be used ever for NodeHidden class.
     * This class is top class of clock tree.
    */
    @Override
    public void setScaleComputed() {
        // Nothing to be done here.
    }

    @Override
    public void setTreeScaleComputed(@NonNull final Node callee) {
        // Nothing to be done here.
    }

    /** This method cannot be used ever for NodeHidden class.
     * This class is top class of clock tree.
     */
    @Override
    public void resetInputOutputClock() {
       // nothing to do here.
    }

    /** This method cannot be used ever for NodeHidden class.
     * This class is top class of clock tree.
     * @param callee
     * @param explicit
     */
    @Override
    public @NonNull List<@NonNull Node> getDirectlyConnectedTo(@NonNull final Node callee,
                                                          @NonNull final Node explicit)
    {
        // Subclasses that take part in connection lookup must override this.
        throw new UnsupportedOperationException("Method getDirectlyConnnectedTo is not applicable for class Node.");
    }

    @Override
    public @Nullable BigRational getActualScale() {
        throw new UnsupportedOperationException("Method getActualScale is not applicable for this class.");
    }

}
