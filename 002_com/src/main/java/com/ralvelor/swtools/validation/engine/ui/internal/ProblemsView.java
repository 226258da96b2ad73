/*
 * Eclipse view that shows validation problems in a tree and sets its title icon from the highest
 * problem level. The constructor subscribes to the shared configuration so the boot-init-only
 * preference is copied into BootInitOnlyHandler on reloads and on preference-storage changes.
 * createPartControl() then builds the tree through ValidationResultsViewBase, subscribes to
 * ValidationEngineFactory and to the window's perspective events, and wires selection and context
 * menu. Problem-change callbacks recompute the icon, a perspective switch refreshes a tree
 * filtered to the current tool, and dispose() undoes each of the three subscriptions.
 */
package com.ralvelor.swtools.validation.engine.ui.internal;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.ISharedConfigurationListener;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.StorageConfigurationPreferences;
import com.ralvelor.swtools.utils.view.ToolView;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.engine.IValidationProblemListener;
import com.ralvelor.swtools.validation.engine.IValidationProblemsView;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;
import com.ralvelor.swtools.validation.utils.ProblemsViewIcons;

import java.util.Collection;
import java.util.Objects;
import java.util.Optional;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class ProblemsView extends ToolView implements
        IValidationProblemListener, 
        IValidationProblemsView,
        IPerspectiveListener 
{

    /**
     * View id, also used by findActiveProblemsView() to locate an open instance.
     */
    public static final String ID = "com.ralvelor.swtools.validation.problems.view";
    
    private ValidationResultsViewBase viewContent;
    
    private IWorkbenchWindow perspectiveWindow;
    
    /**
     * Keeps BootInitOnlyHandler in step with preferences: a full reload always updates it, an
     * ordinary change only when its source is the storage preferences object.
     */
    private ISharedConfigurationListener configListener = new SharedConfigurationAdapter() {

        @Override
        public void configurationReloaded(@NonNull ISharedConfiguration sharedConfiguration, @NonNull ConfigChangeReason reason) {
            updateBootInitState(sharedConfiguration);
        }

        @Override
        public void configurationChanged(@NonNull ISharedConfiguration sharedConfiguration, @NonNull IConfigChangeContext changeContext) {
            Object changeSrc = changeContext.getSource();
            
            if (changeSrc instanceof StorageConfigurationPreferences) {
                ProblemsView.updateBootInitState(sharedConfiguration);
            }
        }
    };

    /**
     * Subscribes and reads the boot-init state at once, so the state is set before any event
     * arrives; the tree itself is built later in createPartControl().
     */
    public ProblemsView() {
        
        ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
        config.addListener(configListener);
        updateBootInitState(config);
        
        viewContent = new ValidationResultsViewBase();
    }
    
    /**
     * Static so both the anonymous listener and the constructor can call it.
     */
    static void updateBootInitState(ISharedConfiguration configuration) {
        BootInitOnlyHandler.setBootInitState(configuration.getPreferences().isValidateBootInitOnly());
    }

    
    @Override
    public void dispose() {
        // The window is only known once createPartControl() has run.
        IWorkbenchWindow win = perspectiveWindow;
        if (win != null)
            win.removePerspectiveListener(this);
        ValidationEngineFactory.removeListener(this);
        
        ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
        // Pairs with the addListener in the constructor, which ran even if createPartControl()
        // never did.
        config.removeListener(configListener);
        
        super.dispose();
    }
    
    /**
     * This is a callback that will allow us to create the viewer and initialize it.
     */
    public void createPartControl(Composite parent) {
        // Group markers give named places for items contributed through registerContextMenu(); the
        // menu is emptied each time before it is shown.
        MenuManager menuMgr = new MenuManager("#PopupMenu");
        menuMgr.add(new GroupMarker("group.managing"));
        menuMgr.add(new GroupMarker("additions"));
        menuMgr.setRemoveAllWhenShown(true);
        
        parent.setLayout(new GridLayout(1, false));
        
        viewContent.createContent(parent, menuMgr);
        // Applies the handler's current toggle state before subscribing to problem changes, so the
        // first notifications meet the right filter.
        setShowOnlyCurrentTool(ShowCurrentToolOnlyHandler.getShowCurrentToolState());
        
        ValidationEngineFactory.addListener(this);
        
        // Throws if there is no active workbench window; the window is kept so dispose() removes
        // the listener from the same window.
        perspectiveWindow = Objects.requireNonNull(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
        perspectiveWindow.addPerspectiveListener(this);

        IWorkbenchPartSite site = Objects.requireNonNull(getSite());
        ValidationProblemsTree tree = Objects.requireNonNull(viewContent.getTree());
        // Exposes the tree selection to the workbench and lets other contributions extend the
        // tree's context menu.
        site.setSelectionProvider(tree.getViewer());
        site.registerContextMenu(menuMgr, tree.getViewer());
        setToolMainControl(tree.getTree());
        
    }

    @Override
    public void setShowOnlyCurrentTool(boolean value) {
        ValidationProblemsTree tree = viewContent.getTree();
        if (tree != null) 
            tree.setShowOnlyCurrentTool(value);
    }

    @Override
    public void refreshView() {
        ValidationProblemsTree tree = viewContent.getTree();
        if (tree != null) 
            tree.refreshView();
    }
    
    public boolean isShowOnlyCurrentTool() {
        ValidationProblemsTree tree = viewContent.getTree();
        if (tree != null) 
            return tree.isShowOnlyCurrentTool();
        else
            return false;
    }
    
    public void setFocus() {
        ValidationProblemsTree tree = viewContent.getTree();
        if (tree != null) 
            tree.getTree().setFocus();
    }

    @Override
    public void toolProblemsChanged(Collection<IBaseProblem> problems) {
        updateViewIcon();
    }

    @Override
    public void validationProblemsChanged(Collection<IValidationProblem> problems) {
        updateViewIcon();
    }
    
    /**
     * Returns early when there is no base image, no tree yet or the tree is already disposed, e.g.
     * after the view closed but before listeners were removed.
     */
    protected void updateViewIcon() {
        final Image baseImage = ProblemsViewIcons.BASE_IMAGE;
        if (baseImage == null)
            return;
        
        ValidationProblemsTree tree = viewContent.getTree();
        if (tree == null)
            return;
        if (tree.getTree().isDisposed())
            return;
        
        // Highest level among the tree's problems, e.g. levels 1, 3 and 2 give 3; an empty list
        // gives -1, which getIcon() receives like any other level.
        Optional<Integer> maxProblemLevel = tree.getProblemList().stream()
                .map(p->p.getProblemLevel())
                .max(Integer::compare);
        
        int foundErrorLevel = maxProblemLevel.isPresent() ? maxProblemLevel.get(): -1;

        final Image img = ProblemsViewIcons.getIcon(foundErrorLevel);
        // A null icon leaves the current title image in place; setting it goes through
        // runNowOrInJob on the tree's display.
        if (img != null) {
            UIJobHelper.runNowOrInJob(() -> setTitleImage(img), "UI refresh", tree.getTree().getDisplay());
        }
    }

    @Override
    public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
        ValidationProblemsTree tree = viewContent.getTree();
        // Only the current-tool filter depends on the perspective, so without it no refresh is
        // needed.
        if (tree != null) 
        if (tree.isShowOnlyCurrentTool()) {
            // refresh view if only current tool problems are shown
            tree.refreshView();
        }
    }

    @Override
    public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {
        // do nothing
    }

    
    /**
     * Returns null when PerspectivesHelper finds no view with ID or the part is not instantiated,
     * since getView(false) does not restore it.
     */
    public static @Nullable IValidationProblemsView findActiveProblemsView() {
        {
            IViewReference viewRef = PerspectivesHelper.findActiveView(ID);
            if (viewRef != null) {
                IViewPart view = viewRef.getView(false);
                if (view instanceof IValidationProblemsView) {
                    return (IValidationProblemsView) view;
                }
            }
        }
        return null;
    }

    public ValidationResultsViewBase getViewContent() {
        return viewContent;
    }
    
    
    @Override
    protected void resetView() {
        super.resetView();
        // Resetting also drops the tree filter so all problems are listed again.
        clearFilter();
    }
    
    @Override
    public void clearFilter() {
        ValidationProblemsTree tree = viewContent.getTree();
        if (tree != null) 
            tree.clearFilter();
    }

}
