/*
 * Helpers for Eclipse workbench wizard registries. One helper collects every wizard descriptor
 * under a set of categories by recursing into sub-categories. Another uses that collection to
 * remove, from the registry, the extensions whose wizards sit in a category whose ID matches a
 * regular expression. A third opens an import wizard by ID in a dialog. The two constants give the
 * file-dialog filter and its display name for configuration files.
 */
package com.ralvelor.swtools.utils.wizards;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.dialogs.WorkbenchWizardElement;
import org.eclipse.ui.internal.wizards.AbstractExtensionWizardRegistry;
import org.eclipse.ui.wizards.IWizardCategory;
import org.eclipse.ui.wizards.IWizardDescriptor;

/**
 * Utility functions for wizards
 *
 */
public class WizardUtils {

	static final Logger LOGGER = LogManager.getLogger(WizardUtils.class);

	@NonNull
	public static final String[] CONFIGURATION_FILTER_EXTS = { "*.mex" };

	@NonNull
	public static final String[] CONFIGURATION_FILTER_NAMES = { "MEX file (*.mex)" };

	/**
	 * Get all wizards starting from the specified root set of wizard
	 * categories, including wizards of all sub-categories
	 *
	 * @param categories
	 *            set of categories as root
	 * @return list of wizards
	 */
	public static @NonNull IWizardDescriptor[] getAllWizards(@Nullable IWizardCategory @Nullable [] categories) {
		// A null array yields an empty result. This also ends the recursion at leaf categories
		// whose getCategories() returns null.
		if (categories == null) {
			return new IWizardDescriptor[0];
		}
		final List<IWizardDescriptor> results = new ArrayList<>();
		// The walk is depth-first: each category's own wizards come before those of its
		// sub-categories. With root A holding a1 and child B holding b1, the result is [a1, b1].
		for (IWizardCategory wizardCategory : categories) {
			assert wizardCategory != null;
			results.addAll(Arrays.asList(wizardCategory.getWizards()));
			@Nullable
			final IWizardCategory[] sub = wizardCategory.getCategories();
			results.addAll(Arrays.asList(getAllWizards(sub)));
		}
		return results.toArray(new IWizardDescriptor[0]);
	}


	/**
	 * Remove wizards that are under given category path.
	 * @param wizardRegistry registry to be updated
	 * @param categoryRegex regular expression matching a category ID that should be removed
	 */
	@SuppressWarnings("null")
	public static void removeWizardsForCategory(@Nullable AbstractExtensionWizardRegistry wizardRegistry,  @NonNull String categoryRegex) {
		if(wizardRegistry == null) {
			return;
		}
		// The walk starts from the root category's children, so wizards placed directly in the
		// root category are not collected.
		final IWizardDescriptor[] allWizards = getAllWizards(wizardRegistry.getRootCategory().getCategories());
		for (IWizardDescriptor wizard : allWizards) {
			// String.matches needs the whole category ID to match the regex, not only a part of
			// it.
			if (wizard.getCategory().getId().matches(categoryRegex)) {
				// The cast needs every descriptor in this registry to be a WorkbenchWizardElement;
				// any other type throws ClassCastException.
				final WorkbenchWizardElement wizardElement = (WorkbenchWizardElement) wizard;
				// The whole declaring extension is removed, with the wizard element passed as the
				// object that extension contributed.
				wizardRegistry.removeExtension(wizardElement.getConfigurationElement().getDeclaringExtension(), new Object[] { wizardElement});
			}
		}
	}

	public static void launchImportWizardById(Shell shell, @Nullable IStructuredSelection selection, String wizardId) {
		// The ID must name a wizard present in the workbench's import wizard registry.
		final IWizardDescriptor wizardDescr = PlatformUI.getWorkbench().getImportWizardRegistry().findWizard(wizardId);
		assert wizardDescr != null;
		try {
			IImportWizard wizard = (IImportWizard) wizardDescr.createWizard();
			// A null selection is replaced by the empty selection, so init always receives a
			// non-null value.
			wizard.init(PlatformUI.getWorkbench(), selection != null ? selection : StructuredSelection.EMPTY);
			WizardDialog wd = new WizardDialog(shell, wizard);
			wd.setTitle(wizard.getWindowTitle());
			wd.open();
		} catch (CoreException e) {
			LOGGER.log(Level.SEVERE, "Import wizard failed: " + wizardId, e);
		}
	}
}
