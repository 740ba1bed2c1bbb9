package ly.count.android.sdk;

public final class R {
    private R() {
    }

    public static final class layout{
        public static final int star_rating_layout;

        private layout(){

        }

        static {
            star_rating_layout = 2131493193;
        }
    }

    public static final class id{
        public static final int ratingBar;

        private id(){

        }

        static {
            ratingBar = 2131296893;
        }
    }
}
