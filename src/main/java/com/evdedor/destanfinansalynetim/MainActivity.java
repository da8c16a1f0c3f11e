package com.evdedor.destanfinansalynetim;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * The customer panel in a WebView, with back, home and forward buttons below it. A notification
 * screen sets yonlendirmeTF and urlBildirim before it starts this screen, which then opens that page
 * once instead of the panel.
 */
public class MainActivity extends AppCompatActivity {

    public static boolean yonlendirmeTF = false;
    public static String urlBildirim;

    static final String panelUrl = "https://www.fintech-app.example/destan-musteri-yonetim-paneli.php?app";

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());      //sayfalar web view içinde açılır
        if (yonlendirmeTF) {
            yonlendirmeTF = false;
            webView.loadUrl(urlBildirim);
        } else {
            webView.loadUrl(panelUrl);
        }

        ImageView geri = findViewById(R.id.imageView);
        ImageView anaSayfa = findViewById(R.id.imageView2);
        ImageView ileri = findViewById(R.id.imageView3);
        geri.setOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        });
        ileri.setOnClickListener(v -> {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        });
        anaSayfa.setOnClickListener(v -> webView.loadUrl(panelUrl));

        startService(new Intent(this, DFYService.class));

        // DFYService bildirim izni olmadan bildirim göstermez
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
    }
}
