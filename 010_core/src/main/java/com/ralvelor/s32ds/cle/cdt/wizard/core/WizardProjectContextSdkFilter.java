package com.ralvelor.s32ds.cle.cdt.wizard.core;

import com.elnerix.s32ds.cross.core.model.context.CProjectContext;
import com.elnerix.s32ds.cross.core.model.data.CoreNatureData;
import com.ralvelor.s32ds.cle.cdt.sdk.filtering.SdkFilteringParameters;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.lang.LangSdkKind;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;

/**
 * The SDK filtering parameters of a C project the wizard creates, read from its context: the
 * hardware of its processor and core nature, its language, target platform and toolchain.
 */
public class WizardProjectContextSdkFilter implements SdkFilteringParameters {

	/** The context value holding the project's language ("c" or "c++"). */
	private static final String LANGUAGE = "language"; //$NON-NLS-1$
	/** The wizard's name of C++, which the SDK registry calls "cpp". */
	private static final String LANGUAGE_CPP = "c++"; //$NON-NLS-1$
	/** The context value holding the target platform. */
	private static final String PLATFORM = "platform"; //$NON-NLS-1$
	/** The context value holding the device revision. */
	private static final String DEVICE_REVISION = "deviceRevision"; //$NON-NLS-1$

	private final CProjectContext context;

	public WizardProjectContextSdkFilter(CProjectContext context) {
		this.context = context;
	}

	/**
	 * The first family of the device, or null when the device is in none.
	 */
	@Override
	public String getFamilyId() {
		List<FamilyDescriptor> families = DeviceDescriptors.getFamilyDescriptors(getDeviceId());
		return families.isEmpty() ? null : families.get(0).getId();
	}

	@Override
	public String getDeviceId() {
		return context.getProcessor().getDevice();
	}

	@Override
	public String getDeviceCoreId() {
		CoreNatureData coreNature = context.getConfiguration().getCoreNature();
		return coreNature != null ? coreNature.getCoreNatureId() : null;
	}

	/**
	 * The core of the device core, or null when the registry does not know the device core.
	 */
	@Override
	public String getCoreId() {
		String deviceCoreId = getDeviceCoreId();
		DeviceCoreDescriptor deviceCore = deviceCoreId != null ? DeviceDescriptors.getDeviceCoreDescriptor(deviceCoreId) : null;
		return deviceCore != null ? deviceCore.getCoreId() : null;
	}

	@Override
	public String getDeviceRevisionId() {
		return context.getStringValue(DEVICE_REVISION);
	}

	@Override
	public String getLangId() {
		String language = context.getStringValue(LANGUAGE);
		return LANGUAGE_CPP.equals(language) ? LangSdkKind.CPP.getLang() : language;
	}

	@Override
	public String getTargetPlatform() {
		return context.getStringValue(PLATFORM);
	}

	/**
	 * The toolchain of the project's template, when the build knows it.
	 */
	@Override
	public Collection<IToolChain> getToolChains() {
		List<IToolChain> toolChains = new ArrayList<IToolChain>();
		String toolChainId = context.getTemplate().getTemplateInfo(context.isExecutable()).getToolChainId();
		IToolChain toolChain = toolChainId != null ? ManagedBuildManager.getExtensionToolChain(toolChainId) : null;
		if (toolChain != null) {
			toolChains.add(toolChain);
		}
		return toolChains;
	}

	@Override
	public boolean isLibrary() {
		return !context.isExecutable();
	}
}
