package com.evdedor.destanfinansalynetim;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

//Mali Müşavir Bildirimi, bildirime tıklanınca bu sayfaya yönlendirir, bu da asıl paneli açar

public class MaliMusavirActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mali_musavir);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setVisibility(linearLayout.INVISIBLE);
        linearLayout.setVisibility(linearLayout.GONE);

        //tıklama sonrasında bildirimi kaldırır.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 3 must match the id of the posted advisor notification; each of these screens cancels
        // its own id (1 to 5).
        notificationManager.cancel(DFYService.NOTIFICATION_ID_Eskismmmdurumu);



        // Set the flag and URL before starting MainActivity, which reads them from static fields
        // rather than from the Intent.
        MainActivity.yonlendirmeTF = true;
        MainActivity.urlBildirim = "https://www.fintech-app.example/destan-musteri-yonetim-paneli.php?app";      //bildirim tıklandığında web viewde açılacak adres
        Intent in = new Intent(MaliMusavirActivity.this, MainActivity.class);
        startActivity(in);
        setResult(RESULT_OK);
        finish();

    }
}
