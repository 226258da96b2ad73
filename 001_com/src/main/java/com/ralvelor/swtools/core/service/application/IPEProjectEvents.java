package com.ralvelor.swtools.core.service.application;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

//------------------------------------------------------------------------------
//
// <b>Description</b>
//
// class IPEProjectEvents is a callback interface between a client and PE. Object
// of this class allow clients to receive notification when events occur in PE.
//
//------------------------------------------------------------------------------
//
public class IPEProjectEvents extends TRefObject{

	//--------------------------------------------------------------------------
	public void _init(){
		// The chain is skipped once _init_called is set.
		if (_init_called) return; super._init();
	}

	//--------------------------------------------------------------------------
	public IPEProjectEvents(){_init();}

	//--------------------------------------------------------------------------
	public void _copy ( final IPEProjectEvents _origin){
		// Handlers have no state of their own, so copying brings over only the reference count.
		super._copy( _origin);
	}
	
	//--------------------------------------------------------------------------
	public Object _clone(){
		// The clone is a plain IPEProjectEvents even when called on a subclass, because the type
		// is fixed here.
		IPEProjectEvents _result = new IPEProjectEvents();
		_result._copy( this);
		return _result;
	}

	//--------------------------------------------------------------------------
	//
	// <b>Description</b>
	//
	//	Called as soon as project becomes the active project.
	//
	//--------------------------------------------------------------------------
	//
	public void activated( final IPEProject project ){}

	//--------------------------------------------------------------------------
	//
	// <b>Description</b>
	//
	//	Represents a notification of the OnSaved event.
	//
	//--------------------------------------------------------------------------
	//
	public void saved( final IPEProject project ){}

	//--------------------------------------------------------------------------
	//
	// <b>Description</b>
	//
	//	Represents a notification of the OnProjectClosing event, which is called when closing
	//	a Project.
	//
	//--------------------------------------------------------------------------
	//
	public int queryClosing(
		final IPEProject project
	){
		// The query handlers return an int answer to the caller. The default answer is 0 for every
		// query.
		return 0;
	}

	//--------------------------------------------------------------------------
	public int queryGenerate(
		final IPEProject project
	){
		return 0;
	}

	//--------------------------------------------------------------------------
	//
	// <b>Description</b>
	//
	//	Called when closing of Project.
	//
	//--------------------------------------------------------------------------
	//
	public void closing( final IPEProject project ){
	}

	//--------------------------------------------------------------------------
	//
	// <b>Description</b>
	//
	//	Called when executing the OnGenerated event, which is called after
	//	the source code of the Project is generated.
	//
	//--------------------------------------------------------------------------
	//
	public void generated(
        final IPEProject project
      , final int        success
   ){
	}


	//--------------------------------------------------------------------------
	//
	// <b>Description</b>
	//
	//	Called when executing the OnAdded event, which is called after
	//	adding the project object to the Project.
	//
	//--------------------------------------------------------------------------
	//
	public void objectAdded(
	    final IPEProject project
      , final int        objectType // One of the Project object types
      , final StringBuffer objectID
	){
	}


	//--------------------------------------------------------------------------
	//
	// <b>Description</b>
	//
	//	Called when executing the OnRemoved event, which is called after
	//	removing the project object from the Project.
	//
	//--------------------------------------------------------------------------
	//
	public void objectDeleted(
	    final IPEProject project
      , final int               objectType// One of the Project object types
      , final StringBuffer      objectID
      )
	{}

	//--------------------------------------------------------------------------
	public void changed(
		final IPEProject project	// The Project's object.
	){}

	//--------------------------------------------------------------------------
	public int queryReload(
		final IPEProject project	// The Project's object.
          ) { return 0; }

	//--------------------------------------------------------------------------
	public void reloaded(
		final IPEProject project	// The Project's object.
          ) {}

	//--------------------------------------------------------------------------
	public @Nullable String showMessage(@NonNull final IPEProject project, final @NonNull String message) {
		// The default gives no reply text. The result is @Nullable, so callers must accept null.
		return null;
	}

	//--------------------------------------------------------------------------
}//class IPEProjectEvents
