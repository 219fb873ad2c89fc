package me.selsarel.landsdiscordbot.versions;

import me.selsarel.landsdiscordbot.core.reflection.version.VersionAdapter;

public class VersionAdapterImpl extends VersionAdapter {

    public VersionAdapterImpl(Version version) {
        super(version);
    }
}
