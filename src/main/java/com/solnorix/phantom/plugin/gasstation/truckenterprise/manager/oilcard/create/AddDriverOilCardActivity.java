/*
 * Screen for entering one or more drivers, each a DriverBean row with a name and a mobile number,
 * so driver cards can be created in one batch. A single drivers list backs the RecyclerView
 * adapter. The add button and each row's delete callback change that list in place, and each
 * change is followed by an adapter notify call. The title bar's right button runs validateDrivers
 * and, only if every row passes, hands the whole list to the presenter. The presenter answers
 * through showOilCards, which opens AllotAmountActivity with the created cards and closes this
 * screen.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.app.BaseActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.SpacingItemDecoration;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.binder.AddDriverOilCardBinder;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.presenter.AddDriverPresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.bean.DriverBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.AllotAmountActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.OilCardBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.titlebar.BaseTitleBarWidget.TitleBarClickListener;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.MultiTypeAdapter;
import com.solnorix.utils.text.StringUtils;
import com.solnorix.utils.validation.PhoneValidator;
import com.solnorix.widget.toast.ToastManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Description: 添加司机卡页面
 *
 */
public class AddDriverOilCardActivity extends BaseActivity implements
        AddDriverPresenter.AddDriverView {

    private RecyclerView driverListView;
    private TextView addDriverView;
    private List<DriverBean> drivers;
    private MultiTypeAdapter adapter;
    private AddDriverPresenter presenter;

    public static void start(Context cxt) {
        Intent intent = new Intent(cxt, AddDriverOilCardActivity.class);
        cxt.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return R.string.add_driver_oil_card;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_driver_oil_card;
    }

    @Override
    protected void initViews() {
        super.initViews();
        presenter = new AddDriverPresenter(this);
        titleBar.setRightBtnText(getString(R.string.next_step));
        titleBar.setOnBtnClickListener(new TitleBarClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                AddDriverOilCardActivity.this.finish();
            }

            @Override
            public void onRightBtnClick(View v) {
                // validateDrivers shows its own toast and moves focus to the bad field, so a
                // failed check just stops here.
                if (validateDrivers()) {
                    presenter.saveDrivers(drivers);
                }
            }
        });
        // The list starts with one empty row so there is a form to fill, and the delete callback
        // never lets it drop below one.
        drivers = new ArrayList<>();
        drivers.add(new DriverBean());
        addDriverView = (TextView) findViewById(R.id.tv_add_a_driver);
        driverListView = (RecyclerView) findViewById(R.id.rc_drivers_list);
        // Runs last because setupDriverList uses drivers, addDriverView and driverListView.
        setupDriverList();
    }

    private void setupDriverList() {
        adapter = new MultiTypeAdapter();
        adapter.register(DriverBean.class, new AddDriverOilCardBinder(new AddDriverOilCardBinder.OnDriverDeleteListener() {
            @Override
            public void onDriverDelete(DriverBean driver) {
                // Deleting the only remaining row is ignored, so at least one form stays on
                // screen.
                if (drivers.size() > 1) {
                    if (drivers.remove(driver)) {
                        adapter.notifyDataSetChanged();
                        // After a removal the count is below the cap again, so the add entry is
                        // shown even if it was hidden at 10.
                        addDriverView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        driverListView.setLayoutManager(layoutManager);
        driverListView.addItemDecoration(new SpacingItemDecoration(this));
        driverListView.setAdapter(adapter);
        adapter.setItems(drivers);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        addDriverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drivers.add(new DriverBean());
                // Only the new last position is notified, rather than the whole list.
                adapter.notifyItemInserted(drivers.size() - 1);
                // at most 10 drivers can be added
                if (drivers.size() == 10) {
                    // The entry is hidden exactly when the count reaches 10 and is shown again
                    // after any delete, so this listener cannot grow the list past 10.
                    addDriverView.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Checks rows from top to bottom and stops at the first failure. For each row the checks run
     * in this order: empty name, empty mobile, invalid mobile, then a mobile already used by an
     * earlier row. For example, with mobiles A, B, A the third row fails the repeat check, because
     * row one put A into phones.
     */
    private boolean validateDrivers() {
        Set<String> phones = new HashSet<>();
        for (int i = 0; i < drivers.size(); i++) {
            DriverBean driver = drivers.get(i);
            if (StringUtils.isEmpty(driver.name)) {
                ToastManager.getInstance().show(R.string.must_input_name_tip);
                // Scrolls first so the row is laid out by the time focusInvalidField's delayed
                // task looks it up.
                driverListView.scrollToPosition(i);
                focusInvalidField(i, R.id.et_driver_name);
                return false;
            }
            if (StringUtils.isEmpty(driver.mobile)) {
                ToastManager.getInstance().show(R.string.must_input_phone_tip);
                driverListView.scrollToPosition(i);
                focusInvalidField(i, R.id.et_driver_phone);
                return false;
            }
            if (!PhoneValidator.isValidMobile(driver.mobile)) {
                ToastManager.getInstance().show(R.string.input_right_tip);
                driverListView.scrollToPosition(i);
                focusInvalidField(i, R.id.et_driver_phone);
                return false;
            }
            // HashSet.add returns false when the number is already present, which flags the
            // repeat.
            if (!phones.add(driver.mobile)) {
                ToastManager.getInstance().show(R.string.phone_cannot_repeat_tip);
                driverListView.scrollToPosition(i);
                focusInvalidField(i, R.id.et_driver_phone);
                return false;
            }
        }
        return true;
    }

    /**
     * Waits 100 ms so the scroll can lay out the row; if the row still has no view,
     * findViewByPosition returns null and focus is skipped.
     */
    private void focusInvalidField(final int position, final int viewId) {
        driverListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                View itemView = driverListView.getLayoutManager()
                        .findViewByPosition(position);
                if (itemView != null) {
                    View view = itemView.findViewById(viewId);
                    view.requestFocus();
                }
            }
        }, 100);
    }

    @Override
    public void showOilCards(List<OilCardBean> oilCardBeans) {
        // Passes the created cards with the value 2, then finishes so Back does not return to the
        // filled form.
        AllotAmountActivity.start(this, oilCardBeans, 2);
        finish();
    }
}
