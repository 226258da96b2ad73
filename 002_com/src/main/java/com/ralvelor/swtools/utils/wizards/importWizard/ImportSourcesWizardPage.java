/*
 * Imports tool settings from source files: C and device-tree include files, plus device-tree files
 * when the product check passes. For the chosen file it opens one buffered stream and tries each
 * importer whose file-name patterns match, rewinding the stream before each parse. It stops at the
 * first importer that returns a configuration. The outcome goes back through the shared
 * AtomicBoolean and messages go to the page through setMessageUI. An accepted configuration is
 * passed to setInput on the UI thread and stored in importedConfig and
 * browsedFileSharedConfiguration.
 */
package com.ralvelor.swtools.utils.wizards.importWizard;

import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.provider.Messages;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.legacy.SharedConfigurationCompatibility;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.importer.IToolImporter;
import com.ralvelor.swtools.provider.importer.YamlNotFoundException;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.widgets.Display;

@SuppressWarnings("restriction")
public class ImportSourcesWizardPage extends AImportConfigurationWizardPage
{
	@SuppressWarnings("javadoc")
	protected static final long serialVersionUID = 1L;
	
	/**
	 * Importers are fetched once per page instance and kept in their given order, which decides
	 * which importer wins when several match a file name.
	 */
	final Collection<IToolImporter> toolsImporters = ImportHelper.getImporters();
	
	@SuppressWarnings("nls")
	public ImportSourcesWizardPage(String pageName, String pageTitle, String labelDialogTitle, ISharedConfiguration config) 
	{
		super(pageName, pageTitle, labelDialogTitle, config);
		// TODO add filters according to kex-based tools
		filterName = new ArrayList<>();
		filterExts = new ArrayList<>();

		filterName.add("C files (*.c)"); //$NON-NLS-1$
		filterExts.add("*.c"); //$NON-NLS-1$
		if(SwToolsProduct.isImxProduct()) {
			filterName.add("DTS files (*.dts)"); //$NON-NLS-1$
			filterExts.add("*.dts"); //$NON-NLS-1$
			
			// allowedExts uses the dotted form (".c"), unlike the "*.c" patterns given to the file
			// dialog.
			allowedExts = new String[] { ".c", ".dts", ".dtsi" };
		} else {
			allowedExts = new String[] { ".c", ".dtsi" };
		}

		filterName.add("DTS include files (*.dtsi)"); //$NON-NLS-1$
		filterExts.add("*.dtsi"); //$NON-NLS-1$
		

		// The assert only runs when assertions are enabled, so an empty importer list otherwise
		// just makes importFile return false.
		assert(!this.toolsImporters.isEmpty());
	}
	
