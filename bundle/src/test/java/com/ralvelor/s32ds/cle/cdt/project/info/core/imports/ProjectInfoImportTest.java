/*
 * Writes a ProjectInfo.xml with JAXB, reads it back through a PIReader held by
 * ProjectInfoImportSettings, and checks which exported option values reach a tool chain. The file
 * lists three values: one for a tool and option the chain has, one for an option the compiler
 * lacks, and one for a tool the chain lacks. Only the first is expected to be carried over. A tool
 * chain with an unrelated id gets no option processor at all.
 */
package com.ralvelor.s32ds.cle.cdt.project.info.core.imports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ralvelor.s32ds.cle.cdt.project.info.core.ProjectInfo;
import com.ralvelor.s32ds.cle.cdt.project.info.core.ProjectInfo.OptionValue;
import com.ralvelor.s32ds.ext.orbit.jaxb.OrbitJAXBContextFactory;

import java.io.File;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.internal.core.Option;
import org.eclipse.cdt.managedbuilder.internal.core.Tool;
import org.eclipse.cdt.managedbuilder.internal.core.ToolChain;
import org.eclipse.core.databinding.observable.Realm;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reads a ProjectInfo.xml as the export writes it and carries its option values over to the tool
 * chain of the project the import creates: only to a tool chain deriving from the exported one, and
 * only the options its tools have.
 */
public class ProjectInfoImportTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Appends to the values list the new OptionValue already holds, rather than replacing that
	 * list.
	 */
	private static OptionValue value(String tool, String id, String... values) {
		OptionValue value = new OptionValue();
		value.tool = tool;
		value.id = id;
		value.values.addAll(List.of(values));
		return value;
	}

	@Test
	public void optionValuesGoOnlyToTheExportedToolChainsOptions() throws Exception {
		ProjectInfo info = new ProjectInfo();
		info.deviceId = "DEMO1";
		info.coreId = "DEMO1_cm7";
		info.toolchain = "DEMO GCC";
		info.toolchainId = "demo.toolchain";
		info.selectedBuildConfiguration = "Debug";
		info.supportedBuildConfiguration.add("Debug");
		info.options.add(value("demo.tool.compiler", "demo.option.optimize", "-O2"));
		info.options.add(value("demo.tool.compiler", "demo.option.gone", "x"));
		info.options.add(value("demo.tool.other", "demo.option.optimize", "-O3"));
		File file = tmp.newFile("ProjectInfo.xml");
		OrbitJAXBContextFactory.createContext(ProjectInfo.class).createMarshaller().marshal(info, file);

		// The settings object is built inside a default Realm whose isCurrent always answers true.
		// The one-element array carries the instance out of the Runnable.
		ProjectInfoImportSettings[] made = new ProjectInfoImportSettings[1];
		Realm.runWithDefault(new Realm() {
			@Override
			public boolean isCurrent() {
				return true;
			}
		}, () -> made[0] = new ProjectInfoImportSettings());
		ProjectInfoImportSettings settings = made[0];
		settings.setPiReader(new PIReader(file.getPath()));
		assertEquals("DEMO1_cm7", settings.getPiReader().getCoreId());
		assertEquals(List.of("Debug"), settings.getPiReader().getSupportedBuildConfiguration());

		ToolChain exported = new ToolChain("demo.toolchain", "DEMO GCC", null);
		Tool compiler = new Tool("demo.tool.compiler", "Compiler", null, "demo-gcc", "-o", "", "", null);
		compiler.addOption(new Option("demo.option.optimize", "Optimization", null, IOption.STRING, "", "-O0"));
		exported.addTool(compiler);
		// The copy under a project-type id stands for the chain the import creates. The assertions
		// expect it to count as deriving from "demo.toolchain", while "other.toolchain" does not.
		ToolChain derived = exported.copy("demo.projectType.debug.toolchain");
		assertNull(settings.getSelectedToolChainOptionProcessor(new ToolChain("other.toolchain", "Other", null)));
		// Of the three exported values, only compiler/optimize exists in the derived chain. So
		// exactly one value comes back, and it holds the exported "-O2", not the option's own
		// "-O0".
		List<OptionValue> carried = settings.getSelectedToolChainOptionProcessor(derived).getOptionValues(settings.getPiReader(), derived);
		assertNotNull(carried);
		assertEquals(1, carried.size());
		assertEquals(List.of("-O2"), carried.get(0).values);
	}
}
