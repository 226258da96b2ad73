package com.ralvelor.s32ds.ext.ide.examples.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.Path;

/**
 * Makes the {@link IExampleComponent} of an example project from its ".project" file. The
 * hardware the example was made for is read from the project's new-project wizard settings,
 * ".settings/com.elnerix.s32ds.cross.wizard.prefs" (keys "processor", "core" and "family").
 */
public final class ExampleComponentProvider {

	/** Settings file of the new-project wizard, relative to the project folder. */
	public static final String WIZARD_SETTINGS_FILE = ".settings/com.elnerix.s32ds.cross.wizard.prefs"; //$NON-NLS-1$

	/** Key of the device id in the wizard settings. */
	public static final String PROCESSOR_KEY = "processor"; //$NON-NLS-1$

	/** Key of the core id in the wizard settings. */
	public static final String CORE_KEY = "core"; //$NON-NLS-1$

	/** Key of the family id in the wizard settings. */
	public static final String FAMILY_KEY = "family"; //$NON-NLS-1$

	private ExampleComponentProvider() {
	}

	/**
	 * @param projectFile
	 *            the ".project" file of the example project
	 * @param group
	 *            the folders the project lies in below the examples folder, joined with ";"
	 * @return the example component, or null when the project description cannot be read
	 */
	public static IExampleComponent getModelObject(File projectFile, String group) {
		IProjectDescription description = ExampleProjectLoaderUtils
				.getProjectDescriptorByPath(new Path(projectFile.getAbsolutePath()));
		if (description == null) {
			return null;
		}
		Properties settings = readWizardSettings(new File(projectFile.getParentFile(), WIZARD_SETTINGS_FILE));
		return new ExampleComponent(description, projectFile.getAbsolutePath(), group,
				settings.getProperty(PROCESSOR_KEY, ""), settings.getProperty(CORE_KEY, ""), //$NON-NLS-1$ //$NON-NLS-2$
				settings.getProperty(FAMILY_KEY, "")); //$NON-NLS-1$
	}

	/**
	 * @return the settings the file holds; none when it does not exist or cannot be read
	 */
	private static Properties readWizardSettings(File settingsFile) {
		Properties settings = new Properties();
		if (settingsFile.isFile()) {
			try (InputStream in = new FileInputStream(settingsFile)) {
				settings.load(in);
			} catch (IOException e) {
				settings.clear();
			}
		}
		return settings;
	}
}
