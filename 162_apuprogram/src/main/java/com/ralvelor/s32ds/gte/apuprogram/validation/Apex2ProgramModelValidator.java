package com.ralvelor.s32ds.gte.apuprogram.validation;

import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.mdt.ide.validation.MdtValidator;

/**
 * Validator for APU program models.
 */
public interface Apex2ProgramModelValidator extends MdtValidator<ApuProgram> {

}
