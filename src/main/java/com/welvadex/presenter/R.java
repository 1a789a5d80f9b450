package com.welvadex.presenter;

public final class R {

    public static final class attr {
        public static final int border_color = 2130903140;
        public static final int border_width = 2130903141;

        private attr() {
        }
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int purple_200 = 2131034683;
        public static final int purple_500 = 2131034684;
        public static final int purple_700 = 2131034685;
        public static final int teal_200 = 2131034699;
        public static final int teal_700 = 2131034700;
        public static final int white = 2131034706;

        private color() {
        }
    }

    public static final class drawable {
        public static final int button_bg = 2131165280;
        public static final int button_bg2 = 2131165281;
        public static final int ic_launcher_background = 2131165289;
        public static final int ic_launcher_foreground = 2131165290;
        public static final int selector_switch_thumb = 2131165339;
        public static final int selector_switch_track = 2131165340;
        public static final int shape_button3 = 2131165341;
        public static final int shape_button_blue = 2131165342;
        public static final int shape_button_gray = 2131165343;
        public static final int shape_focus = 2131165344;
        public static final int shape_seekbar_thumb = 2131165345;
        public static final int shape_seekbar_thumb2 = 2131165346;
        public static final int shape_switch_thumb = 2131165347;
        public static final int shape_tab_focus = 2131165348;
        public static final int shape_tab_select = 2131165349;
        public static final int shapeline = 2131165350;
        public static final int shaperound = 2131165351;
        public static final int shaperound_gray = 2131165352;
        public static final int track_switch_off = 2131165357;
        public static final int track_switch_on = 2131165358;

        private drawable() {
        }
    }

