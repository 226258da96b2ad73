package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Coupled node keeping a list of predecessor/successor pairs which all share a
 * single scale. The clock operation can be described as follows.<ul>
 * <li>If <i>setScale</i> is set, the input clock of every pair is divided by
 * <i>setScale</i> and propagated to the successor of the pair.
 * <li>If <i>setScale</i> is null, defaults are allowed and <i>defaultScale</i>
 * is set, the input clock is divided by <i>defaultScale</i>.
 * <li>Otherwise, in automatic mode, a scale is computed for every active pair
 * from its requested output frequency. All of these scales are averaged
 * together and the scale of the scaler closest to the average is used for all
 * active pairs.</ul> The <i>defaultScale</i> and <i>setScale</i> take priority
 * over the computed scale.
 */
public class CoupledOnAverage extends NodeHidden
{

    /**
     * Only internal class to keep both predecessor and successor for coupling.
     *
     */
    private static class PairedValues
    {
        /**
         * ID of the record - can be null
         */
        @Nullable
        public String id;

        /**
         * Predecessor
         */
        @Nullable
        public NodeHidden pred;
        /**
         * Successor
         */
        @Nullable
        public NodeHidden child;
        /**
         * Input clock used for optimization
         */
        @Nullable
        public BigRational inputClock;
        /**
         * Output clock used for optimization
         */
        @Nullable
        public BigRational outputClock;
        /**
         * Output frequency of this pair or null
         */
        @Nullable
        public BigRational setOutputFreq;

        /**
         * Preferred accuracy
         */
        @Nullable
        public BigRational accuracy;

        /**
         * true, if setOutputFreq was imported in auto mode (It has lower
         * priority to the set value computed in connectin with possibly other
         * modules).
         */
        public boolean importedFreq;

        /**
         * used for saving the value of accuracy during automatic synthesis
         */
        @Nullable
        public BigRational savedAcc;

        /**
         * <code>true</code>, if the pair is active, i.e., is inside of the
         * zoom/window for this coupled module
         */
        public boolean active;

        /**
         * true if the node requires propagaton of computation discovered in
         * compute operation.
         */
        public boolean propagateComputation;

        /**
         * Initializes both predcessor and child.
         *
         * @param pred
         * @param child
         */
        public PairedValues(@NonNull Node pred, @NonNull Node child)
        {
            // Both ends must be NodeHidden, because the pair stores them typed as NodeHidden.
            if ((pred instanceof NodeHidden) && (child instanceof NodeHidden))
            {
                this.pred = (NodeHidden) pred;
                this.child = (NodeHidden) child;
            } else
            {
                throw new UnsupportedOperationException(
                        "Constructor PairedValues can be used only for ancestors of NodeHidden class.");
            }
            propagateComputation = false;
        }

        /**
         * Simple constructor - predecessor and child are initialized by NULL.
         */
        public PairedValues()
        {
            propagateComputation = false;
        }
    }

    /**
     * List of all successor-predecessor pairs.
     */
    @NonNull
    private List<@NonNull PairedValues > pairs;
    /**
     * Total range of possible scalings.
     */
    private TimingScale scaler;
    /**
     * The value of scale which was set by the user.
     */
    private BigRational setScale;
    /**
     * The default value to be used when there is no scale set explicitly.
     */
    private BigRational defaultScale;
    /**
     * The scale computed during topology check/structure optimization process.
     */
    private BigRational compScale;
    /**
     * Say if it is allowed or not to use defualt scale. True, if it's allowed.
     */
    private boolean useDefaults;
    /**
     * Number of calls received in the current pass.
     */
    private int numCalls;
    /**
     * Used during automatic form optimization - counting total calls in the
     * automatic optimization phase.
     */
    private int totalCalls;
    /**
     * Used during automatic form optimization - sum of the scales coming from
     * the successors.
     */
    private BigRational sumScale;

    /**
     * Constructor without scales.
     *
     * @param id
     */
    public CoupledOnAverage(@NonNull String id)
    {
        super(id, ENodeType.Coupled);
        pairs = new ArrayList<@NonNull PairedValues >();
        scaler = null;
        setScale = null;
        defaultScale = null;
        compScale = null;
        useDefaults = true;
        numCalls = 0;
    }

    /**
     * Standard constructor.
     *
     * @param id
     * @param scaler
     */
    public CoupledOnAverage(@NonNull String id, @NonNull TimingScale scaler)
    {
        super(id, ENodeType.Coupled);
        pairs = new ArrayList<@NonNull PairedValues >();
        this.scaler = scaler;
        setScale = null;
        defaultScale = null;
        compScale = null;
        useDefaults = true;
        numCalls = 0;
    }

    /**
     * Initializes divider.
     *
     * @param id
     * @param scaler
     * @param defaultScale
     */
    public CoupledOnAverage(@NonNull String id, @NonNull TimingScale scaler,
            @NonNull BigInteger defaultScale)
    {
        this(id, scaler, new BigRational(defaultScale));
    }

