/*
 * Screen for picking cars from a tree of car groups so that cards can be created for them in one
 * batch. The presenter loads the tree and hands its root to showCarGroups, which prunes groups
 * that hold nothing and then shows the root level. The list shows one level at a time, its
 * non-empty subgroups first and then its cars. navigationStack records the path from the root to
 * the level on screen: tapping a group name pushes a level, and Back from the title bar or the key
 * pops one. Check changes go to the presenter, which reports the selected count back through
 * onSelectedCountChanged. Confirm asks the presenter to create the cards, and showCreatedOilCards
 * then opens AllotAmountActivity.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.app.BaseActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.binder.CarSelectViewBinder;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.binder.CarGroupSelectViewBinder;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.presenter.CarSelectPresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.bean.CarBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.bean.CarGroupBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.AllotAmountActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.OilCardBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.titlebar.BaseTitleBarWidget.TitleBarClickListener;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.MultiTypeAdapter;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description: 添加车卡-选择车页面
 *
 */
public class CarSelectActivity extends BaseActivity implements
        CarSelectPresenter.CarSelectView {

    private RecyclerView groupListView;
    private TextView selectedCountView;
    private TextView cancelButton;
    private TextView confirmButton;
    private MultiTypeAdapter adapter;
    private View emptyPanel;

    private CarSelectPresenter presenter;
    /**
     * The root comes first and the level on screen last. loadGroup pushes a group only when it has
     * rows to show, and popNavigation never removes the first entry.
     */
    private final ArrayList<CarGroupBean> navigationStack = new ArrayList<>();

    public static void start(Context cxt) {
        Intent intent = new Intent(cxt, CarSelectActivity.class);
        cxt.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return R.string.select_car;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_car_select;
    }

    @Override
    protected void initViews() {
        super.initViews();
        emptyPanel = findViewById(R.id.ll_has_cards_panel);
        selectedCountView = (TextView) findViewById(R.id.tv_selected_count);
        confirmButton = (TextView) findViewById(R.id.tv_ok);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        groupListView = (RecyclerView) findViewById(R.id.rc_car_group_list);
        setupGroupList();
        presenter = new CarSelectPresenter(this);
        // Starting at 0 shows the count and keeps confirm disabled until something is checked.
        onSelectedCountChanged(0);
        // The tree arrives later through showCarGroups.
        presenter.loadCarGroups();
    }

    private void setupGroupList() {
        groupListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new MultiTypeAdapter();
        adapter.register(CarGroupBean.class, new CarGroupSelectViewBinder(new CarGroupSelectViewBinder.CarGroupListener() {
            @Override
            public void onGroupCheckChanged(CarGroupBean group, boolean isChecked) {
                if (isChecked) {
                    presenter.selectGroup(group);
                } else {
                    presenter.deselectGroup(group);
                }
                refreshSelectAllState();
            }

            @Override
            public void onGroupNameClick(CarGroupBean group) {
                // Drills down; a group with no rows to show is neither displayed nor pushed.
                loadGroup(group, true);
            }
        }));

        adapter.register(CarBean.class, new CarSelectViewBinder(this, new CarSelectViewBinder.CarListener() {
            @Override
            public void onCarCheckChanged(CarBean car, boolean isChecked) {
                if (isChecked) {
                    presenter.selectCar(car);
                } else {
                    presenter.deselectCar(car);
                }
                refreshSelectAllState();
            }
        }));
        groupListView.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.createOilCards();
            }
        });

        titleBar.setOnBtnClickListener(new TitleBarClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                // Steps back one level, and closes the screen only when already at the root.
                if (!popNavigation()) {
                    finish();
                }
            }

            @Override
            public void onRightBtnClick(View v) {

            }
        });
    }


    /**
     * Syncs group check marks with the cars shown. Index 0, the root, is never updated because the
     * loops stop at i > 0. The branches differ only in whether each ancestor is checked against
     * its own direct trucks and subgroups or cleared.
     */
    private void refreshSelectAllState() {
        // Assumes at least one level is on the stack. Example: with the stack root, A, B and an
        // unchecked car in B, the second branch clears B and then A. If every row in B is checked
        // instead, B is set first and A is then judged using B's new mark.
        int i = navigationStack.size() - 1;
        CarGroupBean bean = navigationStack.get(i);
        if (isAllCarsSelected(bean)) {
            while (i > 0) {
                bean = navigationStack.get(i);
                // Walking from the deepest level up matters, because each parent is judged only
                // after the mark of its child on the path has been updated.
                bean.selected = isAllCarsSelected(bean);
                i--;
            }
        } else {
            while (i > 0) {
                bean = navigationStack.get(i);
                bean.selected = false;
                i--;
            }
        }
    }

    private boolean isAllCarsSelected(CarGroupBean bean) {
        // A group with no trucks and no subgroups counts as all selected.
        for (CarBean car : bean.truckList) {
            // Returns at the first unchecked car or subgroup.
            if (!car.selected) {
                return false;
            }
        }
        for (CarGroupBean child : bean.children) {
            if (!child.selected) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On key up, Back pops one level and consumes the event; at the root it falls through to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popNavigation()) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Collects the rows for a level: non-empty subgroups first, then cars. If there are none, the
     * adapter and the stack are left untouched, so the current level stays on screen. push is
     * false when redisplaying a group that is already on the stack.
     */
    private void loadGroup(CarGroupBean group, boolean push) {
        List<Object> items = new ArrayList<>();
        for (CarGroupBean child : group.children) {
            if (!isEmptyGroup(child)) {
                items.add(child);
            }
        }
        items.addAll(group.truckList);
        if (!CollectionUtils.isEmpty(items)) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            if (push) {
                navigationStack.add(group);
            }
        }
    }

    private boolean isEmptyGroup(CarGroupBean group) {
        return CollectionUtils.isEmpty(group.truckList)
                && CollectionUtils.isEmpty(group.children);
    }

    private boolean popNavigation() {
        // At the root, or before anything has loaded, there is nothing to pop, and the caller
        // decides what to do next.
        if (navigationStack.size() <= 1) {
            return false;
        } else {
            // remove the last node
            navigationStack.remove(navigationStack.size() - 1);
            // get the previous node
            CarGroupBean prev = navigationStack.get(navigationStack.size() - 1);
            // load previous node
            loadGroup(prev, false);
            return true;
        }
    }

    @Override
    public void showCarGroups(CarGroupBean root) {
        // Pruning runs before the emptiness check, so a root whose only subgroups hold nothing
        // shows the empty panel. Example: a root with no cars and two empty subgroups loses both
        // subgroups and then passes both isEmpty tests.
        pruneEmptyGroups(null, root);
        if (CollectionUtils.isEmpty(root.truckList)
                && CollectionUtils.isEmpty(root.children)) {
            groupListView.setVisibility(View.GONE);
            selectedCountView.setVisibility(View.GONE);
            emptyPanel.setVisibility(View.VISIBLE);
        } else {
            loadGroup(root, true);
        }
    }

    // recursively removes groups that have neither trucks nor child groups
    private void pruneEmptyGroups(Iterator<CarGroupBean> parentItor, CarGroupBean group) {
        // parentItor is the parent's iterator, positioned on group, so parentItor.remove() drops
        // group itself once its own children are pruned; the root is passed null and is never
        // removed. Example: G holds only C, and C holds only the empty E. C's loop removes E, C is
        // then empty, and C removes itself through G's iterator.
        if (!CollectionUtils.isEmpty(group.children)) {
            Iterator<CarGroupBean> itor = group.children.iterator();
            CarGroupBean child;
            while (itor.hasNext()) {
                child = itor.next();
                if (CollectionUtils.isEmpty(child.children)
                        && CollectionUtils.isEmpty(child.truckList)) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // looping over the same list.
                    itor.remove();
                } else {
                    pruneEmptyGroups(itor, child);
                }
            }
        }
        if (parentItor != null
                && CollectionUtils.isEmpty(group.truckList)
                && CollectionUtils.isEmpty(group.children)) {
            parentItor.remove();
        }
    }

    @Override
    public void onSelectedCountChanged(int selectedCount) {
        selectedCountView.setText(String.format(getString(R.string.selected_car_count), selectedCount));
        // Confirm is enabled only while at least one car is counted.
        confirmButton.setEnabled(selectedCount != 0);
    }

    @Override
    public void showCreatedOilCards(List<OilCardBean> oilCards) {
        // An empty result leaves this screen open.
        if (!CollectionUtils.isEmpty(oilCards)) {
            // Passes the value 1, where AddDriverOilCardActivity passes 2.
            AllotAmountActivity.start(this, oilCards, 1);
            finish();
        }
    }

}
