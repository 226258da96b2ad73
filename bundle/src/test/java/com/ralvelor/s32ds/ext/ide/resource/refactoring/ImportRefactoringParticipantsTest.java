/*
 * The class-path registry is made the default before the import participants are created from
 * their extension point, and their classes are checked in contributed order. The launch
 * participant then gets one ReplaceEdit per occurrence of the old name in a sample launch file and
 * decides through skipChange which ones to drop. The kept edits are applied together, and the
 * result must rename only the project attribute and the mapped resource path.
 */
package com.ralvelor.s32ds.ext.ide.resource.refactoring;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.ext.ide.core.refactoring.ImportOperation;
import com.ralvelor.s32ds.ext.ide.core.refactoring.RefactoringParticipant;
import com.ralvelor.s32ds.ext.ide.resource.internal.refactoring.GdbResourcesRefactoringParticipant;
import com.ralvelor.s32ds.ext.ide.resource.internal.refactoring.LcResourcesImportRefactoringParticipant;
import com.ralvelor.s32ds.ext.ide.resource.internal.refactoring.ReferencedResourcesRefactoringParticipant;
import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;

import java.lang.reflect.Field;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.eclipse.jface.text.Document;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.ReplaceEdit;
import org.junit.Test;

/**
 * Importing a project under a new name runs the participants plugin.xml contributes; the launch
 * file participant rewrites only the launch attributes contributed as naming the project.
 */
public class ImportRefactoringParticipantsTest {

	/**
	 * "Blinky" occurs three times: in the project attribute, in Debug/Blinky.elf and in /Blinky;
	 * the expected text changes the first and third and leaves the program name as it is.
	 */
	private static final String LAUNCH = "<launchConfiguration type=\"com.ralvelor.s32ds.mdt.vpt.isp.core.ispEmit\">\n"
			+ "    <stringAttribute key=\"org.eclipse.cdt.launch.PROJECT_ATTR\" value=\"Blinky\"/>\n"
			+ "    <stringAttribute key=\"org.eclipse.cdt.launch.PROGRAM_NAME\" value=\"Debug/Blinky.elf\"/>\n"
			+ "    <listAttribute key=\"org.eclipse.debug.core.MAPPED_RESOURCE_PATHS\">\n"
			+ "        <listEntry value=\"/Blinky\"/>\n"
			+ "    </listAttribute>\n"
			+ "</launchConfiguration>\n";

	@Test
	public void importRenamesTheProjectInItsLaunchAttributes() throws Exception {
		// Called for its side effect: the first call builds the registry from every plugin.xml on
		// the class path and makes it the default.
		ClassPathRegistry.get();
		List<RefactoringParticipant> participants = Extensions.createSimpleExecutableExtensions(ImportOperation.NAMESPACE,
				ImportOperation.PARTICIPANTS_EXTENSION_POINT, ImportOperation.PARTICIPANT_ELEMENT,
				ImportOperation.CLASS_ATTRIBUTE, RefactoringParticipant.class);
		// List.of compares in order, so the contributed order of the three participants is part of
		// what is checked.
		assertEquals(List.of(LcResourcesImportRefactoringParticipant.class, GdbResourcesRefactoringParticipant.class,
				ReferencedResourcesRefactoringParticipant.class),
				participants.stream().map(Object::getClass).collect(Collectors.toList()));

		// every occurrence of the old name, as the text search finds them; the participant keeps those
		// its contributed attributes allow
		LcResourcesRefactoringParticipant launchParticipant = (LcResourcesRefactoringParticipant) participants.get(0);
		// Read by reflection from the static field; get(null) works because the field is static.
		Field contributed = LcResourcesRefactoringParticipant.class.getDeclaredField("ATTRIBUTES_AFFECTED");
		contributed.setAccessible(true);
		@SuppressWarnings("unchecked")
		List<AttributeLine> attributes = (List<AttributeLine>) contributed.get(null);
		Document document = new Document(LAUNCH);
		MultiTextEdit edits = new MultiTextEdit();
		// Offsets found in LAUNCH are valid in the document, which holds the same text.
		Matcher matcher = Pattern.compile("Blinky").matcher(LAUNCH);
		while (matcher.find()) {
			ReplaceEdit edit = new ReplaceEdit(matcher.start(), matcher.end() - matcher.start(), "Blinky2");
			// Each candidate is offered alone with an empty last argument; a false result keeps
			// the edit.
			if (!launchParticipant.skipChange(attributes, document, edit,
					List.of())) {
				edits.addChild(edit);
			}
		}
		// The children must not overlap, which holds because successive find calls never return
		// overlapping matches.
		edits.apply(document);

		assertEquals(LAUNCH.replace("value=\"Blinky\"", "value=\"Blinky2\"").replace("\"/Blinky\"", "\"/Blinky2\""),
				document.get());
	}
}
