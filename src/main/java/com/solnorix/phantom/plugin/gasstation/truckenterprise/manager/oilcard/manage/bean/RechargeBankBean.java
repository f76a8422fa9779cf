/*
 * Serializable bank account and WeChat payment details, including a QR code image URL, shown for
 * company oil card recharge.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean;

import java.io.Serializable;

/**
 * 企业油卡充值银行信息
 */
public class RechargeBankBean implements Serializable {
    public String bankName;
    public String subBankName;
    public String accountNo;
    public String accountName;
    public String wechatName;
    public String wechatQrCodeImageUrl;

}
