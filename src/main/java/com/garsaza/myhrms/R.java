package com.garsaza.myhrms;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ic_action_next_item = 2131230830;
        public static int ic_action_previous_item = 2131230831;
        public static int ic_action_remove = 2131230832;
        public static int icon = 2131230834;
        public static int notification_icon = 2131230842;
        public static int screen = 2131230848;

        private drawable() {
        }
    }
    public static final class layout {
        public static   int biometric_activity = 2131492892;
        private layout() {
        }
    }
    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int icon = 2131558401;
        public static int notification_icon = 2131558402;

        private mipmap() {
        }
    }
    public static final class string {
        public static int activity_name = 2131689499;
        public static int appSignatureDev = 2131689501;
        public static int app_name = 2131689502;
        public static int launcher_name = 2131689538;

        private string() {
        }
    }

    public static final class style {
        public static int TransparentTheme = 2131755293;
        public static int ZingHR_Theme_NoActionBar = 2131755370;

        private style() {
        }
    }

    public static final class xml {
        public static int camera_provider_paths = 2131886080;
        public static int config = 2131886081;
        public static int localnotification_provider_paths = 2131886083;
        public static int opener_paths = 2131886084;
        public static int sharing_paths = 2131886085;

        private xml() {
        }
    }
}
