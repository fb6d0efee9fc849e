package mobile.edmosque.org;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int ecm_main_color = 2131034214;

        public static int white = 2131035070;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int assets_arrowdown50 = 2131165305;

        public static int assets_arrowdownw50 = 2131165306;

        public static int assets_calday50 = 2131165307;

        public static int assets_calday50_h = 2131165308;

        public static int assets_caldayw50 = 2131165309;

        public static int assets_caldayw50_h = 2131165310;

        public static int assets_checkmark64 = 2131165311;

        public static int assets_checkmarkw64 = 2131165312;

        public static int assets_clock64 = 2131165313;

        public static int assets_clockw64 = 2131165314;

        public static int assets_contactus64 = 2131165315;

        public static int assets_contactusw64 = 2131165316;

        public static int assets_cres500 = 2131165317;

        public static int assets_creswhite500 = 2131165318;

        public static int assets_document64 = 2131165319;

        public static int assets_ecm = 2131165320;

        public static int assets_ecmhireslogonobg512 = 2131165321;

        public static int assets_ecmhireslogonobgw512 = 2131165322;

        public static int assets_ed_mosque_map = 2131165323;

        public static int assets_edi_cen_mosque_bg = 2131165324;

        public static int assets_email64 = 2131165325;

        public static int assets_events471 = 2131165326;

        public static int assets_eventsw471 = 2131165327;

        public static int assets_facebook64 = 2131165328;

        public static int assets_facebookw64 = 2131165329;

        public static int assets_general64 = 2131165330;

        public static int assets_generalw64 = 2131165331;

        public static int assets_info64 = 2131165332;

        public static int assets_infow64 = 2131165333;

        public static int assets_logo512 = 2131165334;

        public static int assets_logowhite512 = 2131165335;

        public static int assets_manprayer472 = 2131165336;

        public static int assets_manprayerw472 = 2131165337;

        public static int assets_mapmarker64 = 2131165338;

        public static int assets_mapmarkerw64 = 2131165339;

        public static int assets_notbothon = 2131165340;

        public static int assets_notbothonw = 2131165341;

        public static int assets_notoff = 2131165342;

        public static int assets_notoffw = 2131165343;

        public static int assets_noton = 2131165344;

        public static int assets_notonw = 2131165345;

        public static int assets_phone64 = 2131165346;

        public static int assets_phonew64 = 2131165347;

        public static int assets_settings64 = 2131165348;

        public static int assets_settingsw64 = 2131165349;

        public static int assets_sun128 = 2131165350;

        public static int assets_switch2off = 2131165351;

        public static int assets_switch2offw = 2131165352;

        public static int assets_switch2on = 2131165353;

        public static int assets_switch2onw = 2131165354;

        public static int assets_ticket100 = 2131165355;

        public static int assets_ticketw100 = 2131165356;

        public static int assets_website64 = 2131165357;

        public static int assets_websitew64 = 2131165358;

        public static int assets_whatsapp64 = 2131165359;

        public static int assets_whatsappw64 = 2131165360;

        public static int assets_widget64 = 2131165361;

        public static int assets_youtube64 = 2131165362;

        public static int assets_youtubew64 = 2131165363;

        public static int crescent_64 = 2131165394;

        public static int ecm_preview_1 = 2131165400;

        public static int ecm_preview_133 = 2131165401;

        public static int ecm_preview_2 = 2131165402;

        public static int ecm_preview_222 = 2131165403;

        public static int ed_mosque_map = 2131165404;

        public static int ed_mosque_preview = 2131165405;

        public static int ic_launcher = 2131165420;

        public static int ic_notification = 2131165429;

        public static int icon_white = 2131165432;

        public static int logo = 2131165433;

        public static int node_modules_reactnativecalendars_src_calendar_img_next = 2131165494;

        public static int node_modules_reactnativecalendars_src_calendar_img_previous = 2131165495;

        public static int node_modules_reactnativecalendars_src_img_down = 2131165496;

        public static int node_modules_reactnativecalendars_src_img_up = 2131165497;

        public static int node_modules_reactnativemoderndatepicker_src_assets_arrow = 2131165498;

        public static int node_modules_reactnavigation_elements_src_assets_backicon = 2131165499;

        public static int node_modules_reactnavigation_elements_src_assets_backiconmask = 2131165500;

        public static int refresh_64 = 2131165517;

        public static int rn_edit_text_material = 2131165519;

        public static int text_line_2_drawable = 2131165522;

        public static int text_line_drawable = 2131165523;

        public static int widget_bg_drawable = 2131165526;
    }

    public static final class id {
        private id() {
        }

        public static int day_week = 2131230884;

        public static int hijri_comma = 2131230965;

        public static int hijri_date_layout = 2131230966;

        public static int hijri_day = 2131230967;

        public static int hijri_month = 2131230968;

        public static int hijri_year = 2131230969;

        public static int jamat_asr = 2131230991;

        public static int jamat_fajr = 2131230992;

        public static int jamat_isha = 2131230993;

        public static int jamat_maghrib = 2131230994;

        public static int jamat_sunrise = 2131230995;

        public static int jamat_zuhr = 2131230996;

        public static int loading_layout = 2131231011;

        public static int no_times_layout = 2131231087;

        public static int refresh_btn = 2131231139;

        public static int times_asr = 2131231256;

        public static int times_fajr = 2131231257;

        public static int times_isha = 2131231258;

        public static int times_layout = 2131231259;

        public static int times_maghrib = 2131231260;

        public static int times_sunrise = 2131231261;

        public static int times_zuhr = 2131231262;

        public static int title_asr = 2131231265;

        public static int title_fajr = 2131231266;

        public static int title_isha = 2131231267;

        public static int title_maghrib = 2131231268;

        public static int title_sunrise = 2131231269;

        public static int title_zuhr = 2131231271;
    }

    public static final class integer {
        private integer() {
        }

        public static int react_native_dev_server_port = 2131296326;
    }

    public static final class layout {
        private layout() {
        }

        public static int ed_mosque_layout = 2131427378;

        public static int ed_mosque_layout_2 = 2131427379;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int assets_arrowdown50 = 2131558400;

        public static int assets_arrowdownw50 = 2131558401;

        public static int assets_calday50 = 2131558402;

        public static int assets_calday50_h = 2131558403;

        public static int assets_caldayw50 = 2131558404;

        public static int assets_caldayw50_h = 2131558405;

        public static int assets_checkmark64 = 2131558406;

        public static int assets_checkmarkw64 = 2131558407;

        public static int assets_clock64 = 2131558408;

        public static int assets_clockw64 = 2131558409;

        public static int assets_contactus64 = 2131558410;

        public static int assets_contactusw64 = 2131558411;

        public static int assets_cres500 = 2131558412;

        public static int assets_creswhite500 = 2131558413;

        public static int assets_document64 = 2131558414;

        public static int assets_ecm = 2131558415;

        public static int assets_ecmhireslogonobg512 = 2131558416;

        public static int assets_ecmhireslogonobgw512 = 2131558417;

        public static int assets_edi_cen_mosque_bg = 2131558418;

        public static int assets_email64 = 2131558419;

        public static int assets_events471 = 2131558420;

        public static int assets_eventsw471 = 2131558421;

        public static int assets_facebook64 = 2131558422;

        public static int assets_facebookw64 = 2131558423;

        public static int assets_general64 = 2131558424;

        public static int assets_generalw64 = 2131558425;

        public static int assets_info64 = 2131558426;

        public static int assets_infow64 = 2131558427;

        public static int assets_logo512 = 2131558428;

        public static int assets_logowhite512 = 2131558429;

        public static int assets_manprayer472 = 2131558430;

        public static int assets_manprayerw472 = 2131558431;

        public static int assets_mapmarker64 = 2131558432;

        public static int assets_mapmarkerw64 = 2131558433;

        public static int assets_notbothon = 2131558434;

        public static int assets_notbothonw = 2131558435;

        public static int assets_notoff = 2131558436;

        public static int assets_notoffw = 2131558437;

        public static int assets_noton = 2131558438;

        public static int assets_notonw = 2131558439;

        public static int assets_settings64 = 2131558440;

        public static int assets_settingsw64 = 2131558441;

        public static int assets_sun128 = 2131558442;

        public static int assets_switch2off = 2131558443;

        public static int assets_switch2offw = 2131558444;

        public static int assets_switch2on = 2131558445;

        public static int assets_switch2onw = 2131558446;

        public static int assets_ticket100 = 2131558447;

        public static int assets_ticketw100 = 2131558448;

        public static int assets_website64 = 2131558449;

        public static int assets_websitew64 = 2131558450;

        public static int assets_whatsapp64 = 2131558451;

        public static int assets_whatsappw64 = 2131558452;

        public static int assets_widget64 = 2131558453;

        public static int assets_youtube64 = 2131558454;

        public static int assets_youtubew64 = 2131558455;

        public static int ecm_crecsent_128 = 2131558456;

        public static int ic_launcher = 2131558457;

        public static int ic_launcher_round = 2131558458;

        public static int ic_notification = 2131558459;

        public static int node_modules_reactnativecalendars_src_calendar_img_next = 2131558460;

        public static int node_modules_reactnativecalendars_src_calendar_img_previous = 2131558461;

        public static int node_modules_reactnativecalendars_src_img_down = 2131558462;

        public static int node_modules_reactnativecalendars_src_img_up = 2131558463;

        public static int node_modules_reactnativemoderndatepicker_src_assets_arrow = 2131558464;

        public static int node_modules_reactnavigation_stack_src_views_assets_backicon = 2131558465;

        public static int node_modules_reactnavigation_stack_src_views_assets_backiconmask = 2131558466;
    }

    public static final class raw {
        private raw() {
        }

        public static int azan_fajr = 2131689472;

        public static int azan_full = 2131689473;

        public static int azan_short = 2131689474;

        public static int keep = 2131689475;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131755037;

        public static int react_native_dev_server_ip = 2131755235;
    }

    public static final class style {
        private style() {
        }

        public static int AppTheme = 2131820557;
    }

    public static final class xml {
        private xml() {
        }

        public static int ed_mosque_widget_info = 2131951616;

        public static int ed_mosque_widget_info_2 = 2131951617;
    }
}
