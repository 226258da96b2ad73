/*
 * Contributes a workbench toolbar control: a label beside an instant-search list of the function
 * manager's functions, obtained through the content provider of FunctionsToolBarManager. Each
 * refresh runs update, which reloads the items with error and warning icons and tooltips, then
 * colors the list and selects the working function. Choosing another entry makes it the working
 * function and broadcasts a ToolEvent through SharedController with the list as originator. Shared
 * configuration changes (deferred to the UI thread), perspective activation and SharedController
 * events from other originators all trigger refreshes. Listeners registered in createControl are
 * removed when the parent or the list is disposed.
 */
package com.ralvelor.swtools.utils.toolbar;

import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.controller.shared.SharedController;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.tools.IToolFunction;
import com.ralvelor.swtools.utils.tooltip.ToolTipableFormatter;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

/** This class is the contribution of the toolbar (combo-box). */
public class FunctionsToolbarContribution extends WorkbenchWindowControlContribution
{


    /** The instant search list to search the function (combo). */
    InstantSearchList combo;
    /**
     * Built once at field initialization so the same instance is passed to addListener and later
     * to removeListener; a fresh adapter at removal time would not match the registered one.
     */
    @NonNull
    SharedConfigurationAdapter sharedConfigAdapter = createSharedConfigAdapter();
	/**
	 * Likewise kept in a field so the dispose listener can remove exactly the listener that
	 * createControl added to the window.
	 */
	@NonNull
	IPerspectiveListener perspectiveListener = createPerspectiveListener();

    /**
     * Default constructor.
     */
    public FunctionsToolbarContribution()
    {
        super();
    }

