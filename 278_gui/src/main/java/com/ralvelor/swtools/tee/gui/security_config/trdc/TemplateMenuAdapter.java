/*
 * Fills a grid's context menu with template actions each time the menu opens. The actions are
 * built from the single selected row, which must hold one of the provider's template configs.
 * Duplicate and remove are offered only when the provider is a functional group. Allow-all and
 * block-all are offered when the template is editable or the view is not read-only. Each item
 * passes its action to `TeeController`, using the provider and config captured when the menu was
 * built.
 */
package com.ralvelor.swtools.tee.gui.security_config.trdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.storage.tee.AccessType;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.model.config.IFunctionalGroup;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Widget;

public class TemplateMenuAdapter extends MenuAdapter {
	private static final Logger LOGGER = LogManager.getLogger(TemplateMenuAdapter.class);

	protected Grid menuAdapterGrid;
	protected Menu menuAdapterMenu;
	/**
	 * Both suppliers are read on every menu show, so the menu follows the current read-only state
	 * and provider instead of values fixed at construction.
	 */
	Supplier<Boolean> isReadOnly;
	Supplier<@Nullable ITemplateProvidable> templateProvider;

	public TemplateMenuAdapter(final Grid menuAdapterGrid, final Menu menuAdapterMenu, final Supplier<Boolean> isReadOnly,
			final Supplier<@Nullable ITemplateProvidable> templatesProvider) {
		this.menuAdapterGrid = menuAdapterGrid;
		this.menuAdapterMenu = menuAdapterMenu;
		this.isReadOnly = isReadOnly;
		this.templateProvider = templatesProvider;
	}

	@Override
	public void menuShown(final @Nullable MenuEvent e) {
		// The old items are disposed first because SWT keeps menu items between shows; without
		// this, every opening would add another set of items.
		Arrays.stream(menuAdapterMenu.getItems())
				.forEach(Widget::dispose);

		final ITemplateProvidable templateProvidable = templateProvider.get();
		// Each early return leaves the menu empty, because its items were already disposed above.
		if (templateProvidable == null) {
			return;
		}

		final List<TemplateConfig> configs = templateProvidable.getTemplateConfigs();
		if (configs.isEmpty()) {
			return;
		}

		final TemplateConfig selectedConfig = getSelectedConfig(configs);
		if (selectedConfig == null) {
			return;
		}

		// For a functional group the items appear in order duplicate, remove, then allow all and
		// block all, since `createMenuItem` appends.
		if (templateProvidable instanceof IFunctionalGroup) {
			createDuplicateItem(templateProvidable, selectedConfig);
			createRemoveItem(templateProvidable, selectedConfig);
		}

		if (isEditable(selectedConfig)) {
			createAllowAllItem(selectedConfig);
			createBlockAllItem(selectedConfig);
		}
	}

	/**
	 * Returns false only when the template is not editable and the view is read-only. For example,
	 * editable=false with readOnly=false still gives true.
	 */
	private boolean isEditable(final TemplateConfig config) {
		if (config.getEditableAsBoolean() || !isReadOnly.get()) {
			return true;
		}
		return false;
	}

	/**
	 * A selection of more than one row is logged as an error and gives no menu. No selection, or a
	 * row whose data is not among the given configs, also gives null.
	 */
	private @Nullable TemplateConfig getSelectedConfig(final List<TemplateConfig> configs) {
		final GridItem[] selections = menuAdapterGrid.getSelection();
		if (selections.length > 1) {
			LOGGER.log(Level.SEVERE, "Only one template configuration must be selected to populate menu."); //$NON-NLS-1$
			return null;
		}
		if (selections.length == 0) {
			return null;
		}
		final Object selectionData = selections[0].getData();
		// `contains` uses `equals`, so the row data must equal one of the provider's configs
		// before the cast is made.
		if (configs.contains(selectionData)) {
			return (TemplateConfig) selectionData;
		}
		return null;
	}

	/**
	 * The listener keeps the provider and config from when the menu was built, not from when the
	 * item is clicked.
	 */
	private void createDuplicateItem(final ITemplateProvidable templateProvidable, final TemplateConfig config) {
		final MenuItem copyItem = createMenuItem(MessageFormat.format(Messages.get().TemplatesMenu_Duplicate, config.getName()));
		copyItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				TeeController.getInstance().duplicateTemplate(templateProvidable, config);
			}
		});
	}

	private void createRemoveItem(final ITemplateProvidable templateProvidable, final TemplateConfig config) {
		final MenuItem deleteItem = createMenuItem(MessageFormat.format(Messages.get().TemplatesMenu_Remove, config.getName()));
		deleteItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// The single template is wrapped in a one-element list for the bulk remove call.
				TeeController.getInstance().removeTemplates(List.of(config), templateProvidable);
			}
		});
	}

	private void createAllowAllItem(final TemplateConfig config) {
		final MenuItem allowAllItem = createMenuItem(MessageFormat.format(Messages.get().TemplatesMenu_AllowAll, config.getName()));
		allowAllItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// Applies `ALLOW` to the underlying template of the config, not to the config
				// object.
				TeeController.getInstance().setTemplateAccesses(config.getTemplate(), AccessType.ALLOW);
			}
		});
	}

	private void createBlockAllItem(final TemplateConfig config) {
		final MenuItem blockAllItem = createMenuItem(MessageFormat.format(Messages.get().TemplatesMenu_BlockAll, config.getName()));
		blockAllItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				TeeController.getInstance().setTemplateAccesses(config.getTemplate(), AccessType.BLOCK);
			}
		});
	}

	/**
	 * Items are appended in creation order, which sets their position in the menu.
	 */
	private MenuItem createMenuItem(final String label) {
		final MenuItem menuItem = new MenuItem(menuAdapterMenu, SWT.NONE);
		menuItem.setText(label);
		return menuItem;
	}
}
