// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), which no registry serves:
// only what the app's adapters and their screens call.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() { return mData; }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    protected int getLayoutId(int viewType) { return mLayoutResId; }

    @SuppressWarnings("unchecked")
    @Override public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return (K) new BaseViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false));
    }

    @Override public void onBindViewHolder(K holder, int position) { convert(holder, mData.get(position)); }

    /**
     * Counts only data rows here, while the library's adapter also counts header, footer, empty
     * and load-more views.
     */
    @Override public int getItemCount() { return mData.size(); }
}
