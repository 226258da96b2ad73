/*
 * Finds memory renderings in the extension registry by id, builds each through its type delegate,
 * and checks the plain and floating-point ones. The floating-point rendering is given the four
 * little-endian bytes of a float and must format them in scientific notation. It must show "???"
 * once one of those bytes is marked unreadable.
 */
package com.ralvelor.s32ds.cle.cdt.memory.spaces.ui;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui.data.MemorySpaceRendering;
import com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui.data.S32DSFPRendering;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.eclipse.cdt.debug.ui.memory.floatingpoint.FPMemoryByte;
import org.eclipse.cdt.debug.ui.memory.floatingpoint.FPutilities;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.debug.ui.memory.IMemoryRenderingTypeDelegate;
import org.junit.Test;

/**
 * The memory space renderings, made by the delegates plugin.xml registers under the ids the memory
 * spaces viewer asks for; the floating-point one shows a space's bytes as a number.
 */
public class MemorySpacesRenderingsTest {

	/**
	 * Takes the first memoryRenderings element whose id attribute matches. findFirst().get()
	 * throws NoSuchElementException when no rendering is registered under that id, which fails the
	 * test.
	 */
	private static IMemoryRendering rendering(String id) throws Exception {
		IConfigurationElement type = Arrays.stream(Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.debug.ui.memoryRenderings"))
				.filter(e -> id.equals(e.getAttribute("id"))).findFirst().get();
		return ((IMemoryRenderingTypeDelegate) type.createExecutableExtension("class")).createRendering(id);
	}

	@Test
	public void theFloatingPointRenderingShowsTheSpacesBytesAsANumber() throws Exception {
		HeadlessPlatform.contribute("<plugin/>");
		IMemoryRendering hex = rendering("memory.spaces.rendering");
		assertEquals(MemorySpaceRendering.class, hex.getClass());
		assertEquals("memory.spaces.rendering", hex.getRenderingId());

		S32DSFPRendering fp = (S32DSFPRendering) rendering("memory.spaces.rendering.floatingpoint");
		// Writes 1234.5f as four little-endian bytes, which the rendering is expected to show as
		// 1.235e+03.
		byte[] bytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(1234.5f).array();
		FPMemoryByte[] readable = new FPMemoryByte[4];
		for (int i = 0; i < 4; i++) {
			// Each byte gets both the READABLE and the ENDIANESS_KNOWN flag, joined with a bitwise
			// OR and narrowed back to a byte.
			readable[i] = new FPMemoryByte(bytes[i], (byte) (MemoryByte.READABLE | MemoryByte.ENDIANESS_KNOWN));
		}
		assertEquals("1.235e+03", fp.sciNotationString(readable, FPutilities.FPDataType.FLOAT, ByteOrder.LITTLE_ENDIAN));
		// one byte the target could not read leaves the value unknown
		readable[2] = new FPMemoryByte(bytes[2], (byte) 0);
		assertEquals("???", fp.sciNotationString(readable, FPutilities.FPDataType.FLOAT, ByteOrder.LITTLE_ENDIAN));
	}
}
