/*
 * Supplies the result column of a memory map: for an address and a master it computes the combined
 * access outcome and turns it into cell text, an access category and an HTML tooltip built only on
 * demand. The constructor asks the profile for a resulting-memory-access object for the given
 * domain indexes, and region lists and attribution-unit accesses are delegated to it. getCellData
 * picks a master config (the call argument first, then the stored one), finds the slave at the
 * address, asks for the resulting access and hands it to getCellDataForResultingAccess for display
 * mapping. The tooltip combines a security summary, the result value, each attribution unit's
 * settings and, for slaves under the AHB security controller checker, that controller's options.
 */
package com.ralvelor.swtools.tee.model.memorymap;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.TeeProfile;
import com.ralvelor.swtools.tee.model.config.ahbsc.AhbscConfig;
import com.ralvelor.swtools.tee.model.config.trdc.TemplateRwxAccess;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.Peripheral;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevelRwxState;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevelRwxState;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.trust_model.AhbscMaster;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.memoryaccess.AttrUnitMemoryAccess;
import com.ralvelor.swtools.tee.model.memoryaccess.IResultingMemoryAccess;
import com.ralvelor.swtools.tee.model.memoryaccess.MemoryRegionWithAddressSpace;
import com.ralvelor.swtools.tee.model.memoryaccess.SecurityUnitTypeDebugTrace;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

public class ResultColumnProvider implements IMemoryMapColumnProvider {

    /**
     * Default master used when getCellData gets none; while it is null and no master is passed per
     * call, cells show no access.
     */
    @Nullable
    protected final IMasterConfig masterConfig;
    protected final TeeProfile profile;
    protected final IResultingMemoryAccess resultingMemAccess;
    /** In attribution units mode, the slave lookup ignores the dummy master. */
    protected final boolean attrUnitMode;
    /**
     * Read once from the trust model at construction; decides whether the tooltip value shows the
     * security level description or the RWX access string.
     */
    protected final boolean handlesSecurity;

    /**
     * The domain indexes go straight to the profile, so the resulting access object is fixed for
     * this provider's lifetime.
     */
    public ResultColumnProvider(
            TeeProfile profile, 
            @Nullable IMasterConfig masterConfig, 
            boolean attrUnitMode,
            int... domainIdxs)
    {
        this.masterConfig = masterConfig;
        this.profile = profile;
        this.resultingMemAccess = profile.getResultingMemoryAccess(domainIdxs);
        this.attrUnitMode = attrUnitMode;
        handlesSecurity = profile.getMcu().getTrustModel().isSecurityLevelConfigurableForSlaves();
    }

    @Override
    public List<BigIntRegion> getRegions() {
        return resultingMemAccess.getRegions();
    }

    @Override
    public List<MemoryRegionWithAddressSpace> getMemoryRegionsWithAddressSpace() {
        return resultingMemAccess.getMemoryRegionsWithAddressSpace();
    }

    public @Nullable IMasterConfig getMasterConfig() {
        return masterConfig;
    }

    @Override
    public String getTitle() {
        return Messages.get().MemMapColumn_Result_Access_Title;
    }

    @Override
    public String getTooltip() {
        return getTitle();
    }

    /**
     * With a stored master config the units are selected for that master; without one it falls
     * back to the TZ_SAU_IDAU unit type. The tooltip supplier calls this each time it runs, so
     * tooltips list units for the stored master even when a cell was computed for a per-call
     * master.
     */
    public List<AttrUnitMemoryAccess> getAttrUnitMemoryAccesses() {
        if (masterConfig != null) {
            return resultingMemAccess.getAttrUnitMemoryAccesses(masterConfig);
        }
        return resultingMemAccess.getAttrUnitMemoryAccesses(AttributionUnitType.TZ_SAU_IDAU);
    }

