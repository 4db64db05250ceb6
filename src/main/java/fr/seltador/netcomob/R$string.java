package fr.seltador.netcomob;

/**
 * String resource ids. Each value is an int handle, not the text itself.
 */
public final class R$string {
    public static final int ad_txt = 2131427346;
    public static final int app_name = 2131427354;
    public static final int hello = 2131427456;
}
