// Stand-in for WorldEdit: something blocks are in.
package com.sk89q.worldedit.extent;

public interface Extent {
}
