/*
 * Base for workbench export wizards that get files from a subclass and export them. Standalone,
 * the files go to a folder on disk; under RAP, they go to a zip archive with a configuration file
 * added. GenerationResult carries the success flag, a failure reason and the generated source
 * files, built from text and binary maps, a script result or a ready collection. canFinish checks
 * that the related tool is running, regenerates the files to show their names on the destination
 * page, and then defers to page completeness. performFinish regenerates and exports to the chosen
 * or default destination, and remembers the folder after a standalone export.
 */
package com.ralvelor.swtools.utils.wizards.exportWizard;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.FileAccessFactory;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.IDestinationPathProvider;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.OverriddenDestinationPathProvider;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.provider.configuration.storage.OutputPathOverrideRule;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.tools.Tools;
import com.ralvelor.swtools.utils.wizards.KExWizard;

import java.nio.file.Paths;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

public abstract class AExportWizard extends KExWizard implements IExportWizard {

	/**
	 * On success failReason is the empty string. The failure constructor leaves the file
	 * collections null.
	 */
	public static class GenerationResult {
		public final boolean wasSuccessful;
		@NonNull
		public final String failReason;
		@Nullable
		public final Collection<ISourceFile> generatedSourceFiles;
		/**
		 * Text files by relative name, kept only for results built from maps; null otherwise.
		 */
		@Nullable
		public final Map<String, String> generatedFiles;

		public @Nullable Collection<ISourceFile> getGeneratedSourceFiles() {
			return generatedSourceFiles;
		}

		/**
		 * With both collections null, getFileNames returns null for failures.
		 */
		private GenerationResult(boolean result, @NonNull String failReason) {
			this.wasSuccessful = result;
			this.failReason = failReason;
			this.generatedSourceFiles = null;
			this.generatedFiles = null;
		}

		private GenerationResult(boolean result, @NonNull String failReason, @Nullable Map<String, String> generatedFiles, @Nullable Map<String, byte[]> generatedBinaryFiles) {
			this.wasSuccessful = result;
			this.failReason = failReason;
			this.generatedFiles = generatedFiles;
			this.generatedSourceFiles = SourceFileProviderFactory.buildSourceFileList(generatedFiles, generatedBinaryFiles,
					SharedConfigurationFactory.getSharedConfigurationSingleton().getPreferences().getCustomCopyright());
		}

		private GenerationResult(boolean result, @NonNull String failReason, @NonNull Collection<ISourceFile> generatedSourceFiles) {
			this.wasSuccessful = result;
			this.failReason = failReason;
			// The collection is kept only for a successful result; otherwise it is set to null.
			this.generatedSourceFiles = wasSuccessful ? generatedSourceFiles : null;
			this.generatedFiles = null;
		}

		public static @NonNull GenerationResult fail(@Nullable String reason) {
			String why = reason;
			// A null or empty reason is replaced by a generic message, so a failure always carries
			// some text.
			if (UtilsText.isEmpty(why)) {
				why = Messages.get().GenerationResult_UnknownReason;
			}
			assert why != null;
			return new GenerationResult(false, why);
		}

		public static @NonNull GenerationResult success(@NonNull Map<String, String> files) {
			return new GenerationResult(true, "", files, null);
		}

		public static @NonNull GenerationResult success(@NonNull Map<String, String> files, @NonNull Map<String, byte[]> binaryFiles) {
			return new GenerationResult(true, "", files, binaryFiles);
		}

		public static @NonNull GenerationResult success(@NonNull Collection<ISourceFile> files) {
			return new GenerationResult(true, "", files);
		}

		public static @NonNull GenerationResult fromScriptResult(@NonNull ScriptResult scriptResult) {
			if (scriptResult.containsAnyError()) {
				// Any script error makes the whole result a failure, with the script's errors as
				// the reason. Otherwise the opened files become the text map.
				return fail(scriptResult.getErrors());
			}
			return success(scriptResult.getOpenedFiles());
		}

		@Nullable
		public Collection<String> getFileNames() {
			if (this.generatedSourceFiles != null) {
				// The names are the relative file names, in the collection's order.
				return this.generatedSourceFiles.stream().map(ISourceFile::getRelFileName).collect(Collectors.toList());
			}
			return null;
		}
	}

	/**
	 * Used as the export destination when the page's destination is empty.
	 */
	@NonNull
	protected String defaultFileName;

	@NonNull
	protected BrowseDestinationPage mainPage;

	@NonNull
	private String pageTitle;

	/**
	 * Field initialisers run before the constructor body, so the title is already set when the
	 * page is created below.
	 */
	@NonNull
	String wizardTitle = UtilsText.safeString(Messages.get().AExportSourcesWizard_Title);

	/**
	 * When null, canFinish skips the tool-running check.
	 */
	@Nullable
	final String toolId;

	public AExportWizard(@NonNull String exportTitle, @NonNull String defaultExportName, @Nullable String toolId) {
		super();
		defaultFileName = defaultExportName;
		pageTitle = exportTitle;
		// This is the default page. Subclasses may swap it through setMainPage before pages are
		// added.
		mainPage = new BrowseDestinationPage(wizardTitle, defaultFileName, pageTitle);
		this.toolId = toolId;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.eclipse.ui.IExportWizard#init(org.eclipse.ui.IWorkbench,
	 * org.eclipse.jface.viewers.IStructuredSelection)
	 */
	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		setWindowTitle(wizardTitle);
		setNeedsProgressMonitor(true);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.wizard.IWizard#addPages()
	 */
	@Override
	public void addPages() {
		super.addPages();
		// The superclass pages are added first, so the destination page follows them.
		addPage(mainPage);
	}

