package com.ralvelor.swtools.sdkproject.cmsis.bsp;

import java.nio.file.Path;
import java.util.List;

/**
 * Example representation
 */
public class PdscExample {

    private String name;
    
    private String category;
    
    /**
     * Each entry is the folder of one supported toolchain project file, built from the example
     * folder and the environment load value; the list is kept as passed.
     */
    private List<Path> projectPaths;

    /**
     * Constructor
     * @param name
     * @param category
     * @param projectPaths
     */
    public PdscExample(String name, String category, List<Path> projectPaths) {
        this.name = name;
        // PdscParser passes the example's folder attribute here, not a separate category value.
        this.category = category;
        this.projectPaths = projectPaths;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the category
     */
    public String getCategory() {
        return category;
    }

    /**
     * @return the projectPaths
     */
    public List<Path> getProjectPaths() {
        return projectPaths;
    }
}
