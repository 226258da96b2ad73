package com.ralvelor.s32ds.cle.cdt.project.info.core.imports;

import com.ralvelor.s32ds.cle.cdt.project.info.core.imports.processors.IOptionProcessor;
import com.ralvelor.s32ds.cle.cdt.project.info.core.imports.processors.ToolChainOptionProcessor;
import com.ralvelor.s32ds.cle.ide.debugger.registry.LaunchConfigurationCreator;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IProjectType;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.core.databinding.observable.Diffs;
import org.eclipse.core.databinding.observable.value.AbstractObservableValue;

/**
 * What the import creates: the project information file read, the name of the new project, the
 * project type and build configuration chosen for it and, optionally, the creator of its launch
 * configuration.
 */
public class ProjectInfoImportSettings {

	private final UpdaterValue updaterValue = new UpdaterValue();
	private PIReader piReader;
	private String projectName;
	private IProjectType selectedProjectType;
	private IConfiguration buildConfiguration;
	private LaunchConfigurationCreator lcCreator;

	/**
	 * A counter that changes each time a file is read (or read again), so that bindings on it
	 * check the page anew.
	 */
	public static class UpdaterValue extends AbstractObservableValue<Long> {

		private long value;

		@Override
		public Object getValueType() {
			return Long.class;
		}

		@Override
		public Long doGetValue() {
			return value;
		}

		void increment() {
			long old = value++;
			fireValueChange(Diffs.createValueDiff(old, value));
		}
	}

	public UpdaterValue getObservableUpdaterValue() {
		return updaterValue;
	}

	/** True until a file has been given. */
	public boolean isInitialState() {
		return updaterValue.doGetValue() == 0L;
	}

	public PIReader getPiReader() {
		return piReader;
	}

	public void setPiReader(PIReader piReader) {
		this.piReader = piReader;
		updaterValue.increment();
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public IProjectType getSelectedProjectType() {
		return selectedProjectType;
	}

	public void setSelectedProjectType(IProjectType selectedProjectType) {
		this.selectedProjectType = selectedProjectType;
	}

	public IConfiguration getBuildConfiguration() {
		return buildConfiguration;
	}

	public void setBuildConfiguration(IConfiguration buildConfiguration) {
		this.buildConfiguration = buildConfiguration;
	}

	public LaunchConfigurationCreator getLCCreator() {
		return lcCreator;
	}

	public void setLCCreator(LaunchConfigurationCreator lcCreator) {
		this.lcCreator = lcCreator;
	}

	/**
	 * The processor that carries the file's option values over to the tool chain: there is one
	 * when the tool chain is, or derives from, the one the file was exported from.
	 */
	public IOptionProcessor getSelectedToolChainOptionProcessor(IToolChain toolChain) {
		for (IToolChain t = toolChain; piReader != null && t != null; t = t.getSuperClass()) {
			if (t.getId().equals(piReader.getToolchainId())) {
				return new ToolChainOptionProcessor();
			}
		}
		return null;
	}
}
