/*
 * Root object of the model, owning engines, buffers, transfers and header imports as containment
 * lists, plus two string-to-string maps of constants and a reference to a heartbeat source
 * element. Lists and maps are created on first access and tied to feature numbers that must agree
 * with the ones the reflective methods eGet, eSet, eUnset and eIsSet use. The used and free
 * kilobyte counts are not stored; each read asks DerivedFieldAdapterRegistry to compute them, so
 * they can be read but not set or unset. eInverseRemove routes a contained child's removal back to
 * the list holding it.
 */
package com.ralvelor.s32ds.gte.isp.impl;

import com.ralvelor.s32ds.ext.emf.ecore.derived.DerivedFieldAdapterRegistry;
import com.ralvelor.s32ds.gte.isp.Import;
import com.ralvelor.s32ds.gte.isp.IspBuffer;
import com.ralvelor.s32ds.gte.isp.IspEngine;
import com.ralvelor.s32ds.gte.isp.IspFdmaTransfer;
import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.gte.isp.IspPackage;
import com.ralvelor.s32ds.gte.isp.NameElement;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

public class IspGraphImpl extends MinimalEObjectImpl.Container implements IspGraph {

	// attributes

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected EList<IspEngine> engines;

	protected EList<IspBuffer> buffers;

	protected EList<IspFdmaTransfer> fdmas;

	/**
	 * No fields back the kilobyte counts; these defaults exist only so eIsSet can compare the
	 * computed values against zero.
	 */
	protected static final int KBYTES_USED_EDEFAULT = 0;

	protected static final int KBYTES_FREE_EDEFAULT = 0;

	/**
	 * Relative path used until another is set; eUnset on feature 6 restores it.
	 */
	protected static final String KERNELS_ROOT_DIRECTORY_EDEFAULT = "isp/kernels/generic";

	protected String kernelsRootDirectory = KERNELS_ROOT_DIRECTORY_EDEFAULT;

	protected static final String NR_IMAGE_LINES_EDEFAULT = "0";

	protected String nrImageLines = NR_IMAGE_LINES_EDEFAULT;

	/**
	 * Both maps hold MapDataImpl entries contained by the graph; importedConstants is feature 8
	 * and constants feature 9.
	 */
	protected EMap<String, String> importedConstants;

	protected EMap<String, String> constants;

	protected EList<Import> headers;

	/**
	 * Non-containment reference that may hold an unresolved proxy until getHeartBeatSource
	 * resolves it.
	 */
	protected NameElement heartBeatSource;

	/**
	 * With an empty default, eIsSet treats "" as unset but null as set, because null does not
	 * equal the default.
	 */
	protected static final String VERSION_EDEFAULT = "";

	protected String version = VERSION_EDEFAULT;

	protected static final String VARIABLES_SUFFIX_EDEFAULT = "";

	protected String variablesSuffix = VARIABLES_SUFFIX_EDEFAULT;

	// constructors
	protected IspGraphImpl() {
		super();
	}

	// methods
	@Override
	protected EClass eStaticClass() {
		return IspPackage.Literals.ISP_GRAPH;
	}

	public EList<IspEngine> getEngines() {
		// Containment list, created lazily: adding an engine makes this graph its container and
		// detaches it from any previous container.
		if (engines == null) {
			engines = new EObjectContainmentEList<IspEngine>(IspEngine.class, this, 1);
		}
		return engines;
	}

	public EList<IspBuffer> getBuffers() {
		if (buffers == null) {
			buffers = new EObjectContainmentEList<IspBuffer>(IspBuffer.class, this, 2);
		}
		return buffers;
	}

	public EList<IspFdmaTransfer> getFdmas() {
		if (fdmas == null) {
			fdmas = new EObjectContainmentEList<IspFdmaTransfer>(IspFdmaTransfer.class, this, 3);
		}
		return fdmas;
	}

	// derived value, computed by the adapter registered for this feature
	public int getKBytesUsed() {
		// Nothing is cached: every call, including those from eGet and eIsSet, goes through the
		// registry with the feature literal, this graph and int.class as the wanted type, then
		// unboxes the returned Integer.
		return (Integer) DerivedFieldAdapterRegistry.INSTANCE.call(IspPackage.Literals.ISP_GRAPH__KBYTES_USED, this, int.class);
	}

	// derived value, computed by the adapter registered for this feature
	public int getKBytesFree() {
		// Same lookup as getKBytesUsed but keyed by the free-space feature, so the two values are
		// computed independently.
		return (Integer) DerivedFieldAdapterRegistry.INSTANCE.call(IspPackage.Literals.ISP_GRAPH__KBYTES_FREE, this, int.class);
	}