    /**
     * Initializes divider.
     *
     * @param id
     * @param scaler
     * @param defaultScale
     */
    public CoupledOnAverage(@NonNull String id, @NonNull TimingScale scaler,
            @NonNull BigRational defaultScale)
    {
        super(id, ENodeType.Coupled);
        pairs = new ArrayList<@NonNull PairedValues >();
        this.scaler = scaler;
        setScale = null;
        this.defaultScale = defaultScale;
        compScale = null;
        useDefaults = true;
        numCalls = 0;
    }

    /**
     * Constructor is only capable to load header of the node. It must be a part
     * of {@link ClockModel} object load, where the nodes are fully
     * interconnected while loading and all objects are initialized completely.
     *
     * @param id
     * @param oriId
     * @param hIn
     * @throws IOException
     *             Any I/O exception
     */
    public CoupledOnAverage(@NonNull String id, @NonNull String oriId, @NonNull DataInputStream hIn) throws IOException
    {
        super(id, oriId, ENodeType.Coupled);
        // The header layout must match saveF: scaler, then numerator length and bytes, then
        // denominator length and bytes, with length 0 meaning no default scale, then the pair ids.
        scaler = TimingScale.loadS(hIn);
        int tmp = hIn.readInt();
        if (tmp == 0)
        {
            defaultScale = null;
        } else
        {
            byte[] buf = new byte[tmp];
            hIn.readFully(buf);
            BigInteger tmpNum = new BigInteger(buf);
            int tmp2 = hIn.readInt();
            // The denominator length is stored on its own. The buffer is reused when the lengths
            // match, and readFully overwrites it completely.
            if (tmp != tmp2)
            {
                tmp = tmp2;
                buf = new byte[tmp];
            }
            hIn.readFully(buf);
            BigInteger tmpDen = new BigInteger(buf);
            defaultScale = new BigRational(tmpNum, tmpDen);
        }
        setScale = null;
        compScale = null;
        useDefaults = true;
        numCalls = 0;

        tmp = hIn.readInt();
        // Pair order here must match the order written by saveN, because loadN fills pairs by
        // position.
        pairs = new ArrayList <>(tmp);
        for (int i = 0; i < tmp; ++i)
        {
            int tmp2 = hIn.readInt();
            PairedValues pv = new PairedValues();
            // Links stay null until loadN resolves them by node id. Output frequencies are not
            // stored, and accuracy goes back to the default.
            pv.pred = null;
            pv.child = null;
            pv.accuracy = TimingScale.defaultAccuracy;
            if (tmp2 == 0)
            {
                // Length 0 means a null id. An empty id is also written as length 0, so it reads
                // back as null.
                pv.id = null;
            } else
            {
                byte[] sb = new byte[tmp2];
                hIn.readFully(sb);
                pv.id = new String(sb, encoding);
            }
            pairs.add(pv);
        }
    }

    /**
     * This function allowe to use default mode for the divider.
     */
    @Override
    public void includeDefaults()
    {
        useDefaults = true;
    }

    @Override
    public void excludeDefaults()
    {
        useDefaults = false;
    }

    @Override
    public void addPredChildPair(@NonNull Node pred, @NonNull Node child)
    {
        PairedValues pv = new PairedValues(pred, child);
        pv.id = null;
        pv.importedFreq = false;
        pv.accuracy = TimingScale.defaultAccuracy;
        pairs.add(pv);
    }

    @Override
    public void addPredChildPair(@NonNull String pairId, @NonNull Node pred,
            @NonNull Node child)
    {
        PairedValues pv = new PairedValues(pred, child);
        pv.id = pairId;
        pv.importedFreq = false;
        pv.accuracy = TimingScale.defaultAccuracy;
        pairs.add(pv);
    }

    @Override
    public boolean setOutputFrequency(byte freq)
    {
        BigRational clock = new BigRational(freq);
        return setOutputFrequency(clock);
    }

    @Override
    public boolean setOutputFrequency(short freq)
    {
        BigRational clock = new BigRational(freq);
        return setOutputFrequency(clock);
    }

    @Override
    public boolean setOutputFrequency(int freq)
    {
        BigRational clock = new BigRational(freq);
        return setOutputFrequency(clock);
    }

    @Override
    public boolean setOutputFrequency(long freq)
    {
        BigRational clock = new BigRational(freq);
        return setOutputFrequency(clock);
    }

    @Override
    public boolean setOutputFrequency(@NonNull BigInteger freq)
    {
        BigRational clock = new BigRational(freq);
        return setOutputFrequency(clock);
    }

