// Stand-in for the Sirius diagram model's package implementation (no registry serves Sirius):
// builds and registers the metadata that DiagramPackage names.
package org.eclipse.sirius.diagram.impl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.sirius.diagram.DDiagram;
import org.eclipse.sirius.diagram.DDiagramElement;
import org.eclipse.sirius.diagram.DEdge;
import org.eclipse.sirius.diagram.DNode;
import org.eclipse.sirius.diagram.DiagramPackage;
import org.eclipse.sirius.diagram.EdgeTarget;
import org.eclipse.sirius.viewpoint.DSemanticDecorator;

public class DiagramPackageImpl extends EPackageImpl implements DiagramPackage {

	private static boolean isInited;

	private EClass dSemanticDecoratorEClass;

	private EClass edgeTargetEClass;

	private EClass dDiagramElementEClass;

	private EClass dDiagramEClass;

	private EClass dNodeEClass;

	private EClass dEdgeEClass;

	private DiagramPackageImpl() {
		super(eNS_URI, new DiagramFactoryImpl());
	}

	/**
	 * Builds, freezes and registers the package once; later calls return the registered one.
	 */
	public static DiagramPackage init() {
		if (isInited) {
			return (DiagramPackage) EPackage.Registry.INSTANCE.getEPackage(eNS_URI);
		}
		isInited = true;
		DiagramPackageImpl thePackage = new DiagramPackageImpl();
		thePackage.createPackageContents();
		thePackage.initializePackageContents();
		thePackage.freeze();
		EPackage.Registry.INSTANCE.put(eNS_URI, thePackage);
		return thePackage;
	}

	@Override
	public EClass getDSemanticDecorator() {
		return dSemanticDecoratorEClass;
	}

	@Override
	public EReference getDSemanticDecorator_Target() {
		return (EReference) dSemanticDecoratorEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getEdgeTarget() {
		return edgeTargetEClass;
	}

	@Override
	public EClass getDDiagramElement() {
		return dDiagramElementEClass;
	}

	@Override
	public EClass getDDiagram() {
		return dDiagramEClass;
	}

	@Override
	public EClass getDNode() {
		return dNodeEClass;
	}

	@Override
	public EAttribute getDNode_Width() {
		return (EAttribute) dNodeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getDNode_Height() {
		return (EAttribute) dNodeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getDEdge() {
		return dEdgeEClass;
	}

	@Override
	public EReference getDEdge_SourceNode() {
		return (EReference) dEdgeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getDEdge_TargetNode() {
		return (EReference) dEdgeEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Only six classes and five features are built here, far fewer than Sirius's diagram package
	 * holds, so any other class or feature of that package is absent in this stub.
	 */
	private void createPackageContents() {
		// DSemanticDecorator and its target reference are built in this diagram package here,
		// whereas Sirius defines them in its viewpoint package.
		dSemanticDecoratorEClass = createEClass(DSEMANTIC_DECORATOR);
		createEReference(dSemanticDecoratorEClass, 0);
		edgeTargetEClass = createEClass(EDGE_TARGET);
		dDiagramElementEClass = createEClass(DDIAGRAM_ELEMENT);
		dDiagramEClass = createEClass(DDIAGRAM);
		dNodeEClass = createEClass(DNODE);
		createEAttribute(dNodeEClass, 1);
		createEAttribute(dNodeEClass, 2);
		dEdgeEClass = createEClass(DEDGE);
		createEReference(dEdgeEClass, 1);
		createEReference(dEdgeEClass, 2);
	}

	private void initializePackageContents() {
		setName("diagram");
		setNsPrefix("diagram");
		setNsURI(eNS_URI);

		dDiagramElementEClass.getESuperTypes().add(dSemanticDecoratorEClass);
		// DDiagram gets the semantic target straight from DSemanticDecorator in this stub; in
		// Sirius it is DSemanticDiagram, not DDiagram, that extends DSemanticDecorator.
		dDiagramEClass.getESuperTypes().add(dSemanticDecoratorEClass);
		dNodeEClass.getESuperTypes().add(dDiagramElementEClass);
		dNodeEClass.getESuperTypes().add(edgeTargetEClass);
		dEdgeEClass.getESuperTypes().add(dDiagramElementEClass);
		dEdgeEClass.getESuperTypes().add(edgeTargetEClass);

		EcorePackage ecore = EcorePackage.eINSTANCE;

		initEClass(dSemanticDecoratorEClass, DSemanticDecorator.class, "DSemanticDecorator", IS_ABSTRACT,
				IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getDSemanticDecorator_Target(), ecore.getEObject(), null, "target", null, 1, 1,
				DSemanticDecorator.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(edgeTargetEClass, EdgeTarget.class, "EdgeTarget", IS_ABSTRACT, IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEClass(dDiagramElementEClass, DDiagramElement.class, "DDiagramElement", IS_ABSTRACT, IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);

		initEClass(dDiagramEClass, DDiagram.class, "DDiagram", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);

		initEClass(dNodeEClass, DNode.class, "DNode", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getDNode_Width(), ecore.getEIntegerObject(), "width", null, 0, 1, DNode.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDNode_Height(), ecore.getEIntegerObject(), "height", null, 0, 1, DNode.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(dEdgeEClass, DEdge.class, "DEdge", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getDEdge_SourceNode(), edgeTargetEClass, null, "sourceNode", null, 1, 1, DEdge.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDEdge_TargetNode(), edgeTargetEClass, null, "targetNode", null, 1, 1, DEdge.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		createResource(eNS_URI);
	}
}
