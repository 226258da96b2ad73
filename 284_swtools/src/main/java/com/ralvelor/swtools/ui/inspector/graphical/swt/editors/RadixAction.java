package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorIntegerItem;
import com.ralvelor.swtools.core.defs.Types;

import org.eclipse.jface.action.Action;

/**
 * An action that sets the base for the {@link IPEInspectorIntegerItem}
 *
 */
public class RadixAction extends Action {

	private Types.@NonNull TIntgBase radix;
	@NonNull
	private IPEInspectorIntegerItem integerItem;
	private Runnable actionBeforeConvert;

	@Nullable
	private Runnable refreshUI;
	
	/**
	 * Creates a new RadixAction for a radix base
	 * @param radix the base to set for the number
	 * @param number the number to convert
	 * @param refreshUI a runnable that refresh the UI after the conversion, 
	 * can be null.
	 */
	public RadixAction (Types.@NonNull TIntgBase radix, @NonNull IPEInspectorIntegerItem number, @Nullable Runnable refreshUI) {
		// Same as the full constructor, with no action before the conversion.
		this(radix, number, null, refreshUI);
	}
	
	/**
	 *
	 * Creates a new RadixAction for a radix base
	 *
	 * @param radix the base to set for the number
	 * @param number the number to convert
	 * @param actionBeforConvert a runnable that is run just before conversion (e.g. disable focus listener), can be null
	 * @param refreshUI a runnable that refresh the UI after the conversion,
	 * can be null.
	 *
	 */
	public RadixAction (Types.@NonNull TIntgBase radix, 
						@NonNull IPEInspectorIntegerItem number, 
						@Nullable Runnable actionBeforConvert, @Nullable Runnable refreshUI) {
		super();
		this.radix = radix;
		this.integerItem = number;
		this.actionBeforeConvert = actionBeforConvert;
		this.refreshUI = refreshUI;
	}
	
	/**
	 * Steps run in a fixed order: the before-conversion action, then the radix change, then the UI
	 * refresh. A null runnable is skipped, so the radix is always set.
	 */
	@Override
	public void run() {
		if (actionBeforeConvert != null) {
			actionBeforeConvert.run();
		}
		integerItem.setValueRadix(radix);
		
		if (refreshUI != null) {
			refreshUI.run();
		}
	}
}
