/*
 * A drop-down list of strings with one highlighted entry, shown below an anchor view and closed
 * after a choice. The content view is built lazily on the first show, in the four-argument
 * showAsDropDown override that PopupWindow's shorter overloads forward to. The height is set just
 * before that, from the space under the anchor. Row clicks go from PopupMenuAdapter to this
 * class's onItemClick, which forwards them to the caller's listener and dismisses.
 * setItemsWithSelection may be called before or after showing, since it only updates the adapter
 * created in the constructor.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;

import java.util.ArrayList;
import java.util.List;

public class RadioPopupMenu extends PopupWindow implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private final PopupMenuAdapter adapter;
    private final Context context;
    private ListView listView;
    /**
     * Optional. It receives a null parent and the row position as both position and id.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    public RadioPopupMenu(Context context) {
        super(context);
        this.context = context;
        adapter = new PopupMenuAdapter(this.context);
        adapter.setOnItemClickListener(this);
    }

    private void initView() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Keeps a positive height already set by showAsDropDownFullHeight or adjustHeight, which
        // run before this on the first show. Only a height that is unset or not positive becomes
        // MATCH_PARENT.
        if (getHeight() <= 0) {
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }

        View rootView = View.inflate(context, R.layout.popup_menu, null);
        listView = (ListView) rootView.findViewById(R.id.lv_menu);
        listView.setAdapter(adapter);
        rootView.setOnClickListener(this);

        setContentView(rootView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.color_a0000000));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    public void showAsDropDownFullHeight(View anchor) {
        // The cast requires the popup to be created with an Activity context.
        int height = ((Activity) context).findViewById(android.R.id.content).getBottom();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // With the content view's bottom at 1800, the anchor's top at 200 in the window and an
        // anchor height of 100, the popup is 1800 - 200 - 100 = 1500 pixels tall and fills the
        // rest of the content area.
        setHeight(height - location[1] - anchor.getHeight());
        // The four-argument overload, as the others would fit the height to the display again.
        showAsDropDown(anchor, 0, 0, Gravity.TOP | Gravity.START);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The height is set before the superclass call, so it is in place when the window is laid
        // out.
        adjustHeight(anchor, yoff);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (listView == null) {
            // The first show builds the content; later shows reuse it.
            initView();
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    // Always shown as a drop-down below the given view
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Ignores gravity, x and y, and uses the given view as the anchor.
        super.showAsDropDown(parent);
    }

    // From Android N on, limit the height to the space below the anchor
    private void adjustHeight(View anchor, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // A 1920-pixel display, with the anchor's top at 300 on screen, an anchor 120 pixels
            // tall and yoff 0, gives 1920 - 120 - 300 - 0 = 1500. Below N the height is left as it
            // was.
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels
                    - anchor.getHeight() - location[1] - yoff);
        }
    }

    public RadioPopupMenu setItemsWithSelection(List<String> items, int index) {
        // index is stored as given. A value outside 0 to size-1, such as -1, highlights no row.
        adapter.setItemsWithSelection(items, index);
        return this;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
        // Dismisses whether or not a listener is set.
        dismiss();
    }

    @Override public void onClick(View v) {
        // The root view is the only view registered with this handler. Only a click on the view
        // with id ll_popup_menu closes the menu.
        if (v.getId() == R.id.ll_popup_menu) {
            dismiss();
        }
    }

    private static class PopupMenuAdapter extends BaseListAdapter<String> {
        private final int normalColor;
        private final int selectedColor;
        private int selectedPosition;
        private AdapterView.OnItemClickListener itemClickListener;

        PopupMenuAdapter(Context context) {
            super(context, new ArrayList<String>());
            normalColor = context.getResources().getColor(R.color.ac7);
            selectedColor = context.getResources().getColor(R.color.ac1);
        }

        void setItemsWithSelection(List<String> items, int selectedIndex) {
            // The selection is stored before setItems notifies, so the redraw it triggers already
            // uses the new index.
            this.selectedPosition = selectedIndex;
            setItems(items);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final PopupMenuViewHolder holder;
            // The holder is kept in the row's tag, so recycled rows skip the view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_menu, parent,
                        false);
                holder = new PopupMenuViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PopupMenuViewHolder) convertView.getTag();
            }
            holder.title.setText(getItem(position));
            holder.title.setTextColor(selectedPosition == position ? selectedColor : normalColor);
            holder.checkIcon.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
            // Every row but the last shows a divider. With three items, rows 0 and 1 show one.
            holder.divider.setVisibility(position != getCount() - 1 ? View.VISIBLE : View.GONE);
            // The listener is replaced on every getView, so a recycled row reports its current
            // position and not the one it was first created for.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(null, holder.itemView, position, position);
                    }
                }
            });

            return convertView;
        }

        private void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        /**
         * Extends RecyclerView.ViewHolder only to keep itemView. It is used inside a ListView
         * adapter here.
         */
        private static class PopupMenuViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            ImageView checkIcon;
            View divider;

            PopupMenuViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.tv_title);
                checkIcon = (ImageView) itemView.findViewById(R.id.iv_selected);
                divider = itemView.findViewById(R.id.divider);
            }
        }
    }
}
