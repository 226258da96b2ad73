package com.ralvelor.swtools.snippets.views;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.controller.AController;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.ISharedConfigurationListener;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.snippets.Messages;
import com.ralvelor.swtools.snippets.SnippetProvider;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.snippets.SnippetCategory;
import com.ralvelor.swtools.utils.snippets.SnippetInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Controller for {@link ToolsSnippetView}. Keeps the snippet list, the selected snippet and the active editor and
 * notifies registered views about their changes.
 */
public class ToolsSnippetController extends AController {

    /**
     * Currently shared configuration (Configuration project).
     */
    @NonNull
    private ISharedConfiguration sharedConfiguration;

    /**
     * Shared configuration listener. Reloads snippets on configuration change and reload and notifies views about the
     * reload.
     * @see #sharedConfiguration
     */
    @NonNull
    private ISharedConfigurationListener sharedListener;

    /** Actual selected snippet, value null means no selection. */
    @Nullable
    SnippetInfo selectedSnippet;

    /**
     * This single list instance is refilled in place and handed out by getSnippets, so holders see
     * every reload instead of a snapshot.
     */
    @NonNull
    private List<@NonNull SnippetCategory> snippets = new ArrayList<>();

    /**
     * Active text editor.
     */
    @Nullable
    ITextEditor activeEditor;

    /**
     * Create a controller for {@link ToolsSnippetView}.
     */
    public ToolsSnippetController() {
        super();
        sharedConfiguration = SharedConfigurationFactory.getSharedConfigurationSingleton();

        // The listener is held by the singleton shared configuration, so
        // unregisterConfigurationListeners must be called or this controller stays reachable.
        this.sharedListener = new SharedConfigurationAdapter() {
            @Override
            public void configurationChanged(ISharedConfiguration sharedConfiguration, IConfigChangeContext changeContext) {
                updateSnippets();
            }

            @Override
            public void configurationReloaded(@NonNull ISharedConfiguration sharedConfig,
                    @NonNull ConfigChangeReason reason) {
                // updateSnippets queues the content-change notification before the
                // configuration-change one below is queued.
                updateSnippets();

                UIJobHelper.runUIJobSystem(() -> handleEvent(new ToolEvent.Builder(EventType.TYPE_CHANGE_CONFIGURATION)
                        .build()));
            }

            @Override
            public int getListenerOrder() {
                /* Snippet controller should notify views as last */
                return Integer.MAX_VALUE;
            }
        };

        sharedConfiguration.addListener(sharedListener);
        // This initial load lets views show snippets before any configuration event arrives.
        updateSnippets();
    }

    /**
     * Unregistration of all configuration listeners.
     */
    void unregisterConfigurationListeners() {
        sharedConfiguration.removeListener(sharedListener);
    }

    public void setSelectedSnippet(@Nullable SnippetInfo selectedSnippet) {
        this.selectedSnippet = selectedSnippet;
        // Unlike content changes, this notifies on the caller's thread. Null clears the selection
        // and still fires the event.
        handleEvent(new ToolEvent.Builder(EventType.TYPE_SELECTION).setObject(selectedSnippet).build());
    }

    public SnippetInfo getSelectedSnippet() {
        return selectedSnippet;
    }

    public boolean isSnippetSelected() {
        if (getSelectedSnippet() != null) {
            return true;
        }
        return false;
    }

    /**
     * Reload snippets from all tools and notify views.
     */
    public void updateSnippets() {

        // The list is cleared and refilled, not replaced, so references returned by getSnippets
        // stay current.
        snippets.clear();

        snippets.addAll(SnippetProvider.getSnippets());

        // Views are notified from a UI job and not inside this call, so the event arrives after
        // this method returns.
        UIJobHelper.runUIJobSystem(() -> handleEvent(new ToolEvent.Builder(EventType.TYPE_CHANGE_CONTENT).build()));
    }

    /**
     * Get snippets.
     */
    public List<@NonNull SnippetCategory> getSnippets() {
        return snippets;
    }

    /**
     * Get active text editor.
     */
    public @Nullable ITextEditor getActiveEditor() {
        return activeEditor;
    }

    /**
     * Set active text editor.
     * 
     * @param activeEditor new active editor
     */
    public void setActiveEditor(@Nullable ITextEditor activeEditor) {
        this.activeEditor = activeEditor;
        // The event fires even when the same editor is set again.
        handleEvent(new ToolEvent.Builder(EventType.TYPE_CHANGE_EDITOR).build());
    }

    /**
     * Get project related to active editor.
     * 
     * @return will return related project for active editor, if no active editor return null.
     */
    public @Nullable IProject getActiveEditorProject() {
        ITextEditor lEditor = getActiveEditor();
        // An editor whose input is not a workspace file is treated like no editor.
        if ((lEditor != null) && (lEditor.getEditorInput() instanceof IFileEditorInput)) {
            IFile file = ((IFileEditorInput) lEditor.getEditorInput()).getFile();
            return file.getProject();
        }
        return null;
    }

    /**
     * Get project which is related to actual shared configuration.
     * 
     * @return will return related project for actual shared configuration, if no configuration loaded return null.
     */
    public @Nullable IProject getSharedProject() {
        return ConfigurationUtils.getEclipseProject(sharedConfiguration);
    }

    /**
     * Get actual status on editor project compare with configuration project.
     * 
     * @return will return
     *         <ul>
     *         <li> boolean true - when some problem is present
     *         <li> int - problem level, -1 no problem, 0 no configuration loaded, 1 editor of a different project
     *         <li> String - message with detailed information about problem
     *         </ul>
     */
    public Triplet<@NonNull Boolean, @NonNull Integer, @NonNull String> getActiveEditorProjectStatus() {
        IProject configProject = getSharedProject();
        IProject editorProject = getActiveEditorProject();

        String message = ""; //$NON-NLS-1$
        boolean visible = false;
        int problemLevel = -1;

        // A missing configuration takes priority, and the editor project is then not checked.
        if (configProject == null) {
            message = Messages.get().ToolsSnippetController_StatusNotLoadConfiguration;
            visible = true;
            problemLevel = 0;
        } else if ((editorProject != null) && !configProject.equals(editorProject)) {
            message = MessageFormat.format(Messages.get().ToolsSnippetController_StatusShowForDifferentProject,
                    configProject.getName(), editorProject.getName());
            visible = true;
            problemLevel = 1;
        }
        // For example, configuration project "A" with an editor on project "B" gives (true, 1, the
        // message formatted with A and B). Matching projects give (false, -1, "").
        return new Triplet<Boolean, Integer, String>(visible, problemLevel, message);
    }
}
