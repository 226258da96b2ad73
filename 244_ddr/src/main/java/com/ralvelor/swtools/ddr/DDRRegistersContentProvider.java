package com.ralvelor.swtools.ddr;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.registers.IRegistersContentProvider;
import com.ralvelor.swtools.utils.registers.RegisterInfo;
import com.ralvelor.swtools.utils.view.IViewRefreshManager;
import com.ralvelor.swtools.utils.view.IViewRefreshManagerHandler;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provider to supply the data to the DDR registers view viewer
 */
public class DDRRegistersContentProvider implements IRegistersContentProvider, IViewRefreshManagerHandler {
	
	/** The map containing the previous values of the register bitfields */
	private Map<String, String> oldValues = new HashMap<>();

	/** The view's refresh manager, asked for a refresh on each DDR controller event */
	private @Nullable IViewRefreshManager refreshManager;

	/** Refreshes the view when the DDR controller's data change (a component selected, a setting changed) */
	private final IEventListener controllerListener = event -> {
		final IViewRefreshManager refreshManagerLoc = refreshManager;
		if (refreshManagerLoc != null) {
			refreshManagerLoc.refresh();
		}
	};
	
	/**
	 * Create the content provider
	 */
	@Override
	public void create() {
		DDRController.getInstance().addListener(-1, controllerListener);
	}

	/**
	 * Dispose the content provider
	 */
	@Override
	public void dispose() {
		DDRController.getInstance().removeListener(controllerListener);
	}

	/**
	 * Get the content of the register view
	 * @return The collection of register bitfield info
	 */
	@Override
	public Collection<BitFieldInfo> getContent() {
		// oldValues lives as long as the provider does. So a bitfield is flagged as changed only
		// when its value differs from the one seen on an earlier call. The first time a bitfield
		// appears it is never flagged.
		List<BitFieldInfo> bitFieldsInfo = new ArrayList<>();
		final @NonNull Map<String, RegisterInfo> registerValues = DDRController.getInstance().getDataModel().getDdrRegisters();
		for (Map.Entry<String, RegisterInfo> regInfoEntry : registerValues.entrySet()) {
			RegisterInfo regInfo = regInfoEntry.getValue();
			for (BitFieldInfo bitField : regInfo.getBitFieldValues()) {
				boolean lastlyChanged = false;
				// The key joins the register name, field name and bit offset, for example
				// "CTL_EN_3".
				String bitFieldKey = String.format("%s_%s_%d", //$NON-NLS-1$
						bitField.getFullRegisterName(), bitField.getBitFieldName(), bitField.getBitField().getBitField().getOffset());
				
				String oldValue = oldValues.get(bitFieldKey);
				BigInteger newValue = bitField.getValue();
				// A null value leaves the stored value untouched, so the next good read is
				// compared with the last good one.
				if (newValue != null) { // might happen on read error
					oldValues.put(bitFieldKey, newValue.toString());
					if (oldValue != null)
						lastlyChanged = !oldValue.equals(newValue.toString());
				}
				// The entry is still listed when the value is null, and it is not marked as
				// changed.
				bitFieldsInfo.add(new BitFieldInfo(bitField.getBitField(), bitField.getValue(), lastlyChanged));
			}
		}
		
		return bitFieldsInfo;
	}

	@Override
	public void setRefreshManager(IViewRefreshManager refreshManager) {
		this.refreshManager = refreshManager;
	}
}
