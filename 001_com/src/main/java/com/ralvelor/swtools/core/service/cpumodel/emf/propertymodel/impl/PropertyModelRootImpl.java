/*
 * Document root of the property model, holding the mixed feature map, the XML namespace prefix
 * map, the schema location map and the top-level property configuration element. The property
 * configuration has no field of its own: it lives as an entry in the mixed feature map under the
 * PROPERTY_CONFIGURATION feature. All three containers are made on first access. The reflective
 * eGet, eSet, eUnset, eIsSet and eInverseRemove methods switch on feature IDs 0 to 3, and the IDs
 * given to the container constructors must match those cases.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelRoot;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.impl.EStringToStringMapEntryImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

public class PropertyModelRootImpl extends EObjectImpl implements IPropertyModelRoot {

	/**
	 * Created with feature ID 0. It also holds the property configuration entry, so clearing it
	 * drops that element too.
	 */
	protected FeatureMap mixed;
	
	protected EMap<String,String> xMLNSPrefixMap;
	
	protected EMap<String,String> xSISchemaLocation;

	protected PropertyModelRootImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return IPropertyModelPackage.Literals.PROPERTY_MODEL_ROOT;
	}

	public FeatureMap getMixed() {
		if (mixed == null) {
			// Lazy creation keeps an unused root from allocating a feature map. Read through
			// getMixed, not the field, unless a null check is intended.
			mixed = new BasicFeatureMap(this, 0);
		}
		return mixed;
	}

	public EMap<String,String> getXMLNSPrefixMap() {
		if (xMLNSPrefixMap == null) {
			// Feature ID 1 ties this map to case 1 in the reflective switches. Entries are
			// string-to-string pairs, namespace prefix to URI.
			xMLNSPrefixMap = new EcoreEMap<String,String>(EcorePackage.Literals.ESTRING_TO_STRING_MAP_ENTRY, EStringToStringMapEntryImpl.class, this, 1);
		}
		return xMLNSPrefixMap;
	}

	public EMap<String,String> getXSISchemaLocation() {
		if (xSISchemaLocation == null) {
			// Same pattern as the prefix map, but under feature ID 2.
			xSISchemaLocation = new EcoreEMap<String,String>(EcorePackage.Literals.ESTRING_TO_STRING_MAP_ENTRY, EStringToStringMapEntryImpl.class, this, 2);
		}
		return xSISchemaLocation;
	}

	public IPropertyConfigurationType getPropertyConfiguration() {
		// Looks up the configuration entry in the mixed map with resolve set to true. It returns
		// null when no such entry exists.
		return (IPropertyConfigurationType)getMixed().get(IPropertyModelPackage.Literals.PROPERTY_MODEL_ROOT__PROPERTY_CONFIGURATION, true);
	}

	public NotificationChain basicSetPropertyConfiguration(IPropertyConfigurationType newPropertyConfiguration, NotificationChain msgs) {
		// Adds the entry straight into the feature map without the usual inverse handshake.
		// eInverseRemove calls it with null to detach the element when its container removes it.
		return ((FeatureMap.Internal)getMixed()).basicAdd(IPropertyModelPackage.Literals.PROPERTY_MODEL_ROOT__PROPERTY_CONFIGURATION, newPropertyConfiguration, msgs);
	}

	public void setPropertyConfiguration(IPropertyConfigurationType newPropertyConfiguration) {
		((FeatureMap.Internal)getMixed()).set(IPropertyModelPackage.Literals.PROPERTY_MODEL_ROOT__PROPERTY_CONFIGURATION, newPropertyConfiguration);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				// Cases 0 to 2 remove otherEnd from the matching list, and case 3 clears the
				// configuration entry.
				return ((InternalEList<?>)getMixed()).basicRemove(otherEnd, msgs);
			case 1:
				return ((InternalEList<?>)getXMLNSPrefixMap()).basicRemove(otherEnd, msgs);
			case 2:
				return ((InternalEList<?>)getXSISchemaLocation()).basicRemove(otherEnd, msgs);
			case 3:
				return basicSetPropertyConfiguration(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				// With coreType set, the raw FeatureMap is returned. Otherwise callers get its
				// list wrapper.
				if (coreType) return getMixed();
				return ((FeatureMap.Internal)getMixed()).getWrapper();
			case 1:
				// A non-core request gets the java.util.Map view of the EMap, not the entry list.
				if (coreType) return getXMLNSPrefixMap();
				else return getXMLNSPrefixMap().map();
			case 2:
				if (coreType) return getXSISchemaLocation();
				else return getXSISchemaLocation().map();
			case 3:
				return getPropertyConfiguration();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				((FeatureMap.Internal)getMixed()).set(newValue);
				return;
			case 1:
				((EStructuralFeature.Setting)getXMLNSPrefixMap()).set(newValue);
				return;
			case 2:
				((EStructuralFeature.Setting)getXSISchemaLocation()).set(newValue);
				return;
			case 3:
				setPropertyConfiguration((IPropertyConfigurationType)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				getMixed().clear();
				return;
			case 1:
				getXMLNSPrefixMap().clear();
				return;
			case 2:
				getXSISchemaLocation().clear();
				return;
			case 3:
				setPropertyConfiguration((IPropertyConfigurationType)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// Checks the fields directly so that asking whether a feature is set never
				// triggers the lazy creation in the getters.
				return mixed != null && !mixed.isEmpty();
			case 1:
				return xMLNSPrefixMap != null && !xMLNSPrefixMap.isEmpty();
			case 2:
				return xSISchemaLocation != null && !xSISchemaLocation.isEmpty();
			case 3:
				// Derived from the mixed map, so it reports set whenever a configuration entry is
				// present there.
				return getPropertyConfiguration() != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy has no loaded content, so only the base description is printed for it.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (mixed: ");
		result.append(mixed);
		result.append(')');
		return result.toString();
	}

}
