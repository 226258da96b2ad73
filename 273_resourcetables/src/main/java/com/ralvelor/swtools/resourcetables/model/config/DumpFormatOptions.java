package com.ralvelor.swtools.resourcetables.model.config;

/**
 * Options setup of the resources model dump to file functionality
 */
public class DumpFormatOptions
{
  /**
   * Defaults: indentation 0, with variables and infos left out of the dump.
   */
  private int indentation = 0;
  private boolean dumpVariables = false;
  private boolean dumpInfos = false;

  /**
   * Creates a new copy of source options (indentation, {@link #dumpInfos}, {@link #dumpVariables})
   * @param original the original options
   */
  public DumpFormatOptions(DumpFormatOptions original)
  {
    // Copies all three fields, so DumpHelper can raise the indentation for children without
    // changing the caller's options.
    this.indentation = original.indentation;
    this.dumpInfos = original.dumpInfos;
    this.dumpVariables = original.dumpVariables;
  }

  /**
   * Creates a new options with no indentation and no internal variables / info dumping
   */
  public DumpFormatOptions()
  {
  }

  /**
   * Sets the indentation for all subsequent elements starting at the option until changed
   * This allows 'indentation dumping' of options. E.g. change indendation options before calling the dump method on an
   * child;
   * @param indentation the new indentation
   * @return this options after the change
   */
  public DumpFormatOptions indentation(int indentation)
  {
    // The setters change this instance and return it. Calling one on shared options therefore
    // affects every holder of that instance.
    this.indentation = indentation;
    return this;
  }

  /**
   * Sets if the child should dump variables to the resulting dump string
   * @param dumpVariables true = dump variables, false = do not dump variables
   * @return this options after the change
   */
  public DumpFormatOptions dumpVariables(boolean dumpVariables)
  {
    this.dumpVariables = dumpVariables;
    return this;
  }

  /**
   * Sets if the child should dump info elements to the resulting dump string
   * @param infos true = dump info, false = do not dump info,
   * @return this options after the change
   */
  public DumpFormatOptions dumpInfos(boolean infos)
  {
    this.dumpInfos = infos;
    return this;
  }

  /**
   * Number of tab characters written before each dumped element.
   */
  public int getIndentation()
  {
    return indentation;
  }

  public boolean shouldDumpVariables()
  {
    return dumpVariables;
  }

  public boolean shouldDumpInfos()
  {
    return dumpInfos;
  }
}
