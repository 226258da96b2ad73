/*
 * Eclipse workbench view that builds a content composite with a margin-free grid layout and hands
 * it to a RoutedPinsHelper, which creates and manages the routed-pins UI inside it. setFocus,
 * resetView and getComponent all delegate to that helper, so createPartControl must run before
 * them. createPartControl also registers a workbench listener that clears the selected project's
 * undo history before shutdown under RAP; dispose removes that listener again.
 */
package com.ralvelor.swtools.mux.view.routedpins;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.FilterRoutingEventInfo;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.IListener;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.utils.view.ToolView;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.PlatformUI;

/**
 * View showing the routed pins. 
 *
 */
public class RoutedPinsView extends ToolView
{
	/**
	 * View id. 
	 */
	public static final @NonNull String ID = "com.ralvelor.swtools.mux.RoutedPinsView"; //$NON-NLS-1$
	
	/** Helper managing the content of this view. */
	private RoutedPinsHelper viewHelper; 
	
	/** 
	 * Listener of the changes in view synchronized with the main view selection changes. 
	 */
	IListener highlightingListener;
	
	/** Content composite. */
	private Composite contentComposite;
	
	/** Workbench listener registered by this view. */
	private IWorkbenchListener workbenchListener;
	
	/**
	 * Create Routed pins view main UI. 
	 * 
	 * @param  parent - parent Composite.
	 */
	@Override
	public void createPartControl(Composite parent)
	{
		assert parent != null;
		
		// The composite is also kept in a field so that setFocus can check whether the current
		// focus already lies inside this view.
		Composite defaultComposite = contentComposite = new Composite(parent, SWT.NONE);
		GridLayoutFactory.fillDefaults().applyTo(defaultComposite);
		
		// viewHelper is assigned only here, so any call that uses it before createPartControl
		// would dereference null.
		viewHelper = new RoutedPinsHelper(defaultComposite, this);
		
		registerListeners();  
	}
	
	/**
	 * Set focus to available UI control.
	 */
	@Override
	public void setFocus()
	{
		// On Mac nothing happens. On Unix, focus is passed to the helper only when no control has
		// focus or the focused control lies outside this view's content, so a control already
		// focused inside the view keeps focus. On other systems the helper takes focus on each
		// call.
		if (!OSDetect.isMac() && contentComposite != null)
		{
			Control focusedControl = contentComposite.getDisplay().getFocusControl();

			if (!OSDetect.isUnix() || 
				focusedControl == null || 
				!isControlAncestor(focusedControl, contentComposite))
			{
				viewHelper.setFocus();
			}
		}
	}
	
	@Override
	protected void resetView()
	{
		// Resetting replaces the current filter with one whose expression is empty and whose
		// second argument is null.
		viewHelper.setFilterExpression(new FilterRoutingEventInfo("", null));
	}
	
	/**
	 * Register workbench listeners of this component.
	 */
	protected void registerListeners() 
	{
        PlatformUI.getWorkbench().addWorkbenchListener(workbenchListener = new IWorkbenchListener() 
        {
            @Override
            public void postShutdown(IWorkbench workbench) 
            {

            }
            
            @Override
            public boolean preShutdown(IWorkbench workbench, boolean forced) 
            {
                // Only under RAP, the operation history for the undo context of the project
                // selected in FoldableMUXViewCreator is disposed before shutdown. Returning true
                // means this listener never vetoes the shutdown.
                if (Rap.isActive()) 
                {
                    IUndoContext context = FoldableMUXViewCreator.getInstance().
                                                                  getSelectedProject().
                                                                  getUndoContext();
                    IOperationHistory operationHistory = workbench.getOperationSupport().
                                                                   getOperationHistory();
                    operationHistory.dispose(context, true, true, true);
                }
                return true;
            }
        });
	}
	
	@Override
	public void dispose()
	{
		// Setting the field to null afterwards makes a repeated dispose call skip the removal.
		if (workbenchListener != null)
		{
			PlatformUI.getWorkbench().removeWorkbenchListener(workbenchListener);
			workbenchListener = null;
		}
		super.dispose();
	}
	
	/**
	 * Get component held by this tool View.
	 */
  public IComponent getComponent()
  {
	  // This delegates to the helper, so it requires createPartControl to have run.
	  return viewHelper.getComponent();
  }
}
