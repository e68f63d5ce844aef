/* Stand-in for the Backendless SDK (see Backendless): one table's operations. */
package com.backendless;

import com.backendless.async.callback.AsyncCallback;
import com.backendless.persistence.BackendlessDataQuery;

public interface IDataStore<E> {

    void save(E entity, AsyncCallback<E> responder);

    void find(BackendlessDataQuery dataQuery, AsyncCallback<BackendlessCollection<E>> responder);
}
