/*
 * Collects the generated pin-routing source files for the component selected in the MUX view and
 * returns them as a name-sorted file list for a sources view. getContent asks the project's code
 * provider for generated code, once per processor core or once with no core, and records the
 * outcome in the shared status field. getErrorText and getWarningText pair that field with the
 * provider's updated flag, so they report on the most recent getContent call.
 */
package com.ralvelor.swtools.mux.view;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.IPinsCodeProvider;
import com.ralvelor.swtools.core.PEinterface.IProjectProcessorComponent;
import com.ralvelor.swtools.core.ProcessorForPinsTool;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.utils.sources.ISourcesContentProvider;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * Content Provider for the generated pins sources.
 */
public class PinsSourcesContentProvider implements ISourcesContentProvider {

	/**
	 * Holds the last outcome of getContent: a not-generated or failed message, or null once at
	 * least one file was collected.
	 */
	String status = Messages.get().PinsSourcesContentProvider_Status_NotGeneratedYet;

	@Override
	public @NonNull Collection<@NonNull ISourceFile> getContent() {

		Comp pinConnectComponent = (Comp) FoldableMUXViewCreator.getInstance().getSelectedComponent();
		// A TreeMap keeps file keys sorted; an early return hands it over empty or only partly
		// filled.
		Map<@NonNull String, @NonNull String> result = new TreeMap<@NonNull String, @NonNull String>();
		// Reset on every call so a status from an earlier selection does not carry over.
		status = Messages.get().PinsSourcesContentProvider_Status_NotGeneratedYet;

		// With no selected or a deleted component, the result is an empty list and the
		// not-generated status.
		if (pinConnectComponent == null || pinConnectComponent.isComponentDeleted()) {
			return SourceFileProviderFactory.buildSourceFileList(result);
		}

		/* get the content */
		IPEProject project = pinConnectComponent.getProject();
		if (project == null)
			return SourceFileProviderFactory.buildSourceFileList(result);

		IPinsCodeProvider codeProvider = project.getCodeProvider();
		@Nullable
		ProcessorForPinsTool cpu = (@Nullable ProcessorForPinsTool) (Object) project.getActiveCpu();

		// Stays true when there is no active CPU or its core list is empty, which sends control to
		// the coreless generation below.
		boolean noCores = true;

		if (cpu != null) {

			IProjectProcessorComponent.ProcessorCoreDescr[] cores = cpu.getCoresList();
			// generate the code files for each core
			for (IProjectProcessorComponent.ProcessorCoreDescr core : cores) {
				noCores = false;

				Map<@NonNull String, @NonNull String> outGenSrcFiles = codeProvider.getGenCode(core.id);

				// A failure only counts once the provider is updated; it stops at this core, so
				// files from later cores are never added.
				if (codeProvider.isUpdated() && !codeProvider.wasGeneratedSuccessfuly()) {
					status = Messages.get().PinsSourcesContentProvider_Status_GenerationFailed;
					return SourceFileProviderFactory.buildSourceFileList(result);
				}

				for (Map.Entry<@NonNull String, @NonNull String> file : outGenSrcFiles.entrySet()) {
					String fileName = file.getKey();
					// Keeps the text after the last backslash, so "gen\\pin_mux.c" becomes
					// "pin_mux.c"; with no backslash lastIndexOf gives -1 and the whole name is
					// kept.
					String key = UtilsText.safeString(fileName.substring(fileName.lastIndexOf("\\") + 1));
					// With more than one core the core name is appended so same-named files stay
					// apart, e.g. "pin_mux.c@core0"; with a single core the plain name is used.
					result.put(cores.length > 1 ? key + "@" + core.name : key, file.getValue());
					status = null;
				}
			}
		}

		if (noCores) {
			// generate the code files without a core
			Map<@NonNull String, @NonNull String> outGenSrcFiles = codeProvider.getGenCode(null);

			if (codeProvider.isUpdated() && !codeProvider.wasGeneratedSuccessfuly()) {
				status = Messages.get().PinsSourcesContentProvider_Status_GenerationFailed;
				return SourceFileProviderFactory.buildSourceFileList(result);
			}

			for (Map.Entry<@NonNull String, @NonNull String> file : outGenSrcFiles.entrySet()) {
				String fileName = file.getKey();
				String key = UtilsText.safeString(fileName.substring(fileName.lastIndexOf("\\") + 1));
				result.put(key, file.getValue());
				status = null;
			}
		}

		// An out-of-date provider overrides a null status even when files were collected, so the
		// view still shows the not-generated warning.
		if (!codeProvider.isUpdated()) {
			status = Messages.get().PinsSourcesContentProvider_Status_NotGeneratedYet;
		}

		return SourceFileProviderFactory.buildSourceFileList(result);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.swtools.utils.sources.ISourcesContentProvider#getErrorText()
	 */
	@Override
	public @Nullable String getErrorText() {

		// The provider's last error takes precedence over status; when the provider is not updated
		// this returns null and the status appears through getWarningText instead.
		IPEProject project = FoldableMUXViewCreator.getInstance().getSelectedProject();
		IPinsCodeProvider codeProvider = project.getCodeProvider();

		if (codeProvider.isUpdated()) {

			if (!UtilsText.isEmpty(codeProvider.getLastError())) {
				return codeProvider.getLastError();
			} else {
				return status;
			}
		} else {
			return null;
		}
	}

	@Override
	public @Nullable String getWarningText() {

		IPEProject project = FoldableMUXViewCreator.getInstance().getSelectedProject();
		IPinsCodeProvider codeProvider = project.getCodeProvider();

		// Reports status only while the provider is out of date, the opposite case to
		// getErrorText.
		if (!codeProvider.isUpdated()) {
			return status;
		} else {
			return null;
		}

	}

	public @Nullable String getStatus() {
		return status;
	}

	@Override
	public boolean isOutOfSync() {

		IPEProject project = FoldableMUXViewCreator.getInstance().getSelectedProject();
		IPinsCodeProvider codeProvider = project.getCodeProvider();

		// Out of sync exactly when the provider has not been updated.
		return !codeProvider.isUpdated();
	}
}
