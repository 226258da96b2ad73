package com.ralvelor.s32ds.gte.isp.impl;

import com.ralvelor.s32ds.gte.isp.IspChannel;
import com.ralvelor.s32ds.gte.isp.IspEngine;
import com.ralvelor.s32ds.gte.isp.IspPackage;
import com.ralvelor.s32ds.gte.isp.IspPortIn;
import com.ralvelor.s32ds.gte.isp.IspTypePortIn;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>IspPortIn</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class IspPortInImpl extends IspPortImpl implements IspPortIn {
	protected static final IspTypePortIn PORT_TYPE_EDEFAULT = IspTypePortIn.A;

	protected IspTypePortIn portType = PORT_TYPE_EDEFAULT;

	protected static final int INDEX_EDEFAULT = 0;

	protected int index = INDEX_EDEFAULT;

	protected static final String NR_LINES_START_PROCESSING_EDEFAULT = "1";

	protected String nrLinesStartProcessing = NR_LINES_START_PROCESSING_EDEFAULT;

	protected static final String NR_READ_PIXELS_EDEFAULT = "0";

	protected String nrReadPixels = NR_READ_PIXELS_EDEFAULT;

	protected static final String NR_FIRST_LINE_EDEFAULT = "0";

	protected String nrFirstLine = NR_FIRST_LINE_EDEFAULT;

	protected static final String NR_LINES_SKIPPED_EDEFAULT = "0";

	protected String nrLinesSkipped = NR_LINES_SKIPPED_EDEFAULT;

	protected static final String NR_PIXELS_SKIPPED_EDEFAULT = "0";

	protected String nrPixelsSkipped = NR_PIXELS_SKIPPED_EDEFAULT;

	protected static final String LINE_INCREMENT_EDEFAULT = "1";

	protected String lineIncrement = LINE_INCREMENT_EDEFAULT;

	protected IspChannel source;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected IspPortInImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IspPackage.Literals.ISP_PORT_IN;
	}

	@Override
	public IspTypePortIn getPortType() {
		return portType;
	}

	@Override
	public void setPortType(IspTypePortIn newPortType) {
		IspTypePortIn oldPortType = portType;
		portType = newPortType == null ? PORT_TYPE_EDEFAULT : newPortType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldPortType, portType));
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public void setIndex(int newIndex) {
		int oldIndex = index;
		index = newIndex;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldIndex, index));
	}

	@Override
	public String getNrLinesStartProcessing() {
		return nrLinesStartProcessing;
	}

	@Override
	public void setNrLinesStartProcessing(String newNrLinesStartProcessing) {
		String oldNrLinesStartProcessing = nrLinesStartProcessing;
		nrLinesStartProcessing = newNrLinesStartProcessing;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldNrLinesStartProcessing, nrLinesStartProcessing));
	}

	@Override
	public String getNrReadPixels() {
		return nrReadPixels;
	}

	@Override
	public void setNrReadPixels(String newNrReadPixels) {
		String oldNrReadPixels = nrReadPixels;
		nrReadPixels = newNrReadPixels;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldNrReadPixels, nrReadPixels));
	}

	@Override
	public String getNrFirstLine() {
		return nrFirstLine;
	}

	@Override
	public void setNrFirstLine(String newNrFirstLine) {
		String oldNrFirstLine = nrFirstLine;
		nrFirstLine = newNrFirstLine;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldNrFirstLine, nrFirstLine));
	}

	@Override
	public String getNrLinesSkipped() {
		return nrLinesSkipped;
	}

	@Override
	public void setNrLinesSkipped(String newNrLinesSkipped) {
		String oldNrLinesSkipped = nrLinesSkipped;
		nrLinesSkipped = newNrLinesSkipped;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldNrLinesSkipped, nrLinesSkipped));
	}

	@Override
	public String getNrPixelsSkipped() {
		return nrPixelsSkipped;
	}

	@Override
	public void setNrPixelsSkipped(String newNrPixelsSkipped) {
		String oldNrPixelsSkipped = nrPixelsSkipped;
		nrPixelsSkipped = newNrPixelsSkipped;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldNrPixelsSkipped, nrPixelsSkipped));
	}

	@Override
	public String getLineIncrement() {
		return lineIncrement;
	}

	@Override
	public void setLineIncrement(String newLineIncrement) {
		String oldLineIncrement = lineIncrement;
		lineIncrement = newLineIncrement;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldLineIncrement, lineIncrement));
	}

	@Override
	public IspEngine getContainingNode() {
		if (eContainerFeatureID() != 9) return null;
		return (IspEngine) eInternalContainer();
	}

	public NotificationChain basicSetContainingNode(IspEngine newContainingNode, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject) newContainingNode, 9, msgs);
		return msgs;
	}

	@Override
	public void setContainingNode(IspEngine newContainingNode) {
		if (newContainingNode != eInternalContainer() || (eContainerFeatureID() != 9 && newContainingNode != null)) {
			if (EcoreUtil.isAncestor(this, newContainingNode))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString()); //$NON-NLS-1$
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newContainingNode != null)
				msgs = ((InternalEObject) newContainingNode).eInverseAdd(this, 2, IspEngine.class, msgs);
			msgs = basicSetContainingNode(newContainingNode, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, newContainingNode, newContainingNode));
	}

	@Override
	public IspChannel getSource() {
		if (source != null && source.eIsProxy()) {
			InternalEObject oldSource = (InternalEObject) source;
			source = (IspChannel) eResolveProxy(oldSource);
			if (source != oldSource) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 10, oldSource, source));
			}
		}
		return source;
	}

	public IspChannel basicGetSource() {
		return source;
	}

	public NotificationChain basicSetSource(IspChannel newSource, NotificationChain msgs) {
		IspChannel oldSource = source;
		source = newSource;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 10, oldSource, newSource);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setSource(IspChannel newSource) {
		if (newSource != source) {
			NotificationChain msgs = null;
			if (source != null)
				msgs = ((InternalEObject) source).eInverseRemove(this, 3, IspChannel.class, msgs);
			if (newSource != null)
				msgs = ((InternalEObject) newSource).eInverseAdd(this, 3, IspChannel.class, msgs);
			msgs = basicSetSource(newSource, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, newSource, newSource));
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 9:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetContainingNode((IspEngine) otherEnd, msgs);
			case 10:
				if (source != null)
					msgs = ((InternalEObject) source).eInverseRemove(this, 3, IspChannel.class, msgs);
				return basicSetSource((IspChannel) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 9:
				return basicSetContainingNode(null, msgs);
			case 10:
				return basicSetSource(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 9:
				return eInternalContainer().eInverseRemove(this, 2, IspEngine.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getPortType();
			case 2:
				return getIndex();
			case 3:
				return getNrLinesStartProcessing();
			case 4:
				return getNrReadPixels();
			case 5:
				return getNrFirstLine();
			case 6:
				return getNrLinesSkipped();
			case 7:
				return getNrPixelsSkipped();
			case 8:
				return getLineIncrement();
			case 9:
				return getContainingNode();
			case 10:
				if (resolve) return getSource();
				return basicGetSource();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setPortType((IspTypePortIn) newValue);
				return;
			case 2:
				setIndex((Integer) newValue);
				return;
			case 3:
				setNrLinesStartProcessing((String) newValue);
				return;
			case 4:
				setNrReadPixels((String) newValue);
				return;
			case 5:
				setNrFirstLine((String) newValue);
				return;
			case 6:
				setNrLinesSkipped((String) newValue);
				return;
			case 7:
				setNrPixelsSkipped((String) newValue);
				return;
			case 8:
				setLineIncrement((String) newValue);
				return;
			case 9:
				setContainingNode((IspEngine) newValue);
				return;
			case 10:
				setSource((IspChannel) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setPortType(PORT_TYPE_EDEFAULT);
				return;
			case 2:
				setIndex(INDEX_EDEFAULT);
				return;
			case 3:
				setNrLinesStartProcessing(NR_LINES_START_PROCESSING_EDEFAULT);
				return;
			case 4:
				setNrReadPixels(NR_READ_PIXELS_EDEFAULT);
				return;
			case 5:
				setNrFirstLine(NR_FIRST_LINE_EDEFAULT);
				return;
			case 6:
				setNrLinesSkipped(NR_LINES_SKIPPED_EDEFAULT);
				return;
			case 7:
				setNrPixelsSkipped(NR_PIXELS_SKIPPED_EDEFAULT);
				return;
			case 8:
				setLineIncrement(LINE_INCREMENT_EDEFAULT);
				return;
			case 9:
				setContainingNode((IspEngine) null);
				return;
			case 10:
				setSource((IspChannel) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return portType != PORT_TYPE_EDEFAULT;
			case 2:
				return index != INDEX_EDEFAULT;
			case 3:
				return NR_LINES_START_PROCESSING_EDEFAULT == null ? nrLinesStartProcessing != null : !NR_LINES_START_PROCESSING_EDEFAULT.equals(nrLinesStartProcessing);
			case 4:
				return NR_READ_PIXELS_EDEFAULT == null ? nrReadPixels != null : !NR_READ_PIXELS_EDEFAULT.equals(nrReadPixels);
			case 5:
				return NR_FIRST_LINE_EDEFAULT == null ? nrFirstLine != null : !NR_FIRST_LINE_EDEFAULT.equals(nrFirstLine);
			case 6:
				return NR_LINES_SKIPPED_EDEFAULT == null ? nrLinesSkipped != null : !NR_LINES_SKIPPED_EDEFAULT.equals(nrLinesSkipped);
			case 7:
				return NR_PIXELS_SKIPPED_EDEFAULT == null ? nrPixelsSkipped != null : !NR_PIXELS_SKIPPED_EDEFAULT.equals(nrPixelsSkipped);
			case 8:
				return LINE_INCREMENT_EDEFAULT == null ? lineIncrement != null : !LINE_INCREMENT_EDEFAULT.equals(lineIncrement);
			case 9:
				return getContainingNode() != null;
			case 10:
				return source != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (portType: ");
		result.append(portType);
		result.append(", index: ");
		result.append(index);
		result.append(", nrLinesStartProcessing: ");
		result.append(nrLinesStartProcessing);
		result.append(", nrReadPixels: ");
		result.append(nrReadPixels);
		result.append(", nrFirstLine: ");
		result.append(nrFirstLine);
		result.append(", nrLinesSkipped: ");
		result.append(nrLinesSkipped);
		result.append(", nrPixelsSkipped: ");
		result.append(nrPixelsSkipped);
		result.append(", lineIncrement: ");
		result.append(lineIncrement);
		result.append(')');
		return result.toString();
	}
} //IspPortInImpl
