package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Clock model contain all devices, interconnections and their parameters representing the settings of a Clock tree.
 * Clock model can also perform simple clock computations (propagation) and complex auto (first fit) computation.
 */
public class ClockModel
{

	// Largest number of elements in a scale set, which is still considered 
	// 'small' for more efficient implementation
	private static final int	smallSetThreshold = 268435455;
	
	// Largest number of elements in a linear scale, which is still considered
	// 'small' for more efficient implementation
	private static final int	smallLinearThreshold = 128;
	
	// Largest number of elements in a geometric scale, which is still considered
	// 'small' for more efficient implementation
	private static final int	smallGeometricThreshold = 256;
	
	/** Static logger instance */
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(ClockModel.class);
	
	/** Root clock model entry point */
	private Root clockRoot;

	/**
	 * List and HashMap with all nodes present in model
	 */
	private List<@NonNull Node> allNodes;

	/**
	 * Kept in step with allNodes by addNode and setRoot. Keys are node ids.
	 */
	private HashMap<@NonNull String, @NonNull Node> nodeByName;

	/** Default values usage control for general computation and is- functions*/
	private boolean useDefault;

	/** Stop signal for autoWR computation */
	private volatile boolean stopAutoComputation = false;
		
	/**
	 * Produces minimal Clock model for testing
	 * 
	 * @return Clock model
	 */
	public static @NonNull ClockModel makeDemoModel()
	{
		ClockModel model = new ClockModel();
		
		// New nodes
		Root root = new Root("#root#");
		Clock osc = new Clock("OSC");
		Divider div = new Divider("DIV");
		Consumer clockOut = new Consumer("CLOCK_OUT");
		
		// Setup model
		model.setRoot(root);
		model.addNode(osc);
		model.addNode(div);
		model.addNode(clockOut);
		// Root OSC DIV CLOCK_OUT
		root.addChild(osc);
		osc.setPred(root);
		osc.setChild(div);
		div.setPred(osc);
		div.setChild(clockOut);
		clockOut.setPred(div);
		
		// Adjust parameters
		assert BigInteger.ONE != null;
		// The divider accepts every integer ratio from 1 to 255.
		TimingScale ts = new LinearTimingScale(BigInteger.ONE,BigInteger.valueOf(255L),BigInteger.ONE);
		div.setTimingScaleValues(ts);
		
		// The oscillator output is limited to 8 MHz to 16 MHz.
		osc.setMinOutputFreq(new BigRational("8000000"));
		osc.setMaxOutputFreq(new BigRational("16000000"));
		
		return model;
	}

	/**
	 * Create timingscale based on model creation interface
	 * if type is Calculated then a calculated scale is created
	 * if type is SetSmall then set/large-set selected based on size of scalelist
	 * if type is LinearSmall then linear/large-linear selected based on n
	 * if type is GeometricSmall then geometric/large-geometric selected based on n
	 * @param scaleData scale description
	 * @return timingscale instance
	 */
	public static @NonNull TimingScale makeTimingScale(ModelCreationI.@NonNull ScaleData scaleData)
	{
		// Calculated and SetSmall are tested first. Every other type is treated as a ranged scale
		// and needs low, high and step.
		if (scaleData.type == EScaleType.Calculated)
		{

			assert scaleData.calculus != null;
			
			return (new CalculatedTimingScale(scaleData.calculus));
		}
		else if (scaleData.type == EScaleType.SetSmall)
		{
			ArrayList<@NonNull BigRational> scaleList = scaleData.scalelist;
			
			assert scaleList != null : "Scale list expected for set scale, but null provided";
			
			// Only a list strictly longer than the threshold gets the large variant.
			if (scaleList.size() > smallSetThreshold)
			{
				return (new LargeSetScale(scaleList));
			}
			else
			{
				return (new SetTimingScale(scaleList));
			}
		}
		else
		{
			BigRational low = scaleData.low;
			assert low != null : "Scale data improperly initilized - low";
			BigRational high = scaleData.high;
			assert high != null : "Scale data improperly initilized - high";
			BigRational step = scaleData.step;
			assert step != null : "Scale data improperly initilized - step";

			if (scaleData.type == EScaleType.LinearSmall)
			{
				// Strictly greater picks the large variant, e.g. n = 128 gives LinearTimingScale
				// and n = 129 gives LargeLinearScale.
				if (scaleData.n > smallLinearThreshold)
				{
					return (new LargeLinearScale(low,high,step));
				}
				else
				{
					return (new LinearTimingScale(low,high,step));
				}
			}
			else
			{
				assert scaleData.type == EScaleType.GeometricSmall; // should be true only -- we previously tested for Calculated and Set which are other types

				// Same rule with its own threshold: n = 256 gives GeometricTimingScale and n = 257
				// gives LargeGeometricScale.
				if (scaleData.n > smallGeometricThreshold)
				{
					return (new LargeGeometricScale(low,high,step));
				}
				else
				{
					return (new GeometricTimingScale(low,high,step));
				}
			}
		}
	}
	
