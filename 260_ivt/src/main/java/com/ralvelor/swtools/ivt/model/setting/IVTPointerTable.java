/*
 * Maps an "ivt_pointers" XML element, reading its ivt_pointer children inline into pointerList
 * along with an optional byte_order attribute. Every constructor creates the list empty and
 * getIvtPointersList hands it out directly, so callers add and remove entries through that
 * reference.
 */
package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ivt_pointers", strict = false)
public class IVTPointerTable extends ABaseComponentSetting {

	@ElementList(inline = true)
	@NonNull
	private List<IVTPointerSetting>	pointerList;
	
	/**
	 * Defaults to "le". This class does not pass it on to the entries; each IVTPointerSetting
	 * keeps its own value, set through setByteOrder.
	 */
	@Attribute(name = "byte_order", required = false)
	@NonNull
	private String					byteOrder	= "le";

	public IVTPointerTable(@NonNull String id, @Nullable String label, @Nullable IVTDescription description) {
		super(id, label, description);
		pointerList = new ArrayList<IVTPointerSetting>();
	}
	
	public IVTPointerTable() {
		pointerList = new ArrayList<IVTPointerSetting>();
	}
	
	public IVTPointerTable(@NonNull String id, @Nullable String label, @Nullable IVTDescription description, @NonNull String byteOrder) {
		super(id, label, description);
		pointerList = new ArrayList<IVTPointerSetting>();
		this.byteOrder = byteOrder;
	}

	/**
	 * @return the pointerList
	 */
	@NonNull
	public List<IVTPointerSetting> getIvtPointersList() {
		return pointerList;
	}
	
	public int getIvtPointersNumber() {
		return pointerList.size();
	}
	
	@NonNull
	public String getByteOrder() {
		return byteOrder;
	}
}
