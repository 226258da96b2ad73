/*
 * Works out what access a master has to a memory address for one master security attribution unit
 * type. It chains the attribution unit accesses kept by the constructor. getResultingAccessToAddr
 * first rejects addresses inside blocked memory-map regions. Otherwise it computes a
 * not-recommended flag and the transaction security, then folds every applicable unit over each
 * master security level. The filtered unit list, and the SAU/IDAU and AHB entries picked from it,
 * are fixed at construction and shared by all lookups.
 */
package com.ralvelor.swtools.tee.model.memoryaccess;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.tee.model.config.IFunctionalGroup;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.MasterConfigBase;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IResultingSecurity;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ResultingSecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevel;
import com.ralvelor.swtools.tee.model.data.memorymap.BlockedArea;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Resulting memory access for a single master security attribution unit type, covering a fixed
 * list of memory regions.
 */
public class SingleTypeResultingMemoryAccess implements IResultingMemoryAccess {

    protected final IFunctionalGroup fnGroup;
    /**
     * Type the unit list was filtered for; getAttrUnitMemoryAccesses and getResultingAccessToAddr
     * assert that callers ask for this same type.
     */
    private final AttributionUnitType masterSecAttrUnitType;
    /**
     * Unmodifiable view of the regions passed to the constructor.
     */
    private final List<MemoryRegionWithAddressSpace> regionsWithAdrressSpace;

    /**
     * AHB MPC/PPC entry of the filtered list; while it exists with secure checking off,
     * isAccessNotRecommended always answers false.
     */
    @Nullable
    protected final AhbMpcPpcMemoryAccess ahbMemoryAccess;

    /**
     * the SAU/IDAU attribution unit among the applicable accesses, if any
     */
    @Nullable
    protected final SauIdauMemoryAccess sauIdauMemoryAccess;

    /**
     * Units applicable to masterSecAttrUnitType, in the order given to the constructor; that order
     * is the order in which they are chained when results are computed.
     */
    protected final List<AttrUnitMemoryAccess> attrUnitMemoryAccess;

    /**
     * @param fnGroup             associated functional group
     * @param attrUnitMemoryAccess attribution unit accesses; only those applicable for the given master sec. attr. unit type are kept
     * @param regions             memory regions covered by this access
     */
    public SingleTypeResultingMemoryAccess(IFunctionalGroup fnGroup, AttributionUnitType masterSecAttrUnitType, List<AttrUnitMemoryAccess> attrUnitMemoryAccess,
            List<MemoryRegionWithAddressSpace> regions) {
        this.fnGroup = fnGroup;
        this.masterSecAttrUnitType = masterSecAttrUnitType;
        // Filtering here keeps the input order, so later folds apply units in the caller's order.
        this.attrUnitMemoryAccess = attrUnitMemoryAccess.stream().filter(a -> a.isApplicableForSecurityAttributeType(masterSecAttrUnitType))
            .collect(CollectorsUtils.toList());
        this.regionsWithAdrressSpace = CollectionsUtils.unmodifiableList(regions);
        // The cast relies on every unit of type SAU_IDAU being a SauIdauMemoryAccess, and likewise
        // AHB units being AhbMpcPpcMemoryAccess at the next line.
        this.sauIdauMemoryAccess = (SauIdauMemoryAccess) CollectionsUtils.findAny(this.attrUnitMemoryAccess, a -> a.getType() == SecurityUnitTypeDebugTrace.SAU_IDAU);
        this.ahbMemoryAccess = (AhbMpcPpcMemoryAccess) CollectionsUtils.findAny(this.attrUnitMemoryAccess, a -> a.getType() == SecurityUnitTypeDebugTrace.AHB);
    }

    @Override
    public List<AttrUnitMemoryAccess> getAttrUnitMemoryAccesses(AttributionUnitType setAttrUnitType) {
        // The argument is only checked by the assertion; the same filtered list is returned
        // whatever type passes it.
        assert setAttrUnitType.equalsId(this.masterSecAttrUnitType);
        return attrUnitMemoryAccess;
    }

