/*
 * Models a commands element: a required id attribute plus its inline command children, held in a
 * mutable list that getCommandsList returns directly.
 */
package com.ralvelor.swtools.bootimage.settings;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "commands", strict=false)
public class CommandsTable {
	
	@Attribute(name = "id", required = true)
	private String id;
	
	@ElementList(inline = true)
	private List<CommandSetting> commandsList;
	
	public CommandsTable(String id) {
		this.id = id;
		commandsList = new ArrayList<CommandSetting>();
	}
	
	/**
	 * Empty defaults let the XML deserializer create the instance before it fills in the id and
	 * the commands.
	 */
	public CommandsTable() {
		this.id = "";
		commandsList = new ArrayList<CommandSetting>();
	}

	public String getId() {
		return id;
	}

	public List<CommandSetting> getCommandsList() {
		return commandsList;
	}
}
