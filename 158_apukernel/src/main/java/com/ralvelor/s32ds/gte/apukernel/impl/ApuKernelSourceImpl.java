package com.ralvelor.s32ds.gte.apukernel.impl;

import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelSource;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
* <!-- begin-user-doc -->
* An implementation of the model object '<em><b>Source</b></em>'.
* <!-- end-user-doc -->
* <p>
* The following features are implemented:
* </p>
* <ul>
*   <li>{@link com.ralvelor.s32ds.gte.apukernel.impl.ApuKernelSourceImpl#getOrigin <em>Origin</em>}</li>
*   <li>{@link com.ralvelor.s32ds.gte.apukernel.impl.ApuKernelSourceImpl#getCategory <em>Category</em>}</li>
*   <li>{@link com.ralvelor.s32ds.gte.apukernel.impl.ApuKernelSourceImpl#getInclude <em>Include</em>}</li>
*   <li>{@link com.ralvelor.s32ds.gte.apukernel.impl.ApuKernelSourceImpl#getKernelInfos <em>Kernel Infos</em>}</li>
*   <li>{@link com.ralvelor.s32ds.gte.apukernel.impl.ApuKernelSourceImpl#getVersion <em>Version</em>}</li>
* </ul>
*
* @generated
*/
public class ApuKernelSourceImpl extends MinimalEObjectImpl.Container implements ApuKernelSource {
	/**
	 * The default value of the '{@link #getOrigin() <em>Origin</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOrigin()
	 * @generated
	 * @ordered
	 */
	protected static final String ORIGIN_EDEFAULT = "workspace"; //$NON-NLS-1$

	/**
	 * The cached value of the '{@link #getOrigin() <em>Origin</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOrigin()
	 * @generated
	 * @ordered
	 */
	protected String origin = ORIGIN_EDEFAULT;

	/**
	 * The default value of the '{@link #getCategory() <em>Category</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCategory()
	 * @generated
	 * @ordered
	 */
	protected static final String CATEGORY_EDEFAULT = "user_kernels"; //$NON-NLS-1$

	/**
	 * The cached value of the '{@link #getCategory() <em>Category</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCategory()
	 * @generated
	 * @ordered
	 */
	protected String category = CATEGORY_EDEFAULT;

	/**
	 * The default value of the '{@link #getInclude() <em>Include</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getInclude()
	 * @generated
	 * @ordered
	 */
	protected static final String INCLUDE_EDEFAULT = "user_kernel.h"; //$NON-NLS-1$

	/**
	 * The cached value of the '{@link #getInclude() <em>Include</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getInclude()
	 * @generated
	 * @ordered
	 */
	protected String include = INCLUDE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getKernelInfos() <em>Kernel Infos</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getKernelInfos()
	 * @generated
	 * @ordered
	 */
	protected EList<ApuKernelInfo> kernelInfos;

	/**
	 * The default value of the '{@link #getVersion() <em>Version</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getVersion()
	 * @generated
	 * @ordered
	 */
	protected static final String VERSION_EDEFAULT = ""; //$NON-NLS-1$

	/**
	 * The cached value of the '{@link #getVersion() <em>Version</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getVersion()
	 * @generated
	 * @ordered
	 */
	protected String version = VERSION_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ApuKernelSourceImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return ApuKernelPackage.Literals.APU_KERNEL_SOURCE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getOrigin() {
		return origin;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setOrigin(String newOrigin) {
		String oldOrigin = origin;
		origin = newOrigin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ApuKernelPackage.APU_KERNEL_SOURCE__ORIGIN, oldOrigin, origin));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getCategory() {
		return category;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setCategory(String newCategory) {
		String oldCategory = category;
		category = newCategory;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ApuKernelPackage.APU_KERNEL_SOURCE__CATEGORY, oldCategory, category));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getInclude() {
		return include;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setInclude(String newInclude) {
		String oldInclude = include;
		include = newInclude;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ApuKernelPackage.APU_KERNEL_SOURCE__INCLUDE, oldInclude, include));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<ApuKernelInfo> getKernelInfos() {
		if (kernelInfos == null) {
			// 2 is the feature ID of the inverse "source" reference on ApuKernelInfo
			kernelInfos = new EObjectContainmentWithInverseEList<ApuKernelInfo>(ApuKernelInfo.class, this, ApuKernelPackage.APU_KERNEL_SOURCE__KERNEL_INFOS, 2);
		}
		return kernelInfos;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getVersion() {
		return version;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setVersion(String newVersion) {
		String oldVersion = version;
		version = newVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ApuKernelPackage.APU_KERNEL_SOURCE__VERSION, oldVersion, version));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ApuKernelPackage.APU_KERNEL_SOURCE__KERNEL_INFOS:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getKernelInfos()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ApuKernelPackage.APU_KERNEL_SOURCE__KERNEL_INFOS:
				return ((InternalEList<?>)getKernelInfos()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ApuKernelPackage.APU_KERNEL_SOURCE__ORIGIN:
				return getOrigin();
			case ApuKernelPackage.APU_KERNEL_SOURCE__CATEGORY:
				return getCategory();
			case ApuKernelPackage.APU_KERNEL_SOURCE__INCLUDE:
				return getInclude();
			case ApuKernelPackage.APU_KERNEL_SOURCE__KERNEL_INFOS:
				return getKernelInfos();
			case ApuKernelPackage.APU_KERNEL_SOURCE__VERSION:
				return getVersion();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ApuKernelPackage.APU_KERNEL_SOURCE__ORIGIN:
				setOrigin((String)newValue);
				return;
			case ApuKernelPackage.APU_KERNEL_SOURCE__CATEGORY:
				setCategory((String)newValue);
				return;
			case ApuKernelPackage.APU_KERNEL_SOURCE__INCLUDE:
				setInclude((String)newValue);
				return;
			case ApuKernelPackage.APU_KERNEL_SOURCE__KERNEL_INFOS:
				getKernelInfos().clear();
				getKernelInfos().addAll((Collection<? extends ApuKernelInfo>)newValue);
				return;
			case ApuKernelPackage.APU_KERNEL_SOURCE__VERSION:
				setVersion((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ApuKernelPackage.APU_KERNEL_SOURCE__ORIGIN:
				setOrigin(ORIGIN_EDEFAULT);
				return;
			case ApuKernelPackage.APU_KERNEL_SOURCE__CATEGORY:
				setCategory(CATEGORY_EDEFAULT);
				return;
			case ApuKernelPackage.APU_KERNEL_SOURCE__INCLUDE:
				setInclude(INCLUDE_EDEFAULT);
				return;
			case ApuKernelPackage.APU_KERNEL_SOURCE__KERNEL_INFOS:
				getKernelInfos().clear();
				return;
			case ApuKernelPackage.APU_KERNEL_SOURCE__VERSION:
				setVersion(VERSION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ApuKernelPackage.APU_KERNEL_SOURCE__ORIGIN:
				return ORIGIN_EDEFAULT == null ? origin != null : !ORIGIN_EDEFAULT.equals(origin);
			case ApuKernelPackage.APU_KERNEL_SOURCE__CATEGORY:
				return CATEGORY_EDEFAULT == null ? category != null : !CATEGORY_EDEFAULT.equals(category);
			case ApuKernelPackage.APU_KERNEL_SOURCE__INCLUDE:
				return INCLUDE_EDEFAULT == null ? include != null : !INCLUDE_EDEFAULT.equals(include);
			case ApuKernelPackage.APU_KERNEL_SOURCE__KERNEL_INFOS:
				return kernelInfos != null && !kernelInfos.isEmpty();
			case ApuKernelPackage.APU_KERNEL_SOURCE__VERSION:
				return VERSION_EDEFAULT == null ? version != null : !VERSION_EDEFAULT.equals(version);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (origin: "); //$NON-NLS-1$
		result.append(origin);
		result.append(", category: "); //$NON-NLS-1$
		result.append(category);
		result.append(", include: "); //$NON-NLS-1$
		result.append(include);
		result.append(", version: "); //$NON-NLS-1$
		result.append(version);
		result.append(')');
		return result.toString();
	}

} //ApuKernelSourceImpl
