/*
 * Runs one code-generation driver script and collects what it produces: the implementation list,
 * the interface list and any extra generated files. convertSrc is the entry point. It refuses to
 * start while a run is already active, then resets the per-run state from the TMacroProcParam. It
 * hands the script to processCommand_launchScript, which runs it on its own thread with an
 * optional one-minute join timeout. It then reports constructs left open, and disposes of or saves
 * each extra file according to KeepExtraFiles. During a run the script can call
 * setOutputFileFromScript to redirect currentOutput, and every error goes through addScriptError.
 * F_MPP, comp, currentOutput and FFileInfo are shared by these calls and are reset or released
 * when convertSrc ends.
 */
package com.ralvelor.swtools.core.service.macrolanguage;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRegisterConfigSequence.IRegisterModification;
import com.ralvelor.swtools.core.service.macrolanguage.TExtraFile.TExtraFileType;
import com.ralvelor.swtools.core.service.pe.EclipseUIintfc;
import com.ralvelor.swtools.core.service.pe.Names;
import com.ralvelor.swtools.core.service.pe.PEtypes.TErrorType;
import com.ralvelor.swtools.core.service.pe.PEtypes.TKeepExtraFiles;
import com.ralvelor.swtools.core.service.pe.TMacroProcParam;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.runtime.SysUtilsReplacement;
import com.ralvelor.swtools.core.service.runtime.classes.Classes.TDuplicates;
import com.ralvelor.swtools.core.service.runtime.classes.ITStringListEventsListener;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.DelphiSystem;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.TObject;
import com.ralvelor.swtools.core.service.shared.Idea2Text;
import com.ralvelor.swtools.core.service.shared.InfoWin;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_Files;
import com.ralvelor.swtools.core.service.shared.Utils_Text;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus.GenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.utils.scripting.JavaScriptClassLoader;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mhc.runtime.pas.SYSTEM;

/**
 * Also serves as a Comparator that orders register modifications by comparing their register names
 * with String.compareTo.
 */
public class TMacroProcessor extends TObject implements Comparator<IRegisterModification> {
	
	/**
	 * Supplies the project, the project and temp directories and the error adapter; it is fixed
	 * for the lifetime of the processor.
	 */
	@NonNull private final TPE_Sts peSts;
	
	public TPE_Sts getPE_Sts() {	
		return peSts;
	}
	
	// set when code generation has to be terminated
	private boolean CriticExit;	
	/**
	 * The flag is sticky: once set it stays true until convertSrc clears it before launching the
	 * next script. A cancel request on the progress monitor sets it and reports a single critical
	 * error, because later calls return at the first check.
	 */
	boolean isCriticExit() {
		if(CriticExit){
			return true; //already signalized
		}
		// F_MPP stays null until the first convertSrc call, so cancellation can only be detected
		// during or after a run.
		if(F_MPP != null){
			if(F_MPP.progressMonitor != null && F_MPP.progressMonitor.isCanceled()){
				CriticExit = true;
				criticalError("Code generation canceled by the user");
				return true;
			}
		}
		return false;
	}
	
	// set while convertSrc is running
	protected boolean insideMacroCode;
	
	// indicates that the macro processor is executing a script
	public boolean isRunning() {	
		return insideMacroCode;
	}
	
	/**
	 * convertSrc resets this to false before the script runs; if it is still true afterwards,
	 * convertSrc reports an unmatched %>>>- error.
	 */
	public boolean FAutoIndentDisabled;
	/**
	 * Holds MPP.errorOwnerName during a run and "Processor Expert" after it.
	 */
	public StringBuffer FErrorOwnerName;
	@NonNull
	public String FOwnerName = ""; // Owner name used for error reports
	/**
	 * The list that script output currently goes to. convertSrc points it at FErrorOutput when
	 * SetSection is set and at MPP.Implment otherwise. setOutputFileFromScript repoints it to an
	 * extra file, and it is set back to null at the end of the run.
	 */
	public TStringList currentOutput;
	
	@NonNull private String testIdSymbol = "";
	public TStringList FErrorOutput;
	public TFileInfo FFileInfo;

	public TStringList FGenConsts;
	/**
	 * -1 means no code location is defined and a value of 0 or more is a section number; a value
	 * of 0 or more left at the end only triggers a warning in FSL debug mode.
	 */
	public int FInSectionCode;
	public TStringList FMethodInterfaceCodeBegin,
						FDefineList;
	public boolean FInsideSharedCHG;
	private TStringList FSource;
	/**
	 * -1 means no for expression is open; together with InLvl it chooses between the missing
	 * %endfor and %endif messages.
	 */
	private int FForActual;
	/**
	 * Current script line, zero-based; addScriptError reports it relative to FFileInfo.FRefLine.
	 */
	private int lineNum;
	private int numProcessedLines;
	/**
	 * Used only when the project enables the script timeout; otherwise the join waits with 0,
	 * which in Thread.join means waiting without a limit.
	 */
	private static final long CODE_GEN_SCRIPT_TIMEOUT = 60000; // [ms] 1 minute
	/**
	 * Nesting depth of open blocks; any value above 0 when the script ends is reported as a
	 * missing end marker.
	 */
	private int InLvl;
	public TMacroProcParam F_MPP;
	public TCompnt comp;
  TStringList FAllowedGlobalSymbolOwners;

