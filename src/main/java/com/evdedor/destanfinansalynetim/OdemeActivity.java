/*
 * Works the same way for the payment notification: it cancels that notification, puts the redirect
 * flag and the payment page address into MainActivity's static fields, starts MainActivity and
 * finishes.
 */
package com.evdedor.destanfinansalynetim;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class OdemeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_odeme);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setVisibility(linearLayout.INVISIBLE);
        linearLayout.setVisibility(linearLayout.GONE);

        // tıklama sonrasında bildirimi kaldırır.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The id must be the one the payment notification was posted under; a different id leaves
        // it showing.
        notificationManager.cancel(DFYService.NOTIFICATION_ID_Odeme);


        // Set before startActivity so the values are in place when MainActivity starts.
        MainActivity.yonlendirmeTF = true;
        MainActivity.urlBildirim = "https://www.fintech-app.example/odeme.php?app";
        Intent in = new Intent(OdemeActivity.this, MainActivity.class);
        startActivity(in);
        setResult(RESULT_OK);
        // Closing here keeps this empty screen out of the back stack.
        finish();
    }
}
