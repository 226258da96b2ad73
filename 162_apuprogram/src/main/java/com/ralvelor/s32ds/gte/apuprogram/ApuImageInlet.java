package com.ralvelor.s32ds.gte.apuprogram;


/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>ApuImageInlet</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage#getApuImageInlet()
 * @model
 * @generated
 */
public interface ApuImageInlet extends ApuProgramInlet, ApuImage {
} // ApuImageInlet
