/*
 * Lets the user pick tags in one profile category and save them. The integer passed as "tagId" in
 * the launch bundle picks the screen title, the profile field name used when saving, and the
 * "type" sent to the tags endpoint. initData binds an empty adapter and then loads that category's
 * tags from the server into it. Grid taps toggle positions in positionLists, with a cap of 2 for
 * category 1 and 5 for every other category. Save maps the chosen positions to tag ids, posts them
 * comma-joined under the chosen key, then sets a result and closes after 500 ms.
 */
package zzy.nearby.ui.user;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.BaseModel;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.ui.adapter.TagAdapter;
import zzy.nearby.util.ToolTipDialogUtils;

public class TagActivity extends BaseActivity {
    @BindView(R.id.tag_back)
    ImageView tagBack;
    @BindView(R.id.tag_title)
    TextView tagTitle;
    @BindView(R.id.tag_save)
    TextView tagSava;
    @BindView(R.id.tag_gv)
    GridView tagGv;
    /**
     * Category number from the bundle; for values outside 1 to 7, no case matches, so the title
     * keeps its layout text and key stays null.
     */
    private int tagId;
    private TagAdapter tagAdapter;
    /**
     * Grid positions of the selected tags, in tap order; these index the adapter's tag list and
     * are not tag ids.
     */
    private List<Integer> positionLists = new ArrayList<>();
    private String key;

    @Override
    protected int initContentView() {
        return R.layout.activity_tag;
    }

    @Override
    protected void initParms(Bundle parms, Bundle savedInstanceState) {
        // getInt returns 0 when the extra is absent, which matches no category below.
        tagId = parms.getInt("tagId");
    }

    @Override
    protected void initData() {
        switch (tagId) {
            case 1:
                tagTitle.setText("职业");
                key = "jobs";
                break;
            case 2:
                tagTitle.setText("标签");
                key = "my_tags";
                break;
            case 3:
                tagTitle.setText("兴趣爱好");
                key = "interest";
                break;
            case 4:
                tagTitle.setText("喜欢的动物");
                key = "favourite_animal";
                break;
            case 5:
                tagTitle.setText("喜欢的音乐");
                key = "favourite_music";
                break;
            case 6:
                tagTitle.setText("周末怎么过");
                key = "weekday_todo";
                break;
            case 7:
                tagTitle.setText("旅行足迹");
                key = "footsteps";
                break;
        }
        // The grid is bound to an empty adapter first, so it exists before the network reply
        // arrives and fills it.
        tagAdapter = new TagAdapter(this, new ArrayList<>());
        tagGv.setAdapter(tagAdapter);
        loadData();
    }

    private void loadData() {

        RequestParam requestParam = new RequestParam();
        requestParam.put("type", tagId);

        HttpHelper.post("https://app.host.example/nearby/user/tags", requestParam)
                .subscribe(new BaseSubscriber<JSONObject>(this) {
                               @Override
                               public void onNext(JSONObject jsonObject) {
                                   Gson gson = new Gson();
                                   // A Gson TypeToken keeps the List<BaseModel> element type,
                                   // which a plain List.class would lose.
                                   List<BaseModel> tags = gson.fromJson(jsonObject.optJSONArray("tags").toString(), new TypeToken<List<BaseModel>>() {
                                   }.getType());
                                   tagAdapter.update(tags);

                               }
                           }
                );
    }

    @Override
    protected void initListener() {
        tagGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (positionLists.contains(position)) {
                    // Boxing is required: remove(int) would drop the entry at that index instead
                    // of the entry equal to the position.
                    positionLists.remove(Integer.valueOf(position));
                } else {
                    if (1 == tagId) {
                        // The size is checked before adding, so "> 1" allows 2; with 2 already
                        // chosen, a third new tap shows the tip and adds nothing.
                        if (positionLists.size() > 1) {
                            ToolTipDialogUtils.showToolTip(TagActivity.this, "最多只能选择2个", 2000);
                            return;
                        }
                    } else if (positionLists.size() > 4) {
                        ToolTipDialogUtils.showToolTip(TagActivity.this, "最多只能选择5个", 2000);
                        return;
                    }
                    positionLists.add(position);
                }
                // The whole list is handed to the adapter after each change so that it can redraw
                // which cells are marked.
                tagAdapter.setPositionList(positionLists);
            }
        });
    }

    @OnClick({R.id.tag_back, R.id.tag_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tag_back:
                finish();
                break;
            case R.id.tag_save:
                tagSave();
                break;
        }
    }

    private void tagSave() {
        // Returning on an empty selection keeps listToString from running, since substring(0, -1)
        // on an empty builder would throw.
        if (positionLists.size() == 0) {
            ToolTipDialogUtils.showToolTip(this, "您还没有选中任何标签", 2000);
            return;
        } else {
            sendUpdateTagRequest(key, listToString());
        }
    }

    private String listToString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < positionLists.size(); i++) {
            int index = positionLists.get(i).intValue();
            // Each position is turned into the id of the tag at that index, and a comma is
            // appended after every id.
            stringBuilder.append(tagAdapter.getTagLists().get(index).getId()+",");
        }
        // The last comma is cut off; for example, ids 3 then 7 build "3,7," and return "3,7".
        return stringBuilder.substring(0,stringBuilder.length()-1).toString();
    }

    private void sendUpdateTagRequest(String key, String value) {
        RequestParam requestParam = new RequestParam();
        // Only the one field picked by the category is sent, so one save changes one profile
        // field.
        requestParam.put(key, value);

        HttpHelper.post("https://app.host.example/nearby/user/modify_info", requestParam)
                .subscribe(new BaseSubscriber<JSONObject>(this) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        ToolTipDialogUtils.showToolTip(TagActivity.this, "修改成功", 2000);
                        // The 500 ms delay gives the tip time to show before the result is set and
                        // the screen closes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setResult(MySpaceActivity.SPACE_RESULT_CODE);
                                finish();
                            }
                        }, 500);
                    }
                });
    }
}
