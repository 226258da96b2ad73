/*
 * Builds and registers the runtime metadata for the two widget description classes,
 * TableDescription and TextButtonDescription. init() runs the setup once: createPackageContents
 * makes the EClasses and their features, initializePackageContents wires in supertypes, names,
 * types and multiplicities, and then the package is frozen and put in the global registry. The
 * feature getters read each class's own feature list by position. So the order of creation calls
 * must stay in step with the indexes those getters use.
 */
package com.ralvelor.s32ds.ext.sirius.widgets.properties.impl;

import com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TableDescription;
import com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TextButtonDescription;
import com.ralvelor.s32ds.ext.sirius.widgets.properties.meta.PropertiesFactory;
import com.ralvelor.s32ds.ext.sirius.widgets.properties.meta.PropertiesPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.sirius.viewpoint.description.DescriptionPackage;
import org.eclipse.sirius.viewpoint.description.tool.ToolPackage;

public class PropertiesPackageImpl extends EPackageImpl implements PropertiesPackage {
  /**
   * Both EClasses stay null until createPackageContents runs, so any getter called before that
   * throws a NullPointerException.
   */
  private EClass tableDescriptionEClass = null;
  private EClass textButtonDescriptionEClass = null;

  private PropertiesPackageImpl() {
    // Hands the namespace URI and the factory singleton to EPackageImpl, so instances created
    // through this package come from that factory.
    super("http://www.ralvelor.com/s32ds/ext/sirius/widgets/properties/1.0.0", PropertiesFactory.eINSTANCE);
  }

  /**
   * Static guard; it is set during the first init() and makes later calls return the package from
   * the registry instead of building a second copy.
   */
  private static boolean isInited = false;

