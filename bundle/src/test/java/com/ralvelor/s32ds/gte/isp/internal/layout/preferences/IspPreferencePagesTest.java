package com.ralvelor.s32ds.gte.isp.internal.layout.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;
import com.ralvelor.s32ds.gte.isp.internal.layout.IspLayoutActivator;
import com.ralvelor.s32ds.mdt.icf.vsdk.cameras.internal.ui.IcfCamerasUiActivator;
import com.ralvelor.s32ds.mdt.vpt.isp.core.standalone.IspStandaloneHelper;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The ISP layout and ISP preference pages plugin.xml registers store what is chosen on them under
 * the keys the ISP layout and the ISP cameras read.
 */
public class IspPreferencePagesTest {

	private static List<Control> controls(Control root) {
		List<Control> controls = new ArrayList<>(List.of(root));
		for (int i = 0; i < controls.size(); i++) {
			if (controls.get(i) instanceof Composite composite) {
				controls.addAll(List.of(composite.getChildren()));
			}
		}
		return controls;
	}

	/**
	 * The page on a store in memory: the stores the pages take in init (the ISP layout
	 * activator's, the ISP core's instance scope) need the platform's preferences service.
	 */
	private static FieldEditorPreferencePage page(String id, Shell shell, PreferenceStore store) throws Exception {
		FieldEditorPreferencePage page = (FieldEditorPreferencePage) ClassPathRegistry.create("org.eclipse.ui.preferencePages", id, "class");
		page.setPreferenceStore(store);
		page.createControl(shell);
		return page;
	}

	/** Presses the button, then, in the dialog it opens, types each name and presses OK once it is enabled. */
	private static List<Boolean> add(Button button, String... names) {
		List<Boolean> accepted = new ArrayList<>();
		button.getDisplay().asyncExec(() -> {
			Shell dialog = button.getDisplay().getShells()[button.getDisplay().getShells().length - 1];
			List<Control> controls = controls(dialog);
			Text text = controls.stream().filter(Text.class::isInstance).map(Text.class::cast).findFirst().get();
			Button ok = controls.stream().filter(c -> c instanceof Button b && IDialogConstants.OK_LABEL.equals(b.getText()))
					.map(Button.class::cast).findFirst().get();
			for (String name : names) {
				text.setText(name);
				accepted.add(ok.isEnabled());
			}
			ok.notifyListeners(SWT.Selection, null);
		});
		button.notifyListeners(SWT.Selection, null);
		return accepted;
	}

	@Rule
	public TemporaryFolder vsdk = new TemporaryFolder();

	@Test
	public void theIspPageAddsACameraTheVsdkDoesNotDefine() throws Exception {
		// a VSDK with a VIU and a MIPI (CSI) camera, as the ISP tools find it outside Eclipse
		new File(vsdk.getRoot(), "vsdk.properties").createNewFile();
		Files.writeString(new File(vsdk.newFolder("isp", "inc"), "seq_graph_meta.h").toPath(),
				"typedef enum VIU_CameraType_t\n{\n  DEMO1_VIU_CAMERA\n} VIU_CameraType_t;\ntypedef enum CSI_CameraType_t\n{\n  DEMO1_CSI_CAMERA\n} CSI_CameraType_t;\n");
		IspStandaloneHelper.initialize(vsdk.getRoot().getPath(), null, vsdk.getRoot().getPath());
		new IcfCamerasUiActivator().start(HeadlessPlatform.context());
		Shell shell = new Shell(Display.getDefault());
		try {
			PreferenceStore store = new PreferenceStore();
			store.setValue("mipiCameraType", "DEMO1_MIPI");
			FieldEditorPreferencePage page = page("com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.preferences.IspPreferencesPage", shell, store);
			Button add = controls(page.getControl()).stream().filter(c -> c instanceof Button b && b.getText().equals(JFaceResources.getString("ListEditor.add")))
					.map(Button.class::cast).findFirst().get();
			// a camera of the list or of the VSDK, or a name that is no C identifier, is refused
			assertEquals(List.of(false, false, false, true), add(add, "DEMO1_MIPI", "DEMO1_CSI_CAMERA", "2cam", "DEMO1_MIPI2"));
			assertTrue(page.performOk());
			assertEquals("DEMO1_MIPI2,DEMO1_MIPI", store.getString("mipiCameraType"));
		} finally {
			shell.dispose();
		}
	}

	@Test
	public void theLayoutPageStoresTheDirectionAndOptions() throws Exception {
		Shell shell = new Shell(Display.getDefault());
		try {
			PreferenceStore store = new PreferenceStore();
			FieldEditorPreferencePage page = page("com.ralvelor.s32ds.gte.isp.internal.layout.preferences.IspLayoutPreferencesPage", shell, store);
			for (Control control : controls(page.getControl())) {
				if (control instanceof Combo combo) {
					combo.select(1);
					combo.notifyListeners(SWT.Selection, null);
				} else if (control instanceof Button button && (button.getStyle() & SWT.CHECK) != 0) {
					button.setSelection(true);
					button.notifyListeners(SWT.Selection, null);
				}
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
