package com.elnerix.s32ds.cross.core.model.context;

import com.elnerix.s32ds.cross.core.model.IModelSDK;
import com.elnerix.s32ds.cross.core.model.data.ConfigurationData;
import com.elnerix.s32ds.cross.core.model.data.ProcessorData;
import com.elnerix.s32ds.cross.core.model.data.ProjectTemplate;
import com.elnerix.s32ds.cross.core.model.registry.ModelRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The context of one C project the wizard creates for a core of the processor: its
 * configuration, the suffix naming it within the group and the SDKs attached to it.
 */
public class CProjectContext extends ProjectContext {

	private final ProcessorContext processorContext;
	private final ConfigurationData configuration;
	private final String suffix;
	private final List<IModelSDK> sdkList = new ArrayList<IModelSDK>();
	private boolean active = true;
	private boolean autoStart;

	public CProjectContext(ModelRegistry registry, ProcessorContext processorContext,
			ConfigurationData configuration, String suffix) {
		super(registry);
		this.processorContext = processorContext;
		this.configuration = configuration;
		this.suffix = suffix;
	}

	public ProcessorContext getProcessorContext() {
		return processorContext;
	}

	/**
	 * @return the processor of the processor context
	 */
	public ProcessorData getProcessor() {
		return processorContext.getProcessor();
	}

	public ConfigurationData getConfiguration() {
		return configuration;
	}

	/**
	 * @return the template of the configuration
	 */
	public ProjectTemplate getTemplate() {
		return configuration.getTemplate();
	}

	/**
	 * @return the suffix naming the project within its group, e.g. the core name
	 */
	public String getSuffix() {
		return suffix;
	}

	/**
	 * @return the name the user gave the project group
	 */
	public String getProjectBaseName() {
		return getStringValue(PROJECT_NAME);
	}

	/**
	 * The base name when the processor context has one core nature; with several, the base name,
	 * "_" and the suffix.
	 */
	@Override
	public String getProjectName() {
		if (processorContext.getCoreNatures().size() < 2) {
			return getProjectBaseName();
		}
		return getProjectBaseName() + "_" + suffix; //$NON-NLS-1$
	}

	/**
	 * @return true for an executable project, false for a library
	 */
	public boolean isExecutable() {
		return false;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * @return true when the core of this project is started at reset, not by another core
	 */
	public boolean isAutoStart() {
		return autoStart;
	}

	/**
	 * The attached SDKs, in the order they were attached; not changeable.
	 */
	public List<? extends IModelSDK> getSdkList() {
		return Collections.unmodifiableList(sdkList);
	}
}
