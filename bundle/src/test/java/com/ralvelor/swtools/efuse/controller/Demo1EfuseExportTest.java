package com.ralvelor.swtools.efuse.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.testing.EquinoxPlatform;
import com.ralvelor.s32ds.testing.SampleProcessors;
import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.utils.cmd.CmdArguments;
import com.ralvelor.swtools.common.utils.cmd.CmdSection;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.efuse.controller.application.EfuseCmdApplication;
import com.ralvelor.swtools.efuse.controller.report.EFuseSummaryGenerator;
import com.ralvelor.swtools.efuse.controller.utils.EfuseControllerUtils;
import com.ralvelor.swtools.efuse.controller.utils.EfuseExpressions;
import com.ralvelor.swtools.efuse.model.EfuseEntity;
import com.ralvelor.swtools.efuse.model.FuseField;
import com.ralvelor.swtools.efuse.model.FuseWord;
import com.ralvelor.swtools.efuse.model.mcu.EfuseMcu;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseBoolSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseEnumSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseIntegerSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseStructSetting;
import com.ralvelor.swtools.efuse.xml.settings.EfuseXmlConfiguration;
import com.ralvelor.swtools.efuse.xml.settings.FieldSetting;
import com.ralvelor.swtools.efuse.xml.settings.FuseSetting;
import com.ralvelor.swtools.framework.KExCmdLine;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.helper.CommonConfigImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

/**
 * eFUSE on the sample processor DEMO1: its eFUSE model (fuse word, layout settings and the binary
 * and ELF templates, assembled as McuFactory assembles them) in use by the eFUSE controller for a
 * DEMO1 configuration, fuse values set through the layout's settings, and the binary and ELF
 * images the tool exports; and the binary its command application exports for a parsed
 * {@code -ExportConfig FILE -serial_boot}, and its result when an export fails before another, in
 * the started platform.
 */
public class Demo1EfuseExportTest {

	private static final String EFUSE = "../sample_data/offline_data/processors/DEMO1/ksdk2_0/efuse/"; //$NON-NLS-1$

	/** DEMO1's eFUSE description, read as the tool reads it. */
	private static EfuseXmlConfiguration demo1Config() throws IOException {
		try (InputStream in = new FileInputStream(EFUSE + "DEMO1.xml")) { //$NON-NLS-1$
			return EfuseXmlConfiguration.loadEfuseXmlConfig(in);
		}
	}

	@Test
	public void setFuseValuesAreInTheBinaryAndElfImages() throws Throwable {
		onDemo1(() -> {
			set("boot_src", "1"); // QuadSPI flash, bits 1-0 //$NON-NLS-1$ //$NON-NLS-2$
			set("wdog_en", "1"); // bit 4 //$NON-NLS-1$ //$NON-NLS-2$
			set("boot_delay", "5"); // bits 15-8 //$NON-NLS-1$ //$NON-NLS-2$

			// the fuse word 511h, big-endian, 8 bytes after the 4-byte eFUSE header: in the binary
			// behind the serial boot header (no setting of DEMO1's disables it), in the ELF template's
			// .efuse section (file offset 34h) in the ELF
			byte[] binary = EfuseControllerUtils.getEfuseBinaryContent();
			assertArrayEquals(new byte[] { 0x5A, (byte) 0xA5, 0x00, 0x10, (byte) 0xEF, 0x55, 0x00, 0x01, 0, 0, 0, 0, 0, 0, 0x05, 0x11 },
					Arrays.copyOf(binary, 16));
			byte[] elf = EfuseControllerUtils.getElfApplicationContent();
			assertArrayEquals(new byte[] { 0x7F, 'E', 'L', 'F' }, Arrays.copyOf(elf, 4));
			assertArrayEquals(new byte[] { 0, 0, 0, 0, 0, 0, 0x05, 0x11 }, Arrays.copyOfRange(elf, 0x34, 0x3C));
		});
	}

