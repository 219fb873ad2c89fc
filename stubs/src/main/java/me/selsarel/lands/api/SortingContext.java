// Stand-in for the land-claiming plug-in's API: a context its lists (lands, nations) are sorted in.
package me.selsarel.lands.api;

public interface SortingContext {
    String getId();
}
