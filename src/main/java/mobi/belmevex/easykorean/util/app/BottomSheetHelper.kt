package mobi.belmevex.easykorean.util.app

/** Shared bottom sheets; the features add their members to the companion. */
class BottomSheetHelper {
    companion object
}