    @Override
    public MemoryMapCellData getCellData(BigInteger address, @Nullable IMasterConfig locMasterConfig, @Nullable String addressSpace) {
        // A master passed for this call overrides the stored one; the stored one is only a
        // fallback.
        IMasterConfig masterConfigToUse = locMasterConfig;
        if (masterConfigToUse == null) {
            masterConfigToUse = masterConfig;
        }
        if (masterConfigToUse == null) {
            // No master from either source: a no-access cell whose last argument (the transaction
            // security) is null.
            return new MemoryMapCellData(
                    MemoryMapCellData.MemoryMapCellDataStyle.HORIZONTAL_GRID_STYLE,
                    Messages.get().MemMapCell_Result_NoAccess,
                    null,
                    MemoryMapCellData.AccessType.NO_ACCESS,
                    () -> Messages.get().MemMapCell_Description_NoAccess,
                    null);
        }
        IMcu mcu = profile.getMcu();
        MasterBase master = masterConfigToUse.getMaster();
        // In attribution unit mode a master with id "dummy" is replaced by null, so the slave
        // lookup does not depend on that master.
        ISlave slave = mcu.getSlaveAt(address, (attrUnitMode && master.getId().equals("dummy")) ? 
                        null : master, addressSpace);
        // A peripheral is swapped for the slave used in computation, which may be null and is then
        // handled by the check below.
        if (slave instanceof Peripheral) {
            slave = ((Peripheral) slave).getSlaveForComputation();
        }
        if (slave == null) {
            // No slave at the address: inaccessible cell, and unlike the no-master case it carries
            // an empty SecurityLevel rather than null.
            return new MemoryMapCellData(
                    MemoryMapCellData.MemoryMapCellDataStyle.HORIZONTAL_GRID_STYLE,
                    Messages.get().MemMapCell_Result_NoAccess,
                    null,
                    MemoryMapCellData.AccessType.NO_ACCESS,
                    () -> Messages.get().MemMapCell_Description_ResultingAccess_Inaccessible,
                    new SecurityLevel());
        }
        IResultingMemoryAccess.ResultingAccess resultingAccess = resultingMemAccess.getResultingAccessToAddr(masterConfigToUse, slave, address);
        return getCellDataForResultingAccess(address, masterConfigToUse, resultingAccess, slave);
    }

    /**
     * Starts from null and merges each state's RWX access as least restrictive, so an empty state
     * list yields null.
     */
    private static @Nullable TemplateRwxAccess createTemplateRwxAccess(List<ISecurityLevelRwxState> resultingStates) {
        TemplateRwxAccess result = null;
        for (ISecurityLevelRwxState secuityRwx : resultingStates) {
            result = TemplateRwxAccess.mergeAsLeastRestrictive(result, secuityRwx.getRwxAccess());
        }
        return result;
    }

