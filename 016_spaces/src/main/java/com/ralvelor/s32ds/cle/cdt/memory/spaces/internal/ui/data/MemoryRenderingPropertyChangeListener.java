package com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui.data;

import com.ralvelor.s32ds.cle.cdt.memory.spaces.base.MemorySpace;

import java.math.BigInteger;

import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.custom.CTabItem;

/**
 * Names a memory space's tab after the address its rendering shows at the top: "name: 0xaddress
 * (rendering)"; the address becomes the memory space's base address.
 */
public class MemoryRenderingPropertyChangeListener implements IPropertyChangeListener {

	private static final String TOP_ADDRESS = "topAddress"; //$NON-NLS-1$

	private final CTabItem tab;
	private final IMemoryRendering rendering;
	private final String memorySpaceKey;

	/**
	 * @param memorySpaceKey
	 *            the key of the tab's data holding its memory space
	 */
	public MemoryRenderingPropertyChangeListener(CTabItem tab, IMemoryRendering rendering, String memorySpaceKey) {
		this.tab = tab;
		this.rendering = rendering;
		this.memorySpaceKey = memorySpaceKey;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if (!TOP_ADDRESS.equals(event.getProperty()) || !(event.getNewValue() instanceof BigInteger) || tab.isDisposed()) {
			return;
		}
		BigInteger address = (BigInteger) event.getNewValue();
		Object space = tab.getData(memorySpaceKey);
		String name = space instanceof MemorySpace ? ((MemorySpace) space).getName() : ""; //$NON-NLS-1$
		if (space instanceof MemorySpace) {
			((MemorySpace) space).setBaseAddress(address);
		}
		tab.setText(name + ": 0x" + address.toString(16) + " (" + rendering.getLabel() + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
