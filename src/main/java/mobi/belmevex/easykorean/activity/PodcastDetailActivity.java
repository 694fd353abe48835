/*
 * Shows one podcast channel passed in as JSON through the intent: a collapsing header with its
 * title, description and icon, and a list of episodes parsed from its RSS feed. onCreate binds the
 * views, fills the header from the intent, styles the screen, then starts the feed parse, whose
 * callback either fills the RecyclerView or turns the placeholder into an error message. Tapping
 * an episode opens a PodcastBSDF bottom sheet, and onDestroy calls PodcastBSDF.releaseMP. A banner
 * ad is added only for users who are not premium.
 */
package mobi.belmevex.easykorean.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.ChannelAdapter;
import mobi.belmevex.easykorean.base.BaseActivity;
import mobi.belmevex.easykorean.fragment.BaseBottomSheetDF;
import mobi.belmevex.easykorean.fragment.PodcastBSDF;
import mobi.belmevex.easykorean.google.admob.AdsBanner;
import mobi.belmevex.easykorean.google.admob.BannerEvent;
import mobi.belmevex.easykorean.model.podcast.PodcastChannel;
import mobi.belmevex.easykorean.rssparser.Article;
import mobi.belmevex.easykorean.rssparser.OnTaskCompleted;
import mobi.belmevex.easykorean.rssparser.Parser;
import mobi.belmevex.easykorean.util.helper.ActivityHelper;
import mobi.belmevex.easykorean.view.bottombehavior.AppBarStateChangeListener;

public class PodcastDetailActivity extends BaseActivity implements BannerEvent {

    @BindView(R.id.coordinator)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.layout_collapse)
    RelativeLayout layoutCollapse;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tool_bar_title)
    TextView toolBarTitle;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.title_tv)
    TextView titleTextView;
    @BindView(R.id.desc_tv)
    TextView descTextView;
    @BindView(R.id.iv_icon)
    AppCompatImageView iconImageView;
    @BindView(R.id.adView)
    LinearLayout containerAdView;
    @BindView(R.id.place_holder)
    RelativeLayout placeholder;
    @BindView(R.id.place_holder_iv)
    ImageView placeHolderImageView;
    @BindView(R.id.place_holder_tv)
    TextView placeHolderTextView;
    /**
     * Decoded from the "CHANNEL" extra and read later by loadRSS and by the item click handler; it
     * stays null when the extra is missing, and the header and feed are then skipped.
     */
    private PodcastChannel channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_podcast_detail);
        // Must run before anything touches a view field, because getDataFromIntent and initUI
        // write to the bound views straight away.
        ButterKnife.bind(this);
        ActivityHelper.applyEdgeToEdgeAndInsets(this, coordinatorLayout);
        // Comes before loadRSS, which needs channel to get the feed address.
        getDataFromIntent();
        initUI();
        loadRSS();
        // Premium users return here, so no AdsBanner is created and containerAdView is left empty.
        if (preferenceHelper.getUserData() != null && preferenceHelper.getUserData().isUserPremium())
            return;
        adsBanner = new AdsBanner(this, this.getLifecycle());
        adsBanner.createBanner(containerAdView, false);
    }

    private void initUI() {
        setupTheme();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Shows the small toolbar title only while the app bar is fully collapsed, when the large
        // title in the header has scrolled away; every other state hides it.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                switch (state) {
                    case COLLAPSED:
                        toolBarTitle.setVisibility(View.VISIBLE);
                        break;
                    default:
                        toolBarTitle.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    private void getDataFromIntent() {
        String json = getIntent().getStringExtra("CHANNEL");
        // Gson returns null for a null string, so a missing extra gives a null channel instead of
        // throwing.
        channel = new Gson().fromJson(json, PodcastChannel.class);
        if (channel == null) return;
        toolBarTitle.setText(channel.getTitle());
        titleTextView.setText(channel.getTitle());
        descTextView.setText(channel.getDesc());
        iconImageView.setImageResource(channel.getImage());
    }


    private void loadRSS() {
        if (channel == null) return;
        // The placeholder stays visible until the parse finishes, and on error it remains visible
        // to show the message.
        placeholder.setVisibility(View.VISIBLE);
        Parser parser = new Parser();
        parser.onFinish(new OnTaskCompleted() {

            //what to do when the parsing is done
            @Override
            public void onTaskCompleted(List<Article> articleList) {
                //here we pass the articles to another method which will update the UI
                //We need to update the UI on the main thread
                PodcastDetailActivity.this.runOnUiThread(() -> {
                    placeholder.setVisibility(View.GONE);
                    setupRecyclerView(articleList);
                });
            }

            //if there was an error
            @Override
            public void onError(Exception e) {
                // The placeholder is not hidden here; its image and text are swapped to the
                // missing article picture and the no internet string.
                PodcastDetailActivity.this.runOnUiThread(() -> {
                    placeHolderImageView.setImageResource(R.drawable.missing_article);
                    placeHolderTextView.setText(getString(R.string.no_internet));
                });

            }
        });
        //start the parser
        parser.execute(channel.getRss());
    }

    private void setupRecyclerView(List<Article> articleList) {
        // The click lambda reads channel when it is tapped, and the sheet gets the tapped article
        // with the channel's source name.
        ChannelAdapter channelAdapter = new ChannelAdapter(this, articleList, (article, position) -> {
            BaseBottomSheetDF bs = new PodcastBSDF(article, channel.getSrcName());
            showBottomSheet(bs);
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(channelAdapter);
        // Set after the adapter, and it applies to layout passes from then on; the list is built
        // once for each successful parse.
        recyclerView.setHasFixedSize(true);
    }

    private void showBottomSheet(BaseBottomSheetDF df) {
        // If show throws IllegalStateException, for example after the activity has saved its
        // state, the sheet is not shown and the exception goes no further.
        try {
            df.show(getSupportFragmentManager(), df.getTag());
        } catch (IllegalStateException exc) {
        }
    }

    @Override
    public void setupTheme() {
        super.setupTheme();
        boolean isDarkTheme = preferenceHelper.isNightMode();
        // Both the root and the collapsing header take the dark or light background, so the header
        // matches the list behind it.
        coordinatorLayout.setBackgroundResource(isDarkTheme ? R.color.colorBackgroundDark : R.color.colorBackgroundLight);
        layoutCollapse.setBackgroundResource(isDarkTheme ? R.color.colorBackgroundDark : R.color.colorBackgroundLight);
        titleTextView.setTextColor(getResources().getColor(isDarkTheme ? R.color.colorTextLight : R.color.colorTextDark));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow, turned on in initUI, acts like the back button.
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // There is no isFinishing check, so this runs on every destroy, including one caused by a
        // configuration change.
        PodcastBSDF.releaseMP();
    }

    @Override
    public void updateContentViewWithBanner(int paddingValue) {
    }

}
