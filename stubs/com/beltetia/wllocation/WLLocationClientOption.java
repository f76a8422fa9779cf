// Stand-in for the location SDK's client options; only the coordinate type is used
// ("gcj02", the default, or "bd09ll").
package com.beltetia.wllocation;

public class WLLocationClientOption {
    String coorType = "gcj02";

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }
}
