/*
 * Exposes the DDR data model to the code generation script as an IProfile. Methods that report
 * model data read the DDRController singleton each time they are called, so the script sees the
 * current components, MCU and mode. Component values are resolved by finding a child setting in
 * the component's config sets and evaluating its C value, with enum item ids mapped to their
 * values. Helper files are read through the CodeGenerationController file provider, and generated
 * lines are joined with CRLF.
 */
package com.ralvelor.swtools.ddr.codegen.adapter.gui;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.FunctionInvocation;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.ddr.codegen.CodeGenerationController;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.periphs.model.config.ChildContext;
import com.ralvelor.swtools.periphs.model.config.ChildProviderHelper;
import com.ralvelor.swtools.periphs.model.config.ComponentInstanceConfig;
import com.ralvelor.swtools.periphs.model.config.ConfigSetConfig;
import com.ralvelor.swtools.periphs.model.config.ExpressionContext;
import com.ralvelor.swtools.periphs.model.config.ExpressionFunctions;
import com.ralvelor.swtools.periphs.model.config.IChild;
import com.ralvelor.swtools.periphs.model.config.ScalarConfig;
import com.ralvelor.swtools.periphs.model.data.setting.SetSetting;
import com.ralvelor.swtools.utils.scripting.ScriptDependencyHelper;
import com.ralvelor.swtools.utils.scripting.api.IMcuInfo;
import com.ralvelor.swtools.utils.scripting.api.IProfile;
import com.ralvelor.swtools.utils.scripting.api.IScriptDependencyHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Profile implementation for a dynamic scripting
 *
 */
public class DDRScriptProfile implements IProfile {

    private static final Logger LOGGER = LogManager.getLogger(DDRScriptProfile.class);

    /**
     * this instance of the {@link com.ralvelor.swtools.utils.scripting.ScriptDependencyHelper}
     * enables us to attach additional js script to the generated one
     */
    private final ScriptDependencyHelper dependencyHelper = new ScriptDependencyHelper(new ArrayList<>(), false);

    /**
     * Lists the available component ids and swaps the current component to index 0. For example,
     * [a, b, c] with current c becomes [c, b, a]. The current id must be one of the available
     * keys, because indexOf would give -1 and Collections.swap would throw
     * IndexOutOfBoundsException.
     */
    @Override
    public List<String> getInstanceNames() {
        List<String> ddrList = new ArrayList<>(DDRController.getInstance().getDataModel().getAvailableComponents().keySet());
        CollectionsUtils.Pair<String, ComponentInstanceConfig> currentComponent = DDRController.getInstance()
                .getDataModel().getCurrentComponent();
        if (currentComponent != null) {
            String currentId = currentComponent.getFirst();
            Collections.swap(ddrList, ddrList.indexOf(currentId), 0);
        }
        return ddrList;
    }

    /**
     * Looks only in the configured components, so requireNonNull throws if ddrName is not
     * configured.
     */
    @Override
    public ComponentInstanceConfig getInstance(String ddrName) {
        return Objects.requireNonNull(DDRController.getInstance().getDataModel().getDdrComponentManager()
                .getComponents().get(ddrName));
    }

    /**
     * A configured component takes precedence over an available one with the same id. Returns an
     * empty string for an unknown componentId, for a component with no config sets, or when id is
     * not found.
     */
    @Override
    public String getValueOf(String componentId, String id) {

        ComponentInstanceConfig config;

        if (DDRController.getInstance().getDataModel().getDdrComponentManager().getComponents().containsKey(componentId)) {
            config = DDRController.getInstance().getDataModel().getDdrComponentManager().getComponents().get(componentId);
        } else if (DDRController.getInstance().getDataModel().getAvailableComponents().containsKey(componentId)) {
            config = DDRController.getInstance().getDataModel().getAvailableComponents().get(componentId);
        } else {
            return "";
        }
        if (!Objects.requireNonNull(config).getConfigSets().isEmpty()) {
            // Only the first config set is examined, since every path through the loop body
            // returns.
            for (ConfigSetConfig configSetConfig : config.getConfigSets().values()) {
                IChild child = ChildProviderHelper.getChild(configSetConfig.getChildContext(), id);
                if (child == null) {
                    LOGGER.
                            info("Could not find id: " + id + " for component " + componentId);
                    return "";
                }

                final FunctionInvocation invocation = new FunctionInvocation("value", new ArrayList<>());
                // Evaluation uses the component's own child context and the current MCU, not the
                // config set's context where the child was found.
                ChildContext childContext = config.getChildContext();
                ExpressionContext expressionContext = new ExpressionContext(childContext, DDRController.getInstance().getMcu());
                String returnable = new ExpressionFunctions(invocation, expressionContext, childContext, DDRController.getInstance().getMcu())
                        .getCValue(child).toString();

                // For ENUM scalars the C value is treated as an item id; if no item matches, the
                // raw C value is returned instead.
                if (child instanceof ScalarConfig && ((ScalarConfig) child).getType() == ScalarConfig.Type.ENUM) {
                    //map the enum item id to its value
                    String retVal = getEnumValue((ScalarConfig) child, UtilsText.safeString(returnable));
                    if (retVal != null) return retVal;

                }
                return UtilsText.safeString(returnable);
            }
        }
        return "";
    }

