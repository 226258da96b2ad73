package com.ralvelor.s32ds.mdt.vpt.acf.impl;

import com.ralvelor.s32ds.mdt.vpt.acf.api.DataIO;
import com.ralvelor.s32ds.mdt.vpt.acf.api.DataMemory;
import com.ralvelor.s32ds.mdt.vpt.acf.api.DataProcessing;
import com.ralvelor.s32ds.mdt.vpt.acf.api.DataScale;
import com.ralvelor.s32ds.mdt.vpt.acf.api.DataTiling;
import com.ralvelor.s32ds.mdt.vpt.acf.api.ElementType;
import com.ralvelor.s32ds.mdt.vpt.acf.api.KernelDef;
import com.ralvelor.s32ds.mdt.vpt.acf.api.KernelPortDef;
import com.ralvelor.s32ds.mdt.vpt.acf.meta.AcfPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * <!-- begin-user-doc --> An implementation of the model object
 * '<em><b>Kernel Port Def</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ralvelor.s32ds.mdt.vpt.acf.impl.KernelPortDefImlp#getKernel
 * <em>Kernel</em>}</li>
 * <li>{@link com.ralvelor.s32ds.mdt.vpt.acf.impl.KernelPortDefImlp#getIdentifier
 * <em>Identifier</em>}</li>
 * <li>{@link com.ralvelor.s32ds.mdt.vpt.acf.impl.KernelPortDefImlp#getIo
 * <em>Io</em>}</li>
 * <li>{@link com.ralvelor.s32ds.mdt.vpt.acf.impl.KernelPortDefImlp#getMemory
 * <em>Memory</em>}</li>
 * <li>{@link com.ralvelor.s32ds.mdt.vpt.acf.impl.KernelPortDefImlp#getTiling
 * <em>Tiling</em>}</li>
 * <li>{@link com.ralvelor.s32ds.mdt.vpt.acf.impl.KernelPortDefImlp#getScale
 * <em>Scale</em>}</li>
 * <li>{@link com.ralvelor.s32ds.mdt.vpt.acf.impl.KernelPortDefImlp#getProcessing
 * <em>Processing</em>}</li>
 * <li>{@link com.ralvelor.s32ds.mdt.vpt.acf.impl.KernelPortDefImlp#getE0DataType
 * <em>E0 Data Type</em>}</li>
 * <li>{@link com.ralvelor.s32ds.mdt.vpt.acf.impl.KernelPortDefImlp#getE0SizeX
 * <em>E0 Size X</em>}</li>
 * <li>{@link com.ralvelor.s32ds.mdt.vpt.acf.impl.KernelPortDefImlp#getE0SizeY
 * <em>E0 Size Y</em>}</li>
 * <li>{@link com.ralvelor.s32ds.mdt.vpt.acf.impl.KernelPortDefImlp#getEKSizeX
 * <em>EK Size X</em>}</li>
 * <li>{@link com.ralvelor.s32ds.mdt.vpt.acf.impl.KernelPortDefImlp#getEKSizeY
 * <em>EK Size Y</em>}</li>
 * <li>{@link com.ralvelor.s32ds.mdt.vpt.acf.impl.KernelPortDefImlp#getSdLeft
 * <em>Sd Left</em>}</li>
 * <li>{@link com.ralvelor.s32ds.mdt.vpt.acf.impl.KernelPortDefImlp#getSdRight
 * <em>Sd Right</em>}</li>
 * <li>{@link com.ralvelor.s32ds.mdt.vpt.acf.impl.KernelPortDefImlp#getSdTop
 * <em>Sd Top</em>}</li>
 * <li>{@link com.ralvelor.s32ds.mdt.vpt.acf.impl.KernelPortDefImlp#getSdBottom
 * <em>Sd Bottom</em>}</li>
 * </ul>
 * Feature IDs follow the order of this list, starting at 0.
 */
