package com.SolbeRio;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int appheader=0x7f020001;
        public static final int backbutton=0x7f020002;
        public static final int bgline=0x7f020003;
        public static final int box=0x7f020004;
        public static final int boxline1280=0x7f020005;
        public static final int line=0x7f020006;
        public static final int line1280=0x7f020007;
        public static final int maritimesplash=0x7f020008;
        public static final int navigation_back=0x7f020009;
        public static final int navigation_forward=0x7f02000a;
        public static final int next=0x7f02000b;
        public static final int next_button_xml=0x7f02000c;
        public static final int next_hover=0x7f02000d;
        public static final int notification=0x7f02000e;
        public static final int previous=0x7f02000f;
        public static final int previous_button_xml=0x7f020010;
        public static final int previous_hover=0x7f020011;
        public static final int refresh=0x7f020012;
        public static final int refresh_button_xml=0x7f020013;
        public static final int refresh_hover=0x7f020014;
        public static final int stub=0x7f020015;
    }
    public static final class id {
        public static final int add_back_button=0x7f060002;
        public static final int adv_home=0x7f060001;
        public static final int adv_refresh_btn=0x7f060003;
        public static final int button1=0x7f060008;
        public static final int category_home=0x7f060006;
        public static final int category_listview=0x7f060009;
        public static final int data=0x7f06000d;
        public static final int date_time=0x7f06001e;
        public static final int des=0x7f06001d;
        public static final int display=0x7f06000a;
        public static final int header_title=0x7f06000c;
        public static final int image=0x7f06001b;
        public static final int imgAdd=0x7f060018;
        public static final int linearLayout1=0x7f060012;
        public static final int listnews=0x7f06000b;
        public static final int llAdd=0x7f060017;
        public static final int llCategory=0x7f060019;
        public static final int next=0x7f06000f;
        public static final int pre=0x7f060010;
        public static final int progressBar1=0x7f060005;
        public static final int refresh_btn=0x7f060007;
        public static final int relativeLayout1=0x7f060000;
        public static final int scrollView1=0x7f060011;
        public static final int short_text=0x7f06001c;
        public static final int show_full_des_datetime_txt=0x7f060014;
        public static final int show_full_des_image=0x7f060015;
        public static final int show_full_des_title_txt=0x7f060013;
        public static final int show_full_des_txt=0x7f060016;
        public static final int showfull_des_home=0x7f06000e;
        public static final int sub_llAdd=0x7f06001f;
        public static final int sub_row_layout=0x7f06001a;
        public static final int webView1=0x7f060004;
    }
    public static final class layout {
        public static final int advwebview=0x7f030000;
        public static final int category=0x7f030001;
        public static final int maritimes_global_news_splash=0x7f030002;
        public static final int newsscreen=0x7f030003;
        public static final int newsscren_row=0x7f030004;
        public static final int showfull_description=0x7f030005;
        public static final int sub_row=0x7f030006;
    }
    public static final class string {
        public static final int already_registered=0x7f040003;
        public static final int app_name=0x7f040001;
        public static final int error_config=0x7f040002;
        public static final int gcm_deleted=0x7f040009;
        public static final int gcm_error=0x7f040007;
        public static final int gcm_message=0x7f040006;
        public static final int gcm_recoverable_error=0x7f040008;
        public static final int gcm_registered=0x7f040004;
        public static final int gcm_unregistered=0x7f040005;
        public static final int hello=0x7f040000;
        public static final int options_clear=0x7f040011;
        public static final int options_exit=0x7f040012;
        public static final int options_register=0x7f04000f;
        public static final int options_unregister=0x7f040010;
        public static final int server_register_error=0x7f04000d;
        public static final int server_registered=0x7f04000b;
        public static final int server_registering=0x7f04000a;
        public static final int server_unregister_error=0x7f04000e;
        public static final int server_unregistered=0x7f04000c;
    }
    public static final class style {
        public static final int boldText=0x7f050000;
    }
}
