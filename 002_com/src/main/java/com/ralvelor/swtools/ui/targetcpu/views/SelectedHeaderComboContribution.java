/*
 * Toolbar contribution with a label and a read-only searchable combo that lists expansion headers.
 * On each updateContent the header list and the preselected header are pulled fresh from the
 * constructor's suppliers. The list is stored in headers in the same order as the combo items. A
 * user selection is mapped back by item index to a header and passed to the selection consumer, or
 * null when nothing is selected. createCombos creates the combo and then calls updateContent.
 * update() repeats the refresh, so it must not run before the combo exists.
 */
package com.ralvelor.swtools.ui.targetcpu.views;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeader;
import com.ralvelor.swtools.ui.targetcpu.Messages;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.toolbar.ComboToolbarContribution;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Contribution with updatable combo
 * Content is variable (updateContent)
 * Selected item can be set through program or user selection
 */
@NonNullByDefault
public class SelectedHeaderComboContribution extends ComboToolbarContribution {
	/**
	 * Used both as the contribution id and as the test id of the combo.
	 */
	String ID = "pinsExpansionHeadersSelectedHeaderCombo";

	/**
	 * Reference to this contribution's created combo
	 */
	@Nullable
	private InstantSearchList combo;

	/**
	 * The displayed headers in the combo in the correct order.
	 */
	transient List<ExpansionHeader> headers = Collections.emptyList();

	/**
	 * Receives null when the combo has no selected item.
	 */
	Consumer<@Nullable ExpansionHeader> handleSelection;

	private Supplier<@Nullable ExpansionHeader> preSelectedHeaderSupplier;
	private Supplier<List<ExpansionHeader>> updateHeadersSupplier;

	/**
	 * Constructor
	 */
	public SelectedHeaderComboContribution(
			Supplier<@NonNull List<ExpansionHeader>> headersSupplier,
			Supplier<@Nullable ExpansionHeader> preSelectedHeaderSupplier,
			Consumer<@Nullable ExpansionHeader> handleHeaderSelection) {
		setId(ID);
		this.updateHeadersSupplier = headersSupplier;
		this.preSelectedHeaderSupplier = preSelectedHeaderSupplier;
		this.handleSelection = handleHeaderSelection;
	}

	/*
	 * Update the header combo to show current state.
	 */
	protected void updateContent() {
		// Precondition: createCombos has run, otherwise the assert on combo fails.
		final List<ExpansionHeader> newHeaders = updateHeadersSupplier.get();

		final InstantSearchList locCombo = this.combo;
		assert locCombo != null;

		// Replaced before the items are set, so later selection indexes match this list.
		this.headers = newHeaders;
		String[] headerNames = headers.stream().map(header -> getHeaderUIName(header)).toArray(String[]::new);
		locCombo.setItems(headerNames);

		// show the preselected header if it is among the headers, otherwise a "not selected" prompt
		final ExpansionHeader selectedHeader = preSelectedHeaderSupplier.get();
		// The preselected header is shown only if the current list contains it, which is checked
		// with equals. Otherwise the prompt is shown in the disabled color. A null foreground
		// restores the default color.
		locCombo.setText(selectedHeader != null && headers.contains(selectedHeader) ? getHeaderUIName(selectedHeader)
				: Messages.get().SelectedHeaderComboContribution_HeaderNotSelected);
		locCombo.setForeground(selectedHeader != null && headers.contains(selectedHeader)
				? null
				: ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG"));
	}

	/**
	 * Creates controls displayed in the combos composite
	 */
	@Override
	protected Control createCombos(@NonNull Composite parentCombosComposite) {
		Composite container = new Composite(parentCombosComposite, SWT.NONE);
		// Two columns, the label then the combo, with zero margins to fit the toolbar.
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		container.setLayout(gridLayout);

		Label lbl = new Label(container, SWT.NONE);
		lbl.setText(Messages.get().SelectedHeaderComboContribution_Label);

		final InstantSearchList locCombo = this.combo = new InstantSearchList(container,
				SWT.READ_ONLY | SWT.BORDER);
		SWTFactoryProxy.INSTANCE.setTestId(locCombo, ID);
		locCombo.setToolTipText(Messages.get().SelectedHeaderComboContribution_Tooltip);

		locCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				final int index = locCombo.getSelectionIndex();
				// no selected item means no header
				final ExpansionHeader selectedheader = index != -1 ? headers.get(index) : null;
				handleSelection.accept(selectedheader);
			}
		});

		updateContent();

		return locCombo;
	}

	/**
	 * Plain headers show only their name. Adapter headers append their parent names in parentheses
	 * through the pattern "{0} ({1})"; for example, header J5 with parent Board1 becomes "J5
	 * (Board1)".
	 */
	public static String getHeaderUIName(ExpansionHeader header) {
		String name = header.getName();
		if (header.isAdapterHeader()) {
			name = UtilsText.format("{0} ({1})", name, header.getParentNames()); //$NON-NLS-1$
		}
		return name;
	}

	/**
	 * Re-reads both suppliers and rebuilds the combo items.
	 */
	@Override
	public void update() {
		updateContent();
	}

}