    private MemoryMapCellData getCellDataForResultingAccess(
            BigInteger address,
            IMasterConfig locMasterConfig, 
            IResultingMemoryAccess.ResultingAccess resultingAccess, 
            ISlave slave) 
    {
        List<ISecurityLevelRwxState> resultingStates = resultingAccess.getResultingStates();
        ISecurityLevel resultSecLevel = resultingAccess.getTransactionSecurity();
        boolean accessBlocked = resultingAccess.isAccessBlocked();
        boolean instrFetchMaster = locMasterConfig.getMaster().isInstructionFetch();
        String secLevelDescription;
        String secLevelAbbrev;
        // A blocked access shows no abbreviation; its description is the fixed access-blocked
        // message.
        if (accessBlocked) {
            secLevelDescription = Messages.get().MemMapCell_Description_AccessBlocked;
            secLevelAbbrev = "";
        } else {
            // A null transaction security falls back to the empty-level long name and
            // abbreviation; otherwise names depend on whether the master fetches instructions.
            secLevelDescription = resultSecLevel == null ? SecurityLevel.EMPTY_LEVEL_LONGNAME :
                resultSecLevel.getNormalizedName(instrFetchMaster);
            secLevelAbbrev = resultSecLevel == null ? Messages.get().MemMapCell_SecLevel_Empty_Text :
                resultSecLevel.getNormalizedAbbreviation(instrFetchMaster);
        }
        TemplateRwxAccess rwxAccess = createTemplateRwxAccess(resultingStates);
        // Cell text prefers the merged RWX string and uses the security abbreviation only when no
        // RWX access was merged; the description falls back to the no-access message in that case.
        String text = rwxAccess == null ? secLevelAbbrev : rwxAccess.toRwxString();
        String accessDescription = rwxAccess == null ?
                Messages.get().MemMapCell_Description_NoAccess : rwxAccess.toRwxString();
        // show the security level if the trust model handles security, otherwise the RWX access
        String valueDescription = handlesSecurity ? secLevelDescription : accessDescription;
        MemoryMapCellData.AccessType accessType;
        // Order matters: a blocked access wins over the other flags and also replaces the text;
        // not-affected is checked before not-recommended, and only when none apply is the access
        // full.
        if (accessBlocked) {
            accessType = MemoryMapCellData.AccessType.ACCESS_BLOCKED;
            text = Messages.get().MemMapCell_SecLevel_NoAccess;
        } else if (resultingAccess.isAccessNotAffected()) {
            accessType = MemoryMapCellData.AccessType.ACCESS_NOT_AFFECTED;
        } else if (resultingAccess.isAccessNotRecommended()) {
            accessType = MemoryMapCellData.AccessType.ACCESS_NOT_RECOMMENDED;
        } else {
            accessType = MemoryMapCellData.AccessType.FULL_ACCESS;
        }
        
        String resultDescription = Messages.get().MemMapCell_Description_ResultingAccess;
        // Computed once here and captured by the suppliers below, so each tooltip build reuses it.
        String tooltipPrphInfo = getResultingAccessSecurityTooltip(resultingAccess, locMasterConfig.getMaster(), instrFetchMaster);
        Supplier<StringBuilder> tooltipSupplier;
        // For a non-secure callable result, blocked access or a master that does not fetch
        // instructions gets the plain tooltip; otherwise a note is added. Unlike the default
        // branch, the value is not bolded here.
        if (resultSecLevel != null && resultSecLevel.hasAttribute(Attribute.NS_CALLABLE)) {
            if (accessBlocked || !instrFetchMaster) {
                tooltipSupplier = () -> 
                    new StringBuilder(tooltipPrphInfo)
                        .append(resultDescription).append(" ").append(valueDescription);         
            } else {
                String tooltipDescrForNsc;
                // A master whose security level lacks SECURE gets the SG-instruction-only note; a
                // secure master gets the veneer-only note.
                if (!locMasterConfig.getSecurityLevel().hasAttribute(Attribute.SECURE)) {
                    tooltipDescrForNsc = Messages.get().MemMapCell_Description_SGinstructionOnly;
                } else {
                    tooltipDescrForNsc = Messages.get().MemMapCell_Description_NSCforVeneerOnly;
                }
                tooltipSupplier = () -> 
                    new StringBuilder(tooltipPrphInfo)
                    .append(resultDescription).append(" ").append(valueDescription).append("<br/>").append(tooltipDescrForNsc);
            }
        } else {
            tooltipSupplier = () -> 
                new StringBuilder(tooltipPrphInfo)
                    .append(resultDescription).append(" ").append("<b>").append(valueDescription).append("</b>");
        }
        // Wraps the base tooltip with the attribution unit and AHB security controller sections;
        // nothing is built until the returned supplier is called.
        Supplier<String> tooltipSupplierAttrUnits = getTooltipSupplierWithAttrUnits(
                tooltipSupplier, 
                address,
                resultingAccess,
                slave,
                locMasterConfig);
        // Pairs the transaction security with the merged RWX access; stays null when there is no
        // transaction security, while the per-unit states are still passed on.
        SecurityLevelRwxState resultingState = resultSecLevel == null ? null : new SecurityLevelRwxState(resultSecLevel, rwxAccess);
        MemoryMapCellSecLevels secureLevels = new MemoryMapCellSecLevels(
                resultingState,
                resultingAccess.getResultingStates());
        // The last argument is the transaction security as reported by the resulting access, which
        // may be null.
        return new MemoryMapCellData(
                MemoryMapCellData.MemoryMapCellDataStyle.HORIZONTAL_GRID_STYLE,
                text,                 
                secureLevels,
                accessType,
                tooltipSupplierAttrUnits,
                resultingAccess.getTransactionSecurity());
    }

