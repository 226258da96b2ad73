/*
 * Eclipse view that shows the domains overview grid when the current MCU trust model has multiple
 * domains, and otherwise a wrapping label saying the view does not apply; it switches between the
 * two on every refresh. Any controller event it hears queues a refresh, and refreshWhenShown
 * ignores the event types and rebuilds the content. The static updateVisibility opens or hides the
 * view on the workbench display. A stored 'closed manually' flag, cleared in init and set in
 * dispose unless updateVisibility caused the close, keeps the view from reopening after the user
 * has closed it.
 */
package com.ralvelor.swtools.tee.gui.view;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.storage.StorageHelper;
import com.ralvelor.swtools.utils.view.RefreshableToolView;

import java.util.Set;
import java.util.logging.Level;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class DomainsOverviewView extends RefreshableToolView<Integer>{

    public static final String ID = "com.ralvelor.swtools.tee.gui.view.domainsOverviewView";
    
    /**
     * At most one of gui and viewNotApplicableLabel exists at a time, because refreshContent
     * disposes one before creating the other.
     */
    private @Nullable DomainsOverviewGui gui;
    private @Nullable Composite mainComposite;
    private @Nullable Label viewNotApplicableLabel;
    
    /**
     * Static, so the flag is shared by every instance and by the static updateVisibility.
     */
    private static final StorageHelper STORAGE = new StorageHelper(7);
    private static final String STORAGE_KEY_VIEW_CLOSED_MANUALLY = "domains_overview_closed_manually";
    
    /**
     * Set by updateVisibility just before it hides this view, and reset in dispose.
     */
    private boolean closeRequested;
    
    @Override
    public void createPartControl(Composite parent) {
        super.createPartControl(parent);
        // Assigned before refreshContent, which does nothing while mainComposite is null.
        mainComposite = createDefaultComposite(parent);
        mainComposite.setLayout(new FillLayout());

        SWTFactoryProxy.INSTANCE.setTestId(mainComposite, "com.ralvelor.swtools.tee.DomainsOverviewContent");
        
        refreshContent();
        
        TeeController controller = TeeController.getInstance();

        // The event type is passed through unchanged, although refreshWhenShown does not look at
        // it.
        IEventListener eventListener = e -> askForRefresh(e.type);
        controller.addListener(-1, eventListener);
        addRegisteredListener(eventListener, controller);
    }

    @Override
    public void init(IViewSite site) throws PartInitException {
        // Opening the view clears the 'closed manually' flag; it is set again only when the user closes the view.
        STORAGE.saveBool(STORAGE_KEY_VIEW_CLOSED_MANUALLY, false);
        
        super.init(site);
    }
    
    @Override
    public void dispose() {
        // A close requested by 'updateVisibility' is not a manual close, so the flag is only stored otherwise.
        if (this.closeRequested) {
            this.closeRequested = false;
        } else {
            STORAGE.saveBool(STORAGE_KEY_VIEW_CLOSED_MANUALLY, true);
        }
        
        super.dispose();
    }
    
    @Override
    protected String getViewId() {
        return ID;
    }
    
    @Override
    protected void refreshWhenShown(Set<Integer> events) {
        refreshContent();
    }
    
    private void refreshContent() {
        // If the view has not been created yet, exit
        Composite mainCompositeLoc = this.mainComposite;
        if(mainCompositeLoc == null) return;
        
        // This check uses the profile's trust model, whereas updateVisibility decides by
        // isMultiDomainMcu.
        boolean viewApplicable = TeeController.getInstance().getProfile().getMcu().getTrustModel().hasMultipleDomains();
        if(viewApplicable) {
            hideLabel();
            
            // If the gui was just created, no refresh is needed as it will be done by the constructor
            boolean guiShown = showGui();
            if(!guiShown) {
                refreshGui();
            }
        }
        else {
            hideGui();
            
            showLabel();
        }
    }
    
    /**
     * Returns true only when it creates the grid; an existing grid is left untouched and false is
     * returned.
     */
    private boolean showGui() {
        Composite mainCompositeLoc = this.mainComposite;
        if(mainCompositeLoc == null) return false;
        
        if(gui == null) {
            gui = new DomainsOverviewGui(mainCompositeLoc);
            
            // A layout is requested so that the newly added child gets its size in the fill
            // layout.
            mainCompositeLoc.requestLayout();
            
            return true;
        }
        return false;
    }
    
    /**
     * Like showGui, it creates the label only once and returns whether it did.
     */
    private boolean showLabel() {
        Composite mainCompositeLoc = this.mainComposite;
        if(mainCompositeLoc == null) return false;
        
        if(viewNotApplicableLabel == null) {
            viewNotApplicableLabel = new Label(mainCompositeLoc, SWT.WRAP);
            viewNotApplicableLabel.setText(Messages.get().DomainsOverviewView_Message_ViewNotApplicable);
            
            mainCompositeLoc.requestLayout();
            
            return true;
        }
        return false;
    }
    
    public static void updateVisibility() {
        UIJobHelper.runUIJobSystem(() -> {
            IWorkbenchWindow ww = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
            IWorkbenchPage wp = ww != null ? ww.getActivePage() : null;
            // Without an active window or page, nothing is shown or hidden.
            if(wp == null) return;

            IViewReference ref = wp.findViewReference(ID);
            // The view is opened only for a multi-domain MCU whose flag is not set; in every other
            // case an instantiated view is hidden.
            if (TeeController.getInstance().isMultiDomainMcu() &&
                !STORAGE.loadBool(STORAGE_KEY_VIEW_CLOSED_MANUALLY, false)) {
                // Show the view unless the user has closed it manually
                ensureViewPartCreated(wp, ref);
            }
            else {
                // getView(false) does not restore the part, so a view that was never instantiated
                // is neither created nor hidden.
                IViewPart pgView = ref != null ? ref.getView(false) : null;
                if(pgView instanceof DomainsOverviewView) {
                    // Mark the close as programmatic so that dispose does not store the 'closed manually' flag
                    DomainsOverviewView v = (DomainsOverviewView)pgView;
                    v.closeRequested = true;

                    wp.hideView(pgView);
                }
            }
        }, "Update Domains Overviwe view visibility", PlatformUI.getWorkbench().getDisplay());
    }
    
    /**
     * Opens the view only when it has no reference or its part is not instantiated. It then
     * re-shows the view that was on top of the view's stack, and finally the part that was active
     * before.
     */
    private static void ensureViewPartCreated(IWorkbenchPage wp, @Nullable IViewReference ref) {
        try {
            if(ref == null || ref.getView(false) == null) {
                IWorkbenchPart beforeShow = wp.getActivePart();

                // Level 0 is taken as the top of the stack. Before the view exists this yields
                // null, and after showView the view at level 1, just beneath the new one, is taken
                // as the one to restore.
                IViewPart top = getTopView(wp, ID);
                wp.showView(ID, null, IWorkbenchPage.VIEW_VISIBLE);
                if(top == null) {
                    top = getSecondTopView(wp, ID);
                }

                // Restore original stack view
                if(top != null) {
                    showViewPart(wp, top);
                }
                
                // Restore the previously active view
                if(beforeShow instanceof IViewPart) {
                    showViewPart(wp, (IViewPart)beforeShow);
                }
            }
                        
        } catch (PartInitException e) {
            // A failure to open or re-show a view is logged and not rethrown.
            LOGGER.log(Level.SEVERE, "Failed to show view " + ID, e);
        }
    }

    private static @Nullable IViewPart getTopView(IWorkbenchPage wp, String id) {
        return getViewAtLevel(wp, id, 0);
    }
    
    private static @Nullable IViewPart getSecondTopView(IWorkbenchPage wp, String id) {
        return getViewAtLevel(wp, id, 1);
    }
    
    /**
     * Returns null when the view has no reference, is not instantiated, or its stack is too short;
     * for example, a stack of length 1 gives null for level 1.
     */
    private static @Nullable IViewPart getViewAtLevel(IWorkbenchPage wp, String id, int level) {
        IViewReference ref = wp.findViewReference(id); 
        IViewPart view = ref != null ? ref.getView(false) : null;
        IViewPart[] stack = view != null ? wp.getViewStack(view) : null;
        return stack != null && stack.length > level ? stack[level] : null;      
    }
    
    /**
     * Re-shows the view by the site's id; a view without a site is skipped.
     */
    private static void showViewPart(IWorkbenchPage wp, IViewPart view) throws PartInitException {
        IViewSite site = view.getViewSite();
        if (site != null) {
            wp.showView(site.getId());
        }
    }

    private boolean hideLabel() {        
        if(this.viewNotApplicableLabel != null) {
            this.viewNotApplicableLabel.dispose();
            this.viewNotApplicableLabel = null;

            return true;
        }
        return false;
    }
    
    private void refreshGui() {
        if(this.gui != null) this.gui.refresh();
    }
    
    /**
     * Disposing the wrapper disposes its grid; a later showGui builds a new one with fresh input.
     */
    private boolean hideGui() {
        if(this.gui != null) {
            this.gui.dispose();
            this.gui = null;

            return true;
        }
        return false;
    }
}
