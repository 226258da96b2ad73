/*
 * Appends usage records as JSON to a log file chosen by setLocation, creating the file and its
 * directories when needed. storeRecords queues each record and waits for the shared
 * ArbitrageService to be free. It then drains the queue into the file under the lock through
 * processUnderArbitrage. Each record carries the session UUID picked when the instance is made and
 * a millisecond timestamp. setLocation must run first, since writes open logFilePath directly.
 */
package com.ralvelor.s32ds.ext.rcp.internal.datacollection;

import com.ralvelor.s32ds.ext.rcp.datacollection.ArbitrageProcessor;
import com.ralvelor.s32ds.ext.rcp.datacollection.storage.LogBuilder;
import com.ralvelor.s32ds.ext.rcp.datacollection.storage.StorageService;
import com.ralvelor.s32ds.ext.rcp.datacollection.storage.json.JsonBuilder;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.eclipse.osgi.util.NLS;

public class StorageServiceImpl implements StorageService, ArbitrageProcessor{

	private static final String OPEN_MODE = "rw"; //$NON-NLS-1$
	/**
	 * An append starts this many bytes before the end of the file and overwrites them, e.g. a
	 * 100-byte file is written from offset 97.
	 */
	private static final int LAST_RECORD_OFFSET = 3;
	private String logFilePath = "";
	private LogBuilder jsonBuilder;
	private UUID sessionUuid;
	private ArbitrageService arbitrage;
	/**
	 * Concurrent queue, so records from several threads wait here; a record left when the lock
	 * stays busy is written by the next successful drain.
	 */
	private Queue<Map<String,String>> dataQueue;
	
	/* Sleep in ms */
	private static final int FIRST_SLEEP = 1000;
	private static final int SECOND_SLEEP = 1000;
	private static final int THIRD_SLEEP = 1000;
	
	{
		this.jsonBuilder = new JsonBuilder();
		this.sessionUuid = UUID.randomUUID();
		this.arbitrage = ArbitrageService.getDataCollectionArbitr();
		dataQueue = new ConcurrentLinkedQueue<>();
	}
	
	@Override
	public void setLocation(String location) {
		// An existing path is used as is. Otherwise missing parent directories and the file are
		// created, and on failure logFilePath is reset to empty.
		Path path = Paths.get(location);
		if(Files.exists(path,LinkOption.NOFOLLOW_LINKS)){
			logFilePath = path.toString();
		}else{
			try{
				Path parentDir = path.getParent();
				if(parentDir != null && !parentDir.toFile().exists()){
					Files.createDirectories(parentDir);
				}
				logFilePath = Files.createFile(path).toFile().toString();
			}catch (IOException e) {
				logFilePath = ""; //$NON-NLS-1$
				DataCollectionActivator.getInstance().logError(NLS.bind(Messages.StorageServiceImpl_cannot_create_log_file_by_path, path),e);
				return;
			}
		}
	}
	
	@Override
	public void storeRecords(Map<String, String> r) {
		//add data to temporary queue 
		dataQueue.add(r);
		//If file is available --> write to file 
		if(!arbitrage.isAccesiable()){
			try{
				Thread.sleep(FIRST_SLEEP);
				if(!arbitrage.isAccesiable()){
					Thread.sleep(SECOND_SLEEP);
					if(!arbitrage.isAccesiable()){
						Thread.sleep(THIRD_SLEEP);
					//No write it later	
					}else{
						process();
					}	
				}else{
					process();
				}
			}catch(InterruptedException e){
				// Restores the interrupt flag so callers can see it; the record stays in the
				// queue.
				DataCollectionActivator.getInstance().logError(e.getMessage());
				Thread.currentThread().interrupt();
			}
		}else{
			process();
		}
	}

	private void process(){
		arbitrage.startProcess(this, Paths.get(logFilePath));
	}
	
	@Override
	public void processUnderArbitrage() {
		// Drains the whole queue, including records left by earlier calls that gave up waiting.
		while (!dataQueue.isEmpty()) {
			writeToLog(dataQueue.poll());
		}			
	}
	
	private void writeToLog(Map<String,String> r){
		try (RandomAccessFile fileWriter = new RandomAccessFile(logFilePath,OPEN_MODE)) {
			long length = fileWriter.length();
			String timestamp = String.valueOf(System.currentTimeMillis());
			String data = jsonBuilder.build(r,sessionUuid.toString(),timestamp);
			// An empty file gets the wrapper for a first record; any other file is extended from
			// LAST_RECORD_OFFSET bytes before its end.
			if(length == 0){
				fileWriter.writeBytes(jsonBuilder.wrapFirstRecord(data));
			}else{
				fileWriter.seek(length - LAST_RECORD_OFFSET);
				fileWriter.writeBytes(jsonBuilder.wrapNextRecord(data));
			}
		} catch (IOException ex) {
			DataCollectionActivator.getInstance().logError(ex.getMessage());
		}
	}
}