	@Test
	public void setFuseWordIsHighlightedInTheReportTable() throws Throwable {
		onDemo1(() -> {
			set("wdog_en", "1"); // bit 4 //$NON-NLS-1$ //$NON-NLS-2$
			String table = EFuseSummaryGenerator.createTableFromFuseWords(0);
			assertTrue(table, table.contains("<td style=\"background-color:#83F881;\" colspan=\"1\">Watchdog enable : 1</td>")); //$NON-NLS-1$
		});
	}

	@Test
	public void lockBitsFieldTakesOnlyItsOwnBitsOfTheMember() throws Exception {
		FuseSetting fuse = demo1Config().getFusesList().getFusesList().get(0);
		for (FieldSetting field : fuse.getFuseFields().getFieldsList()) {
			if ("BOOT_SRC".equals(field.getId())) { //$NON-NLS-1$
				// the member 511h: boot_delay 5, wdog_en 1, boot_src 1 (bits 1-0)
				FuseField bootSrc = new FuseField(field, new FuseWord(fuse));
				EfuseExpressions.setLockBitsFieldValue(bootSrc, 0x511);
				assertEquals(1, bootSrc.getValueToWrite());
				return;
			}
		}
		throw new AssertionError("no BOOT_SRC field"); //$NON-NLS-1$
	}

	@Test
	public void serialBootPutsTheSerialBootHeaderInTheExportedBinary() throws Throwable {
		EquinoxPlatform.run(Demo1EfuseExportTest.class, "exportConfigWithSerialBoot"); //$NON-NLS-1$
	}

	static void exportConfigWithSerialBoot() throws Throwable {
		onDemo1(() -> {
			// the processors' data, where the export's report finds its template; on the command line
			// (headless) the serial boot header stays out unless -serial_boot asks for it
			SampleProcessors.register();
			try {
				File bin = Files.createTempDirectory("efuse").resolve("efuse.bin").toFile(); //$NON-NLS-1$ //$NON-NLS-2$
				CmdArguments.createCmdOptions();
				KExCmdLine cmdLine = new KExCmdLine(new ArrayList<>(List.of("-ExportConfig", bin.getPath(), "-serial_boot"))); //$NON-NLS-1$ //$NON-NLS-2$
				cmdLine.parseCmdLine(CmdArguments.getCmdOptions());
				assertTrue(new EfuseCmdApplication().run(cmdLine.getSections().get(0)));
				assertArrayEquals(new byte[] { 0x5A, (byte) 0xA5, 0x00, 0x10, (byte) 0xEF, 0x55, 0x00, 0x01 }, Arrays.copyOf(Files.readAllBytes(bin.toPath()), 8));
			} finally {
				SampleProcessors.clear();
			}
		});
	}

	@Test
	public void failedExportFailsTheRunThatExportsAfterIt() throws Throwable {
		EquinoxPlatform.run(Demo1EfuseExportTest.class, "failedConfigThenElf"); //$NON-NLS-1$
	}

	static void failedConfigThenElf() throws Throwable {
		onDemo1(() -> {
			SampleProcessors.register();
			try {
				// the binary into a folder that is not there, then the ELF into one that is
				File dir = Files.createTempDirectory("efuse").toFile(); //$NON-NLS-1$
				CmdSection section = new CmdSection();
				section.cmdMap.put("-ExportConfig", List.of(new File(dir, "missing/efuse.bin").getPath())); //$NON-NLS-1$ //$NON-NLS-2$
				section.cmdMap.put("-ExportELF", List.of(new File(dir, "efuse.elf").getPath())); //$NON-NLS-1$ //$NON-NLS-2$
				assertFalse(new EfuseCmdApplication().run(section));
				assertTrue(new File(dir, "efuse.elf").isFile()); // the ELF export ran //$NON-NLS-1$
			} finally {
				SampleProcessors.clear();
			}
		});
	}

