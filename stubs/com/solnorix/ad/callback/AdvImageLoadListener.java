// Stand-in for the ad library's ad picture load callback; the code only stores it, so it declares
// nothing.
package com.solnorix.ad.callback;

public interface AdvImageLoadListener {
}
