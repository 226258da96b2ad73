/*
 * Builds model objects and converts enum values to and from text for the program model, choosing
 * the work by the classifier ID of the EClass or EDataType it is given. init returns the factory
 * registered under the model's namespace URI and falls back to a new instance if there is none.
 * create sends each concrete class ID to its own createX method, and the three process endpoint
 * kinds also receive a fresh data descriptor. createFromString and convertToString send data type
 * IDs 23 to 26 to per-enum helpers that look a literal up by its text or call toString on it.
 */
package com.ralvelor.s32ds.gte.apuprogram.impl;

import com.ralvelor.s32ds.gte.apuprogram.ApuColorType;
import com.ralvelor.s32ds.gte.apuprogram.ApuCpuType;
import com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor;
import com.ralvelor.s32ds.gte.apuprogram.ApuDefine;
import com.ralvelor.s32ds.gte.apuprogram.ApuImageInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuImageOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuNumberInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuNumberOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuPointerInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuPointerOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessIndirect;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramFactory;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage;
import com.ralvelor.s32ds.gte.apuprogram.ApuRoi;
import com.ralvelor.s32ds.gte.apuprogram.ApuUnit;
import com.ralvelor.s32ds.gte.apuprogram.ApuVariable;
import com.ralvelor.s32ds.gte.apuprogram.UmatDataType;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 */
public class ApuProgramFactoryImpl extends EFactoryImpl implements ApuProgramFactory {
    /**
     * Creates the default factory implementation.
     */
    public static ApuProgramFactory init() {
        // A failed lookup is caught below instead of propagating, and so is a registered factory
        // that is not an ApuProgramFactory, since the cast then throws ClassCastException.
        try {
            ApuProgramFactory theApuProgramFactory = (ApuProgramFactory) EPackage.Registry.INSTANCE.getEFactory(
                    "http://s32ds.ralvelor.com/apuprogram/1.0.0");
            // Returning the registered factory gives callers the same instance the registry hands
            // out, not a private one.
            if (theApuProgramFactory != null) {
                return theApuProgramFactory;
            }
        } catch (Exception exception) {
            // Exceptions are only logged and control falls through to the fallback, so init does
            // not return null.
            EcorePlugin.INSTANCE.log(exception);
        }
        // Reached when nothing is registered or the lookup failed; the new factory is not put into
        // the registry here.
        return new ApuProgramFactoryImpl();
    }

    /**
     * Creates an instance of the factory.
     */
    public ApuProgramFactoryImpl() {
        super();
    }

    @Override
    public EObject create(EClass eClass) {
        // IDs missing from this switch, such as 0, 6 to 9, 12, 15 and 19, reach the default branch
        // and throw, so only the fifteen listed classes can be built through this generic entry
        // point.
        switch (eClass.getClassifierID()) {
            case 1:
                return createApuDataDescriptor();
            case 2:
                return createApuRoi();
            case 3:
                return createApuDefine();
            case 4:
                return createApuVariable();
            case 5:
                return createApuProgram();
            case 10:
                return createApuImageInlet();
            case 11:
                return createApuImageOutlet();
            case 13:
                return createApuNumberInlet();
            case 14:
                return createApuNumberOutlet();
            case 16:
                return createApuPointerInlet();
            case 17:
                return createApuPointerOutlet();
            case 18:
                return createApuProcess();
            case 20:
                return createApuProcessIndirect();
            case 21:
                return createApuProcessInput();
            case 22:
                return createApuProcessOutput();
            default:
                throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
        }
    }

    @Override
    public Object createFromString(EDataType eDataType, String initialValue) {
        // Only data type IDs 23 to 26 can be parsed from text here; any other ID throws.
        switch (eDataType.getClassifierID()) {
            case 23:
                return createApuColorTypeFromString(eDataType, initialValue);
            case 24:
                return createApuCpuTypeFromString(eDataType, initialValue);
            case 25:
                return createApuUnitFromString(eDataType, initialValue);
            case 26:
                return createUmatDataTypeFromString(eDataType, initialValue);
            default:
                throw new IllegalArgumentException(
                        "The datatype '" + eDataType.getName() + "' is not a valid classifier");
        }
    }

    @Override
    public String convertToString(EDataType eDataType, Object instanceValue) {
        // Uses the same four IDs as createFromString, and the two switches must stay in step. A
        // type added to only one of them converts in one direction and throws in the other.
        switch (eDataType.getClassifierID()) {
            case 23:
                return convertApuColorTypeToString(eDataType, instanceValue);
            case 24:
                return convertApuCpuTypeToString(eDataType, instanceValue);
            case 25:
                return convertApuUnitToString(eDataType, instanceValue);
            case 26:
                return convertUmatDataTypeToString(eDataType, instanceValue);
            default:
                throw new IllegalArgumentException(
                        "The datatype '" + eDataType.getName() + "' is not a valid classifier");
        }
    }

    @Override
    public ApuDataDescriptor createApuDataDescriptor() {
        ApuDataDescriptorImpl apuDataDescriptor = new ApuDataDescriptorImpl();
        return apuDataDescriptor;
    }

    @Override
    public ApuRoi createApuRoi() {
        ApuRoiImpl apuRoi = new ApuRoiImpl();
        return apuRoi;
    }

