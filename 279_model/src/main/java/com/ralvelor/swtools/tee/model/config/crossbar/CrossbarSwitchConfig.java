package com.ralvelor.swtools.tee.model.config.crossbar;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeCrossbarMaster;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeCrossbarSlave;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeCrossbarSlavePriority;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeCrossbarSwitch;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeSecurityPeripheralBase;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithIdAndDescription;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.data.trust_model.crossbar_switch.CrossbarOptions;
import com.ralvelor.swtools.tee.model.data.trust_model.crossbar_switch.CrossbarSwitch;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptBitFieldsProvidable;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Crossbar model class of MEX configurations for one section of the trust model structure
 */
public class CrossbarSwitchConfig implements IScriptBitFieldsProvidable {
	
	/** Common logger for crossbar switch */
	private static final Logger LOGGER = LogManager.getLogger(CrossbarSwitchConfig.class);
	
	/** Model configuration of the crossbar switch */
	private TrustModel trustModel;
	
	/** Default single configurations for ARM master interfaces */
	private List<CrossbarMasterConfig> masterConfigs = new ArrayList<CrossbarMasterConfig>();
	
	/** Default single configurations for ARM slave interfaces */
	private List<CrossbarSlaveConfig> slaveConfigs = new ArrayList<CrossbarSlaveConfig>();
	
	/** List of configurations for all of the slaves with their different masters' priorities */
	private List<CrossbarSlavePrioritiesConfig> prioritiesConfigurations = new ArrayList<CrossbarSlavePrioritiesConfig>();
	
	/** Unknown id log message template */
	protected static final String UNKNOWN_ID_LOG_MSG = "[TEE Data] Crossbar switch configuration could not be restored from MEX due to unknown {0} id: {1}";
	
	/**
	 * Default constructor
	 * 
	 * @param trustModel Section trust model {@link TrustModel}
	 */
	public CrossbarSwitchConfig(TrustModel trustModel) {
		this.trustModel = trustModel;
	}
	
	/**
	 * This method creates the default configuration of the crossbar switch taken from current section model
	 */
	public void createDefaultConfig() {
		// If the trust model has no crossbar switch, nothing is created and the configuration
		// stays empty. Otherwise entries are appended to the existing lists, which are not cleared
		// first.
		CrossbarSwitch crossbarSwitchModel = this.trustModel.getCrossbarSwitch();
		
		if (crossbarSwitchModel != null) {
			// Get ARM master and slave models
			List<ElementWithIdAndDescription> masters = crossbarSwitchModel.getMasters();
			
			// Create list of default ARM master configurations
			masters.forEach(masterModel -> {
				// Initialize arbitrates length for the default config
				int masterIndex = Integer.parseInt(masterModel.getId());
				
				// Master ids are parsed as decimal integers above, so a non-numeric id throws
				// NumberFormatException and stops building the defaults.
				CrossbarOptionsConfig arbitratesLength = new CrossbarOptionsConfig(crossbarSwitchModel.getArbitratesLength(),
						CrossbarOptionsConfig.CrossbarOptionsType.MASTER, masterIndex);
				
				// Create prepared configuration for a single ARM master version from model and add to list
				CrossbarMasterConfig singleMasterConfig = new CrossbarMasterConfig(masterModel, arbitratesLength);
				
				this.masterConfigs.add(singleMasterConfig);
			});
			
			// Get ARM slaves from model
			List<ElementWithIdAndDescription> slaves = crossbarSwitchModel.getSlaves();
			
			// Create list of default ARM slave configurations
			slaves.forEach(slaveModel -> {
				// Slave ids must also be decimal integers. The parsed index is shared by all five
				// option configs of this slave.
				int slaveIndex = Integer.parseInt(slaveModel.getId());
				
				CrossbarOptionsConfig park = new CrossbarOptionsConfig(crossbarSwitchModel.getPark(),
						CrossbarOptionsConfig.CrossbarOptionsType.SLAVE, slaveIndex);
				CrossbarOptionsConfig parkingControl = new CrossbarOptionsConfig(crossbarSwitchModel.getParkingControl(),
						CrossbarOptionsConfig.CrossbarOptionsType.SLAVE, slaveIndex);
				CrossbarOptionsConfig arbitrationMode = new CrossbarOptionsConfig(crossbarSwitchModel.getArbitrationMode(),
						CrossbarOptionsConfig.CrossbarOptionsType.SLAVE, slaveIndex);
				CrossbarOptionsConfig haltLowPriority = new CrossbarOptionsConfig(crossbarSwitchModel.getHaltLowPriority(),
						CrossbarOptionsConfig.CrossbarOptionsType.SLAVE, slaveIndex);
				CrossbarOptionsConfig readOnly = new CrossbarOptionsConfig(crossbarSwitchModel.getReadOnly(),
						CrossbarOptionsConfig.CrossbarOptionsType.SLAVE, slaveIndex);
				
				CrossbarSlaveConfig singleSlaveConfig = new CrossbarSlaveConfig(slaveModel, park, parkingControl,
						arbitrationMode, haltLowPriority, readOnly);
				
				this.slaveConfigs.add(singleSlaveConfig);
			});
			
			// Create list of slave priority settings for every slave
			CrossbarOptions priority = crossbarSwitchModel.getPriority();
			
			// Builds one priorities config per slave, holding one priority config per master.
			// Example: 3 slaves and 4 masters give 3 entries with 4 master priorities each, 12 in
			// total. All of them share the same priority options object.
			slaves.forEach(slave -> {
				// Add all masters priority settings for a single slave
				ArrayList<CrossbarMasterPriorityConfig> masterPriorityConfigs = new ArrayList<CrossbarMasterPriorityConfig>();
				
				// Add entry per master from current model object
				masters.forEach(master -> {
					// The slave id is parsed again here, so it must be numeric for this step as
					// well.
					masterPriorityConfigs
							.add(new CrossbarMasterPriorityConfig(priority, master, Integer.parseInt(slave.getId())));
				});
				
				// Add every peripheral and right configuration to the full list
				this.prioritiesConfigurations
						.add(new CrossbarSlavePrioritiesConfig(priority, slave, masterPriorityConfigs));
			});
		}
	}
	
