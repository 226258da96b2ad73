/*
 * Keeps a directed graph of setting ids and uses the settings database to classify each node.
 * refreshSharedBitFields records bit-field nodes whose predecessors are all local config elements
 * that mask bit fields. verifyBitFieldSettings logs bit-field settings among independent nodes.
 * The style overrides give graph-drawing attributes: rectangles for bit fields, grey fill for
 * roots, and green edges into bit fields. createEditableCopy rebuilds a graph from the roots and
 * successors, so shared bit-field data must be recomputed in the copy.
 */
package com.ralvelor.swtools.clocks.data.dependencies;

import com.ralvelor.swtools.clocks.data.model.SettingsDB;
import com.ralvelor.swtools.clocks.data.settings.BitFieldSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.LocalConfigElementSetting;
import com.ralvelor.swtools.clocks.data.settings.SettingType;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.graphs.DirectedGraph;
import com.ralvelor.swtools.common.utils.graphs.IEditableDirectedGraph;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.logging.Logger;

/**
 * A graph for representing dependencies between settings.
 */
public class SettingDependencyGraph extends DirectedGraph {

	@NonNull
	protected final static Logger LOGGER = LogManager.getLogger(SettingDependencyGraph.class);

	/**
	 * Ids that are not found here get default styling and are skipped by both checks.
	 */
	@NonNull
	private final SettingsDB settingsDB;
	/**
	 * The shared BitFiled nodes association map<br/>
	 * key: bitfield settingID value: the collection of ElementDecriptor
	 * settingIDs sharing this bitfield
	 */
	protected final Map<@NonNull String, Collection<@NonNull String>> sharedBitFieldsMap;

	public SettingDependencyGraph(@NonNull SettingsDB settingsDB) {
		this.settingsDB = settingsDB;
		sharedBitFieldsMap = new HashMap<>();
	}

	/**
	 * Builds a setting dependency graph based on a predefined dependencies
	 * model.
	 * 
	 * @param roots
	 *            the predefined roots
	 * @param successorsMap
	 *            the predefined successors map
	 * @param settingsDB
	 *            the settings database used to look up settings by id
	 */
	public SettingDependencyGraph(@NonNull Collection<@NonNull String> roots,
			@NonNull Map<@NonNull String, @Nullable Collection<@NonNull String>> successorsMap,
			@NonNull SettingsDB settingsDB) {
		this.settingsDB = settingsDB;
		// Each successor set is copied, so editing the new graph leaves the caller's map
		// unchanged. Null entries are kept as null.
		successorsMap.forEach((x, y) -> {
			if (y == null) {
				this.successorsMap.put(x, y);
			} else {
				this.successorsMap.put(x, new HashSet<>(y));
			}
		});
		// Predecessors are derived from successors, so this must come after the copy loop.
		fillPredecessorsFromSuccessors();
		// Starts empty even when copying; refreshSharedBitFields must run to fill it.
		sharedBitFieldsMap = new HashMap<>();
		this.roots.addAll(roots);
	}

	/**
	 * Only warns and changes nothing; non-bit-field and unknown ids are ignored.
	 */
	public void verifyBitFieldSettings() {
		Collection<String> independentNodes = findIndependentNodes();
		for (String node : independentNodes) {
			ISetting setting = settingsDB.findSettingWithId(node);
			if (setting != null && setting.getType() == SettingType.BIT_FIELD) {
				LOGGER.warning(() -> node + " setting can not be changed in tool!");
			}
		}
	}

	/**
	 * The map is not cleared first, so entries from earlier calls stay. A node found shared again
	 * is overwritten with its current predecessors.
	 */
	public void refreshSharedBitFields() {
		predecessorsMap.forEach((node, predecessors) -> {
			// A bit field with one predecessor is never shared.
			if (predecessors.size() > 1) {
				ISetting setting = settingsDB.findSettingWithId(node);
				if (setting != null && setting.getType() == SettingType.BIT_FIELD) {
					// Every predecessor must pass. For example, a bit field fed by one masking
					// local element and one global element is not recorded.
					boolean isShared = predecessors.stream().allMatch(predecessor -> {
						ISetting predecessorSetting = settingsDB.findSettingWithId(predecessor);
						if (predecessorSetting instanceof LocalConfigElementSetting) {
							/*
							 * Every sharing element has to mask some bit fields.
							 */
							return !((LocalConfigElementSetting) predecessorSetting).getConfigElement().getItemsMaskedBitFields()
									.isEmpty();
						}
						return false;
					});
					if (isShared) {
						// Stores the predecessor collection taken from predecessorsMap itself, not
						// a copy.
						sharedBitFieldsMap.put(node, predecessors);
					}
				}
			}
		});
	}

	@Override
	public @NonNull IEditableDirectedGraph createEditableCopy() {
		// The copy shares settingsDB but starts with an empty shared bit-field map.
		return new SettingDependencyGraph(roots, successorsMap, settingsDB);
	}

	@Override
	protected @NonNull String getRootStyle(@NonNull String node) {
		ISetting setting = settingsDB.findSettingWithId(node);
		if (setting instanceof BitFieldSetting) {
			return "[style=filled,color=grey,shape=rectangle]";
		} else {
			return "[style=filled,color=grey]";
		}
	}

	@Override
	protected @NonNull String getNonRootStyle(@NonNull String node) {
		ISetting setting = settingsDB.findSettingWithId(node);
		if (setting instanceof BitFieldSetting) {
			return "[shape=rectangle]";
		}
		return "";
	}

	@Override
	protected @NonNull String getEdgeStyle(@NonNull String from, @NonNull String to) {
		// Only the target node decides the edge colour; the source is ignored.
		ISetting setting = settingsDB.findSettingWithId(to);
		if (setting instanceof BitFieldSetting) {
			return "[color=green]";
		}
		return "";
	}

	/**
	 * @return the mappings with shared BitField nodes
	 *         (key: bitfield settingID value: collection of ElementDecriptor
	 *         settingIDs)
	 */
	public Map<@NonNull String, Collection<@NonNull String>> getSharedBitFieldNodes() {
		// Returns the internal map, so changes made through it alter this graph's state.
		return sharedBitFieldsMap;
	}

}
