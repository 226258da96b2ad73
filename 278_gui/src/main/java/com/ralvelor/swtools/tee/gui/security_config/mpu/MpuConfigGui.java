/*
 * Shows one MPU configuration as up to three tabs: one for the secure bank, one for the non-secure
 * bank and one for the singular bank. The three bank configs sit in a list at fixed slots 0, 1 and
 * 2. The constructor and setInput fill the slots and then call updateTabs. getTabContexts hands
 * out the slot values. createTabItem and updateTabItem map a value back to its slot with indexOf,
 * to pick the tab type or the bank to reload.
 */
package com.ralvelor.swtools.tee.gui.security_config.mpu;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.security_config.AConfigGui;
import com.ralvelor.swtools.tee.model.config.mpu.MpuBankConfig;
import com.ralvelor.swtools.tee.model.config.mpu.MpuConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.custom.CTabFolder;

public class MpuConfigGui extends AConfigGui<MpuTab> {

	private static final int MPU_S_INDEX = 0;
	private static final int MPU_NS_INDEX = 1;
	private static final int MPU_SINGULAR_INDEX = 2;
	/**
	 * Position of this config in the controller's MPU list, found once by indexOf in the
	 * constructor; updateTabItem reads the current config back from this position.
	 */
	private int mpusIndex;
	/**
	 * Stored already wrapped in parentheses, so "core0" becomes "(core0)"; null when no prefix is
	 * given.
	 */
	private @Nullable String tabNamePrefix;
	/**
	 * Slot 0 is secure, 1 is non-secure and 2 is singular; a slot may hold null, and createTabItem
	 * then makes no tab for it.
	 */
	private List<@Nullable MpuBankConfig> mpuConfigs = new ArrayList<>();

	public MpuConfigGui(final MpuConfig mpusConfig, final CTabFolder tabFolder, final int tabsIndex, final @Nullable String tabNamePrefix) {
		super(tabFolder, tabsIndex);
		this.mpusIndex = TeeController.getInstance().getFnGroup().getMpuConfigs().indexOf(mpusConfig);
		this.tabNamePrefix = tabNamePrefix != null ? "(" + tabNamePrefix + ")" : null;
		// Explicit indexes on the empty list make the slots line up with the three index
		// constants.
		mpuConfigs.add(MPU_S_INDEX, mpusConfig.getSecureMpuConfig());
		mpuConfigs.add(MPU_NS_INDEX, mpusConfig.getNonSecureMpuConfig());
		mpuConfigs.add(MPU_SINGULAR_INDEX, mpusConfig.getSingularMpuConfig());
		updateTabs();
	}

	public void setInput(final MpuConfig mpusConfig) {
		setSecureMpuConfig(mpusConfig.getSecureMpuConfig());
		setNonSecureMpuConfig(mpusConfig.getNonSecureMpuConfig());
		setSingularMpuConfig(mpusConfig.getSingularMpuConfig());
		updateTabs();
	}

	/**
	 * Always stores the value in its slot, even null, but passes it to the tab at the same index
	 * only when the value is non-null and that tab exists.
	 */
	private void setMpuConfig(final @Nullable MpuBankConfig mpuConfig, final int tabItemIdx) {
		mpuConfigs.set(tabItemIdx, mpuConfig);
		if (mpuConfig != null) {
			final MpuTab mpuTab = configTabItems.get(tabItemIdx);
			if (mpuTab != null) {
				mpuTab.setMpuConfig(mpuConfig);
			}
		}
	}

	public void setSecureMpuConfig(final @Nullable MpuBankConfig mpuConfig) {
		setMpuConfig(mpuConfig, MPU_S_INDEX);
	}

	public void setNonSecureMpuConfig(final @Nullable MpuBankConfig mpuConfig) {
		setMpuConfig(mpuConfig, MPU_NS_INDEX);
	}

	public void setSingularMpuConfig(final @Nullable MpuBankConfig mpuConfig) {
		setMpuConfig(mpuConfig, MPU_SINGULAR_INDEX);
	}

	@Override
	protected List<@Nullable Object> getTabContexts() {
		// Returns a new list typed as Object contexts, in slot order.
		return mpuConfigs.stream().collect(Collectors.toList());
	}

	@Override
	protected void updateTabItem(final MpuTab configTab, final Object tabContext) {
		final List<MpuConfig> mpusConfigs = TeeController.getInstance().getFnGroup().getMpuConfigs();

		// If the controller's list has shrunk below the remembered position, the tab is left
		// unchanged.
		if (mpusIndex >= mpusConfigs.size()) {
			return;
		}
		final MpuConfig mpusConfig = mpusConfigs.get(mpusIndex);

		// The slot of the context decides which bank is reloaded; a context that is not in the
		// slot list throws.
		switch (mpuConfigs.indexOf(tabContext)) {
			case MPU_S_INDEX:
				setSecureMpuConfig(mpusConfig.getSecureMpuConfig());
				break;
			case MPU_NS_INDEX:
				setNonSecureMpuConfig(mpusConfig.getNonSecureMpuConfig());
				break;
			case MPU_SINGULAR_INDEX:
				setSingularMpuConfig(mpusConfig.getSingularMpuConfig());
				break;
			default:
				throw new IllegalStateException();
		}
	}

	@Override
	protected @Nullable MpuTab createTabItem(final CTabFolder folder, final Object tabContext, final int tabIndex) {
		switch (mpuConfigs.indexOf(tabContext)) {
			case MPU_S_INDEX:
				final MpuBankConfig mpuBankConfig = mpuConfigs.get(MPU_S_INDEX);
				if (mpuBankConfig != null) {
					return new SecureMpuTab(mpuBankConfig, folder, tabIndex, tabNamePrefix);
				}
				break;
			case MPU_NS_INDEX:
				final MpuBankConfig mpuBankConfig2 = mpuConfigs.get(MPU_NS_INDEX);
				if (mpuBankConfig2 != null) {
					return new NonSecureMpuTab(mpuBankConfig2, folder, tabIndex, tabNamePrefix);
				}
				break;
			case MPU_SINGULAR_INDEX:
				final MpuBankConfig mpuBankConfig3 = mpuConfigs.get(MPU_SINGULAR_INDEX);
				if (mpuBankConfig3 != null) {
					return new SingularMpuTab(mpuBankConfig3, folder, tabIndex, tabNamePrefix);
				}
				break;
			default:
				throw new IllegalStateException();
		}
		// Reached when the slot's bank is null, so no tab is created for it.
		return null;
	}
}
