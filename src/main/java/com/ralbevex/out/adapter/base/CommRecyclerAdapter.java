package com.ralbevex.out.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T. Each item's layout id is its view type: adapters built
 * with one layout use it for every row, and adapters built without one override getLayoutResId.
 * Every change to the list rebinds the whole list.
 */
public abstract class CommRecyclerAdapter<T> extends RecyclerView.Adapter<BaseAdapterHelper> {
    private final LayoutInflater inflater;
    private final int layoutResId;
    protected List<T> mData = new ArrayList<>();
    protected OnItemClickListener itemClickListener;

    public CommRecyclerAdapter(Context context) {
        this(context, 0);
    }

    public CommRecyclerAdapter(Context context, int layoutResId) {
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
    }

    public abstract void onUpdate(BaseAdapterHelper helper, T item, int position);

    /**
     * item is null for rows past the end of the data (see getItem).
     */
    public int getLayoutResId(T item, int position) {
        return layoutResId;
    }

    /**
     * Hook for adapters that have a settings mode; the others ignore it.
     */
    public void setType(boolean isSetting) {
    }

    @Override
    public int getItemViewType(int position) {
        return getLayoutResId(getItem(position), position);
    }

    @NonNull
    @Override
    public BaseAdapterHelper onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseAdapterHelper(inflater.inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseAdapterHelper helper, int position) {
        onUpdate(helper, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Returns null past the end, so an adapter may report rows it has no data for.
     */
    public T getItem(int position) {
        return position < mData.size() ? mData.get(position) : null;
    }

    /**
     * The live list, an ArrayList.
     */
    public List<T> getData() {
        return mData;
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }

    public void add(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        mData.addAll(items);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items, int index) {
        mData.addAll(index, items);
        notifyDataSetChanged();
    }

    public void set(int position, T item) {
        mData.set(position, item);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> items) {
        mData.clear();
        if (items != null) {
            mData.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void scrollToBottom(RecyclerView recyclerView) {
        if (recyclerView != null && getItemCount() > 0) {
            recyclerView.scrollToPosition(getItemCount() - 1);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
