/*
 * Covers output path override rules and the paths that generated files end up at. Rules are loaded
 * from YAML, written back to YAML and read again. They are then handed to
 * OverriddenDestinationPathProvider, which resolves a file name under a base folder and lets each
 * enabled rule rewrite the result. getOverridenPath records only the paths a rule actually
 * changed. A rule that produces an unusable path leaves the original in place. Further tests cover
 * UtilsFile.makeFullPath with a name that already contains the folder, malformed YAML, and the
 * refusal of YAML tags naming classes outside the tools.
 */
package com.ralvelor.swtools.provider.configuration.sources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.files.YamlMapValueHelper;
import com.ralvelor.swtools.provider.configuration.storage.OutputPathOverrideRule;
import com.ralvelor.swtools.utils.yaml.OutputPathOverridesStorageYamlConverter;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Output path override rules: loaded from the YAML file given with -OutputPathOverrides (or the
 * import wizard) and applied by the destination path provider the exporters write generated
 * files through.
 */
public class OutputPathOverridesTest {

	/**
	 * The disabled rule would turn "proj/source/pin_mux.c" into "proj/other/pin_mux.c", so the
	 * expected "source" path shows that disabled rules are skipped.
	 */
	private static final String RULES_YAML = "outputPathOverrides:\n"
			+ "- description: C sources to source folder\n"
			+ "  enabled: true\n"
			+ "  regex: board/(.*)\\.c$\n"
			+ "  replacement: source/$1.c\n"
			+ "- description: disabled rule\n"
			+ "  enabled: false\n"
			+ "  regex: source\n"
			+ "  replacement: other\n";

	@Test
	public void rulesFromYamlRedirectGeneratedFiles() {
		List<OutputPathOverrideRule> rules = OutputPathOverridesStorageYamlConverter.loadStorageFromYaml(RULES_YAML);
		assertNotNull(rules);
		assertEquals(2, rules.size());

		// File names are resolved under proj/board before the rules run on the whole path.
		OverriddenDestinationPathProvider provider = new OverriddenDestinationPathProvider(Paths.get("proj/board"), rules);

		// "proj/board/pin_mux.c" matches board/(.*)\.c$ with group "pin_mux", and the match is
		// replaced by "source/pin_mux.c".
		assertEquals(Paths.get("proj/source/pin_mux.c"), provider.getDestinationPath("pin_mux.c"));
		// A header does not match the .c rule, so it stays under the base folder.
		assertEquals(Paths.get("proj/board/pin_mux.h"), provider.getDestinationPath("pin_mux.h"));
		// Only the redirected path is recorded, not the unchanged header.
		assertEquals(List.of(Paths.get("proj/source/pin_mux.c")), provider.getOverridenPath());
	}

	@Test
	public void exportedRulesImportBack() {
		// The constructor takes description, enabled flag, regex and replacement, in the same
		// order as the getters checked below.
		List<OutputPathOverrideRule> rules = List.of(new OutputPathOverrideRule("headers", true, "board/(.*\\.h)$", "inc/$1"));
		String yaml = OutputPathOverridesStorageYamlConverter.createYamlFromStorage(rules);
		assertNotNull(yaml);

		List<OutputPathOverrideRule> loaded = OutputPathOverridesStorageYamlConverter.loadStorageFromYaml(yaml);
		assertEquals(1, loaded.size());
		OutputPathOverrideRule rule = loaded.get(0);
		assertEquals("headers", rule.getDescription());
		assertTrue(rule.isEnabled());
		assertEquals("board/(.*\\.h)$", rule.getRegex());
		assertEquals("inc/$1", rule.getReplacement());
	}

	@Test
	public void ruleGivingAnInvalidPathKeepsTheOriginal() {
		// ".*" with an empty replacement would turn the whole resolved path into an empty string.
		OverriddenDestinationPathProvider provider = new OverriddenDestinationPathProvider(Paths.get("proj/board"),
				List.of(new OutputPathOverrideRule("erase", true, ".*", "")));

		Path path = provider.getDestinationPath("clock_config.c");

		// The empty result is rejected, so the file keeps its unchanged path under the base folder
		// and nothing is recorded.
		assertEquals(Paths.get("proj/board/clock_config.c"), path);
		assertTrue(provider.getOverridenPath().isEmpty());
	}

	@Test
	public void exportFolderWhoseNameStandsInTheFileName() {
		// -ExportAll out: the configuration's .mex is mex_output.mex in the folder "out"
		assertEquals(Paths.get("out", "mex_output.mex").toString(), UtilsFile.makeFullPath("out", "mex_output.mex"));
		// The name already starts with the folder "out", so the folder is not added a second time.
		assertEquals(Paths.get("out", "x.mex").toString(), UtilsFile.makeFullPath("out", Paths.get("out", "x.mex").toString()));
	}

	@Test
	public void malformedYamlGivesNoRules() {
		// Malformed YAML makes the loader return null instead of throwing.
		assertNull(OutputPathOverridesStorageYamlConverter.loadStorageFromYaml("outputPathOverrides: [ {regex: \n"));
	}

	/**
	 * YAML the tools read names only their own classes: a tag naming any other class is refused,
	 * also where the reader hands its class loader on.
	 */
	@Test(expected = YAMLException.class)
	public void yamlTagOfAClassOutsideTheToolsIsRefused() {
		// The load is expected to fail with YAMLException on this tag.
		YamlMapValueHelper.load(new ByteArrayInputStream(
				"tool: !!java.lang.ProcessBuilder [[\"true\"]]\n".getBytes(StandardCharsets.UTF_8)));
	}
}
