/*
 * Maps a `<fuse_fields>` element: a required id, a byte order, and the inline field entries in
 * document order.
 */
package com.ralvelor.swtools.efuse.xml.settings;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "fuse_fields", strict = false)
public class FuseFieldsTable
{
	@Attribute(name = "id", required = true)
	private String id;

	/**
	 * Holds "be" unless the XML sets byte_order. The two-argument constructor stores whatever
	 * value it is given.
	 */
	@Attribute(name = "byte_order", required = false)
	private String byteOrder = "be"; //$NON-NLS-1$

	@ElementList(inline = true)
	private List<FieldSetting> fieldsList;

	/**
	 * Starts with an empty field list that callers fill through getFieldsList.
	 */
	public FuseFieldsTable(String id, String byteOrder) {
		this.id = id;
		this.byteOrder = byteOrder;
		this.fieldsList = new ArrayList<>();
	}

	public FuseFieldsTable() {
		this.id = ""; //$NON-NLS-1$
		this.byteOrder = "be"; //$NON-NLS-1$
		this.fieldsList = new ArrayList<>();
	}

	public String getId() {
		return this.id;
	}

	public String getByteOrder() {
		return this.byteOrder;
	}

	public List<FieldSetting> getFieldsList() {
		return this.fieldsList;
	}
}
