/*
 * A plain global option read as a boolean from the inherited integer value, nonzero meaning true
 * and a set writing 1 or 0; it is always enabled and setEnabled has no effect.
 */
package com.ralvelor.swtools.tee.model.config;

public class GlobalBooleanOptionConfig extends AGlobalOptionConfigBase implements IBooleanOptionConfig {

    protected GlobalBooleanOptionConfig(String optionId, int value, String label,
            String description) {
        super(optionId, value, label, description, true);
    }
    
    @Override
    public boolean asBooleanOption() {
        return this.value != 0 ? true : false;
    }

    @Override
    public void setAsBooleanOption(final boolean value) {
        this.value =  value ? 1 : 0;
        
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void setEnabled(boolean enable) {
        // NO-OP
    }
    
    

}
