/*
 * Holds the mutable state of one code generation session: destination directory buffers,
 * user-module overwrite modes, inspector flags, device name lists, the macro processor, the error
 * adapter and the project. Instances come only from the two factory methods, whose private
 * constructor creates MP and then runs _init, which overrides several field initializers and
 * creates a fresh temporary directory. The global inspector item list is built lazily from
 * Beans\PE.tps on the first getGlobalItemList call. freePE_status tears the state down once,
 * deleting the listed temporary files and then the temporary directory.
 */
package com.ralvelor.swtools.core.service.pe;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.service.components.Cmpnts;
import com.ralvelor.swtools.core.service.components.CompClsReg;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.inspector.Insp;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.macrolanguage.TMacroProcessor;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.runtime.SysUtilsReplacement;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;
import com.ralvelor.swtools.core.service.shared.Idea2Text;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_Files;
import com.ralvelor.swtools.core.service.shared.Utils_Mem;
import com.ralvelor.swtools.core.service.shared.Utils_StorageTxt;
import com.ralvelor.swtools.core.service.shared.Utils_StrList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;

/**
 * Status and settings shared during code generation.
 */
public class TPE_Sts {

	public boolean isPeripheralNamesRenamedForComponentAutoTest() {
		return peripheralNamesRenamedForComponentAutoTest;
	}

	/**
	 * Sets whether peripheral instance names were renamed, e.g. during component auto-test.
	 */
	public void setPeripheralNamesRenamedForComponentAutoTest(boolean isPeripheralNamesRenamedForComponentAutoTest) {
		this.peripheralNamesRenamedForComponentAutoTest = isPeripheralNamesRenamedForComponentAutoTest;
	}


	/**
	 * Set by freePE_status so that a second call returns at once instead of releasing the same
	 * objects again.
	 */
	public boolean Destroying;
	public boolean McuInit_NotAutoSetISRbeforeAutoconnect;
	@NonNull
	public String projectMainModuleName = "main";
	/**
	 * These three oweNEVER defaults are replaced with oweSMART by _init, so every constructed
	 * instance starts in SMART mode.
	 */
	public Types.TOverWriteUserModules MainModuleUpdate = Types.TOverWriteUserModules.oweNEVER;
	public Types.TOverWriteUserModules EventModulesUpdate = Types.TOverWriteUserModules.oweNEVER;
	public Types.TOverWriteUserModules OtherUserModulesUpdate = Types.TOverWriteUserModules.oweNEVER;
	public boolean UpdateUserModuleIncludes;
	public boolean GenerateISRs;
	public Types.TOverWriteComponentDrivers OverWriteBeanDrivers = Types.TOverWriteComponentDrivers.owdALWAYS_NO_CONSTS;
	@NonNull
	public Types.ProjectStaticFilesGenerationMode	projectStaticFilesGenerationMode = Types.ProjectStaticFilesGenerationMode.sgcmLINKED;
	public boolean DeleteUnusedEvents;
	public boolean ReviewCodeGenChanges;
	public boolean ReviewCommentChanges;
	private boolean peripheralNamesRenamedForComponentAutoTest = false;
	public boolean GlobalScriptCheckingDisabled;
	public boolean RgiDisabled;

	@Deprecated
	public boolean LoadingTemplateState;
	public boolean InsideAppTmgCheck;
	public boolean InsideBeanTmgCheck;
	/**
	 * _init sets this to 1.
	 */
	public int ProjectCompNumb;
	public boolean SetCpuLookupDisabled;
	public TCpu TgtCpu;
	public PEtypes.TCompTesting CompTesting = PEtypes.TCompTesting.ctNONE;
	public boolean AddFathersForCheckingOwnersDisabled;
	/**
	 * _init makes DeviceNames and AllDeviceNames sorted lists that accept duplicate names.
	 */
	public TStringList DeviceNames;
	public TStringList AllDeviceNames;
	/**
	 * Sorted list that ignores duplicates; freePE_status deletes every path it holds as a file
	 * before releasing the list.
	 */
	public TStringList TempGeneratedFiles;
	@NonNull
	public TMacroProcessor MP;
	@NonNull
	public final Object codeGenerationLock = new Object();
	@NonNull
	public StringBuffer RelDestEvntDirectory = new StringBuffer();
	/**
	 * This and the other StringBuffer fields without an initializer stay null until _init creates
	 * them.
	 */
	public StringBuffer RelDestDrivDirectory;
	public StringBuffer RelDestDocuDirectory;
	public StringBuffer RelDestBinrDirectory;
	@NonNull
	public String relDestStaticCodeDirectory = "Generated_Code";
	public StringBuffer NonEcli_RelDestTempDirectory;
	public StringBuffer EcliClient_GeneratedCodeDir;
	public StringBuffer DestDrivDirectory;
	@NonNull
	public StringBuffer DestEvntDirectory = new StringBuffer();
	@NonNull
	public StringBuffer DestDocuDirectory = new StringBuffer();
	public StringBuffer DestBinrDirectory;

