/*
 * Builds a wrapping row of check boxes, one per memory-map filter, each bound to a flag of a
 * shared Filters object. Toggling a box first writes its new state into that object and then runs
 * the optional callback, so the callback sees the updated filters. Region boxes get tooltips
 * listing their address ranges, and the domain box is kept so callers can reach it.
 */
package com.ralvelor.swtools.tee.gui.memorymap.internal;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.model.memorymap.Filters;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import org.eclipse.jface.layout.RowLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class FiltersGui {

	/**
	 * Owned by the caller and changed in place by the check boxes; getFilters returns this same
	 * instance.
	 */
	private Filters filters;

	private Composite group;

	/**
	 * Read at each selection, so it may be set after construction; null means only the model is
	 * updated.
	 */
	@Nullable
	Runnable onSelectAction = null;

	/**
	 * Set during the constructor, so getDomainFilter finds it non-null afterwards.
	 */
	@Nullable
	private Button domainFilterCheckBox;

	public FiltersGui(Composite parentComposite, Filters filters) {
		this.filters = filters;
		this.group = new Composite(parentComposite, SWT.NULL);
		// Wrapping lets the boxes flow onto further lines when the composite is narrow.
		this.group.setLayout(RowLayoutFactory.fillDefaults().wrap(true).create());
		createCheckboxes();
	}

	public void setOnSelectAction(Runnable onSelectAction) {
		this.onSelectAction = onSelectAction;
	}

	private void createCheckboxes() {
		Button filterCheckbox;

		filterCheckbox = createCheckbox(Messages.get().MemoryMapView_Filters_FlashCheckboxLabel,
				filters.isShowFlash(), x -> filters.setShowFlash(x) );
		// The tooltip lists the address range of the matching Filters region constant.
		setTooltip(filterCheckbox, Filters.FLASH_REGION);
		SWTFactoryProxy.INSTANCE.setTestId(filterCheckbox, "com.ralvelor.swtools.tee.MemoryMapFilterFlash");

		filterCheckbox = createCheckbox(Messages.get().MemoryMapView_Filters_SramCheckboxLabel,
				filters.isShowSram(), x -> filters.setShowData(x) );
		setTooltip(filterCheckbox, Filters.DATA_REGION);
		SWTFactoryProxy.INSTANCE.setTestId(filterCheckbox, "com.ralvelor.swtools.tee.MemoryMapFilterSram");

		filterCheckbox = createCheckbox(Messages.get().MemoryMapView_Filters_PeripheralsCheckboxLabel,
				filters.isShowPeripherals(), x -> filters.setShowPeripherals(x) );
		setTooltip(filterCheckbox, Filters.PERIPHERAL_REGION);
		SWTFactoryProxy.INSTANCE.setTestId(filterCheckbox, "com.ralvelor.swtools.tee.MemoryMapFilterPeriph");

		filterCheckbox = createCheckbox(Messages.get().MemoryMapView_Filters_ExternalRamCheckboxLabel,
				filters.isShowExternalRam(), x -> filters.setShowExternalRam(x) );
		setTooltip(filterCheckbox, Filters.RAM_REGION);
		SWTFactoryProxy.INSTANCE.setTestId(filterCheckbox, "com.ralvelor.swtools.tee.MemoryMapFilterExtRam");

		filterCheckbox = createCheckbox(Messages.get().MemoryMapView_Filters_ExternalDevicesCheckboxLabel,
				filters.isShowExternalDevices(), x -> filters.setShowExternalDevices(x) );
		setTooltip(filterCheckbox, Filters.DEVICE_REGION);
		SWTFactoryProxy.INSTANCE.setTestId(filterCheckbox, "com.ralvelor.swtools.tee.MemoryMapFilterExtDevices");

		// The chained assignment keeps a reference to the domain box for getDomainFilter.
		domainFilterCheckBox = filterCheckbox = createCheckbox(Messages.get().MemoryMapView_FilterDomainsLabel,
				filters.isFilterDomains(), x -> filters.setFilterDomain(x) );
		// This box gets a fixed tooltip message rather than an address list.
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(filterCheckbox, Messages.get().MemoryMapView_FilterDomainsTooltip);
		SWTFactoryProxy.INSTANCE.setTestId(filterCheckbox, "com.ralvelor.swtools.tee.MemoryMapFilterDomain");
	}

	/**
	 * Renders each region as start-end in hex, joins the regions with a comma and a space, and
	 * inserts the result into the tooltip message pattern; two regions give text of the form
	 * start1-end1, start2-end2.
	 */
	private static void setTooltip(Button buttonForTooltip, BigIntRegion... addressRegions) {
		List<String> regions = new ArrayList<>();
		for (BigIntRegion addressRegion : addressRegions) {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(RegionConfigUtils.addressToHex(addressRegion.getStart()));
			stringBuilder.append("-");
			stringBuilder.append(RegionConfigUtils.addressToHex(addressRegion.getEnd()));
			regions.add(stringBuilder.toString());
		}

		SWTFactoryProxy.INSTANCE.setHtmlTooltip(buttonForTooltip, MessageFormat.format(Messages.get().MemoryMapView_Filters_CheckboxTooltip, UtilsText.join(regions, ", ")));
	}

	private Button createCheckbox(String label, boolean defaultSelection, Consumer<Boolean> widgetSelectedAction) {
		Button checkbox = new Button(group, SWT.CHECK);
		checkbox.setText(label);
		checkbox.setSelection(defaultSelection);
		checkbox.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Passes the box's state, read after the click, to the model setter before the
				// callback runs.
				widgetSelectedAction.accept(checkbox.getSelection());
				if (onSelectAction!= null) {
					onSelectAction.run();
				}
			}
		});
		return checkbox;
	}

	public Filters getFilters() {
		return filters;
	}

	public Button getDomainFilter() {
		// Throws NullPointerException only if the field was never filled, which the constructor
		// prevents.
		return Objects.requireNonNull(domainFilterCheckBox);
	}
}
