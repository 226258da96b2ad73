/*
 * Checks the makefile ApexMakefileGenerator writes for a one-configuration APEX project built
 * entirely in memory. The workspace file, folder and project are dynamic proxies that answer only
 * the method names in their switches. The makefile text is caught when the generator passes its
 * stream to the file's create call. The configuration's tool chain has a single linker tool
 * carrying a linker-script option. The assertions look for rules built from that tool's command,
 * output flag and script, along with the "all" and clean targets.
 */
package com.elnerix.s32ds.vision.apex;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedProject;
import org.eclipse.cdt.managedbuilder.internal.core.Option;
import org.eclipse.cdt.managedbuilder.internal.core.Tool;
import org.eclipse.cdt.managedbuilder.internal.core.ToolChain;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An APEX project's build writes the makefile of its configuration: the graph rules linking each
 * graph's APU program with the target tool (its linker script a prerequisite), the "all" target over
 * the graphs' programs and load headers, and the clean rule.
 */
public class ApexMakefileGeneratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Collects the bytes handed to IFile.create and is read only after regenerateMakefiles
	 * returns.
	 */
	private final ByteArrayOutputStream makefile = new ByteArrayOutputStream();

	/**
	 * Dispatches on the method name alone, ignoring parameter types. Any unlisted method returns
	 * null, which a proxy can only do for methods with reference or void return types.
	 */
	private <T> T proxy(Class<T> type, java.util.function.BiFunction<String, Object[], Object> answer) {
		return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type },
				(p, method, args) -> answer.apply(method.getName(), args)));
	}

	@Test
	public void buildWritesTheGraphRules() throws Exception {
		IPath location = IPath.fromOSString(tmp.getRoot().getPath());
		// A one-element holder, because the file's answer must return the folder, and the folder
		// is created after the file so that it can return it.
		IFolder[] folder = new IFolder[1];
		// Reports that the makefile does not exist and copies the stream given to create into
		// makefile. transferTo's checked exception is wrapped because the lambda cannot throw it.
		IFile file = proxy(IFile.class, (name, args) -> switch (name) {
			case "exists" -> false;
			case "create" -> { try { ((InputStream) args[0]).transferTo(makefile); } catch (Exception e) { throw new IllegalStateException(e); } yield null; }
			case "getParent" -> folder[0];
			default -> null;
		});
		folder[0] = proxy(IFolder.class, (name, args) -> switch (name) {
			case "exists" -> true;
			case "getFile" -> file;
			case "getLocation" -> location;
			default -> null;
		});
		// members returns an empty array, so the project shows no resources.
		IProject project = proxy(IProject.class, (name, args) -> switch (name) {
			case "getName" -> "apexdemo";
			case "getFullPath" -> IPath.fromOSString("/apexdemo");
			case "getFolder" -> folder[0];
			case "members" -> new IResource[0];
			default -> null;
		});
		ToolChain toolChain = new ToolChain("apex.debug.tc", "APEX", null);
		Tool linker = new Tool("apex.linker", "APU Linker", null, "apu-gcc", "-o", "", "Invoking: APU Linker", null);
		// The script value keeps its quotes. The recipe is expected to show them right after -T
		// ("-T\"../link.ld\""), while the prerequisite list is expected to show the path unquoted.
		linker.addOption(new Option("apex.linker.script", "Script", null, IOption.STRING_LIST, "-T", List.of("\"../link.ld\"")));
		toolChain.addTool(linker);
		Configuration debug = new Configuration("apex.debug", "Debug", null, toolChain, "elf");

		ApexMakefileGenerator generator = new ApexMakefileGenerator();
		generator.initialize(project, new ManagedProject("apexdemo", "apexdemo", List.of(debug), "apex.debug"), null);
		assertTrue(generator.regenerateMakefiles().isOK());
		String text = makefile.toString(StandardCharsets.UTF_8);
		assertTrue(text, text.contains("$(1).elf: ./$(GRAPHS_SRC_DIR)/$(1).o ./$(GRAPHS_SRC_DIR)/$(1)__MKDBstub.o $(NON_GRAPHS_OBJS) ../link.ld | create-gen-dir"));
		assertTrue(text, text.contains("\tapu-gcc -T\"../link.ld\" -o $(1).elf ./$(GRAPHS_SRC_DIR)/$(1).o"));
		// Checks order as well as presence: the GRAPHS_SRC_DIR assignment must come before the
		// NON_GRAPHS_OBJS line.
		assertTrue(text, text.indexOf("GRAPHS_SRC_DIR := APU_gen/src") < text.indexOf("NON_GRAPHS_OBJS := $(filter-out $(GRAPHS_OBJS),$(OBJS))"));
		assertTrue(text, text.contains("all: $(TARGETS)"));
		assertTrue(text, text.contains("clean:\n\t-$(RM) $(OBJS) $(C_DEPS) $(TARGETS)"));
	}
}
