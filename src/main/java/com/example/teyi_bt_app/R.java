package com.example.teyi_bt_app;

public final class R {
    private R() {
    }

    public static final class array {
        public static int freqValues = 2130903040;

        private array() {
        }
    }

    public static final class color {
        public static int C323232 = 2131099648;
        public static int C515151 = 2131099649;
        public static int Cf5fffa = 2131099650;
        public static int black = 2131099684;
        public static int ca0a0a0 = 2131099693;
        public static int ic_launcher_background = 2131099748;
        public static int purple_200 = 2131100387;
        public static int purple_500 = 2131100388;
        public static int purple_700 = 2131100389;
        public static int teal_200 = 2131100402;
        public static int teal_700 = 2131100403;
        public static int transparent = 2131100406;
        public static int white = 2131100409;

        private color() {
        }
    }

    public static final class drawable {
        public static int _323232_conner_bg = 2131230761;
        public static int ic_launcher_background = 2131230866;
        public static int ic_launcher_foreground = 2131230867;
        public static int message_rey_back = 2131230898;

        private drawable() {
        }
    }

    public static final class id {
        public static int address_tv = 2131296327;
        public static int back_ima = 2131296345;
        public static int clean_manay_cmd_bt = 2131296374;
        public static int clean_tv = 2131296375;
        public static int cmd_rey = 2131296381;
        public static int confirm_bt = 2131296385;
        public static int context_tv = 2131296392;
        public static int cut_view = 2131296403;
        public static int device_file_tv = 2131296416;
        public static int device_image = 2131296417;
        public static int devices_rey = 2131296418;
        public static int file_rey = 2131296453;
        public static int file_tv = 2131296454;
        public static int folder_ima = 2131296467;
        public static int freq_spinner = 2131296470;
        public static int go_dialog_box_bt = 2131296475;
        public static int input_ed_tv = 2131296500;
        public static int input_imei_ed = 2131296501;
        public static int input_pwd_ed = 2131296502;
        public static int item_cmd_ima = 2131296508;
        public static int item_cmd_tv = 2131296509;
        public static int item_lay = 2131296510;
        public static int lay = 2131296515;
        public static int lb_text = 2131296517;
        public static int loading_container = 2131296526;
        public static int loading_img = 2131296527;
        public static int mac_tv = 2131296529;
        public static int main = 2131296530;
        public static int message_rey = 2131296558;
        public static int message_tv = 2131296559;
        public static int name_tv = 2131296593;
        public static int nb_text = 2131296601;
        public static int no_have_data_ima = 2131296609;
        public static int no_have_data_tv = 2131296610;
        public static int pwd_ed = 2131296660;
        public static int scan_ble_bt = 2131296676;
        public static int select_cmd_spinner = 2131296693;
        public static int select_device_file_bt = 2131296694;
        public static int select_file_bt = 2131296696;
        public static int select_freq_lay = 2131296697;
        public static int select_imei_spinner = 2131296698;
        public static int send_bt = 2131296701;
        public static int send_tv = 2131296702;
        public static int share_ima = 2131296703;
        public static int start_bt = 2131296735;
        public static int status_tv = 2131296738;
        public static int title_tv = 2131296778;
        public static int upgrade_lay = 2131296795;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_device_info = 2131492892;
        public static int activity_file_ino = 2131492893;
        public static int activity_lbupgrade = 2131492894;
        public static int activity_link_device = 2131492895;
        public static int activity_log_file = 2131492896;
        public static int activity_main = 2131492897;
        public static int activity_upgrade = 2131492898;
        public static int activity_welcome = 2131492899;
        public static int dialog_confirm_lay = 2131492916;
        public static int dialog_loading_lay = 2131492917;
        public static int dialog_select_device_lay = 2131492918;
        public static int item_cmd_lay = 2131492921;
        public static int item_devices_lay = 2131492922;
        public static int item_message_lay = 2131492923;
        public static int item_rey_file_lay = 2131492924;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int back_black = 2131623936;
        public static int cmd_place = 2131623937;
        public static int file = 2131623938;
        public static int folder = 2131623939;
        public static int ic_launcher = 2131623940;
        public static int ic_launcher_foreground = 2131623941;
        public static int ic_launcher_round = 2131623942;
        public static int image_placeholder = 2131623943;
        public static int laoding = 2131623944;
        public static int no_have_data = 2131623945;
        public static int share = 2131623946;
        public static int upgrade = 2131623947;
        public static int welcome_ima = 2131623948;

        private mipmap() {
        }
    }

    public static final class string {
        public static int Cannot_send_blank = 2131755008;
        public static int Please_enter_the_upgraded_DEUI = 2131755009;
        public static int Please_enter_the_upgraded_IMEI = 2131755010;
        public static int Select_the_upgrade_file_first = 2131755011;
        public static int app_name = 2131755040;
        public static int bluetooth = 2131755042;
        public static int clean_multiple_instruction = 2131755059;
        public static int clean_screen = 2131755060;
        public static int confirm = 2131755064;
        public static int connect = 2131755065;
        public static int connect_fail = 2131755066;
        public static int connect_success = 2131755067;
        public static int connecting = 2131755068;
        public static int device_upgrade = 2131755071;
        public static int dialog_box = 2131755072;
        public static int diconnect_tip = 2131755073;
        public static int disconnect = 2131755074;
        public static int enter_your_PIN = 2131755076;
        public static int lbupgrade = 2131755087;
        public static int loading = 2131755089;
        public static int log_file = 2131755090;
        public static int no_have_log_file = 2131755248;
        public static int scan_bluetooth = 2131755267;
        public static int scan_bluetooth_ing = 2131755268;
        public static int select_device_file = 2131755273;
        public static int select_file = 2131755274;
        public static int send = 2131755276;
        public static int start = 2131755279;
        public static int upgrade = 2131755289;
        public static int upgrade_tip = 2131755290;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_Teyi_bt_app = 2131821178;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
        public static int device_filter = 2131951618;
        public static int file_paths = 2131951619;

        private xml() {
        }
    }

}
