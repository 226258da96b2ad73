/*
 * Lazily loads CPU database data for a ProjectPE and tracks which parts are loaded in the bitmask
 * validData. Getters such as getCpuPackage and getMemoryMapElement call checkValidData. Under the
 * object monitor, that method asks the project for an XML element, passes it to loadCpuInfo and
 * then sets the matching flag. Project events clear the mask so the next getter reloads.
 * setProject has to run before any getter, since getValidData and getDbVersion use projectPE
 * without a null check. Subclasses fill the peripheral and pin maps and override the defaults that
 * return empty results or null.
 */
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
 * Extends the events adapter so it can be registered as a project listener, and the overridden
 * callbacks below reset validity.
 */
public abstract class CpuHWProxy extends PEProjectEventsAdapter implements ICpuHWProxy {

    /********************************************************************
     * Constants and enums
     */
    @NonNull
    private static final String MCU_NODE_CPU_PACKAGE = "CpuPackage";
    /**
     * Serves both as the request name passed to getProjectInfo and as the child element name read
     * back in loadCpuInfo.
     */
    @NonNull
    private static final String MCU_NODE_MEMORY_MAP = "MemoryMap";
    @NonNull
    private static final String MCU_NODE_DB_VERSION = "DBVersion";

    // constants for validData
    protected static final int MASK_VALID_NOTHING = 0x0000;
    
    /**
     * Set when pins and peripherals data is valid.
     */
    protected static final int MASK_VALID_PINS_AND_PERIPH = 0x0001;
    
    /**
     * Set when blockDiagram is valid.
     */
    protected static final int MASK_VALID_BLOCK_DIAGRAM = 0x0002;
    
    /**
     * Set when memory Map from .cpudb is loaded.
     */
    protected static final int MASK_VALID_MEMORY_MAP = 0x0004;
    
    /**
     * Set when cpu package from .cpudb is loaded.
     */
    protected static final int MASK_VALID_PACKAGE = 0x0008;
    
    /**
     * Set when peripheral register initialization data from .cpudb is loaded.
     */
    protected static final int MASK_VALID_PERIPHERAL_INIT_REGS = 0x0010;
    
    /**
     * Compared against the text of a Result child in a reply; a match is only logged and parsing
     * continues.
     */
    @NonNull
    private static final String UNKNOWN_CPU_INFORMATION_REQUEST_COMMAND = "Unknown CPU information request command!"; // $NON-NLS-$ CpuDB server implementation sends such message if request fails

    /********************************************************************
     * static and instance variables
     */

    private volatile int validData = 0;

    /**
     * Stays null until setProject is called.
     */
    private ProjectPE projectPE = null;

    /**
     * Null means not loaded yet; getPeripheriesSorted returns null in that case.
     */
    protected Map<String, @NonNull ICPUPeripheral> peripheries;
    protected Map<String, @NonNull ICpuPin> pins;
    protected Map<String, ICpuSignalRoute> signalRoutes;

    /** Contain pins with assigned default names.*/
    protected Map<String, ICpuPin> pinDefaultNameMap;

    /**
     * object for synchronization
     */
    @NonNull
    protected final Object loadDevicesLock = new Object();

    /**
     * Bit fields cache for registers used in project
     */
    @Nullable
    protected HashMap<@NonNull String, @Nullable List<@NonNull BitFieldInfo>> registersToBitFieldsMap;

    /********************************************************************
     * constructor or initialization
     */
    public CpuHWProxy() {
    }

    /********************************************************************
     * public, implementation and overrides
     */
    private synchronized void setValidData(final int validData) {
        // ORing makes flags accumulate, e.g. valid 0x0002 plus 0x0008 gives 0x000A; only
        // invalidate or clearProxy clear them.
        this.validData = this.validData | validData;
    }

    @Override
    public synchronized void invalidate() {

        // Clears every flag but leaves loaded fields in place; they are replaced only when a later
        // reply carries the data again.
        this.validData = 0;

    }

    /**
     * @param mask Mask of MASK_VALID_* flags.
     * @return True if all data given by the mask are valid.
     */
    protected boolean isValidData(final int mask) {
        // Every bit of the mask must be set, e.g. mask 0x000C with validData 0x0004 gives 0x0004,
        // which is not 0x000C, so false.
        if ((this.validData & mask) == mask) {
            return true;
        }
        return false;
    }