  // When set, critical errors are not reported
  public boolean DisableInternalErrors;

	/**
	 * The _init_called guard makes repeated calls harmless; the constructor calls it before
	 * assigning any fields so FErrorOwnerName exists from the start.
	 */
	@Override
	public void _init() {
	// Initializes object fields (when overridden init must call the parent init)
	   if(_init_called) return;
	   super._init();
    this.FErrorOwnerName = new StringBuffer();
	} //_init
	
	/**
	 * Builds the lists the processor owns; FErrorOutput gets an event listener bound to this
	 * processor. FMethodInterfaceCodeBegin is kept sorted with duplicates ignored, so adding the
	 * same line twice stores it once.
	 */
	public TMacroProcessor(@NonNull final TPE_Sts peSts) {
		_init();
		this.peSts = peSts;
	   InLvl=0; FForActual=-1; FFileInfo = null;
     CriticExit = false;
     FErrorOutput = new TStringList();
     FErrorOutput.addListener(new TMacroProcessor_Events(this, FErrorOutput));
     FAllowedGlobalSymbolOwners = new TStringList();
	   FInSectionCode = -1;
	   FMethodInterfaceCodeBegin = new TStringList();
     FMethodInterfaceCodeBegin.setSorted(true);
     FMethodInterfaceCodeBegin.duplicates = TDuplicates.dupIgnore;
	} //create
	
	/**
	 * Releases the owned lists and the file info and nulls the fields, so a second Destroy only
	 * reaches the null-checking destroy calls.
	 */
	@Override
	public void Destroy() {
			   SysUtils.DestroyNotNil(FMethodInterfaceCodeBegin); FMethodInterfaceCodeBegin = null; 
			   SysUtils.DestroyNotNil(FAllowedGlobalSymbolOwners); FAllowedGlobalSymbolOwners = null; 
			   SysUtils.DestroyNotNil(FFileInfo); FFileInfo = null;
         SysUtils.DestroyNotNil(FErrorOutput); FErrorOutput = null;
         super.Destroy();
	} // Destroy

	/**
	 * Bounds FErrorOutput by clearing it completely once it holds more than 64 lines; for example,
	 * the 65th line empties the whole list.
	 */
	public void errorOutputChange(Object Sender) {
	   assert( false );
	   if(FErrorOutput.count() > 64) { FErrorOutput.clear(); }
	} //errorOutputChange

	public void setTestIdSymbol(@NonNull final String symbol) {
	// Sets the test id symbol
		testIdSymbol = symbol;
	} //setTestIdSymbol

	public @NonNull String getTestIdSymbol() {
	// Gets the test id symbol
		return testIdSymbol;
	} //getTestIdSymbol

	@Override
	public int compare(final IRegisterModification reg1, final IRegisterModification reg2) {
		return reg1.getRegisterName().compareTo(reg2.getRegisterName());
	}
	