	protected void listGeneratedFiles(@NonNull Collection<String> fileNames) {
		// The list is shown only when no error message is present and there is at least one file,
		// so an error is never hidden. For example, the export prefix followed by "a.c, b.h".
		if (UtilsText.isEmpty(mainPage.getErrorMessage()) && !fileNames.isEmpty()) {
			final StringBuilder infoText = new StringBuilder(Messages.get().AExportWizard_Message_Export);
			infoText.append(CollectionsUtils.formatList(fileNames, ", ", null));

			final List<@NonNull OutputPathOverrideRule> overideRules = SharedConfigurationFactory.getSharedConfigurationSingleton().getPreferences()
					.getOutputPathOverrides();
			// The note about output path overrides is added only when at least one rule is
			// enabled.
			if (overideRules != null && overideRules.stream().anyMatch(OutputPathOverrideRule::isEnabled)) {
				infoText.append(". ");
				infoText.append(Messages.get().AExportWizard_Info_CanByAppliedOutputPathOverrides);
			}
			mainPage.setMessage(infoText.toString(), IMessageProvider.INFORMATION);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralvelor.swtools.utils.wizards.KExWizard#canFinish()
	 */
	@Override
	public boolean canFinish() {

		final String curToolId = toolId;
		if (curToolId != null) {
			// A non-null reason means the tool is not running. It is shown as the page error and
			// finish stays off without any generation.
			final String toolStopped = Tools.whyToolNotRunning(SharedConfigurationFactory.getSharedConfigurationSingleton(), curToolId);
			if (toolStopped != null) {
				mainPage.setErrorMessage(toolStopped);
				return false;
			}
		}

		// Generation runs on every canFinish call. A failed result shows no list, but it does not
		// by itself block finish here.
		GenerationResult result = generateFiles();
		if (result.wasSuccessful) {
			final Collection<String> fileNames = result.getFileNames();
			if (fileNames != null) {
				listGeneratedFiles(fileNames);
			} else {
				assert false : "list of generated files must be provided";
			}
		}
		boolean res = mainPage.isPageComplete();
		if (res && super.canFinish()) {
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	@Override
	public boolean performFinish() {
		GenerationResult result = generateFiles();
		if (!result.wasSuccessful) {
			// The failure reason appears in a dialog titled with the page title, and returning
			// false keeps the wizard open.
			MessageDialog.openInformation(getShell(), pageTitle, result.failReason);
			return false;
		}

		final Collection<ISourceFile> generatedFiles = result.generatedSourceFiles;
		final BrowseDestinationPage mainPageLoc = mainPage;
		assert mainPageLoc != null;
		String selectedPath = mainPageLoc.getDestination();

		assert generatedFiles != null;
		selectedPath = (UtilsText.isEmpty(selectedPath)) ? (defaultFileName) : selectedPath;
		assert selectedPath != null;
		// Under RAP the files go to a zip named by the destination; otherwise they go to a folder.
		boolean exportResult = (Rap.isActive()) ? (exportRap(selectedPath, generatedFiles)) : (exportStandalone(selectedPath, generatedFiles));
		// The last save folder is stored only after a successful standalone export.
		if (!Rap.isActive() && exportResult) {
			KEPreferences.setLastSaveFolderPath(UtilsText.safeString(selectedPath));
		}
		return exportResult;
	}

	public abstract @NonNull GenerationResult generateFiles();

	protected boolean exportStandalone(@NonNull String destination, @NonNull Collection<ISourceFile> sources) {
		// The destination provider applies the output path overrides from preferences to each
		// file's path.
		return ExportUtils.exportToFolder(new OverriddenDestinationPathProvider(Paths.get(destination),
				SharedConfigurationFactory.getSharedConfigurationSingleton().getPreferences().getOutputPathOverrides()), sources,
				FileAccessFactory.getFileSystemAccess(), KEPreferences.getLineEnding(), getShell(), true);
	}

	// no questions about overwrite
	protected boolean exportStandaloneDontAskOverwrite(@NonNull IDestinationPathProvider destination, @NonNull Collection<ISourceFile> sources) {
		// The caller's provider decides where each file lands. This call passes DONT_TOUCH as the
		// read-only setting.
		return ExportUtils.exportToFolder(destination, sources, FileAccessFactory.getFileSystemAccess(), KEPreferences.getLineEnding(), getShell(),
				true, ExportUtils.SetReadOnly.DONT_TOUCH, true);
	}

	protected boolean exportRap(@NonNull String zipName, @NonNull Collection<ISourceFile> sources) {
		// If the configuration content is null, nothing is zipped and false is returned.
		final String mex = ExportUtils.createConfigFileContent();
		if (mex != null) {
			// The configuration file is added to the caller's own collection, so that collection
			// grows by one entry.
			sources.add(SourceFileProviderFactory.createSourceFileFromString(ExportUtils.generateConfigName(), mex, null));
			return ExportUtils.exportToZip(zipName, sources, KEPreferences.getLineEnding(), getShell());
		}
		return false;
	}

	protected @NonNull BrowseDestinationPage getMainPage() {
		return mainPage;
	}

	protected void setPageTitle(@NonNull String pageTitle) {
		this.pageTitle = pageTitle;
	}

	protected void setMainPage(@NonNull BrowseDestinationPage mainPage) {
		this.mainPage = mainPage;
	}

	protected @NonNull String getPageTitle() {
		return pageTitle;
	}
}
