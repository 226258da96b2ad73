/*
 * Gathers Acceleo options through chained setters and turns them into a command-line argument
 * list, placing them after the arguments the parent builder produces.
 */
package com.ralvelor.s32ds.ext.emf.clt.cli.acceleo;

import com.ralvelor.s32ds.ext.emf.clt.cli.EmfCliBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The self-referencing type parameter lets each setter return the subclass type, so chained calls
 * keep subclass methods available.
 */
public class AcceleoCliBuilder<T extends AcceleoCliBuilder<T>> extends EmfCliBuilder<T> {

	public static final String OUTPUT_DIR = "outputdir";
	
	public static final String PROPERTIES_FILE_PATH = "propertiesfile";

    public static final String PROPERTY = "P";
	
	protected String outputDir;
	
	private String propertiesFilePath;

    protected final Map<String, String> properties = new HashMap<>();
	

	public T outputDir(String outputDir) {
        this.outputDir = outputDir;
        return (T) this;
    }
	
	public T propertiesFilePath(String propertiesFilePath) {
        this.propertiesFilePath = propertiesFilePath;
        return (T) this;
    }

    /**
     * Entries are merged rather than replaced, so repeated calls accumulate and a later value wins
     * for a duplicate key.
     */
    public T properties(Map<String, String> properties) {
        this.properties.putAll(properties);
        return (T) this;
    }

	@Override
	public List<String> buildArgsList() {
		// Parent arguments come first, and the Acceleo options are appended after them.
		final List<String> list = super.buildArgsList();
		addWithParam(list, OUTPUT_DIR, outputDir);
		addWithParam(list, PROPERTIES_FILE_PATH, propertiesFilePath);
		list.addAll(createProperties(PROPERTY, properties));
		return list;
	}
}
