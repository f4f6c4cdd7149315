/*
 * Stand-in for the outside library "com.example.library" (a pinned-header RecyclerView item
 * decoration), which no reachable registry serves. Holds only what this app calls: the click
 * callback of a pinned header, to be overridden by the caller.
 */
package com.example.library.callback;

import android.view.View;

public abstract class OnHeaderClickAdapter {

    /**
     * A registered click id inside the pinned header was tapped.
     *
     * @param headerView the pinned header's view
     * @param id         the id of the tapped child (one of the decoration's click ids)
     * @param position   the adapter position of the header item
     */
    public void onHeaderClick(View headerView, int id, int position) {
    }
}
