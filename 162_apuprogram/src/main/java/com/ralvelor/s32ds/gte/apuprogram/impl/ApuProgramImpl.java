/*
 * Holds one program of the model: a name and a version string plus five lazily created containment
 * lists of defines, variables, processes, program inlets and program outlets. Setters fire EMF
 * notifications, and the reflective eGet, eSet, eUnset and eIsSet methods map feature IDs 0 to 6
 * onto those fields. The same data is also exposed through the flow interfaces. Processes appear
 * as contents, and inlets and outlets as producers and consumers. eDerivedOperationID translates
 * operation IDs inherited from ApuNode and ApuContainer into the local IDs that eInvoke dispatches
 * on.
 */
package com.ralvelor.s32ds.gte.apuprogram.impl;

import com.ralvelor.s32ds.gte.apuflow.ApuConsumer;
import com.ralvelor.s32ds.gte.apuflow.ApuContainer;
import com.ralvelor.s32ds.gte.apuflow.ApuContent;
import com.ralvelor.s32ds.gte.apuflow.ApuNode;
import com.ralvelor.s32ds.gte.apuflow.ApuPort;
import com.ralvelor.s32ds.gte.apuflow.ApuProducer;
import com.ralvelor.s32ds.gte.apuprogram.ApuDefine;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage;
import com.ralvelor.s32ds.gte.apuprogram.ApuVariable;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Program</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramImpl#getDefines <em>Define</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramImpl#getVariables <em>Variable</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramImpl#getProcesses <em>Process</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramImpl#getProgramInlets <em>Program Inlet</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramImpl#getProgramOutlets <em>Program Outlet</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramImpl#getVersion <em>Version</em>}</li>
 * </ul>
 */
public class ApuProgramImpl extends MinimalEObjectImpl.Container implements ApuProgram {
    /**
     * The default value of the '{@link #getName() <em>Name</em>}' attribute.
     *
     * @see #getName()
     */
    protected static final String NAME_EDEFAULT = "";

    /**
     * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
     *
     * @see #getName()
     */
    protected String name = NAME_EDEFAULT;

    /**
     * The cached value of the '{@link #getDefines() <em>Define</em>}' containment reference list.
     *
     * @see #getDefines()
     */
    protected EList<ApuDefine> defines;

    /**
     * The cached value of the '{@link #getVariables() <em>Variable</em>}' containment reference list.
     *
     * @see #getVariables()
     */
    protected EList<ApuVariable> variables;

    /**
     * The cached value of the '{@link #getProcesses() <em>Process</em>}' containment reference list.
     *
     * @see #getProcesses()
     */
    protected EList<ApuProcess> processes;

    /**
     * The cached value of the '{@link #getProgramInlets() <em>Program Inlet</em>}' containment reference
     * list.
     *
     * @see #getProgramInlets()
     */
    protected EList<ApuProgramInlet> programInlets;

    /**
     * The cached value of the '{@link #getProgramOutlets() <em>Program Outlet</em>}' containment reference
     * list.
     *
     * @see #getProgramOutlets()
     */
    protected EList<ApuProgramOutlet> programOutlets;

    /**
     * The default value of the '{@link #getVersion() <em>Version</em>}' attribute.
     *
     * @see #getVersion()
     */
    protected static final String VERSION_EDEFAULT = "";

    /**
     * The cached value of the '{@link #getVersion() <em>Version</em>}' attribute.
     *
     * @see #getVersion()
     */
    protected String version = VERSION_EDEFAULT;

