/*
 * Models a pins-tool project in memory: processors and function components, configurations,
 * expansion headers and boards, external user signals, common signal types and caches of default
 * pin and signal routing. Structural changes to header, board and signal data run under a
 * ReentrantReadWriteLock, while the bean list is guarded by its own monitor. A busy counter with a
 * stack of owning threads and a queue of waiters lets worker threads, transactions and close()
 * wait for each other. Marking the project invalid with a request schedules a DelayedExecution
 * that waits until the project is idle, then validates every bean and notifies listeners.
 * Listeners are told of events through fireProjectEvent, which calls them synchronously on the
 * calling thread.
 */
package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.dialogs.KExProgressMonitorDialog;
import com.ralvelor.swtools.common.ui.utils.swt.dialogs.MessageBoxDialog;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.DelayedActionExecutorAdapter;
import com.ralvelor.swtools.common.utils.runtime.DelayedExecution;
import com.ralvelor.swtools.common.utils.runtime.MutexRule;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.xml.UtilsXML;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.configuration.logging.UserLogger;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.IPEProjectEventsListener;
import com.ralvelor.swtools.core.PEinterface.IPEProjectEventsListener2;
import com.ralvelor.swtools.core.PEinterface.IPEProjectObject;
import com.ralvelor.swtools.core.PEinterface.IPESynchronousListener;
import com.ralvelor.swtools.core.PEinterface.IProjectProcessorComponent;
import com.ralvelor.swtools.core.commonsignaltypes.CommonSignalTypesDefinition;
import com.ralvelor.swtools.core.commonsignaltypes.definition.SignalType;
import com.ralvelor.swtools.core.db.BoardConnectorPin;
import com.ralvelor.swtools.core.db.ConnectorPin;
import com.ralvelor.swtools.core.db.ExternalSignalConnectorPin;
import com.ralvelor.swtools.core.db.IConnectorPin;
import com.ralvelor.swtools.core.db.ICpuHWProxy;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.ICpuSignalRoute;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.db.NotConnectedConnectorPin;
import com.ralvelor.swtools.core.defs.IRoutingConfigurationInfo;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.errors.ExpertError;
import com.ralvelor.swtools.core.expansionboards.CompatibleConnectedExpansionBoard;
import com.ralvelor.swtools.core.expansionboards.ConnectedExpansionBoard;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeader;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeaderPin;
import com.ralvelor.swtools.core.expansionheaders.definition.ConnectorDefinition;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PinsBGACoordsComparator;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.RoutingRequirement;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.core.repositories.IComponentRepositoryCenter;
import com.ralvelor.swtools.core.ui.dialogs.CheckListBox;
import com.ralvelor.swtools.core.utils.SynchronizedNumber;
import com.ralvelor.swtools.debug.Logging;
import com.ralvelor.swtools.externalusersignals.ExternalUserSignals;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.change.DefaultConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageBoardConnectorPin;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnectedBoard;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionBoard;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionHeader;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import com.ralvelor.swtools.utils.undo.ConfigOperation;
import com.ralvelor.swtools.utils.undo.UndoRedoConfig;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Abstract base of the project model; getParallelRouting is the one abstract method it declares,
 * and load, save, command and several lookups return fixed values in this class.
 */
public abstract class ProjectPE extends IPEProject implements IProjectPECommands {

	@NonNull
	public static final Logger LOGGER = LogManager.getLogger(ProjectPE.class);

	/**
	 * Project identifier that is only stored and returned through getUUID and setUUID; it may be
	 * null.
	 */
	@Nullable
	protected String UUID;

	/**
	 * Event numbers understood by fireProjectEvent. Its switch also uses the bare values 0
	 * (validated), 1 (invalidated), 6 (generated), 7 (object added) and 8 (object deleted), so a
	 * new constant must not reuse any of those numbers.
	 */
	protected static final int PRJ_EVENT_SAVED = 2;
	protected static final int PRJ_EVENT_QUERY_CLOSING = 3;
	protected static final int PRJ_EVENT_QUERY_GENERATE = 4;
	protected static final int PRJ_EVENT_CLOSING = 5;
	protected static final int PRJ_EVENT_QUERY_RELOAD = 9;
	protected static final int PRJ_EVENT_RELOADED = 10;
	protected static final int PRJ_EVENT_BEFORE_SAVE = 11;
	protected static final int PRJ_EVENT_PARTIALLY_LOADED = 13;
	protected static final int PRJ_EVENT_SWITCHED_INITIAL_CONFIGURATION = 14;
	protected static final int PRJ_EVENT_VARIANT_CHANGE_START = 15;
	protected static final int PRJ_EVENT_VARIANT_CHANGE_END = 16;
	protected static final int PRJ_EVENT_OBJECT_ADD_IN_PROGRESS = 10001;
	/**
	 * Public so callers outside the class can fire the idle and not-idle notifications;
	 * fireProjectEvent maps them to setProjectIdle and setProjectNotIdle on each listener.
	 */
	public static final int PRJ_EVENT_SET_PROJECT_IDLE = 1003;
	public static final int PRJ_EVENT_SET_PROJECT_NOT_IDLE = 1004;

	/**
	 * Lock for read and write access to the project data. It should be held only for short code blocks.
	 */
	@NonNull
	protected final ReadWriteLock projectReadWriteLock = new ReentrantReadWriteLock();

	/**
	 * True while the model is up to date. invalidate and fireProjectChanged clear it, setUpdated
	 * sets it again at the end of validate, and isUpdated returns it. It starts true, so a new
	 * project is not validated until something invalidates it.
	 */
	protected boolean validated = true;

	/**
	 * Code-generation modes; isUpdateMainModule, isUpdateEventModules and isUpdateOtherUserModules
	 * report true only when the matching field equals oweSMART.
	 */
	public Types.TOverWriteUserModules mainModuleUpdate = Types.TOverWriteUserModules.oweSMART;
	public Types.TOverWriteUserModules eventModulesUpdate = Types.TOverWriteUserModules.oweSMART;
	public Types.TOverWriteUserModules otherModulesUpdate = Types.TOverWriteUserModules.oweSMART;
	public Types.TOverWriteComponentDrivers overwriteComponentDrivers = Types.TOverWriteComponentDrivers.owdALWAYS_NO_CONSTS;
	public Types.ProjectStaticFilesGenerationMode projectStaticFilesGenerationMode = Types.ProjectStaticFilesGenerationMode.sgcmLINKED;
	public String ProjectMainModule = "ProcessorExpert";
	public String DestinationSubDir;
	public String CompiledFilesSubDir;
	public String TemporaryDir;
	public String UpdateUserModuleIncludes;
	public String GenerateISRs = "false";
	public String DeleteUnusedEvents;
	public String ReviewCodeGenChanges;
	public String ReviewCommentChanges;
	public String RenamePeripheries;
	public String Autodependency;
	/**
	 * Read by isDelUnusedPreviouslyGenFilesEnabled, which needs exactly "true"; null or any other
	 * text counts as disabled.
	 */
	public String DelUnusedPreviouslyGenFiles;
	public String GenerateCodeBeforeBuild = "true";
	/**
	 * Read by isSaveProjectBeforeCodeGeneration, which treats anything other than exactly "false",
	 * null included, as enabled, the opposite default to DelUnusedPreviouslyGenFiles.
	 */
	public String SaveProjectBeforeGeneration = "true";
	public String[] DontWriteGeneratedModules;
	/**
	 * Registered listeners without duplicates, guarded by the list's own monitor. fireProjectEvent
	 * copies it to an array first, so a listener may add or remove listeners while it is being
	 * notified.
	 */
	private ArrayList<IPEProjectEventsListener> listeners = new ArrayList<IPEProjectEventsListener>();
	/**
	 * Stays -1 until setLastModificationStamp stores a value; in this class it is only read back
	 * through the getter.
	 */
	private long lastModificationStamp = -1;

	protected int codeGenReference = 0;
	/**
	 * Hardware description of the processor. fireProjectEvent invalidates it on event 0 and clears
	 * it on reload or at the end of a variant change, and clean() sets it to null; the routing
	 * lookups reach it through getHWProxy().
	 */
	protected ICpuHWProxy hwProxy;

	/**
	 * Counter of the busy state of the project together with the threads that made it busy.
	 */
	protected SynchronizedNumber<Integer> idleBusy = new SynchronizedNumber<Integer>(0);
	/**
	 * FIFO of wait tokens used by waitNotBusy: when the project becomes idle, only the waiter
	 * whose token is at the head of the queue takes the idle state and leaves, the others keep
	 * looping until their turn or their deadline.
	 */
	protected LinkedBlockingQueue<Object> idleBusyQueue = new LinkedBlockingQueue<Object>();
	/**
	 * Threads that raised the busy counter, the latest on top. waitNotBusy returns at once when
	 * the calling thread is on top, so a thread that made the project busy does not wait for
	 * itself. Every access in this class happens under the idleBusy monitor.
	 */
	Stack<Thread> idleBusyStack = new Stack<Thread>();
	// Counter of components being added
	protected SynchronizedNumber<Integer> addingComponent = new SynchronizedNumber<Integer>(0);

	/**
	 * Created on the first call to getJobScheduleRule and then reused for the project's jobs.
	 */
	private MutexRule jobSchedulingRule = null;
	/**
	 * <code>waitForUpdated</code> key for mutex synchronization of project update.
	 */
	protected Object waitForUpdated = new Object();
	/**
	 * Set by invalidatePeripheralAllocation and clean. The next validate that runs passes it to
	 * every bean as a forced validation, then clears it and reports the project as changed.
	 */
	boolean peripheralAllocIvalidateFlag;
	/**
	 * Only stored and returned through isSetDirtyAfterLoadRequested and
	 * setDirtyAfterLoadRequested.
	 */
	private boolean setDirtyRequested = false;
	private boolean loadComponentsAutomatically = false; // Do not load different versions automatically
	/**
	 * Test-mode flags with distinct single-bit values, so several can be combined in testMode or
	 * testModeOptions with bitwise OR.
	 */
	public static final int TEST_MODE_NONE = 0;
	public static final int TEST_MODE_OPEN_AND_CLOSE = 1;
	public static final int TEST_MODE_GENERATE_AND_MAKE = 2;
	public static final int TEST_MODE_GENERATE_FOR_COMPARE = 4;
	public static final int TEST_MODE_COMPARE_GENERATED = 8;
	public static final int TEST_DISPLAY_DIFFERENCES = 2048;
	public static final int TEST_SAVE_G_X = 8192;

	protected int testMode = TEST_MODE_NONE;
	protected int testModeOptions = 0;
	/**
	 * Returned by isLoadingFailed. When set, close() skips the busy and validation waits and
	 * waitForUpdated returns at once; clean() and a successful in-place processor change in
	 * changeCpuVariant reset it.
	 */
	protected boolean projectLoadingFailed = false;
	/**
	 * True when assertions are off for this class. invalidate(true) uses it to throw its
	 * AssertionError only when assertions are on, and the statements written as assert
	 * assertionsOff fail every time they run, because they run only when assertions are on and
	 * this is then false.
	 */
	private static final boolean assertionsOff = !ProjectPE.class.desiredAssertionStatus();
	/**
	 * Processors and function components in one list, with addBeanToList keeping every processor
	 * before the first component. Guarded by synchronizing on the list itself, not by the project
	 * read/write lock.
	 */
	@NonNull
	private final List<@NonNull Bean> beans = new ArrayList<>();
	/**
	 * Configuration components, created in the constructor; getActiveConfiguration returns the
	 * first enabled one and setActiveConfiguration disables the rest.
	 */
	@Deprecated
	protected ArrayList<Configuration> configurations = null;
	/**
	 * Headers of the board and those defined by the user. Adapter headers of connected boards are
	 * not stored here; getAllExpansionHeaders appends them on each call.
	 */
	@NonNull
	private List<@NonNull ExpansionHeader> expansionHeaders = new ArrayList<>();
	/**
	 * Board definitions loaded from storage, kept at most once per id because
	 * setExpansionBoardStorage replaces an entry with the same id.
	 */
	@NonNull
	private List<@NonNull StorageExpansionBoard> expansionBoards = new ArrayList<>();
	@NonNull
	protected List<@NonNull StorageExpansionBoard> expansionCompatibilityAdapters = new ArrayList<>();
	/**
	 * Boards plugged into headers. setConnectedExpansionBoard keeps at most one per header name,
	 * and getConnectedExpansionBoard looks them up by that name.
	 */
	@NonNull
	private List<@NonNull ConnectedExpansionBoard> connectedExpansionBoards = new ArrayList<>();
	@NonNull
	protected ExternalUserSignals externalUserSignals = new ExternalUserSignals();
	/**
	 * Cache from pin id to default signals, filled on demand by getDefaultSignalsForPin and
	 * getDefaultPinRoutingRequirements and emptied by clearDefaultRoutingCache when the processor
	 * variant changes.
	 */
	@NonNull
	CollectionMap<@NonNull String, @NonNull IProcessorRoutableDevice> defaultRoutingForPins = CollectionMap.createLinkedHashMapHashSet();
	/**
	 * Cache from "peripheral, signal" keys, plus ", channel" when getDeviceIds adds one, to the
	 * routes and pins that carry that signal by default.
	 */
	@NonNull
	CollectionMap<@NonNull String, @NonNull ICpuSignalRoute> defaultRoutingForSignals = CollectionMap.createLinkedHashMapHashSet();
	/**
	 * Negative cache of pin ids and signal keys already found to have no default routing, so
	 * repeated lookups return an empty list without scanning the hardware proxy again.
	 */
	@NonNull
	List<@NonNull String> haveNoDefaultRouting = new ArrayList<>();
	/**
	 * Filled on first use by getCommonSignalTypes from the active processor's family and
	 * identification, and emptied by clean through clearCommonSignalTypes.
	 */
	@NonNull
	private List<@NonNull SignalType> commonSignalTypes = new ArrayList<>();
	/**
	 * Last updated time is automatically updated in setUpdated()
	 */
	private long lastUpdatedTime;
	/**
	 * Signal to components to finish any action, because the project will be closed.
	 */
	protected boolean projectClosing = false;
	/**
	 * Set as the last state change of close(); after that waitForUpdated returns without doing
	 * anything.
	 */
	protected boolean projectClosed = false;
	/**
	 * Nesting counter changed by setProjectLoading: each true call adds one, each false call
	 * subtracts one, and isProjectLoading reports a value above zero.
	 */
	private int projectLoading = 0;
	private boolean structureLoaded = false;
	/**
	 * Background validation. invalidate(true), invalidatePeripheralAllocation and
	 * transactionCompleted request a run. createDefaultRoutingFunction brackets its work with lock
	 * and unlock, and close() calls lock(0) before cleaning the project.
	 */
	@NonNull
	private final DelayedExecution delayedValidation = new DelayedExecution("Update pins configuration",
			new DelayedActionExecutorAdapter() {
				// Cancel flag of the current run; runAction replaces it at each start and
				// cancelAction marks whichever monitor is current at that moment.
				@NonNull
				IProgressMonitor monitor = new NullProgressMonitor();

				@Override
				public void executionDone_NotifyListeners() {
					// After a run completes, fires event 0 to the listeners, which also
					// invalidates hwProxy through fireProjectEvent, and then invalidates the code
					// provider.
					fireProjectEvent(0, null, null, false);
					getCodeProvider().invalidate();
				};

				@Override
				public void runAction() {

					// A fresh monitor per run, so a cancel aimed at an earlier run does not stop
					// this one before it starts.
					monitor = new NullProgressMonitor();

					// Polls instead of validating at once: while the project is busy it waits on
					// idleBusy for up to 100 ms at a time, and idleBusyDecrement's notifyAll wakes
					// it early when the counter reaches zero.
					do {
						if (!isBusy()) {
							// Checked again after the project turns idle, because cancelAction may
							// arrive while the loop is waiting.
							if (monitor.isCanceled()) {
								return;
							}
							// Listeners first get event 1 (invalidated), then validate(false)
							// runs, and executionDone_NotifyListeners later sends event 0.
							fireProjectEvent(1, null, null, false);
							ProjectPE.this.validate(false);
							return;
						}
						try {
							synchronized (idleBusy) {
								idleBusy.wait(100);
							}
						} catch (InterruptedException e) {
							// An interrupt ends the run without validating; the warning is the
							// only trace left.
							LOGGER.log(Level.WARNING, "Refreshing did not finish properly", e);
							return;
						}
					} while (!monitor.isCanceled());
				}

				@Override
				public void cancelAction() {
					monitor.setCanceled(true);
				}
			}, 70);

