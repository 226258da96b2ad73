package com.ralvelor.s32ds.gte.isp.internal.layout.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;
import com.ralvelor.s32ds.gte.isp.internal.layout.IspLayoutActivator;
import com.ralvelor.s32ds.testing.Controls;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * The ISP layout preference page plugin.xml registers stores the direction and options chosen on
 * it under the keys and names the ISP layout reads.
 */
public class IspLayoutPreferencesPageTest {

	@Test
	public void theLayoutPageStoresTheDirectionAndOptions() throws Exception {
		Shell shell = new Shell(Display.getDefault());
		try {
			FieldEditorPreferencePage page = (FieldEditorPreferencePage) ClassPathRegistry.create("org.eclipse.ui.preferencePages",
					"com.ralvelor.s32ds.gte.isp.internal.layout.preferences.IspLayoutPreferencesPage", "class");
			// on a store in memory: the one init takes, the ISP layout activator's, needs the platform's preferences service
			PreferenceStore store = new PreferenceStore();
			page.setPreferenceStore(store);
			page.createControl(shell);
			for (Combo combo : Controls.all(page.getControl(), Combo.class)) {
				combo.select(1);
				Controls.select(combo);
			}
			for (Button box : Controls.checkBoxes(page.getControl())) {
				box.setSelection(true);
				Controls.select(box);
			}
			assertTrue(page.performOk());
			assertEquals("LEFT_RIGHT", store.getString(IspLayoutActivator.ISP_LAYOUT_DIRECTION));
			assertTrue(store.getBoolean(IspLayoutActivator.ISP_OPTION_ALIGN_BORDERED_NODES));
			assertTrue(store.getBoolean(IspLayoutActivator.ISP_OPTION_ENABLE_STYLE_CONFIGURATION));
		} finally {
			shell.dispose();
		}
	}
}
