package fr.seltador.netcomob;

/**
 * View ids. SplashPub looks up pub_splash_layout by this id to host its banner.
 */
public final class R$id {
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
