package com.ralvelor.swtools.tee.controller;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.helper.CommonConfigImpl;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeRdc;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeTool;
import com.ralvelor.swtools.tee.model.config.AGenericRdcSecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.TeeProfile;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcMasterDomainAssignmentConfig;
import com.ralvelor.swtools.tee.model.data.Mcu;
import com.ralvelor.swtools.tee.model.data.McuFactory;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.utils.registers.EmptyRegistersDB;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;

/**
 * The TEE tool on a DEMO1 configuration: an undo or redo of another tool's change puts the
 * configuration of that point, parsed again, in place of the open one (as ConfigOperation does); a
 * TEE edit made after it is in the configuration saved then. The TEE profile is made as the
 * controller's load makes it, on DEMO1's memory map and trust model (the sample data) assembled as
 * McuFactory assembles them; the edit is written to the storage as the controller's update writes
 * it (the rest of the update asks the processor database, which needs the running platform).
 */
public class TeeEditAfterUndoTest {

	private static final File SECURITY = new File("../sample_data/offline_data/processors/DEMO1/ksdk2_0/security"); //$NON-NLS-1$

	@Test
	public void teeEditAfterAnotherToolsUndoIsSaved() throws Exception {
		System.setProperty("com.swtools.measure.performance.log", ""); //$NON-NLS-1$ //$NON-NLS-2$
		System.setProperty(SWToolsProperties.VERIFICATION_FLAG, "false"); //$NON-NLS-1$
		System.setProperty(SWToolsProperties.CODE_GEN_TIMEOUT, "15000"); //$NON-NLS-1$
		ClassPathRegistry.get(); // the messages' texts of the bundle's plugin.xml
		TeeController tee = TeeController.getInstance();
		ISharedConfiguration shared = SharedConfigurationFactory.getSharedConfigurationSingleton();
		CommonConfigImpl common = (CommonConfigImpl) shared.getCommonConfig();
		String[] previous = { common.getMcu(), common.getPackage(), common.getSdkVersion() };
		common.setMcu("DEMO1"); //$NON-NLS-1$
		common.setPackage("DEMO1_LQFP16"); //$NON-NLS-1$
		common.setSdkVersion("ksdk2_0"); //$NON-NLS-1$
		try {
			MemoryMap memoryMap = MemoryMap.loadMemoryMap(new File(SECURITY, "memory_map.xml")); //$NON-NLS-1$
			TrustModel trustModel = TrustModel.loadTrustModel(new File(SECURITY, "tee_model.xml")); //$NON-NLS-1$
			McuFactory.filterMemoryAreas(trustModel, memoryMap);
			// the processor's data version, as its master tool information gives it
			IProcessorMasterToolInfo info = (IProcessorMasterToolInfo) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { IProcessorMasterToolInfo.class }, (proxy, method, args) -> "0.0.0"); //$NON-NLS-1$
			Mcu mcu = new Mcu(EmptyRegistersDB.INSTANCE, null, common.getMcuIdentification(), info,
					List.of(new ProcessorCore("core0", "Core 0", "Main core", true, true)), memoryMap, List.of(), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					trustModel, List.of(), List.of(), null, null);
			StorageTeeTool storage = new StorageTeeTool();
			tee.profile = new TeeProfile(mcu, storage);
			tee.profile.setYamlEnabled(shared.getPreferences().isYamlOutputEnabled());
			shared.getTools().setTeeTool(storage);
			tee.profile.applyToStorage();

			// another tool's change undone: its undo point (the TEE part unchanged) parsed and applied
			SharedConfigurationFactory.applyNewConfig(SharedConfigurationFactory.cloneSharedConfig(shared), shared,
					ConfigChangeReason.UNDO_REDO);
			// then Core 0 moved to Domain 1
			AGenericRdcMasterDomainAssignmentConfig core = (AGenericRdcMasterDomainAssignmentConfig)
					((AGenericRdcSecurityPeripheralConfig<?, ?, ?, ?, ?, ?>) tee.getSecurityPeripheralConfig())
							.getMasterDomainAssignmentConfigurations("CORE0").iterator().next(); //$NON-NLS-1$
			core.setDomainId(1);
			tee.getProfile().applyToStorage();

			ByteArrayOutputStream saved = new ByteArrayOutputStream();
			SharedConfigurationFactory.saveSharedConfigurationToXml(shared, saved);
			ISharedConfiguration reopened = SharedConfigurationFactory.createSharedConfiguration();
			SharedConfigurationFactory.loadSharedConfigurationFromXml(reopened, new ByteArrayInputStream(saved.toByteArray()));
			StorageTeeRdc rdc = (StorageTeeRdc) reopened.getTools().getTeeTool().getFuncGroups().get(0).getSecurityPeripheral();
			assertEquals("CORE0", rdc.getMasterConfigs().get(0).getId()); //$NON-NLS-1$
			assertEquals(1, rdc.getMasterConfigs().get(0).getDomainAssignments().get(0).getDomainId());
		} finally {
			shared.getTools().setTeeTool(null);
			common.setMcu(previous[0]);
			common.setPackage(previous[1]);
			common.setSdkVersion(previous[2]);
		}
	}
}