	/**
	 * Instantiate clock model defined through ModelDataComI interfaces 
	 * 
	 * @param devices
	 * @return instantiated Clock model
	 */
	public static @NonNull ClockModel createModel(@NonNull Collection<@NonNull ModelDataComI> devices)
	{
		ClockModel model = new ClockModel();
		
		// First pass creates instances of all nodes - except neighbors contained in model - i.e. except pred, succ, master
		for (ModelDataComI mdt : devices)
		{
			ModelCreationI device = mdt.getDevice();
			Node newNode = null;

			TimingScale scale = null;
			BigRational defaultValue = null;

			TimingScale scaleF = null;
			TimingScale scale2 = null;
			
			// Now create node and assign parameters
			switch (device.getType())
			{
			case Root:
			{
				Root root = new Root(device.getID());
				newNode = root;
				break;
			}
			case Splitter:
			{
				NodeSplitter ns = new NodeSplitter(device.getID());
				newNode = ns;
				break;
			}
			case Multiplexer:
			{
				Multiplexer mux = new Multiplexer(device.getID());
				newNode = mux;
				break;
			}
			case Divider:
			case DFSDivider:
			{
				scale = makeTimingScale(device.getScaleData());
				defaultValue = device.getDefaultScale();
				if (defaultValue != null)
				{
					Divider div = new Divider(device.getID(), scale, defaultValue);
					newNode = div;
				}
				else
				{
					Divider div = new Divider(device.getID(), scale);
					newNode = div;
				}
				break;
			}
			case DivMaster:
			{
				scale = makeTimingScale(device.getScaleData());
				defaultValue = device.getDefaultScale();
				if (defaultValue != null)
				{
					DivMaster master = new DivMaster(device.getID(), scale,defaultValue);
					newNode = master;
				}
				else
				{
					DivMaster master = new DivMaster(device.getID(), scale); 
					newNode = master;
				}
				break;
			}
			case DivSlave:
			{				
				scale = makeTimingScale(device.getScaleData());
				defaultValue = device.getDefaultScale();
				DivSlave slave = null;
				
				if (defaultValue != null)
				{
					slave = new DivSlave(device.getID(), scale, defaultValue);
				}
				else
				{
					slave = new DivSlave(device.getID(), scale);
				}
				
				BigInteger maxRatio = device.getMasterSlaveRatio();
				
				// A maximal ratio takes precedence over a list of allowed ratios. If both are
				// null, neither constraint is set.
				if (maxRatio != null)
				{
					slave.setMaximalRatio(maxRatio);
				}
				else
				{
					List<@NonNull BigRational> ratios = device.getMasterSlaveAllowedRatios();
					
					if (ratios != null)
					{
						slave.setAllowedRatios(ratios);
					}
				}
				
				newNode = slave;
				break;
			}
			case DivMultiSlave:
			{				
				scale = makeTimingScale(device.getScaleData());
				defaultValue = device.getDefaultScale();
				
				DivMultiSlave slave = null;
				
				if (defaultValue != null)
				{
					slave = new DivMultiSlave(device.getID(), scale, defaultValue);
				}
				else
				{
					slave = new DivMultiSlave(device.getID(), scale);
				}
				
				// Unlike DivSlave, the ratio is passed on even when it is null, and allowed ratios
				// are never read.
				slave.setMaximalRatio(device.getMasterSlaveRatio());

				newNode = slave;
				break;
			}
			case DivMasterSlave:
			{				
				scale = makeTimingScale(device.getScaleData());
				defaultValue = device.getDefaultScale();
				
				@SuppressWarnings("null")
				DivMasterSlave masterslave = null;
				
				if (defaultValue != null)
				{
					masterslave = new DivMasterSlave(device.getID(), scale, defaultValue);
				}
				else
				{
					masterslave = new DivMasterSlave(device.getID(), scale);
				}
				
				BigInteger maxRatio = device.getMasterSlaveRatio();
				
				if (maxRatio != null)
				{
					masterslave.setMaximalRatio(maxRatio);
				}
				else
				{
					List<@NonNull BigRational> ratios = device.getMasterSlaveAllowedRatios();
					
					if (ratios != null)
					{
						masterslave.setAllowedRatios(ratios);
					}
				}
				
				newNode = masterslave;
				break;
			}
			case Multiplier:
			{
				scale = makeTimingScale(device.getScaleData());
				defaultValue = device.getDefaultScale();
				if (defaultValue != null)
					newNode = new Multiplier(device.getID(), scale,defaultValue);
				else
					newNode = new Multiplier(device.getID(), scale);
				break;
			}
			case Clock:
			{
				newNode = new Clock(device.getID());
				break;
			}
			case ClockFixed:
			{
				newNode = new ClockFixed(device.getID(), device.getClockFrequency());
				break;	
			}
			case ClockListFixed:
			{
				newNode = new ClockListFixed(device.getID(), device.getListClockFreq(), device.getDefaultClockFreq());
				break;
			}
			case ClockGeneratorRat:
				newNode = new ClockGeneratorRational(device.getID());
				break;
			case PLL:
			{
				scaleF = makeTimingScale(device.getXLLMultiplier());
				scale = makeTimingScale(device.getXLLDivider());
				PLL pll = new PLL(device.getID(), scaleF, scale);
				pll.setDefaultMultiplierDivider(device.getDefaultMul(), device.getDefaultDiv());
				pll.setMinDividerFreq(device.getDivMinOutput());
				pll.setMaxDividerFreq(device.getDivMaxOutput());
				newNode = pll;
				break;
			}
			case FLL:
			{
				scaleF = makeTimingScale(device.getXLLMultiplier());
				FLL fll = new FLL(device.getID(), scaleF);
				fll.setDefaultMultiplier(device.getDefaultMul());
				newNode = fll;
				break;
			}
			case FLLext:
			{
				FLLext flle = new FLLext(device.getID());
				
				@NonNull Collection<ModelCreationI.@NonNull FLLextSingleData> fdata = device.getFLLextData();
				
				for (ModelCreationI.FLLextSingleData dataE : fdata)
					flle.addMulConstWConstr(dataE.mulBy,dataE.iLo,dataE.iHi,dataE.oLo, dataE.oHi);
				
				BigRational defaultDataMul = device.getFLLextDefault();
				
				if (defaultDataMul != null)
					flle.setDefaultMulConst(defaultDataMul);
				
				newNode = flle;
				break;
			}
			case Gate:
				newNode = new Gate(device.getID());
				break;
			case Consumer:
				newNode = new Consumer(device.getID());
				break;
			case PLLrev:
			{
				scaleF = makeTimingScale(device.getXLLMultiplier());
				scale = makeTimingScale(device.getXLLDivider());
				scale2 = makeTimingScale(device.getPostDivider());
				PLL pll = new PLLrev(device.getID(), scaleF, scale, scale2);
				pll.setDefaultMultiplierDivider(device.getDefaultMul(), device.getDefaultDiv());
				pll.setMinDividerFreq(device.getDivMinOutput());
				pll.setMaxDividerFreq(device.getDivMaxOutput());
				pll.setPostDivider(device.getDefaultPostDivider());
				newNode = pll;
				break;
			}
			default:
			{
				assert false : ("Device type of: " + device.getID() + " is not supported in model creation");
			}
			}

			// An unsupported type leaves newNode null, which fails here or at the next
			// dereference.
			assert newNode != null : "No ini-type selected";
			
			// Frequency limits from the description are applied to every node type after
			// construction.
			newNode.setMinInputFreq(device.getMinInput());
			newNode.setMaxInputFreq(device.getMaxInput());
			newNode.setMinOutputFreq(device.getMinOutput());
			newNode.setMaxOutputFreq(device.getMaxOutput());

			// A Root goes through setRoot so clockRoot is set. Every other type only joins the
			// node list and the name map.
			if (newNode.getType() == ENodeType.Root)
			{
				model.setRoot((Root) newNode);
			}
			else
				model.addNode(newNode);

			// The second pass reads back through mdt.getDevice() what is stored here, so every
			// device must be replaced before that pass starts.
			mdt.setDevice(newNode);
		}

		// Second pass assigns successors and predecessors to all nodes. 
		// In case of Splitter also assigns predecessor.
		// In case of Divider also assigns master (which is related to slave) 
		for (ModelDataComI mdt : devices)
		{
			ModelCreationI device = mdt.getDevice();
			String nodeId = device.getID();
			
			Node node = null;
			
			// Now assign parameters dependent on other nodes (getting their instance)
			switch (device.getType())
			{
			// The root has only successors. It is never given a predecessor.
			case Root:
			{
				node = model.getNode(nodeId);
				
				assert node != null : "ERROR: Node " + nodeId + " not existing";
				
				List<@NonNull String> sList = device.getSuccList();
				assert sList != null : "List of successors missing for node splitter " + nodeId;
				
				for (String sId : sList)
				{
					Node sNode = model.getNode(sId);
					assert sNode != null : "ERROR: Node " + sId + " not found";

					node.addChild(sNode);
				}
				break;
			}
			case Splitter:
			{
				// A splitter has one predecessor and several successors.
				String pId = device.getPredecessor();
				
				assert pId != null : "ERROR: No predecessor for node splitter " + nodeId;
				
				Node pNode = model.getNode(pId);
				
				assert pNode != null : "ERROR: Node " + pId + " not existing";

				node = model.getNode(nodeId);
				
				assert node != null : "ERROR: Node " + nodeId + " not existing";
				
				node.addPred(pNode);
				
				List<@NonNull String> sList = device.getSuccList();
				assert sList != null : "List of successors missing for node splitter " + nodeId;
				
				for (String sId : sList)
				{
					Node sNode = model.getNode(sId);
					assert sNode != null : "ERROR: Node " + sId + " not found";

					node.addChild(sNode);
				}
				break;
			}
			case Multiplexer:
			{
				// A multiplexer has one successor and several predecessors, plus an optional
				// default branch that must name an existing node.
				String sId = device.getSuccessor();
				
				assert sId != null : "ERROR: No successor for multiplexer " + nodeId;
				
				Node sNode = model.getNode(sId);
				
				assert sNode != null : "ERROR: Node " + sId + " not existing";
				
				node = model.getNode(nodeId);
				
				assert node != null : "ERROR: Node " + nodeId + " not existing";
				
				node.addChild(sNode);
				
				List<@NonNull String> pList = device.getPredList();
				assert pList != null : "List of predecessors missing for multiplexer " + nodeId;
				
				for (String pId : pList)
				{
					Node pNode = model.getNode(pId);
					assert pNode != null : "ERROR: Node " + pId + " not found";

					node.addPred(pNode);
				}
				
				String dId = device.getDefaultBranch();
				if (dId != null)
				{
					Node dNode = model.getNode(dId);
					assert dNode != null : "Default branch " + dId + " not found for multiplexer " + nodeId;
					
					node.setDefaultSelected(dNode);
				}
				break;
			}
			default:
			{
				node = model.getNode(nodeId);
				
				assert node != null : "ERROR: Node " + nodeId + " not existing";
				
				String pId = device.getPredecessor();
				
				assert pId != null : "ERROR: No predecessor for device " + nodeId;
				
				Node pNode = model.getNode(pId);
				
				assert pNode != null : "ERROR: Node " + pId + " not existing";
				
				node.setPred(pNode);
				
				// A Consumer is a leaf. It gets a predecessor but no successor.
				if (node.getType() != ENodeType.Consumer)
				{
					pId = device.getSuccessor();
				
					assert pId != null : "ERROR: No successor for device " + nodeId;
				
					pNode = model.getNode(pId);
				
					assert pNode != null : "ERROR: Node " + pId + " not existing";
				
					node.setChild(pNode);
				}
					
				// Assign master
				switch (device.getType())
				{
					// These dividers have exactly one master, and the master records the slave
					// back.
					case DivSlave:
					case DivMasterSlave:
					{
						pNode = model.getNode(device.getMasterDiv());
					
						assert pNode != null : "ERROR: Node " + device.getMasterDiv() + " not existing, expected master divider";
						
						node.setMaster((Divider) pNode);
					
						pNode.addSlave((Divider) node);
						
						break;
					}		
					case DivMultiSlave:
					{
						@NonNull List<@NonNull String> divList = device.getListOfMasters();
						
						for (String dl: divList)
						{
						
							pNode = model.getNode(dl);
						
							assert pNode != null : "ERROR: Node " + dl + " not existing, expected master divider";
							
							node.addMaster((Divider) pNode);
							
							// A DivMasterSlave master holds a single slave (setSlave). Other
							// masters collect slaves with addSlave.
							if (pNode.getType() == ENodeType.DivMasterSlave)
							{
								pNode.setSlave((Divider) node);
							}
							else
							{
								pNode.addSlave((Divider) node);
							}
						}
						break;
					}
					default:
					{
						break;
					}
						
				}
			}		
			}	
		}
		
		return model;
	}
	
