package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.bean;

import java.io.Serializable;

/**
 * All fields are Strings, including participateCount, so no number parsing happens in this class.
 */
public class PoiActivity implements Serializable {
    /**
     * main title
     */
    public String mainTitle;
    /**
     * sub title
     */
    public String subTitle;
    /**
     * img url
     */
    public String imgUrl;
    /**
     * jump url
     */
    public String jumpUrl;
    /**
     * label text
     */
    public String labelText;
    /**
     * participate count
     */
    public String participateCount;
}
