/*
 * A fixed clock whose new-node constructor passes a zero byte to ClockFixed, plus a constructor
 * that rebuilds one from a stream.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;

import java.io.DataInputStream;
import java.io.IOException;

public class NoClock extends ClockFixed {

	public NoClock(@NonNull String devIdent) {
		super(devIdent, (byte) 0);
	}

	public NoClock(@NonNull String devIdent, @NonNull String originalIdent, @NonNull DataInputStream handleIn) throws IOException {
		super(devIdent, originalIdent, handleIn);
	}
	
	
}
