package com.ralvelor.swtools.mux.view;

import com.ralvelor.swtools.codemanager.GeneratedCodeStatus;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.IPinsCodeProvider;
import com.ralvelor.swtools.core.PEinterface.IProjectProcessorComponent;
import com.ralvelor.swtools.core.ProcessorForPinsTool;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.provider.configuration.storage.ICustomCopyrightHeaderRead;
import com.ralvelor.swtools.utils.sources.ISourcesContentProvider;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * Content provider for pins source files for RCP project views
 * 
 */
public class PinsSourcesContentProvider implements ISourcesContentProvider {

	/**
	 * Set by each getContent call; getStatusMessage can make it null for a status other than
	 * FATAL, ERRORS or WARNING.
	 */
	String status = Messages.get().PinsSourcesContentProvider_Status_NotGeneratedYet;
	
	@Override
	public @NonNull Collection<@NonNull ISourceFile> getContent() {

		final Comp pinConnectComponent = (Comp) FoldableMUXViewCreator.getInstance().getSelectedComponent();
		final ICustomCopyrightHeaderRead customCopyright = SharedConfigurationFactory.getSharedConfigurationSingleton().
			getPreferences().
			getCustomCopyright();

		// A TreeMap keeps the files ordered by name, and a repeated key replaces the earlier
		// content.
		final Map<@NonNull String,@NonNull String> result = new TreeMap<@NonNull String,@NonNull String>();
		
		// Reset first so a message from an earlier call does not survive when no component is
		// selected.
		status = Messages.get().PinsSourcesContentProvider_Status_NotGeneratedYet;

		if (pinConnectComponent != null && !pinConnectComponent.isComponentDeleted()) {
			final IPEProject project = pinConnectComponent.getProject();

			// With no project an empty file list is returned and the status stays at not generated
			// yet.
			if (project == null) {
				return SourceFileProviderFactory.buildSourceFileList(result, customCopyright);
			}

			final IPinsCodeProvider codeProvider = project.getCodeProvider();
			final @Nullable ProcessorForPinsTool cpu = (ProcessorForPinsTool)project.getActiveCpu();
			
			// Stays true when there is no active processor or its core list is empty, which
			// triggers the single fetch with a null core below.
			boolean noCores = true;
			
			if (cpu != null) {
				IProjectProcessorComponent.ProcessorCoreDescr[] cores = cpu.getCoresList();
				
				for (IProjectProcessorComponent.ProcessorCoreDescr core : cores) {
					noCores = false;
					final Map<@NonNull String, @NonNull String> outGenSrcFiles = codeProvider.getGenCode(core.id);
					
					/**
					 * if the code is updated but the generation was not successful, return what was collected so far
					 */
					if (codeProvider.isUpdated() && !codeProvider.wasGeneratedSuccessfuly()) {
						// Files already collected from earlier cores are returned, and the
						// remaining cores are skipped.
						status = getStatusMessage(codeProvider.getLastStatus().getStatus());
						return SourceFileProviderFactory.buildSourceFileList(result, customCopyright);
					}
					
					if (!outGenSrcFiles.isEmpty()) {
						for (Map.Entry<@NonNull String,@NonNull String> file : outGenSrcFiles.entrySet()) {
							String fileName = file.getKey();
							// Keeps only the part after the last backslash, so "src\pin_mux.c"
							// becomes "pin_mux.c"; with no backslash lastIndexOf gives -1, so the
							// whole name is kept.
							@NonNull String key = UtilsText.safeString(fileName.substring(fileName.lastIndexOf("\\") + 1));
							// With more than one core the key becomes, for example,
							// "pin_mux.c@core0", so files with the same name from different cores
							// do not overwrite each other; with one core the plain name is used.
							result.put(
									cores.length > 1 ? key + '@' + core.name : key,
									file.getValue());
						}

						// Only updated for cores that produced files, so a core with no output
						// leaves the previous message in place.
						status = getStatusMessage(codeProvider.getLastStatus().getStatus());
					}
				}
			}
			if (noCores == true) {
				final Map<@NonNull String, @NonNull String> outGenSrcFiles = codeProvider.getGenCode(null);
				
				if (codeProvider.isUpdated() && ! codeProvider.wasGeneratedSuccessfuly()) {
					status = getStatusMessage(codeProvider.getLastStatus().getStatus());
					return SourceFileProviderFactory.buildSourceFileList(result, customCopyright);
				}
				
				if (!outGenSrcFiles.isEmpty()) {
					for (Map.Entry<@NonNull String, @NonNull String> file : outGenSrcFiles.entrySet()) {
						String fileName = file.getKey();
						String key = UtilsText.safeString(fileName.substring(fileName.lastIndexOf("\\") + 1));
						result.put(key,file.getValue());
					}

					status = getStatusMessage(codeProvider.getLastStatus().getStatus());
				}
			}
			// When the provider is not updated, this overrides any message set above, but the
			// collected files are still returned.
			if (codeProvider.isUpdated() == false) {
				status = Messages.get().PinsSourcesContentProvider_Status_NotGeneratedYet;
			}
			return SourceFileProviderFactory.buildSourceFileList(result, customCopyright);
		}
		return SourceFileProviderFactory.buildSourceFileList(result, customCopyright);
	}
	
