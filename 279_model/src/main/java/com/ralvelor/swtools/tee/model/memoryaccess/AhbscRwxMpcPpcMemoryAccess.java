/*
 * Extends AHB access so that a slave whose memory area exactly matches the span of a TRDC_MBC
 * sector group keeps the privileged attribute of its incoming security level in the resulting
 * security. Every other slave gets the parent's result unchanged. The MCU is stored so the MBC
 * sector groups can be read from its trust model on each call.
 */
package com.ralvelor.swtools.tee.model.memoryaccess;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.ahbsc.AhbscRwxConfig;
import com.ralvelor.swtools.tee.model.data.Area;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IResultingSecurity;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.data.trust_model.sectors.MemorySectorGroup;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Extension of {@link AhbMpcPpcMemoryAccess} for AHBSC_RWX_MPC_PPC.
 */
public class AhbscRwxMpcPpcMemoryAccess extends AhbMpcPpcMemoryAccess {

	/**
	 * Read on every isFollowedByMbc call to fetch the TRDC_MBC sector groups.
	 */
	private IMcu mcu;
	
	/**
	 * Constructor.
	 */
	public AhbscRwxMpcPpcMemoryAccess(IMcu mcu, AhbscRwxConfig ahbscRwxConfig, TeeProblemsContainer problems) {
		super(mcu, ahbscRwxConfig, problems);
		this.mcu = mcu;
	}


	/*
	 * When the slave is followed by MBC, the privileged attribute of the original security level is kept
	 */
	@Override
	IResultingSecurity getResultingSecurity(MasterBase master, @Nullable ISecurityPeripheralConfig securityConfig, IResultingSecurity securityLevel, @Nullable ISecurityLevel transactionSecurity,
											ISlave slave, BigInteger address) {


		if (isFollowedByMbc(slave)) {
			// The incoming level is captured before the parent computes the result, so its
			// privileged value is still available afterwards.
			ISecurityLevel originSecurity = securityLevel.getSecurityLevel();
			IResultingSecurity resultingSecurity = super.getResultingSecurity(master, securityConfig, securityLevel, transactionSecurity, slave, address);
			ISecurityLevel resultingSecLevel = resultingSecurity.getSecurityLevel();

			// The override applies only when the result is a concrete SecurityLevel and the
			// incoming level handles PRIVILEGED; otherwise the parent's result is returned as is.
			if((resultingSecLevel instanceof SecurityLevel)
					&& originSecurity.handlesAttribute(Attribute.PRIVILEGED)) {

				SecurityLevel resultingSecurityLevel = (SecurityLevel) resultingSecLevel;

				// The attribute is added before it is set, and the object returned by the parent
				// is modified in place.
				resultingSecurityLevel.addAttribute(Attribute.PRIVILEGED);
				resultingSecurityLevel.setAttribute(Attribute.PRIVILEGED,
						originSecurity.hasAttribute(Attribute.PRIVILEGED)
				);
			}
			return resultingSecurity;
		} else {
			return super.getResultingSecurity(master, securityConfig, securityLevel, transactionSecurity, slave, address);
		}
	}

	/**
	 * checks if slave is followed by MBC
	 */
	private boolean isFollowedByMbc(ISlave slave) {
		if(slave instanceof Area) {
			List<MemorySectorGroup> sectorsGroup = mcu
					.getTrustModel()
					.getMemorySectorGroups(CheckerType.TRDC_MBC);
			
			List<BigIntRegion> mbcRegions = new ArrayList<>();
			sectorsGroup.forEach(group -> {
				// Each group's span runs from its first sector's start to its last sector's end.
				BigInteger startAddr = CollectionsUtils.first(group.getMultipleSectors()).getStartAddr();
				BigInteger endAddr = CollectionsUtils.last(group.getMultipleSectors()).getEndAddr();
				mbcRegions.add(new BigIntRegion(startAddr, endAddr));
			});
			
			BigIntRegion regionToCheck = ((Area) slave).getMemoryArea().getRegion();
			// Only exact equality counts; an area that partly overlaps an MBC span is not treated
			// as followed by MBC.
			return mbcRegions.stream().anyMatch(mbcRegion -> mbcRegion.equals(regionToCheck));
		}
		// A slave that is not an Area is never treated as followed by MBC.
		return false;
	}
}
