package com.ralvelor.swtools.tee.model.config.crossbar;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeCrossbarMasterPriority;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeCrossbarSlavePriority;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithIdAndDescription;
import com.ralvelor.swtools.tee.model.data.trust_model.crossbar_switch.CrossbarOption;
import com.ralvelor.swtools.tee.model.data.trust_model.crossbar_switch.CrossbarOptions;
import com.ralvelor.swtools.tee.model.problems.ProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptBitFieldsProvidable;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Crossbar switch master priorities for one slave. This class models the priorities assigned by master id. For the
 * application to give a valid security configuration every master should have a unique assigned priority for every
 * slave available.
 */
public class CrossbarSlavePrioritiesConfig implements IScriptBitFieldsProvidable {

	/**
	 * Logs stored master priority ids that match no master of this slave while restoring from
	 * storage.
	 */
	private static final Logger LOGGER = LogManager.getLogger(CrossbarSlavePrioritiesConfig.class);

	/** Crossbar slave options used for creating a new master priority value for a slave */
	private CrossbarOptions priorityModel;

	/** Slave base model information */
	private ElementWithIdAndDescription slaveModel;

	/**
	 * Crossbar slave configurations for all of the possible masters the application can config for every
	 * {@link #slaveModel}
	 */
	private List<CrossbarMasterPriorityConfig> masterPriorityConfigs;

	/**
	 * Default constructor
	 * 
	 * @param priorityModel Crossbar options used for creating new master priority values for a slave
	 * @param slaveModel Slave base model information
	 * @param masterPriorityConfigs Crossbar master configurations for a slave
	 */
	public CrossbarSlavePrioritiesConfig(
		CrossbarOptions priorityModel,
		ElementWithIdAndDescription slaveModel,
		List<CrossbarMasterPriorityConfig> masterPriorityConfigs
	) {
		// The list is kept as passed, not copied, so changes made through
		// getMasterPriorityConfigs() or by the caller change this configuration.
		this.priorityModel = priorityModel;

		this.slaveModel = slaveModel;

		this.masterPriorityConfigs = masterPriorityConfigs;
	}

	public ElementWithIdAndDescription getSlaveModel() {
		return slaveModel;
	}

	public List<CrossbarMasterPriorityConfig> getMasterPriorityConfigs() {
		return masterPriorityConfigs;
	}

	/**
	 * Collect problems occured in this slave priority scope
	 * 
	 * @return Problems collected
	 */
	public Collection<TeeProblemWithResource> collectProblems() {
		Collection<TeeProblemWithResource> priorityProblems = new ArrayList<>();

		// A priority value is used below as an index into this list (options.get(priority)), so
		// each option's value must equal its position in the list.
		List<CrossbarOption> options = this.priorityModel.getOptions();

		// Look for options not used
		Set<Integer> unusedPriorities = options.stream().map(option -> option.getValue()).collect(Collectors.toSet());

		// Groups masters by their priority value, so that masters sharing a value end up in one
		// list.
		CollectionMap<Integer, CrossbarMasterPriorityConfig> priorityConfigs =
				new CollectionMap<>(HashMap.class, ArrayList.class);

		this.masterPriorityConfigs.forEach(masterConfig -> {
			final Integer masterPriority = masterConfig.getValue();
			unusedPriorities.remove(masterPriority);
			priorityConfigs.add(masterPriority, masterConfig);
		});

		// Only a value shared by two or more masters is a problem. A value used once, or not at
		// all, yields nothing.
		priorityConfigs.forEach((priority, masterConfigs) -> {
			if (masterConfigs.size() > 1) {
				final String conflictedPriority = options.get(priority).getName();

				// One problem is raised per master in a conflicting group, and each names the
				// others. Example: masters A, B and C all at priority 2 give three problems, and
				// A's problem lists "B, C".
				masterConfigs.forEach(masterConfig -> {
					final String conflictedMasters = masterConfigs.stream().filter(mc -> !mc.equals(masterConfig))
							.map(mc -> mc.getMaster().getName()).collect(Collectors.joining(", "));

					final String masterName = masterConfig.getMaster().getName();
					final String slaveName = getSlaveModel().getName();

					final String resourceMsg = MessageFormat.format(Messages.get().CrossbarSwitch_ProblemResource_DuplicatedPriority,
						masterName, slaveName);
					final String problemMsg = MessageFormat.format(Messages.get().CrossbarSwitch_ProblemMessage_DuplicatedPriority,
						masterName, slaveName, conflictedPriority, conflictedMasters);

					List<ProblemResolution> resolutions = new ArrayList<>();
					// One resolution is offered per unused priority value. If every option is
					// already taken, the problem carries an empty resolution list.
					unusedPriorities.forEach(unusedPriority -> {
						final String resolutionMsg = MessageFormat.format(Messages.get().ProblemResolutionMessage_SetPropertyTo,
							masterName, this.priorityModel.getOptions().get(unusedPriority).getName());
						ProblemResolution resolution =
								new ProblemResolution(resolutionMsg, unusedPriority, TeeGenericProblem.TeeProblemType.CROSSBAR_SWITCH_PRIORITY);
						resolutions.add(resolution);
					});

					TeeGenericProblem problem = new TeeGenericProblem(2, TeeGenericProblem.TeeProblemType.CROSSBAR_SWITCH_PRIORITY,
							resourceMsg, problemMsg, masterConfig, resolutions,
							TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION);
					TeeProblemWithResource resourceProblem = new TeeProblemWithResource(masterConfig, problem);
					priorityProblems.add(resourceProblem);
				});
			}
		});

		return priorityProblems;
	}

