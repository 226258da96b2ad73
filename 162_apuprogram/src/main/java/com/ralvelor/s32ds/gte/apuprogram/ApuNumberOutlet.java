package com.ralvelor.s32ds.gte.apuprogram;


/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>ApuNumberOutlet</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage#getApuNumberOutlet()
 * @model
 * @generated
 */
public interface ApuNumberOutlet extends ApuProgramOutlet, ApuNumber {
} // ApuNumberOutlet
