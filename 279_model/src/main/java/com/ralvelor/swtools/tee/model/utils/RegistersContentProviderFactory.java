/*
 * Picks a registers content provider for a generic RDC security peripheral configuration by
 * testing the configuration's runtime class. It builds the matching provider from the
 * configuration's trust model and the given registers database. Only the static factory method is
 * usable.
 */
package com.ralvelor.swtools.tee.model.utils;

import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.provider.configuration.storage.tee.AStorageTeeGenericRdcMasterConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeGenericRdcMasterDomainAssignmentBase;
import com.ralvelor.swtools.tee.model.config.AGenericRdcSecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcMasterDomainAssignmentConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.GenericRdcMemConfig;
import com.ralvelor.swtools.tee.model.config.rdc.RdcConfig;
import com.ralvelor.swtools.tee.model.config.trdc.TrdcConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.Xrdc2Config;
import com.ralvelor.swtools.tee.model.config.xtrdc.XtrdcConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.AGenericRdcMaster;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.MasterAssignment;

/**
 * Factory for common Registers Content providers to work with different peripherals using common API
 */
public class RegistersContentProviderFactory {

	/**
	 * Private so the class cannot be instantiated and is used only through its static method.
	 */
	private RegistersContentProviderFactory() {
	}

	/**
	 * Each concrete provider has its own fixed type arguments, which the compiler cannot relate to
	 * the caller's MT, DAT and DACT, so each result is cast through the raw provider type.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <MT extends AGenericRdcMaster<DAT>, DAT extends MasterAssignment, DACT extends AGenericRdcMasterDomainAssignmentConfig, MC extends GenericRdcMemConfig, SMT extends AStorageTeeGenericRdcMasterConfig<SDAT>, SDAT extends StorageTeeGenericRdcMasterDomainAssignmentBase> AGenericRdcRegistersContentProvider<MT, DAT, DACT> createRegistersContentProvider(
			AGenericRdcSecurityPeripheralConfig<MT, DAT, DACT, MC, SMT, SDAT> config, IRegistersDatabaseAPI registersDb) {

		// Read once and handed to whichever provider is built.
		TrustModel trustModel = config.getTrustModel();
		// Tests run in order and the first match returns, so an object that was both an
		// XtrdcConfig and an RdcConfig would get the Xtrdc provider.
		if (config instanceof TrdcConfig) {
			return (AGenericRdcRegistersContentProvider<MT, DAT, DACT>) (AGenericRdcRegistersContentProvider) new TrdcRegistersContentProvider(trustModel,
					registersDb);
		}
		if (config instanceof XtrdcConfig) {
			return (AGenericRdcRegistersContentProvider<MT, DAT, DACT>) (AGenericRdcRegistersContentProvider) new XtrdcRegistersContentProvider(trustModel,
					registersDb);
		}
		if (config instanceof Xrdc2Config) {
			return (AGenericRdcRegistersContentProvider<MT, DAT, DACT>) (AGenericRdcRegistersContentProvider) new Xrdc2RegistersContentProvider(trustModel,
					registersDb);
		}
		if (config instanceof RdcConfig) {
			return (AGenericRdcRegistersContentProvider<MT, DAT, DACT>) (AGenericRdcRegistersContentProvider) new RdcRegistersContentProvider(trustModel,
					registersDb);
		}
		// Reached for any configuration outside the four handled types; a null config already
		// fails earlier at getTrustModel.
		throw new IllegalStateException("Unexpected security peripheral: " + config.toString());
	}
}