    /**
     * Protected, so code outside the package and its subclasses gets instances through the
     * factory's createApuProgram.
     */
    protected ApuProgramImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        // The reflective feature and operation IDs used below are numbered against this EClass.
        return ApuProgramPackage.Literals.APU_PROGRAM;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String newName) {
        // The old value is captured before the assignment so the SET notification for feature 0
        // carries both values. When no adapter is listening, eNotificationRequired is false and no
        // notification object is built.
        String oldName = name;
        name = newName;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 0, oldName,
                    name));
    }

    @Override
    public EList<ApuDefine> getDefines() {
        // Created on first access, so a program that never touches its defines holds no list.
        // eIsSet reads the field directly so it does not trigger this creation.
        if (defines == null) {
            // Containment list for feature 1: adding a define makes this program its container and
            // takes it out of any previous container.
            defines = new EObjectContainmentEList<ApuDefine>(ApuDefine.class,
                    this, 1);
        }
        return defines;
    }

    @Override
    public EList<ApuVariable> getVariables() {
        if (variables == null) {
            variables = new EObjectContainmentEList<ApuVariable>(ApuVariable.class,
                    this, 2);
        }
        return variables;
    }

    @Override
    public EList<ApuProcess> getProcesses() {
        if (processes == null) {
            // Unlike defines and variables, this list also maintains the inverse end. The argument
            // 3 is this program's feature ID, and 1 is the feature ID on each process that is
            // updated to point back here when the process is added or removed.
            processes = new EObjectContainmentWithInverseEList<ApuProcess>(ApuProcess.class,
                    this,
                    3,
                    1);
        }
        return processes;
    }

    @Override
    public EList<ApuProgramInlet> getProgramInlets() {
        if (programInlets == null) {
            // Same inverse arrangement as processes: this program's feature 4 is paired with
            // feature 1 on each inlet.
            programInlets = new EObjectContainmentWithInverseEList<ApuProgramInlet>(ApuProgramInlet.class,
                    this,
                    4,
                    1);
        }
        return programInlets;
    }

    @Override
    public EList<ApuProgramOutlet> getProgramOutlets() {
        if (programOutlets == null) {
            // Same again: this program's feature 5 is paired with feature 1 on each outlet.
            programOutlets = new EObjectContainmentWithInverseEList<ApuProgramOutlet>(ApuProgramOutlet.class,
                    this,
                    5,
                    1);
        }
        return programOutlets;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public void setVersion(String newVersion) {
        // Notifies on feature 6 with the old and new values, mirroring setName.
        String oldVersion = version;
        version = newVersion;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 6,
                    oldVersion, version));
    }

    public EList<ApuContent> getContents() {
        // Returns the processes list itself under another element type, not a copy. Changes made
        // through the returned list change the program's processes.
        return convertList(getProcesses());
    }

    @Override
    public EList<ApuProducer> getInlets() {
        // Like getContents, this is a live view of the program inlets list, not a copy.
        return convertList(getProgramInlets());
    }

    @Override
    public EList<ApuConsumer> getOutlets() {
        return convertList(getProgramOutlets());
    }

    /**
     * Unchecked view of a list as a list of another element type.
     */
    public static <T, V> EList<T> convertList(EList<V> list) {
        // Only a cast: no elements are copied or checked, and the same list object is returned.
        // Under erasure, reading an element as T when it is not a T fails with ClassCastException
        // where it is used.
        return (EList<T>) list;
    }

    public String getIdentifier() {
        // Identifier and alias both resolve to the name; with name "p", getIdentifier and getAlias
        // both return "p".
        return getName();
    }

    public EList<ApuPort> getPorts() {
        // Builds a new list on every call, inlets first and then outlets. For example, two inlets
        // and one outlet give three ports in that order. Editing the result does not change the
        // program.
        EList<ApuPort> result = new BasicEList<ApuPort>();
        result.addAll(convertList(getProgramInlets()));
        result.addAll(convertList(getProgramOutlets()));
        return result;
    }

    public String getAlias() {
        return getName();
    }

    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 3:
                // Called when an object sets its opposite reference to this program. basicAdd
                // inserts it into the matching list without calling back into the other end.
                return ((InternalEList<InternalEObject>) (InternalEList<?>) getProcesses())
                        .basicAdd(otherEnd, msgs);
            case 4:
                return ((InternalEList<InternalEObject>) (InternalEList<?>) getProgramInlets())
                        .basicAdd(otherEnd, msgs);
            case 5:
                return ((InternalEList<InternalEObject>) (InternalEList<?>) getProgramOutlets())
                        .basicAdd(otherEnd, msgs);
        }
        // Only features 3 to 5 have inverse ends here; any other ID goes to the superclass.
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        // Removal also covers features 1 and 2, because moving a contained define or variable to
        // another container takes it out of this program's list through this path.
        switch (featureID) {
            case 1:
                return ((InternalEList<?>) getDefines()).basicRemove(otherEnd, msgs);
            case 2:
                return ((InternalEList<?>) getVariables()).basicRemove(otherEnd, msgs);
            case 3:
                return ((InternalEList<?>) getProcesses()).basicRemove(otherEnd, msgs);
            case 4:
                return ((InternalEList<?>) getProgramInlets()).basicRemove(otherEnd, msgs);
            case 5:
                return ((InternalEList<?>) getProgramOutlets()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        // Unlike eIsSet, eGet for features 1 to 5 creates the list if it does not exist yet.
        switch (featureID) {
            case 0:
                return getName();
            case 1:
                return getDefines();
            case 2:
                return getVariables();
            case 3:
                return getProcesses();
            case 4:
                return getProgramInlets();
            case 5:
                return getProgramOutlets();
            case 6:
                return getVersion();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        // List features are replaced wholesale: the list is cleared, then every element of
        // newValue is added. newValue must therefore be a Collection of the matching element type,
        // or the cast or the add fails.
        switch (featureID) {
            case 0:
                setName((String) newValue);
                return;
            case 1:
                getDefines().clear();
                getDefines().addAll((Collection<? extends ApuDefine>) newValue);
                return;
            case 2:
                getVariables().clear();
                getVariables().addAll((Collection<? extends ApuVariable>) newValue);
                return;
            case 3:
                getProcesses().clear();
                getProcesses().addAll((Collection<? extends ApuProcess>) newValue);
                return;
            case 4:
                getProgramInlets().clear();
                getProgramInlets().addAll((Collection<? extends ApuProgramInlet>) newValue);
                return;
            case 5:
                getProgramOutlets().clear();
                getProgramOutlets().addAll((Collection<? extends ApuProgramOutlet>) newValue);
                return;
            case 6:
                setVersion((String) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        // Unsetting a string restores the empty-string default, and unsetting a list empties it.
        // Either way, eIsSet then reports false for that feature.
        switch (featureID) {
            case 0:
                setName(NAME_EDEFAULT);
                return;
            case 1:
                getDefines().clear();
                return;
            case 2:
                getVariables().clear();
                return;
            case 3:
                getProcesses().clear();
                return;
            case 4:
                getProgramInlets().clear();
                return;
            case 5:
                getProgramOutlets().clear();
                return;
            case 6:
                setVersion(VERSION_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 0:
                // Because NAME_EDEFAULT is "", a name of "" counts as unset, while null or any
                // non-empty text counts as set.
                return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
            case 1:
                // A list counts as set only once it exists and is non-empty; an empty list reads
                // as unset.
                return defines != null && !defines.isEmpty();
            case 2:
                return variables != null && !variables.isEmpty();
            case 3:
                return processes != null && !processes.isEmpty();
            case 4:
                return programInlets != null && !programInlets.isEmpty();
            case 5:
                return programOutlets != null && !programOutlets.isEmpty();
            case 6:
                return VERSION_EDEFAULT == null ? version != null : !VERSION_EDEFAULT.equals(version);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public int eDerivedOperationID(int baseOperationID, Class<?> baseClass) {
        // Maps ApuNode operation IDs to local ones: 0 becomes 2 and 1 becomes 3. For example, node
        // operation 1 becomes local 3, which eInvoke answers with getPorts; unmapped IDs yield -1.
        if (baseClass == ApuNode.class) {
            switch (baseOperationID) {
                case 0:
                    return 2;
                case 1:
                    return 3;
                default:
                    return -1;
            }
        }
        // ApuContainer operations 2, 3 and 4 become local 4, 5 and 6, which eInvoke answers with
        // getContents, getInlets and getOutlets.
        if (baseClass == ApuContainer.class) {
            switch (baseOperationID) {
                case 2:
                    return 4;
                case 3:
                    return 5;
                case 4:
                    return 6;
                default:
                    return -1;
            }
        }
        return super.eDerivedOperationID(baseOperationID, baseClass);
    }

    @Override
    public Object eInvoke(int operationID, EList<?> arguments) throws InvocationTargetException {
        // Local ID 0 returns the alias, and 2 to 6 are the mapped node and container operations.
        // ID 1 and any other unlisted ID go to the superclass.
        switch (operationID) {
            case 0:
                return getAlias();
            case 2:
                return getIdentifier();
            case 3:
                return getPorts();
            case 4:
                return getContents();
            case 5:
                return getInlets();
            case 6:
                return getOutlets();
        }
        return super.eInvoke(operationID, arguments);
    }

    @Override
    public String toString() {
        // A proxy returns only the base description, without name or version.
        if (eIsProxy())
            return super.toString();

        // For a program named "p" with version "1", the result ends with " (name: p, version: 1)".
        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (name: ");
        result.append(name);
        result.append(", version: ");
        result.append(version);
        result.append(')');
        return result.toString();
    }

} //ApuProgramImpl
