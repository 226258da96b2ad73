/*
 * Value object bundling one routing request: the owner that asked for it, the peripheral instance,
 * signal, channel, a feature list and the configured route. Two instances are equal only when all
 * six fields match, with nulls comparing equal to nulls. Because hashCode mixes the same six
 * fields, instances can serve as keys in hash sets and maps. The fields are read only by equals,
 * hashCode and toString.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import java.util.List;

/**
 * The class holds parameters of a RoutingVector (peripheral instance, peripheral signal, channel)
 * together with the owner who requested it (initialized to null by default) and connection config
 * (enumerations of possible values of the connection config must be defined by owner itself)..
 */
public class ExtendedRoutingVector
{
	@SuppressWarnings({"unused","javadoc"})
	private Object owner;
	@SuppressWarnings({"unused","javadoc"})
	private String prphInst;
	@SuppressWarnings({"unused","javadoc"})
	private String prphSignal;
	@SuppressWarnings({"unused","javadoc"})
	private String channel;
	@SuppressWarnings({"unused","javadoc"})
	private List<String> features;
	@SuppressWarnings({"unused","javadoc"})
	private ConfiguredRoute configuredRoute;
	
	/**
	 * Class constructor
	 * @param owner
	 * @param prphInst
	 * @param prphSignal
	 * @param channel
	 * @param features 
	 * @param configuredRoute 
	 */
	@SuppressWarnings("javadoc")
	public ExtendedRoutingVector(Object owner, String prphInst, String prphSignal,
								 String channel, List<String> features, ConfiguredRoute configuredRoute){
		this.owner = owner;
		this.prphInst = prphInst;
		this.prphSignal = prphSignal;
		this.channel = channel;
		// The feature list is kept as passed, not copied, so it takes part in equals and hashCode
		// by its current contents.
		this.features = features;
		this.configuredRoute = configuredRoute;
	}
	
	@Override
	public int hashCode(){
		// Folds each field into the running value with the usual multiply-by-31 scheme, and a null
		// field adds 0. For example, when all six fields are null, the result starts at 1 and is
		// multiplied by 31 six times, giving 887503681.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((owner == null) ? 0 : owner.hashCode());
		result = prime * result + ((prphInst == null) ? 0 :	prphInst.hashCode());
		result = prime * result + ((prphSignal == null) ? 0 : prphSignal.hashCode());
		result = prime * result + ((channel == null) ? 0 : channel.hashCode());
		result = prime * result + ((features == null) ? 0 : features.hashCode());
		result = prime * result + ((configuredRoute == null) ? 0 : configuredRoute.hashCode());
		return result;
	}
	
    @SuppressWarnings("nls")
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        // Comparing exact runtime classes means an instance of a subclass is never equal to a
        // plain ExtendedRoutingVector, even with identical fields.
        if (getClass() != obj.getClass())
            return false;
        ExtendedRoutingVector other = (ExtendedRoutingVector) obj;
        // Each field follows the same null-safe pattern: both null counts as a match, and exactly
        // one null counts as a mismatch.
        if (owner != null) {
            if (!owner.equals(other.owner))
                return false;
        } else if (other.owner != null)
            return false;
        if (prphInst != null) {
            if (!prphInst.equals(other.prphInst))
                return false;
        } else if (other.prphInst != null)
            return false;
        if (prphSignal != null) {
            if (!prphSignal.equals(other.prphSignal))
                return false;
        } else if (other.prphSignal != null)
            return false;
        if (channel != null) {
            if (!channel.equals(other.channel))
                return false;
        } else if (other.channel != null)
            return false;
        if (features != null) {
            if (!features.equals(other.features))
                return false;
        } else if (other.features != null)
            return false;
        if(configuredRoute != null) {
            if(!configuredRoute.equals(other.configuredRoute)) {
                return false;
            }
        } else if(other.configuredRoute != null) {
            return false;
        }
        return true;
    }

	/*(non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@SuppressWarnings({"nls", "boxing"})
	@Override
	public String toString()
	{
		// The feature list is not printed, and the channel part is left out when channel is null.
		// For example, instance P1 and signal S with no channel print as "[P1, S] owned by",
		// followed by the owner, "->" and the route.
		return new StringBuilder(getClass().getName()).append(" [").append(prphInst).append(", ")
				.append(prphSignal).append((channel==null)?"":(", "+channel))
				.append("] owned by ").append(owner).append("->").append(configuredRoute).toString();
	}
}
