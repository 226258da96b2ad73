/*
 * Records one undoable change to a shared configuration by saving XML snapshots of it to temporary
 * files and restoring them on undo and redo. The "undo" snapshot is taken once, by preExecute or
 * else by execute. execute also records the active perspective and the name of the working tool
 * function. undo first saves the current state as the "redo" snapshot, waits for any pending undo
 * save, and then loads the undo file. Both undo and redo empty UndoRedoConfig's pending operations
 * before loading. loadConfig switches back to the recorded perspective, applies the parsed
 * configuration onto the singleton, and reselects the recorded function. Snapshot files are
 * written by background jobs, so the file-name fields stay null until those jobs finish.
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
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

/**
 * An operation-history entry whose undo and redo replace the whole configuration with a stored
 * snapshot, instead of reversing individual edits.
 */
public class ConfigOperation extends AbstractOperation {

    /**
     * Logger available to everyone (used by static and non static methods)
     */
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(ConfigOperation.class);

    /**
     * Name of the temporary subdirectory, created through UtilsFile, that holds every snapshot
     * file.
     */
    @NonNull
    private static final String TEMP_FOLDER_NAME = "mcuxconf";

    /**
     * Prefix given to File.createTempFile for each snapshot file.
     */
    @NonNull
    private static final String OPERATION_FILE_PREFIX = "oper";



    /**
     * Configuration that saveConfig serializes; its monitor is also the lock that loadConfig holds
     * while applying a snapshot.
     */
    @NonNull
    protected ISharedConfiguration sharedConfig;

    /**
     * Set by the background save job only after the file is fully written; while it is null, undo
     * returns CANCEL_STATUS.
     */
    @Nullable
    private String undoTempFileName;

    /**
     * Written by the job started from undo; while it is null, redo returns CANCEL_STATUS.
     */
    @Nullable
    private String redoTempFileName;

    /**
     * Creation time passed in by the caller and returned unchanged by getLastTimeStamp.
     */
    private long timeStampOperation;

    /**
     * Makes sure the undo snapshot is taken only once, whether preExecute or execute runs first.
     */
    private boolean preExecutionCalled = false;

    /**
     * Pending job that writes the undo snapshot. The job sets this back to null when it succeeds,
     * and undo joins it while it is set.
     */
    @Nullable
    Job saveUndoJob = null;

    /**
     * Used to keep a reference to a model affected by this operation (and for example to refresh the viewer or enable/disable
     * some commands).
     */
    @Nullable
    private Object affectedObject;

    /**
     * Active perspective when the operation executed; loadConfig switches back to it before
     * restoring.
     */
    @Nullable
    private String perspectiveID;

    /**
     * Working function at execute time; loadConfig reselects a function with this name, and
     * getActionName uses it for a fallback label.
     */
    @Nullable
    private String functionName;


    /**
     * @param config     configuration which this operation can modify/undo/redo
     * @param actionName name of the operation to be shown
     * @param timeStamp  time when the operation was created
     */
    public ConfigOperation(@NonNull ISharedConfiguration config, @NonNull String actionName, long timeStamp) {
        super(actionName);
        this.sharedConfig = config;
        this.timeStampOperation = timeStamp;
    }

    /**
     * It has to be called before config modification is done
     */
    public void preExecute() {
        // Just save the configuration
        saveConfig(true);
        preExecutionCalled = true;
    }

    /**
     * Needed to save configuration to "undo" state. It has to be done manually for now, since modification callback are done
     * only after the whole modification completes (which is too late for undo)
     */
    @Override
    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // Skipped when preExecute already ran, because a second snapshot here would capture the
        // configuration after the change rather than before it.
        if (!preExecutionCalled) {
            saveConfig(true);
            preExecutionCalled = true;
        }

        perspectiveID = PerspectivesHelper.getActivePerspectiveId();

        // remember functions state per perspective
        IToolbarContentProvider contentProviderLoc = null;

        // With no active perspective, the default content provider is used instead of a
        // per-perspective one.
        if (perspectiveID != null) {
            contentProviderLoc = FunctionsToolBarManager.getInstance().getContentProvider(perspectiveID);
        } else {
            contentProviderLoc = FunctionsToolBarManager.getInstance().getContentProvider();
        }

        if (contentProviderLoc != null) {
            IFunctionManager functionManager = contentProviderLoc.getFunctionManager();
            IToolFunction function = functionManager.getWorkingFunction();
            functionName = function.getName();
        }

