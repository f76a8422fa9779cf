package com.solnorix.refreshview.adapter;

/**
 * Base of the holders ViewHolderAdapter creates; position is the row the holder shows now.
 */
public class BaseViewHolder {
    /**
     * Set before each bindView, so listeners added once in initViewHolder read the row currently
     * shown.
     */
    public int position;
}
