/*
 * Shows related videos in a RecyclerView, fetched page by page from a URL template passed in the
 * fragment arguments. newInstance packs url, param, id_singer and type_hot into the arguments, and
 * onViewCreated binds the views, reads the arguments back, and calls setupData. setupData fills
 * the first-page URL and runs a GetListVideoHelper, whose start callback shows a loading
 * placeholder. Its result callback either shows an error or no-network placeholder, or builds the
 * adapter. The adapter's load-more hook then builds the next page URL from the shared skipItem
 * offset and appends whatever videos arrive.
 */
package mobi.belmevex.easykorean.fragment;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.videos.RelateVideoAdapter;
import mobi.belmevex.easykorean.listener.ListVideoCallback;
import mobi.belmevex.easykorean.listener.LoadMoreListener;
import mobi.belmevex.easykorean.listener.LoadVideoCallBack;
import mobi.belmevex.easykorean.model.videos.ListVideoObject;
import mobi.belmevex.easykorean.util.app.NetworkHelper;
import mobi.belmevex.easykorean.util.videos.GetListVideoHelper;

public class RelateVideoFragment extends BaseFragment {
    @BindView(R.id.rv_relate)
    RecyclerView recyclerView;
    /**
     * Offset written into the skip parameter: 0 for the first page, and raised by 10 before each
     * load-more request, so successive pages ask for skip=10, 20, 30 and so on.
     */
    private int skipItem = 0;
    private ListVideoCallback listVideoCallback;
    /**
     * Compared literally against known templates in setupData to choose which values fill its
     * placeholders; any value that matches none, including null or empty, selects a fixed fallback
     * template.
     */
    private String url = "";
    private int param = 0;
    private int id_singer = 0;
    private int type_hot = 0;
    private RelateVideoAdapter relateVideoAdapter;
    private GetListVideoHelper getListVideoHelper;
    private LinearLayoutManager layoutManager;

    @BindView(R.id.place_holder)
    RelativeLayout place_holder;
    @BindView(R.id.place_holder_iv)
    ImageView imv_place_holder;
    @BindView(R.id.place_holder_tv)
    TextView tv_place_holder;
    @BindDrawable(R.drawable.antenna)
    Drawable antenna;
    @BindDrawable(R.drawable.bg_error)
    Drawable bg_error;
    @BindDrawable(R.drawable.bg_no_connection)
    Drawable bg_no_connection;
    @BindDrawable(R.drawable.bg_error_night)
    Drawable bg_error_night;
    @BindDrawable(R.drawable.bg_no_connection_night)
    Drawable bg_no_connection_night;
    @BindString(R.string.something_wrong)
    String error;
    @BindString(R.string.text_no_network)
    String no_network;
    @BindString(R.string.loading)
    String loading;

    /**
     * These keys must match the ones read in getDataBundle, where type_hot defaults to 0 when
     * absent.
     */
    public static RelateVideoFragment newInstance(String url, int param, int id_singer, int type_hot) {
        Bundle bundle = new Bundle();
        bundle.putString("URL_LIST_PLAY", url);
        bundle.putInt("PARAM_LIST", param);
        bundle.putInt("ID_SINGER_OF_LIST", id_singer);
        bundle.putInt("TYPE_HOT", type_hot);
        RelateVideoFragment relateVideoFragment = new RelateVideoFragment();
        relateVideoFragment.setArguments(bundle);
        return relateVideoFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_relate_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to happen before the next three calls, because they use the bound views,
        // drawables and strings.
        ButterKnife.bind(this, view);
        getDataBundle();
        setupData();
        setupTheme();
    }

    @Override
    void setupTheme() {
        super.setupTheme();
        // The placeholder text colour is chosen once from the night-mode preference, so it only
        // changes when the view is created again.
        tv_place_holder.setTextColor(preferenceHelper.isNightMode() ? getContext().getResources().getColor(R.color.colorTextLight)
                : getContext().getResources().getColor(R.color.colorTextDark));
    }