    @Override
    protected Control createControl(final Composite parent)
    {       
    	// Registration here is undone in the dispose listener below, so the singleton holds no
    	// reference to this contribution after its controls are gone.
    	SharedConfigurationFactory.getSharedConfigurationSingleton().addListener(sharedConfigAdapter);
		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		window.addPerspectiveListener(perspectiveListener);
		
		// Cleanup is tied to the parent composite, not to the list; the SharedController listener
		// is instead tied to the list's own disposal in addSharedControllerListener.
		parent.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
		        window.removePerspectiveListener(perspectiveListener);

		        SharedConfigurationFactory.getSharedConfigurationSingleton().removeListener(sharedConfigAdapter);	
			}
		});
        final Composite comboComposite = createComboComposite(parent);
        final Label functionalGroupLabel = new Label(comboComposite, SWT.WRAP);
        final GridData comboGridLayout = new GridData(SWT.LEFT, SWT.CENTER, false, true);
        functionalGroupLabel.setLayoutData(comboGridLayout);
        functionalGroupLabel.setText(Messages.get().FunctionsToolbarContribution_FunctionsLabel);
        combo = new InstantSearchList(comboComposite, SWT.BORDER, "functions_instant_search_shell",
                "functions_instant_search_tree"); //$NON-NLS-1$
        final GridData comboLayout = new GridData(SWT.FILL, SWT.CENTER, true, true);
        // Sizes the list to the pixel width of 31 characters in its font.
        comboLayout.widthHint = FontFactory.getWitdhOfCharsInPixels(combo, 31);
        combo.setLayoutData(comboLayout);
        assert combo != null;
        SWTFactoryProxy.INSTANCE.enableHtmlTooltip(combo);
        SWTFactoryProxy.INSTANCE.setTestId(combo, "toolbarFunctionCombo"); //$NON-NLS-1$
        /* Update the GUI */
        update();
        addCombosChangeListener();
        addSharedControllerListener();
        return comboComposite;
    }

	/**
	 * Both notifications funnel into updateAsync, so the refresh runs on the display thread
	 * through asyncExec whatever thread reports the change.
	 */
	private @NonNull SharedConfigurationAdapter createSharedConfigAdapter() {
		return new SharedConfigurationAdapter()
		{        
			@Override
		    public void configurationChanged(ISharedConfiguration sharedConfiguration,
		    IConfigChangeContext changeContext)
		    {
		    	updateAsync();
		    }
		    
		    @Override
		    public void configurationReloaded(
		    @NonNull
		    ISharedConfiguration sharedConfiguration,
		    @NonNull
		    ConfigChangeReason reason)
		    {
		    	updateAsync();
		    }
		};
	}

	/**
	 * Only activation triggers a refresh, synchronously; perspectiveChanged is left empty.
	 */
	private @NonNull IPerspectiveListener createPerspectiveListener() {
		return new IPerspectiveListener()
        {
        	@Override
            public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective)
        	{
        		update();
        	}

			@Override
			public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {
				/* nothing needed */					
			}
        };
	}

    /**
     * Two columns with no margins: the label in the first cell, the instant-search list in the
     * second.
     */
    private static @NonNull Composite createComboComposite(
    @NonNull
    final Composite parent) 
    {
        final Composite composite = new Composite(parent, SWT.NONE);
        final GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite.setLayout(layout);
        return composite;
    }

    @Override
    public String getId()
    {
        return "functionToolbarContribution"; //$NON-NLS-1$
    }

    @Override
    public boolean isDynamic()
    {
        return true;
    }

    /**
     * Updates the combo colors, selection and tooltip based on the working function state.
     */
    void updateComboState()
    {
        // Also called from the selection listener, which runs after createControl has assigned the
        // list, so only disposal is checked here.
        if (!combo.isDisposed())
        {
            // Stores the foreground color of the combos
            Color fgColor = null;
            // Stores the background color of the combos
            Color bgColor = null;

            // With no content provider the list keeps its current colors, selection and tooltip.
            final IToolbarContentProvider contentProvider = FunctionsToolBarManager.getInstance()
            .getContentProvider();            
            if(contentProvider != null)
            {
            	final IToolFunction activeConfig = contentProvider.getFunctionManager()
                .getWorkingFunction();
                // Error wins over warning, e.g. error and warning both set gives ERROR_FG on
                // ERROR_BG; warning only gives WARNING_FG on the system list background; neither
                // leaves fgColor null on the list background.
                final boolean isError = activeConfig.getError() != null;
                final boolean isWarning = activeConfig.getWarning() != null;

                if (isError || isWarning)
                {
                    fgColor = ToolsColors.SwToolsColors.getColor(isError ? ToolsColors.SwToolsColors.ERROR_FG : ToolsColors.SwToolsColors.WARNING_FG);
                }

                // Calculate the backgroundcolor of the combos.
                bgColor = isError ? ToolsColors.SwToolsColors.getColor(ToolsColors.SwToolsColors.ERROR_BG)
                    : combo.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND);            	
                
                // Selection is by name, which is why update loads the items before calling this
                // method.
                combo.select(activeConfig.getName());

                // Sets the colors for the combo
                combo.setForeground(fgColor);
                combo.setBackground(bgColor);

                // Update the tooltip of the combo
                combo.setToolTipText(ToolTipableFormatter.getToolTipText(activeConfig));
            }
           
        }
    }

    /**
     * Updates the whole toolbar.
     */
    @Override
    public void update()
    {
        // combo stays null until createControl runs, yet update is reachable earlier through the
        // perspective listener or SharedController events.
        if (combo == null || combo.isDisposed())
        {
            return;
        }

        // Items must be in place first so updateComboState can select the working function's name
        // among them.
        updateComboContent();

        updateComboState();     
    }

    /**
     * Updates the functions combo
     */
    void updateComboContent()
    {
        // Without a content provider the existing items stay untouched.
        final IToolbarContentProvider contentProvider = FunctionsToolBarManager.getInstance()
            .getContentProvider();
        if(contentProvider != null)
        {
        	if (!combo.isDisposed())
        	{
        		// Stores the functions
        		final List<? extends @NonNull IToolFunction> cfgs = contentProvider.getFunctionManager().getFunctions();

        		// Update items in the combo
        		final int size = cfgs.size();
        		final String[] values = new String[size];
        		// Status sets and tooltips are keyed by name, so duplicate names collapse: with
        		// two functions named A, an error on either marks both entries, and the later
        		// one's tooltip replaces the earlier one's.
        		final HashSet<@NonNull String> errorItems = new HashSet<>();
        		final HashSet<@NonNull String> warningItems = new HashSet<>();
        		final HashMap<String,
        		String> hintItems = new HashMap<>();

        		for (int i = 0; i < size; i++)
        		{
        			final String name = cfgs.get(i).getName();
        			values[i] = name;

        			final String error = cfgs.get(i).getError();
        			final String warning = cfgs.get(i).getWarning();

        			// The else branch puts a function with both an error and a warning only in
        			// errorItems, so it shows the error icon.
        			if (error != null)
        			{
        				errorItems.add(name);
        			}
        			else if (warning != null)
        			{
        				warningItems.add(name);
        			}

        			hintItems.put(name, ToolTipableFormatter.getToolTipText(cfgs.get(i)));
        		}

        		combo.setItems(values);

        		/*
        		 * Setup error/warning image provider, that gives the image related to function
        		 * item depending if this is error or warning or no image for normal function.
        		 */
        		final Image errorImage = ToolsImages.getStatusIcon(2);
        		final Image warningImage = ToolsImages.getStatusIcon(1);

        		// The lambda captures the sets built in this pass; each refresh installs a new
        		// provider matching the new items. Names in neither set get no image.
        		combo.setStatusItemProvider(it -> {
        			Image img = null;

        			if (errorItems.contains(it))
        			{
        				img = errorImage;
        			}
        			else if (warningItems.contains(it))
        			{
        				img = warningImage;
        			}

        			return img;
        		});

        		/* Sets tooltips to items */
        		for (final String value : values)
        		{
        			assert value != null;
        			// Every name was given an entry above, so hint is null only when the formatter
        			// itself returned null.
        			final String hint = hintItems.get(value);

        			if (hint != null)
        			{
        				combo.addItemToolTip(value, hint);
        			}
        		}
        	}
        }             
    }

    
    
    /**
     * Adds the Listeners for the functions combo.
     */
    private void addCombosChangeListener()
    {
        //Listener for the functions combo, if the combo is changed.
        combo.addSelectionListener(new SelectionAdapter()
        {
            /**
             * {@inheritDoc}
             */
            @Override
            public void widgetSelected(final SelectionEvent e)
            {          
                final IToolbarContentProvider contentProvider = FunctionsToolBarManager.getInstance()
                    .getContentProvider();
                
                if(contentProvider != null)
                {
                	final Collection<? extends @NonNull IToolFunction> functions = contentProvider.getFunctionManager().getFunctions();
                    // Matches the typed or selected text against function names exactly and takes
                    // the first hit; text matching no name gives null and nothing changes.
                    final IToolFunction selectedFunction = CollectionsUtils.nullableOptionalGet(functions.stream().filter(x -> x.getName().equals(combo.getText())).findFirst());
                    
                    final IToolFunction currentFunction = contentProvider.getFunctionManager().getWorkingFunction();
                    
                    // Reselecting the current working function neither resets it nor fires an
                    // event.
                    if (selectedFunction != null && !currentFunction.getName().equals(selectedFunction.getName()))
                    {    

                        // Only the state is refreshed, as the item list itself is unchanged; the
                        // event then carries the list as originator, so this contribution's own
                        // controller listener skips it while other listeners refresh.
                        contentProvider.getFunctionManager().setWorkingFunction(selectedFunction);
                        // Updates the functions combo coloring
                        updateComboState();

                        // Fire an event, that the toolbar has to modify the functions-combobox content
                        SharedController.getInstance().handleEvent(
                            new ToolEvent.Builder(1)
                                .setOriginator(combo).build());
                    }
                }                    
            }
        });
    }

    /**
     * Adds the Listener for the {@link SharedController}; it is removed when the combo is disposed.
     */
    private void addSharedControllerListener()
    {
        final IEventListener sharedControllerListener = new IEventListener()
        {

            @Override
            public void handle(@NonNull final ToolEvent event)
            {
                // Execute an update of the whole Toolbar.
                if ((event.originator != null && !event.originator.equals(combo)))
                {
                    update();
                }
            }
        };
        // Registered after the list exists because the handler compares originators against it.
        SharedController.getInstance().addListener(-1, sharedControllerListener);
        // The controller outlives the combo, which each toolbar rebuild creates anew.
        combo.addDisposeListener(e -> SharedController.getInstance().removeListener(sharedControllerListener));
    }

    /**
     * Method to update the toolbar asynchronously.
     */
    void updateAsync()
    {
        // The Display is taken from the list, so nothing is scheduled before createControl or
        // after disposal.
        if (combo != null && !combo.isDisposed())
        {
            final Display currentDisplay = combo.getDisplay();

            if (currentDisplay != null)
            {
                // update re-checks disposal when it runs, since the list may be disposed between
                // scheduling and execution.
                currentDisplay.asyncExec(() -> update());
            }
        }
    }
}
