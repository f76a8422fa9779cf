package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.bean;

import java.io.Serializable;

/**
 * Description:加油站图片信息
 */
public class GasImage implements Serializable {
    /**
     * 加油站图片类型
     */
    public int type;
    /**
     * 加油站图片地址
     */
    public String url;
}
