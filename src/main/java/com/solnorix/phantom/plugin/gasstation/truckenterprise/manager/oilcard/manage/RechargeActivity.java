/*
 * Shows where to pay money in for the company oil card: the bank, branch, account number and
 * account name, plus a WeChat name and QR image. All of these come from one RechargeBankBean,
 * which RechargeBankPresenter loads during view setup. The result arrives in showRechargeBank,
 * which stores the bean for the click handlers, and a null result closes the screen. The copy
 * buttons and the QR tap read the stored bean and do nothing until it has arrived.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.app.BaseActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.FullScreenGalleryActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.RechargeBankBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.presenter.RechargeBankPresenter;
import com.solnorix.utils.clipboard.ClipboardUtil;
import com.solnorix.widget.toast.ToastManager;

import java.util.ArrayList;

/**
 * Recharge oil card.
 */
public class RechargeActivity extends BaseActivity implements RechargeBankPresenter.RechargeBankView {
    private TextView depositBankView;
    private TextView subBranchView;
    private TextView bankCardNumberView;
    private TextView proceedsNameView;
    private TextView wechatNameView;
    private ImageView wechatQrView;

    /**
     * Set only by a non-null showRechargeBank result; every click handler checks it for null
     * before using it.
     */
    private RechargeBankBean bankInfo;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RechargeActivity.class));
    }

    @Override
    protected int getTitleResId() {
        return R.string.recharge_oil_card;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initViews() {
        super.initViews();
        depositBankView = (TextView) findViewById(R.id.tv_deposit_bank);
        subBranchView = (TextView) findViewById(R.id.tv_subbranch_name);
        bankCardNumberView = (TextView) findViewById(R.id.tv_bank_card_number);
        proceedsNameView = (TextView) findViewById(R.id.tv_proceeds_name);
        wechatNameView = (TextView) findViewById(R.id.tv_wechat_name);
        wechatQrView = (ImageView) findViewById(R.id.iv_wechat_qrcode);

        // The presenter is created and asked for data only after every view field has been looked
        // up, because showRechargeBank writes into those fields.
        final RechargeBankPresenter presenter = new RechargeBankPresenter(this);
        presenter.loadRechargeBank();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        wechatQrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bankInfo != null) {
                    // The gallery receives a one-item list holding the QR image URL and opens at
                    // index 0.
                    ArrayList<String> urlList = new ArrayList<String>(1);
                    urlList.add(bankInfo.wechatQrCodeImageUrl);
                    FullScreenGalleryActivity.start(RechargeActivity.this, 0, urlList, true);
                }
            }
        });
        findViewById(R.id.tv_copy_bank_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyBankInfo();
            }
        });
        findViewById(R.id.tv_copy_wechat_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyWechatName();
            }
        });
    }

    @Override
    public void showRechargeBank(RechargeBankBean rechargeBank) {
        // A null result finishes the activity instead of leaving the fields empty.
        if (rechargeBank == null) {
            finish();
        } else {
            bankInfo = rechargeBank;
            depositBankView.setText(rechargeBank.bankName);
            subBranchView.setText(rechargeBank.subBankName);
            bankCardNumberView.setText(rechargeBank.accountNo);
            proceedsNameView.setText(rechargeBank.accountName);
            // The WeChat name is shown through a formatted string resource rather than as plain
            // text.
            wechatNameView.setText(getString(R.string.hcb_wechat_name, rechargeBank.wechatName));
            // The image loader caches the QR image both in memory and on disk.
            DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisc(true)
                    .build();
            ImageLoader.getInstance()
                    .displayImage(rechargeBank.wechatQrCodeImageUrl, wechatQrView, imageOptions);
        }
    }

    @Override protected String getPageName() {
        return "company_recharge";
    }

    @Override protected String getModuleName() {
        return "enterprise_boss_gas";
    }

    private void copyBankInfo() {
        if (bankInfo != null) {
            // Builds four label-and-value lines in this order: bank, branch, account name, account
            // number. The last line has no trailing newline.
            StringBuffer sb = new StringBuffer();
            sb.append(getString(R.string.deposit_bank)).append(bankInfo.bankName).append("\n");
            sb.append(getString(R.string.subbranch_name)).append(bankInfo.subBankName).append("\n");
            sb.append(getString(R.string.proceeds_name)).append(bankInfo.accountName).append("\n");
            sb.append(getString(R.string.bank_card_number)).append(bankInfo.accountNo);
            ClipboardUtil.copyText(this, sb.toString());
            ToastManager.getInstance().show(R.string.copy_success);
        }
    }

    private void copyWechatName() {
        if (bankInfo != null) {
            // Copies only the bare WeChat name, without the formatted text shown on screen.
            ClipboardUtil.copyText(this, bankInfo.wechatName);
            ToastManager.getInstance().show(R.string.copy_success);
        }
    }
}
