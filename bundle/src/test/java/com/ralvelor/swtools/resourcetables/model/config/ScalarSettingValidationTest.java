package com.ralvelor.swtools.resourcetables.model.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.resourcetables.model.data.QuickSelection;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.IntegerSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.ReferenceSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.SetSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.StructSetting;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.simpleframework.xml.core.Persister;

/**
 * Validates the value of an integer setting of a component: the setting is read from component
 * data (simple-xml), its configuration made by the setting config factory, and its limits come
 * from min/max expressions and from its C type. Also resolves a set setting through a reference
 * and saves a quick selection, both read or written with simple-xml.
 */
public class ScalarSettingValidationTest {

	private static String verify;

	/** Data checks of the loaded setting are switched by the "verify" property; off as in the product. */
	@BeforeClass
	public static void verificationOff() {
		verify = System.setProperty(SWToolsProperties.VERIFICATION_FLAG, "false");
	}

	@AfterClass
	public static void restoreVerification() {
		if (verify == null) {
			System.clearProperty(SWToolsProperties.VERIFICATION_FLAG);
		} else {
			System.setProperty(SWToolsProperties.VERIFICATION_FLAG, verify);
		}
	}

	private static ScalarConfig configFor(String settingXml) throws Exception {
		ISetting setting = new Persister().read(IntegerSetting.class, settingXml);
		EmptyRoot root = EmptyRoot.getEmptyRoot();
		ScalarConfig config = (ScalarConfig) new SettingConfigFactory().createSettingConfig(setting.getId(),
				setting.getId(), setting, new ChildContext(root), root.getMcu());
		config.initValue();
		return config;
	}

	@Test
	public void integerValueIsCheckedAgainstEvaluatedLimits() throws Exception {
		ScalarConfig count = configFor("<integer id='count' type='uint8_t' min_expr='1 + 1' max_expr='5 * 4'/>");

		// 0 is outside the limits, so the default is the minimum
		assertEquals("2", count.getStringValue());
		assertTrue(count.setValue("0x14"));
		assertEquals(20L, count.getValue());
		assertNull(count.getValueError());
		assertTrue(count.setValue("21"));
		assertNotNull(count.getValueError());
		// text that does not parse is refused and the previous value kept
		assertFalse(count.setValue("twenty"));
		assertEquals("21", count.getStringValue());
	}

	@Test
	public void typeRangeLimitsValueWithoutExpressions() throws Exception {
		ScalarConfig level = configFor("<integer id='level' type='int8_t'/>");

		assertEquals("0", level.getStringValue());
		assertTrue(level.setValue("-128"));
		assertNull(level.getValueError());
		assertTrue(level.setValue("128"));
		assertNotNull(level.getValueError());
	}

	@Test
	public void limitExpressionReadsSiblingSetting() throws Exception {
		ISetting setting = new Persister().read(StructSetting.class, "<struct id='channel'>"
				+ "<integer id='count' type='uint8_t'/>"
				+ "<integer id='index' type='uint8_t' max_expr='$parent.count.getValue() - 1'/>"
				+ "</struct>");
		EmptyRoot root = EmptyRoot.getEmptyRoot();
		StructConfig channel = (StructConfig) new SettingConfigFactory().createSettingConfig("channel", "channel",
				setting, new ChildContext(root), root.getMcu());
		channel.initValue();
		ScalarConfig count = (ScalarConfig) channel.getChild("count");
		ScalarConfig index = (ScalarConfig) channel.getChild("index");

		assertTrue(count.setValue("4"));
		assertTrue(index.setValue("3"));
		assertNull(index.getValueError());
		assertTrue(count.setValue("3"));
		assertNotNull(index.getValueError());
	}

	@Test
	public void setResolvedThroughReferenceKeepsAssignsOfBoth() throws Exception {
		SetSetting modes = new Persister().read(SetSetting.class,
				"<set id='modes'><item id='fast'/><assign when='true'/></set>");
		ReferenceSetting rxModes = new Persister().read(ReferenceSetting.class,
				"<reference id='rx_modes' type='modes'><assign when='false'/></reference>");

		assertEquals(2, modes.fromReference(rxModes).getAssigns().size());
	}

	@Test
	public void quickSelectionSaveToClosedWriterFails() throws Exception {
		Writer closed = new OutputStreamWriter(new ByteArrayOutputStream());
		closed.close();

		assertThrows(Exception.class,
				() -> QuickSelection.saveToWriter(new QuickSelection("defaults", null, null, null, null), closed));
	}
}
