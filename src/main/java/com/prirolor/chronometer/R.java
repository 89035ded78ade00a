package com.prirolor.chronometer;

public final class R {
    public static final class array {
        public static final int background_entries=0x7f080000;
        public static final int background_values=0x7f080001;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int background_electronic=0x7f020000;
        public static final int background_electronic_tile=0x7f020001;
        public static final int background_metal=0x7f020002;
        public static final int background_metal_tile=0x7f020003;
        public static final int background_puzzle=0x7f020004;
        public static final int background_puzzle_tile=0x7f020005;
        public static final int background_thematrix=0x7f020006;
        public static final int background_thematrix_tile=0x7f020007;
        public static final int background_tiger=0x7f020008;
        public static final int background_tiger_tile=0x7f020009;
        public static final int background_wood=0x7f02000a;
        public static final int background_wood_tile=0x7f02000b;
        public static final int btn_green=0x7f02000c;
        public static final int btn_orange=0x7f02000d;
        public static final int btn_red=0x7f02000e;
        public static final int ic_launcher=0x7f02000f;
        public static final int ic_menu_help=0x7f020010;
        public static final int ic_menu_info_details=0x7f020011;
        public static final int ic_menu_preferences=0x7f020012;
        public static final int ic_menu_recent_history=0x7f020013;
    }
    public static final class id {
        public static final int action_about=0x7f0a0009;
        public static final int action_help=0x7f0a0008;
        public static final int action_last_time=0x7f0a0007;
        public static final int action_settings=0x7f0a0006;
        public static final int btn_pause=0x7f0a0004;
        public static final int btn_start=0x7f0a0003;
        public static final int btn_stop=0x7f0a0005;
        public static final int chronometer=0x7f0a0001;
        public static final int ll_buttons=0x7f0a0002;
        public static final int rl=0x7f0a0000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_main_bigger_buttons=0x7f030001;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class string {
        public static final int Value1=0x7f06002b;
        public static final int Value2=0x7f06002c;
        public static final int Value3=0x7f06002d;
        public static final int Value4=0x7f06002e;
        public static final int Value5=0x7f06002f;
        public static final int Value6=0x7f060030;
        public static final int Value7=0x7f060031;
        public static final int Value8=0x7f060032;
        public static final int about_text=0x7f060029;
        public static final int about_title=0x7f060019;
        public static final int app_name=0x7f060000;
        public static final int background_summary=0x7f060008;
        public static final int background_title=0x7f060009;
        public static final int button_email=0x7f06001f;
        public static final int changelog_text=0x7f060028;
        public static final int crash_toast_text=0x7f060001;
        public static final int dialog_ok=0x7f060014;
        public static final int double_back_key=0x7f06001b;
        public static final int email_chooser_title=0x7f060020;
        public static final int help_text=0x7f06002a;
        public static final int help_title=0x7f060018;
        public static final int hours=0x7f06001c;
        public static final int initialization_failed=0x7f060023;
        public static final int language_not_support=0x7f060022;
        public static final int last_time=0x7f06000f;
        public static final int menu_about=0x7f060011;
        public static final int menu_help=0x7f060010;
        public static final int menu_settings=0x7f06000e;
        public static final int minutes=0x7f06001d;
        public static final int new_user_text=0x7f060027;
        public static final int pause=0x7f060016;
        public static final int pref_bigger_buttons_summary=0x7f060006;
        public static final int pref_bigger_buttons_title=0x7f060007;
        public static final int pref_save_time_onstop_summary=0x7f060004;
        public static final int pref_save_time_onstop_title=0x7f060005;
        public static final int preference_cancel=0x7f060003;
        public static final int preference_set=0x7f060002;
        public static final int restart=0x7f060015;
        public static final int seconds=0x7f06001e;
        public static final int settings_group1=0x7f060013;
        public static final int settings_read_time_summary=0x7f06000a;
        public static final int settings_read_time_title=0x7f06000b;
        public static final int settings_tts_only_english_summary=0x7f06000c;
        public static final int settings_tts_only_english_title=0x7f06000d;
        public static final int showsettings_name=0x7f060012;
        public static final int stop=0x7f060017;
        public static final int title_last_time=0x7f060021;
        public static final int tomilliseconds=0x7f06001a;
        public static final int tts_hours=0x7f060026;
        public static final int tts_minutes=0x7f060025;
        public static final int tts_seconds=0x7f060024;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070001;
        public static final int AppTheme=0x7f070002;
        public static final int ButtonText=0x7f070000;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
