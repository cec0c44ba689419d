/*
 * Closes the news screen once the no-network alert's Ok button is clicked, reaching the activity
 * through the NoNetworkRunnable2 that built that alert.
 */
package com.SolbeRio;

import android.content.DialogInterface;

class NoNetworkOkListener2 implements DialogInterface.OnClickListener {
    final NoNetworkRunnable2 runnable;

    NoNetworkOkListener2(NoNetworkRunnable2 runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.runnable.activity.finish();
    }
}