  public static PropertiesPackage init()
  {
    if (isInited) return (PropertiesPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.ralvelor.com/s32ds/ext/sirius/widgets/properties/1.0.0");

    // Reuses a PropertiesPackageImpl already in the registry under this URI; otherwise a fresh
    // instance is built.
    PropertiesPackageImpl thePropertiesPackage = (PropertiesPackageImpl)
      (EPackage.Registry.INSTANCE.get("http://www.ralvelor.com/s32ds/ext/sirius/widgets/properties/1.0.0") instanceof PropertiesPackageImpl ? EPackage.Registry.INSTANCE.get("http://www.ralvelor.com/s32ds/ext/sirius/widgets/properties/1.0.0") : new PropertiesPackageImpl());

    // Set before the contents are built, so a call back into init() during setup does not start
    // the construction again.
    isInited = true;

    // Touching the Sirius properties package forces its initialization, so the registry lookups in
    // initializePackageContents find it.
    org.eclipse.sirius.properties.PropertiesPackage.eINSTANCE.eClass();

    // Creation must come before initialization, because initialization reads the features created
    // here by index.
    thePropertiesPackage.createPackageContents();

    thePropertiesPackage.initializePackageContents();

    // Marks the completed metadata as frozen before it is published.
    thePropertiesPackage.freeze();

    // Only now does the registry hold the finished package under its URI.
    EPackage.Registry.INSTANCE.put("http://www.ralvelor.com/s32ds/ext/sirius/widgets/properties/1.0.0", thePropertiesPackage);
    return thePropertiesPackage;
  }

  public EClass getTableDescription()
  {
    return this.tableDescriptionEClass;
  }

  public EAttribute getTableDescription_ValueExpression()
  {
    // Index 0 in the class's own features is the first attribute created for TableDescription;
    // indexes 1 to 7 follow the creation order the same way.
    return (EAttribute)this.tableDescriptionEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getTableDescription_OnAddButtonExpression()
  {
    return (EAttribute)this.tableDescriptionEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getTableDescription_OnDoubleClickExpression()
  {
    return (EAttribute)this.tableDescriptionEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getTableDescription_ShowAddButtonExpression()
  {
    return (EAttribute)this.tableDescriptionEClass.getEStructuralFeatures().get(3);
  }

  public EAttribute getTableDescription_ShowDeleteButtonExpression()
  {
    return (EAttribute)this.tableDescriptionEClass.getEStructuralFeatures().get(4);
  }

  public EAttribute getTableDescription_ColumnsNumber()
  {
    return (EAttribute)this.tableDescriptionEClass.getEStructuralFeatures().get(5);
  }

  public EAttribute getTableDescription_ColumnsLabels()
  {
    return (EAttribute)this.tableDescriptionEClass.getEStructuralFeatures().get(6);
  }

  public EAttribute getTableDescription_UpdateExpression()
  {
    return (EAttribute)this.tableDescriptionEClass.getEStructuralFeatures().get(7);
  }

  public EClass getTextButtonDescription()
  {
    return this.textButtonDescriptionEClass;
  }

  public EAttribute getTextButtonDescription_ValueExpression()
  {
    // Indexes here count only TextButtonDescription's own features, so valueExpression is 0 even
    // though its feature ID at creation is 6.
    return (EAttribute)this.textButtonDescriptionEClass
      .getEStructuralFeatures().get(0);
  }

  public EAttribute getTextButtonDescription_OnClickExpression()
  {
    return (EAttribute)this.textButtonDescriptionEClass
      .getEStructuralFeatures().get(1);
  }

  public EAttribute getTextButtonDescription_TextEditableExpression()
  {
    return (EAttribute)this.textButtonDescriptionEClass
      .getEStructuralFeatures().get(2);
  }

  public EAttribute getTextButtonDescription_ButtonTextExpression()
  {
    return (EAttribute)this.textButtonDescriptionEClass
      .getEStructuralFeatures().get(3);
  }

  public EReference getTextButtonDescription_InitialOperation()
  {
    // Position 4 holds the only reference, created last, so the cast to EReference depends on that
    // order.
    return (EReference)this.textButtonDescriptionEClass
      .getEStructuralFeatures().get(4);
  }

  public PropertiesFactory getPropertiesFactory()
  {
    return (PropertiesFactory)getEFactoryInstance();
  }

  /**
   * Guards against building the EClasses twice if createPackageContents is called again.
   */
  private boolean isCreated = false;

  public void createPackageContents()
  {
    if (this.isCreated) return;
    this.isCreated = true;

    // Feature IDs passed to createEAttribute start at 6 for both classes, while the getters index
    // from 0. For example, ID 6 is list entry 0, valueExpression, and ID 13 is entry 7,
    // updateExpression.
    this.tableDescriptionEClass = createEClass(0);
    createEAttribute(this.tableDescriptionEClass, 6);
    createEAttribute(this.tableDescriptionEClass, 7);
    createEAttribute(this.tableDescriptionEClass, 8);
    createEAttribute(this.tableDescriptionEClass, 9);
    createEAttribute(this.tableDescriptionEClass, 10);
    createEAttribute(this.tableDescriptionEClass, 11);
    createEAttribute(this.tableDescriptionEClass, 12);
    createEAttribute(this.tableDescriptionEClass, 13);

    // Classifier ID 1 matches the second case in the factory's create switch.
    this.textButtonDescriptionEClass = createEClass(1);
    createEAttribute(this.textButtonDescriptionEClass, 6);
    createEAttribute(this.textButtonDescriptionEClass, 7);
    createEAttribute(this.textButtonDescriptionEClass, 8);
    createEAttribute(this.textButtonDescriptionEClass, 9);
    // Created after the four attributes so the getter can find it at list index 4.
    createEReference(this.textButtonDescriptionEClass, 10);
  }

  /**
   * Guards against running the metadata setup a second time, which would add duplicate supertypes.
   */
  private boolean isInitialized = false;

  public void initializePackageContents()
  {
    if (this.isInitialized) return;
    this.isInitialized = true;

    setName("properties");
    setNsPrefix("s32ds_ext_sirius_widgets_properties");
    setNsURI("http://www.ralvelor.com/s32ds/ext/sirius/widgets/properties/1.0.0");

    // These lookups rely on the Sirius packages already being registered; if one were missing, the
    // later calls on it would fail with a NullPointerException.
    org.eclipse.sirius.properties.PropertiesPackage siriusPropertiesPackage = 
      (org.eclipse.sirius.properties.PropertiesPackage)EPackage.Registry.INSTANCE
      .getEPackage("http://www.eclipse.org/sirius/properties/1.0.0");
    DescriptionPackage theDescriptionPackage = 
      (DescriptionPackage)EPackage.Registry.INSTANCE
      .getEPackage("http://www.eclipse.org/sirius/description/1.1.0");
    ToolPackage theToolPackage = 
      (ToolPackage)EPackage.Registry.INSTANCE
      .getEPackage("http://www.eclipse.org/sirius/description/tool/1.1.0");

    // Supertypes are added in the same order as the extends clause of TableDescription: abstract
    // widget first, then widget.
    this.tableDescriptionEClass.getESuperTypes().add(
      siriusPropertiesPackage.getAbstractWidgetDescription());
    this.tableDescriptionEClass.getESuperTypes().add(
      siriusPropertiesPackage.getWidgetDescription());

    // For TextButtonDescription the order is reversed, matching its own extends clause.
    this.textButtonDescriptionEClass.getESuperTypes().add(
      siriusPropertiesPackage.getWidgetDescription());
    this.textButtonDescriptionEClass.getESuperTypes().add(
      siriusPropertiesPackage.getAbstractWidgetDescription());

    // The last three flags mark the class as concrete, not an interface-only type, and generated.
    initEClass(this.tableDescriptionEClass, TableDescription.class, 
      "TableDescription", false, false, 
      true);
    // Every attribute is an optional single value (bounds 0 and 1) typed as a Sirius interpreted
    // expression, with no default value. The flags make each one changeable, unique and ordered,
    // and not transient, volatile, unsettable, an ID or derived.
    initEAttribute(getTableDescription_ValueExpression(), 
      theDescriptionPackage.getInterpretedExpression(), 
      "valueExpression", null, 0, 1, TableDescription.class, false, false, 
      true, false, false, 
      true, false, 
      true);
    initEAttribute(getTableDescription_OnAddButtonExpression(), 
      theDescriptionPackage.getInterpretedExpression(), 
      "onAddButtonExpression", null, 0, 1, TableDescription.class, false, 
      false, true, false, 
      false, true, 
      false, true);
    initEAttribute(getTableDescription_OnDoubleClickExpression(), 
      theDescriptionPackage.getInterpretedExpression(), 
      "onDoubleClickExpression", null, 0, 1, TableDescription.class, false, 
      false, true, false, 
      false, true, 
      false, true);
    initEAttribute(getTableDescription_ShowAddButtonExpression(), 
      theDescriptionPackage.getInterpretedExpression(), 
      "showAddButtonExpression", null, 0, 1, TableDescription.class, false, 
      false, true, false, 
      false, true, 
      false, true);
    initEAttribute(getTableDescription_ShowDeleteButtonExpression(), 
      theDescriptionPackage.getInterpretedExpression(), 
      "showDeleteButtonExpression", null, 
      0, 1, TableDescription.class, false, false, 
      true, false, false, 
      true, false, 
      true);
    initEAttribute(getTableDescription_ColumnsNumber(), 
      theDescriptionPackage.getInterpretedExpression(), 
      "columnsNumber", null, 0, 1, TableDescription.class, false, false, 
      true, false, false, 
      true, false, 
      true);
    initEAttribute(getTableDescription_ColumnsLabels(), 
      theDescriptionPackage.getInterpretedExpression(), 
      "columnsLabels", null, 0, 1, TableDescription.class, false, false, 
      true, false, false, 
      true, false, 
      true);
    initEAttribute(getTableDescription_UpdateExpression(), 
      theDescriptionPackage.getInterpretedExpression(), 
      "updateExpression", null, 0, 1, TableDescription.class, false, false, 
      true, false, false, 
      true, false, 
      true);

    initEClass(this.textButtonDescriptionEClass, 
      TextButtonDescription.class, 
      "TextButtonDescription", false, false, 
      true);
    initEAttribute(getTextButtonDescription_ValueExpression(), 
      theDescriptionPackage.getInterpretedExpression(), 
      "valueExpression", null, 0, 1, TextButtonDescription.class, false, 
      false, true, false, 
      false, true, 
      false, true);
    initEAttribute(getTextButtonDescription_OnClickExpression(), 
      theDescriptionPackage.getInterpretedExpression(), 
      "onClickExpression", null, 0, 1, TextButtonDescription.class, false, 
      false, true, false, 
      false, true, 
      false, true);
    initEAttribute(getTextButtonDescription_TextEditableExpression(), 
      theDescriptionPackage.getInterpretedExpression(), 
      "textEditableExpression", null, 0, 1, 
      TextButtonDescription.class, false, false, 
      true, false, false, 
      true, false, 
      true);
    initEAttribute(getTextButtonDescription_ButtonTextExpression(), 
      theDescriptionPackage.getInterpretedExpression(), 
      "buttonTextExpression", null, 0, 1, TextButtonDescription.class, 
      false, false, true, false, 
      false, true, 
      false, true);
    // Unlike the attributes, the lower bound is 1, so an initial operation is required. It is a
    // containment reference that does not resolve proxies, and it has no opposite end.
    initEReference(getTextButtonDescription_InitialOperation(), 
      theToolPackage.getInitialOperation(), null, "initialOperation", 
      null, 1, 1, TextButtonDescription.class, false, 
      false, true, true, false, 
      false, true, 
      false, true);

    // Wraps the package in a resource under its namespace URI, so references to its classes can be
    // resolved through that URI.
    createResource("http://www.ralvelor.com/s32ds/ext/sirius/widgets/properties/1.0.0");
  }
}
