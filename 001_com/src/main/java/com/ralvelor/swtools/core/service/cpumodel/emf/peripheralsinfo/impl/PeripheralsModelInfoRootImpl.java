/*
 * Implements the Root model object as an EMF object whose mixed XML content, namespace-prefix map
 * and schema-location map are built lazily on first access. The Peripherals Model Info child has
 * no field of its own. It lives as an entry of the mixed feature map, so its getter and setter go
 * through that map. The reflective eGet, eSet, eUnset, eIsSet and eInverseRemove methods dispatch
 * on the feature ids 0 to 3 declared in IPeripheralsinfoPackage and pass any other id to the
 * superclass.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoRoot;
import com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoType;
import com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsinfoPackage;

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

/**
 * An implementation of the model object '<em><b>Root</b></em>'.
 *
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.impl.PeripheralsModelInfoRootImpl#getMixed <em>Mixed</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.impl.PeripheralsModelInfoRootImpl#getXMLNSPrefixMap <em>XMLNS Prefix Map</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.impl.PeripheralsModelInfoRootImpl#getXSISchemaLocation <em>XSI Schema Location</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.impl.PeripheralsModelInfoRootImpl#getPeripheralsModelInfo <em>Peripherals Model Info</em>}</li>
 * </ul>
 */
public class PeripheralsModelInfoRootImpl extends EObjectImpl implements IPeripheralsModelInfoRoot
{
	/**
	 * The cached value of the '{@link #getMixed() <em>Mixed</em>}' attribute list.
	 * @see #getMixed()
	 */
	protected FeatureMap											mixed;

	/**
	 * The cached value of the '{@link #getXMLNSPrefixMap() <em>XMLNS Prefix Map</em>}' map.
	 * @see #getXMLNSPrefixMap()
	 */
	protected EMap<String, String>	xMLNSPrefixMap;

	/**
	 * The cached value of the '{@link #getXSISchemaLocation() <em>XSI Schema Location</em>}' map.
	 * @see #getXSISchemaLocation()
	 */
	protected EMap<String, String>	xSISchemaLocation;

