package TorneRo.YourLV;

public final class R {
    public static final class attr {
        public static final int action=0x7f010000;
        public static final int appcode=0x7f010001;
        public static final int adtype=0x7f010002;
        public static final int gender=0x7f010003;
        public static final int age=0x7f010004;
        public static final int reloadInterval=0x7f010005;
        public static final int gps=0x7f010006;
        public static final int effect=0x7f010007;
        public static final int allowcall=0x7f010008;
        public static final int adSize=0x7f010009;
        public static final int adUnitId=0x7f01000a;
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int back_click=0x7f020001;
        public static final int back_normal=0x7f020002;
        public static final int credit=0x7f020003;
        public static final int credit_background=0x7f020004;
        public static final int credit_click=0x7f020005;
        public static final int credit_normal=0x7f020006;
        public static final int credit_sensormouse=0x7f020007;
        public static final int credit_sensormouse_click=0x7f020008;
        public static final int credit_sensormouse_normal=0x7f020009;
        public static final int credit_up=0x7f02000a;
        public static final int face_up=0x7f02000b;
        public static final int facebook_icon=0x7f02000c;
        public static final int home=0x7f02000d;
        public static final int home_click=0x7f02000e;
        public static final int home_normal=0x7f02000f;
        public static final int icon=0x7f020010;
        public static final int main1=0x7f020011;
        public static final int main2=0x7f020012;
        public static final int result_background=0x7f020013;
        public static final int result_dexterity=0x7f020014;
        public static final int result_down=0x7f020015;
        public static final int result_facebook=0x7f020016;
        public static final int result_facebook_click=0x7f020017;
        public static final int result_facebook_normal=0x7f020018;
        public static final int result_intelligence=0x7f020019;
        public static final int result_save=0x7f02001a;
        public static final int result_save_background=0x7f02001b;
        public static final int result_save_click=0x7f02001c;
        public static final int result_save_normal=0x7f02001d;
        public static final int result_strength=0x7f02001e;
        public static final int result_twitter=0x7f02001f;
        public static final int result_twitter_click=0x7f020020;
        public static final int result_twitter_normal=0x7f020021;
        public static final int result_up=0x7f020022;
        public static final int result_vitality=0x7f020023;
        public static final int selectphoto=0x7f020024;
        public static final int selectphoto_click=0x7f020025;
        public static final int selectphoto_normal=0x7f020026;
        public static final int takephoto=0x7f020027;
        public static final int takephoto_click=0x7f020028;
        public static final int takephoto_normal=0x7f020029;
    }
    public static final class id {
        public static final int BANNER=0x7f040000;
        public static final int IAB_MRECT=0x7f040001;
        public static final int IAB_BANNER=0x7f040002;
        public static final int IAB_LEADERBOARD=0x7f040003;
        public static final int credit_back=0x7f040004;
        public static final int credit_sensormouse=0x7f040005;
        public static final int face_home=0x7f040006;
        public static final int face_layout=0x7f040007;
        public static final int face_imageview=0x7f040008;
        public static final int face_banner=0x7f040009;
        public static final int face_admob=0x7f04000a;
        public static final int takephoto=0x7f04000b;
        public static final int credit=0x7f04000c;
        public static final int selectphoto=0x7f04000d;
        public static final int first_banner=0x7f04000e;
        public static final int menu_admob=0x7f04000f;
        public static final int result_back=0x7f040010;
        public static final int result_home=0x7f040011;
        public static final int result_layout=0x7f040012;
        public static final int result_face=0x7f040013;
        public static final int result_lv=0x7f040014;
        public static final int result_save=0x7f040015;
        public static final int result_strength1=0x7f040016;
        public static final int result_strength2=0x7f040017;
        public static final int result_strength3=0x7f040018;
        public static final int result_dexterity1=0x7f040019;
        public static final int result_dexterity2=0x7f04001a;
        public static final int result_dexterity3=0x7f04001b;
        public static final int result_vitality1=0x7f04001c;
        public static final int result_vitality2=0x7f04001d;
        public static final int result_vitality3=0x7f04001e;
        public static final int result_intelligence1=0x7f04001f;
        public static final int result_intelligence2=0x7f040020;
        public static final int result_intelligence3=0x7f040021;
        public static final int result_life=0x7f040022;
        public static final int result_twitter=0x7f040023;
        public static final int result_facebook=0x7f040024;
        public static final int result_energy=0x7f040025;
        public static final int result_banner=0x7f040026;
        public static final int result_admob=0x7f040027;
        public static final int twitter_webview=0x7f040028;
    }
    public static final class layout {
        public static final int credit=0x7f030000;
        public static final int faceselection=0x7f030001;
        public static final int main=0x7f030002;
        public static final int menu=0x7f030003;
        public static final int result=0x7f030004;
        public static final int twitter=0x7f030005;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
    public static final class styleable {
        public static final int[] com_cauly_android_ad_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008
        };
        public static final int com_cauly_android_ad_AdView_action = 0;
        public static final int com_cauly_android_ad_AdView_appcode = 1;
        public static final int com_cauly_android_ad_AdView_adtype = 2;
        public static final int com_cauly_android_ad_AdView_gender = 3;
        public static final int com_cauly_android_ad_AdView_age = 4;
        public static final int com_cauly_android_ad_AdView_reloadInterval = 5;
        public static final int com_cauly_android_ad_AdView_gps = 6;
        public static final int com_cauly_android_ad_AdView_effect = 7;
        public static final int com_cauly_android_ad_AdView_allowcall = 8;
        public static final int[] com_google_ads_AdView = {
            0x7f010009, 0x7f01000a
        };
        public static final int com_google_ads_AdView_adSize = 0;
        public static final int com_google_ads_AdView_adUnitId = 1;
    }
}