        return Status.OK_STATUS;
    }

    @Override
    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {

        // Drops operations not yet in the history, so prepareUndoPoint finds nothing pending for
        // the state being replaced and does not push it as a new step.
        UndoRedoConfig.getOperations().clear();

        // Load configuration from "redo" state
        if (this.redoTempFileName != null) {
            if (!loadConfig(redoTempFileName)) {
                return Status.CANCEL_STATUS;
            }
        } else {
            // There is no redo file when undo never ran or its save job has not finished; nothing
            // is loaded.
            return Status.CANCEL_STATUS;
        }
        return Status.OK_STATUS;
    }

    @Override
    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {

        // We also need to save last config as a "redo" state
        saveConfig(false);

        // Read into a local because the job may set the field to null at any time.
        Job savUndoJob = this.saveUndoJob;
        if (savUndoJob != null) {
            try {
                // Waits at most 10000 ms. After a timeout or interrupt, undoTempFileName may still
                // be null, and the undo then cancels.
                savUndoJob.join(10000, new NullProgressMonitor());
            } catch (InterruptedException e) {
                // Keep going.
            }
        }
        UndoRedoConfig.getOperations().clear();

        // Load configuration from "undo" state
        if (this.undoTempFileName != null) {
            // A failed parse or apply reports cancel rather than OK.
            if (!loadConfig(undoTempFileName)) {
                return Status.CANCEL_STATUS;
            }
        } else {
            return Status.CANCEL_STATUS;
        }
        return Status.OK_STATUS;
    }


    public @Nullable String getUndoTempFileName() {
        return undoTempFileName;
    }

    public void setUndoTempFileName(@Nullable String tempFileName) {
        this.undoTempFileName = tempFileName;
    }

    public @Nullable String getRedoTempFileName() {
        return redoTempFileName;
    }

    public void setRedoTempFileName(@NonNull String tempFileName) {
        this.redoTempFileName = tempFileName;
    }

    /**
     * @param in_undo: false in case we are saving state on redo enabling; true if we are on undo enabling
     */
    private synchronized void saveConfig(boolean in_undo) {
        // The configuration is serialized while its monitor is held, which is the same monitor
        // loadConfig holds while applying.
        ISharedConfiguration sharedConfigTmp = this.sharedConfig;
        synchronized (sharedConfigTmp) {
            long timeStampStart = System.currentTimeMillis();

            // Serialization into memory is synchronous so it captures the state at call time; only
            // the disk write is deferred to the job.
            try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                SharedConfigurationFactory.saveSharedConfigurationToXml(sharedConfigTmp, out);
                byte[] buff = out.toByteArray();
                long timeStampStarted = System.currentTimeMillis();
                // For example, 300 ms spent serializing exceeds the 250 ms threshold and logs a
                // warning, but the snapshot is still saved.
                if ( (timeStampStarted-timeStampStart) > 250){
                    LOGGER.warning( MessageFormat.format( "Create undo point took more than 250ms ({0} ms). Check performance or disable undo/redo.", String.valueOf( timeStampStarted-timeStampStart)));
                }
                // The job captures buff and in_undo, so it writes exactly this snapshot even if
                // another saveConfig call follows.
                Job job = new Job(Messages.get().ConfigOperation_Job_SaveConfigForUndo) {

                    @Override
                    protected IStatus run(IProgressMonitor monitor) {
                        File tmpFile = null;
                        try {
                            @NonNull
                            File tempSubDirectory = UtilsFile.createTempSubDirectory(TEMP_FOLDER_NAME);
                            tempSubDirectory.deleteOnExit();
                            // A null suffix makes createTempFile use ".tmp". Both the file and its
                            // directory are marked for deletion when the JVM exits.
                            tmpFile = File.createTempFile(OPERATION_FILE_PREFIX, null, tempSubDirectory);
                            tmpFile.deleteOnExit();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // If no file could be created, no name is recorded, so a later undo or
                        // redo for this snapshot cancels.
                        if (tmpFile == null){
                            return Status.OK_STATUS;
                        }
                       
                        String filename = tmpFile.getAbsolutePath();
                        assert filename != null;
                        try (InputStream stream = new ByteArrayInputStream(buff)) {
                            UtilsFile.writeFile(filename, stream);
                        }  catch (IOException e) {
                            assert false : e.getMessage();
                            saveUndoJob = null;
                            return Status.OK_STATUS;
                        }
                        
                        // The name is published only after writeFile returns, so a non-null name
                        // always points to a complete snapshot.
                        if (in_undo) {
                            setUndoTempFileName(filename);
                            saveUndoJob = null;
                        } else {
                            setRedoTempFileName(filename);
                        }
                        return Status.OK_STATUS;
                    }
                };
                // Runs as a system job at BUILD priority, which is below the default priority for
                // jobs.
                job.setUser(false);
                job.setPriority(Job.BUILD);
                job.schedule();

                // At most one undo save may be pending; an undo snapshot is taken only once per
                // operation.
                assert !in_undo || (this.saveUndoJob == null);
                if (in_undo) {
                    // remember the undo job, so if it is still running
                    // before undo starts we wait for it to complete
                    this.saveUndoJob = job;
                }

            } catch (Exception ex) {
                // Any serialization or scheduling failure is logged only, and no file name gets
                // set.
                LOGGER.severe(ex.getMessage());
            }
        }

    }

    /**
     * Does nothing if the snapshot file is missing. It switches back to the recorded perspective,
     * builds a fresh config from the XML, and applies it onto the configuration singleton. Returns
     * false when the snapshot could not be loaded or applied.
     */
    private boolean loadConfig(@NonNull String tempFileName) {
        File file = new File(tempFileName);
        if (!file.exists()) {
            // A missing snapshot counts as success, so the caller still returns OK.
            return true;
        }

        // The current perspective's provider only decides whether to switch perspective; the
        // function is restored from the recorded perspective's provider below.
        String currentPerspectiveID = PerspectivesHelper.getActivePerspectiveId();

        // remember functions state per perspective
        IToolbarContentProvider contentProviderLoc = null;

        if (currentPerspectiveID != null) {
            contentProviderLoc = FunctionsToolBarManager.getInstance().getContentProvider(currentPerspectiveID);
        } else {
            contentProviderLoc = FunctionsToolBarManager.getInstance().getContentProvider();
        }

        try {
            if ((contentProviderLoc != null) && (perspectiveID != null)) {
                PerspectivesHelper.showPerspective(perspectiveID);
            }
        } catch (WorkbenchException e) {
            e.printStackTrace();
        }

        boolean undoRedo = false;
        boolean loaded = true;

        try (InputStream inputStream = new FileInputStream(tempFileName)) {
            // don't save current config, we are undoing/redoing
            synchronized (sharedConfig) {

                // we're going to apply config loaded from temp config to this config
                ISharedConfiguration sharedConfigurationSingleton = SharedConfigurationFactory.getSharedConfigurationSingleton();
                ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();

                // The snapshot is parsed into a new configuration and applied onto the singleton,
                // not into sharedConfig itself.
                ISharedConfiguration newConfig = SharedConfigurationFactory.createSharedConfiguration();
                SharedConfigurationFactory.loadSharedConfigurationFromXml(newConfig, inputStream);
                // new config cores have to be set as loaded cores
                SWToolsPlatform.applyCores(newConfig, derivatives);

                // apply the new config
                undoRedo = newConfig.getCommonConfig().getMcuIdentification().equals(sharedConfigurationSingleton.getCommonConfig().getMcuIdentification());
                // UNDO_REDO is chosen only when the snapshot has the same MCU identification as
                // the singleton; otherwise the change counts as LOAD_CONFIG. UndoRedoConfig's
                // reload listener creates no new undo point only for UNDO_REDO.
                SharedConfigurationFactory.applyNewConfig(newConfig, sharedConfigurationSingleton, undoRedo ? ConfigChangeReason.UNDO_REDO : ConfigChangeReason.LOAD_CONFIG);
                sharedConfigurationSingleton.setDirty(new DefaultConfigChangeContext(IConfigChangeContext.ConfigChangeType.UNDO_REDO_PERFORMED, "McuConfiguration", sharedConfigurationSingleton, this.getActionName()));
            }
        } catch (Exception ex) {
            // Failure is reported through the return value, but the working function is still
            // restored below.
            LOGGER.severe(ex.getMessage());
            loaded = false;
        }

        // The provider is looked up again for the recorded perspective, which may now be the
        // active one after the switch above.
        if (perspectiveID != null) {
            contentProviderLoc = FunctionsToolBarManager.getInstance().getContentProvider(perspectiveID);
        } else {
            contentProviderLoc = FunctionsToolBarManager.getInstance().getContentProvider();
        }

        if (contentProviderLoc != null) {
            IFunctionManager functionManager = contentProviderLoc.getFunctionManager();
            List<? extends @NonNull IToolFunction> functions = functionManager.getFunctions();
            for (IToolFunction fcn : functions) {
                // When functionName is null, equals never matches, so the working function is left
                // unchanged.
                if (fcn.getName().equals(functionName)) {
                    // The undoRedo flag from the apply step is passed on with the reselected
                    // function.
                    functionManager.setWorkingFunction(fcn, undoRedo);
                    break;
                }
            }
        }
        return loaded;
    }


    public void setAffectedObject(@Nullable Object affectedObject) {
        this.affectedObject = affectedObject;
    }

    public @Nullable Object getAffectedObject() {
        return this.affectedObject;
    }

    public long getLastTimeStamp() {
        return this.timeStampOperation;
    }

    /**
     * Fallback order: the operation label, then a message built from functionName, then a generic
     * tools label. For example, an empty label with functionName "Pins" yields the formatted
     * action message for "Pins".
     */
    public @NonNull String getActionName() {
        String actionName = getLabel();
        if (UtilsText.isEmpty(actionName) && !UtilsText.isEmpty(functionName)) {
            actionName = MessageFormat.format(Messages.get().ConfigOperation_Label_Action, functionName);
        }
        if (UtilsText.isEmpty(actionName)) {
            actionName = Messages.get().ConfigOperation_Label_ToolsAction;
        }
        assert actionName != null;
        return actionName;
    }
}
