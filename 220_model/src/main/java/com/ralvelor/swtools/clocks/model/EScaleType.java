/*
 * Kinds of timing scale: base, linear, geometric, set and calculated, in small and large forms.
 */
package com.ralvelor.swtools.clocks.model;

public enum EScaleType {
    Base, LinearSmall, LinearLarge, GeometricSmall, GeometricLarge, SetSmall, SetLarge, Calculated
}
