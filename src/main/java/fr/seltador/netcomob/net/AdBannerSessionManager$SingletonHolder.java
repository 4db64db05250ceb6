package fr.seltador.netcomob.net;

class AdBannerSessionManager$SingletonHolder {
    /**
     * Created when getInstance first initializes this holder class.
     */
    static final AdBannerSessionManager instance = new AdBannerSessionManager();

    private AdBannerSessionManager$SingletonHolder() {
    }
}