	public ClockModel()
	{
		this.clockRoot = null;
		this.allNodes = null;
		this.nodeByName = null;
		// Defaults are used by default until excludeDefaults is called.
		this.useDefault = true;
	}
	
	/** Adds node to the nodes list and of model
	 * 
	 * @param node added node
	 */
	public void addNode(@NonNull Node node)
	{
		// Both collections are created together, so nodeByName is non-null whenever allNodes is.
		if (this.allNodes == null)
		{
			this.allNodes = new ArrayList<@NonNull Node>();
			this.nodeByName = new HashMap<@NonNull String, @NonNull Node>();
		}
		
		// A node with the same id but a different instance replaces the old one in both
		// collections. Adding the same instance again changes nothing, so the list never holds
		// duplicates.
		Node removeNode = this.nodeByName.get(node.id);
		boolean isNodeIn = removeNode != null;
		if (isNodeIn && (removeNode != node))
		{
			this.nodeByName.remove(removeNode.id);
			this.allNodes.remove(removeNode);
		}
		
		if (removeNode != node)
		{
			this.nodeByName.put(node.id, node);
			this.allNodes.add(node);
		}
	}
	
	
	/** Set root of the model. Adds the root node to nodes list and of model
	 * 
	 * @param node added root node
	 */
	public void setRoot(@NonNull Root node)
	{
		if (this.allNodes == null)
		{
			this.allNodes = new ArrayList<@NonNull Node>();
			this.nodeByName = new HashMap<@NonNull String, @NonNull Node>();
		}
		
		Node removeNode = this.nodeByName.get(node.id);
		boolean isNodeIn = removeNode != null;
		if (isNodeIn && (removeNode != node))
		{
			this.nodeByName.remove(removeNode.id);
			this.allNodes.remove(removeNode);
		}
		
		// clockRoot only changes when this instance was not already registered under its id.
		if (removeNode != node)
		{
			this.nodeByName.put(node.id, node);
			this.allNodes.add(node);
			
			this.clockRoot = node;
		}
	}
	
