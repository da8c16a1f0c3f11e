/*
 * Acts as a pass-through screen for the support notification: it dismisses that notification,
 * stores a redirect flag and a page address in MainActivity's static fields, launches MainActivity
 * and closes itself.
 */
package com.evdedor.destanfinansalynetim;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class DestekActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_destek);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setVisibility(linearLayout.INVISIBLE);
        linearLayout.setVisibility(linearLayout.GONE);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(DFYService.NOTIFICATION_ID_Destek);      //tıklama sonrasında bildirimi kaldırır.


        // Both static fields are set before startActivity, so they already hold the support page
        // when MainActivity is created.
        MainActivity.yonlendirmeTF = true;
        MainActivity.urlBildirim = "https://www.fintech-app.example/destek.php?app";
        Intent in = new Intent(DestekActivity.this, MainActivity.class);
        startActivity(in);
        setResult(RESULT_OK);
        // Finishing removes this screen from the back stack, so Back does not return to it.
        finish();
    }
}