	/**
	 * _init fills this with the path of a newly created temporary directory plus a trailing
	 * separator; deleteTempDirectory removes that directory.
	 */
	@NonNull
	public StringBuffer DestTempDirectory = new StringBuffer();

	@NonNull
	public StringBuffer ProjectName = new StringBuffer();

	/**
	 * The project view file. Never {@code null}.
	 */
	@NonNull
	public String ProjectViewFile = "";

	@NonNull
	public StringBuffer GenDestDrivDirectory = new StringBuffer();
	@NonNull
	public StringBuffer GenDestEvntDirectory = new StringBuffer();

	public StringBuffer GenRelDestDrivDirectory;
	@NonNull
	public StringBuffer GenRelDestEvntDirectory = new StringBuffer();
	public StringBuffer GenRelDestDocuDirectory;

	public StringBuffer GenRelDestBinrDirectory;
	public StringBuffer GenRelDestTempDirectory;
	/**
	 * Builds the list on first use, names its items "GlobalItem" and loads them from Beans\PE.tps.
	 * The list is cached before loading, so if loading fails the error is logged, the partly
	 * filled list is still returned, and later calls return it without retrying.
	 */
	public @NonNull TInspList getGlobalItemList() {
		TInspList result = globalItemList;
		if (result==null) {
		  globalItemList = result = new TInspList(this);
		  result.ItemNameIdent.setLength(0);
		  result.ItemNameIdent.append("GlobalItem");
		  if (!loadGlobalItemsFromPEtps())
		    Utils_Console.logConsoleError("Failed loading Global Items declaration, Beans\\PE.tps");
		}
		return result;
	}
	public @NonNull final StringBuffer GenDestDocuDirectory= new StringBuffer();
	public StringBuffer GenDestBinrDirectory;
	public StringBuffer GenDestTempDirectory;
	public StringBuffer TrueGenProjectDirectory;
	@NonNull
	public final StringBuffer GenProjectDirectory = new StringBuffer();

	public boolean Insp_LocalChange;
	public int Insp_BeepDisabled;
	public boolean Insp_DisableCheckTimingFlagModifications;
	public boolean Insp_CallItemChangedForDisabledItems;
	public boolean Insp_doNotSaveInspectorItemState;
	public boolean Insp_ShowAlsoNonVisible;
	public boolean Insp_CanAddItems = true;

	public TStringList ChgResultDummyFile;

	public boolean BM_ProcessingBeans_SetTgtCpu;

	public TErrorAdapter ErrAdapter;
	public TProject Project;


	public boolean CnfRenamePeripheries;
	public boolean CnfAutodependency = true;
	public boolean CnfAutoDelUnusedPreviouslyGeneratedFiles = true;