    public static final class id {
        public static final int id_about_app_language_focus = 2131230930;
        public static final int id_about_app_version_focus = 2131230931;
        public static final int id_about_back_focus = 2131230932;
        public static final int id_about_help_focus = 2131230933;
        public static final int id_about_pointer_speed_focus = 2131230934;
        public static final int id_airmouse_back_focus = 2131230935;
        public static final int id_airmouse_click_focus = 2131230936;
        public static final int id_airmouse_double_focus = 2131230937;
        public static final int id_airmouse_long_focus = 2131230938;
        public static final int id_airmouse_page = 2131230939;
        public static final int id_airmouse_switch = 2131230940;
        public static final int id_airmouse_switch_focus = 2131230941;
        public static final int id_android_text = 2131230942;
        public static final int id_annotate_view = 2131230943;
        public static final int id_annotate_window_layout = 2131230944;
        public static final int id_basiskey_page = 2131230945;
        public static final int id_black_window_layout = 2131230946;
        public static final int id_btn_airmouse = 2131230947;
        public static final int id_btn_all = 2131230948;
        public static final int id_btn_app_language = 2131230949;
        public static final int id_btn_appupdate = 2131230950;
        public static final int id_btn_basiskey = 2131230951;
        public static final int id_btn_developtab = 2131230952;
        public static final int id_btn_digital = 2131230953;
        public static final int id_btn_magnify = 2131230954;
        public static final int id_btn_pairtab = 2131230955;
        public static final int id_btn_professional = 2131230956;
        public static final int id_btn_spotlight = 2131230957;
        public static final int id_button_about = 2131230958;
        public static final int id_button_airmouse = 2131230959;
        public static final int id_button_confirm = 2131230960;
        public static final int id_button_digital = 2131230961;
        public static final int id_button_magnify = 2131230962;
        public static final int id_button_overlay = 2131230963;
        public static final int id_button_permissions = 2131230964;
        public static final int id_button_screen = 2131230965;
        public static final int id_button_spotlight = 2131230966;
        public static final int id_button_storage = 2131230967;
        public static final int id_button_usb_info = 2131230968;
        public static final int id_check_Shift = 2131230969;
        public static final int id_check_alt = 2131230970;
        public static final int id_check_ctrl = 2131230971;
        public static final int id_customize_center = 2131230972;
        public static final int id_develop_android = 2131230973;
        public static final int id_develop_clear = 2131230974;
        public static final int id_develop_highlight = 2131230975;
        public static final int id_develop_magnifier = 2131230976;
        public static final int id_develop_read = 2131230977;
        public static final int id_develop_search = 2131230978;
        public static final int id_device_label1 = 2131230979;
        public static final int id_digital_back_focus = 2131230980;
        public static final int id_digital_circle = 2131230981;
        public static final int id_digital_color = 2131230982;
        public static final int id_digital_color_focus = 2131230983;
        public static final int id_digital_keep = 2131230984;
        public static final int id_digital_keep_focus = 2131230985;
        public static final int id_digital_layout = 2131230986;
        public static final int id_digital_layout_test = 2131230987;
        public static final int id_digital_page = 2131230988;
        public static final int id_digital_size = 2131230989;
        public static final int id_digital_size_focus = 2131230990;
        public static final int id_digital_size_text = 2131230991;
        public static final int id_digital_switch = 2131230992;
        public static final int id_digital_switch_focus = 2131230993;
        public static final int id_edit_find = 2131230994;
        public static final int id_flayout_digital = 2131230995;
        public static final int id_flayout_magnify = 2131230996;
        public static final int id_flayout_mouse = 2131230997;
        public static final int id_flayout_spotlight = 2131230998;
        public static final int id_highlight_circle = 2131230999;
        public static final int id_image_airmouse = 2131231000;
        public static final int id_image_appupdate = 2131231001;
        public static final int id_image_digital = 2131231002;
        public static final int id_image_effect = 2131231003;
        public static final int id_imagebutton_close = 2131231004;
        public static final int id_imagebutton_home = 2131231005;
        public static final int id_imagebutton_mode1 = 2131231006;
        public static final int id_imagebutton_mode2 = 2131231007;
        public static final int id_imagebutton_mode3 = 2131231008;
        public static final int id_imagebutton_model = 2131231009;
        public static final int id_key_Name = 2131231010;
        public static final int id_keyname = 2131231011;
        public static final int id_keyvalue = 2131231012;
        public static final int id_magnifier_circle = 2131231013;
        public static final int id_magnifier_layout = 2131231014;
        public static final int id_magnifier_low_text = 2131231015;
        public static final int id_magnify_back_focus = 2131231016;
        public static final int id_magnify_circle = 2131231017;
        public static final int id_magnify_circle2 = 2131231018;
        public static final int id_magnify_color = 2131231019;
        public static final int id_magnify_color_focus = 2131231020;
        public static final int id_magnify_keep = 2131231021;
        public static final int id_magnify_keep_focus = 2131231022;
        public static final int id_magnify_page = 2131231023;
        public static final int id_magnify_size = 2131231024;
        public static final int id_magnify_size_focus = 2131231025;
        public static final int id_magnify_size_text = 2131231026;
        public static final int id_magnify_switch = 2131231027;
        public static final int id_magnify_switch_focus = 2131231028;
        public static final int id_mouse_page = 2131231029;
        public static final int id_online_help = 2131231030;
        public static final int id_page_develop_setting = 2131231031;
        public static final int id_page_pair_setting = 2131231032;
        public static final int id_pair_device_clear = 2131231033;
        public static final int id_pair_device_match = 2131231034;
        public static final int id_pair_label1 = 2131231035;
        public static final int id_pair_show_clean = 2131231036;
        public static final int id_pairpage_develop_tab = 2131231037;
        public static final int id_pairpage_pair_tab = 2131231038;
        public static final int id_paoint_all_page = 2131231039;
        public static final int id_pointer_annotate = 2131231040;
        public static final int id_pointer_effect = 2131231041;
        public static final int id_pointer_speed_text = 2131231042;
        public static final int id_pointer_switch = 2131231043;
        public static final int id_professional_page = 2131231044;
        public static final int id_qrimageview = 2131231045;
        public static final int id_relayout_longkey = 2131231046;
        public static final int id_reset_keys = 2131231047;
        public static final int id_save_keys = 2131231048;
        public static final int id_seekbar_digital_color = 2131231049;
        public static final int id_seekbar_magnify = 2131231050;
        public static final int id_seekbar_magnify_color = 2131231051;
        public static final int id_seekbar_pointer_speed = 2131231052;
        public static final int id_seekbar_spotlight_opac = 2131231053;
        public static final int id_share_Upload_TextView = 2131231054;
        public static final int id_share_Upload_file = 2131231055;
        public static final int id_share_Upload_web = 2131231056;
        public static final int id_share_delete = 2131231057;
        public static final int id_spotlight_back_focus = 2131231058;
        public static final int id_spotlight_circle = 2131231059;
        public static final int id_spotlight_darkness = 2131231060;
        public static final int id_spotlight_darkness_focus = 2131231061;
        public static final int id_spotlight_darkness_text = 2131231062;
        public static final int id_spotlight_keep = 2131231063;
        public static final int id_spotlight_keep_focus = 2131231064;
        public static final int id_spotlight_opac = 2131231065;
        public static final int id_spotlight_page = 2131231066;
        public static final int id_spotlight_size = 2131231067;
        public static final int id_spotlight_size_focus = 2131231068;
        public static final int id_spotlight_size_text = 2131231069;
        public static final int id_spotlight_switch = 2131231070;
        public static final int id_spotlight_switch_focus = 2131231071;
        public static final int id_spotlight_window_layout = 2131231072;
        public static final int id_switch_antilost = 2131231073;
        public static final int id_switch_continue = 2131231074;
        public static final int id_switch_digital = 2131231075;
        public static final int id_switch_digital_keep = 2131231076;
        public static final int id_switch_magnify = 2131231077;
        public static final int id_switch_magnify_keep = 2131231078;
        public static final int id_switch_mouse = 2131231079;
        public static final int id_switch_spotlight = 2131231080;
        public static final int id_switch_spotlight_keep = 2131231081;
        public static final int id_tab_about = 2131231082;
        public static final int id_tab_about_img = 2131231083;
        public static final int id_tab_airmouse = 2131231084;
        public static final int id_tab_all = 2131231085;
        public static final int id_tab_basiskey = 2131231086;
        public static final int id_tab_center_nokey = 2131231087;
        public static final int id_tab_center_pairnokey = 2131231088;
        public static final int id_tab_customize = 2131231089;
        public static final int id_tab_customize_img = 2131231090;
        public static final int id_tab_digital = 2131231091;
        public static final int id_tab_magnify = 2131231092;
        public static final int id_tab_mode1 = 2131231093;
        public static final int id_tab_mode2 = 2131231094;
        public static final int id_tab_mode3 = 2131231095;
        public static final int id_tab_pair = 2131231096;
        public static final int id_tab_pair_img = 2131231097;
        public static final int id_tab_pointer = 2131231098;
        public static final int id_tab_pointer_img = 2131231099;
        public static final int id_tab_professional = 2131231100;
        public static final int id_tab_share = 2131231101;
        public static final int id_tab_share_img = 2131231102;
        public static final int id_tab_spotlight = 2131231103;
        public static final int id_textview_long = 2131231104;
        public static final int id_textview_mode1 = 2131231105;
        public static final int id_textview_mode2 = 2131231106;
        public static final int id_textview_mode3 = 2131231107;
        public static final int id_textview_model = 2131231108;
        public static final int id_usb_connect_status = 2131231109;
        public static final int id_usb_connect_status_image = 2131231110;
        public static final int id_usb_connect_status_text = 2131231111;
        public static final int id_usb_list_test = 2131231112;
        public static final int id_usb_text = 2131231113;
        public static final int id_view_airmouse = 2131231114;
        public static final int id_view_all = 2131231115;
        public static final int id_view_basiskey = 2131231116;
        public static final int id_view_developtab = 2131231117;
        public static final int id_view_digital = 2131231118;
        public static final int id_view_magnify = 2131231119;
        public static final int id_view_pairtab = 2131231120;
        public static final int id_view_professional = 2131231121;
        public static final int id_view_spotlight = 2131231122;
        public static final int id_viewpager = 2131231123;
        public static final int id_xpointer_speed_text = 2131231124;
        public static final int image_mouse_view = 2131231129;
        public static final int keybutton_list = 2131231143;
        public static final int label2 = 2131231144;
        public static final int label_mouse_pointer = 2131231145;
        public static final int main_frame_layout = 2131231156;
        public static final int models_list = 2131231182;
        public static final int professionalkey_list = 2131231252;
        public static final int progress = 2131231253;