	public ProjectPE() {
		// The deprecated configuration list gets its instance here, not in the field declaration.
		configurations = new ArrayList<Configuration>();
	}

	public void clearExternalUserSignals() {
		// Swaps in a new empty object under the write lock instead of clearing the current one, so
		// the previous object is left as it was.
		lockProjectWrite();
		try {
			this.externalUserSignals = new ExternalUserSignals();
		} finally {
			unlockProjectWrite();
		}
	}

	/**
	 * @return external user signals
	 */
	public @NonNull ExternalUserSignals getExternalUserSignals() {
		// Read without the project lock, so a concurrent setExternalUserSignals or
		// clearExternalUserSignals may replace the object right after it is returned.
		return externalUserSignals;
	}

	/**
	 * @param externalUserSignals external user signals to be set
	 */
	public void setExternalUserSignals(@NonNull ExternalUserSignals externalUserSignals) {
		lockProjectWrite();
		try {
			this.externalUserSignals = externalUserSignals;
		} finally {
			unlockProjectWrite();
		}
	}

	@Override
	public List<@NonNull Bean> getBeans() {
		// Returns the live list; the monitor is held only for the return itself, so a caller that
		// iterates it must synchronize on the list too.
		synchronized (beans) {
			return beans;
		}
	}

	@Override
	public ArrayList<CPU> getCpus() {
		// A new list of just the processors, in list order, built while holding the beans monitor.
		ArrayList<CPU> result = new ArrayList<>();
		synchronized (beans) {
			for (Bean o : beans) {
				if (o instanceof CPU) {
					result.add((CPU) o);
				}
			}
		}
		return result;
	}

	public @NonNull ArrayList<@NonNull Bean> getComponents() {
		ArrayList<@NonNull Bean> result = new ArrayList<>();
		synchronized (beans) {
			for (Bean o : beans) {
				// Null entries are skipped along with processors, so the result holds only real
				// function components.
				if (o != null && !(o instanceof CPU)) {
					result.add(o);
				}
			}
		}
		return result;
	}

	/**
	 * @return iterator over the project configurations
	 */
	public Iterator<Configuration> configurationIterator() {
		// Iterator over the live list; changing configurations while it is in use makes the
		// ArrayList iterator throw ConcurrentModificationException.
		return configurations.iterator();
	}

	@Override
	public Bean getBean(String beanName) {
		// A null name gives null. Otherwise it returns the first bean, processor or component,
		// whose name matches.
		if (beanName == null)
			return null;
		synchronized (beans) {
			for (Bean c : beans) {
				if (beanName.equals(c.getName())) {
					return c;
				}
			}
		}
		return null;
	}

	@Override
	public Bean getCompByFunctionName(String functionName) {
		// Processors are skipped. functionName must not be null, because equals is called on it.
		synchronized (beans) {
			for (Bean c : beans) {
				if (!(c instanceof CPU)) {
					if (functionName.equals(c.getFunctionName()))
						return c;
				}
			}
		}
		return null;
	}

	@Override
	public Comp getComp(long compID) {
		// Looks the id up among beans only, so a configuration's id gives null here.
		Comp result = getBean(compID);
		return result;
	}

	public Bean getBean(long compID) {
		// Searches the list from getBeansCopy instead of beans directly.
		return getBeanFromCustomList(compID, getBeansCopy());
	}

	public Bean getBeanFromCustomList(long compID, List<Bean> beanList) {
		// Locks the given list for the scan and returns the first bean with a matching id, or
		// null.
		synchronized (beanList) {
			for (Bean c : beanList) {
				if (c.getCompID() == compID)
					return c;
			}
		}
		return null;
	}

	public @NonNull String getNextUniqueFunctionName() {
		// Default base name, giving PinsFunc_1, PinsFunc_2 and so on.
		return getNextUniqueFunctionName("PinsFunc_");
	}

	public @NonNull String getNextUniqueFunctionName(@NonNull String baseName) {
		List<@NonNull String> compNames = getUsedFunctionNames();

		// Tries base1 to base50 and returns the first unused name; with PinsFunc_1 and PinsFunc_2
		// taken it returns PinsFunc_3.
		for (int i = 1; i <= 50; i++) {
			String newConfigName = baseName + i;
			if (!compNames.contains(newConfigName)) {
				return newConfigName;
			}
		}
		LOGGER.warning(MessageFormat.format("No function names available; max number of functions {0} reached.",
				"50"));
		/* If all names are used, continue numbering beyond the limit */
		int i = 51;
		// Past 50 it numbers on from 51 but stops trying at 1000, so if every name up to there is
		// taken, the returned name is already in use.
		String name = baseName + i;
		while (compNames.contains(name) && i < 1000) {
			name = baseName + ++i;
		}

		return name;
	}

	public boolean isFunctionNameUsed(String name) {
		return getUsedFunctionNames().contains(name);
	}

	public @NonNull List<@NonNull String> getUsedFunctionNames() {
		// Function names of the non-processor components, in list order and with duplicates kept.
		return getComponents().stream().map(Comp::getFunctionName).collect(Collectors.toList());
	}

	public String getNextUniqueFunctionPrefix(String baseName) {
		List<String> funcPrefixes = new ArrayList<String>();
		// Each component counts by its "prefix" option, or by its function name when that option
		// is unset, so a function without an explicit prefix still blocks a matching name.
		for (Bean comp : getComponents()) {
			String prefix = comp.getOptionsEntryString("prefix");
			funcPrefixes.add(prefix != null ? prefix : comp.getFunctionName());
		}
		// Same search as getNextUniqueFunctionName but with a trailing underscore: for base
		// "BOARD" with BOARD1_ taken it returns BOARD2_, and past 50 it numbers on up to 1000.
		for (int i = 1; i <= 50; i++) {
			String newPrefix = baseName + i + "_";
			if (!funcPrefixes.contains(newPrefix)) {
				return newPrefix;
			}
		}
		LOGGER.warning(MessageFormat.format("No function prefixes available; max number of functions {0} reached.",
				"50"));
		/* If all prefixes are used, continue numbering beyond the limit */
		int i = 51;
		String name = baseName + i + "_";
		while (funcPrefixes.contains(name) && i < 1000) {
			name = baseName + ++i + "_";
		}

		return name;
	}

	protected boolean addBeanToList(@NonNull Bean bean) {
		boolean result;
		synchronized (beans) {
			// A processor goes in right after the leading run of processors: [CPU A, func1] plus
			// CPU B gives [CPU A, CPU B, func1], so processors always precede components.
			if (bean instanceof CPU) {
				int indexToInsert = 0;
				while (indexToInsert < beans.size() && beans.get(indexToInsert) instanceof CPU) {
					indexToInsert++;
				}
				beans.add(indexToInsert, bean);
				result = true;
			} else {
				// getComponents locks beans again, which works because the monitor is reentrant
				// for this thread.
				int numComps = getComponents().size();
				// Reaching 50 components only produces a warning; the new component is still
				// added.
				if (numComps >= 50) {
					final String message = MessageFormat.format(Messages2.ProjectPE_ExceedingLimitOfFunctions,
							String.valueOf(numComps + 1), "50");
					// When Rap.isActive() is false the message goes to the user log through
					// UIJobHelper.runNowOrInJob; otherwise only the class logger records it.
					if (!Rap.isActive()) {
						UIJobHelper.runNowOrInJob(() -> UserLogger.getInstance().warning(message, "Pins"),
								"Logging Component Limit Exceed", null); //$NON-NLS-1$
					} else {
						LOGGER.warning(message);
					}
				}
				result = beans.add(bean);
			}
		}
		// The bean gets its project after the beans monitor is released, so for a short time other
		// threads can see it in the list before setProject is called.
		bean.setProject(this);
		return result;
	}

	@Override
	public boolean removeBean(Bean bean) {
		// The bean is told first, then its id leaves compIDs and the bean leaves the list; the
		// return value tells whether it was in the list.
		bean.deleted(bean);
		synchronized(compIDs) {
			// The contains check keeps indexOf from returning -1 for an id that is not listed;
			// only one occurrence of the id is removed.
			if (compIDs.contains(bean.getCompID())) {
				compIDs.remove(compIDs.indexOf(bean.getCompID()));
			}
		}
		boolean remove;
		synchronized(beans) {
			remove = beans.remove(bean);
		}
		return remove;
	}

	@Override
	public int getIndexOfComponent(Comp comp) {
		// Position within the component's own list, configurations or beans; any other kind of
		// component gives -1.
		if (comp instanceof Configuration) {
			return configurations.indexOf(comp);
		} else if (comp instanceof Bean) {
			synchronized (beans) {
				return beans.indexOf(comp);
			}
		} else {
			return -1;
		}
	}

	@Override
	public void changeComponentIndex(Comp comp, int index) {
		// Removes, then inserts at an index clamped to the list end: moving an item to index 10 in
		// a 3-item list puts it at index 2, the last place.
		if (comp instanceof Configuration) {
			synchronized (configurations) {
				configurations.remove(comp);
				configurations.add(Math.min(index, configurations.size()), (Configuration) comp);
			}
		} else if (comp instanceof Bean) {
			synchronized (beans) {
				beans.remove(comp);
				beans.add(Math.min(index, beans.size()), (Bean) comp);
			}
		} else {
			// Types other than Configuration and Bean return before setDirty, so the project stays
			// clean.
			return;
		}

		setDirty();
	}

	public void setExpansionHeader(@NonNull ExpansionHeader newExpansionHeader) {
		lockProjectWrite();
		try {
			// Matches on the plain name among headers stored here only, so adapter headers are
			// never replaced.
			ExpansionHeader existingHeader = getExpansionHeaderNoAdapters(newExpansionHeader.getName());
			if (existingHeader != null) {
				// Flags set on the old header carry over to the new one; this only adds flags, so
				// a replacement never loses its board, kit or user origin.
				if (existingHeader.isDefinedInBoardOrKit()) {
					newExpansionHeader.setDefinedInBoardOrKit(true);
				}
				if (existingHeader.isDefinedInKit()) {
					newExpansionHeader.setDefinedInKit(true);
				}
				if (existingHeader.isDefinedByUser()) {
					newExpansionHeader.setDefinedByUser(true);
				}
				int index = expansionHeaders.indexOf(existingHeader);
				// Replaced in place, so the header keeps its position in the list.
				expansionHeaders.set(index, newExpansionHeader);
			} else {
				expansionHeaders.add(newExpansionHeader);
			}
		} finally {
			unlockProjectWrite();
		}
	}

