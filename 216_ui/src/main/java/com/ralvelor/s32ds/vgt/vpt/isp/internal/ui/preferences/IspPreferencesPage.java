/*
 * Preference page editing two lists of external camera types, one for MIPI and one for VIU
 * cameras, kept per workspace.
 */
package com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.preferences;

import com.ralvelor.s32ds.mdt.icf.vsdk.cameras.ui.IcfCameraTypeListEditor;
import com.ralvelor.s32ds.mdt.vpt.isp.core.cameras.IspCameras;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class IspPreferencesPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	/**
	 * Creates the preference page with the grid layout style.
	 */
	public IspPreferencesPage() {
		super(FieldEditorPreferencePage.GRID);
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
	}

	public void init(IWorkbench workbench) {
		// The workbench calls init before the controls are built, and the field editors load and
		// save through this store, so it must be set here; it writes to the instance scope under
		// the core qualifier, not under this bundle's id.
		setPreferenceStore(new ScopedPreferenceStore(InstanceScope.INSTANCE, "com.ralvelor.s32ds.gte.isp.core")); //$NON-NLS-1$
	}

	@Override
	protected void createFieldEditors() {
		// mipiCameraType and viuCameraType are the preference keys each editor reads and writes.
		addField(
				new IcfCameraTypeListEditor("mipiCameraType", Messages.IspPreferencesPage_mipi_camera_types, //$NON-NLS-1$
						getFieldEditorParent(), IspCameras.getExternalMipiCameras()));
		addField(
				new IcfCameraTypeListEditor("viuCameraType", Messages.IspPreferencesPage_viu_camera_types, //$NON-NLS-1$
						getFieldEditorParent(), IspCameras.getExternalViuCameras()));
	}
}
