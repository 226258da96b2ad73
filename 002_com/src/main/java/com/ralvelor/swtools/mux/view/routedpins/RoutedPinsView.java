package com.ralvelor.swtools.mux.view.routedpins;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.IListener;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.provider.analytics.ActionAnalyticsBuilder;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.view.ToolView;

import java.util.Objects;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * View showing the routed pins.
 * 
 */
public class RoutedPinsView extends ToolView
{

    /** ID used for reference to view */
    @NonNull
    public static final String ID = "com.ralvelor.swtools.mux.RoutedPinsView"; // $NON-NLS-1$

    /** Helper providing the content of the view */
    private RoutedPinsHelper viewHelper;

    /**
     * Listener for highlighting
     */
    IListener        highlightingListener;

    /**
     * Legend Dialog 
     */
    @Nullable
    Dialog legend;

    /**
     * Define a perspective listener
     */
    @NonNull
    private IPerspectiveListener perspectiveListener = createPerspectiveListener();

    /** Window on which the perspective listener was registered */
    @Nullable
    private IWorkbenchWindow perspectiveListenerWindow;

    /** Listener registered on the workbench for shutdown */
    @Nullable
    private IWorkbenchListener workbenchListener;

    

    /**
     * @{inheritDoc}.
     */
    @Override
    public void createPartControl(Composite parent)
    {
        // Order matters here: the main control is set before the helper is built, and the helper
        // exists before listeners and toolbar actions. The legend action reads the main control
        // and the helper's component.
        assert parent != null;
        final Composite defaultComposite = new Composite(parent, SWT.NONE);
        setToolMainControl(defaultComposite);

        // Set the layout of the composite: this is a simple grid layout with 1 column
        GridLayoutFactory.fillDefaults().applyTo(defaultComposite);

        // Init the routed pins view helper
        viewHelper = new RoutedPinsHelper(defaultComposite, this);
        
        // Register listeners
        registerListeners();
        
        // Create actions
        contributeToActionBars();
        
    }
    
    @Override
    public void setFocus() 
    {
        // On Mac no focus is requested at all. On the other platforms viewHelper must already
        // exist, so this relies on createPartControl having run.
        if (OSDetect.isMac())
        {
            /*
             * Tools integration on Mac OS X
             * <br>
             * Do not ask for any focus (this would be done using an asynchronous delay
             * in order to be effective after activating the view).
             */
        }
        else 
        {
            Control composite = getToolMainControl();
            if(composite != null)
            {
                Display display = composite.getDisplay();
                Control focusControl = display.getFocusControl();
                if (OSDetect.isUnix() && focusControl != null && ToolView.isControlAncestor(focusControl, composite))
                {
                    /*
                     * Tools integration on Linux
                     * <br>
                     * The View is already visible and it already contains the focused
                     * control: this situation occurs when the Perspective Toolbar is
                     * used to open again a ToolView placed in the Fast View Bar.
                     * <br>
                     * In such a case, do not ask for any focus because the used Window
                     * Manager does not seem able to give the focus to the ToolView:
                     * instead it is just re-activated, but without a complete tree of
                     * "focused" controls (the real focused control has been maintained
                     * as it was before, so even if it is still considered "visible",
                     * its parent Shell is not visible).
                     */
                }
                else
                {
                    viewHelper.setFocus();
                }
            }
        }
    }
    
    /**
     * Reset the filter of the view.
     */
    @Override
    protected void resetView()
    {
        // The reset only touches the helper's filter; an open legend dialog is left as it is.
        viewHelper.resetFilter();
        
    }
    