	public boolean removeExpansionHeader(@NonNull String headerName) {
		lockProjectWrite();
		try {
			ExpansionHeader existingHeader = getExpansionHeaderNoAdapters(headerName);
			if (existingHeader != null) {
				// A board or kit header stays in the list, marked user-defined and without
				// connectors; getExpansionHeaders skips headers without connectors, so it drops
				// out of view while its origin is kept.
				if (existingHeader.isDefinedInBoardOrKit()) {
					existingHeader.setDefinedByUser(true);
					existingHeader.removeConnectors();
					return true;
				} else {
					return expansionHeaders.remove(existingHeader);
				}
			} else {
				LOGGER.log(Level.WARNING, "Expansion header {0} to be removed was not found.", headerName);
			}

		} finally {
			unlockProjectWrite();
		}
		return false;
	}

	public boolean renameExpansionHeader(@NonNull String headerName, @NonNull String newHeaderName) {
		lockProjectWrite();
		try {
			ExpansionHeader headerToRename = getExpansionHeaderNoAdapters(headerName);
			if (headerToRename != null) {
				// A board or kit header being renamed leaves a placeholder under the old name with
				// the same definition, marked user-defined and board-defined; the renamed header
				// then loses its board and kit flags.
				if (headerToRename.isDefinedInBoardOrKit()) {
					StorageExpansionHeader storage = new StorageExpansionHeader(headerToRename.getDefinitionId(),
							headerName);
					ExpansionHeader dummyHeader = new ExpansionHeader(storage, headerToRename.getHeaderDefinition());
					dummyHeader.setDefinedByUser(true);
					dummyHeader.setDefinedInBoardOrKit(true);
					dummyHeader.setDefinedInKit(headerToRename.isDefinedInKit());
					expansionHeaders.add(dummyHeader);
					headerToRename.setDefinedInBoardOrKit(false);
					headerToRename.setDefinedInKit(false);
				} else {
					// For a user header, a header already named newHeaderName is absorbed: the
					// lookup includes adapter headers and matches full names, its board and kit
					// flags move to the renamed header, and it is removed.
					ExpansionHeader removedHeader = getExpansionHeader(newHeaderName);
					if (removedHeader != null) {
						// Only a header with no connectors, such as a placeholder left by an
						// earlier rename or removal, is expected under the target name.
						assert removedHeader.getConnectors().isEmpty();
						if (removedHeader.isDefinedInBoardOrKit()) {
							headerToRename.setDefinedInBoardOrKit(true);
						}
						if (removedHeader.isDefinedInKit()) {
							headerToRename.setDefinedInKit(true);
						}
						expansionHeaders.remove(removedHeader);
					}
				}
				headerToRename.setName(newHeaderName);
				headerToRename.setDefinedByUser(true);
				// A board connected under the old name follows the header to its new name.
				ConnectedExpansionBoard connectedBoard = getConnectedExpansionBoard(headerName);
				if (connectedBoard != null) {
					connectedBoard.setHeaderName(newHeaderName);
				}
				return true;
			} else {
				LOGGER.log(Level.WARNING, "Expansion header {0} to be renamed was not found.", headerName);
			}

		} finally {
			unlockProjectWrite();
		}
		return false;
	}

	public void clearExpansionHeaders() {
		lockProjectWrite();
		try {
			expansionHeaders.clear();
		} finally {
			unlockProjectWrite();
		}
	}

	public @NonNull List<@NonNull ExpansionHeader> getExpansionHeaders() {
		// All headers including adapter headers of connected boards, minus those without
		// connectors, so placeholders and removed board headers are left out.
		return getAllExpansionHeaders().stream().filter(h -> !h.getConnectors().isEmpty()).collect(Collectors.toList());
	}

	public @NonNull List<@NonNull ExpansionHeader> getAllExpansionHeadersNoAdapters() {
		// A copy of the stored headers only, taken without the project lock.
		return new ArrayList<>(expansionHeaders);
	}

	public @NonNull List<@NonNull ExpansionHeader> getAllExpansionHeaders() {
		ArrayList<@NonNull ExpansionHeader> headers = new ArrayList<>(expansionHeaders);
		// Stored headers first, then each connected board's adapter headers in board order.
		connectedExpansionBoards.forEach(board -> headers.addAll(board.getAdapterHeaders()));
		return headers;
	}

	public @Nullable ExpansionHeader getExpansionHeader(@NonNull String headerFullName) {
		// Matches the full name across all headers, adapters included;
		// getExpansionHeaderNoAdapters instead matches the plain name among stored headers only.
		return CollectionsUtils.findAny(getAllExpansionHeaders(), h -> headerFullName.equals(h.getFullName()));
	}

	public @Nullable ExpansionHeader getExpansionHeaderNoAdapters(@NonNull String headerName) {
		return CollectionsUtils.findAny(getAllExpansionHeadersNoAdapters(), h -> headerName.equals(h.getName()));
	}

	public @NonNull String getExpansionHeaderPinsText(@NonNull String headerName, @NonNull String procPinId) {
		// Read lock only; a header that is not found gives an empty string, not null.
		lockProject();
		try {
			ExpansionHeader header = getExpansionHeader(headerName);
			return header != null ? header.getExpansionHeaderPinsText(procPinId) : "";
		} finally {
			unlockProject();
		}
	}

	public @NonNull String getExpansionBoardPinsText(@NonNull String headerName, @NonNull String procPinId) {
		lockProject();
		try {
			// Finds the board by the header name it is connected to and gives an empty string when
			// none is connected there.
			ConnectedExpansionBoard connectedBoard = getConnectedExpansionBoard(headerName);
			return connectedBoard != null ? connectedBoard.getExpansionBoardPinsText(procPinId) : "";
		} finally {
			unlockProject();
		}
	}

	public boolean setExpansionHeaderConnectorPins(@NonNull String headerName, @NonNull String procPinId,
			@NonNull String procPinCoords, @NonNull Collection<@NonNull ExpansionHeaderPin> headerPins) {
		boolean result = false;
		lockProjectWrite();
		try {
			// Uses the full-name lookup, so adapter headers can be changed here, unlike the two
			// setters below, which use plain names of stored headers.
			ExpansionHeader header = getExpansionHeader(headerName);
			if (header != null) {
				result |= header.setExpansionHeaderConnectorPins(procPinId, procPinCoords, headerPins);
				// The header is marked user-defined even when nothing changed, but the project is
				// marked dirty only on an actual change.
				header.setDefinedByUser(true);
				if (result) {
					setDirty();
				}
			}
		} finally {
			unlockProjectWrite();
		}
		return result;
	}

	public boolean setExpansionHeaderProcessorPin(@NonNull String headerName, @NonNull String connectorName,
			int connectorPinId, @Nullable String procPinId, @Nullable String procPinCoords,
			@Nullable String connectorPinName) {
		boolean result = false;
		lockProjectWrite();
		try {
			// Stored headers only, matched by plain name. The result is false when the header is
			// missing or the header reports no change.
			ExpansionHeader header = getExpansionHeaderNoAdapters(headerName);
			if (header != null) {
				result |= header.setExpansionHeaderProcessorPin(connectorName, connectorPinId, procPinId,
						procPinCoords, connectorPinName);
				header.setDefinedByUser(true);
				if (result) {
					setDirty();
				}
			}
		} finally {
			unlockProjectWrite();
		}
		return result;
	}

	public boolean setExpansionHeaderSignalTypes(@NonNull String headerName, @NonNull String connectorName,
			int connectorPinId, @NonNull Collection<@NonNull String> signalTypes, @Nullable String connectorPinName) {
		boolean result = false;
		lockProjectWrite();
		try {
			// Same pattern as setExpansionHeaderProcessorPin: stored headers only, user-defined
			// flag always set, dirty only on a change.
			ExpansionHeader header = getExpansionHeaderNoAdapters(headerName);
			if (header != null) {
				result |= header.setExpansionHeaderSignalTypes(connectorName, connectorPinId, signalTypes,
						connectorPinName);
				header.setDefinedByUser(true);
				if (result) {
					setDirty();
				}
			}
		} finally {
			unlockProjectWrite();
		}
		return result;
	}

	/**
	 * @param expansionHeaderStorage expansion header storage
	 * @return {@code null} in base class
	 */
	public @Nullable ExpansionHeader validateBoardExpansionHeader(
			@NonNull StorageExpansionHeader expansionHeaderStorage) {
		// Null in this class, so changeCpuVariant keeps none of the user headers when the
		// processor variant changes.
		return null;
	}

	public void setExpansionBoardStorage(@NonNull StorageExpansionBoard newExpansionBoardStorage) {
		lockProjectWrite();
		try {
			// Matches on the board id; an existing entry is replaced at the same position,
			// otherwise the storage is appended.
			StorageExpansionBoard existingBoard = getExpansionBoard(newExpansionBoardStorage.getId());
			if (existingBoard != null) {
				int index = expansionBoards.indexOf(existingBoard);
				expansionBoards.set(index, newExpansionBoardStorage);
			} else {
				expansionBoards.add(newExpansionBoardStorage);
			}
		} finally {
			unlockProjectWrite();
		}
	}

	public boolean removeExpansionBoard(@NonNull String boardId) {
		lockProjectWrite();
		try {
			StorageExpansionBoard existingBoard = getExpansionBoard(boardId);
			if (existingBoard != null) {
				// Removes the first storage with this id; a missing id is logged and gives false.
				return expansionBoards.remove(existingBoard);
			} else {
				LOGGER.log(Level.WARNING, "Storage Expansion board with ID {0} was not found and could not be removed.",
						boardId);
			}
		} finally {
			unlockProjectWrite();
		}
		return false;
	}

	public @Nullable StorageExpansionBoard getExpansionBoard(@NonNull String requestedBoardId) {
		// No lock is taken here; the write methods above call it while holding the write lock.
		return CollectionsUtils.findAny(expansionBoards, board -> requestedBoardId.equals(board.getId()));
	}

	public @NonNull List<@NonNull StorageExpansionBoard> getExpansionBoardStorages() {
		return new ArrayList<>(expansionBoards);
	}

	public void clearExpansionBoards() {
		lockProjectWrite();
		try {
			expansionBoards.clear();
		} finally {
			unlockProjectWrite();
		}
	}

	public void clearExpansionCompatibilityAdapters() {
		lockProjectWrite();
		try {
			expansionCompatibilityAdapters.clear();
		} finally {
			unlockProjectWrite();
		}
	}

	/**
	 * @param expansionBoardStorage expansion board loaded from storage
	 * @param errorMessages error messages
	 * @return {@code false} in base class
	 */
	public boolean validateExpansionBoard(@NonNull StorageExpansionBoard expansionBoardStorage,
			@Nullable List<@NonNull String> errorMessages) {
		// False in this class, whatever the storage holds, and errorMessages is left as it is.
		return false;
	}

	public @NonNull List<@NonNull IConnectorPin> getConnectorPins(@NonNull ExpansionHeader header,
			@Nullable ConnectedExpansionBoard connectedBoard, @Nullable String conId) {
		// Builds one pin object per connector position of the header's connectors, or of the one
		// connector named by conId. Board variants are created whenever connectedBoard is not
		// null.
		List<@NonNull IConnectorPin> pins = new ArrayList<>();
		ICpuHWProxy hwProxyLoc = getHWProxy();

		List<@NonNull ConnectorDefinition> connectorDefs = header.getHeaderDefinition().getConnectors().stream()
				.filter(c -> (conId == null || c.getId().equals(conId))).collect(Collectors.toList());
		for (ConnectorDefinition connectorDef : connectorDefs) {
			ArrayList<@NonNull IConnectorPin> connectorPins = new ArrayList<>();
			String connectorId = connectorDef.getId();
			int numberOfPin = connectorDef.getNumOfPins();

			// Connector pin numbers are 1-based, running from 1 to getNumOfPins().
			for (int conPinId = 1; conPinId <= numberOfPin; conPinId++) {
				String procPinId = ConnectorPin.getProcPinId(header, connectorId, conPinId);
				List<String> externalSignalTypesList = ExternalSignalConnectorPin.getExternalSignalTypesList(header,
						connectorId, conPinId);
				StorageBoardConnectorPin boardPinStorage = connectedBoard != null
						? connectedBoard.getBoardConnectorPin(connectorId, conPinId) : null;
				// Order of precedence per position: a mapped processor pin, then external signal
				// types, then a board pin stored for that position; a position matching none is
				// filled in by the gap step below.
				if (procPinId != null) {
					// A mapped id with no processor pin adds nothing here, so that position is
					// later filled as not connected.
					ICpuPin cpuPin = hwProxyLoc.getPinFromDefaultName(procPinId);
					if (cpuPin != null) {
						connectorPins
								.add(connectedBoard != null
										? new BoardConnectorPin(connectedBoard, connectorId, conPinId, cpuPin)
										: new ConnectorPin(header, connectorId, conPinId, cpuPin));
					} else {
						assert false;
					}
				} else if (externalSignalTypesList != null) {
					connectorPins
							.add(connectedBoard != null
									? new ExternalSignalConnectorPin(connectedBoard, connectorId, conPinId,
											externalSignalTypesList)
									: new ExternalSignalConnectorPin(header, connectorId, conPinId,
											externalSignalTypesList));
				} else if (connectedBoard != null && boardPinStorage != null) {
					connectorPins.add(new NotConnectedConnectorPin(connectedBoard, connectorId, conPinId));
				}
			}
			// Fills the gaps: with 10 positions and pins 1, 2 and 5 created, not-connected header
			// pins 3, 4 and 6 to 10 are appended after the created ones, so the list is not
			// ordered by pin number.
			if (connectorPins.size() < numberOfPin) {
				List<Integer> connectorPinIds = connectorPins.stream().map(IConnectorPin::getConnectorPinId)
						.collect(Collectors.toList());
				Predicate<? super Integer> connectedPinFilter = connectorPinIds::contains;
				Function<Integer, @NonNull IConnectorPin> pinCreater = index -> new NotConnectedConnectorPin(header,
						connectorId, index);
				List<IConnectorPin> unconnecotedPins = IntStream.rangeClosed(1, numberOfPin).boxed()
						.filter(connectedPinFilter.negate()).map(pinCreater).collect(Collectors.toList());
				connectorPins.addAll(unconnecotedPins);
			}
			pins.addAll(connectorPins);
		}
		return pins;
	}

