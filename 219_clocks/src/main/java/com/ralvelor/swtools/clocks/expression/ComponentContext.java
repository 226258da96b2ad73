/*
 * Ties register-based expression evaluation to one peripheral and one component. Register names
 * without "::" are prefixed with the peripheral before the inherited lookups run against the
 * supplied BitFieldsCache. Dotted setting names are rewritten to start with the component ID.
 * Setting values come from package properties first; otherwise they are read through the
 * DefaultContext singleton, using the rewritten ID when the UI profile's MCU has a setting with
 * it, and the plain name otherwise.
 */
package com.ralvelor.swtools.clocks.expression;

import com.ralvelor.swtools.clocks.data.BitFieldsCache;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.SettingProvider;
import com.ralvelor.swtools.clocks.data.model.IClocksProfile;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.expert.processor.properties.PackageProperties;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.registers.EmptyRegistersDB;

public class ComponentContext extends ARegistersContext {

    /**
     * A shared instance with an empty peripheral and component ID over an EmptyRegistersDB-backed
     * cache. The empty component ID turns off setting-ID rewriting, and register "R" becomes
     * "::R". Its setters change the state seen by every user of this instance.
     */
    public static final @NonNull ComponentContext MCU_CONTEXT = new ComponentContext("", "", new BitFieldsCache(EmptyRegistersDB.INSTANCE));

    private @NonNull String peripheral;
    private BitFieldsCache registers;

    private @NonNull String componentID;
    private @Nullable String filePath;
    /**
     * isSlice and filePath are only stored and returned here; no lookup in this class reads them.
     */
    private boolean isSlice = false;

    public ComponentContext(final @NonNull String peripheral, final @NonNull String componentID, final @NonNull BitFieldsCache registers) {
        super();
        this.peripheral = peripheral;
        this.componentID = componentID;
        this.registers = registers;
    }

    @Override
    public @NonNull BitFieldsCache getRegisters() {
        return registers;
    }

    @Override
    public long getBitFieldValue(@NonNull String register, @NonNull String bitField) {
        return super.getBitFieldValue(formatFullRegisterName(register), bitField);
    }

    /**
     * With peripheral "SCG", "CSR" becomes "SCG::CSR", while "PCC::CGC" already contains "::" and
     * is kept as is.
     */
    private @NonNull String formatFullRegisterName(final String register) {
	String suffix = "::";
        return register.contains(suffix)? register : peripheral + suffix + register;
    }

    /**
     * Package properties for the MCU in the shared common configuration win. Only when no property
     * value exists are the setting ID rewriting and the DefaultContext lookup used.
     */
    @Override
    public @NonNull Object getSettingValue(@NonNull String name) {
        ICommonConfig commonConfig = SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig();
        Object propertyValue = PackageProperties.getProperty(name, commonConfig.getMcuIdentification());
        if (propertyValue != null) {
            return propertyValue;
        }
        // name entity can be a setting of another mcu tool (ex do_istart.sai.MCLK_CLKEN)
        String settingFullID = getSettingId(name);
        final IContext cxt = DefaultContext.getInstance();
        final IClocksProfile profile = UiController.getInstance().getProfile();
        IMcu mcu = profile.getMcu();
        ISetting setting = SettingProvider.getSettingById(settingFullID, mcu);
        // Whichever name is passed, DefaultContext reads the UI profile's active config and throws
        // when it cannot resolve the setting.
        return setting != null ? cxt.getSettingValue(settingFullID) : cxt.getSettingValue(name);
    }

    @Override
    public int getBitFiledWidth(@NonNull String register, @NonNull String bitField) {
        return super.getBitFiledWidth(formatFullRegisterName(register), bitField);
    }

    @Override
    public @NonNull String getBitFieldId(@NonNull String register, @NonNull String bitField) {
        return super.getBitFieldId(formatFullRegisterName(register), bitField);
    }

    /**
     * Only the last two dot-separated parts are kept after the component ID. With componentID
     * "comp1", "x.sai.MCLK" becomes "comp1.sai.MCLK" and "sai.MCLK" becomes "comp1.sai.MCLK".
     * Names containing "$", names without a dot, or an empty component ID pass through unchanged.
     */
    @Override
    public @NonNull String getSettingId(@NonNull String settingName) {
        if (!componentID.isEmpty() && settingName.contains(".") && !settingName.contains("$")) {
	    String delimiter = "\\.";
            String[] nameList = settingName.split(delimiter);
            return componentID + "." + nameList[nameList.length - 2] + "." + nameList[nameList.length - 1];
        } else {
            return settingName;
        }
    }

    public @NonNull String getPeripheral() {
        return peripheral;
    }

    public @NonNull String getComponentID() {
        return componentID;
    }

    public boolean isSlice() {
        return isSlice;
    }

    public void setSlice(boolean isSlice) {
        this.isSlice = isSlice;
    }

    public @Nullable String getFilePath() {
        return filePath;
    }

    public void setFilePath(@NonNull String filePath) {
        this.filePath = filePath;
    }
}
