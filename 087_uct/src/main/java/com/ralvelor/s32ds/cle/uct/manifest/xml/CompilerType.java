package com.ralvelor.s32ds.cle.uct.manifest.xml;

/**
 * A compiler an SDK element can be built with; its id names it (e.g. "gcc").
 */
public class CompilerType extends IdentifiableType {
}
