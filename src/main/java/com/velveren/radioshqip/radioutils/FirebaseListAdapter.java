/*
 * Mirrors the children of a Firebase query into a ListView. The child event listener registered in
 * the constructor keeps two parallel lists, keys and models, in the order Firebase reports, and
 * calls notifyDataSetChanged after each event so getView reads models again. Subclasses fill each
 * row through populateView. The listener stays registered until cleanup is called.
 */
package com.velveren.radioshqip.radioutils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over the children of a Firebase Query, kept in the query's order. Each added,
 * changed, removed or moved child updates {@link #models} and notifies the list.
 */
public abstract class FirebaseListAdapter<T> extends BaseAdapter {

    private Query mRef;
    private Class<T> mModelClass;
    private int mLayout;
    private LayoutInflater mInflater;
    protected List<T> models = new ArrayList<>();
    /**
     * Holds each child's key at the same index as its value in models; every insert and removal
     * changes both lists, so the indices stay matched, which onChildChanged and hiq depend on.
     */
    private List<String> keys = new ArrayList<>();
    private ChildEventListener mListener;

    public FirebaseListAdapter(Query ref, Class<T> modelClass, int layout, Activity activity) {
        mRef = ref;
        mModelClass = modelClass;
        mLayout = layout;
        mInflater = activity.getLayoutInflater();
        mListener = mRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                vendos(snapshot, previousChildName);
                notifyDataSetChanged();
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
                // Replaces the value at the key's index, so the row keeps its position.
                models.set(keys.indexOf(snapshot.getKey()), snapshot.getValue(mModelClass));
                notifyDataSetChanged();
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {
                hiq(snapshot.getKey());
                notifyDataSetChanged();
            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
                // The child is removed before it is reinserted, so previousChildName is looked up
                // in a list that no longer holds it.
                hiq(snapshot.getKey());
                vendos(snapshot, previousChildName);
                notifyDataSetChanged();
            }

            @Override
            public void onCancelled(FirebaseError error) {
                Utils.log("Firebase: " + error.getMessage());
            }
        });
    }

    /** Inserts the child right after previousChildName, or first when there is none. */
    private void vendos(DataSnapshot snapshot, String previousChildName) {
        // Example: keys [a, b, c] with previousChildName b give index 2, so the child goes between
        // b and c; a name not in keys gives -1 + 1 = 0, the front.
        int index = previousChildName == null ? 0 : keys.indexOf(previousChildName) + 1;
        models.add(index, snapshot.getValue(mModelClass));
        keys.add(index, snapshot.getKey());
    }

    private void hiq(String key) {
        int index = keys.indexOf(key);
        keys.remove(index);
        models.remove(index);
    }

    /** Stops listening to the query. */
    public void cleanup() {
        mRef.removeEventListener(mListener);
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int i) {
        return models.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions serve as ids, so an id names a slot rather than a child.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reuses a recycled row when one is given; otherwise it inflates a new row without
        // attaching it, and the ListView adds it.
        if (view == null) {
            view = mInflater.inflate(mLayout, viewGroup, false);
        }
        populateView(view, models.get(i));
        return view;
    }

    protected abstract void populateView(View v, T model);
}
