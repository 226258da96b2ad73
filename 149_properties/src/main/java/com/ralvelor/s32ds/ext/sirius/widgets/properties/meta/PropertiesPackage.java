package com.ralvelor.s32ds.ext.sirius.widgets.properties.meta;

import com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.PropertiesPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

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
 * @see com.ralvelor.s32ds.ext.sirius.widgets.properties.meta.PropertiesFactory
 * @model kind="package"
 * @generated
 */
public interface PropertiesPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "properties";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http://www.ralvelor.com/s32ds/ext/sirius/widgets/properties/1.0.0";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "s32ds_ext_sirius_widgets_properties";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	PropertiesPackage eINSTANCE = PropertiesPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.TableDescriptionImpl <em>Table Description</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.TableDescriptionImpl
	 * @see com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.PropertiesPackageImpl#getTableDescription()
	 * @generated
	 */
	int TABLE_DESCRIPTION = 0;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TABLE_DESCRIPTION__NAME = 0;

	/**
	 * The feature id for the '<em><b>Label</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TABLE_DESCRIPTION__LABEL = 1;

	/**
	 * The feature id for the '<em><b>Documentation</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TABLE_DESCRIPTION__DOCUMENTATION = 2;

	/**
	 * The feature id for the '<em><b>Label Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TABLE_DESCRIPTION__LABEL_EXPRESSION = 3;

	/**
	 * The feature id for the '<em><b>Help Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TABLE_DESCRIPTION__HELP_EXPRESSION = 4;

	/**
	 * The feature id for the '<em><b>Is Enabled Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TABLE_DESCRIPTION__IS_ENABLED_EXPRESSION = 5;

	/**
	 * The feature id for the '<em><b>Value Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TABLE_DESCRIPTION__VALUE_EXPRESSION = 6;

	/**
	 * The feature id for the '<em><b>On Add Button Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TABLE_DESCRIPTION__ON_ADD_BUTTON_EXPRESSION = 7;

	/**
	 * The feature id for the '<em><b>On Double Click Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TABLE_DESCRIPTION__ON_DOUBLE_CLICK_EXPRESSION = 8;

	/**
	 * The feature id for the '<em><b>Show Add Button Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TABLE_DESCRIPTION__SHOW_ADD_BUTTON_EXPRESSION = 9;

	/**
	 * The feature id for the '<em><b>Show Delete Button Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TABLE_DESCRIPTION__SHOW_DELETE_BUTTON_EXPRESSION = 10;

	/**
	 * The feature id for the '<em><b>Columns Number</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TABLE_DESCRIPTION__COLUMNS_NUMBER = 11;

	/**
	 * The feature id for the '<em><b>Columns Labels</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TABLE_DESCRIPTION__COLUMNS_LABELS = 12;

	/**
	 * The feature id for the '<em><b>Update Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TABLE_DESCRIPTION__UPDATE_EXPRESSION = 13;

	/**
	 * The number of structural features of the '<em>Table Description</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TABLE_DESCRIPTION_FEATURE_COUNT = 14;

	/**
	 * The meta object id for the '{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.TextButtonDescriptionImpl <em>Text Button Description</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.TextButtonDescriptionImpl
	 * @see com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.PropertiesPackageImpl#getTextButtonDescription()
	 * @generated
	 */
	int TEXT_BUTTON_DESCRIPTION = 1;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TEXT_BUTTON_DESCRIPTION__NAME = 0;

	/**
	 * The feature id for the '<em><b>Label</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TEXT_BUTTON_DESCRIPTION__LABEL = 1;

	/**
	 * The feature id for the '<em><b>Documentation</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TEXT_BUTTON_DESCRIPTION__DOCUMENTATION = 2;

	/**
	 * The feature id for the '<em><b>Label Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TEXT_BUTTON_DESCRIPTION__LABEL_EXPRESSION = 3;

	/**
	 * The feature id for the '<em><b>Help Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TEXT_BUTTON_DESCRIPTION__HELP_EXPRESSION = 4;

	/**
	 * The feature id for the '<em><b>Is Enabled Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TEXT_BUTTON_DESCRIPTION__IS_ENABLED_EXPRESSION = 5;

	/**
	 * The feature id for the '<em><b>Value Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TEXT_BUTTON_DESCRIPTION__VALUE_EXPRESSION = 6;

	/**
	 * The feature id for the '<em><b>On Click Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TEXT_BUTTON_DESCRIPTION__ON_CLICK_EXPRESSION = 7;

	/**
	 * The feature id for the '<em><b>Text Editable Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TEXT_BUTTON_DESCRIPTION__TEXT_EDITABLE_EXPRESSION = 8;

	/**
	 * The feature id for the '<em><b>Button Text Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TEXT_BUTTON_DESCRIPTION__BUTTON_TEXT_EXPRESSION = 9;

	/**
	 * The feature id for the '<em><b>Initial Operation</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TEXT_BUTTON_DESCRIPTION__INITIAL_OPERATION = 10;

	/**
	 * The number of structural features of the '<em>Text Button Description</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TEXT_BUTTON_DESCRIPTION_FEATURE_COUNT = 11;

	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TableDescription <em>Table Description</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Table Description</em>'.
	 * @see com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TableDescription
	 * @generated
	 */
	EClass getTableDescription();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TableDescription#getValueExpression <em>Value Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Value Expression</em>'.
	 * @see com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TableDescription#getValueExpression()
	 * @see #getTableDescription()
	 * @generated
	 */
	EAttribute getTableDescription_ValueExpression();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TableDescription#getOnAddButtonExpression <em>On Add Button Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>On Add Button Expression</em>'.
	 * @see com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TableDescription#getOnAddButtonExpression()
	 * @see #getTableDescription()
	 * @generated
	 */
	EAttribute getTableDescription_OnAddButtonExpression();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TableDescription#getOnDoubleClickExpression <em>On Double Click Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>On Double Click Expression</em>'.
	 * @see com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TableDescription#getOnDoubleClickExpression()
	 * @see #getTableDescription()
	 * @generated
	 */
	EAttribute getTableDescription_OnDoubleClickExpression();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TableDescription#getShowAddButtonExpression <em>Show Add Button Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Show Add Button Expression</em>'.
	 * @see com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TableDescription#getShowAddButtonExpression()
	 * @see #getTableDescription()
	 * @generated
	 */
	EAttribute getTableDescription_ShowAddButtonExpression();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TableDescription#getShowDeleteButtonExpression <em>Show Delete Button Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Show Delete Button Expression</em>'.
	 * @see com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TableDescription#getShowDeleteButtonExpression()
	 * @see #getTableDescription()
	 * @generated
	 */
	EAttribute getTableDescription_ShowDeleteButtonExpression();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TableDescription#getColumnsNumber <em>Columns Number</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Columns Number</em>'.
	 * @see com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TableDescription#getColumnsNumber()
	 * @see #getTableDescription()
	 * @generated
	 */
	EAttribute getTableDescription_ColumnsNumber();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TableDescription#getColumnsLabels <em>Columns Labels</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Columns Labels</em>'.
	 * @see com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TableDescription#getColumnsLabels()
	 * @see #getTableDescription()
	 * @generated
	 */
	EAttribute getTableDescription_ColumnsLabels();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TableDescription#getUpdateExpression <em>Update Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Update Expression</em>'.
	 * @see com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TableDescription#getUpdateExpression()
	 * @see #getTableDescription()
	 * @generated
	 */
	EAttribute getTableDescription_UpdateExpression();

	/**
	 * Returns the meta object for class '{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TextButtonDescription <em>Text Button Description</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Text Button Description</em>'.
	 * @see com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TextButtonDescription
	 * @generated
	 */
	EClass getTextButtonDescription();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TextButtonDescription#getValueExpression <em>Value Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Value Expression</em>'.
	 * @see com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TextButtonDescription#getValueExpression()
	 * @see #getTextButtonDescription()
	 * @generated
	 */
	EAttribute getTextButtonDescription_ValueExpression();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TextButtonDescription#getOnClickExpression <em>On Click Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>On Click Expression</em>'.
	 * @see com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TextButtonDescription#getOnClickExpression()
	 * @see #getTextButtonDescription()
	 * @generated
	 */
	EAttribute getTextButtonDescription_OnClickExpression();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TextButtonDescription#getTextEditableExpression <em>Text Editable Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Text Editable Expression</em>'.
	 * @see com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TextButtonDescription#getTextEditableExpression()
	 * @see #getTextButtonDescription()
	 * @generated
	 */
	EAttribute getTextButtonDescription_TextEditableExpression();

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TextButtonDescription#getButtonTextExpression <em>Button Text Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Button Text Expression</em>'.
	 * @see com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TextButtonDescription#getButtonTextExpression()
	 * @see #getTextButtonDescription()
	 * @generated
	 */
	EAttribute getTextButtonDescription_ButtonTextExpression();

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TextButtonDescription#getInitialOperation <em>Initial Operation</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Initial Operation</em>'.
	 * @see com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TextButtonDescription#getInitialOperation()
	 * @see #getTextButtonDescription()
	 * @generated
	 */
	EReference getTextButtonDescription_InitialOperation();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	PropertiesFactory getPropertiesFactory();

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
		 * The meta object literal for the '{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.TableDescriptionImpl <em>Table Description</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.TableDescriptionImpl
		 * @see com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.PropertiesPackageImpl#getTableDescription()
		 * @generated
		 */
		EClass TABLE_DESCRIPTION = eINSTANCE.getTableDescription();

		/**
		 * The meta object literal for the '<em><b>Value Expression</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute TABLE_DESCRIPTION__VALUE_EXPRESSION = eINSTANCE.getTableDescription_ValueExpression();

		/**
		 * The meta object literal for the '<em><b>On Add Button Expression</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute TABLE_DESCRIPTION__ON_ADD_BUTTON_EXPRESSION = eINSTANCE.getTableDescription_OnAddButtonExpression();

		/**
		 * The meta object literal for the '<em><b>On Double Click Expression</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute TABLE_DESCRIPTION__ON_DOUBLE_CLICK_EXPRESSION = eINSTANCE.getTableDescription_OnDoubleClickExpression();

		/**
		 * The meta object literal for the '<em><b>Show Add Button Expression</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute TABLE_DESCRIPTION__SHOW_ADD_BUTTON_EXPRESSION = eINSTANCE.getTableDescription_ShowAddButtonExpression();

		/**
		 * The meta object literal for the '<em><b>Show Delete Button Expression</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute TABLE_DESCRIPTION__SHOW_DELETE_BUTTON_EXPRESSION = eINSTANCE.getTableDescription_ShowDeleteButtonExpression();

		/**
		 * The meta object literal for the '<em><b>Columns Number</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute TABLE_DESCRIPTION__COLUMNS_NUMBER = eINSTANCE.getTableDescription_ColumnsNumber();

		/**
		 * The meta object literal for the '<em><b>Columns Labels</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute TABLE_DESCRIPTION__COLUMNS_LABELS = eINSTANCE.getTableDescription_ColumnsLabels();

		/**
		 * The meta object literal for the '<em><b>Update Expression</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute TABLE_DESCRIPTION__UPDATE_EXPRESSION = eINSTANCE.getTableDescription_UpdateExpression();

		/**
		 * The meta object literal for the '{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.TextButtonDescriptionImpl <em>Text Button Description</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.TextButtonDescriptionImpl
		 * @see com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.PropertiesPackageImpl#getTextButtonDescription()
		 * @generated
		 */
		EClass TEXT_BUTTON_DESCRIPTION = eINSTANCE.getTextButtonDescription();

		/**
		 * The meta object literal for the '<em><b>Value Expression</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute TEXT_BUTTON_DESCRIPTION__VALUE_EXPRESSION = eINSTANCE.getTextButtonDescription_ValueExpression();

		/**
		 * The meta object literal for the '<em><b>On Click Expression</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute TEXT_BUTTON_DESCRIPTION__ON_CLICK_EXPRESSION = eINSTANCE.getTextButtonDescription_OnClickExpression();

		/**
		 * The meta object literal for the '<em><b>Text Editable Expression</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute TEXT_BUTTON_DESCRIPTION__TEXT_EDITABLE_EXPRESSION = eINSTANCE.getTextButtonDescription_TextEditableExpression();

		/**
		 * The meta object literal for the '<em><b>Button Text Expression</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute TEXT_BUTTON_DESCRIPTION__BUTTON_TEXT_EXPRESSION = eINSTANCE.getTextButtonDescription_ButtonTextExpression();

		/**
		 * The meta object literal for the '<em><b>Initial Operation</b></em>' containment reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference TEXT_BUTTON_DESCRIPTION__INITIAL_OPERATION = eINSTANCE.getTextButtonDescription_InitialOperation();

	}

} //PropertiesPackage
