/*
 * Records configuration snapshots as an undoable workbench operation. The constructor creates the
 * undo point, incrementally when a previous operation and a change context are given and in full
 * otherwise, and hands that point to the previous operation as its redo point. The first call to
 * preExecute or execute snapshots the undo state; execute also records the active perspective and
 * working function. Undo snapshots the current state into the redo point, waits for the pending
 * undo save, then loads the undo point; redo loads the redo point. Each save captures state under
 * the configuration lock and writes its files in a background job; each load restores the
 * perspective, the configuration and the working function.
 */
package com.ralvelor.swtools.utils.undo;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.change.DefaultConfigChangeContext;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.toolbar.FunctionsToolBarManager;
import com.ralvelor.swtools.utils.toolbar.IFunctionManager;
import com.ralvelor.swtools.utils.toolbar.IToolbarContentProvider;
import com.ralvelor.swtools.utils.tools.IToolFunction;

import java.io.File;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.WorkbenchException;

@SuppressWarnings({ "restriction" })
public class ConfigOperation extends AbstractOperation {

    // Receives the slow-snapshot warning and the save and load failures.
    @NonNull private static final Logger LOGGER = LogManager.getLogger(ConfigOperation.class);

    /** Name of the temporary folder for the undo/redo files */
    @NonNull private static final String TEMP_FOLDER_NAME = "mcuxconf"; //$NON-NLS-1$
   
    /** Shared configuration object */
    @NonNull protected ISharedConfiguration sharedConfig;
    // State before this operation; the same object is also the previous operation's redo point,
    // set in the constructor.
    @NonNull private ConfigPoint undoPoint;
    // Starts as an empty point. It is replaced when a later operation is built with this one as
    // its predecessor, or filled by saveConfig(false) during undo.
    @NonNull private ConfigPoint redoPoint;

    // Set once in the constructor and returned unchanged by getLastTimeStamp.
    private long timeStampOperation;
    
    // Makes the undo snapshot run once, whichever of preExecute and execute is called first.
    private boolean preExecutionCalled = false;
    // Pending background write of the undo files. The job sets it back to null when it finishes,
    // and undo joins it first.
    @Nullable
    Job saveUndoJob = null;

    // Only stored and returned here; no logic in this class reads it.
    @Nullable private Object affectedObject;
    // Captured in execute; loadConfig uses it to switch back to this perspective and to find the
    // function list.
    @Nullable private String perspectiveID;
    // Working function name captured in execute. It stays null when no content provider is found,
    // and then loadConfig selects no function.
    @Nullable private String functionName;

    /**
     * Creates the operation for the undo / redo manager.
     * @param config - SharedConfiguration object the operation belongs to
     * @param actionName - meaningful name to be displayed for the user
     * @param timeStamp - time stamp of the operation
     * @param changeContext - describe the change (if known)
     * @param prevOperation - Operation to which this one takes it previous state "redo" configuration
     */
    public ConfigOperation(@NonNull ISharedConfiguration config, @NonNull String actionName, long timeStamp, @Nullable IConfigChangeContext changeContext, @Nullable ConfigOperation prevOperation) {
        // The label set here is what getActionName reads back through getLabel.
        super(actionName);
        sharedConfig = config;
        timeStampOperation = timeStamp;
        
        IConfigPointCreationStrategy creationStrategy;
        // The incremental strategy needs both a change context and the previous operation's undo
        // point as its base; without either one a full snapshot strategy is used.
        if ( prevOperation != null && changeContext != null )
        {
            creationStrategy = new IncrementalConfigPointStrategy(changeContext, prevOperation.getUndoPoint());
        }
        else
        {
            creationStrategy = new FullConfigPointStrategy();
        }
        
        // The point is only created here; its contents are captured later by saveConfig(true).
        undoPoint = creationStrategy.createUndoConfigPoint();
        
        if ( prevOperation != null )
        {
            // The previous operation's "after" state equals this operation's "before" state, so
            // the two share one point object.
            prevOperation.setRedoPoint(undoPoint);
        }
        redoPoint = new ConfigPoint();
    }

    // Lets the caller take the undo snapshot ahead of execute, which then skips its own save
    // because the flag is set.
    public void preExecute() {
        saveConfig(true);
        preExecutionCalled = true;
    }

    @Override
    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        if (!preExecutionCalled) {
            saveConfig(true);
            preExecutionCalled = true;
        }

        // A null perspective makes both the lookup here and the one in loadConfig fall back to the
        // default content provider.
        perspectiveID = PerspectivesHelper.getActivePerspectiveId();
        IToolbarContentProvider contentProviderLoc = null;
        IFunctionManager functionManager;
        IToolFunction function;

