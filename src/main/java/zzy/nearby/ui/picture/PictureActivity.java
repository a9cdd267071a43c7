/*
 * Shows the server's pictures as square thumbnails in a grid. loadData posts once, parses the
 * images array with Gson into Image objects and refills the images list. The inner PictureAdapter
 * reads that list directly for its count and items, and notifyDataSetChanged then redraws the
 * grid. Each cell is an ImageView one third of the screen width on each side, filled by Glide from
 * the image's thumb. On error only the empty-view text changes.
 */
package zzy.nearby.ui.picture;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.Image;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;

/**
 * 图片：服务器给出的图片以三列网格显示
 */
public class PictureActivity extends BaseActivity {

    private GridView pictureGrid;
    private TextView pictureEmpty;
    /**
     * Shared by the activity and the adapter. It is refilled in place, so the adapter always sees
     * the current data.
     */
    private List<Image> images = new ArrayList<>();
    private PictureAdapter adapter;

    @Override
    protected int initContentView() {
        return R.layout.activity_picture;
    }

    @Override
    protected void initParms(Bundle extras, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        pictureGrid = (GridView) findViewById(R.id.picture_grid);
        pictureEmpty = (TextView) findViewById(R.id.picture_empty);
        adapter = new PictureAdapter();
        pictureGrid.setAdapter(adapter);
        pictureGrid.setEmptyView(pictureEmpty);
        loadData();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.picture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadData() {
        HttpHelper.post("https://app.nearby.example/nearby/main/pictures", new RequestParam()).subscribe(new BaseSubscriber<JSONObject>(this) {
            @Override
            public void onNext(JSONObject object) {
                // Cleared first so a reply with no images array empties the grid instead of
                // keeping old pictures.
                images.clear();
                JSONArray array = object.optJSONArray("images");
                if (array != null) {
                    // The TypeToken subclass carries the generic List<Image> type to Gson, which a
                    // plain class literal cannot express. The JSON array is turned back into a
                    // string for Gson to parse.
                    List<Image> list = new Gson().fromJson(array.toString(), new TypeToken<List<Image>>() {
                    }.getType());
                    images.addAll(list);
                }
                adapter.notifyDataSetChanged();
                pictureEmpty.setText("暂无图片");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                pictureEmpty.setText("加载失败");
            }
        });
    }

    /**
     * Holds no data of its own and reads the outer images list on every call. Item ids are simply
     * positions.
     */
    private class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells arrive as convertView and keep the size and scale type set when they
            // were first created, so only the image is reloaded.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(PictureActivity.this);
                // Uses integer division of the screen width. On a 1080-pixel-wide screen each cell
                // is 360 by 360, and a 1081-pixel screen gives the same 360 with one spare pixel.
                int size = getResources().getDisplayMetrics().widthPixels / 3;
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                // CENTER_CROP fills the square and crops the longer side, so thumbnails of any
                // aspect keep their proportions.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // The placeholder shows until the thumbnail arrives. Loading into a recycled view
            // replaces that view's earlier Glide request.
            Glide.with(PictureActivity.this).load(images.get(position).getThumb())
                    .placeholder(R.mipmap.default_placeholder).into(imageView);
            return imageView;
        }
    }
}
