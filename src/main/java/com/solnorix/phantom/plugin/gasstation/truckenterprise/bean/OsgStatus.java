/*
 * Serializable holder of an int status, a message and a string data field, each marked @Expose for
 * Gson.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class OsgStatus implements Serializable {
    @Expose
    public int status;
    @Expose
    public String msg;
    @Expose
    public String data;
}
