package com.evdedor.destanfinansalynetim;

public final class R {

    private R() {
    }

    public static final class xml {
        public static int backup_rules = 2131820544;
        public static int data_extraction_rules = 2131820545;

        private xml() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int white = 2131034701;

        private color() {
        }
    }

    public static final class drawable {
        public static int baseline_arrow_back_24 = 2131165272;
        public static int baseline_arrow_forward_24 = 2131165273;
        public static int baseline_home_24 = 2131165274;
        public static int dfy = 2131165288;
        public static int dfyc = 2131165289;
        public static int ic_launcher_background = 2131165292;
        public static int ic_launcher_foreground = 2131165293;

        private drawable() {
        }
    }

    public static final class id {
        public static int imageView = 2131230934;
        public static int imageView2 = 2131230935;
        public static int imageView3 = 2131230936;
        public static int linearLayout = 2131230954;
        public static int webView = 2131231188;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_app_versiyon = 2131427356;
        public static int activity_destek = 2131427357;
        public static int activity_main = 2131427358;
        public static int activity_mali_musavir = 2131427359;
        public static int activity_odeme = 2131427360;
        public static int activity_on_muh = 2131427361;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_round = 2131492865;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131623964;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_DestanFinansalYönetim = 2131689562;
        public static int Theme_DestanFinansalYönetim = 2131689973;

        private style() {
        }
    }
}
