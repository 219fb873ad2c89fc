package me.selsarel.landsdiscordbot.fqyah.ykppV.pxCl.fqyah.RmGKb;

import java.util.HashMap;
import java.util.Map;

import me.selsarel.landsdiscordbot.core.LandsPlugin;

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
     * The item config of the id: the menu's own, else the one every menu shares (of the GUI file),
     * or null.
     */
    public me.selsarel.landsdiscordbot.fqyah.ykppV.pxCl.RmGKb.RmGKb.RmGKb pxCl(String id) {
        if (items.containsKey(id)) {
            return items.get(id);
        }
        return LandsPlugin.getInstance().PDNzM().OpWSU(id) instanceof me.selsarel.landsdiscordbot.fqyah.ykppV.pxCl.RmGKb.RmGKb.RmGKb shared ? shared : null;
    }

    public int roKh() {
        return size;
    }
}
