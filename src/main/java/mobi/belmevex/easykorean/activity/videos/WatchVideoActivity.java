/*
 * Shows one video from the YouTube player library, with its title, singer, favorite toggle and a
 * three-page pager of lyric, vocabulary and related-video fragments. onCreate binds views, applies
 * the theme, reads the video and list parameters from the Intent, and then builds the UI. The
 * player is started by hand and stores itself in youTubePlayer once ready, after which
 * playVideoEvent can switch videos in place. The current position goes out in milliseconds to the
 * single listener registered through setTimeChange, and the fragments can seek back through
 * seekTo.
 */
package mobi.belmevex.easykorean.activity.videos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.DefaultPlayerUiController;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.videos.InforVideoAdapter;
import mobi.belmevex.easykorean.base.BaseActivity;
import mobi.belmevex.easykorean.database.VideoDB;
import mobi.belmevex.easykorean.fragment.LyricVideoFragment;
import mobi.belmevex.easykorean.fragment.RelateVideoFragment;
import mobi.belmevex.easykorean.fragment.VocabularyVideoFragment;
import mobi.belmevex.easykorean.listener.TimeChangeByClickListener;
import mobi.belmevex.easykorean.listener.TimeChangeListner;
import mobi.belmevex.easykorean.model.videos.ListVideoObject.VideoObject;
import mobi.belmevex.easykorean.util.eventbus.PlayVideoEvent;
import mobi.belmevex.easykorean.util.helper.ActivityHelper;

/**
 * The segmented control and the pager each drive the other, and seek requests from the pages
 * arrive through seekTo.
 */
public class WatchVideoActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, TimeChangeByClickListener {

    @BindView(R.id.layout_watch_video)
    CoordinatorLayout layout_watch_video;
    @BindView(R.id.content_video)
    RelativeLayout content_video;
    @BindView(R.id.layout_content_lyric)
    LinearLayout layout_content_lyric;
    @BindView(R.id.app_bar_video)
    AppBarLayout appBarLayout;
    @BindView(R.id.tv_title_video)
    TextView tv_title_video;
    @BindView(R.id.tv_singer_video)
    TextView tv_singer_video;
    @BindView(R.id.segment_control_video)
    SegmentedGroup segmentedGroup;
    @BindView(R.id.btn_video_lyric)
    RadioButton btn_video_lyric;
    @BindView(R.id.btn_video_vocabulary)
    RadioButton btn_video_vocabulary;
    @BindView(R.id.btn_video_other)
    RadioButton btn_video_other;
    @BindView(R.id.view_pager_video)
    ViewPager viewPager;
    @BindView(R.id.btn_favorite_video)
    ImageButton btn_favorite_video;
    @BindString(R.string.added_favorite_video)
    String addedFavoriteNews;
    @BindString(R.string.deleted_favorite_video)
    String deletedFavoriteNews;
    @BindString(R.string.add_favorite_video_failed)
    String addFavoriteNewsFailed;
    @BindString(R.string.delete_favorite_video_failed)
    String deleteFavoriteNewsFailed;
    @BindString(R.string.loading_video_detail_error)
    String loadingVideoDetailError;

    /**
     * Mirrors the favorite table for the current videoObject and picks the heart icon, and it only
     * changes after a database call succeeds.
     */
    private Boolean isFavorite = false;
    private InforVideoAdapter inforVideoAdapter;
    private ActivityResultLauncher<Intent> getActivityResult;
    private Timer timer;
    /**
     * Receives the playback position in milliseconds from onCurrentSecond, and stays null until
     * setTimeChange is called.
     */
    private TimeChangeListner timeChangeListner;
    private String param = "";
    private String url = "";
    private String video_type = "";
    /**
     * Stays -1 when the Intent has no SONG_ID, and is passed to the lyric and vocabulary
     * fragments.
     */
    private int video_id = 0;
    private VideoObject videoObject;
    private int type = 0;
    private int position = 0;
    private String url_list = "";
    /**
     * Defaults to -1 when PARAM_OF_LIST is missing.
     */
    private int id_album = 0;
    private int id_singer = 0;
    private int type_hot = 0;
    private YouTubePlayerView youTubePlayerView;
    /**
     * Null until the player's onReady fires, so every use first checks for null.
     */
    private YouTubePlayer youTubePlayer;
    /**
     * True only while the last reported player state was PLAYING.
     */
    private boolean isPlaying = false;
    /**
     * Last reported position in milliseconds, truncated from the player's float seconds.
     */
    private int currentTime = 0;
    private Handler handler;
    private Runnable runnable;

