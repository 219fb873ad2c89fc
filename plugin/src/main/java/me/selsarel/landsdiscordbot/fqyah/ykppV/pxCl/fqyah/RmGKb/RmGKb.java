package me.selsarel.landsdiscordbot.fqyah.ykppV.pxCl.fqyah.RmGKb;

import java.util.HashMap;
import java.util.Map;

/**
 * A menu's config: its size and its item configs by id.
 */
public class RmGKb {
    private final int size;
    private final Map<String, me.selsarel.landsdiscordbot.fqyah.ykppV.pxCl.RmGKb.RmGKb.RmGKb> items = new HashMap<>();

    public RmGKb(int size, me.selsarel.landsdiscordbot.fqyah.ykppV.pxCl.RmGKb.RmGKb.RmGKb... items) {
        this.size = size;
        for (me.selsarel.landsdiscordbot.fqyah.ykppV.pxCl.RmGKb.RmGKb.RmGKb item : items) {
            this.items.put(item.itemId, item);
        }
    }

    /**
     * The item config of the id, or null.
     */
    public me.selsarel.landsdiscordbot.fqyah.ykppV.pxCl.RmGKb.RmGKb.RmGKb pxCl(String id) {
        return items.get(id);
    }

    public int roKh() {
        return size;
    }
}
