/*
 * Helpers for Eclipse wizard registries. One helper flattens a category tree into all of its
 * wizard descriptors; the other uses that flattened list to remove from the registry every wizard
 * whose category id matches a regular expression. The class also holds the file-dialog filter pair
 * for configuration files, whose extension and name arrays line up by index.
 */
package com.ralvelor.swtools.utils.wizards;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.ui.internal.dialogs.WorkbenchWizardElement;
import org.eclipse.ui.internal.wizards.AbstractExtensionWizardRegistry;
import org.eclipse.ui.wizards.IWizardCategory;
import org.eclipse.ui.wizards.IWizardDescriptor;

public class WizardUtils {
    
    @NonNull
    public static final String[] CONFIGURATION_FILTER_EXTS = { "*.mex" };

    @NonNull
    public static final String[] CONFIGURATION_FILTER_NAMES = { "MEX file (*.mex)" };

    /**
     * Depth-first: each category's own wizards come before those of its subcategories, and a null
     * category array yields an empty array, which ends the recursion.
     */
    public static @NonNull IWizardDescriptor[] getAllWizards(@Nullable IWizardCategory @Nullable [] rootCategories) {
        if (rootCategories == null) {
            return new IWizardDescriptor[0];
        }
        List<IWizardDescriptor> results = new ArrayList<>();
        for (IWizardCategory wizardCategory : rootCategories) {
            assert wizardCategory != null;
            IWizardDescriptor[] wizards = wizardCategory.getWizards();
            results.addAll(Arrays.asList(wizards));
            @Nullable
            IWizardCategory[] subCategories = wizardCategory.getCategories();
            results.addAll(Arrays.asList(getAllWizards(subCategories)));
        }
        return results.toArray(new IWizardDescriptor[0]);
    }

    public static void removeWizardsForCategory(@Nullable AbstractExtensionWizardRegistry wizardRegistry, @NonNull String categoryRegex) {
        if (wizardRegistry == null) {
            return;
        }
        for (IWizardDescriptor wizard : getAllWizards(wizardRegistry.getRootCategory().getCategories())) {
            // String.matches anchors the pattern, so the whole category id must match; a match on
            // part of the id is not enough.
            if (wizard.getCategory().getId().matches(categoryRegex)) {
                // remove from the wizards here
                WorkbenchWizardElement workbenchWizard = (WorkbenchWizardElement)wizard;
                wizardRegistry.removeExtension(workbenchWizard.getConfigurationElement().getDeclaringExtension(), new Object[] { workbenchWizard });
            }
        }
    }
}