        if (perspectiveID != null) {
            contentProviderLoc = FunctionsToolBarManager.getInstance().getContentProvider(perspectiveID);
        } else {
            contentProviderLoc = FunctionsToolBarManager.getInstance().getContentProvider();
        }

        // Without a provider, functionName keeps its previous value.
        if (null != contentProviderLoc) {
            functionManager = contentProviderLoc.getFunctionManager();
            function = functionManager.getWorkingFunction();
            functionName = function.getName();
        }

        return Status.OK_STATUS;
    }

    @Override
    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        UndoRedoConfig.getOperations().clear();
        
        // Nothing is loaded unless every tool's data in the redo point has been saved.
        if (redoPoint.areAllToolsSaved()) {
            return loadConfig(redoPoint) ? Status.OK_STATUS : Status.CANCEL_STATUS;
        } else
        {
            return Status.CANCEL_STATUS;
        }
    }

    @Override
    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // Captures the current state into redoPoint before reverting, so redo can return to it.
        saveConfig(false);
        // The field is copied first because the save job clears it from its own thread when it
        // finishes.
        Job savUndoJob = saveUndoJob;
        if (savUndoJob != null) {
            try {
                // Make sure that the undo configuration is stored before start processing
                savUndoJob.join(10000, new NullProgressMonitor());
            } catch (InterruptedException e) {
                // nothing
            }
        }
        UndoRedoConfig.getOperations().clear();
        
        // If the join timed out before the undo files were written, this check fails and undo is
        // cancelled rather than loading a partial point.
        if (undoPoint.areAllToolsSaved()) {
            return loadConfig(undoPoint) ? Status.OK_STATUS : Status.CANCEL_STATUS;
        } else
        {
            return Status.CANCEL_STATUS;
        }
    }

    @NonNull
    public ConfigPoint getUndoPoint() {
        return undoPoint;
    }

    public void setUndoPoint(@NonNull ConfigPoint point) {
        undoPoint = point;
    }

    @Nullable
    public ConfigPoint getRedoPoint() {
        return redoPoint;
    }

    public void setRedoPoint(@NonNull ConfigPoint point) {
        redoPoint = point;
    }
    
    // Locks the operation and the shared configuration. prepareSave runs on the calling thread
    // under that lock, so the snapshot stays consistent, and only the file writing is deferred.
    // For example, a 300 ms prepareSave logs a warning containing "300".
    private synchronized void saveConfig(final boolean forUndo) {
        ISharedConfiguration sharedConfigTmp = sharedConfig;
        synchronized (sharedConfigTmp) {
            try {
                long timeStampStart = System.currentTimeMillis();
                ConfigPoint point = forUndo ? undoPoint : redoPoint;
                point.prepareSave(sharedConfigTmp);
                long duration = System.currentTimeMillis() - timeStampStart;
                if ( duration > 250 )
                {
                    LOGGER.warning( MessageFormat.format("Create undo point took more than 250ms ({0} ms). Check performance or disable undo/redo.", String.valueOf(duration))); //$NON-NLS-1$
                }
                Job job = new Job(Messages.get().ConfigOperation_Job_SaveConfigForUndo) {
                    @Override
                    protected IStatus run(IProgressMonitor monitor) {
                        // Each save writes into a temporary subdirectory that is marked for
                        // deletion when the JVM exits.
                        File tempSubDirectory = UtilsFile.createTempSubDirectory(TEMP_FOLDER_NAME);
                        tempSubDirectory.deleteOnExit();
                        point.saveFiles(tempSubDirectory);
                        // Only undo saves are tracked; redo saves run untracked.
                        if (forUndo) {
                            saveUndoJob = null;
                        }
                        return Status.OK_STATUS;
                    }
                };
                job.setUser(false);
                // BUILD ranks below the default job priority, so the write yields to interactive
                // work.
                job.setPriority(Job.BUILD); // Low priority
                job.schedule();
                if (forUndo) {
                    // Holds because preExecutionCalled allows only one saveConfig(true) per
                    // operation.
                    assert saveUndoJob == null;
                    saveUndoJob = job;
                }
            } catch (Exception e) {
                LOGGER.severe(e.getMessage());
            }
        }
    }
    
    // Switches to the recorded perspective, applies the stored configuration, then reselects the
    // recorded working function. Returns false when the stored configuration could not be parsed.
    private boolean loadConfig(@NonNull ConfigPoint point) {
        if ( !point.areAllToolsSaved() )
        {
            // Config was not saved yet -> ignore
            return true;
        }
        
        // The provider for the current perspective only decides whether the recorded perspective
        // is shown.
        String currentPerspectiveID = PerspectivesHelper.getActivePerspectiveId();
        IToolbarContentProvider contentProviderLoc = null;

        IFunctionManager functionManager;
        List<? extends @NonNull IToolFunction> functions;
        IToolFunction fcn;

        if (currentPerspectiveID != null) {
            contentProviderLoc = FunctionsToolBarManager.getInstance().getContentProvider(currentPerspectiveID);
        } else {
            contentProviderLoc = FunctionsToolBarManager.getInstance().getContentProvider();
        }

        try {
            if (null != contentProviderLoc && perspectiveID != null) {
                PerspectivesHelper.showPerspective(perspectiveID);
            }
        } catch (WorkbenchException e) {
            // A perspective switch failure is printed and the load continues.
            e.printStackTrace();
        }

        boolean undoRedo = false;

        // Parses the stored files into a separate configuration object; the live singleton is
        // changed only through applyNewConfig below.
        ISharedConfiguration loadedConfig = point.parseFiles();
        
        if ( null != loadedConfig ) {
            // Don't allow any UI updates during load
            synchronized (sharedConfig) {

                ISharedConfiguration sharedConfigurationSingleton = SharedConfigurationFactory
                        .getSharedConfigurationSingleton();

                ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
                        .getSupportedDerivativesForSwTools();
                
                // Cores are applied to the loaded configuration before it is compared with the
                // live one and applied to it.
                SWToolsPlatform.applyCores(loadedConfig, derivatives);

                // True when the loaded and live MCU identifications are equal. It selects
                // UNDO_REDO over LOAD_CONFIG as the change reason and is also passed to
                // setWorkingFunction.
                undoRedo = loadedConfig.getCommonConfig().getMcuIdentification()
                        .equals(sharedConfigurationSingleton.getCommonConfig().getMcuIdentification());
                
                SharedConfigurationFactory.applyNewConfig(loadedConfig, sharedConfigurationSingleton, undoRedo ? ConfigChangeReason.UNDO_REDO : ConfigChangeReason.LOAD_CONFIG);

                // Always treat Config as dirty
                sharedConfigurationSingleton.setDirty(new DefaultConfigChangeContext(IConfigChangeContext.ConfigChangeType.UNDO_REDO_PERFORMED, "McuConfiguration", sharedConfigurationSingleton, getActionName())); //$NON-NLS-1$
            }
        } else
        {
            // After a parse failure the function is still reselected below, and the false return
            // makes undo or redo report CANCEL.
            LOGGER.severe("Could not load shared configuration"); //$NON-NLS-1$
        }
        
        // The provider is looked up again for the recorded perspective, which is now active after
        // the switch.
        if (perspectiveID != null) {
            contentProviderLoc = FunctionsToolBarManager.getInstance().getContentProvider(perspectiveID);
        } else {
            contentProviderLoc = FunctionsToolBarManager.getInstance().getContentProvider();
        }

        if (null != contentProviderLoc) {
            functionManager = contentProviderLoc.getFunctionManager();

            functions = functionManager.getFunctions();

            // The first function whose name equals the recorded one becomes the working function;
            // no match leaves the selection unchanged.
            for (Iterator iterator = functions.iterator(); iterator.hasNext();) {
                fcn = (IToolFunction) iterator.next();
                if (fcn.getName().equals(functionName)) {
                    functionManager.setWorkingFunction(fcn, undoRedo);
                    break;
                }
            }
        }
        // Reports success only when parsing produced a configuration; failures in applying it are
        // not reflected here.
        return loadedConfig != null;
    }
    
    public void setAffectedObject(@Nullable Object affectedObject) {
        this.affectedObject = affectedObject;
    }

    @Nullable
    public Object getAffectedObject() {
        return affectedObject;
    }

    // Returns the creation timestamp given to the constructor; nothing in this class updates it.
    public long getLastTimeStamp() {
        return timeStampOperation;
    }
    
    // Falls back step by step: the label; if it is empty and a function name is known,
    // ConfigOperation_Label_Action formatted with that name (an empty label with functionName "X"
    // gives the message with "X" inserted); otherwise the generic tools label.
    public @NonNull String getActionName() {
        String actionName = getLabel();
        if ( UtilsText.isEmpty(actionName) && !UtilsText.isEmpty(functionName) )
        {
            actionName = MessageFormat.format( Messages.get().ConfigOperation_Label_Action, functionName);
        }
        if ( UtilsText.isEmpty(actionName))
        {
            actionName = Messages.get().ConfigOperation_Label_ToolsAction;
        }
        assert actionName != null;
        return actionName;
    }
}
