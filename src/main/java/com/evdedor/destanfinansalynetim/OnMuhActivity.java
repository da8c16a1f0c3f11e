/*
 * Clears the notification posted under NOTIFICATION_ID_Onmuhdurumu, then sends the user on: it
 * sets MainActivity's redirect flag and page address, starts MainActivity and finishes itself.
 */
package com.evdedor.destanfinansalynetim;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class OnMuhActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_on_muh);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setVisibility(linearLayout.INVISIBLE);
        linearLayout.setVisibility(linearLayout.GONE);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(DFYService.NOTIFICATION_ID_Onmuhdurumu);      //tıklama sonrasında bildirimi kaldırır.


        // Assigned before startActivity so MainActivity sees them when it is created.
        MainActivity.yonlendirmeTF = true;
        // This is the same panel address MaliMusavirActivity sets, so both notifications lead to
        // one page.
        MainActivity.urlBildirim = "https://www.fintech-app.example/destan-musteri-yonetim-paneli.php?app";
        Intent in = new Intent(OnMuhActivity.this, MainActivity.class);
        startActivity(in);
        setResult(RESULT_OK);
        // Finishing right away means Back from MainActivity skips this screen.
        finish();

    }
}
