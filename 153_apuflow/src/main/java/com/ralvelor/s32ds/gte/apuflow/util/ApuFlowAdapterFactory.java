/*
 * Builds EMF adapters for objects of the ApuFlow model package by passing each target through an
 * ApuFlowSwitch, whose cases each call one create method per model type. The inherited adapt
 * machinery first asks isFactoryForType, and createAdapter then dispatches on the target's runtime
 * type. Every create method here returns null, so a subclass overrides only the ones it needs. A
 * type that is not overridden falls back along the switch's supertype chain and ends at
 * createEObjectAdapter, which also returns null.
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

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

public class ApuFlowAdapterFactory extends AdapterFactoryImpl {

  /**
   * Shared by all instances and filled on the first construction, so the identity comparisons in
   * isFactoryForType always see the same package object.
   */
  protected static ApuFlowPackage	modelPackage;

  public ApuFlowAdapterFactory() {

    super();

    if (modelPackage == null) {
      modelPackage = ApuFlowPackage.eINSTANCE;
    }
  }

  @Override
  public boolean isFactoryForType(Object object) {

    // Accepts the package object itself, or any model object whose class belongs to that package;
    // null and every other object give false.
    if (object == modelPackage) {
      return true;
    }

    if (object instanceof EObject) {
      if (((EObject) object).eClass().getEPackage() != modelPackage) {
        return false;
      }
      return true;
    }

    return false;
  }

  /**
   * Each case maps one model type to its create method. When a case returns null, the switch tries
   * the supertype case. So a subclass that overrides only createApuPortAdapter also gets that
   * adapter for consumers and producers.
   */
  protected ApuFlowSwitch<Adapter> modelSwitch = new ApuFlowSwitch<Adapter>() {

    @Override
    public Adapter caseApuDefinition(ApuDefinition object) {

      return createApuDefinitionAdapter();
    }

    @Override
    public Adapter caseApuUsage(ApuUsage object) {

      return createApuUsageAdapter();
    }

    @Override
    public Adapter caseApuContainer(ApuContainer object) {

      return createApuContainerAdapter();
    }

    @Override
    public Adapter caseApuContent(ApuContent object) {

      return createApuContentAdapter();
    }

    @Override
    public Adapter caseApuNode(ApuNode object) {

      return createApuNodeAdapter();
    }

    @Override
    public Adapter caseApuPort(ApuPort object) {

      return createApuPortAdapter();
    }

    @Override
    public Adapter caseApuConsumer(ApuConsumer object) {

      return createApuConsumerAdapter();
    }

    @Override
    public Adapter caseApuProducer(ApuProducer object) {

      return createApuProducerAdapter();
    }

    @Override
    public Adapter defaultCase(EObject object) {

      return createEObjectAdapter();
    }

  };

  @Override
  public Adapter createAdapter(Notifier target) {

    // The target must be an EObject, because the cast throws ClassCastException for any other
    // Notifier.
    return modelSwitch.doSwitch((EObject) target);
  }

  public Adapter createApuDefinitionAdapter() {

    return null;
  }

  public Adapter createApuUsageAdapter() {

    return null;
  }

  public Adapter createApuContainerAdapter() {

    return null;
  }

  public Adapter createApuContentAdapter() {

    return null;
  }

  public Adapter createApuNodeAdapter() {

    return null;
  }

  public Adapter createApuPortAdapter() {

    return null;
  }

  public Adapter createApuConsumerAdapter() {

    return null;
  }

  public Adapter createApuProducerAdapter() {

    return null;
  }

  public Adapter createEObjectAdapter() {

    return null;
  }

}
