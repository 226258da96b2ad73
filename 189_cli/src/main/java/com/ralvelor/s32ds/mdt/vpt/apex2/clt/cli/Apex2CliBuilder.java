package com.ralvelor.s32ds.mdt.vpt.apex2.clt.cli;

import com.ralvelor.s32ds.mdt.ide.clt.cli.MdtCliBuilder;

import java.util.List;

/**
 * Self-typed builder: T is the concrete subclass, so chained calls keep returning that subclass
 * and its own setters stay reachable. A subclass must declare itself as T, or the unchecked (T)
 * casts return the wrong type.
 */
public class Apex2CliBuilder<T extends Apex2CliBuilder<T>> extends MdtCliBuilder<T>
{

    /**
     * These strings are the option names, used as keys in the inherited properties map and as the
     * names passed to addWithParam and addBoolean.
     */
    public final static String HOST_IO_DIR = "ioDir";
    public final static String HOST_DIR = "hostDir";
    public final static String HOST_MAIN_FILE_NAME = "mainFileName";
    public final static String HOST_CONFIG_FILE_NAME = "configFileName";
    public final static String GRAPH_DIR = "graphDir";
    public final static String HOST_GRAPH_DIR = "graphDir";
    public final static String KERNEL_DIR = "kernelDir";
    public final static String TEST_DIR = "testDir";
    public final static String KERNELS_BASE_PATH = "kernelBasePath";
    public final static String DEBUG_SETTINGS_DIR = "lauterbachDir";
    public final static String EXTERNAL_KERNELS_PATH = "externalKernelsPath";
    public final static String EMIT_HOST = "host";
    public final static String EMIT_GRAPH = "graphs";
    public final static String EMIT_KERNEL = "kernels";
    public final static String EMIT_TEST = "test";

    private String ioDir;
    private String hostDir;
    private String graphDir;
    private String kernelDir;
    private String testDir;
    private String lauterbachDir;
    private String mainFileName;
    private String configFileName;
    private String kernelsBasePath;
    private String externalKernelsPath;
    private boolean emitHost;
    private boolean emitGraph;
    private boolean emitKernel;
    private boolean emitTest;



    /**
     * Set the externalKernelsPath option
     * @param externalKernelsPath
     * @return
     */
    public T externalKernelsPath(String externalKernelsPath)
    {
        // Kept in a field rather than in properties. It and the emit flags are the only values
        // this builder stores in fields.
        this.externalKernelsPath = externalKernelsPath;
        return (T)this;
    }

    /**
     * Sets the ioDir option
     * @param ioDir Directory where the generator will search for IO
     * @return
     */
    public T ioDir(String ioDir)
    {
        // Written to the inherited properties map under the same key that buildArgsList passes to
        // addWithParam.
        properties.put(HOST_IO_DIR, ioDir);
        return (T)this;
    }

    /**
     * Sets the lauterbachDirectory
     * @param lauterbachDir Directory where debug config files are located
     * @return
     */
    public T lauterbachDir(String lauterbachDir)
    {
        properties.put(DEBUG_SETTINGS_DIR, lauterbachDir);
        return (T)this;
    }

    /**
     * Sets the directory where host source code is located
     * @param srcDir
     * @return
     */
    public T hostDir(String srcDir)
    {
        properties.put(HOST_DIR, srcDir);
        return (T)this;
    }

    /**
     * Sets the directory where the test code is located
     * @param srcDir
     * @return
     */
    public T testDir(String srcDir)
    {
        properties.put(TEST_DIR, srcDir);
        return (T)this;
    }

    /**
     * Sets the directory where graph source code is located
     * @param graphDir
     * @return
     */
    public T graphDir(String graphDir)
    {
        properties.put(GRAPH_DIR, graphDir);
        return (T)this;
    }

    /**
     * Sets the directory where kernel source code is located
     * @param kernelDir
     * @return
     */
    public T kernelDir(String kernelDir)
    {
        properties.put(KERNEL_DIR, kernelDir);
        return (T)this;
    }

    /**
     * Sets the host main file name
     * @param mainFileName
     * @return
     */
    public T mainFileName(String mainFileName)
    {
        properties.put(HOST_MAIN_FILE_NAME, mainFileName);
        return (T)this;
    }

    /**
     * Sets the config file name
     * @param configFileName
     * @return
     */
    public T configFileName(String configFileName)
    {
        properties.put(HOST_CONFIG_FILE_NAME, configFileName);
        return (T)this;
    }

    /**
     * Set kernels base path
     * @param kernelsBasePath
     * @return
     */
    public T kernelsBasePath(String kernelsBasePath)
    {
        properties.put(KERNELS_BASE_PATH, kernelsBasePath);
        return (T)this;
    }

    /**
     * Sets emit host option
     * @return
     */
    public T emitHost()
    {
        // Same as emitHost(true). All emit flags start as false, so a flag that is never set is
        // passed to addBoolean as false.
        emitHost = true;
        return (T)this;
    }

    /**
     * Sets the emit host option
     * @param emitHost
     * @return
     */
    public T emitHost(boolean emitHost)
    {
        this.emitHost = emitHost;
        return (T)this;
    }

    /**
     * Sets the emit test option
     * @return
     */
    public T emitTest()
    {
        emitTest = true;
        return (T)this;
    }

    /**
     * Sets the emit test option
     * @param emitTest
     * @return
     */
    public T emitTest(boolean emitTest)
    {
        this.emitTest = emitTest;
        return (T)this;
    }

    /**
     * Sets the emit graph option
     * @return
     */
    public T emitGraph()
    {
        emitGraph = true;
        return (T)this;
    }

    /**
     * Sets the emit graph option
     * @param emitGraph
     * @return
     */
    public T emitGraph(boolean emitGraph)
    {
        this.emitGraph = emitGraph;
        return (T)this;
    }

    /**
     * Sets the emit kernel option
     * @return
     */
    public T emitKernel()
    {
        emitKernel = true;
        return (T)this;
    }
    /**
     * Sets the emit kernel option
     * @param emitKernel
     * @return
     */
    public T emitKernel(boolean emitKernel)
    {
        this.emitKernel = emitKernel;
        return (T)this;
    }

    /**
     * Extends the base argument list rather than building a new one, so the base builder's options
     * come first and the Apex2 options follow in the order below.
     */
    @Override
	public List<String> buildArgsList()
    {

        List<String> list = super.buildArgsList();
        addWithParam(list,HOST_IO_DIR,ioDir);
        addWithParam(list,HOST_DIR,hostDir);
        addWithParam(list,HOST_MAIN_FILE_NAME,mainFileName);
        addWithParam(list,HOST_CONFIG_FILE_NAME,configFileName);
        addWithParam(list,HOST_GRAPH_DIR,graphDir);
        addWithParam(list,GRAPH_DIR,graphDir);
        addWithParam(list,KERNEL_DIR,kernelDir);
        addWithParam(list,TEST_DIR,testDir);
        addWithParam(list,KERNELS_BASE_PATH,kernelsBasePath);
        addWithParam(list,DEBUG_SETTINGS_DIR,lauterbachDir);
        addWithParam(list,EXTERNAL_KERNELS_PATH,externalKernelsPath);
        // The boolean emit flags are appended after all the valued options, in host, kernel,
        // graph, test order. This is not the order in which their setters are declared.
        addBoolean(list,EMIT_HOST,emitHost);
        addBoolean(list,EMIT_KERNEL,emitKernel);
        addBoolean(list,EMIT_GRAPH,emitGraph);
        addBoolean(list,EMIT_TEST,emitTest);
        return list;

    }

}
