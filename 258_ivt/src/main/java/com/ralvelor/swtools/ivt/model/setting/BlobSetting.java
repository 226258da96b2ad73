package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Export and import flags plus a list of base addresses. Both flags are required attributes, so
 * the initial values only hold before the XML is read.
 */
@Root(name = "blob", strict = false)
public class BlobSetting {

	@Attribute(name = "enable_export", required = true)
	private boolean enableExport = true;

	@Attribute(name = "enable_import", required = true)
	private boolean enableImport = false;

	/**
	 * Inline list: base_addr elements sit directly under blob, with no wrapper element.
	 */
	@ElementList(inline = true, required = false)
	private List<BaseAddrSetting> baseAddr;

	/**
	 * Constructor for the Blob setting.
	 */
	public BlobSetting() {

		this.baseAddr = new ArrayList<>();
	}

	/**
	 * Constructor for the Blob setting.
	 * @param enableExport The export enable flag.
	 * @param enableImport The import enable flag.
	 * @param baseAddr The base address.
	 */
	public BlobSetting(boolean enableExport, boolean enableImport, List<BaseAddrSetting> baseAddr) {

		this.enableExport = enableExport;
		this.enableImport = enableImport;
		// The list reference is stored as given and may be null.
		this.baseAddr = baseAddr;
	}

	/**
	 * Method that returns if the export is enabled.
	 * @return The export enable flag.
	 */
	public boolean isExportEnabled() {

		return this.enableExport;
	}

	/**
	 * Method that returns if the import is enabled.
	 * @return The import enable flag.
	 */
	public boolean isImportEnabled() {

		return this.enableImport;
	}

	/**
	 * Method that returns the base address.
	 * @return The base address.
	 */
	@Nullable
	public List<BaseAddrSetting> getBaseAddr() {

		// Null only if the three-argument constructor received null. The no-argument constructor
		// starts with an empty list.
		return this.baseAddr;
	}

}
