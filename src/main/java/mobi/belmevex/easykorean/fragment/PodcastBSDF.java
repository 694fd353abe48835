/*
 * Shows one article in a bottom sheet and plays its audio through a single MediaPlayer kept in a
 * static field, so opening a new sheet releases whatever the previous sheet was playing.
 * onCreateView binds the views, applies the theme, fills in the text and then builds the player.
 * Preparation is asynchronous, and playback starts by itself from onPrepared. While audio plays, a
 * one-second runnable moves the seek bar and the time label. Button clicks, settings events and
 * stored preferences for looping, speed, night mode and premium status drive the rest, including
 * downloading or deleting a local copy of the audio.
 */
package mobi.belmevex.easykorean.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.text.HtmlCompat;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.activity.PodcastDetailActivity;
import mobi.belmevex.easykorean.google.admob.AdsBanner;
import mobi.belmevex.easykorean.rssparser.Article;
import mobi.belmevex.easykorean.util.app.NetworkHelper;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.eventbus.EventAudioHelper;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper;
import mobi.belmevex.easykorean.util.news.DownloadAudioHelper;
import mobi.belmevex.easykorean.util.ui.AlertHelper;
import mobi.belmevex.easykorean.util.ui.AnimationHelper;
import mobi.belmevex.easykorean.util.ui.UIHelper;

import org.greenrobot.eventbus.EventBus;

