package listener;

/**
 * The overlay's three buttons: share to WhatsApp, download and share to other apps.
 */
public interface ShareListener {
    void onShareWhatsApp();

    void onDownload();

    void onShare();
}
