/*
 * A two-step fuel payment screen: the driver first picks an oil type and a gun number from two
 * grids, then enters the pump amount and pays. Station info loaded by the presenter fills the
 * grids. Next asks the presenter for the charge method, and only method 1 moves the page to the
 * payment step, while any other method hands off to code payment. A layout listener re-estimates
 * the order whenever the entered amount differs from the last saved one, and the estimate sets
 * enterpriseAmount and enables the pay button. Paying submits an order, then loads oil cards and
 * asks for a password, and each outcome opens the evaluate or order screen and finishes. The
 * `state` field decides whether back returns to selection or leaves for the station detail page.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.widget.toast.ToastManager;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.session.SessionManager;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.app.BaseActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.code.CodeActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.EvaluateActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.activity.GasDetailActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.bean.SourceType;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.OilCardLoader;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.bean.OilCard;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.GasOrderActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay.bean.ActivePayOilDiscount;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay.bean.ActivePayOrderAmount;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay.bean.ActivePayStationInfo;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.DecimalInputFilter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.MoneyUtils;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.WrapHeightGridView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.password.PayPasswordDialog;

import java.util.ArrayList;
import java.util.List;

public class ActivePayActivity extends BaseActivity implements ActivePayView {

    /**
     * The two page steps; the page starts in selecting, and onBackClick branches on which one is
     * current.
     */
    private static final int STATE_OIL_SELECTING = 1;
    private static final int STATE_OIL_SELECTED = 2;
    /**
     * The number of gun entries offered, labelled from 1 up to this value.
     */
    private static final int MAX_GUN_NUM = 16;

    /**
     * Read from the launching Intent, sent with every presenter request, and parsed as a long when
     * going back to the station detail page.
     */
    private String gasStationId;
    private String gasStationName;
    private WrapHeightGridView oilTypeGrid;
    private WrapHeightGridView gunNumberGrid;
    private OilOptionAdapter oilTypeAdapter;
    private OilOptionAdapter gunNumberAdapter;
    private LinearLayout chooseOilLayout;
    private LinearLayout goPayLayout;
    private LinearLayout payLayout;
    private LinearLayout amountLayout;
    private Button nextButton;
    private Button payButton;
    private View servicePanel;
    private TextView gasNameText;
    private TextView oilTypeText;
    private TextView discountMoneyText;
    private TextView serviceChargeTipText;
    private TextView machineAmountText;
    private EditText machineAmountEdit;
    private TextView agreementText;
    private TextView lastAmountText;
    /**
     * The label text of the tapped gun cell; Next requires it to be non-empty.
     */
    private String selectedGunNumber;
    /**
     * Set by tapping an oil cell; Next requires it to be non-null.
     */
    private ActivePayOilDiscount selectedDiscount;
    /**
     * The station's oil list; grid positions index into it because the oil grid is built from this
     * same list in the same order.
     */
    private List<ActivePayOilDiscount> oilDiscounts;
    /**
     * The oil whose estimate was last requested from Next, so that pressing Next again with the
     * same oil skips a new estimate.
     */
    private ActivePayOilDiscount lastSelectedDiscount;
    private ActivePayPresenter presenter;

    private PayPasswordDialog passwordDialog;

    /**
     * The estimated amount payable, in fen, taken from the last estimate and used by pay and by
     * the password dialog.
     */
    private long enterpriseAmount;
    /**
     * The amount last parsed from the input field, in fen; the layout listener compares the field
     * against it to detect a change.
     */
    private long oilOriginAmount;
    private int state = STATE_OIL_SELECTING;


    /**
     * Backs both grids: a list of label strings with at most one highlighted position, where -1
     * means nothing is highlighted.
     */
    private static class OilOptionAdapter extends BaseAdapter {
        private final Context context;
        private final List<String> items;

        private int selectedPosition = -1;

        public OilOptionAdapter(Context context) {
            this.context = context;
            this.items = new ArrayList<>();
        }

        /**
         * Copies the given labels into the adapter's own list and redraws; the highlighted
         * position is kept as it was.
         */
        public void setItems(List<String> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * Positions outside the current list are ignored, so the previous highlight stays.
         */
        public void setSelectedPosition(int selectedPosition) {
            if (selectedPosition >= 0 && selectedPosition < items.size()) {
                this.selectedPosition = selectedPosition;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getOilName(position);
        }

        /**
         * Returns the label at the position; for the gun grid this label becomes
         * selectedGunNumber.
         */
        public String getOilName(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are not used by the click handlers, so every row reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_grid_oil_type, null);
                viewHolder = new ViewHolder();
                viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.ll_item_layout);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_item_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (position == selectedPosition) {
                viewHolder.layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_item_selected));
                viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.ac1));
            } else {
                viewHolder.layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_item_normal));
                viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.ac7));
            }
            viewHolder.nameText.setText(items.get(position));
            return convertView;
        }

        private static class ViewHolder {
            private LinearLayout layout;
            private TextView nameText;
        }
    }


    @Override
    protected String getPageName() {
        return "gas_active_pay";
    }

    @Override
    protected String getModuleName() {
        return "enterprise_driver_gas";
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_gas_choose_oil;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_active_pay;
    }

    /**
     * Order matters here: the station id is read before the presenter captures it, and both
     * adapters exist before loadStationInfo, whose result calls setItems on them.
     */
    @Override
    protected void initViews() {
        gasNameText = (TextView) findViewById(R.id.tv_gas_name);
        oilTypeGrid = (WrapHeightGridView) findViewById(R.id.gv_oil_type);
        chooseOilLayout = (LinearLayout) findViewById(R.id.ll_choose_oil);
        gunNumberGrid = (WrapHeightGridView) findViewById(R.id.gv_gun_number);
        payLayout = (LinearLayout) findViewById(R.id.ll_pay);
        oilTypeText = (TextView) findViewById(R.id.tv_oil_type);
        amountLayout = (LinearLayout) findViewById(R.id.ll_amount);
        machineAmountText = (TextView) findViewById(R.id.tv_machine_amount);
        machineAmountEdit = (EditText) findViewById(R.id.et_oil_machine_amount);
        discountMoneyText = (TextView) findViewById(R.id.tv_discount_money);
        serviceChargeTipText = (TextView) findViewById(R.id.tv_service_charge_tip);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        nextButton = (Button) findViewById(R.id.btn_next);
        goPayLayout = (LinearLayout) findViewById(R.id.ll_go_pay);
        lastAmountText = (TextView) findViewById(R.id.tv_last_amount);
        payButton = (Button) findViewById(R.id.btn_pay);
        servicePanel = findViewById(R.id.rl_service_panel);

        machineAmountEdit.setFilters(new InputFilter[]{new DecimalInputFilter(6, 2)});
        // Shows a zero amount until the first estimate arrives.
        lastAmountText.setText(getString(R.string.uint_money, MoneyUtils.formatFen(0L)));

        readGasStationId();

        oilTypeAdapter = new OilOptionAdapter(this);
        gunNumberAdapter = new OilOptionAdapter(this);
        oilTypeGrid.setAdapter(oilTypeAdapter);
        gunNumberGrid.setAdapter(gunNumberAdapter);

        presenter = new ActivePayPresenter(this, gasStationId);
        presenter.loadStationInfo();
    }

    /**
     * gasStationId stays null if the extra is absent.
     */
    private void readGasStationId() {
        Intent intent = getIntent();
        this.gasStationId = intent.getStringExtra("gasStationId");
    }

    @Override
    protected void bindListeners() {
        oilTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                oilTypeAdapter.setSelectedPosition(position);
                // Takes the oil from oilDiscounts at the same position, relying on the grid and
                // the list sharing their order.
                selectedDiscount = oilDiscounts.get(position);
            }
        });

        gunNumberGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gunNumberAdapter.setSelectedPosition(position);
                selectedGunNumber = gunNumberAdapter.getOilName(position);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Oil is checked before gun, so only the first missing choice is reported.
                if (selectedDiscount == null) {
                    ToastManager.getInstance().show(R.string.please_select_oil_type);
                } else if (TextUtils.isEmpty(selectedGunNumber)) {
                    ToastManager.getInstance().show(R.string.please_select_oil_gun_number);
                } else {
                    // Only the oil code is sent now; the gun number reaches the presenter in
                    // onChargeMethodLoaded once the charge method is known.
                    presenter.selectOil(selectedDiscount.oilCode);
                }
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the last estimated amount and the saved field amount, not a fresh read of
                // the field.
                presenter.pay(enterpriseAmount, oilOriginAmount);
            }
        });

        // Runs on every layout pass of the amount area and acts as a change watcher: it first
        // normalises the text of an unfocused field, then re-estimates only if the parsed amount
        // differs from oilOriginAmount. Example: saved 0, field now parses to 1250, so
        // refreshAmount saves 1250 and requests an estimate; later passes parse 1250 again and do
        // nothing. The isFinishing check stops requests while the screen closes.
        amountLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                formatAmountInput(machineAmountEdit);
                // re-estimate the order amount whenever the entered amount has changed
                if (isAmountChanged() && !isFinishing()) {
                    refreshAmount();
                }
            }
        });

        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test environment opens a different agreement page than production.
                if (SessionManager.getInstance().isTestEnv()) {
                    SessionManager.getInstance().openScheme("wlqq://activity/common_web?url=http://dev.pay.example/mActivityOther/DrGasStation/payAgreement.html");
                } else {
                    SessionManager.getInstance().openScheme("wlqq://activity/common_web?url=https://pay.example/mActivityOther/DrGasStation/dist/payAgreement.html");
                }
            }
        });

        // Normalises the amount text when the field loses focus.
        machineAmountEdit.setOnFocusChangeListener(focusListener);
    }

    /**
     * Switches to the payment step; selectedDiscount must be non-null, which Next has already
     * checked. The service panel stays hidden when the enterprise price equals the sale price,
     * shows the service-charge tip when the enterprise price is higher, and shows the discount tip
     * when it is lower.
     */
    private void showOilSelected() {
        state = STATE_OIL_SELECTED;
        nextButton.setVisibility(View.GONE);
        chooseOilLayout.setVisibility(View.GONE);
        goPayLayout.setVisibility(View.VISIBLE);
        payLayout.setVisibility(View.VISIBLE);
        oilTypeText.setText(getString(R.string.label_has_choose, selectedGunNumber + " " + selectedDiscount.oilName));
        machineAmountText.setText(selectedDiscount.isLngType() ? R.string.lng_machine_amount : R.string.oil_machine_amount);
        machineAmountEdit.setHint(selectedDiscount.isLngType() ? R.string.lng_machine_amount_hint : R.string.oil_machine_amount_hint);
        titleBar.setTitleText(getString(selectedDiscount.isLngType()
                ? R.string.gas_station_online_pay_lng : R.string.gas_station_online_pay));
        if (selectedDiscount.enterprisePrice == selectedDiscount.salePrice) {
            servicePanel.setVisibility(View.GONE);
        } else {
            servicePanel.setVisibility(View.VISIBLE);
            serviceChargeTipText.setText((selectedDiscount.enterprisePrice > selectedDiscount.salePrice)
                    ? R.string.service_charge : R.string.discount_charge);
        }
    }

    /**
     * Nothing here resets the grid highlights or the chosen oil and gun, so going back keeps the
     * earlier choices.
     */
    private void showOilSelecting() {
        state = STATE_OIL_SELECTING;
        titleBar.setTitleText(getString(R.string.title_gas_choose_oil));
        nextButton.setVisibility(View.VISIBLE);
        chooseOilLayout.setVisibility(View.VISIBLE);
        goPayLayout.setVisibility(View.GONE);
        payLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    @Override
    protected void onBackClick() {
        // In the selecting step, back leaves for the station detail page, which needs gasStationId
        // to hold a decimal long; in the payment step it only returns to selection.
        if (STATE_OIL_SELECTING == state) {
            GasDetailActivity.start(this, Long.parseLong(gasStationId),
                    SourceType.FROM_GAS_LIST.getValue());
            finish();
        } else {
            showOilSelecting();
        }
    }


    /**
     * Rewrites the text only when it is non-empty and the field is unfocused, so typing is never
     * interrupted. The text is normalised by a parse-then-format round trip, and because setting
     * text triggers layout, the layout listener compares parsed values rather than text.
     */
    private void formatAmountInput(EditText editText) {
        String input = editText.getText().toString();
        if (!TextUtils.isEmpty(input) && !editText.isFocused()) {
            editText.setText(MoneyUtils.formatFen(MoneyUtils.parseFen(input)));
        }
    }

    @Override
    public void onOrderSubmitted() {
        // The order now exists; with cards the driver pays by card, and without cards the order
        // page is opened for that order number.
        OilCardLoader.loadOilCards(this,
                new OilCardLoader.OilCardCallback() {
                    @Override
                    public void onLoaded(List<OilCard> cardList) {
                        showPasswordDialog(cardList);
                    }

                    @Override
                    public void onNoData() {
                        ToastManager.getInstance().show(getString(R.string.driver_hint_no_oil_card));
                        GasOrderActivity.start(ActivePayActivity.this, presenter.getOrderNo());
                        finish();
                    }
                });
    }

    private void showPasswordDialog(List<OilCard> cardList) {
        // The dialog is created on the first call only, capturing enterpriseAmount and the card
        // list at that time; later calls show the same instance.
        if (passwordDialog == null) {
            passwordDialog = new PayPasswordDialog(this, new PayPasswordDialog.Callback() {
                @Override
                public void onConfirm(String password, OilCard oilCard) {
                    presenter.payByCard(oilCard.id, password);
                }

                @Override
                public void onCancel() {
                    // Cancelling leaves the submitted order unpaid and opens its order page.
                    GasOrderActivity.start(ActivePayActivity.this, presenter.getOrderNo());
                    finish();
                }
            }, enterpriseAmount, cardList);
        }
        passwordDialog.show();
    }

    @Override
    public void onPaySuccess() {
        // The station name comes from the loaded station info.
        EvaluateActivity.start(this, presenter.getOrderNo(), gasStationName, gasStationId);
        finish();
    }

    @Override
    public void onPayFailed() {
        GasOrderActivity.start(this, presenter.getOrderNo());
        finish();
    }

    @Override
    public void onChargeMethodLoaded(int chargeMethod) {
        // charge method 1 continues with online payment, any other goes to code payment
        if (1 == chargeMethod) {
            // The selection is handed to the presenter first, because loadPayAmount estimates only
            // when the presenter holds a selected oil.
            presenter.setSelection(selectedDiscount, selectedGunNumber);
            // Re-estimates only for a first or different oil. Example: choose A, press Next, and
            // an estimate is requested; go back, choose A again, press Next, and none is
            // requested; choose B and a new one is requested.
            if (isNewDiscount(selectedDiscount)) {
                refreshAmount();
            }
            // Recorded after the check, so the next comparison is against this oil.
            lastSelectedDiscount = selectedDiscount;
            showOilSelected();
        } else {
            CodeActivity.startCodeActivity(this);
            finish();
        }
    }

    @Override
    public void onChargeMethodsFailed() {
        finish();
    }

    @Override
    public void showOrderAmount(ActivePayOrderAmount orderDetail) {
        // The difference between the payable and pump amounts: pump 10000 and payable 10200 give
        // 200, while payable 9800 gives -200.
        long giftMoney = orderDetail.enterpriseAmount - orderDetail.oilOriginAmount;
        discountMoneyText.setText(getString(R.string.uint_money, MoneyUtils.formatFen(giftMoney)));
        enterpriseAmount = orderDetail.enterpriseAmount;
        lastAmountText.setText(getString(R.string.uint_money, MoneyUtils.formatFen(orderDetail.enterpriseAmount)));
    }

    @Override
    public void showStationInfo(ActivePayStationInfo stationInfo) {
        gasStationName = stationInfo.gasStationName;
        gasNameText.setText(gasStationName);
        // A null or empty oil list leaves both grids empty.
        if (!com.solnorix.utils.collections.CollectionUtils.isEmpty(stationInfo.oilList)) {
            bindOilList(stationInfo.oilList);
        }
    }

    private void bindOilList(List<ActivePayOilDiscount> oilList) {
        oilDiscounts = oilList;
        oilTypeAdapter.setItems(toOilNames(oilList));
        // The gun grid is filled only together with the oil list, always with MAX_GUN_NUM entries.
        gunNumberAdapter.setItems(buildGunNumbers(MAX_GUN_NUM));
    }

    @Override
    public void enablePay() {
        payButton.setEnabled(true);
    }

    @Override
    public void disablePay() {
        payButton.setEnabled(false);
    }

    private List<String> toOilNames(List<ActivePayOilDiscount> oilList) {
        List<String> result = new ArrayList<String>();
        if (null != oilList && !oilList.isEmpty()) {
            for (ActivePayOilDiscount oil : oilList) {
                result.add(oil.oilName);
            }
        }
        return result;
    }

    private List<String> buildGunNumbers(int maxGunNumber) {
        List<String> result = new ArrayList<String>();
        // The loop index runs from 0 to maxGunNumber - 1 and is labelled as i + 1, so 16 gives the
        // labels for guns 1 through 16.
        for (int i = 0; i != maxGunNumber; i++) {
            result.add(getResources().getString(R.string.gsm_oil_gun_number_suffix, i + 1));
        }
        return result;
    }

    @Override
    public void onStationInfoFailed() {
        finish();
    }

    /**
     * Parses the current field text in fen and reports whether it differs from the last saved
     * amount.
     */
    private boolean isAmountChanged() {
        long newOriginAmount = MoneyUtils.parseFen(machineAmountEdit.getText().toString());
        return newOriginAmount != oilOriginAmount;
    }

    /**
     * True when there is a selection and it is the first one or is not equal to the previous one.
     */
    private boolean isNewDiscount(ActivePayOilDiscount selectedDiscount) {
        return null != selectedDiscount
                && (null == lastSelectedDiscount || !lastSelectedDiscount.equals(selectedDiscount));
    }

    private void saveOilAmount() {
        // Saving before the request makes later layout passes see no change and prevents a
        // repeated estimate.
        oilOriginAmount = MoneyUtils.parseFen(machineAmountEdit.getText().toString());
    }

    private void refreshAmount() {
        saveOilAmount();
        presenter.loadPayAmount(oilOriginAmount);
    }

    /**
     * Puts the station id into the extra that readGasStationId reads back.
     */
    public static void start(final Context context, String gasStationId) {
        Intent intent = new Intent(context, ActivePayActivity.class);
        intent.putExtra("gasStationId", gasStationId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Detaches only if the presenter was created, stopping it from calling back into this
        // destroyed screen.
        if (null != presenter) {
            presenter.detach();
        }
        super.onDestroy();
    }

    /**
     * Declared as a field initialised at construction, so it exists when bindListeners attaches
     * it.
     */
    private final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus && v instanceof EditText) {
                EditText editText = (EditText) v;
                if (editText.length() != 0) {
                    formatAmountInput(editText);
                }
            }
        }
    };
}