	/** Runs the body on a DEMO1 configuration whose eFUSE model the controller uses. */
	private static void onDemo1(ThrowingRunnable body) throws Throwable {
		System.setProperty("com.swtools.measure.performance.log", ""); //$NON-NLS-1$ //$NON-NLS-2$
		System.setProperty(SWToolsProperties.VERIFICATION_FLAG, "false"); //$NON-NLS-1$
		EfuseController controller = EfuseController.getInstance();
		ISharedConfiguration shared = SharedConfigurationFactory.getSharedConfigurationSingleton();
		// a DEMO1 configuration: the processor named in its common settings
		CommonConfigImpl common = (CommonConfigImpl) shared.getCommonConfig();
		String[] previous = { common.getMcu(), common.getPackage(), common.getSdkVersion() };
		common.setMcu("DEMO1"); //$NON-NLS-1$
		common.setPackage("DEMO1_LQFP16"); //$NON-NLS-1$
		common.setSdkVersion("ksdk2_0"); //$NON-NLS-1$
		try {
			EfuseXmlConfiguration config = demo1Config();
			EfuseMcu mcu = new EfuseMcu(common.getMcuIdentification(), new ArrayList<>(), null, config);
			for (FuseSetting fuse : config.getFusesList().getFusesList()) {
				FuseWord word = new FuseWord(fuse);
				for (FieldSetting field : fuse.getFuseFields().getFieldsList()) {
					word.getFuseFields().add(new FuseField(field, word));
				}
				mcu.getAllFuseWords().add(word);
			}
			entities(mcu, config.getLayoutComponents().getTabSettings().get(0).getEfuseTabContent());
			mcu.setTemplateAppBinaryContent(ByteBuffer.wrap(Files.readAllBytes(new File(EFUSE + "templateApplication.bin").toPath()))); //$NON-NLS-1$
			mcu.setElfTemplateAppBinaryContent(ByteBuffer.wrap(Files.readAllBytes(new File(EFUSE + "templateApplication.elf").toPath()))); //$NON-NLS-1$

			// the processor in use is kept when the configuration opened names the same one
			controller.setMcu(mcu);
			controller.reloadFromSharedConfig(shared, ConfigChangeReason.LOAD_CONFIG);
			body.run();
		} finally {
			common.setMcu(previous[0]);
			common.setPackage(previous[1]);
			common.setSdkVersion(previous[2]);
		}
	}

	/** The layout settings of a struct and of the structs in it, each set to its initial value. */
	private static void entities(EfuseMcu mcu, EfuseStructSetting struct) {
		for (EfuseEnumSetting setting : struct.getEnumSettings()) {
			setting.setCurrentValue(setting.getInitValue());
			entity(mcu, new EfuseEntity(setting, setting.getParentFuseWordID(), setting.getFuseFieldID(), setting.isEccField()));
		}
		for (EfuseBoolSetting setting : struct.getBoolSettings()) {
			setting.setCurrentValue(setting.getInitValue());
			entity(mcu, new EfuseEntity(setting, setting.getParentFuseWordID(), setting.getFuseFieldID(), setting.isEccField()));
		}
		for (EfuseIntegerSetting setting : struct.getIntegerSettings()) {
			setting.setCurrentValue(setting.getInitValue());
			entity(mcu, new EfuseEntity(setting, setting.getParentFuseWordID(), setting.getFuseFieldID(), setting.isEccField()));
		}
		for (EfuseStructSetting child : struct.getStructSettings()) {
			entities(mcu, child);
		}
	}

	private static void entity(EfuseMcu mcu, EfuseEntity entity) {
		mcu.getAllEfuseEntities().add(entity);
		mcu.getAllGuiComponentSettings().add(entity.getUIComponentSetting());
	}

	private static void set(String id, String value) {
		ABaseUIComponentSetting setting = EfuseControllerUtils.getUIComponentSettingById(id);
		EfuseControllerUtils.setUIComponentValue(setting, value);
	}
}
