package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean;

import java.io.Serializable;

/**
 * 显示状态
 */
public enum ShowStatus implements Serializable {
    /**
     * 不显示
     */
    NOT_SHOW,

    /**
     * 显示
     */
    SHOW,

    /**
     * 显示且包含安装
     */
    SHOW_AND_INSTALL

}