	/**
	 * Update all of the bit fields info for all of the bit fields in all of the configuration clauses
	 * 
	 * @param mcu Mcu configuration model for current application
	 */
	public void updateBitFieldsInfo(IMcu mcu) {
		// Master priority configs are reached through each slave's priorities config, because this
		// class keeps no flat list of them.
		this.masterConfigs.forEach(mc -> mc.updateBitFieldsInfo(mcu));
		this.slaveConfigs.forEach(sc -> sc.updateBitFieldsInfo(mcu));
		this.prioritiesConfigurations
				.forEach(pc -> pc.getMasterPriorityConfigs().forEach(mpc -> mpc.updateBitFieldsInfo(mcu)));
	}
	
	/**
	 * Return if current crossbar switch configuration is empty
	 * 
	 * @return Crossbar switch configuration empty status boolean
	 */
	public boolean isEmpty() {
		// Only masters are checked. A model with slaves but no masters still reports empty.
		return this.masterConfigs.isEmpty();
	}
	
	/**
	 * Update storage entry for {@link StorageTeeCrossbarSwitch} class
	 * 
	 * @param storage Storage entry to update
	 */
	public void applyToStorage(StorageTeeSecurityPeripheralBase storage) {
		// A fresh crossbar switch entry is built on every call and replaces whatever the storage
		// held before.
		final StorageTeeCrossbarSwitch storageTeeCrossbarSwitch = new StorageTeeCrossbarSwitch();
		
		final ArrayList<StorageTeeCrossbarMaster> masters = new ArrayList<>();
		
		this.masterConfigs.forEach(masterConfig -> {
			final StorageTeeCrossbarMaster masterStorage = new StorageTeeCrossbarMaster();
			
			masterConfig.applyToStorage(masterStorage);
			
			masters.add(masterStorage);
		});
		
		storageTeeCrossbarSwitch.setMasters(masters);
		
		final ArrayList<StorageTeeCrossbarSlave> slaves = new ArrayList<>();
		
		this.slaveConfigs.forEach(slaveConfig -> {
			final StorageTeeCrossbarSlave slaveStorage = new StorageTeeCrossbarSlave();
			
			slaveConfig.applyToStorage(slaveStorage);
			
			slaves.add(slaveStorage);
		});
		
		storageTeeCrossbarSwitch.setSlaves(slaves);
		
		final ArrayList<StorageTeeCrossbarSlavePriority> priorities = new ArrayList<>();
		
		this.prioritiesConfigurations.forEach(prioritiesConfig -> {
			final StorageTeeCrossbarSlavePriority slavePriorityStorage = new StorageTeeCrossbarSlavePriority();
			
			prioritiesConfig.applyToStorage(slavePriorityStorage);
			
			priorities.add(slavePriorityStorage);
		});
		
		storageTeeCrossbarSwitch.setPriorities(priorities);
		
		storage.setCrossbarSwitch(storageTeeCrossbarSwitch);
	}
	
