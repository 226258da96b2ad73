package com.ralvelor.mcuxpresso.core.datamodels.interfaces;

/**
 * Memory region of the MCU of an SDK project, as configured in the IDE.
 */
public interface IConfigMemory {

	/** Type code of a program (flash) memory */
	int TYPE_PROM = 0;

	/** Type code of a RAM */
	int TYPE_RAM = 1;

	/**
	 * @return name of the region
	 */
	String getName();

	/**
	 * @return start address of the region
	 */
	long getLocation();

	/**
	 * @return size of the region in bytes
	 */
	long getSize();

	/**
	 * @return type code of the region: {@link #TYPE_PROM}, {@link #TYPE_RAM}, or another code for other memories
	 */
	int getType();
}
