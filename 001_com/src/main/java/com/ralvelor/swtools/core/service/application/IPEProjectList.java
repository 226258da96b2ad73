package com.ralvelor.swtools.core.service.application;

public class IPEProjectList extends TRefObject {

	
	public void _init(){
		if (_init_called) return; super._init();
	}
	

	public IPEProjectList(){_init();}

	
	public void _copy(IPEProjectList _origin){
		super._copy(_origin);
	}
	
	
	/**
	 * The clone carries only the reference count copied by TRefObject._copy.
	 */
	public Object _clone(){
		IPEProjectList _result = new IPEProjectList();
		_result._copy(this);
		return _result;
	}
    
	/**
	 * Represents the number of Projects in the list.
	 */
	public int getCount() {return 0;}
}//class IPEProjectList