    /**
     * Builds the bold header paragraph of the tooltip. With a transaction security, a blocked
     * access shows its edited block reason; otherwise the message compares the lowest resulting
     * state's level with the transaction level, with commas removed from both names. If no lowest
     * state exists, only an empty bold pair and the paragraph break are produced. Without a
     * transaction security, the raw block reason is shown if present, else the result is an empty
     * string.
     */
    private static String getResultingAccessSecurityTooltip(IResultingMemoryAccess.ResultingAccess resultingAccess, MasterBase master, boolean instrFetchMaster) {
        ISecurityLevel transactionSecurity = resultingAccess.getTransactionSecurity();
        if (transactionSecurity != null) {
            StringBuilder result = new StringBuilder();
            result.append("<b>");
            if (resultingAccess.isAccessBlocked()) {
                result.append(getEditedBlockedReasonTooltip(master, resultingAccess.getBlockReason()));
            } else {
                ISecurityLevelRwxState lowestResultingState = resultingAccess.getLowestResultingState();
                if (lowestResultingState != null) {
                    String accessLevelDescription = lowestResultingState.getSecurityLevel().getNormalizedName(instrFetchMaster).replace(",", "");
                    String resourceLevelDescription = transactionSecurity.getNormalizedName(instrFetchMaster).replace(",", "");
                    result.append(MessageFormat.format(Messages.get().MemMapCell_Description_ResultingAccess_Tooltip,
                            accessLevelDescription,
                            resourceLevelDescription));
                }
            }
            result.append("</b>").append("<p/>");
            return result.toString();
        }
        if (resultingAccess.getBlockReason() != null) {
            StringBuilder result = new StringBuilder();
            result.append("<b>");
            result.append(resultingAccess.getBlockReason());
            result.append("</b>").append("<p/>");
            return result.toString();
        }
        return "";
    }

    /**
     * Rewrites only the generic non-secure-to-secure reason, and only for a non-"dummy"
     * AhbscMaster: SAU_IDAU masters get the core 0 wording, SIMPLE and SMART masters get their own
     * wording. Any other reason, or any other master type, is returned unchanged, and a null
     * reason becomes "".
     */
    private static String getEditedBlockedReasonTooltip(MasterBase master, @Nullable String blockedReason) {
        if (blockedReason != null) {
            if (Messages.get().MemMapCell_Description_NStoS.equals(blockedReason) &&
                !master.getId().equals("dummy"))
            {
                if (master instanceof AhbscMaster) {
                    AhbscMaster.MasterType type = ((AhbscMaster) master).getType();
                    if (type == AhbscMaster.MasterType.SAU_IDAU) {
                        return Messages.get().MemMapCell_Description_Core0_NStoS;
                    }
                    if (type == AhbscMaster.MasterType.SIMPLE || type == AhbscMaster.MasterType.SMART) {
                        return Messages.get().MemMapCell_Description_SimpleSmart_NStoS;
                    }
                }
            }
            return blockedReason;
        }
        return "";
    }

    /**
     * Returns a supplier so the whole tooltip, including the unit listing, is assembled only when
     * the tooltip is requested.
     */
    private Supplier<String> getTooltipSupplierWithAttrUnits(
            Supplier<StringBuilder> tooltipSupplier,
            BigInteger addr,
            IResultingMemoryAccess.ResultingAccess resultingAccess, 
            ISlave slave,
            IMasterConfig masterConfigLoc) 
    {
        return () -> {
            // The base supplier must return a builder; each call creates a fresh one, so appending
            // to it does not leak between tooltip builds.
            StringBuilder tooltip = Objects.requireNonNull(tooltipSupplier.get());
            tooltip.append("<p/>");
            tooltip.append(Messages.get().MemMapCell_Description_AttrUnitsConfig);
            tooltip.append("<ul>");
            // add attribution units
            getAttrUnitMemoryAccesses().forEach(attrUnit -> {
                // Each unit appends its own settings for this slave, address and master; units in
                // the resulting access's blocking list then get a bold status suffix.
                attrUnit.appendHtmlSettingsTooltip(tooltip, slave, addr, masterConfigLoc);
                if (resultingAccess.getUnitsBlockingAccess().contains(attrUnit)) {
                    String blockingMsg = Messages.get().MemMapCell_Status_BlockingAccess;
                    // IDAU, MPU, MSW, SAU and SAU_IDAU units are reported as preventing access;
                    // every other unit type keeps the blocking wording.
                    switch (attrUnit.getType()) {
                    case IDAU, MPU, MSW, SAU, SAU_IDAU -> {
                        blockingMsg = Messages.get().MemMapCell_Status_PreventingAccess;
                    }
                    default -> {}
                    }
                    tooltip.append("; ");
                    tooltip.append(new StringBuilder("<b>").append(blockingMsg).append("</b>").toString());
                }
            });
            tooltip.append("</ul>");
            // add ahb security controller info
            if (slave.isCheckerApplicable(CheckerType.AHBSC_MPC_PPC)) {
                List<String> ahbPart = getAhbSecurityControllerTooltipPart();
                if (!ahbPart.isEmpty()) {
                    tooltip.append("<p/>");
                    tooltip.append(Messages.get().MemMapCell_Description_AhbSecurityControllerConfig);
                    tooltip.append("<ul>");
                    ahbPart.forEach(p -> {
                        tooltip.append("<li>");
                        tooltip.append(p);
                        tooltip.append("</li>");
                    });
                    tooltip.append("</ul>");
                }
            }
            return tooltip.toString();
        };
    }

