package com.ralvelor.swtools.core.utils;

import com.ralvelor.swtools.common.utils.NonNull;

public class LegacyUtils
  {

    /**
     * Component category was changed. If component is loaded from the old project, old category must be
     * converted to a new one.
     *
     * Prefix SW- shall be replaced to Software-
     *
     * @param category
     * @return corrected category
     */
    public static @NonNull String correctComponentCategory(@NonNull String category)
      {
        // This exact match must stay before the generic prefix rule below. Otherwise it would
        // become "Software-User Beans" instead of "Software-User Components".
        if ("SW-User Beans".equals(category))
          return "Software-User Components";

        // substring(3) drops the three-character "SW-" prefix, e.g. "SW-Drivers" becomes
        // "Software-Drivers".
        if (category.startsWith("SW-"))
          return "Software-" + category.substring(3);

        // Drivers change...
        if ("CPU Internal Peripherals-Peripheral Initialization Beans".equals(category))
          return "CPU Internal Peripherals-Peripheral Initialization";

        // Any other category, including one already converted, is returned unchanged, so calling
        // this twice is harmless.
        return category;
      }

    /**
     * Component level was changed. If component is restored from old project, level must be changed
     * accordingly.
     *
     *
     * @param beanLevel
     * @return if level is one of used words for bean (such as High Level Bean) it is converted to component
     *         representation (High), otherwise original level is returned.
     */
    public static @NonNull String convertBeanLevelToComponentLevel(@NonNull String beanLevel)
      {
        // Matching ignores case, so "high level bean" also maps to "High". Any other text,
        // including an empty one, is returned as given.
        if (beanLevel.equalsIgnoreCase("High Level Bean"))
          {
            return "High";
          }
        else if (beanLevel.equalsIgnoreCase("Low Level Bean"))
          {
            return "Low";
          }
        else if (beanLevel.equalsIgnoreCase("Peripheral Initialization Bean"))
          {
            return "Peripheral Initialization";
          }
        else if (beanLevel.equalsIgnoreCase("API Bean"))
          {
            return "API";
          }
        else
          {
            return beanLevel;
          }

      }
  }
