/*
 * Builds the catalogue of command-line options for the IVT tool. Each top-level command, such as
 * an import or an export, is created first and its sub-options are attached to it with addSubArg.
 * The command and the sub-options newly created for it are then appended to one flat list. Several
 * sub-option objects are created once and attached to more than one command, so those commands
 * share the same instances. createCmdOptions stores the finished list in the static cmdOptions
 * field and returns it; until the first call the field holds an empty unmodifiable list.
 */
package com.ralvelor.swtools.common.utils.cmd;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.LinkedList;
import java.util.List;

public class IVTCmdArguments {
	/**
	 * Public and not final: holds the empty list from its initializer until createCmdOptions
	 * assigns it. Each later call replaces it with a newly built list rather than appending to the
	 * previous one.
	 */
	@NonNull
	public static List<@NonNull CmdOption> cmdOptions = CollectionsUtils.emptyUnmodifiableList();
	
	/**
	 * Builds a new LinkedList and new option objects on every call. Every option attached as a
	 * sub-argument is constructed with the extra true flag, while top-level commands use the
	 * three-argument constructor.
	 */
	public static @NonNull List<@NonNull CmdOption> createCmdOptions(){
		List<@NonNull CmdOption> cmdOptionsLoc = new LinkedList<>();

		//Export ALL
		CmdOption exportAll = new CmdOption("-ExportAll", 1, "Path to a folder where all outputs should be saved.");
		
		// Shared: this one object becomes a sub-argument of -ExportAll here and of -ExportBlob
		// below, yet it is put in the flat list only once.
		CmdOption useUnmodifiedBinary = new CmdOption("-use_unmodified_binary", -1, "The imported binary will remain unmodified and no validation will be performed for the specified pointers", true);
		exportAll.addSubArg(useUnmodifiedBinary);
		
		// Each command goes into the list just before the sub-options first created for it, so the
		// list keeps every command grouped with its new sub-options.
		cmdOptionsLoc.add(exportAll);
		cmdOptionsLoc.add(useUnmodifiedBinary);
		

		//Import AB
		CmdOption importAb = new CmdOption("-ImportAB", 1, "Path to the application bootloader image that should be imported in the current configuration");
		
		cmdOptionsLoc.add(importAb);
		
		//Import Blob
		CmdOption importBlob = new CmdOption("-ImportBlob", 1, "Path to a .bin file representing a binary blob image that should be imported in the IVT Tool");
		CmdOption blobOffset = new CmdOption("-BlobOffset", 1, "Argument used to specify the start address of the IVT Image when importing a blob image", true);
		
		CmdOption exportPointers = new CmdOption("-ExportPointers", 1, "Path to a folder where to export the pointers from the imported blob image.", true);
		CmdOption customPointersAddrs = new CmdOption("-CustomPointersAddrs", 1, "The addresses for custom pointers must be specified in HEX format, separated by comma without any whitespace between them. Example: 0x100,0x200.", true);
		
		importBlob.addSubArg(blobOffset);
		importBlob.addSubArg(exportPointers);
		importBlob.addSubArg(customPointersAddrs);
		
		cmdOptionsLoc.add(importBlob);
		cmdOptionsLoc.add(blobOffset);
		cmdOptionsLoc.add(exportPointers);
		cmdOptionsLoc.add(customPointersAddrs);
		
		//Export Blob
		CmdOption exportBlob = new CmdOption("-ExportBlob", 1, "Path to a folder where the blob image should be exported.");
		// Reuses the instance from the -ExportAll block instead of creating a second option with
		// the same name, and does not add it to the list again.
		exportBlob.addSubArg(useUnmodifiedBinary);
		
		cmdOptionsLoc.add(exportBlob);
	
		//Export AB
		CmdOption exportAB = new CmdOption("-ExportAB", 1, "Path to a folder where complete application bootloader image should be exported.");
		
		// The start, entry and raw-binary options created here are also attached to -ExportDDRC,
		// -ExportFSS and -ExportPointer, so a change to one of these objects applies to all four
		// commands.
		CmdOption startPointerAddr = new CmdOption("-start_pointer_addr", 1, "32-bit integer value which represents start pointer address value", true);
		
		CmdOption entryPointerAddr = new CmdOption("-entry_pointer_addr", 1, "32-bit integer value which represents entry pointer address value", true);
		
		CmdOption rawBinary = new CmdOption("-raw_binary", 1, "Path to a .bin file that should be used as raw binary code of the application.", true);
		
		// -serial_boot and -include_marker are likewise shared with -ExportFSS and -ExportPointer.
		CmdOption serialBoot = new CmdOption("-serial_boot", 0, "Specify if the exported application bootloader image should be in serial boot format.", true);
		
		CmdOption includeTransMarker = new CmdOption("-include_marker", 0, "Specify if the exported application bootloader image should contain the transmission marker. This is applicable only for serial boot format.", true);
		
		exportAB.addSubArg(startPointerAddr);
		exportAB.addSubArg(entryPointerAddr);
		exportAB.addSubArg(rawBinary);
		exportAB.addSubArg(serialBoot);
		exportAB.addSubArg(includeTransMarker);
		
		cmdOptionsLoc.add(exportAB);
		cmdOptionsLoc.add(startPointerAddr);
		cmdOptionsLoc.add(entryPointerAddr);
		cmdOptionsLoc.add(rawBinary);
		cmdOptionsLoc.add(serialBoot);
		cmdOptionsLoc.add(includeTransMarker);

		//Export DDRC
		CmdOption exportDdrc = new CmdOption("-ExportDDRC", 1, "Path to a folder where complete DDRC image should be exported.");
		
		CmdOption bootromTimeout = new CmdOption("-bootrom_timeout", 1, "32-bit integer value which represents bootROM timeout value for status polling", true);
		
		CmdOption preDefinedData = new CmdOption("-pre_defined_data", 1, "Path to a file with pre-defined data", true);
		
		CmdOption rollbackCounter = new CmdOption("-rollbackCounter", 1, "32-bit integer value which represents rollback counter value", true);
		
		CmdOption frbThresholdReg0 = new CmdOption("-frbThresholdReg0", 1, "32-bit integer value which represents FRB Threshold Region 0 Reconfiguration value", true);
		
		CmdOption frbThresholdReg1 = new CmdOption("-frbThresholdReg1", 1, "32-bit integer value which represents FRB Threshold Region 1 Reconfiguration value", true);
		
		CmdOption frbThresholdReg2 = new CmdOption("-frbThresholdReg2", 1, "32-bit integer value which represents FRB Threshold Region 2 Reconfiguration value", true);
	
		// -ExportDDRC reuses the three pointer options from -ExportAB, which is why only its six
		// new options are appended below.
		exportDdrc.addSubArg(startPointerAddr);
		exportDdrc.addSubArg(entryPointerAddr);
		exportDdrc.addSubArg(rawBinary);
		exportDdrc.addSubArg(bootromTimeout);
		exportDdrc.addSubArg(preDefinedData);
		exportDdrc.addSubArg(rollbackCounter);
		exportDdrc.addSubArg(frbThresholdReg0);
		exportDdrc.addSubArg(frbThresholdReg1);
		exportDdrc.addSubArg(frbThresholdReg2);
		
		cmdOptionsLoc.add(exportDdrc);
		cmdOptionsLoc.add(bootromTimeout);
		cmdOptionsLoc.add(preDefinedData);
		cmdOptionsLoc.add(rollbackCounter);
		cmdOptionsLoc.add(frbThresholdReg0);
		cmdOptionsLoc.add(frbThresholdReg1);
		cmdOptionsLoc.add(frbThresholdReg2);
		
		//Import DDRC 
		CmdOption importDdrc = new CmdOption("-ImportDDRC", 1, "Path to the DDRC image that should be imported in the current configuration");
		
		cmdOptionsLoc.add(importDdrc);
		
		//Export FSS
		CmdOption exportFss = new CmdOption("-ExportFSS", 1, "Path to a folder where complete FSS Firmware image should be exported.");

		CmdOption baudrateMultiplierControl = new CmdOption("-baud_multiplier_ct", 1, "Specify the Baud Rate multiplier control, used for changing UART baud rate.", true);
		
		CmdOption xosc = new CmdOption("-xosc", 1, "32-bit integer value which represents XOSC value.", true);
		
		CmdOption swtTimeoutVal = new CmdOption("-swt_timeout_val", 1, "32-bit integer value which represents Watch Dog (SWT0) Counter Value.", true);
		
		CmdOption swt = new CmdOption("-swt", 0, "Specify if SWT is enabled and allows the configuration of SWT Counter value.", true);

		// -ExportFSS shares the pointer, rollback, FRB-threshold, serial-boot and marker options
		// created earlier, but not -bootrom_timeout or -pre_defined_data. Only the four options
		// created in this block are added to the list.
		exportFss.addSubArg(startPointerAddr);
		exportFss.addSubArg(entryPointerAddr);
		exportFss.addSubArg(rawBinary);
		exportFss.addSubArg(rollbackCounter);
		exportFss.addSubArg(frbThresholdReg0);
		exportFss.addSubArg(frbThresholdReg1);
		exportFss.addSubArg(frbThresholdReg2);
		exportFss.addSubArg(baudrateMultiplierControl);
		exportFss.addSubArg(xosc);
		exportFss.addSubArg(swtTimeoutVal);
		exportFss.addSubArg(swt);
		exportFss.addSubArg(serialBoot);
		exportFss.addSubArg(includeTransMarker);
		
		cmdOptionsLoc.add(exportFss);
		cmdOptionsLoc.add(baudrateMultiplierControl);
		cmdOptionsLoc.add(xosc);
		cmdOptionsLoc.add(swtTimeoutVal);
		cmdOptionsLoc.add(swt);
		
		//Import FSS
		CmdOption importFss = new CmdOption("-ImportFSS", 1, "Path to the FSS Firmware image that should be imported in the current configuration");

		cmdOptionsLoc.add(importFss);

		//Validate Configuration
		CmdOption validateConfiguration = new CmdOption("-ValidateConfiguration", 0, "Validate current IVT configuration and display the problems found");

		cmdOptionsLoc.add(validateConfiguration);

		//Auto align 
		CmdOption automaticAlign = new CmdOption("-AutoAlign", -2, "Automatically align the pointers starting from the specified address in order to fix the overlapping and address alignment problems");
		
		
		cmdOptionsLoc.add(automaticAlign);
		
		/*-ImportPointer 	core identifier value of size 1 byte 
		                  -PointerPath Path to the pointer's image that is going to be imported / exported (optional)
		 */
		
		CmdOption importPointer = new CmdOption("-ImportPointer", 1,"core identifier value of size 1 byte");
		// The same -PointerPath instance is attached to -ExportPointer further down and is listed
		// only here.
		CmdOption pointerPath = new CmdOption("-PointerPath", 1, "Path to the pointer's image that is going to be imported / exported", true);
		importPointer.addSubArg(pointerPath);
		
		cmdOptionsLoc.add(importPointer);
		cmdOptionsLoc.add(pointerPath);
		
		/*	-ExportPointer 	Name of the pointer whose image should be exported. Allowed values: AppBL, ApplicationBootloader, DDRC, FSS
		 * 					-PointerPath Path to the pointer's image that is going to be imported / exported
		 */
	
		CmdOption exportPointer = new CmdOption("-ExportPointer", 1, "Name of the pointer whose image should be exported. Allowed values: AppBL, ApplicationBootloader, DDRC, FSS");
		
		CmdOption appBLValue = new CmdOption("-appBL_value", 1, "core identifier value of size 1 byte", true);
		
		// -ExportPointer takes every sub-option of -ExportDDRC and of -ExportFSS, plus
		// -PointerPath and its own -appBL_value. Of these, only -appBL_value is new, so it is the
		// only one appended after the command.
		exportPointer.addSubArg(pointerPath);
		exportPointer.addSubArg(appBLValue);
		
		exportPointer.addSubArg(startPointerAddr);
		exportPointer.addSubArg(rawBinary);
		exportPointer.addSubArg(entryPointerAddr);
		exportPointer.addSubArg(serialBoot);
		exportPointer.addSubArg(bootromTimeout);
		exportPointer.addSubArg(preDefinedData);
		exportPointer.addSubArg(rollbackCounter);
		exportPointer.addSubArg(frbThresholdReg0);
		exportPointer.addSubArg(frbThresholdReg1);
		exportPointer.addSubArg(frbThresholdReg2);
		exportPointer.addSubArg(baudrateMultiplierControl);
		exportPointer.addSubArg(xosc);
		exportPointer.addSubArg(swtTimeoutVal);
		exportPointer.addSubArg(swt);
		exportPointer.addSubArg(includeTransMarker);
		cmdOptionsLoc.add(exportPointer);
		cmdOptionsLoc.add(appBLValue);
		
		// The field and the return value are the same list object, so a change made through either
		// is seen through both.
		cmdOptions = cmdOptionsLoc;
		return cmdOptions;
	}
}
