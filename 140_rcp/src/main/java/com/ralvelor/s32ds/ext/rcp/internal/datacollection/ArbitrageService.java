/*
 * Process-wide singleton that orders work on the shared log file between the storage and transfer
 * services. Both call startProcess, which marks the path locked, runs the caller's
 * processUnderArbitrage and then unlocks it. isAccesiable lets callers poll the flag without
 * blocking. reInit clears the lock for an existing writable file.
 */
package com.ralvelor.s32ds.ext.rcp.internal.datacollection;

import com.ralvelor.s32ds.ext.rcp.datacollection.ArbitrageProcessor;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.osgi.util.NLS;

public class ArbitrageService {
	
	private static ArbitrageService serviceInstance;
	private Path resourcePath;
	private boolean locked;
	
	
	private ArbitrageService() { }
	
	public synchronized static ArbitrageService getDataCollectionArbitr() {
		if(serviceInstance == null){
			serviceInstance = new ArbitrageService();
		}
		return serviceInstance;
	}
	
	/**
	 * Synchronized, so a second caller blocks on the monitor until the first finishes. A failed
	 * lock is only logged and the processor still runs.
	 */
	public synchronized <T extends ArbitrageProcessor> void startProcess(T processor, Path path) {
		if(!lock(path)) {
			String msg = NLS.bind(Messages.TransferService_error_resource_locked,path);
			DataCollectionActivator.getInstance().logError(msg);
		}
		//Start process
		processor.processUnderArbitrage();
		if(!unlock(path)) {
			String msg = NLS.bind(Messages.TransferService_error_resource_canot_be_unlocked,path);
			DataCollectionActivator.getInstance().logError(msg);
		}
	}
	
	public synchronized boolean isAccesiable() {
		return !locked;
	}
	
	/**
	 * @return True if success false if fail
	 */
	private synchronized boolean lock(Path path) {
		if(!isAccesiable()) {
			return false;
		}
		resourcePath = path;
		locked = true;
		return true;
	}
	
	private synchronized boolean unlock(Path path) {
		//Check path is not overrite by other thread
		if(resourcePath.toFile().exists() && resourcePath.compareTo(path) == 0) {
			locked = false;
		}
		
		return !locked;
	}
	/**
	 * Succeeds only for an existing, writable file: it records that path, clears the lock and
	 * returns true.
	 */
	public boolean reInit(String resource) {
		Path filePath = Paths.get(resource);
		File file = filePath.toFile();
		if(file.exists() && file.canWrite()) {
			resourcePath = filePath;
			locked = false;
			return true;
		}
		return false;
	}
	
}
