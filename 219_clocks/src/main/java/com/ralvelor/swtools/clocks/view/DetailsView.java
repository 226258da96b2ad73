/*
 * Shows the details of clock settings in a DetailsWindow that fills the view, with toolbar buttons
 * added when not running under RAP. createPartControl builds the composite, adds the toolbar
 * actions, and then creates the DetailsWindow. The three check-box actions all call updateFilter.
 * updateFilter rebuilds a SettingsFilter from the active config and the current check states, then
 * hands it to the DetailsWindow. The show-all and detach buttons go straight to the shared
 * GuiController.
 */
package com.ralvelor.swtools.clocks.view;

import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.platform.Rap;
import com.ralvelor.swtools.clocks.ui.DetailsWindow;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.clocks.ui.table.SettingsFilter;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.utils.view.ToolView;

import java.util.logging.Logger;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;

@SuppressWarnings("boxing")
public class DetailsView extends ToolView {
    /**
     * Used only to report that the toolbar manager could not be obtained.
     */
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(DetailsView.class);

    /**
     * View ID
     */
    @NonNull
    public static final String ID = "com.ralvelor.swtools.clocks.DetailsView"; //$NON-NLS-1$

    /**
     * Assigned in createPartControl and null before that, which is why setFocus checks it.
     */
    @Nullable
    Composite mainComposite;
    /**
     * Created at the end of createPartControl; updateFilter replaces its filter and refreshes it.
     */
    private DetailsWindow detailsWindow;

    /**
     * Check-box actions whose states updateFilter reads; they are assigned only when the toolbar
     * is built, that is, not under RAP and with a toolbar manager present.
     */
    private IAction activeFilter,
                         lockFilter,
                         problemFilter;


    @Override
    public void createPartControl(Composite parent) {
        final Composite defaultComposite = createDefaultComposite(parent);
        mainComposite = defaultComposite;
        // FillLayout lets the single DetailsWindow child take the whole view area.
        defaultComposite.setLayout(new FillLayout());

        // Under RAP no toolbar is built, so the filter actions stay unassigned and updateFilter is
        // never reached through them.
        if (!Rap.isActive())
            createToolbarButtons();

        // Buttons are created before this window exists; that works because their callbacks run
        // only later, when clicked.
        detailsWindow = createDetails(defaultComposite);
    }
    
    private static @NonNull DetailsWindow createDetails(@NonNull Composite parent) {
        return new DetailsWindow(parent);
    }

    

    @Override
    public void setFocus() {
        // Reads the field once so the null check and the call see the same value.
        final Composite mainCompositeLoc= mainComposite;
        if (mainCompositeLoc != null)
            mainCompositeLoc.setFocus();
    }

    private void createToolbarButtons() {
        final IActionBars actionBars = getViewSite().getActionBars();
        final IToolBarManager toolBar = actionBars.getToolBarManager();
        
        GuiController controller = GuiController.getInstance();
        if (toolBar != null) { //should NEVER be null
                 // Selects no element (null), with this view as the event source.
                 toolBar.add(controller.createToolbarAction("icons/top_level.png",                      // iconPath     //$NON-NLS-1$
                                                            Messages.get().DetailsView_ShowAllElements, // toolTipText     
                                                            "clocksShowAllElements",                    // idPrefix     //$NON-NLS-1$
                                                            () -> controller.setSelectedElement(null, this)));
                 // All three check boxes call updateFilter on toggle. The filter is therefore
                 // rebuilt from the state of all three boxes, not just the one clicked.
                 activeFilter = controller.createToolbarAction("icons/show_active_inverted.png",        //iconPath    //$NON-NLS-1$ 
                                                               Messages.get().DetailsView_ShowActive,   //toolTipText 
                                                               "clocksDetachDetailsFilter",             //idPrefix  //$NON-NLS-1$
                                                               IAction.AS_CHECK_BOX, 
                                                               this::updateFilter);
                 toolBar.add(activeFilter);
                 lockFilter = controller.createToolbarAction("icons/locked.png",                       //iconPath    //$NON-NLS-1$
                                                      Messages.get().DetailsView_ShowLocked,         //toolTipText
                                                      "clocksLockedDetailsFilter",                   //idPrefix  //$NON-NLS-1$
                                                      IAction.AS_CHECK_BOX, 
                                                      this::updateFilter);
                 toolBar.add(lockFilter);
                 problemFilter = controller.createToolbarAction("icons/problems.png", //iconPath               //$NON-NLS-1$
                                                                Messages.get().DetailsView_ShowProblems,      //toolTipText
                                                                "clocksErroneoussDetailsFilter",            //idPrefix            //$NON-NLS-1$
                                                                IAction.AS_CHECK_BOX, 
                                                                this::updateFilter);
                 toolBar.add(problemFilter);
                 // Opens a separate shell with the settings of the currently selected element,
                 // through the controller.
                 toolBar.add(controller.createToolbarAction("icons/detach.png",                         //iconPath             //$NON-NLS-1$
                                                            Messages.get().DetailsView_detachDetails,   //toolTipText
                                                            "clocksDetachDetails",                      //idPrefix               //$NON-NLS-1$
                                                            controller::openShellWithSettingsOfSelectedElement));
         } else {
             // With assertions disabled this only logs, and the view stays without buttons.
             LOGGER.severe("Cannot create buttons in toolbar, as toolbar manager cannot be obtained"); //$NON-NLS-1$
             assert false; // should NEVER be the case 
         }
        
    }


    /**
     * Builds a new filter on each call rather than changing the old one. For example, with active
     * and problems checked and locked unchecked, the filter gets activePredicate and
     * errorneousPredicate through andPredicate.
     */
    private void updateFilter() {
        IClocksConfig activeConfig = GuiController.getInstance().getProfile().getActiveConfig();
        // Without an active config the window keeps whatever filter it had before.
        if (activeConfig != null) {
            final SettingsFilter settingsFilter = new SettingsFilter(activeConfig);
            if (activeFilter.isChecked())
                settingsFilter.andPredicate(settingsFilter.activePredicate());
                
            if (lockFilter.isChecked())
                settingsFilter.andPredicate(settingsFilter.lockedPredicate());
            
            if (problemFilter.isChecked())
                settingsFilter.andPredicate(settingsFilter.errorneousPredicate());
            
            // The filter is set first and the input refreshed second, so the refresh already uses
            // the new filter.
            detailsWindow.setFilter(settingsFilter);
            detailsWindow.refreshInput();
        }
    }

}
