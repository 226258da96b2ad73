/*
 * Builds the memory validation workbench view. The constructor creates every registered config
 * provider through extension points, gives each one the data-change listener, and stores one
 * chosen controller in the shared ValidationContext singleton; createPartControl then reads that
 * controller back to build a presentation model inside a bordered container. Each data change
 * schedules updateData as a UI job, which reloads or clears the model, resets the view and removes
 * matching validation problems. The controller field is kept only so the listener can be detached
 * on dispose or auto-hide.
 */
package com.ralvelor.swtools.mem.validation.views;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.IConfigProvider;
import com.ralvelor.swtools.mem.validation.IDiagsProvider;
import com.ralvelor.swtools.mem.validation.IMemValViewConfigProvider;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.config.ConfigManager;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.ui.CellResultsMainView;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.view.ToolView;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IGenericProblem;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import java.util.Collection;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class ValidationView extends ToolView {

    public static final String ID = "com.ralvelor.swtools.mem.validation.views.ValidationView";
    public static final String EXT_POINT_VALIDATION_VIEW = "com.ralvelor.swtools.mem.validation.views";
    public static final String TAG_ID = "id";
    public static final String TAG_VIEW = "view";

  
    /**
     * The presentation model for the view
     */
    @Nullable
    private VPresentationModel presentationModel;
        
    /**
     * Holds only the provider chosen in the constructor; stays null when no provider qualifies.
     */
    @Nullable
    private IConfigProvider controller;
    
    /**
     * Optional provider of a custom part name, applied at the end of createPartControl.
     */
    @Nullable
    private IMemValViewConfigProvider memValViewConfigProvider;
    
    /**
     * Shared context captured once; the controller and diagnostics provider are stored here for
     * later reads.
     */
    ValidationContext vContext;
    
    /**
     * Ignores the event contents and schedules updateData as a UI job named by
     * Messages.UpdateDataModel_JobName.
     */
    private IEventListener dataModelChangeListener = (event) -> UIJobHelper.runUIJob(this::updateData, 
    		Messages.UpdateDataModel_JobName, false);
    
    public ValidationView() {
    	vContext = ValidationContext.getInstance(); 
    	// Stays empty when there is no active page or perspective, leaving selection to the
    	// single-provider rule below.
    	String activePerspectiveId = ""; 
    	IWorkbenchPage wp = getActiveWorkbenchPage();
    	if (null != wp) {
    		IPerspectiveDescriptor currentPerspective = wp.getPerspective();
    		if (null != currentPerspective) {
    			activePerspectiveId = currentPerspective.getId();
    		}
    	}
    	
        IConfigurationElement [] config = IConfigProvider.getConfigProviders();
        // A CoreException from any extension ends the loop; providers handled before it keep their
        // listener and selection.
        try {
            for (IConfigurationElement e : config) {

               Object extension = e.createExecutableExtension("class");
               if (extension instanceof IConfigProvider) {
                  IConfigProvider crtController = (IConfigProvider) extension;
                  crtController.setDataChangeListener(dataModelChangeListener);
                  // A lone provider is always chosen; otherwise the perspective id must match, and
                  // if several match, the last one wins.
                  boolean setConfigProvider = (config.length == 1) || (activePerspectiveId.equals(crtController.getPerspectiveId())); 
                  if (setConfigProvider) {
                      controller = crtController;
                       vContext.setConfigController(controller);
                  }
               }
            }
        } catch (CoreException ex) {
           LOGGER.warning(ex.getLocalizedMessage());
        }
        
        // No break here, so the last matching extension is kept.
        config = IMemValViewConfigProvider.getConfigProviders();
        try {
           for(IConfigurationElement e : config) {
              Object extension = e.createExecutableExtension("class");
              if (extension instanceof IMemValViewConfigProvider) {
            	  memValViewConfigProvider = (IMemValViewConfigProvider) extension;
              }
           }
        } catch (CoreException ex) {
           LOGGER.warning(ex.getLocalizedMessage());
        }
    }


    @Override
    public void createPartControl(@Nullable Composite parent) {
    	
    	// With no parent there is nothing to build, so the view stays without a presentation model
    	// and updateData does nothing.
    	if (parent == null) {
    		return;
    	}
    	
    	setToolMainControl(parent); 
    	
    	Composite container = new Composite(parent, SWT.BORDER);
    	Layout layout = new FillLayout();
    	container.setLayout(layout);
    	try {
    		// Without a controller the container stays empty and presentationModel stays null.
    		IConfigProvider controllerLoc = ValidationContext.getInstance().getConfigController();
    		if(controllerLoc != null) {
    			loadDiagsProvider();
    			// Refreshes the activator's config manager from the controller's data path before
    			// the model receives it.
    			ConfigManager configManager = Activator.getDefault().updateConfigManager(controllerLoc.getConfigDataPath());
    			this.presentationModel = VPresentationModel.newInstance(container);
    			VPresentationModel presentationModelLoc = this.presentationModel;
                    		
    			// A disabled controller still gets a model, but without input or the debug view.
    			if (controllerLoc.isEnabled()) {
    				presentationModelLoc.setInput(configManager, vContext);
    				
    				CellResultsMainView cellView = presentationModelLoc.getView().getCellResultsMainView();
    				if (cellView != null) {
    					cellView.createPhyDebugView();
    				}
    			}
    		}
    		
    	}catch (Exception e) {
    		// Any failure while building is only logged; the part name below is still applied.
    		LOGGER.severe(new StringBuilder("Error while creating ValidationView: ").append(e.getMessage()).toString());
    	}
    	
		if (null != this.memValViewConfigProvider) {
			String customValidationViewName = memValViewConfigProvider.getValidationViewName();
			// An empty custom name keeps the default part name.
			if (!customValidationViewName.isEmpty()) {
				setPartName(customValidationViewName);
			}
		}
    }
    
    @Override
    public void dispose() {
    	// Problems are removed and the listener detached after the widgets are disposed.
    	super.dispose();    	
    	deleteValidationProblems();
    	if (controller != null) {
    		controller.removeDataChangeListener();
    	}
    }
    
    /**
     * Returns null when the workbench has no active window.
     */
    private static @Nullable IWorkbenchPage getActiveWorkbenchPage() {
        final IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if (activeWorkbenchWindow != null) {
        	return activeWorkbenchWindow.getActivePage();
        }
        return null;
    }

	/**
	 * Only the first IDiagsProvider extension is stored; a CoreException is logged at info level.
	 */
	public void loadDiagsProvider() {
		IConfigurationElement[] configs = IDiagsProvider.getConfigProviders();
		try {
			for (IConfigurationElement e : configs) {
				Object extension = e.createExecutableExtension("class");
				if (extension instanceof IDiagsProvider) {
					vContext.setDiagsProvider((IDiagsProvider) extension);
					break;
				}
			}
		} catch (CoreException ex) {
			LOGGER.info(ex.getLocalizedMessage());
		}

	}

	/**
	 * Does nothing until createPartControl has built a model, or while no workbench page is
	 * active.
	 */
	public void updateData(){
		VPresentationModel presentationModelLoc = this.presentationModel;
		if(presentationModelLoc != null){
			IConfigProvider controllerLoc = ValidationContext.getInstance().getConfigController();
			IWorkbenchPage wp = getActiveWorkbenchPage();
			if (wp == null) {
				return;
			}
			if (controllerLoc != null && controllerLoc.isEnabled()) {
				// Signals a part-name change so the workbench re-reads the title.
				firePropertyChange(IWorkbenchPartConstants.PROP_PART_NAME);
				ConfigManager configManager = Activator.getDefault().updateConfigManager(controllerLoc.getConfigDataPath());
				configManager.createValidationSpecificFolders();
				// Removes stale .log files so each reload starts with fresh logs.
				configManager.cleanValidationFilesByExtension(".log");
				presentationModelLoc.setInput(configManager, vContext);
			} else {
				// A null config manager clears the model when the controller is missing or
				// disabled.
				presentationModelLoc.setInput(null, vContext);
				// Hiding also detaches the listener, so later data changes no longer reach this
				// view.
				if (KEPreferences.hideValidationViewAutomatically()) {
					wp.hideView(this);
					if (controller != null) {
						controller.removeDataChangeListener();
					}
				}
			}

			// The view is rebuilt in its existing parent only while its widgets are alive.
			if (!presentationModelLoc.getView().isDisposed()) {
				Composite viewParent = presentationModelLoc.getView().getParent();
				if(viewParent != null){
					presentationModelLoc.resetView(viewParent);
				}
			}

			deleteValidationProblems();
		}
	}	
	
	/**
	 * Deletes only generic problems whose resource equals the validation resource name and whose
	 * tool id is "DDR"; all others are kept.
	 */
	public void deleteValidationProblems() {		
		String validationResource = ValidationPresentationModel.getValidationProblemResourceName();		
		Collection <@NonNull IBaseProblem> collection = ValidationEngineFactory.getProblemsCollection();
		for (IBaseProblem problem: collection) {
			if ((problem instanceof IGenericProblem) && (validationResource.equals(((IGenericProblem)problem).getResource()))
					&& "DDR".equals(((IGenericProblem)problem).getToolId())) {
				ValidationEngineFactory.deleteProblem(problem);
			}
		}				
	}
	
	/**
	 * Unlike updateData, reuses the activator's current config manager instead of rebuilding it
	 * from the controller's path.
	 */
	public void resetPresentationModel(){
		final VPresentationModel presentationModelLoc = this.presentationModel;
		if (presentationModelLoc != null && !presentationModelLoc.getView().isDisposed()) {
			Composite viewParent = presentationModelLoc.getView().getParent();
			if(viewParent != null){
				presentationModelLoc.resetView(viewParent);
				presentationModelLoc.setInput(Activator.getDefault().getConfigManager(), vContext);
			}
		}
	}
}
