/*
 * Callback the banner host implements to receive the loaded banner's pixel height.
 */
package mobi.belmevex.easykorean.google.admob;

public interface BannerEvent {
    void updateContentViewWithBanner(int height);
}
