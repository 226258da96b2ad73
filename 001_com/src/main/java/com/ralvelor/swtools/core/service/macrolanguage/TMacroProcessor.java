/*
 * Runs one code-generation JavaScript per convertSrc call and post-processes the extra output
 * files that the script registered. convertSrc resets the per-run state and stores the parameters
 * in F_MPP. It then launches the script on a separate thread, waits up to a minute, and reports
 * blocks left open at the end. Finally it writes, keeps, or releases each extra file according to
 * the KeepExtraFiles mode. While a run is active the script can redirect output through
 * setOutputFileFromScript, and errors go through addScriptError to the component or to the global
 * error adapter. The insideMacroCode flag blocks re-entry, and the finally blocks clear comp,
 * currentOutput and the file info after every run.
 */
package com.ralvelor.swtools.core.service.macrolanguage;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.ralvelor.swtools.core.service.pe.EclipseUIintfc;
import com.ralvelor.swtools.core.service.pe.Names;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.pe.TMacroProcParam;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.runtime.SysUtilsReplacement;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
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

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mhc.runtime.pas.SYSTEM;

/**
 **   Macro processor. Runs code generation scripts and collects their output.
 **/
public class TMacroProcessor extends TObject implements Comparator<IRegisterConfigSequence.IRegisterModification>
{

    /**
     * Shared status object given to the constructor, used here for the project, the project
     * directory, the error adapter and the temporary directory.
     */
    @NonNull
    private final TPE_Sts peSts;

    public TPE_Sts
    getPE_Sts()
    {
        return peSts;
    }

    /**
     * Owner name passed to the global error adapter. When no component is given it is set per run
     * from forceOwnerName or the script's file name, and it is reset to a default string after
     * every run.
     */
    public @NonNull String FOwnerName = "";

    public boolean
    FAutoIndentDisabled;

    /**
     * Created once in _init and refilled from MPP.errorOwnerName at the start of each run, so the
     * same buffer object is reused.
     */
    public StringBuffer FErrorOwnerName;

    /**
     * FErrorOutput receives the script output instead of Implment when F_MPP.SetSection is true.
     * FGenConsts is destroyed and set to null at the end of each run.
     */
    public TStringList
    FErrorOutput,
    FGenConsts;

    /**
     * Set to a new empty list only for scripts ending in "js", then destroyed in the inner finally
     * and cleared again in the outer one.
     */
    private TStringList
    FSource;

    /**
     * List that receives the script output. It starts as Implment or FErrorOutput, is redirected
     * by setOutputFileFromScript, and is null outside a run.
     */
    public TStringList
    currentOutput;

    @NonNull
    private String testIdSymbol = "";

    /**
     * Head of a chain of file infos linked through FPrevInfo. A new top-level entry is created per
     * run, and the chain is walked for timing and destroyed in the finally.
     */
    public TFileInfo
    	FFileInfo;

    /**
     * -1 means no code section is open. A value of 0 or more at the end of a run produces a
     * debug-only warning.
     */
    public int
    FInSectionCode;

    /**
     * Sorted list that ignores duplicate entries and is cleared before each script launch.
     */
    public TStringList
    	FMethodInterfaceCodeBegin;

    public boolean
    FInsideSharedCHG;

    /**
     * -1 when no for-block is open. At the end of a run it decides whether the unclosed-block
     * error names %endfor or %endif.
     */
    private int
    FForActual;
    /**
     * Reset to null before each script. If it is still non-null afterwards, the run reports an
     * unfinished %define_list.
     */
    public TStringList
    FDefineList;

    /**
     * InLvl is the block nesting depth. Any value above 0 after the script means a block was left
     * unclosed.
     */
    private int
        lineNum,                      ///< Counter of processed lines of script at current recursion level
        numProcessedLines,            ///< Counter of all processed lines of single script.
        InLvl;
    /**
     * Set when the run must stop, for example on user cancel, and reset just before the script is
     * launched.
     */
    private boolean CriticExit;
    /**
     * Parameters of the current run, assigned at the start of convertSrc and not cleared
     * afterwards. findExtraFile, addUsedFile and setOutputFileFromScript read it, so they depend
     * on a run having started.
     */
    public TMacroProcParam
    F_MPP;
    /**
     * Component of the current run, or null. It decides where errors are reported and how extra
     * files are saved, and it is set to null after each run.
     */
    public TCompnt
        comp;

    TStringList
    	FAllowedGlobalSymbolOwners;

    /**
     * When true, criticalError drops every message, including the cancel notice raised by
     * isCriticExit.
     */
    public boolean
    	DisableInternalErrors;

    /**
     * True while convertSrc is running
     */
    protected boolean insideMacroCode;


