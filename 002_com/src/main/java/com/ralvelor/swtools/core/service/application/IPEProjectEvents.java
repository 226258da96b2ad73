package com.ralvelor.swtools.core.service.application;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Default handler: every notification does nothing and every query returns 0. A subclass needs to
 * override only the events it cares about.
 */
public class IPEProjectEvents extends TRefObject
{
	////////////////////////////////
	// Constructors
	////////////////////////////////
	
    @Override
    public void _init()
    {
        if (_init_called) return;
        super._init();
    }

    public IPEProjectEvents()
    {
        this._init();
    }
    
    public void _copy(IPEProjectEvents _origin)
    {
        super._copy(_origin);
    }

    @Override
    public Object _clone()
    {
        // Builds a fresh instance; only the state handled by TRefObject._copy is carried over.
        IPEProjectEvents dest = new IPEProjectEvents();
        dest._copy(this);
        return dest;
    }

	///// Project Events /////

    /**
	 * Event raised when the project is being activated
     * 
	 * @param project The project causes the activation
	 */
    public void activated(IPEProject project){
        return;
    }
    
    /**
	 * Event raised before the project is saved
	 * 
	 * @param project The project causes the saving
	 */
    public void saved(IPEProject project){
        return;
    }
    
    /**
	 * Event raised when the project is being closed
	 * 
	 * @param project The project is subject of closing
	 * 
	 * @return 0 = OK to terminate operation immediately<br> > 0 = OK to delegate user interaction to IDE <br> (default)<br> <0 = Error - processing of closing <br>the project is canceled<br>
	 */
    public int queryClosing(IPEProject project){
        // A result of 0 lets closing go ahead at once, and a negative result cancels the close.
        return 0;
    }

    /**
	 * Event raised before the project generating
	 * 
	 * @param project The project is subject of generating
	 * 
	 * @return 0 = OK to terminate operation <br>immediately<br> > 0 = OK to delegate user interaction to <br> IDE (default)<br> <0 = Error - processing of generating <br> of the project is canceled<br>
	 */
    public int queryGenerate(IPEProject project){
        // A result of 0 lets generation go ahead at once, and a negative result cancels it.
        return 0;
    }
    
    /**
	 * Event raised when the project has being closed
	 * 
	 * @param project The project is subject of closing
	 */
    public void closing(IPEProject project){
        return;
    }
    
    /**
	 * Event raised when the project has being generated
	 * 
	 * @param project The project is subject of generating
	 * @param ProjectSuccess Result of generating<br> Values are:<br> 0 = Generating failed,<br> 1 = Generating OK<br>
	 */
    public void generated(IPEProject project, int ProjectSuccess){
        // ProjectSuccess is 1 when generation worked and 0 when it failed.
        return;
    }
    
    /**
	 * Event raised when project object are added
	 * 
	 * @param project Project is subject of adding
	 * @param objectType The syntax is 64 + value <br> of IPEProject::infNewObjectEnum<br> For unknown object:<br> The value must be included <br> between 64 and 255<br>
	 * @param objectID Added Object id of addProjectObject<br> This argument contains the identification <br> returned by addProjectObject() <br> method<br>
	 */
    public void objectAdded(IPEProject project, int objectType, StringBuffer objectID){
        // objectType uses the same 64-based numbering as addProjectObject, and objectID is the id
        // that call returned.
        return;
    }
    
    /**
	 * Event raised when project object is deleted
	 * 
	 * @param project Project is subject of deleting
	 * @param objectType The syntax is 64 + value of <br> IPEProject::infNewObjectEnum<br> for unknown object:<br> The value must be included between <br> 64 and 255<br>
	 * @param objectID The identification object of addProjectObject
	 */
    public void objectDeleted(IPEProject project, int objectType, StringBuffer objectID){
        return;
    }
    
    /**
     * Event raised when project is changed
     * 
	 * @param project The project is subject of change
	 */
    public void changed(IPEProject project){
        return;
    }
    
    /**
	 * Event raised before the project is reloaded
	 * 
	 * @param project The project is subject of change
	 * 
	 * @return 0 = OK to terminate operation <br>immediately<br> > 0 = OK to delegate user interaction to <br> IDE (default)<br> <0 = Error - processing of reloading of <br> the project is canceled<br>
	 */
    public int queryReload(IPEProject project){
        // A result of 0 lets the reload go ahead at once, and a negative result cancels it.
        return 0;
    }
    
    /**
	 * Event raised when project has been reloaded 
	 * after the change
	 * 
	 * @param project The project is subject of reload
	 */
    public void reloaded(IPEProject project){

        return;
    }
    /**
      * Event  raised when device does not have pm configuration, additional information about reason of failure are shown
	 * @param project     Project is subject of failure
	 * @param errorMessage Additional information related to failure.
	 *
	 * @return String null representing that no actions are needed
	 *
	 */
    public @Nullable String showMessage(@NonNull IPEProject project, @NonNull String errorMessage){

        // Returning null tells the caller that no further action is needed.
        return null;
    }

}
