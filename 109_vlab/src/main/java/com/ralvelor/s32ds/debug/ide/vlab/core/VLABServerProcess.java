/*
 * Starts an external simulator process and wraps its output streams for polling-style startup
 * checks. getInstance builds the process with the launch's environment and keeps the launch in a
 * static field, so every instance shares the most recently stored launch. The constructor marks
 * both buffered streams at their start. getInputStream and getErrorStream rewind to that mark,
 * while the Ex variants poll the same buffers and report -1 instead of blocking. terminate ends
 * the debug session first and only then lets exitValue answer.
 */
package com.ralvelor.s32ds.debug.ide.vlab.core;

import com.ralvelor.s32ds.debug.ide.core.DebuggerCoreActivator;
import com.ralvelor.s32ds.debug.ide.core.S32DSGdbLaunch;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.cdt.dsf.concurrent.ImmediateRequestMonitor;
import org.eclipse.cdt.utils.spawner.Spawner;
import org.eclipse.core.runtime.CoreException;

public class VLABServerProcess extends Spawner {

	private BufferedInputStream bufferedInputStream;
	private BufferedInputStream bufferedErrorStream;
	private static S32DSGdbLaunch vlabLaunch;
	private boolean terminated;
	
	private int ticksCount = 60;
	
	/**
	 * Returns null when reading the launch environment or spawning fails; the error is only
	 * logged.
	 */
	public static VLABServerProcess getInstance(String[] cmdarray, S32DSGdbLaunch launch, File dir){
		VLABServerProcess vlabServerProcess = null;
		try {
			String[] envp = launch.getLaunchEnvironment();
			vlabServerProcess = new VLABServerProcess(cmdarray, envp, dir);
			vlabLaunch = launch;
		} catch (IOException | CoreException ex) {
			VLABSimulatorCoreActivator.logError(ex.getMessage());
		}
		return vlabServerProcess;
	}
	
	private VLABServerProcess(String[] cmdarray, String[] envp, File dir) throws IOException {
        super(cmdarray, envp, dir);
        bufferedInputStream = new BufferedInputStream(super.getInputStream());
        // Marks position zero so getInputStream can later rewind and hand out the output from its
        // beginning.
        bufferedInputStream.mark(-1);
        bufferedErrorStream = new BufferedInputStream(super.getErrorStream());
        bufferedErrorStream.mark(-1);
        terminated = false;
    }
	
	
	public void setStartupWaitingTimeout(int timeout){
		// Converts seconds into 250 ms polling ticks: 15 s gives 60 ticks, which is also the
		// default.
		ticksCount = timeout * 4;
	}
	
	@Override
	public int exitValue() {
		// Refuses to report an exit value until terminate has run, even if the process already
		// ended on its own.
		if(!terminated) {
			throw new IllegalThreadStateException("Process is not terminated yet");
		}
		return super.exitValue();
	}
	
	@Override
	public synchronized int terminate() {
		// Skips the session shutdown when the whole debugger is already stopped.
		if(!DebuggerCoreActivator.debuggerStopped()){
			vlabLaunch.shutdownSession(new ImmediateRequestMonitor());
		}
		terminated = true;
		return super.terminate();
	}
	
	@Override
	public InputStream getInputStream() {
		try {
			// If the rewind fails, the stream is returned at its current position.
			bufferedInputStream.reset();
		} catch (IOException e) {
		}
		return bufferedInputStream;
	}

	@Override
	public InputStream getErrorStream() {
		try {
			bufferedErrorStream.reset();
		} catch (IOException e) {
		}
		return bufferedErrorStream;
	}

	public InputStream getInputStreamEx() {
		InputStream inputStream =  new InputStream() {
			
			@Override
			public int read() throws IOException {
				byte[] buf = new byte[1];
				int n = read(buf);
				return n == -1 ? -1 : buf[0] & 0xFF;
			}
			
			@Override
			public int read(byte b[]) throws IOException {
		        return read(b, 0, b.length);
			}
			
			@Override
			public int read(byte b[], int off, int len) throws IOException {
				int ticksWaiting = 0;
				do{
					// Reads only buffered bytes, so this call never blocks on the pipe.
					if(bufferedInputStream.available() != 0) return bufferedInputStream.read(b, off, len);
					try {
						Thread.sleep(250);
					} catch (InterruptedException e) {}
					ticksWaiting++;
				}while(ticksWaiting <= ticksCount);
				return -1;
			}
		};
		return inputStream;
	}

	public InputStream getErrorStreamEx() {
		InputStream inputStream =  new InputStream() {

			@Override
			public int read() throws IOException {
				byte[] buf = new byte[1];
				int n = read(buf);
				return n == -1 ? -1 : buf[0] & 0xFF;
			}
			
			@Override
			public int read(byte b[]) throws IOException {
		        return read(b, 0, b.length);
			}
			
			@Override
			public int read(byte b[], int off, int len) throws IOException {
				int availableBytes = bufferedErrorStream.available();
				// Reports end of stream as soon as nothing is buffered, without waiting.
				if(availableBytes == 0) return -1;
				return bufferedErrorStream.read(b, off, len);
			}
		};
		return inputStream;
	}

}
