package mobi.belmevex.easykorean.model.videos;

/**
 * An album, as GetListAlbumHelper reads it (no caller reads its fields).
 */
public class AlbumObject {
}
