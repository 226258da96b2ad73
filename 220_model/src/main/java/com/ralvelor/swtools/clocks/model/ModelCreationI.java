package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Node description used to build the clock model. Range, predecessor and default getters are
 * nullable, so callers must handle a missing value; the scale, list and ID getters never return
 * null.
 */
public interface ModelCreationI {
  /** Returns node Id. */
  public @NonNull
  String getID();

  /** Returns node type. */
  public @NonNull
  ENodeType getType();

  /** Returns the minimum input value. */
  public @Nullable
  BigRational getMinInput();

  /** Returns the minimum output value. */
  public @Nullable
  BigRational getMinOutput();

  /** Returns the maximum input value. */
  public @Nullable
  BigRational getMaxInput();

  /** Returns the maximum output value. */
  public @Nullable
  BigRational getMaxOutput();

  /** Returns the node Id that is predecessor of this node */
  public @Nullable
  String getPredecessor();

  /** Returns the node Id that is successor of this node */
  public @Nullable
  String getSuccessor();

  /** Returns the list of nodes that are predecessors of this node */
  public @Nullable
  List<@NonNull String> getPredList();

  /** Returns the list of nodes that are successors of this node */
  public @Nullable
  List<@NonNull String> getSuccList();

  /** Returns the clock for "input clock" type node */
  public @NonNull
  BigRational getClockFrequency();

  /** Returns list of default clocks for this node */
  public @NonNull
  List<@NonNull BigRational> getListClockFreq();

  /** Returns default clock for this node or NULL */
  public @Nullable
  BigRational getDefaultClockFreq();

  /**
   * Both return a ScaleData whose type decides which of its range, step, list or calculus fields
   * apply.
   */
  public @NonNull ScaleData getXLLMultiplier();
  public @NonNull ScaleData getXLLDivider();

  public @Nullable BigRational getDefaultDiv();

  public @Nullable BigRational getDefaultMul();
  public @Nullable BigRational getDivMinOutput();
  public @Nullable BigRational getDivMaxOutput();
                                                          
  public @NonNull ScaleData getPostDivider();
  public @NonNull BigRational getDefaultPostDivider();
                                                            
  public @NonNull List<@NonNull FLLextSingleData> getFLLextData();
  public @Nullable BigRational getFLLextDefault();  // Default for FLLs (multiplier)

  // For nodes with scale component.
  public @NonNull ScaleData getScaleData();
  public @Nullable BigRational getDefaultScale();
                                          
  // For slave clocks constrained by a master
  public @NonNull String getMasterDiv();
  /**
   * A single integer ratio, with an optional list of allowed rational ratios beside it.
   */
  public @Nullable BigInteger getMasterSlaveRatio();
  public @Nullable List<@NonNull BigRational> getMasterSlaveAllowedRatios();
  
  // for clock output signal
  public @NonNull
  List<@NonNull String> getListOfMasters();
                                                           
  public @Nullable
  String getDefaultBranch();

  /**
   * Each entry is a String array whose length the type does not fix.
   */
  public @NonNull
  List<String @NonNull []> getClockSignalPairs();
  
  public void setPredecessorID(@NonNull final String id); 
  public void setSuccessorID(@NonNull final String id);
  
  // Setters for the modification of connections
  public void setPredecessors(@NonNull final List<@NonNull String> preds);
  /**
   * Takes whole lists of IDs, unlike the single-ID setters above.
   */
  public void setSuccessors(@NonNull final List<@NonNull String> succs);
  
  /**
   * One multiplier choice for FLLext nodes. Only mulBy is required; the input and output bounds
   * stay null until assigned.
   */
  public static class FLLextSingleData {
    public FLLextSingleData(@NonNull final BigRational mul) {
      mulBy = mul;
    }

    public @Nullable BigRational iLo;
    public @Nullable BigRational iHi;
    public @NonNull BigRational mulBy;
    public @Nullable BigRational oLo;
    public @Nullable BigRational oHi;
    {
      iLo = iHi = null;
      oLo = oHi = null;
    }
  }

  /**
   * Scale description whose type is fixed at construction. Any of low, high, step, scalelist and
   * calculus may be null, so readers must check the fields their type uses.
   */
  public static class ScaleData {
    public ScaleData(@NonNull final EScaleType scaleType) {
      type = scaleType;
    }
    public @NonNull EScaleType type;
    public @Nullable BigRational low;
    public @Nullable BigRational high;
    public @Nullable BigRational step;
    public long n;
    public @Nullable ArrayList<@NonNull BigRational> scalelist;
    public @Nullable ICalculus calculus;
  }
}
