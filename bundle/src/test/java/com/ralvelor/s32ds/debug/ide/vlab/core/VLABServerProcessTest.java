package com.ralvelor.s32ds.debug.ide.vlab.core;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.debug.ide.core.S32DSGdbLaunch;
import com.ralvelor.s32ds.testing.EquinoxPlatform;

import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The simulator's process (a shell command standing for it) as the VLAB backend polls it: its
 * output and its error output read byte by byte give the bytes it wrote.
 */
public class VLABServerProcessTest {

	@Test
	public void outputReadByteByByteIsWhatTheSimulatorWrote() throws Throwable {
		EquinoxPlatform.run(VLABServerProcessTest.class, "readBytes");
	}

	static void readBytes() throws Exception {
		S32DSGdbLaunch launch = new S32DSGdbLaunch(null, "debug", null) {
			@Override
			public String[] getLaunchEnvironment() {
				return null;
			}
		};
		try {
			VLABServerProcess process = VLABServerProcess.getInstance(
					new String[] { "sh", "-c", "printf 'GDB server'; printf 'E' >&2" }, launch,
					Files.createTempDirectory("vlab").toFile());
			process.waitFor();
			InputStream output = process.getInputStreamEx();
			assertEquals('G', output.read());
			assertEquals('D', output.read());
			assertEquals('E', process.getErrorStreamEx().read());
		} finally {
			launch.shutdownSession();
		}
	}
}
