package com.ralvelor.s32ds.tad.zephyrrtos.controller;

import com.ralvelor.s32ds.tad.common.ReadingException;
import com.ralvelor.s32ds.tad.common.controller.TadFactory;
import com.ralvelor.s32ds.tad.common.messages.Messages;
import com.ralvelor.s32ds.tad.common.model.TadModel;
import com.ralvelor.s32ds.tad.common.model.readers.MemoryReader;
import com.ralvelor.s32ds.tad.common.model.readers.VariableReader;
import com.ralvelor.s32ds.tad.common.model.view.generic.TadDataCache;
import com.ralvelor.s32ds.tad.zephyrrtos.Activator;
import com.ralvelor.s32ds.tad.zephyrrtos.model.zephyr.ZephyrRTOS;

/**
 * Base factory for Zephyr RTOS data
 */
public abstract class ZephyrRtosTadFactory extends TadFactory {

	protected ZephyrRTOS zephyrRTOS;
	protected TadDataCache dataCache;
	
	/**
	 * The constructor
	 * 
	 * @param tadModel
	 * @param memoryReader
	 * @param variableReader
	 * @param zephyrRTOS
	 * @param dataCache
	 */
	public ZephyrRtosTadFactory(TadModel tadModel, MemoryReader memoryReader, VariableReader variableReader, ZephyrRTOS zephyrRTOS, TadDataCache dataCache) {
		super(tadModel, memoryReader, variableReader);
		this.zephyrRTOS = zephyrRTOS;
		this.dataCache = dataCache;
	}
	
	/**
	 * Reads name of thread from target memory
	 *
	 * @param threadHandle thread struct address
	 * @return Name of thread
	 * @throws ReadingException if task name cannot be read
	 */
	public String readTaskName(long threadHandle) throws ReadingException {
		// A zero or negative handle is not dereferenced, and Error_Unknown is returned without any
		// memory access.
		if(threadHandle > 0) {
			// Two reads happen here: the k_thread.name pointer, then the text it points to.
			long taskNameAddr = readAddressAtAddress(threadHandle, zephyrRTOS.getStruct("k_thread"), "name"); //$NON-NLS-1$ //$NON-NLS-2$
			return readTextAtAddress(taskNameAddr);
		} else {
			return Messages.Error_Unknown;
		}
	}
	
	public TadModel getTadModel() {
		// Returns the plug-in's shared model, not the model passed to the constructor.
		return Activator.getDefault().getTadModel();
	}
	
}
