// Stand-in for BentoBox (an island game-mode plug-in): the plug-in, its islands and its island worlds; the last one made is the running one.
package world.bentobox.bentobox;

import world.bentobox.bentobox.managers.IslandWorldManager;
import world.bentobox.bentobox.managers.IslandsManager;

import standin.StandinPlugin;

public class BentoBox extends StandinPlugin {
    private static BentoBox instance;
    private final IslandsManager islands = new IslandsManager();
    private final IslandWorldManager worlds = new IslandWorldManager();

    public BentoBox() {
        super("BentoBox");
        instance = this;
    }

    public static BentoBox getInstance() {
        return instance;
    }

    public IslandsManager getIslands() {
        return islands;
    }

    public IslandWorldManager getIWM() {
        return worlds;
    }
}
