/*
 * Holds a trust configuration read from XML by the Simple XML framework: the security type,
 * masters of several kinds, access checkers, slave ports with their areas, I/O ports, interrupt
 * masking and security lists, memory sectors and regions per checker type, and global options.
 * After parsing, commit fills empty pin titles from the io_ports title and moves the legacy
 * masterId value into master_id. Id lookups such as getAccessChecker, getPort and findMaster scan
 * their lists one by one, and getAllMasters merges the typed master lists into a new list on each
 * call. Memory sector and region setters replace the entry with the same checker type instead of
 * adding a second one, and a shared per-type placeholder is returned when a model has no entry.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.model.data.apu_model.ApuRef;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.trust_model.buses.Bus;
import com.ralvelor.swtools.tee.model.data.trust_model.crossbar_switch.CrossbarSwitch;
import com.ralvelor.swtools.tee.model.data.trust_model.pin.IoPort;
import com.ralvelor.swtools.tee.model.data.trust_model.rdc.RdcMaster;
import com.ralvelor.swtools.tee.model.data.trust_model.regions.MemoryRegions;
import com.ralvelor.swtools.tee.model.data.trust_model.regions.MultipleRegions;
import com.ralvelor.swtools.tee.model.data.trust_model.sectors.MemorySectorGroup;
import com.ralvelor.swtools.tee.model.data.trust_model.sectors.MemorySectors;
import com.ralvelor.swtools.tee.model.data.trust_model.trdc.TrdcMaster;
import com.ralvelor.swtools.tee.model.data.trust_model.trigger.TriggerSources;
import com.ralvelor.swtools.tee.model.data.trust_model.xrdc2.Xrdc2Master;
import com.ralvelor.swtools.tee.model.data.trust_model.xtrdc.XtrdcMaster;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.core.Commit;

public class TrustDataModel {
    private static final Logger LOGGER = LogManager.getLogger(TrustDataModel.class);
    public static final String SECURE_SHORT_NAME = "S";
    public static final String NONSECURE_SHORT_NAME = "NS";
    /**
     * Placeholders per checker type, created lazily by getMemorySectors and getMemoryRegions and
     * shared by every TrustDataModel instance. Because one object is handed to all models that
     * lack that type, anything set on it would be seen by all of them. setMemorySectorGroups tells
     * the placeholder apart from real data by object identity.
     */
    private static final Map<CheckerType, MemorySectors> emptyMemorySectors = new EnumMap<>(CheckerType.class);
    private static final Map<CheckerType, MemoryRegions> emptyMemoryRegions = new EnumMap<>(CheckerType.class);

    /**
     * Protected, so subclasses can read and set it directly. It is null when the peripheral
     * attribute is absent.
     */
    @Nullable
    @Attribute(name = "peripheral", required = false)
    protected String peripheralName;

    /**
     * Required attribute. The UNKNOWN id stays only until parsing sets a value, and
     * getSecurityType turns this string into the enum.
     */
    @Attribute(name = "security_type", required = true)
    private String securityType = SecurityType.UNKNOWN.getId();

    @Nullable
    @Attribute(name = "core_id", required = false)
    private String coreId;

    /**
     * Boolean wrapper so that a missing attribute stays null and is not read as false.
     */
    @Nullable
    @Attribute(name = "deny_by_default", required = false)
    private Boolean denyByDefault;

    @Path("apu_refs")
    @ElementList(type = ApuRef.class, required = false, inline = true)
    private List<ApuRef> apuRefs = new ArrayList<>();

    @Path("attribution_unit_refs")
    @ElementList(type = AttributionUnitRef.class, required = false, inline = true)
    private List<AttributionUnitRef> attributionUnitRefs = new ArrayList<>();

    /**
     * Unlike most other lists, mpu entries sit directly under the model's own element with no
     * wrapper path.
     */
    @ElementList(entry = "mpu", inline = true, required = false)
    private ArrayList<MpuModelLink> mpuModelLinks = new ArrayList<>();

    @Path("buses")
    @ElementList(type = Bus.class, entry = "bus", required = false, inline = true)
    protected List<Bus> buses = new ArrayList<>();

    @Nullable
    @Element(required = false)
    private Domains domains = null;

    /**
     * Required, unlike the other master lists, so the ahb_masters element must be present for
     * parsing to succeed.
     */
    @Path("ahb_masters")
    @ElementList(type = AhbscMaster.class, entry = "ahb_master", required = true, inline = true)
    private List<AhbscMaster> ahbMasters = new ArrayList<>();
    @Path("trdc_masters")
    @ElementList(type = TrdcMaster.class, required = false, inline = true)
    private List<TrdcMaster> trdcMasters = new ArrayList<>();
    @Path("xrdc2_masters")
    @ElementList(type = Xrdc2Master.class, required = false, inline = true)
    private List<Xrdc2Master> xrdc2Masters = new ArrayList<>();
    @Path("xtrdc_masters")
    @ElementList(type = XtrdcMaster.class, required = false, inline = true)
    private List<XtrdcMaster> xtrdcMasters = new ArrayList<>();
    @Path("rdc_masters")
    @ElementList(type = RdcMaster.class, required = false, inline = true)
    private List<RdcMaster> rdcMasters = new ArrayList<>();
    /**
     * Masters that are not in one of the typed lists above. getAllMasters appends them last.
     */
    @Path("masters")
    @ElementList(type = MasterBase.class, required = false, inline = true)
    private List<MasterBase> masters = new ArrayList<>();

    @Path("access_checkers")
    @ElementList(type = AccessChecker.class, entry = "access_checker", required = false, inline = true)
    private List<AccessChecker> accessCheckers = new ArrayList<>();

    /**
     * Read from the slaves element but exposed as ports. Areas and peripherals are found by
     * walking these ports.
     */
    @Path("slaves")
    @ElementList(type = Port.class, required = true, inline = true)
    private List<Port> ports = new ArrayList<>();

    @Path("io_ports")
    @ElementList(type = IoPort.class, entry = "io_port", required = true, inline = true)
    private List<IoPort> ioPorts = new ArrayList<>();

    /**
     * Title attributes on the io_ports element. When the pin_* titles below are empty after
     * parsing, commit fills them with this one.
     */
    @Path("io_ports")
    @Attribute(name = "title", required = false)
    private String ioPortsTitle = "";

    @Path("io_ports")
    @Attribute(name = "pin_masking_title", required = false)
    private String pinMaskingTitle = "";

    @Path("io_ports")
    @Attribute(name = "pin_security_title", required = false)
    private String pinSecurityTitle = "";

    @Path("io_ports")
    @Attribute(name = "pin_interrupt_security_title", required = false)
    private String pinInterruptSecurityTitle = "";

    /**
     * Masking and security interrupts share the interrupt entry name but sit under different
     * parent paths, so they parse into two separate lists.
     */
    @Path("interrupts/interrupt_masking")
    @ElementList(type = ElementWithResourceIdAndBitField.class, entry = "interrupt", required = false, inline = true)
    protected List<ElementWithResourceIdAndBitField> interrupts = new ArrayList<>();

    @Path("interrupts/interrupt_masking")
    @Attribute(name = "title", required = true)
    private String interruptsMaskingTitle = "";

    /**
     * Value of the legacy masterId attribute. commit moves it into interruptsMaskingMasterId when
     * master_id is missing, then clears this field.
     */
    @Nullable
    @Path("interrupts/interrupt_masking")
    @Attribute(name = "masterId", required = false)
    private String interruptsMaskingMasterIdOld;

    @Nullable
    @Path("interrupts/interrupt_masking")
    @Attribute(name = "master_id", required = false)
    private String interruptsMaskingMasterId;

    @Path("interrupts/interrupt_security")
    @ElementList(type = ElementWithResourceIdAndBitField.class, entry = "interrupt", required = false, inline = true)
    protected List<ElementWithResourceIdAndBitField> interruptsSecurity = new ArrayList<>();

    @Path("interrupts/interrupt_security")
    @Attribute(name = "title", required = true)
    private String interruptsSecurityTitle = "";

    @Nullable
    @Element(name = "trigger_sources", required = false)
    private TriggerSources triggerSources;

    @Nullable
    @Element(name = "crossbar_switch", required = false)
    private CrossbarSwitch crossbarSwitch;

    /**
     * One MemorySectors entry is expected per checker type. getMemorySectors returns the first
     * entry that matches, so a duplicate type read from XML would be shadowed.
     */
    @ElementList(type = MemorySectors.class, entry = "memory_sectors", required = false, inline = true)
    protected List<MemorySectors> allMemorySectors = new ArrayList<>();

    @ElementList(type = MemoryRegions.class, entry = "memory_regions", required = false, inline = true)
    protected List<MemoryRegions> allMemoryRegions = new ArrayList<>();

    @Nullable
    @Element(type = GlobalOptions.class, name = "global_options", required = false)
    private GlobalOptions globalOptions;

    /**
     * This field carries no annotation. XML mapping for connections goes through the annotated
     * getConnections and setConnections pair, which Simple XML treats as one property.
     */
    private List<Connection> connections = new ArrayList<>();

    @Commit
    public void commit() {
        // Title fallbacks only apply when there is at least one I/O port, so a model with no ports
        // keeps its empty titles without logging.
        if (!ioPorts.isEmpty()) {
            // Example: ioPortsTitle "Pins" and no pin_masking_title gives pinMaskingTitle "Pins".
            // The severe log fires only if the result is still empty and some port has non-empty
            // pin masking data.
            if (pinMaskingTitle.isEmpty()) {
                pinMaskingTitle = ioPortsTitle;
                if (ioPorts.stream().anyMatch(p -> !p.getPinMasking().isEmpty()) && pinMaskingTitle.isEmpty()) {
                    LOGGER.severe("[DATA, TEE Trust Model] Resulting pin_masking_title is empty");
                }
            }
            if (pinSecurityTitle.isEmpty()) {
                pinSecurityTitle = ioPortsTitle;
                if (ioPorts.stream().anyMatch(p -> !p.getPinSecurity().isEmpty()) && pinSecurityTitle.isEmpty()) {
                    LOGGER.severe("[DATA, TEE Trust Model] Resulting pin_security_title is empty");
                }
            }
            if (pinInterruptSecurityTitle.isEmpty()) {
                pinInterruptSecurityTitle = ioPortsTitle;
                if (ioPorts.stream().anyMatch(p -> !p.getPinInterruptSecurity().isEmpty()) && pinInterruptSecurityTitle.isEmpty()) {
                    LOGGER.severe("[DATA, TEE Trust Model] Resulting pin_interrupt_security_title is empty");
                }
            }
        }

        // Fall back to the legacy "masterId" attribute when "master_id" is not given
        if (UtilsText.safeString(interruptsMaskingMasterId).isEmpty()) {
            // If both attributes are missing, the master id stays null. Clearing the old field
            // leaves only one field holding the value.
            interruptsMaskingMasterId = interruptsMaskingMasterIdOld;
            interruptsMaskingMasterIdOld = null;
        }
    }

    public List<MpuModelLink> getMpuModelLinks() {
        return mpuModelLinks;
    }

    public List<Bus> getBuses() {
        return buses;
    }

    public @Nullable Domains getDomains() {
        return domains;
    }

    public String getSecurityTypeStr() {
        return securityType;
    }

    public void setSecurityTypeStr(String securityType) {
        this.securityType = securityType;
    }

    public @Nullable String getCoreId() {
        return coreId;
    }

    public void setCoreId(@Nullable String coreId) {
        this.coreId = coreId;
    }

    public SecurityType getSecurityType() {
        // Any string that fromId cannot map, including one set through setSecurityTypeStr, falls
        // back to AHBSC rather than returning null.
        SecurityType result = SecurityType.fromId(getSecurityTypeStr());
        if (result == null) {
            result = SecurityType.AHBSC;
        }
        return result;
    }

    public void setPeripheralName(@Nullable String peripheralName) {
        this.peripheralName = peripheralName;
    }

    public @Nullable String getPeripheralName() {
        return peripheralName;
    }

    public @Nullable Boolean getDenyByDefault() {
        return denyByDefault;
    }

    public void setDenyByDefault(@Nullable Boolean denyByDefault) {
        this.denyByDefault = denyByDefault;
    }

    /**
     * Linear scan that returns the first checker whose id equals the argument, or null when none
     * matches.
     */
    public @Nullable AccessChecker getAccessChecker(String id) {
        for (AccessChecker accessChecker : accessCheckers) {
            if (accessChecker.getId().equals(id)) {
                return accessChecker;
            }
        }
        return null;
    }

    public List<AccessChecker> getAccessCheckers() {
        return accessCheckers;
    }

    public void setAccessCheckers(List<AccessChecker> accessCheckers) {
        this.accessCheckers = accessCheckers;
    }

    public List<ElementWithResourceIdAndBitField> getInterrupts() {
        return interrupts;
    }

    public void setInterrupts(List<ElementWithResourceIdAndBitField> interrupts) {
        this.interrupts = interrupts;
    }

    public List<ElementWithResourceIdAndBitField> getInterruptsSecurity() {
        return interruptsSecurity;
    }

    public void setInterruptsSecurity(List<ElementWithResourceIdAndBitField> interruptsSecurity) {
        this.interruptsSecurity = interruptsSecurity;
    }

    public String getInterruptsSecurityTitle() {
        return interruptsSecurityTitle;
    }

    public void setInterruptsSecurityTitle(String interruptsSecurityTitle) {
        this.interruptsSecurityTitle = interruptsSecurityTitle;
    }

    public List<IoPort> getIoPorts() {
        return ioPorts;
    }

    public void setIoPorts(List<IoPort> ioPorts) {
        this.ioPorts = ioPorts;
    }

    public List<AhbscMaster> getAhbMasters() {
        return ahbMasters;
    }

    public void setAhbMasters(List<AhbscMaster> masters) {
        this.ahbMasters = masters;
    }

    public List<TrdcMaster> getTrdcMasters() {
        return trdcMasters;
    }

    public List<Xrdc2Master> getXrdc2Masters() {
        return xrdc2Masters;
    }

    public List<XtrdcMaster> getXtrdcMasters() {
        return xtrdcMasters;
    }

    public List<RdcMaster> getRdcMasters() {
        return rdcMasters;
    }

    /**
     * Builds a new list on every call in a fixed order: AHB, RDC, TRDC, XRDC2, XTRDC, then the
     * generic masters. Adding to the result does not change the model.
     */
    public List<MasterBase> getAllMasters() {
        ArrayList<MasterBase> result = new ArrayList<>();
        result.addAll(getAhbMasters());
        result.addAll(getRdcMasters());
        result.addAll(getTrdcMasters());
        result.addAll(getXrdc2Masters());
        result.addAll(getXtrdcMasters());
        result.addAll(masters);
        return result;
    }

    /**
     * Builds the merged list of getAllMasters on each call and then searches it by id. The result
     * is null when no master has that id.
     */
    public @Nullable MasterBase findMaster(String id) {
        return CollectionsUtils.findAny(getAllMasters(), m -> m.getId().equals(id));
    }

    public List<Port> getPorts() {
        return ports;
    }

    /**
     * Searches only the ports list by id and returns null when no port matches.
     */
    public @Nullable Port getPort(String id) {
        return CollectionsUtils.findAny(getPorts(), port -> port.getId().equals(id));
    }

    public void setPorts(List<Port> ports) {
        this.ports = ports;
    }

    public List<ApuRef> getApuRefs() {
        return apuRefs;
    }

    public void setApuRefs(List<ApuRef> apuRefs) {
        this.apuRefs = apuRefs;
    }

    public List<AttributionUnitRef> getAttributionUnitRefs() {
        return attributionUnitRefs;
    }

    public void setAttributionUnitRefs(List<AttributionUnitRef> attributionUnitRefs) {
        this.attributionUnitRefs = attributionUnitRefs;
    }

    /**
     * Both accessors carry the same annotations so Simple XML maps them as one required
     * connections property, read and written through this getter and the setter below.
     */
    @Path("connections")
    @ElementList(type = Connection.class, required = true, inline = true)
    public List<Connection> getConnections() {
        return connections;
    }

    @Path("connections")
    @ElementList(type = Connection.class, required = true, inline = true)
    public void setConnections(List<Connection> newConnections) {
        this.connections = newConnections;
    }

    /**
     * Streams only the areas returned by each port's getAreas list.
     */
    public Stream<AreaModel> getPortAreas() {
        return ports.stream()
                .flatMap(port -> port.getAreas().stream());
    }

    /**
     * Uses each port's AreasContainer.getAllAreas stream instead of getAreas. getMemories builds
     * on this stream.
     */
    public Stream<AreaModel> getAllAreas() {
        return ports.stream()
                .flatMap(AreasContainer::getAllAreas);
    }

    /**
     * Looks only at each port's getAreas list, not getAllAreas. It returns the peripherals of the
     * first area whose id matches, or an immutable empty list when none does.
     */
    public List<PeripheralModel> getPeripherals(String areaId) {
        for (Port port : ports) {
            for (AreaModel area : port.getAreas()) {
                if (area.getId().equals(areaId)) {
                    return area.getPeripherals();
                }
            }
        }
        return Collections.emptyList();
    }

    /**
     * Collects every area from getAllAreas whose type is MEMORY into a new list.
     */
    public List<AreaModel> getMemories() {
        return getAllAreas()
                .filter(area -> area.getType() == AreaModel.AreaType.MEMORY)
                .collect(Collectors.toList());
    }

    /**
     * For a type with no entry this reads the groups of the shared placeholder, so callers should
     * not change the returned list.
     */
    public List<MemorySectorGroup> getMemorySectorGroups(CheckerType type) {
        return getMemorySectors(type).getMemorySectorGroups();
    }

    public List<MemorySectorGroup> getMemorySectorGroups(CheckerType type, Collection<String> addressSpaces) {
        return getMemorySectors(type).getMemorySectorGroups(addressSpaces);
    }

    /**
     * When this model has no sectors for the type, a new entry for the type is added to
     * allMemorySectors and the groups are set on it.
     */
    public void setMemorySectorGroups(CheckerType type, List<MemorySectorGroup> memorySectorGroups) {
        // The identity check below works because getMemorySectors returns the exact object stored
        // in emptyMemorySectors when the model has no entry for the type.
        MemorySectors memorySectors = getMemorySectors(type);
        // A new MemorySectors is stored instead of writing the groups into the shared placeholder,
        // which would leak them into every other model.
        if (memorySectors == emptyMemorySectors.get(type)) {
            memorySectors = new MemorySectors();
            memorySectors.setCheckerType(type);
            setMemorySectors(memorySectors);
        }
        memorySectors.setMemorySectorGroups(memorySectorGroups);
    }

    /**
     * Read-only view. Changes go through setMemorySectors or setMemorySectorGroups.
     */
    public List<MemorySectors> getAllMemorySectors() {
        return Collections.unmodifiableList(allMemorySectors);
    }

    /**
     * Joins the groups of every checker type, in the order of allMemorySectors, into a new
     * read-only list.
     */
    public List<MemorySectorGroup> getAllMemorySectorGroups() {
        List<MemorySectorGroup> result = new ArrayList<>();
        allMemorySectors.forEach(s -> result.addAll(s.getMemorySectorGroups()));
        return Collections.unmodifiableList(result);
    }

    /**
     * Returns the first stored entry with a matching checker type. Otherwise it returns the shared
     * placeholder for that type, creating it on first use, so the result is never null.
     */
    public MemorySectors getMemorySectors(CheckerType type) {
        for (MemorySectors regions : allMemorySectors) {
            if (regions.getCheckerType().equals(type)) {
                return regions;
            }
        }
        return Objects.requireNonNull(emptyMemorySectors.computeIfAbsent(type, t -> {
            MemorySectors memorySectors = new MemorySectors();
            memorySectors.setCheckerType(t);
            return memorySectors;
        }));
    }

    /**
     * Replaces the entry with the same checker type in place, keeping its position, or appends
     * when there is none. Repeated calls for one type never add a second entry.
     */
    public void setMemorySectors(MemorySectors memorySectors) {
        CheckerType checkerType = memorySectors.getCheckerType();
        for (int i = 0; i < allMemorySectors.size(); i++) {
            if (allMemorySectors.get(i).getCheckerType().equals(checkerType)) {
                allMemorySectors.set(i, memorySectors);
                return;
            }
        }
        allMemorySectors.add(memorySectors);
    }

    /**
     * Read-only view. Changes go through setMemoryRegions.
     */
    public List<MemoryRegions> getAllMemoryRegions() {
        return Collections.unmodifiableList(allMemoryRegions);
    }

    /**
     * Joins the MultipleRegions of every checker type, in list order, into a new read-only list.
     */
    public List<MultipleRegions> getAllMultipleRegions() {
        List<MultipleRegions> result = new ArrayList<>();
        allMemoryRegions.forEach(r -> result.addAll(r.getMultipleRegions()));
        return Collections.unmodifiableList(result);
    }

    /**
     * Same lookup as getMemorySectors: first stored match, else the shared placeholder for the
     * type, so the result is never null.
     */
    public MemoryRegions getMemoryRegions(CheckerType type) {
        for (MemoryRegions regions : allMemoryRegions) {
            if (regions.getCheckerType().equals(type)) {
                return regions;
            }
        }
        return Objects.requireNonNull(emptyMemoryRegions.computeIfAbsent(type, t -> {
            MemoryRegions memoryRegions = new MemoryRegions();
            memoryRegions.setCheckerType(t);
            return memoryRegions;
        }));
    }

    /**
     * Replaces the entry with the same checker type in place, or appends when there is none.
     */
    public void setMemoryRegions(MemoryRegions memoryRegions) {
        CheckerType checkerType = memoryRegions.getCheckerType();
        for (int i = 0; i < allMemoryRegions.size(); i++) {
            if (allMemoryRegions.get(i).getCheckerType().equals(checkerType)) {
                allMemoryRegions.set(i, memoryRegions);
                return;
            }
        }
        allMemoryRegions.add(memoryRegions);
    }

    /**
     * When no global_options element was read, both getters return an immutable empty list.
     */
    public List<GlobalOptionGroup> getFlattenGlobalOptionsGroups() {
        return globalOptions != null ? globalOptions.getFlattenGlobalOptionsGroups() : Collections.emptyList();
    }

    public List<GlobalOptionGroup> getGlobalOptionsGroups() {
        return globalOptions != null ? globalOptions.getGlobalOptionsGroups() : Collections.emptyList();
    }

    /**
     * Has no effect while globalOptions is null. Call setGlobalOptions first to give the groups a
     * holder.
     */
    public void setGlobalOptionsGroups(@Nullable List<GlobalOptionGroup> optionsGroups) {
        if (globalOptions != null) {
            globalOptions.setGlobalOptionsGroups(optionsGroups);
        }
    }

    public @Nullable GlobalOptions getGlobalOptions() {
        return globalOptions;
    }

    public void setGlobalOptions(@Nullable GlobalOptions globalOptions) {
        this.globalOptions = globalOptions;
    }

    public String getInterruptsMaskingTitle() {
        return interruptsMaskingTitle;
    }

    public void setInterruptsMaskingTitle(String interruptsMaskingTitle) {
        this.interruptsMaskingTitle = interruptsMaskingTitle;
    }

    /**
     * After commit this holds master_id, or the legacy masterId when master_id was missing or
     * empty.
     */
    public @Nullable String getInterruptsMaskingMasterId() {
        return interruptsMaskingMasterId;
    }

    public void setInterruptsMaskingMasterId(String interruptsMaskingMasterId) {
        this.interruptsMaskingMasterId = interruptsMaskingMasterId;
    }

    public String getIoPortsTitle() {
        return ioPortsTitle;
    }

    public void setIoPortsTitle(String ioPortsTitle) {
        this.ioPortsTitle = ioPortsTitle;
    }

    public String getPinMaskingTitle() {
        return pinMaskingTitle;
    }

    public void setPinMaskingTitle(String pinMaskingTitle) {
        this.pinMaskingTitle = pinMaskingTitle;
    }

    public String getPinSecurityTitle() {
        return pinSecurityTitle;
    }

    public void setPinSecurityTitle(String pinSecurityTitle) {
        this.pinSecurityTitle = pinSecurityTitle;
    }

    public String getPinInterruptSecurityTitle() {
        return pinInterruptSecurityTitle;
    }

    public void setPinInterruptSecurityTitle(String pinInterruptSecurityTitle) {
        this.pinInterruptSecurityTitle = pinInterruptSecurityTitle;
    }

    public @Nullable TriggerSources getTriggerSources() {
        return triggerSources;
    }

    public @Nullable CrossbarSwitch getCrossbarSwitch() {
        return crossbarSwitch;
    }

    public void setTriggerSources(@Nullable TriggerSources triggerSources) {
        this.triggerSources = triggerSources;
    }

    /**
     * Most lists add only their size. Every field used here is also compared in equals, but
     * changing list contents without changing a list's size leaves the hash the same.
     */
    @Override
    public int hashCode() {
        return securityType.hashCode() + Objects.hash(peripheralName) + Objects.hash(coreId) + mpuModelLinks.size() + buses.size() + masters.size() +
                ahbMasters.size() + trdcMasters.size() + xrdc2Masters.size() + xtrdcMasters.size() + rdcMasters.size() + accessCheckers.size() +
                ports.size() + ioPorts.size() + interrupts.size() + interruptsSecurity.size() + allMemorySectors.hashCode() + allMemoryRegions.hashCode()
                + connections.size() + Objects.hashCode(globalOptions) + Objects.hashCode(triggerSources) + Objects.hashCode(crossbarSwitch);
    }

    /**
     * Compares more fields than hashCode uses, such as apuRefs, domains, titles and denyByDefault.
     * List comparisons follow List.equals, so element order matters.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }

        // Comparing getClass makes a subclass instance never equal a plain TrustDataModel, even
        // when all its fields match.
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        TrustDataModel other = (TrustDataModel) obj;
        return Objects.equals(apuRefs, other.apuRefs) &&
                Objects.equals(attributionUnitRefs, other.attributionUnitRefs) &&
                Objects.equals(mpuModelLinks, other.mpuModelLinks) &&
                Objects.equals(buses, other.buses) &&
                Objects.equals(domains, other.domains) &&
                Objects.equals(connections, other.connections) &&
                Objects.equals(globalOptions, other.globalOptions) &&
                Objects.equals(interrupts, other.interrupts) &&
                Objects.equals(interruptsMaskingTitle, other.interruptsMaskingTitle) &&
                Objects.equals(interruptsSecurity, other.interruptsSecurity) &&
                Objects.equals(interruptsSecurityTitle, other.interruptsSecurityTitle) &&
                Objects.equals(ioPorts, other.ioPorts) &&
                Objects.equals(ioPortsTitle, other.ioPortsTitle) &&
                Objects.equals(pinMaskingTitle, other.pinMaskingTitle) &&
                Objects.equals(pinSecurityTitle, other.pinSecurityTitle) &&
                Objects.equals(pinInterruptSecurityTitle, other.pinInterruptSecurityTitle) &&
                Objects.equals(masters, other.masters) &&
                Objects.equals(ahbMasters, other.ahbMasters) &&
                Objects.equals(trdcMasters, other.trdcMasters) &&
                Objects.equals(xrdc2Masters, other.xrdc2Masters) &&
                Objects.equals(xtrdcMasters, other.xtrdcMasters) &&
                Objects.equals(rdcMasters, other.rdcMasters) &&
                Objects.equals(accessCheckers, other.accessCheckers) &&
                Objects.equals(allMemorySectors, other.allMemorySectors) &&
                Objects.equals(allMemoryRegions, other.allMemoryRegions) &&
                Objects.equals(ports, other.ports) &&
                Objects.equals(securityType, other.securityType) &&
                Objects.equals(peripheralName, other.peripheralName) &&
                Objects.equals(denyByDefault, other.denyByDefault) &&
                Objects.equals(triggerSources, other.triggerSources) &&
                Objects.equals(coreId, other.coreId) &&
                Objects.equals(crossbarSwitch, other.crossbarSwitch);
    }

    /**
     * Shows at most the first three elements of each list. For example, five buses print only the
     * first three, and an empty list prints []. Fields such as securityType, coreId, connections
     * and interruptsSecurity are not printed.
     */
    @Override
    public String toString() {
        // Math.min keeps each subList end within bounds, so lists shorter than three do not throw.
        return String.format("%s [%s=%s, apuRefs=%s, attributionUnitRefs=%s" +
                        ", mpuModelLinks=%s, buses=%s, domains=%s, masters=%s, ahbMasters=%s, trdcMasters=%s" +
                        ", xrdc2Masters=%s, xtrdcMasters=%s, rdcMasters=%s, accessCheckers=%s, ports=%s" +
                        ", ioPorts=%s, interrupts=%s, allMemorySectors=%s, allMemoryRegions=%s" +
                        ", interruptsMaskingTitle=%s, ioPortsTitle=%s, pinMaskingTitle=%s, pinSecurityTitle=%s" +
                        ", pinInterruptSecurityTitle=%s, denyByDefault=%s, triggerSources=%s, crossbarSwitch=%s]",
                TrustDataModel.class.getSimpleName(), "peripheral", peripheralName, apuRefs.subList(0, Math.min(apuRefs.size(), 3)),
                attributionUnitRefs.subList(0, Math.min(attributionUnitRefs.size(), 3)),
                mpuModelLinks.subList(0, Math.min(mpuModelLinks.size(), 3)), buses.subList(0, Math.min(buses.size(), 3)),
                domains, masters.subList(0, Math.min(masters.size(), 3)), ahbMasters.subList(0, Math.min(ahbMasters.size(), 3)),
                trdcMasters.subList(0, Math.min(trdcMasters.size(), 3)), xrdc2Masters.subList(0, Math.min(xrdc2Masters.size(), 3)),
                xtrdcMasters.subList(0, Math.min(xtrdcMasters.size(), 3)), rdcMasters.subList(0, Math.min(rdcMasters.size(), 3)),
                accessCheckers.subList(0, Math.min(accessCheckers.size(), 3)), ports.subList(0, Math.min(ports.size(), 3)),
                ioPorts.subList(0, Math.min(ioPorts.size(), 3)), interrupts.subList(0, Math.min(interrupts.size(), 3)),
                allMemorySectors.subList(0, Math.min(allMemorySectors.size(), 3)), allMemoryRegions.subList(0, Math.min(allMemoryRegions.size(), 3)),
                interruptsMaskingTitle, ioPortsTitle, pinMaskingTitle, pinSecurityTitle, pinInterruptSecurityTitle, denyByDefault, triggerSources, crossbarSwitch);
    }
}
