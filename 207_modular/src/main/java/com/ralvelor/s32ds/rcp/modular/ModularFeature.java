package com.ralvelor.s32ds.rcp.modular;

/**
 * getPack returns null until ModularFactory.addModularFeatureToPack links the feature.
 */
public interface ModularFeature extends ModularObject {
    
    
    /**
     * Modular pack that is parent of the feature.
     *
     * @return {@link ModularPack}.
     */
    ModularPack getPack();

}