public class PodcastBSDF extends BaseBottomSheetDF implements MediaPlayer.OnPreparedListener {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_desc)
    TextView tv_desc;

    @BindView(R.id.bottom_ll)
    LinearLayout bottomLayout;
    @BindView(R.id.play_pause_btn)
    ImageButton playPauseButton;
    @BindView(R.id.replay_audio_btn)
    ImageButton replayAudioButton;
    @BindView(R.id.speed_audio_btn)
    ImageButton speedAudioButton;
    @BindView(R.id.download_audio_btn)
    ImageButton downloadAudioButton;
    @BindView(R.id.current_time_tv)
    TextView currentTimeTextView;
    @BindView(R.id.total_time_tv)
    TextView totalTimeTextView;
    @BindView(R.id.seek_bar)
    AppCompatSeekBar seekBar;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.adViewMedium)
    LinearLayout containerAdViewMedium;


    @BindColor(android.R.color.black)
    int colorBlack;
    @BindColor(android.R.color.white)
    int colorWhite;
    @BindColor(R.color.colorTextDefault)
    int colorTextDefault;
    @BindColor(R.color.colorTextDefaultNight)
    int colorTextDefaultNight;
    @BindColor(R.color.colorAccent)
    int colorAccent;
    @BindColor(R.color.colorAccentNight)
    int colorAccentNight;
    @BindColor(R.color.colorPrimary)
    int colorPrimary;

    private View view;
    /**
     * Static, so all instances share one player. initAudio calls releaseMP before it creates a new
     * player.
     */
    private static MediaPlayer mp;
    private PreferenceHelper preferenceHelper;
    private AdsBanner adsBanner;
    /**
     * Stays empty until setupAudioUrl chooses a source, and showDialogdownloadAudio refuses to
     * download while it is empty.
     */
    private String convertedAudioUrl = "";

    private Article article;
    private String srcName;
    /**
     * Posts itself again after 1000 ms only while the player is playing, so the chain ends on
     * pause or completion and playPauseAudio must start it again. It also stops when the player is
     * null or the fragment is detached.
     */
    private final Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            if(seekBar != null && mp != null && !isDetached()){
                seekBar.setProgress(mp.getCurrentPosition());
                if(mp.isPlaying()){
                    seekBar.postDelayed(onEverySecond, 1000);
                    updateTime();
                }
            }

        }
    };

    /**
     * With this constructor article and srcName stay null, so setupPodcast, setupAudioUrl and
     * getFileRadio return early and no player is created.
     */
    public PodcastBSDF(){}
    public PodcastBSDF(Article article, String srcName){
        this.article = article;
        this.srcName = srcName;
    }

    /**
     * Does nothing when there is no player. stop is called only while playing, and the field is
     * nulled so later checks on mp see no player.
     */
    public static void releaseMP(){
        if(mp != null){
            if(mp.isPlaying()) mp.stop();
            mp.release();
            mp = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView uses it for the theme, the audio settings and the ad
        // check.
        preferenceHelper = new PreferenceHelper(getActivity(), "eup.mobi.korean_news");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bottom_sheet_podcast, container,
                false);
        ButterKnife.bind(this, view);

        // The order matters: setupPodcast shows the progress bar that onPrepared later hides, and
        // setupAudioUrl needs the buttons and seek bar that bind assigned.
        setupTheme();
        setupPodcast();
        setupAudioUrl();

        // The banner is created only when there is no stored user data or the user is not premium.
        if(preferenceHelper.getUserData() == null || !preferenceHelper.getUserData().isUserPremium()) {
            adsBanner = new AdsBanner(getActivity(), getLifecycle());
            adsBanner.createBanner(containerAdViewMedium, true);
        }
        trackerEvent("podcast", "bsdf", "clicked");
        return view;
    }

    /**
     * Title and description are parsed as HTML and shown as plain strings. An empty or null
     * description falls back to the author; if both are null, the view keeps its layout text.
     */
    private void setupPodcast(){
        if(article == null) return;
        if(article.getTitle() != null) tv_title.setText(
                HtmlCompat.fromHtml(article.getTitle(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString());
        String desc = article.getDescription();
        if(desc == null || desc.isEmpty()) desc = article.getAuthor();
        if(desc != null) tv_desc.setText(
                HtmlCompat.fromHtml(desc, HtmlCompat.FROM_HTML_MODE_LEGACY).toString());
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    void setupTheme() {
        super.setupTheme();
        boolean isNightMode = preferenceHelper.isNightMode();
        view.setBackgroundResource(isNightMode ? R.color.colorBackgroundDark
                : android.R.color.white);
        UIHelper.shared.textViewSetColor(new TextView[]{tv_title}, isNightMode, colorWhite, colorBlack);

        UIHelper.shared.textViewSetColor(new TextView[]{tv_desc},
                isNightMode, colorTextDefaultNight, colorTextDefault);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * The existence of the local file decides both the source and the button icon. An existing
     * file shows the delete icon, otherwise the download icon is shown. If initAudio throws, the
     * exception is swallowed, so onPrepared never runs and the progress bar stays visible.
     */
    private void setupAudioUrl() {
        if(article == null) return;
        File fileOutput = getFileRadio();
        if(fileOutput == null) return;
        // Play the downloaded file only when offline, otherwise stream from the link
        convertedAudioUrl = !NetworkHelper.isNetWork(getActivity()) &&
                fileOutput.exists() ? fileOutput.getPath() : article.getLink();
        downloadAudioButton.setImageResource(fileOutput.exists() ?
                R.drawable.ic_delete_file : R.drawable.ic_download);
        try {
            initAudio();
        } catch (IOException | IllegalStateException e) {
        }
    }

    /**
     * prepareAsync returns at once, and this fragment's onPrepared receives the ready player
     * later. Looping follows the replay preference, and completion goes to resetAudioMP.
     */
    private void initAudio() throws IOException, IllegalStateException, OutOfMemoryError {
        releaseMP();

        mp = new MediaPlayer();
        mp.setOnPreparedListener(this);
        mp.setDataSource(convertedAudioUrl);
        // The stream type takes effect only when set before preparing.
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.prepareAsync();

        mp.setLooping(preferenceHelper.isReplayAudio());

        mp.setOnCompletionListener(mediaPlayer -> resetAudioMP());
        replayAudioButton.setImageResource(preferenceHelper.isReplayAudio() ?
                preferenceHelper.isNightMode() ? R.drawable.replay_checked_night :
                        R.drawable.replay_checked : R.drawable.replay_unchecked);
        speedAudioButton.setVisibility(View.VISIBLE);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek the player. setProgress calls from the runnable or
                // the skip methods report fromUser as false, so they don't feed back into the
                // player.
                if (fromUser) {
                    if(mp != null){
                        mp.seekTo(progress);
                        updateTime();
                    }
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    /**
     * Example: 185,000 ms gives min 3, sec 5, shown as "3:05". Minutes run past 60, so 3,725,000 ms
     * shows "62:05". The seek bar max is the duration in ms, so progress equals the player
     * position.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        int duration = mediaPlayer.getDuration();
        int sec = (duration / 1000) % 60;
        int min = duration / (60 * 1000);
        totalTimeTextView.setText(String.format(Locale.getDefault(), "%d:%02d", min, sec));
        seekBar.setMax(duration);
        playPauseButton.setImageResource(R.drawable.ic_play_filled);
        currentTimeTextView.setText("0:00");
        progressBar.setVisibility(View.GONE);
        // The new player is not playing yet, so playPauseAudio takes its start branch and playback
        // begins as soon as preparation ends.
        playPauseAudio();
    }

    /**
     * Returns without change when the bar's progress is outside 0..max. Before updating the label,
     * it posts the position on the event bus for other subscribers. Example: 65,400 ms gives min 1
     * and sec 5, shown as "1:05".
     */
    private void updateTime() {
        if(mp == null || seekBar == null ||
                seekBar.getProgress() > seekBar.getMax() ||
                seekBar.getProgress() < 0) return;
        int currentPosition = mp.getCurrentPosition();
        EventBus.getDefault().post(new EventAudioHelper(EventBusState.UPDATE_TIME, currentPosition));
        int sec = (currentPosition / 1000) % 60;
        int min = currentPosition / (60 * 1000);
        currentTimeTextView.setText(String.format(Locale.getDefault(), "%d:%02d", min, sec));
    }

    /**
     * Always resets the bar and label and posts AUDIO_COMPLETED. Only with replay off does it
     * rewind to 0 and show the play icon.
     */
    private void resetAudioMP(){
        if(mp == null) return;

        seekBar.setProgress(0);
        currentTimeTextView.setText("0:00");

        if(!preferenceHelper.isReplayAudio()){
            mp.seekTo(0);
            playPauseButton.setImageResource(R.drawable.ic_play_filled);
        }

        EventBus.getDefault().post(new EventAudioHelper(EventBusState.AUDIO_COMPLETED));
    }


    /**
     * Toggles between playing and paused. It does nothing when getFileRadio is null, and it only
     * shows a toast when offline with no local file. updateSpeedAudio runs after start because it
     * returns early unless the player is playing.
     */
    private void playPauseAudio(){
        if(getFileRadio() == null) return;
        if(!NetworkHelper.isNetWork(getActivity()) && !getFileRadio().exists()){
            if(isSafe()) Toast.makeText(getActivity(), getResources().getString(R.string.audio_not_downloaded), Toast.LENGTH_SHORT).show();
            return;
        }
        if (mp != null) {
            if(!mp.isPlaying()){
                mp.start();
                updateSpeedAudio();
                playPauseButton.setImageResource(R.drawable.ic_pause_filled);
                seekBar.postDelayed(onEverySecond, 1000);
            }else{
                mp.pause();
                playPauseButton.setImageResource(R.drawable.ic_play_filled);
            }
        }
    }

    /**
     * Moves forward 3 s but not past the duration. At 58,000 ms of 60,000, 58,000 exceeds 57,000,
     * so the seek goes to 60,000 instead of 61,000.
     */
    private void skipNextAudio() {
        if(mp == null) return;
        int seekPosition;
        if (mp.getCurrentPosition() <= mp.getDuration() - 3 * 1000)
            seekPosition = mp.getCurrentPosition() + 3 * 1000;
        else
            seekPosition = mp.getDuration();
        mp.seekTo(seekPosition);
        seekBar.setProgress(seekPosition);
        updateTime();
    }

    /**
     * Moves back 3 s but not below zero. From 10,000 ms it seeks to 7,000; from 2,000 ms it seeks
     * to 0.
     */
    private void skipBackAudio() {
        if(mp == null) return;
        int seekPosition;

        if (mp.getCurrentPosition() >= 3 * 1000)
            seekPosition = mp.getCurrentPosition() - 3 * 1000;
        else
            seekPosition = 0;
        mp.seekTo(seekPosition);
        seekBar.setProgress(seekPosition);
        updateTime();
    }

    /**
     * Flips the stored preference and shows the night variant of the checked icon in night mode.
     * It also sets looping on the current player, so the change applies to the track already
     * playing.
     */
    private void changeRepeatAudio(){
        boolean isReplay = preferenceHelper.isReplayAudio();
        preferenceHelper.setReplayAudio(!isReplay);
        replayAudioButton.setImageResource(preferenceHelper.isReplayAudio() ?
                preferenceHelper.isNightMode() ? R.drawable.replay_checked_night :
                        R.drawable.replay_checked : R.drawable.replay_unchecked);
        if(mp != null){
            mp.setLooping(preferenceHelper.isReplayAudio());
        }
    }

    /**
     * The dialog uses the host's fragment manager, which needs the host to be a
     * PodcastDetailActivity for the cast to hold.
     */
    private void showDialogChangeSpeedAudio(){
        AudioSpeedDF audioSpeedDF = new AudioSpeedDF();
        PodcastDetailActivity activity = (PodcastDetailActivity) getActivity();
        if(activity == null) return;
        audioSpeedDF.show(activity.getSupportFragmentManager(), audioSpeedDF.getTag());
    }

    /**
     * Builds the path as the app's files directory, then "/audios/", then
     * article.getAudioName(srcName), without checking that the file exists. It returns null when
     * the activity, article or srcName is missing, and every caller treats null as nothing to do.
     */
    private File getFileRadio(){
        if(getActivity() == null || article == null || srcName == null ) return null;
        String dir = getActivity().getApplicationContext().getFilesDir().getAbsolutePath();
        return new File(dir + "/audios/" + article.getAudioName(srcName));
    }

    /**
     * The same button both downloads and deletes. With no file it starts the download flow. With a
     * file it asks for confirmation first; a successful delete switches the icon back to download,
     * and either outcome is reported in a toast.
     */
    private void checkDownloadDeleteAudio(){
        File fileOutput = getFileRadio();
        if(fileOutput == null) return;
        if(!fileOutput.exists()){
            showDialogdownloadAudio();
        } else {
            String title = getResources().getString(R.string.delete_audio_title);
            String desc = getResources().getString(R.string.delete_audio_desc);
            AlertHelper.showYesNoAlert(getActivity(),
                    R.drawable.alert, title,
                    desc, () -> {
                        if( fileOutput.delete()){
                            downloadAudioButton.setImageResource(R.drawable.ic_download);
                            Toast.makeText(getActivity(), getResources().getString(R.string.delete_audio_successfully), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(getActivity(), getResources().getString(R.string.delete_audio_failed), Toast.LENGTH_SHORT).show();
                        }
                    }, null);
        }
    }

    /**
     * Non-premium users get only the premium alert. Downloading also needs a network and a
     * non-empty source, and the file name comes from the same getAudioName(srcName) call that
     * getFileRadio uses. The icon changes later, when DOWNLOADED_AUDIO arrives in onSettingsEvent.
     */
    private void showDialogdownloadAudio(){
        if(preferenceHelper.getUserData() == null || !preferenceHelper.getUserData().isUserPremium()){
            DownloadAudioHelper.showPremiumOnlyAlert(getActivity());
            return;
        }
        if(!NetworkHelper.isNetWork(getActivity()) || convertedAudioUrl.isEmpty()){
            Toast.makeText(getActivity(), getString(R.string.download_audio_no_interner), Toast.LENGTH_SHORT).show();
            return;
        }
        DownloadAudioHelper downloadAudioHelper = new DownloadAudioHelper(getActivity(), article.getAudioName(srcName));
        downloadAudioHelper.downloadAudioWithUrl(convertedAudioUrl, true);
    }

    @OnClick({R.id.skip_back_btn, R.id.skip_next_btn, R.id.play_pause_btn, R.id.replay_audio_btn,
    R.id.speed_audio_btn, R.id.download_audio_btn})
    void onAudioButtonClick(View view){
        // The action is passed to ScaleAnimation as a callback, together with the view and 0.88f,
        // instead of running directly.
        AnimationHelper.ScaleAnimation(view, ()-> {
            switch (view.getId()){
                case R.id.skip_back_btn:
                    skipBackAudio();
                    break;
                case R.id.skip_next_btn:
                    skipNextAudio();
                    break;
                case R.id.play_pause_btn:
                    playPauseAudio();
                    break;
                case R.id.replay_audio_btn:
                    changeRepeatAudio();
                    break;
                case R.id.speed_audio_btn:
                    showDialogChangeSpeedAudio();
                    break;
                case R.id.download_audio_btn:
                    checkDownloadDeleteAudio();
                    break;
            }
        }, 0.88f);
    }

    /**
     * Works only while the player is playing. A stored 15 becomes a speed of 1.5. If setting the
     * speed throws, the error is printed and the speed stays unchanged.
     */
    private void updateSpeedAudio(){
        if (!isSafe() || mp == null || !mp.isPlaying()) return;
        if (preferenceHelper != null) {
            try{
                // The stored speed is in tenths
                float speedAudio = preferenceHelper.getAudioSpeed() / 10.0f;
                mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(speedAudio));
            }catch (IllegalStateException | IllegalArgumentException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so it cannot run after destroy. The player itself is not
        // released here; it stays in the static field until releaseMP or the next initAudio.
        if(seekBar != null) seekBar.removeCallbacks(onEverySecond);
    }

    @Override
    public void onSettingsEvent(EventSettingsHelper event) {
        super.onSettingsEvent(event);
        switch (event.getStateChange()) {
            case DOWNLOADED_AUDIO:
                if(downloadAudioButton != null) {
                    downloadAudioButton.setImageResource(R.drawable.ic_delete_file);
                }
                break;
            // A speed picked in AudioSpeedDF while playing applies at once.
            case SPEED_AUDIO:
                updateSpeedAudio();
                break;

        }
    }

}
