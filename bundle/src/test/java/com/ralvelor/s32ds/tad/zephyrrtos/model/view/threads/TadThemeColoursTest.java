package com.ralvelor.s32ds.tad.zephyrrtos.model.view.threads;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;

import java.lang.reflect.Proxy;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.internal.themes.ThemeElementHelper;
import org.eclipse.ui.internal.themes.ThemeRegistry;
import org.eclipse.ui.internal.themes.ThemeRegistryReader;
import org.eclipse.ui.themes.ITheme;
import org.eclipse.ui.themes.IThemeManager;
import org.junit.Test;

/**
 * The colours ThreadState (a thread state's) and TadItem (an item's text) ask the current theme's
 * colour registry for: the workbench reads the theme colours of the plug-ins on the class path and
 * fills the default theme's registry with them, as it does at its start; each name the code asks
 * for then holds the system colour it names (before, none was there and every colour was null).
 */
public class TadThemeColoursTest {

	@Test
	public void namesTheCodeAsksForHoldTheirSystemColours() throws Exception {
		Display display = Display.getDefault();
		ThemeRegistry themes = new ThemeRegistry();
		ThemeRegistryReader reader = new ThemeRegistryReader();
		reader.setRegistry(themes);
		for (IConfigurationElement element : ClassPathRegistry.get().getConfigurationElementsFor("org.eclipse.ui.themes")) {
			if (element.getName().equals("colorDefinition")) {
				reader.readElement(element);
			}
		}
		ColorRegistry colours = new ColorRegistry(display);
		ITheme theme = (ITheme) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ITheme.class },
				(proxy, method, args) -> switch (method.getName()) {
					case "getId" -> IThemeManager.DEFAULT_THEME;
					case "getColorRegistry" -> colours;
					default -> null;
				});
		ThemeElementHelper.populateRegistry(theme, themes.getColors(), new PreferenceStore());

		assertEquals(display.getSystemColor(SWT.COLOR_DARK_GREEN), theme.getColorRegistry().get("COLOR_DARK_GREEN"));
		assertEquals(display.getSystemColor(SWT.COLOR_BLACK), theme.getColorRegistry().get("COLOR_BLACK"));
		assertEquals(display.getSystemColor(SWT.COLOR_DARK_GRAY), theme.getColorRegistry().get("COLOR_DARK_GRAY"));
	}
}
