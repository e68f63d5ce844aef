/* Stand-in for the Backendless SDK (see Backendless): one page of a find's result. */
package com.backendless;

import java.util.List;

public class BackendlessCollection<E> {

    private final List<E> currentPage;
    private final int totalObjects;

    BackendlessCollection(List<E> currentPage, int totalObjects) {
        this.currentPage = currentPage;
        this.totalObjects = totalObjects;
    }

    public List<E> getCurrentPage() {
        return currentPage;
    }

    public int getTotalObjects() {
        return totalObjects;
    }
}
