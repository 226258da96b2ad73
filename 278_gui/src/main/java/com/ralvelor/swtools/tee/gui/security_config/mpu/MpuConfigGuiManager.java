/*
 * Builds and manages the MPU tabs for a security peripheral config and its domain sub-configs.
 * createMpuTab gathers, for each config, the MPU configurations whose masters match it. It then
 * creates one MpuConfigGui per MPU configuration, either directly in the given folder or, when the
 * MPUs together count more than one, in a nested folder under a single main tab. Refresh,
 * decoration, problem severity, selection and disposal calls are forwarded to those guis in
 * creation order. setInput reuses the existing guis by position, which needs the new input to
 * yield as many MPU configurations, as isInputApplicable checks.
 */
package com.ralvelor.swtools.tee.gui.security_config.mpu;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.TeeImages;
import com.ralvelor.swtools.tee.gui.security_config.AConfigGui;
import com.ralvelor.swtools.tee.gui.security_peripheral.ISecurityPeripheralConfigGui;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.mpu.MpuConfig;
import com.ralvelor.swtools.tee.model.data.TrustModelExtender;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Control;

public class MpuConfigGuiManager implements ISecurityPeripheralConfigGui {

	private final TeeController controller = TeeController.getInstance();
	/**
	 * One gui per MPU configuration, in the flattened order of getAllMpuConfigs; setInput depends
	 * on this order.
	 */
	private List<MpuConfigGui> mpuConfigGuis = new ArrayList<MpuConfigGui>();
	ISecurityPeripheralConfig rootSecurityPeripheralConfig;
	/**
	 * Set only by createMpuTab when the MPUs count more than one; otherwise null, and the guis'
	 * tabs sit directly in the caller's folder.
	 */
	private @Nullable CTabItem mpuMainTab;

	public MpuConfigGuiManager(final ISecurityPeripheralConfig rootSecurityPeripheralConfig) {
		this.rootSecurityPeripheralConfig = rootSecurityPeripheralConfig;
	}

	public void createMpuTab(final CTabFolder tabFolderLoc, final int tabIdx) {
		CTabFolder parentFolder = tabFolderLoc;

		final CollectionMap<ISecurityPeripheralConfig, MpuConfig> allMpuConfigs = getAllMpuConfigs(rootSecurityPeripheralConfig);
		// Counts MPUs, not configs: a single config whose getMpuCount is 2 already gives 2 and so
		// gets a main tab.
		final int mpuCount = allMpuConfigs.flatValues().stream().mapToInt(x -> x.getMpuModel().getMpuCount()).sum();
		// True when at least two peripheral configs own MPU configs; each gui's tabs then get a
		// prefix naming the core or peripheral.
		final boolean multiCoreMpu = allMpuConfigs.entrySet().stream().filter(x -> !x.getValue().isEmpty()).count() > 1;
		// more than one MPU: group the MPU tabs under a main tab
		if (mpuCount > 1) {
			final CTabItem mainTabLoc = mpuMainTab = new CTabItem(tabFolderLoc, SWT.NONE, tabIdx);
			parentFolder = new CTabFolder(tabFolderLoc, SWT.NONE);
			mainTabLoc.setControl(parentFolder);
			mainTabLoc.setText(Messages.get().MpuTabConfigTitle_Singular);
		}
		final CTabFolder folder = parentFolder;
		// Each gui starts at the running sum of the earlier guis' tab counts, offset by tabIdx when
		// no nested folder exists. For example, 3 tabs then 2 tabs give start indexes 0 and 3.
		final AtomicInteger tabIndex = new AtomicInteger(folder == tabFolderLoc ? tabIdx : 0);
		allMpuConfigs.entrySet().forEach(x -> {
			final ISecurityPeripheralConfig spc = x.getKey();
			x.getValue().forEach(mpuConfig -> {
				@Nullable
				String tabNamePrefix = null;
				if (multiCoreMpu) {
					// Uses the trust model's core id and falls back to the config's name when that
					// id is null.
					tabNamePrefix = Optional.ofNullable(spc.getTrustModel().getCoreId()).orElse(spc.getName());
				}
				final MpuConfigGui mpuConfigGui = new MpuConfigGui(mpuConfig, folder, tabIndex.get(), tabNamePrefix);
				mpuConfigGuis.add(mpuConfigGui);
				// Advances by this gui's tab count, so the next gui starts after its tabs.
				tabIndex.addAndGet(mpuConfigGui.getTabCount());
			});
		});

		if (mpuMainTab != null) {
			parentFolder.setSelection(0);
		}
	}

	/**
	 * The root config comes first, then each non-null domain sub-config in domain order. The
	 * linked map keeps this order, which sets the tab order and the order in which setInput pairs
	 * configs with guis.
	 */
	private CollectionMap<ISecurityPeripheralConfig, MpuConfig> getAllMpuConfigs(final ISecurityPeripheralConfig securityPeripheralConfig) {
		final CollectionMap<ISecurityPeripheralConfig, MpuConfig> mpuConfigs = CollectionMap.createLinkedHashMapArrayList();
		mpuConfigs.addAll(securityPeripheralConfig, getMpuConfigs(securityPeripheralConfig));

		for (int i = 0; i < securityPeripheralConfig.getDomainsCount(); i++) {
			final ISecurityPeripheralConfig domainSubConfig = securityPeripheralConfig.getDomainSubConfig(i);
			if (domainSubConfig != null) {
				mpuConfigs.addAll(domainSubConfig, getMpuConfigs(domainSubConfig));
			}
		}

		return mpuConfigs;
	}

