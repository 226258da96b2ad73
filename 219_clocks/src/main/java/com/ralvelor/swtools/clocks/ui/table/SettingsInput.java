/*
 * Builds the tree of rows for a settings table from one of several sources: a single clock
 * element, a component with its slices, the whole MCU, an init module, or the path from an element
 * to its output. fromElements turns each clock element into one root row, and the other factories
 * then put rows for global config elements in front of those rows via addGlobalSettings. Some
 * factories also insert a single setting at index 0 or append one group per slice at the end. The
 * roots list is the only state: getRoots and getAllNodes copy it out, and removeSettings prunes it
 * in place.
 */
package com.ralvelor.swtools.clocks.ui.table;

import com.ralvelor.swtools.clocks.data.ClockSlice;
import com.ralvelor.swtools.clocks.data.IClockComponent;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.ClockInitModule;
import com.ralvelor.swtools.clocks.data.elements.CoreSelectConfigElement;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.IConfigElement;
import com.ralvelor.swtools.clocks.data.elements.InitConfigElement;
import com.ralvelor.swtools.clocks.data.elements.Prescaler;
import com.ralvelor.swtools.clocks.data.elements.SettingProvider;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.AGlobalSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class SettingsInput {

	/**
	 * Top-level rows in display order. Factories insert rows meant to appear first at index 0, so
	 * the order of the build steps decides which rows end up on top.
	 */
	@NonNull
	private List<@NonNull ISettingNode> roots;

	public SettingsInput(@NonNull Collection<@NonNull ISettingNode> settings) {
		roots = new ArrayList<>(settings);
	}

	/**
	 * Builds one group node per map entry, labelled with the key, whose children are leaf rows for
	 * that entry's settings. Groups follow the map's iteration order.
	 */
	public SettingsInput(@NonNull Map<String, Collection<ISetting>> settings) {
		roots = new ArrayList<>();
		for (Map.Entry<String, Collection<ISetting>> entry : settings.entrySet()) {
			final String group = entry.getKey();
			final Collection<ISetting> groupSettingsCollection = entry.getValue();
			assert group != null && groupSettingsCollection != null; // is Map from stdlib
			final @NonNull ISettingNode[] groupSettings = toSettingNodes(groupSettingsCollection);
			final SettingNode settingGroup = new SettingNode(group, groupSettings);
			// Parent links are set only after the group exists, because the group is constructed
			// from the finished child array.
			for (final ISettingNode settingRow : groupSettings) {
				settingRow.setParent(settingGroup);
			}
			roots.add(settingGroup);
		}
	}

	public SettingsInput() {
		roots = new ArrayList<>();
	}

	/**
	 * Compares roots pairwise by index using each node's isIdentical. The same nodes in a
	 * different order therefore count as different.
	 */
	public boolean isIdentical(SettingsInput other) {
		if (this.roots.size() != other.roots.size()) { return false; }
		for (int i = 0; i < this.roots.size(); i++) {
			if (!this.roots.get(i).isIdentical(other.roots.get(i))) { return false; }
		}
		return true;
	}

	/**
	 * Flattens the tree: all roots come first, then each root's descendants in depth-first
	 * preorder. For example, roots A (child B, grandchild C) and D give A, D, B, C.
	 */
	public @NonNull ISettingNode @NonNull[] getAllNodes() {
		final List<@NonNull ISettingNode> nodes = new ArrayList<>(roots);
		for (final ISettingNode root : roots) {
			addSubNodes(root, nodes);
		}
		return toArray(nodes);
	}

	private static void addSubNodes(@NonNull ISettingNode node, @NonNull List<@NonNull ISettingNode> list) {
		final @NonNull ISettingNode[] children = node.getChildren();
		// Leaf rows may report null instead of an empty array, for example those built by
		// addSetting, so null ends the recursion.
		if (children == null) { return; }
		for (final ISettingNode child : children) {
			list.add(child);
			addSubNodes(child, list);
		}
	}

	/**
	 * Each setting becomes a flat root leaf with an empty child array, with no grouping or
	 * visibility filtering.
	 */
	public static @NonNull SettingsInput fromSettings(@NonNull Collection<@NonNull ISetting> settings) {
		final SettingsInput input = new SettingsInput();
		input.roots = new ArrayList<>();
		for (final ISetting setting : settings) {
			final SettingNode settingRow = new SettingNode(setting, new ISettingNode[0]);
			input.roots.add(settingRow);
		}
		return input;
	}

	/**
	 * After the element's own row is built, its manage-counter setting, if there is one, is
	 * inserted above it.
	 */
	public static @NonNull SettingsInput fromElement(@NonNull IClockElement element, @NonNull IClocksConfig config) {
		final SettingsInput input = fromElements(Arrays.asList(new IClockElement[] { element }), config);
		appendManageCounterSetting(input, element, config);
		return input;
	}

	/**
	 * The global settings are added non-strictly, so component-only elements stay. The result is
	 * global rows first, then element rows, then one group per slice at the end.
	 */
	public static @NonNull SettingsInput fromComponent(@NonNull IClockComponent component, @NonNull IClocksConfig config) {
		final SettingsInput result = fromElements(component.getElements(), config);
		addGlobalSettings(result, component.getGlobalConfigElements(), config, false);
		component.getSlices().forEach(x -> SettingsInput.addSliceNode(result, config, x));
		return result;
	}

	/**
	 * Makes a node for each config element that has no parent and inserts these nodes ahead of all
	 * existing roots. Elements with a parent appear only under their parent through
	 * createNodesHierarchy. The loop skips elements already used, component-only elements when
	 * strict is set, and init and core-select elements.
	 */
	private static void addGlobalSettings(
	        @NonNull SettingsInput input,
	        @NonNull Collection<@NonNull IConfigElement> globalConfigElements,
	        @NonNull IClocksConfig config,
	        boolean strict) {

		final List<@NonNull SettingNode> nodes = new ArrayList<>();
		final Set<@NonNull IConfigElement> usedElements = new HashSet<>();

		for (final IConfigElement element : globalConfigElements) {
			if ((usedElements.contains(element))
		        || (strict && element.isComponentOnly())
		        || (element instanceof InitConfigElement)
		        || (element instanceof CoreSelectConfigElement)) {
				continue;
			}

			SettingNode node = null;
			final SettingNode.Builder builder = new SettingNode.Builder(element.getSetting());

			if (element.getParent() == null) {
				// The power-mode group is added before any hierarchy children, so it comes first
				// among this node's children.
				if (!element.getPowerModeSpecificSettings().isEmpty()) {
					final SettingNode pmNode = createPowerModeSpecificNode(config, element.getPowerModeSpecificSettings());
					builder.addChild(pmNode);
				}

				if (!element.getChildren().isEmpty()) {
					// The same builder is passed on, so the power-mode child already added is kept
					// in the built node.
					node = createNodesHierarchy(element, usedElements, builder);
				}

				usedElements.add(element);
				nodes.add(node != null ? node : builder.build());
			}
		}

		// Inserting at 0 places the global rows above the element rows and keeps their relative
		// order.
		input.roots.addAll(0, nodes);
	}

	/**
	 * Recursively gives every child element its own builder and subtree under the parent's
	 * builder. All descendants are marked used so that none of them is later made a root.
	 */
	private static @NonNull SettingNode createNodesHierarchy(
	        IConfigElement parent,
	        @NonNull Set<@NonNull IConfigElement> usedElements,
	        SettingNode.Builder builder) {
		final List<@NonNull IConfigElement> children = parent.getChildren();
		if (!children.isEmpty()) {
			usedElements.addAll(children);
			children.forEach(
			        childElement -> builder
			                .addChild(createNodesHierarchy(
			                        childElement,
			                        usedElements,
			                        new SettingNode.Builder(childElement.getSetting()))));
		}

		return builder.build();
	}

	/**
	 * Order of the result: the power-mode setting (when present) at the very top, then the
	 * non-hidden global settings added in strict mode, then one row per MCU element.
	 */
	public static @NonNull SettingsInput fromMcu(@NonNull IClocksConfig config) {
		final SettingsInput result = fromElements(new ArrayList<>(config.getMcu().getAllElements().values()), config);
		appendGlobalSettings(result, config);
		return result;
	}

	/**
	 * Keeps only the MCU elements, and the non-hidden config elements, whose module reference
	 * equals this module's ID.
	 */
	public static @NonNull SettingsInput fromInitModulte(@NonNull ClockInitModule module, @NonNull IClocksConfig config) {
		final IMcu mcu = config.getMcu();
		final String moduleId = module.getId();
		final List<@NonNull IClockElement> moduleElements = mcu.getAllElements().values().stream()
		        .filter(element -> moduleId.equals(element.getModuleRef())).toList();

		final List<@NonNull IConfigElement> moduleConfigElements = config.getMcu().getAllGlobalConfigElements().stream()
		        .filter(configElement -> (!configElement.isHidden() && moduleId.equals(configElement.getModuleRef()))).toList();

		final SettingsInput result = fromElements(moduleElements, config);
		addGlobalSettings(result, moduleConfigElements, config, false);
		return result;
	}

	/**
	 * Gathers into a set the global config elements of each path element's parent component, so a
	 * component shared along the path contributes once. The path list is shown reversed.
	 */
	public static @NonNull SettingsInput fromPathToElement(@NonNull IClockElement element, @NonNull IClocksConfig config) {
		final Set<@NonNull IConfigElement> globalElementsOnPath = new HashSet<>();
		final List<@NonNull IClockElement> elements = config.getPathToOutput(element.getID());
		elements.forEach(x -> {
			final IClockComponent component = x.getParentComponent(config.getMcu());
			if (component != null) {
				globalElementsOnPath.addAll(component.getGlobalConfigElements());
			}
		});
		final List<@NonNull IClockElement> elementsToShow = new ArrayList<>(elements);
		Collections.reverse(elementsToShow);
		final SettingsInput result = fromElements(elementsToShow, config);
		addGlobalSettings(result, globalElementsOnPath, config, false);
		return result;
	}

	private static void appendGlobalSettings(@NonNull SettingsInput input, @NonNull IClocksConfig config) {
		final IMcu mcu = config.getMcu();

		final Collection<@NonNull IConfigElement> globalConfigElements = mcu.getAllGlobalConfigElements();
		globalConfigElements.removeIf(IConfigElement::isHidden);

		addGlobalSettings(input, globalConfigElements, config, true);

		final AGlobalSetting powerModeSetting = mcu.getPowerModeSetting();
		if (powerModeSetting != null) {
			// This runs after addGlobalSettings, so index 0 puts the power-mode row above the
			// global rows.
			input.addSetting(powerModeSetting, 0);
		}
	}

	/**
	 * Applies only to prescalers. When getMasterIfCorrect returns null, nothing is added.
	 */
	private static void appendManageCounterSetting(@NonNull SettingsInput input, @NonNull IClockElement element, @NonNull IClocksConfig config) {
		if (element instanceof Prescaler) {
			final IConfigElement manageCounter = ((Prescaler) element).getMasterIfCorrect(config);
			if (manageCounter != null) {
				input.addSetting(manageCounter.getSetting(), 0);
			}
		}
	}

	/**
	 * pos follows List.add: it must lie in 0..size, or an IndexOutOfBoundsException is thrown.
	 */
	public void addSetting(@NonNull ISetting setting, int pos) {
		roots.add(pos, new SettingNode(setting, null));
	}

	/**
	 * An element with no visible settings becomes a single leaf for its output-frequency setting.
	 * Otherwise the row is headed by the main setting, or by a label from the element ID when
	 * there is none. The other visible settings hang under it, followed by a power-mode group. The
	 * main setting heads the row even when it is not among the visible settings.
	 */
	public static @NonNull SettingsInput fromElements(@NonNull Collection<@NonNull IClockElement> elements, @NonNull IClocksConfig config) {
		final Collection<@NonNull ISettingNode> rootNodes = new ArrayList<>();
		for (final IClockElement element : elements) {
			final List<@NonNull ISetting> elementSettings = element.getSettings().stream().filter(setting -> setting.isVisible(config))
			        .collect(CollectorsUtils.toList());

			if (elementSettings.isEmpty()) {
				rootNodes.add(new SettingNode.Builder(element.getOutputFrequencySetting()).build());
				continue;
			}

			final ISetting frequencyModifier = element.getMainSetting();
			SettingNode.Builder builder = null;
			if (frequencyModifier != null) {
				builder = new SettingNode.Builder(frequencyModifier);
			} else {
				builder = new SettingNode.Builder(element.getID());
			}

			for (final ISetting setting : elementSettings) {
				// Identity comparison, so the header setting is not repeated as a child.
				if (setting == frequencyModifier) { continue; }
				builder.addChild(new SettingNode(setting, null));
			}
			if (!element.getPowerModeSpecificSettings().isEmpty()) {
				final SettingNode node = createPowerModeSpecificNode(config, element.getPowerModeSpecificSettings());
				builder.addChild(node);
			}

			rootNodes.add(builder.build());
		}
		return new SettingsInput(rootNodes);
	}

	/**
	 * Keeps power-mode settings whose mode is non-null and differs from the UI value of the
	 * current "powerMode" setting. If exactly one is kept, it becomes a direct child. Otherwise
	 * there is one sub-node per distinct mode. For example, with current mode A and settings for
	 * A, B and C, the A setting is dropped and nodes B and C each get one child. If none are kept,
	 * the group is empty.
	 */
	private static @NonNull SettingNode createPowerModeSpecificNode(@NonNull IClocksConfig config, @NonNull Collection<@NonNull ISetting> pwerModeSettings) {
		final List<@NonNull SettingNode> settings = new ArrayList<>();
		final SettingValue currentPowerMode = SettingProvider.getValueBySettingId("powerMode", config.getMcu(),
		        config.getSettingsConfig());

		assert currentPowerMode != null;

		final List<@NonNull ISetting> powerModeSpecific = pwerModeSettings.stream().filter(
		        x -> (x.getPowerMode() != null && !Objects.equals(currentPowerMode.getUiValue(), x.getPowerMode())))
		        .collect(CollectorsUtils.toList());

		final Set<@Nullable String> settingsPowerModes = powerModeSpecific.stream().map(ISetting::getPowerMode).collect(CollectorsUtils.toSet());

		if (powerModeSpecific.size() == 1) {
			final ISetting setting = powerModeSpecific.get(0);
			settings.add(new SettingNode(setting, null));
		} else {
			settingsPowerModes.forEach(pMode -> {
				final List<@NonNull SettingNode> arrayNode = new ArrayList<>();
				powerModeSpecific.forEach(pModeSetting -> {
					final String powerMode = pModeSetting.getPowerMode();
					if (powerMode != null) {
						if (powerMode.equals(pMode)) { arrayNode.add(new SettingNode(pModeSetting, null)); }
					}
				});
				if (pMode != null) { settings.add(new SettingNode(pMode, arrayNode.toArray(new SettingNode[arrayNode.size()]))); }
			});
		}
		// The nodes are wrapped in one group with a localized label, which becomes a single child
		// of the element's row.
		final @NonNull SettingNode[] settingsArray = settings.toArray(new SettingNode[settings.size()]);
		return new SettingNode(UtilsText.safeString(Messages.get().SettingsInput_PowerModeSpecific), settingsArray);
	}

	/**
	 * Returns a fresh array on each call, so writing into it does not change roots.
	 */
	public @NonNull ISettingNode @NonNull[] getRoots() {
		@NonNull
		final ISettingNode[] result = new ISettingNode[roots.size()];
		roots.toArray(result);
		return result;
	}

	public int getLength() {
		return roots.size();
	}


	public static @NonNull ISettingNode @NonNull [] toArray(@NonNull Collection<@NonNull ISettingNode> collection) {
		@NonNull
		ISettingNode[] array = new ISettingNode[collection.size()];
		array = collection.toArray(array);
		assert array != null;
		return array;
	}

	/**
	 * Leaf rows with empty child arrays, in the collection's iteration order.
	 */
	private static @NonNull ISettingNode @NonNull [] toSettingNodes(@NonNull Collection<@NonNull ISetting> collection) {
		@NonNull
		final ISettingNode[] array = new ISettingNode[collection.size()];
		int pos = 0;
		for (final ISetting setting : collection) {
			final ISettingNode settingRow = new SettingNode(setting, new ISettingNode[0]);
			array[pos] = settingRow;
			pos++;
		}
		return array;
	}

	/**
	 * A root that has its own setting is kept only if the filter accepts that setting. A label
	 * root is kept if at least one direct child setting passes, and then it is kept whole, failing
	 * children included. Grandchildren are never tested.
	 */
	public void removeSettings(@NonNull SettingsFilter filter) {
		roots.removeIf(x -> {
			final ISetting setting = x.getSetting();
			if (setting != null) { return !filter.testSetting(setting); }
			boolean testChild = false;
			final ISettingNode[] children = x.getChildren();
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					final ISettingNode childNode = children[i];
					final ISetting childSetting = childNode.getSetting();
					if (childSetting != null) {
						testChild |= filter.testSetting(childSetting);
					}
				}
			}
			return !testChild;

		});
	}

	/**
	 * Collects the slice's non-null elements, builds their rows with fromElements, and appends
	 * them at the end of roots under one node named after the slice.
	 */
	public static void addSliceNode(@NonNull SettingsInput input, @NonNull IClocksConfig config, @NonNull ClockSlice slice) {
		final Collection<@NonNull IClockElement> sliceElements = new ArrayList<>();
		for (final IClockElement element : slice.getElements().values()) {
			if (element != null) {
				sliceElements.add(element);
			}
		}

		final @NonNull ISettingNode[] sliceNodes = fromElements(sliceElements, config).getRoots();
		final SettingNode sliceRoot =
		        new SettingNode.Builder(slice.getName()).addChildren(new ArrayList<>(Arrays.asList(sliceNodes))).build();
		input.roots.add(sliceRoot);
	}
}