    /**
     * Without arguments the defaults remain: url stays empty and leads to the fallback template,
     * and the numeric values stay 0.
     */
    private void getDataBundle() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            url = bundle.getString("URL_LIST_PLAY");
            param = bundle.getInt("PARAM_LIST");
            id_singer = bundle.getInt("ID_SINGER_OF_LIST");
            type_hot = bundle.getInt("TYPE_HOT", 0);
        }
    }

    private void setupData() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        String pageUrl = "";
        // Each branch passes its values in the order the template's placeholders appear; for
        // example, the album template gets (param, 10, skipItem), which yields
        // album_id=param&limit=10&skip=0 on the first load.
        if ("http://api.example/api/albumSongs/listSongInAlbum?album_id=%d&limit=%d&skip=%d".equals(url)) {
            pageUrl = String.format(url, param, 10, skipItem);
        } else if ("https://api.example/api/Songs/listnew?limit=%d&skip=%d&video_type=Korean Voice_Culture".equals(url)) {
            pageUrl = String.format(url, 10, skipItem);
        } else if ("https://api.example/api/Songs/listnew?video_type=Korean&limit=%d&skip=%d".equals(url)) {
            // This template has no type placeholder, so "&type=%d" is appended and filled with
            // type_hot; with type_hot 2 the URL ends in limit=10&skip=0&type=2.
            pageUrl = String.format(url + "&type=%d", 10, skipItem, type_hot);
        } else if ("http://api.example/api/Singers/topvideo?limit=%d&skip=%d&id_singer=%s".equals(url)) {
            // id_singer is an int, but the template's %s still prints it in decimal.
            pageUrl = String.format(url, 10, skipItem, id_singer);
        } else if ("http://videohub.example/api/Songs/topViewVideo?video_type=%s&limit=%d&type=%d&skip=%d".equals(url)) {
            // This template receives fixed values: video_type "music" and type 0, with only skip
            // varying.
            pageUrl = String.format(url, "music", 10, 0, skipItem);
        } else {
            pageUrl = String.format("https://videos.example/api/Songs/listnew?limit=%d&skip=%d&video_type=Korean Voice_Culture", 10, skipItem);
        }
        listVideoCallback = new ListVideoCallback() {
            @Override
            public void excute(ListVideoObject object) {
                // A null result, a null list and an empty list are treated alike; the network
                // check then chooses between the generic error and the no-network image, each in
                // its night or day variant.
                if (object == null || object.getVideoObjects() == null
                        || object.getVideoObjects().isEmpty()) {
                    if (NetworkHelper.isNetWork(getContext())) {
                        place_holder.setVisibility(View.VISIBLE);
                        imv_place_holder.setImageDrawable(preferenceHelper.isNightMode() ? bg_error_night : bg_error);
                        tv_place_holder.setText(error);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        place_holder.setVisibility(View.VISIBLE);
                        imv_place_holder.setImageDrawable(preferenceHelper.isNightMode() ? bg_no_connection_night : bg_no_connection);
                        tv_place_holder.setText(no_network);
                        recyclerView.setVisibility(View.GONE);
                    }
                    return;
                }
                place_holder.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                List<ListVideoObject.VideoObject> videoObjects = object.getVideoObjects();
                // The adapter is created only for the first page; later pages reach this same
                // instance through the field and are added with addVideos.
                relateVideoAdapter = new RelateVideoAdapter(getActivity(), getContext(), videoObjects, recyclerView);
                recyclerView.setAdapter(relateVideoAdapter);

                relateVideoAdapter.setListener(new LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // The start callback is empty, so loading further pages never brings back
                        // the full-screen loading placeholder.
                        LoadVideoCallBack loadMoreStartCallBack = new LoadVideoCallBack() {
                            @Override
                            public void excute() {

                            }
                        };
                        ListVideoCallback listVideoCallback = new ListVideoCallback() {
                            @Override
                            public void excute(ListVideoObject object) {
                                // A null or empty page is dropped without any change, and
                                // setLoaded is called only after videos were actually appended.
                                if (object == null) {
                                    return;
                                }
                                List<ListVideoObject.VideoObject> videoObjects = object.getVideoObjects();
                                if (videoObjects != null && !videoObjects.isEmpty()) {
                                    relateVideoAdapter.addVideos(videoObjects);
                                    relateVideoAdapter.setLoaded();
                                }
                            }
                        };
                        // A new helper is created for each page because an AsyncTask instance can
                        // be executed only once; the field simply points at the latest one.
                        getListVideoHelper = new GetListVideoHelper(loadMoreStartCallBack, listVideoCallback);
                        String pageUrl = "";
                        if ("http://api.example/api/albumSongs/listSongInAlbum?album_id=%d&limit=%d&skip=%d".equals(url)) {
                            // skipItem += 10 inside the argument list advances the shared offset
                            // as the URL is built, before the result is known, so the first
                            // load-more asks for skip=10 and the next for skip=20.
                            pageUrl = String.format(url, param, 10, skipItem += 10);
                        } else if ("https://api.example/api/Songs/listnew?limit=%d&skip=%d&video_type=Korean Voice_Culture".equals(url)) {
                            pageUrl = String.format(url, 10, skipItem += 10, "music");
                        } else if ("https://api.example/api/Songs/listnew?video_type=Korean&limit=%d&skip=%d".equals(url)) {
                            pageUrl = String.format(url + "&type=%d", 10, skipItem += 10, type_hot);
                        } else if ("http://api.example/api/Singers/topvideo?limit=%d&skip=%d&id_singer=%s".equals(url)) {
                            pageUrl = String.format(url, 10, skipItem += 10, id_singer);
                        } else if ("http://videohub.example/api/Songs/topViewVideo?video_type=%s&limit=%d&type=%d&skip=%d".equals(url)) {
                            pageUrl = String.format(url, "music", 10, 0, skipItem += 10);
                        } else {
                            pageUrl = String.format("https://videos.example/api/Songs/listnew?limit=%d&skip=%d&video_type=Korean Voice_Culture", 10, skipItem += 10);
                        }
                        // THREAD_POOL_EXECUTOR runs this task alongside other AsyncTasks instead
                        // of queuing it behind them on the default serial executor.
                        getListVideoHelper.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pageUrl);
                    }
                });
            }
        };
        // loadVideoCallBack is a field initialised when the fragment is constructed, so it is
        // already set when onViewCreated reaches this line.
        getListVideoHelper = new GetListVideoHelper(loadVideoCallBack, listVideoCallback);
        getListVideoHelper.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pageUrl);
    }

    /**
     * Runs as the first request starts: it hides the list and shows the antenna image with the
     * loading text until the result callback replaces them.
     */
    private LoadVideoCallBack loadVideoCallBack = new LoadVideoCallBack() {
        @Override
        public void excute() {
            place_holder.setVisibility(View.VISIBLE);
            imv_place_holder.setImageDrawable(antenna);
            tv_place_holder.setText(loading);
            recyclerView.setVisibility(View.GONE);
        }
    };
}
