// Stand-in for the ad service's ad slot key: the position code and the region; two positions with
// the same code and region are the same slot. cacheAdType says whether a view bound again gets the
// last answer (true) or a fresh request (false).
package com.solnorix.ad.mode;

public class AdPosition {
    public final String code;
    public final long regionId;
    public boolean cacheAdType = true;

    public AdPosition(String code, long regionId) {
        this.code = code;
        this.regionId = regionId;
    }

    public void setCacheAdType(boolean cacheAdType) {
        this.cacheAdType = cacheAdType;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AdPosition)) {
            return false;
        }
        AdPosition other = (AdPosition) o;
        return regionId == other.regionId && (code == null ? other.code == null : code.equals(other.code));
    }

    @Override
    public int hashCode() {
        return 31 * (code == null ? 0 : code.hashCode()) + (int) (regionId ^ (regionId >>> 32));
    }
}