    /**
     * Test if flag `CriticExit` is set.
     * <p>The flag is also set here when the user canceled the code generation.
     * @return true if  flag `CriticExit` in set
     */
    boolean
    isCriticExit()
    {
    	// Once set, the flag stays true until convertSrc resets it before the next launch.
    	if (CriticExit)
    		return true;
    	// Polls the progress monitor, if one is present, and turns a user cancel into a reported
    	// critical error plus a set flag, so the next check returns true at once.
    	if  (    (F_MPP != null)
	          && (F_MPP.progressMonitor != null)
	          && (F_MPP.progressMonitor.isCanceled())
	        )
    	{
    		CriticExit = true;
    		criticalError("Code generation canceled by the user");
    		return true;
    	}
    	return false;
    }

    public boolean
    isRunning()
    {
        // True only between the start of convertSrc and its outer finally, so callers can detect a
        // script run that is in progress.
        return insideMacroCode;
    }

    @Override
    public void _init()
    {
        // The _init_called guard turns repeated calls into no-ops, so FErrorOwnerName is created
        // only once.
        if (_init_called) return;
        super._init();
        FErrorOwnerName = new StringBuffer();
    }

    public
    TMacroProcessor(@NonNull TPE_Sts peSts)
    {
        super();
        // _init runs before the fields are set, so FErrorOwnerName exists before any run or error
        // report.
        _init();

        this.peSts = peSts;

        InLvl = 0;
        // -1 is the "none open" value that convertSrc also restores at the start of each run.
        FForActual = -1;
        FFileInfo = null;
        CriticExit = false;
        FErrorOutput = new TStringList();
        FErrorOutput.addListener(new TMacroProcessor_Events(this,FErrorOutput));
        FAllowedGlobalSymbolOwners = new TStringList();
        FInSectionCode = -1;
        FMethodInterfaceCodeBegin = new TStringList();
        FMethodInterfaceCodeBegin.setSorted(true);
        // Together with setSorted(true), this makes an entry added twice stay stored only once.
        FMethodInterfaceCodeBegin.duplicates = Classes.TDuplicates.dupIgnore;
    } // TMacroProcessor

    @Override
    public void
    Destroy()
    {
        // Each list is destroyed and its field set to null, so a later access fails visibly
        // instead of touching freed lists.
        SysUtils.DestroyNotNil(FMethodInterfaceCodeBegin); FMethodInterfaceCodeBegin = null;
        SysUtils.DestroyNotNil(FAllowedGlobalSymbolOwners); FAllowedGlobalSymbolOwners = null;
        SysUtils.DestroyNotNil(FFileInfo); FFileInfo = null;
        SysUtils.DestroyNotNil(FErrorOutput); FErrorOutput = null;
        super.Destroy();
    } // Destroy


    public void
    errorOutputChange(Object Sender)
    {
        assert false;
        // Caps the error output: once it holds more than 64 lines, all of them are cleared rather
        // than trimmed.
        if (FErrorOutput.count() > 64)
            FErrorOutput.clear();
    } // errorOutputChange

    public void
    setTestIdSymbol(
        @NonNull String symbol)
    {
        testIdSymbol = symbol;
    } // setTestIdSymbol

    public @NonNull String
    getTestIdSymbol()
    {
        return testIdSymbol;
    } // getTestIdSymbol


  /**
   * Orders register modifications by String.compareTo on their names, which is case-sensitive, so
   * "CTRL" sorts before "ctrl".
   */
  @Override
  public int
  compare(
          IRegisterConfigSequence.IRegisterModification reg1,
          IRegisterConfigSequence.IRegisterModification reg2)
  {
      // Sorts registers by name

      return reg1.getRegisterName().compareTo(reg2.getRegisterName());
  } // compare


