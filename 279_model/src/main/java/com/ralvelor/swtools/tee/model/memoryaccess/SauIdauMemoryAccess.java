/*
 * Combines the SAU and an optional IDAU into one memory map column. It extends SauMemoryAccess for
 * the combined configuration and also holds its own SAU access built from the memory map, plus an
 * IDAU access when an IDAU configuration is given. Cell data and settings tooltips come first from
 * the superclass. They are then extended with one summary entry per sub access and with the
 * problems of the SAU region at the address. The two sub accesses are exposed through
 * getSubMemoryAccesses, which is how ResultingMemoryAccess also splits regions by their
 * boundaries.
 */
package com.ralvelor.swtools.tee.model.memoryaccess;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.MemConfig;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.config.sau.SauConfig;
import com.ralvelor.swtools.tee.model.data.checker.CheckableDevice;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.memorymap.MemoryMapCellData;
import com.ralvelor.swtools.tee.model.problems.ITeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

/**
 * This class implements the combined memory access of SAU and an optional IDAU.
 */
public class SauIdauMemoryAccess extends SauMemoryAccess {

    /**
     * Separate SAU access over the plain SAU configuration. It supplies the per-address region
     * config that drives the problem level, and the first tooltip list entry.
     */
    private final SauMemoryAccess sauMemoryAccess;
    /**
     * Null when the constructor got no IDAU memory configuration, so every use below checks for
     * null first.
     */
    @Nullable
	private final IdauMemoryAccess idauMemoryAccess;

    /**
     * Read only when masters are turned into checkable devices, to set up the strict check.
     */
    private final ISecurityPeripheralConfig securityPeripheralConfig;

    public SauIdauMemoryAccess(MemoryMap memMap, ISecurityPeripheralConfig securityPeripheralConfig,
            MemConfig<? extends MemRegionConfig> sauIdauMemConfig,
            SauConfig sauConfig,
            @Nullable MemConfig<? extends MemRegionConfig> idauMemConfig, TeeProblemsContainer problems) {
        // The superclass is given the combined SAU/IDAU memory configuration and the SAU_IDAU
        // debug trace, so inherited cell data and settings reflect the combined view.
        super(sauConfig, SecurityUnitTypeDebugTrace.SAU_IDAU, sauIdauMemConfig, Messages.get().MemMapColumn_SauIdau_Title,
                Messages.get().MemMapColumn_SauIdau_Tooltip, problems);
        this.securityPeripheralConfig = securityPeripheralConfig;
        this.sauMemoryAccess = new SauMemoryAccess(sauConfig, memMap, problems);
        this.idauMemoryAccess = (idauMemConfig != null) ? new IdauMemoryAccess(idauMemConfig, problems) : null;
    }

    @Override
	public void appendHtmlSettingsTooltip(StringBuilder tooltipBuilder, ISlave slave,  BigInteger address, IMasterConfig masterConfig) {
    	// Settings are appended in a fixed order: SAU first, then IDAU if present, then the
    	// combined settings from the superclass.
    	sauMemoryAccess.appendHtmlSettingsTooltip(tooltipBuilder, slave, address, masterConfig);
    	if (idauMemoryAccess != null) {
    		idauMemoryAccess.appendHtmlSettingsTooltip(tooltipBuilder, slave, address, masterConfig);    		
    	}
    	super.appendHtmlSettingsTooltip(tooltipBuilder, slave, address, masterConfig);
	}

