package androidx.browser;

public final class R {

    public static final class string {
        public static final int copy_toast_msg = 2131951695;
        public static final int fallback_menu_item_copy_link = 2131951714;
        public static final int fallback_menu_item_open_in_browser = 2131951715;
        public static final int fallback_menu_item_share_link = 2131951716;

        private string() {
        }
    }

    public static final class id {
        public static final int browser_actions_header_text = 2131361916;
        public static final int browser_actions_menu_item_icon = 2131361917;
        public static final int browser_actions_menu_item_text = 2131361918;
        public static final int browser_actions_menu_items = 2131361919;
        public static final int browser_actions_menu_view = 2131361920;

        private id() {
        }
    }

    public static final class color {
        public static final int browser_actions_bg_grey = 2131099688;
        public static final int browser_actions_divider_color = 2131099689;
        public static final int browser_actions_text_color = 2131099690;
        public static final int browser_actions_title_color = 2131099691;

        private color() {
        }
    }

    public static final class dimen {
        public static final int browser_actions_context_menu_max_width = 2131165271;
        public static final int browser_actions_context_menu_min_padding = 2131165272;

        private dimen() {
        }
    }

    public static final class layout {
        public static final int browser_actions_context_menu_page = 2131558432;
        public static final int browser_actions_context_menu_row = 2131558433;

        private layout() {
        }
    }

    public static final class xml {
        public static final int image_share_filepaths = 2132148226;

        private xml() {
        }
    }

    private R() {
    }
}