    /**
     * gets the {@link AttrUnitMemoryAccess}es which are applicable for the given {@link MasterBase} in the given security level
     *
     * @param master         the master
     * @param securityLevel the security level of master
     * @return the attribution units of the given master state
     */
    public List<AttrUnitMemoryAccess> getAttrUnitMemoryAccesses(MasterBase master, ISecurityLevel securityLevel) {
        // Builds a new list in unit order holding the units that accept this master in this one
        // security level.
        List<AttrUnitMemoryAccess> result = new ArrayList<>();
        for (AttrUnitMemoryAccess access : attrUnitMemoryAccess) {
            if (access.isApplicableForMasterState(master, securityLevel)) {
                result.add(access);
            }
        }
        return result;
    }

    @Override
    public List<AttrUnitMemoryAccess> getAttrUnitMemoryAccesses(IMasterConfig masterConfig) {
        // The first lookup asserts the config's type matches; the loop then keeps units that
        // accept the master in at least one of its levels.
        List<AttrUnitMemoryAccess> accesses = getAttrUnitMemoryAccesses(masterConfig.getSecAttrUnitType());
        List<AttrUnitMemoryAccess> result = new ArrayList<>();
        for (AttrUnitMemoryAccess access : accesses) {
            if (isApplicableForMasterState(access, masterConfig)) {
                result.add(access);
            }
        }
        return result;
    }