public class KernelPortDefImlp extends MinimalEObjectImpl.Container implements
		KernelPortDef {
	/**
	 * The default value of the '{@link #getIdentifier() <em>Identifier</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getIdentifier()
	 * @ordered
	 */
	protected static final String IDENTIFIER_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getIdentifier() <em>Identifier</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getIdentifier()
	 * @ordered
	 */
	protected String identifier = IDENTIFIER_EDEFAULT;

	/**
	 * The default value of the '{@link #getIo() <em>Io</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getIo()
	 * @generated
	 * @ordered
	 */
	protected static final DataIO IO_EDEFAULT = DataIO.IN;

	/**
	 * The cached value of the '{@link #getIo() <em>Io</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getIo()
	 * @generated
	 * @ordered
	 */
	protected DataIO io = IO_EDEFAULT;

	/**
	 * The default value of the '{@link #getMemory() <em>Memory</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getMemory()
	 * @generated
	 * @ordered
	 */
	protected static final DataMemory MEMORY_EDEFAULT = DataMemory.VEC;

	/**
	 * The cached value of the '{@link #getMemory() <em>Memory</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getMemory()
	 * @generated
	 * @ordered
	 */
	protected DataMemory memory = MEMORY_EDEFAULT;

	/**
	 * The default value of the '{@link #getTiling() <em>Tiling</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getTiling()
	 * @generated
	 * @ordered
	 */
	protected static final DataTiling TILING_EDEFAULT = DataTiling.NONSTATIC;

	/**
	 * The cached value of the '{@link #getTiling() <em>Tiling</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getTiling()
	 * @generated
	 * @ordered
	 */
	protected DataTiling tiling = TILING_EDEFAULT;

	/**
	 * The default value of the '{@link #getScale() <em>Scale</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getScale()
	 * @generated
	 * @ordered
	 */
	protected static final DataScale SCALE_EDEFAULT = DataScale.NONFIXED;

	/**
	 * The cached value of the '{@link #getScale() <em>Scale</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getScale()
	 * @generated
	 * @ordered
	 */
	protected DataScale scale = SCALE_EDEFAULT;

	/**
	 * The default value of the '{@link #getProcessing() <em>Processing</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getProcessing()
	 * @generated
	 * @ordered
	 */
	protected static final DataProcessing PROCESSING_EDEFAULT = DataProcessing.REG;

	/**
	 * The cached value of the '{@link #getProcessing() <em>Processing</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getProcessing()
	 * @generated
	 * @ordered
	 */
	protected DataProcessing processing = PROCESSING_EDEFAULT;

	/**
	 * The default value of the '{@link #getE0DataType() <em>E0 Data Type</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getE0DataType()
	 * @generated
	 * @ordered
	 */
	protected static final ElementType E0_DATA_TYPE_EDEFAULT = ElementType.D08U;

	/**
	 * The cached value of the '{@link #getE0DataType() <em>E0 Data Type</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getE0DataType()
	 * @generated
	 * @ordered
	 */
	protected ElementType e0DataType = E0_DATA_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getE0SizeX() <em>E0 Size X</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getE0SizeX()
	 * @generated
	 * @ordered
	 */
	protected static final String E0_SIZE_X_EDEFAULT = "1"; //$NON-NLS-1$

	/**
	 * The cached value of the '{@link #getE0SizeX() <em>E0 Size X</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getE0SizeX()
	 * @generated
	 * @ordered
	 */
	protected String e0SizeX = E0_SIZE_X_EDEFAULT;

	/**
	 * The default value of the '{@link #getE0SizeY() <em>E0 Size Y</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getE0SizeY()
	 * @generated
	 * @ordered
	 */
	protected static final String E0_SIZE_Y_EDEFAULT = "1"; //$NON-NLS-1$

	/**
	 * The cached value of the '{@link #getE0SizeY() <em>E0 Size Y</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getE0SizeY()
	 * @generated
	 * @ordered
	 */
	protected String e0SizeY = E0_SIZE_Y_EDEFAULT;

	/**
	 * The default value of the '{@link #getEKSizeX() <em>EK Size X</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getEKSizeX()
	 * @generated
	 * @ordered
	 */
	protected static final String EK_SIZE_X_EDEFAULT = "1"; //$NON-NLS-1$

	/**
	 * The cached value of the '{@link #getEKSizeX() <em>EK Size X</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getEKSizeX()
	 * @generated
	 * @ordered
	 */
	protected String eKSizeX = EK_SIZE_X_EDEFAULT;

	/**
	 * The default value of the '{@link #getEKSizeY() <em>EK Size Y</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getEKSizeY()
	 * @generated
	 * @ordered
	 */
	protected static final String EK_SIZE_Y_EDEFAULT = "1"; //$NON-NLS-1$

	/**
	 * The cached value of the '{@link #getEKSizeY() <em>EK Size Y</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getEKSizeY()
	 * @generated
	 * @ordered
	 */
	protected String eKSizeY = EK_SIZE_Y_EDEFAULT;

	/**
	 * The default value of the '{@link #getSdLeft() <em>Sd Left</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getSdLeft()
	 * @generated
	 * @ordered
	 */
	protected static final String SD_LEFT_EDEFAULT = "0"; //$NON-NLS-1$

	/**
	 * The cached value of the '{@link #getSdLeft() <em>Sd Left</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getSdLeft()
	 * @generated
	 * @ordered
	 */
	protected String sdLeft = SD_LEFT_EDEFAULT;

	/**
	 * The default value of the '{@link #getSdRight() <em>Sd Right</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getSdRight()
	 * @generated
	 * @ordered
	 */
	protected static final String SD_RIGHT_EDEFAULT = "0"; //$NON-NLS-1$

	/**
	 * The cached value of the '{@link #getSdRight() <em>Sd Right</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getSdRight()
	 * @generated
	 * @ordered
	 */
	protected String sdRight = SD_RIGHT_EDEFAULT;

	/**
	 * The default value of the '{@link #getSdTop() <em>Sd Top</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getSdTop()
	 * @generated
	 * @ordered
	 */
	protected static final String SD_TOP_EDEFAULT = "0"; //$NON-NLS-1$

	/**
	 * The cached value of the '{@link #getSdTop() <em>Sd Top</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getSdTop()
	 * @generated
	 * @ordered
	 */
	protected String sdTop = SD_TOP_EDEFAULT;

	/**
	 * The default value of the '{@link #getSdBottom() <em>Sd Bottom</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getSdBottom()
	 * @generated
	 * @ordered
	 */
	protected static final String SD_BOTTOM_EDEFAULT = "0"; //$NON-NLS-1$

	/**
	 * The cached value of the '{@link #getSdBottom() <em>Sd Bottom</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getSdBottom()
	 * @generated
	 * @ordered
	 */
	protected String sdBottom = SD_BOTTOM_EDEFAULT;

	protected KernelPortDefImlp() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return AcfPackage.Literals.KERNEL_PORT_DEF;
	}

	@Override
	public KernelDef getKernel() {
		if (eContainerFeatureID() != 0)
			return null;
		return (KernelDef) eInternalContainer();
	}

	public NotificationChain basicSetKernel(KernelDef newKernel,
			NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject) newKernel,
				0, msgs);
		return msgs;
	}

	@Override
	public void setKernel(KernelDef newKernel) {
		if (newKernel != eInternalContainer()
				|| (eContainerFeatureID() != 0 && newKernel != null)) {
			if (EcoreUtil.isAncestor(this, newKernel))
				throw new IllegalArgumentException(
						"Recursive containment not allowed for " + toString()); //$NON-NLS-1$
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			// 0 is the port containment feature on the KernelDef side
			if (newKernel != null)
				msgs = ((InternalEObject) newKernel).eInverseAdd(this,
						0, KernelDef.class,
						msgs);
			msgs = basicSetKernel(newKernel, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					0, newKernel, newKernel));
	}

	@Override
	public String getIdentifier() {
		return identifier;
	}

	@Override
	public void setIdentifier(String newIdentifier) {
		String oldIdentifier = identifier;
		identifier = newIdentifier;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					1, oldIdentifier,
					identifier));
	}

	@Override
	public DataIO getIo() {
		return io;
	}

	@Override
	public void setIo(DataIO newIo) {
		DataIO oldIo = io;
		io = newIo == null ? IO_EDEFAULT : newIo;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					2, oldIo, io));
	}

	@Override
	public DataMemory getMemory() {
		return memory;
	}

	@Override
	public void setMemory(DataMemory newMemory) {
		DataMemory oldMemory = memory;
		memory = newMemory == null ? MEMORY_EDEFAULT : newMemory;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					3, oldMemory, memory));
	}

	@Override
	public DataTiling getTiling() {
		return tiling;
	}

	@Override
	public void setTiling(DataTiling newTiling) {
		DataTiling oldTiling = tiling;
		tiling = newTiling == null ? TILING_EDEFAULT : newTiling;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					4, oldTiling, tiling));
	}

	@Override
	public DataScale getScale() {
		return scale;
	}

	@Override
	public void setScale(DataScale newScale) {
		DataScale oldScale = scale;
		scale = newScale == null ? SCALE_EDEFAULT : newScale;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					5, oldScale, scale));
	}

	@Override
	public DataProcessing getProcessing() {
		return processing;
	}

	@Override
	public void setProcessing(DataProcessing newProcessing) {
		DataProcessing oldProcessing = processing;
		processing = newProcessing == null ? PROCESSING_EDEFAULT
				: newProcessing;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					6, oldProcessing,
					processing));
	}

	@Override
	public ElementType getE0DataType() {
		return e0DataType;
	}

	@Override
	public void setE0DataType(ElementType newE0DataType) {
		ElementType oldE0DataType = e0DataType;
		e0DataType = newE0DataType == null ? E0_DATA_TYPE_EDEFAULT
				: newE0DataType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					7, oldE0DataType,
					e0DataType));
	}

	@Override
	public String getE0SizeX() {
		return e0SizeX;
	}

	@Override
	public void setE0SizeX(String newE0SizeX) {
		String oldE0SizeX = e0SizeX;
		e0SizeX = newE0SizeX;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					8, oldE0SizeX, e0SizeX));
	}

	@Override
	public String getE0SizeY() {
		return e0SizeY;
	}

	@Override
	public void setE0SizeY(String newE0SizeY) {
		String oldE0SizeY = e0SizeY;
		e0SizeY = newE0SizeY;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					9, oldE0SizeY, e0SizeY));
	}

	@Override
	public String getEKSizeX() {
		return eKSizeX;
	}

	@Override
	public void setEKSizeX(String newEKSizeX) {
		String oldEKSizeX = eKSizeX;
		eKSizeX = newEKSizeX;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					10, oldEKSizeX, eKSizeX));
	}

	@Override
	public String getEKSizeY() {
		return eKSizeY;
	}

	@Override
	public void setEKSizeY(String newEKSizeY) {
		String oldEKSizeY = eKSizeY;
		eKSizeY = newEKSizeY;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					11, oldEKSizeY, eKSizeY));
	}

	@Override
	public String getSdLeft() {
		return sdLeft;
	}

	@Override
	public void setSdLeft(String newSdLeft) {
		String oldSdLeft = sdLeft;
		sdLeft = newSdLeft;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					12, oldSdLeft, sdLeft));
	}

	@Override
	public String getSdRight() {
		return sdRight;
	}

	@Override
	public void setSdRight(String newSdRight) {
		String oldSdRight = sdRight;
		sdRight = newSdRight;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					13, oldSdRight, sdRight));
	}

	@Override
	public String getSdTop() {
		return sdTop;
	}

	@Override
	public void setSdTop(String newSdTop) {
		String oldSdTop = sdTop;
		sdTop = newSdTop;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					14, oldSdTop, sdTop));
	}

	@Override
	public String getSdBottom() {
		return sdBottom;
	}

	@Override
	public void setSdBottom(String newSdBottom) {
		String oldSdBottom = sdBottom;
		sdBottom = newSdBottom;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					15, oldSdBottom,
					sdBottom));
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			return basicSetKernel((KernelDef) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			return basicSetKernel(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(
			NotificationChain msgs) {
		switch (eContainerFeatureID()) {
		case 0:
			return eInternalContainer().eInverseRemove(this,
					0, KernelDef.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getKernel();
		case 1:
			return getIdentifier();
		case 2:
			return getIo();
		case 3:
			return getMemory();
		case 4:
			return getTiling();
		case 5:
			return getScale();
		case 6:
			return getProcessing();
		case 7:
			return getE0DataType();
		case 8:
			return getE0SizeX();
		case 9:
			return getE0SizeY();
		case 10:
			return getEKSizeX();
		case 11:
			return getEKSizeY();
		case 12:
			return getSdLeft();
		case 13:
			return getSdRight();
		case 14:
			return getSdTop();
		case 15:
			return getSdBottom();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setKernel((KernelDef) newValue);
			return;
		case 1:
			setIdentifier((String) newValue);
			return;
		case 2:
			setIo((DataIO) newValue);
			return;
		case 3:
			setMemory((DataMemory) newValue);
			return;
		case 4:
			setTiling((DataTiling) newValue);
			return;
		case 5:
			setScale((DataScale) newValue);
			return;
		case 6:
			setProcessing((DataProcessing) newValue);
			return;
		case 7:
			setE0DataType((ElementType) newValue);
			return;
		case 8:
			setE0SizeX((String) newValue);
			return;
		case 9:
			setE0SizeY((String) newValue);
			return;
		case 10:
			setEKSizeX((String) newValue);
			return;
		case 11:
			setEKSizeY((String) newValue);
			return;
		case 12:
			setSdLeft((String) newValue);
			return;
		case 13:
			setSdRight((String) newValue);
			return;
		case 14:
			setSdTop((String) newValue);
			return;
		case 15:
			setSdBottom((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			setKernel((KernelDef) null);
			return;
		case 1:
			setIdentifier(IDENTIFIER_EDEFAULT);
			return;
		case 2:
			setIo(IO_EDEFAULT);
			return;
		case 3:
			setMemory(MEMORY_EDEFAULT);
			return;
		case 4:
			setTiling(TILING_EDEFAULT);
			return;
		case 5:
			setScale(SCALE_EDEFAULT);
			return;
		case 6:
			setProcessing(PROCESSING_EDEFAULT);
			return;
		case 7:
			setE0DataType(E0_DATA_TYPE_EDEFAULT);
			return;
		case 8:
			setE0SizeX(E0_SIZE_X_EDEFAULT);
			return;
		case 9:
			setE0SizeY(E0_SIZE_Y_EDEFAULT);
			return;
		case 10:
			setEKSizeX(EK_SIZE_X_EDEFAULT);
			return;
		case 11:
			setEKSizeY(EK_SIZE_Y_EDEFAULT);
			return;
		case 12:
			setSdLeft(SD_LEFT_EDEFAULT);
			return;
		case 13:
			setSdRight(SD_RIGHT_EDEFAULT);
			return;
		case 14:
			setSdTop(SD_TOP_EDEFAULT);
			return;
		case 15:
			setSdBottom(SD_BOTTOM_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return getKernel() != null;
		case 1:
			return IDENTIFIER_EDEFAULT == null ? identifier != null
					: !IDENTIFIER_EDEFAULT.equals(identifier);
		case 2:
			return io != IO_EDEFAULT;
		case 3:
			return memory != MEMORY_EDEFAULT;
		case 4:
			return tiling != TILING_EDEFAULT;
		case 5:
			return scale != SCALE_EDEFAULT;
		case 6:
			return processing != PROCESSING_EDEFAULT;
		case 7:
			return e0DataType != E0_DATA_TYPE_EDEFAULT;
		case 8:
			return E0_SIZE_X_EDEFAULT == null ? e0SizeX != null
					: !E0_SIZE_X_EDEFAULT.equals(e0SizeX);
		case 9:
			return E0_SIZE_Y_EDEFAULT == null ? e0SizeY != null
					: !E0_SIZE_Y_EDEFAULT.equals(e0SizeY);
		case 10:
			return EK_SIZE_X_EDEFAULT == null ? eKSizeX != null
					: !EK_SIZE_X_EDEFAULT.equals(eKSizeX);
		case 11:
			return EK_SIZE_Y_EDEFAULT == null ? eKSizeY != null
					: !EK_SIZE_Y_EDEFAULT.equals(eKSizeY);
		case 12:
			return SD_LEFT_EDEFAULT == null ? sdLeft != null
					: !SD_LEFT_EDEFAULT.equals(sdLeft);
		case 13:
			return SD_RIGHT_EDEFAULT == null ? sdRight != null
					: !SD_RIGHT_EDEFAULT.equals(sdRight);
		case 14:
			return SD_TOP_EDEFAULT == null ? sdTop != null
					: !SD_TOP_EDEFAULT.equals(sdTop);
		case 15:
			return SD_BOTTOM_EDEFAULT == null ? sdBottom != null
					: !SD_BOTTOM_EDEFAULT.equals(sdBottom);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (identifier: "); //$NON-NLS-1$
		result.append(identifier);
		result.append(", io: "); //$NON-NLS-1$
		result.append(io);
		result.append(", memory: "); //$NON-NLS-1$
		result.append(memory);
		result.append(", tiling: "); //$NON-NLS-1$
		result.append(tiling);
		result.append(", scale: "); //$NON-NLS-1$
		result.append(scale);
		result.append(", processing: "); //$NON-NLS-1$
		result.append(processing);
		result.append(", e0DataType: "); //$NON-NLS-1$
		result.append(e0DataType);
		result.append(", e0SizeX: "); //$NON-NLS-1$
		result.append(e0SizeX);
		result.append(", e0SizeY: "); //$NON-NLS-1$
		result.append(e0SizeY);
		result.append(", eKSizeX: "); //$NON-NLS-1$
		result.append(eKSizeX);
		result.append(", eKSizeY: "); //$NON-NLS-1$
		result.append(eKSizeY);
		result.append(", sdLeft: "); //$NON-NLS-1$
		result.append(sdLeft);
		result.append(", sdRight: "); //$NON-NLS-1$
		result.append(sdRight);
		result.append(", sdTop: "); //$NON-NLS-1$
		result.append(sdTop);
		result.append(", sdBottom: "); //$NON-NLS-1$
		result.append(sdBottom);
		result.append(')');
		return result.toString();
	}

} //KernelPortDefImlp
