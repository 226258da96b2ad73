/*
 * Tests an IFile by its name against the registered importers: tool compares the matching
 * importer's tool id, and isKnownFileName whether any importer matches.
 */
package com.ralvelor.swtools.utils.propertytester;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.provider.importer.IToolImporter;
import com.ralvelor.swtools.utils.wizards.importWizard.ImportHelper;

import java.util.Objects;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IFile;

/**
 * @ingroup S32SDK_CFG_JAVA_ExpertCommon_UI_Impl
 *          This class provides the property tester for a file based on the file name.
 */
public class SourceFilePropertyTester extends PropertyTester {

	private static final String PROPERTY_TOOL = "tool"; //$NON-NLS-1$
	@NonNull
	private static final String PROPERTY_IS_KNOWN_FILE_NAME = "isKnownFileName"; //$NON-NLS-1$

	@Override
	public boolean test(final Object receiver, final String property, final Object[] args, final Object expectedValue) {
		// Non-file receivers and other properties give false.
		if (receiver instanceof IFile) {
			final IFile file = (IFile) receiver;
			final String fileName = file.getName();
			assert fileName != null;
			if (PROPERTY_TOOL.equals(property)) {
				final IToolImporter importer = ImportHelper.findImporterForFile(fileName);
				if (importer == null) {
					return false;
				}
				// Case-insensitive, so an expected value of mytool matches a tool id MyTool; no
				// matching importer means false.
				return importer.getToolId().equalsIgnoreCase(Objects.toString(expectedValue));
			}
			else if (PROPERTY_IS_KNOWN_FILE_NAME.equals(property)) {
				final boolean matchesRegex = ImportHelper.findImporterForFile(fileName) != null;
				// A null expected value becomes the text null, which parses as false, so the test
				// then holds only for unknown names.
				if (Boolean.parseBoolean(Objects.toString(expectedValue)) == matchesRegex) {
					return true;
				}
				return false;
			}
		}
		return false;
	}

}
