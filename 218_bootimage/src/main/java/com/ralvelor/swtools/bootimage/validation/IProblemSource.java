package com.ralvelor.swtools.bootimage.validation;

/**
 * Marker interface for classes which store state (e.g. StringProperty) that can be validated.
 * 
 */
public interface IProblemSource {}
