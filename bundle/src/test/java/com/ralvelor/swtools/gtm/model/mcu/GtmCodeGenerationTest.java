/*
 * Two tests load the inline ROW_CONFIG and one loads DEMO1's GTM XML, each building its own
 * configuration. Where a GtmMcu is needed, its settings list is filled from the layout's main
 * panel before any lookup, because setting() searches that list by id. The code generation test
 * parses the SVD, builds the register map from its peripherals, changes channel settings,
 * recalculates registers, and runs the export script through a profile that returns the same MCU.
 * ContentProvider and the shared configuration are singletons, so what one test loads into them
 * stays there for later tests in the same JVM.
 */
package com.ralvelor.swtools.gtm.model.mcu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralvelor.swtools.common.uct.svd.utils.ContentProvider;
import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.EnumSetting;
import com.ralvelor.swtools.common.uct.codegen.scripting.AUctScriptProfile;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.gtm.model.utils.GtmUtils;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmStructSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmXmlConfiguration;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.scripting.CodeGenerator;
import com.ralvelor.swtools.utils.scripting.JavaScriptHelper;
import com.ralvelor.swtools.utils.scripting.ScriptFileProvider;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.scripting.api.IMcuInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

/**
 * The GTM code of the sample processor DEMO1, built as the tool builds it: its GTM model (settings
 * and registers, read as McuFactory reads them) with a changed channel, the register values the
 * settings give, and the code the data's generation script writes from them; and, on a small GTM
 * model, the layout built again and a validation condition.
 */
public class GtmCodeGenerationTest {

	/**
	 * A relative path, so it resolves against the working directory the tests are started from.
	 */
	private static final String DATA = "../sample_data/offline_data/processors/DEMO1/ksdk2_0/"; //$NON-NLS-1$

	/** A row with two settings and a column the row refers to, built from a component type. */
	private static final String ROW_CONFIG = "<config_gtm id=\"T\"><layout_components><struct id=\"gtm_layout\">" //$NON-NLS-1$
			+ "<struct id=\"row\" label=\"Row\"><refs><struct id=\"col\" label=\"Column\" type=\"channel\"/></refs>" //$NON-NLS-1$
			+ "<bool id=\"a\" label=\"A\" value=\"false\"/><bool id=\"b\" label=\"B\" value=\"false\"/></struct></struct>" //$NON-NLS-1$
			+ "<types><struct id=\"channel\" label=\"Channel\"><bool id=\"enable\" label=\"Enabled\" value=\"false\"/></struct></types>" //$NON-NLS-1$
			+ "</layout_components></config_gtm>"; //$NON-NLS-1$

	/**
	 * assertSame rather than assertEquals: a column replaced by a new object after the rebuild
	 * fails the check, and a column added a second time fails the size check.
	 */
	@Test
	public void layoutBuiltAgainKeepsTheRowsColumns() throws Exception {
		GtmXmlConfiguration config = GtmXmlConfiguration
				.loadGtmXmlConfig(new ByteArrayInputStream(ROW_CONFIG.getBytes(StandardCharsets.UTF_8)));
		// The row is the first and only struct under gtm_layout in ROW_CONFIG, so index 0 is
		// always it.
		GtmStructSetting row = GtmUtils.getGtmLayoutContent(config).getStructSettings().get(0);
		GtmStructSetting column = row.getStructSettingById("col"); //$NON-NLS-1$
		assertNotNull(column);
		// as a reset to the processor defaults builds it again
		GtmUtils.initAllUiComponents(config);
		// One struct setting, the referenced column; the two bools are not struct settings.
		assertEquals(1, row.getStructSettings().size());
		assertSame(column, row.getStructSettings().get(0));
	}

