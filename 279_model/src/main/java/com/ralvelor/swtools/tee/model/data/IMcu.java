/*
 * Declares the device queries that the model layer uses on top of ICommonMcu. They cover the
 * memory map, the trust model and its extenders, attribution units, IApu units, AhbscMaster lists,
 * compiled scripts, and address-based lookups of areas and slaves. EmptyMcu is one implementation;
 * it answers isEmpty with true and returns neutral values.
 */
package com.ralvelor.swtools.tee.model.data;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;
import com.ralvelor.swtools.resourcetables.table.InterruptResourceTable;
import com.ralvelor.swtools.tee.model.data.apu_model.ApuType;
import com.ralvelor.swtools.tee.model.data.apu_model.IApu;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IAttributionUnit;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.trust_model.AhbscMaster;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;

import java.math.BigInteger;
import java.util.Collection;
import java.util.List;

import javax.script.CompiledScript;

public interface IMcu extends ICommonMcu {
	@Nullable InterruptResourceTable getInterruptResourceTable();

	MemoryMap getMemoryMap();

	String getMasterCoreId();

	String getSlaveCoreId();

	Collection<IAttributionUnit> getAttributionUnits();

	/**
	 * Overloaded with the ApuType version below. The compile-time argument type alone decides
	 * which lookup runs, and either may yield null.
	 */
	@Nullable IAttributionUnit getAttributionUnit(AttributionUnitType type);

	Collection<IApu> getApus();

	@Nullable IApu getAttributionUnit(ApuType type);

	List<AhbscMaster> getAhbMasters();

	TrustModel getTrustModel();

	List<MpuModelExtender> getMpuModelExtenders();

	/**
	 * The no-argument form is declared non-null, while the form that takes a TrustModel may return
	 * null.
	 */
	TrustModelExtender getTrustModelExtender();

	Collection<TrustModelExtender> getTrustModelExtenders();

	@Nullable TrustModelExtender getTrustModelExtender(TrustModel tlm);

	boolean isEmpty();

	@Nullable CompiledScript getCompiledScript();

	@Nullable CompiledScript getCompiledRomScript();

	/**
	 * Both area lookups take a collection of masters and a nullable address space, and either may
	 * return null.
	 */
	@Nullable Area getAreaAt(BigInteger address, Collection<MasterBase> preferredMasters,
			@Nullable String preferredAddressSpace);
	
	@Nullable Area getAreaWithStart(BigInteger startAddress, Collection<MasterBase> preferredMasters,
			@Nullable String preferredAddressSpace);

	/**
	 * Tries to retrieve Area with given address region.
	 * 
	 * @param region address region to find area for
	 * @return area for given region or {@code null} if it could not have been found.
	 */
	@Nullable Area getAreaIn(BigIntRegion region);

	/**
	 * Unlike the area lookups, this takes a single nullable master and returns any ISlave, not
	 * only an Area.
	 */
	@Nullable ISlave getSlaveAt(BigInteger address, @Nullable MasterBase preferedMaster,
			@Nullable String preferedAddressSpace);

	/**
	 * @return non null Registers Database API. If there is no Registers Database API, return an empty DB instance
	 */
	@NonNull IRegistersDatabaseAPI getRegistersDb();

}