	private List<MpuConfig> getMpuConfigs(final ISecurityPeripheralConfig securityPeripheralConfig) {
		final List<MpuConfig> result = new ArrayList<>();
		final List<MpuConfig> mpuConfigs = TeeController.getInstance().getFnGroup().getMpuConfigs();
		for (int i = 0; i < mpuConfigs.size(); i++) {
			final MpuConfig mpuConfig = mpuConfigs.get(i);
			final Collection<String> mastersIds = mpuConfig.getMastersIds();
			final String masterId = securityPeripheralConfig.getTrustModelExtender().getMasterId();
			// A peripheral without its own master id takes the MPUs that have no master ids, or
			// whose masters match none of the MCU's trust model extender master ids.
			if (masterId == null) { // check sub-peripherals masters
				List<@Nullable String> subModuleMasterIds = controller.getProfile().getMcu().getTrustModelExtenders().stream().map(TrustModelExtender::getMasterId).collect(Collectors.toList());
				if (mastersIds != null && Collections.disjoint(subModuleMasterIds, mastersIds)
						|| mastersIds == null) {  // system level MPU?
					result.add(mpuConfig);
				}
			} else {
				// A peripheral with a master id takes only the MPUs that list that id among their
				// masters; MPUs with no master ids are skipped.
				if (mastersIds != null && mastersIds.contains(masterId)) {
					result.add(mpuConfig);
				}
			}
		}

		return result;
	}

	@Override
	public void softRefresh() {
		for (final MpuConfigGui mpuConfigGuiLoc : mpuConfigGuis) {
			mpuConfigGuiLoc.softRefresh();
		}
	}

	@Override
	public int getHighestProblemSeverityLevel() {
		return ProblemUtils.getHighestSeverityProblemLevel(mpuConfigGuis.stream()
				.mapToInt(AConfigGui::getHighestProblemSeverityLevel));
	}

	@Override
	public int getTabCount() {
		// Reports one tab whenever any gui exists, whether or not a main tab was created.
		return mpuConfigGuis.isEmpty() ? 0 : 1;
	}

	@Override
	public void dispose() {
		// The nested folder is fetched before the main tab is disposed, since SWT throws when a
		// disposed widget is queried.
		final @Nullable Control nestedFolder = mpuMainTab != null && !mpuMainTab.isDisposed() ? mpuMainTab.getControl() : null;
		if (mpuMainTab != null) {
			mpuMainTab.dispose();
		}
		mpuConfigGuis.forEach(AConfigGui::dispose);
		if (nestedFolder != null) {
			nestedFolder.dispose();
		}
	}

	@Override
	public void decorateTabs() {
		if (mpuMainTab != null) {
			// The main tab's icon shows the worst problem level across all guis.
			mpuMainTab.setImage(TeeImages.getDecoratorImage(getHighestProblemSeverityLevel()));
		}
		mpuConfigGuis.forEach(AConfigGui::decorateTabs);
	}

	@Override
	public void select(final IProblematicConfig config) {
		final CTabItem mainTabLoc = mpuMainTab;
		// select main tab if exists
		if (mainTabLoc != null) {
			final CTabFolder parent = mainTabLoc.getParent();
			parent.setSelection(mainTabLoc);
		}
		// select children tabs if needed
		for (Iterator<MpuConfigGui> mpuGuiIterator = mpuConfigGuis.iterator(); mpuGuiIterator.hasNext(); ) {
			if (mpuGuiIterator.next().select(config)) {
				break;
			}
		}
	}

	@Override
	public boolean contains(final IProblematicConfig config) {
		return mpuConfigGuis.stream().anyMatch(g -> g.contains(config));
	}

	@Override
	public boolean isInputApplicable(final ISecurityPeripheralConfig securityPeripheralConfig) {
		// Only the count is compared; an equal number lets setInput pair configs with the existing
		// guis by position.
		if (getAllMpuConfigs(securityPeripheralConfig).flatValues().size() == mpuConfigGuis.size()) {
			return true;
		}
		return false;
	}

	@Override
	public void setInput(final ISecurityPeripheralConfig securityPeripheralConfig) {
		rootSecurityPeripheralConfig = securityPeripheralConfig;
		final List<MpuConfig> mpuConfigs = getAllMpuConfigs(securityPeripheralConfig).flatValues();
		assert mpuConfigs.size() == mpuConfigGuis.size();

		// Math.min keeps the loop in bounds when assertions are disabled and the sizes differ; any
		// extra configs or guis are left as they are.
		final int size = Math.min(mpuConfigs.size(), mpuConfigGuis.size());
		for (int i = 0; i < size; i++) {
			final MpuConfigGui mpuConfigGui = mpuConfigGuis.get(i);
			mpuConfigGui.setInput(mpuConfigs.get(i));
		}
	}
}