	/** Get node through its id
	 * 
	 * @param nodeId id of the node
	 * @return node in model or null if ID not in model
	 */
	@Nullable
	public Node getNode(@NonNull String nodeId)
	{
		// Requires at least one node or a root to have been added.
		assert this.nodeByName != null : "Model not setup properly, missing nodes";
		
		return (this.nodeByName.get(nodeId));
	}
	
	/** Print tree in console, tree structure */
	public void printTree()
	{
		Root root = this.clockRoot;
		assert root != null : "No root device exists, cannot print";
		this.clockRoot.printT(root, "", "");
	}

	public @NonNull String stringTree()
	{
		Root root = this.clockRoot;
		assert root != null : "No root device exists, cannot print";
		String res = root.stringT(root, "", "").toString();
		
		// Falls back to "ERROR" so the result is never null.
		if (res == null)
			res = "ERROR";
		
		return res;
	}
	
	/**
	 * Sets a single error message logger for all nodes
	 * @param flel Error logger or null if not to be used
	 */
	public void setFreqLimitErrorLogger(@Nullable FreqLimitErrorI flel)
	{
		if (this.allNodes == null) return;
		
		for (Node node : this.allNodes)
		{
			node.setFreqLimitErrorLog(flel);
		}
		
	}
	
	/**
	 * Is each device setup
	 * @param unset List of that is used to get unset nodes if present
	 * @return mode is set or not
	 */
	public boolean isEverySet(@NonNull List<@NonNull Node> unset)
	{
		// An empty model counts as not set. The loop stops at the first node reporting unset.
		if (this.allNodes == null) return false;
		
		for (Node node : this.allNodes)
		{
			if (!node.isSet(unset)) return false;
		}
		
		return true;
	}
	public boolean isEverySetOrDefault(@NonNull List<@NonNull Node> unset)
	{
		if (this.allNodes == null) return false;
		
		for (Node node : this.allNodes)
		{
			if (!node.isSetOrDefault(unset)) return false;
		}
		
		return true;
	}
	