    /**
     * Returns an empty list unless the profile's security peripheral config is an AhbscConfig.
     */
    private List<String> getAhbSecurityControllerTooltipPart() {
        List<String> result = new ArrayList<>();
        ISecurityPeripheralConfig securityPeripheralConfig = profile.getSecurityPeripheralConfig();
        if (securityPeripheralConfig instanceof AhbscConfig ahbConfig) {
            // Each checking option is listed as "label: enabled/disabled", and an option whose
            // label text is empty is skipped.
            String labelText = UtilsText.openSentence(ahbConfig.getSecureCheckingFullLabelText());
            if (!labelText.isEmpty()) {
                result.add(new StringBuilder(labelText).append(": ").append(stringifyOptionEnabled(ahbConfig.isSecureCheckingEnabled())).toString());
            }
            labelText = UtilsText.openSentence(ahbConfig.getSecurePrivilegedCheckingFullLabelText());
            if (!labelText.isEmpty()) {
                result.add(new StringBuilder(labelText).append(": ").append(stringifyOptionEnabled(ahbConfig.isSecurePrivilegedCheckingEnabled())).toString());
            }
            labelText = UtilsText.openSentence(ahbConfig.getNonSecurePrivilegedCheckingFullLabelText());
            if (!labelText.isEmpty()) {
                result.add(new StringBuilder(labelText).append(": ").append(stringifyOptionEnabled(ahbConfig.isNonSecurePrivilegedCheckingEnabled())).toString());
            }
            // For smart-master-capable controllers, Core0 is always listed as non-strict, while
            // the simple and smart master lines show their configured strict or non-strict mode.
            if (ahbConfig.isSmartMastersCapable()) {
                result.add(MessageFormat.format(
                        Messages.get().MemMapCell_Description_checkMode, 
                        "Core0", 
                        Messages.get().MemMapCell_Description_checkMode_nonStrict));
                labelText = AhbscMaster.MasterType.SIMPLE.getName();
                result.add(MessageFormat.format(
                        Messages.get().MemMapCell_Description_checkMode,
                        labelText, 
                        ahbConfig.isSimpleMasterStrictMode() ? 
                            Messages.get().MemMapCell_Description_checkMode_strict :
                            Messages.get().MemMapCell_Description_checkMode_nonStrict));
                labelText = AhbscMaster.MasterType.SMART.getName();
                result.add(MessageFormat.format(
                        Messages.get().MemMapCell_Description_checkMode, 
                        labelText, 
                        ahbConfig.isSmartMasterStrictMode() ? 
                                Messages.get().MemMapCell_Description_checkMode_strict :
                                Messages.get().MemMapCell_Description_checkMode_nonStrict));
            }
        }
        return result;
    }

    /**
     * Maps the flag to the localized enabled or disabled word used after each option label.
     */
    private static String stringifyOptionEnabled(boolean enabled) {
        return enabled ? 
                Messages.get().MemMapCell_Description_AhbSecurityControllerOption_Enabled :
                    Messages.get().MemMapCell_Description_AhbSecurityControllerOption_Disabled;
    }

    @Override
    public String getId() {
        // Fixed identifier for this column, independent of the master or domains it was built for.
        return "RESULT";
    }

    public boolean isAttrUnitMode() {
        return attrUnitMode;
    }
}
