package androidx.recyclerview;

public final class R {
    private R() {}

    public static final class attr {
        public static int fastScrollEnabled;
        public static int fastScrollHorizontalThumbDrawable;
        public static int fastScrollHorizontalTrackDrawable;
        public static int fastScrollVerticalThumbDrawable;
        public static int fastScrollVerticalTrackDrawable;
        public static int layoutManager;
        public static int recyclerViewStyle;
        public static int reverseLayout;
        public static int spanCount;
        public static int stackFromEnd;

        static {
            R.attr.fastScrollEnabled = 2130903542;
            R.attr.fastScrollHorizontalThumbDrawable = 2130903543;
            R.attr.fastScrollHorizontalTrackDrawable = 2130903544;
            R.attr.fastScrollVerticalThumbDrawable = 2130903545;
            R.attr.fastScrollVerticalTrackDrawable = 2130903546;
            R.attr.layoutManager = 2130903713;
            R.attr.recyclerViewStyle = 2130904062;
            R.attr.reverseLayout = 2130904069;
            R.attr.spanCount = 2130904155;
            R.attr.stackFromEnd = 2130904172;
        }

        private attr() {
        }
    }

    public static final class dimen {
        public static int fastscroll_default_thickness;
        public static int fastscroll_margin;
        public static int fastscroll_minimum_range;
        public static int item_touch_helper_max_drag_scroll_per_frame;
        public static int item_touch_helper_swipe_escape_max_velocity;
        public static int item_touch_helper_swipe_escape_velocity;

        static {
            R.dimen.fastscroll_default_thickness = 2131099813;
            R.dimen.fastscroll_margin = 2131099814;
            R.dimen.fastscroll_minimum_range = 2131099815;
            R.dimen.item_touch_helper_max_drag_scroll_per_frame = 2131099842;
            R.dimen.item_touch_helper_swipe_escape_max_velocity = 2131099843;
            R.dimen.item_touch_helper_swipe_escape_velocity = 2131099844;
        }

        private dimen() {
        }
    }

    public static final class id {
        public static int item_touch_helper_previous_elevation;

        static {
            R.id.item_touch_helper_previous_elevation = 2131231012;
        }

        private id() {
        }
    }

    public static final class styleable {
        public static int RecyclerView_android_clipToPadding;
        public static int RecyclerView_android_descendantFocusability;
        public static int RecyclerView_android_orientation;
        public static int RecyclerView_fastScrollEnabled;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable;
        public static int RecyclerView_fastScrollVerticalThumbDrawable;
        public static int RecyclerView_fastScrollVerticalTrackDrawable;
        public static int RecyclerView_layoutManager;
        public static int RecyclerView_reverseLayout;
        public static int RecyclerView_spanCount;
        public static int RecyclerView_stackFromEnd;
        public static int[] RecyclerView;

        static {
            styleable.RecyclerView_android_orientation = 0;
            styleable.RecyclerView_android_clipToPadding = 1;
            styleable.RecyclerView_android_descendantFocusability = 2;
            styleable.RecyclerView_fastScrollEnabled = 3;
            styleable.RecyclerView_fastScrollHorizontalThumbDrawable = 4;
            styleable.RecyclerView_fastScrollHorizontalTrackDrawable = 5;
            styleable.RecyclerView_fastScrollVerticalThumbDrawable = 6;
            styleable.RecyclerView_fastScrollVerticalTrackDrawable = 7;
            styleable.RecyclerView_layoutManager = 8;
            styleable.RecyclerView_reverseLayout = 9;
            styleable.RecyclerView_spanCount = 10;
            styleable.RecyclerView_stackFromEnd = 11;
            styleable.RecyclerView = new int[] { 16842948, 16842987, 16842993, 2130903542, 2130903543, 2130903544, 2130903545, 2130903546, 2130903713, 2130904069, 2130904155, 2130904172 };
        }

        private styleable() {
        }
    }
}