  /**
   * Launch JavaScript file `scriptName` of the current component in a separate thread
   * and wait until it finishes or times out.
   * @param scriptName : name of JS file to launch.
   * @return : last error reported by the script, an error message when the script cannot be launched,
   *   empty string when there is no project
   */
  @SuppressWarnings("null")
  private @Nullable String
  processCommand_launchScript(
    @NonNull String scriptName)
  {
    // res stays empty when there is no project, and also when thread creation fails, so an empty
    // result does not prove the script ran.
    String res = "";
    JavaScriptClassLoader javaScriptLoader;
    if (comp == null)
      return "Error - no component";
    // No additional values are passed to the script
    Collection<Object> params = null;
    // Without a project nothing is launched and the empty result is returned.
    TProject proj = peSts.Project;

    if (proj != null)
    {
      // Only scripts that the component reports as existing driver scripts may run. Any other name
      // is reported as a critical error and its message is returned.
      if (!comp.existsDriverScript(scriptName)) {
          String errorMsg = "File not found '"+scriptName+"'. It is possible to launch scripts from Config tools folder only";
          criticalError(errorMsg);
          return errorMsg;
      }
      // Script is found, run it with its own class loader
      javaScriptLoader = new JavaScriptClassLoader(Thread.currentThread().getContextClassLoader());
      JavaScriptThread javaScriptThread = null;

  	  try
      {
        long javaScriptExecStartTime = System.currentTimeMillis();
   	    // The thread receives this processor, the project and a null parameter collection, and
   	    // runs with the dedicated class loader set as its context loader.
   	    javaScriptThread = new JavaScriptThread(scriptName,this,proj,params);
   	    javaScriptThread.setContextClassLoader(javaScriptLoader);
   	    javaScriptThread.start();
   	    // Process script synchronously (wait until it's processed)
   	    javaScriptThread.join(60000); // 60 sec
   	    // On timeout the error is logged and shown as an internal-error message, and the thread is
   	    // stopped. The thread's last error is still read below.
   	    if (javaScriptThread.isAlive())
   	    {
   	      String errMsgJS = new StringBuilder().append("JavaScript execution error - timeout occured: "
   	                                                   ).append(scriptName).toString();
   	      ServiceActivator.logError(new RuntimeException(errMsgJS));
   	      EclipseUIintfc.ecl_zprava(peSts,
   	                 InfoWin.strId2MessageType ("INTERNAL_ERROR"),
   	                 InfoWin.strId2MessageButtons("INTERNAL_ERROR"),
   	                 errMsgJS
   	                 );
   	      javaScriptThread.stop();
   	    }
        // Script timing is printed only in FSL debug mode with the 0x1000 debug bit set, and only
        // for runs of at least 100 ms.
        if ((PEDebug.isFSLdebug()) && ((PEDebug.getDebugLevel() & 0x1000L) != 0L))
        {
          long scriptExecutionTime = (System.currentTimeMillis() - javaScriptExecStartTime);
          if (scriptExecutionTime >= 100)
            Utils_Console.logConsole_Internal("\"PEx Service: script `"+scriptName+"` executed in\", "
                  +scriptExecutionTime+", ms");
        }
   	    // Read after a normal finish and after a timeout, so the caller gets whatever error the
   	    // script recorded.
   	    res = javaScriptThread.getLastError();
      }
      catch (SecurityException jEx)
      {
       	// Creation failures are only logged, and the method returns the empty res.
       	ServiceActivator.logError(new RuntimeException("Security exception while creating JavaScript execution thread."));
      }
      catch (IllegalArgumentException jEx)
      {
       	ServiceActivator.logError(new RuntimeException("Instantiation of JavaScript execution thread falied."));
      }
      catch (InterruptedException iEx)
      {
        // The interrupt is forwarded to a still-running script thread, and the current thread's
        // interrupt flag is restored for its callers.
        if (javaScriptThread != null && javaScriptThread.isAlive())
          javaScriptThread.interrupt();
        Thread.currentThread().interrupt();
       	ServiceActivator.logError(new RuntimeException("JavaScript execution thread has been interrupted."));
      }
    }
    return res;
  } // processCommand_launchScript


  private int
  getScriptFileAge(
      @NonNull String scriptFileName)
  {
      // -1 means no age was taken, either because the name is empty or because the file lies in
      // the project directory.
      if (scriptFileName.isEmpty()) {
          return -1;
      }
      /// Get the modification date only for files outside of the project directory
      if ((peSts.getProjectDirectory().length() > 0) && scriptFileName.startsWith(peSts.getProjectDirectory()))
      {
          //-- script from project directory
          return -1;
      }

      return Idea2Text.sysfileAge(scriptFileName);
  } // getScriptFileAge

  private void
  addUsedFile(
      @NonNull String fileName)
  {
      // Records each used script once, under its file age. A name already in the map keeps its
      // first value, and nothing is recorded when usedScripts is null.
      Map<String,Long> used_Scripts = F_MPP.usedScripts;
      if ((used_Scripts != null) && (!used_Scripts.containsKey(fileName)))
          used_Scripts.put(fileName, new Long(getScriptFileAge(fileName)));
  } // addUsedFile