    /**
     * Matches item ids case-insensitively: returnable "mode_a" matches item id "MODE_A" and yields
     * that item's value. Returns null when no item matches.
     */
    private static @Nullable String getEnumValue(ScalarConfig child, String returnable) {
        List<SetSetting.Item> setSettingItemList = child.getEnumItems();
        for (SetSetting.Item i : setSettingItemList) {
            if (i.getId().equalsIgnoreCase(returnable)) {
                return i.getValue();
            }
        }
        return null;
    }

    @Override
    public String getCPUtype() {
        return DDRController.getInstance().getMcu().getPartNumber();
    }

    @Override
    public String getMode() {
        // Empty when no component is current; otherwise it is the UI name of the current
        // component's mode.
        final CollectionsUtils.Pair<String, ComponentInstanceConfig> currentComponent = DDRController.getInstance().getDataModel().getCurrentComponent();
        return currentComponent != null
                        ? UtilsText.safeString(currentComponent.getSecond().getMode().getUINameString())
                        : "";
    }

    @Override
    public String getCPUfamily() {
        return DDRController.getInstance().getMcu().getFamily();
    }

    @Override
    public String getToolName() {
        return "DDR";
    }

    @SuppressWarnings({"squid:MaximumInheritanceDepth","squid:S2583"})
    @Override
    public String getToolVersion() {
        // The version comes from the product registered under the same "DDR" name that getToolName
        // reports.
        SwToolsProduct periphTool = SwToolsProductConfiguration.getRegisteredProduct("DDR");
        assert periphTool != null; //Should ALWAYS be present.
        return periphTool.getVersion();
    }

    @SuppressWarnings("squid:MaximumInheritanceDepth")
    @Override
    public IMcuInfo getMcuInfo() {
        return DDRController.getInstance().getMcu();
    }

    @Override
    public @Nullable String getYaml() {
        return null;
    }

    @Override
    public IScriptDependencyHelper getDependencyHelper() {
        return dependencyHelper;
    }

    @Override
    public String buildFile(List<String> lines) {
        // Joins the lines with Windows-style CRLF separators via formatList.
        return CollectionsUtils.formatList(lines, "\r\n", null);
    }


    @Override
    public List<String> getFileLines(String fileName) {
        // Resolves fileName through the controller's script file provider and reads it as US-ASCII
        // from the UtilsDecryption stream. A missing lookup result, a file absent on disk or an
        // IOException is logged and yields an empty list instead of null.
        final File file = CodeGenerationController.getInstance().getFileProvider().findScriptFile(fileName);
        if (file == null) {
            LOGGER.severe("Could not find the file:" + fileName + " in getFileLines()");
        } else if (file.exists()) {
            try (InputStream inputStream = UtilsDecryption.getFileInputStream(file);
                BufferedReader buffer = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.US_ASCII))) {
                return buffer.lines().collect(Collectors.toList());
            } catch (IOException e) {
                LOGGER.info("Error while reading the file:" + file.getName() + e.getMessage());
            }
        } else {
            LOGGER.
                    info("The required file doesn't exists:" + file.getName());
        }
        return new ArrayList<>();
    }

    @Override
    public List<String> getConfiguredComponentInstances() {
        // Returns ids of configured components only, unlike getInstanceNames, which lists
        // available ones. A new list is built on each call.
        return DDRController.getInstance().getDataModel().getDdrComponentManager().getComponents().keySet().stream().collect(Collectors.toList());
    }

}
