package com.ralvelor.s32ds.gte.apuprogram;


/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>ApuNumberInlet</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage#getApuNumberInlet()
 * @model
 * @generated
 */
public interface ApuNumberInlet extends ApuProgramInlet, ApuNumber {
} // ApuNumberInlet