	/**
	 * Runs after the field initializers, so any value it assigns wins over the declaration.
	 */
	private void _init() {
		RelDestDrivDirectory = 		new StringBuffer();
		RelDestDocuDirectory = 		new StringBuffer();
		RelDestBinrDirectory = 		new StringBuffer();
		relDestStaticCodeDirectory = "Generated_Code";
		NonEcli_RelDestTempDirectory = 	new StringBuffer();
		EcliClient_GeneratedCodeDir = 	new StringBuffer();
		DestDrivDirectory = 		new StringBuffer();
		DestBinrDirectory = 		new StringBuffer();
		GenRelDestDrivDirectory = 	new StringBuffer();
		GenRelDestDocuDirectory = 	new StringBuffer();
		GenRelDestBinrDirectory = 	new StringBuffer();
		GenRelDestTempDirectory = 	new StringBuffer();
		GenDestBinrDirectory = 		new StringBuffer();
		GenDestTempDirectory = 		new StringBuffer();
		TrueGenProjectDirectory = 	new StringBuffer();
		GenerateISRs 		= false;
		MainModuleUpdate	 = Types.TOverWriteUserModules.oweSMART;
		EventModulesUpdate	 = Types.TOverWriteUserModules.oweSMART;
		OtherUserModulesUpdate	 = Types.TOverWriteUserModules.oweSMART;
		UpdateUserModuleIncludes = true;
		DeleteUnusedEvents	 = true;
		ChgResultDummyFile = 	new TStringList();
		GlobalScriptCheckingDisabled = false;
		RgiDisabled = 		false;
		LoadingTemplateState = 	false;
		InsideAppTmgCheck = 	false;
		InsideBeanTmgCheck = 	false;
		ProjectCompNumb = 	1;
		CompTesting		= 	PEtypes.TCompTesting.ctNONE;
		DeviceNames  =		new TStringList(0);
		DeviceNames.setSorted(true);
		DeviceNames.duplicates = Classes.TDuplicates.dupAccept;
		AllDeviceNames  =	new TStringList(2);
		AllDeviceNames.setSorted(true);
		AllDeviceNames.duplicates = Classes.TDuplicates.dupAccept;
		TempGeneratedFiles = 	new TStringList(0);
		TempGeneratedFiles.setSorted(true);
		TempGeneratedFiles.duplicates = Classes.TDuplicates.dupIgnore;
		Insp_LocalChange = false;
		EcliClient_GeneratedCodeDir.setLength(0);
		// Relative directories use backslash separators and end with one, so file names can be
		// appended directly.
		EcliClient_GeneratedCodeDir.append("Generated_Code\\");
		RelDestEvntDirectory.setLength(0);
		RelDestEvntDirectory.append("Sources\\");
		RelDestDocuDirectory.setLength(0);
		RelDestDocuDirectory.append("Documentation\\");
		RelDestDrivDirectory.setLength(0);
		RelDestDrivDirectory.append("..\\Generated_Code\\");
		DestTempDirectory.setLength(0);
		try{
		  // Creates a directory with prefix "PEE" in the default temp location; if that throws
		  // IOException, the fallback appends System.nanoTime() to the prefix to get a distinct
		  // name.
		  DestTempDirectory.append(java.nio.file.Files.createTempDirectory("PEE").toString());
		}catch(IOException e) {
		  DestTempDirectory.append(UtilsFile.createTempSubDirectory("PEE"+Long.toString(System.nanoTime())).toString());
		}
		// the generated files' names are appended to it
		DestTempDirectory.append(java.io.File.separatorChar);

		// The adapter receives this status object; freePE_status destroys it.
		ErrAdapter = new TErrorAdapter(this);
		Project = null;
	}

	/**
	 * MP is created before _init, so it is already set when _init passes this to TErrorAdapter.
	 */
	private TPE_Sts() {
		MP = new TMacroProcessor(this);
		_init();
	}

	/**
	 * Both factories build the same default state.
	 */
	public static @NonNull TPE_Sts createTestPE_Status() {
		return new TPE_Sts();
	}
	public static @NonNull TPE_Sts createPE_Status() {
		return new TPE_Sts();
	}

	/**
	 * Releases owned objects, deletes the temporary files recorded in TempGeneratedFiles, and
	 * removes the temporary directory as the final step.
	 */
	public void freePE_status(){
		int Ind;

		if(Destroying)
			return;

		// Set before anything is released, so a call made during teardown returns early.
		Destroying=true;
		SysUtils.DestroyNotNil(ChgResultDummyFile);
		ChgResultDummyFile=null;
		globalItemList=null;
		SysUtils.DestroyNotNil(MP);
		SysUtils.DestroyNotNil(AllDeviceNames);
		AllDeviceNames=null;
		SysUtils.DestroyNotNil(DeviceNames);
		DeviceNames=null;
		// Walks from the last entry down to index 0, deleting each recorded file.
		Ind=TempGeneratedFiles.count();
		while(Ind>0){
			Ind--;
			SysUtilsReplacement.deleteFile(TempGeneratedFiles.get(Ind));
		};
		SysUtils.DestroyNotNil(TempGeneratedFiles);
		TempGeneratedFiles=null;
		SysUtils.DestroyNotNil(ErrAdapter);
		ErrAdapter=null;
		SysUtils.DestroyNotNil(Project);
		Project=null;
		deleteTempDirectory();
	}

	/**
	 * @return the current text of DestTempDirectory, the temporary directory for generated files
	 */
	@NonNull
	public String getDestTempDirectory() {
		return DestTempDirectory.toString();
	}

