/*
 * Station row for a list: it adds price, order count, rating, service and type fields to the base
 * location data, plus two helpers that test fixed codes (ticket status 1 and energy type 2).
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.bean;

public class GasStationListItem extends GasStationBaseInfo {
    public String imgUrl;

    /**
     * 票状态，1 表示支持
     */
    public int ticketStatus;

    /**
     * 销售价
     */
    public double salePrice;

    /**
     * 月成交量
     */
    public String monthlyOrderCount;

    /**
     * 企业价格
     */
    public long enterprisePrice;

    /**
     * 限行车长
     */
    public float limitCarLong;

    /**
     * 星级
     */
    public float starLevel;

    /**
     * 服务
     */
    public String services;
    /**
     * 列表中的位置
     */
    public int listIndex;
    /**
     * 加油站类型
     */
    public int gasStationType;
    /**
     * 能源类型，2 为 LNG
     */
    public int energySourceType;

    /**
     * 是否支持票（ticketStatus 为 1）
     */
    public boolean isSupportTicket() {
        // Any other value, including the default 0 of an unset int, reads as unsupported.
        return ticketStatus == 1;
    }

    /**
     * 是否Lng类型
     */
    public boolean isLngType() {
        return energySourceType == 2;
    }

}