    @Override
    public ApuDefine createApuDefine() {
        ApuDefineImpl apuDefine = new ApuDefineImpl();
        return apuDefine;
    }

    @Override
    public ApuVariable createApuVariable() {
        ApuVariableImpl apuVariable = new ApuVariableImpl();
        return apuVariable;
    }

    @Override
    public ApuProgram createApuProgram() {
        ApuProgramImpl apuProgram = new ApuProgramImpl();
        return apuProgram;
    }

    @Override
    public ApuImageInlet createApuImageInlet() {
        ApuImageInletImpl apuImageInlet = new ApuImageInletImpl();
        return apuImageInlet;
    }

    @Override
    public ApuImageOutlet createApuImageOutlet() {
        ApuImageOutletImpl apuImageOutlet = new ApuImageOutletImpl();
        return apuImageOutlet;
    }

    @Override
    public ApuNumberInlet createApuNumberInlet() {
        ApuNumberInletImpl apuNumberInlet = new ApuNumberInletImpl();
        return apuNumberInlet;
    }

    @Override
    public ApuNumberOutlet createApuNumberOutlet() {
        ApuNumberOutletImpl apuNumberOutlet = new ApuNumberOutletImpl();
        return apuNumberOutlet;
    }

    @Override
    public ApuPointerInlet createApuPointerInlet() {
        ApuPointerInletImpl apuPointerInlet = new ApuPointerInletImpl();
        return apuPointerInlet;
    }

    @Override
    public ApuPointerOutlet createApuPointerOutlet() {
        ApuPointerOutletImpl apuPointerOutlet = new ApuPointerOutletImpl();
        return apuPointerOutlet;
    }

    @Override
    public ApuProcess createApuProcess() {
        ApuProcessImpl apuProcess = new ApuProcessImpl();
        return apuProcess;
    }

    @Override
    public ApuProcessIndirect createApuProcessIndirect() {
        ApuProcessIndirectImpl apuProcessIndirect = new ApuProcessIndirectImpl();
        // Each new indirect process gets its own newly created descriptor, so callers can read it
        // right away without a null check. No two processes made here start with the same
        // descriptor.
        apuProcessIndirect.setDataDescriptor(createApuDataDescriptor());
        return apuProcessIndirect;
    }

    @Override
    public ApuProcessInput createApuProcessInput() {
        ApuProcessInputImpl apuProcessInput = new ApuProcessInputImpl();
        // Same pattern as the indirect process: each new input gets a separate descriptor.
        apuProcessInput.setDataDescriptor(createApuDataDescriptor());
        return apuProcessInput;
    }

    @Override
    public ApuProcessOutput createApuProcessOutput() {
        ApuProcessOutputImpl apuProcessOutput = new ApuProcessOutputImpl();
        // Same pattern again: each new output gets its own descriptor.
        apuProcessOutput.setDataDescriptor(createApuDataDescriptor());
        return apuProcessOutput;
    }

    public ApuColorType createApuColorTypeFromString(EDataType eDataType, String initialValue) {
        // get returns null for text that matches no literal. That case becomes an
        // IllegalArgumentException naming both the bad text and the data type.
        ApuColorType result = ApuColorType.get(initialValue);
        if (result == null) {
            throw new IllegalArgumentException(
                    "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    public String convertApuColorTypeToString(EDataType eDataType, Object instanceValue) {
        // A null value converts to null, not the text "null"; any other value is rendered by its
        // own toString.
        return instanceValue == null ? null : instanceValue.toString();
    }

    public ApuCpuType createApuCpuTypeFromString(EDataType eDataType, String initialValue) {
        ApuCpuType result = ApuCpuType.get(initialValue);
        if (result == null) {
            throw new IllegalArgumentException(
                    "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    public String convertApuCpuTypeToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Accepts legacy unit names that use "APU" in place of "APEX".
     */
    public ApuUnit createApuUnitFromString(EDataType eDataType, String initialValue) {
        // initialValue must not be null, because contains is called on it directly.
        String str = initialValue;
        // Every occurrence is replaced, not just the first; for example an input "XAPU_APU"
        // becomes "XAPEX_APEX" before the lookup.
        if (str.contains("APU"))
            str = str.replace("APU", "APEX");
        ApuUnit result = ApuUnit.get(str);
        if (result == null) {
            // The message reports the rewritten text, so an input containing "APU" appears in the
            // error with "APEX" in its place.
            throw new IllegalArgumentException(
                    "The value '" + str + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    public String convertApuUnitToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    public UmatDataType createUmatDataTypeFromString(EDataType eDataType, String initialValue) {
        // Same lookup-or-throw rule as the other enum parsers, with no rewriting of the input.
        UmatDataType result = UmatDataType.get(initialValue);
        if (result == null) {
            throw new IllegalArgumentException(
                    "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    public String convertUmatDataTypeToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    @Override
    public ApuProgramPackage getApuProgramPackage() {
        // Narrows the inherited getEPackage result to the program package type; the cast holds
        // only for the package this factory is bound to.
        return (ApuProgramPackage) getEPackage();
    }

    @Deprecated
    public static ApuProgramPackage getPackage() {
        // Static access that skips the factory instance and returns the package singleton
        // directly.
        return ApuProgramPackage.eINSTANCE;
    }

} //ApuProgramFactoryImpl