    /**
     * Returns true at the first level the unit accepts; a config with no security levels yields
     * false.
     */
    private static boolean isApplicableForMasterState(AttrUnitMemoryAccess access, IMasterConfig masterConfig) {
        for (ISecurityLevel securityLevel : masterConfig.getSecurityLevels()) {
            if (access.isApplicableForMasterState(masterConfig.getMaster(), securityLevel)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public ResultingAccess getResultingAccessToAddr(IMasterConfig masterCfg, ISlave slave, BigInteger address) {
        assert masterCfg.getSecAttrUnitType().equals(this.masterSecAttrUnitType);
        MasterBase master = masterCfg.getMaster();
        // Only MasterConfigBase exposes a security peripheral config; other configs are evaluated
        // with null.
        if (masterCfg instanceof MasterConfigBase) {
            return getResultingAccessToAddr(master, ((MasterConfigBase) masterCfg).getSecurityPeripheralConfig(), masterCfg.getSecurityLevels(), slave,
                address);
        }
        return getResultingAccessToAddr(master, null, masterCfg.getSecurityLevels(), slave, address);
    }

    @Override
    public ResultingAccess getResultingAccessToAddr(Collection<ISecurityLevel> securityLevels, ISlave slave, BigInteger address) {
        // Evaluates with a freshly created MasterBase and no security peripheral config, so only
        // the given levels and the slave drive the result.
        return getResultingAccessToAddr(new MasterBase(), null, securityLevels, slave,
            address);
    }

    /**
     * get access rights of the given master to the given address with the given security states of the master
     *
     * @param master         the master
     * @param securityCOnfig the security peripheral configuration
     * @param securityLevels - the security levels of the master; the first one is always included in the result, the others only when they allow the access
     * @param slave          slave
     * @param address        the accessed address
     */
    public ResultingAccess getResultingAccessToAddr(MasterBase master, @Nullable ISecurityPeripheralConfig securityCOnfig, Collection<ISecurityLevel> securityLevels, ISlave slave, BigInteger address) {
        // Blocked regions are checked before any attribution unit, and the first region containing
        // the address ends the lookup.
        MemoryMap map = fnGroup.getMcu().getTrustModelExtender().getMemoryMap();
        List<MemoryRegionWithAddressSpace> allBlockedRegions = map.getAllBlockedRegions();
        for (BigIntRegion blockedRegion : allBlockedRegions) {
            if (blockedRegion.contains(address)) {
                ResultingAccess result = new ResultingAccess(false);
                IMemoryArea area = map.getArea(blockedRegion);
                if (area != null) {
                    BlockedArea blockedArea = area.getBlockedArea();
                    // The reason is the blocked area's description, or null when the area has no
                    // BlockedArea; when the map has no area for the region, no reason is set.
                    result.setReasonBlocked(blockedArea != null ? blockedArea.getDescription() : null);
                }
                return result;
            }
        }

        // The constructor flag carries the not-recommended result, so it is computed even if
        // access is later denied.
        ResultingAccess result = new ResultingAccess(isAccessNotRecommended(slave, address));
        Set<AttrUnitMemoryAccess> unitsBlockingAccess = new HashSet<>();
        Set<AttrUnitMemoryAccess> finalUnitsBlockingAccess=new HashSet<>();
        // Computed over all units independent of the master's levels, and attached to the result
        // at the end.
        ISecurityLevel finalTransactionSecLevel = getTransactionSecurity(master, slave, address);

        // calculate transaction security levels for all attribution units
        Map<AttrUnitMemoryAccess, ISecurityLevel> attrUnitTransactionSecurities = getAttrUnitTransSecurityLevels(master, slave, address);
        // The first level is treated as the highest; with an empty collection it is null and the
        // loop below adds nothing.
        ISecurityLevel highestSec=CollectionsUtils.firstOrNull(securityLevels);    
            for (ISecurityLevel masterSecState : securityLevels) {
                // Each level collects its own blocking units; the shared set keeps growing from one
                // level to the next.
                Set<AttrUnitMemoryAccess> levelUnitsBlockingAccess = new HashSet<>();
                IResultingSecurity resultAccess = getResultingAccessForSecState(master, securityCOnfig, masterSecState, attrUnitTransactionSecurities, slave, address, levelUnitsBlockingAccess);
                unitsBlockingAccess.addAll(levelUnitsBlockingAccess);
                
                // Example: levels [S, NS] where both are denied: S is still added because it is
                // first, NS is skipped, and NS's blocking units reach only unitsBlockingAccess,
                // not the set attached to the result.
                if(!masterSecState.equals(highestSec) && !resultAccess.isAccessAllowed()) {
                	continue;
                }
                result = result.addAccess(resultAccess);
                
                finalUnitsBlockingAccess.addAll(levelUnitsBlockingAccess);
            }
        
        // Blocking units are attached only when the combined result is blocked and some level
        // recorded a blocker; the attached set holds blockers from levels that were added to the
        // result.
        if (result.isAccessBlocked() && !unitsBlockingAccess.isEmpty()) {
            result.setUnitsBlockingAccess(finalUnitsBlockingAccess);
        }
        result.setTransactionSecurity(finalTransactionSecLevel);
        return result;
    }

    private IResultingSecurity getResultingAccessForSecState(MasterBase master, @Nullable ISecurityPeripheralConfig securityConfig, ISecurityLevel masterSecState,
                                                             @Nullable Map<AttrUnitMemoryAccess, ISecurityLevel> attrUnitSecurities, ISlave slave, BigInteger address,
                                                             Set<AttrUnitMemoryAccess> unitsBlockingAccess) {
        // Starts from "allowed" in the master's own state, and each applicable unit transforms the
        // previous result in list order, so a unit sees the outcome of all earlier ones.
        IResultingSecurity result = new ResultingSecurityLevel(masterSecState, true);
        for (AttrUnitMemoryAccess memAccess : getAttrUnitMemoryAccesses(master, masterSecState)) {
            boolean wasAccessAllowed = result.isAccessAllowed();
            // A null map, or a unit absent from it, gives that unit a null transaction security.
            ISecurityLevel transactionSecurity = attrUnitSecurities != null ? attrUnitSecurities.get(memAccess) : null;
            result = memAccess.getResultingSecurity(master, securityConfig, result, transactionSecurity, slave, address);

            // Only the unit that turns an allowed result into a denied one is recorded; later
            // units seeing an already denied result are not.
            if (!result.isAccessAllowed() && wasAccessAllowed) {
                unitsBlockingAccess.add(memAccess);
            }

        }
        return result;
    }

    private @Nullable Map<AttrUnitMemoryAccess, ISecurityLevel> getAttrUnitTransSecurityLevels(MasterBase master, ISlave slave, BigInteger address) {
        // Each unit refines the running transaction security; a unit's entry is the running value
        // after that unit, stored only once that value handles some attribute.
        ISecurityLevel transactionSecurity = new SecurityLevel();
        Map<AttrUnitMemoryAccess, ISecurityLevel> memAccessSecurities = new HashMap<>();
        for (AttrUnitMemoryAccess memAccess : getAttrUnitMemoryAccesses(this.masterSecAttrUnitType)) {
            transactionSecurity = memAccess.updateTransactionSecurity(transactionSecurity, master, slave, address);
            if (!transactionSecurity.getHandledAttributes().isEmpty()) {
                memAccessSecurities.put(memAccess, transactionSecurity);
            }
        }
         // Returns null instead of an empty map when no unit produced a handled attribute.
         return memAccessSecurities.isEmpty() ? null : memAccessSecurities;
    }

    private @Nullable ISecurityLevel getTransactionSecurity(MasterBase master, ISlave slave, BigInteger address) {
        // Same fold as getAttrUnitTransSecurityLevels but keeps only the final value, null when it
        // handles no attribute.
        ISecurityLevel transactionSecurity = new SecurityLevel();
        for (AttrUnitMemoryAccess memAccess : getAttrUnitMemoryAccesses(this.masterSecAttrUnitType)) {
            transactionSecurity = memAccess.updateTransactionSecurity(transactionSecurity, master, slave, address);
        }
        return transactionSecurity.getHandledAttributes().isEmpty() ? null : transactionSecurity;
    }

    private boolean isAccessNotRecommended(ISlave slave, BigInteger address) {
        // Access not recommended will only have an influence once AHB security checks are enabled
        if (ahbMemoryAccess != null && !ahbMemoryAccess.getAhbConfig().isSecureCheckingEnabled()) {
            return false;
        }

        // Null until the first unit whose slave config handles SECURE; after that, any later
        // handling unit that disagrees makes the access not recommended.
        Boolean secure = null;
        for (AttrUnitMemoryAccess memAccess : getAttrUnitMemoryAccesses(this.masterSecAttrUnitType)) {
            ISlaveConfig slaveConfig = memAccess.getSlaveConfig(slave, address);
            if (slaveConfig != null) {
                ISecurityLevel securityLevel = slaveConfig.getSecurityLevel();
                // Units whose slave config does not handle SECURE do not count. Example: one
                // config sets SECURE and a later one handles but clears it, giving true; if every
                // handling config agrees, the result is false.
                if (securityLevel.handlesAttribute(Attribute.SECURE)) {
                    if (secure == null) {
                        secure = securityLevel.hasAttribute(Attribute.SECURE);
                    } else if (securityLevel.hasAttribute(Attribute.SECURE) != secure) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public IResultingMemoryAccess getResultingMemoryAccess(int domainIdx) {
        throw new IllegalStateException("not implemented");
    }

    @Override
    public List<BigIntRegion> getRegions() {
        // Each region is cast to BigIntRegion into a new list on every call.
        return regionsWithAdrressSpace.stream().map(BigIntRegion.class::cast).collect(Collectors.toList());
    }

    @Override
    public List<MemoryRegionWithAddressSpace> getMemoryRegionsWithAddressSpace() {
        // Returns the unmodifiable view built in the constructor, not a copy.
        return regionsWithAdrressSpace;
    }
}
