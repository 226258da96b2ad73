package com.ralvelor.swtools.tee.gui.security_config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.stream.StreamsUtils;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.IntStream;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;

public abstract class AConfigGui<T extends AConfigTab> implements IConfigGui {

	/**
	 * Maps context indexes to the lowest free tab positions.
	 */
	class TabIndexManager {

		private final Map<Integer, Integer> indexMap = new HashMap<>();
		
		/**
		 * A context index that is already mapped keeps its slot. Otherwise it takes the lowest
		 * free slot. Example: with {0→0, 2→1}, allocating 1 gives 2; after releasing 0, allocating
		 * 3 gives 0.
		 */
		int allocateIndex(int contextIndex) {
			Integer key = contextIndex;
			Integer allocatedValue = indexMap.get(key);
			if (allocatedValue != null) {
				return allocatedValue;
			}
			int availableIndex = firstAvailableIndex();
			indexMap.put(key, availableIndex);
			return availableIndex;
		}

		void clear() {
			indexMap.clear();
		}

		void releaseIndex(int contextIndex) {
			indexMap.remove(contextIndex);
		}

		private int firstAvailableIndex() {
			int i = 0;
			while (indexMap.containsValue(i)) {
				i++;
			}
			return i;
		}
	}

	/**
	 * Sparse list of tab items;
	 * index i of this list corresponds to index i of {@link #getTabContexts()}
	 */
	protected List<@Nullable T> configTabItems = new ArrayList<>();
	/**
	 * Folder position of the first tab; allocated slots are added to it.
	 */
	protected int defaultTabIndex;
	protected CTabFolder tabFolder;

	private TabIndexManager tabIndexManager = new TabIndexManager();

	protected AConfigGui(CTabFolder tabFolder, int tabsIndex) {
		this.tabFolder = tabFolder;
		this.defaultTabIndex = tabsIndex;
	}

	public void refresh() {
		updateTabs();
		decorateTabs();
	}

	public void softRefresh() {
		for (AConfigTab tab : configTabItems) {
			if (tab != null) {
				tab.softRefresh();
			}
		}
		decorateTabs();
	}

	/**
	 * Updates tab items from the context provided by {@link #getTabContexts()}.
	 * A tab item uses index {@code i} of the {@code tabContexts} list.
	 * If the context is null, the tab item is removed and it's index made available.
	 * Otherwise, a tab item is looked up in {@code configTabItems}; if not present, a new tab
	 * item is created and properly initialized
	 */
	public void updateTabs() {
		List<@Nullable Object> contexts = getTabContexts();
		int contextCount = contexts.size();
		// Tabs beyond the new context count are disposed first. The list is not shrunk, so it can
		// end with null entries.
		for(int i = configTabItems.size() - 1; i >= contextCount; --i) {
			@Nullable T tabItem = configTabItems.get(i);
			if (tabItem != null) {
				tabIndexManager.releaseIndex(i);
				tabItem.dispose();
				configTabItems.set(i, null);
			}
		}

		for (int i = 0; i < contextCount; i++) {
			Object context = contexts.get(i);
			// The list may be shorter than the contexts, and gaps are null.
			@Nullable T tabItem = i < configTabItems.size() ? configTabItems.get(i) : null;
			if (tabItem != null) {
				if (context != null) {
					//if exist update the content
					updateTabItem(tabItem, context);
				} else {
					//if context doesn't exist release its index and dispose the item
					tabIndexManager.releaseIndex(i);
					tabItem.dispose();
					configTabItems.set(i, null);
				}
			} else if (context != null) {
				//if there is no tab for the context then create a new one
				int tabIndex = defaultTabIndex + tabIndexManager.allocateIndex(i);
				@Nullable T newTabItem = createTabItem(tabFolder, context, tabIndex);
				// Pads with nulls so that set(i) stays within bounds.
				for (int j = configTabItems.size(); j <= i; j++) {
					configTabItems.add(null);
				}
				configTabItems.set(i, newTabItem);
			}
		}
	}

	/**
	 * Returns the associated model object for each tab item
	 */
	protected abstract List<@Nullable Object> getTabContexts();

	protected abstract void updateTabItem(T configTab, Object tabContext);

	protected abstract @Nullable T createTabItem(CTabFolder folder, Object tabContext, int tabIndex);

	@Override
	public int getHighestProblemSeverityLevel() {
		IntStream problemLevels = StreamsUtils.filterNull(configTabItems.stream())
				.mapToInt(IConfigGui::getHighestProblemSeverityLevel);
		return ProblemUtils.getHighestSeverityProblemLevel(problemLevels);
	}

	public void decorateTabs() {
		StreamsUtils.filterNull(configTabItems.stream()).forEach(AConfigTab::decorate);
	}

	public void dispose() {
		StreamsUtils.filterNull(configTabItems.stream()).forEach(CTabItem::dispose);
		// The slots are cleared too, so the next updateTabs allocates again from slot 0.
		configTabItems.clear();
		tabIndexManager.clear();
	}

	public boolean contains(IProblematicConfig config) {
		for (AConfigTab tab : configTabItems) {
			if (tab != null && tab.contains(config)) {
				return true;
			}
		}
		return false;
	}

	public boolean select(IProblematicConfig config) {
		for (AConfigTab item : configTabItems) {
			if (item != null && item.contains(config)) {
				tabFolder.setSelection(item);
				item.select(config);
				return true;
			}
		}
		return false;
	}

	public @Nullable T getTab(int index) {
		// The index is a context index. It returns null for a gap and throws past the list's size.
		return configTabItems.get(index);
	}

	@Override
	public int getTabCount() {
		// Counts live tabs only, not null gaps.
		return (int) configTabItems.stream().filter(Objects::nonNull).count();
	}
}