	/**
	 * Deletes the directory named by DestTempDirectory and its contents; if it still exists
	 * afterwards, removeDirOrOnExit is asked to delete it or to do so at JVM exit.
	 */
	public void deleteTempDirectory() {
		// last action
		// we need to ensure that empty temp folder of PEE is always removed
		String destTempDirectoryTmpStr = UtilsText.safeToString(DestTempDirectory);
		File destTempDirectoryFile=new File(destTempDirectoryTmpStr);
		UtilsFile.deleteDirectory(destTempDirectoryFile);
		if (destTempDirectoryFile.isDirectory())
		{
			//the directory could not have been delete most probably
			//because some other program has it open in a shell.
			//So we'll use the JVM temp file mechanism and try to delete it on JVM exit.
		  SysUtilsReplacement.removeDirOrOnExit(destTempDirectoryTmpStr);
		}
	}


	/**
	 * The flag is set before the dependent modules are initialized, so a nested call back into
	 * this method returns at once; the modules are initialized in the listed order.
	 */
	public static void initializeModule() {
		if(TPE_Sts_loaded)  return; else TPE_Sts_loaded=true;
		SYSTEM.initializeModule();
		Classes.initializeModule();
		Utils_System.initializeModule();
		PEtypes.initializeModule();
		SysUtils.initializeModule();
		Config.initializeModule();
		ErrorAdapter.initializeModule();
		Cmpnts.initializeModule();
		CompClsReg.initializeModule();
		Idea2Text.initializeModule();
		Utils.initializeModule();
		Utils_StrList.initializeModule();
		Utils_Mem.initializeModule();
		Utils_Files.initializeModule();
		Insp.initializeModule();
	}
	static boolean TPE_Sts_loaded=false;

	@Deprecated
	@NonNull
	public String getProjectDirectory() { return ""; }

	/**
	 * Created only by getGlobalItemList; freePE_status sets it back to null.
	 */
	@Nullable
	private TInspList globalItemList = null;

	/**
	 * Appends items from strg to the global list while keeping id symbols unique. Example: list
	 * holds A, B (count 2); loading adds B, C (count 4); index 2 is B, a duplicate, so it is
	 * deleted and count drops to 3; index 2 is now C, new, so it is made read-only, checked, and
	 * the index moves to 3, ending the loop.
	 */
	private final void loadGlobalItems(@NonNull TAbstractStorage strg) {
		TInspItem item;
		TInspList globalList = globalItemList;
		if (globalList==null) {
			assert false;
			return;
		}
		// added new items should come last after previous list
		int newGlbItemIndex = globalList.getCount();
		// remove duplicated symbols ids
		Set<String> symbols = new HashSet<>();
		// Collects the symbols already in the list; the assertion expects them to be unique.
		for (Object i:globalList) {
			boolean added = symbols.add(((TInspItem) i).getIdSymbol());
			assert(added);
		}
		// Appends the stored items after the existing ones.
		globalList.loadList(strg, /*oneItemMode*/false);
		// remove duplicated symbols ids
		while (newGlbItemIndex<globalList.getCount()) {
			item = (TInspItem) globalList.getItem(newGlbItemIndex);
			if (item==null) {
				newGlbItemIndex++;
				continue;
			}
			if (symbols.add(item.getIdSymbol())) {
				// a regular item
				item.setReadOnly(true);
				item.setItemReadOnly(true);
				item.check();
				newGlbItemIndex++;
			}else {
				// just a loaded duplicating item
				globalList.delItem(item);
			}
		}
	}

	/**
	 * Opens Beans\PE.tps, requires a TypesAndGlobals section, skips a Types section if present,
	 * and then requires a GlobalItemList section before loading items. Returns false when storage
	 * cannot be created, a required section is absent, or an IOException occurs; the stream is
	 * closed in every case by try-with-resources.
	 */
	private final boolean loadGlobalItemsFromPEtps() {
		try (InputStream iStrm = Idea2Text.openSysInputStream("Beans\\PE.tps")) {
			TAbstractStorage strg = Utils_StorageTxt.createStorageFromInputStream(iStrm);
			if ((strg==null)||(!strg.loadCorrectSection("TypesAndGlobals")))
				return false;
			if (strg.loadCorrectSection("Types"))
			      strg.skipUntilSectionEnd("Types", "Types");
			if (!strg.loadCorrectSection("GlobalItemList"))
				return false;
			loadGlobalItems(strg);
			return true;
		} catch (IOException e) {
			// exception deliberately ignored
		}
		return false;
	}

}
