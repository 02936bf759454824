package com.dalbetec.leisure;

public final class R {

    public static final class attr {
    }

    public static final class color {
        public static final int app_background = 2131099648;
        public static final int blue = 2131099649;
    }

    public static final class drawable {
        public static final int accommodations_header = 2130837504;
        public static final int accommodations_icon = 2130837505;
        public static final int appicon = 2130837506;
        public static final int attractions_header = 2130837507;
        public static final int attractions_icon = 2130837508;
        public static final int back_button = 2130837509;
        public static final int background = 2130837510;
        public static final int bar = 2130837511;
        public static final int beaches_header = 2130837512;
        public static final int beaches_icon = 2130837513;
        public static final int blog_logo = 2130837514;
        public static final int call_button = 2130837515;
        public static final int checkin_button = 2130837516;
        public static final int cruises_header = 2130837517;
        public static final int cruises_icon = 2130837518;
        public static final int decobar = 2130837519;
        public static final int drop_down_arrow = 2130837520;
        public static final int drop_down_arrow_selected = 2130837521;
        public static final int edit_text_search_bg = 2130837522;
        public static final int email_button = 2130837523;
        public static final int events_header = 2130837524;
        public static final int events_icon = 2130837525;
        public static final int facebook_icon = 2130837526;
        public static final int facebook_logo = 2130837527;
        public static final int favorites_button = 2130837528;
        public static final int favorites_header = 2130837529;
        public static final int favorites_icon = 2130837530;
        public static final int favorites_remove_button = 2130837531;
        public static final int fishing_header = 2130837532;
        public static final int fishing_icon = 2130837533;
        public static final int flickr_logo = 2130837534;
        public static final int golf_header = 2130837535;
        public static final int golf_icon = 2130837536;
        public static final int icon = 2130837537;
        public static final int instagram = 2130837538;
        public static final int list_view_bg = 2130837539;
        public static final int listingsicon = 2130837540;
        public static final int listingsicon35 = 2130837541;
        public static final int listingsicon_active = 2130837542;
        public static final int logo = 2130837543;
        public static final int lvselector = 2130837544;
        public static final int mapit_button = 2130837545;
        public static final int nearbyicon = 2130837546;
        public static final int nearbyicon35 = 2130837547;
        public static final int nearbyicon_active = 2130837548;
        public static final int nightlife_header = 2130837549;
        public static final int nightlife_icon = 2130837550;
        public static final int pinterest = 2130837551;
        public static final int restaurants_header = 2130837552;
        public static final int restaurants_icon = 2130837553;
        public static final int save_to_favorites_bg = 2130837554;
        public static final int searchbg = 2130837555;
        public static final int searchicon = 2130837556;
        public static final int share_button = 2130837557;
        public static final int shopping_header = 2130837558;
        public static final int shopping_icon = 2130837559;
        public static final int shopping_icon2 = 2130837560;
        public static final int socialicon = 2130837561;
        public static final int socialicon35 = 2130837562;
        public static final int socialicon_active = 2130837563;
        public static final int sort = 2130837564;
        public static final int spas_header = 2130837565;
        public static final int spas_icon = 2130837566;
        public static final int special_header = 2130837567;
        public static final int special_headerl = 2130837568;
        public static final int specials_icon = 2130837569;
        public static final int specialsicon = 2130837570;
        public static final int specialsicon35 = 2130837571;
        public static final int specialsicon_active = 2130837572;
        public static final int specialty_icon = 2130837573;
        public static final int splash = 2130837574;
        public static final int tab_bg = 2130837575;
        public static final int tabbar_bg = 2130837576;
        public static final int tabbedbar_all = 2130837577;
        public static final int tabbedbar_bg = 2130837578;
        public static final int tabbedbar_button = 2130837579;
        public static final int tabbedbar_button_left = 2130837580;
        public static final int tabbedbar_button_pressed = 2130837581;
        public static final int tabbedbar_button_pressed_left = 2130837582;
        public static final int tabbedbar_button_pressed_right = 2130837583;
        public static final int tabbedbar_button_right = 2130837584;
        public static final int tabbg = 2130837585;
        public static final int tabgroup_bg = 2130837586;
        public static final int transportation_header = 2130837587;
        public static final int transportation_icon = 2130837588;
        public static final int twitter_logo = 2130837589;
        public static final int unknown = 2130837590;
        public static final int visitwebsite_button = 2130837591;
        public static final int weathericon = 2130837592;
        public static final int weathericon35 = 2130837593;
        public static final int weathericon_active = 2130837594;
        public static final int window_bg = 2130837595;
        public static final int youtube_logo = 2130837596;
    }