	/**
	 * Update from storage entry for {@link StorageTeeCrossbarSwitch} class
	 * 
	 * @param storage Storage entry to read from
	 */
	public void updateFromStorage(StorageTeeCrossbarSwitch storage) {
		
		// Stored masters are matched by id. Unknown ids are logged and skipped, and configs
		// without a stored entry keep their defaults.
		storage.getMasters().forEach(masterStorage -> {
			CrossbarMasterConfig masterConfig = CollectionsUtils.findAny(this.masterConfigs,
				config -> config.getId().equals(masterStorage.getId()));
			
			if (masterConfig != null)
				masterConfig.updateFromStorage(masterStorage);
			else
				LOGGER.warning(() -> MessageFormat.format(CrossbarSwitchConfig.UNKNOWN_ID_LOG_MSG, "master",
					masterStorage.getId()));
		});
		
		// Slaves follow the same rule, matched by slave id.
		storage.getSlaves().forEach(slaveStorage -> {
			CrossbarSlaveConfig slaveConfig = CollectionsUtils.findAny(this.slaveConfigs,
				config -> config.getId().equals(slaveStorage.getId()));
			if (slaveConfig != null)
				slaveConfig.updateFromStorage(slaveStorage);
			else
				LOGGER.warning(() -> MessageFormat.format(CrossbarSwitchConfig.UNKNOWN_ID_LOG_MSG, "slave",
					slaveStorage.getId()));
		});
		
		// Priority entries are matched by the slave model id, and each one then matches its
		// masters itself.
		storage.getPriorities().forEach(slavePriorityStorage -> {
			CrossbarSlavePrioritiesConfig slavePriorityConfig = CollectionsUtils.findAny(this.prioritiesConfigurations,
				config -> config.getSlaveModel().getId().equals(slavePriorityStorage.getId()));
			
			if (slavePriorityConfig != null)
				slavePriorityConfig.updateFromStorage(slavePriorityStorage);
			else
				LOGGER.warning(() -> MessageFormat.format(CrossbarSwitchConfig.UNKNOWN_ID_LOG_MSG, "slave priority",
					slavePriorityStorage.getId()));
		});
	}
	
	/** @return List of default ARM master configurations */
	public List<CrossbarMasterConfig> getMasterConfigs() {
		// The getters return the live lists, so changes made by callers alter this configuration.
		return this.masterConfigs;
	}
	
	/** @return List of default ARM slave configurations */
	public List<CrossbarSlaveConfig> getSlaveConfigs() {
		return this.slaveConfigs;
	}
	
	/** @return List of configurations for all of the slaves with their different masters' priorities */
	public List<CrossbarSlavePrioritiesConfig> getPrioritiesConfigurations() {
		return this.prioritiesConfigurations;
	}
	
	/** @return Stream of masters priority configurations */
	private Stream<CrossbarMasterPriorityConfig> getMasterPriorityConfigsStream() {
		// Flattens in slave order, then in master order within each slave.
		return this.prioritiesConfigurations.stream().flatMap(config -> config.getMasterPriorityConfigs().stream());
	}
	
	@Override
	public List<BitFieldInfo> getBitFieldsInfo() {
		// Bit fields come out in a fixed order: masters first, then slaves, then master priorities
		// per slave.
		return Stream.of(this.masterConfigs.stream(), this.slaveConfigs.stream(), getMasterPriorityConfigsStream())
				.flatMap(i -> i).map(IScriptBitFieldsProvidable::getBitFieldsInfo).flatMap(Collection::stream)
				.collect(Collectors.toList());
	}
	
	/**
	 * Collect all of the problems known at the moment in the context of the crossbar switch component validation
	 * 
	 * @return Problems collected
	 */
	public Collection<TeeProblemWithResource> collectProblems() {
		// Only slave priority conflicts are collected. Master and slave option configs contribute
		// no problems here.
		List<TeeProblemWithResource> result = new ArrayList<TeeProblemWithResource>();
		
		this.prioritiesConfigurations.forEach(pc -> {
			result.addAll(pc.collectProblems());
		});
		
		return result;
	}
	
	@Override
	public int hashCode() {
		// trustModel is part of equality, so configs built from different trust models never
		// compare equal.
		return Objects.hash(masterConfigs, prioritiesConfigurations, slaveConfigs, trustModel);
	}
	
	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		
		if (!(obj instanceof CrossbarSwitchConfig))
			return false;
		
		CrossbarSwitchConfig other = (CrossbarSwitchConfig) obj;
		
		if (Objects.equals(masterConfigs, other.masterConfigs)
				&& Objects.equals(prioritiesConfigurations, other.prioritiesConfigurations)
				&& Objects.equals(slaveConfigs, other.slaveConfigs) && Objects.equals(trustModel, other.trustModel))
			return true;
		
		return false;
	}
	
}
