package com.ralvelor.s32ds.tad.zephyrrtos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;
import com.ralvelor.s32ds.tad.common.TadCommonActivator;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.part.ViewPart;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Version;

/**
 * The Zephyr RTOS plug-in started (its model opens its log console): the threads view plugin.xml
 * registers lays out its thread columns.
 */
public class ZephyrTadTest {

	private static Tree tree(Composite parent) {
		for (Control control : parent.getChildren()) {
			Tree found = control instanceof Tree t ? t : control instanceof Composite c ? tree(c) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void threadsViewShowsTheThreadColumns() throws Exception {
		Bundle bundle = (Bundle) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Bundle.class },
				(p, method, args) -> switch (method.getName()) {
					case "getSymbolicName" -> Activator.PLUGIN_ID;
					case "getVersion" -> new Version("1.2.3");
					default -> null;
				});
		BundleContext context = (BundleContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { BundleContext.class },
				(p, method, args) -> method.getName().equals("getBundle") ? bundle : null);
		Shell shell = new Shell(Display.getDefault());
		new ConsolePlugin();
		new TadCommonActivator().start(context);
		new Activator().start(context);

		ViewPart view = (ViewPart) ClassPathRegistry.create("org.eclipse.ui.views", "com.ralvelor.s32ds.tad.zephyrrtos.view.threads.ZephyrThreadsView", "class");
		view.createPartControl(shell);
		List<String> columns = Arrays.stream(tree(shell).getColumns()).map(TreeColumn::getText).collect(Collectors.toList());
		assertEquals(List.of("ID", "Name", "Handle", "Priority", "State", "Peak stack usage", "Stack usage"), columns);
		shell.dispose();
	}

	private static <T extends Control> List<T> controls(Composite parent, Class<T> type) {
		return Arrays.stream(parent.getChildren()).flatMap(c -> type.isInstance(c) ? List.of(type.cast(c)).stream()
				: c instanceof Composite k ? controls(k, type).stream() : List.<T>of().stream()).collect(Collectors.toList());
	}

	/** The page on a store the test gives (its own store is the platform's preferences). */
	@Test
	public void aCustomLogFolderMustBeGiven() throws Exception {
		Shell shell = new Shell(Display.getDefault());
		PreferenceStore store = new PreferenceStore();
		store.setDefault("zephyrrtosLoggingLocation", "rtosLoggingWorkspace");
		FieldEditorPreferencePage page = (FieldEditorPreferencePage) ClassPathRegistry.create("org.eclipse.ui.preferencePages",
				"com.ralvelor.s32ds.tad.zephyrrtos.preferences.PreferencesPage", "class");
		page.setPreferenceStore(store);
		page.createControl(shell);
		assertTrue(page.isValid());

		Button custom = controls(shell, Button.class).stream().filter(b -> b.getText().equals("Log custom")).findFirst().get();
		custom.setSelection(true);
		custom.notifyListeners(SWT.Selection, new Event());
		assertFalse(page.isValid());

		Text path = controls(shell, Text.class).get(1);
		path.setText(System.getProperty("java.io.tmpdir"));
		path.notifyListeners(SWT.FocusOut, new Event());
		assertTrue(page.isValid());
		page.performOk();
		assertEquals("rtosLoggingCustom", store.getString("zephyrrtosLoggingLocation"));
		assertEquals(System.getProperty("java.io.tmpdir"), store.getString("zephyrrtosLoggingLocationCustomPath"));
		shell.dispose();
	}
}