  /**
   * Run the code generation script given by MPP and process the generated extra files.
   *
   * @param MPP : parameters of the conversion
   * @return : result of the script (its last error) or an error message
   */
  public @Nullable String
  convertSrc(
      @NonNull TMacroProcParam MPP)
  {
      assert MPP != null;
      // Precondition: no shared section may be open when a run starts. The finally sets
      // FInsideSharedCHG back to false.
      DelphiSystem.Assert(FInsideSharedCHG == false, "TMacroProcessor.convertSrcLine: FInsideSharedCHG == false");

      StringBuffer
          Ext = new StringBuffer();

      @NonNull StringBuffer
          TempFilePath = new StringBuffer();
      StringBuffer
          _Dir = new StringBuffer();
      String
      	FullPath = "";

      int
      Ind = 0;
      TExtraFile
          ExtraFil = null;
      boolean
      OK = false;
      String
          res = null;

      // Implment is the default output and is dereferenced unconditionally in the finally, so it
      // must be assigned.
      if (MPP.Implment == null)
      {
          DelphiSystem.Assert(false, "TMacroProcessor.convertSrc - destination string-list is not assigned");
      }

      // Re-entry guard. The return happens before the try, so the flag of the run in progress is
      // not cleared.
      if (insideMacroCode)
      {
          PEDebug.printAllStackTracesForDebug(new Exception("convertSrc: flag insideMacroCode already set"));
          String errMsg = "convertSrc: flag insideMacroCode already set";
          DelphiSystem.Assert(false, errMsg);
          return errMsg;
      }

      // Taken before the try so that the total time includes setup and extra-file processing.
      long timeStampStarted = System.currentTimeMillis();
      insideMacroCode = true;
      numProcessedLines = 0;

      try
      {
    	  // The per-script timing map exists only with the 0x2000 debug bit set. Otherwise
    	  // logDetailedScriptExecutionTime does nothing.
    	  if ((PEDebug.isFSLdebug()) && ((PEDebug.getDebugLevel() & 0x2000L) != 0L))
    	    detailedScriptExecutionTime = new HashMap<String,DetailedScriptExecutionTime>();

          F_MPP = MPP;

          FAutoIndentDisabled = false;
          comp = MPP.comp; // can be null

          // Set script owner name used when reporting errors
          if (comp == null)
          {
              // Component is not provided, use the forced owner name or the name of the script file
              if (MPP.forceOwnerName != null)
                  FOwnerName = MPP.forceOwnerName;
              else
          	  {
                  StringBuffer tmpStringBuffer = new StringBuffer();
                  // The name part that fsplit writes into tmpStringBuffer becomes the owner name.
                  // The directory and extension outputs are not used further.
                  Utils_Files.fsplit(
                          (MPP.relSysFileName),
                          _Dir, tmpStringBuffer, Ext
                          );
                  FOwnerName = UtilsText.safeToString(tmpStringBuffer);
          	  }
          }

          FErrorOwnerName.setLength(0);
          FErrorOwnerName.append(MPP.errorOwnerName);
          FForActual = -1;
          FInSectionCode = -1;

          // Normally already null because the finally clears it, but any leftover file info is
          // released before being replaced.
          if (FFileInfo != null)
              FFileInfo.Destroy();

          // The top-level file info starts at processed-line count 0, with its reference line at
          // 0.
          FFileInfo = new TFileInfo(null, 0, numProcessedLines);
          String fileName = MPP.relSysFileName;

          FFileInfo.setFileName(fileName, this);
          FFileInfo.FRefLine = 0;
          // The suffix test has no dot, so any name ending in "js" gets an empty source list.
          if (MPP.relSysFileName.endsWith("js"))
          {
        	  FSource = new TStringList();
          }
          else
          {
            assert false;
          }
          addUsedFile(MPP.relSysFileName);

          // With no source list the error is reported and the method returns. Only the outer
          // finally runs here, because the inner try has not started.
          if (FSource == null)
          {
              String errorMsg = "Error in reading driver source: \""+MPP.relSysFileName+'"';
              addScriptError(PEtypes.TErrorType.errERROR,true,false,errorMsg);

              return errorMsg;
          }

          // Cleared so that a list left from a previous run cannot trigger the unfinished
          // %define_list error.
          FDefineList = null;

          try
          {
    	  // Emptied so the list holds only the extra files registered by this run's script.
    	  if (F_MPP.ExtraFiles != null)
		  {
		    F_MPP.ExtraFiles.clear();
		  }

        // SetSection sends the script output into FErrorOutput instead of the destination list
        // Implment.
        if (F_MPP.SetSection)
            currentOutput = FErrorOutput;
        else
            currentOutput = F_MPP.Implment;
        InLvl = 0;
        lineNum = 0;
        numProcessedLines = 0;

        // Cleared right before launch, so only a cancel or error during this run makes
        // isCriticExit true below.
        CriticExit = false;
        FMethodInterfaceCodeBegin.clear();

        // Launch code-generation script
        res = processCommand_launchScript(MPP.relSysFileName);
        // The checks for blocks left open at the end run only when the script was not canceled and
        // no critical exit was raised.
        if (!isCriticExit()) // Check errors only after a successful execution
        {
            if (FAutoIndentDisabled)
                criticalError("Auto-indent level is temporary disabled (%>>>-) at the end of the script, corresponding %>>>+ not found");

            // A depth above 0 means at least one block is unclosed. An active for-loop index
            // selects the %endfor message over %endif.
            if (InLvl > 0)
            {
                if (FForActual >= 0)
                    criticalError("\"%endfor\" not found (EOF not expected)");
                else
                    criticalError("\"%endif\" not found (EOF not expected)");
            }
            if (FDefineList != null)
                criticalError("End of %define_list not found (EOF not expected)");
            if (PEDebug.isFSLdebug() && (FInSectionCode >= 0))
                importantWarning_Internal("%CODE_END not found, EOF not expected");
        }
        if (F_MPP.ExtraFiles != null)
            Ind = F_MPP.ExtraFiles.count();
        else
            Ind = 0;
        // Walks backwards, so delete(Ind) only shifts entries that have already been visited.
        while (--Ind >= 0)
        {
            ExtraFil = (TExtraFile)F_MPP.ExtraFiles.getObject(Ind);
            // release list if it is not needed
            if (F_MPP.KeepExtraFiles == PEtypes.TKeepExtraFiles.keepDISCARD)
            {
                if (ExtraFil != null)
                    ExtraFil.Destroy();

                F_MPP.ExtraFiles.putObject(Ind, null);
            }
            else
            {
                // Existing, linked and synchronized static files are left as they are. Only
                // generated entries are saved or released.
                if (   ExtraFil!= null
                    && ExtraFil.extraFileType != TExtraFile.TExtraFileType.extraFILE_EXISTING
                    && ExtraFil.extraFileType != TExtraFile.TExtraFileType.extraLINKED_FILE
                    && ExtraFil.extraFileType != TExtraFile.TExtraFileType.extraSYNCHONIZED_STATIC_FILE)
                {
                    // Only entries with content are saved. Empty entries are destroyed and removed
                    // from the list in the else branch.
                    if ((ExtraFil.Content != null) && (ExtraFil.Content.count() > 0))
                    {
                    	// With no component, ordinary files go to the project tree. With a
                    	// component, and for user-module types, the else branch saves them into
                    	// the temporary directory.
                    	if (    comp == null && ExtraFil.extraFileType != TExtraFile.TExtraFileType.extraUSER_MODULE && ExtraFil.extraFileType!=TExtraFile.TExtraFileType.extraGEN_USER_MODULE
                    	    )
                        {
                    	    // In keepALL_SAVE_TEMP mode the project file is not written. The
                    	    // switch writes a temporary file instead.
                    	    if (F_MPP.KeepExtraFiles != PEtypes.TKeepExtraFiles.keepALL_SAVE_TEMP)
                    	    {
                                // The full path is the entry's directory expanded against the
                                // project directory, with the entry's file name appended.
                                FullPath = Utils_Files.expandRelDir(
                                        peSts.getProjectDirectory(),
                                        SysUtilsReplacement.extractFilePath(F_MPP.ExtraFiles.get(Ind)),
                                        false
                                        );
                                FullPath += SysUtilsReplacement.extractFileName(F_MPP.ExtraFiles.get(Ind));
                        	    // Conditional save is skipped in keepALL_SAVE_TEMP mode
                            TStringList contentToSave = ExtraFil.Content;
                            assert contentToSave != null;
                        	    Idea2Text.saveToFileIfDiff(peSts, contentToSave, FullPath, /*useTemporaryFile*/false, /*add*/ true);
                    	    }

                        	// After saving, the mode decides what remains: nothing, only the name,
                        	// the name with its content, or the name with a temporary copy.
                        	switch (F_MPP.KeepExtraFiles)
                        	{
                        	case keepNONE:
                                // discard content and the list entry
                        		ExtraFil.Destroy();
	                            F_MPP.ExtraFiles.putObject(Ind, null);
	                            F_MPP.ExtraFiles.delete(Ind);
                                break;

                        	case keepLIST:
                                // keep the list entry, discard content
                        		ExtraFil.Destroy();
	                            F_MPP.ExtraFiles.putObject(Ind, null);
                        		break;

                        	case keepALL_WITH_CONTENT:
                                // content is kept
                        		break;

                    	    case keepALL_SAVE_TEMP:
                                // The temporary file is created in DestTempDirectory, with
                                // SYSTEM.Copy(fileName, 1, 6) of the entry's file name as the name
                                // argument. Its path comes back in TempFilePath.
                                OK = Names.saveToTempFile(peSts, ExtraFil.Content,
                                    peSts.DestTempDirectory.toString(),
                                    SYSTEM.Copy(SysUtilsReplacement.extractFileName(F_MPP.ExtraFiles.get(Ind)),1,6),
                                    TempFilePath
                                    );
                                // On success the list entry is renamed to its expanded path and
                                // the temporary path is recorded on the object. On failure the
                                // entry is left unchanged.
                                if (OK)   //! calculate absolute file name
                                {
                                    String relFileName = Utils_Files.expandRelDir(
                                            peSts.getProjectDirectory(),
                                            SysUtilsReplacement.extractFilePath(F_MPP.ExtraFiles.get(Ind)),
                                            false
                                            );
                                    relFileName += SysUtilsReplacement.extractFileName(F_MPP.ExtraFiles.get(Ind));
                                    F_MPP.ExtraFiles.put(Ind,relFileName);
                                    // mark temp file assigned to the extra file
                                    ExtraFil.tempFilePath = UtilsText.safeToString(TempFilePath);
                                }
                                  break;
                        		default:
                        	        // Only reached for a mode not handled above. The keepDISCARD
                        	        // case never arrives here because it is taken by the outer
                        	        // branch.
                        	        DelphiSystem.Assert(false, "TMacroProcessor.convertSrc: Unsupported KeepExtraFiles value");
                        	}//switch
                        }
                        else
                        {
                            // The temporary path is DestTempDirectory followed by the entry's file
                            // name, and the file is written with the project's line ending.
                            TStringList contentToSave = ExtraFil.Content;
                            assert contentToSave != null;
                            TempFilePath.setLength(0);
                            TempFilePath.append(peSts.DestTempDirectory);
                            TempFilePath.append(SysUtilsReplacement.extractFileName(F_MPP.ExtraFiles.get(Ind)));
                            String lineEnding = peSts.Project.getLineEnding();
                            OK = Idea2Text.saveToFileEnh(peSts, contentToSave, UtilsText.safeToString(TempFilePath), true, false, lineEnding);
                            if (OK)
                            {
                            	ExtraFil.tempFilePath = UtilsText.safeToString(TempFilePath); // mark temp file attrib - OK
                            }
                            else
                            {
                        	    // A failed write is reported, and the entry is destroyed and
                        	    // removed, so callers never see an extra file without a saved
                        	    // copy.
                        	    criticalError("Error during writing file \""+F_MPP.ExtraFiles.get(Ind));
	                            ExtraFil.Destroy();

	                            F_MPP.ExtraFiles.putObject(Ind, null);
	                            F_MPP.ExtraFiles.delete(Ind);
                            }
                        }

                    }
                    else
                    {
                        // release list if it is empty
                        ExtraFil.Destroy();

                        F_MPP.ExtraFiles.putObject(Ind, null);
                        F_MPP.ExtraFiles.delete(Ind);
                    }
                } //X if not extraFILE_EXISTING, extraLINKED_FILE and extraSYNCHONIZED_STATIC_FILE
            }
        }

          }
          finally
          {
          // removing observation outputs:
          List<ITStringListEventsListener> listeners;

          // Listeners attached to Implment and Intrfc during the run are removed after every run,
          // including failed ones.
          listeners = F_MPP.Implment.getListeners();
          for (ITStringListEventsListener listener : listeners) {
              F_MPP.Implment.removeListener(listener);
          }
          if (F_MPP.Intrfc != null) {
              listeners = F_MPP.Intrfc.getListeners();
              for (ITStringListEventsListener listener : listeners) {
                  F_MPP.Intrfc.removeListener(listener);
              }
          }

          // release string lists with the content
          if (F_MPP.KeepExtraFiles != PEtypes.TKeepExtraFiles.keepALL_WITH_CONTENT)
          {
              if (F_MPP.ExtraFiles != null)
                  Ind = F_MPP.ExtraFiles.count();
              else
                  Ind = 0;
              while (--Ind >= 0)
              {
                  ExtraFil = (TExtraFile)F_MPP.ExtraFiles.getObject(Ind);
                  if (ExtraFil != null)
                  {
                      SysUtils.DestroyNotNil(ExtraFil.Content);
                      ExtraFil.Content = null;
                  }
              }
          }

          TFileInfo FFI;
          // Walks from the newest file info back through FPrevInfo. The last one, which has no
          // predecessor, is the top-level entry and is not logged.
          for (FFI = FFileInfo; FFI != null;)
          {
              if (FFI.FPrevInfo != null) // skip the top-level file info
                  logDetailedScriptExecutionTime(FFI);
              FFI = FFI.FPrevInfo;
          }
          // The chain is destroyed only after the timing walk, because that walk reads it.
          SysUtils.DestroyNotNil(FFileInfo);
          FInsideSharedCHG = false;
          FFileInfo = null;
          if (FSource != null)
              FSource.Destroy();
          FSource = null;
          comp = null;

          currentOutput = null;

          // Outside a run, errors are reported under the default owner name.
          FOwnerName = "Processor Expert";
          FErrorOwnerName.setLength(0);
          FErrorOwnerName.append("Processor Expert");
          SysUtils.DestroyNotNil(FGenConsts);
          FGenConsts = null;
          }

      if ((PEDebug.isFSLdebug()) && ((PEDebug.getDebugLevel() & 0x1000L) != 0L))
        {
          // Lines per second is numProcessedLines*1000/ms. For example, 5000 lines in 250 ms gives
          // 20000. The 100 ms threshold also rules out division by zero.
          long scriptExecutionTime = (System.currentTimeMillis() - timeStampStarted);
          if (scriptExecutionTime >= 100)
          {
            String scriptFileName = MPP.relSysFileName;
            if (scriptFileName.length() == 0)
                scriptFileName = MPP.errorOwnerName;
            Utils_Console.logConsole_Internal("\"PEx Service: script `"+scriptFileName+"` executed in\", "+scriptExecutionTime+", ms, "
                  +(numProcessedLines*1000L)/scriptExecutionTime+", lines/sec");
            if (((PEDebug.getDebugLevel() & 0x1000L) != 0L) && (detailedScriptExecutionTime != null))
                for (Map.Entry<String, DetailedScriptExecutionTime> scriptEntry: detailedScriptExecutionTime.entrySet())
                {
                  DetailedScriptExecutionTime info = scriptEntry.getValue();
                  // Only scripts with at least 100 ms in total are printed, which also keeps the
                  // division safe.
                  if ((info.numExecuted > 0) && (info.totalExecutionTimeMS >= 100))
                  {
                    Utils_Console.logConsole_Internal("\"PEx Service:   with `"+scriptEntry.getKey()+"` executed "+String.valueOf(info.numExecuted)+
                                                      "x in total\", "+info.totalExecutionTimeMS+", ms, "
                                                      +(info.totalNumProcessedLines*1000L)/info.totalExecutionTimeMS+", lines/sec");
                  }
                }
          }
        }

      return res;
      }
      finally
      {
          // Runs on every exit, including exceptions, so a failed run does not leave the processor
          // marked as busy.
          insideMacroCode = false;
          detailedScriptExecutionTime = null;
          if (FSource != null)
              FSource.clear();
      }
  } // convertSrc

