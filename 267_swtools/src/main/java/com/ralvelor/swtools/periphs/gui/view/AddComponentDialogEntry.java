/*
 * Models one entry of a component-adding choice. An entry is either a plain component type or a
 * template entry, which holds template properties and points to a parent entry with the same
 * component type. A plain entry can collect child template entries, built with setTemplateEntries
 * or addTemplateEntry. The name and description come from the template properties when they are
 * present; otherwise they come from the component's configuration, evaluated in the given context.
 */
package com.ralvelor.swtools.periphs.gui.view;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.periphs.model.templates.component.ComponentTemplateProperties;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.Description;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class AddComponentDialogEntry {

	private @NonNull ConfigurationComponentTypeId component;
	private @Nullable ComponentTemplateProperties templateProperties = null;
	private @Nullable AddComponentDialogEntry parent = null;
	/**
	 * Starts as an immutable empty list; addTemplateEntry replaces it with an ArrayList on the
	 * first add.
	 */
	private @NonNull List<AddComponentDialogEntry> templateEntries = Collections.emptyList();

	public AddComponentDialogEntry(@NonNull ConfigurationComponentTypeId component) {
		this.component = component;
	}

	public AddComponentDialogEntry(@NonNull AddComponentDialogEntry parent,
			@NonNull ComponentTemplateProperties templateProperties) {
		// A template entry always takes its component type from its parent.
		this(parent.getComponent());
		this.templateProperties = templateProperties;
		this.parent = parent;
	}

	public @NonNull ConfigurationComponentTypeId getComponent() {
		return this.component;
	}

	public @Nullable ComponentTemplateProperties getTemplateProperties() {
		return this.templateProperties;
	}

	/**
	 * Callers must check isTemplateEntry first, as getName and getDescription do.
	 */
	private @NonNull ComponentTemplateProperties getTemplatePropertiesNonNull() {
		assert this.templateProperties != null : "Template is null. Add check before calling this function";
		return this.templateProperties;
	}

	public boolean isTemplateEntry() {
		return (templateProperties != null) ? true : false;
	}

	public boolean isComponentHidden() {
		return this.getComponent().isHidden();
	}

	public boolean hasTemplates() {
		return !this.templateEntries.isEmpty();
	}

	public @Nullable AddComponentDialogEntry getParent() {
		return this.parent;
	}

	public @NonNull List<AddComponentDialogEntry> getTemplateEntries() {
		// Callers get a read-only view, so children change only through the two mutators.
		return CollectionsUtils.unmodifiableList(this.templateEntries);
	}

	public void setTemplateEntries(@NonNull List<AddComponentDialogEntry> entries) {
		// The list is copied, so later changes to the argument do not reach this entry, and the
		// copy stays an ArrayList that addTemplateEntry can append to.
		this.templateEntries = new ArrayList<>(entries);
	}

	public boolean addTemplateEntry(@NonNull AddComponentDialogEntry entry) {
		// the initial empty list is immutable, replace it with a modifiable one
		if (!(this.templateEntries instanceof ArrayList<?>)) {
			this.templateEntries = new ArrayList<>();
		}
		return this.templateEntries.add(entry);
	}

	public @NonNull String getName(@NonNull IContext context) {
		if (isTemplateEntry()) {
			return this.getTemplatePropertiesNonNull().getName();
		}
		return this.getComponent().getConfigurationComponent().getLabel(context);
	}

	public @Nullable String getDescription(@NonNull IContext context) {
		if (isTemplateEntry()) {
			return this.getTemplatePropertiesNonNull().getDescription();
		}

		Description description = this.getComponent().getConfigurationComponent().getDescription();
		// A component with no description gives null here, not an empty string.
		return description == null ? null : description.getDescription(context);
	}

	@Override
	public int hashCode() {
		// The parent is included, so hashing a template entry also hashes its parent chain; child
		// entries are left out, so adding templates does not change the hash.
		return Objects.hash(component, templateProperties, parent);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		AddComponentDialogEntry other = (AddComponentDialogEntry) obj;
		if (!Objects.equals(this.component, other.component)) {
			return false;
		}
		if (!Objects.equals(this.templateProperties, other.templateProperties)) {
			return false;
		}
		if (!Objects.equals(this.parent, other.parent)) {
			return false;
		}
		return true;
	}

}
