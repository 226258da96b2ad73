package com.ralvelor.s32ds.cle.ide.variables.preferences;

import com.ralvelor.s32ds.cle.ide.internal.variables.preferences.CleIdePreferencesActivator;
import com.ralvelor.s32ds.cle.ide.internal.variables.preferences.Messages;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * This singleton registry class holds a list of all variable categories from
 * all descriptors. It provides method to register content from descriptors.
 */
public class VariablesRegistry {

	public static VariablesRegistry INSTANCE = new VariablesRegistry();

	private List<CategoryDescriptor> categories = new ArrayList<CategoryDescriptor>();

	/**
	 * Private constructor to be used as singleton
	 */
	private VariablesRegistry() {

	}

	public List<CategoryDescriptor> getCategoryDescriptors() {
		return this.categories;
	}

	/**
	 * It adds a category to the collection {@link #categories}. If a category with
	 * the same {@link CategoryDescriptor#getName()} is already in the collection,
	 * then this new category is not added. Then, the method only adds the new
	 * variables ({@link VariableDescriptor}) in the already existing category
	 * descriptor from {@link #categories}.
	 * 
	 * @param category
	 */
	public void addCategory(CategoryDescriptor category) {
		// Null categories are logged and skipped, so the list never holds null entries.
		if (category == null) {
			CleIdePreferencesActivator.getInstance().logWarning(Messages.VariablesRegistry_category_is_null);
			return;
		}

		// The first category registered under a name is kept; later ones only contribute
		// variables, and repeated variable names are not filtered out.
		Optional<CategoryDescriptor> existing = findCategory(category);
		if (existing.isPresent()) {
			for (VariableDescriptor var : category.getVariables()) {
				existing.get().addVariable(var);
			}
		} else {
			// Stored by reference, so later changes to the descriptor show in the registry.
			this.categories.add(category);
		}
	}

	private Optional<CategoryDescriptor> findCategory(CategoryDescriptor category) {
		return this.categories.stream()
				.filter(c -> category.getName().equals(c.getName())).findAny();
	}
}
