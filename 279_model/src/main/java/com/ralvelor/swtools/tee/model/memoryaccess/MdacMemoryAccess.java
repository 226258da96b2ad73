/*
 * Supplies the MDAC column of the memory map. For a selected master, each cell is built from the
 * security levels that the peripheral configuration holds for that master in one domain. Cells
 * without a master go to the base class. Resulting security passes the input through unchanged and
 * region validation reports nothing, so this unit only labels cells, using a few fixed
 * security-level constants.
 */
package com.ralvelor.swtools.tee.model.memoryaccess;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.MemConfig;
import com.ralvelor.swtools.tee.model.config.UserCheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.config.UserMemRegionConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IAttributionUnit;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IResultingSecurity;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevelRwxState;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ResultingSecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevelExplicit;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevelRwxState;
import com.ralvelor.swtools.tee.model.data.checker.MdacChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.memorymap.MemoryMapCellData;
import com.ralvelor.swtools.tee.model.memorymap.MemoryMapCellSecLevels;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MdacMemoryAccess extends AttrUnitMemoryAccess {
	/**
	 * Codes for the two-level case of getCellData, with one decimal digit per count: thousands =
	 * secure levels, hundreds = non-secure, tens = privileged, units = user. For example, 1102 is
	 * one secure, one non-secure, no privileged and two user levels.
	 */
	private static final int DOUBLE_USER_CASE = 1102;
	private static final int DOUBLE_PRIV_CASE = 1120;
	private static final int DOUBLE_NONSECURE_CASE = 211;
	private static final int DOUBLE_SECURE_CASE = 2011;
	
	/**
	 * Queried for per-master settings at cell time; domainIdx selects which domain's master
	 * settings are read.
	 */
	private ISecurityPeripheralConfig config;
	private int domainIdx;

	public static final ISecurityLevel EMPTY_ATTR_STATE = new SecurityLevelExplicit("empty", "", SecurityLevel.EMPTY_LEVEL_LONGNAME, SecurityLevel.EMPTY_LEVEL_LONGNAME, IAttributionUnit.createAttributesMap(CollectionsUtils.emptyUnmodifiableList()));
	/**
	 * Attribute set that the three states below are defined over: secure, privileged and
	 * non-secure-callable.
	 */
	private static final List<Attribute> ATTRS = CollectionsUtils.unmodifiableList(Arrays.asList(Attribute.SECURE, Attribute.PRIVILEGED, Attribute.NS_CALLABLE));
	/**
	 * All three attributes set; used when a master may use any level, and the starting state of
	 * the two-level case.
	 */
	private static final ISecurityLevel BYPASS_ATTR_STATE = new SecurityLevelExplicit("s", "S", "Non-secure", "NS", IAttributionUnit.createAttributesMap(ATTRS, Attribute.PRIVILEGED, Attribute.SECURE, Attribute.NS_CALLABLE));
	/**
	 * S_ATTR_STATE carries only the secure attribute and NS_ATTR_STATE none; they mark masters
	 * limited to the secure or the non-secure pair of levels.
	 */
	private static final ISecurityLevel S_ATTR_STATE = new SecurityLevelExplicit("s", "S", "Non-secure", "NS", IAttributionUnit.createAttributesMap(ATTRS, Attribute.SECURE));
	private static final ISecurityLevel NS_ATTR_STATE = new SecurityLevelExplicit("s", "S", "Non-secure", "NS", IAttributionUnit.createAttributesMap(ATTRS));

	/**
	 * Starts from an empty memory configuration; per-master data is read from config when cells
	 * are requested.
	 */
	public MdacMemoryAccess(ISecurityPeripheralConfig config, int domainIdx, TeeProblemsContainer problems) {
		super(SecurityUnitTypeDebugTrace.MDAC,
				new MemConfig(Collections.emptyList()),
				Messages.get().MemMapColumn_Mdac_Title,
				Messages.get().MemMapColumn_Mdac_Tooltip,
				new MdacChecker(),
				problems);
		this.config = config;
		this.domainIdx = domainIdx;
	}

	/**
	 * With a master given, the cell depends only on that master, not on address or address space.
	 */
	@Override
	public MemoryMapCellData getCellData(BigInteger address, @Nullable IMasterConfig masterConfig, @Nullable String addressSpace) {
		if (masterConfig != null) {
			// Looks up the configured master by id in this domain; if none is found, the passed
			// masterConfig's own level is shown below.
			IMasterConfig master = this.config.getMasterConfig(masterConfig.getId(), domainIdx);
			if (master != null) {
				// Four levels means every S/NS and Priv/User combination is allowed, so the cell
				// shows "Any".
				if (master.getSecurityLevels().size() == 4) {
					MemoryMapCellSecLevels secState = new MemoryMapCellSecLevels(new SecurityLevelRwxState(BYPASS_ATTR_STATE, null));
					return new MemoryMapCellData(MemoryMapCellData.MemoryMapCellDataStyle.HORIZONTAL_GRID_STYLE, "Any", secState, MemoryMapCellData.AccessType.FULL_ACCESS,  () -> {
						StringBuilder cellTooltip = new StringBuilder();
						cellTooltip.append(Messages.get().MemMapCell_SelSecLevel_Tooltip).append(" ")
							.append("<b>").append("S-Priv").append(", ").append("NS-Priv").append(", ").append("S-User").append(", ").append("NS-User").append("</b>");
						return cellTooltip.toString();
					}, new SecurityLevel());
				} else if (master.getSecurityLevels().size() == 2) {
					String text = "";
					ISecurityLevel state = BYPASS_ATTR_STATE;
					StringBuilder cellTooltip = new StringBuilder();
					cellTooltip.append(Messages.get().MemMapCell_SelSecLevel_Tooltip).append(" ").append("<b>");
					
					//Assign value depending on how many secs are set
					int value = 0;
					// Worked example: S-User and S-Priv give 2×1000 + 0×100 + 1×10 + 1×1 = 2011,
					// the secure case; NS-User and NS-Priv give 0 + 200 + 10 + 1 = 211.
					value += master.getSecurityLevels().stream().filter(s -> s.hasAttribute(Attribute.SECURE)).count() * 1000;
					value += master.getSecurityLevels().stream().filter(s -> !s.hasAttribute(Attribute.SECURE)).count() * 100;
					value += master.getSecurityLevels().stream().filter(s -> s.hasAttribute(Attribute.PRIVILEGED)).count() * 10;
					value += master.getSecurityLevels().stream().filter(s -> !s.hasAttribute(Attribute.PRIVILEGED)).count() * 1;
					
					// Any other sum, such as 2020 for the same level listed twice, matches no
					// case: the text stays empty, the state stays BYPASS_ATTR_STATE and the
					// tooltip ends with an empty bold part.
					switch(value) {
					case DOUBLE_USER_CASE:
						text += "User";
						cellTooltip.append("S-User").append(", ").append("NS-User");
						break;
					case DOUBLE_PRIV_CASE:
						text += "Priv";
						cellTooltip.append("NS-Priv").append(", ").append("S-Priv");
						break;
					case DOUBLE_NONSECURE_CASE:
						text += "NS";
						state = NS_ATTR_STATE;
						cellTooltip.append("NS-User").append(", ").append("NS-Priv");
						break;
					case DOUBLE_SECURE_CASE:
						text += "S";
						state = S_ATTR_STATE;
						cellTooltip.append("S-User").append(", ").append("S-Priv");
						break;
					}
					
					cellTooltip.append("</b>");
					MemoryMapCellSecLevels secState = new MemoryMapCellSecLevels(new SecurityLevelRwxState(state, null));
					return new MemoryMapCellData(MemoryMapCellData.MemoryMapCellDataStyle.HORIZONTAL_GRID_STYLE, text, secState, MemoryMapCellData.AccessType.FULL_ACCESS,  cellTooltip::toString, null);			
				}
			}
			
			// Reached for a master with neither two nor four configured levels, or not found in
			// config.
			ISecurityLevel sec = masterConfig.getSecurityLevel();
			MemoryMapCellSecLevels secLevels = new MemoryMapCellSecLevels(new SecurityLevelRwxState(sec, null));
			ISecurityLevelRwxState securityToDisplay = secLevels.getSecLevelToDisplay();
			// Null when the cell levels have nothing to display, and the tooltip is then left
			// empty too.
			String abbreviation = (securityToDisplay == null) ? null : securityToDisplay.getSecurityLevel().getAbbreviation();
			return new MemoryMapCellData(MemoryMapCellData.MemoryMapCellDataStyle.HORIZONTAL_GRID_STYLE, abbreviation,  secLevels, MemoryMapCellData.AccessType.FULL_ACCESS,  () -> {
				StringBuilder cellTooltip = new StringBuilder();
				if (securityToDisplay != null) {
					cellTooltip.append(Messages.get().MemMapCell_SelSecLevel_Tooltip).append(" ").append("<b>").append(securityToDisplay.getSecurityLevel().getName()).append("</b>");
				}
				return cellTooltip.toString();
			}, new SecurityLevel());
		} 
		// No master selected: use the base class's region-based cell.
		return super.getCellData(address, masterConfig, addressSpace);
	}

	/**
	 * Describes the master's own level, not the per-domain lookup used in getCellData; a null
	 * masterConfig would fail here.
	 */
	@Override
	public void appendHtmlSettingsTooltip(StringBuilder tooltipBuilder, ISlave slave, BigInteger address, IMasterConfig masterConfig) {
		ISecurityLevel secLevel = masterConfig.getSecurityLevel();			
		appendHtmlSettingsTooltip(tooltipBuilder, Messages.get().MemMapCell_Description_AttrUnitConfig, secLevel.getName());		
	}

	@Override
	public boolean isApplicableForSecurityAttributeType(AttributionUnitType type) {
		return AttributionUnitType.MDAC.equalsId(type);
	}

	@Override
	public boolean isConfigurable() {
		return true;
	}
	
	/**
	 * Copies the input level, RWX access and allowed flag, so this unit never changes access along
	 * the path.
	 */
	@Override
	IResultingSecurity getResultingSecurity(MasterBase master, @Nullable ISecurityPeripheralConfig securityConfig, IResultingSecurity inputSecurity,
			@Nullable ISecurityLevel securityForTrustedMaster, ISlave slave, BigInteger address) {
		return new ResultingSecurityLevel(inputSecurity.getSecurityLevel(), inputSecurity.getRwxAccess(), inputSecurity.isAccessAllowed());
	}

	/**
	 * Always null, so no region problem is raised for this unit.
	 */
	@Override
	public @Nullable TeeGenericProblem validateRegionSecurityAccessAndBoundaries(IMcu mcu, BigIntRegion region,
			UserMemRegionConfig regionCfg, @Nullable UserCheckerSlaveDomainConfig slaveDomainConfig,
			int[] domainIdxs) {
		return null;
	}
}
