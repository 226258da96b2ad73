package com.ralvelor.swtools.utils.cdt;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.testing.EquinoxPlatform;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.junit.Test;

/**
 * The source folders Update Code adds to a C project (CDTProjectUtils.addSourceEntry), on a
 * project of the platform EquinoxPlatform starts: a folder whose name begins with the name of a
 * source folder already there is a source folder of its own.
 */
public class CDTProjectUtilsTest {

	@Test
	public void aSiblingFolderWithALongerNameIsAdded() throws Throwable {
		EquinoxPlatform.run(CDTProjectUtilsTest.class, "siblings");
	}

	static void siblings() throws Exception {
		IProject project = EquinoxPlatform.cProject("srcfolders", "<cproject><cconfiguration id='d'><storageModule name='Debug'/>"
				+ "</cconfiguration></cproject>");
		IFolder board = project.getFolder("board");
		board.create(true, true, null);
		IFolder boardGenerated = project.getFolder("board_generated");
		boardGenerated.create(true, true, null);
		CDTProjectUtils.addSourceEntry(project, board);
		CDTProjectUtils.addSourceEntry(project, boardGenerated);
		List<String> folders = new ArrayList<>();
		for (ICConfigurationDescription configuration : CCorePlugin.getDefault().getProjectDescription(project, false).getConfigurations()) {
			for (ICSourceEntry entry : configuration.getSourceEntries()) {
				folders.add(entry.getFullPath().toString());
			}
		}
		folders.sort(null);
		assertEquals(List.of("/srcfolders/board", "/srcfolders/board_generated"), folders);
	}
}
