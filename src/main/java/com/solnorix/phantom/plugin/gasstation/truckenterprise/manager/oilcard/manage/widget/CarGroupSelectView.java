/*
 * Drill-down picker for a tree of vehicle groups, shown in a popup below an anchor view. Callers
 * pass the top-level groups to setGroups, which puts an all-groups entry with id -1 in front of
 * them, and then call show, which needs the context to be an Activity. Tapping a group that has
 * children moves one level down and lists that group followed by its children. Tapping a childless
 * group hands it to the listener and closes the popup. The list and the picked name for each level
 * are kept in maps keyed by the level number as a string, and the back button unwinds these one
 * level at a time.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.CarGroupShortInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车辆分组选择器
 */
public class CarGroupSelectView {

    private final Context context;
    private final TextView selectionDesc;
    private final TextView backButton;
    private final CarGroupAdapter adapter;
    private final View contentView;
    private final ListView listView;
    private final OnCarGroupSelectedListener listener;
    private PopupWindow popupWindow;

    /**
     * Level 1 is the top list; each descent adds one and each back press removes one.
     */
    private int currentLevel = 1;
    /**
     * Top-level groups as given to setGroups, without the all-groups entry.
     */
    private List<CarGroupShortInfoBean> groups = new ArrayList<>();

    // 车辆分组选择器数据
    private final HashMap<String, List<CarGroupShortInfoBean>> levelItemsMap = new HashMap<>();
    // 各分组级别名字
    private final HashMap<String, String> levelNames = new HashMap<>();
    // 当前级别分组
    private List<CarGroupShortInfoBean> currentItems = new ArrayList<>();
    // 当前分组列表中组名
    private final ArrayList<String> currentNames = new ArrayList<>();


    /**
     * The adapter starts with an empty name list, so no rows appear until setGroups has filled
     * currentItems and show has called refreshList.
     */
    public CarGroupSelectView(Context context, OnCarGroupSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        contentView = View.inflate(this.context, R.layout.car_group_selector, null);

        selectionDesc = (TextView) contentView.findViewById(R.id.tv_selection_desc);
        backButton = (TextView) contentView.findViewById(R.id.tv_btn_back_to_higher);
        listView = (ListView) contentView.findViewById(R.id.lv_data_selector);
        adapter = new CarGroupAdapter(this.context, new ArrayList<String>());
        listView.setAdapter(adapter);

        setupListeners();
    }

    private void setupListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item id is the row position, so id indexes currentItems, whose
                // order refreshList copied into the name list.
                String item = (String) adapter.getItem(position);
                selectItem(item, (int) id);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the top level there is nothing to unwind, so back just closes the popup.
                if (currentLevel == 1) {
                    popupWindow.dismiss();
                    return;
                }

                // Dropping this level's list and picked name keeps both maps holding only the
                // levels still on the path.
                levelItemsMap.remove("" + currentLevel);
                levelNames.remove("" + currentLevel);
                currentLevel--;

                StringBuffer stringBuffer = new StringBuffer();
                // The loop stops before the new current level, so the name picked there is left
                // out; returning to level 2 shows only level 1's name, as in "Fleet,".
                for (int i = 1;i < currentLevel; i++) {
                    stringBuffer.append(levelNames.get(""+i)).append(',');
                }
                selectionDesc.setText(stringBuffer.toString());
                // Restores the list stored when this level was entered, so the rows match what was
                // shown before the descent.
                currentItems = levelItemsMap.get("" + currentLevel);

