/*
 * Builds master configurations. A master whose attribution unit type matches TZ_SAU_IDAU gets an
 * AttrUnitMasterConfig, offered the four levels in MASTER_SEC_LEVELS by default. Any other master
 * goes to the three-argument createMasterConfig overload with NS_NP as its level. The four level
 * constants differ only in which of SECURE and PRIVILEGED they pass to createAttributesMap, along
 * with the shared ATTRS list.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.tee.model.config.sau.AttrUnitMasterConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IAttributionUnit;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;

import java.util.Arrays;
import java.util.List;

public abstract class AMasterConfigFactoryBase implements IMasterConfigAbstractFactory {
	/**
	 * The attributes every level map is built over. Each level constant below passes this list
	 * plus the attributes it names.
	 */
	@SuppressWarnings("boxing")
	private static final List<Attribute> ATTRS = CollectionsUtils.unmodifiableList(Arrays.asList(
			Attribute.SECURE,
			Attribute.PRIVILEGED
			));
	public static final ISecurityLevel NS_NP = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS));
	public static final ISecurityLevel NS_P = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS,
			Attribute.PRIVILEGED));
	public static final ISecurityLevel S_NP = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS,
			Attribute.SECURE));
	public static final ISecurityLevel S_P = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS,
			Attribute.SECURE, Attribute.PRIVILEGED));
	/**
	 * Order of the choices offered by default to attribution-unit masters.
	 */
	protected static final List<ISecurityLevel> MASTER_SEC_LEVELS = CollectionsUtils.unmodifiableList(Arrays.asList(
			NS_NP,
			NS_P,
			S_NP,
			S_P
			));
	
	@Override
	public IMasterConfig createMasterConfig(MasterBase master, ISecurityPeripheralConfig securityPeripheralConfig) {
		
		// In this branch securityPeripheralConfig is not used at all.
		if(AttributionUnitType.TZ_SAU_IDAU.equalsId(master.getSecAttrUnitType())) {
			return createAttrUnitMasterConfig(master);
		}
		
		// Non-attribution masters start at NS_NP, the level that names neither SECURE nor
		// PRIVILEGED.
		return createMasterConfig(master, NS_NP, securityPeripheralConfig);
	}
	
	@Override
	public IMasterConfig createAttrUnitMasterConfig(MasterBase master) {
		return new AttrUnitMasterConfig(master, MASTER_SEC_LEVELS);
	}
	
	@Override
	public IMasterConfig createAttrUnitMasterConfig(MasterBase master, List<ISecurityLevel> securityLevels) {
		// Lets callers restrict the offered levels instead of using all four defaults.
		return new AttrUnitMasterConfig(master, securityLevels);
	}
}
