// Stand-in for Fabric (io.fabric.sdk.android, no registry serves it): the base of the SDK kits Fabric starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
