/*
 * Checks ApuFlow model objects against EMF's structural rules plus model constraints. A usage
 * needs a definition, content needs a container, every port needs a node, a consumer needs a
 * producer, and a producer needs at least one consumer. The inherited validate entry point
 * dispatches by classifier ID to one validate method per type. Each of those runs the base class's
 * standard checks in a fixed order, then the type's own constraints, ANDing the results. When a
 * DiagnosticChain is supplied, every check runs so that all problems get reported; with null, the
 * first failure ends the run and only the boolean matters.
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

import java.util.Map;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.EObjectValidator;

public class ApuFlowValidator extends EObjectValidator {

  /**
   * Shared instance. It keeps no per-call state, because diagnostics and context arrive as
   * arguments on every call.
   */
  public static final ApuFlowValidator	INSTANCE                  = new ApuFlowValidator();

  /**
   * Stamped as the source on every diagnostic this class creates, so readers of the chain can tell
   * these entries apart from other validators' entries.
   */
  public static final String			DIAGNOSTIC_SOURCE         = "com.ralvelor.s32ds.gte.apuflow";

  /**
   * No model-specific diagnostic codes are defined, and every diagnostic below uses code 0.
   * DIAGNOSTIC_CODE_COUNT exposes this count to subclasses.
   */
  private static final int GENERATED_DIAGNOSTIC_CODE_COUNT = 0;

  protected static final int DIAGNOSTIC_CODE_COUNT = GENERATED_DIAGNOSTIC_CODE_COUNT;

  /**
   * Names the package whose classifier IDs the switch in validate refers to.
   */
  protected EPackage getEPackage() {

    return ApuFlowPackage.eINSTANCE;
  }

  @Override
  protected boolean validate(int classifierID, Object value, DiagnosticChain diagnostics, Map<Object, Object> context) {

    // Uses the same classifier numbering that ApuFlowSwitch relies on. Each cast only holds if the
    // ID matches that type, for example 2 for ApuContainer.
    switch (classifierID) {
      case 0:
        return validateApuDefinition((ApuDefinition) value, diagnostics, context);
      case 1:
        return validateApuUsage((ApuUsage) value, diagnostics, context);
      case 2:
        return validateApuContainer((ApuContainer) value, diagnostics, context);
      case 3:
        return validateApuContent((ApuContent) value, diagnostics, context);
      case 4:
        return validateApuNode((ApuNode) value, diagnostics, context);
      case 5:
        return validateApuPort((ApuPort) value, diagnostics, context);
      case 6:
        return validateApuConsumer((ApuConsumer) value, diagnostics, context);
      case 7:
        return validateApuProducer((ApuProducer) value, diagnostics, context);
      default:
        // Classifiers without a case pass with no checks at all.
        return true;
    }
  }

  public boolean validateApuDefinition(ApuDefinition apuDefinition, DiagnosticChain diagnostics, Map<Object, Object> context) {

    // Circular containment is checked first. A failure here returns false at once, without running
    // any later check, even when diagnostics are being collected.
    if (!validate_NoCircularContainment(apuDefinition, diagnostics, context)) {
      return false;
    }
    boolean result = validate_EveryMultiplicityConforms(apuDefinition, diagnostics, context);
    // The result-or-diagnostics guard works in two ways. With diagnostics null, once result turns
    // false the remaining checks are skipped. With a chain, each check still runs and adds its own
    // entries. Example: if multiplicity fails and diagnostics is null, the method returns false
    // after that single check.
    if (result || diagnostics != null) {
      result &= validate_EveryDataValueConforms(apuDefinition, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryReferenceIsContained(apuDefinition, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryBidirectionalReferenceIsPaired(apuDefinition, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryProxyResolves(apuDefinition, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_UniqueID(apuDefinition, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryKeyUnique(apuDefinition, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryMapEntryUnique(apuDefinition, diagnostics, context);
    }
    if (result || diagnostics != null) {
      // The type-specific constraint runs last, after all the standard checks.
      result &= validateApuDefinition_must_have_name(apuDefinition, diagnostics, context);
    }
    return result;
  }

  public boolean validateApuDefinition_must_have_name(ApuDefinition apuDefinition, DiagnosticChain diagnostics, Map<Object, Object> context) {

    return true;
  }

  /**
   * Same sequence as for definitions, but it ends with the rule that a definition must be set.
   */
  public boolean validateApuUsage(ApuUsage apuUsage, DiagnosticChain diagnostics, Map<Object, Object> context) {

    if (!validate_NoCircularContainment(apuUsage, diagnostics, context)) {
      return false;
    }
    boolean result = validate_EveryMultiplicityConforms(apuUsage, diagnostics, context);
    if (result || diagnostics != null) {
      result &= validate_EveryDataValueConforms(apuUsage, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryReferenceIsContained(apuUsage, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryBidirectionalReferenceIsPaired(apuUsage, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryProxyResolves(apuUsage, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_UniqueID(apuUsage, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryKeyUnique(apuUsage, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryMapEntryUnique(apuUsage, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validateApuUsage_must_have_definition(apuUsage, diagnostics, context);
    }
    return result;
  }

  public boolean validateApuUsage_must_have_definition(ApuUsage apuUsage, DiagnosticChain diagnostics, Map<Object, Object> context) {

    // Fails when no definition is set. The diagnostic is built only if a chain exists, but false
    // is returned either way.
    if (apuUsage.getDefinition() == null) {
      if (diagnostics != null) {
        // Uses the base class's generic-constraint message key, filled with the constraint text
        // and the object's label. The offending object is attached as diagnostic data, with code
        // 0.
        diagnostics.add(createDiagnostic(Diagnostic.ERROR, DIAGNOSTIC_SOURCE, 0, "_UI_GenericConstraint_diagnostic", new Object[] {
          "Must have a definition", getObjectLabel(apuUsage, context) }, new Object[] {
          apuUsage }, context));
      }
      return false;
    }
    return true;
  }

  public boolean validateApuContainer(ApuContainer apuContainer, DiagnosticChain diagnostics, Map<Object, Object> context) {

    // Containers get only the base class's standard checks; no container-specific rule is applied.
    return validate_EveryDefaultConstraint(apuContainer, diagnostics, context);
  }

  /**
   * Same standard sequence, ending with the rule that content must reference a container.
   */
  public boolean validateApuContent(ApuContent apuContent, DiagnosticChain diagnostics, Map<Object, Object> context) {

    if (!validate_NoCircularContainment(apuContent, diagnostics, context)) {
      return false;
    }
    boolean result = validate_EveryMultiplicityConforms(apuContent, diagnostics, context);
    if (result || diagnostics != null) {
      result &= validate_EveryDataValueConforms(apuContent, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryReferenceIsContained(apuContent, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryBidirectionalReferenceIsPaired(apuContent, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryProxyResolves(apuContent, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_UniqueID(apuContent, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryKeyUnique(apuContent, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryMapEntryUnique(apuContent, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validateApuContent_must_have_container(apuContent, diagnostics, context);
    }
    return result;
  }

  public boolean validateApuContent_must_have_container(ApuContent apuContent, DiagnosticChain diagnostics, Map<Object, Object> context) {

    // Content with no container reference fails. The diagnostic is added only when a chain is
    // present.
    if (apuContent.getContainer() == null) {
      if (diagnostics != null) {
        diagnostics.add(createDiagnostic(Diagnostic.ERROR, DIAGNOSTIC_SOURCE, 0, "_UI_GenericConstraint_diagnostic", new Object[] {
          "Must have a container", getObjectLabel(apuContent, context) }, new Object[] {
          apuContent }, context));
      }
      return false;
    }
    return true;
  }

  public boolean validateApuNode(ApuNode apuNode, DiagnosticChain diagnostics, Map<Object, Object> context) {

    // Like containers, nodes get the standard checks only.
    return validate_EveryDefaultConstraint(apuNode, diagnostics, context);
  }

  /**
   * Same standard sequence, ending with the rule that a port must reference a node.
   */
  public boolean validateApuPort(ApuPort apuPort, DiagnosticChain diagnostics, Map<Object, Object> context) {

    if (!validate_NoCircularContainment(apuPort, diagnostics, context)) {
      return false;
    }
    boolean result = validate_EveryMultiplicityConforms(apuPort, diagnostics, context);
    if (result || diagnostics != null) {
      result &= validate_EveryDataValueConforms(apuPort, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryReferenceIsContained(apuPort, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryBidirectionalReferenceIsPaired(apuPort, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryProxyResolves(apuPort, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_UniqueID(apuPort, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryKeyUnique(apuPort, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryMapEntryUnique(apuPort, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validateApuPort_must_have_node(apuPort, diagnostics, context);
    }
    return result;
  }

  public boolean validateApuPort_must_have_node(ApuPort apuPort, DiagnosticChain diagnostics, Map<Object, Object> context) {

    // A port with no node fails. Consumers and producers also run this check through their own
    // validate methods.
    if (apuPort.getNode() == null) {
      if (diagnostics != null) {
        diagnostics.add(createDiagnostic(Diagnostic.ERROR, DIAGNOSTIC_SOURCE, 0, "_UI_GenericConstraint_diagnostic", new Object[] {
          "Must have a node", getObjectLabel(apuPort, context) }, new Object[] {
          apuPort }, context));
      }
      return false;
    }
    return true;
  }

  public boolean validateApuConsumer(ApuConsumer apuConsumer, DiagnosticChain diagnostics, Map<Object, Object> context) {

    if (!validate_NoCircularContainment(apuConsumer, diagnostics, context)) {
      return false;
    }
    boolean result = validate_EveryMultiplicityConforms(apuConsumer, diagnostics, context);
    if (result || diagnostics != null) {
      result &= validate_EveryDataValueConforms(apuConsumer, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryReferenceIsContained(apuConsumer, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryBidirectionalReferenceIsPaired(apuConsumer, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryProxyResolves(apuConsumer, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_UniqueID(apuConsumer, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryKeyUnique(apuConsumer, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryMapEntryUnique(apuConsumer, diagnostics, context);
    }
    if (result || diagnostics != null) {
      // Consumers reuse the port rule, so a consumer needs a node as well as a producer. The node
      // check runs before the producer check.
      result &= validateApuPort_must_have_node(apuConsumer, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validateApuConsumer_must_have_producer(apuConsumer, diagnostics, context);
    }
    return result;
  }

  public boolean validateApuConsumer_must_have_producer(ApuConsumer apuConsumer, DiagnosticChain diagnostics, Map<Object, Object> context) {

    // A consumer with no producer fails, reported with the same generic message key and code 0.
    if (apuConsumer.getProducer() == null) {
      if (diagnostics != null) {
        diagnostics.add(createDiagnostic(Diagnostic.ERROR, DIAGNOSTIC_SOURCE, 0, "_UI_GenericConstraint_diagnostic", new Object[] {
          "Must have a producer", getObjectLabel(apuConsumer, context) }, new Object[] {
          apuConsumer }, context));
      }
      return false;
    }
    return true;
  }

  public boolean validateApuProducer(ApuProducer apuProducer, DiagnosticChain diagnostics, Map<Object, Object> context) {

    if (!validate_NoCircularContainment(apuProducer, diagnostics, context)) {
      return false;
    }
    boolean result = validate_EveryMultiplicityConforms(apuProducer, diagnostics, context);
    if (result || diagnostics != null) {
      result &= validate_EveryDataValueConforms(apuProducer, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryReferenceIsContained(apuProducer, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryBidirectionalReferenceIsPaired(apuProducer, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryProxyResolves(apuProducer, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_UniqueID(apuProducer, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryKeyUnique(apuProducer, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validate_EveryMapEntryUnique(apuProducer, diagnostics, context);
    }
    if (result || diagnostics != null) {
      // Producers reuse the same port rule before their own consumer check.
      result &= validateApuPort_must_have_node(apuProducer, diagnostics, context);
    }
    if (result || diagnostics != null) {
      result &= validateApuProducer_must_have_consumer(apuProducer, diagnostics, context);
    }
    return result;
  }

  public boolean validateApuProducer_must_have_consumer(ApuProducer apuProducer, DiagnosticChain diagnostics, Map<Object, Object> context) {

    // A null list and an empty list both fail; one consumer is enough to pass.
    if (apuProducer.getConsumers() == null || apuProducer.getConsumers().isEmpty()) {
      if (diagnostics != null) {
        diagnostics.add(createDiagnostic(Diagnostic.ERROR, DIAGNOSTIC_SOURCE, 0, "_UI_GenericConstraint_diagnostic", new Object[] {
          "Must have a consumer", getObjectLabel(apuProducer, context) }, new Object[] {
          apuProducer }, context));
      }
      return false;
    }
    return true;
  }

  @Override
  public ResourceLocator getResourceLocator() {

    // Message keys such as the generic-constraint template are resolved through the base class's
    // locator.
    return super.getResourceLocator();
  }

}
