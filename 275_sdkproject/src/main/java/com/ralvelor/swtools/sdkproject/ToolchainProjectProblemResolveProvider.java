/*
 * Supplies validation-engine actions for problems where a tool depends on the "enabled" feature of
 * an "SWComponent" resource. getResolveHandlers reads the toolchain project from the shared
 * configuration singleton. When that project accepts extra components and the processor's SDK
 * components table lists the component id, it offers an AddComponentResolution. getOpenHandlers
 * works only outside the MCUXpresso IDE and offers a handler whose information dialog explains
 * that the component is missing from the toolchain project. Both methods build a new list, which
 * is empty when no case applies.
 */
package com.ralvelor.swtools.sdkproject;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SdkComponentsTable;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SupportedSdkComponent;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemOpenHandler;
import com.ralvelor.swtools.validation.engine.IProblemOpenProvider;
import com.ralvelor.swtools.validation.engine.IProblemResolveHandler;
import com.ralvelor.swtools.validation.engine.IProblemResolveProvider;
import com.ralvelor.swtools.validation.engine.IValidationProblem;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Configuration tools known validation (resolver) problems 
 */
public class ToolchainProjectProblemResolveProvider implements IProblemResolveProvider, IProblemOpenProvider {

	@Override
	public @NonNull Collection<@NonNull IProblemResolveHandler> getResolveHandlers(@NonNull IBaseProblem problem) {
		// Stays empty unless every check below passes, so callers get an empty collection, never
		// null.
		ArrayList<@NonNull IProblemResolveHandler> result = new ArrayList<>();

		//
		//  resolution for component missing in the toolchain project 
		//
		if(problem instanceof IValidationProblem validationProblem) {
			// Other resource types or features fall through to the empty list.
			if("SWComponent".equals(validationProblem.getDependency().getResourceType())
				&& "enabled".equals(validationProblem.getFeature().getName())) {
 				//
				// add resolution adding the component to the toolchain project
				//
				ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
				IToolchainProjectWithSdk toolchainPrj = sharedConfig.getToolchainProject();
				// No resolution is offered without a project, or when the project does not accept
				// additional components.
				if((toolchainPrj != null) && toolchainPrj.canAddAdditionalComponents()) {
					ISupportedDerivativesForSwTools supportedDerivs = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
					String processor = toolchainPrj.getProcessor();
					// The project's own processor is preferred; the MCU from the common
					// configuration is only the fallback when the project reports none.
					if(processor == null) processor = sharedConfig.getCommonConfig().getMcu();
					// The SDK version is derived from whichever processor was chosen above, so
					// both lookups refer to the same device.
					IProcessorMasterToolInfo processorInfo = supportedDerivs.getProcessorMasterToolInfo(processor, SWToolsPlatform.getSdkVersionForProcessor(processor));
					SdkComponentsTable sdkCompTable = (processorInfo != null) ? supportedDerivs.getSdkComponentsTable(processorInfo) : null;
					if(sdkCompTable != null) {
						String compId = validationProblem.getDependency().getResourceId();
						// The predicate accepts every entry, so whichever match is returned only
						// supplies the display name; the null check below skips the resolution
						// when nothing comes back.
						SupportedSdkComponent sdkComp = CollectionsUtils.findAny(sdkCompTable.findById(compId), c -> true);
						if(sdkComp != null) {
							result.add(new AddComponentResolution(toolchainPrj, compId, sdkComp.getName()));
						}
					}
				}
			}
		}
		
		return result;
	}


	@Override
	public @NonNull Collection<@NonNull IProblemOpenHandler> getOpenHandlers(@NonNull IBaseProblem problem) {
		ArrayList<@NonNull IProblemOpenHandler> result = new ArrayList<>();
		
		//
		// SDK component is used by the tool but not present in the selected toolchain project
		// (possibly not a SDK project, or component not added to the SDK project)
		//
		if((problem instanceof IValidationProblem) && !SWToolsPlatform.isRunningInMCUXpressoIde()) {
			IValidationProblem validationProblem = (IValidationProblem)problem;
			if("SWComponent".equals(validationProblem.getDependency().getResourceType())
				&& "enabled".equals(validationProblem.getFeature().getName())) {
				result.add(new IProblemOpenHandler() {

					@Override
					public @NonNull String getOpenProblemLabel(@NonNull IBaseProblem problem) {
						// safeString keeps the label non-null, as the @NonNull return requires.
						return UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().IProblemOpenHandler_ShowProblemDetails_CommandLabel);
					}

					@Override
					public void openProblem(@NonNull IBaseProblem problem) {
						// Opens with no parent shell; the title comes from the validation engine's
						// messages, the body from this package's own messages.
						MessageDialog.openInformation(null,
								com.ralvelor.swtools.validation.engine.Messages.get().IProblemOpenHandler_ProblemDetailsTitle,
								Messages.get().ShowProblemDetails_ComponentMissingIntheToolchainProject);
					}

					@Override
					public @Nullable String getTargetToolId() {
						// The handler is not bound to any particular tool.
						return null;
					}					
	
				});
			}
		}
		
		return result;
	}
}
