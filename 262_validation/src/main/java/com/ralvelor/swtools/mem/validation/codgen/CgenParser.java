/*
 * Reads the code-generation XML configuration whose path comes from the ConfigManager, and passes
 * the parsed init templates, test script templates and scenarios to a CgenManager in a single
 * initCgenManager call. The entry method finds the variables, templates and scenarios sections
 * under the root. It builds the variable map first, because template file paths are resolved
 * through ConfigManager.getTemplateDir with that map, and then hands each section to a helper that
 * walks the element's direct children. Children are matched by tag name ignoring case, so text
 * nodes, comments and unknown tags are skipped. Test script templates come either from XML file
 * entries or from a caller-supplied map of template files.
 */
package com.ralvelor.swtools.mem.validation.codgen;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.codgen.CgenManager.CgenScenario;
import com.ralvelor.swtools.mem.validation.codgen.Template.TemplateFile;
import com.ralvelor.swtools.mem.validation.codgen.Template.TemplateType;
import com.ralvelor.swtools.mem.validation.config.ConfigManager;
import com.ralvelor.swtools.mem.validation.model.ParserUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public abstract class CgenParser {

    /**
     * Tag names are compared with equalsIgnoreCase, so "Scenario" and "SCENARIO" in the XML match
     * TAG_SCENARIO as well.
     */
    private static final String TAG_TEMPLATES ="templates";
    private static final String TAG_INIT_TEMPLATES = "init-templates";
    private static final String TAG_INIT_TEMPLATE = "init-template";
    private static final String TAG_TEST_TEMPLATES = "test-templates";
    private static final String TAG_TEST_TEMPLATE = "test-template";
    private static final String TAG_TEMPLATE_FILE = "file";
    private static final String TAG_DEFAULT_TEMPLATE_FILE = "default-file";
    private static final String TAG_SCENARIOS = "scenarios";
    private static final String TAG_SCENARIO = "scenario";
    private static final String TAG_OUTPUT_UNIT = "output";
    private static final String TAG_DEFAULT_SCENARIO = "default";
    private static final String TAG_VARIABLES = "variables";
    private static final String TAG_VARIABLE = "variable";
    private static final String TAG_RUN_SCRIPT = "run_script";


    /**
     * Parses the whole configuration and fills cgenManager; a non-empty scriptTemplates map
     * switches test template files from XML file entries to the map's entries.
     */
    public static void parseCgenConfigFile(ConfigManager configManager,Map<String, TemplateFile[]> scriptTemplates,
    		CgenManager cgenManager)
    		throws IllegalArgumentException, IOException, SAXException, ParserConfigurationException
    {
        @NonNull String filePath = configManager.getCgenConfigXmlPath();
        Node rootNode = ParserUtility.extractRootXmlNode(filePath);

        // Variables, templates, scenarios and init-templates are mandatory: a missing section
        // makes requireNonNull throw NullPointerException before anything is handed to
        // cgenManager.
        Node variablesNode = Objects.requireNonNull(ParserUtility.extractFirstChildNode(rootNode, TAG_VARIABLES));

        Node templatesNode = Objects.requireNonNull(ParserUtility.extractFirstChildNode(rootNode, TAG_TEMPLATES));

        Node scenariosNode = Objects.requireNonNull(ParserUtility.extractFirstChildNode(rootNode, TAG_SCENARIOS));

        Node initTemplatesNode = Objects.requireNonNull(ParserUtility.extractFirstChildNode(templatesNode, TAG_INIT_TEMPLATES));
        // Test templates are optional; a null here leaves testTemplates as the empty array created
        // below.
        Node testTemplatesNode = ParserUtility.extractFirstChildNode(templatesNode, TAG_TEST_TEMPLATES);

        // Must run before the template parsers, because every template file path is resolved with
        // this map.
        Map<String, String> variables = parseVariables(variablesNode);
        Template[] initTemplates = parseInitTemplates(initTemplatesNode, variables, configManager);
        ScriptTemplate [] testTemplates = new ScriptTemplate[0];
        // Preloaded scriptTemplates entries are used when present; otherwise the XML file entries
        // are read.
        if (testTemplatesNode!=null){
        	testTemplates = scriptTemplates.isEmpty()
        			? parseTestTemplates(testTemplatesNode, variables, configManager)
        			: parseTestTemplates(testTemplatesNode, scriptTemplates);
        }
       
        CgenScenario[] scenarios = parseCgenScenarios(scenariosNode, configManager);

        // Called only after every section parsed without an exception, so cgenManager never
        // receives a partly built configuration.
        cgenManager.initCgenManager(initTemplates, testTemplates, scenarios);
    }


    /**
     * Builds one scenario from its id and its run_script and output children, kept as FileUnits in
     * document order; any default child, however many appear, marks the scenario as default.
     */
    private static CgenScenario parseCgenScenario(Node node, ConfigManager configManager)
    {
        String id = Objects.requireNonNull(ParserUtility.getAttribValue(node, "id"));

        List<FileUnit> cgenUnitList = new ArrayList<>();
        boolean isDefault = false;

        NodeList children = node.getChildNodes();

        for (int i=0 ; i<children.getLength() ; i++) {
            Node childNode = children.item(i);

            if (childNode!=null && TAG_RUN_SCRIPT.equalsIgnoreCase(childNode.getNodeName())) {
                String fileName = ParserUtility.getAttribValue(childNode, "file");
                String simFileName = ParserUtility.getAttribValue(childNode, "sim-env",false);
                // Run script paths are made relative to the main directory, e.g. main dir "/work"
                // and file "run.sh" give "/work/run.sh" where the separator is "/"; output unit
                // file patterns below are kept as written.
                fileName = configManager.getMainDir() + File.separator + fileName;
                cgenUnitList.add(new FileUnit(fileName,simFileName));
            }
            else if (childNode!=null && TAG_OUTPUT_UNIT.equalsIgnoreCase(childNode.getNodeName())) {
                cgenUnitList.add(parseOutputUnit(childNode));
            }
            else if (childNode!=null && TAG_DEFAULT_SCENARIO.equalsIgnoreCase(childNode.getNodeName())) {
                isDefault = true;
            }
        }

        FileUnit[] cgenUnits = cgenUnitList.toArray(new FileUnit[cgenUnitList.size()]);
        return new CgenScenario(id, cgenUnits, isDefault);
    }

    /**
     * Collects every scenario child of the scenarios element in document order; with none, an
     * empty array is returned.
     */
    protected static CgenScenario[] parseCgenScenarios(Node node, ConfigManager configManager)
    {
        List<CgenScenario> scenarioList = new ArrayList<>();

        NodeList children = node.getChildNodes();
        int numChildren = children.getLength();

        for (int i=0 ; i<numChildren ; i++) {
            Node childNode = children.item(i);

            if (childNode!=null && TAG_SCENARIO.equalsIgnoreCase(childNode.getNodeName())) {
            	scenarioList.add(parseCgenScenario(childNode, configManager));
            }
        }

        return scenarioList.toArray(new CgenScenario[scenarioList.size()]);
    }

    
    /**
     * Each init-template child becomes a Template of type CONFIG_INIT, in document order.
     */
    protected static Template[] parseInitTemplates(Node node, Map<String, String> variables, ConfigManager configManager)
    {
        List<Template> templateList = new ArrayList<>();

        NodeList children = node.getChildNodes();
        int numChildren = children.getLength();

        for (int i=0 ; i<numChildren ; i++) {
            Node childNode = children.item(i);

            if (childNode!=null && TAG_INIT_TEMPLATE.equalsIgnoreCase(childNode.getNodeName())) {
            	templateList.add(parseTemplate(childNode , TemplateType.CONFIG_INIT, variables, configManager));
            }
        }

        return templateList.toArray(new Template[templateList.size()]);
    }

    
    /**
     * Builds an output FileUnit from its file pattern, optional env-id and the ordered list of
     * template ids it draws on.
     */
    private static FileUnit parseOutputUnit(Node node)
    {
        String fileNamePattern = ParserUtility.getAttribValue(node, "file");
        assert fileNamePattern != null;

        String envId = ParserUtility.getAttribValue(node, "env-id", false);

        List<String> templateIdList = new ArrayList<>();

        NodeList children = node.getChildNodes();
        int numChildren = children.getLength();

        for (int i = 0; i < numChildren; i++) {
            Node childNode = children.item(i);

            if (childNode != null && TAG_INIT_TEMPLATE.equalsIgnoreCase(childNode.getNodeName())) {
                String templateId = ParserUtility.getAttribValue(childNode, "id");
                assert templateId != null;

                templateIdList.add(templateId);
            }
            if (childNode != null && TAG_TEST_TEMPLATE.equalsIgnoreCase(childNode.getNodeName())) {
                // A test-template child carries no id here; the fixed id "SCRIPT_TEMPLATE" stands
                // in its place, in the same position in the list as the child.
                templateIdList.add("SCRIPT_TEMPLATE");
            }
        }

        String[] templateIds = templateIdList.toArray(new String[templateIdList.size()]);

        return new FileUnit(fileNamePattern, templateIds, envId);
    }
    

    /**
     * Wraps the scenario id in a one-element row so it fits the String[][] shape used for script
     * scenarios.
     */
    private static String[] parseScriptScenario(Node node)
    {
        @NonNull String scenarioId = UtilsText.safeString(ParserUtility.getAttribValue(node, "id"));
        
        return new String[] {scenarioId};
    }
    
    /**
     * Returns one row per scenario child plus a final row holding an empty string.
     */
    private static String[][] parseScriptScenarios(Node node)
    {
        List<String[]> scriptScenarioList = new ArrayList<>();

        NodeList children = node.getChildNodes();
        int numChildren = children.getLength();
        
        for (int i=0 ; i<numChildren ; i++) {
            Node childNode = children.item(i);

            if (childNode!=null && TAG_SCENARIO.equalsIgnoreCase(childNode.getNodeName())) {
            	scriptScenarioList.add(parseScriptScenario(childNode));
            }
        }
        // This row is always appended, so the result is never empty: two scenarios "a" and "b"
        // give {{"a"},{"b"},{""}}, and none gives {{""}}.
        scriptScenarioList.add(new String[] {""});

        String[][]   retList = new String[scriptScenarioList.size()][];
        for (int index=0; index<scriptScenarioList.size(); index++) {
            retList[index] = scriptScenarioList.get(index);
        }
        
        return retList;
    }
    

    /**
     * Builds a Template from its id, exclusive and allowEmpty attributes, its file children and at
     * most one kept default file.
     */
    private static Template parseTemplate(Node node, TemplateType type, Map<String, String> variables, ConfigManager configManager)
    {
        String id = ParserUtility.getAttribValue(node, "id");
        assert id != null;

        String exclusive = ParserUtility.getAttribValue(node, "exclusive", false);
        String allowEmpty = ParserUtility.getAttribValue(node, "allowEmpty", false);
        
        List<TemplateFile> templateFileList = new ArrayList<>();
        TemplateFile defaultFile = null;

        NodeList children = node.getChildNodes();
        int numChildren = children.getLength();

        for (int i = 0; i < numChildren; i++) {
            Node childNode = children.item(i);

            if (childNode != null && TAG_TEMPLATE_FILE.equalsIgnoreCase(childNode.getNodeName())) {
                templateFileList.add(parseTemplateFile(childNode, id, variables, configManager));
            }
            if (childNode != null && TAG_DEFAULT_TEMPLATE_FILE.equalsIgnoreCase(childNode.getNodeName())) {
            	// If several default-file elements appear, each one overwrites the previous, so
            	// the last one wins.
            	defaultFile = parseTemplateFile(childNode, id, variables, configManager);
            }
        }

        TemplateFile[] files = templateFileList.toArray(new TemplateFile[templateFileList.size()]);
        // Only the exact lowercase string "false" turns a flag off: absent gives false, "false"
        // gives false, but "FALSE", "no" or "" give true.
        boolean exclusiveFlag = exclusive!=null && !exclusive.equals("false");
        boolean allowEmptyFlag = allowEmpty!=null &&!allowEmpty.equals("false");
        
        return new Template(id, type, defaultFile, files, exclusiveFlag, allowEmptyFlag);
    }


    /**
     * The name attribute is required; the full path is built by the ConfigManager from the
     * variable map and that name.
     */
    private static TemplateFile parseTemplateFile(Node node, String templateId, Map<String, String> variables, ConfigManager configManager)
    {
        String file = Objects.requireNonNull(ParserUtility.getAttribValue(node, "name"));
        String path = configManager.getTemplateDir(variables, file);
    	return new TemplateFile(templateId, path);
    }


    /**
     * Same file and default-file handling as parseTemplate, plus the script scenarios read from
     * the template's nested scenarios element.
     */
    private static ScriptTemplate parseTestScriptTemplate(Node node, Map<String, String> variables, ConfigManager configManager)
    {
        String id = ParserUtility.getAttribValue(node, "id");
        assert id != null;

        List<TemplateFile> templateFileList = new ArrayList<>();
        TemplateFile defaultFile = null;

        NodeList children = node.getChildNodes();
        int numChildren = children.getLength();

        for (int i = 0; i < numChildren; i++) {
            Node childNode = children.item(i);

            if (childNode != null && TAG_TEMPLATE_FILE.equalsIgnoreCase(childNode.getNodeName())) {
                templateFileList.add(parseTemplateFile(childNode, id, variables, configManager));
            }
            if (childNode != null && TAG_DEFAULT_TEMPLATE_FILE.equalsIgnoreCase(childNode.getNodeName())) {
            	defaultFile = parseTemplateFile(childNode, id, variables, configManager);
            }
        }

        TemplateFile[] files = templateFileList.toArray(new TemplateFile[templateFileList.size()]);

        // Only the first scenarios child is read; any later one is ignored.
        Node scriptScenariosNode = ParserUtility.extractFirstChildNode(node, TAG_SCENARIOS);
        assert scriptScenariosNode!=null;
        String[][] scriptScenarios = parseScriptScenarios(scriptScenariosNode);
        
        return new ScriptTemplate(id, defaultFile, files, scriptScenarios);
    }

    
    /**
     * Map-backed variant: files come from scriptTemplates by id instead of from XML file entries,
     * and the id is recorded so the caller can tell which map entries the XML already covered.
     */
    private static ScriptTemplate parseTestScriptTemplate(Node node, Map<String, TemplateFile[]> scriptTemplates,
    		Set<String> parsedScriptIds)
    {
        String id = ParserUtility.getAttribValue(node, "id");
        assert id != null;

        // The id is recorded even when the map has no entry for it.
        parsedScriptIds.add(id);

        TemplateFile[] files = scriptTemplates.get(id);
        // The default is the first file of the map entry, which also stays in the files array; an
        // id missing from the map, or an empty entry, gives a null default and an empty files
        // array.
        TemplateFile defaultFile = (files!=null && files.length>0) ? files[0] : null;

        Node scriptScenariosNode = ParserUtility.extractFirstChildNode(node, TAG_SCENARIOS);
        assert scriptScenariosNode!=null;
        String[][] scriptScenarios = parseScriptScenarios(scriptScenariosNode);
        
        return new ScriptTemplate(id, defaultFile, (files!=null) ? files : new TemplateFile[0], scriptScenarios);
    }

    
    /**
     * Builds script templates from the XML file entries alone, in document order.
     */
    protected static ScriptTemplate[] parseTestTemplates(Node node, Map<String, String> variables, ConfigManager configManager)
    {
        List<ScriptTemplate> templateList = new ArrayList<>();

        NodeList children = node.getChildNodes();
        int numChildren = children.getLength();

        for (int i=0 ; i<numChildren ; i++) {
            Node childNode = children.item(i);

            if (childNode!=null && TAG_TEST_TEMPLATE.equalsIgnoreCase(childNode.getNodeName())) {
            	templateList.add(parseTestScriptTemplate(childNode, variables, configManager));
            }
        }

        return templateList.toArray(new ScriptTemplate[templateList.size()]);
    }
    

    /**
     * Builds script templates for the XML test-template elements first, then for map entries the
     * XML never named.
     */
    protected static ScriptTemplate[] parseTestTemplates(Node node, Map<String, TemplateFile[]> scriptTemplates)
    {
        List<ScriptTemplate> templateList = new ArrayList<>();
        Set<String> parsedScriptIds = new HashSet<>();

        NodeList children = node.getChildNodes();
        int numChildren = children.getLength();

        for (int i=0 ; i<numChildren ; i++) {
            Node childNode = children.item(i);

            if (childNode!=null && TAG_TEST_TEMPLATE.equalsIgnoreCase(childNode.getNodeName())) {
            	templateList.add(parseTestScriptTemplate(childNode, scriptTemplates, parsedScriptIds));
            }
        }

        // Map entries are visited in the map's own iteration order, so the order of these extra
        // templates depends on the map implementation passed in.
        for (Map.Entry<String, TemplateFile[]> entry: scriptTemplates.entrySet()) {
            @NonNull String scriptId = entry.getKey();

            if (!parsedScriptIds.contains(scriptId)) {

                TemplateFile[] files = entry.getValue();

                // Templates that appear only in the map get this single fixed scenario row and a
                // null default file, without the trailing empty-string row that parsed templates
                // carry.
                String[][] scriptScenarios = {{"ARMv8_GTA_run_remote_test", "core: ARMv8, access: GTA"}};
                ScriptTemplate scriptTemplate = new ScriptTemplate(scriptId, null, files, scriptScenarios);
                templateList.add(scriptTemplate);
            }
        }

        return templateList.toArray(new ScriptTemplate[templateList.size()]);
    }
    

    /**
     * Reads each variable child's name and value into a map used to resolve template file paths.
     */
    private static Map<String, String> parseVariables(Node node)
    {
        Map<String, String> varMap = new HashMap<>();

        NodeList childNodes = node.getChildNodes();

        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);

            if (childNode!=null && TAG_VARIABLE.equalsIgnoreCase(childNode.getNodeName())) {
                String name = ParserUtility.getAttribValue(childNode, "name");
                String value = ParserUtility.getAttribValue(childNode, "value");
                assert name!=null && value!=null;

                // A repeated name overwrites the earlier entry, so the last definition in the file
                // wins.
                varMap.put(name, value);
            }
        }

        return varMap;
    }
}
