/*
 * Creates the model objects for the table and text-button widget descriptions. It maps a
 * classifier ID to a new implementation object. The IDs 0 and 1 must match the order in which
 * PropertiesPackageImpl creates its two EClasses.
 */
package com.ralvelor.s32ds.ext.sirius.widgets.properties.impl;

import com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TableDescription;
import com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TextButtonDescription;
import com.ralvelor.s32ds.ext.sirius.widgets.properties.meta.PropertiesFactory;
import com.ralvelor.s32ds.ext.sirius.widgets.properties.meta.PropertiesPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class PropertiesFactoryImpl
  extends EFactoryImpl
  implements PropertiesFactory
{
  public static PropertiesFactory init()
  {
    // The factory registered for the package namespace URI wins. A registry failure, such as a
    // failed cast, is logged and treated like a missing entry.
    try {
      PropertiesFactory thePropertiesFactory = 
        (PropertiesFactory)EPackage.Registry.INSTANCE.getEFactory(
        "http://www.ralvelor.com/s32ds/ext/sirius/widgets/properties/1.0.0");
      if (thePropertiesFactory != null) {
        return thePropertiesFactory;
      }
    }
    catch (Exception exception) {
      EcorePlugin.INSTANCE.log(exception);
    }
    // Reached when no factory is registered or the lookup threw, so callers still get a working
    // factory.
    return new PropertiesFactoryImpl();
  }

  public EObject create(EClass eClass)
  {
    // Classifier ID 0 is TableDescription and 1 is TextButtonDescription, as assigned by
    // createEClass in the package.
    switch (eClass.getClassifierID()) {
    case 0:
      return createTableDescription();
    case 1:
      return createTextButtonDescription();
    }
    // Any other classifier, such as one from another package, is rejected with an error naming the
    // class.
    throw new IllegalArgumentException(
      new StringBuilder("The class '").append(eClass.getName())
      .append("' is not a valid classifier").toString());
  }

  public TableDescription createTableDescription()
  {
    TableDescriptionImpl tableDescription = new TableDescriptionImpl();
    return tableDescription;
  }

  public TextButtonDescription createTextButtonDescription()
  {
    TextButtonDescriptionImpl textButtonDescription = new TextButtonDescriptionImpl();
    return textButtonDescription;
  }

  public PropertiesPackage getPropertiesPackage()
  {
    // Casts the owning package set by EMF; this is valid only when the factory belongs to this
    // package.
    return (PropertiesPackage)getEPackage();
  }

  @Deprecated
  public static PropertiesPackage getPackage()
  {
    return PropertiesPackage.eINSTANCE;
  }
}
