/*
 * Form that adds a driver to one oil card. The card id comes from the launching Intent.
 * submitDriver checks the phone and the name and hands them to OilCardDriverAddPresenter.
 * showDriverAdded returns RESULT_OK, and OilCardDriverListActivity, which starts this page for a
 * result, then reloads its list.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.solnorix.widget.toast.ToastManager;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.app.BaseActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.presenter.OilCardDriverAddPresenter;
import com.solnorix.utils.text.StringUtils;
import com.solnorix.utils.validation.PhoneValidator;

/**
 * 司机添加
 *
 */
public class OilCardDriverAddActivity extends BaseActivity implements OilCardFooterView {

    private long oilCardId;
    private EditText phoneInput, nameInput;
    private OilCardDriverAddPresenter presenter;

    /**
     * context must be an Activity because it is cast to start this page for a result. Request code
     * 1000 is the one OilCardDriverListActivity.onActivityResult checks.
     */
    public static void start(Context context, long oilCardId) {
        final Intent intent = new Intent(context, OilCardDriverAddActivity.class);
        intent.putExtra("oilcard_id", oilCardId);
        ((Activity) context).startActivityForResult(intent, 1000);
    }

    @Override
    protected int getTitleResId() {
        return R.string.driver_add_title;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_oilcard_driver_add;
    }

    @Override
    protected void initViews() {
        super.initViews();

        phoneInput = (EditText) findViewById(R.id.et_driver_tel);
        nameInput = (EditText) findViewById(R.id.et_driver_name);
        presenter = new OilCardDriverAddPresenter(this);
        readOilCardId();
    }

    private void readOilCardId() {
        // -1 marks a missing extra and closes the page.
        oilCardId = getIntent().getLongExtra("oilcard_id", -1L);
        if (oilCardId == -1L) {
            finish();
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDriver();
            }
        });
    }

    private void submitDriver() {
        // The checks run in order and stop at the first failure with a toast: empty phone, invalid
        // mobile number, then empty name.
        final String phone = phoneInput.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastManager.getInstance().show(getString(R.string.driver_add_tel_null));
            return;
        }
        if (!PhoneValidator.isValidMobile(phone)) {
            ToastManager.getInstance().show(getString(R.string.driver_add_tel_error));
            return;
        }

        // Only the name is trimmed, so a name of just spaces counts as empty, while the phone is
        // validated exactly as typed.
        final String name = nameInput.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastManager.getInstance().show(getString(R.string.driver_add_name_null));
            return;
        }

        presenter.addDriver(oilCardId, name, phone);
    }

    @Override
    public void showDriverAdded() {
        // 添加成功
        ToastManager.getInstance().show(getString(R.string.driver_add_success));
        // RESULT_OK is what makes the list page reload its drivers.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
