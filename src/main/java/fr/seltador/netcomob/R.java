package fr.seltador.netcomob;

public final class R {
    /**
     * Attribute resource ids. The values must match the entries in the R.styleable arrays below.
     */
    public static final class attr {
        public static final int async_image_max_height = 2130771985;
        public static final int async_image_max_width = 2130771984;
        public static final int defaultSrc = 2130771981;
        public static final int inDensity = 2130771986;
        public static final int layout = 2130771987;
        public static final int sample_size = 2130771983;
        public static final int url = 2130771982;
    }

    /**
     * Drawable resource ids, referenced from code through these constants.
     */
    public static final class drawable {
        public static final int icon = 2130837806;
        public static final int original = 2130837834;
    }

    /**
     * View ids. SplashPub looks up pub_splash_layout by this id to host its banner.
     */
    public static final class id {
        public static final int asyncimageprogress = 2131165270;
        public static final int asyncimageview = 2131165271;
        public static final int asyncimageview_switcher = 2131165269;
        public static final int hdpi = 2131165186;
        public static final int ldpi = 2131165184;
        public static final int mdpi = 2131165185;
        public static final int nmob_adpop_img = 2131165460;
        public static final int pub_splash_layout = 2131165434;
        public static final int xhdpi = 2131165187;
    }

    /**
     * Layout ids. SplashPub sets layout_splashpub as its content view.
     */
    public static final class layout {
        public static final int asyncimageviewwithloader = 2130903064;
        public static final int layout_splashpub = 2130903141;
        public static final int nmob_layout_adpop = 2130903154;
    }

    /**
     * String resource ids. Each value is an int handle, not the text itself.
     */
    public static final class string {
        public static final int ad_txt = 2131427346;
        public static final int app_name = 2131427354;
        public static final int hello = 2131427456;
    }

    public static final class styleable {
        /**
         * Order matters: each AsyncImageView_* index below points into this array. For example, index
         * 1 holds the url attribute id.
         */
        public static final int[] AsyncImageView = {2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986};
        public static final int AsyncImageView_defaultSrc = 0;
        public static final int AsyncImageView_url = 1;
        public static final int AsyncImageView_sample_size = 2;
        public static final int AsyncImageView_async_image_max_width = 3;
        public static final int AsyncImageView_async_image_max_height = 4;
        public static final int AsyncImageView_inDensity = 5;
        public static final int[] AsyncImageViewWithLoader = {2130771987};
        public static final int AsyncImageViewWithLoader_layout = 0;
    }
}