	/**
	 * Returns an OK status unless something fails. With no component it returns FATAL without
	 * reporting an error, and with no project it returns OK without running anything. Otherwise it
	 * checks through the component that the script exists. It runs the script on a
	 * JavaScriptThread whose context class loader wraps the caller's, while this thread blocks in
	 * join.
	 */
	private @NonNull ISourceFileGenerationStatus processCommand_launchScript(
			@NonNull final String scriptName) {
		ISourceFileGenerationStatus status = SourceFileProviderFactory.buildGenerationOKStatus();
		if(comp == null) {
			return SourceFileProviderFactory.buildGenerationStatus(GenerationStatus.FATAL,
					"Code generation failed since Pins is not initialized yet - no component.");
		}
		Messages messages = comp.getMessages();
		
		// no parameters are passed to the script
		final Collection<Object> params = null;

		// All script execution below depends on the project; a null project skips it silently.
		final TProject proj = this.peSts.Project;
		if (proj != null) {
			if(!comp.existsDriverScript(scriptName)) {
				final String errorMsg = MessageFormat.format(messages.TMacroProcessor_JavaScriptNotFound, scriptName);
				criticalError(errorMsg);
				return SourceFileProviderFactory.buildGenerationStatus(GenerationStatus.FATAL, errorMsg);
			}
			
			final JavaScriptClassLoader javaScriptLoader = new JavaScriptClassLoader(Thread.currentThread().getContextClassLoader());
			JavaScriptThread javaScriptThread = null;
			try {
				final long javaScriptExecStartTime = System.currentTimeMillis();
				javaScriptThread = new JavaScriptThread(scriptName, this, proj, params);
				javaScriptThread.setContextClassLoader(javaScriptLoader);
				javaScriptThread.start();
				javaScriptThread.join(proj.isCodeGenScriptTimeoutEnabled() ? CODE_GEN_SCRIPT_TIMEOUT: 0);
				// A thread still alive after the join means the timeout expired. The error is
				// logged and shown in the UI, the thread is stopped and the status becomes FATAL.
				if(javaScriptThread.isAlive()) {
					final String errMsgJS = messages.TMacroProcessor_JavaScriptTimeout + scriptName;


					final RuntimeException re = new RuntimeException(errMsgJS);
					ServiceActivator.logError(re);
					//Shows error even to the User in Eclipse
					EclipseUIintfc.ecl_zprava(this.peSts, InfoWin.strId2MessageType("INTERNAL_ERROR"),
							InfoWin.strId2MessageButtons("INTERNAL_ERROR"), errMsgJS);
					
					javaScriptThread.stop();
					status = SourceFileProviderFactory.buildGenerationStatus(GenerationStatus.FATAL, errMsgJS);
				}
				else {
					// A normal finish with a non-empty last error yields ERRORS rather than FATAL,
					// so convertSrc still goes on to process the extra files.
					final String lastError = javaScriptThread.getLastError();
					if(lastError != null && !lastError.isEmpty()) {
						status = SourceFileProviderFactory.buildGenerationStatus(GenerationStatus.ERRORS, lastError);
					}
				}

		    // Debug bit 0x1000 enables timing output; only runs of 100 ms or longer are printed.
		    if( PEDebug.isFSLdebug() && (PEDebug.getDebugLevel() & 0x1000L) != 0  )
		    {
		      final long scriptExecutionTime = System.currentTimeMillis() - javaScriptExecStartTime;
		      if(scriptExecutionTime >= 100)
		        Utils_Console.logConsole_Internal("\"PEx Service: script `"+scriptName+"` executed in\", "+scriptExecutionTime+", ms");
		    }
			}
			catch (final SecurityException e) {
				ServiceActivator.logError(new RuntimeException(messages.TMacroProcessor_JavaScriptSecurityException));
				status = SourceFileProviderFactory.buildGenerationStatus(GenerationStatus.FATAL,messages.TMacroProcessor_JavaScriptSecurityException);
	    }
			catch (final IllegalArgumentException e) {
				ServiceActivator.logError(new RuntimeException(messages.TMacroProcessor_JavaScriptInstallationFailed));
				status = SourceFileProviderFactory.buildGenerationStatus(GenerationStatus.FATAL,messages.TMacroProcessor_JavaScriptInstallationFailed);
	    }
			catch (final InterruptedException e) {
				if(javaScriptThread != null && javaScriptThread.isAlive()) {
					javaScriptThread.interrupt();
				}
				Thread.currentThread().interrupt();
				ServiceActivator.logError(new RuntimeException(messages.TMacroProcessor_JavaScriptInterrupted));
				status = SourceFileProviderFactory.buildGenerationStatus(GenerationStatus.FATAL,messages.TMacroProcessor_JavaScriptInterrupted);
			}
		}
		return status;
	} //processCommand_launchScript
	

	/**
	 * Returns -1 for an empty name, and for a file under the project directory when that directory
	 * is non-empty; for example, a project directory "C:/p/" and the name "C:/p/a.js" give -1. Any
	 * other name gets the age reported by Idea2Text.sysfileAge.
	 */
	private int getScriptFileAge( @NonNull final String scriptFileName )
	{
    if( scriptFileName.isEmpty())
      return -1;
    
    if(peSts.getProjectDirectory().length() > 0 && scriptFileName.startsWith(peSts.getProjectDirectory())) {
      // file inside the project directory
      return -1;
    }
    else {
      return Idea2Text.sysfileAge( scriptFileName );
    }
  } // getScriptFileAge

	
	
  /**
   * Records only the first sighting of a name, so a later call for the same file keeps the age
   * recorded first. It needs F_MPP to be assigned, and does nothing when usedScripts is null.
   */
  private void addUsedFile(@NonNull final String fileName)
  {
    final Map<String /*fileName*/, Long /*fileAge*/> used_Scripts = F_MPP.usedScripts;
    if(used_Scripts != null)
      {
        if(!used_Scripts.containsKey(fileName))
          used_Scripts.put(fileName, new Long(getScriptFileAge(fileName)) );
      } // if
  } // addUsedFile