    public static final class id {
        public static final int app_header = 2131230720;
        public static final int app_search = 2131230721;
        public static final int call_button = 2131230748;
        public static final int category_icon = 2131230726;
        public static final int category_image = 2131230732;
        public static final int category_name = 2131230727;
        public static final int category_row = 2131230725;
        public static final int checkin_button = 2131230747;
        public static final int dummy_focus = 2131230722;
        public static final int edit_text_search = 2131230723;
        public static final int email_button = 2131230750;
        public static final int entities_back = 2131230729;
        public static final int entities_sort = 2131230730;
        public static final int entity_address = 2131230742;
        public static final int entity_citystatezip = 2131230743;
        public static final int entity_content = 2131230762;
        public static final int entity_desc = 2131230754;
        public static final int entity_distance = 2131230744;
        public static final int entity_name = 2131230741;
        public static final int entity_row = 2131230740;
        public static final int entity_row_specials = 2131230758;
        public static final int entity_special = 2131230755;
        public static final int entity_special_desc = 2131230756;
        public static final int entity_special_expires = 2131230757;
        public static final int event_date = 2131230759;
        public static final int event_day = 2131230761;
        public static final int event_filters = 2131230733;
        public static final int event_month = 2131230760;
        public static final int favorite_row = 2131230763;
        public static final int favorites_button = 2131230739;
        public static final int favorites_remove = 2131230764;
        public static final int filter_button = 2131230765;
        public static final int filter_name = 2131230767;
        public static final int filter_row = 2131230766;
        public static final int imageView1 = 2131230738;
        public static final int linear_layout_filters = 2131230728;
        public static final int list_categories = 2131230724;
        public static final int list_category_filters = 2131230770;
        public static final int list_entities = 2131230737;
        public static final int mapit_button = 2131230745;
        public static final int save_favorites = 2131230751;
        public static final int share_button = 2131230746;
        public static final int social_blog = 2131230773;
        public static final int social_facebook = 2131230771;
        public static final int social_instagram = 2131230775;
        public static final int social_pinterest = 2131230776;
        public static final int social_twitter = 2131230772;
        public static final int social_youtube = 2131230774;
        public static final int spinner_category = 2131230736;
        public static final int spinner_month = 2131230734;
        public static final int spinner_year = 2131230735;
        public static final int star_favorites = 2131230752;
        public static final int tab_icon = 2131230777;
        public static final int tab_title = 2131230778;
        public static final int tabbar = 2131230768;
        public static final int text_favorites = 2131230753;
        public static final int title_category_filter_name = 2131230731;
        public static final int title_category_name = 2131230769;
        public static final int visitwebsite_button = 2131230749;
        public static final int weather_webview = 2131230779;
    }

    public static final class layout {
        public static final int categories = 2130968576;
        public static final int category_row = 2130968577;
        public static final int entities = 2130968578;
        public static final int entity = 2130968579;
        public static final int entity_row = 2130968580;
        public static final int favorites = 2130968581;
        public static final int favorites_row = 2130968582;
        public static final int filter_button = 2130968583;
        public static final int filter_row = 2130968584;
        public static final int filters = 2130968585;
        public static final int main = 2130968586;
        public static final int social = 2130968587;
        public static final int splash = 2130968588;
        public static final int tab = 2130968589;
        public static final int weather = 2130968590;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2130903040;
    }

    public static final class string {
        public static final int app_name = 2131034113;
        public static final int com_crashlytics_android_build_id = 2131034112;
        public static final int hello = 2131034114;
        public static final int service_url = 2131034115;
    }

    public static final class style {
        public static final int LeisureSplashTheme = 2131165184;
        public static final int LeisureTheme = 2131165185;
    }
}