	public void setConnectedExpansionBoard(@NonNull ConnectedExpansionBoard newConnectedBoard) {
		lockProjectWrite();
		try {
			// At most one connected board per header name: an existing one is replaced in place,
			// otherwise the new board is appended.
			ConnectedExpansionBoard existingConnectedBoard = getConnectedExpansionBoard(
					newConnectedBoard.getHeaderName());
			if (existingConnectedBoard != null) {
				int index = connectedExpansionBoards.indexOf(existingConnectedBoard);
				connectedExpansionBoards.set(index, newConnectedBoard);
			} else {
				connectedExpansionBoards.add(newConnectedBoard);
			}
		} finally {
			unlockProjectWrite();
		}
	}

	public boolean setConnectedExpansionBoardFunction(@NonNull String headerName, @Nullable String functionName) {
		lockProjectWrite();
		try {
			// Found by exact header name; without a board the change is logged and false is
			// returned.
			ConnectedExpansionBoard connectedBoard = getConnectedExpansionBoard(headerName);
			if (connectedBoard != null) {
				connectedBoard.setFunctionName(functionName);
				return true;
			} else {
				LOGGER.log(Level.WARNING, "Expansion header {0} has no connected expansion board.", headerName);
			}
		} finally {
			unlockProjectWrite();
		}
		return false;
	}

	public boolean setConnectedExpansionBoardIdentifierMode(@NonNull String headerName,
			PeripheralsPinsConfiguration.ExpansionBoardIdentifierMode identifierMode) {
		lockProjectWrite();
		try {
			// Same lookup and failure handling as setConnectedExpansionBoardFunction.
			ConnectedExpansionBoard connectedBoard = getConnectedExpansionBoard(headerName);
			if (connectedBoard != null) {
				connectedBoard.setIdentifierMode(identifierMode);
				return true;
			} else {
				LOGGER.log(Level.WARNING, "Expansion header {0} has no connected expansion board.", headerName);
			}
		} finally {
			unlockProjectWrite();
		}
		return false;
	}

	public void removeConnectedExpansionBoards(@NonNull Collection<ConnectedExpansionBoard> connectedBoards) {
		lockProjectWrite();
		try {
			for (ConnectedExpansionBoard connectedBoard : connectedBoards) {
				// The board's storage definition is removed only when no other connected board
				// still uses the same id.
				String boardId = connectedBoard.getId();
				connectedExpansionBoards.remove(connectedBoard);
				if (connectedExpansionBoards.stream().noneMatch(b -> b.getId().equals(boardId))) {
					// removeExpansionBoard takes the write lock again, which the reentrant lock
					// allows for the thread already holding it.
					removeExpansionBoard(boardId);
				}
				String boardFunction = connectedBoard.getFunctionName();
				// getFunctionName must not return null here. A board with a function clears that
				// function's "prefix" option, so getNextUniqueFunctionPrefix falls back to its
				// function name, and checkProject runs.
				if (!boardFunction.isEmpty()) {
					Bean bordFunc = getCompByFunctionName(boardFunction);
					if (bordFunc != null) {
						bordFunc.setOptionsEntryString("prefix", null);
					}
					checkProject();
				}
			}
		} finally {
			unlockProjectWrite();
		}
	}

	public @Nullable ConnectedExpansionBoard getConnectedExpansionBoard(@NonNull String headerName) {
		// Exact match on the stored header name; getConnectedExpansionBoards(String) instead asks
		// each board whether it is connected to the given full name.
		return CollectionsUtils.findAny(connectedExpansionBoards, b -> headerName.equals(b.getHeaderName()));
	}

	public @NonNull Collection<@NonNull ConnectedExpansionBoard> getConnectedExpansionBoards(
			@NonNull String headerFullName) {
		return CollectionsUtils.findAll(connectedExpansionBoards, b -> b.isConnectedToHeader(headerFullName));
	}

	public @NonNull List<@NonNull ConnectedExpansionBoard> getConnectedExpansionBoards() {
		return new ArrayList<>(connectedExpansionBoards);
	}

	public void clearConnectedExpansionBoards() {
		lockProjectWrite();
		try {
			connectedExpansionBoards.clear();
		} finally {
			unlockProjectWrite();
		}
	}

	public @NonNull List<@NonNull SignalType> getCommonSignalTypes() {
		List<@NonNull SignalType> signalTypes = commonSignalTypes;
		// Returns the cached list itself. When it is empty it is filled from the active processor,
		// if that processor implements IProjectProcessorComponent; otherwise it stays empty and is
		// filled on a later call.
		if (signalTypes.isEmpty()) {
			CPU cpu = getActiveCpu();
			if (cpu instanceof IProjectProcessorComponent) {
				String processorName = ((IProjectProcessorComponent) cpu).getMasterToolsIdentification();
				signalTypes.addAll(CommonSignalTypesDefinition.getCommonSignalTypes(
						UtilsText.safeString(cpu.getCpuFamily()), processorName));
			}
		}
		return signalTypes;
	}

	public @Nullable SignalType getCommonSignalType(@NonNull String name) {
		return CollectionsUtils.findAny(getCommonSignalTypes(), t -> name.equals(t.getName()));
	}

	public void clearCommonSignalTypes() {
		lockProjectWrite();
		try {
			commonSignalTypes.clear();
		} finally {
			unlockProjectWrite();
		}
	}

	@Override
	public ArrayList<Configuration> getConfigurations() {
		// The live list, not a copy.
		return configurations;
	}

	public boolean synchronizePEProject(IProgressMonitor monitor) {
		// The monitor is not used; this runs a non-forced validate and always reports success.
		validate(false);
		return true;
	}

	@Override
	@Deprecated
	public IFile getProjectFile() {
		// Fails when assertions are on; with them off it still returns projectFile.
		assert false;
		return projectFile;
	}

	@Deprecated
	public void setProjectFile(IFile projectFile) {
		// Fails when assertions are on; with them off it still stores the file.
		assert false;
		this.projectFile = projectFile;
	}

	public @Nullable String getUUID() {
		return UUID;
	}

	public void setUUID(@Nullable String uUID) {
		UUID = uUID;

	}

	@Override
	public boolean loadProject(@NonNull String yamlContent, int flags, @NonNull IProgressMonitor monitor) {
		// Loading from a YAML string fails the assertion when assertions are on, and otherwise
		// returns false.
		assert false;
		return false;
	}

	@Override
	public boolean importFromYaml(@NonNull IYamlStorable yamlContent, int flags,
			@Nullable IProgressMonitor monitor, @NonNull ISharedConfiguration targetConfig,
			@NonNull StringBuffer errorMessage) {
		// False in this class, without touching targetConfig or errorMessage.
		return false;
	}

	@Override
	public boolean loadProject(@NonNull ISharedConfiguration sharedConfig, int flags,
			@NonNull IProgressMonitor monitor) {
		return false;
	}

	@Override
	public @NonNull String saveProject(@Nullable IProgressMonitor monitor) {
		// Returns an empty string in this class.
		return "";
	}

	/**
	 * Returns the last time when the project was updated.
	 *
	 * @return Time in milliseconds when the pins were updated.
	 */
	public long getUpdateTime() {
		// Same value as getLastUpdatedTime: the time of the last setUpdated call, or 0 before the
		// first one.
		return lastUpdatedTime;
	}

	/*
	 * Set validation for all components in project and for project itself.
	 */
	protected void setUpdated() {
		// The flag and the bean states are set before notifyAll, so a thread woken on
		// waitForUpdated already sees the project as updated.
		validated = true;
		for (Bean comp : getBeansCopy()) {
			comp.setValidated();
		}
		lastUpdatedTime = Calendar.getInstance().getTimeInMillis();
		synchronized (waitForUpdated) {
			waitForUpdated.notifyAll();
		}
	}

	protected void changeBeanType(@NonNull Comp comp, @NonNull IComponentReference newCompRef,
			@NonNull Object packageFilter) {
		// The cast means comp must be a Bean; the bean loader reloads it with the new component
		// reference and package filter.
		BeanManager.getBeanLoader().reLoadBean((Bean) comp, newCompRef, packageFilter);
	}

	@Override
	public Bean addBean(IComponentReference component) {
		// Null when BeanManager gives no instance, and then nothing is added. Otherwise the bean
		// is listed, which warns past 50 components, and the add-in-progress event carries it as
		// the first parameter.
		Bean bean = BeanManager.getDefault().getNewBeanInstance(component, this);
		if (bean == null) {
			return null;
		}
		addBeanToList(bean);
		fireProjectObjectAddInProgress(bean);
		return bean;
	}

	@Override
	public @Nullable Bean addFunction() {
		IComponentReference pinConnRef = PEApi.getPEApplicationNonNull().getComponentRepositoryCenter()
				.getPinConnectComponentReferenceForPinsTool();
		// Without a pin-connection component reference this fails the assertion when assertions
		// are on, and otherwise returns null.
		if (pinConnRef == null) {
			assert false;
			return null;
		}
		Bean comp = addBean(pinConnRef);
		if (comp != null) {
			// The path is written with backslashes and converted to the OS format. When
			// components\<type>\description.inc exists, its lines become the new component's
			// comment.
			try (InputStream systemFile = PEApi.getPEApplicationNonNull()
					.getSystemFile(UtilsFile.convertToOSPathFormat("components\\" + comp.getType() //$NON-NLS-1$
							+ "\\description.inc"))) { //$NON-NLS-1$
				if (systemFile != null) {
					List<@NonNull String> contentComments = UtilsFile.readStreamStringList(systemFile);
					comp.setComment(contentComments.toArray(new String[0]));
				}
			} catch (IOException e) {
				// A read error is only logged; the component is still returned.
				LOGGER.severe(e.getMessage());
			}
		}
		return comp;
	}

	@Override
	public CPU addCpu(IComponentReference component, Attribute[] attributes) {
		CPU cpu = BeanManager.getDefault().getNewCPUInstance(component, this);
		if (cpu == null) {
			return null;
		}
		// Only a project's first processor starts enabled; later ones start disabled, so
		// getActiveCpu keeps returning the first.
		cpu.componentEnabled = getCpus().size() == 0 ? true : false; // new project does not have any CPU yet. So, new one is enabled.
		addBeanToList(cpu);
		fireProjectObjectAddInProgress(cpu);
		return cpu;
	}

	@Override
	public Bean addBeanAction(IComponentReference component, String allocatePripheralOrProcessorVariant) {
		long timeStampStart = System.currentTimeMillis();
		Bean bean = null;
		if (component.isProcessor()) {
			Attribute[] attributes = null;
			// A processor gets an allocatePeripheral attribute only for a non-empty variant
			// string; null or "" passes no attributes.
			if (allocatePripheralOrProcessorVariant != null && !"".equals(allocatePripheralOrProcessorVariant)) {
				attributes = new Attribute[1];
				attributes[0] = new Attribute("allocatePeripheral", allocatePripheralOrProcessorVariant);
			}
			bean = addCpu(component, attributes);
		} else { // normal component (not a processor)
			bean = addBean(component);
		}
		// The elapsed time is printed only when bit 0x800 is set in the PEDebug debug level.
		if ((PEDebug.getDebugLevel() & 0x800L) > 0) {
			long timeStampStarted = System.currentTimeMillis();
			System.out.println(MessageFormat.format(Messages2.ProjectPE_log_addBeanOrTemplate,
					String.valueOf(timeStampStarted - timeStampStart)));
		}
		return bean;
	}

	public boolean applyTemplate(Comp comp) {
		// Force validation
		validate(true);
		return true;
	}