    /**
     * Per-script totals: the number of executions, the summed and maximum milliseconds, and the
     * summed processed lines.
     */
    static class DetailedScriptExecutionTime
    {
      int numExecuted = 0;
      int totalExecutionTimeMS = 0;
      int maxExecutionTime = 0;
      int totalNumProcessedLines = 0;

      /**
       * For example, calls with (40 ms, 100 lines) and (70 ms, 300 lines) leave numExecuted 2,
       * total 110, max 70 and 400 lines.
       */
      void logExecution(int executionTimeMS, int numOfProcessedLines)
      {
        numExecuted++;
        totalExecutionTimeMS += executionTimeMS;
        if (executionTimeMS > maxExecutionTime)
          maxExecutionTime = executionTimeMS;
        totalNumProcessedLines += numOfProcessedLines;
      }
    } // DetailedScriptExecutionTime

    /**
     * Non-null only during a run with the 0x2000 debug bit set, and set back to null in the outer
     * finally.
     */
    private Map<String, DetailedScriptExecutionTime> detailedScriptExecutionTime = null;


  /**
   * Report an error found during script processing.
   * The error is added to the current component, or to the global error adapter when there is no component.
   * @param errType : type of error
   * @param showLineNum : true, when line number necessary
   * @param scriptMessage : true when the message is from script
   * @param errorMsg : error message
   */
  private void
  addScriptError(
      @NonNull PEtypes.TErrorType errType,
      boolean showLineNum,
      boolean scriptMessage,
      String errorMsg)
  {
      int
      errTypes = 0;


      // Plain errors are reported with the internal error type, so both kinds take the same path
      // below.
      if (errType == PEtypes.TErrorType.errERROR)
          // errERROR is reported as an internal error
          errType = PEtypes.TErrorType.errINTERNAL;

    if (showLineNum && (FFileInfo != null))
    {
        if (lineNum >= FFileInfo.FRefLine)
           errorMsg = "at line "+(lineNum+1-FFileInfo.FRefLine)+": "+errorMsg;
        if (FFileInfo.fileName != null && FFileInfo.fileName.length() != 0)
           errorMsg = errorMsg+" (file: "+FFileInfo.fileName+")";
    }

    // With a component, the error goes only to that component, and the global adapter is not used.
    if (comp != null)
    {
        //  Error message is added to the component
        comp.addGenerError(errType, errorMsg);
        if (PEDebug.isCDEdebug())
            Utils_Console.logConsoleError_Internal(errType.getErrorMessagePrefix()+errorMsg);
    }
    else if (peSts.ErrAdapter != null)
    {
        //  Global error message is added
        errTypes = 1 << errType.ordinal();
        if (peSts.Project != null && peSts.Project.isGenerating())
            errTypes |= 0x200;
        // For internal errors, the "{{INTERNAL}} " prefix selects 0x400. Only in CDE debug mode do
        // unprefixed internal errors get 0x4000.
        if (errType == PEtypes.TErrorType.errINTERNAL)
        {
            if (PEDebug.isCDEdebug())
            {
                if (errorMsg.startsWith("{{INTERNAL}} "))
                    errTypes |= 0x400;
                else
                    errTypes |= 0x4000;
            }
            else if (errorMsg.startsWith("{{INTERNAL}} "))
                errTypes |= 0x400;
        }
        // If neither a component nor an error adapter exists, the error is dropped.
        peSts.ErrAdapter.addOwnerError(errTypes, FOwnerName, errorMsg);
    }
  } // addScriptError

