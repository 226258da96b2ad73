package com.ralvelor.s32ds.cle.ide.debugger.svd;

/**
 * The kinds of register description files a debug session can load: the device's SVD file, and
 * the ARM core, special purpose (SPR), core system (CSR) and simulator CSR register files that
 * can be merged into it.
 */
public enum SvdSourceType {
	SVD,
	ARM,
	SPR,
	CSR,
	CSR_SIM
}