	@Override
	public void addListener(IPEProjectEventsListener listener) {
		synchronized (listeners) {
			// The same listener registered twice is kept once.
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	@Override
	public void removeListener(IPEProjectEventsListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	@SuppressWarnings("null")
	@Override
	public void fireProjectEvent(final int eventType, final Object parameter1, final Object parameter2,
			boolean waitForListeners) {

		// event 0 = project changed
		if (hwProxy != null && eventType == 0) {
			hwProxy.invalidate();
		}
		if (hwProxy != null && (eventType == PRJ_EVENT_RELOADED || eventType == PRJ_EVENT_VARIANT_CHANGE_END)) {
			hwProxy.clearProxy();
		}

		final IPEProjectEventsListener[] listenersArr;
		synchronized (listeners) {
			// A snapshot, so listeners may register or unregister during dispatch without
			// disturbing this loop.
			listenersArr = listeners.toArray(new IPEProjectEventsListener[listeners.size()]);
		}

		// Listeners run one after another on the calling thread, in registration order.
		for (final IPEProjectEventsListener l : listenersArr) {
			final ProjectPE proj = this;

			final Runnable runnable = new Runnable() {
				@Override
				public void run() {
					try {
						switch (eventType) {
						case 0: // changed
							l.projectValidated(proj);
							break;
						case 1: // invalidated
							l.projectInvalidated(proj);
							break;
						case PRJ_EVENT_SAVED:
							l.projectSaved(proj);
							break;
						case PRJ_EVENT_QUERY_CLOSING:
							l.projectQueryClosing(proj);
							break;
						case PRJ_EVENT_QUERY_GENERATE:
							l.projectQueryGenerate(proj);
							break;
						case PRJ_EVENT_CLOSING:
							l.projectClosing(proj);
							break;
						case 6: // generated
							// Events 6, 7 and 8 cast their parameters to Boolean, or to Integer
							// and String; other types throw ClassCastException, which the catch
							// below logs, and the remaining listeners still run.
							l.projectGenerated(proj, (Boolean) parameter1);
							break;
						case 7: // object added
							l.projectObjectAdded(proj, (Integer) parameter1, (String) parameter2);
							break;
						case 8: // object deleted
							l.projectObjectDeleted(proj, (Integer) parameter1, (String) parameter2);
							break;
						case PRJ_EVENT_QUERY_RELOAD:
							l.projectQueryReload(proj, parameter1);
							break;
						case PRJ_EVENT_RELOADED:
							l.projectReloaded(proj);
							break;
						case PRJ_EVENT_BEFORE_SAVE:
							l.projectBeforeSave(proj);
							break;
						case PRJ_EVENT_PARTIALLY_LOADED:
							// Events 13 to 16 reach only listeners that also implement
							// IPEProjectEventsListener2; others are skipped without a message.
							if (l instanceof IPEProjectEventsListener2) {
								IPEProjectEventsListener2 l2 = (IPEProjectEventsListener2) l;
								l2.projectPartiallyLoaded(proj);
							}
							break;
						case PRJ_EVENT_SWITCHED_INITIAL_CONFIGURATION:
							if (l instanceof IPEProjectEventsListener2) {
								IPEProjectEventsListener2 l2 = (IPEProjectEventsListener2) l;
								l2.initialConfigurationChanged(proj);
							}
							break;
						case PRJ_EVENT_VARIANT_CHANGE_START:
							if (l instanceof IPEProjectEventsListener2) {
								IPEProjectEventsListener2 l2 = (IPEProjectEventsListener2) l;
								l2.cpuPackageChangeStart(proj);
							}
							break;
						case PRJ_EVENT_VARIANT_CHANGE_END:
							if (l instanceof IPEProjectEventsListener2) {
								IPEProjectEventsListener2 l2 = (IPEProjectEventsListener2) l;
								l2.cpuPackageChangeEnd(proj);
							}
							break;

						case PRJ_EVENT_SET_PROJECT_IDLE:
							l.setProjectIdle(proj);
							break;
						case PRJ_EVENT_SET_PROJECT_NOT_IDLE:
							l.setProjectNotIdle(proj);
							break;

						case PRJ_EVENT_OBJECT_ADD_IN_PROGRESS:
							l.projectObjectAddInProgress(proj, parameter1, parameter2);
							break;

						default:
							// An unknown event number only produces a debug log entry for each
							// listener.
							Logging.logDebug(
									Messages2.ProjectPE_internalDebug_UnknownProjectEventNumber + eventType, "com.ralvelor.swtools.core"); //$NON-NLS-1$
						}
					} catch (Exception | AssertionError ex) {
						LOGGER.log(Level.SEVERE,
								Messages2.ProjectPE_error_firing_event + eventType + ": " + ex.getMessage(), ex); //$NON-NLS-1$
					}
				}
			};

			// Listeners are notified synchronously
			assert (l instanceof IPESynchronousListener);
			// The assertion just above, with assertions on, requires each listener to implement
			// IPESynchronousListener, and it sits outside this try. Any error thrown by the
			// runnable is logged and the loop moves on to the next listener.
			try {
				runnable.run();
			} catch (Exception | AssertionError ex) {
				LOGGER.log(Level.SEVERE, Messages2.ProjectPE_error_firing_event + eventType + ": " + ex.getMessage(),
						ex); //$NON-NLS-1$
			}
		}
	}

	@Override
	public void fireProjectChanged() {
		// The flag is cleared before the event, so listeners that ask isUpdated see the project as
		// changed.
		validated = false;
		fireProjectEvent(0, null, null, false);
	}

	protected void fireProjectSaved() {
		fireProjectEvent(PRJ_EVENT_SAVED, null, null, false);
	}

	protected void fireProjectBeforeSave() {
		fireProjectEvent(PRJ_EVENT_BEFORE_SAVE, null, null, true);
	}

	protected void fireProjectClosing() {
		fireProjectEvent(PRJ_EVENT_CLOSING, null, null, false);
	}

	protected void fireProjectObjectAddInProgress(Comp comp) {
		fireProjectEvent(PRJ_EVENT_OBJECT_ADD_IN_PROGRESS, comp, null, false);
	}

	protected void fireProjectObjectDeleted(int objectType, String ID) {
		// Marked dirty before the event, so listeners already see the project as modified.
		setDirty();
		// event 8 = object deleted
		fireProjectEvent(8, new Integer(objectType), ID, false);
	}

	protected void fireProjectReloaded() {
		fireProjectEvent(PRJ_EVENT_RELOADED, null, null, false);
	}

	public Element showMessage(Element content) {
		// Reads a ShowMessage or a ShowCheckList request and returns a Result element holding the
		// chosen button in Value and the checkbox or checked-item state. With neither child,
		// Result's text is "false".
		Element result = new Element("Result");
		if (content != null) {
			Element message = content.getChild("ShowMessage");
			if (message != null) {
				int messageType, messageButtons;
				Element element = message.getChild("MessageType");
				// MessageType and MessageButtons must exist and hold integers; a missing element
				// or non-numeric text throws here.
				messageType = Integer.valueOf(element.getText().trim()).intValue();
				element = message.getChild("MessageButtons");
				messageButtons = Integer.valueOf(element.getText().trim()).intValue();
				element = message.getChild("Text");
				String text = (element == null) ? "" : element.getText();
				element = message.getChild("CheckBoxText");
				String checkBoxText = (element == null) ? "" : element.getText();
				element = message.getChild("CheckBoxValue");
				boolean checkBoxValue = false;
				if (element != null)
					checkBoxValue = "true".equals(element.getText());
				MessageBoxDialog dlg = new MessageBoxDialog(getDisplay());
				dlg.setButtons(messageButtons);
				dlg.setMessage(text);
				dlg.setDialogType(messageType);
				// The checkbox is configured only when its text is non-empty; otherwise the
				// returned CheckBoxValue echoes the dialog's own state.
				if (!(checkBoxText == null || "".equals(checkBoxText))) {
					dlg.setCheckBoxValue(checkBoxValue);
					dlg.setCheckBoxMessage(checkBoxText);
				}
				int commandID = dlg.openSync(messageType != 1 && messageType != 2);
				checkBoxValue = dlg.isCheckBoxValue();
				UtilsXML.writeElement(result, "Value", String.valueOf(commandID));
				UtilsXML.writeElement(result, "CheckBoxValue", checkBoxValue ? "true" : "false");
				return result;
			} else {
				message = content.getChild("ShowCheckList");
				if (message != null) {
					Element element = message.getChild("Title");
					// Title and Header must exist, or getText throws on null.
					String title = element.getText();
					element = message.getChild("Header");
					String header = element.getText();
					ArrayList<String> items = UtilsXML.loadList(message, "Items");
					ArrayList<String> checked = UtilsXML.loadList(message, "Checked");
					ArrayList<String> hints = UtilsXML.loadList(message, "Hints");
					element = message.getChild("CannotCancel");
					boolean cannotCancel = element == null ? false : "true".equals(element.getText());
					CheckListBox dlg = new CheckListBox(getDisplay());
					dlg.setTitle(title);
					dlg.setHeader(header);
					if (cannotCancel)
						dlg.setButtons(1);
					else
						dlg.setButtons(3);
					dlg.setValues(items);
					dlg.setHints(hints);
					dlg.setSelectValues(checked);
					int buttonId = dlg.openSync();
					// The cast requires the dialog to return an ArrayList, or a ClassCastException
					// follows.
					ArrayList<String> selectedValues = (ArrayList<String>) dlg.getUserSelected();
					UtilsXML.writeElement(result, "Value", String.valueOf(buttonId));
					UtilsXML.writeList(result, "Checked", selectedValues);
					return result;
				}
			}
		}
		result.setText("false");
		return result;
	}

	public long getLastModificationStamp() {
		return lastModificationStamp;
	}

	public void setLastModificationStamp(long lastModificationStamp) {
		this.lastModificationStamp = lastModificationStamp;
	}

	@Override
	public int checkProject() {
		// Zero in this class, without checking anything.
		return 0;
	}

	private void clearUndoHistory() {
		// Runs only while the workbench runs and its display is alive, and disposes the whole
		// history of this project's undo context.
		if (PlatformUI.isWorkbenchRunning()) {
			IWorkbench workbench = PlatformUI.getWorkbench();
			Display curDisplay = workbench.getDisplay();
			if (curDisplay != null && !curDisplay.isDisposed()) {
				IOperationHistory operationHistory = workbench.getOperationSupport().getOperationHistory();
				operationHistory.dispose(getUndoContext(), true, true, true);
			}
		}
	}

	@Override
	public void close(boolean saveProject) {

		// Early exit if the project is already being closed
		if (projectClosing)
			return;
		
		// Normally waits up to 60000 ms, doubled unless PEDebug.isFSLdebug(), for the project to
		// go idle. It then waits for the pending validation, and waits once more with the busy
		// counter raised. That counter is never lowered here, so the delayed validation's
		// runAction keeps waiting from then on.
		if (!isLoadingFailed()) {
			waitNotBusy(60000, false);

			/*
			 * Validate project if needed.
			 */
			waitUntilValidated();
			/*
			 * Additional wait, if some job is still busy after the validation
			 */
			waitNotBusy(60000, true);
		} else {
			// A project whose loading failed skips the waits and only raises the busy counter,
			// with the same effect on delayed validation.
			if (projectClosing) {
				return;
			}
			idleBusy.increment();
		}
		// Set before saving and cleaning, so components polling isProjectClosing stop work and a
		// second close() returns at the top.
		projectClosing = true;
		if (saveProject) {
			doSave(null);
		}
		clearDirty();

		autoSaveMcuInitProject = false; // turn off autosave when project is closing
		delayedValidation.lock(0);
		// clean() removes every non-processor component and empties all expansion and signal data
		// under the write lock.
		clean();
		clearDirty();
		projectClosed = true;

		// Done last, so undo entries from the save and the cleanup are disposed as well.
		clearUndoHistory();
	}

	public Element getProjectInfo(String infoType, String param) {
		return null;
	}

	@Override
	public void generate(boolean forceGen, boolean initProject, IProgressMonitor monitor) {
		// Only saves when isSaveProjectBeforeCodeGeneration() is true; no code is generated in
		// this class.
		if (isSaveProjectBeforeCodeGeneration()) {
			doSave(monitor);
		}
	}

	@Override
	public void removeProjectObject(int objectType, String ID) {
	}

	@Override
	public boolean save(IProgressMonitor monitor) {
		// False in this class, so doSave neither clears the dirty state nor fires the saved event.
		return false;
	}

	@Override
	public IPEProjectObject getProjectObject(int ObjectType, String ID) {
		return null;
	}

	public long getLastUpdatedTime() {
		return lastUpdatedTime;
	}

	public String getMainModuleName() {
		return ProjectMainModule;
	}

	@Override
	public ExpertError[] getErrorMessages() {
		return null;
	}

	/**
	 * increments the {@link #idleBusy} counter and stores the current thread into the {@link #idleBusyStack}.
	 *
	 * @return The current thread from {@link Thread#currentThread()}, this returned object should be later passed to
	 *         {@link #idleBusyDecrement(Object)}.
	 */
	public Object idleBusyIncrement() {
		// The counter and the stack change under one monitor, so waitNotBusy always sees them as a
		// matching pair.
		final Thread res = Thread.currentThread();
		synchronized (idleBusy) {
			idleBusy.increment();
			idleBusyStack.push(res);
		}
		return res;
	}

	/**
	 * locks for project read
	 */
	public void lockProject() {
		// Many readers may hold the read lock at once; it blocks while another thread holds the
		// write lock.
		projectReadWriteLock.readLock().lock();
	}

	/**
	 * unlocks for project read
	 */
	public void unlockProject() {
		projectReadWriteLock.readLock().unlock();
	}

	/**
	 * locks for project write
	 */
	public void lockProjectWrite() {
		// A ReentrantReadWriteLock cannot upgrade a read lock, so calling this while the same
		// thread holds lockProject() blocks forever; the reverse order works.
		projectReadWriteLock.writeLock().lock();
	}

	/**
	 * unlocks for project write
	 */
	public void unlockProjectWrite() {
		projectReadWriteLock.writeLock().unlock();
	}

	public void idleBusyDecrement() {
		// Must run on the thread that called idleBusyIncrement, or its entry stays on
		// idleBusyStack.
		idleBusyDecrement(Thread.currentThread());
	}

	/**
	 * decrements the {@link #idleBusy} counter by 1 and removes the given object from the {@link #idleBusyStack}.
	 *
	 * @param callerThread The same Thread object, which has been returned by {@link #idleBusyIncrement()}
	 */
	public void idleBusyDecrement(@Nullable Object callerThread) {
		synchronized (idleBusy) {
			idleBusy.decrement();
			// Stack.remove(Object) drops the first matching entry; with nested increments by one
			// thread, the number of entries still matches the counter.
			idleBusyStack.remove(callerThread);
			// Waking all waiters at zero releases waitNotBusy callers and the polling loop of the
			// delayed validation.
			if (idleBusy.getValue() <= 0) {
				idleBusy.notifyAll();
			}
		}
	}

	@Override
	public CPU getActiveCpu() {
		// Read lock; the holder of the write lock may also take it, which is why clean() can call
		// this.
		projectReadWriteLock.readLock().lock();
		try {
			// The first enabled processor in list order, or null when none is enabled.
			for (CPU c : getCpus()) {
				if (c.isComponentEnabled()) {
					return c;
				}
			}
			return null;
		} finally {
			projectReadWriteLock.readLock().unlock();
		}
	}

	@Override
	public Configuration getActiveConfiguration() {
		// No lock; the first enabled configuration, or null.
		for (Configuration c : getConfigurations()) {
			if (c.isComponentEnabled()) {
				return c;
			}
		}
		return null;
	}

	@Override
	public boolean setMacroSymbols(Hashtable<String, String> symbolsTable) {
		return false;
	}

	@Override
	public Hashtable<String, Object> getMacroSymbols(Collection<String> symbolNames) {
		return new Hashtable<>();
	}

	@Override
	public boolean setActiveConfiguration(int compID) {
		// Marked dirty before the loop. Only the other configurations are disabled; the requested
		// one keeps its current enabled state, and an unknown id disables them all.
		setDirty();

		// Disable all configurations except the requested one
		for (Configuration config : configurations) {
			if (compID != config.getCompID()) {
				config.setComponentEnabled(false);
			}
		}
		return true;
	}

	public void invalidateAll() {
		// The busy counter stays raised while the beans and configurations are invalidated, so the
		// delayed validation cannot run part-way through.
		idleBusyIncrement();
		try {
			synchronized (beans) {
				for (Bean bean : beans) {
					bean.invalidate();
				}
			}
			synchronized (configurations) {
				for (Configuration conf : configurations) {
					conf.invalidate();
				}
			}
		} finally {
			idleBusyDecrement();
		}
		// Clears the project flag without requesting validation; a project already marked not
		// updated is left as it is.
		if (isUpdated()) {
			invalidate();
		}
	}

	public void invalidate() {
		invalidate(false);
	}

	public void invalidate(boolean requestValidation) {
		// The flag drops even when no validation is requested, so isUpdated turns false at once.
		validated = false;

		if (requestValidation) {
			// With assertions on, asking for validation while loading or in a transaction throws.
			// With them off, the request still goes through, and validate() later refuses while
			// either state lasts.
			if ((isProjectLoading() || isTransactionMode()) && !assertionsOff) {
				throw new AssertionError(
						"Requesting project validation while project is loading or while it is in transaction mode.");
			}
			delayedValidation.requestExecution();
		}
	}

	@Override
	public boolean isUpdated() {
		return validated;
	}

	public boolean isBusy() {
		synchronized (idleBusy) {
			// Reads under the idleBusy monitor; that monitor is reentrant, so waitNotBusy can call
			// this from inside its own synchronized block.
			return idleBusy.getValue() > 0;
		}
	}

	public boolean isAddingComponent() {
		synchronized (addingComponent) {
			return addingComponent.getValue() > 0;
		}
	}

	@Override
	public boolean isProjectCreating() {
		return false;
	}

	@Override
	public boolean isProjectClosing() {
		return projectClosing;
	}

	@Override
	public boolean isProjectLoading() {
		// True while the setProjectLoading(true) calls outnumber the false ones, so nested loads
		// need matching false calls.
		if (projectLoading > 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean command(String command, String param, IProgressMonitor monitor) {
		return false;
	}

	public boolean validate(boolean forceValidate) {
		boolean firePrjChanged = false;

		/*
		 * Note: No validation here if project loading or if it is in transaction mode.
		 */
		if (!validated || forceValidate) {
			// Loading or a transaction blocks validation entirely and returns false, leaving the
			// project not updated.
			if (isTransactionMode() || isProjectLoading()) {
				return false;
			}
			if (isProjectClosing()) {
				PEDebug.printStackTraceForDebug(new RuntimeException(
						Messages2.ProjectPE_internalDebug_ExceptionUpdatingProjectDuringClosing));
				assert false;
			}

			firePrjChanged = false;
			// Under this object's monitor so two validations cannot interleave; the beans are
			// taken from getBeansCopy, not the live list.
			synchronized (this) {
				for (Bean bean : getBeansCopy()) {
					// A change between the error state read before validation and the one read
					// after counts as a project change, as does a bean that was not up to date.
					boolean err = bean.hasError(false);
					// components in transaction mode are not validated
					if (!bean.isTransactionMode()) {
						firePrjChanged |= !bean.isUpdated();
						// A pending peripheral-allocation request forces validation of each bean.
						bean.validate(forceValidate || peripheralAllocIvalidateFlag);
						firePrjChanged = firePrjChanged || (err != bean.hasError(true));
					}
				}
				for (Configuration conf : configurations) {
					conf.validate(forceValidate);
				}
				setUpdated();

				// Consuming the allocation flag always counts as a change, even if no bean
				// reported one.
				if (peripheralAllocIvalidateFlag) {
					peripheralAllocIvalidateFlag = false;
					firePrjChanged = true;
				}
			}
		}
		if (firePrjChanged) {
			return true;
		}
		return false;
	}

	@Override
	public void invalidatePeripheralAllocation() {
		// Sets the flag and schedules the delayed validation without changing validated.
		peripheralAllocIvalidateFlag = true;
		delayedValidation.requestExecution();
	}

	@Override
	public boolean waitUntilValidated() {
		// Blocks until the delayed validation has run and its listeners have been notified; the
		// result comes from DelayedExecution.
		return delayedValidation.waitUntilExecutedAndListenersNotified(10);
	}

	public void doSave(IProgressMonitor monitor) {
		try {
			// Validation runs before the before-save event, so listeners see validated data; the
			// saved event and clearDirty follow only when save() reports success.
			validate(false);
			fireProjectBeforeSave(); // notify listeners before saving, after validation
			if (save(monitor)) {
				clearDirty();
				fireProjectSaved();
			}
		} catch (Exception e) {
			// Any exception is printed and swallowed, so the caller cannot tell that saving
			// failed.
			e.printStackTrace();
		}
	}

	public void doSaveAs() {

	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * @return {@code true} if save on eclipse close required
	 */
	public boolean isSaveOnCloseNeeded() {
		// Same answer as isDirty().
		return isDirty();
	};

	/**
	 * Changes the processor variant of the project.
	 */
	@Override
	@SuppressWarnings("null")
	public boolean changeCpuVariant(final int cpuCompID, @NonNull String newComponentType, @NonNull String variantName,
			@NonNull String swtools_dataID, @Nullable IProgressMonitor monitor) {

		// Works on the processor named by cpuCompID when it is one, otherwise on the active
		// processor; with no processor at all, a new one is added further down.
		String taskName = MessageFormat.format(Messages2.ProjectPE_change_variang, variantName);
		// Five work units: the in-place path reports 1 + 1 + 2 and the final 1, the same-type path
		// 4 and the final 1.
		SubMonitor subMonitor = SubMonitor.convert(monitor, taskName, 5);
		CPU activeCpu;
		Bean bean = getBean(cpuCompID);
		if (bean != null && bean instanceof CPU) {
			activeCpu = (CPU) bean;
		} else {
			activeCpu = getActiveCpu();
		}
		if (activeCpu != null) {
			boolean prevAutoSave = autoSaveMcuInitProject;
			// Autosave is off for the whole change and restored in the finally block, whatever
			// happens in between.
			autoSaveMcuInitProject = false; // disable autosave
			IComponentRepositoryCenter repositoryCenter = PEApi.getPEApplicationNonNull().getComponentRepositoryCenter();
			IComponentReference pinsToolProcRef = repositoryCenter
					.getProcessorComponentReferenceForPinsTool();
			try {
				fireProjectEvent(PRJ_EVENT_VARIANT_CHANGE_START, null, null, false);
				// Cached default routes belong to the old processor's pins, so they are dropped
				// before any change.
				clearDefaultRoutingCache();
				// Identity comparison: only the exact reference returned by the repository takes
				// the in-place path.
				if (activeCpu.getComponentReference() == pinsToolProcRef) {
					// Waits for idle and raises the busy counter; the inner finally lowers it
					// again even when the part-name change fails.
					waitNotBusy(60000, true);
					try {
						// the existing processor is updated, no new one is created
						ProcessorForPinsTool pinsToolProc = (ProcessorForPinsTool) activeCpu;
						pinsToolProc.setSwToolsDataID(swtools_dataID);
						subMonitor.worked(1);
						pinsToolProc.setMasterToolsIdentification(newComponentType);
						subMonitor.worked(1);
						// A failed part-name change returns false, but both finally blocks still
						// run, so the end event fires and autosave is restored.
						if (!pinsToolProc.setProcessorPartName(variantName, true)) {
							return false;
						}
						// getExpansionHeaders includes adapter headers and omits those without
						// connectors, so only user-defined headers that have connectors are
						// offered to validateBoardExpansionHeader.
						List<@NonNull ExpansionHeader> userHeaders = getExpansionHeaders().stream()
								.filter(ExpansionHeader::isDefinedByUser).collect(Collectors.toList());
						clearExpansionHeaders();
						for (ExpansionHeader userHeader : userHeaders) {
							ExpansionHeader header = validateBoardExpansionHeader(userHeader.getHeaderStorage());
							if (header != null) {
								setExpansionHeader(header);
							}
						}
						// reconnect external signals using the processor's newly loaded pins
						if (!externalUserSignals.getAll().isEmpty()) {
							updateExternalUserSingalsConnections();
						}
						subMonitor.worked(2);
						// A successful in-place change clears an earlier loading failure.
						if (isLoadingFailed()) {
							projectLoadingFailed = false;
						}
					} finally {
						idleBusyDecrement();
					}
				} else if (activeCpu.header.type.equals(newComponentType)) {
					subMonitor.worked(4);
				} else {
					assert false;
				}

				subMonitor.worked(1);

			} finally {
				autoSaveMcuInitProject = prevAutoSave;
				fireProjectEvent(PRJ_EVENT_VARIANT_CHANGE_END, null, null, false);
				// Validation is requested only when neither loading nor a transaction is active,
				// which avoids the AssertionError in invalidate(true).
				invalidate(!isProjectLoading() && !isTransactionMode());
				subMonitor.done();
			}
			return true;
		}
		// if there is no active CPU, add a new one
		IComponentRepositoryCenter repositoryCenter = PEApi.getPEApplicationNonNull().getComponentRepositoryCenter();
		IComponentReference newCpuRef = repositoryCenter.getProcessorComponentReferenceForPinsTool();
		if (newCpuRef != null) {

			// Raises the busy counter for the addition; the finally block lowers it again.
			waitNotBusy(60000, true);
			try {
				// variantName becomes the allocatePeripheral attribute of the new processor when
				// it is non-empty.
				activeCpu = (CPU) addBeanAction(newCpuRef, variantName);
				subMonitor.worked(1);
			} finally {
				idleBusyDecrement();
			}
		}

		// Returns true only when a processor was created; without a repository reference the
		// result is false.
		synchronizePEProject(subMonitor.newChild(1));
		subMonitor.done();
		if (activeCpu != null) {
			return true;
		}
		return false;
	}

	protected void clearDefaultRoutingCache() {
		// Clears the positive and negative caches together, so no stale empty result survives a
		// processor change.
		defaultRoutingForPins.clear();
		defaultRoutingForSignals.clear();
		haveNoDefaultRouting.clear();
	}

	protected void updateExternalUserSingalsConnections() {
		// No pin collection means every external signal is disconnected; otherwise signals are
		// reconnected by pin coordinates.
		Collection<@NonNull ICpuPin> pins = getHWProxy().getPins(0);
		if (pins == null) {
			LOGGER.warning("Failed to reconnect external user signals. Cannot get package pins"); //$NON-NLS-1$
			externalUserSignals.disconnectAll();
		} else {
			// Collectors.toMap throws IllegalStateException if two pins report the same
			// coordinates.
			Map<@NonNull String, @NonNull ICpuPin> coordinatesToPins = pins.stream()
					.collect(Collectors.toMap(ICpuPin::getCoords, p -> p));
			externalUserSignals.getAll().forEach(signal -> signal.updatePinConnections(coordinatesToPins));
		}
	}

	/**
	 * Deletes all components except processors
	 *
	 * @param functionNames names of functions to remove, {@code null} for all components
	 */
	protected void removeComponents(@Nullable Collection<String> functionNames) {
		// Processors are always kept. A null list removes every other component; otherwise only
		// components whose function name is listed are removed.
		for (Bean bean : getBeansCopy()) {
			if (bean instanceof CPU || (functionNames != null && !functionNames.contains(bean.getFunctionName()))) {
				continue;
			}
			removeBean(bean);
		}
	}

	/**
	 * @return {@code true} if project should be saved before code generation (or rebuild)
	 */
	@Override
	public boolean isSaveProjectBeforeCodeGeneration() {
		// Anything but exactly "false" means save first.
		return !"false".equals(SaveProjectBeforeGeneration); //$NON-NLS-1$
	}

	public boolean isUpdateMainModule() {
		return Types.TOverWriteUserModules.oweSMART.equals(mainModuleUpdate);
	}

	public boolean isUpdateEventModules() {
		return Types.TOverWriteUserModules.oweSMART.equals(eventModulesUpdate);
	}

	public boolean isUpdateOtherUserModules() {
		return Types.TOverWriteUserModules.oweSMART.equals(otherModulesUpdate);
	}

	public boolean isDelUnusedPreviouslyGenFilesEnabled() {
		return "true".equals(DelUnusedPreviouslyGenFiles); //$NON-NLS-1$
	}

	public int getCodeGenReference() {
		return codeGenReference;
	}

	public void setCodeGenReference(int codeGenReference) {
		this.codeGenReference = codeGenReference;
	}

	/**
	 * Waits until the PinsTool project update is completed.
	 *
	 * @param invalidate Force project update
	 * @param timeout Timeout in milliseconds for waiting while the project is busy.
	 */
	@Override
	public void waitForUpdated(boolean invalidate, int timeout) {
		// Outside headless mode, a call from a thread with a current Display prints a stack trace
		// and, with assertions on, fails the assertion.
		if (!Logging.isHeadLessMode()) {
			Display display = Display.getCurrent();
			if (display != null) {
				PEDebug.printStackTraceForDebug(
						new IllegalAccessException("called from main thread, it may cause deadlock")); //$NON-NLS-1$
				assert assertionsOff;
			}
		}

		// A closed, closing or failed project returns at once without waiting.
		if (projectClosed || isLoadingFailed() ||  projectClosing) { // Cannot call any PinsTool action
			return;
		}

		if (invalidate) {
			invalidate();
		}

		// wait for running tasks first
		if (isBusy()) {
			waitNotBusy(timeout, false);
		}

		if (!isUpdated()) {
			// The invalidate argument is passed on, so a forced wait also requests validation.
			waitForUpdatedOnly2(invalidate);
		}
	}

	/**
	 * Optionally requests project validation and waits until the delayed validation is executed.
	 *
	 * @param invalidate request validation before waiting
	 * @return {@code false} if the update took too long
	 */
	public boolean waitForUpdatedOnly2(boolean invalidate) {
		if (invalidate) {
			// invalidate(true) throws while loading or in a transaction when assertions are on.
			invalidate(true);
		}
		// A false result from DelayedExecution is logged as a slow update and reported as false.
		if (!delayedValidation.waitUntilExecuted(5)) {
			LOGGER.warning("Pins project update took too long"); //$NON-NLS-1$
			return false;
		}
		return true;
	}

	/**
	 * Waits until the project is not busy or the timeout expires. Outside FSL debug mode the timeout is doubled. When the
	 * timeout expires and the project is still busy, an assertion error is raised.
	 *
	 * @param timeout defined in milliseconds
	 * @param doIncrement increment the busy counter after waiting
	 *
	 * @return the current thread, this should be later used in {@link #idleBusyDecrement(Object)} method
	 */
	@Deprecated
	public Object waitNotBusy(int timeout, final boolean doIncrement) {
		Object waitObject = new Object();
		try {
			synchronized (idleBusy) {
				// the current thread itself made the project busy
				if (!isBusy() || (!idleBusyStack.isEmpty() && idleBusyStack.peek() == Thread.currentThread())) {
					return Thread.currentThread();

				}
				try {
					// The token is queued in arrival order, and only the waiter whose token heads
					// the queue leaves when the project turns idle.
					idleBusyQueue.put(waitObject);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if (!PEDebug.isFSLdebug()) {
					// Unless PEDebug.isFSLdebug() is set, the limit doubles: 60000 ms gives a
					// 120000 ms deadline.
					timeout *= 2;
				}

				long timeOutExpire = System.currentTimeMillis() + timeout;
				while (isBusy()) {
					try {
						// wait releases the idleBusy monitor, which lets idleBusyDecrement run and
						// notify; each wait can last the whole timeout, and the deadline is
						// checked after every wake-up.
						idleBusy.wait(timeout);
					} catch (InterruptedException e) {
						// notified if interrupted
					}

					// Only the head token with the project idle takes the idle state; other
					// waiters loop again until their turn or the deadline.
					if (idleBusyQueue.peek() == waitObject && !isBusy()) {
						try {
							idleBusyQueue.take();
						} catch (InterruptedException e) {
							// ignore it, should not happen
						}
						if (doIncrement == false && !assertionsOff) {
							assert (!isBusy()) : Messages2.ProjectPE_assert_StillBusyAfterNotification;
						}
						break;
					} else if (timeOutExpire < System.currentTimeMillis()) {
						// With increment requested a timeout is accepted quietly. Without it, a
						// project still busy gets every thread's stack trace logged, and the
						// assertion fails when assertions are on.
						if (!doIncrement) {
							// the timeout expired and the project is still busy => ERROR
							if (isBusy()) {
								PECoreActivator.logAppend(2,
										PEDebug.getAllStackTracesForDebug(new Throwable(
												Messages2.ProjectPE_assert_TimeoutOccurredWaitNotBusy
														+ timeout)));
								assert assertionsOff : Messages2.ProjectPE_assert_TimeoutOccurredWaitNotBusy
										+ timeout;
							}
						}
						break;
					}
				}
				// Removes the token on every exit from the loop, so a waiter that timed out does
				// not block the queue head for the others.
				idleBusyQueue.remove(waitObject);
			}
		} finally {
			// The counter is raised even after a timeout, so the caller then holds the busy state
			// alongside the other owner.
			if (doIncrement) {
				idleBusyIncrement();
			}
		}
		return Thread.currentThread();
	}

	@Override
	public ISchedulingRule getJobScheduleRule() {
		// Created on the first call and reused afterwards, so every caller gets the same rule
		// object.
		if (jobSchedulingRule == null) {
			jobSchedulingRule = new MutexRule();
		}
		return jobSchedulingRule;
	}

	@Override
	public void transactionBegin(String description) {
		// Waits up to 5000 ms, doubled outside FSL debug, and raises the busy counter, so the
		// delayed validation waits until transactionCompleted lowers it.
		waitNotBusy(5000, true);
		super.transactionBegin(description);
	}

	@Override
	public boolean isTransactionMode() {
		return super.isTransactionMode();
	}

	@Override
	public boolean transactionCompleted() {
		// Lowers the busy counter raised by transactionBegin before the superclass ends the
		// transaction.
		idleBusyDecrement();
		boolean res = super.transactionCompleted();
		// The validation request follows the superclass call; invalidate(true) throws while
		// isTransactionMode() is true and assertions are on.
		invalidate(true);
		return res;
	}

	@Override
	public String toString() {
		String name;
		name = getProjectName();
		// Includes the active processor's own toString after a line break.
		return "ProjectPE [" + name + "] " + this.hashCode() + " MCU:\n" + getActiveCpu(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public boolean isStructureLoaded() {
		return structureLoaded;
	}

	public void clearErrors(int type) {
	}

	@Override
	public ConfigOperation createUndoPoint(String label) {
		// Null when there is no shared configuration; the change context passed in may itself be
		// null when there is no pins storage.
		ISharedConfiguration sharedConfiguration = getSharedConfiguration();
		ConfigOperation operation = null;
		if (sharedConfiguration != null) {
			operation = UndoRedoConfig.createUndoPoint(
					sharedConfiguration, getPinsChangeContext(), label);
		}
		return operation;
	}

	/**
	 * @return change context of the pins tool, or {@code null} if there is no pins storage
	 */
	private IConfigChangeContext getPinsChangeContext() {
		// The context is built only when both the shared configuration and its pins storage exist;
		// the change type is UNKNOWN and the label "Pins".
		DefaultConfigChangeContext context = null;
		ISharedConfiguration sharedConfiguration = getSharedConfiguration();
		if (sharedConfiguration != null) {
			StoragePinsTool storagePins = sharedConfiguration.getTools().getPins();
			if (storagePins != null) {
				context = new DefaultConfigChangeContext(
						IConfigChangeContext.ConfigChangeType.UNKNOWN, "Pins", storagePins, null);
			}
		}
		return context;
	}

	@Override
	public ConfigOperation startUndoPointForMultiOp(@NonNull String label) {
		ISharedConfiguration sharedConfiguration = getSharedConfiguration();
		ConfigOperation operation = null;
		if (sharedConfiguration != null) {
			// Opens a multi-step undo point that finishUndoPointForMultiOp later closes; without a
			// shared configuration nothing is opened and null is returned.
			operation = UndoRedoConfig.startUndoPointForMultiOp(
					sharedConfiguration, getPinsChangeContext(), label);
		}
		return operation;
	}

	@Override
	public void finishUndoPointForMultiOp() {
		// Passes the shared configuration on as it is, so with none the call receives null.
		UndoRedoConfig.finishUndoPointForMultiOp(getSharedConfiguration());
	}

	@Override
	public boolean hasUndoPointForMultiOp() {
		return UndoRedoConfig.hasUndoPointForMultiOp(getSharedConfiguration());
	}

	public boolean isSetDirtyAfterLoadRequested() {
		return setDirtyRequested;
	}

	public void setDirtyAfterLoadRequested(boolean setDirtyAfterLoadRequested) {
		setDirtyRequested = setDirtyAfterLoadRequested;
	}

	/**
	 * @return true if different versions of components should be loaded (converted) automatically.
	 */
	public boolean isLoadedDifferentComponentVersionAutomatically() {
		// False unless setLoadComponentsAutomatically(true) was called; the default is false.
		if (loadComponentsAutomatically) {
			return true;
		}
		return false;
	}

	/**
	 * @param loadComponentsAutomatically true when different versions of components should be loaded (converted)
	 *            automatically
	 */
	public void setLoadComponentsAutomatically(boolean loadComponentsAutomatically) {
		this.loadComponentsAutomatically = loadComponentsAutomatically;
	}

	@Override
	public @NonNull IUndoContext getUndoContext() {
		ISharedConfiguration configuration = getSharedConfiguration();
		// Without a shared configuration the global undo context is used.
		if (configuration == null) {
			return IOperationHistory.GLOBAL_UNDO_CONTEXT;
		} else {
			return configuration.getUndoContext();
		}
	}

	public void setProjectLoading(boolean projectLoading) {
		// Each true call must be matched by one false call, or isProjectLoading stays true.
		if (projectLoading) {
			this.projectLoading++;
		} else {
			this.projectLoading--;
		}
	}

	/**
	 * Deletes all components except processors, clears the processor part information, the hardware proxy and all
	 * expansion data.
	 */
	@Override
	public boolean clean() {
		// Clean all generated code for this project
		// to prevent unwanted saving of stale code
		getCodeProvider().clearGenCode();
		// The clear methods below take the write lock again, which the reentrant lock allows;
		// holding it across the whole block makes the reset a single step for readers.
		projectReadWriteLock.writeLock().lock();
		try {
			removeComponents(null);
			// The cast needs the active processor to be a ProcessorForPinsTool, or a
			// ClassCastException follows; with no enabled processor nothing is reset here.
			ProcessorForPinsTool proc = (ProcessorForPinsTool) getActiveCpu();
			if (proc != null) {
				// clear processor part information as well

				proc.setProcessorPartName("", false); //$NON-NLS-1$
				proc.setMasterToolsIdentification(""); //$NON-NLS-1$
				proc.setSwToolsDataID(""); //$NON-NLS-1$
			}

			hwProxy = null;
			// Forces every bean to be fully validated the next time validation runs.
			peripheralAllocIvalidateFlag = true;

			clearExpansionHeaders();
			clearExpansionBoards();
			clearConnectedExpansionBoards();
			clearExpansionCompatibilityAdapters();
			clearCommonSignalTypes();
			clearExternalUserSignals();
		} finally {
			projectReadWriteLock.writeLock().unlock();
		}
		// Set outside the lock, after all data has been cleared.
		projectLoadingFailed = false;
		return true;
	}

	@Override
	public @NonNull StoragePinsTool saveConfiguration(@Nullable IProgressMonitor monitor, int flags) {
		lockProject();
		try {
			// Returns the existing pins storage of the shared configuration, or a new empty one;
			// nothing is written into it in this class.
			ISharedConfiguration sharedConfig = getSharedConfiguration();
			StoragePinsTool storage = null;
			if (sharedConfig != null) {
				storage = sharedConfig.getTools().getPins();
			}
			if (storage == null) {
				storage = new StoragePinsTool();
			}
			return storage;
		} finally {
			unlockProject();
		}
	}

	public boolean initProcessorForPinsTool(@NonNull ProcessorForPinsTool processor) {
		// Always reports success after initializing the component.
		processor.initComponent();
		return true;
	}

	@Override
	public boolean isLoadingFailed() {
		return projectLoadingFailed;
	}

	public void updateConnectedBoardHeaderNames() {
		// Each connected board refreshes its own header name; no lock is taken.
		connectedExpansionBoards.forEach(ConnectedExpansionBoard::updateHeaderName);
	}

	/**
	 * Create a new default pins routing function and optionally add routing requirements to initialize it.
	 *
	 * @param shell parent shell
	 * @param name function name
	 * @param routePins route default pins
	 * @param routeSignals route default signals
	 * @param excludeAlreadyRouted exclude pins and signals that are already routed
	 */
	public void createDefaultRoutingFunction(@Nullable Shell shell, String name, boolean routePins,
			boolean routeSignals, boolean excludeAlreadyRouted) {
		try {
			// Delayed validation stays locked while the function is built. The unlock in finally
			// runs on the early return too.
			delayedValidation.lock(5);
			Bean function = addFunction();
			if (function == null) {
				LOGGER.severe("Failed to create a new function"); //$NON-NLS-1$
				return;
			}

			// set the function name
			InspItem nameItem = function.findBySymbol("FunctionName"); //$NON-NLS-1$
			// The name and the fullInit option are set only when the function has a FunctionName
			// item.
			if (nameItem != null) {
				nameItem.setText(name);
				function.setOptionsEntryString("fullInit", String.valueOf(true)); //$NON-NLS-1$
			}

			@NonNull
			List<@NonNull RoutingRequirement> routingRequirements = new ArrayList<>();
			if (routePins) {
				routingRequirements.addAll(getDefaultPinRoutingRequirements(excludeAlreadyRouted));
			}
			if (routeSignals) {
				// add only signals that are not already covered by pins routing requirements
				Set<String> signalsToExclude = new HashSet<>(routingRequirements.size());
				for (RoutingRequirement requirement : routingRequirements) {
					signalsToExclude.add(getDeviceIds(requirement.getSignal()));
				}
				routingRequirements.addAll(getDefaultSignalsRoutingRequirements(excludeAlreadyRouted, signalsToExclude));
			}
			// With no requirements no dialog opens, but the function is still created and named.
			if (!routingRequirements.isEmpty()) {
				final String monitorTaskName = Messages2.ProjectPE_CreateDefaultRoutingTaskName;
				PeripheralsPinsConfiguration peripheralsPinsConfig = PeripheralsPinsConfiguration.getInstance();
				// Requirements are applied to the new function inside a progress dialog.
				KExProgressMonitorDialog.run(shell, false, null, monitor -> peripheralsPinsConfig
						.togglePeripheralSignalRequirements(monitor, monitorTaskName, routingRequirements, function, null));
			}
		} finally {
			delayedValidation.unlock();
		}

	}

	/**
	 * @param excludeAlreadyRouted skip signals that are already routed
	 * @param signalsToExclude identifiers of signals that should not be routed
	 * @return routing requirements for the default signal routes
	 */
	protected @NonNull List<@NonNull RoutingRequirement> getDefaultSignalsRoutingRequirements(
			boolean excludeAlreadyRouted, Set<String> signalsToExclude) {
		// signalsToExclude is changed: with excludeAlreadyRouted, the ids of signals routed to
		// pins are added to the caller's set.
		@NonNull
		List<@NonNull RoutingRequirement> signalRequirements = new ArrayList<>();
		if (excludeAlreadyRouted) {
			signalsToExclude.addAll(signalsRoutedToPins());
		}
		Map<@Nullable String, @NonNull List<@NonNull IProcessorRoutableDevice>> signalsToRoute = new HashMap<>();
		@NonNull
		Set<@NonNull String> routedSignals = new HashSet<>();

		for (ICpuSignalRoute signalRoute : getHWProxy().getSignalRoutes()) {
			for (@NonNull IProcessorRoutableDevice signal : signalRoute.getRoutableSignals()) {
				String signalIds = getDeviceIds(signal);
				boolean excludeRouted = false;
				if (excludeAlreadyRouted && signal.isRouted()) {
					routedSignals.add(signalIds);
					excludeRouted = true;
				}
				// Only default, non-dedicated signals are collected, grouped by id, and every
				// route holding one is recorded in defaultRoutingForSignals.
				if (!excludeRouted && !signalsToExclude.contains(signalIds)
						&& signal.isDefault() && !signal.isDedicated()) {
					List<@NonNull IProcessorRoutableDevice> list = signalsToRoute.get(signalIds);
					if (list == null) {
						list = new ArrayList<>();
						signalsToRoute.put(signalIds, list);
					}
					list.add(signal);
					defaultRoutingForSignals.add(signalIds, signalRoute);
				}
			}
		}
		// An id routed on any route is dropped, even if it was collected earlier from a route
		// where it was not routed.
		if (excludeAlreadyRouted) {
			// remove all signals that are already routed
			routedSignals.forEach(signalsToRoute::remove);
		}
		// Sorted by id string, so "ADC0, SE" comes before "UART0, TX", and routes sharing an id
		// stay next to each other.
		Comparator<IProcessorRoutableDevice> comparator = new Comparator<IProcessorRoutableDevice>() {

			@Override
			public int compare(IProcessorRoutableDevice o1, IProcessorRoutableDevice o2) {
				return getDeviceIds(o1).compareTo(getDeviceIds(o2));
			}
		};
		signalsToRoute.values().stream()
		.flatMap(l -> l.stream())
		.sorted(comparator)
		.forEach(signal -> signalRequirements.add(new RoutingRequirement(signal, signal.getParentDevice().getId(), null, null))
				);
		return signalRequirements;
	}

	/**
	 * @param device routable device
	 * @return identifier composed of peripheral, signal and optional channel
	 */
	protected @NonNull String getDeviceIds(IProcessorRoutableDevice device) {
		// Id of the form "peripheral, signal" with ", channel" appended when a channel exists,
		// e.g. "UART0, TX" or "UART0, TX, 2".
		StringBuilder result = new StringBuilder(device.getPeripheralId()).append(", ").append(device.getPeripheralSignalId());
		String channel = device.getChannelId();
		if (channel != null) {
			result.append(", ").append(channel);
		}
		return result.toString();
	}

	/**
	 * @return identifiers of signals routed to any pin
	 */
	protected @NonNull Set<@NonNull String> signalsRoutedToPins() {
		@NonNull Set<@NonNull String> result = new HashSet<>();
		// No pin collection gives an empty set. Otherwise every routed signal on every pin is
		// added, once per id.
		Collection<@NonNull ICpuPin> pins = getHWProxy().getPins(0);
		if (pins != null) {
			for (Iterator<@NonNull ICpuPin> iterator = pins.iterator(); iterator.hasNext();) {
				ICpuPin pin = iterator.next();
				for (IProcessorRoutableDevice signal : pin.getRoutableSignals()) {
					if (signal.isRouted()) {
						result.add(getDeviceIds(signal));
					}
				}
			}
		}
		return result;
	}

	/**
	 * Finds the routings that are usually configured in parallel with the given routing.
	 *
	 * @param routingConfigurationInfo the routing the parallel routings are looked for
	 * @param filterRouted <code>true</code> to keep only the signals routed in the selected function,
	 *            <code>false</code> to keep only the unrouted ones
	 * @return the parallel routings mapped to their signals, empty if there is none
	 */
	public abstract @NonNull Map<@NonNull IRoutingConfigurationInfo, @NonNull IProcessorRoutableDevice> getParallelRouting(
			@NonNull IRoutingConfigurationInfo routingConfigurationInfo, boolean filterRouted);

	/**
	 * @param pinId pin identifier
	 * @return default signals of the pin
	 */
	public @NonNull Collection<@NonNull IProcessorRoutableDevice> getDefaultSignalsForPin(@NonNull String pinId) {
		// The negative cache is checked first, then the positive one; on a miss the pins are
		// scanned for this id.
		if (haveNoDefaultRouting.contains(pinId)) {
			return Collections.emptyList();
		}
		Collection<@NonNull IProcessorRoutableDevice> defaultSignals = defaultRoutingForPins.get(pinId);
		if (defaultSignals == null) {
			Collection<ICpuPin> pins = getHWProxy().getPins(0);
			if (pins != null) {
				for (ICpuPin pin : pins) {
					if (pin.getId().equals(pinId)) {
						Collection<@NonNull IProcessorRoutableDevice> routableSignals = pin.getRoutableSignals();
						for (IProcessorRoutableDevice signal : routableSignals) {
							if (signal.isDefault()) {
								// All default signals of the pin are cached here, dedicated ones
								// included.
								defaultRoutingForPins.add(pinId, signal);
							}
						}
						break;
					}
				}
			}
		}
		defaultSignals = defaultRoutingForPins.get(pinId);
		// A pin with no default signal, or one the proxy does not list, goes into the negative
		// cache and gets an empty list from then on.
		if (defaultSignals == null) {
			haveNoDefaultRouting.add(pinId);
			return Collections.emptyList();
		}
		return defaultSignals;
	}

	/**
	 * @param peripheral peripheral identifier
	 * @param signal signal identifier
	 * @return default routes of the signal
	 */
	public @NonNull Collection<@NonNull ICpuSignalRoute> getDefaultPinSignalForSignal(String peripheral,
			String signal) {
		// A null peripheral or signal gives an empty list without any lookup.
		if (peripheral == null || signal == null) {
			return Collections.emptyList();
		}
		// The key has no channel part, so it matches only cache entries stored without a channel.
		String ids = peripheral + ", " + signal; //$NON-NLS-1$
		Collection<@NonNull ICpuSignalRoute> defaultPinsSignalRoutes = defaultRoutingForSignals.get(ids);
		if (defaultPinsSignalRoutes != null) {
			return defaultPinsSignalRoutes;
		}
		if (haveNoDefaultRouting.contains(ids)) {
			return Collections.emptyList();
		}
		// search in signal routes
		ICpuSignalRoute dedicatedPinSignal = null;
		Collection<@NonNull ICpuSignalRoute> signalRoutes = getHWProxy().getSignalRoutes();
		for (ICpuSignalRoute signalRoute : signalRoutes) {
			Collection<@NonNull IProcessorRoutableDevice> routableSignals = signalRoute.getRoutableSignals();
			for (IProcessorRoutableDevice routableSignal : routableSignals) {
				// Matches on getPeripheralId() and getId(); only default, non-dedicated matches
				// are cached, first from signal routes, then from pins.
				boolean signalsMatch = peripheral.equals(routableSignal.getPeripheralId())
						&& signal.equals(routableSignal.getId());
				if (routableSignal.isDefault() && signalsMatch) {
					if (!routableSignal.isDedicated()) {
						defaultRoutingForSignals.add(ids, signalRoute);
					} else {
						if (dedicatedPinSignal == null) {
							dedicatedPinSignal = signalRoute;
						}
					}
				}
			}
		}
		// search in pins
		Collection<ICpuPin> pins = getHWProxy().getPins(0);
		if (pins != null) {
			for (ICpuPin pin : pins) {
				Collection<@NonNull IProcessorRoutableDevice> routableSignals = pin.getRoutableSignals();
				for (IProcessorRoutableDevice routableSignal : routableSignals) {
					boolean signalsMatch = peripheral.equals(routableSignal.getPeripheralId())
							&& signal.equals(routableSignal.getId());
					if (routableSignal.isDefault() && signalsMatch) {
						if (!routableSignal.isDedicated()) {
							defaultRoutingForSignals.add(ids, pin);
						} else {
							if (dedicatedPinSignal == null) {
								dedicatedPinSignal = pin;
							}
						}
					}
				}
			}
		}
		// Nothing found means an empty list, so the next call scans routes and pins again.
		defaultPinsSignalRoutes = defaultRoutingForSignals.get(ids);
		if (defaultPinsSignalRoutes == null) {
			return Collections.emptyList();
		}
		return defaultPinsSignalRoutes;
	}

	/**
	 * @param excludeAlreadyRouted skip pins that are already routed
	 * @return routing requirements for the default signals of the pins
	 */
	protected @NonNull List<@NonNull RoutingRequirement> getDefaultPinRoutingRequirements(boolean excludeAlreadyRouted) {
		Collection<ICpuPin> pinsCollection = getHWProxy().getPins(0);
		// No pin collection gives an empty list of requirements.
		List<ICpuPin> pins = pinsCollection != null ? new ArrayList<>(pinsCollection) : Collections.emptyList();
		Comparator<ICpuPin> pinsComparator = new PinsBGACoordsComparator();
		// Sorted by PinsBGACoordsComparator, so requirements come out in that coordinate order.
		Collections.sort(pins, pinsComparator);
		List<@NonNull RoutingRequirement> routingRequirements = new ArrayList<>(pins.size());
		for (ICpuPin pin : pins) {
			// Pins already routed are skipped when asked.
			if (excludeAlreadyRouted && pin.isRouted()) {
				continue;
			}
			Collection<@NonNull IProcessorRoutableDevice> defaultSignals = defaultRoutingForPins.get(pin.getId());
			if (defaultSignals == null) {
				Collection<@NonNull IProcessorRoutableDevice> routableSignals = pin.getRoutableSignals();
				for (IProcessorRoutableDevice signal : routableSignals) {
					boolean signalDedicated = signal.isDedicated();
					if (signal.isDefault() && !signalDedicated) {
						// When no entry exists yet, only the first default non-dedicated signal of
						// the pin is cached.
						defaultRoutingForPins.add(pin.getId(), signal); // only the first default signal is used
						break;
					}
				}
			}
			defaultSignals = defaultRoutingForPins.get(pin.getId());
			if (defaultSignals != null) {
				// At most one requirement per pin: the first cached signal that is default and not
				// dedicated.
				defaultSignals.stream().filter(signal -> signal.isDefault() && !signal.isDedicated()).findFirst()
						.ifPresent(signal -> routingRequirements
								.add(new RoutingRequirement(signal, pin.getId(), null, null)));
			}
		}
		return routingRequirements;
	}

	public @Nullable StorageExpansionHeader getCompatibileExpansionAdapterHeader(@NonNull String headerId,
			@NonNull String headerConnectionId) {
		// Null in this class, so createConnectedExpansionBoard finds no adapter between differing
		// header ids.
		return null;
	}

	protected @NonNull List<@NonNull StorageExpansionBoard> getExpansionCompatibilityAdapters() {
		return expansionCompatibilityAdapters;
	}

	public ConnectedExpansionBoard createConnectedExpansionBoard(@NonNull StorageConnectedBoard connectedBoardStorage,
			@NonNull StorageExpansionBoard boardStorage, @NonNull ExpansionHeader headerConnectedTo) {
		// A board whose expected header id equals the header's definition id connects directly;
		// otherwise an adapter header must bridge the two ids, and null is returned when none
		// exists.
		String headerId = headerConnectedTo.getDefinitionId();
		String connectionId = boardStorage.getHeaderConnection().getHeaderId();
		if (headerId.equals(connectionId)) {
			return new ConnectedExpansionBoard(connectedBoardStorage, boardStorage, headerConnectedTo);
		}
		StorageExpansionHeader adapterHeader = getCompatibileExpansionAdapterHeader(headerId, connectionId);
		if (adapterHeader != null) {
			return new CompatibleConnectedExpansionBoard(connectedBoardStorage, boardStorage, headerConnectedTo,
					adapterHeader);
		}
		return null;
	}
}
