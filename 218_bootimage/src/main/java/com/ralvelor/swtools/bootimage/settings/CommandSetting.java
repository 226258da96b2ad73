/*
 * Models a command element with required id and value attributes and an optional inline list of
 * EnableStateSetting children. Both constructors start that list empty, so a newly built command
 * returns an empty list rather than null.
 */
package com.ralvelor.swtools.bootimage.settings;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="command", strict=false)
public class CommandSetting {
	
	@Attribute(name="id" ,required=true)
	private String id;
	
	@Attribute(name ="value", required=true)
	private String value;
	
	@ElementList(inline = true, required = false)
	private List<EnableStateSetting> enableStatesList;
	
	
	public CommandSetting(String id, String value) {
		this.id = id;
		this.value = value;
		enableStatesList = new ArrayList<EnableStateSetting>();
	}
	
	public CommandSetting() {
		this.id = "";
		this.value = "";
		enableStatesList = new ArrayList<EnableStateSetting>();
	}

	public String getId() {
		return id;
	}

	public String getValue() {
		return value;
	}
	
	/**
	 * Returns the list itself, not a copy.
	 */
	public List<EnableStateSetting> getEnableStatesList() {
		return enableStatesList;
	}

}
