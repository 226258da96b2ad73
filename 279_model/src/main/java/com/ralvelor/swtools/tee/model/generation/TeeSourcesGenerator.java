package com.ralvelor.swtools.tee.model.generation;

/**
 * Responsible for generating sources containing security policy configuration for platforms with TEE (TrustZone, ...)
 */
public final class TeeSourcesGenerator {
	// Default script that generates the TrustZone configuration C source and header files
	public static final String DEFAULT_CODE_GENERATOR_SCRIPT = "/*\r\n" +
			" * Copyright 2020 Example Vendor\r\n" +
			" * To be used with MCUXpresso Config Tools under its Software License Agreement.\r\n" +
			" */\r\n" +
			"\r\n" +
			"var INIT_FUNCTION_NAME = \"BOARD_InitTrustZone\";\r\n" +
			"var INIT_S_MPU_FUNCTION_NAME = \"InitSecureMpu\";\r\n" +
			"var INIT_NS_MPU_FUNCTION_NAME = \"InitNonSecureMpu\";\r\n" +
			"var SAU_PERIPHERAL_NAME = \"SAU\";\r\n" +
			"var MPU_PERIPHERAL_NAME = \"MPU\";\r\n" +
			"var SAU_PREFIX = \"SAU\";\r\n" +
			"var MPU_NS_PREFIX = \"MPU_NS\";\r\n" +
			"var MPU_S_PREFIX = \"MPU_S\";\r\n" +
			"var MPU_NS_REGISTER_SUFFIX = \"NS\";\r\n" +
			"\r\n" +
			"\r\n" +
			"// This object opens a file and writes into the file\r\n" +
			"OutputFile = function(fileName, coreId) {\r\n" +
			"    var self = this;\r\n" +
			"\r\n" +
			"    // name of the generated file\r\n" +
			"    self.fileName = fileName;\r\n" +
			"\r\n" +
			"    // output stream\r\n" +
			"    self.output = scriptApi.createFile(fileName, coreId);\r\n" +
			"\r\n" +
			"    // write file content and 'close' file object\r\n" +
			"    self.close = function(content) {\r\n" +
			"        self.output.write(content);\r\n" +
			"        self.fileName = \"\";\r\n" +
			"        self.output = null;\r\n" +
			"    };\r\n" +
			"};\r\n" +
			"\r\n" +
			"// Object contains frequently used helper functions for processing arrays, strings and comments\r\n" +
			"Utils = function() {\r\n" +
			"    var self = this;\r\n" +
			"\r\n" +
			"    /** Prefix for region define (region start address, end address, etc.) */\r\n" +
			"    self.REGION_DEFINE_PREFIX = \"REGION_\"; //$NON-NLS-1$\r\n" +
			"    /** Suffix for region start address */\r\n" +
			"    self.REGION_DEFINE_BASE_SUFFIX = \"_BASE\"; //$NON-NLS-1$\r\n" +
			"    /** Suffix for region end address */\r\n" +
			"    self.REGION_DEFINE_END_SUFFIX = \"_END\"; //$NON-NLS-1$\r\n" +
			"\r\n" +
			"    // Regex for matching empty strings or strings containing non-printable characters only\r\n" +
			"    self.emptyStringRegex = new RegExp(/^\\s*$/);\r\n" +
			"\r\n" +
			"    /**\r\n" +
			"     * Create define name.\r\n" +
			"     * @param {String} prefix prefix used at the beginning of the generated define. Underscore is added automatically to given prefix\r\n" +
			"     * @param {int} index used in the middle of the define\r\n" +
			"     * @param {String} suffix suffix added behind index when creating a define\r\n" +
			"     * @returns {String} define name\r\n" +
			"     */\r\n" +
			"    self.createDefineName = function (prefix, index, suffix) {\r\n" +
			"        var withoutPrefix = self.REGION_DEFINE_PREFIX + index + suffix;\r\n" +
			"        var result = withoutPrefix;\r\n" +
			"        if (prefix) {\r\n" +
			"            result = prefix + \"_\" + withoutPrefix;\r\n" +
			"        }\r\n" +
			"        return result;\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    /**\r\n" +
			"     * Create define name with self.REGION_DEFINE_BASE_SUFFIX suffix.\r\n" +
			"     * @param {String} prefix prefix used at the beginning of the generated define. Underscore is added automatically to given prefix\r\n" +
			"     * @param {int} index used in the middle of the define\r\n" +
			"     * @returns {String} define name\r\n" +
			"     */\r\n" +
			"    self.createDefineNameBase = function (prefix, index) {\r\n" +
			"        return self.createDefineName(prefix, index, self.REGION_DEFINE_BASE_SUFFIX);\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    /**\r\n" +
			"     * Create define name with self.REGION_DEFINE_END_SUFFIX suffix.\r\n" +
			"     * @param {String} prefix prefix used at the beginning of the generated define. Underscore is added automatically to given prefix\r\n" +
			"     * @param {int} index used in the middle of the define\r\n" +
			"     * @returns {String} define name\r\n" +
			"     */\r\n" +
			"    self.createDefineNameEnd = function (prefix, index) {\r\n" +
			"        return self.createDefineName(prefix, index, self.REGION_DEFINE_END_SUFFIX);\r\n" +
			"    };\r\n" +
			"\r\n" +
			"     /**\r\n" +
			"     * Generate define symbols\r\n" +
			"     * @param {Array} regionConfigs configuration of reagions for which to generate defines\r\n" +
			"     * @param {String} prefix prefix used at the beginning of the generated define. Underscore is added automatically to given prefix\r\n" +
			"     * @param {int} addrBitWidth address bit width\r\n" +
			"     * @param {String} comment comment generated before define\r\n" +
			"     */\r\n" +
			"    self.generateDefines = function (regionConfigs, prefix, addrBitWidth, comment) {\r\n" +
			"        var resultLines = [];\r\n" +
			"        if (regionConfigs.length > 0) {\r\n" +
			"            resultLines = [comment];\r\n" +
			"            regionConfigs.forEach(function (regionConfig) {\r\n" +
			"                var regionNum = regionConfig.getIndex();\r\n" +
			"                var startAddr = regionConfig.getStartAddr();\r\n" +
			"                resultLines.push(self.generateDefine(self.createDefineNameBase(prefix, regionNum), javaUtils.formatHexValue(startAddr, addrBitWidth)));\r\n" +
			"                var endAddr = regionConfig.getEndAddr();\r\n" +
			"                resultLines.push(self.generateDefine(self.createDefineNameEnd(prefix, regionNum), javaUtils.formatHexValue(endAddr, addrBitWidth)));\r\n" +
			"            });\r\n" +
			"        }\r\n" +
			"        return resultLines;\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // filter problematic regions\r\n" +
			"    self.filterProblematicRegions = function (memRegionConfig) {\r\n" +
			"        return !sharedResources.profile.hasError(memRegionConfig);\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // filter disabled configs\r\n" +
			"    self.filterDisabledRegions = function (memRegionConfig) {\r\n" +
			"        return memRegionConfig.isEnabled();\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    /**\r\n" +
			"     * Generate macro with the given name and value\r\n" +
			"     * @param name\r\n" +
			"     * @param value\r\n" +
			"     * @return generated code\r\n" +
			"     */\r\n" +
			"    self.generateDefine = function (name, value) {\r\n" +
			"        return \"#define \" + name + \" \" + value; //$NON-NLS-1$\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // function creates a string consisting of characters defined by first argument with length defined by second argument (e. g. utils.makeString('*', 5) will return '*****')\r\n" +
			"    self.makeString = function(character, count) {\r\n" +
			"        return Array(count + 1).join(character);\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // function determines, if input string defined by argument contains no printable character (return value will be true for strings \"\", \"  \", \"  \\n  \" etc...)\r\n" +
			"    self.isEmpty = function(str) {\r\n" +
			"        return self.emptyStringRegex.test(str);\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // function determines, if input string defined by argument contains at least one printable character (return value will be true for strings \"f\", \"  f\", \"f  \\n  \" etc...)\r\n" +
			"    self.notEmpty = function(str) {\r\n" +
			"        return !self.isEmpty(str);\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // function trims newlines from the beginning and the end of string\r\n" +
			"    self.trimNewlines = function(str) {\r\n" +
			"        return str.replace(/^\\n*|\\n*$/g, '');\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // function creates and returns usual comment like '/* comment */'\r\n" +
			"    self.makeComment = function(content) {\r\n" +
			"        return '/* ' + content + ' */';\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // function creates and returns initialization comment from array of strings defined by content in argument\r\n" +
			"    self.makeInitComment = function(content) {\r\n" +
			"        if (self.isEmpty(content)) {\r\n" +
			"            return \"\";\r\n" +
			"        }\r\n" +
			"        return (\r\n" +
			"            \"/\" +\r\n" +
			"            self.makeString(\"*\", 119) +\r\n" +
			"            [\"\"].concat(content).join(\"\\n * \") +\r\n" +
			"            \"\\n \" +\r\n" +
			"            self.makeString(\"*\", 118) +\r\n" +
			"            \"/\"\r\n" +
			"        );\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // function creates array of strings split by new-line characters\r\n" +
			"    self.splitLines = function(str) {\r\n" +
			"        return str.split(/[\\r\\n]+/);\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // function removes duplicit lines from string defined by argument\r\n" +
			"    self.removeDuplicitLines = function(str) {\r\n" +
			"        var linesArray = str.split(\"\\n\");\r\n" +
			"        var uniqueArray = linesArray.filter(function(item, pos) {\r\n" +
			"            return linesArray.indexOf(item) == pos;\r\n" +
			"        });\r\n" +
			"        return uniqueArray.join(\"\\n\");\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // function will return an array containing values of object defined by argument (converts associative array to array indexed by numbers)\r\n" +
			"    self.objectValues = function(o) {\r\n" +
			"        var keys = Object.keys(o);\r\n" +
			"        values = [];\r\n" +
			"        for (var k in keys) {\r\n" +
			"            values.push(o[keys[k]]);\r\n" +
			"        }\r\n" +
			"        return values;\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // function returns indentation string (spaces) of level defined by argument, tab width is set to 2 spaces by default\r\n" +
			"    // NOTE: IOutWriter that writes content to java supports writeIndented(String, indent) - could be used instead of this impractical indenting\r\n" +
			"    self.indent = function(level) {\r\n" +
			"        var tab = \"  \";\r\n" +
			"        return self.makeString(tab, level);\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // function renders section of generated code consisting of a comment in header of section and its content (C source code - second argument)\r\n" +
			"    self.renderSection = function(content, sectionName) {\r\n" +
			"        if (self.isEmpty(content)) {\r\n" +
			"            return \"\";\r\n" +
			"        }\r\n" +
			"\r\n" +
			"        if (self.isEmpty(sectionName)) {\r\n" +
			"            return content;\r\n" +
			"        }\r\n" +
			"\r\n" +
			"        initComment = self.makeInitComment([sectionName]);\r\n" +
			"        return [initComment, content].join(\"\\n\");\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // function wraps input string into clang-off and clang-on directives in order to ignore the fragment code by clang formatter (used for YAML sections)\r\n" +
			"    self.clangOff = function(str) {\r\n" +
			"        return self.notEmpty(str)\r\n" +
			"            ? [self.makeComment('clang-format off'), str, self.makeComment('clang-format on')].join(\"\\n\")\r\n" +
			"            : \"\";\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // adds empty string into array of strings\r\n" +
			"    self.addEmptyLines = function(array, numberOfNewLines) {\r\n" +
			"        var i = 0;\r\n" +
			"        for (i = 0; i < numberOfNewLines; i++) {\r\n" +
			"            array.push(\"\");\r\n" +
			"        }\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    /* add all items from array given in 2nd argument to a collection\r\n" +
			"     if item to add is not an array, item is added directly */\r\n" +
			"    self.addAll = function(collection, collectionToAdd) {\r\n" +
			"        if (Array.isArray(collectionToAdd)) {\r\n" +
			"            collection.push.apply(collection, collectionToAdd);\r\n" +
			"        } else {\r\n" +
			"            collection.push(collectionToAdd);\r\n" +
			"        }\r\n" +
			"\r\n" +
			"    };\r\n" +
			"};\r\n" +
			"\r\n" +
			"SharedResources = function() {\r\n" +
			"    var self = this;\r\n" +
			"    // global profile object\r\n" +
			"    self.profile = scriptApi.getProfile();\r\n" +
			"\r\n" +
			"    self.generateModifiedRegistersOnly = self.profile.isGenerateCodeModifiedRegistersOnly();\r\n" +
			"\r\n" +
			"    self.coresJsons = JSON.parse(self.profile.getMcuInfo().getCoresList());\r\n" +
			"\r\n" +
			"    // coresList is an array containing list of coreIds of each MCU cores, e. g.: ['core0', 'core1']\r\n" +
			"    self.coresIds = Object.keys(self.coresJsons);\r\n" +
			"\r\n" +
			"    // get yaml for TEE\r\n" +
			"    self.getYaml = function() {\r\n" +
			"        return self.profile.getYaml() ? utils.clangOff(self.profile.getFunctionYaml()) : \"\";\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // get global yaml for current configuration\r\n" +
			"    self.getGlobalYaml = function() {\r\n" +
			"        return self.profile.getYaml() ? utils.clangOff(self.profile.getYaml()) : \"\";\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // string containing C comment with initial notification about manual modification of generated files (will be generated at the top of each generated files)\r\n" +
			"    self.notification = utils.makeInitComment([\r\n" +
			"        \"This file was generated by the MCUXpresso Config Tools. Any manual edits made to this file\",\r\n" +
			"        \"will be overwritten if the respective MCUXpresso Config Tools is used to update this file.\"\r\n" +
			"    ]);\r\n" +
			"\r\n" +
			"    self.forceMemoryWrites = [utils.makeComment(\"Force memory writes before continuing\"),\r\n" +
			"    \"__DSB();\",\r\n" +
			"    utils.makeComment(\"Flush and refill pipeline with updated permissions\"),\r\n" +
			"    \"__ISB();\"];\r\n" +
			"};\r\n" +
			"\r\n" +
			"// Object assembles parts of generated tzm_config.h file\r\n" +
			"HFileDescriptor = function() {\r\n" +
			"    var self = this;\r\n" +
			"\r\n" +
			"    // string containing an initial part of tzm_config.h file\r\n" +
			"    self.head = [\"#ifndef _TZM_CONFIG_H_\", \"#define _TZM_CONFIG_H_\"].join(\"\\n\");\r\n" +
			"\r\n" +
			"    self.cppSection = [\r\n" +
			"            '#if defined(__cplusplus)',\r\n" +
			"            'extern \"C\" {',\r\n" +
			"            '#endif /* __cplusplus */',\r\n" +
			"            ''\r\n" +
			"        ].join('\\n');\r\n" +
			"\r\n" +
			"    // string containing a declaration of BOARD_InitTrustZone() function with its initial comment\r\n" +
			"    self.initBoot = [\r\n" +
			"        utils.makeInitComment([\"Initialize TrustZone\"]),\r\n" +
			"        \"void \" + INIT_FUNCTION_NAME + \"(void);\"\r\n" +
			"    ].join(\"\\n\");\r\n" +
			"\r\n" +
			"    // string containing a closing part of tzm_config.h file\r\n" +
			"    self.tail = ['#if defined(__cplusplus)',\r\n" +
			"                 '}',\r\n" +
			"                 '#endif',\r\n" +
			"                 '',\r\n" +
			"                 '#endif /* _TZM_CONFIG_H_ */'\r\n" +
			"                 ].join('\\n');\r\n" +
			"\r\n" +
			"    // function collects all code fragments in sections of the tzm_config.h file and returns final content of the file\r\n" +
			"    self.render = function() {\r\n" +
			"        // assembly collected sections and return final content of the tzm_config.h file\r\n" +
			"        return [\r\n" +
			"            sharedResources.notification,\r\n" +
			"            self.head,\r\n" +
			"            self.cppSection,\r\n" +
			"            self.initBoot,\r\n" +
			"            self.tail\r\n" +
			"        ].join(\"\\n\\n\");\r\n" +
			"    };\r\n" +
			"};\r\n" +
			"\r\n" +
			"// Object assembles parts of generated tzm_config.c file\r\n" +
			"CFileDescriptor = function() {\r\n" +
			"    var self = this;\r\n" +
			"\r\n" +
			"    // function adds a notification and initial parts of the tzm_config.c file content (defined by argument) and returns wrapped content of the file\r\n" +
			"    self.wrap = function(mainContent) {\r\n" +
			"        return [sharedResources.notification, sharedResources.getGlobalYaml()]\r\n" +
			"            .concat(mainContent)\r\n" +
			"            .filter(utils.notEmpty)\r\n" +
			"            .join(\"\\n\\n\");\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // function assembles and returns a final content of the file from its parts\r\n" +
			"    // (inludes, definitions, TEE yaml and boot fucntion)\r\n" +
			"    self.render = function() {\r\n" +
			"        return self.wrap([\r\n" +
			"            utils.renderSection(self.includes, \"Included files\"),\r\n" +
			"            utils.renderSection(self.getDefinitions(), \"Definitions\"),\r\n" +
			"            sharedResources.getYaml(),\r\n" +
			"            utils.renderSection(self.getInitSecureMpuFunction(), INIT_S_MPU_FUNCTION_NAME + \" function\"),\r\n" +
			"            utils.renderSection(self.getInitNonSecureMpuFunction(), INIT_NS_MPU_FUNCTION_NAME + \" function\"),\r\n" +
			"            utils.renderSection(self.initBootFunction, INIT_FUNCTION_NAME + \" function\")\r\n" +
			"        ]);\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // code generated for SAU\r\n" +
			"    self.sauCode = new SauCode().generate()\r\n" +
			"            .map(function (line) {\r\n" +
			"        return utils.indent(2) + line;\r\n" +
			"    }).join(\"\\n\");\r\n" +
			"\r\n" +
			"    // code generated for current security peripheral\r\n" +
			"    self.securityPeripheralCode = new SecurityPeripheralCode().generate();\r\n" +
			"\r\n" +
			"    // generated definitons\r\n" +
			"    self.getDefinitions = function () {\r\n" +
			"\r\n" +
			"        var linesArray = new SauDefines().generateDefines(32);\r\n" +
			"        utils.addEmptyLines(linesArray, 1);\r\n" +
			"        utils.addAll(linesArray, new SecureMpuDefines().generateDefines(32));\r\n" +
			"        utils.addEmptyLines(linesArray, 1);\r\n" +
			"        utils.addAll(linesArray, new NonSecureMpuDefines().generateDefines(32));\r\n" +
			"\r\n" +
			"        return linesArray\r\n" +
			"            .join(\"\\n\");\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // string representing all include directives\r\n" +
			"    self.includes = ['#include \"fsl_common.h\"',\r\n" +
			"        '#include \"' + (sharedResources.profile.getGlobalOptionsConfig().getOptionValue(\"_legacy_source_names_\") ? 'tzm_config.h' : 'resource_config.h') + '\"'\r\n" +
			"    ].join(\"\\n\");\r\n" +
			"\r\n" +
			"    // returns whether a code should be generated for an MPU\r\n" +
			"    self.isMpuCodeGenerationOn = function (mpuConfig) {\r\n" +
			"        return (mpuConfig !== null) && mpuConfig.isEnabled();\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // string that calls MpusInit function if it is generated\r\n" +
			"    self.callMpusInit = function () {\r\n" +
			"        if (self.isMpuCodeGenerationOn(mpu.secureMpuConfig) || self.isMpuCodeGenerationOn(mpu.nonSecureMpuConfig)) {\r\n" +
			"            var lines = [];\r\n" +
			"\r\n" +
			"            lines.push(utils.makeComment(\"MPUs intialization\"));\r\n" +
			"\r\n" +
			"            if (self.isMpuCodeGenerationOn(mpu.secureMpuConfig)){\r\n" +
			"                lines.push(INIT_S_MPU_FUNCTION_NAME + \"();\");\r\n" +
			"            }\r\n" +
			"\r\n" +
			"            if (self.isMpuCodeGenerationOn(mpu.nonSecureMpuConfig)){\r\n" +
			"                lines.push(INIT_NS_MPU_FUNCTION_NAME + \"();\");\r\n" +
			"            }\r\n" +
			"\r\n" +
			"            utils.addEmptyLines(lines, 1);\r\n" +
			"\r\n" +
			"            return lines.map(function (line) {\r\n" +
			"                    return utils.indent(2) + line;\r\n" +
			"                }).join(\"\\n\");\r\n" +
			"        }\r\n" +
			"\r\n" +
			"        return \"\";\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // code generated for Secure MPU\r\n" +
			"    self.secureMpuCode = new SecureMpuCode().generate()\r\n" +
			"            .map(function (line) {\r\n" +
			"                return utils.indent(2) + line;\r\n" +
			"            }).join(\"\\n\");\r\n" +
			"\r\n" +
			"    // code generated for Non-Secure MPU\r\n" +
			"    self.nonSecureMpuCode = new NonSecureMpuCode().generate()\r\n" +
			"            .map(function (line) {\r\n" +
			"                return utils.indent(2) + line;\r\n" +
			"            }).join(\"\\n\");\r\n" +
			"\r\n" +
			"    // code for initialization\r\n" +
			"    self.initCode = function () {\r\n" +
			"        return [self.callMpusInit(), self.sauCode, self.securityPeripheralCode]\r\n" +
			"                .filter(utils.notEmpty)\r\n" +
			"                .join(\"\\n\");\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // get a definition of BOARD_InitTrustZone() function and its implementation\r\n" +
			"    self.initBootFunction = \"void \" + INIT_FUNCTION_NAME + \"()\\n{\\n\"\r\n" +
			"            + self.initCode()\r\n" +
			"            + \"\\n}\";\r\n" +
			"\r\n" +
			"    // creates InitSecureMpu function\r\n" +
			"    self.getInitSecureMpuFunction = function () {\r\n" +
			"        if (self.isMpuCodeGenerationOn(mpu.secureMpuConfig)) {\r\n" +
			"            return \"void \" + INIT_S_MPU_FUNCTION_NAME + \"()\\n{\\n\"\r\n" +
			"                + self.secureMpuCode\r\n" +
			"                + \"\\n}\";\r\n" +
			"        }\r\n" +
			"        return \"\";\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // creates InitNonSecureMpu function\r\n" +
			"    self.getInitNonSecureMpuFunction = function () {\r\n" +
			"        if (self.isMpuCodeGenerationOn(mpu.nonSecureMpuConfig)) {\r\n" +
			"            return \"void \" + INIT_NS_MPU_FUNCTION_NAME + \"()\\n{\\n\"\r\n" +
			"                + self.nonSecureMpuCode\r\n" +
			"                + \"\\n}\";\r\n" +
			"        }\r\n" +
			"        return \"\";\r\n" +
			"    };\r\n" +
			"};\r\n" +
			"\r\n" +
			"Sau = function() {\r\n" +
			"    var self = this;\r\n" +
			"    self.sauConfig = sharedResources.profile.getSauConfig();\r\n" +
			"\r\n" +
			"     /**\r\n" +
			"     * Get list of SauMemRegionConfigs for which code should be generated.\r\n" +
			"     * @param withoutProblematicRegions whether to filter out error configurations\r\n" +
			"     * @return list of SauMemRegionConfigs for which code should be generated\r\n" +
			"     */\r\n" +
			"    self.getSauMemRegionConfigsToGenerateCodeFor = function (withoutProblematicRegions) {\r\n" +
			"        var result = [];\r\n" +
			"        if (self.sauConfig !== null) {\r\n" +
			"            var sauMemRegionConfigs = self.sauConfig.getMemConfig().getRegionConfigs();\r\n" +
			"            var generateSourcesForDisabledRegions = self.sauConfig.isGenerateSourcesForDisabledRegionsOn();\r\n" +
			"            for (var iterator = sauMemRegionConfigs.iterator(); iterator.hasNext(); ) {\r\n" +
			"                var memRegionConfig = iterator.next();\r\n" +
			"                result.push(memRegionConfig);\r\n" +
			"            }\r\n" +
			"            if (withoutProblematicRegions) {\r\n" +
			"                result = result.filter(utils.filterProblematicRegions);\r\n" +
			"            }\r\n" +
			"            if (!generateSourcesForDisabledRegions) {\r\n" +
			"                result = result.filter(utils.filterDisabledRegions);\r\n" +
			"            }\r\n" +
			"        }\r\n" +
			"        return result;\r\n" +
			"    };\r\n" +
			"};\r\n" +
			"\r\n" +
			"SauDefines = function() {\r\n" +
			"    var self = this;\r\n" +
			"    self.profile = sharedResources.profile;\r\n" +
			"\r\n" +
			"    /**\r\n" +
			"     * Generate SAU define symbols\r\n" +
			"     * @param addrBitWidth address bit width\r\n" +
			"     */\r\n" +
			"    self.generateDefines = function (addrBitWidth) {\r\n" +
			"        var sauRegionConfigs = sau.getSauMemRegionConfigsToGenerateCodeFor(true);\r\n" +
			"        return utils.generateDefines(sauRegionConfigs, SAU_PREFIX, addrBitWidth, \"/* SAU region boundaries */\");\r\n" +
			"    };\r\n" +
			"};\r\n" +
			"\r\n" +
			"SauCode = function() {\r\n" +
			"    var self = this;\r\n" +
			"\r\n" +
			"    // generate all code for SAU, including comment,  disabling sau, code for configuring regions, forcing memory writes and enabling sau\r\n" +
			"    self.generate = function () {\r\n" +
			"        var resultLines = [];\r\n" +
			"        if (sau.sauConfig !== null) {\r\n" +
			"            resultLines.push(self.comment);\r\n" +
			"            utils.addEmptyLines(resultLines, 1);\r\n" +
			"            utils.addAll(resultLines, self.generateHead());\r\n" +
			"            utils.addEmptyLines(resultLines, 1);\r\n" +
			"            utils.addAll(resultLines, self.generateSauRegions());\r\n" +
			"            utils.addAll(resultLines, sharedResources.forceMemoryWrites);\r\n" +
			"            utils.addEmptyLines(resultLines, 1);\r\n" +
			"            utils.addAll(resultLines, self.generateTail());\r\n" +
			"            utils.addEmptyLines(resultLines, 1);\r\n" +
			"        }\r\n" +
			"        return resultLines;\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    self.comment = utils.makeComment(\"SAU configuration\");\r\n" +
			"\r\n" +
			"    // generate code to disable SAU at the beginning of configuration code\r\n" +
			"    self.generateHead = function () {\r\n" +
			"        var generatedLines = [];\r\n" +
			"        generatedLines.push(utils.makeComment(\"Set SAU Control register: Disable SAU and All Secure\"));\r\n" +
			"    generatedLines.push(javaUtils.createAssign(SAU_PERIPHERAL_NAME, \"CTRL\", 0, false));\r\n" +
			"        return generatedLines;\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // generate comment + code for enabling SAU\r\n" +
			"    self.generateTail = function () {\r\n" +
			"        var generatedLines = [];\r\n" +
			"        var enabled = sau.sauConfig.isEnabled();\r\n" +
			"        var allNonSecure = sau.sauConfig.isAllNonSecure();\r\n" +
			"        var comment = [\"/* Set SAU Control register: \",\r\n" +
			"            enabled ? \"Enable SAU\" : \"Disable SAU\",\r\n" +
			"            \" and \",\r\n" +
			"            allNonSecure ? \"All Non-Secure\" : \"All Secure\",\r\n" +
			"            enabled ? \" (applied only if disabled)\" : \"\",\r\n" +
			"            \" */\"];\r\n" +
			"        generatedLines.push(comment.join(\"\"));\r\n" +
			"\r\n" +
			"        var assignValuesCtrl = [];\r\n" +
			"        assignValuesCtrl.push(javaUtils.createMaskedBitValueString(self.getCValue(allNonSecure), \"SAU_CTRL_ALLNS_Pos\", \"SAU_CTRL_ALLNS_Msk\"));\r\n" +
			"        assignValuesCtrl.push(javaUtils.createMaskedBitValueString(self.getCValue(enabled), \"SAU_CTRL_ENABLE_Pos\", \"SAU_CTRL_ENABLE_Msk\"));\r\n" +
			"        var assignString = javaUtils.createAssign(SAU_PERIPHERAL_NAME, \"CTRL\", javaUtils.createAssignValue(assignValuesCtrl, 4), false);\r\n" +
			"        utils.addAll(generatedLines, utils.splitLines(assignString));\r\n" +
			"        return generatedLines;\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // generate code for a SAU region\r\n" +
			"    self.generateSauRegion = function (regionConfig) {\r\n" +
			"        var generatedLines = [];\r\n" +
			"        var regionIdx = regionConfig.getIndex();\r\n" +
			"        \r\n" +
			"        if (!utils.filterProblematicRegions(regionConfig)) {\r\n" +
			"            scriptApi.reportWarning(\"Set SAU region number \" + regionIdx + \", contains an error\");\r\n" +
			"            generatedLines.push(utils.makeComment(\"Source code for the SAU region number \" + regionIdx + \" was not generated due to an error in the region's configuration\"));\r\n" +
			"        } else {\r\n" +
			"            generatedLines.push(utils.makeComment(\"Set SAU region number\"));\r\n" +
			"            generatedLines.push(javaUtils.createAssign(SAU_PERIPHERAL_NAME, \"RNR\", regionIdx, false));\r\n" +
			"    \r\n" +
			"            generatedLines.push(utils.makeComment(\"Region base address\"));\r\n" +
			"            generatedLines.push(javaUtils.createAssign(SAU_PERIPHERAL_NAME, \"RBAR\", utils.createDefineNameBase(SAU_PREFIX, regionIdx) + \" & SAU_RBAR_BADDR_Msk\", false));\r\n" +
			"    \r\n" +
			"            generatedLines.push(utils.makeComment(\"Region end address\"));\r\n" +
			"            var assignValuesEnd = [];\r\n" +
			"            assignValuesEnd.push(\"(\" + utils.createDefineNameEnd(SAU_PREFIX, regionIdx) + \" & SAU_RLAR_LADDR_Msk)\");\r\n" +
			"            assignValuesEnd.push(javaUtils.createMaskedBitValueString(self.getSecurityLevelInt(regionConfig.getSecurityLevelId()), \"SAU_RLAR_NSC_Pos\", \"SAU_RLAR_NSC_Msk\"));\r\n" +
			"            assignValuesEnd.push(javaUtils.createMaskedBitValueString(self.getCValue(regionConfig.isEnabled()), \"SAU_RLAR_ENABLE_Pos\", \"SAU_RLAR_ENABLE_Msk\"));\r\n" +
			"            var assignString = javaUtils.createAssign(SAU_PERIPHERAL_NAME, \"RLAR\", javaUtils.createAssignValue(assignValuesEnd, 4), false);\r\n" +
			"            utils.addAll(generatedLines, utils.splitLines(assignString));\r\n" +
			"        }\r\n" +
			"\r\n" +
			"        return generatedLines;\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // generate code for SAU regions\r\n" +
			"    self.generateSauRegions = function () {\r\n" +
			"        var sauMemRegionConfigs = sau.getSauMemRegionConfigsToGenerateCodeFor(false);\r\n" +
			"        var result = [];\r\n" +
			"        sauMemRegionConfigs.forEach(function (regionConfig) {\r\n" +
			"            utils.addAll(result, self.generateSauRegion(regionConfig));\r\n" +
			"            utils.addEmptyLines(result, 1);\r\n" +
			"        });\r\n" +
			"        return result;\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // get value of security level based on its string value\r\n" +
			"    self.getSecurityLevelInt = function (getSecurityLevelString) {\r\n" +
			"        if (getSecurityLevelString.contains(\"nsc\")) {\r\n" +
			"            return \"1U\";\r\n" +
			"        }\r\n" +
			"        return \"0U\";\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // get value of enable flag based on its string value\r\n" +
			"    self.getCValue = function (enabledFlag) {\r\n" +
			"        var value = Number(enabledFlag);\r\n" +
			"        return value + \"U\";\r\n" +
			"    };\r\n" +
			"};\r\n" +
			"\r\n" +
			"/**\r\n" +
			" * Shared class for Secure and Non-Secure MPUs used to generate code\r\n" +
			" * @param {String} definePrefix prefix used in defines - determines whether code is generated for Secure or Non-Secure MPU\r\n" +
			" * @param {IScriptMpuConfig} mpuConfig taken from Java configuration\r\n" +
			" * @param {String} name of the MPU. Used to generate comment\r\n" +
			" * @returns {MpuCode}\r\n" +
			" */\r\n" +
			"MpuCode = function (definePrefix, mpuConfig, name) {\r\n" +
			"    var self = this;\r\n" +
			"    self.definePrefix = definePrefix;\r\n" +
			"    self.mpuConfig = mpuConfig;\r\n" +
			"    self.name = name;\r\n" +
			"\r\n" +
			"    // regions for which to generate code\r\n" +
			"    self.regions = mpu.getMemRegionConfigsToGenerateCodeFor(mpuConfig, true);\r\n" +
			"    self.memAttrConfigs = self.mpuConfig.getMemoryAttributesConfigs();\r\n" +
			"\r\n" +
			"    // Non-Secure MPU registers have suffix \"NS\"\r\n" +
			"    self.suffix = definePrefix === MPU_NS_PREFIX ? MPU_NS_REGISTER_SUFFIX : \"\";\r\n" +
			"\r\n" +
			"    self.comment = utils.makeComment(self.name + \" configuration\");\r\n" +
			"\r\n" +
			"    // generate all code for MPU, including comment, disabling mpu, code for regions configuration, forcing memory writes and enabling MPU\r\n" +
			"    self.generate = function () {\r\n" +
			"        var resultLines = [];\r\n" +
			"        resultLines.push(self.comment);\r\n" +
			"        utils.addEmptyLines(resultLines, 1);\r\n" +
			"        utils.addAll(resultLines, self.generateHead());\r\n" +
			"        utils.addEmptyLines(resultLines, 1);\r\n" +
			"        utils.addAll(resultLines, sharedResources.forceMemoryWrites);\r\n" +
			"        utils.addEmptyLines(resultLines, 1);\r\n" +
			"        utils.addAll(resultLines, self.generateMemAttrConfigs());\r\n" +
			"        utils.addEmptyLines(resultLines, 1);\r\n" +
			"        utils.addAll(resultLines, self.generateRegions());\r\n" +
			"        utils.addEmptyLines(resultLines, 1);\r\n" +
			"        utils.addAll(resultLines, self.generateTail());\r\n" +
			"        utils.addEmptyLines(resultLines, 1);\r\n" +
			"        utils.addAll(resultLines, sharedResources.forceMemoryWrites);\r\n" +
			"        utils.addEmptyLines(resultLines, 1);\r\n" +
			"        return resultLines;\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // generate code to disable MPU at the beginning of configuration code\r\n" +
			"    self.generateHead = function () {\r\n" +
			"        var resultLines = [];\r\n" +
			"        resultLines.push(utils.makeComment(\"Set MPU Control register: Disable MPU\"));\r\n" +
			"    resultLines.push(javaUtils.createAssign(MPU_PERIPHERAL_NAME, self.getRegisterName(\"CTRL\"), 0, false));\r\n" +
			"        return resultLines;\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // generate comment + code for enabling MPU\r\n" +
			"    self.generateTail = function () {\r\n" +
			"        var generatedLines = [];\r\n" +
			"        generatedLines.push(utils.makeComment(\"Set MPU control register\"));\r\n" +
			"        var assignValuesCtrl = [];\r\n" +
			"        assignValuesCtrl.push(javaUtils.createMaskedBitValueString(self.getCValue(self.mpuConfig.isDefaultPrivilegedAccessEnabled()), \"MPU_CTRL_PRIVDEFENA_Pos\", \"MPU_CTRL_PRIVDEFENA_Msk\"));\r\n" +
			"        assignValuesCtrl.push(javaUtils.createMaskedBitValueString(self.getCValue(self.mpuConfig.isHandlerOperationEnabled()), \"MPU_CTRL_HFNMIENA_Pos\", \"MPU_CTRL_HFNMIENA_Msk\"));\r\n" +
			"        assignValuesCtrl.push(javaUtils.createMaskedBitValueString(self.getCValue(self.mpuConfig.isEnabled()), \"MPU_CTRL_ENABLE_Pos\", \"MPU_CTRL_ENABLE_Msk\"));\r\n" +
			"        var assignString = javaUtils.createAssign(MPU_PERIPHERAL_NAME, self.getRegisterName(\"CTRL\"), javaUtils.createAssignValue(assignValuesCtrl, 4), false);\r\n" +
			"        utils.addAll(generatedLines, utils.splitLines(assignString));\r\n" +
			"        return generatedLines;\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // generate code for configuration of MPU Memory Attribute Indirection Registers 0 and 1\r\n" +
			"    self.generateMemAttrConfigs = function () {\r\n" +
			"        var ATTRIBUTES_IN_REGISTER = 4; // 4x8 bit attributes in one 32 bit register\r\n" +
			"        var generatedLines = [];\r\n" +
			"        var config;\r\n" +
			"        var attrValue;\r\n" +
			"        var regValue;\r\n" +
			"        generatedLines.push(utils.makeComment(\"Set MPU memory attribute indirection registers\"));\r\n" +
			"        var numberOfRegisters = self.memAttrConfigs.length / ATTRIBUTES_IN_REGISTER;\r\n" +
			"        for (var regIndex = 0; regIndex < numberOfRegisters; regIndex++) {\r\n" +
			"            regValue = 0;\r\n" +
			"            for (var attrIndex = 0; attrIndex < ATTRIBUTES_IN_REGISTER; attrIndex++) {\r\n" +
			"                attrValue = 0;\r\n" +
			"                // get config based on the current register + its position inside the register\r\n" +
			"                config = self.memAttrConfigs[regIndex * ATTRIBUTES_IN_REGISTER + attrIndex];\r\n" +
			"                var outer = config.getOuterAttributes();\r\n" +
			"                var inner = config.getInnerAttributes();\r\n" +
			"                // when memory type === \"device\", only device attribute is used. All other bits should remain zero\r\n" +
			"                if (config.getMemoryType().getId() === \"device\") {\r\n" +
			"                    attrValue += deviceAttributes.getValue(config.getDeviceAttributes()) << mairAttrReg.DEVICE_POS;\r\n" +
			"\r\n" +
			"                } else {\r\n" +
			"                    // if outer is not \"device\", fill all other bits (device is 0, so there is no need to fill it here)\r\n" +
			"                    attrValue += self.getMemAttrValue(outer) << mairAttrReg.OUTER_BLOCK_POS;\r\n" +
			"                    attrValue += self.getMemAttrValue(inner) << mairAttrReg.INNER_BLOCK_POS;\r\n" +
			"                }\r\n" +
			"                // save value of the current attribute to the register based on its position\r\n" +
			"                regValue += attrValue << (attrIndex * mairAttrReg.SIZE);\r\n" +
			"            }\r\n" +
			"            // required to force JavaScript to use unsigned value\r\n" +
			"            var unsignedValue = regValue >>> 0;\r\n" +
			"            // write to register\r\n" +
			"            generatedLines.push(javaUtils.createAssign(MPU_PERIPHERAL_NAME, self.getRegisterName(\"MAIR\" + regIndex.toString()), javaUtils.formatHexValue(unsignedValue, 32), false));\r\n" +
			"        }\r\n" +
			"        return generatedLines;\r\n" +
			"    };\r\n" +
			"    \r\n" +
			"    /**\r\n" +
			"     * Get value that represents current state of the mpuMemAttributes.\r\n" +
			"     * This value has 4-bits.\r\n" +
			"     * @param {type} mpuMemAttributes\r\n" +
			"     * @returns {Number} 4-bit number representing current state of the mpuMemAttributes\r\n" +
			"     */\r\n" +
			"    self.getMemAttrValue = function (mpuMemAttributes) {\r\n" +
			"        var value = 0;\r\n" +
			"        if (!mpuMemAttributes || !mpuMemAttributes.isCacheable()) {\r\n" +
			"            return 4; \r\n" +
			"        }\r\n" +
			"        value += Number(!mpuMemAttributes.isTransient()) << mairAttrReg.TRANSIENT_POS;\r\n" +
			"        value += Number(mpuMemAttributes.isWriteBacked()) << mairAttrReg.WRITE_BACK_POS;\r\n" +
			"        value += Number(mpuMemAttributes.isReadAllocated()) << mairAttrReg.READ_ALLOCATION_POS;\r\n" +
			"        value += Number(mpuMemAttributes.isWriteAllocated()) << mairAttrReg.WRITE_ALLOCATION_POS;\r\n" +
			"        \r\n" +
			"        return value;\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // generate code for a MPU region\r\n" +
			"    self.generateRegion = function (regionConfig) {\r\n" +
			"        var generatedLines = [];\r\n" +
			"        var regionIdx = regionConfig.getIndex();\r\n" +
			"\r\n" +
			"        if (!utils.filterProblematicRegions(regionConfig)) {\r\n" +
			"            scriptApi.reportWarning(\"Set MPU region number \" + regionIdx + \", contains an error\");\r\n" +
			"            generatedLines.push(utils.makeComment(\"Source code for the MPU region number \" + regionIdx + \" was not generated due to an error in the region's configuration\"));\r\n" +
			"        } else {\r\n" +
			"             generatedLines.push(\"/* Set MPU region number */\");\r\n" +
			"             generatedLines.push(javaUtils.createAssign(MPU_PERIPHERAL_NAME, self.getRegisterName(\"RNR\"), regionIdx, false));\r\n" +
			"     \r\n" +
			"             generatedLines.push(\"/* Region base address */\");\r\n" +
			"             var assignValuesBase = [];\r\n" +
			"             assignValuesBase.push(\"(\" + utils.createDefineNameBase(self.definePrefix, regionIdx) + \" & MPU_RBAR_BASE_Msk)\");\r\n" +
			"             assignValuesBase.push(javaUtils.createMaskedBitValueString(shareability.getCValue(regionConfig.getShareability()), \"MPU_RBAR_SH_Pos\", \"MPU_RBAR_SH_Msk\"));\r\n" +
			"             assignValuesBase.push(javaUtils.createMaskedBitValueString(accessPermissionsAndPrivileges.getCValue(regionConfig.getAccessPermissions(), regionConfig.getAccessPrivileges()), \"MPU_RBAR_AP_Pos\", \"MPU_RBAR_AP_Msk\"));\r\n" +
			"             assignValuesBase.push(javaUtils.createMaskedBitValueString(executable.getCValue(regionConfig.isExecutable()), \"MPU_RBAR_XN_Pos\", \"MPU_RBAR_XN_Msk\"));\r\n" +
			"             var assignString = javaUtils.createAssign(MPU_PERIPHERAL_NAME, self.getRegisterName(\"RBAR\"), javaUtils.createAssignValue(assignValuesBase, 4), false);\r\n" +
			"             utils.addAll(generatedLines, utils.splitLines(assignString));\r\n" +
			"     \r\n" +
			"             generatedLines.push(\"/* Region end address */\");\r\n" +
			"             var assignValuesEnd = [];\r\n" +
			"             assignValuesEnd.push(\"(\" + utils.createDefineNameEnd(self.definePrefix, regionIdx) + \" & MPU_RLAR_LIMIT_Msk)\");\r\n" +
			"             var selectedAttrConfig = regionConfig.getSelectedAttrConfig();\r\n" +
			"             if (selectedAttrConfig) {\r\n" +
			"                 assignValuesEnd.push(javaUtils.createMaskedBitValueString(selectedAttrConfig.getIndex() + \"U\", \"MPU_RLAR_AttrIndx_Pos\", \"MPU_RLAR_AttrIndx_Msk\"));\r\n" +
			"             }\r\n" +
			"             assignValuesEnd.push(javaUtils.createMaskedBitValueString(self.getCValue(regionConfig.isEnabled()), \"MPU_RLAR_EN_Pos\", \"MPU_RLAR_EN_Msk\"));\r\n" +
			"             assignString = javaUtils.createAssign(MPU_PERIPHERAL_NAME, self.getRegisterName(\"RLAR\"), javaUtils.createAssignValue(assignValuesEnd, 4), false);\r\n" +
			"             utils.addAll(generatedLines, utils.splitLines(assignString));\r\n" +
			"\r\n" +
			"        }\r\n" +
			"        return generatedLines;\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    /**\r\n" +
			"     * Get register name with proper suffix base on whether MPU is Secure or Non-Secure\r\n" +
			"     * @param {String} registerName base register name\r\n" +
			"     * @returns {String} registerName or registerName_NS when this MPU is used to generate code for Non-Secure MPU\r\n" +
			"     */\r\n" +
			"    self.getRegisterName = function (registerName) {\r\n" +
			"        return self.suffix ? registerName + \"_\" + self.suffix : registerName;\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // generate code for MPU regions\r\n" +
			"    self.generateRegions = function () {\r\n" +
			"        var result = [];\r\n" +
			"        self.regions.forEach(function (regionConfig) {\r\n" +
			"            utils.addAll(result, self.generateRegion(regionConfig));\r\n" +
			"            utils.addEmptyLines(result, 1);\r\n" +
			"        });\r\n" +
			"        return result;\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    // get value of enable flag based on its string value\r\n" +
			"    self.getCValue = function (enabledFlag) {\r\n" +
			"        return Number(enabledFlag) + \"U\";\r\n" +
			"    };\r\n" +
			"};\r\n" +
			"\r\n" +
			"/**\r\n" +
			" * Class for generating code for security peripheral (e.g. AHB, TRDC)\r\n" +
			" * @returns {SecurityPeripheralCode}\r\n" +
			" */\r\n" +
			"SecurityPeripheralCode = function() {\r\n" +
			"    var self = this;\r\n" +
			"\r\n" +
			"    var securityPeripheralType = sharedResources.profile.getSecurityType();\r\n" +
			"    var checkers = sharedResources.profile.getCheckers();\r\n" +
			"    var checkersConfig = sharedResources.profile.getCheckersConfig();\r\n" +
			"    var checkerConfigs = [];\r\n" +
			"    checkers.forEach(function (checker) {\r\n" +
			"        checkerConfigs.push(checkersConfig.getCheckerConfig(checker.getId()));\r\n" +
			"\r\n" +
			"    });\r\n" +
			"\r\n" +
			"    self.getSecPeriphSpecificComment = function () {\r\n" +
			"        if (securityPeripheralType === \"AHB\") {\r\n" +
			"            return javaUtils.generateHeader(\"AHB Security Level Configurations\", true, \"-\")\r\n" +
			"                + \"/* Configuration of AHB Secure Controller\\n\"\r\n" +
			"                + \"   Possible values for every memory sector or peripheral rule:\\n\"\r\n" +
			"                + \"    0    Non-secure, User access allowed.\\n\"\r\n" +
			"                + \"    1    Non-secure, Privileged access allowed.\\n\"\r\n" +
			"                + \"    2    Secure, User access allowed.\\n\"\r\n" +
			"                + \"    3    Secure, Privileged access allowed.\\n*/\\n\";\r\n" +
			"        } else if (securityPeripheralType === \"TRDC\") {\r\n" +
			"            return javaUtils.generateHeader(\"TRDC Security Level Configurations\", true, \"-\");\r\n" +
			"        }\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    self.pinsComment = \"Pins: Reading GPIO state\\n\";\r\n" +
			"    self.pinsDescription = \"Possible values for every pin:\\n\"\r\n" +
			"                        + \" 0b0    Deny\\n\"\r\n" +
			"                        + \" 0b1    Allow\\n\";\r\n" +
			"\r\n" +
			"    self.interruptsMaskingComment = \"Interrupts: Interrupt handling by Core1\\n\";\r\n" +
			"    self.interruptsMaskingDescription = \"Possible values for every interrupt:\\n\"\r\n" +
			"                            + \" 0b0    Deny\\n\"\r\n" +
			"                            + \" 0b1    Allow\\n\";\r\n" +
			"\r\n" +
			"    self.interruptsSecurityComment = \"Interrupts: Interrupt security configuration\\n\";\r\n" +
			"    self.interruptsSecurityDescription = \"Possible values for every interrupt:\\n\"\r\n" +
			"                            + \" 0b0    Secure\\n\"\r\n" +
			"                            + \" 0b1    Non-secure\\n\";\r\n" +
			"\r\n" +
			"    self.generate = function () {\r\n" +
			"        var resultLines = [];\r\n" +
			"        resultLines.push(self.comment);\r\n" +
			"        utils.addAll(resultLines, self.getSecPeriphSpecificComment());\r\n" +
			"\r\n" +
			"        checkersRegistersMap = javaUtils.createRegistersMap(checkersConfig.getBitFieldsInfo(), sharedResources.generateModifiedRegistersOnly);\r\n" +
			"        checkersCode = javaUtils.writeRegistersMap(\"Security level configuration of all checkers\", false, checkersRegistersMap, true, null);\r\n" +
			"        resultLines.push(checkersCode);\r\n" +
			"\r\n" +
			"        mastersRegistersMap = javaUtils.createRegistersMap(sharedResources.profile.getMastersConfig().getBitFieldsInfo(), sharedResources.generateModifiedRegistersOnly);\r\n" +
			"        mastersCode = javaUtils.writeRegistersMap(\"Security level configuration of masters\", false, mastersRegistersMap, true, null);\r\n" +
			"        resultLines.push(mastersCode);\r\n" +
			"\r\n" +
			"        pinsRegistersMap = javaUtils.createRegistersMap(sharedResources.profile.getPinsConfig().getBitFieldsInfo(), sharedResources.generateModifiedRegistersOnly);\r\n" +
			"        pinsCode = javaUtils.writeRegistersMap(self.pinsComment, true, pinsRegistersMap, true, self.pinsDescription);\r\n" +
			"        resultLines.push(pinsCode);\r\n" +
			"\r\n" +
			"        interruptsMaskingRegistersMap = javaUtils.createRegistersMap(sharedResources.profile.getInterruptsConfig().getInterruptsMaskingConfig().getBitFieldsInfo(), sharedResources.generateModifiedRegistersOnly);\r\n" +
			"        interruptsMaskingCode = javaUtils.writeRegistersMap(self.interruptsMaskingComment, true, interruptsMaskingRegistersMap, true, self.interruptsMaskingDescription);\r\n" +
			"        resultLines.push(interruptsMaskingCode);\r\n" +
			"\r\n" +
			"        interruptsSecurityRegistersMap = javaUtils.createRegistersMap(sharedResources.profile.getInterruptsConfig().getInterruptsSecurityConfig().getBitFieldsInfo(), sharedResources.generateModifiedRegistersOnly);\r\n" +
			"        interruptsSecurityCode = javaUtils.writeRegistersMap(self.interruptsSecurityComment, true, interruptsSecurityRegistersMap, true, self.interruptsSecurityDescription);\r\n" +
			"        resultLines.push(interruptsSecurityCode);\r\n" +
			"\r\n" +
			"        var globalBitFieldsInfos = sharedResources.profile.getGlobalOptionsConfig().getBitFieldsInfo();\r\n" +
			"        self.addHardcodedBitField(globalBitFieldsInfos, \"AIRCR\", \"VECTKEY\", \"0x05FA\");\r\n" +
			"        globalOptionsRegistersMap = javaUtils.createRegistersMap(globalBitFieldsInfos, sharedResources.generateModifiedRegistersOnly);\r\n" +
			"        globalOptionsCode = javaUtils.writeRegistersMap(\"Global Options\", false, globalOptionsRegistersMap, false, null);\r\n" +
			"        resultLines.push(globalOptionsCode);\r\n" +
			"\r\n" +
			"\r\n" +
			"        // this can be used to generate code for each part separately (for each checker and for its slaves and non-slaves\r\n" +
			"//        checkerConfigs.forEach(function (checkerConfig) {\r\n" +
			"//            slavesRegistersMap = javaUtils.createRegistersMap(checkerConfig.getSlaveConfigs().getBitFieldsInfo(), sharedResources.generateModifiedRegistersOnly);\r\n" +
			"//            slavesCode = javaUtils.writeRegistersMap(\"Security level configuration of slaves\", false, slavesRegistersMap, true, null);\r\n" +
			"//            resultLines.push(slavesCode);\r\n" +
			"//\r\n" +
			"//            nonSlavesRegistersMap = javaUtils.createRegistersMap(checkerConfig.getNonSlaveConfigs().getBitFieldsInfo(), sharedResources.generateModifiedRegistersOnly);\r\n" +
			"//            nonSlavesCode = javaUtils.writeRegistersMap(\"Security level configuration of non slaves\", false, nonSlavesRegistersMap, true, null);\r\n" +
			"//            resultLines.push(nonSlavesCode);\r\n" +
			"//\r\n" +
			"//        });\r\n" +
			"//        \r\n" +
			"        // apply indentation to all lines and add empty line between parts of code\r\n" +
			"        return resultLines.filter(utils.notEmpty)\r\n" +
			"                .map(utils.trimNewlines)\r\n" +
			"                .map(function (part) {\r\n" +
			"                    return utils.splitLines(part).map(function (line) {\r\n" +
			"                        return utils.indent(2) + line;\r\n" +
			"                    }).join(\"\\n\");\r\n" +
			"        }).join(\"\\n\\n\");\r\n" +
			"    };\r\n" +
			"\r\n" +
			"    /**\r\n" +
			"     * Add a hardcoded bit field value of specified register. Some bitFieldInfo of the register must be already among bitFieldInfos.\r\n" +
			"     * @param bitFieldInfos collection of bitFieldInfos into whitch will be the new one will be added\r\n" +
			"     * @param register that contains the bitField\r\n" +
			"     * @param bitFieldAlias\r\n" +
			"     * @param hardcodedValue\r\n" +
			"     */\r\n" +
			"    self.addHardcodedBitField = function(bitFieldInfos, register, bitFieldAlias, hardcodedValue) {\r\n" +
			"        for (var i = 0; i < bitFieldInfos.length; i++) {\r\n" +
			"            // add bit field info only when the register is already used\r\n" +
			"            if (bitFieldInfos[i].getRegisterAPI().getName() === register) {\r\n" +
			"                var registers = sharedResources.profile.getRegistersDB();\r\n" +
			"                if (registers == null) {\r\n" +
			"                    scriptApi.reportError(\"Failed to create the bit field \" + bitFieldAlias + \" of the register \" + register);\r\n" +
			"                    return;\r\n" +
			"                }\r\n" +
			"                var newBitField = javaUtils.createBitFieldInfo(registers, bitFieldInfos[i].getPeripheral(), register, bitFieldAlias, hardcodedValue);\r\n" +
			"                if (newBitField) {\r\n" +
			"                    bitFieldInfos.add(newBitField);\r\n" +
			"                    break;\r\n" +
			"                }\r\n" +
			"            }\r\n" +
			"        }\r\n" +
			"    }\r\n" +
			"\r\n" +
			"    self.comment = \"/* \" + securityPeripheralType + \" configuration */\";\r\n" +
			"};\r\n" +
			"\r\n" +
			"/**\r\n" +
			" * Class used to hold information about MPUs from Java configuration and shared code for MpuCode, MpuDefines and for both S and NS MPU\r\n" +
			" * @returns {Mpu}\r\n" +
			" */\r\n" +
			"Mpu = function() {\r\n" +
			"    var self = this;\r\n" +
			"    self.secureMpuConfig = sharedResources.profile.getSecureMpuConfig();\r\n" +
			"    self.nonSecureMpuConfig = sharedResources.profile.getNonSecureMpuConfig();\r\n" +
			"\r\n" +
			"    /**\r\n" +
			"     * Get list of MemRegionConfigs for which code should be generated.\r\n" +
			"     * @param withoutProblematicRegions whether to filter out error configurations\r\n" +
			"     * @return list of MemRegionConfigs for which code should be generated\r\n" +
			"     */\r\n" +
			"    self.getMemRegionConfigsToGenerateCodeFor = function (mpuConfig, withoutProblematicRegions) {\r\n" +
			"        var result = [];\r\n" +
			"        if (mpuConfig !== null) {\r\n" +
			"            var memRegionConfigs = mpuConfig.getMpuMemConfig().getRegionConfigs();\r\n" +
			"            var generateSourcesForDisabledRegions = mpuConfig.isGenerateSourcesForDisabledRegionsOn();\r\n" +
			"            for (var iterator = memRegionConfigs.iterator(); iterator.hasNext(); ) {\r\n" +
			"                var memRegionConfig = iterator.next();\r\n" +
			"                result.push(memRegionConfig);\r\n" +
			"            }\r\n" +
			"            if (withoutProblematicRegions) {\r\n" +
			"                result = result.filter(utils.filterProblematicRegions);\r\n" +
			"            }\r\n" +
			"            if (!generateSourcesForDisabledRegions) {\r\n" +
			"                result = result.filter(utils.filterDisabledRegions);\r\n" +
			"            }\r\n" +
			"        }\r\n" +
			"        return result;\r\n" +
			"    };\r\n" +
			"};\r\n" +
			"\r\n" +
			"SecureMpuDefines = function() {\r\n" +
			"    var self = this;\r\n" +
			"\r\n" +
			"    /**\r\n" +
			"     * Generate Secure MPU define symbols\r\n" +
			"     * @param addrBitWidth address bit width\r\n" +
			"     */\r\n" +
			"    self.generateDefines = function (addrBitWidth) {\r\n" +
			"        var regionConfigs = mpu.getMemRegionConfigsToGenerateCodeFor(mpu.secureMpuConfig, true);\r\n" +
			"        return utils.generateDefines(regionConfigs, MPU_S_PREFIX, addrBitWidth, utils.makeComment(\"Secure MPU region boundaries\"));\r\n" +
			"    };\r\n" +
			"};\r\n" +
			"\r\n" +
			"NonSecureMpuDefines = function() {\r\n" +
			"    var self = this;\r\n" +
			"\r\n" +
			"    /**\r\n" +
			"     * Generate Non-Secure MPU define symbols\r\n" +
			"     * @param addrBitWidth address bit width\r\n" +
			"     */\r\n" +
			"    self.generateDefines = function (addrBitWidth) {\r\n" +
			"        var regionConfigs = mpu.getMemRegionConfigsToGenerateCodeFor(mpu.nonSecureMpuConfig, true);\r\n" +
			"        return utils.generateDefines(regionConfigs, MPU_NS_PREFIX, addrBitWidth, utils.makeComment(\"Non-Secure MPU region boundaries\"));\r\n" +
			"    };\r\n" +
			"};\r\n" +
			"\r\n" +
			"SecureMpuCode = function() {\r\n" +
			"    var self = this;\r\n" +
			"    self.profile = sharedResources.profile;\r\n" +
			"\r\n" +
			"    self.mpuCode = new MpuCode(MPU_S_PREFIX, mpu.secureMpuConfig, \"Secure MPU\");\r\n" +
			"\r\n" +
			"    self.generate = function () {\r\n" +
			"        return self.mpuCode.generate();\r\n" +
			"    };\r\n" +
			"};\r\n" +
			"\r\n" +
			"NonSecureMpuCode = function() {\r\n" +
			"    var self = this;\r\n" +
			"    self.profile = sharedResources.profile;\r\n" +
			"\r\n" +
			"    self.mpuCode = new MpuCode(MPU_NS_PREFIX, mpu.nonSecureMpuConfig, \"Non-Secure MPU\");\r\n" +
			"\r\n" +
			"    self.generate = function () {\r\n" +
			"        return self.mpuCode.generate();\r\n" +
			"    };\r\n" +
			"};\r\n" +
			"\r\n" +
			"/**\r\n" +
			" * Translates value of Java configuration enum to C value used in registers\r\n" +
			" */\r\n" +
			"Shareability = function() {\r\n" +
			"    var self = this;\r\n" +
			"\r\n" +
			"    self.getCValue = function (shareability) {\r\n" +
			"        var value;\r\n" +
			"        switch (shareability.getId()) {\r\n" +
			"            case \"non_shareable\":\r\n" +
			"                value = 0;\r\n" +
			"                break;\r\n" +
			"            case \"outer\":\r\n" +
			"                value = 2;\r\n" +
			"                break;\r\n" +
			"            case \"inner\":\r\n" +
			"                value = 3;\r\n" +
			"                break;\r\n" +
			"            default:\r\n" +
			"                value = 0;\r\n" +
			"                break;\r\n" +
			"        }\r\n" +
			"        return value + \"U\";\r\n" +
			"    };\r\n" +
			"};\r\n" +
			"\r\n" +
			"/**\r\n" +
			" * Translates value of Java configuration enum to C value used in registers\r\n" +
			" */\r\n" +
			"AccessPermissionsAndPrivileges = function() {\r\n" +
			"    var self = this;\r\n" +
			"\r\n" +
			"    self.getCValue = function (accessPermissions, accessPrivileges) {\r\n" +
			"        var value;\r\n" +
			"        switch (accessPermissions.getId()) {\r\n" +
			"            case \"RW\":\r\n" +
			"                value = 0 << 1;\r\n" +
			"                break;\r\n" +
			"            case \"RO\":\r\n" +
			"                value = 1 << 1;\r\n" +
			"                break;\r\n" +
			"            default:\r\n" +
			"                value = 0 << 1;\r\n" +
			"                break;\r\n" +
			"        }\r\n" +
			"        switch (accessPrivileges.getId()) {\r\n" +
			"            case \"Priv only\":\r\n" +
			"                value |= 0;\r\n" +
			"                break;\r\n" +
			"            case \"any\":\r\n" +
			"                value |= 1;\r\n" +
			"                break;\r\n" +
			"            default:\r\n" +
			"                value |= 0;\r\n" +
			"                break;\r\n" +
			"        }\r\n" +
			"        return value + \"U\";\r\n" +
			"    };\r\n" +
			"};\r\n" +
			"\r\n" +
			"/**\r\n" +
			" * Translates value of Java configuration flag to C value used in registers\r\n" +
			" * Note: value in register uses opposite logic to value in GUI.\r\n" +
			" */\r\n" +
			"Executable = function() {\r\n" +
			"    var self = this;\r\n" +
			"\r\n" +
			"    self.getCValue = function (executable) {\r\n" +
			"        var value = executable ? 0 : 1;\r\n" +
			"        return value + \"U\";\r\n" +
			"    };\r\n" +
			"};\r\n" +
			"\r\n" +
			"DeviceAttributes = function () {\r\n" +
			"    var self = this;\r\n" +
			"\r\n" +
			"    self.getValue = function (deviceAttributes) {\r\n" +
			"        var value;\r\n" +
			"        switch (deviceAttributes.getId()) {\r\n" +
			"            case \"nGnRnE\":\r\n" +
			"                value = 0;\r\n" +
			"                break;\r\n" +
			"            case \"nGnRE\":\r\n" +
			"                value = 1;\r\n" +
			"                break;\r\n" +
			"            case \"nGRE\":\r\n" +
			"                value = 2;\r\n" +
			"                break;\r\n" +
			"            case \"GRE\":\r\n" +
			"                value = 3;\r\n" +
			"                break;\r\n" +
			"\r\n" +
			"            default:\r\n" +
			"                value = 0;\r\n" +
			"                break;\r\n" +
			"        }\r\n" +
			"        return value;\r\n" +
			"    };\r\n" +
			"};\r\n" +
			"\r\n" +
			"/**\r\n" +
			" * Offsets of bits in MPU Memory Attribute Indirection Registers\r\n" +
			" */\r\n" +
			"MairAttrReg = function () {\r\n" +
			"    var self = this;\r\n" +
			"    \r\n" +
			"    // inner block is at bits 0-3\r\n" +
			"    self.INNER_BLOCK_POS = 0;\r\n" +
			"    // outer block is at bits 4-7\r\n" +
			"    self.OUTER_BLOCK_POS = 4;\r\n" +
			"    \r\n" +
			"    // write allocation bit in a block is at position 0\r\n" +
			"    self.WRITE_ALLOCATION_POS = 0;\r\n" +
			"    // read allocation bit in a block is at position 1\r\n" +
			"    self.READ_ALLOCATION_POS = 1;\r\n" +
			"    // write-back bit in a block is at position 2\r\n" +
			"    self.WRITE_BACK_POS = 2;\r\n" +
			"    // transient bit in a block is at position 3\r\n" +
			"    self.TRANSIENT_POS = 3;\r\n" +
			"    \r\n" +
			"    // when device is used, its value is at position 2-3\r\n" +
			"    self.DEVICE_POS = 2;\r\n" +
			"    \r\n" +
			"    // number of bits that defines one memory attribute indirection \r\n" +
			"    self.SIZE = 8;\r\n" +
			"};\r\n" +
			"\r\n" +
			"// main function will iterate over all MCU cores, creates list of corresponding functional groups and if it is not empty, generates peripherals.c/.h source files\r\n" +
			"function main() {\r\n" +
			"    var fileName;\r\n" +
			"    if (sharedResources.profile.getGlobalOptionsConfig().getOptionValue(\"_legacy_source_names_\")) {\r\n" +
			"        fileName = \"/trustzone/tzm_config\";\r\n" +
			"    } else {\r\n" +
			"        fileName = \"/trustzone/resource_config\";\r\n" +
			"    }\r\n" +
			"    for (var coreIndex = 0; coreIndex < sharedResources.coresIds.length; coreIndex++) {\r\n" +
			"        var coreId = sharedResources.coresIds[coreIndex];\r\n" +
			"        if (sharedResources.coresJsons[coreId].enabled) {\r\n" +
			"            new OutputFile(fileName + \".c\", coreId).close(new CFileDescriptor().render());\r\n" +
			"            new OutputFile(fileName + \".h\", coreId).close(new HFileDescriptor().render());\r\n" +
			"            break;\r\n" +
			"        }\r\n" +
			"    }\r\n" +
			"}\r\n" +
			"\r\n" +
			"// global objects declarations\r\n" +
			"var utils = new Utils();\r\n" +
			"var javaUtils = scriptApi.getUtils();\r\n" +
			"var javaStaticUtils = Java.type(\"com.ralvelor.swtools.utils.scripting.api.ScriptUtils\");\r\n" +
			"var sharedResources = new SharedResources();\r\n" +
			"var sau = new Sau();\r\n" +
			"var mpu = new Mpu();\r\n" +
			"\r\n" +
			"var shareability = new Shareability();\r\n" +
			"var accessPermissionsAndPrivileges = new AccessPermissionsAndPrivileges();\r\n" +
			"var executable = new Executable();\r\n" +
			"var deviceAttributes = new DeviceAttributes();\r\n" +
			"var mairAttrReg = new MairAttrReg();\r\n" +
			"\r\n" +
			"// functional groups will be filled from main() function for each core separatelly\r\n" +
			"var functionalGroupsMapper;\r\n" +
			"\r\n" +
			"// generation script entry point\r\n" +
			"main();\r\n" +
			"";
}
