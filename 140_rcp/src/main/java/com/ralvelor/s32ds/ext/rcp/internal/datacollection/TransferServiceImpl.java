/*
 * Periodically ships the collected usage log to a remote host. The setters must run before init,
 * which needs logFilePath, creates "zipped" and "transfered" folders beside the log, and starts a
 * daemon sender thread. On each round the non-empty log is handed to the arbitrage service with
 * this object, and processUnderArbitrage moves the log into the zipped folder as a timestamped
 * .json file and recreates it empty. All .json files there are then packed into one zip, and each
 * zip is POSTed to the host; the transfered folder receives each zip only after a 2xx reply.
 */
package com.ralvelor.s32ds.ext.rcp.internal.datacollection;

import com.ralvelor.s32ds.ext.rcp.datacollection.ArbitrageProcessor;
import com.ralvelor.s32ds.ext.rcp.datacollection.transfer.TransferService;
import com.ralvelor.s32ds.ext.rcp.datacollection.transfer.TransferServiceProcessor;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.osgi.util.NLS;

public class TransferServiceImpl implements TransferService, ArbitrageProcessor{
	
	private static final String TARGET_FOLDER = "/datacollection/zip/";
	private static final String PROTOCOL = "https://";

	private static final String TRANSFERED_DIR = File.separator + "transfered" + File.separator;
	private static final String ZIPPED_DIR = File.separator + "zipped" + File.separator;
	
	/* Key words */
	private static final String DASH = "-"; //$NON-NLS-1$
	private static final String EXTENSION_JSON = ".json"; //$NON-NLS-1$
	private static final String EXTENSION_ZIP = ".zip"; //$NON-NLS-1$
	/**
	 * 60 * 60 * 1000 milliseconds, the wait between checks while sending is disabled.
	 */
	private static final int ONE_HOUR_IN_MILLS = 3600000; 
	
	private long scheduleSeconds;
	private String logFilePath;
	private String address;
	/** User's log file directory*/
	private Path logFileDir;
	private Path sendDir; 
	private Path zipDirOld;
	private String machineId;
	/**
	 * Written by setEnable on the caller's thread and read by the sender thread, so it is
	 * volatile.
	 */
	private volatile boolean isEnable = false;
	private Thread senderService;
	
	private TransferServiceProcessor processor;
	private ArbitrageService arbitrage;
	
	{
		// Runs at construction, so arbitrage is set before init or sendCollectedData can use it.
		arbitrage = ArbitrageService.getDataCollectionArbitr();
	}

	@Override
	public void setLocation(String location) {
		Path path = Paths.get(location);
		// A missing path is only logged and leaves logFilePath unchanged, so init would then fail
		// on a null path.
		if (Files.exists(path, LinkOption.NOFOLLOW_LINKS)) {
			logFilePath = path.toString();
		} else {
			String msg = NLS.bind(Messages.TransferService_error_file_does_not_exist, path);
			DataCollectionActivator.getInstance().logError(msg);
		}
	}

	@Override
	public void setHost(String host) {
		address = new StringBuilder().append(PROTOCOL).append(host).append(TARGET_FOLDER).toString();
	}

	@Override
	public void setTimer(long scheduleSeconds) {
		this.scheduleSeconds = scheduleSeconds;
	}
	
	@Override
	public void setMachineId(String machineId) {
		this.machineId = machineId;
	}
	
	@Override
	public void init() {
		this.processor = new TransferServiceProcessor();
		this.logFileDir = Paths.get(logFilePath).getParent();
		sendDir = Paths.get(new StringBuilder().append(logFileDir).append(ZIPPED_DIR).toString());
		if(!Files.exists(sendDir)) {
			try {
				Files.createDirectory(sendDir);
			} catch (IOException e) {
				DataCollectionActivator.getInstance().logError(
										NLS.bind(Messages.TransferService_error_dir_cannot_be_created, sendDir), e);
			}
		}
		zipDirOld = Paths.get(new StringBuilder().append(logFileDir).append(TRANSFERED_DIR).toString());
		if(!Files.exists(zipDirOld)){
			try {
				Files.createDirectory(zipDirOld);
			} catch (IOException e) {
				DataCollectionActivator.getInstance().logError(
					NLS.bind(Messages.TransferService_error_dir_cannot_be_created, zipDirOld), e);
			}
		}
		// A second init replaces the sender; the old thread's sleep throws InterruptedException
		// and its loop returns, so one loop stays active.
		if (senderService != null) {
			senderService.interrupt();
		}
		senderService = new Thread("Transfer to remote host collected product usages data") { //$NON-NLS-1$
			@Override
			public void run() {
				while (true) {
					try {
						if (isEnable) {
							sendCollectedData();
							// scheduleSeconds is in seconds; 30 gives a 30000 ms pause between
							// rounds.
							sleep(scheduleSeconds * 1000);
							continue;
						}
						// While disabled, setEnable(true) takes effect only when this hour-long
						// sleep ends.
						sleep(ONE_HOUR_IN_MILLS);
					} catch (InterruptedException e) {
						// init interrupts the sender that a new one replaces, so this is no error
						return;
					}
				}
			}
		};
		senderService.setDaemon(true);
		senderService.start();	
	}
	