	/**
	 * Returns the status from processCommand_launchScript unless a setup step fails first. Errors
	 * found after the script, such as unclosed blocks, are reported through criticalError and do
	 * not change the returned status.
	 */
	public @NonNull ISourceFileGenerationStatus convertSrc(@NonNull final TMacroProcParam MPP)
	//Main method processing the whole file
	//Output: In MPP.Implment, MPP.Intrfc 
	{
		assert(MPP != null);
		DelphiSystem.assertTrue(!FInsideSharedCHG, "TMacroProcessor.convertSrcLine: FInsideSharedCHG == false");
		final StringBuffer Ext = new StringBuffer();
		final @NonNull StringBuffer TempFilePath = new StringBuffer();
		final StringBuffer _Dir = new StringBuffer();
		String FullPath = "";
		int Ind = 0;
		TExtraFile ExtraFil = null;
		boolean OK = false;
		ISourceFileGenerationStatus status = SourceFileProviderFactory.buildGenerationOKStatus();
		if(MPP.Implment == null) {
			DelphiSystem.assertTrue(false,
					"TMacroProcessor.convertSrc - destination string-list is not assigned");
		}
		
	  // This re-entry check returns before the try block, so the finally does not run; the outer
	  // run's insideMacroCode and F_MPP stay as they were.
	  if( insideMacroCode )
	  {
	    final String errMsg = "convertSrc: flag insideMacroCode already set";
	    PEDebug.printAllStackTracesForDebug(new Exception(errMsg));
	    DelphiSystem.assertTrue(false, errMsg);
			return SourceFileProviderFactory.buildGenerationStatus(GenerationStatus.FATAL, errMsg);	    
	  }
	  final long timeStampStarted = System.currentTimeMillis();
	  
	  insideMacroCode = true;
	  numProcessedLines = 0;
		try
		{
	    // Bit 0x2000 creates the per-script timing map; it is only printed at the end when bit
	    // 0x1000 is set as well.
	    if( PEDebug.isFSLdebug() && (PEDebug.getDebugLevel() & 0x2000L) != 0  )
	      detailedScriptExecutionTime = new HashMap<String, TMacroProcessor.DetailedScriptExecutionTime>();
			
			F_MPP = MPP;
			FAutoIndentDisabled = false;
			comp = MPP.comp;
			// An owner name is derived only when there is no component: forceOwnerName wins, and
			// otherwise the name part that fsplit extracts from relSysFileName is used.
			if( comp == null )
			{
				if(MPP.forceOwnerName != null)
					FOwnerName = MPP.forceOwnerName;
				else
				{
					final StringBuffer tmpStringBuffer = new StringBuffer();
					Utils_Files.fsplit(MPP.relSysFileName, _Dir, tmpStringBuffer, Ext);
					FOwnerName = UtilsText.safeToString( tmpStringBuffer );
				}
			}
			FErrorOwnerName.setLength(0);
			FErrorOwnerName.append(MPP.errorOwnerName);
	
			FForActual = -1;     // no "for" expression is in process
			FInSectionCode = -1; // {-1:=code location not defined ; >=0:= section number,},
													//  used for set-action "sections"
			if(FFileInfo != null) {
				FFileInfo.Destroy();
			}
			
			// The root file info has no previous info, and its FRefLine is set to 0, so reported
			// line numbers are lineNum + 1.
			FFileInfo = new TFileInfo(null, 0, numProcessedLines); // information about the first file
			final String fileName = MPP.relSysFileName;
			FFileInfo.setFileName(fileName, this);
			FFileInfo.FRefLine = 0;
			
			// Only file names ending in "js" get a source list. For any other name FSource stays
			// null, and the check below reports an error and returns FATAL through the finally
			// block.
			if( MPP.relSysFileName.endsWith("js") ) {
				FSource = new TStringList();
			}
			else	{
				assert( false );
			}
			
			// The script is recorded as used before the source check, so even a rejected file name
			// appears in usedScripts.
			addUsedFile(MPP.relSysFileName);
			
			if(FSource == null) {
				final String errorMsg = "Error in reading driver source: \"" + MPP.relSysFileName + '"';
				addScriptError(TErrorType.errERROR, true, false, errorMsg);
				return SourceFileProviderFactory.buildGenerationStatus(GenerationStatus.FATAL, errorMsg);
			}
			
			FDefineList = null;
      
			// Everything from here to the script's post-processing is covered by a catch that
			// repeats the end-of-run cleanup before rethrowing.
			try{
			
			if( F_MPP.ExtraFiles != null )
				F_MPP.ExtraFiles.clear();
			if(F_MPP.SetSection)
				currentOutput = FErrorOutput;
			else
				currentOutput = F_MPP.Implment;
			InLvl = 0;
			lineNum = 0;
			numProcessedLines = 0;
      // Clears any cancellation left over from an earlier run before the new script starts.
      CriticExit = false;
      
			FMethodInterfaceCodeBegin.clear();
						
			
			//Code generation by JavaScript
			status = processCommand_launchScript( MPP.relSysFileName );
			
			// If isCriticExit then compilation has been aborted, so minor errors should be ignored.
			if(!isCriticExit()) { 
				// These checks run only when the run was not aborted, and they look for state the
				// script left unbalanced.
				if(FAutoIndentDisabled) {
					criticalError("Auto-indent level is temporary disabled (%>>>-) at the end of the script, corresponding %>>>+ not found");
				}
				if(InLvl > 0)	{
					if(FForActual >= 0) {
						criticalError("\"%endfor\" not found (EOF not expected)");
					}
					else	{
						criticalError("\"%endif\" not found (EOF not expected)");
					}
				}
				if(FDefineList != null) {
					criticalError("End of %define_list not found (EOF not expected)");
				}
		    if( PEDebug.isFSLdebug() && FInSectionCode >= 0 )
		      importantWarning_Internal("%CODE_END not found, EOF not expected");
			}
			if(F_MPP.ExtraFiles != null)
				Ind = F_MPP.ExtraFiles.count();
			else
				Ind = 0;

			// Walks backwards so that delete(Ind) only shifts entries that have already been
			// visited.
			while(--Ind >= 0)	{
				ExtraFil = (TExtraFile)F_MPP.ExtraFiles.getObject(Ind);
				// keepDISCARD destroys every record but leaves its name in the list with a null
				// object.
				if(F_MPP.KeepExtraFiles == TKeepExtraFiles.keepDISCARD)	{
					if(ExtraFil != null)
						ExtraFil.Destroy();
					F_MPP.ExtraFiles.putObject(Ind, null);
				}
				else if(ExtraFil  == null
							 || ExtraFil.extraFileType   == TExtraFileType.extraFILE_EXISTING
							 || ExtraFil.extraFileType   == TExtraFileType.extraLINKED_FILE
							 || ExtraFil.extraFileType   == TExtraFileType.extraSYNCHONIZED_STATIC_FILE
							)	{
					// Nothing
				}
				else if(ExtraFil.content == null || ExtraFil.content.count() <= 0)	{ 
					ExtraFil.Destroy();
					F_MPP.ExtraFiles.putObject(Ind, null);
					F_MPP.ExtraFiles.delete(Ind); 
				}
				else	{
					// With a component, or for user module types, the content goes to the
					// destination temp directory under the bare file name, using the project line
					// ending. On success the record keeps that temp path; a failed write reports
					// an error and removes the entry.
					if(comp != null || ExtraFil.extraFileType == TExtraFileType.extraUSER_MODULE || ExtraFil.extraFileType == TExtraFileType.extraGEN_USER_MODULE)
					{
						// asserted above : ExtraFil must not be nil
						final TStringList contentToSave = ExtraFil.content; 
						assert( contentToSave != null );
						TempFilePath.setLength(0);
						TempFilePath.append(peSts.getDestTempDirectory());
						TempFilePath.append(SysUtilsReplacement.extractFileName(F_MPP.ExtraFiles.get(Ind)));
			
						final String lineEnding = peSts.Project.getLineEnding();
						OK = Idea2Text.saveToFileEnh(peSts, contentToSave, UtilsText.safeToString(TempFilePath), true, false, lineEnding);
						if(OK)
							ExtraFil.tempFilePath = UtilsText.safeToString(TempFilePath);
						else {
							criticalError("Error during writing file \"" + F_MPP.ExtraFiles.get(Ind));
							ExtraFil.Destroy();
							F_MPP.ExtraFiles.putObject(Ind, null);
							F_MPP.ExtraFiles.delete(Ind); 
						}
					}
					else	{
						// asserted above : ExtraFil must not be nil
						final TStringList contentToSave = ExtraFil.content; 
						assert( contentToSave != null );
						// Otherwise the content is written to the project-relative location only
						// when it differs from what is there, except in keepALL_SAVE_TEMP mode;
						// the switch then decides what remains of the record.
						if(F_MPP.KeepExtraFiles != TKeepExtraFiles.keepALL_SAVE_TEMP)	{
							FullPath = Utils_Files.expandRelDir(peSts.getProjectDirectory(), SysUtilsReplacement.extractFilePath(F_MPP.ExtraFiles.get(Ind)), false);

							FullPath = FullPath + SysUtilsReplacement.extractFileName(F_MPP.ExtraFiles.get(Ind));
							Idea2Text.saveToFileIfDiff(peSts, contentToSave, FullPath, false, true);
						}
						switch (F_MPP.KeepExtraFiles) {
							// keepNONE removes the name and the record.
							case keepNONE:	{
								ExtraFil.Destroy();
								F_MPP.ExtraFiles.putObject(Ind, null);
								F_MPP.ExtraFiles.delete(Ind); 
							}
               break;
							// keepLIST keeps only the name, with a null record.
							case keepLIST:	{
								ExtraFil.Destroy();
								F_MPP.ExtraFiles.putObject(Ind, null);
							}
                break;
							case keepALL_WITH_CONTENT:	{
								// do nothing
							}
                break;
							// Saves the content to a temp file named with a prefix taken from the
							// file name. On success the list entry is replaced by the path
							// expanded against the project directory, and the record keeps the
							// temp path.
							case keepALL_SAVE_TEMP:	{
	                OK = Names.saveToTempFile( peSts, ExtraFil.content,	peSts.getDestTempDirectory(), SYSTEM.Copy(SysUtilsReplacement.extractFileName(F_MPP.ExtraFiles.get(Ind)),1,6), TempFilePath);
								if(OK)	{
									String relFileName = Utils_Files.expandRelDir(peSts.getProjectDirectory(),SysUtilsReplacement.extractFilePath(F_MPP.ExtraFiles.get(Ind)),false);
	                relFileName += SysUtilsReplacement.extractFileName(F_MPP.ExtraFiles.get(Ind));
									F_MPP.ExtraFiles.put(Ind, relFileName);
									ExtraFil.tempFilePath = UtilsText.safeToString( TempFilePath );
								}
              }
              break;
				      default:
                DelphiSystem.assertTrue(false, "TMacroProcessor.convertSrc: Unsupported KeepExtraFiles value");
                break;
							}
						}
					}
				}
				}
				catch (final Throwable e)
				{
		      // Removes every listener from the output lists so they no longer call back into this
		      // run.
		      List<ITStringListEventsListener> listeners = F_MPP.Implment.getListeners();
		      for(ITStringListEventsListener listener : listeners )
		        F_MPP.Implment.removeListener( listener );
		      
		      if(F_MPP.Intrfc != null) {
		        listeners = F_MPP.Intrfc.getListeners();
		        for(ITStringListEventsListener listener : listeners )
		          F_MPP.Intrfc.removeListener( listener );
		      }			

          // Content is released unless keepALL_WITH_CONTENT asks the caller to receive it; names
          // and records stay in place.
          if(F_MPP.KeepExtraFiles != TKeepExtraFiles.keepALL_WITH_CONTENT)
					{
						if(F_MPP.ExtraFiles != null)
							Ind = F_MPP.ExtraFiles.count();
						else				
							Ind = 0;
						
						while(--Ind >= 0) {
							ExtraFil = (TExtraFile)F_MPP.ExtraFiles.getObject(Ind);
							if(ExtraFil  != null) {
	              SysUtils.DestroyNotNil(ExtraFil.content);
	              ExtraFil.content = null;
	            }
						}
					}
			    // Walks the file info chain from the newest entry back. The root entry has no
			    // previous info and is not logged, so only included files reach the timing map.
			    TFileInfo fileInfo = FFileInfo;
					while(fileInfo != null)
					{
					  if( fileInfo.FPrevInfo != null )
					    logDetailedScriptExecutionTime( fileInfo );
						fileInfo = fileInfo.FPrevInfo;
					} //while

          SysUtils.DestroyNotNil(FFileInfo);
          FInsideSharedCHG = false;
          FFileInfo = null;
          if(FSource != null){
          	FSource.Destroy();
          }
          comp = null;
          currentOutput = null;
          // Gives errors reported outside a run a fixed owner name.
          FOwnerName = "Processor Expert";  // For AddCompError out of ConvertSrc
          FErrorOwnerName.setLength(0);
          FErrorOwnerName.append("Processor Expert");
          SysUtils.DestroyNotNil(FGenConsts);
          FGenConsts = null;
					
					throw e;
				} //catch (final Throwable e)
				
        List<ITStringListEventsListener> listeners = F_MPP.Implment.getListeners();
        for(ITStringListEventsListener listener : listeners )
          F_MPP.Implment.removeListener( listener );
      if(F_MPP.Intrfc != null) {
        listeners = F_MPP.Intrfc.getListeners();
        for(ITStringListEventsListener listener : listeners )
          F_MPP.Intrfc.removeListener( listener );
      }       
      
      // Same content release as in the catch block: records keep their names and temp paths but
      // lose their line lists.
      if(F_MPP.KeepExtraFiles != TKeepExtraFiles.keepALL_WITH_CONTENT)
			{
				if(F_MPP.ExtraFiles != null)
					Ind = F_MPP.ExtraFiles.count();
				else				
					Ind = 0;
				
				while(--Ind >= 0) {
					ExtraFil = (TExtraFile)F_MPP.ExtraFiles.getObject(Ind);
					if(ExtraFil  != null) {
            SysUtils.DestroyNotNil(ExtraFil.content);
            ExtraFil.content = null;
          }
				}
			}
	    TFileInfo fileInfo = FFileInfo;
			while(fileInfo != null)
			{
			  if( fileInfo.FPrevInfo != null )
			    logDetailedScriptExecutionTime( fileInfo );
				fileInfo = fileInfo.FPrevInfo;
			} //while

      SysUtils.DestroyNotNil(FFileInfo);
      FInsideSharedCHG = false;
      FFileInfo = null;
      if(FSource != null){
      	FSource.Destroy();
      }
      comp = null;
      currentOutput = null;
      FOwnerName = "Processor Expert";  // For AddCompError out of ConvertSrc
      FErrorOwnerName.setLength(0);
      FErrorOwnerName.append("Processor Expert");
      SysUtils.DestroyNotNil(FGenConsts);
      FGenConsts = null;
      
      // Lines per second is numProcessedLines * 1000 / milliseconds; for example, 500 lines in 250
      // ms prints 2000. Requiring at least 100 ms also keeps the division away from zero.
      if( PEDebug.isFSLdebug() && (PEDebug.getDebugLevel() & 0x1000L) != 0  )
      {
        final long scriptExecutionTime = System.currentTimeMillis() - timeStampStarted;
        if(scriptExecutionTime >= 100)
        {
          String scriptFileName = MPP.relSysFileName;
          // Falls back to the error owner name when the script was given without a file name.
          if( scriptFileName.length() == 0 )
            scriptFileName = MPP.errorOwnerName;

          Utils_Console.logConsole_Internal("\"PEx Service: script `"+scriptFileName+"` executed in\", "+scriptExecutionTime+", ms, "+ (numProcessedLines * 1000L / scriptExecutionTime )+", lines/sec");
          if((PEDebug.getDebugLevel() & 0x1000L) != 0 && detailedScriptExecutionTime != null )
          {
            for(Map.Entry<String, DetailedScriptExecutionTime> scriptEntry : detailedScriptExecutionTime.entrySet() )
            {
              DetailedScriptExecutionTime info = scriptEntry.getValue();
              // Each included script is printed only if it ran at least once and its total time
              // reached 100 ms.
              if(info.numExecuted > 0 && info.totalExecutionTimeMS >= 100 )
                Utils_Console.logConsole_Internal("\"PEx Service:   with `"+scriptEntry.getKey()+"` executed "+String.valueOf( info.numExecuted )+"x in total\", "+info.totalExecutionTimeMS+", ms, "+ (info.totalNumProcessedLines * 1000L / info.totalExecutionTimeMS )+", lines/sec");
            } //for
          } //if detailedScriptExecutionTime
        } //if scriptExecutionTime >= 100
      } //if debug level
      
			return status;
		} // try
		finally
		{
		  insideMacroCode = false;
		  detailedScriptExecutionTime  = null;
			if(FSource != null){
				FSource.clear();
			}
			FSource = null;
		}
	} // convertSrc
	
