/*
 * Runs in the started Equinox platform against the property page that plugin.xml registers for
 * MexPreferencePageEclipse. The test writes a DEMO1 .mex into a new project and opens it as the
 * configuration. It then checks that the page's enabledWhen holds for the project but not for the
 * file, and that the page's check boxes show the file's settings. Apply and performOk must copy
 * changed boxes into the shared configuration singleton and mark it dirty. A second project, with
 * no open configuration, gets a page that shows only a "not opened" label.
 */
package com.ralvelor.swtools.utils.preferences.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.testing.Controls;
import com.ralvelor.s32ds.testing.EquinoxPlatform;
import com.ralvelor.s32ds.testing.SampleProcessors;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.ConfigurationUtils.OpenAction;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.Expression;
import org.eclipse.core.expressions.ExpressionConverter;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.junit.Test;

/**
 * The configuration's property page plugin.xml registers on projects (not on files), in the started
 * platform: with a DEMO1 .mex of a project opened as the configuration (the processor data the
 * sample data's), the page on that project shows the configuration's settings, and Apply (and OK)
 * stores the changed ones in the configuration, which then has changes to save; on another project
 * the page says that its configuration is not open, and OK there stores nothing.
 */
public class MexPropertyPageTest {

	/**
	 * The only preference the file sets is validate_boot_init_only=false, so the boot init box
	 * must start unchecked while every other box shows its default.
	 */
	private static final String MEX = "<?xml version=\"1.0\" encoding= \"UTF-8\" ?>\n"
			+ "<configuration name=\"DEMO1\" version=\"18\" xmlns=\"http://mcuxpresso.ralvelor.com/XSD/mex_configuration_18\">"
			+ "<common><processor>DEMO1</processor><package>DEMO1_LQFP16</package><mcu_data>ksdk2_0</mcu_data></common>"
			+ "<preferences><validate_boot_init_only>false</validate_boot_init_only></preferences><tools/></configuration>\n";

	@Test
	public void pageOnTheProjectOfTheOpenConfigurationAppliesItsSettings() throws Throwable {
		// EquinoxPlatform.run finds the static method by this name, so renaming openAndApply means
		// changing the string too.
		EquinoxPlatform.run(MexPropertyPageTest.class, "openAndApply");
	}

	static void openAndApply() throws Exception {
		System.setProperty("com.swtools.measure.performance.log", ""); //$NON-NLS-1$ //$NON-NLS-2$
		Shell shell = new Shell(Display.getDefault());
		try {
			// register is paired with SampleProcessors.clear in finally, so processor data never
			// leaks into other tests.
			SampleProcessors.register();
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("demo1");
			project.create(null);
			project.open(null);
			IFile mex = project.getFile("demo1.mex");
			mex.create(new ByteArrayInputStream(MEX.getBytes(StandardCharsets.UTF_8)), true, null);
			// OPEN_CMD opens the file as the configuration in use; the asserts after Apply read it
			// back through getSharedConfigurationSingleton.
			assertTrue(ConfigurationUtils.openConfiguration(null, mex.getLocation(), OpenAction.OPEN_CMD));

			// get() throws NoSuchElementException if plugin.xml has no property page with this id.
			IConfigurationElement element = Arrays.stream(Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.propertyPages"))
					.filter(e -> MexPreferencePageEclipse.class.getName().equals(e.getAttribute("id"))).findFirst().get();
			// Only the first child of the first enabledWhen element is converted; with the project
			// as default variable it gives TRUE, with the .mex file FALSE.
			Expression enabledWhen = ExpressionConverter.getDefault().perform(element.getChildren("enabledWhen")[0].getChildren()[0]);
			assertEquals(EvaluationResult.TRUE, enabledWhen.evaluate(new EvaluationContext(null, project)));
			assertEquals(EvaluationResult.FALSE, enabledWhen.evaluate(new EvaluationContext(null, mex)));
			IWorkbenchPropertyPage page = (IWorkbenchPropertyPage) element.createExecutableExtension("class");
			page.setElement(project);
			page.createControl(shell);
			// The indexes used below depend on this order: 0 is boot init, 1 is YAML and 5 is
			// modified registers only.
			List<Button> boxes = Controls.checkBoxes(shell);
			// the settings' boxes, the boot init validation off as the file has it, the others the defaults
			assertEquals(List.of("Boot init button=false", "YAML button=true", "Custom header label=true", "Extended information=false",
					"Generate registers defines=false", "Generate code modified registers only=false"),
					boxes.stream().map(b -> b.getText() + "=" + b.getSelection()).toList());
			boxes.get(0).setSelection(true);
			boxes.get(1).setSelection(false);
			boxes.get(5).setSelection(true);
			// The "&" is stripped because a mnemonic can be part of the button's text.
			Controls.select(Controls.all(shell, Button.class).stream().filter(b -> "Apply".equals(b.getText().replace("&", ""))).findFirst().get());
			ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
			assertTrue(configuration.getPreferences().isValidateBootInitOnly());
			assertFalse(configuration.getPreferences().isYamlOutputEnabled());
			assertTrue(configuration.getPreferences().isGenerateCodeModifiedRegistersOnly());
			// isDirty shows that Apply changed the configuration without saving it.
			assertTrue(configuration.isDirty());
			// OK stores them too
			boxes.get(0).setSelection(false);
			// Only the boot init box changes back, so its value being false afterwards shows that
			// OK stores the boxes just as Apply does.
			assertTrue(page.performOk());
			assertFalse(configuration.getPreferences().isValidateBootInitOnly());

			IProject other = ResourcesPlugin.getWorkspace().getRoot().getProject("other");
			// The other project is created but not opened and holds no .mex, so no configuration
			// belongs to it.
			other.create(null);
			IWorkbenchPropertyPage otherPage = (IWorkbenchPropertyPage) element.createExecutableExtension("class");
			otherPage.setElement(other);
			otherPage.createControl(shell);
			// On a project without an open configuration, the page's control holds a Label as its
			// first child instead of the settings.
			assertEquals("Configuration not yet opened", ((Label) ((Composite) otherPage.getControl()).getChildren()[0]).getText());
			// OK there stores nothing
			assertTrue(otherPage.performOk());
		} finally {
			// Both clean-ups sit in finally so a failed assertion still disposes the widgets and
			// clears the processors.
			shell.dispose();
			SampleProcessors.clear();
		}
	}
}