	@SuppressWarnings({ "nls", "resource" })
	@Override
	protected boolean importFile(ISharedConfiguration preparedTargetConfig, String fileName, AtomicBoolean res,
			Display display, IProgressMonitor parentMonitor)
	{
		// The return value only says whether some importer's pattern matched the file name;
		// whether the import succeeded is reported through res.
		boolean importerFound = false;
		final SubMonitor subMonitor = SubMonitor.convert(parentMonitor);
		// have to go through all importers, because if more of them have same
		// regex-filename,
		// the one with name of the tool has to be used
		try (final InputStream iStrm = new BufferedInputStream(new FileInputStream(fileName));) 
		{
			// Marking with Integer.MAX_VALUE lets the reset before each parse rewind to the start
			// of the file, however much an earlier importer consumed.
			iStrm.mark(Integer.MAX_VALUE);
			importerLoop: for (IToolImporter toolImporter : this.toolsImporters)
			{
				String toolId = toolImporter.getToolId();
				Collection<Pattern> regexFilters = toolImporter.getImportibleFilesRegexes();
				boolean importable = false;
				// Patterns use matches(), so the whole name with extension must match, not a part
				// of it.
				for (Pattern pattern : regexFilters)
				{
					Matcher matcher = pattern.matcher(UtilsFile.getFileNameWithExtension(fileName));
					importable = importable || matcher.matches();
				}
				if (!importable)
				{
					LOGGER.fine("File " + fileName + " cannot be imported by " + toolId + ", does not match the regex filter");
					continue importerLoop;
				}
				importerFound = true;
				// The merge options are replaced each time, so they end up as those of the last
				// importer that was tried.
				this.supportedMergeOptions.clear();
				this.supportedMergeOptions.addAll(toolImporter.getSupportedMergeOptions());
				iStrm.reset();
				StringBuffer msg = new StringBuffer();
				// With an empty target the importer receives null instead of a common config.
				ICommonConfig tgtMcuConfig = preparedTargetConfig.isEmpty() ? null : preparedTargetConfig.getCommonConfig();
				try
				{
					ISharedConfiguration parsedConfig = toolImporter.parse(iStrm, msg, IToolImporter.ParseMode.IMPORT_TO_CURRENT, tgtMcuConfig, null);
					if (parsedConfig != null) 
					{
						// When the target has a selected core and the parsed config has none, the
						// target's core is reused only if the parsed config lists a core with the
						// same name and ID.
						if(preparedTargetConfig.getCommonConfig().getSelectedCore() != null &&
							parsedConfig.getCommonConfig().getSelectedCore() == null) {
							// when we have target selected and this parsedCfg does not have core from import !
							ProcessorCore selectedCore = preparedTargetConfig.getCommonConfig().getSelectedCore();
							if(selectedCore != null) {
								for (ProcessorCore core : parsedConfig.getCommonConfig().getCores()) {
									if(	core.getName().equals(selectedCore.getName()) &&
										core.getID().equals(selectedCore.getID())) {
										// we can use the same core
										parsedConfig.getCommonConfig().setSelectedCore(selectedCore);
										break;
									}
								}
							}
						}
						
						String errMsg = null;
						// With no target, the parsed config is validated on its own: res starts
						// true and any failed check sets it false. Any failure ends the loop
						// without trying further importers.
						if (preparedTargetConfig.isEmpty()) {
							res.set(true);
							
							if (this.getImportType().equals(ImportSourceWizard.ImportType.AS_NEW))
							{
								SharedConfigurationCompatibility comp = new SharedConfigurationCompatibility();
								comp.checkAndFixMcuCompatibility(parsedConfig);
							}
							
							// Each call takes one unit of work from the progress monitor.
							if(!checkProcessorIsPresent(parsedConfig.getCommonConfig().getMcuIdentification(), subMonitor.newChild(1)))
							{
								String errorMcuHash = MessageFormat.format(
										Messages.get().KExProcessorsProvider_Error_UnableToDownloadProc,
										parsedConfig.getCommonConfig().getMcu(), 
										parsedConfig.getCommonConfig().getSdkVersion());
								
								this.setMessageUI(errorMcuHash, IMessageProvider.ERROR, display);
								res.set(false);
							}
							
							if(parsedConfig.isEmpty()) 
							{
								setMessageUI(com.ralvelor.swtools.utils.Messages.get().ImportSourceWizard_Error_NoConfiguration, IMessageProvider.ERROR, display);
								res.set(false);
							} 
							else if(UtilsText.isEmpty(parsedConfig.getCommonConfig().getMcu())) 
							{
								setMessageUI(com.ralvelor.swtools.utils.Messages.get().ImportSourceWizard_Error_NoMcuInfo , IMessageProvider.ERROR, display);
								res.set(false);
							} 
							else if(UtilsText.isEmpty(parsedConfig.getCommonConfig().getPackage())) 
							{
								setMessageUI(com.ralvelor.swtools.utils.Messages.get().ImportSourceWizard_Error_NoPackage, IMessageProvider.ERROR, display);
								res.set(false);
							}
							if (!res.get())
							{
								break importerLoop;
							}

						} 
						else
						{
							// when config is empty, errMsg is null...
							errMsg = preparedTargetConfig.getCommonConfig().compareWith(
									parsedConfig.getCommonConfig(), true, toolId, toolId);
						}
						
						// The importer's own messages come first, followed by any comparison text;
						// both are shown as a warning, not an error.
						if(msg.length() != 0) 
						{
							errMsg = msg.toString() + UtilsText.safeString(errMsg);
							setMessageUI(errMsg, IMessageProvider.WARNING, display);
						} 
						else if(!UtilsText.isEmpty(errMsg)) 
						{
							setMessageUI(errMsg, IMessageProvider.WARNING, display);
						} 
						else 
						{
							// An empty message with NONE clears whatever an earlier importer or
							// file left on the page.
							setMessageUI("", IMessageProvider.NONE, display);
						}
						
						// need to synchronize between threads when Shared config is created in other thread than ui
						display.syncExec(() -> setInput(parsedConfig));
						
						// it is safe to asign variable in thread, since it is only one thread which fills it...
						importedConfig = parsedConfig;
						browsedFileSharedConfiguration = importedConfig;

						// Success is reported even when warnings were shown above.
						res.set(true);
						break importerLoop;
					}
					else
					{
						// A null result records an error and sets res false, but the loop goes on,
						// so a later matching importer can still succeed and overwrite both.
						if(msg.length() == 0) 
						{
							setMessageUI(com.ralvelor.swtools.utils.Messages.get().ImportSourceWizard_Error_CantImport, IMessageProvider.ERROR, display);
							res.set(false);
						} 
						else 
						{
							setMessageUI(msg.toString(), IMessageProvider.ERROR, display);
							res.set(false);
						}
						continue importerLoop;
					}
				}
				catch(YamlNotFoundException error)
				{
					// The generic no-YAML text always leads; any detail from the exception is
					// appended after a CRLF.
					String errMsg = error.getMessage();
					if (UtilsText.isEmpty(errMsg))
					{
						errMsg = com.ralvelor.swtools.utils.Messages.get().ImportSourceWizard_NoYamlFound;
					}
					else
					{
						errMsg = com.ralvelor.swtools.utils.Messages.get().ImportSourceWizard_NoYamlFound + "\r\n" + errMsg;
					}
					setMessageUI(errMsg, IMessageProvider.ERROR, display);
					res.set(false);
					continue importerLoop;
				}
			}
		}
		catch (IOException ex) {
			// A read failure is only logged; res keeps its prior value and the method still
			// returns whether any importer matched before the failure.
			LOGGER.log(Level.SEVERE, "Import settings from source file failed, file cannot be read/parsed: " + fileName, ex);
		}
		return importerFound;
	}
	
	@Override
	protected String getImportLabelText()
	{
		// The label follows the same product check as the file filters, so it mentions device-tree
		// files only when those are offered.
		if(SwToolsProduct.isImxProduct()) {
			return com.ralvelor.swtools.utils.Messages.get().ImportSourcesWizardPage_FileNamesWithDeviceTree;
		} else {
			return com.ralvelor.swtools.utils.Messages.get().ImportSourcesWizardPage_FileNames;
		}
		
	}
	
	@Override
	protected boolean isSwitchPerspectiveAllowed()
	{
		// This page always allows switching perspective.
		return true;
	}
	
}
