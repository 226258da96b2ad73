package com.ralvelor.s32ds.clt.apex2.internal.clt;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.emf.common.util.URI;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A graph the program refers to but that is not where the reference says is looked up, by its
 * file name, in the folders above the program.
 */
public class Apex2UriConverterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aMissingGraphIsFoundByItsOwnFileNameOnly() throws Exception {
		Path root = folder.getRoot().toPath();
		Path program = Files.createDirectories(root.resolve("demo/app")).resolve("demo.apuprogram");
		Files.createDirectories(root.resolve("other"));
		Files.createFile(root.resolve("other/old_demo_cam_graph.apugraph"));
		URI missing = URI.createFileURI(new File(root.toFile(), "moved/demo_cam_graph.apugraph").getPath());

		// a file whose name only ends with the wanted name is not the graph
		assertEquals(missing, new Apex2UriConverter(program.toString()).normalize(missing));

		Path graph = Files.createFile(root.resolve("other/demo_cam_graph.apugraph"));
		assertEquals(URI.createFileURI(graph.toString()), new Apex2UriConverter(program.toString()).normalize(missing));
	}
}
