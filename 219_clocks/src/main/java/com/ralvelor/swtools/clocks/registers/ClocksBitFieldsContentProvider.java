/*
 * Supplies the rows of a registers view from the active clocks configuration and asks that view to
 * refresh when UI events arrive. getContent reads the active configuration from the GUI profile
 * and builds one BitFieldInfo per bit field of its MCU: the bit field's value, converted to
 * BigInteger, and whether its setting was the last one changed. setRefreshManager must be called
 * before events can cause a refresh. create registers the listener with UiController, and dispose
 * removes it.
 */
package com.ralvelor.swtools.clocks.registers;

import com.ralvelor.swtools.clocks.data.elements.ClocksBitFieldProvider;
import com.ralvelor.swtools.clocks.data.elements.SettingProvider;
import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.registers.IRegistersContentProvider;
import com.ralvelor.swtools.utils.view.IViewRefreshManager;
import com.ralvelor.swtools.utils.view.IViewRefreshManagerHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ClocksBitFieldsContentProvider implements IRegistersContentProvider, IViewRefreshManagerHandler {
	
	@Nullable protected IViewRefreshManager refreshManager;
	@Nullable protected IEventListener listener;

	@Override
	public @NonNull Collection<@NonNull BitFieldInfo> getContent() {
		return getBitFieldInfo();
	}	
	

	
	/**
	 * Returns an empty, immutable list when the profile has no active configuration.
	 */
	public static @NonNull Collection<@NonNull BitFieldInfo> getBitFieldInfo() {
		IClocksConfig config = GuiController.getInstance().getProfile().getActiveConfig();
		if (config!=null) return getBitFieldInfo(config);
		return Collections.emptyList();
	}
	
	/**
	 * Rows follow the order of ClocksBitFieldProvider.getBitFields, and the returned list is new
	 * and mutable on each call.
	 */
	public static @NonNull List<@NonNull BitFieldInfo> getBitFieldInfo(@NonNull IClocksConfig config) {
		List<@NonNull BitFieldInfo> bitFieldsInfo = new ArrayList<>();
		for (BitFieldElement bitField : ClocksBitFieldProvider.getBitFields(config.getMcu())) {
			long longValue = ClocksBitFieldProvider.getBitFieldValueOrResetValue(bitField, config).getValue();
			ISetting bitFieldSetting = SettingProvider.getBitFieldSetting(bitField, config.getMcu());
			// A bit field with no mapped setting is never flagged as changed.
			boolean changed = bitFieldSetting != null && config.getSettingsConfig().isLastlyChanged(bitFieldSetting);
			@NonNull BitFieldInfo bfInfo = new BitFieldInfo(bitField,ClocksBitFieldProvider.convertLongBFValueToBigInteger(longValue, bitField),changed);
				bitFieldsInfo.add(bfInfo);
			}
		return bitFieldsInfo;
	}

	@Override
	public void setRefreshManager(@NonNull IViewRefreshManager refreshManager) {
		// Until this is set, the listener installed by create ignores events.
		this.refreshManager = refreshManager;
	}

	@Override
	public void create() {
		// mask of the tool event types that trigger a refresh
		int eventTypes = 482;
		// Removes any listener from an earlier create, so that calling create twice does not
		// register two listeners that each refresh.
		IEventListener listenerLoc = listener;
		if (listenerLoc!=null) UiController.getInstance().removeListener(listenerLoc);
		listenerLoc = event->{
			// Checked on each event because create may run before the refresh manager is set.
			if(refreshManager!=null) refreshManager.refresh();
		};
		UiController.getInstance().addListener(eventTypes, listenerLoc);
		this.listener = listenerLoc;
	}

	
	@Override
	public void dispose() {
		IEventListener listenerLoc = listener;
		// Only unregisters the listener; the refresh manager stays stored.
		if(listenerLoc!=null) UiController.getInstance().removeListener(listenerLoc);
	}

}