	@Override
	public List<BitFieldInfo> getBitFieldsInfo() {
		// Bit fields are concatenated in the order of the master priority list.
		return this.masterPriorityConfigs.stream().map(IScriptBitFieldsProvidable::getBitFieldsInfo)
				.flatMap(Collection::stream).collect(Collectors.toList());
	}

	/**
	 * Update storage entry for {@link StorageTeeCrossbarSlavePriority} class
	 * 
	 * @param storage Storage entry to update
	 */
	public void applyToStorage(StorageTeeCrossbarSlavePriority storage) {
		// The slave is stored by its model id, which updateFromStorage later matches against in
		// CrossbarSwitchConfig.
		storage.setId(getSlaveModel().getId());
		
		final ArrayList<StorageTeeCrossbarMasterPriority> masterPriorities = new ArrayList<>();
		
		masterPriorityConfigs.forEach(priorityConfig -> {
			final StorageTeeCrossbarMasterPriority masterPriorityStorage = new StorageTeeCrossbarMasterPriority();
			
			priorityConfig.applyToStorage(masterPriorityStorage);
			
			masterPriorities.add(masterPriorityStorage);
		});
		
		// Replaces any previous master priorities in the storage entry rather than merging with
		// them.
		storage.setMasterPriorities(masterPriorities);
	}

	/**
	 * Update from storage entry for {@link StorageTeeCrossbarSlavePriority} class
	 * 
	 * @param storage Storage entry to read from
	 */
	public void updateFromStorage(StorageTeeCrossbarSlavePriority storage) {
		// Stored entries are matched to masters by master id. Entries with unknown ids are logged
		// and skipped, and masters with no stored entry keep their current values.
		storage.getMasterPriorities().forEach(masterPriorityStorage -> {
			CrossbarMasterPriorityConfig masterPriorityConfig = CollectionsUtils.findAny(masterPriorityConfigs,
				config -> config.getMaster().getId().equals(masterPriorityStorage.getId()));

			if (masterPriorityConfig != null)
				masterPriorityConfig.updateFromStorage(masterPriorityStorage);
			else
				LOGGER.warning(() -> MessageFormat.format(CrossbarSwitchConfig.UNKNOWN_ID_LOG_MSG, "master priority",
					masterPriorityStorage.getId()));
		});
	}

	@Override
	public int hashCode() {
		// priorityModel is left out of hashCode and equals, so two configs differing only in
		// priority options compare equal.
		return Objects.hash(masterPriorityConfigs, slaveModel);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;

		if (!(obj instanceof CrossbarSlavePrioritiesConfig))
			return false;

		CrossbarSlavePrioritiesConfig other = (CrossbarSlavePrioritiesConfig) obj;

		if (Objects.equals(masterPriorityConfigs, other.masterPriorityConfigs)
				&& Objects.equals(slaveModel, other.slaveModel))
			return true;

		return false;
	}

}
