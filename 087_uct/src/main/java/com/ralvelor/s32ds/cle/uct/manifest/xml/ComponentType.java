package com.ralvelor.s32ds.cle.uct.manifest.xml;

/**
 * A software component of an SDK manifest.
 */
public class ComponentType extends IdentifiableType {
}
