/*
 * Creates a project with two small files and hands IdeTextRefactorings.perform one valid
 * replacement and one line deletion whose offset lies past its file's end, then checks that
 * perform throws CoreException and both files keep their text. The refactoring activator is
 * started first and stopped in the finally block.
 */
package com.ralvelor.s32ds.ext.ide.refactoring.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ralvelor.s32ds.ext.ide.internal.refactoring.IdeRefactoringActivator;
import com.ralvelor.s32ds.testing.EquinoxPlatform;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;

/**
 * Text edits over several workspace files are performed as one refactoring: when the edit of one
 * file cannot be made (its match lies past the file's end), the refactoring fails and no file is
 * changed.
 */
public class IdeTextRefactoringsTest {

	@Test
	public void editsThatCannotAllBeMadeChangeNoFile() throws Throwable {
		EquinoxPlatform.run(IdeTextRefactoringsTest.class, "edits");
	}

	static void edits() throws Exception {
		IdeRefactoringActivator activator = new IdeRefactoringActivator();
		activator.start(HeadlessPlatform.context());
		try {
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("demo1edits");
			// The project must exist and be open before files can be created in it.
			project.create(null);
			project.open(null);
			IFile main = file(project, "main.c", "int DEMO1;\n");
			IFile board = file(project, "board.h", "#define DEMO1\n");

			try {
				// In "int DEMO1;\n" offset 4 length 5 covers DEMO1, so the replacement alone would
				// succeed; "#define DEMO1\n" has 14 characters, so offset 40 lies past its end.
				IdeTextRefactorings.perform(new NullProgressMonitor(),
						List.of(IdeTextRefactorings.toReplace(new IdeTextMatch("DEMO1", main, 4, 5), "DEMO2"),
								IdeTextRefactorings.toDeleteLine(new IdeTextMatch("DEMO1", board, 40, 5))));
				fail("the edits were performed");
			} catch (CoreException e) {
				// the refactoring failed
			}
			// main.c unchanged shows that the valid replacement was not applied either.
			assertEquals("int DEMO1;\n", new String(main.getContents().readAllBytes(), StandardCharsets.UTF_8));
			assertEquals("#define DEMO1\n", new String(board.getContents().readAllBytes(), StandardCharsets.UTF_8));
		} finally {
			activator.stop(null);
		}
	}

	private static IFile file(IProject project, String name, String text) throws CoreException {
		IFile file = project.getFile(name);
		file.create(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), true, null);
		return file;
	}
}
