/* Stand-in for the Backendless SDK (see com.backendless.Backendless). */
package com.backendless.persistence;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds sort and related field names; each list starts empty.
 */
public class QueryOptions {

    private List<String> sortBy = new ArrayList<>();
    private List<String> related = new ArrayList<>();

    public List<String> getSortBy() {
        return sortBy;
    }

    public void setSortBy(List<String> sortBy) {
        this.sortBy = sortBy;
    }

    public List<String> getRelated() {
        return related;
    }

    public void addRelated(String related) {
        this.related.add(related);
    }
}