    /**
     * Loads the requested data that are not valid yet.
     * @param requestedMask Mask of MASK_VALID_* flags.
     */
    private void getValidData(final int requestedMask) {

        // While the project closes, nothing is loaded and flags stay clear, so getters return
        // whatever their fields already hold.
        if (this.projectPE.isProjectClosing())
            return;

        // A bit survives this expression only if it was requested and is not yet valid; these two
        // kinds are not loaded here, and the assertions fire only when assertions are enabled.
        if ((requestedMask & ~this.validData & MASK_VALID_PINS_AND_PERIPH) > 0) {
            assert false;
        }

        if ((requestedMask & ~this.validData & MASK_VALID_PERIPHERAL_INIT_REGS) > 0) {
            assert false;
        }

        if ((requestedMask & ~this.validData & MASK_VALID_BLOCK_DIAGRAM) > 0) // block diagram
        {
            // When the project returns no element, the flag stays clear and the next
            // checkValidData call asks again.
            final Element block_diagram = this.projectPE.getProjectInfo("CpuBlockDiagram", null);
            if (block_diagram != null) {
                loadCpuInfo(block_diagram);
                setValidData(MASK_VALID_BLOCK_DIAGRAM);
            }
        }

        if ((requestedMask & ~this.validData & MASK_VALID_PACKAGE) > 0) {
            final Element mcuDB = this.projectPE.getProjectInfo(MCU_NODE_CPU_PACKAGE, null);
            if (mcuDB != null) {
                loadCpuInfo(mcuDB);
                setValidData(MASK_VALID_PACKAGE);
            }
        }

        if ((requestedMask & ~this.validData & MASK_VALID_MEMORY_MAP) > 0) {
            final Element mcuDB = this.projectPE.getProjectInfo(MCU_NODE_MEMORY_MAP, null);
            if (mcuDB != null) {
                loadCpuInfo(mcuDB);
                setValidData(MASK_VALID_MEMORY_MAP);
            }
        }

    }
    
    @Override
    public @NonNull String getDbVersion() {
        // Queries the project on every call; the validity mask is not consulted.
        final Element mcuDB = this.projectPE.getProjectInfo("GetDBVersion", null);
        String str = null;
        if (mcuDB!= null && mcuDB.getChildText(MCU_NODE_DB_VERSION) != null)
            str = mcuDB.getChildText(MCU_NODE_DB_VERSION);
        // Falls back to an empty string when there is no reply or no DBVersion child, keeping the
        // non-null contract.
        return str != null ? str : "";  //$NON-NLS-1$
    }

    /**
     * Loads the data given by the mask if they are not valid.
     * @param mask Mask of MASK_VALID_* flags.
     */
    private synchronized void checkValidData(final int mask) {
        // Runs under this object's monitor, the same one setValidData and invalidate use, so a
        // load and a reset cannot interleave; loadCpuInfo relies on this.
        if (!isValidData(mask)) {
            getValidData(mask);
        }
    }

    /**
     * Reads CPU information returned by the project.
     * @param info Element with CPU information.
     */
    private void loadCpuInfo(final Element info) {
        // should be done while synchronized !!!

        Element subResult = info.getChild("Result");
        if (subResult != null) {
            // Only logs at level 4; the element is still searched for data below.
            if (UNKNOWN_CPU_INFORMATION_REQUEST_COMMAND.equals(subResult.getValue())) {
                PECoreActivator.logAppend(4, "Not supported function by server"); //$NON-NLS-1$
            }
        }

        Element config = null;
        config = info.getChild(MCU_NODE_CPU_PACKAGE);
        if (config != null) {
            assert false;
        }

        config = info.getChild(MCU_NODE_MEMORY_MAP);
        if (config != null) {
            // A deep copy, so the stored map does not depend on the reply's element tree.
            this.memoryMap = (Element) config.clone();
        }
    }

    /********************************************************************
     * private (and protected) variables and methods
     */

    /**
     * @param peripheries Peripherals to filter.
     * @param filterType One of FILTER_* constants.
     * @return Peripherals corresponding to the filter.
     */
    protected Collection<ICPUPeripheral> filterPeripheries(final Collection<ICPUPeripheral> peripheries, final int filterType) {

        // Returns the caller's collection itself, not a copy.
        if (filterType == FILTER_ALL)
            return peripheries;

        final ArrayList<ICPUPeripheral> filteredPeriphList = new ArrayList<ICPUPeripheral>(peripheries.size());
        for (ICPUPeripheral periph : peripheries) {
            boolean add = true;
            // Tested as a bit, so other filter bits are ignored here and a peripheral is kept only
            // when visible on the package.
            if ((filterType & FILTER_VISIBLE_ONLY) > 0) {
                add &= periph.isVisibleOnPackage();
            }
            if (add) {
                filteredPeriphList.add(periph);
            }
        }
        return filteredPeriphList;
    }