    /**
     * Report internal script error.
     *
     * @param errorMsg : error message
     */
    private void
    criticalError(
        String errorMsg)
    {
        // If internal errors are disabled, skip reporting of this error
        if (DisableInternalErrors)
            return;

     // Reported as an internal error with the line number and file name attached when file info
     // exists.
     addScriptError(PEtypes.TErrorType.errINTERNAL, true, false, errorMsg);
    } // criticalError


  /**
   * Report important non critical internal error found in JavaScript, visible in the development mode only (isFSLdebug).
   *
   * @param errMsg : error message
   */
  private void
  importantWarning_Internal(
      String errMsg)
  {
    // Only active in FSL debug mode. The message gets the "{{INTERNAL}} " prefix, which sets the
    // internal flag bits in addScriptError when it is reported as an internal error.
    if (PEDebug.isFSLdebug())
    {
      addScriptError(PEtypes.TErrorType.errWARN, true, false, "{{INTERNAL}} "+errMsg);
      Utils_Console.logConsoleError_Internal("{{INTERNAL}} "+errMsg);
    }
  } // importantWarning_Internal

    /**
     * Find extra file index in the extra files string list by the file name.
     * The name is also searched with the project directory removed or added.
     * @param FileName : name of the file to search
     * @return : index of the file, -1 when not found
     */
    private int
    findExtraFile(String FileName)
    {
        // With no extra-file list the file is treated as not found.
        if (F_MPP.ExtraFiles == null)
            return -1;

        // An exact name match is tried first, then the name with the project directory removed or
        // added, so absolute and project-relative registrations find each other.
        int
            Result = F_MPP.ExtraFiles.indexOf(FileName);
        if (Result < 0)
        {
            // search file name without/with user directory
            if (Utils_Text.beginsWith_CaseInsens(FileName,peSts.getProjectDirectory()))
            {
                // remove user directory
                Result = F_MPP.ExtraFiles.indexOf(SYSTEM.Copy(
                		FileName,
                		peSts.getProjectDirectory().length()+1,
                		FileName.length()
                		));
            }
            else
            {
                // add user directory
                Result = F_MPP.ExtraFiles.indexOf(peSts.getProjectDirectory()+FileName);
            }
        }

        return Result;
    } // findExtraFile


