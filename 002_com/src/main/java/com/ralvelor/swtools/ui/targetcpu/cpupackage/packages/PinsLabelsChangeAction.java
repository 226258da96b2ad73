/*
 * A drop-down action that lets the user choose how pins in an IOView are labelled. Its menu holds
 * four fixed radio items and one more radio item for each expansion header of the pins' project.
 * The menu is built lazily on the first getMenu(Control) call and released by dispose. Each item's
 * listener stores the chosen label type and header name, then redraws the view, and the getters
 * expose that state. updateExpansionHeadersItems rebuilds only the header items and tries to keep
 * the previously selected header.
 */
package com.ralvelor.swtools.ui.targetcpu.cpupackage.packages;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeader;
import com.ralvelor.swtools.provider.analytics.ActionWithAnalytics;
import com.ralvelor.swtools.ui.targetcpu.Messages;
import com.ralvelor.swtools.ui.targetcpu.cpupackage.IOView;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.util.Collection;
import java.util.List;

import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Action class to change between different pins labels
 */
class PinsLabelsChangeAction extends ActionWithAnalytics implements IMenuCreator {
	/**
	 * Each constant carries localized display text from Messages, which is used as the text of its
	 * radio item. EXPANSION_HEADER has no fixed item; its items take the header names instead.
	 */
	public enum PinsLabelsTypes {
		PIN_NAME(Messages.get().PackageClassic_PinsLabels_PinName),
		LABEL(Messages.get().PackageClassic_PinsLabels_Label),
		IDENTIFIER(Messages.get().PackageClassic_PinsLabels_Identifier), 
		EXTERNAL_USER_SIGNALS(Messages.get().PackageClassic_PinsLabels_ExternalUserSignal), 
		EXPANSION_HEADER(Messages.get().PackageClassic_PinsLabels_ExpansionHeader);

		@NonNull private String value;
		
		private PinsLabelsTypes(@NonNull String value) {
			this.value = value;
		}
		
		public @NonNull final String getValue() {
			return value;
		}
	}
	
	/**
	 * Counts the radio items getMenu creates before any header item (pin name, label, identifier,
	 * external user signals), so indices 0 to 3 survive a header rebuild.
	 */
	private static final int	NUM_FIXED_ITEMS	= 4;

	@Nullable
	private Menu				menu;
	IOView						ioview;
	PinsLabelsTypes				pinsLabelsType	= PinsLabelsTypes.PIN_NAME;
	/**
	 * Holds a header name only after a header item is chosen; choosing a fixed item sets it back
	 * to null.
	 */
	@Nullable String			selectedExpansionHeader;

	public PinsLabelsChangeAction(IOView ioview) {
		super(Messages.get().PackageClassic_Action_ChangePinsLabels, 4);
		this.ioview = ioview;
		setId("pinsPackageChangePinsLabels");
		setImageDescriptor(ToolsImages.getImageDescriptor("icons/package_pins_labels.png"));
		// Makes this action supply its own drop-down through getMenu(Control).
		setMenuCreator(this);
	}

	@Override
	public void dispose() {
		// Setting the field to null lets a later getMenu call build a fresh menu.
		if (menu != null) {
			menu.dispose();
			menu = null;
		}
	}

	@Override
	public @Nullable Menu getMenu(Control parent) {
		if (menu == null) {
			menu = new Menu(parent);
			MenuItem pinName = new MenuItem(menu, SWT.RADIO);
			pinName.setText(PinsLabelsTypes.PIN_NAME.getValue());
			// Starts on PIN_NAME, which matches the field's default.
			pinName.setSelection(true);
			MenuItem pinLabel = new MenuItem(menu, SWT.RADIO);
			pinLabel.setText(PinsLabelsTypes.LABEL.getValue());
			MenuItem pinId = new MenuItem(menu, SWT.RADIO);
			pinId.setText(PinsLabelsTypes.IDENTIFIER.getValue());
			MenuItem pinExternalUser = new MenuItem(menu, SWT.RADIO);
			pinExternalUser.setText(PinsLabelsTypes.EXTERNAL_USER_SIGNALS.getValue());
			// This call needs the four fixed items to exist already, because it removes only items
			// at index NUM_FIXED_ITEMS or above.
			updateExpansionHeadersItems();

			pinName.addSelectionListener(createSelectionListener(PinsLabelsTypes.PIN_NAME, null));
			pinLabel.addSelectionListener(createSelectionListener(PinsLabelsTypes.LABEL, null));
			pinId.addSelectionListener(createSelectionListener(PinsLabelsTypes.IDENTIFIER, null));
			pinExternalUser.addSelectionListener(createSelectionListener(PinsLabelsTypes.EXTERNAL_USER_SIGNALS, null));
		}

		return menu;
	}

