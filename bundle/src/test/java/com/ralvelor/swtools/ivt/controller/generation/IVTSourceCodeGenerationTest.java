package com.ralvelor.swtools.ivt.controller.generation;

import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.testing.EquinoxPlatform;
import com.ralvelor.s32ds.testing.SampleProcessors;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileProvider;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.ConfigurationUtils.OpenAction;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.junit.Test;

/**
 * The code Update Code writes for IVT, in the started platform: IVT's source provider on the
 * generation point (plugin.xml's), on a DEMO1 configuration with IVT enabled, opened as the open
 * handler opens it (the processor data the sample data's), with no IVT view: the code holds the
 * 64-byte IVT image the configuration makes.
 */
public class IVTSourceCodeGenerationTest {

	@Test
	public void updateCodeWritesTheImageOfTheConfiguration() throws Throwable {
		EquinoxPlatform.run(IVTSourceCodeGenerationTest.class, "updateCode");
	}

	static void updateCode() throws Exception {
		try {
			SampleProcessors.register();
			Path mex = Files.createTempDirectory("ivt").resolve("demo1.mex");
			Files.writeString(mex, "<?xml version=\"1.0\" encoding= \"UTF-8\" ?>\n<configuration name=\"DEMO1\" version=\"18\" "
					+ "xmlns=\"http://mcuxpresso.ralvelor.com/XSD/mex_configuration_18\"><common><processor>DEMO1</processor>"
					+ "<package>DEMO1_LQFP16</package><mcu_data>ksdk2_0</mcu_data></common>"
					+ "<tools><ivt name=\"IVT\" enabled=\"true\"><ivt_profile/></ivt></tools></configuration>\n");
			assertTrue(ConfigurationUtils.openConfiguration(null, mex.toString(), OpenAction.OPEN_CMD));

			ISourceFileProvider provider = (ISourceFileProvider) Arrays.stream(Platform.getExtensionRegistry()
					.getConfigurationElementsFor("com.ralvelor.swtools.sharedconfiguration.generation"))
					.filter(e -> "IVT".equals(e.getAttribute("tool_id"))).findFirst().get().createExecutableExtension("class");
			List<ISourceFile> files = new ArrayList<>();
			provider.getGeneratedFiles("core0", files);
			String code = files.get(0).getAsString();
			assertTrue(code, code.contains("ivt_image[64] = {") && code.contains("0xd1, 0x0, 0x40, 0x60,"));
		} finally {
			SampleProcessors.clear();
		}
	}
}
