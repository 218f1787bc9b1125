/*
 * Shows a list dialog after a failed connect with three choices: retry now, retry after five
 * seconds, or stay offline. Both retry choices reconnect through SendBirdConnector with no connect
 * handler. They use the user id, nickname and profile picture stored in SendBirdPrefs.
 */
package com.zentalor.android.chat.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.zentalor.android.R;

public class RetryDialog {
    public static void showConnectFailedDialog(final Context context) {
        String[] data = {
                context.getString(R.string.option_retry),
                context.getString(R.string.option_retry_in_5second),
                context.getString(R.string.option_offline)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.connect_failed));
        builder.setItems(data, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped item in data, so the case numbers must stay
                // aligned with that array's order.
                switch (which) {
                    case 0:
                        dialog.dismiss();
                        SendBirdConnector.connect(context, SendBirdPrefs.getUserId(), SendBirdPrefs.getNickname(), SendBirdPrefs.getProfilePic(), null);
                        break;

                    case 1:
                        dialog.dismiss();
                        // Handler() with no Looper binds to the calling thread's looper. That
                        // thread is the one delivering this click, so the reconnect runs there
                        // after 5000 ms.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SendBirdConnector.connect(context, SendBirdPrefs.getUserId(), SendBirdPrefs.getNickname(), SendBirdPrefs.getProfilePic(), null);
                            }
                        }, 5000);
                        break;

                    // The offline choice only closes the dialog and attempts no connection.
                    case 2:
                        dialog.dismiss();
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
