package com.ralvelor.s32ds.gte.apuprogram;


/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>ApuPointerInlet</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage#getApuPointerInlet()
 * @model
 * @generated
 */
public interface ApuPointerInlet extends ApuProgramInlet, ApuPointer {
} // ApuPointerInlet
