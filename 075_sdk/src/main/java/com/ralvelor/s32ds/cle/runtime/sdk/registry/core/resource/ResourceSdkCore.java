/*
 * Holds the shared vocabulary for resource SDK definitions: the XML element and attribute names
 * read from a definition, and one PathMatcher per file category that sorts a path by its
 * extension. The matchers are built once from the default file system when the class loads. The
 * header, binary, source and linker matchers accept a known extension, while the resource matcher
 * accepts whatever those four reject, except a path ending in a backslash.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.registry.core.resource;

import java.nio.file.FileSystems;
import java.nio.file.PathMatcher;

public class ResourceSdkCore
{

    public static final String BUNDLE_SYMBOLIC_NAME                      = "com.ralvelor.s32ds.cle.runtime.resource.sdk.core"; //$NON-NLS-1$

    /* SDK definition XML tags. */
    public static final String RESOURCE_SDK_BINARY_FILE_ELEMENT       = "binaryFile"; //$NON-NLS-1$
    public static final String RESOURCE_SDK_HEADER_FOLDER_ELEMENT        = "headerFolder"; //$NON-NLS-1$
    public static final String RESOURCE_SDK_HEADER_FILE_ELEMENT          = "headerFile"; //$NON-NLS-1$
    public static final String RESOURCE_SDK_INCLUDE_FILE_ELEMENT         = "includeFile"; //$NON-NLS-1$
    public static final String RESOURCE_SDK_LINKER_FILE_ELEMENT          = "linkerFile"; //$NON-NLS-1$
    public static final String RESOURCE_SDK_RESOURCE_FILE_ELEMENT        = "resourceFile"; //$NON-NLS-1$
    public static final String RESOURCE_SDK_RESOURCE_FOLDER_ELEMENT      = "resourceFolder"; //$NON-NLS-1$
    public static final String RESOURCE_SDK_SOURCE_FOLDER_ELEMENT        = "sourceFolder"; //$NON-NLS-1$
    public static final String RESOURCE_SDK_SOURCE_FILE_ELEMENT          = "sourceFile"; //$NON-NLS-1$
    public static final String RESOURCE_SDK_PATH_ATTRIBUTE               = "path"; //$NON-NLS-1$
    public static final String RESOURCE_SDK_IS_COPY_ATTRIBUTE            = "copy"; //$NON-NLS-1$
    public static final String RESOURCE_SDK_RENAME_TO_ATTRIBUTE          = "renameTo"; //$NON-NLS-1$
    public static final String RESOURCE_SDK_COPY_TO_PROJECT_PATH_ATTRIBUTE     = "copyToProjectPath"; //$NON-NLS-1$
    public static final String RESOURCE_SDK_IS_TO_OPEN_ATTRIBUTE         = "toOpen"; //$NON-NLS-1$
    public static final String RESOURCE_SDK_LANG_ID_ATTRIBUTE            = "langId"; //$NON-NLS-1$
    public static final String RESOURCE_SDK_CONFIGURATIONS_ATTRIBUTE     = "configurations"; //$NON-NLS-1$
    public static final String RESOURCE_SDK_CONDITION_REF_ATTRIBUTE      = "conditionRef"; //$NON-NLS-1$
    public static final String BINARY_RESOURCE_SDK_PREFIX_ATTRIBUTE      = "prefix"; //$NON-NLS-1$
    public static final String RESOURCE_SDK_FROM_PATH_ATTRIBUTE          = "fromPath"; //$NON-NLS-1$
    public static final String RESOURCE_SDK_TO_PATH_ATTRIBUTE            = "toPath"; //$NON-NLS-1$
    public static final String RESOURCE_SDK_MASK_ATTRIBUTE               = "mask"; //$NON-NLS-1$
    public static final String RESOURCE_SDK_RECURSIVE_ATTRIBUTE          = "recursive"; //$NON-NLS-1$

    /**
     * Regex syntax must match the whole path string, case-sensitively. "[ \\S]+" needs at least
     * one space or non-whitespace character before the extension, so "inc/foo.h" matches but a
     * bare ".h" or a name containing a tab does not.
     */
    private static final String HEADER_FILES_REGEX  = "regex:([ \\S]+(\\.(h|hpp|hxx|hh))$)"; //$NON-NLS-1$
    public static final PathMatcher headerFilesMatcher  = FileSystems.getDefault().getPathMatcher(HEADER_FILES_REGEX);

    private static final String BINARY_FILES_REGEX  = "regex:([ \\S]+(\\.(a|so|la|elb|elf|eld))$)"; //$NON-NLS-1$
    public static final PathMatcher binaryFilesMatcher  = FileSystems.getDefault().getPathMatcher(BINARY_FILES_REGEX);

    /**
     * Upper- and lower-case extensions are listed separately because matching is case-sensitive.
     * So "start.S" and "main.c" match, but "main.CPP" does not.
     */
    private static final String SOURCE_FILES_REGEX  = "regex:([ \\S]+(\\.(c|cpp|cc|C|cxx|s|S))$)"; //$NON-NLS-1$
    public static final PathMatcher sourceFilesMatcher  = FileSystems.getDefault().getPathMatcher(SOURCE_FILES_REGEX);

    private static final String LINKER_FILES_REGEX  = "regex:([ \\S]+(\\.(ld|lcf|icf|dld))$)"; //$NON-NLS-1$
    public static final PathMatcher linkerFilesMatcher  = FileSystems.getDefault().getPathMatcher(LINKER_FILES_REGEX);

    /**
     * The negative lookbehind sits at the end of the path and rejects it if the text just before
     * ends in any extension from the four matchers above, or in a backslash. For example,
     * "docs/readme.txt" matches, while "startup.S" and "lib/x.a" do not.
     */
    private static final String RESOURCE_FILES_REGEX= "regex:([ \\S]+(?<!(\\.c$|\\.cpp$|\\.cc$|\\.C$|\\.cxx$|\\.s$|\\.S$|"
            + "\\.h$|\\.hpp$|\\.hxx$|\\.hh$|\\.a$|\\.so$|\\.la$|\\.elb$|\\.ld$|\\.lcf$|\\.icf$|\\.elf$|\\.eld$|\\.dld$|\\\\$)))"; //$NON-NLS-1$
    public static final PathMatcher resourceFilesMatcher= FileSystems.getDefault().getPathMatcher(RESOURCE_FILES_REGEX);

    /**
     * Private constructor: the class carries only static constants and is never instantiated.
     */
    private ResourceSdkCore()
    {
    }

}