    /**
     * Adds {@code subMemAccess} configuration as a list item into tooltip, in the form
     * {@code <li><b>title</b>: tooltip</li>}, where only the part of the sub access tooltip
     * before the first {@code <p/>} is used.
     */
    private static void appendSubMemAccessConfigIntoTootip(StringBuilder newTooltip, AttrUnitMemoryAccess subMemAccess, BigInteger address,
            @Nullable String addressSpace) {
        // The sub access is asked with no master config, so the summary does not depend on a
        // master.
        String tooltip = subMemAccess.getCellData(address, null, addressSpace).getTooltip();
        // TODO: skip the problem listing, this should be fixed
        int pos = tooltip.indexOf("<p/>");
        // Only text before the first "<p/>" is kept; for "Secure<p/>x" this gives "Secure". With
        // no marker, indexOf gives -1 and the whole text stays. A marker at index 0 is also left
        // uncut.
        if (pos > 0) {
            tooltip = tooltip.substring(0, pos).trim();
        }
        newTooltip.append("<li>");
        newTooltip.append("<b>");
        newTooltip.append(subMemAccess.getTitle());
        newTooltip.append("</b>");
        newTooltip.append(": ");
        newTooltip.append(tooltip);
        newTooltip.append("</li>");
    }

    @Override
    public MemoryMapCellData getCellData(BigInteger address, @Nullable IMasterConfig masterConfig, @Nullable String addressSpace) {
        MemoryMapCellData data = super.getCellData(address, masterConfig, addressSpace);
        // The region is looked up in the SAU sub access, not in the combined configuration, so the
        // problem level reflects SAU region problems only.
        MemRegionConfig regionCfg = sauMemoryAccess.getMemoryRegionConfig(address, addressSpace);

        int problemLevel;
        if (regionCfg != null) {
            List<ITeeGenericProblem> regionProbs = problems.getProblemsFor(regionCfg);
            // Highest severity among the problems of that region; -1 stands for no region at the
            // address.
            problemLevel = ProblemUtils.getHighestSeverityLevel(regionProbs.stream());
        } else {
            // TODO: or maybe this address is problematic if less than the problem gained from SAU memory map
            problemLevel = -1;
        }

        // tooltip contains a summary for all security attribution units
        Supplier<String> superDataTooltipSupplier = data.getTooltipSupplier();
        // The superclass supplier is captured before it is replaced. Calling
        // data.getTooltipSupplier inside the lambda would return this new supplier and recurse.
        // The text is built lazily, only when the tooltip is requested.
        data.setTooltipSupplier(() -> {
            StringBuilder updatedTooltip = new StringBuilder(superDataTooltipSupplier.get());
            updatedTooltip.append("<ul>");
            appendSubMemAccessConfigIntoTootip(updatedTooltip, sauMemoryAccess, address, addressSpace);
            if (idauMemoryAccess != null) {
                appendSubMemAccessConfigIntoTootip(updatedTooltip, idauMemoryAccess, address, addressSpace);
            }
            updatedTooltip.append("</ul>");

            // append the problems of the SAU region configuration
            if (regionCfg != null) {
                // Problems are fetched again here, so the tooltip shows the container's contents
                // when it is displayed, not when the cell was built.
                String probs = TeeProblemsContainer.formatProblemsForTooltip(problems.getProblemsFor(regionCfg));
                if (!probs.isEmpty()) {
                    updatedTooltip.append(probs);
                }
            }
            return updatedTooltip.toString();
        });
        // Replaces any problem level that super.getCellData set.
        data.setProblemLevel(problemLevel);
        return data;
    }

    @Override
    public Collection<AttrUnitMemoryAccess> getSubMemoryAccesses() {
        // SAU always comes first; the list has one element when there is no IDAU.
        return idauMemoryAccess != null ? Arrays.asList(sauMemoryAccess, idauMemoryAccess) : Arrays.asList(sauMemoryAccess);
    }

    @Override
    protected CheckableDevice masterToCheckableDevice(MasterBase master) {
        CheckableDevice result = super.masterToCheckableDevice(master);
        // The strict check is configured after the superclass conversion, on the device that
        // conversion returned.
        AttrUnitBaseMemoryAccess.configureStrictCheck(master, securityPeripheralConfig, result);
        return result;
    }

    @Override
    protected void addRegionRangeTooltip(MemRegionConfig memRegionConfig, StringBuilder cellTooltipBuilder) {
        // intentionally empty - no region range is added for the combined SAU and IDAU column
    }
}
