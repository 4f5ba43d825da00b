package com.tt100.chinesePoetry.ui.custom.refreshListview;

import android.view.View;

/**
 * Gives access to a view's Empty View methods.
 */
public interface EmptyViewMethodAccessor {

    /**
     * Both take the view shown when the list has no items.
     */
    void setEmptyView(View emptyView);

    void setEmptyViewInternal(View emptyView);
}
