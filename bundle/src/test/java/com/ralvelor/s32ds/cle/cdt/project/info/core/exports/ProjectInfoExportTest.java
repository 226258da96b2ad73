package com.ralvelor.s32ds.cle.cdt.project.info.core.exports;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.cle.cdt.project.info.core.ProjectInfo.OptionValue;
import com.ralvelor.s32ds.cle.cdt.project.info.core.imports.PIReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The project information export of a C project offers the build configurations that have a tool
 * chain (the export page lists them and takes the first) and writes, for the chosen one, the
 * ProjectInfo.xml at the project's root that the import reads: the tool chain, the configurations
 * and each tool's option values.
 */
public class ProjectInfoExportTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private IProject project() {
		return (IProject) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IProject.class },
				(proxy, method, args) -> switch (method.getName()) {
					case "getName" -> "demo";
					case "isOpen", "hasNature" -> true;
					case "isAccessible" -> false;
					case "getFile" -> file(new File(tmp.getRoot(), (String) args[0]));
					case "getProject" -> proxy;
					case "hashCode" -> 1;
					case "equals" -> proxy == args[0];
					default -> null;
				});
	}

	private static IFile file(File file) {
		return (IFile) Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class<?>[] { IFile.class },
				(proxy, method, args) -> switch (method.getName()) {
					case "exists" -> file.exists();
					case "getContents" -> new FileInputStream(file);
					case "create" -> Files.copy((InputStream) args[0], file.toPath());
					default -> null;
				});
	}

	@Test
	public void theExportWritesTheChosenConfigurationForTheImport() throws Exception {
		Files.writeString(tmp.newFile(".cproject").toPath(), "<cproject><cconfiguration id='demo.debug'>"
				+ "<storageModule moduleId='cdtBuildSystem'><configuration id='demo.debug' name='Debug'>"
				+ "<toolChain id='demo.toolchain' name='DEMO GCC'><tool id='demo.tool.compiler' name='Compiler'>"
				+ "<option id='demo.option.optimize' value='-O2'/></tool></toolChain></configuration></storageModule>"
				+ "</cconfiguration><cconfiguration id='demo.empty'/></cproject>");
		ProjectInfoExportSettings settings = new ProjectInfoExportSettings(project());
		assertEquals(List.of("Debug"), settings.getApplicableConfigurations().stream().map(c -> c.getName()).toList());
		settings.setConfiguration(settings.getApplicableConfigurations().get(0));
		assertEquals(true, new ProjectInfoExporter(settings).writeProjectInfo());

		PIReader reader = new PIReader(new File(tmp.getRoot(), "ProjectInfo.xml").getPath());
		assertEquals("DEMO GCC", reader.getToolchain());
		assertEquals("demo.toolchain", reader.getToolchainId());
		assertEquals("Debug", reader.getSelectedBuildConfiguration());
		assertEquals(List.of("Debug"), reader.getSupportedBuildConfiguration());
		OptionValue option = reader.getProjectInfo().options.get(0);
		assertEquals(List.of("demo.tool.compiler", "demo.option.optimize", List.of("-O2")), List.of(option.tool, option.id, option.values));
	}
}
