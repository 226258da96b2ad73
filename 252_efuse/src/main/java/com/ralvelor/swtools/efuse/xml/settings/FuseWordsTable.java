/*
 * Maps the required `<fuses>` element to its id and its inline fuse entries, kept in document
 * order.
 */
package com.ralvelor.swtools.efuse.xml.settings;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "fuses", strict = false)
public class FuseWordsTable {
	@Attribute(name = "id", required = true)
	private String id;

	/**
	 * Both constructors start this list empty, so the getter never returns null before parsing.
	 */
	@ElementList(inline = true)
	private List<FuseSetting> fusesList;

	public FuseWordsTable(String id) {
		this.id = id;
		this.fusesList = new ArrayList<>();
	}

	public FuseWordsTable() {
		this.id = ""; //$NON-NLS-1$
		this.fusesList = new ArrayList<>();
	}

	public String getId() {
		return this.id;
	}

	public List<FuseSetting> getFusesList() {
		return this.fusesList;
	}
}
