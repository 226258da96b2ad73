/*
 * Holds what every clock model creation element shares: an id, a node type, and links to
 * neighbouring elements, kept either as a single predecessor or successor id or as lists of ids.
 * The links are filled through setters after construction, so their getters return null until
 * then. Every other getter returns null or throws one shared UnsupportedOperationException, so a
 * subclass overrides only the getters its kind of element supports.
 */
package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.model.ENodeType;
import com.ralvelor.swtools.clocks.model.ModelCreationI;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.util.List;

public abstract class AClockModelCreationElement implements ModelCreationI {
	
	@NonNull
	protected String id;
	@NonNull
	protected ENodeType type;
		
	/**
	 * Single-neighbour links; null until the matching setter is called.
	 */
	@Nullable
	String predecessorID;
	@Nullable
	String successorID;
	/**
	 * Multi-neighbour links, held beside the single-id links rather than replacing them.
	 */
	@Nullable
	List<String> predecessors;
	@Nullable
	List<String> successors;

	
	@NonNull
	private static final String NOT_APPLICABLE = "Not applicable for element.";
    @NonNull
    protected static final UnsupportedOperationException UNSUPPORTED = new UnsupportedOperationException(NOT_APPLICABLE);
	
	protected AClockModelCreationElement(@NonNull String id, @NonNull ENodeType type) {
		this.id = id;
		this.type = type;
	}

	public String getID() {return id;}
	public ENodeType getType() {return type;};
	
	/**
	 * Optional limits and defaults return null here rather than throwing, so callers must check
	 * for null before using them.
	 */
	public BigRational getMinInput() {return null;};
	public BigRational getMinOutput() {return null;};
	public BigRational getMaxInput() {return null;};
	public BigRational getMaxOutput() {return null;};
	
	public String getPredecessor() {return predecessorID;};

	public String getSuccessor() {return successorID;};
	
	public List<String> getPredList() {return predecessors;} ;
	public List<String> getSuccList() {return successors;} ;

	/**
	 * Values that only some element kinds have throw instead of returning null until a subclass
	 * overrides them.
	 */
	public BigRational getClockFrequency() {throw UNSUPPORTED;};
	public List<BigRational> getListClockFreq() {throw UNSUPPORTED;}
	public BigRational getDefaultClockFreq() {return null;}
	public ScaleData getXLLDivider() {throw UNSUPPORTED;}
	public ScaleData getXLLMultiplier() {throw UNSUPPORTED;}
	
	public BigRational getDefaultDiv() {return null;}
	public BigRational getDefaultMul() {return null;}
	public BigRational getDivMinOutput() {return null;}
	public BigRational getDivMaxOutput() {return null;}

	public List<FLLextSingleData> getFLLextData() {throw UNSUPPORTED;}
	
	public BigRational getFLLextDefault() {return null;}
	public ScaleData getScaleData() {	throw UNSUPPORTED;}	
	public BigRational getDefaultScale() {return null;}
	
	public String getDefaultBranch() {return null;}
	
	public List<String[]> getClockSignalPairs() {throw UNSUPPORTED;};
	
	public String getMasterDiv() {throw UNSUPPORTED;};
	public @Nullable BigInteger getMasterSlaveRatio() {return null;};
	public @Nullable List<@NonNull BigRational> getMasterSlaveAllowedRatios() {return null;};

	public void setPredecessorID(String predecessorID){this.predecessorID = predecessorID;};
	public void setSuccessorID(String successorID){this.successorID = successorID;};

	/**
	 * The list reference itself is stored, so later changes made by the caller to that list show
	 * through getPredList and getSuccList.
	 */
	public void setPredecessors(List<String> predecessors) {this.predecessors = predecessors;};
	public void setSuccessors(List<String> successors) {this.successors = successors;};

	public @NonNull List<@NonNull String> getListOfMasters(){throw UNSUPPORTED;};
	
	public @NonNull ScaleData getPostDivider(){throw UNSUPPORTED;};
	public @NonNull BigRational getDefaultPostDivider(){throw UNSUPPORTED;};
}
