package com.ralvelor.swtools.utils.preferences.config;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.lang.reflect.Proxy;

import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.ExpressionConverter;
import org.eclipse.core.internal.expressions.Expressions;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The configuration's property page is registered on projects, under its class name: a project's
 * Properties offer it, a file's not; opened on a project in a Shell while no configuration is open,
 * it says so instead of showing the settings.
 */
public class MexPropertyPageTest {

	@BeforeClass
	public static void noPerformanceLog() {
		// given on the command line, the property is read before the (absent) Eclipse preferences
		System.setProperty("com.swtools.measure.performance.log", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void projectsOfferThePageWhichWaitsForTheirConfiguration() throws Exception {
		IConfigurationElement page = null;
		for (IConfigurationElement element : ClassPathRegistry.get().getConfigurationElementsFor("org.eclipse.ui.propertyPages")) {
			if (MexPreferencePageEclipse.class.getName().equals(element.getAttribute("id"))) {
				page = element;
			}
		}
		IProject project = (IProject) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IProject.class },
				(proxy, method, args) -> method.getName().equals("equals") ? proxy == args[0] : null);
		IFile file = (IFile) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IFile.class }, (proxy, method, args) -> null);
		HeadlessPlatform.bundle(HeadlessPlatform.context(), Expressions.class);
		IConfigurationElement enabledWhen = page.getChildren("enabledWhen")[0].getChildren()[0];
		assertEquals(EvaluationResult.TRUE, ExpressionConverter.getDefault().perform(enabledWhen).evaluate(new EvaluationContext(null, project)));
		assertEquals(EvaluationResult.FALSE, ExpressionConverter.getDefault().perform(enabledWhen).evaluate(new EvaluationContext(null, file)));

		Shell shell = new Shell(Display.getDefault());
		try {
			IWorkbenchPropertyPage propertyPage = (IWorkbenchPropertyPage) page.createExecutableExtension("class");
			propertyPage.setElement(project);
			propertyPage.createControl(shell);
			Label label = (Label) ((Composite) propertyPage.getControl()).getChildren()[0];
			assertEquals("Configuration not yet opened", label.getText());
		} finally {
			shell.dispose();
		}
	}
}