    @Override
    public boolean setOutputFrequency(@NonNull BigRational freq)
    {
        assert pairs.size() != 0 : "Coupled pairs of input/ouput signals not defined in "
                + this.id;
        // Without an id, the frequency always goes to the first pair. The list must not be empty.
        pairs.get(0).setOutputFreq = freq;
        if (!checkOutputFreq(freq))
        {
            return false;
        }
        return true;
    }

    /**
     * Sets the output frequency of the pair with the given id.
     *
     * @param id
     *            String with Id of i/o coupled pair
     * @param freq
     *            output frequency for succ node
     * @return result of the check of the output frequency.
     * @throws UnsupportedOperationException
     *             if no pair has the given id
     */
    public boolean setOutputFrequency(@NonNull String id, @NonNull BigRational freq)
    {
        assert pairs.size() != 0 : "Coupled pairs of input/ouput signals not defined in "
                + id;
        // The first pair with a matching id receives the frequency. An unknown id throws.
        for (CoupledOnAverage.PairedValues pv : pairs)
        {
            if (id.equals(pv.id))
            {
                pv.setOutputFreq = freq;
                if (!checkOutputFreq(freq))
                {
                    return false;
                }
                return true;
            }
        }
        throw new UnsupportedOperationException(
                "Pair not found in input/ouput signals of " + id);
    }

    public boolean setOutputFrequency(@NonNull String id, @NonNull BigInteger freq)
    {
        BigRational clock = new BigRational(freq);
        return setOutputFrequency(id, clock);
    }

    public boolean setOutputFrequency(@NonNull String id, long freq)
    {
        BigRational clock = new BigRational(freq);
        return setOutputFrequency(id, clock);
    }

    public boolean setOutputFrequency(@NonNull String id, int freq)
    {
        BigRational clock = new BigRational(freq);
        return setOutputFrequency(id, clock);
    }

    public boolean setOutputFrequency(@NonNull String id, short freq)
    {
        BigRational clock = new BigRational(freq);
        return setOutputFrequency(id, clock);
    }

    public boolean setOutputFrequency(@NonNull String id, byte freq)
    {
        BigRational clock = new BigRational(freq);
        return setOutputFrequency(id, clock);
    }

    @Override
    public void setAccuracy(@NonNull BigRational acc)
    {
        // With no pairs the call is ignored. Without an id only the first pair changes.
        if (pairs.size() == 0)
        {
            return;
        }
        pairs.get(0).accuracy = acc;
        assert acc.compareTo(BigRational.ZERO) >= 0;
    }

    /**
     * @param id
     * @param acc
     */
    public void setAccuracy(@NonNull String id, @NonNull BigRational acc)
    {
        if (pairs.size() == 0)
        {
            return;
        }
        assert acc.compareTo(BigRational.ZERO) >= 0;
        for (CoupledOnAverage.PairedValues pv : pairs)
        {
            // An unknown id is ignored without any error.
            if (id.equals(pv.id))
            {
                pv.accuracy = acc;
                return;
            }
        }
        return;
    }

    @Override
    public void printT(@NonNull Node callee, @NonNull String pref, @NonNull String prefLast)
    {
        String ps = null;
        String cs = null;
        for (CoupledOnAverage.PairedValues pairedValue : pairs)
        {
            NodeHidden pvpred = pairedValue.pred;
            assert pvpred != null : "Predecessor of " + id + " wrongly initialized";
            // Only the branch entered from the callee is printed, and it is followed down to its
            // own child.
            if (pvpred == callee)
            {
                ps = pvpred.id;
                if (pairedValue.inputClock == null)
                {
                    cs = "";
                } else
                {
                    cs = "@" + pairedValue.inputClock;
                }
                if (pairedValue.outputClock != null)
                {
                    cs = cs + "#" + pairedValue.outputClock;
                }
                if (pairedValue.propagateComputation)
                {
                    cs = cs + 'P';
                }
                System.out.println(pref + "+--" + id + "(" + ps + ")" + cs);
                NodeHidden pvchild = pairedValue.child;
                assert pvchild != null : "Successor of " + id + " wrongly initialized";
                // An empty prefLast means this node is not the last child, so the vertical bar is
                // continued.
                if ("".equals(prefLast))
                {
                    pvchild.printT(this, pref + "|    ", pref + "|    ");
                } else
                {
                    pvchild.printT(this, prefLast + "     ", prefLast + "     ");
                }
                return;
            }
        }
        // A callee that is in no pair prints the node with an empty predecessor.
        ps = "";
        cs = "";
        System.out.println(pref + "+--" + id + "(" + ps + ")" + cs);
    } // printT

