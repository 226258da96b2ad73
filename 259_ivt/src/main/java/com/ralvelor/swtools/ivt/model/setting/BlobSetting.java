/*
 * Holds the settings of one "blob" XML element, read by Simple XML: required flags for export and
 * import and an optional inline list of base address entries.
 */
package com.ralvelor.swtools.ivt.model.setting;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="blob", strict=false)
public class BlobSetting{
	
	/**
	 * Both flags are required, so a blob element without them fails to read despite these field
	 * defaults.
	 */
	@Attribute(name="enable_export", required=true)
	private boolean enableExport = true;
	
	@Attribute(name="enable_import", required=true)
	private boolean enableImport = false;
	
	@ElementList(inline = true, required = false)
	private List<BaseAddrSetting> baseAddr;
	
	public BlobSetting() {
		// Starts empty so getBaseAddr returns an empty list, not null, here.
		this.baseAddr = new ArrayList<>();
	}
	
	/**
	 * 
	 * @param enableExport
	 * @param enableImport
	 * @param baseAddrSettingsList
	 */
	public BlobSetting(boolean enableExport, boolean enableImport, List<BaseAddrSetting> baseAddrSettingsList) {
		this.enableExport = enableExport;
		this.enableImport = enableImport;
		// Keeps the caller's list itself, so later changes to it show through getBaseAddr.
		this.baseAddr = baseAddrSettingsList;
	}
	
	public boolean isExportEnabled() {
		return enableExport;
	}
	
	public boolean isImportEnabled() {
		return enableImport;
	}
	
	public List<BaseAddrSetting> getBaseAddr() {
		return baseAddr;
	}

}