	/**
	 * Reports the message as errINTERNAL with line and file information, unless
	 * DisableInternalErrors suppresses it.
	 */
	private void criticalError(final String errorMsg) {//errINTERNAL
	// Called for critical error, that cannot be corrected. The error is reported as internal script error
	// Input: errorMsg - error message text
	// Output - None 
		
		if( DisableInternalErrors )
	    return;
		
		addScriptError(TErrorType.errINTERNAL, true, false, errorMsg);
	} //criticalError
	
	/**
	 * Adds line and file information when requested, and promotes errERROR to errINTERNAL. A
	 * message with a component goes to that component; otherwise it goes to the error adapter, and
	 * with neither the message is dropped.
	 */
	private void addScriptError(TErrorType errType, final boolean showLineNum, 
			                       final boolean scriptMessage,
														 String errorMsg)
	{
		// Adds warning, error or information. Adds file and line info.
		int errTypes = 0;
		if(errType == TErrorType.errERROR ) {
			errType = TErrorType.errINTERNAL;
		}
		if( showLineNum && FFileInfo != null )
		{
			if(lineNum >= FFileInfo.FRefLine) {
				errorMsg = "at line " + String.valueOf(lineNum + 1 - FFileInfo.FRefLine) + ": " + errorMsg;
			}
			if(FFileInfo.fileName != null && FFileInfo.fileName.length() != 0) {
				errorMsg += " (file: " + FFileInfo.fileName + ")";
			}
		}

		if(comp != null) 	{
			comp.addGenerError(errType, errorMsg);
      if( PEDebug.isCDEdebug() )
      {
        Utils_Console.logConsoleError_Internal( errType.getErrorMessagePrefix() + errorMsg );
      }
		}
		else if( peSts.ErrAdapter != null )
		{
			// The adapter mask starts with one bit at the ordinal position of the error type; for
			// example, ordinal 3 gives 0x8, and 0x208 while the project is generating.
			errTypes = 1 << errType.ordinal();
			if(peSts.Project != null && peSts.Project.isGenerating())
				errTypes |= 0x200;
			if(errType == TErrorType.errINTERNAL)
			{
        // Internal errors whose text starts with "{{INTERNAL}} " get 0x400; other internal errors
        // get 0x4000 only in CDE debug mode.
        if( errorMsg.startsWith("{{INTERNAL}} ") )
  			  errTypes |= 0x400;
        else if( PEDebug.isCDEdebug() )
        {
          errTypes |= 0x4000;
        }
			}
			peSts.ErrAdapter.addOwnerError( errTypes, FOwnerName, errorMsg);
		}
	}  // addScriptError
	
	
	/**
	 * Reported as errWARN, so the 0x400 bit for "{{INTERNAL}} " messages does not apply; the same
	 * text also goes to the console.
	 */
	private void importantWarning_Internal(final String errorMsg) 
	{
	  // reports internal warnings in FSL debug mode only
	  if( PEDebug.isFSLdebug() )
	  {
	    addScriptError( TErrorType.errWARN, true, false, "{{INTERNAL}} "+errorMsg );
	    Utils_Console.logConsoleError_Internal( "{{INTERNAL}} "+errorMsg );
	  }
	} // importantWarning_Internal


