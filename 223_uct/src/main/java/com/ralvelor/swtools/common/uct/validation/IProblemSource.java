package com.ralvelor.swtools.common.uct.validation;

/**
 * This is the general Interface used by all panels (or part of panels) that are managed by UCT.
 * These can be form fields, or buttons, etc.
 * It is used to add alarms to tree items (which let us know something is wrong with a particular panel).
 * It also tells us which panel/field we need to show when user selects a problem in the problems viewer.
 * 
 * We also use this interface to get the single UIContainer object from the generic UIContainer list to check if this problem belongs to it.
 * We can possibly have multiple UIObjects for one UIContainer.
 */
public interface IProblemSource {

}