                refreshList();
            }
        });
    }

    /**
     * A new PopupWindow is built on every call, and the rows are refreshed from currentItems after
     * it is shown.
     */
    public void show(View anchor) {
        // With a content bottom of 1800, an anchor at window y 300 and an anchor height of 100,
        // the height below works out to 1400 pixels.
        int bottom = ((Activity) context).findViewById(android.R.id.content).getBottom();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);

        // 弹窗高度为锚点下方到内容区底部的距离
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, bottom - location[1] - anchor.getHeight());
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.color_a0000000));

        popupWindow.showAsDropDown(anchor);
        refreshList();
    }

    /**
     * Replaces the top-level groups and resets to level 1; the visible rows change at the next
     * show or refresh.
     */
    public void setGroups(List<CarGroupShortInfoBean> groups) {
        this.groups = groups;
        reset();
    }

    /**
     * Rebuilds level 1 as the all-groups entry followed by the given groups, and stores that list
     * as level 1. currentNames is filled here, but the adapter is not notified, so the change
     * appears only through refreshList.
     */
    private void reset() {
        currentItems.clear();
        currentNames.clear();
        levelNames.clear();
        selectionDesc.setText("");

        // This entry has no children, so picking it always ends the selection and reports id -1.
        CarGroupShortInfoBean all = new CarGroupShortInfoBean();
        all.name = context.getString(R.string.all_car_group);
        all.id = -1;

        currentItems.add(all);
        currentItems.addAll(groups);

        currentLevel = 1;

        levelItemsMap.put("" + currentLevel, currentItems);
        for (CarGroupShortInfoBean group : currentItems) {
            currentNames.add(group.name);
        }
    }

    /**
     * Records the name picked at this level and rewrites the path text with a trailing comma, e.g.
     * "Fleet,North," after picks at levels 1 and 2.
     */
    private void selectItem(String selectName, int position) {
        levelNames.put("" + currentLevel, selectName);

        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 1; i <= currentLevel; i++) {
            stringBuffer.append(levelNames.get("" + i)).append(',');
        }
        selectionDesc.setText(stringBuffer.toString());

        // position indexes currentItems because the displayed names were built from it in the same
        // order.
        CarGroupShortInfoBean group = currentItems.get(position);
        if (group.children.size() > 0) {
            currentLevel++;

            List<CarGroupShortInfoBean> newItems = new ArrayList<>();

            // The next level starts with a childless copy of the picked group that keeps only its
            // name and id, so picking that copy reports the group itself instead of descending
            // again.
            CarGroupShortInfoBean groupItem = new CarGroupShortInfoBean();
            groupItem.name = group.name;
            groupItem.id = group.id;
            newItems.add(groupItem);

            newItems.addAll(group.children);

            currentItems = newItems;
            refreshList();

            // Storing the new list lets the back button restore it after a deeper level is left.
            levelItemsMap.put("" + currentLevel, newItems);
        } else {
            // A leaf ends the selection: the listener, if set, receives the group and the popup
            // closes, while the level state stays as it is for the next show.
            if (listener != null) {
                listener.onGroupSelected(currentItems.get(position));
            }
            popupWindow.dismiss();
        }
    }

    /**
     * Rebuilds the names from currentItems and hands the same shared list to the adapter, which
     * then redraws.
     */
    private void refreshList() {
        currentNames.clear();
        for (CarGroupShortInfoBean group : currentItems) {
            currentNames.add(group.name);
        }
        adapter.setNames(currentNames);
    }

    public interface OnCarGroupSelectedListener {

        void onGroupSelected(CarGroupShortInfoBean carGroupShortInfoBean);
    }

    /**
     * Shows one centered text row per name; getItemId returns the position, and the click handler
     * relies on that.
     */
    static class CarGroupAdapter extends BaseAdapter {

        Context context;
        List<String> names;

        public CarGroupAdapter(Context context, List<String> names) {
            this.context = context;
            this.names = names;
        }

        public void setNames(List<String> names) {
            this.names = names;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // Only TextViews are reused, since this adapter creates no other kind of row.
            if (convertView instanceof TextView) {
                textView = (TextView) convertView;
            } else {
                textView = new TextView(context);
                textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , context.getResources().getDimensionPixelSize(R.dimen.length_40)));

                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(context.getResources().getColor(R.color.color_555555));
            }

            textView.setText(names.get(position));
            return textView;
        }
    }
}