    /**
     * Holds a single listener, so each call replaces the previous one.
     */
    public void setTimeChange(TimeChangeListner timeChangeListner) {
        this.timeChangeListner = timeChangeListner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_video);
        // Views must be bound before setupTheme and getDataFromIntent, because both touch bound
        // views.
        ButterKnife.bind(this);

        // Apply edge-to-edge and handle insets
        ActivityHelper.applyEdgeToEdgeAndInsets(this, layout_watch_video);

        // setupTheme runs after binding, and getDataFromIntent must run before initUI because
        // setupViewPager reads video_id and the list parameters. If getDataFromIntent calls
        // finish(), onCreate still goes on to initUI.
        setupTheme();
        getDataFromIntent();
        initUI();
    }

    @Override
    protected void onDestroy() {
        if (youTubePlayerView != null) {
            // Releasing the player here frees its WebView before the Activity is torn down.
            youTubePlayerView.release();  // Release the player's WebView when the activity is destroyed
        }
        super.onDestroy();
    }

    @Override
    public void playVideoEvent(PlayVideoEvent event) {
        super.playVideoEvent(event);

        // Only PLAY_VIDEO is handled, and any other state change is ignored here.
        switch (event.getStateChange()) {
            case PLAY_VIDEO -> {
                if (event.getSongJson() != null && !event.getSongJson().isEmpty()) {
                    // A non-empty JSON payload replaces the current video, refreshes the title,
                    // singer and favorite state, and reloads the player at 0 seconds.
                    videoObject = new Gson().fromJson(event.getSongJson(), VideoObject.class);
                    setupInfoSong();
                    // The video id is the piece after the first '='. For example "watch?v=abc123"
                    // splits into ["watch?v", "abc123"] and loads "abc123".
                    String[] videoId = videoObject.getUrl().split("=");
                    // If the player is not ready yet, only the text changes here, and onReady
                    // later loads whatever videoObject holds at that moment.
                    if (youTubePlayer != null && videoId.length > 1) {
                        youTubePlayer.loadVideo(videoId[1].trim(), 0);
                    }
                }
            }
        }
    }

    private void initUI() {
        // The button is checked before the listener is attached, so this first check does not call
        // onCheckedChanged.
        segmentedGroup.check(R.id.btn_video_lyric);
        segmentedGroup.setOnCheckedChangeListener(this);
        setupViewPager();
        setupInfoSong();
        // The pager and song info are set up first, and the player comes last because its onReady
        // reads videoObject.
        initializeYoutubePlayer();
        onClick();
    }

    private void initializeYoutubePlayer() {
        youTubePlayerView = findViewById(R.id.youtube_player_view);
        // As a lifecycle observer, the player view follows the Activity's lifecycle.
        getLifecycle().addObserver(youTubePlayerView);
        // controls(0) hides the embedded player's own controls, and DefaultPlayerUiController
        // supplies a replacement UI in onReady.
        IFramePlayerOptions iFramePlayerOptions = new IFramePlayerOptions.Builder(WatchVideoActivity.this)
                .controls(0).build();

        // Automatic initialization is turned off so that the explicit initialize call below, with
        // these options, is the one that starts the player.
        youTubePlayerView.setEnableAutomaticInitialization(false);

        AbstractYouTubePlayerListener listener = new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                // The player is only usable from this point, and seekTo and playVideoEvent depend
                // on this field.
                WatchVideoActivity.this.youTubePlayer = youTubePlayer;

                DefaultPlayerUiController defaultPlayerUiController =
                        new DefaultPlayerUiController(youTubePlayerView, youTubePlayer);
                youTubePlayerView.setCustomPlayerUi(defaultPlayerUiController.getRootView());

                // Opened with only the id, there is no video to load until one is played.
                if (videoObject == null) return;
                String[] videoId = videoObject.getUrl().split("=");
                if (videoId.length > 1) {
                    youTubePlayer.loadVideo(videoId[1].trim(), 0);
                }
            }

            @Override
            public void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState state) {
                super.onStateChange(youTubePlayer, state);
                isPlaying = (state == PlayerConstants.PlayerState.PLAYING);
            }

            @Override
            public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float second) {
                super.onCurrentSecond(youTubePlayer, second);
                // Report the playback position in milliseconds while playing

                currentTime = (int) (second*1000);
                // The position is forwarded only while playing, so paused or buffering states send
                // no updates.
                if(timeChangeListner!=null && isPlaying){
                    timeChangeListner.timeChange(currentTime);
                }
            }
        };

        youTubePlayerView.initialize(listener, iFramePlayerOptions);
    }

    private void onClick() {
        btn_favorite_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite();
            }
        });
    }

    /**
     * Asks VideoDB whether the video's id is a favorite and writes 1 or 0 into the field
     * videoObject. Every caller passes that same field, so the argument and the field are the same
     * object.
     */
    private void initFavoriteData(VideoObject videoObject) {
        isFavorite = VideoDB.checkIfFavorite(videoObject.getId());

        if (isFavorite) {
            WatchVideoActivity.this.videoObject.setIsFavorite(1);
        } else {
            WatchVideoActivity.this.videoObject.setIsFavorite(0);
        }

        // Guards the icon update when no button is bound.
        if (btn_favorite_video != null) {
            setResourceFavorite();
        }
    }

    private void toggleFavorite() {
        // stateAlert records which action was tried (1 for add, 0 for delete). Combined with the
        // database result, it selects one of four messages, and a toast is shown either way.
        if (isFavorite != null && videoObject != null) {
            boolean isStateChange;
            int stateAlert = 0;
            if (isFavorite) {
                isStateChange = VideoDB.deleteFavoriteVideo(videoObject);
            } else {
                stateAlert = 1;
                isStateChange = VideoDB.saveFavoriteVideo(videoObject);
            }
            // The flag and icon flip only on success, so a failed save or delete leaves the UI in
            // line with the database.
            if (isStateChange) {
                isFavorite = !isFavorite;
                setResourceFavorite();
            }
            String message = "";
            if (isStateChange) {
                if (stateAlert != 0) {
                    message = addedFavoriteNews;
                } else {
                    message = deletedFavoriteNews;
                }
            } else {
                if (stateAlert != 0) {
                    message = addFavoriteNewsFailed;
                } else {
                    message = deleteFavoriteNewsFailed;
                }
            }
            Toast.makeText(WatchVideoActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks one of four icons from night mode and the favorite flag: plain icons in night mode,
     * gray icons otherwise, and filled ones when the video is a favorite.
     */
    private void setResourceFavorite() {
        boolean nightMode = preferenceHelper.isNightMode();
        if (nightMode) {
            btn_favorite_video.setImageResource(isFavorite ? R.drawable.ic_favorite_filled : R.drawable.ic_favorite);
        } else {
            btn_favorite_video.setImageResource(isFavorite ? R.drawable.ic_favorite_gray_filled : R.drawable.ic_favorite_gray);
        }
    }

    /**
     * Vietnamese ("vi") uses only getNameVn. Other languages prefer a non-blank getNameEn, then
     * getNameRo. The singer falls back to empty, while a null name leaves the title unchanged.
     */
    private void setupInfoSong() {
        String currentLanguageCode = preferenceHelper.getCurrentLanguageCode();
        if (videoObject != null) {
            if (videoObject.getName() != null) {
                tv_title_video.setText(videoObject.getName());
            }
            String singer = "";
            if (currentLanguageCode.equals("vi")) {
                if (videoObject.getNameVn() != null) {
                    singer = videoObject.getNameVn();
                }
            } else {
                if (videoObject.getNameEn() != null && videoObject.getNameEn().trim().length() != 0) {
                    singer = videoObject.getNameEn();
                } else {
                    if (videoObject.getNameRo() != null) {
                        singer = videoObject.getNameRo();
                    }
                }
            }
            // The favorite state is rechecked here so that a video switched in through
            // playVideoEvent shows its own heart state.
            initFavoriteData(videoObject);
            tv_singer_video.setText(singer);
        }
    }

    /**
     * Builds the pages in a fixed order (lyric 0, vocabulary 1, related 2), matching the indexes
     * used in onPageSelected and onCheckedChanged.
     */
    private void setupViewPager() {
        List<Fragment> fragmentList = new ArrayList<>();
        LyricVideoFragment lyricVideoFragment = LyricVideoFragment.newInstance(this.video_id);
        VocabularyVideoFragment vocabularyVideoFragment = VocabularyVideoFragment.newInstance(this.video_id);
        RelateVideoFragment relateVideoFragment = RelateVideoFragment.newInstance(url_list, id_album, id_singer, type_hot);
        fragmentList.add(lyricVideoFragment);
        fragmentList.add(vocabularyVideoFragment);
        fragmentList.add(relateVideoFragment);
        inforVideoAdapter = new InforVideoAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(inforVideoAdapter);
        viewPager.setCurrentItem(0, false);
        // A limit of 3 keeps all three pages alive when switching between them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Syncs the segmented control to a swiped page. The matching setCurrentItem in
                // onCheckedChanged targets the page already shown, so the sync stops after one
                // round.
                switch (position) {
                    case 0:
                        segmentedGroup.check(R.id.btn_video_lyric);
                        break;
                    case 1:
                        segmentedGroup.check(R.id.btn_video_vocabulary);
                        break;
                    case 2:
                        segmentedGroup.check(R.id.btn_video_other);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Tapping a segment jumps to its page without animation.
        switch (checkedId) {
            case R.id.btn_video_lyric:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.btn_video_vocabulary:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.btn_video_other:
                viewPager.setCurrentItem(2, false);
                break;
        }
    }

    @Override
    public void setupTheme() {
        super.setupTheme();

        boolean nightMode = preferenceHelper.isNightMode();
        tv_singer_video.setTextColor(nightMode ? getResources().getColor(R.color.colorTextLight) : getResources().getColor(R.color.colorTextDark));
        tv_title_video.setTextColor(nightMode ? getResources().getColor(R.color.colorTextLight) : getResources().getColor(R.color.colorTextDark));
        layout_watch_video.setBackgroundResource(nightMode ? R.color.colorBackgroundDark : R.color.colorBackgroundLight);
        appBarLayout.setBackgroundColor(nightMode ? getResources().getColor(R.color.colorBackgroundDark) : getResources().getColor(R.color.colorTextLight));
        layout_content_lyric.setBackgroundColor(nightMode ? getResources().getColor(R.color.colorBackgroundDark) : getResources().getColor(R.color.colorTextLight));
    }

    /**
     * Gson returns null for a missing SONG extra, so videoObject may be null here while SONG_ID
     * still identifies the video.
     */
    public void getDataFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            videoObject = new Gson().fromJson(intent.getStringExtra("SONG"), VideoObject.class);
            // The video is marked seen and stored as soon as the screen opens. Without the SONG
            // extra only the id is known, and nothing is stored.
            if (videoObject != null) {
                videoObject.setIsSeen(1);
                VideoDB.saveSeenVideo(videoObject);
            }

            video_id = intent.getIntExtra("SONG_ID", -1);
            // With neither a video object nor an id there is nothing to show, so the Activity is
            // closed.
            if (videoObject == null && video_id == -1) {
                finish();
                return;
            }
            video_type = intent.getStringExtra("VIDEO_TYPE");
            // A missing or empty VIDEO_TYPE defaults to "music".
            if (video_type == null || video_type.length() == 0) {
                video_type = "music";
            }
            type = intent.getIntExtra("TYPE", 0);
            // URL, PARAM and POSITION are read only when TYPE is 1.
            if (type == 1) {
                url = intent.getStringExtra("URL");
                param = intent.getStringExtra("PARAM");
                position = intent.getIntExtra("POSITION", 0);
            }
            url_list = intent.getStringExtra("URL_LIST_PLAY");
            id_album = intent.getIntExtra("PARAM_OF_LIST", -1);
            id_singer = intent.getIntExtra("ID_SINGER_OF_LIST", 0);
            type_hot = intent.getIntExtra("TYPE_HOT", 0);
            // The views are already bound at this point, so the favorite icon can be set straight
            // away.
            if (videoObject != null) initFavoriteData(videoObject);
        }
    }

    @Override
    public void updateContentViewWithBanner(int bannerHeight) {
    }

    @Override
    public void seekTo(int time) {
        if(youTubePlayer!=null){
            // An IllegalStateException from the player is swallowed, so a seek in the wrong state
            // is simply dropped.
            try {
                youTubePlayer.seekTo(time);
            }
            catch (IllegalStateException e){
                // Player not in a state that allows seeking; ignore
            }

        }
    }
}