	@Override
	public void setEnable(boolean enable) {
		isEnable = enable;
	}
	
	@Override
	public void sendCollectedData() {
		Path path = Paths.get(logFilePath);
		try {
			// An empty log skips the arbitrage step, but pending .json and zip files in sendDir
			// are still packed and sent.
			if(Files.size(path) != 0){
				arbitrage.startProcess(this, path);
			}
			this.processor.ifExists(sendDir, filterByExtension(EXTENSION_JSON), this::packToZip)
			.foreach(sendDir, filterByExtension(EXTENSION_ZIP), this::sendZip);
			
		} catch (IOException e) {
			DataCollectionActivator.getInstance().logError(e.getMessage(),e);
		}
	}

	private void sendZip(Path zipFile) {
		try {
			URI uri = new URI(address);
			//Send zip file
			HttpRequest request = HttpRequest.newBuilder(uri)
					.POST(HttpRequest.BodyPublishers.ofFile(zipFile))
					.header("Content-Type", "application/zip") //$NON-NLS-1$ //$NON-NLS-2$
					.build();
			HttpResponse<String> response = HttpClient.newBuilder()
					.build()
					.send(request, HttpResponse.BodyHandlers.ofString());	
			// Integer division groups status codes by hundreds: 204 gives 2 and passes, while 302
			// or 500 keep the zip in sendDir for the next round.
			if (response.statusCode() / 100 != 2) {
				DataCollectionActivator.getInstance().logError(
						NLS.bind(Messages.TransferService_error_zip_cannot_be_send, response.statusCode()));
				return;
			}
			//Move to old dir
			Files.move(zipFile,Paths.get(new StringBuilder()
					.append(zipDirOld)
					.append(File.separator)
					.append(zipFile.getFileName().toString()).toString()));
		} catch (URISyntaxException e) {
			String msg = NLS.bind(Messages.TransferService_error_zip_cannot_be_send, e.getMessage());
			DataCollectionActivator.getInstance().logError(msg,e);
		} catch (IOException e) {
			String msg = NLS.bind(Messages.TransferService_error_zip_cannot_be_send, e.getMessage());
			DataCollectionActivator.getInstance().logError(msg,e);
		} catch (InterruptedException e) {
			String msg = NLS.bind(Messages.TransferService_error_zip_cannot_be_send, e.getMessage());
			DataCollectionActivator.getInstance().logError(msg,e);
			// Restores the interrupt flag so the sender thread's next sleep throws and its loop
			// ends.
			Thread.currentThread().interrupt();
		}
	}

	private void packToZip() {
		try {
			// createFile fails if the name already exists, for example two zips in the same
			// millisecond; the error is logged and nothing is packed.
			Path zipFile = Files.createFile(getPathWithMachineIdAndTime(EXTENSION_ZIP));
			try (ZipOutputStream zipStream = new ZipOutputStream(Files.newOutputStream(zipFile))) {
				processor.foreach(sendDir, filterByExtension(EXTENSION_JSON), path -> {
					// Relative to sendDir, so each entry is just the file name.
					String entryName = sendDir.relativize(path).toString();
					ZipEntry zipEntry = new ZipEntry(entryName);
					try {
						zipStream.putNextEntry(zipEntry);
						Files.copy(path, zipStream);
						zipStream.closeEntry();
						// A .json is deleted only after its entry is written; a failed copy leaves
						// it in sendDir.
						Files.delete(path);
					} catch (IOException e) {
						DataCollectionActivator.getInstance().logError(e.getMessage(),e);
					}
				});
			}
		} catch (IOException ex) {
			DataCollectionActivator.getInstance()
					.logError(Messages.TransferService_error_file_cannot_be_created, ex);
		}
	}

	private Path getPathWithMachineIdAndTime(String ext) {
		// With machineId "ab12", time 1000 and ".zip" this gives sendDir/ab12-1000.zip.
		return Paths.get(new StringBuilder().append(sendDir)
				.append(File.separator)
				.append(machineId)
				.append(DASH)
				.append(System.currentTimeMillis())
				.append(ext).toString());
	}

	private Predicate<Path> filterByExtension(String ext){
		return path -> path.getFileName().toString().endsWith(ext);
	}

	@Override
	public void processUnderArbitrage() {
		try {
			Path path = Paths.get(logFilePath);
			Files.move(path, getPathWithMachineIdAndTime(EXTENSION_JSON));
			// Recreates the log right away so the log path still exists after the move; a failure
			// here is logged like a failed move.
			Files.createFile(path);
		} catch (IOException e) {
			DataCollectionActivator.getInstance().logError(
					Messages.TransferService_error_file_cannot_be_moved,e);
		}
	}
}
