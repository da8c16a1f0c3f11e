/*
 * Polls a server page once a minute and turns five flags on that page into notifications. A Timer
 * tick lowers five static cooldown counters and, when any counter is zero and a network is up,
 * runs VeriGetir. VeriGetir fetches the page with Jsoup in the background and stores each flag's
 * text in a result field, then in onPostExecute posts a notification for every flag equal to "1"
 * whose cooldown is zero. It then sets that cooldown to four hours. sendNotification picks the
 * activity a tap opens by matching the notification title.
 */
package com.evdedor.destanfinansalynetim;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.io.IOException;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class DFYService extends Service {

    /**
     * Each of the five notification kinds has its own channel id, passed both to
     * createNotificationChannel and to the builder.
     */
    private static final String CHANNAL_ID_Destek="channel_id01";
    private static final String CHANNAL_ID_Odeme="channel_id02";
    private static final String CHANNAL_ID_Eskismmmdurumu="channel_id03";
    private static final String CHANNAL_ID_Onmuhdurumu="channel_id04";
    private static final String CHANNAL_ID_AppVN="channel_id05";

    /**
     * Public so AppVersiyonActivity can cancel id 5; posting again with the same id replaces that
     * kind's earlier notification instead of adding another.
     */
    public static final int NOTIFICATION_ID_Destek=1;
    public static final int NOTIFICATION_ID_Odeme=2;
    public static final int NOTIFICATION_ID_Eskismmmdurumu=3;
    public static final int NOTIFICATION_ID_Onmuhdurumu=4;
    public static final int NOTIFICATION_ID_AppVN=5;

    /**
     * The page must carry elements with ids destek, odeme, eskismmmdurumu, onmuhdurumu and appVN
     * for any flag to be read.
     */
    String url="https://www.app-vendor.example/appservice.php";

    Timer timer;

    /**
     * Also the amount taken off each cooldown per tick, so it must stay in the same unit
     * (milliseconds) as the cooldowns.
     */
    int timerPeriod=60000; //60 saniye

    /**
     * Remaining cooldown in milliseconds, where 0 means that kind may notify; static, so every
     * instance of the service in the process shares them.
     */
    static int destekBildirimSuresi=0;
    static int odemeBildirimSuresi=0;
    static int eskismmmdurumuBildirimSuresi=0;
    static int onmuhdurumuBildirimSuresi=0;
    static int appVNBildirimSuresi=0;

    /**
     * 14,400,000 ms; at 60,000 ms per tick a cooldown needs 240 ticks to return to 0.
     */
    int tekrarBildirimGostermekIcinBelemeSuresi=3600000*4;//4 Saat Süre İçin Bildirim Gösterilmeyecek

    /**
     * Written by doInBackground and read by onPostExecute: "1" triggers a notification, "" means
     * the element was missing, null means the fetch failed.
     */
    String _desteksonuc=null;
    String _odemesonuc=null;
    String _eskismmmdurumusonuc=null;
    String _onmuhdurumusonuc=null;
    String _appVNsonuc=null;

    @Override
    public IBinder onBind(Intent intent) {
        // Servisi bağlamak için bu methodu uygulamamız gerekiyor
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Servisi başlatmak için bu methodu uygulayabiliriz
        // A start while the timer runs keeps that one timer.
        if(timer!=null){return START_STICKY;}
        timer= new Timer();
        // Delay 0 makes the first tick run at once, then every timerPeriod.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Example: 30,000 left minus 60,000 gives -30,000, which is clamped to 0; the
                // clamp keeps the exact == 0 tests below working.
                if(destekBildirimSuresi >0)
                {
                    destekBildirimSuresi -=timerPeriod;
                    if(destekBildirimSuresi <0){destekBildirimSuresi =0;}
                }
                if(odemeBildirimSuresi >0)
                {
                    odemeBildirimSuresi -=timerPeriod;
                    if(odemeBildirimSuresi <0){odemeBildirimSuresi =0;}
                }
                if(eskismmmdurumuBildirimSuresi >0)
                {
                    eskismmmdurumuBildirimSuresi -=timerPeriod;
                    if(eskismmmdurumuBildirimSuresi <0){eskismmmdurumuBildirimSuresi =0;}
                }
                if(onmuhdurumuBildirimSuresi >0)
                {
                    onmuhdurumuBildirimSuresi -=timerPeriod;
                    if(onmuhdurumuBildirimSuresi <0){onmuhdurumuBildirimSuresi =0;}
                }
                if(appVNBildirimSuresi >0)
                {
                    appVNBildirimSuresi -=timerPeriod;
                    if(appVNBildirimSuresi <0){appVNBildirimSuresi =0;}
                }

                // One fetch serves all five kinds; kinds still cooling down are fetched too but
                // skipped in onPostExecute by their own cooldown checks.
                if((destekBildirimSuresi ==0|odemeBildirimSuresi ==0|eskismmmdurumuBildirimSuresi ==0|onmuhdurumuBildirimSuresi ==0|appVNBildirimSuresi ==0) && isNetworkAvailable())
                {//eğer bildirim gösterim süreleri 0 ise yani bildirim gösterilebilir durumda ise ve internet bağlantısı var ise
                    new VeriGetir().execute();
                }

            }
        }, 0, timerPeriod);

        // START_STICKY asks the system to recreate the service after it is killed; the new
        // instance's timer field starts null, so a fresh timer is scheduled.
        return START_STICKY;
    }

    /**
     * Fetches in doInBackground and acts in onPostExecute; the two steps share data only through
     * the five result fields.
     */
    private class VeriGetir extends AsyncTask<Void,Void,Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            Document doc;
            try {

                    // On IOException the five result fields are cleared to null, so onPostExecute
                    // notifies nothing from an earlier fetch.
                    doc = Jsoup.connect(url).get();

                    //_destekBirimi
                    try
                    {
                        // Jsoup's getElementById returns null when no element has the id, so
                        // text() throws; the catch stores "", which never equals "1". The four
                        // blocks below follow the same pattern.
                        Element divdestek= doc.getElementById("destek");
                        _desteksonuc=divdestek.text();
                    }
                    catch (Exception e){
                        _desteksonuc="";
                    }

                    //_odeme
                    try
                    {
                        Element divodeme= doc.getElementById("odeme");
                        _odemesonuc=divodeme.text();
                    }
                    catch (Exception e){
                        _odemesonuc="";
                    }

                    //_esk_ismmm_dur
                    try
                    {
                        Element diveskismmmdurumu= doc.getElementById("eskismmmdurumu");
                        _eskismmmdurumusonuc=diveskismmmdurumu.text();
                    }
                    catch (Exception e){
                        _eskismmmdurumusonuc="";
                    }

                    //_onmuh_dur
                    try
                    {
                        Element divonmuhdurumu= doc.getElementById("onmuhdurumu");
                        _onmuhdurumusonuc=divonmuhdurumu.text();
                    }
                    catch (Exception e){
                        _onmuhdurumusonuc="";
                    }

                    //_appVN
                    try
                    {
                        Element divappVN= doc.getElementById("appVN");
                        _appVNsonuc=divappVN.text();
                    }
                    catch (Exception e){
                        _appVNsonuc="";
                    }



            } catch (IOException e) {
                _desteksonuc=_odemesonuc=_eskismmmdurumusonuc=_onmuhdurumusonuc=_appVNsonuc=null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Objects.equals lets a null or "" result fail the test without throwing; once posted,
            // the cooldown blocks this kind for four hours.
            if(destekBildirimSuresi ==0 & Objects.equals(_desteksonuc, "1"))
            {
                sendNotification("Destek Birimi","Yeni Destek Mesajız Var!",CHANNAL_ID_Destek, NOTIFICATION_ID_Destek);
                destekBildirimSuresi =tekrarBildirimGostermekIcinBelemeSuresi;
            }

            if(odemeBildirimSuresi ==0 & Objects.equals(_odemesonuc, "1"))
            {
                sendNotification("Ödeme Bildirimi","Ödeme Yapmanız Gerekiyor!",CHANNAL_ID_Odeme,NOTIFICATION_ID_Odeme);
                odemeBildirimSuresi =tekrarBildirimGostermekIcinBelemeSuresi;
            }

            if(eskismmmdurumuBildirimSuresi ==0 & Objects.equals(_eskismmmdurumusonuc, "1"))
            {
                sendNotification("Mali Müşavir","Mali Müşavir İşlemleriniz ile İlgilenmeniz Gerekiyor!",CHANNAL_ID_Eskismmmdurumu,NOTIFICATION_ID_Eskismmmdurumu);
                eskismmmdurumuBildirimSuresi =tekrarBildirimGostermekIcinBelemeSuresi;
            }

            if(onmuhdurumuBildirimSuresi ==0 & Objects.equals(_onmuhdurumusonuc, "1"))
            {
                sendNotification("Ön Muhasebe Kayıtları","Ön Muhasebe Kayıtlarınızı Tamamlamanız Gerekiyor!",CHANNAL_ID_Onmuhdurumu,NOTIFICATION_ID_Onmuhdurumu);
                onmuhdurumuBildirimSuresi =tekrarBildirimGostermekIcinBelemeSuresi;
            }

            if(appVNBildirimSuresi ==0 & Objects.equals(_appVNsonuc, "1"))
            {
                sendNotification("Yeni Güncelleme","Örnek Hesap Uygulamasını Güncellemeniz Gerekiyor!",CHANNAL_ID_AppVN,NOTIFICATION_ID_AppVN);
                appVNBildirimSuresi =tekrarBildirimGostermekIcinBelemeSuresi;
            }


        }
    }
    /**
     * Creates the channel, chooses the target activity, wraps it in a PendingIntent and posts
     * under notificationId unless the notification permission is missing.
     */
    private void sendNotification( String text1, String text2, String channal_id,int notificationId)
    {
        createNotificationChannel(channal_id);

        Intent intent=new Intent(this,MainActivity.class);

        // The titles passed from onPostExecute must match these literals exactly, or a tap falls
        // back to MainActivity.
        if(Objects.equals(text1, "Destek Birimi"))
        {
            intent=new Intent(this,DestekActivity.class);
        }
        else if(Objects.equals(text1, "Ödeme Bildirimi"))
        {
            intent=new Intent(this,OdemeActivity.class);
        }
        else if(Objects.equals(text1, "Mali Müşavir"))
        {
            intent=new Intent(this,MaliMusavirActivity.class);
        }
        else if(Objects.equals(text1, "Ön Muhasebe Kayıtları"))
        {
            intent=new Intent(this,OnMuhActivity.class);
        }
        else if(Objects.equals(text1, "Yeni Güncelleme"))
        {
            intent=new Intent(this,AppVersiyonActivity.class);
        }

        // NEW_TASK is required to start an activity from a Service context; CLEAR_TASK clears any
        // existing task for that activity before it starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pIntent;
        // FLAG_ONE_SHOT lets this PendingIntent fire only once; all kinds use request code 0 and
        // are told apart by their target activity.
        pIntent= PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_ONE_SHOT| PendingIntent.FLAG_MUTABLE);

        NotificationCompat.Builder builder=new NotificationCompat.Builder(this,channal_id);
        builder.setSmallIcon(R.drawable.dfyc);
        builder.setContentTitle(text1);
        builder.setContentText(text2);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        // Auto-cancel removes the notification once it is tapped.
        builder.setAutoCancel(true);
        builder.setContentIntent(pIntent);

        NotificationManagerCompat notificationManagerCompat=NotificationManagerCompat.from(this);
        // Without POST_NOTIFICATIONS nothing is posted, yet the channel already exists and the
        // caller still resets the cooldown, so this kind stays quiet for four hours.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // Bildirim izni yoksa bildirim gösterilmez
            return;
        }
        notificationManagerCompat.notify(notificationId,builder.build());
    }
    /**
     * Only API 26 and above uses channels; all five share one name and description, and calling
     * this again with an existing id does not create a duplicate.
     */
    private void createNotificationChannel(String channal_id) {
        // Oreo Sürümü veya üzeri ise Notification Channel'i oluşturun
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "DFY Notification";
            String description = "DFY Notification description";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channal_id, name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network, as when no network is connected, yields false rather than
        // throwing.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
