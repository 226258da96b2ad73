/*
 * Renders the cells of a peripheral tree column for a JFace viewer. Each device row shows its name
 * plus a signal summary filtered by the current feature set, an icon from the shared pin
 * configuration, italics for default routable devices, a disabled foreground when the selected
 * core does not configure it, and a highlight background when it is in the highlight set. The
 * suppliers are read again on every render, so a refresh picks up the current core, filters and
 * highlights. update() sets every cell attribute itself and reuses getDeviceCellText,
 * getForeground and getBackground, so those methods must stay consistent with getText.
 */
package com.ralvelor.swtools.mux.view.peripherals;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.db.ICPUDeviceCommonName;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.service.client.CPUPeripheral;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import java.util.Collection;
import java.util.function.Supplier;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

public class PeripheralLabelProvider extends ColumnLabelProvider {
	static final long serialVersionUID = 9205808141409175245L;

	
	/**
	 * May be null; update() then gives default devices no special font.
	 */
	@Nullable
	Font italicStyleFont;
	
	/**
	 * Read on every foreground query, so after a core switch the colours are only correct once the
	 * viewer refreshes.
	 */
	@NonNull
	Supplier<@NonNull String> selectedCoreSupplier;
	
	@NonNull
	Supplier<@NonNull Collection<@NonNull String>> filterFeaturesSupplier;
	
	/**
	 * Membership here decides the highlight background; it is tested with the collection's
	 * contains.
	 */
	@NonNull
	private Supplier<@NonNull Collection<@NonNull ICPUDeviceWithImage>> elementsToHighlight;

	public PeripheralLabelProvider(@Nullable Font italicStyleFont, @NonNull Supplier<@NonNull String> selectedCoreSupplier, @NonNull Supplier<@NonNull Collection<@NonNull ICPUDeviceWithImage>> elementsToHighlight, @NonNull Supplier<@NonNull Collection<@NonNull String>> filterFeaturesSupplier) {
		this.italicStyleFont = italicStyleFont;
		this.selectedCoreSupplier = selectedCoreSupplier;
		this.elementsToHighlight = elementsToHighlight;
		this.filterFeaturesSupplier = filterFeaturesSupplier;
	}

	@Override
	public @Nullable Color getBackground(final @Nullable Object element) {
		Collection<@NonNull ICPUDeviceWithImage> elementsToHighlightLoc = this.elementsToHighlight.get();
		// Highlighted elements get the highlight colour; all others fall back to the inherited
		// default.
		if (elementsToHighlightLoc.contains(element)) {
			return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.highlight_BG"); //$NON-NLS-1$
		}
		return super.getBackground(element);
	}

	@Override
	public String getToolTipText(Object element) {
		// The branch order matters: an element implementing both peripheral interfaces takes its
		// hint from ICPUPeripheral.
		if (element instanceof ICPUPeripheral) {
			return ((ICPUPeripheral) element).getExtendedHint();
		} else if (element instanceof ICPUDeviceCommonName) {
			return ((ICPUDeviceCommonName) element).getExtendedHint();
		} else if (element instanceof RootPeripheralItemObject) {
			return ((RootPeripheralItemObject)element).getName();
		} else {
			return super.getToolTipText(element);
		}
	}

	@Override
	public String getText(Object element) {
		if (element instanceof ICPUDeviceWithImage) {
			ICPUDeviceWithImage item = (ICPUDeviceWithImage) element;
			return getDeviceCellText(item);
		} else {
			return super.getText(element);
		}
	}

	@Override
	public void update(final ViewerCell cell) {
		final @Nullable Object element = cell.getElement();
		// Fetched from the singleton for each cell and used only to choose the device icon.
		PeripheralsPinsConfiguration config = FoldableMUXViewCreator.getInstance().getConfigurationHelper();

		if (element instanceof ICPUDeviceWithImage) {
			ICPUDeviceWithImage cpuDevice = (ICPUDeviceWithImage) element;
			cell.setText(getDeviceCellText(cpuDevice));
			cell.setImage(PeripheralsPinsUtils.getDeviceIcon(cpuDevice, config));

			// Non-default routable devices get a null font, which restores the viewer's default;
			// other device kinds leave the font untouched.
			if (element instanceof IProcessorRoutableDevice) {
				cell.setFont(((IProcessorRoutableDevice) element).isDefault() ? italicStyleFont : null);
			}
		} else if(element instanceof RootPeripheralItemObject){
			cell.setText(((RootPeripheralItemObject) element).getName());
			// Root grouping rows are shown without an icon.
			cell.setImage(null);
		}

		// Colours are applied to every element kind, including ones neither branch above handles.
		cell.setForeground(getForeground(element));
		cell.setBackground(getBackground(element));
	}

	/**
	 * This helper function returns the UI friendly text of a peripheral, including the UI text of the signals. 
	 */
	@NonNull String getDeviceCellText(@NonNull ICPUDeviceWithImage device) {
		String numPinsText = "";//$NON-NLS-1$
		if (device instanceof IProcessorRoutableDevice) {
			numPinsText = PeripheralsPinsUtils.getApplicablePinsSignalsUIText((IProcessorRoutableDevice)device, filterFeaturesSupplier.get());
			// The space is added only for a non-empty summary, so a summary of "TX RX" gives
			// "UART0 TX RX" and an empty one gives just "UART0".
			numPinsText = numPinsText.isEmpty() ? numPinsText: " " + numPinsText;  //$NON-NLS-1$
		}
		return device.getName() + numPinsText;
	}
	
	@Override
	public @Nullable Color getForeground(final @Nullable Object element) {
		// Starts as true, so elements of any other type are never greyed out.
		boolean configurable = true;
		if (element instanceof IProcessorRoutableDevice) {
			configurable = ((IProcessorRoutableDevice) element).isConfiguredByCore(selectedCoreSupplier.get());
		} else if (element instanceof CPUPeripheral) {
			configurable = ((CPUPeripheral) element).isConfiguredByCore(selectedCoreSupplier.get());
		}

		if (!configurable) {
			return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG"); //$NON-NLS-1$
		}

		return super.getForeground(element);
	}

}
