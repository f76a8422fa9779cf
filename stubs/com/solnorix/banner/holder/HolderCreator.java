// Stand-in for the banner library's holder factory: the Banner asks it for one holder per page.
package com.solnorix.banner.holder;

public interface HolderCreator {
    Holder<?> createHolder();
}