	/**
	 * is every enabled device set
	 * @param unset List of unset nodes
	 * @return Model is fully set
	 */
	public boolean isEverySetOrDisabled(@NonNull List<@NonNull Node> unset)
	{
if (this.allNodes == null) return false;
		
		for (Node node : this.allNodes)
		{
			// Disabled nodes are skipped, so only enabled nodes must be set.
			if (node.enabled)
			if (!node.isSet(unset)) return false;
		}
		
		return true;
	}
	public boolean isEverySetOrDefaultOrDisabled(@NonNull List<@NonNull Node> unset)
	{
		if (this.allNodes == null) return false;
		
		for (Node node : this.allNodes)
		{
			if (node.enabled)
			if (!node.isSetOrDefault(unset)) return false;
		}
		
		return true;
	}
	
	/**
	 * Use default values in the auto clock computation
	 */
	public void includeDefaults()
	{
		// The flag is set even when the model has no nodes, so it still selects the check used by
		// compute.
		this.useDefault = true;
		if (this.allNodes == null) return;
		
		for (Node node : this.allNodes)
		{
			node.includeDefaults();
		}
	}
	
	/** don't use default values in the auto clock computation*/
	public void excludeDefaults()
	{
		this.useDefault = false;
		if (this.allNodes == null) return;
		
		for (Node node : this.allNodes)
		{
			node.excludeDefaults();
		}
	}
	
	// Resets call count
	private void resetCall()
	{
		if (this.allNodes == null) return;
		
		for (Node node : this.allNodes)
		{
			node .resetCall();
		}
	}
	
	
	/**
	 * Compute basic clocks tree on root
	 * @param unset Returns list of unset nodes
	 * @return Computed successfully?
	 */
	public boolean compute(@NonNull List<@NonNull Node> unset)
	{
		long timing = System.nanoTime();
				
		// The precondition check fills unset and returns false before any node state is touched.
		// Because isEverySet* returns false on an empty model, allNodes is non-null below.
		if (this.useDefault)
		{
			if (!this.isEverySetOrDefault(unset)) return false;
		}
		else
		{
			if (!this.isEverySet(unset)) return false;
		}
				
		// Computed flags are cleared so wasComputed reflects only this propagation.
		this.resetCall();
		
		for (Node node : this.allNodes)
		{
			node.resetNodeComputed();
		}
		
		assert BigRational.ONE != null;
		assert this.clockRoot != null;
		boolean deadEnd = this.clockRoot.compute(null, null);	

		// Check for devices with uncomputed frequencies (on dead-end branches)
		for (Node node : this.allNodes)
		{
			// Every node in the model must be a NodeHidden, otherwise this cast throws.
			NodeHidden nh = (NodeHidden) node;
			if (nh.enabled && !nh.wasComputed)
			{
				nh.checkInputFreq(BigRational.ZERO);
				nh.checkInternalDividerFreq(BigRational.ZERO);
				nh.checkOutputFreq(BigRational.ZERO);
			}
		}
		
		timing = System.nanoTime() - timing;
		// Nanoseconds to milliseconds, e.g. 2,500,000 ns logs 2.5.
		LOGGER.info("compute finished in[ms]: " + ((double) timing)/1000000.0);
		
		return deadEnd;
	}
	
