/*
 * Shows a dialog anchored to the bottom of the screen that asks for a payment password for a given
 * amount, paid with one card from a list of oil cards. With one card it opens straight on the
 * password page of a ViewFlipper. With several it opens on a RecyclerView list: selectOilCard
 * flips to the password page, and tapping the card header flips back. The PasswordKeyboard
 * callback reports each edit and, once input is finished, confirms with the typed password and the
 * selected card. The callbackPending flag, set by show and cleared by a finished input, decides
 * whether dismissing the dialog reports onCancel.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.password;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseDialog;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.bean.OilCard;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.MoneyUtils;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.LicensePlateTextView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.MultiTypeAdapter;

import java.util.List;

/**
 * 支付密码对话框
 */
public class PayPasswordDialog extends BaseDialog {

    private final Context context;
    private final List<OilCard> oilCardList;
    private final Callback callback;
    /**
     * Amount in fen, formatted with MoneyUtils.formatFen for the header and also passed to each
     * list row.
     */
    private final long amount;
    /**
     * Fixed at construction from the list size; an empty list counts as several cards and shows an
     * empty list page.
     */
    private final boolean singleCard;
    /**
     * Makes the height adjustment in onWindowFocusChanged run only once per dialog instance.
     */
    private boolean firstFocus = true;

    private TextView titleView;
    private ViewFlipper viewFlipper;
    private RecyclerView recyclerView;
    private ImageButton dismissButton;
    private RelativeLayout chooseCardLayout;
    private TextView oilCardNameView;
    private PasswordEditText passwordEdit;
    private PasswordKeyboard passwordKeyboard;
    private LicensePlateTextView plateNoView;

    /**
     * Card that a finished password is confirmed with; it is null after backToCardList until
     * another row is tapped.
     */
    private OilCard selectedOilCard;
    /**
     * True from show until a password is finished; while it is true, any dismissal is reported as
     * a cancel.
     */
    private boolean callbackPending;

