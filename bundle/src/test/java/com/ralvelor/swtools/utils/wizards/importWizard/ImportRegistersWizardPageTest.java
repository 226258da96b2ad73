package com.ralvelor.swtools.utils.wizards.importWizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.testing.EquinoxPlatform;
import com.ralvelor.s32ds.testing.SampleProcessors;
import com.ralvelor.swtools.provider.configuration.storage.Demo1PeripheralsTeeMexTest;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.ConfigurationUtils.OpenAction;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * The Registers view's import wizard page, in the started platform, on a DEMO1 configuration
 * (Demo1PeripheralsTeeMexTest's .mex) opened as the open handler opens it: a CSV file preset on the
 * wizard, as a file dropped on the view is, is parsed when the page's path field is made; a .csv
 * path that cannot be read (a folder) leaves no bit fields to import and shows an error.
 */
public class ImportRegistersWizardPageTest {

	@Test
	public void presetCsvFileIsParsed() throws Throwable {
		EquinoxPlatform.run(ImportRegistersWizardPageTest.class, "presetCsv");
	}

	@Test
	public void unreadableCsvFileShowsAnError() throws Throwable {
		EquinoxPlatform.run(ImportRegistersWizardPageTest.class, "unreadableCsv");
	}

	static void presetCsv() throws Exception {
		Shell shell = new Shell(Display.getDefault());
		try {
			Path csv = Files.writeString(openDemo1().resolve("regs.csv"), "PORTA->PCR0,MUX,0x2\n");
			ImportRegistersWizardPage page = page();
			page.setRegistersFilePath(csv.toString());
			// the path field as createControl makes it (whose help needs the running workbench)
			Method fill = ImportRegistersWizardPage.class.getDeclaredMethod("fillMainComposite", Composite.class);
			fill.setAccessible(true);
			fill.invoke(page, shell);
			assertEquals(1, page.getBitFieldInfo().size());
		} finally {
			shell.dispose();
			SampleProcessors.clear();
		}
	}

	static void unreadableCsv() throws Exception {
		try {
			Path folder = Files.createDirectory(openDemo1().resolve("dump.csv"));
			ImportRegistersWizardPage page = page();
			page.parseBitFields(folder.toString());
			assertNull(page.getBitFieldInfo());
			assertNotNull(page.getErrorMessage());
		} finally {
			SampleProcessors.clear();
		}
	}

	/** Opens the configuration as the open handler does; returns its folder. */
	private static Path openDemo1() throws Exception {
		SampleProcessors.register();
		Path mex = Files.createTempDirectory("regs").resolve("demo1.mex");
		Files.writeString(mex, Demo1PeripheralsTeeMexTest.MEX);
		assertTrue(ConfigurationUtils.openConfiguration(null, mex.toString(), OpenAction.OPEN_CMD));
		return mex.getParent();
	}

	/** The wizard's page, the wizard in a container that does nothing. */
	private static ImportRegistersWizardPage page() {
		Display.getDefault(); // JFace's images, which a wizard's constructor takes, are the display's
		ImportRegistersWizard wizard = new ImportRegistersWizard();
		wizard.setContainer((IWizardContainer) Proxy.newProxyInstance(IWizardContainer.class.getClassLoader(),
				new Class<?>[] { IWizardContainer.class }, (container, method, arguments) -> null));
		return new ImportRegistersWizardPage("page", wizard);
	}
}