	/**
	 * Returns null for any other generation status, and getContent stores that null in the status
	 * field.
	 */
	private static @Nullable String getStatusMessage(ISourceFileGenerationStatus.@NonNull GenerationStatus genStatus) {
		@Nullable String result = null;
		
		if (genStatus == ISourceFileGenerationStatus.GenerationStatus.FATAL) {
			result = Messages.get().PinsSourcesContentProvider_Status_GenerationFailed;
		}
		else if (genStatus == ISourceFileGenerationStatus.GenerationStatus.ERRORS) {
			result = Messages.get().PinsSourcesContentProvider_Status_GeneratedWithErrors;
		}
		else if (genStatus == ISourceFileGenerationStatus.GenerationStatus.WARNING) {
			result = Messages.get().PinsSourcesContentProvider_Status_GeneratedWithWarnings;
		}
		return result;
	}

	/** Returns the error text from this provider. If no such error exists, returns null. */
	public @Nullable String getErrorText() {
		// Unlike getContent, the project is not checked for null here.
		final IPEProject project = FoldableMUXViewCreator.getInstance().getSelectedProject();
	    final IPinsCodeProvider codeProvider = project.getCodeProvider();
		// Messages are only reported after the provider has been updated; ERRORS and FATAL both
		// count as errors.
		if (codeProvider.isUpdated()) {
			ISourceFileGenerationStatus lastStatus = codeProvider.getLastStatus();
			if (lastStatus.getStatus() == ISourceFileGenerationStatus.GenerationStatus.ERRORS ||
				lastStatus.getStatus() == ISourceFileGenerationStatus.GenerationStatus.FATAL) {
				return lastStatus.getMessage();
			}
		}		
		return null;
	}

	/** Returns the warning text from this provider. If no such warning exists, returns null. */
	public @Nullable String getWarningText() {
		final IPEProject project = FoldableMUXViewCreator.getInstance().getSelectedProject();
	    final IPinsCodeProvider codeProvider = project.getCodeProvider();
		if (codeProvider.isUpdated()) {
    		ISourceFileGenerationStatus lastStatus = codeProvider.getLastStatus();
			if (lastStatus.getStatus() == ISourceFileGenerationStatus.GenerationStatus.WARNING) {
				return lastStatus.getMessage();
			}
		}		
		return null;
	}

	/** Returns the status of sources generation. */
	public @Nullable String getStatus() {
		return status;
	}

	/** Returns true, if the code provider is not updated or the generated code is out of sync. */
	public boolean isOutOfSync() {
		final IPEProject project = FoldableMUXViewCreator.getInstance().getSelectedProject();
	    final IPinsCodeProvider codeProvider = project.getCodeProvider();
	    // Returns false only when the provider is updated and the shared GeneratedCodeStatus
	    // reports the code in sync.
	    if (codeProvider.isUpdated()) {
	    	if (!GeneratedCodeStatus.getInstance().isOutOfSync()) {
	    		return false;
	    	}
	    }
    	return true;
	}

}