	/**
	 * Needs ExtraFiles to exist. An unknown name gets a new extraFILE record, and an existing
	 * record is reused only if it is also extraFILE. On a type mismatch it reports an error,
	 * returns false and leaves currentOutput unchanged.
	 */
	public boolean setOutputFileFromScript(@NonNull final String fileName)
	//Redirects the output (currentOutput) into the given extra file
  {
    if( F_MPP.ExtraFiles == null )
    {
      assert( false );
      return false;
    }
  	TExtraFile extraFileInfo = null;
		//Output index into ExtraFiles:
	  int extraFileIndex = findExtraFile(fileName);
	  if(extraFileIndex < 0) { //If not found in ExtraFiles create new record in ExtraFiles for this filename
			extraFileInfo = new TExtraFile(TExtraFileType.extraFILE);
			F_MPP.ExtraFiles.addObject(fileName, extraFileInfo);
		}
		else {
			extraFileInfo = (TExtraFile)F_MPP.ExtraFiles.getObject(extraFileIndex);
			assert( extraFileInfo != null);
		//Check current extraFile type
			if(extraFileInfo.extraFileType != TExtraFileType.extraFILE) {
				criticalError("Extra file type mismatch " + extraFileInfo.extraFileType.toString() + "/" + TExtraFileType.extraFILE.toString());
				return false;
			}
			//Already existing record - nothing to do!
		}
  	currentOutput = extraFileInfo.content;
		return true;
	}

	
	/**
	 * Tries an exact name first. Failing that, a name starting with the project directory
	 * (compared case-insensitively) is looked up with that prefix stripped, and any other name is
	 * looked up with the project directory prepended directly. The result is -1 when nothing
	 * matches or there is no list.
	 */
	private int findExtraFile(String FileName) {
	// Find the corresponding extra file returns index
		if(F_MPP.ExtraFiles == null) {
			return -1;
		}
		int Result = F_MPP.ExtraFiles.indexOf(FileName);
		if(Result < 0) {
			if(Utils_Text.beginsWith_CaseInsens(FileName, peSts.getProjectDirectory())) {
				Result = F_MPP.ExtraFiles.indexOf(SYSTEM.Copy(FileName, peSts.getProjectDirectory().length() + 1, FileName.length()));  
			}
			else {
				Result = F_MPP.ExtraFiles.indexOf(peSts.getProjectDirectory() + FileName);
			}
		}
		return Result;
	}