    @Override
    public List<ICPUPeripheral> getPeripheriesSorted(final int filterType) {
        // The lock guards only this null check and is released before the collection is read.
        synchronized (this.loadDevicesLock) {
            if (this.peripheries == null)
                return null;
        }

        final IPEProject project = getProject();
        if (project == null) {
            return null;
        }

        // setProject accepts only ProjectPE, so the cast holds; the project lock covers fetching
        // and copying, and the finally block releases it even on the null return.
        final ProjectPE prj = (ProjectPE) project;
        prj.lockProject();
        try {

            final Collection<ICPUPeripheral> prphCollection = getPeripheries(filterType);
            if (prphCollection == null) {
                return null;
            }

            // Sorts a copy so the order of the subclass's collection is untouched.
            ArrayList<ICPUPeripheral> sorted = new ArrayList<>(prphCollection);

            Collections.sort(sorted, new Comparator<ICPUPeripheral>() {
                @Override
                public int compare(final ICPUPeripheral first, final ICPUPeripheral second) {
                    // A null element compares equal to anything, so its position is arbitrary.
                    if (first == null || second == null) {
                        return 0;
                    }
                    // Orders by category ascending, then by name, e.g. categories 2 and 5 give -3,
                    // so the first peripheral comes first.
                    int diff = first.getCategory() - second.getCategory();
                    if (diff != 0)
                        return diff;

                    return first.getName().compareTo(second.getName());
                }
            });

            return sorted;
        } finally {
            prj.unlockProject();
        }
    }

    @Override
    public ICPUDeviceAllocable getDevice(final String deviceName) {
        if (deviceName == null)
            return null;

        // Peripherals take precedence: a name matching both a peripheral and a pin user name
        // resolves to the peripheral.
        ICPUDeviceAllocable dev = getPeriphery(deviceName);
        if (dev == null) {
            dev = getPinFromUserName(deviceName);
        }

        return dev;
    }

    // CPU model

    /**
     * Holds CpuPackage data from database.
     */
    protected ProcessorPackage cpuPackage;

    @Override
    public ProcessorPackage getCpuPackage() {
        // Triggers a load if the package flag is clear, then returns the field, which subclasses
        // may also set.
        checkValidData(MASK_VALID_PACKAGE);
        return this.cpuPackage;
    }

    /**
     * Holds MemoryMap data from database.
     */
    private Element memoryMap;

    @Deprecated
    public Element getMemoryMapElement() {
        // Same on-demand pattern; memoryMap is filled only when the reply contains a MemoryMap
        // child.
        checkValidData(MASK_VALID_MEMORY_MAP);
        return this.memoryMap;
    }
    
    /**
     * Returns a new empty list on each call unless overridden.
     */
    @Override
    public Collection<ProcessorPackageTypeInfo> getProcessorVariantsWithPackage(final String processorNameForMasterTool) {
        // default implementation
        return new ArrayList<>();
    }

    /**
     * @see com.ralvelor.swtools.core.db.ICpuHWProxy#getRegistersBitFields(IPEProject, IComponent)
     */
    @Override
    public @NonNull Collection<@NonNull BitFieldInfo> getRegistersBitFields(@NonNull final IPEProject project, @NonNull final IComponent component) {
        // dummy implementation
        return new ArrayList<>();
    }

    /**
     * Implementation depends on hardware proxy. 
    *
     * @see com.ralvelor.swtools.core.db.ICpuHWProxy#getPinsWizardDocument()
     */
    @Override
    public Document getPinsWizardDocument() {
        // Null unless a subclass supplies a document.
        return null;
    }

    @Override
    public IPEProject getProject(){

        return this.projectPE;
    }

    @Override
    public void setProject(final ProjectPE projectPE){
        this.projectPE = projectPE;
    }

    @Override
    public void projectValidated(final IPEProject project){
        // Validation, object additions, deletions and reloads all discard every loaded flag.
        invalidate();
    }

    @Override
    public void projectObjectAdded(final IPEProject project, final int objectType, final String ID){
        invalidate();
    }

    @Override
    public void projectObjectDeleted(final IPEProject project, final int objectType, final String ID){
        invalidate();
    }

    @Override
    public void projectReloaded(final IPEProject project){
        invalidate();
    }

    @Override
    public void clearProxy() {
        // Invalidate would also zero the mask; both end with no data marked valid.
        this.validData = MASK_VALID_NOTHING;
        invalidate();
    }
}
