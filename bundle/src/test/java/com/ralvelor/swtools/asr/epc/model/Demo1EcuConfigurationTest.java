/*
 * Reads the DEMO1 sample ECU configuration with EpcConfig and finds the ADC component among the
 * offline components data. It then checks that the names in the configuration match that
 * component's settings. The module's definition path names a config set whose "path" option must
 * equal that same path. The first container's path names a struct setting, and each numerical
 * parameter's path names a setting that must accept the parameter's value without error.
 * Verification system properties are set once for the class; the verification flag's earlier value
 * is restored afterwards.
 */
package com.ralvelor.swtools.asr.epc.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.periphs.model.data.ComponentsProvider;
import com.ralvelor.swtools.resourcetables.model.config.ChildContext;
import com.ralvelor.swtools.resourcetables.model.config.EmptyRoot;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.resourcetables.model.config.SettingConfigFactory;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.IConfigSet;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.StructSetting;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * DEMO1's sample ECU configuration (sample_data/asr), read as the ASR import reads it, names the
 * config set of DEMO1's ADC component by its module definition (the config set's path, which the
 * import checks), its container and parameters by the ADC's setting ids, with values that the
 * settings take.
 */
public class Demo1EcuConfigurationTest {

	/**
	 * Both paths are relative to the working directory and reach the shared sample_data folder
	 * beside the bundle.
	 */
	private static final File EPC = new File("../sample_data/asr/demo1_adc.epc"); //$NON-NLS-1$
	private static final File COMPONENTS = new File("../sample_data/offline_data/processors/DEMO1/ksdk2_0/components"); //$NON-NLS-1$

	private static String verify;

	@BeforeClass
	public static void verificationOff() {
		// Set before any tool class reads them, since the BeforeClass method runs ahead of every
		// test.
		System.setProperty("com.swtools.measure.performance.log", ""); //$NON-NLS-1$ //$NON-NLS-2$
		System.setProperty("com.ralvelor.swtools.periph.verify.ignore_typeid_type_match_check.disable", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		// System.setProperty returns the previous value, or null when there was none; it is kept
		// so the AfterClass method can put it back.
		verify = System.setProperty(SWToolsProperties.VERIFICATION_FLAG, "false"); //$NON-NLS-1$
	}

	@AfterClass
	public static void restoreVerification() {
		// Null means the flag was absent before, so it is cleared rather than set to a stale
		// value.
		if (verify == null) {
			System.clearProperty(SWToolsProperties.VERIFICATION_FLAG);
		} else {
			System.setProperty(SWToolsProperties.VERIFICATION_FLAG, verify);
		}
	}

	@Test
	public void moduleContainerAndParametersNameTheAdcSettings() {
		ModuleConfigNode module = EpcConfig.loadEpcFile(EPC).getPackages().get(0).getElements().getModuleConfigs().get(0);
		// The test expects exactly one component with type id "adc"; if there is none, get()
		// throws and the test fails.
		ConfigurationComponentTypeId adc = ComponentsProvider
				.getComponents(ComponentsProvider.getComponentsInfo(COMPONENTS.getPath(), "ksdk2_0"), "Peripherals").stream() //$NON-NLS-1$ //$NON-NLS-2$
				.filter(component -> component.getTypeId().equals("adc")).findFirst().get(); //$NON-NLS-1$
		String modulePath = module.getDefinitionRef().getValue();
		// The config set is looked up by the last segment of the module's definition path, for
		// example "a/b/c" gives "c".
		IConfigSet configSet = adc.getConfigurationComponent().getConfigSet(lastSegment(modulePath));
		EmptyRoot root = EmptyRoot.getEmptyRoot();
		// The option is evaluated in the empty root's expression context, and its result must be
		// the full path, not just the last segment.
		assertEquals(modulePath, configSet.getOptionValue("path", root.getExpressionContext())); //$NON-NLS-1$

		EcucContainerValue container = module.getContainers().get(0);
		StructSetting general = (StructSetting) configSet.find(lastSegment(container.getDefinitionRef().getValue()));
		assertEquals(2, container.getParameterValues().getEcucNumericalParamVals().size());
		for (EcucNumericalParamValue parameter : container.getParameterValues().getEcucNumericalParamVals()) {
			String id = lastSegment(parameter.getDefinitionRef().getValue());
			ISetting setting = general.getSetting(id);
			// Each setting gets a scalar config, built as for a child of the empty root on that
			// root's MCU.
			ScalarConfig config = (ScalarConfig) new SettingConfigFactory().createSettingConfig(id, id, setting,
					new ChildContext(root), root.getMcu());
			// setValue must accept the text value from the file, and the config must then report
			// no value error.
			assertTrue(config.setValue(parameter.getValue()));
			assertNull(config.getValueError());
		}
	}

	/** The id a definition path names, as the import takes it. */
	private static String lastSegment(String definitionRef) {
		// When there is no slash, lastIndexOf gives -1, so the whole string is returned. A
		// trailing slash gives an empty id.
		return definitionRef.substring(definitionRef.lastIndexOf('/') + 1);
	}
}