    /**
     * Log detailed execution time of `fileInfo` script process to the `detailedScriptExecutionTime` map.
     * This is called when performance debug mode is set.
     * @param fileInfo : information about executed script
     */
    private void
    logDetailedScriptExecutionTime(
    		@NonNull TFileInfo fileInfo)
    {
    	assert fileInfo != null;
    	// Does nothing unless per-script timing was enabled for this run.
    	if (detailedScriptExecutionTime != null)
    	{
    	  String scriptRef = fileInfo.fileName;
    	  // Included scripts are keyed as "includer#file", so the same file reached through
    	  // different includers is counted separately.
    	  if (fileInfo.fileNameForIncluded != null)
    		  scriptRef = fileInfo.fileNameForIncluded+'#'+scriptRef;
    	  DetailedScriptExecutionTime scriptInfo = detailedScriptExecutionTime.get(scriptRef);
    	  if (scriptInfo == null)
    	  {
    		scriptInfo = new DetailedScriptExecutionTime();
    		detailedScriptExecutionTime.put(scriptRef, scriptInfo);
    	  }
    	  // Records the milliseconds and processed lines counted since this file info started.
    	  scriptInfo.logExecution(
    			  (int)(System.currentTimeMillis() - fileInfo.executionStartedMillis),
    			  numProcessedLines - fileInfo.startNumProcessedLines
    			  );
    	}
    } // logDetailedScriptExecutionTime