	/**
	 * Compute basic clocks tree allowing for disabled nodes and without ignoring not set nodes (since they will be taken as disabled)
	 * @param unset List of nodes not set which will be considered as disabled
	 * @return true if successful
	 */
	public boolean computeDisabled(@NonNull List<@NonNull Node> unset)
	{				
		if (this.useDefault)
		{
			if (!this.isEverySetOrDefaultOrDisabled(unset)) return false;
		}
		else
		{
			if (!this.isEverySetOrDisabled(unset)) return false;
		}
				
		this.resetCall();
		
		for (Node node : this.allNodes)
		{
			// Input and output clocks are also cleared here, so values from an earlier run cannot
			// remain on nodes that this run no longer reaches.
			node.resetNodeComputed();
			((NodeHidden) node).resetInputOutputClock();
		}
		
		assert BigRational.ONE != null;
		assert this.clockRoot != null;
		boolean deadEnd = this.clockRoot.compute(null, null);	

		// Check for devices with uncomputed frequencies (on dead-end branches)
		for (Node node : this.allNodes)
		{
			NodeHidden nh = (NodeHidden) node;
			if (nh.enabled && !nh.wasComputed)
			{
				nh.checkInputFreq(BigRational.ZERO);
				nh.checkInternalDividerFreq(BigRational.ZERO);
				nh.checkOutputFreq(BigRational.ZERO);
			}
		}
		
		return deadEnd;
	}
	
	// Release all scales from scale computation to normal value
	private void closeAuto()
	{
		if (this.allNodes == null) return;
						
		for (Node node : this.allNodes)
		{
			NodeHidden nh = (NodeHidden) node;
			nh.closeAuto();
			
			// Check for devices with uncomputed frequencies (on dead-end branches)
			if (nh.enabled && !nh.wasComputed)
			{
				nh.checkInputFreq(BigRational.ZERO);
				nh.checkInternalDividerFreq(BigRational.ZERO);
				nh.checkOutputFreq(BigRational.ZERO);
			}
		}
	}
	
	/**
	 * Compute autoWR with all nodes being enabled. The graph must be computable, incl. requests.
	 * @return Accumulated error - may be EErrorType.None if OK
	 */
	public EErrorType computeAutoWR()
	{
		long timing = System.nanoTime();
		
		this.stopAutoComputation = false;
		Root xxClockRoot = this.clockRoot;
		assert xxClockRoot != null;
		
		this.resetCall();
		
		// Order matters: prepare the auto scales, reset flags and tracking, then compute. The
		// dead-branch check and closeAuto run last, because closeAuto releases the scales and
		// restores ClockListFixed values.
		xxClockRoot.prepareAuto(null,false);
		
		resetFlagsAndTrackBeforeAutoWR();
		
		EErrorType res = xxClockRoot.computeAutoWR(null, null);
		
		if (stopAutoComputation)
			res = EErrorType.Aborted;
		
		// setScaleComputed on all now if succesful - to allow immediate recompute
		if (res == EErrorType.None || res == EErrorType.NotEnabled)
		{
			for (Node node : this.allNodes)
			{
				NodeHidden nh = (NodeHidden) node;
				nh.setScaleComputed();
			}
		}		
		
		// Before leaving autoWR we need to check if out of range (on input or output clocks per node)
		// on any dead-end branches. Check all nodes that were not handled in regular computation.
		checkFreqLimitsOnDeadBranches();
				
		// finally we need to remove the scales from the divider(s) and restore original values
		// in input ClockListFixed devices. Method closes all modes
		this.closeAuto();

		timing = System.nanoTime() - timing;
		LOGGER.info("computeAutoWR finished in[ms]: " + ((double) timing)/1000000.0);
		
		return res;
	}
	