	/**
	 * Updates the menu with all the expansion headers.
	 */
	public void updateExpansionHeadersItems() {
		final Menu menuLoc = menu;
		if (menuLoc != null) {
			final int itemCount = menuLoc.getItemCount();
	
			int selectedItem= 0;
			// The loop walks backwards, so disposing an item never shifts the items not yet
			// visited. It records the index of the selected header item, and 0 means no header
			// item was selected. Example: with 6 items, if item 5 is selected, items 5 and 4 are
			// removed and selectedItem becomes 5.
			for (int i = itemCount - 1; i >= NUM_FIXED_ITEMS; i--) {
				MenuItem item = menuLoc.getItem(i);
				if (item.getSelection()) {
					selectedItem = i;
				}
				item.dispose();
			}
	
			Collection<ICpuPin> pins = ioview.getPins();
			// If pins is null, the old header items stay removed and no selection is restored.
			if (pins != null) {
				IPEProject proj = CollectionsUtils.first(pins).getProject();
				// Only a ProjectPE supplies expansion headers; any other project leaves just the
				// fixed items.
				if (proj instanceof ProjectPE) {
					ProjectPE project = (ProjectPE) proj;
					List<@NonNull ExpansionHeader> expansionHeaders = project.getExpansionHeaders();
					for (ExpansionHeader header : expansionHeaders) {
						MenuItem exHeader = new MenuItem(menuLoc, SWT.RADIO);
						exHeader.setText(header.getName());
						exHeader.addSelectionListener(
								createSelectionListener(PinsLabelsTypes.EXPANSION_HEADER, header.getName()));
					}
					setSelectedMenuItem(selectedItem);
				}
			}
		}
	}

	private void setSelectedMenuItem(int selectedHeader) {
		final Menu menuLoc = menu;
		// A value of 0 means a fixed item was selected, and its radio state was left untouched.
		if (menuLoc != null && selectedHeader != 0) {
			MenuItem[] items = menuLoc.getItems();
			// The remembered header is matched by name first, and by position only if that name
			// is gone and the old index still fits the new list.
			for (MenuItem i : items) {
				if (selectedExpansionHeader != null && selectedExpansionHeader.equals(i.getText())) {
					i.setSelection(true);
					return;
				}
			}
			// Example: an old index of 5 with 2 headers (6 items) reselects item 5. With 1 header
			// (5 items), the labels reset to PIN_NAME and item 0 is selected.
			if (selectedHeader < items.length) {
				selectedExpansionHeader = items[selectedHeader].getText();
				items[selectedHeader].setSelection(true);
			} else {
				pinsLabelsType = PinsLabelsTypes.PIN_NAME;
				selectedExpansionHeader = null;
				if (items.length > 0) {
					items[0].setSelection(true);
				}
			}
		}
	}

	private SelectionListener createSelectionListener(final PinsLabelsTypes type, final @Nullable String expansion) {
		return new SelectionAdapter() {
			@Override
			public void widgetSelected(@Nullable SelectionEvent e) {
				// SWT also fires selection for the radio item being unselected, so this check
				// ignores that event and only the newly selected item updates the state.
				if (e != null && e.widget instanceof MenuItem && !((MenuItem) e.widget).getSelection()) {
					return;
				}
				pinsLabelsType = type;
				selectedExpansionHeader = expansion;
				ioview.redraw();
			}
		};
	}

	@Override
	public @Nullable Menu getMenu(Menu parent) {
		// No form of the menu is offered when the action is placed inside another menu.
		return null;
	}
	
	/**
	 * @return expansion header selected
	 */
	public @Nullable String getSelectedExpansionHeader() {
		return selectedExpansionHeader;
	}
	
	/**
	 * @return pins labels type selected
	 */
	public PinsLabelsTypes getPinsLabelsType() {
		return pinsLabelsType;
	}
}
