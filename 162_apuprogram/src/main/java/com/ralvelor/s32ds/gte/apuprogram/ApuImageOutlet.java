package com.ralvelor.s32ds.gte.apuprogram;


/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>ApuImageOutlet</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage#getApuImageOutlet()
 * @model
 * @generated
 */
public interface ApuImageOutlet extends ApuProgramOutlet, ApuImage {
} // ApuImageOutlet
