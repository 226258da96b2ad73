/*
 * Holds a component's name, icon number and class name; both names start empty.
 */
package com.ralvelor.swtools.core.service.components;

public class TCompIdInfo {
	String CompName;
	int Icon;
	String ClsName;

	private void _init() {
	    this.CompName = "";
	    this.ClsName = "";
	}
	
	public TCompIdInfo() {
		this._init();
	}
}