        private id() {
        }
    }

    public static final class layout {
        public static final int aboutfragment = 2131427356;
        public static final int activity_buttonkey = 2131427357;
        public static final int activity_keyvalue = 2131427358;
        public static final int activity_main = 2131427359;
        public static final int activity_model = 2131427360;
        public static final int activity_permissions = 2131427361;
        public static final int bottom = 2131427362;
        public static final int customizefragment = 2131427364;
        public static final int float_window_annotate = 2131427380;
        public static final int float_window_black = 2131427381;
        public static final int float_window_digital = 2131427382;
        public static final int float_window_magnifier = 2131427383;
        public static final int float_window_spotlight = 2131427384;
        public static final int keybutton_item = 2131427385;
        public static final int pairfragment = 2131427438;
        public static final int pointerfragment = 2131427439;
        public static final int progressbar = 2131427440;
        public static final int sharefragment = 2131427444;
        public static final int top = 2131427461;
        public static final int tv_about_fragment = 2131427462;
        public static final int tv_activity_main = 2131427463;
        public static final int tv_left = 2131427464;
        public static final int tv_pointer_fragment = 2131427465;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int air_mouse = 2131558400;
        public static final int back = 2131558401;
        public static final int battery_four = 2131558402;
        public static final int battery_full = 2131558403;
        public static final int battery_not = 2131558404;
        public static final int battery_one = 2131558405;
        public static final int battery_three = 2131558406;
        public static final int battery_two = 2131558407;
        public static final int button1 = 2131558408;
        public static final int button2 = 2131558409;
        public static final int click = 2131558410;
        public static final int close = 2131558411;
        public static final int dclick = 2131558412;
        public static final int dropdown = 2131558413;
        public static final int greenpoint = 2131558414;
        public static final int guide_cn = 2131558415;
        public static final int ic_launcher = 2131558416;
        public static final int ic_launcher_round = 2131558417;
        public static final int left1 = 2131558418;
        public static final int left2 = 2131558419;
        public static final int long1 = 2131558420;
        public static final int long2 = 2131558421;
        public static final int magnify = 2131558422;
        public static final int next = 2131558423;
        public static final int page1 = 2131558424;
        public static final int page2 = 2131558425;
        public static final int pointer = 2131558426;
        public static final int pointerkey = 2131558427;
        public static final int pub_off = 2131558428;
        public static final int pub_open = 2131558429;
        public static final int qrcode = 2131558430;
        public static final int redpoint = 2131558431;
        public static final int search = 2131558432;
        public static final int slider_thumb = 2131558433;
        public static final int slider_thumb2 = 2131558434;
        public static final int slidercolor_bk = 2131558435;
        public static final int tab_about_normal = 2131558436;
        public static final int tab_about_selected = 2131558437;
        public static final int tab_key_normal = 2131558438;
        public static final int tab_key_selected = 2131558439;
        public static final int tab_pair_normal = 2131558440;
        public static final int tab_pair_selected = 2131558441;
        public static final int tab_pointer_normal = 2131558442;
        public static final int tab_pointer_selected = 2131558443;
        public static final int tab_setting_normal = 2131558444;
        public static final int tab_setting_selected = 2131558445;
        public static final int tab_share_normal = 2131558446;
        public static final int tab_share_selected = 2131558447;
        public static final int tv_air_mouse = 2131558448;
        public static final int tv_pointer = 2131558449;
        public static final int updown1 = 2131558450;
        public static final int updown2 = 2131558451;
        public static final int way = 2131558452;
        public static final int wecom = 2131558453;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int ids_about = 2131689514;
        public static final int ids_android_info = 2131689515;
        public static final int ids_android_low_version = 2131689516;
        public static final int ids_app_close = 2131689517;
        public static final int ids_app_down = 2131689518;
        public static final int ids_app_later = 2131689519;
        public static final int ids_app_latest = 2131689520;
        public static final int ids_app_latest2 = 2131689521;
        public static final int ids_app_name = 2131689522;
        public static final int ids_app_new_version = 2131689523;
        public static final int ids_app_update = 2131689524;
        public static final int ids_app_version = 2131689525;
        public static final int ids_back_app = 2131689526;
        public static final int ids_cancel = 2131689527;
        public static final int ids_connect_failture = 2131689528;
        public static final int ids_customize_continue = 2131689529;
        public static final int ids_customize_key_down = 2131689530;
        public static final int ids_customize_key_enter = 2131689531;
        public static final int ids_customize_key_nexttrack = 2131689532;
        public static final int ids_customize_key_play = 2131689533;
        public static final int ids_customize_key_pointer = 2131689534;
        public static final int ids_customize_key_pretrack = 2131689535;
        public static final int ids_customize_key_tab = 2131689536;
        public static final int ids_customize_key_up = 2131689537;
        public static final int ids_customize_key_voldown = 2131689538;
        public static final int ids_customize_key_volup = 2131689539;
        public static final int ids_customize_long = 2131689540;
        public static final int ids_customize_mode_left = 2131689541;
        public static final int ids_customize_mode_pageup = 2131689542;
        public static final int ids_customize_mode_up = 2131689543;
        public static final int ids_customize_press_double = 2131689544;
        public static final int ids_customize_press_long = 2131689545;
        public static final int ids_customize_press_short = 2131689546;
        public static final int ids_customize_product = 2131689547;
        public static final int ids_customize_short = 2131689548;
        public static final int ids_customize_val_blankscreen = 2131689549;
        public static final int ids_customize_val_media_down1 = 2131689550;
        public static final int ids_customize_val_media_down2 = 2131689551;
        public static final int ids_customize_val_media_up1 = 2131689552;
        public static final int ids_customize_val_media_up2 = 2131689553;
        public static final int ids_customize_val_nexttrack = 2131689554;
        public static final int ids_customize_val_not = 2131689555;
        public static final int ids_customize_val_play = 2131689556;
        public static final int ids_customize_val_playslide = 2131689557;
        public static final int ids_customize_val_pretrack = 2131689558;
        public static final int ids_customize_val_voldown = 2131689559;
        public static final int ids_customize_val_volmute = 2131689560;
        public static final int ids_customize_val_volup = 2131689561;
        public static final int ids_develop_Windows = 2131689562;
        public static final int ids_develop_clear = 2131689563;
        public static final int ids_develop_fresh = 2131689564;
        public static final int ids_develop_reads = 2131689565;
        public static final int ids_develop_send = 2131689566;
        public static final int ids_digital = 2131689567;
        public static final int ids_finish = 2131689568;
        public static final int ids_firmware_info = 2131689569;
        public static final int ids_firmware_latest = 2131689570;
        public static final int ids_firmware_version = 2131689571;
        public static final int ids_global = 2131689572;
        public static final int ids_key = 2131689573;
        public static final int ids_language = 2131689574;
        public static final int ids_language_current = 2131689575;
        public static final int ids_language_switch = 2131689576;
        public static final int ids_lookup = 2131689577;
        public static final int ids_magnify = 2131689578;
        public static final int ids_message_Text = 2131689579;
        public static final int ids_message_title = 2131689580;
        public static final int ids_model_n10s = 2131689581;
        public static final int ids_model_n23 = 2131689582;
        public static final int ids_model_n26 = 2131689583;
        public static final int ids_model_n26hy = 2131689584;
        public static final int ids_model_n26m = 2131689585;
        public static final int ids_model_n26sb = 2131689586;
        public static final int ids_model_n27 = 2131689587;
        public static final int ids_model_n28ms = 2131689588;
        public static final int ids_model_n28s = 2131689589;
        public static final int ids_model_n29ms = 2131689590;
        public static final int ids_model_n29s = 2131689591;
        public static final int ids_model_n78ms = 2131689592;
        public static final int ids_model_n80s = 2131689593;
        public static final int ids_model_n86ms = 2131689594;
        public static final int ids_model_n86s = 2131689595;
        public static final int ids_model_n89ms = 2131689596;
        public static final int ids_model_n89s = 2131689597;
        public static final int ids_model_n89s_2019 = 2131689598;
        public static final int ids_model_n95ms = 2131689599;
        public static final int ids_model_n95ms_pro = 2131689600;
        public static final int ids_model_n95s = 2131689601;
        public static final int ids_model_n95s_plus = 2131689602;
        public static final int ids_model_n95s_pro = 2131689603;
        public static final int ids_model_n96ms = 2131689604;
        public static final int ids_model_n96s = 2131689605;
        public static final int ids_model_n99c = 2131689606;
        public static final int ids_model_n99ls = 2131689607;
        public static final int ids_model_n99ls_2019 = 2131689608;
        public static final int ids_model_n99mls = 2131689609;
        public static final int ids_model_n99ms = 2131689610;
        public static final int ids_model_n99s = 2131689611;
        public static final int ids_mouse = 2131689612;
        public static final int ids_needManualOpenFloatingWindowPermission = 2131689613;
        public static final int ids_need_hand_exit = 2131689614;
        public static final int ids_ok = 2131689615;
        public static final int ids_online_help = 2131689616;
        public static final int ids_openhid_failture = 2131689617;
        public static final int ids_pair = 2131689618;
        public static final int ids_pair_clean = 2131689619;
        public static final int ids_pair_clear = 2131689620;
        public static final int ids_pair_match = 2131689621;
        public static final int ids_permissionApplyFail = 2131689622;
        public static final int ids_permission_overlay = 2131689623;
        public static final int ids_permission_screen = 2131689624;
        public static final int ids_permission_storage = 2131689625;
        public static final int ids_permissions = 2131689626;
        public static final int ids_permissions_failture = 2131689627;
        public static final int ids_permissions_opened = 2131689628;
        public static final int ids_permissions_sucess = 2131689629;
        public static final int ids_pointer = 2131689630;
        public static final int ids_pointer_antilost = 2131689631;
        public static final int ids_pointer_color = 2131689632;
        public static final int ids_pointer_keep = 2131689633;
        public static final int ids_pointer_mouse_click = 2131689634;
        public static final int ids_pointer_mouse_dclick = 2131689635;
        public static final int ids_pointer_mouse_long = 2131689636;
        public static final int ids_pointer_opacity = 2131689637;
        public static final int ids_pointer_size = 2131689638;
        public static final int ids_pointer_speed = 2131689639;
        public static final int ids_pointer_switch = 2131689640;
        public static final int ids_return_upper_level = 2131689641;
        public static final int ids_setup = 2131689642;
        public static final int ids_share = 2131689643;
        public static final int ids_share_content = 2131689644;
        public static final int ids_share_delete = 2131689645;
        public static final int ids_share_file = 2131689646;
        public static final int ids_share_notup_load = 2131689647;
        public static final int ids_share_overtime = 2131689648;
        public static final int ids_share_password = 2131689649;
        public static final int ids_share_status = 2131689650;
        public static final int ids_share_time = 2131689651;
        public static final int ids_share_upload = 2131689652;
        public static final int ids_share_usage_matter = 2131689653;
        public static final int ids_share_usage_matter1 = 2131689654;
        public static final int ids_share_usage_matter2 = 2131689655;
        public static final int ids_share_usage_matter3 = 2131689656;
        public static final int ids_share_usage_step = 2131689657;
        public static final int ids_share_usage_step1 = 2131689658;
        public static final int ids_share_usage_step2 = 2131689659;
        public static final int ids_share_usage_step3 = 2131689660;
        public static final int ids_share_usagetitle = 2131689661;
        public static final int ids_share_web = 2131689662;
        public static final int ids_spotlight = 2131689663;
        public static final int ids_status_connect = 2131689664;
        public static final int ids_status_connect_device = 2131689665;
        public static final int ids_status_connect_usb = 2131689666;
        public static final int ids_status_found = 2131689667;
        public static final int ids_status_not = 2131689668;
        public static final int ids_status_not_usb = 2131689669;
        public static final int ids_switch_off = 2131689670;
        public static final int ids_switch_on = 2131689671;
        public static final int ids_unknow = 2131689672;
        public static final int ids_usb_permission_deny = 2131689673;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_Presenter = 2131755581;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] CircularImage = {2130903140, 2130903141};
        public static final int CircularImage_border_color = 0;
        public static final int CircularImage_border_width = 1;

        private styleable() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2131886080;
        public static final int data_extraction_rules = 2131886081;
        public static final int device_filter = 2131886082;
        public static final int file_paths = 2131886083;

        private xml() {
        }
    }

    private R() {
    }
}
