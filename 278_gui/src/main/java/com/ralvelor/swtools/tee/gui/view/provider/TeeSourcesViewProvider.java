/*
 * Feeds a generated-sources view from the TEE controller. create registers this object as the
 * controller's code-provider listener, so codeUpdated refreshes the view through the refresh
 * manager; dispose unregisters it. getContent returns the files to export and also recomputes the
 * status text from the last generation result. While code generation runs, the status, error and
 * warning texts are all null and the view counts as out of sync.
 */
package com.ralvelor.swtools.tee.gui.view.provider;

import com.ralvelor.swtools.codemanager.GeneratedCodeStatus;
import com.ralvelor.swtools.codemanager.ICodeProviderListener;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.tee.controller.TeeCmdApplication;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.sources.ISourcesContentProvider;
import com.ralvelor.swtools.utils.view.IViewRefreshManager;
import com.ralvelor.swtools.utils.view.IViewRefreshManagerHandler;

import java.util.Collection;

public class TeeSourcesViewProvider implements ISourcesContentProvider, IViewRefreshManagerHandler, ICodeProviderListener {

    /**
     * Starts as the "not generated yet" message. It becomes null after getContent when the last
     * result has no failure, errors or warnings.
     */
    @Nullable
    String status;
    @Nullable
    IViewRefreshManager refreshManager;

    public TeeSourcesViewProvider() {
        status = Messages.get().TeeSourcesViewProvider_Status_NotGeneratedYet;
        refreshManager =null;
    }

    @Override
    public void setRefreshManager(IViewRefreshManager refreshManager) {
        this.refreshManager = refreshManager;
    }

    @Override
    public void create() {
        TeeController.getInstance().setCodeProviderListener(this);
    }

    @Override
    public void dispose() {
        TeeController.getInstance().removeCodeProviderListener();
    }

    @Override
    public Collection<ISourceFile> getContent() {
        // Status is recomputed only here, not in codeUpdated, so getStatus reflects the result as
        // of the last content read.
        Collection<ISourceFile> result = TeeCmdApplication.getFilesToExportWithCoreName();
        status = getStatusMessage(TeeController.getInstance().getGeneratedSources());
        return result;
    }

    @Override
    public @Nullable String getErrorText() {
        if (TeeController.getInstance().isGeneratingCode()) {
            return null;
        } else {
            return TeeController.getInstance().getGeneratedSources().getErrors();
        }
    }

    @Override
    public @Nullable String getWarningText() {
        if (TeeController.getInstance().isGeneratingCode()) {
            return null;
        } else {
            return TeeController.getInstance().getGeneratedSources().getWarnings();
        }
    }

    @Override
    public boolean isOutOfSync() {
        TeeController controller = TeeController.getInstance();
        ScriptResult generatedSources = controller.getGeneratedSources();
        // Out of sync while generating, after a failed run, or whenever the shared generated-code
        // status reports it.
        return controller.isGeneratingCode() || generatedSources.isFailed()
                || GeneratedCodeStatus.getInstance().isOutOfSync();
    }

    /**
     * Precedence is failure, then errors, then warnings. A result with both errors and warnings
     * yields the errors message; a clean result yields null.
     */
    private static @Nullable String getStatusMessage(ScriptResult scriptResult) {
        String result = null;
        if (scriptResult.isFailed()) {
            result = Messages.get().TeeSourcesViewProvider_Status_GenerationFailed;
        } else {
            if (!scriptResult.getErrors().isEmpty()) {
                result = Messages.get().TeeSourcesViewProvider_Status_GeneratedWithErrors;
            } else if (!scriptResult.getWarnings().isEmpty()) {
                result = Messages.get().TeeSourcesViewProvider_Status_GeneratedWithWarnings;
            }
        }
        return result;
    }

    @Override
    public @Nullable String getStatus() {
        if (TeeController.getInstance().isGeneratingCode()) {
            return null;
        } else {
            return status;
        }
    }

    @Override
    public void codeUpdated() {
        // Before setRefreshManager is called, updates are dropped.
        if (refreshManager != null) {
            refreshManager.refresh();
        }
    }
}
