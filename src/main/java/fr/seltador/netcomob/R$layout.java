package fr.seltador.netcomob;

/**
 * Layout ids. SplashPub sets layout_splashpub as its content view.
 */
public final class R$layout {
    public static final int asyncimageviewwithloader = 2130903064;
    public static final int layout_splashpub = 2130903141;
    public static final int nmob_layout_adpop = 2130903154;
}
