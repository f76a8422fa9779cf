/*
 * Hosts the driver's gas order list as five swipeable pages, one fragment per order filter, with a
 * row of tab views kept in step with the pager. Tab clicks move the pager to a fixed index, and
 * page changes call back into selectTab, so the fragment order, the click indices and the
 * selectTab cases must all use the same 0 to 4 order: all, pay, evaluate, done, refund. On start
 * it also requests red-dot counts to flag the pay and evaluate tabs. It listens for a local
 * finish-all broadcast, which the order detail screen sends, and closes itself when one arrives.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.app.BaseActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.request.RedDotCountRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean.OrderListType;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean.RedDotCount;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.TabItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 货车加油/加气枪模 订单列表
 */
public class GasOrderListActivity extends BaseActivity {

    /*下面五个是切换子tab的按钮布局*/
    /**
     * 全部
     */
    private TabItemView tabAll;

    /**
     * 待付款
     */
    private TabItemView tabPay;

    /**
     * 待评价
     */
    private TabItemView tabEvaluate;

    /**
     * 已完成
     */
    private TabItemView tabDone;

    /**
     * 退款
     */
    private TabItemView tabRefund;

    private ViewPager viewPager;
    /**
     * Built once in setupViewPager; the adapter reads positions straight from this list, so its
     * order defines the page indices used by the tab clicks and selectTab.
     */
    private List<Fragment> fragments;

    /**
     * Tab currently drawn as selected; it is null until the first selectTab call, so
     * setSelectedTab has nothing to clear then.
     */
    private TabItemView selectedTab;

    @Override
    protected String getModuleName() {
        return "enterprise_driver_gas";
    }

    @Override
    protected String getPageName() {
        return "pro_order_list";
    }

    @Override
    protected int getTitleResId() {
        return R.string.my_order;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gas_order_list;
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, GasOrderListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();

        tabAll = (TabItemView) findViewById(R.id.tv_order_all);
        tabPay = (TabItemView) findViewById(R.id.tv_order_pay);
        tabEvaluate = (TabItemView) findViewById(R.id.tv_order_evaluate);
        tabDone = (TabItemView) findViewById(R.id.tv_order_done);
        tabRefund = (TabItemView) findViewById(R.id.tv_order_refund);

        viewPager = (ViewPager) findViewById(R.id.vp_order);

        // Order matters: the pager needs its adapter before initDefaultTab sets the current item,
        // and the tab fields must already be found because selectTab and the request callbacks use
        // them.
        setupViewPager();
        initDefaultTab();
        registerFinishReceiver();
        loadRedDotCount();
    }

    private void loadRedDotCount() {
        // Sends an empty parameter map; the response only ever adds red dots, which selectTab
        // hides again when the pay or evaluate page is opened.
        new RedDotCountRequest(this, new HashMap<String, Object>(), new TypeToken<RedDotCount>() {}.getType()) {
            @Override
            public void onSucceed(RedDotCount result) {
                super.onSucceed(result);
                if (result != null) {
                    // Each count flags one tab: paid orders flag the evaluate tab and waiting
                    // payments flag the pay tab; a zero count leaves that tab's dot unchanged.
                    if (result.paymentSuccessCount > 0) {
                       tabEvaluate.showRedDot();
                    }
                    if (result.paymentWaitCount > 0) {
                        tabPay.showRedDot();
                    }
                }
            }

            @Override
            public void onError(WlqqTaskResult.Status status, String message) {
                super.onError(status, message);
                // 请求失败时两个红点都显示
                tabEvaluate.showRedDot();
                tabPay.showRedDot();
            }
        }.execute();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        // Each index here must match the fragment's position in setupViewPager; the highlight is
        // not set in the click but follows through onPageSelected.
        tabAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        tabPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        tabEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });
        tabDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(3);
            }
        });
        tabRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(4);
            }
        });
    }

    private void initDefaultTab() {
        // The ALL type id is used directly as the page index, so the starting page and highlighted
        // tab depend on its value; selectTab ignores anything outside 0 to 4, and then no tab is
        // highlighted.
        int listType = OrderListType.ALL.typeId;
        viewPager.setCurrentItem(listType);
        selectTab(listType);
    }

    private void setupViewPager() {
        fragments = new ArrayList<>();
        // The no-argument instance is the unfiltered list; the refund page takes three type ids,
        // so applied, partial and completed refunds share one page.
        fragments.add(GasOrderListFragment.newInstance());
        fragments.add(GasOrderListFragment.newInstance(OrderListType.PAY.typeId));
        fragments.add(GasOrderListFragment.newInstance(OrderListType.EVALUATE.typeId));
        fragments.add(GasOrderListFragment.newInstance(OrderListType.DONE.typeId));
        fragments.add(GasOrderListFragment.newInstance(OrderListType.REFUND_APPLIED.typeId,
                OrderListType.REFUND_PART.typeId, OrderListType.REFUND_COMPLETE.typeId));
        // getItem hands back the prebuilt list entries; the adapter only asks for a position when
        // the fragment manager holds no fragment for it yet.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void selectTab(int position) {

        // Opening the pay or evaluate page hides that tab's red dot before highlighting it; the
        // other positions only move the highlight.
        switch (position) {
            case 0:
                setSelectedTab(tabAll);
                break;
            case 1:
                tabPay.hideRedDot();
                setSelectedTab(tabPay);
                break;
            case 2:
                tabEvaluate.hideRedDot();
                setSelectedTab(tabEvaluate);
                break;
            case 3:
                setSelectedTab(tabDone);
                break;
            case 4:
                setSelectedTab(tabRefund);
                break;
        }

    }

    private void setSelectedTab(TabItemView tab) {

        // Clears the previous tab so only one tab is selected at a time; choosing the same tab
        // again just sets it selected again.
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }

        tab.setSelected(true);
        selectedTab = tab;
    }

    private void registerFinishReceiver() {
        // Registered in initViews and removed in onDestroy; the action string must match the one
        // the order detail screen sends.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(finishReceiver,
                        new IntentFilter("com.solnorix.phantom.plugin.gasstation.truckenterprise.action_finish_all"));
    }

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any finish-all broadcast closes this list, for example when the user picks go home
            // on a completed order's detail.
            GasOrderListActivity.this.finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }
}