    @Override
    public @NonNull StringBuffer stringT(@NonNull Node callee, @NonNull String pref,
            @NonNull String prefLast)
    {
        StringBuffer ps = new StringBuffer();
        StringBuffer cs = new StringBuffer();
        for (CoupledOnAverage.PairedValues pairedValue : pairs)
        {
            Node pvpred = pairedValue.pred;
            assert pvpred != null : "Predecessor of " + id + " wrongly initialized";
            if (pvpred == callee)
            {
                ps.append(pvpred.id);
                if (pairedValue.inputClock != null)
                {
                    cs.append('@');
                    cs.append(pairedValue.inputClock);
                }
                if (pairedValue.outputClock != null)
                {
                    cs.append('#');
                    cs.append(pairedValue.outputClock);
                }
                if (pairedValue.propagateComputation)
                {
                    cs.append('P');
                }
                StringBuffer res = new StringBuffer(pref);
                res.append("+--");
                res.append(id);
                res.append('(');
                res.append(ps);
                res.append(')');
                res.append(cs);
                res.append('\n');
                NodeHidden pvchild = pairedValue.child;
                assert pvchild != null : "Successor of " + id
                        + " wrongly initialized";
                if ("".equals(prefLast))
                {
                    res.append(pvchild.stringT(this, pref + "|    ", pref + "|    "));
                } else
                {
                    res.append(pvchild.stringT(this, prefLast + "     ", prefLast + "     "));
                }
                return res;
            }
        }
        StringBuffer res = new StringBuffer(pref);
        res.append("+--");
        res.append(id);
        res.append('(');
        res.append(ps);
        res.append(')');
        res.append(cs);
        res.append('\n');
        return res;
    }

    /**
     * @param hOut
     * @throws IOException
     */
    @Override
    public void saveF(@NonNull DataOutputStream hOut) throws IOException
    {
        // The called flag stops a node reached over several paths from being written more than
        // once.
        if (called)
        {
            return;
        }
        super.saveF(hOut);
        assert scaler != null : "Every divider/multiplier must have some list of scales, which is missing";
        scaler.save(hOut);
        BigRational tmpDefaultScale = defaultScale;
        if (tmpDefaultScale == null)
        {
            hOut.writeInt(0);
        } else
        {
            // BigInteger.toByteArray gives the two's-complement form that new BigInteger(byte[])
            // reads back when loading.
            byte[] buf = tmpDefaultScale.getNumerator().toByteArray();
            hOut.writeInt(buf.length);
            hOut.write(buf);
            buf = tmpDefaultScale.getDenominator().toByteArray();
            hOut.writeInt(buf.length);
            hOut.write(buf);
        }

        hOut.writeInt(pairs.size());
        for (CoupledOnAverage.PairedValues pairedValue : pairs)
        {
            String locId = pairedValue.id;
            if (locId == null)
            {
                hOut.writeInt(0);
            } else
            {
                byte[] buff = locId.getBytes(encoding);
                hOut.writeInt(buff.length);
                hOut.write(buff);
            }
        }
    } // saveF

    /**
     * Saving of node neighbourhood.
     */
    @Override
    public void saveN(@NonNull DataOutputStream hOut) throws IOException
    {
        if (called)
        {
            return;
        }
        super.saveN(hOut);

        // Each pair is written as predecessor id then child id, in list order. loadN relies on
        // that order.
        hOut.writeInt(pairs.size());
        for (CoupledOnAverage.PairedValues pairedValue : pairs)
        {
            Node pvPred = pairedValue.pred;
            Node pvChild = pairedValue.child;
            assert pvPred != null : "Every predecessor of " + id + " must be set";
            assert pvChild != null : "Every child of " + id + " must be set";
            byte[] buff = pvPred.id.getBytes(encoding);
            hOut.writeInt(buff.length);
            hOut.write(buff);
            buff = pvChild.id.getBytes(encoding);
            hOut.writeInt(buff.length);
            hOut.write(buff);
        }
    } // saveN

    /**
     * Loading node neighbourhood.
     */
    @Override
    public void loadN(@NonNull DataInputStream hIn, @NonNull ClockModel model) throws IOException
    {
        if (called)
        {
            return;
        }
        super.loadN(hIn, model);

        int tmp = hIn.readInt();
        int tmp2;
        // The count written by saveN must equal the number of pairs created by the loading
        // constructor.
        if (tmp != pairs.size())
        {
            throw new IOException(
                    "Unexpected error - number of elements in list of pairs dosn't match");
        }
        for (CoupledOnAverage.PairedValues pairedValue : pairs)
        {
            tmp = hIn.readInt();
            byte[] buff = new byte[tmp];
            hIn.readFully(buff);
            String nid = new String(buff, encoding);
            Node predNode = model.getNode(nid);
            // Both ends of a pair must resolve to NodeHidden nodes, or loading stops with an
            // exception.
            if (predNode instanceof NodeHidden)
            {
                pairedValue.pred = (NodeHidden) predNode;
            } else
            {
                throw new UnsupportedOperationException(
                        "Internall error in method loadN - only ancestors of NodeHidden class can be used.");
            }
            tmp2 = hIn.readInt();
            if (tmp2 != tmp)
            {
                tmp = tmp2;
                buff = new byte[tmp2];
            }
            hIn.readFully(buff);
            nid = new String(buff, encoding);
            Node childNode = model.getNode(nid);
            if (childNode instanceof NodeHidden)
            {
                pairedValue.child = (NodeHidden) childNode;
            } else
            {
                throw new UnsupportedOperationException(
                        "Internall error in method loadN - only ancestors of NodeHidden class can be used.");
            }
        }
    } // loadN

