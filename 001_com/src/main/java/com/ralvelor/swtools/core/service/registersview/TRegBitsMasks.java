package com.ralvelor.swtools.core.service.registersview;

import java.math.BigInteger;

public class TRegBitsMasks {

    /** Mask with set on 1's position of interest */
    public BigInteger setMask;
    /** Mask with set on 0's position of interest */
    public BigInteger clrMask;

    public TRegBitsMasks()
    {
        // Both masks start at zero, so no bit position is selected until a caller sets one.
        this.setMask = BigInteger.ZERO;
        this.clrMask = BigInteger.ZERO;
    }

    @Override
    public String toString()
    {
        return "SET:0x" + setMask.toString(16).toUpperCase() + ";CLR:0x" + clrMask.toString(16).toUpperCase();
    }

}
