/*
 * Closes the news screen once the no-network alert's Ok button is clicked, reaching the activity
 * through the NoNetworkRunnable4 that built that alert.
 */
package com.SolbeRio;

import android.content.DialogInterface;

class NoNetworkOkListener4 implements DialogInterface.OnClickListener {
    final NoNetworkRunnable4 runnable;

    NoNetworkOkListener4(NoNetworkRunnable4 runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.runnable.activity.finish();
    }
}
