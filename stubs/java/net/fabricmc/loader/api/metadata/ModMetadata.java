// Stand-in for Fabric Loader's ModMetadata.
package net.fabricmc.loader.api.metadata;

import java.util.Collection;

public interface ModMetadata {
    String getId();

    Collection<ModDependency> getDependencies();
}
