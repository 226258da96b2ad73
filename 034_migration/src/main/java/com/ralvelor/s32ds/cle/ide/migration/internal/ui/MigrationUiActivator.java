/*
 * Bundle activator for the migration UI. It reports this bundle's id to its base class, keeps a
 * static handle to the running instance, and registers the icons the migration UI shows. It also
 * hands out per-class dialog settings sections and one shared workbench label provider. The handle
 * is set only after the base class has started and is cleared before it stops, so getInstance
 * returns null outside that window.
 */
package com.ralvelor.s32ds.cle.ide.migration.internal.ui;

import com.ralvelor.s32ds.ext.rcp.runtime.ui.RcpUIBundle;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.ResourceLocator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.osgi.framework.BundleContext;

public class MigrationUiActivator extends RcpUIBundle {

	public static final String ICON_SEQUENCE = "icon_sequence";
	public static final String ICON_CONDITION = "icon_condition";
	public static final String ICON_OPERATOR = "icon_operator";
	public static final String ICON_PROPERTY = "icon_property";
	public static final String ICON_ERROR = "icon_error";

	private static final String BUNDLE_ID = "com.ralvelor.s32ds.cle.ide.migration.ui";

	private static MigrationUiActivator instance;

	/**
	 * Returns null unless the bundle is started; the wizard controls call createStatus on the
	 * result directly, so they depend on the bundle being active.
	 */
	public static MigrationUiActivator getInstance() {
		return instance;
	}

	@Override
	protected String getBundleId() {
		return BUNDLE_ID;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		instance = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		instance = null;
		super.stop(context);
	}

	/**
	 * Created once when the class loads and shared by all callers of getWorkbenchLabelProvider.
	 */
	private static final ILabelProvider WORKBENCH_LABEL_PROVIDER = new WorkbenchLabelProvider();

	public static ILabelProvider getWorkbenchLabelProvider() {
		return WORKBENCH_LABEL_PROVIDER;
	}

	/**
	 * Sections are keyed by the class's simple name and created on first request, so two classes
	 * with the same simple name share one section.
	 */
	public IDialogSettings getDialogSettingsSection(Class<?> clazz) {
		String key = clazz.getSimpleName();
		IDialogSettings dialogSettings = getDialogSettings();
		IDialogSettings section = dialogSettings.getSection(key);
		if (section == null) {
			return dialogSettings.addNewSection(key);
		}
		return section;
	}

	public void logInfo(String message) {
		super.log(createStatus(IStatus.INFO, (message)));
	}

	private static final String ORG_ECLIPSE_DEBUG_UI = "org.eclipse.debug.ui";

	@Override
	protected void initializeImageRegistry(ImageRegistry reg) {
		// Borrows icons from the debug UI bundle; orElse(null) stores a null descriptor under the
		// key when the image cannot be found.
		reg.put(ICON_SEQUENCE, ResourceLocator.imageDescriptorFromBundle(ORG_ECLIPSE_DEBUG_UI, "icons/full/obj16/file_obj.png").orElse(null));
		reg.put(ICON_PROPERTY, ResourceLocator.imageDescriptorFromBundle(ORG_ECLIPSE_DEBUG_UI, "icons/full/obj16/genericvariable_obj.png").orElse(null));
		reg.put(ICON_CONDITION, ResourceLocator.imageDescriptorFromBundle(ORG_ECLIPSE_DEBUG_UI, "icons/full/etool16/watch_exp.png").orElse(null));
		reg.put(ICON_OPERATOR, ResourceLocator.imageDescriptorFromBundle(ORG_ECLIPSE_DEBUG_UI, "icons/full/eview16/variable_view.png").orElse(null));
		reg.put(ICON_ERROR, ResourceLocator.imageDescriptorFromBundle(ORG_ECLIPSE_DEBUG_UI, "icons/full/ovr16/error.png").orElse(null));
	}
}
