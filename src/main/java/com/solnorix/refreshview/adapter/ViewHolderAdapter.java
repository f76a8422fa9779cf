package com.solnorix.refreshview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solnorix.refreshview.adapter.annotation.BindView;

import java.lang.reflect.Field;
import java.util.List;

/**
 * A list adapter whose rows are inflated from getLayoutId. For each new row a holder of
 * getViewHolderClass is created with its no-argument constructor, its @BindView fields are filled
 * from the row, and initViewHolder runs once; bindView then runs for every position shown.
 */
public abstract class ViewHolderAdapter<T, VH extends BaseViewHolder> extends BaseAdapter {
    protected Context context;
    /**
     * May be null; getCount then reports no rows.
     */
    protected List<T> dataList;

    public ViewHolderAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * The list is kept, not copied; the rows are redrawn.
     */
    public void setData(List<T> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when items move.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            holder = createViewHolder(convertView);
            initViewHolder(holder);
            // The holder is kept in the tag so a recycled row reuses it without reflection.
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        // Updated before bindView, because a recycled holder still holds its previous row.
        holder.position = position;
        bindView(holder, getItem(position), convertView, parent);
        return convertView;
    }

    private VH createViewHolder(View view) {
        try {
            // Needs a no-argument constructor. A non-static inner class has none, so it ends in
            // IllegalStateException.
            VH holder = getViewHolderClass().getDeclaredConstructor().newInstance();
            // Only fields declared on this class itself are filled; @BindView fields of a
            // superclass stay null.
            for (Field field : getViewHolderClass().getDeclaredFields()) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView != null) {
                    field.setAccessible(true);
                    // An id missing from the row leaves the field null.
                    field.set(holder, view.findViewById(bindView.id()));
                }
            }
            return holder;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + getViewHolderClass().getName(), e);
        }
    }

    /**
     * Runs once per new row, after its @BindView fields are set; listeners go here.
     */
    public void initViewHolder(VH holder) {
    }

    protected abstract void bindView(VH holder, T item, View view, ViewGroup parent);

    protected abstract int getLayoutId();

    protected abstract Class<VH> getViewHolderClass();
}
