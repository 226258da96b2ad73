/*
 * Holds one shared define-registry manager for ApuProgram models, which the factory creates once
 * at class load with an ApexDefineRegistryHelper; getInstance returns that same object on every
 * call.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.core.defines;

import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.mdt.ide.c.defines.MdtCDefineRegistryManager;
import com.ralvelor.s32ds.mdt.ide.c.defines.MdtCDefineRegistryManagerFactory;
import com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.defines.ApexDefineRegistryHelper;

public class ApexDefineRegistryManager
{
    private final static MdtCDefineRegistryManager<ApuProgram> INSTANCE = MdtCDefineRegistryManagerFactory.create(new ApexDefineRegistryHelper());

    public static MdtCDefineRegistryManager<ApuProgram> getInstance() {
        return INSTANCE;
    }
}
