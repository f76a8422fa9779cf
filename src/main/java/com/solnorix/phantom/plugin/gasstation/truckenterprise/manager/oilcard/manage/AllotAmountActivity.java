/*
 * Lets the user enter an amount for each selected car or driver oil card and then submit them.
 * start puts the cards and the card type into the intent, and onCreate reads them back. The
 * RecyclerView shows one RechargeCardBinder row per card, while validation and submission read
 * each card's appendAmount. Saving first runs validateAmounts and then submits only the cards with
 * a positive amount. A successful submit, Back and the left title button all return to
 * ManageOilCardActivity.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.app.BaseActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.SpacingItemDecoration;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.binder.RechargeCardBinder;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.OilCardBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.presenter.OilCardSubmitPresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.titlebar.BaseTitleBarWidget.TitleBarClickListener;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.MoneyUtils;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.MultiTypeAdapter;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.text.StringUtils;
import com.solnorix.widget.toast.ToastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 油卡充值页面
 */
public class AllotAmountActivity extends BaseActivity implements OilCardSubmitPresenter.OilCardSubmitView {
    /**
     * The list received from start. The same list is given to the adapter and is later read for
     * validation and submission.
     */
    private ArrayList<OilCardBean> oilCards;
    /**
     * 1 means car and 2 means driver. If the extra is missing the value is 0, which shows the
     * driver title.
     */
    private int oilCardType;
    private OilCardSubmitPresenter presenter;
    private RecyclerView cardList;
    private boolean isCarType() {
        return oilCardType == 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so oilCards and oilCardType are already set
        // if the base class asks for the title or builds the views during its own onCreate.
        Intent intent = getIntent();
        oilCards = (ArrayList<OilCardBean>) intent.getSerializableExtra("oil_card_list");
        oilCardType = intent.getIntExtra("oil_card_type", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getTitleResId() {
        return isCarType() ? R.string.allot_amount_for_car : R.string.allot_amount_for_driver;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_allot_amount;
    }

    @Override
    protected void initViews() {
        super.initViews();
        presenter = new OilCardSubmitPresenter(this);
        titleBar.setRightBtnText(getString(R.string.save));
        titleBar.setOnBtnClickListener(new TitleBarClickListener() {
            @Override
            public void onLeftBtnClick(View view) {
                ManageOilCardActivity.start(AllotAmountActivity.this);
                finish();
            }

            @Override
            public void onRightBtnClick(View view) {
                // Nothing is sent unless every filled-in amount passes validation.
                if (validateAmounts()) {
                    presenter.submitOilCards(collectValidCards());
                }
            }
        });
        cardList = (RecyclerView)findViewById(R.id.rv_card_list);
        initRecyclerView();
    }

    private ArrayList<OilCardBean> collectValidCards() {
       ArrayList<OilCardBean> validCards = new ArrayList<>();
        for (OilCardBean item :oilCards) {
            // Blank entries are skipped, so only cards given a positive amount are submitted. For
            // example, the amounts "", "50" and "20.5" yield the last two cards.
            if (!StringUtils.isEmpty(item.appendAmount)
                    && MoneyUtils.parseFen(item.appendAmount) > 0) {
                validCards.add(item);
            }
        }
        return validCards;
    }

    private void initRecyclerView(){
        cardList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        cardList.addItemDecoration(new SpacingItemDecoration(this){
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds the decoration's spacing above the first row only, while the other rows
                // keep the offsets set by the base class.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = spacing;
                }
            }
        });
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(OilCardBean.class, new RechargeCardBinder(this));
        cardList.setAdapter(adapter);
        adapter.setItems(oilCards);
    }

    /**
     * 验证用户输入是否都合法,
     * 不合法的话给出提示
     */
    private boolean validateAmounts() {
        // Stays true only if every card's amount is empty, in which case the user is asked to
        // enter at least one amount.
        boolean isAllEmpty = true;
        for (int i = 0; i < oilCards.size(); i++) {
            OilCardBean item = oilCards.get(i);
            if (StringUtils.isNotEmpty(item.appendAmount)) {
                isAllEmpty = false;
                // The checks stop at the first bad card, which then receives focus.
                if (MoneyUtils.parseFen(item.appendAmount) <= 0) {
                    ToastManager.getInstance().show(R.string.input_positive_number);
                    focusInvalidField(i, R.id.et_amount);
                    return false;
                }

                // The length minus the dot's index counts the dot plus the decimals. "12.345"
                // gives 6 - 2 = 4, which is more than 3 and is rejected, while "12.34" gives 3 and
                // passes.
                int index = item.appendAmount.indexOf(".");
                if (index  > -1 && item.appendAmount.length() - index > 3) {
                    ToastManager.getInstance().show(R.string.most_two_decimal_places);
                    focusInvalidField(i, R.id.et_amount);
                    return false;
                }
            }
        }

        if (isAllEmpty) {
            ToastManager.getInstance().show(R.string.input_one_money);
            // 默认第一个为Focus
            focusInvalidField(0, R.id.et_amount);
            return false;
        } else {
            return true;
        }
    }

    private void focusInvalidField(final int position, final int viewId) {
        // The row may not be laid out yet right after scrolling, so the focus request is posted
        // 100 ms later. It is skipped if findViewByPosition still returns null.
        cardList.scrollToPosition(position);
       cardList.postDelayed(new Runnable() {
           @Override
           public void run() {
               View view = cardList.getLayoutManager().findViewByPosition(position);
               if(view != null) {
                   view.findViewById(viewId).requestFocus();
               }
           }
       }, 100);
    }

    @Override
    public void onSubmitSuccess() {
        ManageOilCardActivity.start(this);
        finish();
    }

    @Override
    public void onBackPressed() {
        ManageOilCardActivity.start(this);
        // Opens the manage screen before the default back handling closes this one.
        super.onBackPressed();
    }

    public static void start(Context context, List<OilCardBean> items, int type) {
        // A type other than 1 or 2, or an empty list, returns without starting anything.
        if (type != 1 && type != 2) {
            return;
        }

        if (!CollectionUtils.isEmpty(items)) {
            Intent intent = new Intent(context, AllotAmountActivity.class);
            ArrayList<OilCardBean> oilCards = new ArrayList<>();
            // Copying into an ArrayList gives a Serializable extra, and the instanceof check also
            // drops null entries.
            for (Object obj : items) {
                if (obj instanceof OilCardBean) {
                    oilCards.add((OilCardBean)obj);
                }
            }
            intent.putExtra("oil_card_list", oilCards);
            intent.putExtra("oil_card_type", type);
            context.startActivity(intent);
        }
    }
}