	/**
	 * Perform AutoWR computation over full tree, but provide results separately for each generator (clock or clocklist)
	 * Precondition: the whole model has to be propagatable (no missing request in order to pass back some )
	 * 
	 * @return successful computation for each generator (clock or clock-listfixed)
	 */
	public @NonNull Map<@NonNull Node, @NonNull EErrorType> computeAutoWRPerClock()
	{
		this.stopAutoComputation = false;
		Root locClockRoot = this.clockRoot;
		assert locClockRoot != null;
		
		this.resetCall();
		
		locClockRoot.prepareAuto(null,false);
		
		resetFlagsAndTrackBeforeAutoWR();
		
		locClockRoot.computeAutoWR(null,null);
		
		Map<@NonNull Node, @NonNull EErrorType> res2  = locClockRoot.getLastError();
		
		assert res2 != null : "Error result null even if computed??";
		
		for (Map.Entry<@NonNull Node, @NonNull EErrorType> resEntry: res2.entrySet())
		{
			// A stop overrides every per-generator result with Aborted, including those that had
			// succeeded.
			if (stopAutoComputation)
				resEntry.setValue(EErrorType.Aborted);
			// Only generators whose whole tree succeeded get their scales marked computed.
			if (resEntry.getValue().equals(EErrorType.None))
			{
				NodeHidden rootNode = (NodeHidden) resEntry.getKey();
				rootNode.setTreeScaleComputed(locClockRoot);
			}
		}
		
		// The dead-branch limit check is skipped after a stop. closeAuto still always runs.
		if (!stopAutoComputation)
			checkFreqLimitsOnDeadBranches();
		this.closeAuto();

		return res2;
	}
	
	/**
	 * Compute autoWR - ignoring limits of frequencies on model 
	 * (division ratios provided by currently selected dividers are not applied, synthesized ClockListFixed are determined by computed frequencies,
	 * as if applied division ratios are in ClockListFixed). !!! This allows to compute in very wide interval left by model !!!
	 * Note: all on Auto-WR gets turned on, so regular compute won't work anymore - unless the model has no computation requests
	 * Useful because of non-exhaustive first-fit behavior of the method.
	 * @return Accumulated error - may be EErrorType.None if OK
	 */
	public EErrorType computeAutoWRNoFreqLimits()
	{
		long timing = System.nanoTime();
		
		this.stopAutoComputation = false;
		assert this.clockRoot != null;
		
		// Unlike computeAutoWR, this skips resetCall and prepareAuto and does not call closeAuto,
		// so the auto state stays on afterwards.
		resetFlagsAndTrackBeforeAutoWR();
		
		EErrorType res = this.clockRoot.computeAutoWR(null, null);
		
		if (stopAutoComputation)
			res = EErrorType.Aborted;
				
		// setScaleComputed on all now if succesful - to allow immediate recompute
		if (res == EErrorType.None || res == EErrorType.NotEnabled)
		{
			for (Node node : this.allNodes)
			{
				NodeHidden nh = (NodeHidden) node;
				nh.setScaleComputed();
			}
		}		
		
		// Frequency-limit testing is switched back on for every node after this limit-free
		// computation.
		for (Node node : this.allNodes)
		{
			node.testFreqLimits = true;
		}

		timing = System.nanoTime() - timing;
		LOGGER.info("computeAutoWRNoFreqLimits finished in[ms]: " + ((double) timing)/1000000.0);
		
		return res;
		
	}
		
	// Release nodes when remove/update invoked reset computations in adjacent nodes, while
	// also setting nodes indicator to inactive - so no further computation on them allowed.
	public void clean()
	{
		// Requires at least one node in the model.
		for (Node node : this.allNodes)
		{
			node.clean();
		}
		
	}
	
	/**
	 * Get path in the model from root to sNode
	 * @param sNode Node for which path from root is to be found
	 * @param path Fills the path list instance (starting with last node, which is not root). If no root to the sNode 
	 *  exist list will not be modified or filled.
	 * @return stablished path?
	 */
	public boolean getReversePathFrom(@NonNull String sNode, @NonNull List<@NonNull Node> path)
	{
		assert this.nodeByName != null : "Model is empty";
		
		Node node = this.nodeByName.get(sNode);
		boolean isNodeNull = node == null;
		
		// An unknown name returns false and leaves path untouched.
		if (isNodeNull)
			return false;
		
		else
		{
			return node.getReversePath(node, path);
		}		
	}
	
	/**
	 * Identical to getReversePathFrom(String ...), but fills model with nodes,
	 * "path" will be null if no path though the model from root to node exists
	 * Else an array with nodes, where the first node in the array is the one closest 
	 * to the root.
	 * @param node node to be queried if a path to root exists
	 * @param path path if one exists
	 * @return stablished path?
	 */
	public boolean getReversePathFrom(@Nullable Node node, @NonNull List<@NonNull Node> path)
	{
		if (node != null)
		{
			return node.getReversePath(node, path);
		}		
		else
			return false;
	}
	
	/**
	 * Return all nodes directly connected with 'node', which are those that are 
	 * either pred or successor of this node. Cannot include original node.
	 * @param node node for which connected list is to be determined
	 * @return all directly connected nodes list
	 */
	public @NonNull List<@NonNull Node> getDirectlyConnectedTo(@NonNull Node node)
	{
		assert this.clockRoot != null;
		return this.clockRoot.getDirectlyConnectedTo(null,node);
	}