  /**
   * Running totals for one script across all its executions in a run; the maximum single execution
   * time is tracked separately.
   */
  static class DetailedScriptExecutionTime
  {
    int numExecuted = 0;
    int totalExecutionTimeMS = 0; // in milliseconds
    int maxExecutionTime = 0; // in milliseconds
    int totalNumProcessedLines = 0;

    void logExecution( int executionTimeMS, int numOfProcessedLines )
    {
      ++numExecuted;
      totalExecutionTimeMS += executionTimeMS;
      if(executionTimeMS > maxExecutionTime )
        maxExecutionTime = executionTimeMS;
      
      totalNumProcessedLines += numOfProcessedLines;
    } //logExecution
  } ; //DetailedScriptExecutionTime


  /**
   * Keyed by the script name, or by "includer#name" for included files; it exists only while the
   * 0x2000 debug bit is active during convertSrc.
   */
  private Map<String /*script full name*/, DetailedScriptExecutionTime> detailedScriptExecutionTime = null;
  
  /**
   * Does nothing when timing is off. Otherwise it adds the elapsed time and line count since the
   * file info was created. For example, a start at 1000 ms ending at 1350 ms, with lines going
   * from 40 to 120, records 350 ms and 80 lines.
   */
  private void logDetailedScriptExecutionTime( @NonNull TFileInfo fileInfo )
  {
    assert( fileInfo != null );
    if( detailedScriptExecutionTime != null )
    {
      String scriptRef = fileInfo.fileName;
      if( fileInfo.fileNameForIncluded != null )
        scriptRef = fileInfo.fileNameForIncluded+"#"+scriptRef;
      
      DetailedScriptExecutionTime scriptInfo = detailedScriptExecutionTime.get( scriptRef );
      if(scriptInfo == null)
      {
        scriptInfo = new DetailedScriptExecutionTime();
        detailedScriptExecutionTime.put( scriptRef, scriptInfo );
      } //if
      scriptInfo.logExecution( (int)(System.currentTimeMillis() - fileInfo.executionStartedMillis), numProcessedLines - fileInfo.startNumProcessedLines );
    } //if
  } //logDetailedScriptExecutionTime

 }
