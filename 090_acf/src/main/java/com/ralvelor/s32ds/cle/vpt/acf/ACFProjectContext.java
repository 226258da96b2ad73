package com.ralvelor.s32ds.cle.vpt.acf;

/**
 * Singleton holding fixed project directory names; every getter returns a constant, so results
 * never vary between calls.
 */
public class ACFProjectContext implements IACFProjectContext
{
  /** Path separator */
  private static final String SEPARATOR = "/";

  /** ACF generated directory name */
  private static final String GRAPHS_DIR = "APU_gen/src";

  /** ACF directory name */
  private static final String ACF_DIR = "graphs";

  /** ACF output directory name */
  private static final String ACF_OUTPUT_DIR = "ACF";

  /** The signature of ACF source */
  private static final String ACF_SRC_SIGNATURE = "_apu_process_desc_main";

  /** Singleton instance */
  private static ACFProjectContext context;

  /**
   * Hidden constructor
   */
  private ACFProjectContext()
  {
  }

  /**
   * Get singleton instance
   *
   * @return ACFProjectContext
   */
  public static synchronized ACFProjectContext getACFProjectContext()
  {
    // Created lazily on first call; the method is synchronized so concurrent first calls still get
    // a single instance.
    if (context == null)
    {
      context = new ACFProjectContext();
    }
    return context;
  }

  /*
   * (non-Javadoc)
   *
   * @see com.ralvelor.s32ds.cle.vpt.acf.IACFProjectContext#getGraphsDirectoryName()
   */
  @Override
  public String getGraphsDirectoryName()
  {
    return GRAPHS_DIR;
  }

  /*
   * (non-Javadoc)
   *
   * @see com.ralvelor.s32ds.cle.vpt.acf.IACFProjectContext#getACFDirectoryName()
   */
  @Override
  public String getACFDirectoryName()
  {
    return ACF_DIR;
  }

  /*
   * (non-Javadoc)
   *
   * @see com.ralvelor.s32ds.cle.vpt.acf.IACFProjectContext#getACFSourceSignature()
   */
  @Override
  public String getACFSourceSignature()
  {
    return ACF_SRC_SIGNATURE;
  }

  /*
   * (non-Javadoc)
   *
   * @see com.ralvelor.s32ds.cle.vpt.acf.IACFProjectContext#getACFOutputDirectoryName()
   */
  @Override
  public String getACFOutputDirectoryName()
  {
    return ACF_OUTPUT_DIR;
  }

  /*
   * (non-Javadoc)
   *
   * @see com.ralvelor.s32ds.cle.vpt.acf.IACFProjectContext#getACFObjetDirectoryName()
   */
  @Override
  public String getACFObjetDirectoryName()
  {
    // Joins the output and ACF directory names with "/", giving "ACF/graphs"; changing either
    // constant also moves this path.
    return getACFOutputDirectoryName() + SEPARATOR + getACFDirectoryName();
  }
}
