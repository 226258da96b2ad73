package com.ralvelor.swtools.core.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PECoreActivator;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.PEProjectEventsAdapter;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.expert.processordb.pckg.ProcessorPackage;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.w3c.dom.Document;

/**
 * This abstract class provides basic functionality to access information about hardware connected to CPU.
 * At present it encapsulates functionality loading and managing information to work with processor package. 
 */
public abstract class CpuHWProxy extends PEProjectEventsAdapter implements  ICpuHWProxy {

	@NonNull
	private static final String MCU_NODE_CPU_PACKAGE = "CpuPackage";
	@NonNull
	private static final String MCU_NODE_MEMORY_MAP = "MemoryMap";

	@NonNull
	private static final String MCU_NODE_DB_VERSION = "DBVersion";
	
	
	/**
	 * Bit flags that can be combined with |. As validData, 0 means nothing is cached. As a mask, 0
	 * always passes isValidData.
	 */
	protected final static int MASK_VALID_NOTHING = 0;//valid for all
	protected final static int MASK_VALID_PINS_AND_PERIPH = 1;
	protected final static int MASK_VALID_BLOCK_DIAGRAM = 2;
	protected final static int MASK_VALID_MEMORY_MAP = 4;
	protected final static int MASK_VALID_PACKAGE = 8;
	protected final static int MASK_VALID_PERIPHERAL_INIT_REGS = 16;

	/**
	 * Warning raised if CPU information request command is unknown!
	 */
	@NonNull
	private static final String UNKNOWN_CPU_INFORMATION_REQUEST_COMMAND = "Unknown CPU information request command!";

	/**
	 * Valid data are data information cached by this class, like list of package types, 
	 * list of block diagrams, list of processors. This list is not complete it only lists what is
	 * most used information.
	 * <br>
	 * In order to better programming believe that some information is present, we can 
	 * use method <code>checkValidData(int mask)</code> to check if we have valid data for use.
	 * In this scenario single test - (validData & mask)==mask gives information that requested
	 * data are valid and data are ready for use.
	 *
	 */
	private volatile int validData = 0;

	/**
	 * Only adds bits, never clears them. Only invalidate() and clearProxy() reset the cache.
	 */
	private synchronized void setValidData(int validData) {
		this.validData |= validData;
	}

	/**
	 * This method is used to invalidate all cached data. It basically means
	 * that every additional cached data requested through framework (call
	 * to checkValidData) will be refreshed from server.
	 *
	 */
	@Override
	public synchronized void invalidate() {
		validData = MASK_VALID_NOTHING; //we are starting from scratch
	}

