/*
 * Maps each documentation section to a fixed context id string, which getContextId returns.
 */
package com.ralvelor.swtools.utils.documentation;

public enum EnumDocSection {

	BOOT_CONFIGURATION("boot_config_context"),
	IMAGE_TABLE_NODE("image_table_context"),
	MEMORY_LAYOUT("memory_layout_context"),
	GENERAL_PARAMETERS("general_parameters_context"),
	REGISTERS_TABLE("registers_table_context"),
	COMMAND_SEQUENCE("command_sequence_context"),
	DCD_COMMANDS("dcd_commands_context"),
	DCD_BINARY("dcd_binary_context"),
	DCF_COMMANDS("dcf_commands_context"),
	DCF_BINARY("dcf_binary_context"),
	DDR_CONFIGURATION("ddr_view_context"),
	EXPORT_SOURCES("export_sources_context"),
	EXPORT_REGISTERS("export_registers_context"),
	IMPORT_REGISTERS("import_registers_context"),
	IMPORT_CONFIGURATIONS("import_configurations_context");

	/**
	 * Set only by the constructor; with no setter, each constant's id never changes.
	 */
	private String id;

	private EnumDocSection(String id) {
		this.id = id;
	}

	public String getContextId(){
		return id;
	}
}
