package me.selsarel.landsdiscordbot.versions;

import me.selsarel.landsdiscordbot.core.reflection.version.VersionAdapter;
import me.selsarel.landsdiscordbot.reflection.Identity;

public class VersionAdapterImpl extends VersionAdapter {

    public VersionAdapterImpl(Version version) {
        super(version);
    }

    /**
     * The server's package version (see {@link Identity}), as the server's class names hold it.
     */
    @Override
    public String toString() {
        return new Identity().getVersion();
    }
}
