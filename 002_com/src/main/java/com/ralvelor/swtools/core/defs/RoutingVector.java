package com.ralvelor.swtools.core.defs;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.GenericCache;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.common.utils.text.UtilsText;

/**
 * Implementation of IRoutingVector
 *
 */
public class RoutingVector implements IRoutingVector {

  /**
   * Cache backing valueOf. It relies on equals and hashCode below, which cover all three fields.
   */
  @NonNull
    private static GenericCache<@Nullable RoutingVector> instances = new GenericCache<>();

    public static @NonNull RoutingVector valueOf(@NonNull RoutingVector routingVector) {
        return instances.nonNullCache(routingVector);
    }

    @NonNull private String prphInst;
    @NonNull private String prphSignal;
    private String channel;

    public RoutingVector(@NonNull String prphInst, @NonNull String prphSignal, @Nullable String channel) {
        // This is checked only when assertions are enabled. Without them, empty ids are stored as
        // given.
        assert !UtilsText.isEmpty(prphInst) && !UtilsText.isEmpty(prphSignal);
        this.prphInst = StringPool.intern(prphInst);
        this.prphSignal = StringPool.intern(prphSignal);
        // An empty channel is stored as null. So "" and null give equal vectors, equal hashes, and
        // no channel suffix in the UI text or in toString.
        this.channel = channel != null && !channel.isEmpty() ? StringPool.intern(channel) : null;
    }

    public RoutingVector(@NonNull IRoutingVector routingVector) {
        this(routingVector.getPeripheralInstanceId(), routingVector.getPeripheralSignalId(), routingVector.getChannelId());
    }

    @Override
    public String getPeripheralInstanceId() {
        return prphInst;
    }

    @Override
    public String getPeripheralSignalId() {
        return prphSignal;
    }

    @Override
    public String getChannelId() {
        return channel;
    }

    @Override
    public String getSignalChannelUiId() {
        String curChannel = getChannelId();
        if (curChannel != null) {
            // Produces "signal, channel", e.g. "TX, 3". compareSignalChannelUiText parses this
            // form back from the end of the text.
            return getPeripheralSignalId() + ", " + curChannel;
        }
        return getPeripheralSignalId();
    }

    /**
     * Function compares two texts that are copied from {@link RoutingVector RoutingVector's} method  {@link #getSignalChannelUiId()}.
     * <br>The method compares texts by also taking into account possible channel information that the text may contain after last comma ",".
     * The channel information is read from the end of the text as we do not know how many signal names may contain comma.
     * If the channel information is present then it is used as main comparator for all texts that start with same signal name.
     * <br> Otherwise default comparison method is used.
     * @param firstItem first item to be compared must not be null
     * @param secondItem second item to be compared must not be null
     * @return comparison code as per {@link java.util.Comparator#compare(Object, Object) Comparator.compare} method
     */
    public static int compareSignalChannelUiText(String firstItem, String secondItem) {
      String frstChannel = "";
      String scndChannel = "";
      String frstEnding = "";
      String scndEnding = "";
      int frstIndex = firstItem.length();
      int scndIndex = secondItem.length();
      // Null until the first digit is seen from the end. Once it is set, the next non-digit ends
      // the scan.
      Boolean flagToStop = null;
      // Scans backwards. Trailing non-digits go into frstEnding and the digit run before them into
      // frstChannel. Index 0 is never read. The loop leaves frstIndex on the character just before
      // the digits. Example: "TX, 12" gives channel "12", ending "" and frstIndex 3, the space.
      while (--frstIndex > 0) {
        char ch = firstItem.charAt(frstIndex);
        if ((ch >= '0') && (ch <= '9')) {
          if (flagToStop == null) {
            flagToStop = true;
          }
          frstChannel = ch + frstChannel;
        } else {
          // the channel has to be at the end of the word, so we do not treat anything except number before channel number as a valid channel identifier
          if (flagToStop != null || !firstItem.chars().anyMatch((x) -> Character.isDigit(x))) {
            break;
          }
          frstEnding = ch + frstEnding;
        }
      }
      flagToStop = null;
      while (--scndIndex > 0) {
        char ch = secondItem.charAt(scndIndex);
        if ((ch >= '0') && (ch <= '9')) {
          if (flagToStop == null) {
            flagToStop = true;
          }
          scndChannel = ch + scndChannel;
        } else {
          // the channel has to be at the end of the word, so we do not treat anything except number before channel number as a valid channel identifier
          if (flagToStop != null || !secondItem.chars().anyMatch((x) -> Character.isDigit(x))) {
            break;
          }
          scndEnding = ch + scndEnding;
        }
      }
      // A digit run counts as a channel only when ", " precedes it. Otherwise, or with no digits
      // at all, plain case-insensitive text order is used.
      if (!frstChannel.isEmpty()) {
        if (!firstItem.endsWith(", " + frstChannel + frstEnding)) {
          return firstItem.compareToIgnoreCase(secondItem);
        }
      } else {
        return firstItem.compareToIgnoreCase(secondItem);
      }
      if (!scndChannel.isEmpty()) {
        if (!secondItem.endsWith(", " + scndChannel + scndEnding)) {
          return firstItem.compareToIgnoreCase(secondItem);
        }
      } else {
        return firstItem.compareToIgnoreCase(secondItem);
      }

      //we know that firstItem and secondItem has channel information
      int result = firstItem.substring(0, frstIndex - 1).compareToIgnoreCase(secondItem.substring(0, scndIndex - 1));
      if (result == 0) {
        // Numeric order puts "TX, 2" before "TX, 10", where plain text order would not. A digit
        // run beyond int range makes Integer.valueOf throw NumberFormatException. Equal numbers
        // such as "03" and "3" fall back to the full text.
        int numberResult = Integer.valueOf(frstChannel).compareTo(Integer.valueOf(scndChannel));
        if (numberResult == 0) {
          return firstItem.compareToIgnoreCase(secondItem);
        }
        return numberResult;
      }
      return result;
    }

    @Override
    public String toString() {
        return String.format("[%s, %s%s]", prphInst, prphSignal, (channel != null ? ", " + channel : "") );
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + ( (channel == null) ? 0 : channel.hashCode() );
        result = 31 * result + ( (prphInst == null) ? 0 : prphInst.hashCode() );
        result = 31 * result + ( (prphSignal == null) ? 0 : prphSignal.hashCode() );
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        RoutingVector other = (RoutingVector) obj;
        if (channel == null) {
            if (other.channel != null) {
                return false;
            }
        }
        else
            if (!channel.equals(other.channel)) {
                return false;
            }
        if (!prphInst.equals(other.prphInst)) {
            return false;
        }
        if (!prphSignal.equals(other.prphSignal)) {
            return false;
        }
        return true;
    }
}
