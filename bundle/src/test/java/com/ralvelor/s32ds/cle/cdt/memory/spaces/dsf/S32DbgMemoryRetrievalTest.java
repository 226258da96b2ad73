package com.ralvelor.s32ds.cle.cdt.memory.spaces.dsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigInteger;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.junit.Test;

/**
 * A memory space's retrieval gives blocks at the addresses of the space, written in hexadecimal
 * or decimal, with the space's addressable size, and refuses addresses outside the space.
 */
public class S32DbgMemoryRetrievalTest {

	private final S32DbgMemoryRetrieval retrieval = new S32DbgMemoryRetrieval("s32ds.memory.spaces.retrivial.DEMO1:cm7:ram",
			null, null, 4, new BigInteger("2003FFFF", 16));

	@Test
	public void blocksLieInTheMemorySpace() throws Exception {
		IMemoryBlockExtension block = retrieval.getExtendedMemoryBlock("0x20000000", null);
		assertEquals(new BigInteger("20000000", 16), block.getBigBaseAddress());
		assertEquals(4, block.getAddressableSize());
		assertEquals(4, block.getAddressSize());
		assertEquals(retrieval, block.getMemoryBlockRetrieval());
		assertEquals(BigInteger.valueOf(4096), retrieval.getExtendedMemoryBlock("4096", null).getBigBaseAddress());
		for (String outside : new String[] { "0x20040000", "-1", "main" }) {
			try {
				retrieval.getExtendedMemoryBlock(outside, null);
				fail(outside);
			} catch (DebugException e) {
				assertEquals(DebugException.REQUEST_FAILED, e.getStatus().getCode());
			}
		}
	}
}
