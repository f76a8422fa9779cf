/*
 * Serializable oil card record: id, type, card number, version, holder name and mobile, amounts,
 * truck team, vehicle plate and color; isCarOilCard treats type 1 as a vehicle card.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean;

import java.io.Serializable;

/**
 * 油卡实体
 */
public class OilCardBean implements Serializable {

    public long id;
    public int type; // 1-车辆油卡
    public String cardNo;
    public int version;
    public String name;
    public String appendAmount;
    public long amount;
    public String mobile;
    public long truckTeamId;
    public String truckTeamName;
    public String profile;
    public String plateNo;
    public int truckColor;

    public boolean isCarOilCard() {
        return type == 1;
    }
}
