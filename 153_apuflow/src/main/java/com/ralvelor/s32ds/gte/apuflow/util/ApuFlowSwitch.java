/*
 * Dispatches on the runtime model type of an ApuFlow object and returns what the matching case
 * method yields, as a generic result T. The inherited doSwitch entry point checks isSwitchFor
 * against the model package and then calls the classifier-ID switch here. Each branch tries the
 * most specific case first, then the supertype's case if one is wired, and finally defaultCase,
 * stopping at the first non-null result. All case methods return null, so subclasses override only
 * those they care about.
 */
package com.ralvelor.s32ds.gte.apuflow.util;

import com.ralvelor.s32ds.gte.apuflow.ApuConsumer;
import com.ralvelor.s32ds.gte.apuflow.ApuContainer;
import com.ralvelor.s32ds.gte.apuflow.ApuContent;
import com.ralvelor.s32ds.gte.apuflow.ApuDefinition;
import com.ralvelor.s32ds.gte.apuflow.ApuFlowPackage;
import com.ralvelor.s32ds.gte.apuflow.ApuNode;
import com.ralvelor.s32ds.gte.apuflow.ApuPort;
import com.ralvelor.s32ds.gte.apuflow.ApuProducer;
import com.ralvelor.s32ds.gte.apuflow.ApuUsage;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

public class ApuFlowSwitch<T> extends Switch<T> {

  /**
   * Set once, by the first constructor call, and shared across all switch instances.
   */
  protected static ApuFlowPackage	modelPackage;

  public ApuFlowSwitch() {

    if (modelPackage == null) {
      modelPackage = ApuFlowPackage.eINSTANCE;
    }
  }

  @Override
  protected boolean isSwitchFor(EPackage ePackage) {

    // Uses reference equality, so only this exact package instance is accepted.
    if (ePackage == modelPackage) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  protected T doSwitch(int classifierID, EObject theEObject) {

    // Each ID must line up with the type cast in its branch. For example, ID 2 must denote
    // ApuContainer, or the cast throws ClassCastException.
    switch (classifierID) {
      case 0: {
        ApuDefinition apuDefinition = (ApuDefinition) theEObject;
        T result = caseApuDefinition(apuDefinition);
        if (result == null) {
          result = defaultCase(theEObject);
        }
        return result;
      }
      case 1: {
        ApuUsage apuUsage = (ApuUsage) theEObject;
        T result = caseApuUsage(apuUsage);
        if (result == null) {
          result = defaultCase(theEObject);
        }
        return result;
      }
      case 2: {
        ApuContainer apuContainer = (ApuContainer) theEObject;
        // Example: if caseApuContainer returns null and caseApuNode returns X, the result is X and
        // defaultCase is never called.
        T result = caseApuContainer(apuContainer);
        if (result == null) {
          result = caseApuNode(apuContainer);
        }
        if (result == null) {
          result = defaultCase(theEObject);
        }
        return result;
      }
      case 3: {
        ApuContent apuContent = (ApuContent) theEObject;
        T result = caseApuContent(apuContent);
        if (result == null) {
          result = caseApuNode(apuContent);
        }
        if (result == null) {
          result = defaultCase(theEObject);
        }
        return result;
      }
      case 4: {
        ApuNode apuNode = (ApuNode) theEObject;
        T result = caseApuNode(apuNode);
        if (result == null) {
          result = defaultCase(theEObject);
        }
        return result;
      }
      case 5: {
        ApuPort apuPort = (ApuPort) theEObject;
        T result = caseApuPort(apuPort);
        if (result == null) {
          result = defaultCase(theEObject);
        }
        return result;
      }
      case 6: {
        // Consumers and producers fall back to caseApuPort. Definitions, usages, nodes and ports
        // have no intermediate fallback and go straight to defaultCase.
        ApuConsumer apuConsumer = (ApuConsumer) theEObject;
        T result = caseApuConsumer(apuConsumer);
        if (result == null) {
          result = caseApuPort(apuConsumer);
        }
        if (result == null) {
          result = defaultCase(theEObject);
        }
        return result;
      }
      case 7: {
        ApuProducer apuProducer = (ApuProducer) theEObject;
        T result = caseApuProducer(apuProducer);
        if (result == null) {
          result = caseApuPort(apuProducer);
        }
        if (result == null) {
          result = defaultCase(theEObject);
        }
        return result;
      }
      default:
        // Unknown IDs skip all typed cases.
        return defaultCase(theEObject);
    }
  }

  public T caseApuDefinition(ApuDefinition object) {

    return null;
  }

  public T caseApuUsage(ApuUsage object) {

    return null;
  }

  public T caseApuContainer(ApuContainer object) {

    return null;
  }

  public T caseApuContent(ApuContent object) {

    return null;
  }

  public T caseApuNode(ApuNode object) {

    return null;
  }

  public T caseApuPort(ApuPort object) {

    return null;
  }

  public T caseApuConsumer(ApuConsumer object) {

    return null;
  }

  public T caseApuProducer(ApuProducer object) {

    return null;
  }

  /**
   * Last resort for every branch. If it returns null, the whole switch yields null.
   */
  public T defaultCase(EObject object) {

    return null;
  }

}
