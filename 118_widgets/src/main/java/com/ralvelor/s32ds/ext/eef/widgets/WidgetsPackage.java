package com.ralvelor.s32ds.ext.eef.widgets;

import com.ralvelor.s32ds.ext.eef.widgets.impl.WidgetsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each operation of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.ralvelor.s32ds.ext.eef.widgets.WidgetsFactory
 * @model kind="package"
 * @generated
 */
public interface WidgetsPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "widgets";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http://www.ralvelor.com/s32ds/ext/eef/widgets/1.0.0";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "s32ds_ext_eef_widgets";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	WidgetsPackage eINSTANCE = WidgetsPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.ext.eef.widgets.impl.EEFTableDescriptionImpl <em>EEF Table Description</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ralvelor.s32ds.ext.eef.widgets.impl.EEFTableDescriptionImpl
	 * @see com.ralvelor.s32ds.ext.eef.widgets.impl.WidgetsPackageImpl#getEEFTableDescription()
	 * @generated
	 */
	int EEF_TABLE_DESCRIPTION = 0;

	/**
	 * The feature id for the '<em><b>Identifier</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EEF_TABLE_DESCRIPTION__IDENTIFIER = 0;

	/**
	 * The feature id for the '<em><b>Label Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EEF_TABLE_DESCRIPTION__LABEL_EXPRESSION = 1;

	/**
	 * The feature id for the '<em><b>Help Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EEF_TABLE_DESCRIPTION__HELP_EXPRESSION = 2;

	/**
	 * The feature id for the '<em><b>Is Enabled Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EEF_TABLE_DESCRIPTION__IS_ENABLED_EXPRESSION = 3;

	/**
	 * The feature id for the '<em><b>Property Validation Rules</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EEF_TABLE_DESCRIPTION__PROPERTY_VALIDATION_RULES = 4;

	/**
	 * The feature id for the '<em><b>Value Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EEF_TABLE_DESCRIPTION__VALUE_EXPRESSION = 5;

	/**
	 * The feature id for the '<em><b>On Add Button Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EEF_TABLE_DESCRIPTION__ON_ADD_BUTTON_EXPRESSION = 6;

	/**
	 * The feature id for the '<em><b>On Double Click Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EEF_TABLE_DESCRIPTION__ON_DOUBLE_CLICK_EXPRESSION = 7;

	/**
	 * The feature id for the '<em><b>Show Add Button Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EEF_TABLE_DESCRIPTION__SHOW_ADD_BUTTON_EXPRESSION = 8;

	/**
	 * The feature id for the '<em><b>Show Delete Button Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EEF_TABLE_DESCRIPTION__SHOW_DELETE_BUTTON_EXPRESSION = 9;

	/**
	 * The feature id for the '<em><b>Columns Number</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EEF_TABLE_DESCRIPTION__COLUMNS_NUMBER = 10;

	/**
	 * The feature id for the '<em><b>Columns Labels</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EEF_TABLE_DESCRIPTION__COLUMNS_LABELS = 11;

	/**
	 * The feature id for the '<em><b>Update Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EEF_TABLE_DESCRIPTION__UPDATE_EXPRESSION = 12;

	/**
	 * The number of structural features of the '<em>EEF Table Description</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EEF_TABLE_DESCRIPTION_FEATURE_COUNT = 13;

	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.ext.eef.widgets.impl.EEFTextButtonDescriptionImpl <em>EEF Text Button Description</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ralvelor.s32ds.ext.eef.widgets.impl.EEFTextButtonDescriptionImpl
	 * @see com.ralvelor.s32ds.ext.eef.widgets.impl.WidgetsPackageImpl#getEEFTextButtonDescription()
	 * @generated
	 */
	int EEF_TEXT_BUTTON_DESCRIPTION = 1;

	/**
	 * The feature id for the '<em><b>Identifier</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EEF_TEXT_BUTTON_DESCRIPTION__IDENTIFIER = 0;

	/**
	 * The feature id for the '<em><b>Label Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EEF_TEXT_BUTTON_DESCRIPTION__LABEL_EXPRESSION = 1;

	/**
	 * The feature id for the '<em><b>Help Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EEF_TEXT_BUTTON_DESCRIPTION__HELP_EXPRESSION = 2;

	/**
	 * The feature id for the '<em><b>Is Enabled Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EEF_TEXT_BUTTON_DESCRIPTION__IS_ENABLED_EXPRESSION = 3;

	/**
	 * The feature id for the '<em><b>Property Validation Rules</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EEF_TEXT_BUTTON_DESCRIPTION__PROPERTY_VALIDATION_RULES = 4;

	/**
	 * The feature id for the '<em><b>Value Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EEF_TEXT_BUTTON_DESCRIPTION__VALUE_EXPRESSION = 5;

	/**
	 * The feature id for the '<em><b>On Click Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EEF_TEXT_BUTTON_DESCRIPTION__ON_CLICK_EXPRESSION = 6;

	/**
	 * The feature id for the '<em><b>Text Editable Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EEF_TEXT_BUTTON_DESCRIPTION__TEXT_EDITABLE_EXPRESSION = 7;

	/**
	 * The feature id for the '<em><b>Button Text Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EEF_TEXT_BUTTON_DESCRIPTION__BUTTON_TEXT_EXPRESSION = 8;

	/**
	 * The feature id for the '<em><b>Edit Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EEF_TEXT_BUTTON_DESCRIPTION__EDIT_EXPRESSION = 9;

	/**
	 * The number of structural features of the '<em>EEF Text Button Description</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int EEF_TEXT_BUTTON_DESCRIPTION_FEATURE_COUNT = 10;

	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription <em>EEF Table Description</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>EEF Table Description</em>'.
	 * @see com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription
	 * @generated
	 */
	EClass getEEFTableDescription();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getValueExpression <em>Value Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Value Expression</em>'.
	 * @see com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getValueExpression()
	 * @see #getEEFTableDescription()
	 * @generated
	 */
	EAttribute getEEFTableDescription_ValueExpression();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getOnAddButtonExpression <em>On Add Button Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>On Add Button Expression</em>'.
	 * @see com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getOnAddButtonExpression()
	 * @see #getEEFTableDescription()
	 * @generated
	 */
	EAttribute getEEFTableDescription_OnAddButtonExpression();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getOnDoubleClickExpression <em>On Double Click Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>On Double Click Expression</em>'.
	 * @see com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getOnDoubleClickExpression()
	 * @see #getEEFTableDescription()
	 * @generated
	 */
	EAttribute getEEFTableDescription_OnDoubleClickExpression();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getShowAddButtonExpression <em>Show Add Button Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Show Add Button Expression</em>'.
	 * @see com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getShowAddButtonExpression()
	 * @see #getEEFTableDescription()
	 * @generated
	 */
	EAttribute getEEFTableDescription_ShowAddButtonExpression();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getShowDeleteButtonExpression <em>Show Delete Button Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Show Delete Button Expression</em>'.
	 * @see com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getShowDeleteButtonExpression()
	 * @see #getEEFTableDescription()
	 * @generated
	 */
	EAttribute getEEFTableDescription_ShowDeleteButtonExpression();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getColumnsNumber <em>Columns Number</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Columns Number</em>'.
	 * @see com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getColumnsNumber()
	 * @see #getEEFTableDescription()
	 * @generated
	 */
	EAttribute getEEFTableDescription_ColumnsNumber();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getColumnsLabels <em>Columns Labels</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Columns Labels</em>'.
	 * @see com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getColumnsLabels()
	 * @see #getEEFTableDescription()
	 * @generated
	 */
	EAttribute getEEFTableDescription_ColumnsLabels();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getUpdateExpression <em>Update Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Update Expression</em>'.
	 * @see com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getUpdateExpression()
	 * @see #getEEFTableDescription()
	 * @generated
	 */
	EAttribute getEEFTableDescription_UpdateExpression();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTextButtonDescription <em>EEF Text Button Description</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>EEF Text Button Description</em>'.
	 * @see com.ralvelor.s32ds.ext.eef.widgets.EEFTextButtonDescription
	 * @generated
	 */
	EClass getEEFTextButtonDescription();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTextButtonDescription#getValueExpression <em>Value Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Value Expression</em>'.
	 * @see com.ralvelor.s32ds.ext.eef.widgets.EEFTextButtonDescription#getValueExpression()
	 * @see #getEEFTextButtonDescription()
	 * @generated
	 */
	EAttribute getEEFTextButtonDescription_ValueExpression();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTextButtonDescription#getOnClickExpression <em>On Click Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>On Click Expression</em>'.
	 * @see com.ralvelor.s32ds.ext.eef.widgets.EEFTextButtonDescription#getOnClickExpression()
	 * @see #getEEFTextButtonDescription()
	 * @generated
	 */
	EAttribute getEEFTextButtonDescription_OnClickExpression();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTextButtonDescription#getTextEditableExpression <em>Text Editable Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Text Editable Expression</em>'.
	 * @see com.ralvelor.s32ds.ext.eef.widgets.EEFTextButtonDescription#getTextEditableExpression()
	 * @see #getEEFTextButtonDescription()
	 * @generated
	 */
	EAttribute getEEFTextButtonDescription_TextEditableExpression();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTextButtonDescription#getButtonTextExpression <em>Button Text Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Button Text Expression</em>'.
	 * @see com.ralvelor.s32ds.ext.eef.widgets.EEFTextButtonDescription#getButtonTextExpression()
	 * @see #getEEFTextButtonDescription()
	 * @generated
	 */
	EAttribute getEEFTextButtonDescription_ButtonTextExpression();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTextButtonDescription#getEditExpression <em>Edit Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Edit Expression</em>'.
	 * @see com.ralvelor.s32ds.ext.eef.widgets.EEFTextButtonDescription#getEditExpression()
	 * @see #getEEFTextButtonDescription()
	 * @generated
	 */
	EAttribute getEEFTextButtonDescription_EditExpression();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	WidgetsFactory getWidgetsFactory();

	/**
	 * <!-- begin-user-doc -->
	 * Defines literals for the meta objects that represent
	 * <ul>
	 *   <li>each class,</li>
	 *   <li>each feature of each class,</li>
	 *   <li>each operation of each class,</li>
	 *   <li>each enum,</li>
	 *   <li>and each data type</li>
	 * </ul>
	 * <!-- end-user-doc -->
	 * @generated
	 */
	interface Literals {
		/**
		 * The meta object literal for the '{@link com.ralvelor.s32ds.ext.eef.widgets.impl.EEFTableDescriptionImpl <em>EEF Table Description</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ralvelor.s32ds.ext.eef.widgets.impl.EEFTableDescriptionImpl
		 * @see com.ralvelor.s32ds.ext.eef.widgets.impl.WidgetsPackageImpl#getEEFTableDescription()
		 * @generated
		 */
		EClass EEF_TABLE_DESCRIPTION = eINSTANCE.getEEFTableDescription();

		/**
		 * The meta object literal for the '<em><b>Value Expression</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute EEF_TABLE_DESCRIPTION__VALUE_EXPRESSION = eINSTANCE.getEEFTableDescription_ValueExpression();

		/**
		 * The meta object literal for the '<em><b>On Add Button Expression</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute EEF_TABLE_DESCRIPTION__ON_ADD_BUTTON_EXPRESSION = eINSTANCE.getEEFTableDescription_OnAddButtonExpression();

		/**
		 * The meta object literal for the '<em><b>On Double Click Expression</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute EEF_TABLE_DESCRIPTION__ON_DOUBLE_CLICK_EXPRESSION = eINSTANCE.getEEFTableDescription_OnDoubleClickExpression();

		/**
		 * The meta object literal for the '<em><b>Show Add Button Expression</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute EEF_TABLE_DESCRIPTION__SHOW_ADD_BUTTON_EXPRESSION = eINSTANCE.getEEFTableDescription_ShowAddButtonExpression();

		/**
		 * The meta object literal for the '<em><b>Show Delete Button Expression</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute EEF_TABLE_DESCRIPTION__SHOW_DELETE_BUTTON_EXPRESSION = eINSTANCE.getEEFTableDescription_ShowDeleteButtonExpression();

		/**
		 * The meta object literal for the '<em><b>Columns Number</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute EEF_TABLE_DESCRIPTION__COLUMNS_NUMBER = eINSTANCE.getEEFTableDescription_ColumnsNumber();

		/**
		 * The meta object literal for the '<em><b>Columns Labels</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute EEF_TABLE_DESCRIPTION__COLUMNS_LABELS = eINSTANCE.getEEFTableDescription_ColumnsLabels();

		/**
		 * The meta object literal for the '<em><b>Update Expression</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute EEF_TABLE_DESCRIPTION__UPDATE_EXPRESSION = eINSTANCE.getEEFTableDescription_UpdateExpression();

		/**
		 * The meta object literal for the '{@link com.ralvelor.s32ds.ext.eef.widgets.impl.EEFTextButtonDescriptionImpl <em>EEF Text Button Description</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ralvelor.s32ds.ext.eef.widgets.impl.EEFTextButtonDescriptionImpl
		 * @see com.ralvelor.s32ds.ext.eef.widgets.impl.WidgetsPackageImpl#getEEFTextButtonDescription()
		 * @generated
		 */
		EClass EEF_TEXT_BUTTON_DESCRIPTION = eINSTANCE.getEEFTextButtonDescription();

		/**
		 * The meta object literal for the '<em><b>Value Expression</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute EEF_TEXT_BUTTON_DESCRIPTION__VALUE_EXPRESSION = eINSTANCE.getEEFTextButtonDescription_ValueExpression();

		/**
		 * The meta object literal for the '<em><b>On Click Expression</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute EEF_TEXT_BUTTON_DESCRIPTION__ON_CLICK_EXPRESSION = eINSTANCE.getEEFTextButtonDescription_OnClickExpression();

		/**
		 * The meta object literal for the '<em><b>Text Editable Expression</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute EEF_TEXT_BUTTON_DESCRIPTION__TEXT_EDITABLE_EXPRESSION = eINSTANCE.getEEFTextButtonDescription_TextEditableExpression();

		/**
		 * The meta object literal for the '<em><b>Button Text Expression</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute EEF_TEXT_BUTTON_DESCRIPTION__BUTTON_TEXT_EXPRESSION = eINSTANCE.getEEFTextButtonDescription_ButtonTextExpression();

		/**
		 * The meta object literal for the '<em><b>Edit Expression</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute EEF_TEXT_BUTTON_DESCRIPTION__EDIT_EXPRESSION = eINSTANCE.getEEFTextButtonDescription_EditExpression();

	}

} //WidgetsPackage
