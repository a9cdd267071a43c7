/*
 * Shows a list of inline video players for the first video tab. onCreateView inflates the layout,
 * initDatas fills the list with twenty copies of one video address and binds it through
 * VideoAdapter, and initListener stores the scroll position in the shared fields firstVisible and
 * visibleCount. autoPlayVideo walks the first visibleCount rows, starts the first fully visible
 * player and otherwise releases all players. onPause releases every player through the library's
 * static call.
 */
package zzy.nearby.ui.video;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import zzy.nearby.R;

public class RecommendFragment extends Fragment{
    private ListView listView;
    /**
     * Every row gets this same stream address.
     */
    private String videoUrl = "http://gslb.miaopai.com/stream/ed5HCfnhovu3tyIQAiv60Q__.mp4";
    private ArrayList<String> datas;
    private VideoAdapter adapter;
    private AbsListView.OnScrollListener onScrollListener;
    /**
     * Both fields are written only by the scroll listener; visibleCount sets how many child rows
     * autoPlayVideo checks.
     */
    private int firstVisible;
    private int visibleCount;
    //记录当前的播放器
    private JCVideoPlayerStandard currPlayer;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        listView = (ListView)view.findViewById(R.id.recommend_listview);
        // Must run after listView is assigned, because initDatas sets the adapter on it;
        // initListener has the same need.
        initDatas();
        initListener();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void initDatas(){
        datas = new ArrayList<String>();
        // Builds twenty rows, all pointing to the same video.
        for (int i = 0; i < 20; i++) {
            datas.add(videoUrl);
        }
        adapter = new VideoAdapter(getActivity(), datas, R.layout.item_video);
        listView.setAdapter(adapter);
    }

    private void initListener() {
        onScrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires many times during one scroll, so the fields are only updated when
                // the first visible row index changes; for example, scrolling inside row 3 keeps
                // firstVisible at 3 and leaves visibleCount unchanged.
                if (RecommendFragment.this.firstVisible == firstVisibleItem) {
                    return;
                }
                RecommendFragment.this.firstVisible = firstVisibleItem;
                RecommendFragment.this.visibleCount = visibleItemCount;
            }
        };
        listView.setOnScrollListener(onScrollListener);
    }

    class VideoAdapter extends CommonAdapter<String> {
        private Context mContext;
        public VideoAdapter(Context context, List<String> datas, int layoutId) {
            super(context, layoutId, datas);
            this.mContext=context;
        }

        @Override
        protected void convert(ViewHolder holder, String url, int position) {
            // Rows are recycled, so the player in the holder may still hold the previous row's
            // video; release resets it before the new setup.
            JCVideoPlayerStandard view = (JCVideoPlayerStandard) holder.getView(R.id.player_list_video);
            if(view!=null){
                view.release();
            }
            // Sets up the player with the arguments 1 and an empty string, and loads the thumbnail
            // image into thumbImageView only when setUp returns true.
            if(view.setUp(url, 1, "")){
                Glide.with(mContext).
                        load("http://a4.att.hudong.com/05/71/01300000057455120185716259013.jpg")
                        .into(view.thumbImageView);
            }

        }
    }

    /**
     * Listview 中滚动自动播放的方法
     */
    private void autoPlayVideo(AbsListView view) {
        // Child indices count from the first visible row, not from adapter positions, so index 0
        // is whichever row is currently on top.
        for (int i = 0; i < visibleCount; i++) {
            if (view != null && view.getChildAt(i) != null) {
                // Rows that have no player view are skipped.
                if (view.getChildAt(i).findViewById(R.id.player_list_video) == null) {
                    continue;
                }
                currPlayer = (JCVideoPlayerStandard) view.getChildAt(i).findViewById(R.id.player_list_video);
                Rect rect = new Rect();
                currPlayer.getLocalVisibleRect(rect);
                int videoheight = currPlayer.getHeight();
                // getLocalVisibleRect gives the shown part of the player in its own coordinates,
                // so top 0 and bottom equal to the height means the player is fully visible
                // vertically; a 300-pixel player with 40 pixels scrolled off the top gives top 40
                // and is passed over.
                if (rect.top == 0 && rect.bottom == videoheight) {
                    // Clicks start only for the state values 0 and 7 and leaves any other state
                    // alone; in every case the method returns at the first fully visible player.
                    if (currPlayer.currentState == 0
                            || currPlayer.currentState == 7) {
                        currPlayer.startButton.performClick();
                    }
                    return;
                }
            }
        }
        // Reached only when no visible row had a fully shown player.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops all playback when the fragment leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }
}
