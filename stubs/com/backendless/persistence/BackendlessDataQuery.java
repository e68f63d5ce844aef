/* Stand-in for the Backendless SDK (see com.backendless.Backendless). */
package com.backendless.persistence;

/**
 * Holds a find's where clause, options and page size, which starts at ten.
 */
public class BackendlessDataQuery {

    private String whereClause;
    private QueryOptions queryOptions = new QueryOptions();
    private int pageSize = 10;

    public String getWhereClause() {
        return whereClause;
    }

    public void setWhereClause(String whereClause) {
        this.whereClause = whereClause;
    }

    public QueryOptions getQueryOptions() {
        return queryOptions;
    }

    public void setQueryOptions(QueryOptions queryOptions) {
        this.queryOptions = queryOptions;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