	/**
	 * Protected, so code outside this package and its subclasses cannot construct it directly; all
	 * three collection fields start as null.
	 */
	protected PeripheralsModelInfoRootImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		// Binds the instance to the Root meta class, against which the feature ids used below are
		// resolved.
		return IPeripheralsinfoPackage.Literals.PERIPHERALS_MODEL_INFO_ROOT;
	}

	@Override
	public FeatureMap getMixed()
	{
		// The map is built on the first call and bound to this owner and the Mixed feature id (0),
		// so changes to it are reported as changes of this object's feature. Later calls return
		// the same map.
		if (mixed == null)
		{
			mixed = new BasicFeatureMap(this, IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_ROOT__MIXED);
		}
		return mixed;
	}

	@Override
	public EMap<String, String> getXMLNSPrefixMap()
	{
		if (xMLNSPrefixMap == null)
		{
			// Entries use Ecore's string-to-string map entry class and are owned by this object
			// under feature id 1. The schema location map below is built the same way under id 2.
			xMLNSPrefixMap = new EcoreEMap<String, String>(EcorePackage.Literals.ESTRING_TO_STRING_MAP_ENTRY,
				EStringToStringMapEntryImpl.class, this,
				IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_ROOT__XMLNS_PREFIX_MAP);
		}
		return xMLNSPrefixMap;
	}

	@Override
	public EMap<String, String> getXSISchemaLocation()
	{
		if (xSISchemaLocation == null)
		{
			xSISchemaLocation = new EcoreEMap<String, String>(EcorePackage.Literals.ESTRING_TO_STRING_MAP_ENTRY,
				EStringToStringMapEntryImpl.class, this,
				IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_ROOT__XSI_SCHEMA_LOCATION);
		}
		return xSISchemaLocation;
	}

	@Override
	public IPeripheralsModelInfoType getPeripheralsModelInfo()
	{
		// Reads the child out of the mixed map rather than from a field; passing true resolves a
		// proxy before it is returned.
		return (IPeripheralsModelInfoType)getMixed().get(
			IPeripheralsinfoPackage.Literals.PERIPHERALS_MODEL_INFO_ROOT__PERIPHERALS_MODEL_INFO, true);
	}

	public NotificationChain basicSetPeripheralsModelInfo(IPeripheralsModelInfoType newPeripheralsModelInfo,
		NotificationChain msgs)
	{
		// Adds the entry straight into the mixed map without the public setter's path and appends
		// any notification to msgs; eInverseRemove calls it with null when the child is detached.
		return ((FeatureMap.Internal)getMixed()).basicAdd(
			IPeripheralsinfoPackage.Literals.PERIPHERALS_MODEL_INFO_ROOT__PERIPHERALS_MODEL_INFO, newPeripheralsModelInfo, msgs);
	}

	/**
	 * Replaces the entry for this feature inside the mixed map, and the map, not this class,
	 * handles containment and notifications.
	 */
	@Override
	public void setPeripheralsModelInfo(IPeripheralsModelInfoType newPeripheralsModelInfo)
	{
		((FeatureMap.Internal)getMixed()).set(IPeripheralsinfoPackage.Literals.PERIPHERALS_MODEL_INFO_ROOT__PERIPHERALS_MODEL_INFO,
			newPeripheralsModelInfo);
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		// Called when an element contained through one of these features leaves this object. List
		// and map features drop the element from their collection, and the Peripherals Model Info
		// entry is cleared from the mixed map.
		switch (featureID)
		{
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_ROOT__MIXED:
			return ((InternalEList<?>)getMixed()).basicRemove(otherEnd, msgs);
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_ROOT__XMLNS_PREFIX_MAP:
			return ((InternalEList<?>)getXMLNSPrefixMap()).basicRemove(otherEnd, msgs);
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_ROOT__XSI_SCHEMA_LOCATION:
			return ((InternalEList<?>)getXSISchemaLocation()).basicRemove(otherEnd, msgs);
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_ROOT__PERIPHERALS_MODEL_INFO:
			return basicSetPeripheralsModelInfo(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_ROOT__MIXED:
			// With coreType true the raw FeatureMap is returned; otherwise its wrapper, the form
			// EMF hands to reflective clients.
			if (coreType)
				return getMixed();
			return ((FeatureMap.Internal)getMixed()).getWrapper();
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_ROOT__XMLNS_PREFIX_MAP:
			// For both maps the non-core form is the java.util.Map view of the EMap.
			if (coreType)
				return getXMLNSPrefixMap();
			else
				return getXMLNSPrefixMap().map();
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_ROOT__XSI_SCHEMA_LOCATION:
			if (coreType)
				return getXSISchemaLocation();
			else
				return getXSISchemaLocation().map();
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_ROOT__PERIPHERALS_MODEL_INFO:
			return getPeripheralsModelInfo();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
		// Each collection feature replaces its whole contents from newValue through the Setting
		// interface; the child goes through setPeripheralsModelInfo.
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_ROOT__MIXED:
			((FeatureMap.Internal)getMixed()).set(newValue);
			return;
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_ROOT__XMLNS_PREFIX_MAP:
			((EStructuralFeature.Setting)getXMLNSPrefixMap()).set(newValue);
			return;
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_ROOT__XSI_SCHEMA_LOCATION:
			((EStructuralFeature.Setting)getXSISchemaLocation()).set(newValue);
			return;
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_ROOT__PERIPHERALS_MODEL_INFO:
			setPeripheralsModelInfo((IPeripheralsModelInfoType)newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
		// Clearing a collection goes through its getter, so it is created if it was never
		// accessed; the child is unset by storing null.
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_ROOT__MIXED:
			getMixed().clear();
			return;
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_ROOT__XMLNS_PREFIX_MAP:
			getXMLNSPrefixMap().clear();
			return;
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_ROOT__XSI_SCHEMA_LOCATION:
			getXSISchemaLocation().clear();
			return;
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_ROOT__PERIPHERALS_MODEL_INFO:
			setPeripheralsModelInfo((IPeripheralsModelInfoType)null);
			return;
		}
		super.eUnset(featureID);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
		// The collections are read from their fields, so this check never creates them: a
		// collection that was never touched or has been emptied counts as unset. The child goes
		// through its getter, so it counts as set only while the mixed map holds a non-null entry
		// for it.
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_ROOT__MIXED:
			return mixed != null && !mixed.isEmpty();
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_ROOT__XMLNS_PREFIX_MAP:
			return xMLNSPrefixMap != null && !xMLNSPrefixMap.isEmpty();
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_ROOT__XSI_SCHEMA_LOCATION:
			return xSISchemaLocation != null && !xSISchemaLocation.isEmpty();
		case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_ROOT__PERIPHERALS_MODEL_INFO:
			return getPeripheralsModelInfo() != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// Proxies print only the superclass form.
		if (eIsProxy())
			return super.toString();

		// Only the mixed map is appended; if it was never accessed the text ends in "(mixed:
		// null)".
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (mixed: ");
		result.append(mixed);
		result.append(')');
		return result.toString();
	}

}
