/*
 * Form that sets the password of one oil card. The card id comes from the launching Intent.
 * submitPassword checks both fields and hands the password to OilCardPasswordPresenter, and
 * showPasswordUpdated closes the page. When the page was opened from CarOilCardDetailActivity,
 * that page reloads on resume and shows the new password state.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solnorix.widget.toast.ToastManager;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.app.BaseActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.presenter.OilCardPasswordPresenter;
import com.solnorix.utils.text.StringUtils;

/**
 * 设定密码
 *
 */
public class OilCardPasswordActivity extends BaseActivity implements OilCardUserView {

    private long oilCardId;
    private EditText pwdInput, confirmInput;
    private OilCardPasswordPresenter presenter;

    /**
     * The id is not range-checked here; readOilCardId closes the page only when the extra is
     * missing.
     */
    public static void start(Context context, long oilCardId) {
        final Intent intent = new Intent(context, OilCardPasswordActivity.class);
        intent.putExtra("oilcard_id", oilCardId);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return R.string.detail_string_set_pwd;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_oilcard_password;
    }

    @Override
    protected void initViews() {
        super.initViews();

        pwdInput = (EditText) findViewById(R.id.et_pwd_use);
        confirmInput = (EditText) findViewById(R.id.et_pwd_confirm);
        presenter = new OilCardPasswordPresenter(this);
        readOilCardId();
    }

    private void readOilCardId() {
        oilCardId = getIntent().getLongExtra("oilcard_id", -1L);
        if (oilCardId == -1L) {
            finish();
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPassword();
            }
        });
    }

    private void submitPassword() {
        // Neither field is trimmed, so spaces count as characters and must match exactly.
        String password = pwdInput.getText().toString();
        // The checks stop at the first failure with a toast: empty password, empty confirmation,
        // then the two not matching.
        if (StringUtils.isEmpty(password)) {
            ToastManager.getInstance().show(getString(R.string.password_use_pwd_null));
            return;
        }

        String confirmPassword = confirmInput.getText().toString();
        if (StringUtils.isEmpty(confirmPassword)) {
            ToastManager.getInstance().show(getString(R.string.password_confirm_pwd_null));
            return;
        }
        if (!TextUtils.equals(password, confirmPassword)) {
            ToastManager.getInstance().show(getString(R.string.password_pwd_inconsistencies));
            return;
        }
        // Only one copy goes to the presenter, since both entries are equal by this point.
        presenter.updatePassword(oilCardId, password);
    }

    @Override
    public void showPasswordUpdated() {
        // 修改成功
        ToastManager.getInstance().show(getString(R.string.password_pwd_update_success));
        // Closes without a result, so the caller learns of the change only by reloading.
        finish();
    }

    @Override
    protected String getPageName() {
        return "sub_oil_card_password";
    }

    @Override
    protected String getModuleName() {
        return "enterprise_boss_gas";
    }
}
