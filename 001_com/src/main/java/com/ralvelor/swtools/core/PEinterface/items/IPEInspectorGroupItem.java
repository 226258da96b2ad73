/*
 * Marks group items as a subtype of the group-predecessor interface, adding no members.
 */
package com.ralvelor.swtools.core.PEinterface.items;

public abstract interface IPEInspectorGroupItem
  extends IPEInspectorGroupPredItem
{}
