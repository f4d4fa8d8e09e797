package com.tk160.yicai.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.List;

/**
 * Common base of the app's RecyclerView adapters: list helpers on top of the zhy CommonAdapter.
 * Every change works on the list handed to the constructor, in place, because MultiItemTypeAdapter
 * keeps that list (and callers read it too).
 */
public abstract class BaseCommonAdapter<T> extends CommonAdapter<T> {

    public BaseCommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Replaces the rows with the given list; null empties the adapter.
     */
    public void replaceAll(List<? extends T> list) {
        mDatas.clear();
        addAll(list);
    }

    public void addAll(List<? extends T> list) {
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void remove(T item) {
        mDatas.remove(item);
        notifyDataSetChanged();
    }

    public T get(int position) {
        return mDatas.get(position);
    }

    public int getSize() {
        return mDatas.size();
    }
}
