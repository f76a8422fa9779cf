/*
 * Holds one gas station's details as a serializable bean: identity, position, distance, opening
 * hours, rating, images, per-oil price rules, hotlines and POI data. Its helpers read the coded
 * energy-source and ticket fields and round the rating for display.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.bean;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean.GasPoi;

import java.io.Serializable;
import java.util.List;

/**
 * Description:卡车加油站列表项
 */
public class GasListItem implements Serializable {
    /**
     * Added to the whole-star count whenever the rating has a fractional part.
     */
    private static final float HALF_STAR_LEVEL = 0.5f;
    /**
     * 加油站ID
     */
    public long gasStationId;
    /**
     * 加油站名称
     */
    public String gasStationName;
    /**
     * 加油站地址
     */
    public String address;
    /**
     * 加油站纬度
     */
    public double lat;
    /**
     * 加油站经度
     */
    public double lng;
    /**
     * 加油站距离
     */
    public double distance;
    /**
     * 油站折扣信息
     */
    public double discountPrice;
    /**
     * 加油站二维码
     */
    public String qrCode;
    /**
     * 加油站营业开始时间
     */
    public String serviceStartTime;
    /**
     * 加油站营业结束时间
     */
    public String serviceEndTime;
    /**
     * 加油站服务内容
     */
    public String services;
    /**
     * 加油站总体评价
     */
    public float starLevel;
    /**
     * 月订单量
     */
    public String monthlyOrderCount;
    /**
     * 加油站图片列表
     */
    public List<GasImage> imageList;
    /**
     * 车型信息，加油站价格规则内容
     */
    public List<PriceRule> priceRuleTruckList;
    /**
     * 加油站热线信息
     */
    public List<HotLineItem> hotLineList;
    /**
     * 能源类型，2：液化气LNG
     */
    public int energySourceType;
    /**
     * 票据状态，1：支持
     */
    public int ticketStatus;
    /**
     * 车长限制
     */
    public double limitCarLong;

    /**
     * 加油站城市
     */
    public long city;

    /**
     * POI信息
     */
    public GasPoi poi;


    /**
     * Only code 2 counts as LNG; any other value gives false.
     */
    public boolean isLngType() {
        return energySourceType == 2;
    }


    /**
     * Only status 1 counts as ticket support.
     */
    public boolean isSupportTicket() {
        return ticketStatus == 1;
    }

    /**
     * Shows any fractional rating as its whole stars and a half, e.g. 3.2 gives 3.5, 3.7 gives 3.5,
     * and 4.0 stays 4.0.
     */
    public float showStarLevel() {
        // The cast drops the fraction, so 3.7 becomes 3 and any remainder makes the test below
        // true.
        int wholeStars = (int) starLevel;
        float shownLevel = starLevel;
        // A whole rating such as 4.0 fails this test and is returned unchanged, while even 3.01 is
        // shown as 3.5.
        if (shownLevel > wholeStars) {
            shownLevel = wholeStars + HALF_STAR_LEVEL;
        }
        return shownLevel;
    }
}