  public boolean
  setOutputFileFromScript(
      @NonNull String fileName)
  {
      // Without an extra-file list the output cannot be redirected, so it returns false and
      // currentOutput stays unchanged.
      if (F_MPP.ExtraFiles == null)
      {
          //  No list of the extra files provided - this is caller error
          assert false;
          return false;
      }

    TExtraFile
        extraFileInfo = null;
    int
        extraFileIndex = findExtraFile(fileName);
    // An unknown name gets a new extraFILE entry. An existing entry must already be extraFILE,
    // otherwise a critical error is reported and the output is not redirected.
    if (extraFileIndex < 0)
    {
        extraFileInfo = new TExtraFile(TExtraFile.TExtraFileType.extraFILE);
        F_MPP.ExtraFiles.addObject(fileName, extraFileInfo);

    }
    else
    {
        extraFileInfo = (TExtraFile)F_MPP.ExtraFiles.getObject(extraFileIndex);
        assert extraFileInfo != null;
        if (extraFileInfo.extraFileType != TExtraFile.TExtraFileType.extraFILE)
        {
            //  File type mismatch - the existing extra file is of another type
            criticalError("Extra file type mismatch "+extraFileInfo.extraFileType.toString()+'/'+TExtraFile.TExtraFileType.extraFILE.toString());
          return false;
        }
    }

    // All further script output goes into this file's content until the next redirect or the end
    // of the run.
    currentOutput = extraFileInfo.Content;

    return true;
  } // setOutputFileFromScript


} // TMacroProcessor
