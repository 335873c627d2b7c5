// Stand-in for Fabric Loader's ModDependency.
package net.fabricmc.loader.api.metadata;

public interface ModDependency {
    String getModId();
}