	public String getKernelsRootDirectory() {
		return kernelsRootDirectory;
	}

	public void setKernelsRootDirectory(String newKernelsRootDirectory) {
		String oldKernelsRootDirectory = kernelsRootDirectory;
		kernelsRootDirectory = newKernelsRootDirectory;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldKernelsRootDirectory, kernelsRootDirectory));
	}

	public String getNrImageLines() {
		return nrImageLines;
	}

	public void setNrImageLines(String newNrImageLines) {
		String oldNrImageLines = nrImageLines;
		nrImageLines = newNrImageLines;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldNrImageLines, nrImageLines));
	}

	public EMap<String, String> getImportedConstants() {
		if (importedConstants == null) {
			// Entries are stored as MapDataImpl objects of the MAP_DATA class under feature 8, so
			// the map also acts as a contained list of entries.
			importedConstants = new EcoreEMap<String, String>(IspPackage.Literals.MAP_DATA,
					MapDataImpl.class, this, 8);
		}
		return importedConstants;
	}

	public EMap<String, String> getConstants() {
		if (constants == null) {
			constants = new EcoreEMap<String, String>(IspPackage.Literals.MAP_DATA,
					MapDataImpl.class, this, 9);
		}
		return constants;
	}

	public EList<Import> getHeaders() {
		if (headers == null) {
			headers = new EObjectContainmentEList<Import>(Import.class, this, 10);
		}
		return headers;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldName, name));
	}

	public NameElement getHeartBeatSource() {
		// A stored proxy is resolved with eResolveProxy and the field is overwritten with the
		// result, so later reads skip resolution.
		if (heartBeatSource != null && heartBeatSource.eIsProxy()) {
			InternalEObject oldHeartBeatSource = (InternalEObject)heartBeatSource;
			heartBeatSource = (NameElement)eResolveProxy(oldHeartBeatSource);
			// A RESOLVE notification goes out only when resolution yielded a different object; a
			// proxy that cannot be resolved comes back unchanged.
			if (heartBeatSource != oldHeartBeatSource) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 11, oldHeartBeatSource, heartBeatSource));
			}
		}
		return heartBeatSource;
	}

	/**
	 * Returns the stored value without resolving, so it may be a proxy; eGet uses it when resolve
	 * is false.
	 */
	public NameElement basicGetHeartBeatSource() {
		return heartBeatSource;
	}

	public void setHeartBeatSource(NameElement newHeartBeatSource) {
		NameElement oldHeartBeatSource = heartBeatSource;
		heartBeatSource = newHeartBeatSource;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldHeartBeatSource, heartBeatSource));
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String newVersion) {
		String oldVersion = version;
		version = newVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldVersion, version));
	}

	public String getVariablesSuffix() {
		return variablesSuffix;
	}

	public void setVariablesSuffix(String newVariablesSuffix) {
		String oldVariablesSuffix = variablesSuffix;
		variablesSuffix = newVariablesSuffix;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldVariablesSuffix, variablesSuffix));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// A contained child or map entry leaving this graph arrives here with its feature number,
		// and basicRemove takes it out of the matching list without calling back into the child.
		switch (featureID) {
		case 1:
			return ((InternalEList<?>) getEngines()).basicRemove(otherEnd, msgs);
		case 2:
			return ((InternalEList<?>) getBuffers()).basicRemove(otherEnd, msgs);
		case 3:
			return ((InternalEList<?>) getFdmas()).basicRemove(otherEnd, msgs);
		case 8:
			return ((InternalEList<?>) getImportedConstants()).basicRemove(otherEnd, msgs);
		case 9:
			return ((InternalEList<?>) getConstants()).basicRemove(otherEnd, msgs);
		case 10:
			return ((InternalEList<?>) getHeaders()).basicRemove(otherEnd, msgs);
		}
		// Feature numbers without an owned list, such as the heartbeat reference, go to the base
		// class.
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getName();
		case 1:
			return getEngines();
		case 2:
			return getBuffers();
		case 3:
			return getFdmas();
		case 4:
			return getKBytesUsed();
		case 5:
			return getKBytesFree();
		case 6:
			return getKernelsRootDirectory();
		case 7:
			return getNrImageLines();
		case 8:
			// For the maps, coreType true returns the EMap itself, a list of entries, and false
			// returns its java.util.Map view.
			if (coreType)
				return getImportedConstants();
			else
				return getImportedConstants().map();
		case 9:
			if (coreType)
				return getConstants();
			else
				return getConstants().map();
		case 10:
			return getHeaders();
		case 11:
			// The resolve flag decides whether a proxy in the heartbeat reference is resolved
			// before it is returned.
			if (resolve)
				return getHeartBeatSource();
			return basicGetHeartBeatSource();
		case 12:
			return getVersion();
		case 13:
			return getVariablesSuffix();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		// Features 4 and 5 have no case because the kilobyte counts are derived, so they fall
		// through to the base class.
		switch (featureID) {
		case 0:
			setName((String) newValue);
			return;
		case 1:
			getEngines().clear();
			getEngines().addAll((Collection<? extends IspEngine>) newValue);
			return;
		case 2:
			getBuffers().clear();
			getBuffers().addAll((Collection<? extends IspBuffer>) newValue);
			return;
		case 3:
			getFdmas().clear();
			getFdmas().addAll((Collection<? extends IspFdmaTransfer>) newValue);
			return;
		case 6:
			setKernelsRootDirectory((String) newValue);
			return;
		case 7:
			setNrImageLines((String) newValue);
			return;
		// EcoreEMap implements EStructuralFeature.Setting, so set replaces the whole map contents
		// with newValue.
		case 8:
			((EStructuralFeature.Setting) getImportedConstants()).set(newValue);
			return;
		case 9:
			((EStructuralFeature.Setting) getConstants()).set(newValue);
			return;
		case 10:
			getHeaders().clear();
			getHeaders().addAll((Collection<? extends Import>) newValue);
			return;
		case 11:
			setHeartBeatSource((NameElement) newValue);
			return;
		case 12:
			setVersion((String) newValue);
			return;
		case 13:
			setVariablesSuffix((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			setName(NAME_EDEFAULT);
			return;
		case 1:
			getEngines().clear();
			return;
		case 2:
			getBuffers().clear();
			return;
		case 3:
			getFdmas().clear();
			return;
		case 6:
			setKernelsRootDirectory(KERNELS_ROOT_DIRECTORY_EDEFAULT);
			return;
		case 7:
			setNrImageLines(NR_IMAGE_LINES_EDEFAULT);
			return;
		case 8:
			// Clearing a map removes all its entries, which is also what makes eIsSet report it
			// unset.
			getImportedConstants().clear();
			return;
		case 9:
			getConstants().clear();
			return;
		case 10:
			getHeaders().clear();
			return;
		case 11:
			// Unsetting only drops the reference; the heartbeat element itself is left as it is.
			setHeartBeatSource((NameElement)null);
			return;
		case 12:
			setVersion(VERSION_EDEFAULT);
			return;
		case 13:
			setVariablesSuffix(VARIABLES_SUFFIX_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
		case 1:
			return engines != null && !engines.isEmpty();
		case 2:
			return buffers != null && !buffers.isEmpty();
		case 3:
			return fdmas != null && !fdmas.isEmpty();
		case 4:
			// The derived counts are computed on each check, so they report set whenever the
			// current value is nonzero; a graph with 0 kilobytes used reads as unset.
			return getKBytesUsed() != KBYTES_USED_EDEFAULT;
		case 5:
			return getKBytesFree() != KBYTES_FREE_EDEFAULT;
		case 6:
			return KERNELS_ROOT_DIRECTORY_EDEFAULT == null ? kernelsRootDirectory != null : !KERNELS_ROOT_DIRECTORY_EDEFAULT.equals(kernelsRootDirectory);
		case 7:
			return NR_IMAGE_LINES_EDEFAULT == null ? nrImageLines != null : !NR_IMAGE_LINES_EDEFAULT.equals(nrImageLines);
		case 8:
			return importedConstants != null && !importedConstants.isEmpty();
		case 9:
			return constants != null && !constants.isEmpty();
		case 10:
			return headers != null && !headers.isEmpty();
		case 11:
			return heartBeatSource != null;
		case 12:
			return VERSION_EDEFAULT == null ? version != null : !VERSION_EDEFAULT.equals(version);
		case 13:
			return VARIABLES_SUFFIX_EDEFAULT == null ? variablesSuffix != null : !VARIABLES_SUFFIX_EDEFAULT.equals(variablesSuffix);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		// Only the scalar string attributes are printed; lists, maps, the heartbeat reference and
		// the derived counts are left out.
		result.append(" (name: ");
		result.append(name);
		result.append(", kernelsRootDirectory: ");
		result.append(kernelsRootDirectory);
		result.append(", nrImageLines: ");
		result.append(nrImageLines);
		result.append(", version: ");
		result.append(version);
		result.append(", variablesSuffix: ");
		result.append(variablesSuffix);
		result.append(')');
		return result.toString();
	}

} //IspGraphImpl
