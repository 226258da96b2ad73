package com.ralvelor.s32ds.mdt.icf.staticsequencer.impl;

import com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Expression;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Node;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Root;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Variable;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.meta.StaticsequencerFactory;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.meta.StaticsequencerPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class StaticsequencerFactoryImpl extends EFactoryImpl implements StaticsequencerFactory {
	/**
	 * Creates the default factory implementation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static StaticsequencerFactory init() {
		try {
			StaticsequencerFactory theStaticsequencerFactory = (StaticsequencerFactory) EPackage.Registry.INSTANCE.getEFactory(StaticsequencerPackage.eNS_URI);
			if (theStaticsequencerFactory != null) {
				return theStaticsequencerFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new StaticsequencerFactoryImpl();
	}

	public StaticsequencerFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case StaticsequencerPackage.NODE: return createNode();
			case StaticsequencerPackage.VARIABLE: return createVariable();
			case StaticsequencerPackage.EXPRESSION: return createExpression();
			case StaticsequencerPackage.ROOT: return createRoot();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Node createNode() {
		NodeImpl node = new NodeImpl();
		return node;
	}

	@Override
	public Variable createVariable() {
		VariableImpl variable = new VariableImpl();
		return variable;
	}

	@Override
	public Expression createExpression() {
		ExpressionImpl expression = new ExpressionImpl();
		return expression;
	}

	@Override
	public Root createRoot() {
		RootImpl root = new RootImpl();
		return root;
	}

	@Override
	public StaticsequencerPackage getStaticsequencerPackage() {
		return (StaticsequencerPackage) getEPackage();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @deprecated
	 * @generated
	 */
	@Deprecated
	public static StaticsequencerPackage getPackage() {
		return StaticsequencerPackage.eINSTANCE;
	}

} //StaticsequencerFactoryImpl
