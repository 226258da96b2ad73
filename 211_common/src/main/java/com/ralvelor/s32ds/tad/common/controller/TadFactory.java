package com.ralvelor.s32ds.tad.common.controller;

import com.ralvelor.s32ds.tad.common.ReadingException;
import com.ralvelor.s32ds.tad.common.model.TadModel;
import com.ralvelor.s32ds.tad.common.model.readers.MemoryReader;
import com.ralvelor.s32ds.tad.common.model.readers.VariableReader;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.eclipse.cdt.dsf.debug.service.IRunControl;
import org.eclipse.debug.core.DebugException;

/**
 * Reads the data of one TAD view from the target, through the memory and variable readers of
 * the model.
 */
public abstract class TadFactory {

	protected final TadModel tadModel;
	protected final MemoryReader memoryReader;
	protected final VariableReader variableReader;

	public TadFactory(TadModel tadModel, MemoryReader memoryReader, VariableReader variableReader) {
		this.tadModel = tadModel;
		this.memoryReader = memoryReader;
		this.variableReader = variableReader;
	}

	/**
	 * @return the data of the view, read now from the target
	 */
	public abstract TadFactoryData getData();

	/**
	 * Sets the execution context the memory reads are made in.
	 */
	public void setContext(IRunControl.IExecutionDMContext context) {
		memoryReader.setContext(context);
	}

	/**
	 * Sets how long, in milliseconds, a memory read may take.
	 */
	public void setReadTimeout(int readTimeout) {
		memoryReader.setReadTimeout(readTimeout);
	}

	/**
	 * @return the address of the member of the struct at the address
	 * @throws ReadingException when the target does not give a number
	 */
	protected long readAddressAtAddress(long address, String structName, String memberName) throws ReadingException {
		return parseNumber(variableReader.getAddressAtAddress(address, structName, memberName));
	}

	/**
	 * @return the zero-terminated text at the address
	 * @throws ReadingException when the memory cannot be read
	 */
	protected String readTextAtAddress(long address) throws ReadingException {
		try {
			List<Integer> bytes = memoryReader.readMemoryUntilZero(address);
			byte[] text = new byte[bytes.size()];
			for (int i = 0; i < text.length; i++) {
				text[i] = bytes.get(i).byteValue();
			}
			return new String(text, StandardCharsets.ISO_8859_1);
		} catch (DebugException e) {
			throw new ReadingException(e.getMessage());
		}
	}

	/**
	 * @return the number the debugger printed, which may be followed by a symbol, as in "0x2000 &lt;sym&gt;"
	 * @throws ReadingException when there is no number
	 */
	protected long parseNumber(String value) throws ReadingException {
		if (value == null) {
			throw new ReadingException();
		}
		String number = value.trim().replaceFirst(" .*", ""); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			return Long.decode(number);
		} catch (NumberFormatException e) {
			throw new ReadingException(value);
		}
	}
}
