/*
 * Swaps the activity's progress dialog for a "No Network Found" alert whose Ok button finishes the
 * activity through NoNetworkOkListener2; run() works with dialogs, so it has to execute on the UI
 * thread.
 */
package com.SolbeRio;

class NoNetworkRunnable2 implements Runnable {
    final NewsScreenActivity activity;

    NoNetworkRunnable2(NewsScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.progressDialog.dismiss();
        android.app.AlertDialog connection = new android.app.AlertDialog.Builder(
                this.activity).setTitle("No Network Found").setMessage(
                "service unavailable, please try again later")
                .setPositiveButton("Ok", new NoNetworkOkListener2(this))
                .create();
        connection.show();
    }
}
