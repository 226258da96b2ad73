package com.ralvelor.swtools.core.service.help;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Strips the version-specific markers from an item hint as the inspector does.
 */
public class CPUindexTest {

    @Test
    public void keptOuterMarkerKeepsItsEndAfterNestedMarker() {
        CPUindex.initializeModule();
        String hint = "A<!---VER_SPEC~FAM~-->B<!---VER_SPEC-->C<!---VER_SPEC_END-->D<!---VER_SPEC_END-->E";
        assertEquals("A<!---VER_SPEC~FAM~-->\r\nBD<!---VER_SPEC_END-->\r\nE",
                CPUindex.removeVersionSpecificBeanHelpFromHtmlStr(hint, null));
    }
}
