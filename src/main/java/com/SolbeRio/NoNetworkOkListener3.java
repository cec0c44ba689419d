/*
 * Closes the news screen once the no-network alert's Ok button is clicked, reaching the activity
 * through the NoNetworkRunnable3 that built that alert.
 */
package com.SolbeRio;

import android.content.DialogInterface;

class NoNetworkOkListener3 implements DialogInterface.OnClickListener {
    final NoNetworkRunnable3 runnable;

    NoNetworkOkListener3(NoNetworkRunnable3 runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.runnable.activity.finish();
    }
}