    /**
     * @param scaler
     */
    @Override
    public void setTimingScaleValues(@NonNull TimingScale scaler)
    {
        this.scaler = scaler;
        // Set and default scales are cleared, since they may not belong to the new scaler.
        defaultScale = null;
        setScale = null;
    }

    /**
     * Sets the default scale. If the set of possible scales is defined (not
     * null) then the method verifies if the <code>defaultScale</code> is correct
     * according to the set of possible values.
     *
     * @param defaultScale
     *            The new default scale
     * @return <code>true</code>, if the defaulScale is in the set of scales.
     *         Otherwise, including a null set of scales, <code>false</code>.
     */
    @Override
    public boolean setDefaultScale(@NonNull BigRational defaultScale)
    {
        // A default outside the scaler, or a missing scaler, clears any previous default instead
        // of keeping it.
        if (scaler == null)
        {
            this.defaultScale = null;
            return false;
        } else if (scaler.elem(defaultScale))
        {
            this.defaultScale = defaultScale;
            return true;
        } else
        {
            this.defaultScale = null;
            return false;
        }
    }

    @Override
    public @Nullable BigRational getDefaultScale()
    {
        return defaultScale;
    }

    /**
     * Sets the scale to particular value.
     *
     * @param newScale
     * @return true is <i>newScale</i> is in the set of possible scales
     * @note if scale is not in the possible set, then the source scale is
     *       deleted and the interface becomes undefined.
     */
    @Override
    public boolean setScale(@Nullable BigRational newScale)
    {
        FreqLimitErrorI tmpLogFLE = logFLE;
        // A null scale clears the set scale and counts as success. A non-null scale with no scaler
        // fails and is logged.
        if ((newScale == null) || (scaler == null))
        {
            setScale = null;
            if (newScale != null)
            {
                if ((tmpLogFLE != null) && enabled)
                {
                    tmpLogFLE.logDividerError(EDividerError.ScaleOutOfRange, this);
                }
                return false;
            }
            return true;
        } else if (scaler.elem(newScale))
        {
            setScale = newScale;
            return true;
        } else
        {
            setScale = null;
            // An error is logged only when a logger is present and the node is enabled.
            if ((tmpLogFLE != null) && enabled)
            {
                tmpLogFLE.logDividerError(EDividerError.ScaleOutOfRange, this);
            }
            return false;
        }
    }

    @Override
    public @Nullable BigRational getScale()
    {
        return setScale;
    }

    @Override
    public void setScaleComputed()
    {
        if (compScale == null)
        {
            return;
        }
        // The computed scale is kept only when no scale is set and a default cannot be used. This
        // keeps the default ahead of the computed scale.
        if ((setScale == null) && (!useDefaults || (defaultScale == null)))
        {
            setScale = compScale;
        }
    }

    @Override
    public boolean isSet(@NonNull List<@NonNull Node> unset)
    {
        if ((scaler == null) || (setScale == null))
        {
            unset.add(this);
            return false;
        }
        return true;
    }

    @Override
    public boolean isSetOrDefault(@NonNull List<@NonNull Node> unset)
    {
        if ((scaler == null) || ((setScale == null) && (defaultScale == null)))
        {
            unset.add(this);
            return false;
        }
        return true;
    }

