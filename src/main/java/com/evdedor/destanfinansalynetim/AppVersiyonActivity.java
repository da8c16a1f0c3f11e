/*
 * Opened when the update notification is tapped, this activity does no screen work of its own: it
 * clears that notification, hands MainActivity a page address through its static fields, starts
 * MainActivity and finishes itself with RESULT_OK.
 */
package com.evdedor.destanfinansalynetim;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class AppVersiyonActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_versiyon);

        LinearLayout yenlnksayfa = new LinearLayout(this);
        yenlnksayfa.setVisibility(View.INVISIBLE);
        yenlnksayfa.setVisibility(View.GONE);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the notification DFYService posted under this shared id, whichever way the
        // activity was opened.
        notificationManager.cancel(DFYService.NOTIFICATION_ID_AppVN);

        // Both static fields are set before startActivity, so they are already in place when
        // MainActivity starts.
        MainActivity.yonlendirmeTF =true;
        MainActivity.urlBildirim = "https://www.app-vendor.example/index.php?app";

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

        setResult(RESULT_OK);
        finish();
    }
}
