/*
 * Implements IMcu as a device with no data that carries only a reason string and reports isEmpty
 * as true. Queries answer with empty strings, null, immutable empty collections or freshly built
 * empty model objects. Three queries, the clock consumers and the two feature lookups, throw
 * IllegalStateException instead.
 */
package com.ralvelor.swtools.tee.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.expert.clock.modules.PeripheralComponentFile;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.McuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.resourcetables.model.data.McuResourceTables;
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
import com.ralvelor.swtools.utils.registers.EmptyRegistersDB;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.script.CompiledScript;

import org.json.JSONObject;

public class EmptyMcu implements IMcu {

	private static final String NOT_IMPLEMENTED = "Not implemented";
	/**
	 * Built once from five empty strings and not reassigned in this class, so every
	 * getMcuIdentification call returns the same object.
	 */
	private McuIdentification mcuIdentification = new McuIdentification("", "", "", "", "");
	/**
	 * Stored as given and read only through getReason.
	 */
	private final String reason;

	public EmptyMcu(String reason) {
		this.reason = reason;
	}

	public String getReason() {
		return reason;
	}

	@Override
	public String getPartNumber() {
		return "";
	}

	public String getSeries() {
		return "";
	}

	public String getFamily() {
		return "";
	}

	@Override
	public String getDataVersion() {
		return "";
	}

	@Override
	public String getPackage() {
		return "";
	}

	@Override
	public String getSdkVersion() {
		return "";
	}

	@Override
	public @Nullable String getBoard() {
		return null;
	}

	@Override
	public @Nullable String getKit() {
		return null;
	}

	public JSONObject getCoresList() {
		return new JSONObject();
	}

	public IMcuIdentification getMcuIdentification() {
		return mcuIdentification;
	}

	@Override
	public IRegistersDatabaseAPI getRegistersDb() {
		// Returns the shared empty database instance, which meets IMcu's rule that this method
		// never yields null.
		return EmptyRegistersDB.INSTANCE;
	}

	@Override
	public @Nullable InterruptResourceTable getInterruptResourceTable() {
		return null;
	}

	@Override
	public MemoryMap getMemoryMap() {
		// Creates a new MemoryMap on each call, so two calls never return the same instance;
		// getTrustModel behaves the same way.
		return new MemoryMap();
	}

	@Override
	public Collection<ProcessorCore> getCores() {
		// Collections.emptyList is immutable, so a caller that adds to it gets
		// UnsupportedOperationException.
		return Collections.emptyList();
	}

	@Override
	public String getMasterCoreId() {
		return "";
	}

	@Override
	public String getSlaveCoreId() {
		return "";
	}

	/**
	 * Both core lookups answer null for any name, which matches the empty list from getCores.
	 */
	public @Nullable String getCoreUiName(String coreName) {
		return null;
	}

	public @Nullable ProcessorCore getCore(String coreName) {
		return null;
	}

	@Override
	public Collection<IAttributionUnit> getAttributionUnits() {
		return Collections.emptyList();
	}

	@Override
	public @Nullable IAttributionUnit getAttributionUnit(AttributionUnitType type) {
		return null;
	}

	@Override
	public Collection<IApu> getApus() {
		return Collections.emptyList();
	}

	/**
	 * This overload of getAttributionUnit is keyed by ApuType rather than AttributionUnitType;
	 * both overloads return null here.
	 */
	@Override
	public @Nullable IApu getAttributionUnit(ApuType type) {
		return null;
	}

	@Override
	public List<AhbscMaster> getAhbMasters() {
		return Collections.emptyList();
	}

	@Override
	public TrustModel getTrustModel() {
		return new TrustModel();
	}

	@Override
	public List<MpuModelExtender> getMpuModelExtenders() {
		return Collections.emptyList();
	}

	@Override
	public boolean isEmpty() {
		// Constant true, so code that holds an IMcu can detect this implementation without a type
		// check.
		return true;
	}

	@Override
	public @Nullable Area getAreaAt(BigInteger address, Collection<MasterBase> masters, @Nullable String addressSpace) {
		return null;
	}

	@Override
	public @Nullable Area getAreaIn(BigIntRegion region){
		return null;
	}

	@Override
	public TrustModelExtender getTrustModelExtender() {
		// Built from a fresh trust model, a fresh memory map and the shared empty registers
		// database, so each call yields a new extender. The overload that takes a TrustModel
		// returns null instead.
		return new TrustModelExtender(getTrustModel(), getMemoryMap(), getRegistersDb());
	}

	@Override
	public @Nullable ISlave getSlaveAt(BigInteger address, @Nullable MasterBase master, @Nullable String addressSpace) {
		return null;
	}

	@Override
	public @Nullable CompiledScript getCompiledScript() {
		return null;
	}

	public @Nullable McuResourceTables getMcuResourceTables() {
		return null;
	}

	public @Nullable String getPeripheralType(String peripheralInstance) {
		return null;
	}

	@Override
	public List<String> getPeripherals() {
		return Collections.emptyList();
	}

	public List<String> getPeripherals(String peripheralType) {
		// Both filtered overloads ignore their arguments and return an immutable empty list.
		return Collections.emptyList();
	}

	public List<String> getPeripherals(String peripheralType, @Nullable String coreId) {
		return Collections.emptyList();
	}
	
	@Override
	public boolean isMulticore() {
		return false;
	}

	public String getMasterCore() {
		return "";
	}

	public PeripheralComponentFile getClockConsumers() {
		// This method and the two feature queries below throw instead of returning a neutral value
		// like the other queries.
		throw new IllegalStateException(NOT_IMPLEMENTED);
	}
	
	public boolean hasFeature(String featureName, @Nullable String subFeatureName, @Nullable String value) {
		throw new IllegalStateException(NOT_IMPLEMENTED);
	}
	
	public @Nullable String getFeature(String featureName, @Nullable String subFeatureName, @Nullable String value) {
		throw new IllegalStateException(NOT_IMPLEMENTED);
	}

	@Override
	public @Nullable CompiledScript getCompiledRomScript() {
		return null;
	}
	
	@Override
	public @Nullable TrustModelExtender getTrustModelExtender(TrustModel trustModel) {
		return null;
	}

	@Override
	public Collection<TrustModelExtender> getTrustModelExtenders() {
		return Collections.emptyList();
	}

	@Override
	public @Nullable String getMexVariant() {
		return null;
	}

	@Override
	public @Nullable Area getAreaWithStart(BigInteger startAddress, Collection<MasterBase> masters,
			@Nullable String addressSpace) {
		return null;
	}

}