	private void resetFlagsBeforeAutoWR()
	{
		for (Node node : this.allNodes)
		{
			node.allowComputation();
			// Every node starts the auto computation with no previous computation state.
			node.lastComp = ECompState.NoComp;
			node.resetNodeComputed();
			
			NodeHidden nh = (NodeHidden) node;
			nh.resetInputOutputClock();
		}
	}
	
	private void resetFlagsAndTrackBeforeAutoWR()
	{
		for (Node node : this.allNodes)
		{
			node.allowComputation();
			node.lastComp = ECompState.NoComp;
			node.resetNodeComputed();
			node.resetFirstTrackFlag();
			NodeHidden nh = (NodeHidden) node;
			nh.resetInputOutputClock();
		}
		// Tracking starts from the root with no predecessor, after every node's first-track flag
		// has been cleared.
		this.clockRoot.trackAutoWR(null);
	}
	
	private void checkFreqLimitsOnDeadBranches()
	{
		for (Node node : this.allNodes)
		{
			NodeHidden nh = (NodeHidden) node;
			if (nh.enabled && !nh.wasComputed)
			{
		
				nh.checkInputFreq(BigRational.ZERO);
				nh.checkInternalDividerFreq(BigRational.ZERO);
				nh.checkOutputFreq(BigRational.ZERO);
		
			}
		}
	}
	
	/**
	 * Search for best scale on divider within interval 
	 * used method: binary search, with insurance against not monotonic axiom compliance
	 * @param node node whose accuracy interval is searched
	 * @return accuracy found by the search, or null if the computation failed or was stopped
	 */
	@Nullable public BigRational runSearchInterval(@NonNull Node node)
	{
		long timing = System.nanoTime();
		this.stopAutoComputation = false;
		assert this.clockRoot != null;
		resetFlagsAndTrackBeforeAutoWR();
		
		// Returns the node's current accuracy so it can be restored on the non-stopped exits.
		BigRational savedAcc = node.initSearchWithinInterval();
		
		EErrorType res = this.clockRoot.computeAutoWR(null,null);
		
		if (res == EErrorType.None || res == EErrorType.NotEnabled)
		{
			// Try next one with more accuracy 
			BigRational nextScaleAccuracy;
			BigRational prevScaleAccuracy = Node.STARTING_DEVIATION;
			
			nextScaleAccuracy = node.narrowSearchInterval();
		
			// Narrow while computations succeed. After the first failure, try half a step back
			// once, and if that also fails recompute with the last accuracy that worked. The loop
			// ends after that single retry.
			while (nextScaleAccuracy != null)
			{
				if (stopAutoComputation)
				{
					return null;
				}
				
				// Unlike the first run, this reset does not clear the first-track flags or re-run
				// tracking, so every narrowing step reuses the tracking set up before the first
				// computation.
				resetFlagsBeforeAutoWR();
				
				res = this.clockRoot.computeAutoWR(null,null);
						
				if (res == EErrorType.None || res == EErrorType.NotEnabled)
				{	
					prevScaleAccuracy = nextScaleAccuracy;
					nextScaleAccuracy = node.narrowSearchInterval();
				}
				else
				{
					// Last one did not work, try half a step back
					if (stopAutoComputation)
					{
						return null;
					}

					resetFlagsBeforeAutoWR();
			
					// The half step back changes the node's accuracy, so it has to come before the
					// computation that tests it.
					nextScaleAccuracy = node.halfStepBackInterval();
					res = this.clockRoot.computeAutoWR(null,null);
				
					if (res != EErrorType.None && res != EErrorType.NotEnabled)
					{
						// Settle for the last accuracy that worked
						resetFlagsBeforeAutoWR();
						node.setAccuracy(prevScaleAccuracy);
						res = this.clockRoot.computeAutoWR(null,null);
					}
					else
					{
						prevScaleAccuracy = nextScaleAccuracy;
					}
					break;
				}
			}
			
			for (Node n : this.allNodes)
			{
				NodeHidden nh = (NodeHidden) n;
				nh.setScaleComputed();
			}
			
			checkFreqLimitsOnDeadBranches();
			
			// Restores the accuracy saved by initSearchWithinInterval. The result is reported only
			// through the return value.
			node.setAccuracy(savedAcc);
			
			timing = System.nanoTime() - timing;
			LOGGER.info("runSearchInterval finished in[ms]: " + ((double) timing)/1000000.0);
			
			// This is Node.STARTING_DEVIATION when the very first narrowing returned null.
			return prevScaleAccuracy;
		}
		else
		{
			node.setAccuracy(savedAcc);
			return null;
		}
	}

	/**
	 * Stop any auto computation
	 */
	public void stopAutoCompute()
	{
		
		// The flag is checked between auto runs. Each node is also told to stop so that a
		// recursion already running can end.
		this.stopAutoComputation = true;
		
		// Requires at least one node in the model.
		for (Node node : this.allNodes)
		{
			node.stopComputation();
		}
	}
	
}
