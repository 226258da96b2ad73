package com.ralvelor.swtools.utils.view;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.junit.Test;

/**
 * The export buttons of the Code Preview and Registers views in the Pins tool: the wizard that the
 * export_wizard attribute of the tool's elements on the content providers point names, which the
 * views make (they need the running workbench), is in plugin.xml the Pins export wizard of that
 * output on File > Export. (Made here, a sources wizard would ask the tool's open views for its files.)
 */
public class ExportWizardsTest {

	@Test
	public void pinsViewsExportWithThePinsWizards() throws Exception {
		IExtensionRegistry registry = ClassPathRegistry.get();
		Map<String, String> wizards = new TreeMap<>();
		for (IConfigurationElement element : registry.getConfigurationElementsFor(ASharedViewBase.EXTENSION_POINT)) {
			if ("com.ralvelor.swtools.mux.perspective".equals(element.getAttribute(ASharedViewBase.ATTR_PERSPECTIVE))
					&& element.getName().endsWith("s_provider")) {
				wizards.put(element.getName(), Arrays.stream(registry.getConfigurationElementsFor("org.eclipse.ui.exportWizards"))
						.filter(e -> "wizard".equals(e.getName()) && e.getAttribute("class").equals(element.getAttribute("export_wizard")))
						.findFirst().get().getAttribute("name"));
			}
		}
		assertEquals(Map.of("registers_provider", "Pins - Export Registers", "sources_provider", "Pins - Export Pins Sources"), wizards);
	}
}