    /**
     * Register listeners needed by view
     */
    protected void registerListeners() 
    {
        
        // register the listener to execute on shutdown
        workbenchListener = new IWorkbenchListener()
        {

            /**
             * Perform the clean up.
             */
            @Override
            public boolean preShutdown(org.eclipse.ui.IWorkbench workbench, boolean forced)
            {
                // only when Rap is enabled
                if (Rap.isActive())
                {
                    // Under RAP the undo and redo history of the selected project's context is
                    // dropped before shutdown. The project returned here is used without a null
                    // check.
                    final IUndoContext undoContext = FoldableMUXViewCreator.getInstance().getSelectedProject().getUndoContext();
                    final IOperationHistory operationHistory = workbench.getOperationSupport().getOperationHistory();
                    // dispose the undo and redo history of the context
                    operationHistory.dispose(undoContext, true, true, true);
                }
                // Returning true means this listener never vetoes the shutdown, even when it is
                // not forced.
                return true;
            }

            @Override
            public void postShutdown(org.eclipse.ui.IWorkbench workbench)
            {   
            }
        };
        PlatformUI.getWorkbench().addWorkbenchListener(workbenchListener);
        
        // Throws a NullPointerException if there is no active workbench window when the view is
        // created. The listener is registered on the window that is active at this moment.
        perspectiveListenerWindow = Objects.requireNonNull(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
        perspectiveListenerWindow.addPerspectiveListener(perspectiveListener);

    }

    /**
     * May return null; openLegend checks for that before building the dialog.
     */
    public IComponent getComponent() 
    {
        return viewHelper.getComponent();
    }
    
    @Override
    public void dispose()
    {
        // Dispose the opened Legend Dialog
        if (legend != null)
        {
            // The legend is closed before super.dispose so that a non-modal dialog does not stay
            // open after its view is gone.
            legend.close();
        }
        // Removal goes to the window on which the listener was registered.
        if (perspectiveListenerWindow != null)
        {
            perspectiveListenerWindow.removePerspectiveListener(perspectiveListener);
        }
        if (workbenchListener != null)
        {
            PlatformUI.getWorkbench().removeWorkbenchListener(workbenchListener);
        }
        
        super.dispose();
    }

    
    /**
     * Open the legend for the routed pins details
     */
    protected void openLegend()
    {
        // Valid only after createPartControl has set the main control.
        final Control control = getToolMainControl();
        assert(control != null);
        Shell shell = control.getShell();
        IComponent comp = getComponent();
        if(comp != null)
        {
            //only one instance of this dialog allowed 
            if (legend != null)
            {
                // Closing the previous dialog keeps at most one legend open. The field still holds
                // the old dialog until it is replaced.
                legend.close();
            }
            legend = new RoutingDetailsLegendDialog(shell, comp);
            legend.open();
        }
        else
        {
            // Without a component no legend can be described, so an error box is shown instead.
            MessageDialog.openError(shell, Messages.get().RoutedPinsView_Action_OpenLegend_FailMsgTitle, Messages.get().RoutedPinsView_Action_OpenLegend_FailMsg);
        }
        return;
    }
    
    /**
     * Contribute to action bars.
     */
    private void contributeToActionBars()
    {
        // get the Action Bars information
        IViewSite viewSite = getViewSite();
        IActionBars bars = viewSite.getActionBars();
        IToolBarManager manager = bars.getToolBarManager();
        
        // create the open legend action
        IAction openLegendAction = ActionAnalyticsBuilder.action(this::openLegend)//
                .text(Messages.get().RoutingDetailsLegendDialog_DialogTitle) //
                .image(ToolsImages.getImageDescriptor("icons/legend.png")) //$NON-NLS-1$
                .id("pinsRoutingDetailsOpenLegend") //$NON-NLS-1$
                .build();
        
        // The legend action is only reachable from the view's toolbar.
        manager.add(openLegendAction);
    }
    
    /*
     * Implements a listener which will close the Legend Dialog
     */
    @NonNull
    IPerspectiveListener createPerspectiveListener ()
    {
        // The legend is closed when a view is hidden, or when the newly activated perspective has
        // no active routed pins view. The legend field is read when the event arrives, not when
        // the listener is created.
        IPerspectiveListener listener = new IPerspectiveListener()
        {

            @Override
            public void perspectiveChanged(@Nullable IWorkbenchPage page, @Nullable IPerspectiveDescriptor prev, @Nullable String changeId)
            {
                // This matches the workbench's change id for hiding a view. It fires for any view
                // that is hidden, not just this one.
                if ("viewHide".equals(changeId)) //$NON-NLS-1$
                {
                    if (legend != null)
                    {
                        legend.close();
                    }
                }
            }

            @Override
            public void perspectiveActivated(@Nullable IWorkbenchPage page, @Nullable IPerspectiveDescriptor perspectiveDescriptor)
            {
                if (PerspectivesHelper.findActiveView(ID) == null)
                {
                    if (legend != null)
                    {
                        legend.close();
                    }
                    
                }
            }
        };
        
        return listener;
    }
}
