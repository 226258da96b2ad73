package com.ralvelor.swtools.ddr.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.periphs.model.data.ConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.config.AssignConfig;
import com.ralvelor.swtools.resourcetables.model.config.ChildContext;
import com.ralvelor.swtools.resourcetables.model.config.EmptyRoot;
import com.ralvelor.swtools.resourcetables.model.config.RegistersModelSingleton;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.resourcetables.model.config.SettingConfigFactory;
import com.ralvelor.swtools.resourcetables.model.data.Register;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.StructSetting;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The DDR controller settings of the sample processor DEMO1 (its ddr_model component, read as the
 * DDR tool reads it) set to new values give the bit-field values of the DDRC registers that their
 * register assigns name, resolved as the DDR data model resolves them.
 */
public class DDRComponentAssignsTest {

	private static final String COMPONENT = "../sample_data/offline_data/processors/DEMO1/ksdk2_0/ddr/ddrc/ddrc.component"; //$NON-NLS-1$

	private static String verify;

	/** Data checks of the loaded component are switched by the "verify" property; off as in the product. */
	@BeforeClass
	public static void verificationOff() {
		verify = System.setProperty(SWToolsProperties.VERIFICATION_FLAG, "false"); //$NON-NLS-1$
	}

	@AfterClass
	public static void restoreVerification() {
		if (verify == null) {
			System.clearProperty(SWToolsProperties.VERIFICATION_FLAG);
		} else {
			System.setProperty(SWToolsProperties.VERIFICATION_FLAG, verify);
		}
	}

	@Test
	public void changedSettingsGiveTheirRegisterBitFields() {
		System.setProperty("com.swtools.measure.performance.log", ""); //$NON-NLS-1$ //$NON-NLS-2$
		ConfigurationComponent component = ConfigurationComponent.loadComponentFromFile(new File(COMPONENT),
				ConfigurationComponent.LoadMode.STANDARD, null, "DDR"); //$NON-NLS-1$
		assertNotNull(component);

		Map<String, Long> bitFields = new HashMap<>();
		assign(setting(component, "timing", "cas_latency", "14"), bitFields); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assign(setting(component, "memory", "memory_type", "lpddr4"), bitFields); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		assertEquals(Long.valueOf(14), bitFields.get("DDRC::TIMING0.CL")); //$NON-NLS-1$
		assertEquals(Long.valueOf(2), bitFields.get("DDRC::MSTR.DDR_TYPE")); //$NON-NLS-1$
	}

	private static ScalarConfig setting(ConfigurationComponent component, String struct, String id, String value) {
		ISetting setting = ((StructSetting) component.getConfigSet("ddrc_config").getSettings().get(struct)).getSetting(id); //$NON-NLS-1$
		EmptyRoot root = EmptyRoot.getEmptyRoot();
		ScalarConfig config = (ScalarConfig) new SettingConfigFactory().createSettingConfig(id, id, setting,
				new ChildContext(root), root.getMcu());
		// the setting's assigns are made in a job
		RegistersModelSingleton.getInstance().getAssignCreationLatch().waitOnSemaphore();
		config.setValue(value);
		return config;
	}

	/** Each register value expression resolved in its setting's context, as DDRDataModel does. */
	private static void assign(ScalarConfig config, Map<String, Long> bitFields) {
		for (AssignConfig assign : config.getAssignConfigs()) {
			for (Register register : assign.getRule().getRegisters()) {
				bitFields.put(register.getPeripheral() + "::" + register.getName() + "." + register.getBitfield(), //$NON-NLS-1$ //$NON-NLS-2$
						Long.valueOf(Long.parseLong(register.getValueExpr().resolve(assign.getParent().getExpressionContext()).toString())));
			}
		}
	}
}
