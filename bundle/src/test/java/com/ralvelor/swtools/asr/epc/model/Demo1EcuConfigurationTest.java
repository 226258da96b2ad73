/*
 * Checks DEMO1's sample ECU configuration against the ADC component of the sample processor data.
 * The first test loads the .epc file and finds the ADC among the offline components. It takes the
 * config set named by the last segment of the module's definition path and feeds each numerical
 * parameter of the first container to a setting config. The second test writes a copy with a
 * sub-package and a post-build variation point to a temporary folder and compares its variant flag
 * with the unchanged file's. The class setup turns the verification flag off, and the teardown
 * puts back its earlier state.
 */
package com.ralvelor.swtools.asr.epc.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * DEMO1's sample ECU configuration (sample_data/asr), read as the ASR import reads it, names the
 * config set of DEMO1's ADC component by its module definition (the config set's path, which the
 * import checks), its container and parameters by the ADC's setting ids, with values that the
 * settings take.
 */
public class Demo1EcuConfigurationTest {

	/**
	 * Both paths resolve against the process's working directory, so the tests need a sample_data
	 * folder beside it.
	 */
	private static final File EPC = new File("../sample_data/asr/demo1_adc.epc"); //$NON-NLS-1$
	private static final File COMPONENTS = new File("../sample_data/offline_data/processors/DEMO1/ksdk2_0/components"); //$NON-NLS-1$

	/**
	 * The flag's value from before the class set it, null when it was unset.
	 */
	private static String verify;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void verificationOff() {
		System.setProperty("com.swtools.measure.performance.log", ""); //$NON-NLS-1$ //$NON-NLS-2$
		System.setProperty("com.ralvelor.swtools.periph.verify.ignore_typeid_type_match_check.disable", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		// System.setProperty returns the previous value, which is kept here for
		// restoreVerification.
		verify = System.setProperty(SWToolsProperties.VERIFICATION_FLAG, "false"); //$NON-NLS-1$
	}

	@AfterClass
	public static void restoreVerification() {
		// System.setProperty rejects a null value, so an unset flag is cleared instead.
		if (verify == null) {
			System.clearProperty(SWToolsProperties.VERIFICATION_FLAG);
		} else {
			System.setProperty(SWToolsProperties.VERIFICATION_FLAG, verify);
		}
	}

	@Test
	public void moduleContainerAndParametersNameTheAdcSettings() {
		ModuleConfigNode module = EpcConfig.loadEpcFile(EPC).getPackages().get(0).getElements().getModuleConfigs().get(0);
		// findFirst().get() throws NoSuchElementException when no component has the type id "adc".
		ConfigurationComponentTypeId adc = ComponentsProvider
				.getComponents(ComponentsProvider.getComponentsInfo(COMPONENTS.getPath(), "ksdk2_0"), "Peripherals").stream() //$NON-NLS-1$ //$NON-NLS-2$
				.filter(component -> component.getTypeId().equals("adc")).findFirst().get(); //$NON-NLS-1$
		String modulePath = module.getDefinitionRef().getValue();
		IConfigSet configSet = adc.getConfigurationComponent().getConfigSet(lastSegment(modulePath));
		EmptyRoot root = EmptyRoot.getEmptyRoot();
		// The option must equal the full definition path, not just the segment that chose the
		// config set.
		assertEquals(modulePath, configSet.getOptionValue("path", root.getExpressionContext())); //$NON-NLS-1$

		EcucContainerValue container = module.getContainers().get(0);
		StructSetting general = (StructSetting) configSet.find(lastSegment(container.getDefinitionRef().getValue()));
		// Pins the sample file's count, so adding a parameter there changes this assertion.
		assertEquals(2, container.getParameterValues().getEcucNumericalParamVals().size());
		for (EcucNumericalParamValue parameter : container.getParameterValues().getEcucNumericalParamVals()) {
			String id = lastSegment(parameter.getDefinitionRef().getValue());
			ISetting setting = general.getSetting(id);
			ScalarConfig config = (ScalarConfig) new SettingConfigFactory().createSettingConfig(id, id, setting,
					new ChildContext(root), root.getMcu());
			// setValue returning true means the value was accepted, and a null value error means
			// it passed the setting's checks.
			assertTrue(config.setValue(parameter.getValue()));
			assertNull(config.getValueError());
		}
	}

	@Test
	public void variationPointOfAModuleBesideSubPackagesMarksTheFileAsVariant() throws Exception {
		// DEMO1's ADC module in a package that also holds a sub-package, its container given for
		// one variant only
		String epc = new String(Files.readAllBytes(EPC.toPath()), StandardCharsets.UTF_8);
		// String.replace changes every occurrence and leaves the text alone when the marker is
		// absent, so the file must hold each marker for the later assertions to hold.
		String withVariant = epc
				.replace("<SHORT-NAME>Demo1Ecu</SHORT-NAME>", //$NON-NLS-1$
						"<SHORT-NAME>Demo1Ecu</SHORT-NAME><AR-PACKAGES><AR-PACKAGE><SHORT-NAME>Demo1Types</SHORT-NAME></AR-PACKAGE></AR-PACKAGES>") //$NON-NLS-1$
				.replace("</PARAMETER-VALUES>", "</PARAMETER-VALUES><VARIATION-POINT><POST-BUILD-VARIANT-CONDITIONS>" //$NON-NLS-1$ //$NON-NLS-2$
						+ "<POST-BUILD-VARIANT-CONDITION><MATCHING-CRITERION-REF DEST=\"POST-BUILD-VARIANT-CRITERION\">/Demo1Ecu/Board</MATCHING-CRITERION-REF>" //$NON-NLS-1$
						+ "<VALUE>1</VALUE></POST-BUILD-VARIANT-CONDITION></POST-BUILD-VARIANT-CONDITIONS></VARIATION-POINT>"); //$NON-NLS-1$
		File file = folder.newFile("demo1_adc_variant.epc"); //$NON-NLS-1$
		Files.write(file.toPath(), withVariant.getBytes(StandardCharsets.UTF_8));

		EpcConfig config = EpcConfig.loadEpcFile(file);
		assertEquals(1, config.getPackages().get(0).getArPackages().size());
		assertTrue(config.hasVariants());
		// The unchanged file has no variants, so the flag comes from the inserted variation point.
		assertFalse(EpcConfig.loadEpcFile(EPC).hasVariants());
	}

	/** The id a definition path names, as the import takes it. */
	private static String lastSegment(String definitionRef) {
		// For "/X/Adc" lastIndexOf gives 2 and the result is "Adc"; a path with no '/' gives -1
		// and is returned whole.
		return definitionRef.substring(definitionRef.lastIndexOf('/') + 1);
	}
}
