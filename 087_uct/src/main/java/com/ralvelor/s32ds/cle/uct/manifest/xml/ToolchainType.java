package com.ralvelor.s32ds.cle.uct.manifest.xml;

/**
 * A toolchain an SDK element can be built with; its id names it (e.g. "armgcc").
 */
public class ToolchainType extends IdentifiableType {
}
