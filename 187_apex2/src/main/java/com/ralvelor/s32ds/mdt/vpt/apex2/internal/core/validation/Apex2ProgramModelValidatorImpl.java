package com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.validation;

import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.gte.apuprogram.validation.Apex2ProgramModelValidator;
import com.ralvelor.s32ds.mdt.ide.validation.MdtValidatorBase;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.defines.ApexDefineRegistryManager;

/**
 * The model validator of APU programs: field values are evaluated with the defines of the
 * program. Attribute labels are the attribute names.
 */
public class Apex2ProgramModelValidatorImpl extends MdtValidatorBase<ApuProgram> implements Apex2ProgramModelValidator {

	public Apex2ProgramModelValidatorImpl() {
		super(ApuProgram.class, ApexDefineRegistryManager.getInstance(), "com.ralvelor.s32ds.gte.apuprogram", null); //$NON-NLS-1$
	}
}