    public PayPasswordDialog(@NonNull Context context, Callback callback, long amount, List<OilCard> oilCardList) {
        super(context);
        setCancelable(true);

        this.context = context;
        this.callback = callback;
        this.amount = amount;
        // Checked before size() is read for singleCard, so a null list fails here with a clear
        // message instead of later.
        if (oilCardList == null) {
            throw new NullPointerException("oilCardList must not be null");
        }
        this.oilCardList = oilCardList;
        this.singleCard = this.oilCardList.size() == 1;

        // Fires on every dismissal, including the dismiss button, a cancel and the dismiss inside
        // the keyboard callback; only that last path clears callbackPending first.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callbackPending && PayPasswordDialog.this.callback != null) {
                    PayPasswordDialog.this.callback.onCancel();
                }
            }
        });
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay_layout;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        dismissButton = (ImageButton) findViewById(R.id.btn_dismiss);
        chooseCardLayout = (RelativeLayout) findViewById(R.id.rl_choose_oil_card);
        oilCardNameView = (TextView) findViewById(R.id.tv_oil_card_name);
        passwordEdit = (PasswordEditText) findViewById(R.id.view_password);
        passwordKeyboard = (PasswordKeyboard) findViewById(R.id.password_keyboard);
        plateNoView = (LicensePlateTextView) findViewById(R.id.lptv_plateno);

        ((TextView) findViewById(R.id.tv_amount)).setText(context.getString(R.string.uint_money, MoneyUtils.formatFen(amount)));

        // All view fields are looked up before updateContent, which writes to several of them.
        updateContent();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The password page's height is read once the window has focus, by which point it has been
        // measured. Copying it to the card-list page keeps both ViewFlipper pages the same height,
        // so flipping does not resize the dialog.
        if (firstFocus) {
            firstFocus = false;

            LinearLayout enterPwLayout = (LinearLayout) findViewById(R.id.ll_password_layout);
            // This local LinearLayout is the list page, not the RelativeLayout field of the same
            // name.
            LinearLayout chooseCardLayout = (LinearLayout) findViewById(R.id.ll_oilcard_layout);
            chooseCardLayout.getLayoutParams().height = enterPwLayout.getMeasuredHeight();
        }
    }

    private void updateContent() {
        // 仅有一张油卡时，直接到输入密码页面，且不能返回
        if (singleCard) {
            // The only card is preselected, so a finished password confirms with it without any
            // list step.
            selectedOilCard = oilCardList.get(0);
            titleView.setText(R.string.please_input_password);

            if (selectedOilCard.isCarOilCard()) {
                plateNoView.setVisibility(View.VISIBLE);
                plateNoView.setLicensePlate(selectedOilCard.truckColor, selectedOilCard.plateNo);
                oilCardNameView.setText(selectedOilCard.orgName);
            } else {
                plateNoView.setVisibility(View.GONE);
                oilCardNameView.setText(context.getString(R.string.detail_string_driver_info, selectedOilCard.userName, selectedOilCard.orgName));
            }

            // INVISIBLE rather than GONE hides the back arrow but keeps its space in the header.
            findViewById(R.id.iv_arrow).setVisibility(View.INVISIBLE);
        } else {
            setupOilCardList();
        }

        // Runs in both cases; bindListeners itself skips the header click when there is a single
        // card.
        bindListeners();
    }

    private void setupOilCardList() {
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(OilCard.class,
                new PayOilCardBinder(context, amount, new PayOilCardBinder.OnCardSelectListener() {
                    @Override
                    public void onCardSelected(OilCard oilCard) {
                        selectOilCard(oilCard);
                    }
                }));
        adapter.setItems(oilCardList);
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        passwordKeyboard.setCallback(new PasswordKeyboard.InputCallback() {
            @Override
            public void onInputChanged(String password, boolean finished) {
                // The field is given only the input length, e.g. 4 after four digits, so it can
                // show that many marks.
                passwordEdit.setInputLength(password.length());

                if (finished) {
                    // Cleared before dismiss so the dismiss listener does not also report
                    // onCancel; onConfirm then runs after the dialog is dismissed. If no card is
                    // selected, neither callback fires.
                    callbackPending = false;
                    dismiss();
                    if (callback != null && selectedOilCard != null) {
                        callback.onConfirm(password, selectedOilCard);
                    }
                }
            }
        });

        // With a single card the header gets no listener, so there is no way back to a list.
        if (!singleCard) {
            chooseCardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backToCardList();
                }
            });
        }
    }

    // 返回油卡列表
    private void backToCardList() {
        // Left-sliding animations for going back; selectOilCard sets the right-sliding pair before
        // moving forward.
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_left_in));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_left_out));
        // With the selection cleared, a finished password cannot confirm any card until another
        // one is chosen.
        selectedOilCard = null;
        viewFlipper.setDisplayedChild(0);
        titleView.setText(R.string.please_chose_oilcard);

        if (passwordKeyboard != null) {
            // Clearing the keyboard discards digits typed for the previous card.
            passwordKeyboard.clear();
        }
    }

    // 选择油卡
    private void selectOilCard(OilCard oilCard) {
        this.selectedOilCard = oilCard;
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_right_in));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_right_out));
        titleView.setText(R.string.please_input_password);
        // Child 1 is the password page and child 0 the card list, the same indices that show uses.
        viewFlipper.setDisplayedChild(1);

        // Car cards show the plate with its truck colour plus the organisation name; other cards
        // hide the plate and show user and organisation names in one formatted string.
        if (this.selectedOilCard.isCarOilCard()) {
            plateNoView.setVisibility(View.VISIBLE);
            plateNoView.setLicensePlate(this.selectedOilCard.truckColor, this.selectedOilCard.plateNo);
            oilCardNameView.setText(this.selectedOilCard.orgName);
        } else {
            plateNoView.setVisibility(View.GONE);
            oilCardNameView.setText(context.getString(R.string.detail_string_driver_info, this.selectedOilCard.userName, this.selectedOilCard.orgName));
        }
    }

    @Override
    public void show() {
        // super.show runs first, and the view fields are null-checked after it.
        super.show();

        if (passwordKeyboard != null) {
            passwordKeyboard.clear();
        }

        if (viewFlipper != null) {
            // Animations are cleared so that reopening lands on the start page without sliding
            // from whichever page was showing last time.
            viewFlipper.setInAnimation(null);
            viewFlipper.setOutAnimation(null);

            if (singleCard) {
                viewFlipper.setDisplayedChild(1);
            } else {
                viewFlipper.setDisplayedChild(0);
            }
        }

        // Set last, so any dismissal from here until a finished password counts as a cancel.
        callbackPending = true;
    }

    /**
     * onConfirm comes after a finished password with a selected card; onCancel comes after any
     * other dismissal while callbackPending is set.
     */
    public interface Callback {
        /**
         * 输入完成
         */
        void onConfirm(String password, OilCard oilCard);

        /**
         * 取消输入
         */
        void onCancel();
    }
}