	/**
	 * Both bools start false in ROW_CONFIG, so the OR evaluated for setting a first finds no true
	 * part; after b becomes true, one part holds and the result turns true.
	 */
	@Test
	public void orConditionFailsWhenNoPartHolds() throws Exception {
		// A JVM-wide property, so it stays set for every later test in the same run.
		System.setProperty("com.swtools.measure.performance.log", ""); //$NON-NLS-1$ //$NON-NLS-2$
		GtmXmlConfiguration config = GtmXmlConfiguration
				.loadGtmXmlConfig(new ByteArrayInputStream(ROW_CONFIG.getBytes(StandardCharsets.UTF_8)));
		GtmStructSetting mainPanel = GtmUtils.getGtmLayoutContent(config);
		// An empty core list and no third argument are enough here, since only the settings are
		// looked up.
		GtmMcu mcu = new GtmMcu(SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig().getMcuIdentification(),
				List.of(), null, config, mainPanel);
		// Without this step setting() finds nothing, because it searches only this list.
		mcu.getAllGuiComponentSettings().addAll(GtmUtils.getAllUIComponentsSettings(mainPanel));

		// a=false and b=false, so neither part of the condition holds.
		assertFalse(GtmUtils.getValidationResult(mcu, setting(mcu, "a"), "a=true|b=true")); //$NON-NLS-1$ //$NON-NLS-2$
		setting(mcu, "b").setCurrentValue("true"); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(GtmUtils.getValidationResult(mcu, setting(mcu, "a"), "a=true|b=true")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void changedChannelIsWrittenToItsRegistersAndGeneratedCode() throws Exception {
		System.setProperty("com.swtools.measure.performance.log", ""); //$NON-NLS-1$ //$NON-NLS-2$
		GtmXmlConfiguration config;
		// try-with-resources closes the file once the configuration has been read from it.
		try (InputStream in = new FileInputStream(DATA + "gtm/gtm_config.xml")) { //$NON-NLS-1$
			config = GtmXmlConfiguration.loadGtmXmlConfig(in);
		}
		assertNotNull(config);
		// Must run before getPeripheralsList is called below, which reads the parsed SVD.
		ContentProvider.getInstance().parseDocument(DATA + "svd/DEMO1_svd.xml", "DEMO1", "test"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		ISharedConfiguration shared = SharedConfigurationFactory.getSharedConfigurationSingleton();
		GtmStructSetting mainPanel = GtmUtils.getGtmLayoutContent(config);
		// The single core id "core0" is the key later used to fetch the generated files.
		GtmMcu mcu = new GtmMcu(shared.getCommonConfig().getMcuIdentification(),
				List.of(new ProcessorCore("core0", "Core 0", "", true, true)), null, config, mainPanel); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		mcu.getAllGuiComponentSettings().addAll(GtmUtils.getAllUIComponentsSettings(mainPanel));
		// The register map is keyed by register name, such as TOM0_CH1_CTRL, and its values are
		// filled only by calculateRegistersValue.
		mcu.getGtmRegisters().putAll(GtmUtils.getGtmRegisters(ContentProvider.getInstance().getPeripheralsList(), config));

		// Only channel 1 of TOM0 is changed; channel 0 keeps its defaults and serves as a control.
		setting(mcu, "tom0_ch1_enable").setCurrentValue("true"); //$NON-NLS-1$ //$NON-NLS-2$
		setting(mcu, "tom0_ch1_clk").setCurrentValue("fxclk2"); //$NON-NLS-1$ //$NON-NLS-2$
		((EnumSetting) setting(mcu, "tom0_ch1_clk")) //$NON-NLS-1$
				.setCurrentSelection("FXCLK2 (GTM clock / 256)"); //$NON-NLS-1$
		// With clock and duty set, the register values below are computed from these three
		// settings.
		setting(mcu, "tom0_ch1_duty").setCurrentValue("0x400"); //$NON-NLS-1$ //$NON-NLS-2$
		// Runs after every setting change, because it writes its values into mcu.getGtmRegisters()
		// from the settings as they are at that moment.
		GtmUtils.calculateRegistersValue(mcu);
		assertEquals(0x21, mcu.getGtmRegisters().get("TOM0_CH1_CTRL").getCurrentValue()); // EN, CLK_SRC 2 //$NON-NLS-1$
		assertEquals(0x400, mcu.getGtmRegisters().get("TOM0_CH1_CM1").getCurrentValue()); //$NON-NLS-1$
		// The untouched channel's control register stays 0, so only the changed channel is
		// written.
		assertEquals(0, mcu.getGtmRegisters().get("TOM0_CH0_CTRL").getCurrentValue()); //$NON-NLS-1$

		// getMcuInfo returns the MCU just computed, so the script reads the register values
		// checked above.
		AUctScriptProfile profile = new AUctScriptProfile() {
			@Override
			public String getToolName() {
				return "GTM"; //$NON-NLS-1$
			}

			@Override
			public String getToolVersion() {
				return "1.0"; //$NON-NLS-1$
			}

			@Override
			public IMcuInfo getMcuInfo() {
				return mcu;
			}

			@Override
			public IRegistersDatabaseAPI getRegistersDB() {
				return null;
			}
		};
		// The lambda ignores its thread argument and hands the same profile to every caller; the
		// script provider's search path is the data's gtm_scripts folder.
		ScriptResult result = new CodeGenerator(thread -> profile, new ScriptFileProvider(new String[] { DATA + "gtm_scripts" }), //$NON-NLS-1$
				shared.getPreferences()).generate(JavaScriptHelper.compile(new File(DATA + "gtm_scripts/exportcodegeneration.js"))); //$NON-NLS-1$
		assertFalse(result.isFailed());
		// Generated files are grouped per core id and then by file name.
		String source = result.getOpenedFiles("core0").get("gtm_config.c"); //$NON-NLS-1$ //$NON-NLS-2$
		// The source is the assertion message, so a failure shows the whole generated text; the
		// two addresses differ by 8, and the values written equal 0x21 and 0x400 asserted above.
		assertTrue(source, source.contains("*(volatile uint32_t *)0x40100040U = 0x00000021U; /* TOM0_CH1_CTRL */")); //$NON-NLS-1$
		assertTrue(source, source.contains("*(volatile uint32_t *)0x40100048U = 0x00000400U; /* TOM0_CH1_CM1 */")); //$NON-NLS-1$
	}

	private static ABaseUIComponentSetting setting(GtmMcu mcu, String id) {
		return GtmUtils.getUIComponentSettingById(mcu, id);
	}
}
