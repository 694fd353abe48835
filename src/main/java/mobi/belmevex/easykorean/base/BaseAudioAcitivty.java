package mobi.belmevex.easykorean.base;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import mobi.belmevex.easykorean.util.eventbus.EventAudioHelper;

/** A screen with an audio player that other screens drive through EventAudioHelper messages. */
public class BaseAudioAcitivty extends BaseActivity {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsAudioEvent(EventAudioHelper event) {
    }
}