    @Override
    public boolean isSet4Auto(@NonNull List<@NonNull Node> unset)
    {
        // Without a usable scale, every active pair needs an output frequency. Inactive pairs are
        // not checked.
        if ((scaler == null) || (setScale == null))
        {
            for (CoupledOnAverage.PairedValues pv : pairs)
            {
                if (pv.active && (pv.setOutputFreq == null))
                {
                    unset.add(this);
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean isSetOrDefault4Auto(@NonNull List<@NonNull Node> unset)
    {
        // A default scale counts here as well as a set scale.
        if ((scaler == null) || ((setScale == null) && (defaultScale == null)))
        {
            for (CoupledOnAverage.PairedValues pv : pairs)
            {
                if (pv.active && (pv.setOutputFreq == null))
                {
                    unset.add(this);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Divides the clock by the set scale (or by the default scale) and
     * propagates the result to the successor paired with the callee.
     *
     * @param callee
     * @param clock
     * @return false if the propagation to the successor failed.
     */
    @Override
    public boolean compute(@NonNull Node callee, @NonNull BigRational clock)
    {
        if (!enabled)
        {
            return true;
        }
        // The called flag marks the first call of a pass and restarts numCalls. Every pair's
        // predecessor may call at most once per pass.
        assert pairs.size() > 0 : "Node " + id + " has no coupled pairs to evaluate...";
        if (called)
        {
            ++numCalls;
        } else
        {
            numCalls = 1;
            called = true;
        }
        wasComputed = true;

        assert numCalls <= pairs.size() : "Node " + id
                + " called more times, than expected, now from " + callee.id;
        /*
         * In this place, method just tests the presence of the callee on the
         * list of pairs.
         */
        boolean res = true;
        PairedValues selected = null;
        for (PairedValues pv : pairs)
        {
            if (pv.pred == callee)
            {
                selected = pv;
                break;
            }
        }
        assert selected != null : "Callee cannot be found in the list of couples in "
                + id;

        // The input is recorded on the pair of the calling predecessor only. Other pairs keep
        // their clocks from earlier calls.
        selected.inputClock = clock;
        BigRational locSetScale = setScale;
        if (locSetScale != null)
        {
            // The output is the input divided by the scale. For example, 48 with scale 4 gives 12.
            selected.outputClock = clock.divide(locSetScale);
        } else
        {
            // Without a set scale this path requires an allowed, non-null default. Otherwise only
            // assertions catch it.
            assert useDefaults : "Default scale value is used when forbidden in " + id;
            BigRational xxdefaultScale = defaultScale;
            assert xxdefaultScale != null : "Default scale expected to be set, but it is not";
            selected.outputClock = clock.divide(xxdefaultScale);
        }
        BigRational locOutputClock = selected.outputClock;
        assert locOutputClock != null : "Output clock computation failed";
        NodeHidden locChild = selected.child;
        assert locChild != null : "Child node null in " + id;
        if (!locChild.compute(this, locOutputClock))
        {
            res = false;
        }
        return res;
    } // compute

    /**
     * Prepares the automatic synthesis: marks the pair of the callee as active
     * and passes the preparation to its successor. If neither a scale nor an
     * output frequency is available, the requested frequency and accuracy are
     * imported from the successor.
     *
     * @param sendFreq
     *            Applied only in connection with automatic synthesis.
     * @return always null.
     */
    @Override
    public BigRational[] prepareAuto(@NonNull Node callee, boolean sendFreq)
    {
        assert pairs.size() > 0 : "Node " + id + " has no coupled pairs to prepare...";
        if (!called)
        {
            // The first call of a pass marks every pair inactive. Only pairs whose predecessor
            // calls in later in this pass become active and count in totalCalls.
            numCalls = 1;
            totalCalls = 1;
            called = true;
            for (PairedValues pv : pairs)
            {
                pv.active = false;
            }
        } else
        {
            ++numCalls;
            ++totalCalls;
        }
        assert numCalls <= pairs.size() : "Node " + id
                + " called more times, than expected, now from " + callee.id;

        PairedValues selected = null;
        for (PairedValues pairedValue : pairs)
        {
            if (pairedValue.pred == callee)
            {
                selected = pairedValue;
                break;
            }
        }
        assert selected != null : "Callee cannot be found in the list of couples in "
                + id;
        selected.importedFreq = false;
        selected.active = true;

        NodeHidden locSelectedChild = selected.child;
        assert locSelectedChild != null : "Child null in " + id;
        if (!enabled)
        {
            locSelectedChild.prepareAuto(this, false);
            return null;
        }
        // With a scale or a frequency already known, the child is asked not to send its request.
        // Nothing is imported in that case.
        if ((setScale != null) || (selected.setOutputFreq != null) || (useDefaults
                && (defaultScale != null)))
        {
            locSelectedChild.prepareAuto(this, false);
            return null;
        }

        // Only this path may import a frequency. The values are taken as [frequency, accuracy].
        BigRational[] vals = locSelectedChild.prepareAuto(this, true);
        if (vals != null)
        {
            selected.importedFreq = true;
            // The accuracy held before import is kept so that closeAuto can put it back.
            selected.savedAcc = selected.accuracy;
            selected.setOutputFreq = vals[0];
            selected.accuracy = vals[1];
        }
        return null;
    } // prepareAuto

    /**
     * Simple method to close automatic procedure.
     */
    @Override
    public void closeAuto()
    {
        for (CoupledOnAverage.PairedValues pv : pairs)
        {
            // Only imported values are undone. Frequencies set by the user stay on their pairs.
            if (pv.importedFreq)
            {
                pv.importedFreq = false;
                // savedAcc is restored and then cleared, so a second closeAuto does not repeat it.
                pv.accuracy = pv.savedAcc;
                pv.savedAcc = null;
                pv.setOutputFreq = null;
            }
        }
    }

    /**
     * This is calculating function used from computeWithAuto(). Calculates the
     * scale fitting best into ts support set.
     */
    private @NonNull BigRational getCScale(@NonNull BigRational inClock, @NonNull BigRational outClock)
    {
        // The raw scale is input over output. For example, 48 in and 12 out gives 4.
        @NonNull BigRational k = inClock.divide(outClock);
        BigRational res;
        // Values above the scaler's range map to its upper bound, values below map to its lower
        // bound, and values in between map to the closest allowed scale.
        @NonNull BigRational locTo = scaler.to;
        @NonNull BigRational locFrom = scaler.from;
        if (k.compareTo(locTo) > 0)
        {
            res = locTo;
        } else if (k.compareTo(locFrom) < 0)
        {
            res = locFrom;
        } else
        {
            res = scaler.closest(k);
        }
        return res;
    } // getCScale

    @Override
    public boolean computeWithAuto(@NonNull Node callee, @NonNull BigRational clock)
    {
        if (!enabled)
        {
            return true;
        }
        assert pairs.size() > 0 : "Node " + id + " has no coupled pairs to evaluate...";
        if (called)
        {
            ++numCalls;
        } else
        {
            numCalls = 1;
            // sumScale restarts at zero on the first call of a pass. totalCalls comes from
            // prepareAuto, so prepareAuto must have run first for the same set of predecessors.
            sumScale = BigRational.ZERO;
            called = true;
            wasComputed = true;
        }
        // totalCalls counts only the pairs reached in prepareAuto, so it can be lower than the
        // number of pairs.
        assert (numCalls <= pairs.size()) && (numCalls <= totalCalls) : "Node "
                + id + " called more times, than expected, now from " + callee.id;
        /*
         * In this place, method just tests the presence of the callee on the
         * list of pairs.
         */
        boolean res = true;

        PairedValues selected = null;
        for (PairedValues px : pairs)
        {
            if (px.pred == callee)
            {
                selected = px;
                break;
            }
        }
        assert selected != null : "Callee cannot be found in the list of couples in "
                + id;
        // Only pairs marked active by prepareAuto may be evaluated here.
        assert selected.active : "For evaluation called inactive part of the device "
                + id;

        selected.inputClock = clock;
        BigRational locSetScale = setScale;
        BigRational locDefaultScale = defaultScale;
        NodeHidden locChild = selected.child;
        assert locChild != null : "Child node null in " + id;
        // The priority is set scale, then default scale (if allowed), then the averaged computed
        // scale.
        if (locSetScale != null)
        {
            @NonNull
            BigRational locOutputClock = clock.divide(locSetScale);
            selected.outputClock = locOutputClock;
            res = locChild.computeWithAuto(this, locOutputClock);
        } else if (useDefaults && (locDefaultScale != null))
        {
            @NonNull
            BigRational locOutputClock = clock.divide(locDefaultScale);
            selected.outputClock = locOutputClock;
            res = locChild.computeWithAuto(this, locOutputClock);
        } else
        {
            BigRational xxsetOutputFreq = selected.setOutputFreq;
            assert xxsetOutputFreq != null : "Output frequency expected to be set";
            // Each per-pair scale is clamped and snapped before it is added, so the sum holds only
            // values from the scaler.
            BigRational actScale = getCScale(clock, xxsetOutputFreq);
            sumScale = sumScale.add(actScale);
            // after the last call the average of all scales is used for every active pair
            if (numCalls == totalCalls)
            {
                // The average is sumScale / totalCalls, and getCScale then clamps it and snaps it
                // to a valid scale. For example, per-pair scales 4 and 6 over two calls give 10/2
                // = 5, which becomes the scaler's closest value.
                @NonNull
                BigRational locCompScale = getCScale(sumScale, new BigRational(totalCalls));
                compScale = locCompScale;
                BigRational actualAccuract;
                for (PairedValues pv : pairs)
                {
                    if (!pv.active)
                    {
                        continue;
                    }
                    // Every active pair gets the output derived from its own input clock,
                    // divided by the common scale.
                    BigRational pvInputClock = pv.inputClock;
                    assert pvInputClock != null : "Input clock expected to be set in " + id;
                    @NonNull
                    BigRational pairedOutputClock = pvInputClock.divide(locCompScale);
                    pv.outputClock = pairedOutputClock;
                    BigRational pairedSetOutputFreq = pv.setOutputFreq;
                    assert pairedSetOutputFreq != null : "Output frequency expected to be set";
                    if (pairedSetOutputFreq.compareTo(pairedOutputClock) < 0)
                    {
                        // The deviation is the larger clock over the smaller one, minus one, so it
                        // is never negative. For example, a requested 100 against an output of 105
                        // gives 105/100 - 1 = 0.05.
                        actualAccuract = pairedOutputClock.divide(pairedSetOutputFreq)
                                .subtract(BigRational.ONE);
                    } else
                    {
                        actualAccuract = pairedSetOutputFreq.divide(pairedOutputClock)
                                .subtract(BigRational.ONE);
                    }
                    // The pair is within range as long as the deviation does not exceed its
                    // accuracy. That accuracy may be the one imported in prepareAuto.
                    if (actualAccuract.compareTo(pv.accuracy) > 0)
                    {
                        res = false;
                    }
                    NodeHidden pvChild = pv.child;
                    assert pvChild != null : "Predecessor in " + id + " is null";
                    // Because of the &&, once res is false (an accuracy miss or an earlier child
                    // that failed), computeWithAuto is not called for this child or any later
                    // active child.
                    res = res && pvChild.computeWithAuto(this, pairedOutputClock);
                }
                return res;
            }
        }
        return res;
    } // computeWithAuto

    /**
     * Evaluation of setting scales and computation of request clocks of
     * ancestors.
     * <p>
     * The request of the successor paired with the callee is evaluated. The
     * method returns null with 'cannot propagate processing', 'missing
     * request' or 'disabled' error.
     *
     * @param callee
     * @param errCode
     * @return Selected request for predcessor node.
     */
    @Override
    public ReversePack getRequest(@NonNull Node callee, @Nullable ErrorCode errCode)
    {
        if (!enabled)
        {
            if (errCode != null)
            {
                errCode.errCode = EErrorType.IsDisabled;
            }
            return null;
        }

        if (called)
        {
            ++numCalls;
        } else
        {
            numCalls = 1;
            called = true;
            // The node-level flag resets only on the first call of a pass. Each pair's flag is set
            // or cleared separately below.
            propagateComputation = false;
        }
        assert numCalls <= pairs.size() : "Node " + id
                + " called more times, than expected, now from " + callee.id;

        /*
         * In this place, method just tests the presence of the callee on the
         * list of pairs.
         */
        PairedValues selected = null;
        for (PairedValues pv : pairs)
        {
            if (pv.pred == callee)
            {
                selected = pv;
                break;
            }
        }
        assert selected != null : "Callee cannot be found in the list of couples in "
                + id;
        ErrorCode locErrCode = new ErrorCode();
        NodeHidden locSelectedChild = selected.child;
        assert locSelectedChild != null : "Child in " + id + " is null";
        ReversePack revPack = locSelectedChild.getRequest(this, locErrCode);
        if (revPack == null)
        {
            // CannotPropagate from the child marks both this node and the pair, so the computation
            // can be propagated later.
            if (locErrCode.errCode == EErrorType.CannotPropagate)
            {
                propagateComputation = true;
                selected.propagateComputation = true;
                if (errCode != null)
                {
                    errCode.errCode = EErrorType.CannotPropagate;
                }
                return null;
            }
            selected.propagateComputation = false;
            // NoRequest is reported only when nothing at all could fix the scale: no set scale, no
            // output frequency and no usable default.
            if ((setScale == null) && (selected.setOutputFreq == null) && (!useDefaults
                    || (defaultScale == null)))
            {
                if (errCode != null)
                {
                    errCode.errCode = EErrorType.NoRequest;
                }
            } else
            {
                if ((selected.setOutputFreq != null) && (errCode != null))
                {
                    errCode.errCode = EErrorType.None;
                }
                if (errCode != null)
                {
                    errCode.errCode = EErrorType.CannotPropagate;
                }
            }
            return null;
        }
        return revPack;
    } // getRequest

    /**
     * Getting reverse path.
     *
     * @param path
     * @return result of the reverse path search of the predecessor paired with
     *         the callee, false if no pair contains the callee.
     */
    @Override
    public boolean getReversePath(@NonNull Node callee, @NonNull List<@NonNull Node> path)
    {
        // The node is added before recursing. It stays in the path even when the search fails.
        assert pairs != null : "Pairs of " + id + " must be set";

        path.add(this);

        for (CoupledOnAverage.PairedValues pairedValue : pairs)
        {
            // Only the first pair whose child is the callee is followed.
            if (pairedValue.child == callee)
            {
                Node pvPred = pairedValue.pred;
                assert pvPred != null : "Predecessor in " + id + " is null";
                if (pvPred.getReversePath(this, path))
                {
                    return true;
                } else
                {
                    return false;
                }
            }
        }

        return false;
    } // getReversePath

    /**
     * A method for reseting computation presets in case if a few of them are
     * achived in nodes before the start of computation. This occurs when
     * computation does not start with input nodes.
     */
    @Override
    public void resetInputOutputClock()
    {
        @NonNull List<@NonNull PairedValues > locPairs = pairs;
        assert locPairs != null : "Pairs of " + id + " must be set";
        // Clocks are cleared on every pair, active or not, so a computation started mid-graph sees
        // no stale presets.
        for (CoupledOnAverage.PairedValues pairedValue : pairs)
        {
            pairedValue.inputClock = null;
            pairedValue.outputClock = null;
        }
    } // resetInputOutputClock

} // CoupledOnAverage
