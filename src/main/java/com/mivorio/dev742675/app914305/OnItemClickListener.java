/*
 * Callback that opens the content at a list position.
 */
package com.mivorio.dev742675.app914305;

public interface OnItemClickListener {
    void openContent(int position);
}