	/**
	 * All bits of the mask must be valid. For example, mask 12 with validData 8 gives false,
	 * because the memory map bit 4 is missing.
	 */
	protected boolean isValidData(int mask){
		if( (validData & mask) == mask){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Loads each bit that was requested but is not yet valid. A bit is marked valid only when the
	 * project returned data, so a null reply is retried on the next check. Nothing is loaded while
	 * the project is closing.
	 */
	private void getValidData(int mask) {
		if(projectPE.isProjectClosing()) return;
		// pins and peripherals cannot be reloaded here
		if ( (mask & (~validData) &  (MASK_VALID_PINS_AND_PERIPH)) > 0) {
			assert(false);
		}
		// we can't invalidate peripheral registers
		if ( (mask & (~validData) &  (MASK_VALID_PERIPHERAL_INIT_REGS)) > 0) {
			assert(false);
		}
		if ( (mask & (~validData) &  (MASK_VALID_BLOCK_DIAGRAM)) >0 ) {
			Element result = projectPE.getProjectInfo("CpuBlockDiagram", null);
			if (result != null) {
				loadCpuInfo(result);
				setValidData(MASK_VALID_BLOCK_DIAGRAM);
			}
		}
		if ( (mask & (~validData) &  MASK_VALID_PACKAGE)>0 ){
			Element result = projectPE.getProjectInfo("CpuPackage", null);
			if (result != null){
				loadCpuInfo(result);
				setValidData(MASK_VALID_PACKAGE);
			}
		}
		if ( (mask & (~validData) &  MASK_VALID_MEMORY_MAP)>0 ) {
			Element result = projectPE.getProjectInfo("MemoryMap", null);
			if (result != null) {
				loadCpuInfo(result);
				setValidData(MASK_VALID_MEMORY_MAP);
			}
		}
	}

	/**
	 * Get version of SW DB.
	 * 
	 * @return String value representing version, if not present returns empty string.
	 */
	@Override
	public  @NonNull String getDbVersion(){
		// Returns an empty string, never null, when there is no reply or no DBVersion child.
		Element result = projectPE.getProjectInfo("GetDBVersion", null);
		String ret = null;
		if(result!=null){
			if(result.getChildText(MCU_NODE_DB_VERSION) != null){
				ret =result.getChildText(MCU_NODE_DB_VERSION);
			}
		}
		return ret != null ? ret : "";
	}


	/**
	 * Synchronized so that concurrent callers asking for the same data trigger only one load.
	 */
	private synchronized void checkValidData(int mask){
		if ( !(isValidData(mask)) ){
			getValidData(mask);
		}
	}


	/**
	 * The base implementation reports no usage.
	 */
	protected boolean getPeripheriesUsage(Collection<? extends @NonNull ICPUDeviceAllocable> collection){
		return false;
	}


	protected Map<String, @NonNull ICPUPeripheral> peripheries;
	protected Map<String, @NonNull ICpuPin> pins;
	protected Map<String, ICpuSignalRoute> signalRoutes;
	protected Map<String, ICpuPin> pinDefaultNameMap;

	
	/** Lock for loading peripherals and pins. */
	@NonNull
	protected final Object loadDevicesLock = new Object(); 

	/**
	 * Map of register names to their bit fields.
	 */
	@Nullable 
	protected HashMap<@NonNull String, @Nullable List<@NonNull BitFieldInfo>> registersToBitFieldsMap;	

	protected ProcessorPackage cpuPackage;

	private Element memoryMap;

	/**
	 * Only the memory map is kept from the reply. It is cloned so it no longer belongs to the
	 * reply document.
	 */
	private void loadCpuInfo(Element element) {
		Element subResult = element.getChild("Result");
		if(subResult != null) {
			// An unsupported request is only logged, and the rest of the element is still
			// processed.
			if(UNKNOWN_CPU_INFORMATION_REQUEST_COMMAND.equals(subResult.getValue())) {
				PECoreActivator.logAppend(4, "Not supported function by server");
			}
		}
		Element config = null;
		config = element.getChild(MCU_NODE_CPU_PACKAGE);
		if(config != null) {
			assert(false);
		}
		config = element.getChild(MCU_NODE_MEMORY_MAP);
		if (config != null) {
			memoryMap = (Element)config.clone();
		}
	}

	/**
	 * Filter peripherals.
	 *
	 * @param list source list to be filtered
	 * @param filter logic value specifying filters to be applied.
	 *
	 * @return filtered list of {@link ICPUPeripheral}
	 */
	protected Collection<ICPUPeripheral> filterPeripheries(Collection<ICPUPeripheral> list, int filter) {
		// Filter 0 returns the same collection, not a copy. Bit 1 is the only bit evaluated.
		if(filter == 0) return list;
		ArrayList<ICPUPeripheral> filteredList = new ArrayList<>(list.size());
		for(ICPUPeripheral periph: list) {
			boolean add = true;
			// bit 1 excludes peripherals not visible on package
			if((filter&1) > 0) {
				add &= periph.isVisibleOnPackage();
			}
			if(add) {
				filteredList.add(periph);
			}
		}
		return filteredList;
	}

	/**
	 * Get sorted list of all peripherals available. The sorting is provided
	 * by category first and alphabetically second.
	 * 
	 * @param  filter Filter to be applied. Contains bits specifying what to
	 * 		   exclude from list (pins, none package, dedicated and so on).
	 * 
	 * @return Sorted collection of peripherals (ascending with additional constraint
	 * 		based on filter).
	 */
	@Override
	public List<ICPUPeripheral> getPeripheriesSorted(int filter) {		
		// Returns null until the peripherals have been loaded. The check runs under
		// loadDevicesLock.
		synchronized (loadDevicesLock) {
			if (peripheries == null) {
				return null;
			}
		}
		
		IPEProject project = getProject();
		if (project == null) return null;
		ProjectPE prj = (ProjectPE) project;
		
		// The project lock is held while collecting and sorting, and released in finally even when
		// null is returned.
		prj.lockProject();
		try {
			Collection<ICPUPeripheral> prphCollection = getPeripheries(filter);
			if (prphCollection == null) {
				return null;
			}
			
			ArrayList<ICPUPeripheral> sorted = new ArrayList<>(prphCollection);
			Collections.sort(sorted, new Comparator<ICPUPeripheral>() {

				@Override
				public int compare(ICPUPeripheral first, ICPUPeripheral second) {
					// Null entries compare as equal to anything.
					if (first == null || second == null) 
						return 0;
					// Sorts by ascending category, then by name.
					int categoryDiff = first.getCategory() - second.getCategory();
					return (categoryDiff != 0) ? categoryDiff : first.getName().compareTo(second.getName());
				}
				
			});
			return sorted;
		} finally {
			prj.unlockProject();
		}
	}

	/**
	 * This method looks for device identification string user name that usually represent slightly different 
	 * names than default ones i.e. names that are written on package. This might be peripheral name or signal name.
	 * 
	 * @param deviceName user name for identification of component device.
	 *  
	 * @return component that match specified user name.
	 */
	@Override
	public ICPUDeviceAllocable getDevice(String deviceName) {
		if (deviceName == null) return null;
		// A peripheral name takes precedence over a pin user name.
		ICPUDeviceAllocable dev = getPeriphery(deviceName);
		if (dev == null) {
			dev = getPinFromUserName(deviceName);
		}
		return dev;
	}

	@Override
	public ProcessorPackage getCpuPackage() {
		// Loads the package data on first use or after invalidation.
		checkValidData(MASK_VALID_PACKAGE);
		return cpuPackage;

	}

	/**
	 * Returns element with memory map information.
	 * 
	 * @return Element holding memory map information.
	 * 
	 * @deprecated It is hard to understand content or know content of returned
	 * 	elements. As long as there is no support needed for this functionality
	 * it should be avoided.
	 */
	@Deprecated
	public Element getMemoryMapElement() {
		checkValidData(MASK_VALID_MEMORY_MAP);
		return memoryMap;
	}


	@Override
	public Collection<ProcessorPackageTypeInfo> getProcessorVariantsWithPackage(String processorNameForMasterTool) {
		// Always returns a new, empty list.
		Collection<ProcessorPackageTypeInfo> result = new ArrayList<>();
		return result;
	}


	private ProjectPE	projectPE = null;

	/**
	 * Retrieve the sourcing interface this object belongs to.
	 * 
	 * @return the sourcing interface this object belongs to.
	 */
	@Override
	public IPEProject getProject() {
		return projectPE;
	}


	@Override
	public void setProject(ProjectPE project){
		projectPE = project;
	}

	/**
	 * Invalidates cached data when the project is validated.
	 */
	@Override
	public void projectValidated( IPEProject project ){
		// Any project change drops every cached bit, and the next access reloads it.
		invalidate();
	}
	/**
	 * This delegate will be called everytime a project object was added!
	 * Client may decide to invalidate its cache etc...
	 */
	@Override
	public void projectObjectAdded( IPEProject project, int objectType, String ID )
	{
		invalidate();
	}

	/**
	 * This delegate will be called everytime a project object was removed!
	 */
	@Override
	public void projectObjectDeleted( IPEProject project, int objectType, String ID )
	{
		invalidate();
	}

	/**
	 * This is called when a project is being reloaded after a validate is made!
	 */
	@Override
	public void projectReloaded( IPEProject project )
	{
		invalidate();
	}


	@Override
	public @NonNull Collection<@NonNull BitFieldInfo> getRegistersBitFields(@NonNull IPEProject project, @NonNull IComponent component) {
		return new ArrayList<>();
	}


	@Override
	public Document getPinsWizardDocument() {
		return null;
	}


	@Override
	public void clearProxy() {
		// Resets the cache bits directly and then again through invalidate().
		validData = MASK_VALID_NOTHING;
		invalidate();
	}

}
