package com.ralvelor.swtools.utils.services.tee;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.resources.IProject;

/**
 * OSGI Component Interface of IMemoryInfoService
 *
 */
public interface IMemoryInfoService {

	/**
	 * - Memory region info for a given context (e.g. project)
	 *
	 */
	class MemoryRegionInfo extends BigIntRegion {

        public enum MemoryType {
            PROM, RAM, UNKNOWN
        }

        private final String name;
        private final @Nullable String description;
        private final IToolchainProjectWithSdk.SecureProjectType secureType;
        private final MemoryType type;
        
        /**
		 * @param start
		 * @param end
		 */
		public MemoryRegionInfo(long start, long end, String name, IToolchainProjectWithSdk.SecureProjectType secureType, @Nullable String description, MemoryType type) {
			// The bounds go to BigIntRegion unchanged. Name, type and secure type are stored as
			// given, with no null check.
			super(start, end);
			this.name = name;
			this.description = description;
			this.secureType = secureType;
			this.type = type;
		}
        
        public IToolchainProjectWithSdk.SecureProjectType getSecureType() {
        	return this.secureType;
        }
       
        public String getName() {
        	return this.name;
        }
        
        public @Nullable String getDescription() {
        	return this.description;
        }
        
        public MemoryType getType() {
        	return this.type;
        }

		/**
		 * Only the region, name and secure type are hashed. equals compares all of these too, so
		 * equal objects still hash alike, while description and memory type affect equality only.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = super.hashCode();
			result = prime * result + Objects.hash(name, secureType);
			return result;
		}

		@Override
		public boolean equals(@Nullable Object obj) {
			if (this == obj)
				return true;
			// The superclass compares the region first. The exact-class check after it keeps a
			// plain region, or a subclass, with the same bounds from counting as equal.
			if (!super.equals(obj))
				return false;
			if (obj == null || getClass() != obj.getClass())
				return false;
			MemoryRegionInfo other = (MemoryRegionInfo) obj;
			// The description may be null, and two null descriptions compare as equal.
			return Objects.equals(description, other.description) && Objects.equals(name, other.name)
					&& secureType == other.secureType && type == other.type;
		}
    }

	/**
	 * @param prj  context associated with memory regions (can be TZ or NS)
	 * @return list of memory regions
	 */
	Collection<@NonNull MemoryRegionInfo> getRegions(final IProject prj);

	/**
	 * @param prj the project
	 * @return the secure type of the project
	 */
	IToolchainProjectWithSdk.SecureProjectType getSecureProjectType(IProject prj);

	/**
	 * @param project
	 * @return list of projects associated from this project
	 *         the returned list contains or not {@code project}
	 *         the list is empty if no related project exists
	 */
	List<IProject> getAssociatedProjects(IProject project);
}
