/*
 * Closes the news screen once the no-network alert's Ok button is clicked, reaching the activity
 * through the runnable that built that alert.
 */
package com.SolbeRio;

import android.content.DialogInterface;

class NoNetworkOkListener implements DialogInterface.OnClickListener {
    final NoNetworkRunnable runnable;

    NoNetworkOkListener(NoNetworkRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.runnable.activity.finish();
    }
}
