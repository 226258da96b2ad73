package com.ralvelor.s32ds.gte.apuprogram;


/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>ApuPointerOutlet</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage#getApuPointerOutlet()
 * @model
 * @generated
 */
public interface ApuPointerOutlet extends ApuProgramOutlet, ApuPointer {
} // ApuPointerOutlet
